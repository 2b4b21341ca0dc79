/*
 * Adapts the manual portfolio panel for asset search by hiding both quantity controls right after
 * the parent constructor runs.
 */
package com.ralbera.m2crm.clients.search;

import com.ralbera.m2crm.clients.proposals.wizards.ManualAssetController;
import com.ralbera.m2crm.clients.proposals.wizards.ManualPortfolioPanel;

public class AssetSearchPanel extends ManualPortfolioPanel {
    public AssetSearchPanel(ManualAssetController controller) {
        super(controller);
        init();
    }
    private void init() {
        setLaQuantityVisibility(false);
        setEdQuantityVisibility(false);
    }
    @Override
    public void addPortfolioLine() {
        assetCount += 1;
        // The quantity is fixed at 0.0 because this panel offers no quantity entry.
        controller.addAssetLine(selectedAsset, 0.0D);
    }
}
