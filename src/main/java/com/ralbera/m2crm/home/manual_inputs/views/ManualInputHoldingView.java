/*
 * Contract for a holdings view driven by a ManualInputHoldingPresenter. The presenter fills in the
 * portfolio, search name, account reference, short name and currency text, reads and writes the
 * holdings date as a string, and gets the selected row, the table model and the attach component.
 */
package com.ralbera.m2crm.home.manual_inputs.views;

import com.ralbera.m2crm.home.manual_input.InterfaceManualHoldingTableModel;
import com.ralbera.m2crm.home.manual_inputs.presenters.ManualInputHoldingPresenter;

import javax.swing.JComponent;

public interface ManualInputHoldingView {

	void setPresenter(ManualInputHoldingPresenter manualInputHoldingPresenter);

	int getSelectedHoldingTableRow();

	InterfaceManualHoldingTableModel getHoldingTableModel();

	void setPortfolioText(String text);

	void setSearchNameText(String text);

	void setAccountRefText(String text);

	void setShortNameText(String text);

	void setCurrencyText(String text);

	String getDateHoldings();

	void setDateHoldings(String text);

	JComponent getAttachPoint();
}
