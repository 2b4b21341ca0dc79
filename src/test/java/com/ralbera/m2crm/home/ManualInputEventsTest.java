package com.ralbera.m2crm.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.List;

import org.junit.Test;

import com.ralbera.controller.manual_input.ManualInputLogBean;
import com.ralbera.controller.manual_input.ManualInputSourceBean;
import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

/**
 * Data Input, Manual Input: the controller's manual input sources are listed, and an event added
 * to one (Add Event) is in its event log when the source is picked again.
 */
public class ManualInputEventsTest
{
  @Test
  public void addedEventIsInTheSourcesLog() throws Exception
  {
    StandInFixture.signedIn();
    AdvisorServiceRPCClient oClient = WebServiceClientFactory.getAdvisorClient();
    List<ManualInputSourceBean> oSources = oClient.getManualInputSources();
    assertFalse( "a source is listed", oSources.isEmpty() );
    ManualInputSourceBean oSource = oSources.get( 0 );

    // as ManualInputPresenterImpl.notifySaveNewEventLog saves a note
    ManualInputLogBean oLog = new ManualInputLogBean();
    oLog.setEventNote( "Custodian statement checked" );
    oLog.setLogType( AdvisorLiterals.ManualInputLogType.NoteOnly.value() );
    oLog.setCreatedDatetime( "12/12/2026 10:00:00" );
    oClient.saveManualInput( oSource, oLog );

    List<ManualInputLogBean> oLogs = oClient.getManualInputLogs( oSource.getUid() );
    assertEquals( 1, oLogs.size() );
    assertEquals( "Custodian statement checked", oLogs.get( 0 ).getEventNote() );
  }
}
