/*
 * Tests check that the Instructions screen's requests reach the server and come back the way the
 * screen lists them, and they also check some single components. Server tests sign in, take the
 * AdvisorServiceRPCClient, save an InstructionBean and find it again with listed, which sends a
 * group access and a set of statuses and picks the returned bean by uid. savedClient saves a
 * client and reads it back through the reloaded proxy list for tests that need an owner. Other
 * tests build the scheduled, client search, progress log and Pay To components directly, doing
 * their Swing work on the event thread.
 */
package com.ralbera.m2crm.instructions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.ralbera.controller.instructions.InstructionBean;
import com.ralbera.controller.instructions.InstructionRequestBean;
import com.ralbera.controller.intercompany.InstructionEnrichmentDataBean;
import com.ralbera.controller.intercompany.MilestoneInstructionTransferInitiateBean;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals.PaymentMethodType;
import com.ralbera.m2crm.instructions.model.ClientSearchModel;
import com.ralbera.m2crm.instructions.model.impl.ClientSearchModelImpl;
import com.ralbera.m2crm.instructions.model.impl.PayToModelImpl;
import com.ralbera.m2crm.instructions.parser.ClientSearchXmlParser;
import com.ralbera.m2crm.instructions.presenter.impl.PayToPresenterImpl;
import com.ralbera.m2crm.instructions.view.impl.PayToViewImpl;
import com.ralbera.m2crm.instructions.view.impl.ScheduledComponentViewImpl;
import com.ralbera.m2crm.instructions.view.panels.PayToComponentPanel;
import com.ralbera.m2crm.instructions.view.panels.ScheduledComponentPanel;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2web.client.instructions.InstructionPermissionM2Bean;

/**
 * The Instructions screen against the stand-in: a new instruction of the Add New Instruction list
 * submitted with the milestone it starts and listed on the Open tab; a scheduled instruction saved
 * and listed on the Schedules tab, not the Open one; Mine lists the user's own instructions and
 * those sent to them, All also another user's.
 */
public class InstructionsScreenTest
{
  @Test
  public void scheduledInstructionIsSavedAndListed() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    User oUser = oDataSource.getUser();
    AdvisorServiceRPCClient oClient = WebServiceClientFactory.getAdvisorClient();

    // as InstructionsController's submit fills a planned (recurring) instruction
    InstructionBean oInstruction = new InstructionBean();
    oInstruction.setCompanyId( oUser.getCompany().getUIDAsLong() );
    oInstruction.setCreatedByUserId( oUser.getUIDAsLong() );
    oInstruction.setSummary( "Monthly pension payment" );
    // A Recurring status is what puts the instruction among the Schedules statuses checked below
    // and keeps it out of the Open statuses.
    oInstruction.setStatus( (short)AdvisorLiterals.InstructionStatusType.Recurring.value() );
    oInstruction.setPlannedInstruction( true );
    oInstruction.setPlannedFrequency( 1 );
    oInstruction.setPlannedStartDate( "01/01/2027" );
    oInstruction.setPlannedEndDate( "" );
    oInstruction.setNumberOfPlannedInstructions( 12 );
    InstructionBean oSaved = oClient.saveInstruction( oInstruction );
    assertNotNull( oSaved );
    // The saved copy carries the server's uid, and listed matches on it, so this must be set
    // before any listing is checked.
    assertTrue( "the server gives the instruction its uid", oSaved.getUid() > 0 );

    // as InstructionsController.loadInstructionsTable asks for the Schedules tab, the user's own
    InstructionBean oFound = listed( oClient, oUser, oSaved.getUid(), AdvisorLiterals.GroupAccessType.Mine, AdvisorLiterals.InstructionStatusType.Recurring,
        AdvisorLiterals.InstructionStatusType.RecurringStopped, AdvisorLiterals.InstructionStatusType.RecurringRequiresAuthorisation,
        AdvisorLiterals.InstructionStatusType.RecurringCancelled );
    // The summary and the planned count of 12 both come back unchanged from the server's list.
    assertNotNull( "the saved instruction is listed on the Schedules tab", oFound );
    assertEquals( "Monthly pension payment", oFound.getSummary() );
    assertEquals( 12, oFound.getNumberOfPlannedInstructions() );
    // and not on the Open tab
    assertNull( listed( oClient, oUser, oSaved.getUid(), AdvisorLiterals.GroupAccessType.Mine, AdvisorLiterals.InstructionStatusType.InProgress,
        AdvisorLiterals.InstructionStatusType.RequiresAuthorisation ) );
    // The planned flag also survives the listing, not only the fields the table shows.
    assertTrue( oFound.isPlannedInstruction() );
  }

  @Test
  public void lastDayOfQuarterScheduleEndsOnTheMonthsLastDay() throws Exception
  {
    StandInFixture.signedIn();
    // the Scheduled component's panel, as its view builds it; 3 quarters from 31/12/2027 end in
    // September 2028, whose last day is a Saturday
    ScheduledComponentViewImpl oView = new ScheduledComponentViewImpl();
    // init builds the panel, so it runs before getPanel is cast to ScheduledComponentPanel.
    oView.init();
    Date oLast = ( (ScheduledComponentPanel)oView.getPanel() ).calculateLastDate( M2Formatter.parseDateString( "31/12/2027" ), 3,
        AdvisorLiterals.RecurringEventFrequency.LastDayOfQuarter );
    // The expected last date is the month's final calendar day itself, not moved to a working day,
    // even though it falls on a weekend.
    assertEquals( "30/09/2028", M2Formatter.formatDate( oLast ) );
  }

  @Test
  public void newInstructionStartsItsMilestoneAndIsListedOpen() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    User oUser = oDataSource.getUser();
    AdvisorServiceRPCClient oClient = WebServiceClientFactory.getAdvisorClient();
    // The instruction needs a saved owner with a CRM uid, and savedClient returns one.
    Client oOwner = savedClient( oDataSource, "INS001", "Instruction Test Trust" );

    // the Add New Instruction list (InstructionsController.initNewInstructionCombo)
    MilestoneTaskManager oManager = new MilestoneTaskManager();
    MilestoneDefBean oDefinition = null;
    // The last definition named Client Request wins; if none has that name, oDefinition stays null
    // and the assertion below fails.
    for ( MilestoneDefBean oEach : oManager.getMilestoneDefinitions( AdvisorLiterals.MilestoneType.Instruction ) )
    {
      if ( "Client Request".equals( oEach.getName() ) )
      {
        oDefinition = oEach;
      }
    }
    assertNotNull( "Client Request is offered", oDefinition );

    // as generateInstructionAndNewMilestone submits it: a new milestone for the client, the
    // instruction linked to it
    MilestoneBean oMilestone = oManager.createNewClientMilestone( oDataSource.getClientProxyByCRMUID( oOwner.getUID() ), oDefinition );
    assertNotNull( "the server started the milestone", oMilestone );
    // The new milestone points back to the definition it was started from.
    assertEquals( oDefinition.getUid(), oMilestone.getMilestoneDefUid() );
    // The definition gives exactly one task, and it is of Instruction type; its instruction
    // definition id is then used for the instruction.
    List<MilestoneTaskBean> oTasks = oManager.getMilestoneTasksByMilestone( oMilestone );
    assertEquals( 1, oTasks.size() );
    assertEquals( AdvisorLiterals.MilestoneDefTaskType.Instruction.value(), oTasks.get( 0 ).getTaskType() );

    InstructionBean oInstruction = new InstructionBean();
    oInstruction.setCompanyId( oUser.getCompany().getUIDAsLong() );
    oInstruction.setCreatedByUserId( oUser.getUIDAsLong() );
    oInstruction.setOwnerCrmId( oOwner.getUIDAsLong() );
    oInstruction.setInstructionDefinitionId( oTasks.get( 0 ).getInstructionDefinitionId() );
    oInstruction.setSummary( "Annual statement" );
    oInstruction.setStatus( (short)AdvisorLiterals.InstructionStatusType.InProgress.value() );
    // Linking the milestone uid here is what the listed instruction's milestone id is checked
    // against at the end.
    oInstruction.setMilestoneId( oMilestone.getUid() );
    InstructionBean oSaved = oClient.saveInstruction( oInstruction );

    // The Open tab's statuses are InProgress and RequiresAuthorisation, the same pair the
    // scheduled test uses to show absence.
    InstructionBean oFound = listed( oClient, oUser, oSaved.getUid(), AdvisorLiterals.GroupAccessType.Mine,
        AdvisorLiterals.InstructionStatusType.InProgress, AdvisorLiterals.InstructionStatusType.RequiresAuthorisation );
    assertNotNull( "the new instruction is listed on the Open tab", oFound );
    assertEquals( oMilestone.getUid(), oFound.getMilestoneId() );
  }

  @Test
  public void anotherUsersInstructionIsListedUnderAllNotMineUntilSentToTheUser() throws Exception
  {
    User oUser = StandInFixture.signedIn().getUser();
    AdvisorServiceRPCClient oClient = WebServiceClientFactory.getAdvisorClient();
    // made by Mary Brown (seeded user 1002) in the same company
    InstructionBean oInstruction = new InstructionBean();
    oInstruction.setCompanyId( oUser.getCompany().getUIDAsLong() );
    // The creator is a different user id from the signed-in one, in the same company, so Mine
    // leaves it out while All includes it.
    oInstruction.setCreatedByUserId( 1002 );
    oInstruction.setSummary( "Change of address" );
    oInstruction.setStatus( (short)AdvisorLiterals.InstructionStatusType.InProgress.value() );
    long lUid = oClient.saveInstruction( oInstruction ).getUid();

    // InstructionsPanel's Mine / All, as InstructionsController.buildInstructionRequest sends them
    assertNull( listed( oClient, oUser, lUid, AdvisorLiterals.GroupAccessType.Mine, AdvisorLiterals.InstructionStatusType.InProgress ) );
    // All widens the search to the company's instructions, so another user's instruction is found
    // here.
    assertNotNull( listed( oClient, oUser, lUid, AdvisorLiterals.GroupAccessType.All, AdvisorLiterals.InstructionStatusType.InProgress ) );

    // she sends it to this user as a message; opening its to-do shows it on the Open tab under Mine
    // (AlertsController.todoExpansion → InstructionsController.selectNewInstruction)
    oInstruction.setUid( lUid );
    // The transfer target is the signed-in user, through that user's personal to-do queue, with
    // the owner company given by its M2 id.
    InstructionPermissionM2Bean oPermission = new InstructionPermissionM2Bean();
    oPermission.setOwnerCompanyM2Id( oUser.getCompany().getM2Id() );
    oPermission.setTransferJobQueueId( oUser.getUIDAsLong() );
    oPermission.setTransferToDoQueueType( AdvisorLiterals.ToDoQueueType.PersonalQueue.value() );
    MilestoneInstructionTransferInitiateBean oSend = new MilestoneInstructionTransferInitiateBean();
    // The bean now carries the saved uid, so the message refers to the stored instruction rather
    // than a new one.
    oSend.setInstruction( oInstruction );
    oSend.setInstructionPermission( oPermission );
    oSend.setExtraData( new InstructionEnrichmentDataBean[] { new InstructionEnrichmentDataBean( "notes", "Please check the new address" ) } );
    oClient.sendInterCompanyMessageLocal( oSend );
    // After the send, the same Mine request that missed the instruction before now finds it.
    assertNotNull( listed( oClient, oUser, lUid, AdvisorLiterals.GroupAccessType.Mine, AdvisorLiterals.InstructionStatusType.InProgress ) );
  }

  @Test
  public void clientNameIsKeptInTheClientSearchComponent() throws Exception
  {
    // the client search component as its view fills it, stored and read back as the table reads it
    ClientSearchModelImpl oModel = new ClientSearchModelImpl();
    oModel.setClientSearchName( "SMITH J" );
    oModel.setClientName( "John Smith" );
    // The model is written out with getXML and rebuilt by the parser, so both names must survive
    // the XML round trip.
    ClientSearchModel oRead = (ClientSearchModel)new ClientSearchXmlParser( oModel.getXML() ).getModel();
    assertEquals( "SMITH J", oRead.getClientSearchName() );
    assertEquals( "John Smith", oRead.getClientName() );
  }

  @Test
  public void changeLogScrollsToItsNewLastRow() throws Exception
  {
    final ProgressLogPanel oPanel = new ProgressLogPanel();
    final JFrame oFrame = new JFrame();
    // With thirty rows in a 250-pixel-high frame, the test relies on the table being taller than
    // its view, so the assertion checks scrolling rather than a table that already fits.
    SwingUtilities.invokeAndWait( () -> { oFrame.add( oPanel ); oFrame.setSize( 600, 250 ); oFrame.setVisible( true ); } );
    try
    {
      // as InstructionsController fills the change log and then calls refreshProgressTablePanel
      SwingUtilities.invokeAndWait( () -> {
        // Rows are added and the scroll is asked for in the same event-thread task, in the order
        // the controller uses.
        for ( int i = 1; i <= 30; i++ )
        {
          ProgressLogTableModelBean oRow = new ProgressLogTableModelBean();
          oRow.setLogItem( "Log entry " + i );
          oPanel.getProgressLogTableModel().addInstance( oRow );
        }
        oPanel.scrollToProgressLogEnd();
      } );
      // The empty task waits for any scroll work that scrollToProgressLogEnd queued to run first.
      SwingUtilities.invokeAndWait( () -> { } );
      // the last row is in view
      Rectangle oShown = oPanel.getTaProgressLog().getVisibleRect();
      // The visible rectangle's bottom edge equals the table's height only when the last row is in
      // view.
      assertEquals( oPanel.getTaProgressLog().getHeight(), oShown.y + oShown.height );
    }
    finally
    {
      oFrame.dispose();
    }
  }

  /**
   * A payment's Pay To on its Client - Platform tab (a payMeth of AU-BSB-PLAT) with no payee
   * picked is not valid.
   */
  @Test
  public void platformPaymentWithNoPayeeIsNotValid() throws Exception
  {
    StandInFixture.signedIn();
    final PayToPresenterImpl oPresenter = new PayToPresenterImpl();
    final boolean[] oValid = new boolean[1];
    final StringBuilder oMessage = new StringBuilder();
    // The presenter and view are linked both ways before the tabs are shown, and validation runs
    // in the same event-thread task.
    SwingUtilities.invokeAndWait( () -> {
      oPresenter.setModel( new PayToModelImpl() );
      PayToViewImpl oView = new PayToViewImpl();
      oPresenter.setView( oView );
      oView.setPresenter( oPresenter );
      ( (PayToComponentPanel)oView.getPanel() ).showTabs( Collections.singletonList( PaymentMethodType.AUBSBPLAT ) );
      oValid[0] = oPresenter.isValid( oMessage, false );
    } );
    assertFalse( oValid[0] );
    // isValid writes its reason into the builder, and the exact text is checked.
    assertEquals( "Please select recipient platform", oMessage.toString() );
  }

  /**
   * Turns the status enums into their int values, asks for the instructions visible under the
   * given group access, and returns the one with uid lUid, or null so callers can assert its
   * absence.
   */
  private static InstructionBean listed( AdvisorServiceRPCClient oClient, User oUser, long lUid,
      AdvisorLiterals.GroupAccessType oGroupAccess, AdvisorLiterals.InstructionStatusType... oStatuses )
  {
    InstructionRequestBean oRequest = new InstructionRequestBean();
    oRequest.setGroupAccess( oGroupAccess.value() );
    oRequest.setCompanyId( oUser.getCompany().getUIDAsLong() );
    int[] oValues = new int[oStatuses.length];
    for ( int i = 0; i < oStatuses.length; i++ )
    {
      oValues[i] = oStatuses[i].value();
    }
    oRequest.setInstructionStatuses( oValues );
    for ( InstructionBean oEach : oClient.getInstructionBeans( oRequest ) )
    {
      if ( oEach.getUid() == lUid )
      {
        return oEach;
      }
    }
    return null;
  }

  /**
   * Saves a client whose name, report name and surname are all sName, then returns the full Client
   * through its reloaded proxy; an AssertionError naming the client id is thrown if the proxy list
   * lacks it.
   */
  private static Client savedClient( M2DataSourceImpl oDataSource, String sClientID, String sName ) throws Exception
  {
    Client oClient = oDataSource.createClient();
    oClient.setClientID( sClientID );
    oClient.setName( sName );
    oClient.setReportName( sName );
    oClient.setSurname( sName );
    oClient.setExecutive( (Executive)oDataSource.getExecutiveList().get( 0 ) );
    oDataSource.saveClient( oClient, false, false );
    for ( ClientProxy oProxy : (List<ClientProxy>)oDataSource.reloadClientProxies() )
    {
      if ( sClientID.equals( oProxy.getClientID() ) )
      {
        return oDataSource.getClientByUID( oProxy.getCRMUID() );
      }
    }
    throw new AssertionError( sClientID + " not in the client list" );
  }
}
