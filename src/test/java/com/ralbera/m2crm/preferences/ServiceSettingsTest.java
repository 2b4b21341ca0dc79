package com.ralbera.m2crm.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.ralbera.m2crm.data.Preferences;

/**
 * The service settings program (CRMServiceSettingsGUI): it loads the settings file, shows it in its
 * server and proxy panel, and Save writes the edited values to the file, from where the next start
 * reads them back.
 */
public class ServiceSettingsTest
{
  private Properties moSystemProperties;

  @Before
  public void keepSystemProperties()
  {
    // the settings are mirrored into the system properties, which the other tests share
    moSystemProperties = (Properties)System.getProperties().clone();
  }

  @After
  public void restoreSystemProperties()
  {
    System.setProperties( moSystemProperties );
  }

  @Test
  public void editedSettingsAreSavedAndReadBack() throws Exception
  {
    File oFile = new File( Files.createTempDirectory( "settings" ).toFile(), "sprp.jar" );
    // The file starts without a proxy, so the proxy field starts disabled.
    Files.write( oFile.toPath(), ( "CRM_SERVER_URL=http://127.0.0.1:8080/advisor-demo\nUSE_PROXY_SERVER=false\n"
        + "LANGUAGE=en\n" ).getBytes( StandardCharsets.ISO_8859_1 ) );

    // as CRMServiceSettingsGUI.showGUI: the file is loaded before the panel is built
    Preferences oPreferences = new Preferences( oFile );
    oPreferences.load();
    AdvancedPrefsPanel oPanel = new AdvancedPrefsPanel();
    oPanel.setPreferences( oPreferences );
    // Called as the settings program does before the panel is shown.
    oPanel.hideM2CentralServerDetails();
    assertEquals( "http://127.0.0.1:8080/advisor-demo", oPanel.edCRMServer.getText() );
    assertTrue( !oPanel.edProxyServer.isEnabled() );

    oPanel.edCRMServer.setText( "https://crm.example.com/advisor" );
    // doClick fires the action listeners as a user's click does, and that is what enables the
    // proxy fields. A bare setSelected would not fire them.
    oPanel.ckUseProxyServer.doClick();
    assertTrue( oPanel.edProxyServer.isEnabled() );
    oPanel.edProxyServer.setText( "proxy.example.com" );
    oPanel.edProxyServerPort.setText( "3128" );
    // Save: the panel writes the file, and the dialog saves its preferences once more
    assertTrue( oPanel.save() );
    oPreferences.save();

    Preferences oReadBack = new Preferences( oFile );
    oReadBack.load();
    assertEquals( "https://crm.example.com/advisor", oReadBack.getProperty( "CRM_SERVER_URL" ) );
    assertEquals( "true", oReadBack.getProperty( "USE_PROXY_SERVER" ) );
    assertEquals( "proxy.example.com", oReadBack.getProperty( "PROXY_SERVER_NAME" ) );
    assertEquals( "3128", oReadBack.getProperty( "PROXY_SERVER_PORT" ) );
    // Authentication and user were never touched, yet Save writes them: "false" and an empty user.
    assertEquals( "false", oReadBack.getProperty( "PROXY_SERVER_AUTHENTICATION" ) );
    assertEquals( "", oReadBack.getProperty( "PROXY_SERVER_USER" ) );
    assertEquals( "en", oReadBack.getProperty( "LANGUAGE" ) );

    // the next start shows what was saved
    AdvancedPrefsPanel oNextStart = new AdvancedPrefsPanel();
    assertEquals( "https://crm.example.com/advisor", oNextStart.edCRMServer.getText() );
    assertTrue( oNextStart.ckUseProxyServer.isSelected() );
    assertEquals( "3128", oNextStart.edProxyServerPort.getText() );
  }
}
