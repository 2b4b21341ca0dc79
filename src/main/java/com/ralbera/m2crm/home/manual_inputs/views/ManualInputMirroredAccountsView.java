/*
 * Contract for a mirrored-accounts view whose presenter sets the portfolio, from-account and
 * to-account text and gets its table model.
 */
package com.ralbera.m2crm.home.manual_inputs.views;

import com.ralbera.m2crm.home.manual_input.MirroredAccountsTableModel;
import com.ralbera.m2crm.home.manual_inputs.presenters.ManualInputMirroredAcountsPresenter;

public interface ManualInputMirroredAccountsView {

	void setPresenter(
			ManualInputMirroredAcountsPresenter manualInputMirroredAccountsPresenter);

	MirroredAccountsTableModel getMirroredAccountsTableModel();

	void setPortfolioText(String text);

	void setFromAccountText(String text);

	void setToAccountText(String text);

}
