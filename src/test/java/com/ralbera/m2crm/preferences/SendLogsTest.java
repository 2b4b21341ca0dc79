package com.ralbera.m2crm.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import com.ralbera.m2crm.EnvironmentManager;
import com.ralbera.m2crm.StandInFixture;

/**
 * Send Logs of the service settings program: the mail to support carries the service request log
 * the main program writes into its log folder (on a machine without a mail program, the desktop
 * writes the mail with its attachments to the outbox folder).
 */
public class SendLogsTest
{
  @Test
  public void mailCarriesTheRequestLogOfTheLogFolder() throws Exception
  {
    StandInFixture.port();
    File oLog = new File( EnvironmentManager.getInstance().getLogDir(), "crm_service_requests.log" );
    Files.write( oLog.toPath(), "CRM001 request\n".getBytes( StandardCharsets.UTF_8 ) );
    // A new temporary outbox, so the one file expected in it is this mail.
    File oOutbox = Files.createTempDirectory( "outbox" ).toFile();
    // Set only for the call and cleared in finally even if doIt throws, so no other test writes
    // its mail here.
    System.setProperty( "m2.outbox", oOutbox.getPath() );
    try
    {
      SendLogs.doIt();
    }
    finally
    {
      System.clearProperty( "m2.outbox" );
    }
    File[] oMails = oOutbox.listFiles();
    assertEquals( 1, oMails.length );
    String sMail = new String( Files.readAllBytes( oMails[0].toPath() ), StandardCharsets.UTF_8 );
    assertTrue( sMail.contains( "To: support@company.example" ) );
    assertTrue( sMail.contains( "filename=\"crm_service_requests.log\"" ) );
    // The log is short, so its Base64 text sits on one line of the mail and can be matched whole.
    assertTrue( sMail.contains( java.util.Base64.getEncoder().encodeToString( "CRM001 request\n".getBytes( StandardCharsets.UTF_8 ) ) ) );
  }
}
