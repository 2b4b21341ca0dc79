/*
 * Swing table model that lists clients in two read-only string columns, search name and client ID.
 * It keeps two lists: every loaded client, and the subset currently shown as rows. The
 * filterClients methods rebuild the shown list from the full one using stored type, status,
 * executive and company filters plus a text filter. Row indexes passed in by the table always
 * refer to the shown list. Column headings come from Translator and are refreshed when the
 * language changes.
 */
package com.ralbera.m2crm.clients;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.ExecutiveImpl;
import com.ralbera.m2crm.data_crm.ExecutiveMeta;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class ClientTableModel extends AbstractTableModel implements TranslationObserver
{
  /**
   * Heading text; the constructor replaces it with a translation, and filterClients compares the
   * chosen column name against ID_COLUMN.
   */
  private String SEARCH_NAME_COLUMN = "Search Name";

  private String ID_COLUMN = "Client ID";
  /**
   * UID of the logged-in user, read once at construction and used by the "my clients only"
   * executive filter.
   */
  private final long myExecUid;

  public ClientTableModel()
  {
    // The data source must already have a user when the model is built.
    myExecUid = CRMControl.getDataSource().getUser().getUIDAsLong();
    // If translation setup fails, the error is logged and the process exits with status 1.
    try
    {
      internationalize();
      // Registers for languageSet callbacks so headings follow later language changes.
      Translator.addObserver(this);
    }
    catch (Exception oException)
    {
      moLogger.error("Exception",oException);
      System.exit(1);
    }
  }


  /**
   * Rows shown in the table; getRowCount, get and getValueAt all index into this list.
   */
  private List<ClientProxy> moInstancesDisplay = new ArrayList();

  /**
   * Every loaded client regardless of filters; filterClients(String, String) refills the shown
   * list from here.
   */
  private List<ClientProxy> moInstancesComplete = new ArrayList();

  /**
   * Returns a new list, so changes the caller makes to it do not alter the model.
   */
  public List<ClientProxy> getInstancesCopy()
  {
    List oResult = new ArrayList();
    oResult.addAll(moInstancesComplete);
    return oResult;
  }

  public List<ClientProxy> getInstances()
  {
    List oResult = new ArrayList();
    oResult.addAll(moInstancesDisplay);
    return oResult;
  }

  /**
   * A row at or beyond the end returns null instead of throwing.
   */
  public ClientProxy get(int iRow)
  {
    if (moInstancesDisplay != null && moInstancesDisplay.size()>iRow)
    {
      return moInstancesDisplay.get(iRow);
    }
    return null;
  }

  public int getIndex(ClientProxy oClient)
  {
    return moInstancesDisplay.indexOf(oClient);
  }

  public void clear()
  {
    moInstancesDisplay.clear();
    moInstancesComplete.clear();
    fireTableDataChanged();
  }

  /**
   * With overrideOriginals false only the shown rows are replaced, so the full list keeps its
   * clients and a later filter can bring them back.
   */
  public void set(List<ClientProxy> oList, boolean overrideOriginals)
  {
    moInstancesDisplay.clear();
    if (overrideOriginals) moInstancesComplete.clear();
    add(oList, overrideOriginals);
  }
  
  /**
   * Lowercased and trimmed search text; empty text matches every client because contains("") is
   * true.
   */
  private String msCurrentFilter = "";
  public String getCurrentFilter()
  {
	  return msCurrentFilter;
  }
  
  public AdvisorLiterals.ClientTypeFilter getCurrentClientType()
  {
	  return currentClientType;
  }

  public AdvisorLiterals.ClientStatusFilter getCurrentClientStatus()
  {
	  return currentClientStatus;
  }

  @SuppressWarnings("unused")
  private boolean mbFilterByClientID = false;

  /**
   * Checks run in order and the first failing one excludes the client; a null status or type
   * filter admits everyone. The text check comes last: filter "smi" matches a client whose
   * lowercase search name is "smith & co".
   */
  public boolean includedInCurrentFilter(ClientProxy oClient)
  {
    String sClientFilterValue = "";

    if (currentClientStatus == null || currentClientType == null)
    {
    	return true;
    }
    
    if (currentClientType.isApplicable(oClient) == false)
    	return false;
    
    if (currentClientStatus.isApplicable(oClient) == false)
    	return false;
    
    // Company is matched by comparing the company UID with the client's company ID.
    if (currentCompanyFilter != null)
    {
    	if (oClient.getCompanyId() != (currentCompanyFilter).getUIDAsLong())
    		return false;
    }
    
    if (currentExecFilter!= null)
    {
    	// The executive filter is either a special ExecutiveMeta entry or a specific
    	// ExecutiveImpl; any other type skips this step.
    	if (currentExecFilter instanceof ExecutiveMeta)
    	{
        	ExecutiveMeta meta = (ExecutiveMeta)currentExecFilter;
        	if (meta.getExecutiveUID() != ExecutiveMeta.META_UID_NO_RESTRICTION)
        	{
        		// A user UID of 0 hides every client.
        		if (meta.getExecutiveUID() == ExecutiveMeta.META_UID_MY_CLIENTS_ONLY)
        		{
        			if (myExecUid == 0L) return false;
        			
        			if (oClient.getExecutive().getUIDAsLong() != myExecUid) return false;
        		}
        		else if (meta.getExecutiveUID() == (oClient.getExecutive().getUIDAsLong()))
        		{
        			return false;
        		}
        	}
    	}
    	else if (currentExecFilter instanceof ExecutiveImpl)
    	{
    		// A specific executive keeps only clients whose executive UID equals it.
    		if (((ExecutiveImpl)currentExecFilter).getUIDAsLong() != oClient.getExecutive().getUIDAsLong())
    		{
    			return false;
    		}
    	}
    }

    return (oClient.getClientIDLowerCase().contains(msCurrentFilter) ||
           oClient.getSearchNameLowerCase().contains(msCurrentFilter));
  }

  /**
   * Replaces both lists with the given clients in order, without applying the stored filters or
   * changing them.
   */
  public void filterClients(ClientList oClientList)
  {
    moInstancesDisplay.clear();
    moInstancesComplete.clear();
    for ( int j=0; j<oClientList.size(); j++)
    {
      ClientProxy oClient = oClientList.getClientProxy(j);
      moInstancesDisplay.add(oClient);
      moInstancesComplete.add(oClient);
    }
    fireTableDataChanged();
  }

  /**
   * Updates the text filter, then rebuilds the shown list using the filters already stored by the
   * six-argument overload.
   */
  public void filterClients(String sSearchName, String sFilterColumn)
  {
	System.out.println("instancesCopy.size() = " + moInstancesComplete.size());
	moInstancesDisplay.clear();
	
	msCurrentFilter = sSearchName.toLowerCase().trim();
	mbFilterByClientID = sFilterColumn.equals(ID_COLUMN);
	
	// True when there is no executive filter or it is the "all clients" entry.
	boolean noExecutiveFilter = (currentExecFilter == null || (( currentExecFilter instanceof ExecutiveMeta ) &&
       ( (ExecutiveMeta)currentExecFilter ).getExecutiveUID() == ExecutiveMeta.META_UID_NO_RESTRICTION ) 
       ) ;
    
	// A missing type or status filter shows every loaded client.
	if (currentClientStatus == null || currentClientType == null)
	{
	 	moInstancesDisplay.addAll(moInstancesComplete);
	}    		
	else if (msCurrentFilter.length() == 0 && 
    		currentClientStatus.equals(AdvisorLiterals.ClientStatusFilter.AllStatuses) &&
    		currentClientType.equals(AdvisorLiterals.ClientTypeFilter.AllClientTypes) &&
    		noExecutiveFilter && currentCompanyFilter == null)
    {
    	// All filters are at their defaults, so the per-client check is skipped.
    	moInstancesDisplay.addAll(moInstancesComplete);
    }
    else
    {
      // Each client is tested in turn, so the shown rows keep the order of the full list.
      for ( int i=0; i<moInstancesComplete.size(); i++)
      {
        ClientProxy oClient = moInstancesComplete.get(i);
        if (includedInCurrentFilter(oClient))
        {
          moInstancesDisplay.add(oClient);
        }
      }
    }
    
    System.out.println("filtering " + moInstancesComplete.size() + " clients");
    fireTableDataChanged();
  }
  
  /**
   * Defaults start with every filter inactive.
   */
  private AdvisorLiterals.ClientTypeFilter currentClientType = AdvisorLiterals.ClientTypeFilter.AllClientTypes;
  private AdvisorLiterals.ClientStatusFilter currentClientStatus = AdvisorLiterals.ClientStatusFilter.AllStatuses;
  /**
   * Typed as Object because it holds either an ExecutiveMeta or an ExecutiveImpl.
   */
  private Object currentExecFilter = null;
  private Company currentCompanyFilter = null;
  
  /**
   * All four filters are replaced on every call, so passing null clears the executive or company
   * filter before refiltering.
   */
  public void filterClients(AdvisorLiterals.ClientTypeFilter clientType, 
		  					AdvisorLiterals.ClientStatusFilter clientStatus, 
		  					Object execFilter,
		  					String sSearchName,
		  					String sFilterColumn,
		  					Company companyFilter)
  {
	  currentClientType = clientType;
	  currentClientStatus = clientStatus;
	  currentExecFilter = execFilter;
	  currentCompanyFilter= companyFilter;
	  
	  filterClients(sSearchName, sFilterColumn);
	  
  }

  public void add(ClientProxy oInstance)
  {
	System.out.println("adding clientproxy instance");
	// A new client is always kept in the complete list, but shown only if it passes the current
	// filters. The selected-clients table has already refilled itself from the data source's
	// clients when the new client was saved (clientChanged), so a client it holds is not added again.
	if (moInstancesComplete.contains(oInstance)) return;
	if (includedInCurrentFilter(oInstance)) moInstancesDisplay.add(oInstance);
	moInstancesComplete.add(oInstance);
	fireTableDataChanged();
  }

  /**
   * The list goes into the shown rows without a filter check; it enters the full list only when
   * overrideOriginals is true.
   */
  public void add(List<ClientProxy> oList, boolean overrideOriginals)
  {
	  System.out.println("adding list of clientproxys instance size - " + oList.size());
	  
	  moInstancesDisplay.addAll(oList);
	  if (overrideOriginals) moInstancesComplete.addAll(oList);
	  fireTableDataChanged();  
  }

  /**
   * Removed from both lists, so a later refilter cannot bring the client back.
   */
  public void remove(ClientProxy oInstance)
  {
    moInstancesDisplay.remove(oInstance);
    moInstancesComplete.remove(oInstance);
    fireTableDataChanged();
  }

  public boolean isCellEditable(int iRow, int iCol)
  {
    // The table is read-only, and setValueAt ignores any edit.
    return false;
  }

  public Class getColumnClass(int iCol)
  {
    return String.class;
  }

  public int getRowCount()
  {
    return moInstancesDisplay.size();
  }

  public int getColumnCount()
  {
    return 2;
  }

  /**
   * Any index other than 0 or 1 gets an empty heading.
   */
  public String getColumnName(int iCol)
  {
    if (iCol == 0)
    {
      return SEARCH_NAME_COLUMN;
    }
    else if (iCol == 1)
    {
      return ID_COLUMN;
    }
    else
    {
      return "";
    }
  }

  public Object getValueAt(int iRow, int iCol)
  {
    // A row past the end, or an unknown column, shows an empty string.
    Object oResult = "";
    ClientProxy oClient = get(iRow);
    if (oClient != null)
    {
      if (iCol == 0)
      {
        oResult = oClient.getSearchName();
      }
      else if (iCol == 1)
      {
        oResult = oClient.getClientID();
      }
    }
    return oResult;
  }

  /**
   * Refreshes the proxy's own display state, then repaints its row only if that client is
   * currently shown.
   */
  public void redisplay(ClientProxy oInstance)
  {
    oInstance.redisplay();
    int iRow = moInstancesDisplay.indexOf(oInstance);
    if (iRow != -1)
    {
      redisplayRow(iRow);
    }
  }

  public void redisplayRow(int iRow)
  {
    fireTableRowsUpdated(iRow, iRow);
  }

  public void setValueAt(Object oValue, int iRow, int iCol)
  {
    // cells are read-only
  }

  //****************************************************************************
  //* I18n
  //****************************************************************************

  private String translate(String sIdentifier)
  {
    return Translator.translate(sIdentifier);
  }

  private void internationalize()
  {
    SEARCH_NAME_COLUMN = translate("LAB0190");
    ID_COLUMN = translate("LAB0040");
  }

  public void languageSet(String sLanguageCode)
  {
    internationalize();

    // The structure change makes the table read the translated headings again.
    fireTableStructureChanged();
  }


  private static final Logger moLogger = Logger.getLogger(ClientTableModel.class);

/**
 * Package-private accessors that let other classes in this package read the stored filters.
 */
Object getCurrentExecFilter()
{
	return currentExecFilter;
}

Company getCurrentCompanyFilter()
{
	return currentCompanyFilter;
}
  
}
