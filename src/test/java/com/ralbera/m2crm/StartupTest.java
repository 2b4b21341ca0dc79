package com.ralbera.m2crm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.Test;

import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.data_crm.UserImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

/**
 * The start-up path of M2CRMMain after the login dialog, against the stand-in: sign-in, data
 * source, SOAP clients, location check, client list, preferences, then the main window built
 * with its navigation.
 */
public class StartupTest
{
  @Test
  public void mainWindowIsBuiltWithItsNavigation() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    assertNotNull( WebServiceClientFactory.getM2WebClient().getAdvisorPreferencesByPrefix( "m2a." ) );

    CRMFrame oFrame = CRMControl.getCRMFrame();
    oFrame.setDataSource( oDataSource );
    oDataSource.notifyClientProxyObjectObservers();

    List<String> oButtons = new ArrayList<String>();
    collectButtons( oFrame.getContentPane(), oButtons );
    // Client and Holdings from the two rows of screen buttons, and Logout
    for ( String sKey : new String[] { "LAB0038", "LAB0111", "LAB0126" } )
    {
      assertTrue( sKey + " in " + oButtons, oButtons.contains( Translator.translate( sKey ) ) );
    }
  }

  @Test
  public void homeIsForAdvisorSupervisorsOnly() throws Exception
  {
    StandInFixture.signedIn();
    // the privilege CRMFrame.setDataSource shows the Home label for
    UserImpl oAdviser = new UserImpl( "1099", "Al", "Adviser" );
    oAdviser.addPrivilege( "M2A-Instructions" );
    assertFalse( oAdviser.hasAdvisorSupervisorPrivilege() );
    oAdviser.addPrivilege( "M2A-Compl-Supvr" );
    assertTrue( oAdviser.hasAdvisorSupervisorPrivilege() );
  }

  private static void collectButtons( Container oContainer, List<String> oButtons )
  {
    for ( Component oComponent : oContainer.getComponents() )
    {
      if ( oComponent instanceof AbstractButton )
      {
        oButtons.add( ( (AbstractButton)oComponent ).getText() );
      }
      if ( oComponent instanceof Container )
      {
        collectButtons( (Container)oComponent, oButtons );
      }
    }
  }
}
