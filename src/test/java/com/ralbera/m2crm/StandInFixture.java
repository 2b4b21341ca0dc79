package com.ralbera.m2crm;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.reports.ReportUtils;

import standin.StandIn;
import standin.Store;

/**
 * Test fixture: the stand-in of the servers on a free local port, and the client's data source
 * signed in to it the way M2CRMMain and LoginGUI do it (settings, login, data-source start,
 * SOAP clients, client list), without the dialogs. Started once per test run.
 */
public final class StandInFixture
{
  public static final String USER = "jsmith";
  public static final String PASSWORD = "standin-pass";

  private static int miPort = 0;
  private static LocalDate moStartDay = null;
  private static M2DataSourceImpl moDataSource = null;

  private StandInFixture()
  {
  }

  /** The stand-in's port, starting it and pointing the client's settings at it on first use. */
  public static synchronized int port() throws Exception
  {
    if ( miPort == 0 )
    {
      try ( ServerSocket oSocket = new ServerSocket( 0 ) )
      {
        miPort = oSocket.getLocalPort();
      }
      moStartDay = LocalDate.now();
      new StandIn( new Store( new File( "stubs/server/seed" ), miPort ) ).start();
      File oRunFolder = Files.createTempDirectory( "m2test" ).toFile();
      System.setProperty( "user.dir", oRunFolder.getAbsolutePath() );
      EnvironmentManager.setEnvironmentFolder( oRunFolder.getAbsolutePath() );
      System.setProperty( "CRM_SERVER_URL", "http://127.0.0.1:" + miPort + "/advisor-demo" );
      System.setProperty( "MYM2_SERVER_URL", "http://127.0.0.1:" + miPort );
      System.setProperty( "SERVICE_TIMEOUT", "30000" );
      System.setProperty( "USE_PROXY_SERVER", "false" );
      System.setProperty( "DEFAULT_CURRENCY", "132" );
      System.setProperty( "DEFAULT_EXCHANGE", "37" );
      // LoginGUI.doLogin always asks for the compressed client list
      System.setProperty( "M2A.COMPRESS.CLIENT.PROXIES", "true" );
    }
    return miPort;
  }

  /** The days given before the day the stand-in started, on which its seeded daily prices end. */
  public static Date startDay( int iDaysBack ) throws Exception
  {
    port();
    return Date.from( moStartDay.minusDays( iDaysBack ).atStartOfDay( ZoneId.systemDefault() ).toInstant() );
  }

  /** A new data source, not signed in, as M2CRMMain makes it. */
  public static M2DataSourceImpl newDataSource() throws Exception
  {
    port();
    return new M2DataSourceImpl( CRMControl.getApplicationVersion() );
  }

  /** The data source signed in as the seeded user, with the start-up calls of M2CRMMain made. */
  public static synchronized M2DataSourceImpl signedIn() throws Exception
  {
    if ( moDataSource == null )
    {
      M2DataSourceImpl oDataSource = newDataSource();
      CRMControl.setDataSource( oDataSource );
      ReportUtils.setDataSource( oDataSource );
      oDataSource.setCRMServerURL( null );
      int iResult = oDataSource.login( USER, PASSWORD );
      if ( iResult != 0 )
      {
        throw new IllegalStateException( "login result " + iResult + ": " + oDataSource.getFailedLoginMessage() );
      }
      oDataSource.initialize();
      WebServiceClientFactory.setConnectionDetails( oDataSource.getM2ServerURL() + "/axis2/services/m2WebService-1.0",
          oDataSource.getCRMServiceUrl(), oDataSource.getM2Token() );
      if ( !WebServiceClientFactory.getAdvisorClient().verifyAccessLocation( true ) )
      {
        throw new IllegalStateException( "location refused" );
      }
      oDataSource.reloadClientProxies( true );
      WebServiceClientFactory.getM2WebClient().getControllerAccounts();
      WebServiceClientFactory.getAdvisorClient().logonUser();
      moDataSource = oDataSource;
    }
    return moDataSource;
  }
}
