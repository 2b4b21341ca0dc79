/*
 * Drives a Payment Request instruction through its milestone and checks the payments, to-dos and
 * pay-to component it involves. The paymentRequest helper creates a client, starts a milestone
 * from the definition named "Payment Request", expects four open tasks and saves an instruction
 * whose amount and pay-to components are stored as XML with the class names of their parsers. Most
 * tests then complete the first three tasks, find the New payment by its milestone UID, and change
 * the payment's status or the fourth task, the Payment Completion, to see what follows. The
 * presenter tests build the amount and pay-to presenters directly, and the event-thread test
 * watches the Instructions screen's labels while a payment check runs.
 */
package com.ralbera.m2crm.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.ralbera.controller.instructions.BsbAccountBeanImpl;
import com.ralbera.controller.instructions.InstructionBean;
import com.ralbera.controller.instructions.InstructionComponentBean;
import com.ralbera.controller.instructions.InstructionDefComponentBean;
import com.ralbera.controller.instructions.PayeeDetailBean;
import com.ralbera.controller.instructions.PaymentBean;
import com.ralbera.controller.instructions.PaymentProcessLegBean;
import com.ralbera.controller.instructions.PaymentRequest;
import com.ralbera.controller.instructions.ToDoBean;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.instructions.InstructionAction;
import com.ralbera.m2crm.instructions.InstructionComponentParam;
import com.ralbera.m2crm.instructions.InstructionsController;
import com.ralbera.m2crm.instructions.InstructionsPanel;
import com.ralbera.m2crm.instructions.events.ClientSelectedEvent;
import com.ralbera.m2crm.instructions.events.ControllerAccountSelectedEvent;
import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals.PaymentMethodType;
import com.ralbera.m2crm.instructions.model.PayToModel;
import com.ralbera.m2crm.instructions.model.impl.PayToModelImpl;
import com.ralbera.m2crm.instructions.model.impl.PaymentAmountModelImpl;
import com.ralbera.m2crm.instructions.parser.PayToXmlParser;
import com.ralbera.m2crm.instructions.parser.PaymentAmountXmlParser;
import com.ralbera.m2crm.instructions.presenter.impl.PayToPresenterImpl;
import com.ralbera.m2crm.instructions.presenter.impl.PaymentCompletionTaskPresenterImpl;
import com.ralbera.m2crm.instructions.presenter.impl.PaymentAmountPresenterImpl;
import com.ralbera.m2crm.instructions.util.InstructionDefComponentBeanXMLParser;
import com.ralbera.m2crm.instructions.view.panels.PayToComponentPanel;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.todo.ToDoPanel;

/**
 * A Payment Request instruction makes its payment when its milestone's tasks are done up to the
 * transfer to the payments queue: the payment is listed New with the instruction's amount,
 * Pending once it is matched, and once Paid by Bank its Payment Completion task is done and the
 * instruction is Completed. Its amount may not be left empty; its pay-to offers the client's
 * registered payees. The Payments button counts the payments still New; the authorisation to-do
 * names the instruction's maker.
 */
public class InstructionPaymentTest
{
  @Test
  public void paymentRequestMakesANewPayment() throws Exception
  {
    // A fresh client per test (PAY001 here), so its milestone and payment are told apart from
    // those of other tests by milestone UID.
    List<MilestoneTaskBean> oTasks = paymentRequest( "PAY001", "Plumber's invoice" );
    AdvisorServiceRPCClient oClient = WebServiceClientFactory.getAdvisorClient();
    MilestoneTaskManager oManager = new MilestoneTaskManager();
    // Read once to learn the milestone UID that the payment carries.
    MilestoneBean oMilestone = oManager.getMilestoneByUid( oTasks.get( 0 ).getMilestoneUid(), true );

    // the instruction, its authorisation and the transfer to the queue done
    for ( int i = 0; i < 3; i++ )
    {
      // Tasks 0 to 2 in order: the instruction, its authorisation and the transfer to the payments
      // queue; completing the third is what creates the payment.
      assertTrue( oManager.completeMilestoneTask( oTasks.get( i ), true, null, false, false ) );
    }
    // Only payments in status New are listed, since the request names that one status.
    List<PaymentBean> oNew = oClient.getPayments( request( AdvisorLiterals.PaymentStatusType.New ) );
    PaymentBean oPayment = null;
    for ( PaymentBean oEach : oNew )
    {
      // Matches on milestone UID; if several matched, the last would be kept.
      if ( oEach.getMilestoneId() == oMilestone.getUid() )
      {
        oPayment = oEach;
      }
    }
    assertNotNull( "the transfer to the queue made a New payment", oPayment );
    // The instruction's amount text "1,250.00" stored as the number 1250.0.
    assertEquals( 1250.0, oPayment.getAmount(), 0.001 );
    assertEquals( "AUD", oPayment.getCcyCode() );
    assertEquals( "Plumber's invoice", oPayment.getInstruction().getSummary() );
    // The payment's process leg writes to the BSB payment file, the same leg the pay-to's rule 701
    // leads to.
    assertEquals( "ANZCA.BSBpaymt", oClient.getPaymentProcessLeg( oPayment.getPaymentProcessLegId() ).getOutputFileName() );

    // matched (Match / Sent to Bank): listed Pending, no longer New
    oPayment.setStatus( AdvisorLiterals.PaymentStatusType.Pending.value() );
    // Saving the status change is what moves the payment between the two lists checked next.
    oClient.savePayment( oPayment );
    // count returns how often the UID appears, so 0 means gone from New and 1 means listed once
    // under Pending.
    assertEquals( 0, count( oClient.getPayments( request( AdvisorLiterals.PaymentStatusType.New ) ), oPayment.getUid() ) );
    assertEquals( 1, count( oClient.getPayments( request( AdvisorLiterals.PaymentStatusType.Pending ) ), oPayment.getUid() ) );

    // Paid by Bank (PaymentsController.manualConfirmPaidByBank): the payment completed completes
    // the Payment Completion task, the milestone and the instruction (listed on the Completed tab)
    oPayment.setStatus( AdvisorLiterals.PaymentStatusType.Completed.value() );
    // Marked as confirmed by hand, the way Paid by Bank confirms it.
    oPayment.setCompletedIndicator( AdvisorLiterals.PaymentCompletionIndicator.ManualConfirmation.value() );
    oClient.savePayment( oPayment );
    // Cleared so the task list read next comes from the service and shows the completion the
    // payment save brought about.
    oManager.invalidateMilestoneTaskCache( oMilestone.getUid() );
    // Index 3 is the fourth task, the Payment Completion.
    MilestoneTaskBean oCompletion = oManager.getMilestoneTasksByMilestone( oMilestone ).get( 3 );
    assertEquals( AdvisorLiterals.MilestoneDefTaskType.PaymentCompletion.value(), oCompletion.getTaskType() );
    assertEquals( AdvisorLiterals.MilestoneTaskStatusType.Completed.value(), oCompletion.getStatus() );
    assertEquals( AdvisorLiterals.MilestoneStatusType.Completed.value(), oManager.getMilestoneByUid( oMilestone.getUid(), true ).getStatus() );
    // Read with the refresh flag set, so the status reflects the completed payment.
    assertEquals( AdvisorLiterals.InstructionStatusType.Completed.value(),
        oClient.getInstructionByUid( oPayment.getInstruction().getUid(), true ).getStatus().intValue() );
  }

  @Test
  public void paymentsButtonCountsThePaymentsStillNew() throws Exception
  {
    List<MilestoneTaskBean> oTasks = paymentRequest( "PAY003", "Gardener's invoice" );
    AdvisorServiceRPCClient oClient = WebServiceClientFactory.getAdvisorClient();
    MilestoneTaskManager oManager = new MilestoneTaskManager();
    // Read before any task is done, because payments of other tests may already be New; the checks
    // below are relative to this count. For example a count of 2 becomes 3 after the transfer and
    // 2 again once the payment is Pending.
    int iBefore = oClient.getToDoCount().getPaymentCount();
    for ( int i = 0; i < 3; i++ )
    {
      assertTrue( oManager.completeMilestoneTask( oTasks.get( i ), true, null, false, false ) );
    }
    // the transfer to the queue made a New payment: the Payments button counts it
    assertEquals( iBefore + 1, oClient.getToDoCount().getPaymentCount() );
    PaymentBean oPayment = null;
    for ( PaymentBean oEach : oClient.getPayments( request( AdvisorLiterals.PaymentStatusType.New ) ) )
    {
      // Keeps the last New payment whose milestone UID is this request's; oPayment stays null if
      // none matches.
      oPayment = oEach.getMilestoneId() == oTasks.get( 0 ).getMilestoneUid() ? oEach : oPayment;
    }
    // exported to the bank (Pending), it is no longer New and no longer counted
    oPayment.setStatus( AdvisorLiterals.PaymentStatusType.Pending.value() );
    // Saving the Pending status is what drops it from the count.
    oClient.savePayment( oPayment );
    assertEquals( iBefore, oClient.getToDoCount().getPaymentCount() );
  }

  @Test
  public void authorisationToDoNamesItsMaker() throws Exception
  {
    List<MilestoneTaskBean> oTasks = paymentRequest( "PAY004", "Painter's invoice" );
    // the instruction task done: its authorisation goes to another authoriser as a to-do
    assertTrue( new MilestoneTaskManager().completeMilestoneTask( oTasks.get( 0 ), true, null, false, false ) );
    ToDoBean oAuthorisation = null;
    for ( ToDoBean oEach : new ToDoPanel().getToDos() )
    {
      // The to-do is matched by the milestone task it was generated from, the authorisation task
      // at index 1.
      oAuthorisation = oEach.getDetail().getGeneratedFromMilestoneTaskId() == oTasks.get( 1 ).getUid() ? oEach : oAuthorisation;
    }
    assertNotNull( "the ToDo screen lists the authorisation", oAuthorisation );
    // its Source column shows the maker, named as the program names a user
    assertEquals( StandInFixture.signedIn().getUser().getName(), oAuthorisation.getDetail().getCreatedByUserName() );
  }

  @Test
  public void emptyAmountIsRefused() throws Exception
  {
    // Called for the signed-in session it sets up; the returned data source is not needed.
    StandInFixture.signedIn();
    // the amount field cleared: PaymentAmountComponentPanel.setAmount hands the model ""
    PaymentAmountPresenterImpl oPresenter = new PaymentAmountPresenterImpl();
    // A fresh model, so the empty amount set next is its only value.
    oPresenter.setModel( new PaymentAmountModelImpl() );
    oPresenter.getModel().setPaymentAmount( "" );
    StringBuilder oMessage = new StringBuilder();
    // An empty amount fails validation and the reason is appended to oMessage, which must then
    // hold exactly this sentence.
    assertFalse( oPresenter.isValid( oMessage, false ) );
    assertEquals( "Please specify payment amount.", oMessage.toString() );
  }

  @Test
  @SuppressWarnings( "unchecked" )
  public void registeredPayeeIsChosenInThePayTo() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    AdvisorServiceRPCClient oClient = WebServiceClientFactory.getAdvisorClient();
    Client oSaved = oDataSource.createClient();
    oSaved.setClientID( "PAY002" );
    oSaved.setName( "Registered Payee Trust" );
    oSaved.setExecutive( (Executive)oDataSource.getExecutiveList().get( 0 ) );
    // Saved without a milestone; this test only needs the client as the payee's owner.
    oDataSource.saveClient( oSaved, false, false );
    ClientProxy oOwner = null;
    for ( ClientProxy oProxy : (List<ClientProxy>)oDataSource.reloadClientProxies() )
    {
      // Keeps the last proxy with client ID PAY002, whose CRM UID becomes the payee's owner.
      oOwner = "PAY002".equals( oProxy.getClientID() ) ? oProxy : oOwner;
    }
    // the payee saved on Client -> Payments (PayeeDetailsMaintenancePanel's Save)
    PayeeDetailBean oPayee = new PayeeDetailBean();
    oPayee.setOwnerUid( Long.parseLong( oOwner.getCRMUID() ) );
    // Usage type RegisteredPayee is what the pay-to's registered BSB tab lists.
    oPayee.setUsageType( AdvisorLiterals.PayeeUsageType.RegisteredPayee.value() );
    BsbAccountBeanImpl oAccount = new BsbAccountBeanImpl();
    oAccount.setBsb( "063000" );
    oAccount.setAccountNumber( "12345678" );
    oPayee.setBankAccountBean( oAccount );
    oPayee.setPayeeName( "Landlord Pty Ltd" );
    oPayee.setReference( "Rent" );
    // A third-party payee, given by the RegisteredPayeeType code.
    oPayee.setPayeeTypeIndicator( AdvisorLiterals.RegisteredPayeeType.ThirdParty.code() );
    oClient.savePayeeDetails( oPayee );

    // the Payment Request's pay-to, as InstructionsController.getInstructionComponent makes it
    // from the definition's component params
    MilestoneTaskManager oManager = new MilestoneTaskManager();
    // Stays 0 if no definition is named "Payment Request"; otherwise it is the instruction
    // definition of the definition's first task.
    long lDefinition = 0;
    for ( MilestoneDefBean oEach : oManager.getMilestoneDefinitions( AdvisorLiterals.MilestoneType.Instruction ) )
    {
      if ( "Payment Request".equals( oEach.getName() ) )
      {
        lDefinition = oManager.getMilestoneTaskDefinitions( oEach.getUid() ).get( 0 ).getInstructionDefinitionId();
      }
    }
    List<InstructionComponentParam> oParams = new ArrayList<InstructionComponentParam>();
    for ( InstructionDefComponentBean oComponent : oClient.getInstructionDefinitionByUid( lDefinition ).getComponents() )
    {
      // Each component's XML yields its config params; components with none return null and are
      // skipped.
      List<InstructionComponentParam> oEach = new InstructionDefComponentBeanXMLParser( oComponent.getXmlData() ).getComponentConfigParams();
      if ( oEach != null )
      {
        oParams.addAll( oEach );
      }
    }
    InstructionsController oController = new InstructionsController();
    PayToPresenterImpl oPayTo = new PayToPresenterImpl();
    // View, then model, then init: init receives the controller and the params after both are in
    // place.
    oPayTo.setView( oPayTo.createNewView() );
    oPayTo.setModel( oPayTo.createNewModel() );
    oPayTo.init( oController, 0, 0, oParams );
    PayToComponentPanel oPanel = (PayToComponentPanel)oPayTo.getPanel();
    // The params of the definition are what make the Registered BSB tab visible.
    assertTrue( "the Registered BSB tab shows", oPanel.isTabVisible( PaymentMethodType.AUBSBREG ) );

    // the payment amount's controller account and the client picked: the client's one payee fills the tab
    oController.notifyInstructionEvent( new ControllerAccountSelectedEvent( 501 ), null );
    oController.notifyInstructionEvent( new ClientSelectedEvent( oOwner, true ), null );
    oPanel.setActiveTabType( PaymentMethodType.AUBSBREG );
    // isValid must pass with the registered payee chosen; the message builder is not checked.
    assertTrue( oPayTo.isValid( new StringBuilder(), false ) );
    // The presenter's XML is parsed back into a model, so the checks below read what would be
    // stored with the instruction.
    PayToModel oModel = (PayToModel)new PayToXmlParser( oPayTo.getXML() ).getModel();
    assertEquals( PaymentMethodType.AUBSBREG, oModel.getPaymentMethodType() );
    assertEquals( "063000", oModel.getBankACModel().getBankAccountBSB() );
    assertEquals( "12345678", oModel.getBankACModel().getBankAccountNumber() );
    // The payee's reference becomes the recipient note.
    assertEquals( "Rent", oModel.getBankACModel().getRecipientNote() );
    // the rule it names pays into the bank's BSB payment file
    int iLegs = 0;
    for ( PaymentProcessLegBean oLeg : oClient.getPaymentProcessLegs() )
    {
      // Legs are matched by the rule UID the chosen payee's tab carries.
      if ( oLeg.getPaymentProcessRuleId() == oModel.getBankACModel().getPaymentProcessRuleUid() )
      {
        assertEquals( "ANZCA.BSBpaymt", oLeg.getOutputFileName() );
        iLegs++;
      }
    }
    // Exactly one leg follows that rule, and it writes to the BSB payment file.
    assertEquals( 1, iLegs );
  }

  @Test
  public void bsbAndRegisteredBsbTabsNameTheirOwnRules() throws Exception
  {
    StandInFixture.signedIn();
    // a pay-to whose tabs come from the controller account's rules (AU-BSB 701, AU-BSB-REG 702)
    InstructionsController oController = new InstructionsController();
    PayToPresenterImpl oPayTo = new PayToPresenterImpl();
    oPayTo.setView( oPayTo.createNewView() );
    oPayTo.setModel( oPayTo.createNewModel() );
    // An empty param list: here the tabs come only from the controller account's rules.
    oPayTo.init( oController, 0, 0, new ArrayList<InstructionComponentParam>() );
    oController.notifyInstructionEvent( new ControllerAccountSelectedEvent( 501 ), null );
    PayToComponentPanel oPanel = (PayToComponentPanel)oPayTo.getPanel();
    oPanel.setActiveTabType( PaymentMethodType.AUBSB );
    // The XML is rebuilt after each tab switch, so each check reads the rule of the tab that is
    // active at that moment.
    assertEquals( 701, ((PayToModel)new PayToXmlParser( oPayTo.getXML() ).getModel()).getBankACModel().getPaymentProcessRuleUid() );
    oPanel.setActiveTabType( PaymentMethodType.AUBSBREG );
    assertEquals( 702, ((PayToModel)new PayToXmlParser( oPayTo.getXML() ).getModel()).getBankACModel().getPaymentProcessRuleUid() );
  }

  /** A Payment Request for a new client, submitted as InstructionsController submits it: its milestone's four tasks, all open. */
  @SuppressWarnings( "unchecked" )
  private static List<MilestoneTaskBean> paymentRequest( String sClientId, String sSummary ) throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    AdvisorServiceRPCClient oClient = WebServiceClientFactory.getAdvisorClient();
    Client oSaved = oDataSource.createClient();
    oSaved.setClientID( sClientId );
    oSaved.setName( sClientId + " Payment Trust" );
    oSaved.setExecutive( (Executive)oDataSource.getExecutiveList().get( 0 ) );
    oDataSource.saveClient( oSaved, false, false );
    ClientProxy oOwner = null;
    for ( ClientProxy oProxy : (List<ClientProxy>)oDataSource.reloadClientProxies() )
    {
      // Keeps the last proxy whose client ID equals sClientId; it supplies the CRM UID the
      // milestone and instruction are owned by.
      oOwner = sClientId.equals( oProxy.getClientID() ) ? oProxy : oOwner;
    }
    MilestoneTaskManager oManager = new MilestoneTaskManager();
    MilestoneDefBean oDefinition = null;
    for ( MilestoneDefBean oEach : oManager.getMilestoneDefinitions( AdvisorLiterals.MilestoneType.Instruction ) )
    {
      if ( "Payment Request".equals( oEach.getName() ) )
      {
        // The last definition named "Payment Request" wins; none fails the assertion below.
        oDefinition = oEach;
      }
    }
    assertNotNull( "Payment Request is offered", oDefinition );
    MilestoneBean oMilestone = oManager.createNewClientMilestone( oOwner, oDefinition );
    List<MilestoneTaskBean> oTasks = oManager.getMilestoneTasksByMilestone( oMilestone );
    // Four tasks: instruction, authorisation, transfer to the queue and Payment Completion, in the
    // order the tests complete them.
    assertEquals( 4, oTasks.size() );

    // the components as the instruction's presenters write them on submit
    PaymentAmountModelImpl oAmount = new PaymentAmountModelImpl();
    oAmount.setControllerAccount( "501" );
    oAmount.setPaymentCurrency( "AUD" );
    // The amount is given as formatted text with a thousands separator, as the amount field holds
    // it.
    oAmount.setPaymentAmount( "1,250.00" );
    oAmount.setOwnerAccountM2Id( "7701" );
    oAmount.setAccountExtReference( "062000-11112222" );
    PayToModelImpl oPayTo = new PayToModelImpl();
    oPayTo.setPaymentMethodType( PaymentMethodType.AUBSB );
    // Rule 701 is the AUBSB rule, the same one the controller account's BSB tab names.
    oPayTo.setPaymentProcessRuleUid( PaymentMethodType.AUBSB, 701 );
    oPayTo.getBankACModel().setRecipientName( "City Plumbing" );
    oPayTo.getBankACModel().setBankAccountBSB( "083004" );
    oPayTo.getBankACModel().setBankAccountNumber( "55566677" );
    InstructionBean oInstruction = new InstructionBean();
    oInstruction.setCompanyId( oDataSource.getUser().getCompany().getUIDAsLong() );
    oInstruction.setOwnerCrmId( Long.parseLong( oOwner.getCRMUID() ) );
    // The instruction definition comes from the first task, tying the instruction to the
    // milestone's definition.
    oInstruction.setInstructionDefinitionId( oTasks.get( 0 ).getInstructionDefinitionId() );
    oInstruction.setSummary( sSummary );
    // Saved In Progress and linked to the milestone, so completing the milestone's tasks acts on
    // this instruction.
    oInstruction.setStatus( (short)AdvisorLiterals.InstructionStatusType.InProgress.value() );
    oInstruction.setMilestoneId( oMilestone.getUid() );
    oInstruction.setComponents( new InstructionComponentBean[] { component( PaymentAmountXmlParser.class, oAmount.getXML() ),
        component( PayToXmlParser.class, oPayTo.getXML() ) } );
    oClient.saveInstruction( oInstruction );
    return oTasks;
  }

  private static InstructionComponentBean component( Class<?> oParser, String sXml )
  {
    InstructionComponentBean oComponent = new InstructionComponentBean();
    // The parser's canonical class name is stored with the XML, so a reader can tell which parser
    // turns the XML back into a model.
    oComponent.setXmlParserClassName( oParser.getCanonicalName() );
    oComponent.setXmlData( sXml );
    return oComponent;
  }

  private static PaymentRequest request( AdvisorLiterals.PaymentStatusType oStatus )
  {
    PaymentRequest oRequest = new PaymentRequest();
    // One status per request, so the list holds payments of that status only.
    oRequest.setStatuses( new int[] { oStatus.value() } );
    return oRequest;
  }

  private static int count( List<PaymentBean> oPayments, long lUid )
  {
    int iCount = 0;
    for ( PaymentBean oEach : oPayments )
    {
      // Adds 1 for each payment whose UID equals lUid; returns 0 when it is absent and 1 when
      // listed once.
      iCount += oEach.getUid() == lUid ? 1 : 0;
    }
    return iCount;
  }

  @Test
  public void nokPaymentCompletionAbortsOnlyItsOwnTask() throws Exception
  {
    List<MilestoneTaskBean> oTasks = paymentRequest( "PAY005", "Electrician's invoice" );
    MilestoneTaskManager oManager = new MilestoneTaskManager();
    for ( int i = 0; i < 3; i++ )
    {
      assertTrue( oManager.completeMilestoneTask( oTasks.get( i ), true, null, false, false ) );
    }
    // the bank rejects the payment: its Payment Completion task (OK/NOK/Abort) is done NOK
    MilestoneBean oMilestone = oManager.getMilestoneByUid( oTasks.get( 0 ).getMilestoneUid(), true );
    // Cleared so task 3 is read as it stands after the first three completions.
    oManager.invalidateMilestoneTaskCache( oMilestone.getUid() );
    MilestoneTaskBean oCompletion = oManager.getMilestoneTasksByMilestone( oMilestone ).get( 3 );
    // NOK is set as the task's manual result before aborting at that task.
    oCompletion.setManualResult( AdvisorLiterals.MilestoneManualTaskResultValueType.NOK.value() );
    assertTrue( oManager.abortMilestoneAtTask( oCompletion ) );
    oManager.invalidateMilestoneTaskCache( oMilestone.getUid() );
    // Cleared and read again so the notes written by the abort are seen.
    List<MilestoneTaskBean> oAfter = oManager.getMilestoneTasksByMilestone( oMilestone );
    assertEquals( "Task aborted", oAfter.get( 3 ).getManualTaskNotes() );
    // the tasks done before it keep their own results
    for ( int i = 0; i < 3; i++ )
    {
      // Only the aborted task carries the "Task aborted" note; the three completed tasks must not.
      assertFalse( "task " + i + " kept its result", "Task aborted".equals( oAfter.get( i ).getManualTaskNotes() ) );
    }
  }

  @Test
  public void paymentCheckShowsItsAnswerOnTheEventThread() throws Exception
  {
    List<MilestoneTaskBean> oTasks = paymentRequest( "PAY006", "Roofer's invoice" );
    AdvisorServiceRPCClient oClient = WebServiceClientFactory.getAdvisorClient();
    MilestoneTaskManager oManager = new MilestoneTaskManager();
    for ( int i = 0; i < 3; i++ )
    {
      assertTrue( oManager.completeMilestoneTask( oTasks.get( i ), true, null, false, false ) );
    }
    // the payment sent to the bank (Pending), not yet paid
    PaymentBean oPayment = null;
    for ( PaymentBean oEach : oClient.getPayments( request( AdvisorLiterals.PaymentStatusType.New ) ) )
    {
      oPayment = oEach.getMilestoneId() == oTasks.get( 0 ).getMilestoneUid() ? oEach : oPayment;
    }
    oPayment.setStatus( AdvisorLiterals.PaymentStatusType.Pending.value() );
    // Pending, so the payment is sent but not paid, and the check should answer Not paid.
    oClient.savePayment( oPayment );
    MilestoneDefBean oDefinition = null;
    for ( MilestoneDefBean oEach : oManager.getMilestoneDefinitions( AdvisorLiterals.MilestoneType.Instruction ) )
    {
      // The last definition named "Payment Request" is kept for building the tasks panel.
      oDefinition = "Payment Request".equals( oEach.getName() ) ? oEach : oDefinition;
    }
    // Cleared so the task panel built next reads the tasks after the three completions.
    oManager.invalidateMilestoneTaskCache( oTasks.get( 0 ).getMilestoneUid() );
    final InstructionBean oInstruction = oClient.getInstructionByUid( oPayment.getInstruction().getUid(), true );
    // Final copies, so the anonymous Runnable may read them.
    final MilestoneDefBean oShown = oDefinition;

    // the Instructions screen shows the instruction with its tasks; every label change is watched
    final List<String> oOffEventThread = new ArrayList<String>();
    // A one-element array carries the presenter out of the Runnable, since locals it captures must
    // be final.
    final PaymentCompletionTaskPresenterImpl[] oCompletion = new PaymentCompletionTaskPresenterImpl[1];
    // Builds the screen and presses CHECK on the event thread and waits for that to return; the
    // answer itself may arrive later.
    SwingUtilities.invokeAndWait( new Runnable()
    {
      public void run()
      {
        // The Instructions panel is created when either the controller instance or its panel is
        // missing.
        if ( InstructionsController.instance() == null || InstructionsController.instance().getInstructionsPanel() == null )
        {
          new InstructionsPanel();
        }
        InstructionsController oController = InstructionsController.instance();
        oController.createMilestoneTasksPanel( oShown, oInstruction, true );
        // Index 3 is the Payment Completion task, whose presenter handles the check.
        oCompletion[0] = (PaymentCompletionTaskPresenterImpl)oController.getMilestoneTaskPresenters().get( 3 );
        for ( JLabel oLabel : labels( oController.getInstructionsPanel().getInstructionDetailsPanel(), new ArrayList<JLabel>() ) )
        {
          oLabel.addPropertyChangeListener( new PropertyChangeListener()
          {
            public void propertyChange( PropertyChangeEvent oEvent )
            {
              // Only changes fired on another thread are recorded, with the property name and its
              // new value.
              if ( !SwingUtilities.isEventDispatchThread() )
              {
                oOffEventThread.add( oEvent.getPropertyName() + " " + oEvent.getNewValue() );
              }
            }
          } );
        }
        // CHECK pressed on the Payment Completion task
        oCompletion[0].handlePaymentCompletionTask( InstructionAction.CHECK );
      }
    } );
    JLabel oAnswer = null;
    // Polls up to 100 times at 200 ms, about 20 seconds, stopping once the Not paid label appears.
    for ( int i = 0; i < 100 && oAnswer == null; i++ )
    {
      Thread.sleep( 200 );
      // the user presses OK on the message of the check ("No payments were confirmed as completed.")
      SwingUtilities.invokeAndWait( new Runnable()
      {
        public void run()
        {
          // Each showing dialog is disposed on the event thread, as pressing OK would, so the
          // check can go on to update its task body.
          for ( java.awt.Window oWindow : java.awt.Window.getWindows() )
          {
            if ( oWindow instanceof JDialog && oWindow.isShowing() )
            {
              oWindow.dispose();
            }
          }
        }
      } );
      for ( JLabel oLabel : labels( oCompletion[0].getView().getTaskBodyPanel(), new ArrayList<JLabel>() ) )
      {
        // Keeps the last label whose text is exactly "Not paid".
        oAnswer = "Not paid".equals( oLabel.getText() ) ? oLabel : oAnswer;
      }
    }
    assertNotNull( "the check answers Not paid", oAnswer );
    // Waits half a second more so any late label change off the event thread is recorded before
    // the list is checked.
    Thread.sleep( 500 );
    assertEquals( "labels changed off the event thread", new ArrayList<String>(), oOffEventThread );
  }

  private static List<JLabel> labels( java.awt.Container oParent, List<JLabel> oFound )
  {
    // Depth-first over the children; every Container is descended into, JLabels included, since
    // JLabel is itself a Container, and each JLabel found is appended to oFound, which is
    // returned.
    for ( java.awt.Component oEach : oParent.getComponents() )
    {
      if ( oEach instanceof JLabel )
      {
        oFound.add( (JLabel)oEach );
      }
      if ( oEach instanceof java.awt.Container )
      {
        labels( (java.awt.Container)oEach, oFound );
      }
    }
    return oFound;
  }
}
