package com.ralbera.m2crm.instructions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.ralbera.controller.instructions.InstructionBean;
import com.ralbera.controller.instructions.InstructionRequestBean;
import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

/**
 * The Instructions screen against the stand-in: a scheduled instruction saved as the screen's
 * submit saves it, then listed by the request the Schedules tab sends.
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
    oInstruction.setStatus( (short)AdvisorLiterals.InstructionStatusType.Recurring.value() );
    oInstruction.setPlannedInstruction( true );
    oInstruction.setPlannedFrequency( 1 );
    oInstruction.setPlannedStartDate( "01/01/2027" );
    oInstruction.setPlannedEndDate( "" );
    oInstruction.setNumberOfPlannedInstructions( 12 );
    InstructionBean oSaved = oClient.saveInstruction( oInstruction );
    assertNotNull( oSaved );
    assertTrue( "the server gives the instruction its uid", oSaved.getUid() > 0 );

    // as InstructionsController.loadInstructionsTable asks for the Schedules tab, the user's own
    InstructionBean oFound = listed( oClient, oUser, oSaved.getUid(), AdvisorLiterals.InstructionStatusType.Recurring,
        AdvisorLiterals.InstructionStatusType.RecurringStopped, AdvisorLiterals.InstructionStatusType.RecurringRequiresAuthorisation,
        AdvisorLiterals.InstructionStatusType.RecurringCancelled );
    assertNotNull( "the saved instruction is listed on the Schedules tab", oFound );
    assertEquals( "Monthly pension payment", oFound.getSummary() );
    assertEquals( 12, oFound.getNumberOfPlannedInstructions() );
    // and not on the Open tab
    assertNull( listed( oClient, oUser, oSaved.getUid(), AdvisorLiterals.InstructionStatusType.InProgress,
        AdvisorLiterals.InstructionStatusType.RequiresAuthorisation ) );
    assertTrue( oFound.isPlannedInstruction() );
  }

  private static InstructionBean listed( AdvisorServiceRPCClient oClient, User oUser, long lUid,
      AdvisorLiterals.InstructionStatusType... oStatuses )
  {
    InstructionRequestBean oRequest = new InstructionRequestBean();
    oRequest.setGroupAccess( AdvisorLiterals.GroupAccessType.Mine.value() );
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
}
