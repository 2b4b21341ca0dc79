/*
 * Declares what a presenter for the mirrored accounts dialog must offer: taking its view,
 * portfolio and source, listing movements missing from the mirror, and mirroring a chosen set of
 * them.
 */
package com.ralbera.m2crm.home.manual_inputs.presenters;

import com.ralbera.controller.client.ClientPortfolioBean;
import com.ralbera.controller.manual_input.ManualInputSourceBean;
import com.ralbera.m2crm.home.manual_inputs.views.ManualInputMirroredAccountsView;

import java.util.Map;

public interface ManualInputMirroredAcountsPresenter {

    void setView(ManualInputMirroredAccountsView dialogView);

    void setClientPortfolio(ClientPortfolioBean clientPortfolio);

    void setManualInputSource(ManualInputSourceBean manualInputSource);

    void notifyGetMirroredAccounts();

    void notifyMirrorMissingAccounts(Map notExcludedMovements);

}
