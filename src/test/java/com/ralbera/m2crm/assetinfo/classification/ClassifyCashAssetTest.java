/*
 * Runs one classification round trip through M2DataSourceImpl. A scheme with four group items is
 * saved, and the AUD cash asset is fetched. Then a classification that points at the first item of
 * each group and at that asset is saved, and the scheme's classifications are read back. The steps
 * must run in this order, because each one needs M2 ids returned by the step before it.
 */
package com.ralbera.m2crm.assetinfo.classification;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data.AssetClassification;
import com.ralbera.m2crm.data.AssetClassificationGroupItem;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data.CashAssetLiab;
import com.ralbera.m2crm.data_crm.AssetClassificationGroupItemImpl;
import com.ralbera.m2crm.data_crm.AssetClassificationImpl;
import com.ralbera.m2crm.data_crm.AssetClassificationSchemeImpl;
import com.ralbera.m2crm.data_crm.CurrencyImpl;
import com.ralbera.m2crm.data_crm.ExecutiveImpl;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;

/**
 * Classify by Portfolio: a client's cash holding (its currency's cash asset) is loaded and
 * classified under a scheme the way ClassificationAssetClassifierDialog saves it, and the saved
 * classification comes back from the scheme's classifications.
 */
public class ClassifyCashAssetTest
{
  @Test
  public void cashHoldingIsClassifiedUnderAScheme() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    AssetClassificationScheme oScheme = new AssetClassificationSchemeImpl();
    // Uses access rule code U, and the owner is the executive whose UID matches the signed-in
    // user's.
    oScheme.setCompanyAccessRule( ClassificationAccessRule.getByCode( "U" ) );
    oScheme.setOwnerOfScheme( ExecutiveImpl.getByUID( oDataSource.getUser().getUID() ) );
    oScheme.setName( "Cash split" );
    oScheme.setDescription( "Cash by region" );
    oScheme.setGroupOneName( "Asset Class" );
    oScheme.setGroupTwoName( "Region" );
    oScheme.setGroupThreeName( "Sector" );
    oScheme.setGroupFourName( "Style" );
    oScheme.setLastUpdatePerson( oDataSource.getUser().getName() );
    List<AssetClassificationGroupItem> oItems = new ArrayList<AssetClassificationGroupItem>();
    // Adds four items, one per type code, each named Undefined; the reads below expect each of the
    // scheme's four group lists to have an item at index 0.
    for ( String sType : new String[] { "A", "T", "G", "C" } )
    {
      AssetClassificationGroupItem oItem = new AssetClassificationGroupItemImpl();
      oItem.setType( sType );
      oItem.setName( "Undefined" );
      oItems.add( oItem );
    }
    // The returned scheme replaces the local one, because it carries the M2 ids of the scheme and
    // its items that the later steps read.
    oScheme = oDataSource.updateAssetClassificationScheme( oScheme, oItems, Collections.EMPTY_LIST, Collections.EMPTY_LIST );

    // a cash holding names its currency's cash asset
    CashAssetLiab oCash = oDataSource.getCashAssetLiab( CurrencyImpl.getByCode( "AUD" ).getUID() );
    assertEquals( "AUD", oCash.getShortName() );

    AssetClassification oToSave = new AssetClassificationImpl();
    // Each group takes the M2 id of its first item; get(0) throws if the saved scheme came back
    // with an empty group.
    oToSave.setGroupOneM2ID( ( (AssetClassificationGroupItem)oScheme.getGroupOneItems().get( 0 ) ).getM2Id() );
    oToSave.setGroupTwoM2ID( ( (AssetClassificationGroupItem)oScheme.getGroupTwoItems().get( 0 ) ).getM2Id() );
    oToSave.setGroupThreeM2ID( ( (AssetClassificationGroupItem)oScheme.getGroupThreeItems().get( 0 ) ).getM2Id() );
    oToSave.setGroupFourM2ID( ( (AssetClassificationGroupItem)oScheme.getGroupFourItems().get( 0 ) ).getM2Id() );
    oToSave.setAssetClassificationSchemeM2ID( oScheme.getM2Id() );
    // Marks the classified asset as cash, to match the cash asset whose M2 id is set next.
    oToSave.setAssetType( AssetClassificationGroupItem.GROUP_ITEM_CASH_TYPE );
    oToSave.setAssetM2ID( oCash.getM2id() );
    oToSave.setLastUpdatePerson( oDataSource.getUser().getName() );
    oToSave.setLastUpdateDateTime( new Date() );
    // Checks the copy returned by the save rather than oToSave, to confirm the data source kept
    // the asset M2 id.
    AssetClassification oSaved = oDataSource.setAssetClassification( oToSave );
    assertEquals( oCash.getM2id(), oSaved.getAssetM2ID() );

    // Exactly one classification is expected, since this test created the scheme and classified
    // only the cash holding under it.
    List oClassifications = oDataSource.getAssetClassifications( oScheme );
    assertEquals( 1, oClassifications.size() );
    assertEquals( oCash.getM2id(), ( (AssetClassification)oClassifications.get( 0 ) ).getAssetM2ID() );
  }
}
