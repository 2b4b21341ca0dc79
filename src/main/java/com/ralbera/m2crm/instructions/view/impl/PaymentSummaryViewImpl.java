/*
 * Binds the payment summary panel to the presenter's model and passes button and display requests
 * straight to the panel. init builds the panel and must run before any other method, since no
 * constructor does so. Four values are copied into the model but only the summary and executive
 * name are copied back, and setEditable switches the submit button, cancel button and executive
 * combo together.
 */
package com.ralbera.m2crm.instructions.view.impl;

import com.ralbera.m2crm.instructions.presenter.PaymentSummaryPresenter;
import com.ralbera.m2crm.instructions.view.PaymentSummaryView;
import com.ralbera.m2crm.instructions.view.panels.PaymentSummaryComponentPanel;

import javax.swing.JPanel;

public class PaymentSummaryViewImpl implements PaymentSummaryView {

	/**
	 * Package-private, unlike the other views' fields; set only through setPresenter.
	 */
	PaymentSummaryPresenter presenter;
	/**
	 * Null until init runs.
	 */
	PaymentSummaryComponentPanel panel;
	/*
	 * (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.PaymentSummaryView#init()
	 */
	public void init() {
		// Unlike the other component panels, no separate panel init call is made here.
		panel = new PaymentSummaryComponentPanel(this);
	}
	/*
	 * (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.PaymentSummaryView#getPresenter()
	 */
	public PaymentSummaryPresenter getPresenter() {
		return presenter;
	}
	/*
	 * (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.PaymentSummaryView#setPresenter(com.ralbera.m2crm.instructions.presenter.PaymentSummaryPresenter)
	 */
	public void setPresenter(PaymentSummaryPresenter presenter) {
		this.presenter = presenter;
	}
	/*
	 * (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.PaymentSummaryView#updateModelFromView()
	 */
	public void updateModelFromView() {
		// The executive user, name and timestamp are taken from the panel, though
		// updateViewFromModel never sets the user or timestamp.
		getPresenter().getModel().setSummary(panel.getSummary());
		getPresenter().getModel().setExecUser(panel.getExecUser());
		getPresenter().getModel().setExecName(panel.getExecName());
		getPresenter().getModel().setTimestamp(panel.getTimestamp());
	}
	/*
	 * (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.PaymentSummaryView#updateViewFromModel()
	 */
	public void updateViewFromModel() {
		panel.setSummary(getPresenter().getModel().getSummary());
    	// The model's execName is shown through setExecutiveName, the only executive value pushed
    	// to the panel.
    	panel.setExecutiveName(getPresenter().getModel().getExecName());
	}
	/*
	 * (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.PaymentSummaryView#getPanel()
	 */
	public JPanel getPanel() {
		return panel;
	}
	/*
	 * (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.PaymentSummaryView#enableSubmitButton(boolean)
	 */
	public void enableSubmitButton(boolean enable) {
		panel.enableSubmitButton(enable);		
	}
	/*
	 * (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.PaymentSummaryView#enableCancelButton(boolean)
	 */
	public void enableCancelButton(boolean enable) {
		panel.enableCancelButton(enable);
	}
	/*
	 * (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.PaymentSummaryView#setEditable(boolean)
	 */
	public void setEditable(boolean editable) {
		// All three controls follow the same flag, so read-only mode also blocks submit and
		// cancel.
		enableSubmitButton(editable);
		enableExecutiveCombo(editable);
		enableCancelButton(editable);
	}
	/*
	 * (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.PaymentSummaryView#showSubmitButton(boolean)
	 */
	public void showSubmitButton(boolean visible) {
		panel.showSubmitButton(visible);
	}
	/*
	 * (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.PaymentSummaryView#getTaskBodyPanel()
	 */
	public JPanel getTaskBodyPanel() {
		// Always returns null for this view.
		return null;
	}
	/*
	 * (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.PaymentSummaryView#showCopyButton(boolean)
	 */
	public void showCopyButton(boolean show) {
		panel.showCopyButton(show);
		
	}
	
	/**
	 * Private because it is only reached through setEditable.
	 */
	private void enableExecutiveCombo(boolean enable) {
		panel.setExecutiveComboEnabled(enable);
	}
	   /**
	    * Passed straight to the panel, like the other show methods.
	    */
	   public void showUpdateRecurringButton(boolean show) {
	        panel.showUpdateRecurringButton(show);
	    }
	

    @Override
    public void showRecurringPaymentMessage(boolean show) {
        // Only forwards the flag; the panel decides what the message says.
        panel.showRecurringPaymentMessage(show);

    }
}
