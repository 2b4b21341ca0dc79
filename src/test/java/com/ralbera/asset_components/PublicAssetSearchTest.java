package com.ralbera.asset_components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Cursor;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data.DailyAssetLiabValue;
import com.ralbera.m2crm.data_crm.AssetImpl;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;

/**
 * Asset Info, Public Assets: the asset search dialog's search by code ('*' for any text) finds the
 * listed security, and the Prices tab's latest prices of it come newest first, one page at a time.
 */
public class PublicAssetSearchTest
{
  @Test
  public void listedSecurityIsFoundWithItsLatestPrices() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    List oFound = AssetDataRequest.getAssets( null, "BH*", false, null, null, null, null );
    assertEquals( 1, oFound.size() );
    AssetData oAsset = (AssetData)oFound.get( 0 );
    assertEquals( "BHP Group Limited", oAsset.getName() );
    assertEquals( 0, AssetDataRequest.getAssets( null, "BH", false, null, null, null, null ).size() );

    // as SecuritiesPanelStateView asks for the latest page: no date, one row more than the page
    List oPrices = oDataSource.getDailyAssetLiabValuesBeforeDate( oAsset.getUID(), null, null, null, 0, 3 );
    assertEquals( 3, oPrices.size() );
    assertEquals( "45.08", ((DailyAssetLiabValue)oPrices.get( 0 )).getPrice() );
    assertEquals( "44.95", ((DailyAssetLiabValue)oPrices.get( 2 )).getPrice() );
  }

  @Test
  public void savedSecurityKeepsItsDenominatedCurrency() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    // a copy of the seeded CSL Limited saved as a new security (blank uid), denominated in US dollars
    AssetImpl oAsset = (AssetImpl)oDataSource.getInvestAssetLiab( "900003" );
    oAsset.setUID( "" );
    oAsset.setShortName( "CSLUSD" );
    oAsset.setDenominatedCcy( oDataSource.getCurrencyByCode( "USD" ) );
    oDataSource.updateInvestAssetLiab( oAsset );
    AssetData oSaved = (AssetData)AssetDataRequest.getAssets( null, "CSLUSD", false, null, null, null, null ).get( 0 );
    assertEquals( oDataSource.getCurrencyByCode( "USD" ), oDataSource.getInvestAssetLiab( oSaved.getUID() ).getDenominatedCCy() );
  }

  /** A code looked up on leaving the symbol field is shown, and reported, on the event thread. */
  @Test
  public void codeLookedUpOnLeavingTheFieldIsShownOnTheEventThread() throws Exception
  {
    StandInFixture.signedIn();
    final JTextField edSymbol = new JTextField();
    final JTextField edDescription = new JTextField();
    final AssetSearchComponent[] oSearch = new AssetSearchComponent[1];
    final boolean[] oOnEventThread = new boolean[1];
    final CountDownLatch oSelected = new CountDownLatch( 1 );
    SwingUtilities.invokeAndWait( new Runnable()
    {
      public void run()
      {
        AssetSearchParent oParent = new AssetSearchParent()
        {
          public void setCursor( Cursor oCursor ) { }
          public void handleMessage( String sMessage ) { }
        };
        oSearch[0] = new AssetSearchComponent( oParent, new JComboBox(), new JButton(), new JButton(),
            edSymbol, edDescription, null, "ASX" );
        oSearch[0].addListener( new AssetSearchListener()
        {
          public void assetSelected( AssetData oAsset )
          {
            oOnEventThread[0] = SwingUtilities.isEventDispatchThread();
            oSelected.countDown();
          }
          public List privateAssetSearchInvoked( String sCriteria ) { return null; }
          public void privateAssetSearchDisplayInvoked( String sUid ) { }
          public void currencySearched( String sCode ) { }
        } );
        edSymbol.setText( "BHP" );
        oSearch[0].focusLost( null );
      }
    } );
    assertTrue( "the asset is reported", oSelected.await( 60, TimeUnit.SECONDS ) );
    assertTrue( "reported on the event thread", oOnEventThread[0] );
    final String[] oShown = new String[1];
    SwingUtilities.invokeAndWait( new Runnable()
    {
      public void run()
      {
        oShown[0] = edDescription.getText();
      }
    } );
    assertEquals( "BHP Group Limited", oShown[0] );
  }
}
