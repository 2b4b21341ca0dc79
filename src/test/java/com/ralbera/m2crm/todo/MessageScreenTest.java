package com.ralbera.m2crm.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.ralbera.controller.instructions.InstructionBean;
import com.ralbera.controller.instructions.InstructionComponentBean;
import com.ralbera.controller.instructions.JobQueueBean;
import com.ralbera.controller.instructions.ToDoBean;
import com.ralbera.controller.instructions.ToDoQueueBean;
import com.ralbera.controller.intercompany.InstructionEnrichmentDataBean;
import com.ralbera.controller.intercompany.MilestoneInstructionTransferInitiateBean;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.instructions.InstructionsController;
import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals;
import com.ralbera.m2crm.instructions.model.impl.SendToQueueModelImpl;
import com.ralbera.m2crm.instructions.model.impl.TextBoxModelImpl;
import com.ralbera.m2crm.instructions.presenter.impl.SendToQueuePresenterImpl;
import com.ralbera.m2crm.instructions.presenter.impl.TextBoxPresenterImpl;
import com.ralbera.m2crm.m2wservice.CentralServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2web.client.instructions.InstructionPermissionM2Bean;

/**
 * The Message button: the message definition it looks for is held, and a message sent to a user
 * arrives in that user's To Do list, also while the company has no job queue (the stand-in's seed
 * has none); its Send To list then offers the users only, and a job queue once it is made. The
 * recipient opens the message from the To Do list and actions it.
 */
public class MessageScreenTest
{
  @Test
  public void messageSentToAUserArrivesInTheirToDos() throws Exception
  {
    User oUser = StandInFixture.signedIn().getUser();
    assertNotNull( "the message definition", messageDefinition() );
    // its send step reads "Transfer Instruction" with no destination (InstructionsController.addTransferInstructionTask)
    assertTrue( messageDefinition().getShortName().startsWith( "Inter Company Message" ) );

    // as MilestoneTaskManager.transferInstructionExternal sends it to a user of the company
    InstructionPermissionM2Bean oPermission = new InstructionPermissionM2Bean();
    oPermission.setOwnerCompanyM2Id( oUser.getCompany().getM2Id() );
    // For a PersonalQueue transfer, the job queue id holds the receiving user's id.
    oPermission.setTransferJobQueueId( oUser.getUIDAsLong() );
    oPermission.setTransferToDoQueueType( AdvisorLiterals.ToDoQueueType.PersonalQueue.value() );
    // the session's controller, as createLocalTransferInstructionPermission reads it
    oPermission.setOwnerControllerM2Id( Long.parseLong( WebServiceClientFactory.getM2WebClient().getController().getUid() ) );
    MilestoneInstructionTransferInitiateBean oSend = new MilestoneInstructionTransferInitiateBean();
    oSend.setInstructionPermission( oPermission );
    // The "notes" value is the text the loops below match against the to-do's reason.
    oSend.setExtraData( new InstructionEnrichmentDataBean[] { new InstructionEnrichmentDataBean( "notes", "Please call Mrs Brown back" ) } );
    oSend.setOriginalUserId( oUser.getUIDAsLong() );
    oSend.setOriginalUserName( oUser.getName() );
    WebServiceClientFactory.getAdvisorClient().sendInterCompanyMessageLocal( oSend );

    boolean bArrived = false;
    for ( ToDoBean oToDo : new ToDoPanel().getToDos() )
    {
      // The to-do must be the user's own; a group to-do with the same text does not count. Each
      // test sends a different text, so a message another test left in the store cannot match.
      bArrived |= "Please call Mrs Brown back".equals( oToDo.getReason() ) && oToDo.isOwnToDo();
    }
    assertTrue( "the message is on the user's To Do list", bArrived );
  }

  @Test( timeout = 60000 )
  public void messageSubmittedToAUserBeforeAnyJobQueueArrives() throws Exception
  {
    User oUser = StandInFixture.signedIn().getUser();
    MilestoneBean oMilestone = submit( "The courier for Wattle is at the desk", oUser.getUIDAsLong(), AdvisorLiterals.ToDoQueueType.PersonalQueue );

    // Reads the milestone back by uid to check its status after the send, not the bean submit
    // returned.
    assertEquals( "sent", AdvisorLiterals.MilestoneStatusType.Transferred.value(), new MilestoneTaskManager().getMilestoneByUid( oMilestone.getUid(), true ).getStatus() );
    assertTrue( "the message is on the user's To Do list", toDo( "The courier for Wattle is at the desk" ).isOwnToDo() );
  }

  @Test( timeout = 60000 )
  public void messageOpenedFromTheToDoListIsActioned() throws Exception
  {
    User oUser = StandInFixture.signedIn().getUser();
    MilestoneBean oMilestone = submit( "Mrs Wattle asked for a call back", oUser.getUIDAsLong(), AdvisorLiterals.ToDoQueueType.PersonalQueue );

    // Ok to "process this instruction now ?" (AlertsController.todoExpansion), then the instruction screen
    InstructionBean oInstruction = (InstructionBean)WebServiceClientFactory.getAdvisorClient().todoExpansion( toDo( "Mrs Wattle asked for a call back" ).getUid() );
    assertNull( "expanding consumes the to-do", toDo( "Mrs Wattle asked for a call back" ) );
    MilestoneTaskManager oManager = new MilestoneTaskManager();
    MilestoneBean oOpened = oManager.getMilestoneByUid( oInstruction.getMilestoneId(), true );
    assertEquals( oMilestone.getUid(), oOpened.getUid() );
    assertEquals( "open for the recipient's task", AdvisorLiterals.MilestoneStatusType.Open.value(), oOpened.getStatus() );
    // Index 2 is the recipient's action: submit completes tasks 0 (the instruction) and 1 (the
    // send) and leaves this one open.
    MilestoneTaskBean oAction = oManager.getMilestoneTasksByMilestone( oOpened ).get( 2 );
    // its OK / Not OK (InstructionsController.addManualTask), as the sender also sees it
    assertNotNull( AdvisorComponentLiterals.MilestoneManualTaskResultType.getByIntValue( oManager.getMilestoneTaskDefinition( oAction.getMilestoneTaskDefId() ).getManualProcessType() ) );
    // OK (ManualTaskPresenterImpl.handleManualTask)
    oAction.setManualResult( AdvisorLiterals.MilestoneManualTaskResultValueType.OK.value() );
    assertTrue( oManager.completeMilestoneTask( oAction, true, null, false, false ) );
  }

  @Test( timeout = 60000 )
  public void sendToOffersTheUsersThenANewJobQueueOnce() throws Exception
  {
    String sToken = StandInFixture.signedIn().getM2Token();
    List<ToDoQueueBean> oQueues = new InstructionsController().getToDoQueues( 803 );
    // Expects the store to have no job queue yet; a queue saved earlier would add the Local Queues
    // group here.
    assertEquals( 1, oQueues.size() );
    assertEquals( "Local Persons", oQueues.get( 0 ).getName() );

    // System Admin → Settings → Job Queue "+" (SettingsPanel.addJobQueue)
    JobQueueBean oQueue = new JobQueueBean();
    oQueue.setSearchName( "Back Office" );
    WebServiceClientFactory.getAdvisorClient().saveJobQueue( oQueue );
    oQueues = new InstructionsController().getToDoQueues( 803 );
    assertEquals( "Local Queues", oQueues.get( 1 ).getName() );
    // Exactly one child, the queue just saved, so the new queue is offered once.
    assertEquals( 1, oQueues.get( 1 ).getChildren().length );
    // a session signed in now asks central afresh (WebServiceClientFactory.setConnectionDetails);
    // a queue its permissions named would be listed a second time
    for ( InstructionPermissionM2Bean oPermission : new CentralServiceRPCClient( WebServiceClientFactory.getM2WebClient().getCentralServiceRPCURL(),
        sToken, sToken ).getInstructionPermissions( 803 ) )
    {
      assertNotEquals( AdvisorLiterals.ToDoQueueType.JobQueue.value(), oPermission.getTransferToDoQueueType() );
    }

    // A job queue is addressed by the uid saveJobQueue gave the queue, with the JobQueue type; a
    // user is addressed by the user's uid with PersonalQueue.
    submit( "New client pack to be scanned", oQueue.getUid(), AdvisorLiterals.ToDoQueueType.JobQueue );
    assertNotNull( "the message is in the group's To Do list", toDo( "New client pack to be scanned" ) );
  }

  /**
   * A message with the text to the user or job queue, as the Message dialog's Submit sends it:
   * the instruction with its text and Send To saved and linked to its task, then that task and
   * the send completed.
   */
  private static MilestoneBean submit( String sText, long lTo, AdvisorLiterals.ToDoQueueType oType ) throws Exception
  {
    User oUser = StandInFixture.signedIn().getUser();
    MilestoneTaskManager oManager = new MilestoneTaskManager();
    MilestoneBean oMilestone = oManager.createNewWorkflowMilestone( messageDefinition() );
    List<MilestoneTaskBean> oTasks = oManager.getMilestoneTasksByMilestone( oMilestone );

    // the text and the Send To as the message's presenters write them on Submit
    TextBoxPresenterImpl oText = new TextBoxPresenterImpl();
    oText.setModel( new TextBoxModelImpl() );
    oText.getModel().setText( sText );
    SendToQueuePresenterImpl oSendTo = new SendToQueuePresenterImpl();
    oSendTo.setModel( new SendToQueueModelImpl() );
    // The presenter models hold strings, so the uid and the type value are written as text.
    oSendTo.getModel().setToDoId( "" + lTo );
    oSendTo.getModel().setToDoType( "" + oType.value() );
    oSendTo.getModel().setTransferCompanyM2ID( "" + oUser.getCompany().getM2Id() );
    InstructionBean oInstruction = new InstructionBean();
    // Task 0 must be the instruction task; its definition id is the one the instruction carries.
    oInstruction.setInstructionDefinitionId( oTasks.get( 0 ).getInstructionDefinitionId() );
    // The status value is cast to short, so it has to fit in a short.
    oInstruction.setStatus( (short)AdvisorLiterals.InstructionStatusType.InProgress.value() );
    oInstruction.setMilestoneId( oMilestone.getUid() );
    oInstruction.setComponents( new InstructionComponentBean[] { component( oText.getXMLParserClassName(), oText.getXML() ),
        component( oSendTo.getXMLParserClassName(), oSendTo.getXML() ) } );
    // Submit links the instruction task to the saved instruction, completes it, then the Send
    oTasks.get( 0 ).setInstructionId( WebServiceClientFactory.getAdvisorClient().saveInstruction( oInstruction ).getUid() );
    for ( int i = 0; i < 2; i++ )
    {
      // Tasks 0 and 1 are completed in order; if either is refused, the helper fails the calling
      // test.
      assertTrue( oManager.completeMilestoneTask( oTasks.get( i ), true, null, false, true ) );
    }
    return oMilestone;
  }

  /** The open to-do with the text in the To Do list (the user's and the group's), or null. */
  private static ToDoBean toDo( String sText )
  {
    // Reads the list afresh on each call and returns the first to-do whose reason matches.
    for ( ToDoBean oToDo : new ToDoPanel().getToDos() )
    {
      if ( sText.equals( oToDo.getReason() ) )
      {
        return oToDo;
      }
    }
    return null;
  }

  /** as AlertsController.displayNewMessage finds it */
  private static MilestoneDefBean messageDefinition()
  {
    for ( MilestoneDefBean oDefinition : new MilestoneTaskManager().getMilestoneDefinitions( AdvisorLiterals.MilestoneType.Instruction ) )
    {
      if ( oDefinition.getName().startsWith( "Inter" ) )
        return oDefinition;
    }
    return null;
  }

  private static InstructionComponentBean component( String sParser, String sXml )
  {
    InstructionComponentBean oComponent = new InstructionComponentBean();
    oComponent.setXmlParserClassName( sParser );
    oComponent.setXmlData( sXml );
    return oComponent;
  }
}
