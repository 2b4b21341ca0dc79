/*
 * Drives the proposals feature through the same service, session and bean calls its screen and
 * controller use, and checks what is stored, listed, calculated and rendered. The tests that touch
 * stored data begin from StandInFixture.signedIn(), build a session through the session helper,
 * and most create their own client or proposal first, so each can run alone. The other tests work
 * only on in-memory beans: the table model's column mapping, the report and chart providers, and
 * the rebalance and allocation calculators. The small builders heldLine, equities and
 * searchedAsset give those tests lines, a group and a searched asset shaped as the application
 * produces them.
 */
package com.ralbera.m2crm.clients.proposals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.ralbera.controller.mapping.domain.dto.AdvisorUser;
import com.ralbera.controller.proposals.ProposalItemBean;
import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.proposals.domain.PortfolioBean;
import com.ralbera.proposals.domain.PortfolioGroupingBean;
import com.ralbera.proposals.domain.ProposalBean;
import com.ralbera.proposals.init.ProposalsSession;
import com.ralbera.proposals.service.M2ProposalsServiceImpl;

/**
 * The Proposals screen: a new proposal for a client, saved as the screen's save button saves it,
 * gets an id, is among the recent proposals a new session of the screen loads, and opens again
 * with its lines.
 */
public class ProposalsScreenTest
{
  /** A session as ProposalController.createSession makes it. */
  private static ProposalsSession session( M2DataSourceImpl oDataSource, M2ProposalsServiceImpl oService )
  {
    // The session copies the signed-in user's ids (company, default exchange, user uid and user
    // ID) into an AdvisorUser, because the service calls below read the user from the session
    // rather than from the data source.
    ProposalsSession oSession = new ProposalsSession();
    oSession.setUsername( oDataSource.getUserID() );
    oSession.setOriginatedFromWeb( false );
    AdvisorUser oAdvisorUser = new AdvisorUser();
    User oUser = oDataSource.getUser();
    oAdvisorUser.setCompanyUID( oUser.getCompany().getUIDAsLong() );
    oAdvisorUser.setDefaultExchangeUID( oUser.getDefaultExchange().getUIDAsLong() );
    oAdvisorUser.setUid( oUser.getUIDAsLong() );
    oAdvisorUser.setUserID( oUser.getUserID() );
    oSession.setAdvisorUser( oAdvisorUser );
    // The asset classification schemes are requested with this session before it is returned, so
    // every caller gets a session that has already made that call.
    oService.getAssetClassificationSchemes( oSession );
    return oSession;
  }

  @Test
  public void newOpensTheWizardOnTheProposalsScreen() throws Exception
  {
    // The fixture only needs to be signed in here; the returned data source is not used.
    StandInFixture.signedIn();
    javax.swing.JFrame oFrame = new javax.swing.JFrame();
    ProposalsPanel oPanel = new ProposalsPanel();
    oFrame.getContentPane().add( oPanel );
    // The screen's static data loads in the background after this call, so the wizard cannot be
    // started straight away.
    oPanel.showProposalsApplication();
    // as the header's New button does it, once the screen's static data has loaded in the background
    for ( int iTry = 0; oFrame.getLayeredPane().getComponentCountInLayer( javax.swing.JLayeredPane.POPUP_LAYER ) == 0 && iTry < 40; iTry++ )
    {
      // Polls at most 40 times, 500 ms apart (about 20 seconds), stopping as soon as the frame's
      // popup layer holds a component.
      Thread.sleep( 500 );
      try
      {
        // The wizard is started on the Swing event thread, and invokeAndWait blocks until that
        // call has returned or thrown.
        javax.swing.SwingUtilities.invokeAndWait( () -> ProposalController.getInstance().startNewProposalWizard() );
      }
      catch ( java.lang.reflect.InvocationTargetException oStillLoading )
      {
        // the control panel's lists are not filled yet
      }
    }
    // Any BalloonTip among the layered pane's components counts as the wizard being shown,
    // whatever layer it sits in.
    boolean bShown = false;
    for ( java.awt.Component oOnTop : oFrame.getLayeredPane().getComponents() )
      bShown |= oOnTop instanceof net.java.balloontip.BalloonTip;
    assertTrue( "the wizard's balloon is on the proposals window", bShown );
    // The wizard is hidden on the event thread before the frame is disposed, so the balloon is not
    // left open for later tests.
    javax.swing.SwingUtilities.invokeAndWait( () -> ProposalController.getInstance().hideNewProposalWizard() );
    oFrame.dispose();
  }

  @Test
  public void createdProposalIsListedAsRecentAndReopens() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = oDataSource.createClient();
    oClient.setClientID( "PRO001" );
    oClient.setName( "Proposal Holdings" );
    oClient.setReportName( "Proposal Holdings" );
    oClient.setSurname( "Holdings" );
    oClient.setExecutive( (Executive)oDataSource.getExecutiveList().get( 0 ) );
    oDataSource.saveClient( oClient, false, false );
    // The saved client is found again by its client ID in the reloaded list, because the CRM uid
    // the proposal needs comes from the proxy; if no proxy matches, oProxy stays null and the next
    // line throws.
    ClientProxy oProxy = null;
    for ( ClientProxy oListed : (List<ClientProxy>)oDataSource.reloadClientProxies() )
      if ( "PRO001".equals( oListed.getClientID() ) )
        oProxy = oListed;
    Client oSaved = oDataSource.getClientByUID( oProxy.getCRMUID() );

    M2ProposalsServiceImpl oService = new M2ProposalsServiceImpl( new ProposalsFacadeImpl() );
    ProposalsSession oSession = session( oDataSource, oService );
    // as ProposalController.createNewProposal and the new proposal wizard start it
    ProposalBean oProposal = oSession.getProposalBeanForClient( oSaved.getUID(), "" );
    // The client uid arrives as a string and is stored on the proposal as a long, the same value
    // the assertion below expects back.
    oProposal.setClientUID( Long.parseLong( oSaved.getUID() ) );
    oProposal.setClientName( "Proposal Holdings" );
    oProposal.setAccountName( "Main" );
    oProposal.setValuationCurrency( "AUD" );
    oProposal.setAnticipatedFunds( 50000 );
    oProposal.setNotes( "Rebalance to growth" );
    // the default cash line M2ProposalsServiceImpl.addDefaultCashLine puts in every proposal
    PortfolioBean oCash = new PortfolioBean( true, false );
    oCash.setAssetCode( "AUD" );
    oCash.setAssetM2ID( "132" );
    oCash.setAssetName( "Australian Dollar" );
    oCash.setFxRate( 1.0 );
    oCash.setMarketPrice( 0.0 );
    oProposal.addAssetToPortfolio( oCash, oService.getCashAssetGroup( oSession ), true, false );
    oCash.setCurrentPortfolio( true );
    oProposal.setDefaultCashBean( oCash );
    // The returned bean, not the one passed in, carries the id the server assigned; a uid of zero
    // or less means nothing was stored.
    ProposalBean oStored = oService.saveProposal( oProposal, oSession );
    assertTrue( "the saved proposal has an id", oStored.getUid() > 0 );

    // A fresh session shows that the recent list and the count come from the server and not from
    // the session that saved the proposal.
    ProposalsSession oNextSession = session( oDataSource, oService );
    ProposalBean oRecent = null;
    for ( ProposalBean oListed : oService.getRecentProposals( oNextSession ) )
      if ( oListed.getUid() == oStored.getUid() )
        oRecent = oListed;
    assertNotNull( "the saved proposal is among the recent ones", oRecent );
    // At least one rather than exactly one, because proposals made by other tests for the same
    // user may also be counted.
    assertTrue( "the user's proposals are counted", oNextSession.getProposalsCount() >= 1 );
    assertEquals( Long.parseLong( oSaved.getUID() ), oRecent.getClientUID() );
    assertEquals( 50000, oRecent.getAnticipatedFunds(), 0.001 );
    assertEquals( "AUD", oRecent.getValuationCurrency() );
    assertEquals( "Rebalance to growth", oRecent.getNotes() );

    // opening it reads its lines back (M2ProposalsServiceImpl.loadProposalItems)
    List<ProposalItemBean> oLines = new ProposalsFacadeImpl().getProposalItems( oNextSession, oRecent );
    // The only line read back is the cash line added above: code "AUD", with its asset id string
    // "132" returned as the number 132.
    assertEquals( 1, oLines.size() );
    assertEquals( "AUD", oLines.get( 0 ).getStockCode() );
    assertEquals( 132, oLines.get( 0 ).getAssetM2Id() );
  }

  @Test
  public void newProspectOfAProposalIsAProspectClientWithItsAccount() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    M2ProposalsServiceImpl oService = new M2ProposalsServiceImpl( new ProposalsFacadeImpl() );
    // as ProposalController.saveProposal creates the prospect of a proposal with no client
    ProposalBean oProposal = new ProposalBean();
    oProposal.setFirstName( "Nora" );
    oProposal.setSurname( "Quill" );
    oProposal.setClientName( "Quill, Nora" );
    oProposal.setTitle( "Ms" );
    oProposal.setValuationCurrency( "AUD" );
    oProposal.setAccountName( "Ms Nora Quill" );
    // The returned info's u is the new client's CRM uid; the proxy lookup below compares it as a
    // string, so 57 is matched as "57".
    com.ralbera.controller.mapping.domain.dto.ClientInfoBean oInfo = oService.createNewProspect( session( oDataSource, oService ), oProposal );
    assertTrue( "the prospect has an id", oInfo.getU() > 0 );
    assertEquals( 132, oInfo.getDc() );
    ClientProxy oProxy = null;
    for ( ClientProxy oListed : (List<ClientProxy>)oDataSource.reloadClientProxies() )
      if ( oListed.getCRMUID().equals( "" + oInfo.getU() ) )
        oProxy = oListed;
    assertNotNull( "the client list has the prospect", oProxy );
    assertTrue( oProxy.isNewProspect() );
    // The proxy's search name is the proposal's client name as given, in "surname, first name"
    // order.
    assertEquals( "Quill, Nora", oProxy.getSearchName() );
    Client oClient = oDataSource.getClientByUID( oProxy.getCRMUID() );
    assertEquals( "Quill", oClient.getSurname() );
    // The prospect's first account takes the proposal's account name.
    assertEquals( "Ms Nora Quill", ( (com.ralbera.m2crm.data.Account)oClient.getAccounts( true ).get( 0 ) ).getName() );
  }

  @Test
  public void adjustingAClientsPortfolioLoadsItsHoldings() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = oDataSource.createClient();
    oClient.setClientID( "PRO002" );
    oClient.setName( "Proposal Adjust" );
    oClient.setSurname( "Adjust" );
    oClient.setExecutive( (Executive)oDataSource.getExecutiveList().get( 0 ) );
    oDataSource.saveClient( oClient, false, false );
    String sUid = null;
    for ( ClientProxy oListed : (List<ClientProxy>)oDataSource.reloadClientProxies() )
      if ( "PRO002".equals( oListed.getClientID() ) )
        sUid = oListed.getCRMUID();
    // a buy of 100 BHP, sent to the movement service as Quick Entry's submit task sends it
    com.ralbera.m2crm.movement_entry.submission.MovementEntryService.getInstance().startUp();
    com.ralbera.m2crm.movement_entry.data.QuikOwnerData oOwner = new com.ralbera.m2crm.movement_entry.data.QuikOwnerData( sUid, "Proposal Adjust", null, com.ralbera.asset_components.CurrencyData.getByCode( "AUD" ), null, false );
    com.ralbera.m2crm.movement_entry.data.MovementData oMovement = new com.ralbera.m2crm.movement_entry.data.MovementData();
    oMovement.setDate( new java.util.Date() );
    oMovement.setType( "Buy" );
    com.ralbera.m2crm.movement_entry.data.BuyData oBuy = (com.ralbera.m2crm.movement_entry.data.BuyData)oMovement.getDetailData();
    oBuy.setOwner( oOwner );
    oBuy.setAccount( new com.ralbera.m2crm.movement_entry.data.AccountData( "7701", "501", oOwner, "Main", "Invest", "", "AUD", "MAIN", null ) );
    oBuy.setCurrency( com.ralbera.asset_components.CurrencyData.getByCode( "AUD" ) );
    oBuy.setAsset( new com.ralbera.m2crm.movement_entry.data.AssetData( "900001", com.ralbera.m2crm.movement_entry.data.ExchangeData.getByCode( "ASX" ), "BHP", "BHP Group", "", null, null, null ) );
    oBuy.setQuantity( "100" );
    oBuy.setPrice( "45.5" );
    // The gross and net amounts are the quantity times the price: 100 × 45.5 = 4,550.
    oBuy.setGrossAmount( "4550" );
    oBuy.setNetAmount( "4550" );
    com.ralbera.m2crm.movement_entry.submission.MovementEntryService.getInstance().submit( oMovement );

    // as ProposalController.loadExistingPortfolio loads the current portfolio of the client
    M2ProposalsServiceImpl oService = new M2ProposalsServiceImpl( new ProposalsFacadeImpl() );
    ProposalsSession oSession = session( oDataSource, oService );
    ProposalBean oProposal = oSession.getProposalBeanForClient( sUid, "" );
    oProposal.setValuationCurrency( "AUD" );
    // getPortfolio fills the proposal's lines from the client's holdings; the line is then found
    // by its asset code in the flat list of lines.
    oService.getPortfolio( oSession, oProposal );
    PortfolioBean oHeld = null;
    for ( PortfolioBean oLine : oProposal.getPortfolioDataFlat() )
      if ( "BHP".equals( oLine.getAssetCode() ) )
        oHeld = oLine;
    assertNotNull( "the client's holding is in the current portfolio", oHeld );
    assertEquals( 100, oHeld.getCurrentQuantity(), 0.001 );
    // valued at BHP's newest stored market price (45.08, of the stand-in's start day), not the buy's 45.50
    assertEquals( 4508, oProposal.getCurrentPortfolioMarketValue(), 0.001 );
    // a line's proposed amount becomes a quantity at its market price (units), as Auto-Alloc works it out
    assertEquals( 100, new com.ralbera.proposals.calculation.RebalanceToModelCalculator().calculateMarketQuantity( oHeld, 4508 ), 0.001 );
  }

  @Test
  public void hiddenCurrentQuantityShowsCurrentPercentInItsPlace() throws Exception
  {
    // the proposals table as ProposalsPanel.initTable builds it, for a proposal without current holdings
    ProposalsTable oTable = new ProposalsTable();
    ProposalsTableModel oModel = new ProposalsTableModel();
    oTable.setModel( oModel );
    oModel.setTable( oTable );
    // With the current quantity column hidden the model shows 12 columns, so view indices no
    // longer equal model indices.
    oModel.setCurrentQuantity( false );
    assertEquals( 12, oModel.getColumnCount() );
    // View column 3 maps to the current percentage's model index, since the hidden quantity column
    // before it shifts it along by one.
    assertEquals( ProposalsTableModel.CURRENT_PORTFOLIO_PERCENTAGE_INDEX, oModel.normaliseColumnIndex( 3 ) );
    assertEquals( ProposalsTableModel.PROPROSAL_INCOME_PER_ANNUM_INDEX, oModel.normaliseColumnIndex( 9 ) );
    assertEquals( 13, oModel.normaliseColumnIndex( 11 ) );
    oModel.setIncomeShowing( false );
    assertEquals( ProposalsTableModel.CURRENT_PORTFOLIO_PERCENTAGE_INDEX, oModel.normaliseColumnIndex( 3 ) );
    // Hiding the income column as well moves view column 9 on to model index 12, while view column
    // 3 is unaffected because it comes before the income column.
    assertEquals( 12, oModel.normaliseColumnIndex( 9 ) );
  }

  @Test
  public void proposalReportTotalIsTheSameWhenRenderedAgain() throws Exception
  {
    // a proposal to buy 100 BHP at 45, with its total line, as ProposalsControlPanel reports it
    ProposalBean oProposal = new ProposalBean();
    oProposal.setValuationCurrency( "AUD" );
    PortfolioGroupingBean oGroup = new PortfolioGroupingBean();
    oGroup.setAssetName( "Equities" );
    PortfolioBean oLine = new PortfolioBean( false, false );
    oLine.setAssetCode( "BHP" );
    oLine.setAssetName( "BHP Group" );
    oLine.setMarketPrice( 45 );
    oLine.setProposalActionQuantity( 100 );
    oGroup.addPortfolioData( oLine );
    PortfolioGroupingBean oTotal = new PortfolioGroupingBean();
    oTotal.setTotalRow( true );
    // The total row is last in the group list, as the report expects it.
    oProposal.setPortfolioData( new java.util.ArrayList<PortfolioGroupingBean>( java.util.Arrays.asList( oGroup, oTotal ) ) );
    com.ralbera.m2crm.reports.newgen.ProposalReportDataProviderPartTwo oProvider = new com.ralbera.m2crm.reports.newgen.ProposalReportDataProviderPartTwo( oProposal );
    // Column 9 is set as the final column, and the read loop below stops there.
    oProvider.setFinalColumnIndex( 9 );
    oProvider.search();

    // rendered twice, as the layout dialog does for a PDF and then an XLS of the same report
    String sTotal = null;
    // Two passes stand for two renderings of the same provider; each must finish with the same
    // total, 100 × 45 = 4,500, formatted "4,500".
    for ( int iPass = 0; iPass < 2; iPass++ )
    {
      // sTotal keeps only the last cell read, which is column 9 in the loop's final row.
      for ( int iRow = 0; iRow < oProvider.getRowCount(); iRow++ )
        for ( int iCol = 0; iCol <= 9; iCol++ )
          sTotal = oProvider.getFormattedCellValue( iCol );
      // finishContent ends a rendering, and the second pass checks that it does not change the
      // total a following rendering gives.
      oProvider.finishContent();
      assertEquals( "4,500", sTotal );
    }
  }

  @Test
  public void proposalReportChartIsBuiltWhereCommaIsTheDecimalSeparator() throws Exception
  {
    java.util.Locale oDefault = java.util.Locale.getDefault();
    // The default locale is switched to one that uses a comma as its decimal separator, and the
    // finally block puts the previous default back so later tests are not affected.
    java.util.Locale.setDefault( java.util.Locale.GERMANY );
    try
    {
      ProposalBean oProposal = new ProposalBean();
      PortfolioGroupingBean oGroup = new PortfolioGroupingBean();
      oGroup.setAssetName( "Equities" );
      PortfolioBean oLine = new PortfolioBean( false, false );
      oLine.setProposalPortfolioPercentage( 25.5 );
      oGroup.addPortfolioData( oLine );
      oProposal.setPortfolioData( new java.util.ArrayList<PortfolioGroupingBean>( java.util.Arrays.asList( oGroup ) ) );
      // as ProposalsControlPanel.setProposalAdhocSections builds the asset group chart
      List<com.javamonkey.charts.DataPoint> oPoints = new com.ralbera.m2crm.reports.newgen.ProposalAdhocDataProvider( oProposal ).getDataCharts( oProposal );
      assertEquals( 1, oPoints.size() );
      // The point's name holds the percentage formatted for the locale, 25,5%, while its numeric
      // value stays 25.5.
      assertEquals( "Equities 25,5%", oPoints.get( 0 ).getName() );
      assertEquals( 25.5, oPoints.get( 0 ).getValue(), 0.001 );
    }
    finally
    {
      java.util.Locale.setDefault( oDefault );
    }
  }

  /** A held line of the given consideration type, as getPortfolio loads one. */
  private static PortfolioBean heldLine( String sM2ID, String sCode, String sConsideration, double dPrice, double dQuantity )
  {
    // Each line is marked as part of the current portfolio, with its market value computed as
    // price × quantity, for example 45 × 100 = 4,500.
    PortfolioBean oLine = new PortfolioBean( false, false );
    oLine.setAssetM2ID( sM2ID );
    oLine.setAssetCode( sCode );
    oLine.setAssetName( sCode );
    oLine.setConsiderationType( sConsideration );
    oLine.setMarketPrice( dPrice );
    oLine.setCurrentQuantity( dQuantity );
    oLine.setMarketValue( dPrice * dQuantity );
    oLine.setCurrentPortfolio( true );
    return oLine;
  }

  /** The Equities group a line is added to, as the proposal groups it. */
  private static com.ralbera.m2web.client.DataBean equities()
  {
    // The group's value "1" and name "Equities" are the key and label under which the added lines
    // are grouped.
    com.ralbera.m2web.client.DataBean oGroup = new com.ralbera.m2web.client.DataBean();
    oGroup.setValue( "1" );
    oGroup.setName( "Equities" );
    return oGroup;
  }

  @Test
  public void removingAnAssetOfTheLastAddedGroupRemovesIt() throws Exception
  {
    // a new proposal, its totals row first, with one line added as the asset search adds it
    ProposalBean oProposal = new ProposalBean();
    // Removal by asset M2 ID must leave no line in the flat list as well as no match for the id.
    oProposal.addAssetToPortfolio( heldLine( "900001", "BHP", "U", 45, 100 ), equities(), false, true );
    oProposal.removeAssetFromPortfolio( "900001" );
    assertEquals( null, oProposal.assetExistsInPortfolio( "900001" ) );
    assertEquals( 0, oProposal.getPortfolioDataFlat().size() );
  }

  @Test
  public void rebalancingToTheModelSellsALineAboveItsTarget() throws Exception
  {
    // BHP and CBA held at 4,500 each against a model of BHP 40% and CBA 60%
    ProposalBean oProposal = new ProposalBean();
    PortfolioBean oBhp = heldLine( "900001", "BHP", "U", 45, 100 );
    oBhp.setModelPortfolioPercentage( 40 );
    PortfolioBean oCba = heldLine( "900002", "CBA", "U", 100, 45 );
    oCba.setModelPortfolioPercentage( 60 );
    // Both lines are worth 4,500, giving a total of 9,000; at 40% the first line's target is
    // 3,600, which is 80 units at 45, so 20 of its 100 units are sold, and the second line's
    // target of 5,400 is 54 units at 100, a buy.
    oProposal.addAssetToPortfolio( oBhp, equities(), false, false );
    oProposal.addAssetToPortfolio( oCba, equities(), false, false );
    // No added or withdrawn amount is given, so the calculation only moves value between the held
    // lines.
    new com.ralbera.proposals.calculation.RebalanceToModelCalculator().runCalculations( oProposal, 0, 0 );
    assertEquals( -20, oBhp.getProposalActionQuantity(), 0.001 );
    assertEquals( PortfolioBean.ACTION_SELL, oBhp.getProposalAction() );
    assertEquals( PortfolioBean.ACTION_BUY, oCba.getProposalAction() );
  }

  @Test
  public void allocatingEquallyAWithdrawalSellsALineOutsideTheModelToNothing() throws Exception
  {
    // BHP at 4,500 and a line outside the model (consideration type N) at 1,000, less 500
    ProposalBean oProposal = new ProposalBean();
    PortfolioBean oOutside = heldLine( "900009", "OLD", "N", 10, 100 );
    oProposal.addAssetToPortfolio( heldLine( "900001", "BHP", "U", 45, 100 ), equities(), false, false );
    oProposal.addAssetToPortfolio( oOutside, equities(), false, false );
    // A withdrawal is passed as a negative amount, here 500 out of 5,500 held.
    new com.ralbera.proposals.calculation.AllocateEquallyCalculator( true ).runCalculations( oProposal, -500, 0 );
    assertEquals( 0, oOutside.getProposalQuantity(), 0.001 );
    assertEquals( 0, oOutside.getProposalAmount(), 0.001 );
    // All 100 held units of the line outside the model are sold, leaving it with zero quantity,
    // amount and percentage.
    assertEquals( -100, oOutside.getProposalActionQuantity(), 0.001 );
    assertEquals( 0, oOutside.getProposalPortfolioPercentage(), 0.001 );
  }

  @Test
  public void aHoldingEnteredWithItsQuantityIsCurrentPortfolio() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    M2ProposalsServiceImpl oService = new M2ProposalsServiceImpl( new ProposalsFacadeImpl() );
    ProposalsSession oSession = session( oDataSource, oService );
    ProposalBean oProposal = new ProposalBean();
    oProposal.setValuationCurrency( "AUD" );
    // 100 BHP as the manual portfolio wizard adds it, and CBA as the asset search step adds it
    oService.addCurrentPortfolioAssetToPortfolio( oSession, oProposal, searchedAsset( "900001", "BHP" ), 100 );
    // A quantity of zero adds the line without marking it as current portfolio, while a quantity
    // of 100 marks it as current.
    oService.addCurrentPortfolioAssetToPortfolio( oSession, oProposal, searchedAsset( "900002", "CBA" ), 0 );
    assertTrue( oProposal.getAssetRow( "900001" ).isCurrentPortfolio() );
    assertFalse( oProposal.getAssetRow( "900002" ).isCurrentPortfolio() );
  }

  /** An ASX share as the asset search returns it. */
  private static com.ralbera.proposals.domain.AssetSearchBean searchedAsset( String sM2ID, String sCode )
  {
    // The exchange code is always ASX.
    com.ralbera.proposals.domain.AssetSearchBean oAsset = new com.ralbera.proposals.domain.AssetSearchBean();
    oAsset.setM2ID( sM2ID );
    oAsset.setCode( sCode );
    oAsset.setName( sCode );
    oAsset.setExchangeCode( "ASX" );
    return oAsset;
  }
}
