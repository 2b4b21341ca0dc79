/*
 * Callbacks from AssetSearchComponent: the selected asset, private search by "code" or "name"
 * returning candidates, the chosen private UID, and an upper-cased currency code.
 */
package com.ralbera.asset_components;

import java.util.List;

public interface AssetSearchListener
{
  public void assetSelected(AssetData oSelectedAsset);
  
  public List privateAssetSearchInvoked(String criteria);
  public void privateAssetSearchDisplayInvoked(String uid);

  public void currencySearched(String code);
}
