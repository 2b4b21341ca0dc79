/*
 * Top-level manual input view contract: besides its source table and selected row, it gives the
 * presenter the portfolio, events and assets tab views and lets it enable those tabs, clear, and
 * select a tab by index.
 */
package com.ralbera.m2crm.home.manual_inputs.views;

import com.ralbera.m2crm.home.manual_input.ManualInputSourceTableModel;
import com.ralbera.m2crm.home.manual_inputs.presenters.ManualInputPresenter;

public interface ManualInputView {

	void setPresenter(ManualInputPresenter manualInputPresenter);

	ManualInputSourceTableModel getManualInputSourceTableModel();

	int getSelectedManualInputSourceRow();

	void enableManualInputTabs(boolean ree);

	void clear();

	void selectTab(int i);

	PortfolioTabView getPortfolioTabView();

	EventsTabView getEventsTabView();

	AssetsTabView getAssetsTabView();


}
