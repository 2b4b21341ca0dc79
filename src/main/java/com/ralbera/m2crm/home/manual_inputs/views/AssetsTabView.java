/*
 * Contract for an assets tab view driven by a ManualInputPresenter. The presenter fills in the
 * source and account names, reads the search text, selected row and as-at date string, and gets
 * the tab's table model.
 */
package com.ralbera.m2crm.home.manual_inputs.views;

import com.ralbera.m2crm.home.manual_input.ManualInputAssetsTableModel;
import com.ralbera.m2crm.home.manual_inputs.presenters.ManualInputPresenter;

public interface AssetsTabView {
	ManualInputAssetsTableModel getAssetsTableModel();

	void setPresenter(ManualInputPresenter manualInputPresenter);

	void setExternalSourceName(String externalSourceName);

	void setControllerAccountName(String controllerAccountName);

	String getAssetsAsAtDate();

	void setAssetsAsAtDate(String assetsAsAtDate);

	String getAssetsSearchText();

	int getSelectedAssetTableRow();
}
