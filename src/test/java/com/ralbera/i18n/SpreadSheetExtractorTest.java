package com.ralbera.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

/**
 * The translations tool SpreadSheetExtractor: it reads the translators' workbook (a Base-English,
 * a Deutsch and a Francais sheet) and writes one m2translations_xx.properties file per language
 * into the output folder.
 */
public class SpreadSheetExtractorTest
{
  /**
   * Row 0 is the header. Each later row has the key in cell 0 and its text in iValueColumn: column
   * 1 for Base-English and 2 for the other sheets.
   */
  private static void sheet( HSSFWorkbook oWorkbook, String sName, int iValueColumn, String[][] aoRows )
  {
    HSSFSheet oSheet = oWorkbook.createSheet( sName );
    oSheet.createRow( 0 ).createCell( 0 ).setCellValue( "Item Ref" );
    for ( int i = 0; i < aoRows.length; i++ )
    {
      HSSFRow oRow = oSheet.createRow( i + 1 );
      oRow.createCell( 0 ).setCellValue( aoRows[i][0] );
      // A row given only a key gets no text cell, which is how an untranslated label is made.
      for ( int iColumn = 1; iColumn < aoRows[i].length; iColumn++ )
        oRow.createCell( iColumn == 1 ? iValueColumn : iColumn ).setCellValue( aoRows[i][iColumn] );
    }
  }

  private static Properties read( File oFolder, String sLanguage ) throws Exception
  {
    Properties oResult = new Properties();
    try ( FileInputStream oIn = new FileInputStream( new File( oFolder, "m2translations_" + sLanguage + ".properties" ) ) )
    {
      oResult.load( oIn );
    }
    return oResult;
  }

  @Test
  public void workbookBecomesOneTranslationsFilePerLanguage() throws Exception
  {
    // createTempFile reserves a unique name. Deleting that file and making a folder of the same
    // name gives each test a fresh folder.
    File oFolder = File.createTempFile( "labels", "" );
    oFolder.delete();
    oFolder.mkdir();
    File oWorkbookFile = new File( oFolder, "m2LangTransLabels.xls" );
    HSSFWorkbook oWorkbook = new HSSFWorkbook();
    // A lower-case key, a multi-line text with an ellipsis character, a repeated key and a blank
    // text.
    sheet( oWorkbook, "Base-English", 1, new String[][] {
        { "lab9001", "Account" },
        { "LAB9002", "Loading\nplease wait\u2026" },
        { "LAB9001", "Account again" },
        { "LAB9003", " " } } );
    sheet( oWorkbook, "Deutsch", 2, new String[][] { { "LAB9001", "Konto" }, { "LAB9002", "Bitte warten" } } );
    sheet( oWorkbook, "Francais", 2, new String[][] { { "LAB9001", "Compte" } } );
    try ( FileOutputStream oOut = new FileOutputStream( oWorkbookFile ) )
    {
      oWorkbook.write( oOut );
    }
    // This folder does not exist before the run, so the extractor must create it.
    File oOutput = new File( oFolder, "out" );

    SpreadSheetExtractor.main( new String[] { oWorkbookFile.getPath(), oOutput.getPath() } );

    Properties oEnglish = read( oOutput, "en" );
    // keys upper-cased as Translator looks them up; the first of two equal keys wins; blank
    // texts are left out; new lines and the ellipsis are written so the file can be read back
    assertEquals( "Account", oEnglish.getProperty( "LAB9001" ) );
    // The single ellipsis character comes back as three dots.
    assertEquals( "Loading\nplease wait...", oEnglish.getProperty( "LAB9002" ) );
    assertFalse( oEnglish.containsKey( "LAB9003" ) );
    // Only LAB9001 and LAB9002: the repeated key and the blank text add no entry.
    assertEquals( 2, oEnglish.size() );
    // the base file holds the key cells themselves, as the translators typed them
    assertEquals( "lab9001", read( oOutput, "m2" ).getProperty( "LAB9001" ) );
    assertEquals( "Konto", read( oOutput, "de" ).getProperty( "LAB9001" ) );
    assertEquals( "Bitte warten", read( oOutput, "de" ).getProperty( "LAB9002" ) );
    assertEquals( "Compte", read( oOutput, "fr" ).getProperty( "LAB9001" ) );
  }

  @Test
  public void blankRowsAndUntranslatedLabelsDoNotEndTheSheet() throws Exception
  {
    File oFolder = File.createTempFile( "labels", "" );
    oFolder.delete();
    oFolder.mkdir();
    File oWorkbookFile = new File( oFolder, "m2LangTransLabels.xls" );
    HSSFWorkbook oWorkbook = new HSSFWorkbook();
    sheet( oWorkbook, "Base-English", 1, new String[][] {
        { "LAB9001", "Account" }, { "LAB9002", "Client" }, { "LAB9003", "Asset" } } );
    // The Deutsch LAB9001 row has a key but no text cell.
    sheet( oWorkbook, "Deutsch", 2, new String[][] { { "LAB9001" }, { "LAB9002", "Kunde" } } );
    sheet( oWorkbook, "Francais", 2, new String[][] { { "LAB9001", "Compte" } } );
    // a row that was never created between two labels
    HSSFSheet oEnglishSheet = oWorkbook.getSheet( "Base-English" );
    // Row 2 holds LAB9002 (row 0 is the header), which leaves a gap between LAB9001 and LAB9003.
    oEnglishSheet.removeRow( oEnglishSheet.getRow( 2 ) );
    try ( FileOutputStream oOut = new FileOutputStream( oWorkbookFile ) )
    {
      oWorkbook.write( oOut );
    }
    File oOutput = new File( oFolder, "out" );

    SpreadSheetExtractor.main( new String[] { oWorkbookFile.getPath(), oOutput.getPath() } );

    // LAB9003, after the gap, is still read.
    assertEquals( "Asset", read( oOutput, "en" ).getProperty( "LAB9003" ) );
    // the untranslated LAB9001 is left out, the labels after it are still written
    assertFalse( read( oOutput, "de" ).containsKey( "LAB9001" ) );
    assertEquals( "Kunde", read( oOutput, "de" ).getProperty( "LAB9002" ) );
  }
}
