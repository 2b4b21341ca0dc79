/*
 * Contract for a dialog view driven by a ManualInputAssetsPresenter. The presenter pushes symbol,
 * name, short name and currency text into it, reads and writes the date as a string, and gets its
 * table model and attach component.
 */
package com.ralbera.m2crm.home.manual_inputs.views;

import com.ralbera.m2crm.home.manual_input.InterfacesManualInputAssetsDialogTableModel;
import com.ralbera.m2crm.home.manual_inputs.presenters.ManualInputAssetsPresenter;

import javax.swing.JComponent;

public interface AssetsDialogView {

	void setPresenter(ManualInputAssetsPresenter manualInputAssetsPresenter);

	InterfacesManualInputAssetsDialogTableModel getAssetsDialogTableModel();

	void setSymbolText(String symbol);

	void setAssetNameText(String name);

	void setShortNameText(String shortName);

	void setCurrencyText(String currency);

	String getDateAssets();

	void setDateAssets(String date);

	JComponent getAttachPoint();


}
