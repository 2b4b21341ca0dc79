package com.ralbera.m2crm.movement_entry.importM2;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.movement_entry.MovementEntryGUI;
import com.ralbera.m2crm.movement_entry.data.AccountData;
import com.ralbera.m2crm.movement_entry.data.MovementData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;

/**
 * Quick Entry's m2 import: with the chosen owner's accounts handed to it, a file's lines whose
 * account short name is the owner's become movements carrying the row data (type, date) the
 * import's registration reads; a line naming another account is left out.
 */
public class M2ImportAccountsTest
{
  @Test
  public void linesOfTheOwnersAccountsBecomeMovements() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    Client oClient = oDataSource.createClient();
    oClient.setClientID( "IMP001" );
    oClient.setName( "Import Owner" );
    oClient.setReportName( "Import Owner" );
    oClient.setSurname( "Owner" );
    oClient.setExecutive( (Executive)oDataSource.getExecutiveList().get( 0 ) );
    oDataSource.saveClient( oClient, false, false );
    String sOwnerUID = null;
    for ( ClientProxy oProxy : (List<ClientProxy>)oDataSource.reloadClientProxies() )
      if ( "IMP001".equals( oProxy.getClientID() ) )
        sOwnerUID = oProxy.getUID();
    MovementEntryGUI.create();
    QuikOwnerData oOwner = new QuikOwnerData( sOwnerUID, "Import Owner", null, null, null, false );
    AccountData oAccount = new AccountData( "7851", "7852", oOwner, "Main", "No_Restr", "", "AUD", "MAIN", null );
    File oFile = File.createTempFile( "m2import", ".txt" );
    Files.write( oFile.toPath(), ( "DEP\t03/02/26\tMAIN\tIMP001\tRent\tAUD\t500\n"
        + "DEP\t03/02/26\tNOPE\tIMP001\tWrong account\tAUD\t10\n" ).getBytes( StandardCharsets.UTF_8 ) );

    ImportCriteria oFormat = (ImportCriteria)new M2Import().createImportCriteria().get( 0 );
    M2Import oImport = (M2Import)oFormat.getTask( oFile.getCanonicalPath(), sOwnerUID, "", "AUD", false, null );
    oImport.setUseM2ClientID( true );
    // as the import panel hands the chosen owner's accounts to it
    oImport.addAccountInfo( oOwner.getUID(), oAccount.getUID(), oAccount.getShortName() );
    oImport.run();
    List<MovementData> oResults = oImport.getResults();
    assertEquals( 1, oResults.size() );
    assertEquals( "Deposit", oResults.get( 0 ).getRowData()[0] );
    assertEquals( "03/02/2026", oResults.get( 0 ).getRowData()[1] );
  }
}
