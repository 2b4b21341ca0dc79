package com.ralbera.m2crm.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Date;

import org.junit.Test;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.instructions.ToDoBean;
import com.ralbera.controller.instructions.ToDoDetailBean;
import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.ToDoCount;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;

/**
 * The ToDo screen: a to-do the user adds for themself is saved and listed on the Open tab as
 * their own ("Mine"), and one due today adds to the urgent count shown on the ToDo button until it
 * is completed; another user's to-do is not counted.
 */
public class ToDoScreenTest
{
  @Test
  public void addedToDoIsListedAsTheUsersOwn() throws Exception
  {
    ToDoBean oToDo = newToDo( "Call about the review", new Date() );
    WebServiceClientFactory.getAdvisorClient().saveToDo( oToDo );
    assertTrue( "the server gave the to-do an id", oToDo.getUid() > 0 );

    // the list the screen's Open tab asks for
    ToDoBean oListed = null;
    for ( ToDoBean oBean : new ToDoPanel().getToDos() )
    {
      if ( oBean.getUid() == oToDo.getUid() )
        oListed = oBean;
    }
    assertNotNull( "the to-do is on the Open tab", oListed );
    assertEquals( "Call about the review", oListed.getReason() );
    assertTrue( "it shows under Mine", oListed.isOwnToDo() );
  }

  @Test
  public void toDoDueTodayIsCountedAsUrgentOnTheToDoButton() throws Exception
  {
    StandInFixture.signedIn();
    ToDoCount oBefore = WebServiceClientFactory.getAdvisorClient().getToDoCount();
    WebServiceClientFactory.getAdvisorClient().saveToDo( newToDo( "Sign the renewal", new Date() ) );
    ToDoCount oAfter = WebServiceClientFactory.getAdvisorClient().getToDoCount();
    assertEquals( oBefore.getUrgentCount() + 1, oAfter.getUrgentCount() );
    assertEquals( oBefore.getSoonCount(), oAfter.getSoonCount() );
  }

  @Test
  public void actionedToDoLeavesTheToDoButtonCount() throws Exception
  {
    ToDoBean oToDo = newToDo( "Post the statements", new Date() );
    AdvisorServiceRPCClient oClient = WebServiceClientFactory.getAdvisorClient();
    oClient.saveToDo( oToDo );
    int iOpen = oClient.getToDoCount().getUrgentCount();
    // Save & Complete (AlertsController.actionToDo) saves it Complete
    oToDo.getDetail().setStatus( AdvisorLiterals.ToDoStatus.Complete.value() );
    oClient.saveToDo( oToDo );
    assertEquals( iOpen - 1, oClient.getToDoCount().getUrgentCount() );
  }

  @Test
  public void anotherUsersToDoIsNotCountedOnTheToDoButton() throws Exception
  {
    ToDoBean oToDo = newToDo( "Check the authority", new Date() );
    AdvisorServiceRPCClient oClient = WebServiceClientFactory.getAdvisorClient();
    // Who To Do: the company's other adviser (seeded user 1002)
    oToDo.getDetail().setWhoToDoUserId( 1002L );
    int iBefore = oClient.getToDoCount().getUrgentCount();
    oClient.saveToDo( oToDo );
    assertEquals( iBefore, oClient.getToDoCount().getUrgentCount() );
  }

  @Test
  public void saveAndCompleteKeepsTheWhenDateChosen() throws Exception
  {
    ToDoBean oToDo = newToDo( "Ring the accountant", new Date() );
    // Action pane of the to-do dialog: "When" shows today, the user picks three days back
    ToDoActionPanel oPanel = new ToDoActionPanel();
    oPanel.setToDo( oToDo );
    Date oWhen = DateUtils.rollDateBack( new Date(), 3 );
    Field oField = ToDoActionPanel.class.getDeclaredField( "edDate" );
    oField.setAccessible( true );
    ( (DateTextField)oField.get( oPanel ) ).setText( M2Formatter.formatDate( oWhen ) );
    // Save & Complete (AlertsController.actionToDo) takes the pane's values before saving
    oPanel.updateToDo( oToDo );
    assertEquals( DateUtils.formatDate( oWhen ), oToDo.getNextDueDate() );
  }

  /** A one-off to-do for the signed-in user, as the New To Do dialog fills it in (ToDoMaintenanceViewImpl.updateTodo). */
  private static ToDoBean newToDo( String sReason, Date oDue ) throws Exception
  {
    User oUser = StandInFixture.signedIn().getUser();
    ToDoBean oToDo = new ToDoBean();
    oToDo.setActionType( AdvisorLiterals.ToDoActionType.AdminTask.value() );
    oToDo.setReason( sReason );
    oToDo.setNotes( "" );
    oToDo.setOwnerId( 0L );
    oToDo.setNextDueDate( DateUtils.formatDate( oDue ) );
    oToDo.setNextDueTime( "" );
    ToDoDetailBean oDetail = new ToDoDetailBean();
    oToDo.setDetail( oDetail );
    oDetail.setCompanyId( oUser.getCompany().getUIDAsLong() );
    oDetail.setCreatedByUser( oUser.getUIDAsLong() );
    oDetail.setCreatedByUserName( oUser.getName() );
    oDetail.setCreatedDatetime( DateUtils.formatDateTime( new Date() ) );
    oDetail.setStatus( AdvisorLiterals.ToDoStatus.Open.value() );
    oDetail.setOriginalDate( DateUtils.formatDate( new Date() ) );
    oDetail.setToDoType( AdvisorLiterals.ToDoType.OneOff.value() );
    oDetail.setWhoToDoUserId( oUser.getUIDAsLong() );
    oDetail.setVersion( 1 );
    return oToDo;
  }
}
