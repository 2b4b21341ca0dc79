/*
 * Declares what a presenter for one asset's manual input dialog must offer: taking its view,
 * asset, source and as-at date, loading and saving positions, and building a reconciliation
 * report.
 */
package com.ralbera.m2crm.home.manual_inputs.presenters;

import com.ralbera.controller.manual_input.ManualInputSourceBean;
import com.ralbera.m2crm.home.manual_inputs.views.AssetsDialogView;
import com.ralbera.m2web.client.home.PortfolioAssetBean;

public interface ManualInputAssetsPresenter {

    void setView(AssetsDialogView dialogView);

    void setAssetPortfolio(PortfolioAssetBean assetPortfolio);

    void notifyGetAssets();

    void notifySaveAssets();

    void setAsAtDate(String assetAsAtDate);

    void setManualInputSource(ManualInputSourceBean manualInputSource);

    String getAsAtDate();

    void buildReport();
}
