package com.ralbera.m2crm.clients.proposals.wizards;

import com.ralbera.proposals.domain.AssetSearchBean;

/**
 * Controller behind the manual asset entry panels: receives the assets picked one by one, closes
 * the wizard when the user is done and shows the progress image while a search runs.
 */
public interface ManualAssetController {

    /**
     * Closes the manual asset wizard; assetCount is the number of asset lines added.
     */
    public void hideManualAssetWizard(int assetCount);

    /**
     * Adds a line for the selected asset with the quantity entered.
     */
    public void addAssetLine(AssetSearchBean selectedAsset, double quantity);

    public void showProgressImage();

    public void hideProgressImage();
}
