/*
 * Contract for a portfolio tab driven by a ManualInputPresenter. It exposes the as-at date and
 * search text as strings, the selected row, its table model and an untyped company filter, and
 * takes the source name, the account name and a master company flag.
 */
package com.ralbera.m2crm.home.manual_inputs.views;

import com.ralbera.m2crm.home.manual_input.InterfacesManualPortfolioTableModel;
import com.ralbera.m2crm.home.manual_inputs.presenters.ManualInputPresenter;

public interface PortfolioTabView {

	void setPresenter(ManualInputPresenter manualInputPresenter);

	String getPortfolioAsAtDate();

	void setPortfolioAsAtDate(String text);

	void setMasterCompanySettings(boolean ree);

	int getSelectedPortfolioTableRow();

	InterfacesManualPortfolioTableModel getManualInputPortfolioTableModel();

	void setExternalSourceName(String externalSourceName);

	void setControllerAccountName(String controllerAccountName);

	String getPortfolioSearchText();

	Object getCompanyFilter();


}
