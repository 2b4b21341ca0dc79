package com.ralbera.m2crm.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.ralbera.controller.instructions.InstructionBean;
import com.ralbera.controller.instructions.InstructionComponentBean;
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
import com.ralbera.m2crm.instructions.model.impl.SendToQueueModelImpl;
import com.ralbera.m2crm.instructions.model.impl.TextBoxModelImpl;
import com.ralbera.m2crm.instructions.presenter.impl.SendToQueuePresenterImpl;
import com.ralbera.m2crm.instructions.presenter.impl.TextBoxPresenterImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2web.client.instructions.InstructionPermissionM2Bean;

/**
 * The Message button: the message definition it looks for is held, and a message sent to a user
 * arrives in that user's To Do list, also while the company has no job queue (the stand-in's seed
 * has none); its Send To list then offers the users only.
 */
public class MessageScreenTest
{
  @Test
  public void messageSentToAUserArrivesInTheirToDos() throws Exception
  {
    User oUser = StandInFixture.signedIn().getUser();
    assertNotNull( "the message definition", messageDefinition() );

    // as MilestoneTaskManager.transferInstructionExternal sends it to a user of the company
    InstructionPermissionM2Bean oPermission = new InstructionPermissionM2Bean();
    oPermission.setOwnerCompanyM2Id( oUser.getCompany().getM2Id() );
    oPermission.setTransferJobQueueId( oUser.getUIDAsLong() );
    oPermission.setTransferToDoQueueType( AdvisorLiterals.ToDoQueueType.PersonalQueue.value() );
    // the session's controller, as createLocalTransferInstructionPermission reads it
    oPermission.setOwnerControllerM2Id( Long.parseLong( WebServiceClientFactory.getM2WebClient().getController().getUid() ) );
    MilestoneInstructionTransferInitiateBean oSend = new MilestoneInstructionTransferInitiateBean();
    oSend.setInstructionPermission( oPermission );
    oSend.setExtraData( new InstructionEnrichmentDataBean[] { new InstructionEnrichmentDataBean( "notes", "Please call Mrs Brown back" ) } );
    oSend.setOriginalUserId( oUser.getUIDAsLong() );
    oSend.setOriginalUserName( oUser.getName() );
    WebServiceClientFactory.getAdvisorClient().sendInterCompanyMessageLocal( oSend );

    boolean bArrived = false;
    for ( ToDoBean oToDo : new ToDoPanel().getToDos() )
    {
      bArrived |= "Please call Mrs Brown back".equals( oToDo.getReason() ) && oToDo.isOwnToDo();
    }
    assertTrue( "the message is on the user's To Do list", bArrived );
  }

  @Test( timeout = 60000 )
  public void messageSubmittedToAUserBeforeAnyJobQueueArrives() throws Exception
  {
    User oUser = StandInFixture.signedIn().getUser();
    MilestoneTaskManager oManager = new MilestoneTaskManager();
    MilestoneBean oMilestone = oManager.createNewWorkflowMilestone( messageDefinition() );
    List<MilestoneTaskBean> oTasks = oManager.getMilestoneTasksByMilestone( oMilestone );

    // the text and the Send To (the user) as the message's presenters write them on Submit
    TextBoxPresenterImpl oText = new TextBoxPresenterImpl();
    oText.setModel( new TextBoxModelImpl() );
    oText.getModel().setText( "The courier for Wattle is at the desk" );
    SendToQueuePresenterImpl oSendTo = new SendToQueuePresenterImpl();
    oSendTo.setModel( new SendToQueueModelImpl() );
    oSendTo.getModel().setToDoId( "" + oUser.getUIDAsLong() );
    oSendTo.getModel().setToDoType( "" + AdvisorLiterals.ToDoQueueType.PersonalQueue.value() );
    oSendTo.getModel().setTransferCompanyM2ID( "" + oUser.getCompany().getM2Id() );
    InstructionBean oInstruction = new InstructionBean();
    oInstruction.setInstructionDefinitionId( oTasks.get( 0 ).getInstructionDefinitionId() );
    oInstruction.setStatus( (short)AdvisorLiterals.InstructionStatusType.InProgress.value() );
    oInstruction.setMilestoneId( oMilestone.getUid() );
    oInstruction.setComponents( new InstructionComponentBean[] { component( oText.getXMLParserClassName(), oText.getXML() ),
        component( oSendTo.getXMLParserClassName(), oSendTo.getXML() ) } );
    // Submit links the instruction task to the saved instruction, completes it, then the Send
    oTasks.get( 0 ).setInstructionId( WebServiceClientFactory.getAdvisorClient().saveInstruction( oInstruction ).getUid() );
    for ( int i = 0; i < 2; i++ )
    {
      assertTrue( oManager.completeMilestoneTask( oTasks.get( i ), true, null, false, true ) );
    }

    assertEquals( "sent", AdvisorLiterals.MilestoneStatusType.Transferred.value(), oManager.getMilestoneByUid( oMilestone.getUid(), true ).getStatus() );
    boolean bArrived = false;
    for ( ToDoBean oToDo : new ToDoPanel().getToDos() )
    {
      bArrived |= "The courier for Wattle is at the desk".equals( oToDo.getReason() ) && oToDo.isOwnToDo();
    }
    assertTrue( "the message is on the user's To Do list", bArrived );
  }

  @Test
  public void sendToWithoutAJobQueueOffersTheUsersOnly() throws Exception
  {
    StandInFixture.signedIn();
    List<ToDoQueueBean> oQueues = new InstructionsController().getToDoQueues( 803 );
    assertEquals( 1, oQueues.size() );
    assertEquals( "Local Persons", oQueues.get( 0 ).getName() );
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
