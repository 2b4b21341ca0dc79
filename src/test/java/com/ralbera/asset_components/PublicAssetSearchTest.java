package com.ralbera.asset_components;

import static org.junit.Assert.assertEquals;

import java.util.List;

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
}
