package com.ralbera.m2crm.assetinfo;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.data.AssetAccessId;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;

/**
 * Asset Info, Public Assets: a listed security shows its access ids (the code on its home exchange
 * and its ISIN), loaded and sorted as SecuritiesPanelStateView does.
 */
public class SecurityAccessIdsTest
{
  @Test
  public void listedSecurityHasItsAccessIds() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    // the seeded CSL Limited, as the security panel asks for it
    List oAccessIds = oDataSource.getAssetAccessIds( "900003" );
    // The index checks depend on AssetAccessId's natural order putting the exchange code before
    // the ISIN.
    Collections.sort( oAccessIds );
    assertEquals( 2, oAccessIds.size() );
    AssetAccessId oHome = (AssetAccessId)oAccessIds.get( 0 );
    assertEquals( "ASX", oHome.getAuthorityName() );
    // Authority and asset ids are compared as strings.
    assertEquals( "37", oHome.getAuthorityUid() );
    assertEquals( "CSL", oHome.getAlternateId() );
    assertEquals( "900003", oHome.getAssetUid() );
    assertEquals( "AU000000CSL8", ((AssetAccessId)oAccessIds.get( 1 )).getAlternateId() );
  }
}
