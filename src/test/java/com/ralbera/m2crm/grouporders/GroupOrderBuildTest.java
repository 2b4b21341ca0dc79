/*
 * Tests the Orders screen's group-order calculation and the printing of its bank report. The first
 * test saves a client, posts a deposit and a buy through MovementEntryService, asks the server for
 * group-order rows through XMLHandler, and feeds those rows to
 * GroupOrderUtil.processGroupOrderData under two order criteria. The second test builds one row in
 * memory to trace the costing of a percent-priced bond. The third renders an HTML report page by
 * page through PrintManager. GroupOrdersDataMgr.setOrderCriteria is static, and it is set before
 * each calculation to the same criterion the request carries.
 */
package com.ralbera.m2crm.grouporders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.movement_entry.data.AccountData;
import com.ralbera.m2crm.movement_entry.data.AssetData;
import com.ralbera.m2crm.movement_entry.data.BuyData;
import com.ralbera.m2crm.movement_entry.data.ExchangeData;
import com.ralbera.m2crm.movement_entry.data.MovementData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2crm.movement_entry.submission.MovementEntryService;
import com.ralbera.m2crm.quikentrydata.CRMData;
import com.ralbera.mvmtserviceclient.m001creation.M001Creator;
import com.ralbera.mvmtserviceclient.m001creation.M001CurrencyValue;
import com.ralbera.mvmtserviceclient.m001creation.M001HoldingID;
import com.ralbera.mvmtserviceclient.m001creation.M001MvmtSource;

/**
 * Orders screen: a group order for one asset is built for a client who holds it. The server's
 * group-order rows (the account's cash and holding) are read as the screen reads them and the
 * suggested order is worked out, grouped under its agent-bank total, whose order value is the rows' exact sum.
 */
public class GroupOrderBuildTest
{
  @Test
  public void groupOrderSuggestsBuyFromHolding() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = oDataSource.createClient();
    oClient.setClientID( "GO001" );
    oClient.setName( "Group Order Trust" );
    oClient.setReportName( "Group Order Trust" );
    oClient.setSurname( "Order" );
    oClient.setExecutive( (Executive)oDataSource.getExecutiveList().get( 0 ) );
    oDataSource.saveClient( oClient, false, false );
    String sOwner = null;
    // The owner is the UID of the GO001 client as reloaded through the proxy list; sOwner stays
    // null if that client is not found.
    for ( ClientProxy oProxy : (List<ClientProxy>)oDataSource.reloadClientProxies() )
      if ( "GO001".equals( oProxy.getClientID() ) )
        sOwner = oDataSource.getClientByUID( oProxy.getCRMUID() ).getUID();
    // The service is started before the first submit.
    MovementEntryService.getInstance().startUp();

    // 10,000 deposited and 100 BHP bought at 45.50 in the same account
    M001Creator oDeposit = M001Creator.createDeposit( "Opening funds", new M001MvmtSource( "", "" ),
        new M001HoldingID( "", sOwner, "7901", "AUD", "" ), "m2", new Date(), new M001CurrencyValue( "AUD", 10000 ),
        new M001CurrencyValue( "AUD", 10000 ), null );
    MovementData oDepositData = new MovementData();
    oDepositData.setoCreator( oDeposit );
    oDepositData.setImported( true );
    MovementEntryService.getInstance().submit( oDepositData );
    // Each movement must submit without errors, or the cash and holding that the group order reads
    // below would be missing.
    assertFalse( oDepositData.getSubmissionResults().hasErrors() );

    QuikOwnerData oOwner = new QuikOwnerData( sOwner, "Group Order Trust", null, CurrencyData.getByCode( "AUD" ), null, false );
    MovementData oBuyData = new MovementData();
    oBuyData.setDate( new Date() );
    oBuyData.setType( "Buy" );
    // The detail data is cast to BuyData straight after the type is set to Buy.
    BuyData oBuy = (BuyData)oBuyData.getDetailData();
    oBuy.setOwner( oOwner );
    // Account 7901 is the account the deposit went into, so the cash and the holding sit together.
    oBuy.setAccount( new AccountData( "7901", "7902", oOwner, "Main", "Invest", "", "AUD", "MAIN", null ) );
    oBuy.setCurrency( CurrencyData.getByCode( "AUD" ) );
    // Asset 8802 is the id that the group-order request below asks for.
    oBuy.setAsset( new AssetData( "8802", ExchangeData.getByCode( "ASX" ), "BHP", "BHP Group", "", null, null, null ) );
    oBuy.setQuantity( "100" );
    oBuy.setPrice( "45.5" );
    // 100 at 45.5 is 4,550, which is used for both the gross and the net amount.
    oBuy.setGrossAmount( "4550" );
    oBuy.setNetAmount( "4550" );
    MovementEntryService.getInstance().submit( oBuyData );
    assertFalse( oBuyData.getSubmissionResults().hasErrors() );

    // as GroupOrdersGUI does: the request for the chosen owners and asset, then the suggestion
    CRMData oCRMData = new CRMData( Long.parseLong( oDataSource.getUser().getUID() ) );
    // There is only one owner, and the assert below expects a single row back for this client.
    List oOwners = new ArrayList();
    oOwners.add( sOwner );
    GroupOrderRequestBean oBean = new GroupOrderRequestBean( oCRMData.getToken(), CurrencyData.getByCode( "AUD" ).getUID(), "8802", oOwners );
    List oRows = new XMLHandler( oCRMData ).handleGroupOrderRequest( oBean );
    assertNotNull( "the server answered the group order request", oRows );
    assertEquals( 1, oRows.size() );
    GroupOrdersData oRow = (GroupOrdersData)oRows.get( 0 );
    // Quantities and funds come back as formatted text, so commas are stripped before parsing; for
    // example, 10,000 becomes 10000.
    assertEquals( 100.0, Double.parseDouble( oRow.getCurrentHoldingQty().replace( ",", "" ) ), 0.001 );
    assertEquals( 10000.0, Double.parseDouble( oRow.getOriginalAvailFunds().replace( ",", "" ) ), 0.001 );

    GroupOrdersDataMgr.setOrderCriteria( SilkConstants.BUY_FIXED_PERCENT );
    // A fixed 50 percent of a holding of 100 suggests buying 50, the quantity asserted below.
    SuggestedOrderRequestData oRequest = new SuggestedOrderRequestData( "AUD", "50", true, SilkConstants.BUY_FIXED_PERCENT,
        "50", "1", SilkConstants.ROUND_DOWN );
    List oRemoved = new ArrayList();
    // Rows that the calculation drops are put into oRemoved, and none are expected here.
    List oOrder = GroupOrderUtil.processGroupOrderData( oRows, oRequest, oRemoved );
    // the agent bank's total row, the client's row and the blank row after the group
    assertEquals( 3, oOrder.size() );
    assertEquals( SilkConstants.TOTAL_ROW, ( (GroupOrdersData)oOrder.get( 0 ) ).getType() );
    GroupOrdersData oClientRow = (GroupOrdersData)oOrder.get( 1 );
    assertEquals( "Buy", oClientRow.getSuggestedOrderType() );
    assertEquals( 50.0, Double.parseDouble( oClientRow.getSuggestedOrderQtyForCalculate().replace( ",", "" ) ), 0.001 );
    assertEquals( 0, oRemoved.size() );

    // Buy a Fixed Quantity of 25 at 45.55: the row's value has cents, the total row is the exact sum
    GroupOrdersDataMgr.setOrderCriteria( SilkConstants.BUY_FIXED_QUANTITY );
    // The rows are requested again, so the second calculation starts from the server's rows and
    // not from rows the first run wrote its suggestion into.
    oRows = new XMLHandler( oCRMData ).handleGroupOrderRequest( oBean );
    oOrder = GroupOrderUtil.processGroupOrderData( oRows, new SuggestedOrderRequestData( "AUD", "45.55", true,
        SilkConstants.BUY_FIXED_QUANTITY, "25", "1", SilkConstants.ROUND_DOWN ) );
    // 25 at 45.55 is 1,138.75, and the order value is negative for this buy. With one client, the
    // total row carries the same exact sum, not a rounded one.
    assertEquals( -1138.75, Double.parseDouble( ( (GroupOrdersData)oOrder.get( 1 ) ).getOrderValue() ), 0.001 );
    assertEquals( -1138.75, Double.parseDouble( ( (GroupOrdersData)oOrder.get( 0 ) ).getOrderValue() ), 0.001 );
  }

  @Test
  public void percentPriceBuyIsCostedPerHundredNominal() throws Exception
  {
    // a bond at 98 (Percent Price): 14,700 buys 15,000 nominal, 4,700 more than the 10,000 available
    GroupOrdersDataMgr.setOrderCriteria( SilkConstants.BUY_FIXED_VALUE );
    // One row is built in memory without the server, with 10,000 in available funds and asset
    // 8802.
    GroupOrdersData oRow = GroupOrdersDataMgr.createInstance( "1", "Bond Trust", "AB1", "7901", "", "AUD", "10000", "8802",
        "0", "0", "0", "100000", "" );
    // false makes the price a percent of nominal rather than a unit price.
    oRow.setIsUnitPrice( false );
    List oRows = new ArrayList();
    oRows.add( oRow );
    // With the funds limit off, 14,700 at 98 buys 14,700 / 0.98 = 15,000 nominal.
    GroupOrderUtil.processGroupOrderData( oRows, new SuggestedOrderRequestData( "AUD", "98", false,
        SilkConstants.BUY_FIXED_VALUE, "14700", "0", SilkConstants.ROUND_DOWN ) );
    assertEquals( "15000", oRow.getSuggestedOrderQtyForCalculate() );
    // The shortfall is 14,700 minus the 10,000 available.
    assertEquals( "4700", oRow.getCashShortfall() );

    // limited to the available funds: what 10,000 buys at 98
    GroupOrderUtil.processGroupOrderData( oRows, new SuggestedOrderRequestData( "AUD", "98", true,
        SilkConstants.BUY_FIXED_VALUE, "14700", "0", SilkConstants.ROUND_DOWN ) );
    // 10,000 / 0.98 is 10,204.08, which is rounded down to 10204.
    assertEquals( "10204", oRow.getSuggestedOrderQtyForCalculate() );
  }

  @Test
  public void printedBankReportReachesItsLastLine() throws Exception
  {
    // a long bank report, as ReportOptionsDialog prints it, with a shaded notes block taller than a
    // page and a red total line at its end
    StringBuilder sHtml = new StringBuilder( "<html><body>" );
    // The report is sixty lines, a grey table with a 1,200-high cell, twenty more lines, then a
    // table whose red background is the only red in the document.
    for ( int i = 0; i < 60; i++ )
      sHtml.append( "<p>Order " ).append( i ).append( "</p>" );
    sHtml.append( "<table bgcolor='#cccccc' width='100%'><tr><td height='1200'>Notes</td></tr></table>" );
    for ( int i = 60; i < 80; i++ )
      sHtml.append( "<p>Order " ).append( i ).append( "</p>" );
    sHtml.append( "<table bgcolor='#ff0000' width='100%'><tr><td>Total</td></tr></table></body></html>" );
    com.ralbera.printing.PrintManager oManager = new com.ralbera.printing.PrintManager( (javax.swing.JFrame)null, "Bank Report" );
    oManager.setHTMLContents( sHtml.toString(), null );
    // pack lays out the window holding the HTML before any page is printed.
    oManager.pack();

    // every page as the print job asks for it, until there is no such page
    java.awt.print.PageFormat oFormat = java.awt.print.PrinterJob.getPrinterJob().defaultPage();
    boolean bTotalPrinted = false;
    int iPage = 0;
    // The loop is capped at 100 pages, so a print that never reports its end cannot loop forever;
    // the first assert below checks that the cap was not reached.
    for ( ; iPage < 100; iPage++ )
    {
      // Each page is drawn into a fresh image the size of the page format.
      java.awt.image.BufferedImage oImage = new java.awt.image.BufferedImage( (int)oFormat.getWidth(),
          (int)oFormat.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB );
      // Any result other than PAGE_EXISTS ends the job, and iPage is then the number of pages
      // printed.
      if ( oManager.print( oImage.getGraphics(), oFormat, iPage ) != java.awt.print.Printable.PAGE_EXISTS )
        break;
      // Scans every pixel for pure red; a single red pixel on any page means the total line was
      // printed.
      for ( int y = 0; y < oImage.getHeight(); y++ )
        for ( int x = 0; x < oImage.getWidth(); x++ )
          bTotalPrinted |= oImage.getRGB( x, y ) == java.awt.Color.red.getRGB();
    }
    oManager.dispose();
    assertTrue( "the print job ends", iPage < 100 );
    assertTrue( "the last line is printed", bTotalPrinted );
  }
}
