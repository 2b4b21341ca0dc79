package com.ralbera.m2crm.todo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.ralbera.controller.instructions.ToDoBean;
import com.ralbera.controller.intercompany.InstructionEnrichmentDataBean;
import com.ralbera.controller.intercompany.MilestoneInstructionTransferInitiateBean;
import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2web.client.instructions.InstructionPermissionM2Bean;

/**
 * The Message button: the message definition it looks for is held, and a message sent to a user
 * arrives in that user's To Do list.
 */
public class MessageScreenTest
{
  @Test
  public void messageSentToAUserArrivesInTheirToDos() throws Exception
  {
    User oUser = StandInFixture.signedIn().getUser();
    // as AlertsController.displayNewMessage finds it
    MilestoneDefBean oMessage = null;
    for ( MilestoneDefBean oDefinition : new MilestoneTaskManager().getMilestoneDefinitions( AdvisorLiterals.MilestoneType.Instruction ) )
    {
      if ( oDefinition.getName().startsWith( "Inter" ) )
        oMessage = oDefinition;
    }
    assertNotNull( "the message definition", oMessage );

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
}
