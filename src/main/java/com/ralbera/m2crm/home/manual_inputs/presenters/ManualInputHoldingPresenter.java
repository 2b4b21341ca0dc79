/*
 * Declares what a presenter for one client portfolio's manual input holdings must offer: taking
 * its view, portfolio, source and as-at date, loading and saving holdings, and building a
 * reconciliation report.
 */
package com.ralbera.m2crm.home.manual_inputs.presenters;

import com.ralbera.controller.client.ClientPortfolioBean;
import com.ralbera.controller.manual_input.ManualInputSourceBean;
import com.ralbera.m2crm.home.manual_inputs.views.ManualInputHoldingView;

public interface ManualInputHoldingPresenter {

    void setView(ManualInputHoldingView manualInputPresenterView);

    void notifyGetHoldings();

    void notifySaveHoldings();

    void setClientPortfolio(ClientPortfolioBean clientPortfolio);

    void setManualInputSource(ManualInputSourceBean source);

    void setAsAtDate(String portfolioAsAtDate);

    String getAsAtDate();

    void buildReport();
}
