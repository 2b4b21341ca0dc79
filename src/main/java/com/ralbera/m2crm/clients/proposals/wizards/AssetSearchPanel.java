package com.ralbera.m2crm.clients.proposals.wizards;

import com.ralbera.m2crm.clients.proposals.ProposalController;
import com.ralbera.proposals.domain.AssetSearchBean;

/**
 * Asset search step of the new proposal wizard: finds assets by code or name and adds each one
 * picked to the proposal as a line with no quantity. Finishing closes the search and moves the
 * wizard on to step seven.
 */
public class AssetSearchPanel extends ManualPortfolioPanel {

    public AssetSearchPanel() {
        super(new AssetSearchController());
        init();
    }

    private void init() {
        setLaQuantityVisibility(false);
        setEdQuantityVisibility(false);
    }

    /**
     * The asset is added at once, as no quantity is asked for.
     */
    @Override
    public void addPortfolioLine() {
        assetCount += 1;
        controller.addAssetLine(selectedAsset, 0.0D);
    }

    /**
     * Passes the panel's requests to the proposal controller; closing the panel ends the asset
     * search rather than the manual portfolio wizard.
     */
    private static class AssetSearchController implements ManualAssetController {

        public void hideManualAssetWizard(int assetCount) {
            ProposalController.getInstance().hideAssetSearch(true);
        }

        public void addAssetLine(AssetSearchBean selectedAsset, double quantity) {
            ProposalController.getInstance().addAssetLine(selectedAsset, quantity);
        }

        public void showProgressImage() {
            ProposalController.getInstance().showProgressImage();
        }

        public void hideProgressImage() {
            ProposalController.getInstance().hideProgressImage();
        }
    }
}
