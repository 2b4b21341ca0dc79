/*
 * JUnit tests that drive the client list, Advanced Search, CSV export and client grid code through
 * the data source returned by StandInFixture.signedIn() and the advisor web service client from
 * WebServiceClientFactory. Most tests first create clients with savedClient, which saves a Client
 * and then finds its ClientProxy by reloading the proxy list, so the server-side CRM id is known
 * before any search or list is built. Swing panels and table models are built and used inside
 * SwingUtilities.invokeAndWait, and values the lambdas produce are passed out through one-element
 * arrays or lists, then asserted on the test thread. The helpers shown and tables walk a component
 * tree recursively to collect label texts, row counts or tables. Each test saves clients under its
 * own client ID, from LST001 to LST014, and matches results by that ID or by CRM id.
 */
package com.ralbera.m2crm.clients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.Test;

import com.google.gson.Gson;
import com.ralbera.controller.client.CrmEntitySearchRequestBean;
import com.ralbera.controller.client.CrmEntitySearchResultBean;
import com.ralbera.controller.entity.EntityListBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clientsearch.ClientSearchDetailsPanel;
import com.ralbera.m2crm.clients.search.ClientEntityListMaintenancePanel;
import com.ralbera.m2crm.clients.search.export.CrmEntityContactExporter;
import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;

/**
 * Client lists against the stand-in: the Advanced Search finds the entities of a legal type, its
 * result is saved as a list (as ClientResultPresenter.saveResult saves it), and the list chosen
 * in the client selection panel on the left brings back exactly those entities; a new entity
 * passes the panel's default status filter.
 */
public class ClientListScreenTest
{
  /**
   * Round trip: search for TRS entities, save the hits as a static list, then pick that list in
   * the frame's selection panel and check it holds only the trust.
   */
  @Test
  public void listSavedFromTheSearchIsLoadedWithItsClients() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    ClientProxy oTrust = savedClient( "LST001", "List Test Trust", "TRS" );
    ClientProxy oPerson = savedClient( "LST002", "List Test Person", "IND" );

    // the Advanced Search for trusts (as ClientSearchPresenter.setSearchParameter fills it)
    CrmEntitySearchRequestBean oRequest = new CrmEntitySearchRequestBean();
    oRequest.setOwnerStatusRef( AdvisorLiterals.ClientStatusFilter.AllStatuses.shortValue() );
    oRequest.setExecutiveId( -1 );
    oRequest.setClientTypeRef( "TRS" );
    oRequest.setCompanyId( oDataSource.getUser().getCompany().getUIDAsLong() );
    oRequest.setPortfolioClientType( true );
    oRequest.setOtherEntityType( true );
    // The result beans carry owner ids, which are compared with the CRM ids of the saved proxies
    // after Long.valueOf, because getCRMUID is used as a String elsewhere in this class.
    List<CrmEntitySearchResultBean> oResults = WebServiceClientFactory.getAdvisorClient().getClientSearchResult( oRequest );
    List<Long> oFound = new ArrayList<Long>();
    for ( CrmEntitySearchResultBean oResult : oResults )
    {
      oFound.add( oResult.getOwnerId() );
    }
    // The IND client is saved too, so that the second assertion proves the legal type filter
    // excluded something and the search did not simply return everything.
    assertTrue( oFound.toString(), oFound.contains( Long.valueOf( oTrust.getCRMUID() ) ) );
    assertTrue( oFound.toString(), !oFound.contains( Long.valueOf( oPerson.getCRMUID() ) ) );

    // saved as a fixed list of the result
    EntityListBean oList = new EntityListBean();
    oList.setName( "Trust clients" );
    oList.setCompanyWide( 0 );
    oList.setNotes( "All trusts" );
    // The request is stored as JSON alongside the fixed ids, so the saved list also keeps the
    // criteria that produced it.
    oList.setSearchParamJSON( new Gson().toJson( oRequest ) );
    // Copies the found owner ids into the primitive array that setClientCrmIds takes, unboxing
    // each Long.
    long[] alIds = new long[oFound.size()];
    for ( int i = 0; i < alIds.length; i++ )
    {
      alIds[i] = oFound.get( i );
    }
    oList.setClientCrmIds( alIds );
    oList.setType( AdvisorLiterals.SearchStatus.Static.value() );
    oList.setControlledByUid( oDataSource.getUser().getUIDAsLong() );
    oList.setUserId( oDataSource.getUser().getUIDAsLong() );
    // A uid of 0 after saving is treated as a failed save.
    assertTrue( WebServiceClientFactory.getAdvisorClient().saveSearchCriteria( oList ).getUid() != 0 );

    // the selection panel reloads its lists, and the list chosen there holds the trust only
    CRMControl.getCRMFrame().setDataSource( oDataSource );
    ClientSelectionPanel oPanel = CRMControl.getCRMFrame().getClientSelectionPanel();
    SwingUtilities.invokeAndWait( () -> oPanel.notifyMessage( null ) );
    // A one-element array lets the event-thread lambda hand the chosen list back, since a lambda
    // cannot assign a local variable.
    ClientList[] oChosen = new ClientList[1];
    SwingUtilities.invokeAndWait( () -> {
      // Scans every combo item by name and selects the matching one. If several match, the last
      // one is kept.
      for ( int i = 0; i < oPanel.cbClientList.getItemCount(); i++ )
      {
        ClientList oItem = (ClientList)oPanel.cbClientList.getItemAt( i );
        if ( "Trust clients".equals( oItem.getName() ) )
        {
          oPanel.cbClientList.setSelectedIndex( i );
          oChosen[0] = oItem;
        }
      }
    } );
    assertNotNull( "the saved list is offered on the left", oChosen[0] );
    // Exactly one client is expected, and it must be the trust whose id the search returned.
    assertEquals( 1, oChosen[0].size() );
    assertEquals( oTrust.getCRMUID(), ( (ClientProxy)oChosen[0].getClientsAsList().get( 0 ) ).getCRMUID() );
  }

  @Test
  public void newClientPassesTheLeftPanelsDefaultStatusFilter() throws Exception
  {
    // a new entity gets the first owner status the Client screen offers
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    // Same steps as savedClient, but with no client type set, so only the owner status decides the
    // filter checks below.
    Client oClient = oDataSource.createClient();
    oClient.setClientID( "LST003" );
    oClient.setName( "Status Test Trust" );
    oClient.setCode( "LST003" );
    oClient.setExecutive( (Executive)oDataSource.getExecutiveList().get( 0 ) );
    oClient.setStatus( (RefItem)oDataSource.getRefItemList( "OWNERSTATUS" ).get( 0 ) );
    oDataSource.saveClient( oClient, false, false );
    ClientProxy oProxy = null;
    for ( ClientProxy oItem : (List<ClientProxy>)oDataSource.reloadClientProxies() )
    {
      if ( "LST003".equals( oItem.getClientID() ) )
      {
        oProxy = oItem;
      }
    }
    assertNotNull( oProxy );
    // The first OWNERSTATUS item must count as active and not closed, so that the default
    // left-panel filters show a newly created client.
    assertTrue( AdvisorLiterals.ClientStatusFilter.AllExceptClosed.isApplicable( oProxy ) );
    assertTrue( AdvisorLiterals.ClientStatusFilter.ActiveOnly.isApplicable( oProxy ) );
    assertTrue( !AdvisorLiterals.ClientStatusFilter.ClosedOnly.isApplicable( oProxy ) );
  }

  @Test
  public void newClientAlreadyRefilledIntoTheSelectedTableIsListedOnce() throws Exception
  {
    // the Selected table refills itself from the "All Clients" list when the client is saved
    // (clientChanged), then ClientInfoPanel.saveClient tells it of the new client
    ClientProxy oNew = savedClient( "LST004", "Once Listed Trust", "TRS" );
    // Fills the model from a list that already holds the new client, then adds it again. A row
    // count of 1 means add skips a client the model already shows.
    ClientList oAll = StandInFixture.signedIn().createClientList( "All Clients" );
    oAll.addClient( oNew );
    ClientTableModel[] oModel = new ClientTableModel[1];
    SwingUtilities.invokeAndWait( () -> {
      oModel[0] = new ClientTableModel();
      oModel[0].filterClients( oAll );
      oModel[0].add( oNew );
    } );
    assertEquals( 1, oModel[0].getRowCount() );
  }

  @Test
  public void searchResultExportedToCsvNamesTheEntityType() throws Exception
  {
    ClientProxy oTrust = savedClient( "LST005", "Exported Type Trust", "TRS" );
    CrmEntitySearchRequestBean oRequest = new CrmEntitySearchRequestBean();
    oRequest.setExecutiveId( -1 );
    oRequest.setPortfolioClientType( true );
    List<CrmEntitySearchResultBean> oResults = WebServiceClientFactory.getAdvisorClient().getClientSearchResult( oRequest );
    // as ClientSearchResultPanel.pbCsvSaveActionPerformed writes it
    java.io.File oFile = new CrmEntityContactExporter().generateExportFile( CrmEntityContactExporter.FileType.CSV,
        CrmEntityContactExporter.FileVersion.v001, ",", oResults, null, false );
    String sCsv = new String( java.nio.file.Files.readAllBytes( oFile.toPath() ) );
    // Expects the row for LST005 to carry the result count in its fourth field. For example, with
    // 12 search results the CSV must contain "LST005,LST005,0,12,Portfolio Client,".
    assertTrue( sCsv, sCsv.contains( "LST005,LST005,0," + oResults.size() + ",Portfolio Client," ) );
  }

  @Test
  public void advancedSearchKeepsOnlyTheTickedEntityTypes() throws Exception
  {
    ClientProxy oClient = savedClient( "LST006", "Ticked Type Client", "TRS" );
    // The second client is reloaded as a Client, flagged as a new prospect and saved again. The
    // test expects that flag to place it under Other Entity while the plain client stays out.
    Client oProspect = savedClient( "LST007", "Ticked Type Prospect", "TRS" ).getClient();
    oProspect.setNewProspect( true );
    StandInFixture.signedIn().saveClient( oProspect, false, false );
    // only Other Entity ticked, as ClientSearchPresenter.setSearchParameter sends it
    CrmEntitySearchRequestBean oRequest = new CrmEntitySearchRequestBean();
    oRequest.setExecutiveId( -1 );
    oRequest.setOtherEntityType( true );
    List<Long> oFound = new ArrayList<Long>();
    for ( CrmEntitySearchResultBean oResult : WebServiceClientFactory.getAdvisorClient().getClientSearchResult( oRequest ) )
    {
      oFound.add( oResult.getOwnerId() );
    }
    assertTrue( oFound.toString(), oFound.contains( Long.valueOf( oProspect.getCRMUID() ) ) );
    assertTrue( oFound.toString(), !oFound.contains( Long.valueOf( oClient.getCRMUID() ) ) );
  }

  @Test
  public void advancedSearchOfPortfolioClientsShowsTheSeededClientsStatus() throws Exception
  {
    ClientProxy oClient = savedClient( "LST008", "Status Shown Client", "TRS" );
    CrmEntitySearchRequestBean oRequest = new CrmEntitySearchRequestBean();
    oRequest.setExecutiveId( -1 );
    oRequest.setPortfolioClientType( true );
    List<CrmEntitySearchResultBean> oResults = new ArrayList<CrmEntitySearchResultBean>();
    for ( CrmEntitySearchResultBean oResult : WebServiceClientFactory.getAdvisorClient().getClientSearchResult( oRequest ) )
    {
      // Keeps only two rows: owner id 700001 and the client just saved. Other clients saved by
      // earlier tests cannot affect the status check.
      if ( oResult.getOwnerId() == 700001 || oResult.getOwnerId() == Long.parseLong( oClient.getCRMUID() ) )
      {
        oResults.add( oResult );
      }
    }
    // the seeded client and one saved from the Client screen, as ClientSearchPresenter hands them to the panel
    SwingUtilities.invokeAndWait( () -> {
      ClientEntityListMaintenancePanel oPanel = new ClientEntityListMaintenancePanel();
      // init(null) prepares a fresh panel before addResult hands it the request, the filtered rows
      // and the grid title.
      oPanel.init( null );
      oPanel.addResult( oRequest, oResults, "Result Grid", null );
    } );
    // Statuses are read from the same bean objects passed to addResult, so the assertion sees
    // whatever status they hold after the panel has handled them. Both rows must read Active.
    List<String> oStatuses = new ArrayList<String>();
    for ( CrmEntitySearchResultBean oResult : oResults )
    {
      oStatuses.add( oResult.getOwnerId() + "=" + oResult.getEntityStatus() );
    }
    assertTrue( oStatuses.toString(), oStatuses.contains( "700001=Active" ) && oStatuses.contains( oClient.getCRMUID() + "=Active" ) );
  }

  @Test
  public void fixedListReopensWithItsClientsAndDates() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    ClientProxy oFirst = savedClient( "LST009", "Fixed List First", "TRS" );
    ClientProxy oSecond = savedClient( "LST010", "Fixed List Second", "IND" );
    // saved as a fixed list of the two (as ClientResultPresenter.saveResult saves it)
    EntityListBean oList = new EntityListBean();
    oList.setName( "Fixed two" );
    // An empty request serialised to JSON stands in as the criteria. The list itself is defined by
    // the two fixed CRM ids.
    oList.setSearchParamJSON( new Gson().toJson( new CrmEntitySearchRequestBean() ) );
    oList.setClientCrmIds( new long[] { Long.parseLong( oFirst.getCRMUID() ), Long.parseLong( oSecond.getCRMUID() ) } );
    oList.setType( AdvisorLiterals.SearchStatus.Static.value() );
    oList.setUserId( oDataSource.getUser().getUIDAsLong() );
    WebServiceClientFactory.getAdvisorClient().saveSearchCriteria( oList );
    // reopened from the lists the server holds, as Maintain Client Lists opens the chosen one
    EntityListBean oStored = null;
    // Lists are fetched per company and matched by name. If more than one is named "Fixed two",
    // the last one returned wins.
    for ( EntityListBean oItem : WebServiceClientFactory.getAdvisorClient().getClientSearchLists( oDataSource.getUser().getCompany().getUIDAsLong() ) )
    {
      if ( "Fixed two".equals( oItem.getName() ) )
      {
        oStored = oItem;
      }
    }
    // A separate local that is never reassigned is needed because oStored changes inside the loop,
    // and the lambda below can only capture effectively final variables.
    EntityListBean oReopened = oStored;
    List<String> oShown = new ArrayList<String>();
    SwingUtilities.invokeAndWait( () -> {
      ClientEntityListMaintenancePanel oPanel = new ClientEntityListMaintenancePanel();
      oPanel.initExisting( null, oReopened );
      shown( oPanel, oShown );
    } );
    // Both timestamps the server stored must parse with DateUtils. The panel must then show them
    // as label text, next to a table with two rows.
    assertNotNull( DateUtils.parseDateTimeString( oStored.getCreatedDateTime() ) );
    assertNotNull( DateUtils.parseDateTimeString( oStored.getUpdatedDateTime() ) );
    assertTrue( oShown.toString(), oShown.contains( "rows 2" ) && oShown.contains( oStored.getCreatedDateTime() )
        && oShown.contains( oStored.getUpdatedDateTime() ) );
  }

  /** The texts of the panel's labels and the row counts of its tables. */
  private static void shown( java.awt.Container oParent, List<String> oShown )
  {
    // Depth-first walk. A JLabel or JTable is also a Container, so its children are visited after
    // its own text or row count is recorded.
    for ( java.awt.Component oChild : oParent.getComponents() )
    {
      if ( oChild instanceof javax.swing.JLabel )
      {
        oShown.add( ( (javax.swing.JLabel)oChild ).getText() );
      }
      if ( oChild instanceof javax.swing.JTable )
      {
        oShown.add( "rows " + ( (javax.swing.JTable)oChild ).getRowCount() );
      }
      if ( oChild instanceof java.awt.Container )
      {
        shown( (java.awt.Container)oChild, oShown );
      }
    }
  }

  /**
   * Returns the first proxy whose client ID matches after a reload. The executive and owner status
   * are the first items of their lists, and the client type is looked up by legal type code.
   */
  private static ClientProxy savedClient( String sClientID, String sName, String sLegalType ) throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = oDataSource.createClient();
    oClient.setClientID( sClientID );
    oClient.setName( sName );
    oClient.setCode( sClientID );
    oClient.setExecutive( (Executive)oDataSource.getExecutiveList().get( 0 ) );
    oClient.setClientType( oDataSource.getRefItem( "CLIENTTYPE", sLegalType ) );
    oClient.setStatus( (RefItem)oDataSource.getRefItemList( "OWNERSTATUS" ).get( 0 ) );
    oDataSource.saveClient( oClient, false, false );
    for ( ClientProxy oProxy : (List<ClientProxy>)oDataSource.reloadClientProxies() )
    {
      if ( sClientID.equals( oProxy.getClientID() ) )
      {
        return oProxy;
      }
    }
    // Fails the calling test if the save did not make the client visible in the reloaded proxy
    // list.
    throw new AssertionError( sClientID + " not in the client list" );
  }

  @Test
  public void companyFilterAloneHidesOtherCompaniesClients() throws Exception
  {
    // a client of another company than the one chosen in the filter
    com.ralbera.m2crm.data.Company oFilter = StandInFixture.signedIn().getUser().getCompany();
    ClientProxy oClient = savedClient( "LST011", "Company Filter Trust", "TRS" );
    ClientProxy oOwn = savedClient( "LST012", "Company Filter Own", "TRS" );
    ( (com.ralbera.m2crm.data_crm.ClientProxyImpl)oClient ).setCompanyId( (int)oFilter.getUIDAsLong() + 1 );
    ( (com.ralbera.m2crm.data_crm.ClientProxyImpl)oOwn ).setCompanyId( (int)oFilter.getUIDAsLong() );
    ClientList oAll = StandInFixture.signedIn().createClientList( "All Clients" );
    oAll.addClient( oClient );
    oAll.addClient( oOwn );
    ClientTableModel[] oModel = new ClientTableModel[1];
    // only the company combo of the left panel set, as ClientSelectionPanel.filterClients passes it
    SwingUtilities.invokeAndWait( () -> {
      oModel[0] = new ClientTableModel();
      oModel[0].filterClients( oAll );
      // Only the company argument narrows the result here. Type and status are their All values,
      // so a single remaining row (LST012) shows the company filter worked.
      oModel[0].filterClients( AdvisorLiterals.ClientTypeFilter.AllClientTypes, AdvisorLiterals.ClientStatusFilter.AllStatuses,
          null, "", "", oFilter );
    } );
    assertEquals( 1, oModel[0].getRowCount() );
    assertEquals( "LST012", oModel[0].get( 0 ).getClientID() );
  }

  /** A click on the Surname header of the client ID grid does not sort the clients by search name. */
  @Test
  public void surnameHeaderOfTheClientIdGridDoesNotSortBySearchName() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    CRMControl.getCRMFrame().setDataSource( oDataSource );
    List<ClientProxy> oClients = new ArrayList<ClientProxy>();
    oClients.add( savedClient( "LST013", "Grid First", "TRS" ) );
    oClients.add( savedClient( "LST014", "Grid Second", "TRS" ) );
    // The grid is built from the two saved clients in creation order, LST013 first.
    ClientSearchDetailsPanel oGrid = new ClientSearchDetailsPanel( oClients, oDataSource.getUser().getCompany(), new ClientTable() );
    List<JTable> oTables = new ArrayList<JTable>();
    tables( oGrid, oTables );
    // Tells the two tables apart by column count. The one with two columns is taken as the left
    // table, otherwise the second table found is used. The right table's first column must be
    // Surname.
    JTable oLeft = oTables.get( 0 ).getColumnCount() == 2 ? oTables.get( 0 ) : oTables.get( 1 );
    JTable oRight = oTables.get( 0 ) == oLeft ? oTables.get( 1 ) : oTables.get( 0 );
    assertEquals( "Surname", oRight.getModel().getColumnName( 0 ) );
    JTableHeader oHeader = oRight.getTableHeader();
    // Sends a single left click at (2, 2) of the right header, which falls inside its first
    // column, Surname. Afterwards the left table must still list LST013 in its first row.
    SwingUtilities.invokeAndWait( () -> oHeader.dispatchEvent(
        new MouseEvent( oHeader, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1 ) ) );
    // The Client ID column is located by header name through the column model, so the check does
    // not depend on the column's position.
    int iId = oLeft.getColumnModel().getColumnIndex( "Client ID" );
    assertEquals( "LST013", oLeft.getValueAt( 0, iId ) );
  }

  /**
   * Collects JTables depth-first but does not descend into a table once it is found. Other
   * containers are searched recursively.
   */
  private static void tables( java.awt.Container oParent, List<JTable> oTables )
  {
    for ( java.awt.Component oChild : oParent.getComponents() )
    {
      if ( oChild instanceof JTable )
        oTables.add( (JTable)oChild );
      else if ( oChild instanceof java.awt.Container )
        tables( (java.awt.Container)oChild, oTables );
    }
  }
}
