package com.ralbera.m2crm.home.homedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.ralbera.controller.compliance.RecordOfAdviceSummaryBean;
import com.ralbera.controller.compliance.SummaryAlertBean;
import com.ralbera.controller.instructions.ToDoBean;
import com.ralbera.controller.instructions.ToDoDetailBean;
import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data.AdviceGivenEvent;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;

/**
 * The home dashboard's feeds: a to-do due today is an urgent alert in the user's own alerts, and
 * advice recorded today is the latest record of advice, counted under today.
 */
public class HomeFeedsTest
{
  @Test
  public void dueToDoIsAnUrgentAlertAndTodaysAdviceIsARecordOfAdvice() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    User oUser = oDataSource.getUser();
    AdvisorServiceRPCClient oAdvisor = WebServiceClientFactory.getAdvisorClient();

    // a to-do for the user due today, as the New To Do dialog saves it
    ToDoBean oToDo = new ToDoBean();
    oToDo.setActionType( AdvisorLiterals.ToDoActionType.Letter.value() );
    oToDo.setReason( "Send the renewal letter" );
    oToDo.setNextDueDate( DateUtils.formatDate( new Date() ) );
    ToDoDetailBean oDetail = new ToDoDetailBean();
    oToDo.setDetail( oDetail );
    oDetail.setStatus( AdvisorLiterals.ToDoStatus.Open.value() );
    oDetail.setWhoToDoUserId( oUser.getUIDAsLong() );
    oAdvisor.saveToDo( oToDo );
    boolean bAlert = false;
    for ( SummaryAlertBean oSummary : oAdvisor.getAlertSummaries( 1, 2 ) )
    {
      bAlert |= oSummary.getType() == 13 && oSummary.getMilestoneId() == AdvisorLiterals.ToDoActionType.Letter.value();
    }
    assertTrue( "an urgent To Do alert", bAlert );

    // advice recorded today, as Add Advice Given saves it
    Client oClient = oDataSource.createClient();
    oClient.setClientID( "HOME01" );
    oClient.setName( "Home Client" );
    oClient.setReportName( "Home Client" );
    oClient.setSurname( "Home" );
    oClient.setExecutive( (Executive)oDataSource.getExecutiveList().get( 0 ) );
    oDataSource.saveClient( oClient, false, false );
    AdviceGivenEvent oEvent = oDataSource.createAdviceGivenEvent();
    oEvent.setDate( new Date() );
    oEvent.setCreatedDateTime( new Date() );
    oEvent.setExecutive( oClient.getExecutive() );
    oEvent.setSOAAction( oDataSource.getRefItem( "SOASTATUS", "SOARQD" ) );
    oEvent.setSOAStatus( oDataSource.getRefItem( "SOASTATUS", "SOARQD" ) );
    oEvent.setAdviceMethod( oDataSource.getSystemSettings( oDataSource.getRefItem( "SETTYPE", "ADVMETHOD" ) ).get( 0 ) );
    oEvent.setAdviceType( oDataSource.getSystemSettings( oDataSource.getRefItem( "SETTYPE", "ADVACTION" ) ).get( 0 ) );
    oClient.saveComplianceEvent( oEvent, true );

    // the home screen asks for the day after the latest record, then the records before it
    String sDate = oAdvisor.getLatestRoADate( 2 );
    assertEquals( DateUtils.formatDate( new Date( System.currentTimeMillis() + 86400000L ) ), sDate );
    RecordOfAdviceSummaryBean oLatest = oAdvisor.getRecordOfAdviceSummaries( sDate, 2 ).get( 0 );
    assertEquals( DateUtils.formatDate( new Date() ), oLatest.getDate() );
    assertTrue( oLatest.getCount() >= 1 );
  }

  @Test
  public void heldScrollLabelScrollsOnTheEventThread() throws Exception
  {
    final JLabel oDown = new JLabel( "v" );
    // steps scrolled, steps scrolled off the event thread
    final int[] oSteps = new int[2];
    new ScrollingDetailPanel( new JLabel( "^" ), oDown )
    {
      public void scrollDown( int iAmount )
      {
        oSteps[0]++;
        oSteps[1] += SwingUtilities.isEventDispatchThread() ? 0 : 1;
      }
    };
    // button one held on the scroll-down label, then released
    SwingUtilities.invokeAndWait( () -> oDown.dispatchEvent( new MouseEvent( oDown, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1 ) ) );
    Thread.sleep( 200 );
    SwingUtilities.invokeAndWait( () -> oDown.dispatchEvent( new MouseEvent( oDown, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1 ) ) );
    Thread.sleep( 100 );
    SwingUtilities.invokeAndWait( () -> { } );
    assertTrue( oSteps[0] > 0 );
    assertEquals( 0, oSteps[1] );
  }
}
