package com.ralbera.m2crm.assetinfo.pvt_asset;

import com.ralbera.m2web.asset.PrivateAssetBean;

import java.awt.Component;
import java.util.List;

/**
 *  Interface for a GUI that allows to maintain private assets. This way allows different implementations
 *  for different kind of assets
 *
 */
public interface PrivateAssetPanelInterface {

    /**
     * Returns the list of components in the right order for the tab sequence.
     * @return List with components
     */
    public List<Component> getTabSequenceComponents();

    /**
     * Populates the asset data from the GUI content. This MUST only be called after validation
     * has given no error!
     * @param privateAsset
     */
    public void deriveBeanFromGUI(PrivateAssetBean privateAsset);

    /**
     * Validates the input in the GUI controls
     */
    public String validateInput();

    /**
     * Fills the values from the given private asset bean into the corresponding GUI controls
     * @param privateAsset
     */
    public void populateGUI(PrivateAssetBean privateAsset);
    
}
