package com.ralbera.m2crm.movement_entry.importM2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * The movement import converters (the plug-ins of the m2.imports file) turn a bank's statement
 * file into M001 movement messages for the chosen client and account: the import panel picks the
 * converter whose format matches the file, and the converter reads the file's records. The sample
 * statements are under src/test/resources in each bank's layout.
 */
public class BankStatementConvertersTest
{
  /** type, comment, date, net amount, currency, owner and account of one M001 message */
  private static String[] movement( String sXML ) throws Exception
  {
    // Elements are found by tag name. A missing header, holding or child element ends in a
    // NullPointerException rather than an empty value.
    DocumentBuilderFactory oFactory = DocumentBuilderFactory.newInstance();
    oFactory.setNamespaceAware( true );
    Element oRoot = oFactory.newDocumentBuilder().parse( new InputSource( new StringReader( sXML ) ) ).getDocumentElement();
    Element oHeader = (Element)oRoot.getElementsByTagName( "mvmtHdr" ).item( 0 );
    Element oHolding = (Element)oRoot.getElementsByTagName( "hldCpt1" ).item( 0 );
    return new String[] { oHeader.getAttribute( "mvmtTp" ), text( oHeader, "cmt" ), text( oHolding, "effDt" ),
        text( oHolding, "netAmt" ), text( oHolding, "ccy" ), text( oHolding, "ctlrOwnr" ), text( oHolding, "ctlrAcct" ) };
  }

  private static String text( Element oParent, String sName )
  {
    return oParent.getElementsByTagName( sName ).item( 0 ).getTextContent();
  }

  /** Picks the converter for the sample file as the import panel does, and runs its parse. */
  private List<String[]> convert( AbstractM2Import oConverter, String sBank, String sSample ) throws Exception
  {
    File oFile = new File( getClass().getResource( sSample ).toURI() );
    ImportCriteria oFormat = null;
    for ( Object oCriteria : AbstractM2Import.getMatchingFormats( oFile ) )
    {
      // The identity check keeps only the formats of the converter instance passed in, so another
      // registered converter for the same bank is not picked up.
      if ( ( (ImportCriteria)oCriteria ).getTask() == oConverter )
        oFormat = (ImportCriteria)oCriteria;
    }
    assertNotNull( sSample + " matches the converter's format", oFormat );
    assertEquals( sBank, oFormat.getBankBrokerName() );
    assertTrue( oFormat.isMatchingFilename( oFile.getPath() ) && oFormat.isMatchingFormat( oFile.getPath() ) );
    // Owner "100002", account "7701" and EUR are handed to the converter; every message must carry
    // that owner and account.
    AbstractM2Import oImport = oFormat.getTask( oFile.getCanonicalPath(), "100002", "7701", "EUR", false, null );
    oImport.parse();
    // Every record of the sample must convert.
    assertEquals( 0, oImport.getFailedRecordImportCount() );

    List<String[]> oResult = new ArrayList<String[]>();
    for ( Object oXML : oImport.moMessages.keySet() )
      oResult.add( movement( (String)oXML ) );
    // The messages are read from moMessages' keys, so they are sorted by effective date. The dates
    // are in year-month-day form, so text order is date order.
    oResult.sort( Comparator.comparing( (String[] a) -> a[2] ) );
    // There is one message per successful record.
    assertEquals( oImport.getSuccessfulRecordImportCount(), oResult.size() );
    for ( String[] aMovement : oResult )
    {
      assertEquals( "100002", aMovement[5] );
      assertEquals( "7701", aMovement[6] );
    }
    return oResult;
  }

  @Test
  public void quickenBankFileBecomesDepositsAndPayments() throws Exception
  {
    List<String[]> oMovements = convert( new QIFImport(), "All Versions", "quicken_bank.qif" );
    assertEquals( 3, oMovements.size() );
    // a credit is a deposit, a debit a withdrawal, a cheque (number after five spaces) a payment
    assertEquals( "DEP|SALARY ACME PTY LTD|2026-02-03|1250.0|EUR", join( oMovements.get( 0 ) ) );
    assertEquals( "WDL|ATM WITHDRAWAL|2026-02-05|-80.5|EUR", join( oMovements.get( 1 ) ) );
    assertEquals( "PMS|Cheque no: 001234|2026-02-09|-412.35|EUR", join( oMovements.get( 2 ) ) );
  }

  @Test
  public void csDirectNetStatementBecomesMovementsInItsCurrency() throws Exception
  {
    // EUR is passed in, yet the messages carry the statement's own currency.
    List<String[]> oMovements = convert( new CSDirectNetImport(), "Credit Suisse", "csdirectnet_statement.txt" );
    assertEquals( 3, oMovements.size() );
    // the statement's third line gives the currency; amounts use ' to group thousands
    assertEquals( "DEP|VERSEMENT SALAIRE ACME SA|2026-01-05|5000.0|CHF", join( oMovements.get( 0 ) ) );
    assertEquals( "WDL|RETRAIT BANCOMAT GENEVE|2026-01-12|-200.0|CHF", join( oMovements.get( 1 ) ) );
    // Only the type and date of the third movement are pinned.
    assertEquals( "PBM", oMovements.get( 2 )[0] );
    assertEquals( "2026-01-31", oMovements.get( 2 )[2] );
  }

  @Test
  public void ubsConnectStatementBecomesMovements() throws Exception
  {
    List<String[]> oMovements = convert( new UBSConnect(), "UBS", "ubs_connect.csv" );
    assertEquals( 3, oMovements.size() );
    // the credit column (debit left blank) is a deposit; custody charges are a bank fee
    assertEquals( "DEP|SALARY PAYMENT ACME AG|2026-02-03|4500.0|EUR", join( oMovements.get( 0 ) ) );
    assertEquals( "WDL|CASH WITHDRAWAL ZURICH|2026-02-10|-300.0|EUR", join( oMovements.get( 1 ) ) );
    assertEquals( "PBM|CUSTODY PRICE 2026|2026-02-27|-45.1|EUR", join( oMovements.get( 2 ) ) );
  }

  @Test
  public void ubsConnectRowWithShortTextAfterTheBuyMarkerIsAWithdrawal() throws Exception
  {
    // " A " marks a buy, but here fewer than the ten characters of a date follow it
    File oFile = File.createTempFile( "ubs", ".csv" );
    java.nio.file.Files.write( oFile.toPath(), ( "\"Booking\";\"Value date\";\"Booking text    \";\"Debit\";\"Credit\";\"Balance\"\n"
        + "\"12.02.2026\";\"12.02.2026\";\"TRANSFER A SMITH\";120.00;;12080.00\n"
        + "\"13.02.2026\";\"13.02.2026\";\"SALARY PAYMENT ACME AG\"; ;4500.00;16580.00\n" ).getBytes( "UTF-8" ) );
    // The converter's first format is used directly, with no file matching; only the parse is
    // under test.
    ImportCriteria oFormat = (ImportCriteria)new UBSConnect().createImportCriteria().get( 0 );
    AbstractM2Import oImport = oFormat.getTask( oFile.getCanonicalPath(), "100002", "7701", "EUR", false, null );
    oImport.parse();
    List<String[]> oMovements = new ArrayList<String[]>();
    for ( Object oXML : oImport.moMessages.keySet() )
      oMovements.add( movement( (String)oXML ) );
    oMovements.sort( Comparator.comparing( (String[] a) -> a[2] ) );
    // Just five characters follow the marker, fewer than ten, so the row is taken as a withdrawal
    // of its debit.
    assertEquals( 2, oMovements.size() );
    assertEquals( "WDL|TRANSFER A SMITH|2026-02-12|-120.0|EUR", join( oMovements.get( 0 ) ) );
    // A debit holding a single space still leaves the row a deposit.
    assertEquals( "DEP", oMovements.get( 1 )[0] );
  }

  private static String join( String[] aMovement )
  {
    // Double.parseDouble makes "1250.00" read as 1250.0 whatever decimal places the converter
    // writes. Owner and account are left out because convert checks them.
    return aMovement[0] + "|" + aMovement[1] + "|" + aMovement[2] + "|" + Double.parseDouble( aMovement[3] ) + "|" + aMovement[4];
  }

  @Test
  public void nabBalanceFileWithAQuotedBalanceMatchesItsFormat() throws Exception
  {
    // account, description and balance: three columns, the last one quoted as a spreadsheet saves it
    File oFile = File.createTempFile( "nab", ".csv" );
    // Unquoted, the balance's comma would split it into a fourth column; the format must honour
    // the quotes to see three.
    java.nio.file.Files.write( oFile.toPath(), "083-004 123456789,\"CHEQUE ACCOUNT\",\"1,250.00\"\n".getBytes( "UTF-8" ) );
    ImportCriteria oFormat = (ImportCriteria)new NABImport().createImportCriteria().get( 0 );
    assertTrue( oFormat.isMatchingFilename( oFile.getPath() ) );
    assertTrue( oFormat.isMatchingFormat( oFile.getPath() ) );
  }
}
