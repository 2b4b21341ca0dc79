package com.ralbera.m2web.holdings;

public class HoldingsByAssetGlobalSearchResult {

  public boolean isQuantityOnly() {
    // When this is true, the search looked only for quantity, not for full holdings.
    return quantityOnly;
  }

  public void setQuantityOnly(boolean quantityOnly) {
    this.quantityOnly = quantityOnly;
  }

  /***
   * holdings by asset global beans in an array
   */
  private HoldingsByAssetGlobalBean[] holdingsByAssetGlobalBeans;
  
  /**
   * was this search looking for quantity or holdings
   */
  private boolean quantityOnly;
  
  public HoldingsByAssetGlobalBean[] getHoldingsByAssetGlobalBeans() {
	  // The array is returned as stored, and may be null.
	  return holdingsByAssetGlobalBeans;
  }

  public void setHoldingsByAssetGlobalBeans(
		  HoldingsByAssetGlobalBean[] holdingsByAssetGlobalBeans) {
	  this.holdingsByAssetGlobalBeans = holdingsByAssetGlobalBeans;
  }
  
}
