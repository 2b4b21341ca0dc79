package com.ralbera.m2crm.holdings;

/**
 * Listens for changes of the asset code type.
 *
 */
public interface AssetCodeChangeListener {
    
    /**
     * Values passed to notifyAssetCodeTypeChanged; any value other than ASSET_CODE_SYMBOL makes
     * the converter prefer the ISIN.
     */
    int ASSET_CODE_SYMBOL = 0;
    
    int ISIN = 1;
    
    /**
     * The given asset code type has changed.
     * 
     * @param newAssetCodeType asset code type
     */
    public void notifyAssetCodeTypeChanged(int newAssetCodeType);

}
