package com.ralbera.m2crm.movement_entry.importM2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.ControllerAccount;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.data_crm.QuikEntryData;
import com.ralbera.m2crm.movement_entry.MovementEntryGUI;
import com.ralbera.m2crm.movement_entry.data.MovementData;
import com.ralbera.m2crm.quikentrydata.CRMData;

/**
 * Quick Entry's m2 import, run by the screen as its Import Now does with no client chosen (the
 * import panel hides the Client combo for it): the file names its owners by client ID and their
 * accounts by short name, so lines of two clients' accounts become movements carrying the row data
 * (type, date) the import's registration reads, and a line naming an unknown account is refused.
 */
public class M2ImportAccountsTest
{
  @Test
  public void linesOfTheNamedOwnersAccountsBecomeMovements() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    String[] asOwnerUID = new String[2];
    for ( int i = 0; i < 2; i++ )
    {
      Client oClient = oDataSource.createClient();
      oClient.setClientID( "IMP00" + ( i + 1 ) );
      oClient.setName( "Import Owner " + ( i + 1 ) );
      oClient.setReportName( "Import Owner " + ( i + 1 ) );
      oClient.setSurname( "Owner" );
      oClient.setExecutive( (Executive)oDataSource.getExecutiveList().get( 0 ) );
      Account oAccount = oDataSource.createAccount();
      oAccount.setControllerAccount( (ControllerAccount)oDataSource.getControllerAccounts().get( 0 ) );
      oClient.addAccount( oAccount );
      oDataSource.saveClient( oClient, false, false );
      for ( ClientProxy oProxy : (List<ClientProxy>)oDataSource.reloadClientProxies() )
        if ( oClient.getClientID().equals( oProxy.getClientID() ) )
          asOwnerUID[i] = oDataSource.getClientByUID( oProxy.getCRMUID() ).getUID();
    }
    // the Quick Entry screen of a new session, as QuikEntryPanel opens it
    CRMData.setImplementation( new QuikEntryData( oDataSource ) );
    MovementEntryGUI oGUI = MovementEntryGUI.create();

    File oFile = File.createTempFile( "m2import", ".txt" );
    Files.write( oFile.toPath(), ( "DEP\t03/02/26\tMAIN\tIMP001\tRent\tAUD\t500\n"
        + "DEP\t03/02/26\tMAIN\tIMP002\tSalary\tAUD\t800\n"
        + "DEP\t03/02/26\tNOPE\tIMP002\tWrong account\tAUD\t10\n" ).getBytes( StandardCharsets.UTF_8 ) );
    // the file and the "M2 Import" format chosen in the import panel, client by m2 client ID
    ImportPanel oPanel = (ImportPanel)field( oGUI, "paImport" ).get( oGUI );
    ImportCriteria oFormat = (ImportCriteria)new M2Import().createImportCriteria().get( 0 );
    field( oPanel, "moFile" ).set( oPanel, oFile );
    field( oPanel, "moFileFormat" ).set( oPanel, oFormat );
    oPanel.rbM2ClientID.setSelected( true );
    Method oImport = MovementEntryGUI.class.getDeclaredMethod( "performFileImport" );
    oImport.setAccessible( true );
    List<MovementData> oResults = (List<MovementData>)oImport.invoke( oGUI );

    assertEquals( 2, oResults.size() );
    Set<String> oOwners = new HashSet<String>();
    for ( MovementData oResult : oResults )
    {
      assertEquals( "Deposit", oResult.getRowData()[0] );
      assertEquals( "03/02/2026", oResult.getRowData()[1] );
      oOwners.add( oResult.getDetailData().getOwner().getUID() );
    }
    assertEquals( new HashSet<String>( Arrays.asList( asOwnerUID ) ), oOwners );
    List oMessages = oFormat.getTask().getLogMessages();
    assertEquals( 1, oMessages.size() );
    ImportMessage oRefused = (ImportMessage)oMessages.get( 0 );
    assertTrue( oRefused.getMessage(), oRefused.getMessage().startsWith( "Unknown Account Reference" ) );
    assertTrue( oRefused.getDetail(), oRefused.getDetail().contains( "Wrong account" ) );
  }

  @Test
  public void reviewedBankInterestPaymentRowIsImported() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    // the Quick Entry screen of a new session, as QuikEntryPanel opens it
    CRMData.setImplementation( new QuikEntryData( oDataSource ) );
    MovementEntryGUI.create();
    String sAccount = ( (ControllerAccount)oDataSource.getControllerAccounts().get( 0 ) ).getShortName();
    // a cash interest payment (PCI) line of a spreadsheet import, revalidated from the import
    // review as its Revalidate runs it: type, date, source, account, client, description,
    // currency, net amount, admin fee and duty/GST in columns 8 and 12
    String[] asRow = new String[] { "PCI", "03/02/26", "SRC1", sAccount, "WTL001", "Overdraft interest", "AUD", "-12.50",
        "1.00", "", "", "", "0.10", "", "", "", "", "", "", "" };
    StringImport oImport = new StringImport();
    oImport.setData( Arrays.asList( new String[][] { asRow } ) );
    oImport.checksums = new java.util.ArrayList<Long>();
    oImport.setIgnoreDuplicateCheck( true );
    oImport.setFilename( "review.xls" );
    oImport.run();

    MovementData oResult = (MovementData)oImport.getResults().get( 0 );
    assertEquals( "Successfully imported", oResult.getRowErrorMessage() );
    // the payment of the cash interest the PCI fee handling builds
    assertEquals( "Expense Invest", oResult.getType() );
  }

  private static Field field( Object oObject, String sName ) throws Exception
  {
    Field oField = oObject.getClass().getDeclaredField( sName );
    oField.setAccessible( true );
    return oField;
  }
}
