package com.ralbera.m2crm.movement_entry.importM2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

import com.ralbera.m2crm.StandInFixture;
import com.ralbera.asset_components.CurrencyData;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.movement_entry.data.AccountData;
import com.ralbera.m2crm.movement_entry.data.MovementData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2crm.movement_entry.MovementEntryGUI;

/**
 * Quick Entry's file import: a Commonwealth Bank Quicken file is parsed by the import plug-in the
 * m2.imports file lists, picked by its file format as the import panel does, and its records come
 * back as movements for the entry grid.
 */
public class BankFileImportTest
{
  @Test
  public void quickenFileBecomesMovements() throws Exception
  {
    StandInFixture.signedIn();
    // the Quick Entry screen, which the import reports its progress to
    MovementEntryGUI.create();
    // the owner and account chosen in the import panel, as the owner list holds them
    QuikOwnerData oOwner = new QuikOwnerData( "100901", "Import Trust", null, CurrencyData.getByCode( "AUD" ), null, false );
    AccountData oAccount = new AccountData( "7801", "7802", oOwner, "Cheque", "Cash", "", "AUD", "CHQ", null );
    String sPlugIn = null;
    try ( BufferedReader oReader = new BufferedReader( new InputStreamReader(
        getClass().getResourceAsStream( "/m2.imports" ), StandardCharsets.UTF_8 ) ) )
    {
      // The last line ending with the class name wins. If m2.imports is absent, the reader's
      // construction throws a NullPointerException.
      for ( String sLine = oReader.readLine(); sLine != null; sLine = oReader.readLine() )
        if ( sLine.trim().endsWith( ".CommonwealthBankImport" ) )
          sPlugIn = sLine.trim();
    }
    assertNotNull( "m2.imports lists the Commonwealth Bank import", sPlugIn );
    // This fails unless the listed name is a loadable class with a no-argument constructor.
    Class.forName( sPlugIn ).getDeclaredConstructor().newInstance();

    File oFile = File.createTempFile( "cba", ".qif" );
    // "1,250.00", with its thousands separator, must come back as 1250. The negative amount makes
    // the second record a withdrawal.
    Files.write( oFile.toPath(), ( "!Type:Bank\nD03/02/2026\nT1,250.00\nPSALARY ACME\n^\n"
        + "D05/02/2026\nT-80.50\nPATM WITHDRAWAL\n^\n" ).getBytes( StandardCharsets.UTF_8 ) );

    ImportCriteria oFormat = null;
    for ( Object oCriteria : AbstractM2Import.getMatchingFormats( oFile ) )
      if ( "Commonwealth Bank".equals( ( (ImportCriteria)oCriteria ).getBankBrokerName() ) )
        oFormat = (ImportCriteria)oCriteria;
    assertNotNull( "the .qif file matches the Commonwealth Bank format", oFormat );

    AbstractM2Import oImport = oFormat.getTask( oFile.getCanonicalPath(), oOwner.getUID(), oAccount.getControllerAccountUID(), "AUD", false, null );
    // Duplicate checking stays on; the two records differ, so both come back.
    oImport.setIgnoreDuplicateCheck( false );
    // run() on this thread finishes the import before the results are read.
    oImport.run();
    List<MovementData> oResults = oImport.getResults();
    assertEquals( 2, oResults.size() );
    assertEquals( "Deposit", oResults.get( 0 ).getType() );
    assertEquals( "03/02/2026", oResults.get( 0 ).getDateAsString() );
    assertEquals( 1250.0, M2Formatter.parseNumber( oResults.get( 0 ).getDetailData().getNetAmount() ), 0.001 );
    assertEquals( "Withdraw", oResults.get( 1 ).getType() );
    assertEquals( -80.5, M2Formatter.parseNumber( oResults.get( 1 ).getDetailData().getNetAmount() ), 0.001 );
  }
}
