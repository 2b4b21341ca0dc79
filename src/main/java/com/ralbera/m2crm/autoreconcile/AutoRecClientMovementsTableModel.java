package com.ralbera.m2crm.autoreconcile;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.AutoRecMovement;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data_crm.ClientImpl;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

/**
 * Used by the verify CRM Movements screen table model for AutoRecs Client Movements.
 */
public class AutoRecClientMovementsTableModel extends AbstractTableModel implements TranslationObserver
{
	/**
	 * Only the column-header strings are set up here; the fraction-digit setting is applied to a
	 * formatter shared by every instance.
	 */
	public AutoRecClientMovementsTableModel()
	{
		internationalize();
		costFormatter.setMinimumFractionDigits( 2 );
	}

	/**
	 * The list of instances
	 */
	private List instances=new ArrayList();

	public List getInstances()
	{
		List oResult=new ArrayList();
		oResult.addAll( instances );
		return oResult;
	}

	public AutoRecMovement get(int iRow)
	{
		return (AutoRecMovement)instances.get( iRow );
	}

	public int getIndex(AutoRecMovement oInstance)
	{
		return instances.indexOf( oInstance );
	}

	public void clear()
	{
		instances.clear();
		autoRecUIDs.clear();
		fireTableDataChanged();
	}

	public void set(List oList)
	{
		instances.clear();
		autoRecUIDs.clear();
		add( oList );
	}

	/**
	 * UIDs of the rows already held, so a movement with an existing UID is never added twice; it
	 * is kept in step with the instance list by add, remove, clear and set.
	 */
	private Set<String> autoRecUIDs=new HashSet<String>();
	
	/**
	 * Adds no event; callers fire the change after a batch. A duplicate UID is dropped and the
	 * first row is kept.
	 */
	private void add(AutoRecMovement oInstance)
	{
		if(!autoRecUIDs.contains(oInstance.getUid()))
		{
			instances.add( oInstance );
			autoRecUIDs.add(oInstance.getUid());
			// A movement without a client proxy is skipped here; otherwise the client is cast to
			// ClientImpl without a check, so a client of another type fails here rather than at display time.
			if(oInstance.getClient()!=null){
				ClientImpl clientImpl=  (ClientImpl) oInstance.getClient().getClient();
				clientImpl.getM2webStatus();
			}
		}
	}
	
	public void remove(AutoRecMovement oInstance)
	{
		instances.remove(oInstance);
		autoRecUIDs.remove(oInstance.getUid());
		fireTableDataChanged();
	}

	/**
	 * A null list still re-sorts and refreshes the table. Sorting follows every batch so rows stay
	 * in client ID order, then asset code order.
	 */
	public void add(List oList)
	{
		if(oList!=null){
			for(int i=0;i<oList.size();i++){
				AutoRecMovement mvmt=(AutoRecMovement)oList.get(i);
				add( mvmt );
			}
		}
		// order by client id first, then by asset code
		Collections.sort( instances, new ClientMvmtComparator() );
		fireTableDataChanged();
	}

	public boolean isCellEditable(int iRow,int iCol)
	{
		return false;
	}

	public Class getColumnClass(int iCol)
	{
		return String.class;
	}

	/**
	 * The null check never fires, because the instance list is created with the object and never
	 * reassigned.
	 */
	public int getRowCount()
	{
		if(instances==null){
			return 0;
		}
		return instances.size();
	}

	public int getColumnCount()
	{
		return 10;
	}

	private String msSearchName = "Client Name";
	private String msClientID = "Client ID";
	private String msAssetCode = "Asset Code";
	private String msAccount = "Account";
	private String msInOut = "";
	private String msQuantity = "Quantity";
	private String msCostPerShare = "Cost Per Share";
	private String msCcy = "Ccy";
	private String msAssetCost = "Asset Cost";
	private String msCostRuleUsed = "Cost Rule Used";


	/**
	 * Column indexes here must match those in getValueAt; any index outside 0 to 9 gets an empty
	 * header.
	 */
	public String getColumnName(int iCol)
	{
		switch(iCol)
		{
			case 0:
			{
				return msClientID;
			}
			case 1:
			{
				return msSearchName;
			}
			case 2:
			{
				return msAssetCode;
			}
			case 3:
			{
				return msAccount;
			}
			case 4:
			{
				return msInOut;
			}
			case 5:
			{
				return msQuantity;
			}
			case 6:
			{
				return msCostPerShare;
			}
			case 7:
			{
				return msCcy;
			}
			case 8:
			{
				return msAssetCost;
			}
			case 9:
			{
				return msCostRuleUsed;
			}
		}
		return "";
	}

	/**
	 * Shows at least two and at most six decimals with grouping, so 1234.5 shows as "1,234.50" and
	 * 0.1234567 shows as "0.123457".
	 */
	private static final DecimalFormat costFormatter = new DecimalFormat("#,##0.00####");

	public Object getValueAt(int iRow,int iCol)
	{
		Object oResult="";
		AutoRecMovement oInstance=get( iRow );
		ClientProxy client;
		switch(iCol)
		{
			case 0:
			{
				client = oInstance.getClient();
				if(client!=null){
					oResult=client.getClientID();
				}
				break;
			}
			case 1:
			{
				client = oInstance.getClient();
				if(client!=null){
					oResult=client.getSearchName();
				}
				break;
			}
			case 2:
			{
				oResult=oInstance.getAsset().getCode();
				break;
			}
			case 3:
			{
				oResult=oInstance.getAccountShortName();
				break;
			}
			case 4:
			{
				oResult="In";
				// Only the "AOU" movement type shows as Out; every other type, including an
				// unknown one, shows as In.
				if(oInstance.getMovementType().equals( "AOU" )) {
					oResult="Out";
				}
				break;
			}
			case 5:
			{
				oResult=oInstance.getAdjustQty();
				break;
			}
			case 6:
			{
				// Cost Per Share
				Number cost = new Double(0);
				String costPerShare = oInstance.getCostPerShare();
				// An empty cost per share shows as 0.00; text that does not parse as a number
				// throws NumberFormatException.
				if (costPerShare.length() > 0) cost = Double.valueOf(costPerShare);
				oResult = costFormatter.format(cost);
				
				break;
			}
			case 7:
			{
				// Ccy
				oResult=oInstance.getCurrency();
				break;
			}
			case 8:
			{
				// Adjust Val
				oResult=oInstance.getAdjustVal();
				break;
			}
			case 9:
			{
				// Cost Rule Used
				oResult="  " + oInstance.getCostRuleName();
				break;
			}
		}
		return oResult;
	}

	public void redisplayRow(int iRow)
	{
		fireTableRowsUpdated( iRow,iRow );
	}

	/**
	 * Cells are not editable, so values are never changed.
	 */
	public void setValueAt(Object oValue,int iRow,int iCol) { }

	/**
	 * The structure change makes the table reread the column headers after the language switch.
	 */
	public void languageSet(String sLanguageCode)
	{
		internationalize();
		fireTableStructureChanged();
	}

	/**
	 * Translates the string
	 *
	 * @param	sIdentifier
	 * 			the string to translate
	 * @return
	 * 			the translated string
	 */
	private String translate(String sIdentifier)
	{
		return Translator.translate( sIdentifier );
	}

	/**
	 * Called whenever the need arises to re-internationalize strings
	 */
	private void internationalize() { }
	
	/**
	 * A quantity is counted as negative if its text contains a minus sign anywhere. An empty table
	 * gives true.
	 */
	boolean isAllPositiveQuantities(){
		boolean result = true;
		for (int i=0;i<getRowCount();i++){
			result =result && 
				(get(i).getAdjustQty().indexOf("-")==-1);
		}
		return result;
	}
	
	/**
	 * An empty table gives true here too, so both checks pass when there are no rows.
	 */
	boolean isAllNegativeQuantities(){
		boolean result = true;
		for (int i=0;i<getRowCount();i++){
			result =result && 
				(get(i).getAdjustQty().indexOf("-")>-1);
		}
		return result;
	}

	
	/**
	 * Null movements sort first. The client ID is compared only when both movements have a client;
	 * a movement without a client sorts before one with a client, and the asset code decides ties.
	 */
	private static class ClientMvmtComparator implements Comparator<AutoRecMovement>{
		public int compare(AutoRecMovement o1, AutoRecMovement o2) {
			if (o1==null)
				return -1;
			if (o2==null)
				return 1;
			int result=0;
			if ( o1.getClient()!=null 
				 && o2.getClient()!=null){
				// Concatenating with an empty string makes the comparison textual and
				// null-tolerant, so client ID "10" sorts before "9".
				result=(""+o1.getClient().getClientID()).compareTo(""+o2.getClient().getClientID());
			}else if (o1.getClient()!=null){
				result=1;
			}else if (o2.getClient()!=null){
				result=-1;
			}
			if (result==0){
				result=((o1.getAsset().getCode()+"").compareTo(""+o2.getAsset().getCode()));
			}
			return result;
		}

	}

}
