package com.ralbera.m2crm.movement_entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.asset_components.ServiceConnectionSettings;
import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.movement_entry.submission.MovementEntryService;

/**
 * The stand-alone QuikEntry (MovementEntryGUI.main) signs in on its own: its login dialog hands
 * the user's name and password to QuikLogin, which signs the owner in to the controller service;
 * a refused password keeps the dialog open, and after sign-in the service loads the static data
 * the entry grid needs.
 */
public class StandAloneQuikEntrySignInTest
{
  /**
   * Both values are restored after each test, so later tests in the same JVM see the CRM's
   * connection settings.
   */
  private boolean mbWasOwnerVersion;
  private String msToken;

  @Before
  public void standAlone() throws Exception
  {
    StandInFixture.port();
    // the CRM turns the owner version off when it lends QuikEntry its connection
    mbWasOwnerVersion = MovementEntryService.getInstance().isOwnerVersion();
    msToken = ServiceConnectionSettings.getToken();
    // The connection is switched on as the stand-alone program runs it.
    MovementEntryService.setUseBCConnection( true );
  }

  @After
  public void backToTheCRM()
  {
    MovementEntryService.setUseBCConnection( mbWasOwnerVersion );
    ServiceConnectionSettings.setToken( msToken );
  }

  @Test
  public void ownerSignsInAndStaticDataLoads() throws Exception
  {
    QuikLogin oLogin = new QuikLogin();
    // as LoginGUI.doLogin, which hands on the chosen service (none here)
    oLogin.setCRMServerURL( null );

    // A refused login returns 1 and leaves a message naming the password. It runs first so that
    // the token checked below comes from the good login.
    assertEquals( 1, oLogin.login( StandInFixture.USER, "not-the-password" ) );
    assertTrue( oLogin.getFailedLoginMessage(), oLogin.getFailedLoginMessage().contains( "password" ) );

    assertEquals( 0, oLogin.login( StandInFixture.USER, StandInFixture.PASSWORD ) );
    assertFalse( ServiceConnectionSettings.getToken().isEmpty() );

    // startUp is called only once sign-in has set the token.
    MovementEntryService.getInstance().startUp();
    assertNotNull( CurrencyData.getByCode( "AUD" ) );
    assertEquals( "132", CurrencyData.getByCode( "AUD" ).getUID() );
  }
}
