/*
 * Tests the model, current-strategy and funds screens' logic against the signed-in data source
 * that StandInFixture caches for the whole run. Data is looked up by seeded codes such as WTL001,
 * and results are compared with seeded values. Any Swing work runs inside
 * SwingUtilities.invokeAndWait, so dialogs and panels are built on the event thread and read
 * afterwards. Tests that change seeded data put it back in a finally block. The two private
 * helpers walk a component tree depth-first to find controls by type.
 */
package com.ralbera.m2crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.data.AssetSearchMajorGrouping;
import com.ralbera.m2crm.data.AssetSearchMinorGrouping;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.ModelAssignEvent;
import com.ralbera.m2crm.data.Strategy;
import com.ralbera.m2crm.data.StrategyNode;
import com.ralbera.m2crm.data.StrategyVersion;
import com.ralbera.m2crm.data_crm.ClientListImpl;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.data_crm.ReBalanceLineImpl;
import com.ralbera.m2crm.funds.FundLine;
import com.ralbera.m2crm.funds.FundsPanel;
import com.ralbera.m2crm.funds.NewFundCostItemDialog;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.reports.CurrentStrategyReportData;
import com.ralbera.m2crm.strategy.CurrentStrategyTable;
import com.ralbera.m2crm.strategy.ReBalanceTableData;
import com.ralbera.m2crm.strategy.StrategyUtils;
import com.ralbera.m2crm.strategy.old_models.ConfirmModelAssignmentDialog;

/**
 * Proposals, Model (Old) (a support user's strategy tool): a new model saved as the screen saves
 * it is read back with its version and its model node, under the ids the server gave them.
 * Proposals, Current: the seeded client's holdings are measured against the model its model
 * assignment event names. Proposals, Funds: clearing the selection lays out the empty panel.
 */
public class StrategyModelsTest
{
  @Test
  public void savedModelIsReadBack() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    // Empty code, name and description are filled in below; the test relies on the new strategy
    // having at least one version at index 0.
    Strategy oStrategy = oDataSource.createStrategy( "", "", "" );
    StrategyVersion oVersion = (StrategyVersion)oStrategy.getVersions().get( 0 );
    StrategyUtils.createNewEmptyModel( null, oVersion );
    oStrategy.setCode( "BAL50" );
    oStrategy.setName( "Balanced 50/50" );
    oStrategy.setDescription( "Half growth assets" );
    // The version is owned by the signed-in user.
    oVersion.setExecutiveUID( oDataSource.getUser().getUID() );
    oDataSource.saveStrategy( oStrategy, oVersion );
    // Reloaded so getStrategies returns what the server stored, with the ids it assigned, not the
    // local objects.
    oDataSource.reloadStrategies();

    Strategy oFound = null;
    for ( Object oStored : oDataSource.getStrategies() )
      if ( "BAL50".equals( ( (Strategy)oStored ).getCode() ) )
        oFound = (Strategy)oStored;
    assertNotNull( "the saved model is listed", oFound );
    assertEquals( "Balanced 50/50", oFound.getName() );
    StrategyVersion oStoredVersion = (StrategyVersion)oFound.getVersions().get( 0 );
    // Exactly one node: the empty model saved and read back adds no other node.
    assertEquals( 1, oStoredVersion.getNodeList().size() );
    StrategyNode oRoot = (StrategyNode)oStoredVersion.getNodeList().get( 0 );
    assertEquals( "ROOT", oRoot.getItemCode() );
    // The node points at its version by the server-given uid, so the two ids must agree after the
    // round trip.
    assertEquals( oStoredVersion.getUID(), oRoot.getStrategyVersionId() );
  }

  @Test
  public void currentMeasuresTheClientsHoldingsAgainstItsAssignedModel() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = null;
    // The last proxy with client ID WTL001 wins; oClient stays null if none matches, which the
    // next assertion reports.
    for ( Object oProxy : oDataSource.getClientProxies() )
      if ( "WTL001".equals( ( (ClientProxy)oProxy ).getClientID() ) )
        oClient = oDataSource.getClientByUID( ( (ClientProxy)oProxy ).getCRMUID() );
    assertNotNull( "the seeded client is listed", oClient );

    // as CurrentStrategyPanel.refresh measures the chosen client
    HoldingSearchParameters oParameters = new HoldingSearchParameters();
    oParameters.setView( "net" );
    oParameters.setClient( oClient );
    oParameters.setAsAtDate( new Date() );
    // Groupings are picked by list position (index 1 and index 5), so reordering the seeded
    // grouping lists changes what is measured.
    oParameters.setMajorGrouping( (AssetSearchMajorGrouping)oDataSource.getAssetSearchMajorGroupings().get( 1 ) );
    oParameters.setMinorGrouping( (AssetSearchMinorGrouping)oDataSource.getAssetSearchMinorGroupings().get( 5 ) );
    oParameters.setValuationCurrency( oDataSource.getDefaultCurrency() );
    oParameters.setIncludeAssetStrategyData( true );
    oParameters.setIncludeAccruedInterestData( true );
    CurrentStrategyTable oTable = new CurrentStrategyTable();
    CurrentStrategyReportData oData = new CurrentStrategyReportData( oParameters, oDataSource.getHoldings( oParameters ),
        new ReBalanceTableData(), oTable, null );
    // Fills oTable with one ReBalanceLineImpl per model line, with the client's holdings attached.
    oData.generateReportData();
    assertEquals( "Balanced Growth", oData.getModelName() );

    // each holding under its model line: BHP at 40%, CBA at 35%, and CSL in the model's Other
    // (25%), with the holdings' values
    StringBuilder oShown = new StringBuilder();
    for ( Object oItem : oTable.getInstances() )
    {
      ReBalanceLineImpl oLine = (ReBalanceLineImpl)oItem;
      // Each line becomes "name percentage value;" so the whole table, in order, is compared as
      // one string. Here 40 + 35 + 25 = 100 percent, over holdings of 13524.0 + 12321.6 + 11308.0
      // = 37153.6.
      oShown.append( oLine.getAssetGroupName() + " " + oLine.getModelPercentage() + " " + oLine.getActualHoldingValue() + ";" );
    }
    assertEquals( "BHP Group Limited 40.0 13524.0;Commonwealth Bank of Australia 35.0 12321.6;Other 25.0 11308.0;",
        oShown.toString() );
  }

  @Test
  public void currentShowsNoModelWhenTheOnlyAssignmentIsDatedLater() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = null;
    for ( Object oProxy : oDataSource.getClientProxies() )
      if ( "WTL001".equals( ( (ClientProxy)oProxy ).getClientID() ) )
        oClient = oDataSource.getClientByUID( ( (ClientProxy)oProxy ).getCRMUID() );
    ModelAssignEvent oAssignment = null;
    for ( Object oEvent : oClient.getComplianceEvents() )
      if ( oEvent instanceof ModelAssignEvent )
        oAssignment = (ModelAssignEvent)oEvent;
    assertNotNull( "the seeded client's model assignment", oAssignment );
    // The seeded date, kept so the finally block can restore it.
    Date oAssigned = oAssignment.getCreatedDateTime();
    try
    {
      // the client's only assignment made a year from now: no model is current today
      oAssignment.setCreatedDateTime( new Date( System.currentTimeMillis() + 365L * 24 * 60 * 60 * 1000 ) );
      HoldingSearchParameters oParameters = new HoldingSearchParameters();
      oParameters.setView( "net" );
      oParameters.setClient( oClient );
      oParameters.setAsAtDate( new Date() );
      oParameters.setMajorGrouping( (AssetSearchMajorGrouping)oDataSource.getAssetSearchMajorGroupings().get( 1 ) );
      oParameters.setMinorGrouping( (AssetSearchMinorGrouping)oDataSource.getAssetSearchMinorGroupings().get( 5 ) );
      oParameters.setValuationCurrency( oDataSource.getDefaultCurrency() );
      oParameters.setIncludeAssetStrategyData( true );
      oParameters.setIncludeAccruedInterestData( true );
      CurrentStrategyTable oTable = new CurrentStrategyTable();
      new CurrentStrategyReportData( oParameters, oDataSource.getHoldings( oParameters ), new ReBalanceTableData(), oTable,
          null ).generateReportData();
      // An empty table means no model was applied for the as-at date of today.
      assertTrue( "no holdings measured against a model not yet assigned: " + oTable.getInstances(),
          oTable.getInstances().isEmpty() );
    }
    finally
    {
      // Restored even when an assertion fails, so the changed date does not outlive this test.
      oAssignment.setCreatedDateTime( oAssigned );
    }
  }

  @Test
  public void fundsLaysOutTheEmptyPanelWhenTheSelectionIsCleared() throws Exception
  {
    StandInFixture.signedIn();
    final JFrame[] oFrame = new JFrame[1];
    final FundsPanel[] oPanel = new FundsPanel[1];
    // Built, packed and shown on the event thread; pack gives the panel a real size to compare
    // against.
    SwingUtilities.invokeAndWait( () -> {
      oPanel[0] = new FundsPanel();
      oFrame[0] = new JFrame();
      oFrame[0].add( oPanel[0] );
      oFrame[0].pack();
      oFrame[0].setVisible( true );
    } );
    try
    {
      // An empty client list clears the selection.
      SwingUtilities.invokeAndWait( () -> oPanel[0].clientsSelected( new ClientListImpl( "Selected" ) ) );
      // An empty task waits until every event already queued, including the layout triggered by
      // clientsSelected, has run before sizes are read.
      SwingUtilities.invokeAndWait( () -> { } );
      assertTrue( "the empty panel is laid out", oPanel[0].getComponent( 0 ).getHeight() > 0 );
      // The panel's single child fills the panel exactly.
      assertEquals( oPanel[0].getSize(), oPanel[0].getComponent( 0 ).getSize() );
    }
    finally
    {
      // Disposed in finally on the event thread, so no frame is left open when an assertion fails.
      SwingUtilities.invokeAndWait( () -> oFrame[0].dispose() );
    }
  }

  /**
   * Proposals, Funds: a NAV adjustment opened in its dialog, the dialog closed with its close box,
   * is cancelled, so the Funds screen keeps the adjustment.
   */
  @Test
  public void adjustmentDialogClosedWithItsCloseBoxIsCancelled() throws Exception
  {
    StandInFixture.signedIn();
    final NewFundCostItemDialog[] oDialog = new NewFundCostItemDialog[1];
    SwingUtilities.invokeAndWait( () -> {
      oDialog[0] = new NewFundCostItemDialog( null, "Update NAV Adjustment", false );
      oDialog[0].setFundLine( new FundLine( "Audit fee", "-500" ) );
      oDialog[0].setVisible( true );
      // Dispatched synchronously, as clicking the window's close box would be.
      oDialog[0].dispatchEvent( new WindowEvent( oDialog[0], WindowEvent.WINDOW_CLOSING ) );
    } );
    // Read after invokeAndWait returns, so the closing event has already been handled.
    assertEquals( NewFundCostItemDialog.CANCEL, oDialog[0].getCloseCode() );
  }
  /**
   * Proposals, Model (Old): a model assignment confirmed with its Record Advice ticked but the
   * advice dated tomorrow is not taken with a blank advice event; dated today it is taken, with
   * the advice filled in.
   */
  @Test
  public void assignmentWithAdviceDatedTomorrowIsNotTakenWithABlankAdvice() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = null;
    for ( Object oProxy : oDataSource.getClientProxies() )
      if ( "WTL001".equals( ( (ClientProxy)oProxy ).getClientID() ) )
        oClient = oDataSource.getClientByUID( ( (ClientProxy)oProxy ).getCRMUID() );
    ModelAssignEvent oAssignment = null;
    for ( Object oEvent : oClient.getComplianceEvents() )
      if ( oEvent instanceof ModelAssignEvent )
        oAssignment = (ModelAssignEvent)oEvent;
    final ModelAssignEvent oEvent = oAssignment;
    final ConfirmModelAssignmentDialog[] oDialog = new ConfirmModelAssignmentDialog[1];
    // Index 0 holds the result with the advice dated tomorrow, index 1 the result with it dated
    // today.
    final boolean[] oAssigned = new boolean[2];
    SwingUtilities.invokeAndWait( () -> {
      oDialog[0] = new ConfirmModelAssignmentDialog( null, "Assign Model", false, oEvent );
      oDialog[0].setVisible( true );
      Container oPane = oDialog[0].getContentPane();
      // Takes the first check box in depth-first order; per the test's description this ticks
      // Record Advice.
      component( oPane, JCheckBox.class ).doClick();
      JComboBox<?> oExecutives = null;
      // The executive combo is the one whose first item is an Executive; if several match, the
      // last one is used.
      for ( JComboBox<?> oCombo : components( oPane, JComboBox.class ) )
        if ( oCombo.getItemCount() > 0 && oCombo.getItemAt( 0 ) instanceof Executive )
          oExecutives = oCombo;
      // Makes sure the advice has an executive, so an empty executive is not what blocks the first
      // click.
      if ( oExecutives.getSelectedItem() == null )
        oExecutives.setSelectedIndex( 0 );
      DateTextField oDate = component( oPane, DateTextField.class );
      // 24L * 60 * 60 * 1000 = 86,400,000 ms, which is one day from now.
      oDate.setText( M2Formatter.formatDate( new Date( System.currentTimeMillis() + 24L * 60 * 60 * 1000 ) ) );
      AbstractButton oAssign = null;
      for ( AbstractButton oButton : components( oPane, AbstractButton.class ) )
        if ( "Assign Now".equals( oButton.getText() ) )
          oAssign = oButton;
      // First attempt, with tomorrow's date; the dialog is expected not to take the assignment.
      oAssign.doClick();
      oAssigned[0] = oDialog[0].getIsAssignModel();
      // The same dialog, same tick and executive; only the date changes to today before the second
      // click.
      oDate.setText( M2Formatter.formatDate( new Date() ) );
      oAssign.doClick();
      oAssigned[1] = oDialog[0].getIsAssignModel();
      oDialog[0].dispose();
    } );
    assertFalse( "taken with the advice dated tomorrow", oAssigned[0] );
    assertTrue( "taken with the advice dated today", oAssigned[1] );
    // After the second click, the advice event must carry both a date and an executive.
    assertTrue( oDialog[0].getIsCreateAdvice() );
    assertNotNull( oDialog[0].getAdviceGivenEvent().getDate() );
    assertNotNull( oDialog[0].getAdviceGivenEvent().getExecutive() );
  }

  /**
   * First match in depth-first order; List.get(0) throws IndexOutOfBoundsException when nothing
   * matches.
   */
  private static <T> T component( Container oParent, Class<T> oType )
  {
    return components( oParent, oType ).get( 0 );
  }

  /**
   * Depth-first, each component before its children; a matching container is both added and
   * searched, so nested matches follow it.
   */
  private static <T> List<T> components( Container oParent, Class<T> oType )
  {
    List<T> oFound = new ArrayList<T>();
    for ( Component oChild : oParent.getComponents() )
    {
      if ( oType.isInstance( oChild ) )
        oFound.add( oType.cast( oChild ) );
      if ( oChild instanceof Container )
        oFound.addAll( components( (Container)oChild, oType ) );
    }
    return oFound;
  }
}
