package com.ralbera.m2crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.ralbera.dialogs.CentralServiceBean;
import com.ralbera.dialogs.M2Login;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;

/**
 * The support user's sign-in, step by step as LoginGUI drives it, against the stand-in's central
 * service named by the DEV / DEV_REGIONAL settings: central service, controller, company, then
 * the company credentials; a wrong password is refused by the central service as such.
 */
public class SupportSignInTest
{
  /**
   * Each login call returns the next choice the flow needs; after each choice the same login is
   * repeated.
   */
  @Test
  public void supportUserSignsInToAChosenCompany() throws Exception
  {
    // Cleared in the finally so later tests in the same JVM do not inherit these settings.
    System.setProperty( "DEV", "standin" );
    System.setProperty( "DEV_REGIONAL", "http://127.0.0.1:" + StandInFixture.port() );
    try
    {
      M2DataSourceImpl oDataSource = StandInFixture.newDataSource();
      // The wrong password is refused before any central service is chosen.
      assertEquals( M2Login.BAD_USERNAME_PASSWORD, oDataSource.login( "m2support", "wrong-pass" ) );
      assertEquals( M2Login.PROVIDE_CENTRAL_SVC_AND_RETRY_LOGIN, oDataSource.login( "m2support", "support-pass" ) );
      // the combo's first entry, the DEV one, is chosen
      oDataSource.setCentralSvc( ( (CentralServiceBean)oDataSource.getLoginCentralServices().get( 0 ) ).getUrl() );
      assertEquals( M2Login.PROVIDE_CONTROLLER_AND_RETRY_LOGIN, oDataSource.login( "m2support", "support-pass" ) );
      assertEquals( "[Demo Controller]", oDataSource.getSupportUserControllers().toString() );
      // The first URL of the controller named in the list above.
      oDataSource.setCRMServerURL( oDataSource.getControllerURLs( "Demo Controller" ).get( 0 ) );
      assertEquals( M2Login.PROVIDE_COMPANY_AND_RETRY_LOGIN, oDataSource.login( "m2support", "support-pass" ) );
      assertEquals( "[Demo Advisers, Harbour Wealth]", oDataSource.getCompanyList().toString() );
      // The three-argument login is made twice: the first call asks for the final credentials, the
      // identical second call succeeds.
      assertEquals( M2Login.PROVIDE_FINAL_ACTUAL_USER_CREDS, oDataSource.login( "m2support", "support-pass", "Harbour Wealth" ) );
      assertEquals( M2Login.SUCCESSFULL, oDataSource.login( "m2support", "support-pass", "Harbour Wealth" ) );
      assertTrue( oDataSource.isSupportUser() );
      assertEquals( "Harbour Wealth", oDataSource.getUser().getCompany().getName() );
    }
    finally
    {
      System.clearProperty( "DEV" );
      System.clearProperty( "DEV_REGIONAL" );
    }
  }
}
