package com.ralbera.m2crm.movement_entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import javax.swing.table.TableModel;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.asset_components.PrivateAssetData;
import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.ControllerAccount;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data.MovementSearchParameters;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.data_crm.QuikEntryData;
import com.ralbera.m2crm.holdings.HoldingTable;
import com.ralbera.m2crm.movement_entry.data.AccountData;
import com.ralbera.m2crm.movement_entry.data.AssetData;
import com.ralbera.m2crm.movement_entry.data.BuyData;
import com.ralbera.m2crm.movement_entry.data.ExchangeData;
import com.ralbera.m2crm.movement_entry.data.HoldingData;
import com.ralbera.m2crm.movement_entry.data.MovementData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2crm.movement_entry.data.TermDepositLoanData;
import com.ralbera.m2crm.movement_entry.data_editors.OpenDepositLoanDialog;
import com.ralbera.m2crm.movement_entry.data_editors.OpenDepositLoanPanel;
import com.ralbera.m2crm.movement_entry.submission.SubmitMovementsTask;
import com.ralbera.m2crm.quikentrydata.CRMData;

/**
 * Quick Entry: a buy entered in the movement grid is submitted by the screen's submit task through
 * the movement service and
 * then shows in the Movements screen's search and, summed at cost, in the Holdings screen.
 */
public class QuikEntryBuyTest
{
  @Test
  public void assetInDatedTheStartDayIsOfferedTheMarketPrice() throws Exception
  {
    StandInFixture.signedIn();
    // as AssetPanel's Get Market Price (Asset In, Asset Out) searches the price on the movement's date, on every exchange
    com.ralbera.asset_components.MarketPriceTask oTask = new com.ralbera.asset_components.MarketPriceTask( "AU000000CBA7",
        StandInFixture.startDay( 0 ), null );
    oTask.start();
    assertEquals( 1, oTask.getResults().size() );
    assertEquals( 154.02, Double.parseDouble( ( (com.ralbera.asset_components.MarketPriceData)oTask.getResults().get( 0 ) ).getMarketValue() ), 0.001 );
  }

  @Test
  public void depositHoldingPickedIsSavedWithItsFaceValueAsNetAmount() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    // the Quick Entry screen, as QuikEntryPanel opens it
    CRMData.setImplementation( new QuikEntryData( oDataSource ) );
    MovementEntryGUI.create();
    // a term deposit of the client (the stand-in seeds none), as the holdings list of Select a
    // Holding returns it
    String sTermDepositUID = com.ralbera.m2crm.movement_entry.data.AssetTypeData.getByCode( "TermDep" ).getUID();
    new PrivateAssetData( "9201", "TD9201", "Term deposit 9201",
        com.ralbera.asset_components.AssetTypeData.getByUID( sTermDepositUID ), "Term deposit", "WTL001", "WATTLE", "" );
    final HoldingData oHolding = new HoldingData( "TD9201",
        "Term deposit 9201", sTermDepositUID, "MAIN", "10,000.00", "10,000.00", "AUD", "1", "1", "1", "10,000.00", "0", "100", "9202", "9201", "" );
    OpenDepositLoanDialog oDialog = new OpenDepositLoanDialog( true, new Date() )
    {
      public HoldingData getHoldings( TermDepositLoanData oData, Point oLocation )
      {
        return oHolding;
      }
    };
    // a row of type Open (Dep & Loan) for the client, its editor dialog open
    MovementData oMovement = new MovementData();
    oMovement.setDate( new Date() );
    oMovement.setType( "Open (Dep & Loan)" );
    TermDepositLoanData oData = (TermDepositLoanData)oMovement.getDetailData();
    QuikOwnerData oOwner = QuikOwnerData.getByClientID( "WTL001" );
    oData.setOwner( oOwner );
    oData.setAccount( (AccountData)oOwner.getAccounts( "Open (Dep & Loan)" ).get( 0 ) );
    oDialog.setDetailData( oData );
    oDialog.setModal( false );
    oDialog.setVisible( true );
    try
    {
      Field oField = OpenDepositLoanDialog.class.getDeclaredField( "paLoanPanel" );
      oField.setAccessible( true );
      OpenDepositLoanPanel oPanel = (OpenDepositLoanPanel)oField.get( oDialog );
      // Select a Holding, then save without going through the face value field
      oPanel.onSelectHolding();
      assertTrue( oPanel.save( oData ) );
      assertEquals( -10000.0, M2Formatter.parseNumber( oData.getNetAmount() ), 0.001 );
    }
    finally
    {
      oDialog.dispose();
    }
  }

  @Test
  public void movementGridHearsEachModelEventOnce() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    // the Quick Entry screen, as QuikEntryPanel opens it, with its movement grid
    CRMData.setImplementation( new QuikEntryData( oDataSource ) );
    MovementEntryTable oTable = MovementEntryGUI.create().getMovementEntryTable();
    int iTimes = 0;
    for ( javax.swing.event.TableModelListener oListener : ( (javax.swing.table.AbstractTableModel)oTable.getModel() ).getTableModelListeners() )
      if ( oListener == oTable )
        iTimes++;
    assertEquals( 1, iTimes );
  }

  @Test
  public void secondImportKeepsTheOneMovementOfTheGrid() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    CRMData.setImplementation( new QuikEntryData( oDataSource ) );
    MovementEntryTable oTable = MovementEntryGUI.create().getMovementEntryTable();
    // the grid holds the one deposit a first import brought in
    MovementData oDeposit = new MovementData();
    oDeposit.setDate( new Date() );
    oDeposit.setType( "Deposit" );
    List<MovementData> oFirst = new ArrayList<MovementData>();
    oFirst.add( oDeposit );
    oTable.setMovementData( oFirst );
    // a second import of one withdrawal, as setImportFinished adds it
    MovementData oWithdraw = new MovementData();
    oWithdraw.setDate( new Date() );
    oWithdraw.setType( "Withdraw" );
    List<MovementData> oSecond = new ArrayList<MovementData>();
    oSecond.add( oWithdraw );
    oTable.addMovementData( oSecond );
    assertEquals( 2, oTable.getMovementData().size() );
    assertSame( oDeposit, oTable.getMovementData().get( 0 ) );
  }

  @Test
  public void insertWithNoCellBeingEditedKeepsTheSelectedRowsType() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    CRMData.setImplementation( new QuikEntryData( oDataSource ) );
    MovementEntryTable oTable = MovementEntryGUI.create().getMovementEntryTable();
    // a deposit of 500, then a withdrawal
    MovementData oDeposit = new MovementData();
    oDeposit.setDate( new Date() );
    oDeposit.setType( "Deposit" );
    oDeposit.getDetailData().setNetAmount( "500" );
    MovementData oWithdraw = new MovementData();
    oWithdraw.setDate( new Date() );
    oWithdraw.setType( "Withdraw" );
    List<MovementData> oRows = new ArrayList<MovementData>();
    oRows.add( oDeposit );
    oRows.add( oWithdraw );
    oTable.setMovementData( oRows );
    com.ralbera.m2crm.movement_entry.data.MovementDetailData oDetail = oDeposit.getDetailData();
    int iType = oTable.getColumnModel().getColumnIndex( oTable.getTableModel().getTypeColumnName() );
    // the withdrawal's Type cell edited and left as it was
    assertTrue( oTable.editCellAt( 1, iType ) );
    assertTrue( oTable.getCellEditor().stopCellEditing() );
    // then the deposit's Type cell selected, no cell being edited, and Insert pressed
    oTable.changeSelection( 0, iType, false, false );
    assertFalse( oTable.isEditing() );
    oTable.insertRow();
    assertEquals( "Deposit", oDeposit.getType() );
    assertSame( oDetail, oDeposit.getDetailData() );
    assertEquals( 3, oTable.getMovementData().size() );
  }

  @Test
  public void insertWhileTheClientColumnIsHiddenKeepsTheAmountInItsOwnColumn() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    CRMData.setImplementation( new QuikEntryData( oDataSource ) );
    // the grid built with no CRM user set, so its Client column is not shown
    String sUserUID = System.getProperty( "CRMUserUID" );
    System.clearProperty( "CRMUserUID" );
    try
    {
      MovementEntryTable oTable = MovementEntryGUI.create().getMovementEntryTable();
      MovementData oDeposit = new MovementData();
      oDeposit.setDate( new Date() );
      oDeposit.setType( "Deposit" );
      CurrencyData oCurrency = com.ralbera.m2crm.movement_entry.data.QuikCurrencyData.getDefaultCurrency();
      oDeposit.getDetailData().setCurrency( oCurrency );
      List<MovementData> oRows = new ArrayList<MovementData>();
      oRows.add( oDeposit );
      oTable.setMovementData( oRows );
      // 500 typed in the row's Net Amount cell, then Insert pressed with the cell still being edited
      int iNetAmount = oTable.getColumnModel().getColumnIndex( oTable.getTableModel().getNetAmountColumnName() );
      oTable.changeSelection( 0, iNetAmount, false, false );
      assertTrue( oTable.editCellAt( 0, iNetAmount ) );
      ( (javax.swing.text.JTextComponent)oTable.getEditorComponent() ).setText( "500" );
      oTable.insertRow();
      assertEquals( 500.0, M2Formatter.parseNumber( oDeposit.getDetailData().getNetAmount() ), 0.001 );
      assertSame( oCurrency, oDeposit.getDetailData().getCurrency() );
    }
    finally
    {
      if ( sUserUID != null )
        System.setProperty( "CRMUserUID", sUserUID );
    }
  }

  @Test
  public void gridLoadedAgainForgetsTheRowsSelectedBefore() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    CRMData.setImplementation( new QuikEntryData( oDataSource ) );
    MovementEntryTable oTable = MovementEntryGUI.create().getMovementEntryTable();
    List<MovementData> oFirst = new ArrayList<MovementData>();
    for ( int i = 0; i < 3; i++ )
    {
      MovementData oDeposit = new MovementData();
      oDeposit.setDate( new Date() );
      oDeposit.setType( "Deposit" );
      oFirst.add( oDeposit );
    }
    oTable.setMovementData( oFirst );
    // the second row picked in the select column
    java.awt.Rectangle oCell = oTable.getCellRect( 1, 0, false );
    oTable.mouseReleased( new java.awt.event.MouseEvent( oTable, java.awt.event.MouseEvent.MOUSE_RELEASED, 0, 0, oCell.x + 1,
        oCell.y + 1, 1, false ) );
    assertEquals( 1, oTable.getSelectedRowsCount() );
    // the grid loaded again with two other movements, none of them selected
    List<MovementData> oSecond = new ArrayList<MovementData>();
    for ( int i = 0; i < 2; i++ )
    {
      MovementData oWithdraw = new MovementData();
      oWithdraw.setDate( new Date() );
      oWithdraw.setType( "Withdraw" );
      oSecond.add( oWithdraw );
    }
    oTable.setMovementData( oSecond );
    assertEquals( 0, oTable.getSelectedRowsCount() );
    oTable.deleteSelectedRows();
    assertEquals( oSecond, oTable.getMovementData() );
  }

  @Test
  public void groupMovementsAddedToTheStartingRowAreNotSelected() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    CRMData.setImplementation( new QuikEntryData( oDataSource ) );
    MovementEntryTable oTable = MovementEntryGUI.create().getMovementEntryTable();
    // the one empty row an empty load starts with, picked in the select column
    List<MovementData> oStart = new ArrayList<MovementData>();
    oStart.add( new MovementData() );
    oTable.setMovementData( oStart );
    java.awt.Rectangle oCell = oTable.getCellRect( 0, 0, false );
    oTable.mouseReleased( new java.awt.event.MouseEvent( oTable, java.awt.event.MouseEvent.MOUSE_RELEASED, 0, 0, oCell.x + 1,
        oCell.y + 1, 1, false ) );
    assertEquals( 1, oTable.getSelectedRowsCount() );
    // two movements added, as the Group panel adds its movements, in place of the empty row
    List<MovementData> oAdded = new ArrayList<MovementData>();
    for ( int i = 0; i < 2; i++ )
    {
      MovementData oDeposit = new MovementData();
      oDeposit.setDate( new Date() );
      oDeposit.setType( "Deposit" );
      oAdded.add( oDeposit );
    }
    oTable.addMovementData( oAdded );
    assertEquals( 0, oTable.getSelectedRowsCount() );
    oTable.deleteSelectedRows();
    assertEquals( oAdded, oTable.getMovementData() );
  }

  @Test
  public void popupDeleteAboveTheSelectedRowKeepsThatRowSelected() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    CRMData.setImplementation( new QuikEntryData( oDataSource ) );
    MovementEntryTable oTable = MovementEntryGUI.create().getMovementEntryTable();
    List<MovementData> oRows = new ArrayList<MovementData>();
    for ( int i = 0; i < 4; i++ )
    {
      MovementData oDeposit = new MovementData();
      oDeposit.setDate( new Date() );
      oDeposit.setType( "Deposit" );
      oRows.add( oDeposit );
    }
    oTable.setMovementData( oRows );
    // the third row picked in the select column
    java.awt.Rectangle oCell = oTable.getCellRect( 2, 0, false );
    oTable.mouseReleased( new java.awt.event.MouseEvent( oTable, java.awt.event.MouseEvent.MOUSE_RELEASED, 0, 0, oCell.x + 1,
        oCell.y + 1, 1, false ) );
    // the first row deleted with the popup's Delete, as its right click selects it
    oTable.getSelectionModel().setSelectionInterval( 0, 0 );
    oTable.actionPerformed( new java.awt.event.ActionEvent( oTable, java.awt.event.ActionEvent.ACTION_PERFORMED, "Delete" ) );
    // then the selected movements deleted: the third of the first rows goes, the others stay
    oTable.deleteSelectedRows();
    List<MovementData> oLeft = new ArrayList<MovementData>();
    oLeft.add( oRows.get( 1 ) );
    oLeft.add( oRows.get( 3 ) );
    assertEquals( oLeft, oTable.getMovementData() );
  }

  @Test
  public void frankedDividendOfQuantityAndPriceShowsItsNet() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    CRMData.setImplementation( new QuikEntryData( oDataSource ) );
    MovementEntryGUI.create();
    // the receipt editor's AU tax dividend panel, cleared to 100% franked, then 1,000 shares at
    // 0.50 left in the price field
    com.ralbera.m2crm.movement_entry.data_editors.DividendAuTaxPanel oPanel =
        new com.ralbera.m2crm.movement_entry.data_editors.DividendAuTaxPanel();
    oPanel.clearGUI();
    oPanel.calculateGrossAmount( "1000", "0.5", 0 );
    assertEquals( 500.0, M2Formatter.parseNumber( oPanel.getNetAmount() ), 0.001 );
  }

  @Test
  public void frankedDividendOpenedWithoutQuantityStaysFranked() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    CRMData.setImplementation( new QuikEntryData( oDataSource ) );
    MovementEntryGUI.create();
    // the receipt editor's AU tax dividend panel, cleared to 100% franked, then given a new
    // receipt with no quantity or price yet, and then 1,000 shares at 0.50 entered
    com.ralbera.m2crm.movement_entry.data_editors.DividendAuTaxPanel oPanel =
        new com.ralbera.m2crm.movement_entry.data_editors.DividendAuTaxPanel();
    oPanel.clearGUI();
    oPanel.setDetails( new com.ralbera.m2crm.movement_entry.data.ReceiptInvestData( new MovementData() ) );
    oPanel.calculateGrossAmount( "1000", "0.5", 0 );
    com.ralbera.m2crm.movement_entry.data.ReceiptInvestData oSaved =
        new com.ralbera.m2crm.movement_entry.data.ReceiptInvestData( new MovementData() );
    oPanel.saveDetails( oSaved );
    assertEquals( 500.0, M2Formatter.parseNumber( oSaved.getFrankedAmount() ), 0.001 );
    assertEquals( 0.0, M2Formatter.parseNumber( oSaved.getUnFrankedAmount() ), 0.001 );
  }

  @Test
  public void frankedDividendEnteredWithoutQuantityKeepsItsAmountsWhenOpenedAgain() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    CRMData.setImplementation( new QuikEntryData( oDataSource ) );
    MovementEntryGUI.create();
    // a receipt of 70 franked and 30 unfranked entered with no quantity or price, opened again in
    // the receipt editor's AU tax dividend panel and left as it is
    com.ralbera.m2crm.movement_entry.data.ReceiptInvestData oReceipt =
        new com.ralbera.m2crm.movement_entry.data.ReceiptInvestData( new MovementData() );
    oReceipt.setFrankedAmount( "70.00" );
    oReceipt.setUnFrankedAmount( "30.00" );
    oReceipt.setNetAmount( "100.00" );
    com.ralbera.m2crm.movement_entry.data_editors.DividendAuTaxPanel oPanel =
        new com.ralbera.m2crm.movement_entry.data_editors.DividendAuTaxPanel();
    oPanel.clearGUI();
    oPanel.setDetails( oReceipt );
    com.ralbera.m2crm.movement_entry.data.ReceiptInvestData oSaved =
        new com.ralbera.m2crm.movement_entry.data.ReceiptInvestData( new MovementData() );
    oPanel.saveDetails( oSaved );
    assertEquals( 70.0, M2Formatter.parseNumber( oSaved.getFrankedAmount() ), 0.001 );
    assertEquals( 30.0, M2Formatter.parseNumber( oSaved.getUnFrankedAmount() ), 0.001 );
  }

  @Test
  public void typeChangeKeepsTheAccountOfAClientOtherThanTheDefaultOwner()
  {
    // the default owner that new rows start with, and the row's client, another owner, with its account
    QuikOwnerData oDefault = new QuikOwnerData( "9101", "Default Owner", null, null, null, false );
    QuikOwnerData oOwner = new QuikOwnerData( "9102", "Row Owner", null, null, null, false );
    AccountData oAccount = new AccountData( "9103", "9104", oOwner, "MAIN", AccountData.NO_RESTRICTION_ACCOUNT, "", "", "MAIN", null );
    QuikOwnerData.setDefaultOwner( oDefault );
    try
    {
      MovementData oMovement = new MovementData();
      oMovement.setType( "Buy" );
      oMovement.getDetailData().setOwner( oOwner );
      oMovement.getDetailData().setAccount( oAccount );
      // the row's type changed in the grid's Type column
      oMovement.setType( "Sell" );
      assertSame( oOwner, oMovement.getDetailData().getOwner() );
      assertSame( oAccount, oMovement.getDetailData().getAccount() );
    }
    finally
    {
      QuikOwnerData.setDefaultOwner( null );
    }
  }

  @Test
  public void buySubmittedShowsInMovementsAndHoldings() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = oDataSource.createClient();
    oClient.setClientID( "QE001" );
    oClient.setName( "Quik Entry Trust" );
    oClient.setReportName( "Quik Entry Trust" );
    oClient.setSurname( "Entry" );
    oClient.setCode( "QETRUST" );
    oClient.setExecutive( (Executive)oDataSource.getExecutiveList().get( 0 ) );
    Account oClientAccount = oDataSource.createAccount();
    oClientAccount.setControllerAccount( (ControllerAccount)oDataSource.getControllerAccounts().get( 0 ) );
    oClient.addAccount( oClientAccount );
    oDataSource.saveClient( oClient, false, false );
    ClientProxy oFound = null;
    for ( ClientProxy oProxy : (List<ClientProxy>)oDataSource.reloadClientProxies() )
      if ( "QE001".equals( oProxy.getClientID() ) )
        oFound = oProxy;
    Client oSaved = oDataSource.getClientByUID( oFound.getCRMUID() );

    // the Quick Entry screen of a new session (its client list is read once a session), as
    // QuikEntryPanel opens it (it loads the static data and the owners)
    CRMData.setImplementation( new QuikEntryData( oDataSource ) );
    MovementEntryGUI.create();
    // the client is in the screen's owner list, named as the CRM names it, with its stored account
    QuikOwnerData oOwner = QuikOwnerData.getByUID( oSaved.getUID() );
    assertEquals( "QETRUST QE001", oOwner.toString() );
    List oAccounts = oOwner.getAccounts( "Buy" );
    assertEquals( 1, oAccounts.size() );
    AccountData oAccount = (AccountData)oAccounts.get( 0 );
    // a holding ID naming that controller account with an empty sub-account code finds it
    assertSame( oAccount, oOwner.getAccountByControllerAccountUID( oAccount.getControllerAccountUID(), "" ) );
    AssetData oAsset = new AssetData( "8801", ExchangeData.getByCode( "ASX" ), "BHP", "BHP Group", "", null, null, null );

    MovementData oMovement = new MovementData();
    oMovement.setDate( new Date() );
    oMovement.setType( "Buy" );
    BuyData oBuy = (BuyData)oMovement.getDetailData();
    oBuy.setOwner( oOwner );
    oBuy.setAccount( oAccount );
    oBuy.setCurrency( CurrencyData.getByCode( "AUD" ) );
    oBuy.setAsset( oAsset );
    oBuy.setQuantity( "100" );
    oBuy.setPrice( "45.5" );
    oBuy.setGrossAmount( "4550" );
    oBuy.setNetAmount( "4550" );
    // the screen's submit task, as its Submit button runs it
    List<MovementData> oRows = new ArrayList<MovementData>();
    oRows.add( oMovement );
    SubmitMovementsTask oTask = new SubmitMovementsTask( oRows, null );
    oTask.run();
    assertTrue( oTask.isDone() );
    assertFalse( "the movement service took the buy", oMovement.getSubmissionResults().hasErrors() );

    // the Movements screen's search for the client lists the buy
    MovementSearchParameters oParameters = new MovementSearchParameters();
    oParameters.setMovementView( "search" );
    oParameters.setArchivedRecords( "N" );
    oParameters.setClient( oSaved );
    List oMovements = oDataSource.getMovements( oParameters );
    assertEquals( 1, oMovements.size() );
    Movement oListed = (Movement)oMovements.get( 0 );
    assertTrue( oListed.getDescription(), oListed.getDescription().contains( "BHP" ) );
    assertEquals( 4550.0, oListed.getNetAmt(), 0.001 );
    // a buy with no cash posting has no cash amount
    assertEquals( "", oListed.getCashAmt() );

    // the Holdings screen's table shows the holding at cost
    HoldingSearchParameters oHoldingParameters = new HoldingSearchParameters();
    oHoldingParameters.setClient( oSaved );
    oHoldingParameters.setAsAtDate( new Date() );
    HoldingSearchResult oResult = oDataSource.getHoldings( oHoldingParameters );
    HoldingTable oTable = new HoldingTable();
    oTable.set( oResult, false );
    TableModel oModel = oTable.getModel();
    int iRow = -1;
    for ( int i = 0; i < oModel.getRowCount(); i++ )
      if ( "BHP".equals( String.valueOf( oModel.getValueAt( i, 1 ) ).trim() ) )
        iRow = i;
    assertTrue( "the holdings table has a BHP line", iRow >= 0 );
    assertEquals( 100.0, M2Formatter.parseNumber( String.valueOf( oModel.getValueAt( iRow, 3 ) ) ), 0.001 );
    assertEquals( 4550.0, M2Formatter.parseNumber( String.valueOf( oModel.getValueAt( iRow, 4 ) ) ), 0.001 );
    // Re-Balance reads the total line's market value and accrued interest as numbers
    com.ralbera.m2crm.data.HoldingLine oTotal = oResult.getHoldingLine( oResult.getHoldingLineCount() - 1 );
    assertTrue( oTotal.isTotal() );
    Double.parseDouble( oTotal.getValuationMktVal() );
    assertEquals( 0.0, Double.parseDouble( oTotal.getAccruedInterestVal() ), 0.001 );

    // the line's popup, as HoldingSearchPanel asks for it: Show Info Balances (the quantity per
    // account) and Analyse Cost Base (the holding's movements in its cost base chain)
    com.ralbera.m2crm.data.HoldingLine oLine = (com.ralbera.m2crm.data.HoldingLine)oTable.getHoldingTableModel().get( iRow );
    com.ralbera.controller.infobalance.InfoBalanceSearchRequest oRequest = new com.ralbera.controller.infobalance.InfoBalanceSearchRequest();
    oRequest.setAssetM2ID( Long.parseLong( oLine.getAssetUID() ) );
    oRequest.setCcyISOCode( oLine.getCcy() );
    oRequest.setClientExtRef( Long.parseLong( oLine.getOwner() ) );
    com.ralbera.controller.infobalance.InfoBalanceRowBean[] oBalances = com.ralbera.m2crm.m2wservice.WebServiceClientFactory.getAdvisorClient()
        .getInfoBalances( oRequest ).getInfoBalanceBeans();
    assertEquals( 1, oBalances.length );
    assertEquals( 100.0, oBalances[0].getQuantity(), 0.001 );
    com.ralbera.m2web.holdings.CostBaseMovementBean[] oChain = com.ralbera.m2crm.m2wservice.WebServiceClientFactory.getM2WebClient()
        .analyseCostBase( Long.parseLong( oLine.getOwner() ), Long.parseLong( oLine.getHoldingUIDs() ) ).getCostBaseData()[0].getMovements();
    assertEquals( 1, oChain.length );
    assertEquals( 100.0, oChain[0].getQuantity(), 0.001 );
    assertEquals( 4550.0, oChain[0].getNetAmount(), 0.001 );
  }
}
