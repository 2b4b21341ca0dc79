package com.ralbera.m2crm.assetinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2web.asset.PrivateAssetBean;
import com.ralbera.m2web.asset.PrivateAssetEventBean;
import com.ralbera.m2web.asset.PrivateAssetSearchBean;
import com.ralbera.m2web.asset.TermDepositEventComponentBean;

/**
 * The Company Assets screen of Asset Info: a private asset saved as the private asset dialog
 * saves it gets an id and is listed by the screen's search of the company's assets.
 */
public class CompanyAssetsScreenTest
{
  @Test
  public void savedPrivateAssetIsListed() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    PrivateAssetBean oAsset = new PrivateAssetBean();
    oAsset.setShortName( "FARM1" );
    oAsset.setName( "Riverside Farm" );
    oAsset.setDescription( "Family farm property" );
    oAsset.setOwnerRef( 0L );
    oAsset.setIssueCurrency( 132L );
    oAsset.setControlledByUserId( oDataSource.getUser().getUID() );
    WebServiceClientFactory.getM2WebClient().savePrivateAsset( oAsset );
    assertTrue( "the saved asset has an id", oAsset.getUid() != 0 );

    // the screen's standard search: the user's company, any type, any client, open positions
    PrivateAssetSearchBean oSearch = new PrivateAssetSearchBean();
    oSearch.setCompanyM2Id( oDataSource.getUser().getCompany().getM2Id() );
    oSearch.setActivePositionsFilter( AdvisorLiterals.ActivePositionsFilter.OpenedOnly.value() );
    PrivateAssetBean oFound = null;
    for ( PrivateAssetBean oListed : WebServiceClientFactory.getM2WebClient().getPrivateAssets( oSearch ) )
    {
      if ( oListed.getUid() == oAsset.getUid() )
        oFound = oListed;
    }
    assertNotNull( "the saved asset is listed", oFound );
    assertEquals( "Riverside Farm", oFound.getName() );
    assertEquals( oDataSource.getUser().getUID(), oFound.getControlledByUserId() );
  }

  /** An amend event that cannot be compared and saved fails the save instead of passing as saved. */
  @Test( expected = ClassCastException.class )
  public void amendThatCannotBeSavedFailsTheSave() throws Exception
  {
    StandInFixture.signedIn();
    PrivateAssetEventBean oAmend = new PrivateAssetEventBean();
    oAmend.setEventType( AdvisorLiterals.PrivateAssetEventType.TDAmend.value() );
    oAmend.setComponent( new TermDepositEventComponentBean() );
    PrivateAssetManager.getInstance().updateLatestPrivateAssetEvent( oAmend );
  }
}
