package com.ralbera.m2crm.compliance;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

/**
 * The Compliance screen opens once the other screens have used the m2web and advisor services:
 * building it calls all three SOAP services (it used to wait for ever for a pooled connection).
 */
public class ComplianceScreenOpensTest
{
  /**
   * The timeout makes a panel build that waits for a connection fail the test instead of hanging
   * the run.
   */
  @Test( timeout = 60000 )
  public void compliancePanelIsBuiltAfterTheOtherServicesWereUsed() throws Exception
  {
    StandInFixture.signedIn();
    // Three rounds of calls leave both services' connections used before the panel makes its own
    // calls.
    for ( int i = 0; i < 3; i++ )
    {
      WebServiceClientFactory.getM2WebClient().getControllerAccounts();
      WebServiceClientFactory.getAdvisorClient().getToDoCount();
      WebServiceClientFactory.getAdvisorClient().getTagCapabilities();
    }
    CompliancePanel oPanel = new CompliancePanel();
    assertNotNull( oPanel.getComponent( 0 ) );
  }
}
