package com.ralbera.i18n.browser;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;

/**
 * The translations browser (BrowserGUI): one row per translation key, sorted by key, with its
 * English, German and French text; the selected cell's text is shown in the detail pane.
 */
public class TranslationsBrowserTest
{
  @After
  public void backToEnglish()
  {
    // every test ends with the Translator on English
    Translator.setLanguage( "en" );
  }

  @Test
  public void browserListsEveryKeyWithItsTexts() throws Exception
  {
    List<Object> oKeys = Collections.list( Translator.getKeys() );
    BrowserGUI oBrowser = new BrowserGUI();
    try
    {
      BrowserTableModel oModel = (BrowserTableModel)oBrowser.tbItems.getModel();
      assertEquals( oKeys.size(), oModel.getRowCount() );
      assertEquals( 5, oModel.getColumnCount() );
      for ( int iRow = 0; iRow < oModel.getRowCount(); iRow++ )
      {
        String sKey = (String)oModel.getValueAt( iRow, 0 );
        if ( iRow > 0 )
          assertEquals( -1, Integer.signum( ( (String)oModel.getValueAt( iRow - 1, 0 ) ).compareTo( sKey ) ) );
        assertEquals( Translator.translate( "en", sKey ), oModel.getValueAt( iRow, 1 ) );
        assertEquals( "" + ( iRow + 1 ), oModel.getValueAt( iRow, 4 ) );
      }

      int iRow = 0;
      while ( !"LAB0002".equals( oModel.getValueAt( iRow, 0 ) ) )
        iRow++;
      oBrowser.tbItems.changeSelection( iRow, 1, false, false );
      assertEquals( Translator.translate( "en", "LAB0002" ), oBrowser.edItemDetail.getText() );
    }
    finally
    {
      oBrowser.dispose();
    }
  }

  @Test
  public void browserLeavesTheApplicationLanguageAsItWas() throws Exception
  {
    final String[] oLast = new String[1];
    Translator.addObserver( new TranslationObserver()
    {
      public void languageSet( String sLanguage )
      {
        oLast[0] = sLanguage;
      }
    } );
    Translator.setLanguage( "en" );
    new BrowserTableModel();
    // the application's screens are last told to show English again, not French
    assertEquals( "en", oLast[0] );
  }
}
