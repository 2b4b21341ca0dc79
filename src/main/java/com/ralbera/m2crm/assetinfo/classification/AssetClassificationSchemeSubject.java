package com.ralbera.m2crm.assetinfo.classification;

/**
 *<p>
 * Interface for classes that want to be able to accept listeners for events related to asset classification schemes
 *</p>
 */
public interface AssetClassificationSchemeSubject {
	  public void addAssetClassificationSchemeListener(AssetClassificationSchemeListener listener);
	  public void removeAssetClassificationSchemeListener(AssetClassificationSchemeListener listener);
	  /**
	   * Implementations are expected to call notifyMessage on every listener currently added.
	   */
	  public void notifyAssetClassificationSchemeListeners();
}
