/*
 * Binds the payment amount panel to the presenter's model: updateModelFromView copies the panel's
 * values into the model, updateViewFromModel copies them back, and the remaining methods pass
 * single display changes straight to the panel. The panel is not built by the constructor, so init
 * must run before any other method, and the presenter must be set before either update method.
 */
package com.ralbera.m2crm.instructions.view.impl;

import com.ralbera.m2crm.data.ControllerAccount;
import com.ralbera.m2crm.instructions.presenter.PaymentAmountPresenter;
import com.ralbera.m2crm.instructions.view.PaymentAmountView;
import com.ralbera.m2crm.instructions.view.panels.PaymentAmountComponentPanel;

import javax.swing.JPanel;

public class PaymentAmountViewImpl implements PaymentAmountView {

	private PaymentAmountPresenter presenter;
	private PaymentAmountComponentPanel panel;
	
	/**
	 * Leaves the panel null; a caller must call init before using the view.
	 */
	public PaymentAmountViewImpl() {
		
	}
	/*
	 * (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.PaymentAmountView#init()
	 */
	public void init() {
		// The panel gets this view so it can call back into it.
		panel = new PaymentAmountComponentPanel(this);
		panel.init();
	}
	/*
	 * (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.PaymentAmountView#getPresenter()
	 */
	public PaymentAmountPresenter getPresenter() {
		return presenter;
	}
	/*
	 * (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.PaymentAmountView#setPresenter(com.ralbera.m2crm.instructions.presenter.PaymentAmountPresenter)
	 */
	public void setPresenter(PaymentAmountPresenter presenter) {
		this.presenter = presenter;
	}
	/*
	 * (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.PaymentAmountView#updateModelFromView()
	 */
	public void updateModelFromView() {
    	// All of these fields are copied on every call, so the model always ends up matching the
    	// panel as a whole.
    	getPresenter().getModel().setLinkedInterfaceValue(panel.getLinkedInterfaceValue());
    	getPresenter().getModel().setControllerAccount(panel.getControllerAccount());
    	getPresenter().getModel().setPaymentAmount(panel.getPaymentAmount());
    	getPresenter().getModel().setErrorMessage(panel.getErrorMessage());
    	getPresenter().getModel().setPaymentCurrency(panel.getPaymentCurrency());
    	getPresenter().getModel().setPaymentDate(panel.getPaymentDate());
    	// The M2 id is taken from the selected controller account's UID, so an account must be
    	// selected before the model is updated.
    	getPresenter().getModel().setCtrlAccountM2Id(panel.getSelectedControllerAccount().getUID());
    	
	}
	/*
	 * (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.PaymentAmountView#updateViewFromModel()
	 */
	public void updateViewFromModel() {
    	panel.setLinkedInterfaceValue(getPresenter().getModel().getLinkedInterfaceValue());
    	panel.setControllerAccount(getPresenter().getModel().getControllerAccount());
    	panel.setPaymentCurrency(getPresenter().getModel().getPaymentCurrency());
    	panel.setPaymentAmount(getPresenter().getModel().getPaymentAmount());
    	panel.setErrorMessage(getPresenter().getModel().getErrorMessage());
    	// The balance detail is only ever read from the model, never written back by
    	// updateModelFromView.
    	panel.setAccountBalanceDetail(getPresenter().getModel().getAccountBalanceDetail());
    	panel.setPaymentDate(getPresenter().getModel().getPaymentDate());
	}
	/*
	 * (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.PaymentAmountView#getPanel()
	 */
	public JPanel getPanel() {
		return panel;
	}
	/*
	 * (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.PaymentAmountView#setEditable(boolean)
	 */
	public void setEditable(boolean editable) {
		panel.setEditable(editable);
	}
	/*
	 * (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.PaymentAmountView#getTaskBodyPanel()
	 */
	public JPanel getTaskBodyPanel() {
		// Always returns null for this view.
		return null;
	}
	
	public ControllerAccount getSelectedControllerAccount() {
		return panel.getSelectedControllerAccount();
	}
	
   public void showInsufficentFunds() {
        panel.showInsufficentFunds();
    }
	
	public void showPaymentDate(boolean show) {
		panel.showPaymentDate(show);
	}
	
	   public void showPaymentDateTextField() {
	        panel.showPaymentDateTextField();
	    }
	public void setAccountBalanceDetails() {
		// Refreshes only the balance detail from the model, without the full updateViewFromModel
		// pass.
		panel.setAccountBalanceDetail(getPresenter().getModel().getAccountBalanceDetail());
	}
	public void setAccountNameLabel(String value) {
		panel.setAccountNameLabel(value);
	}
	
	   public void setPaymentAmountLabel(String value) {
	        panel.setPaymentAmountLabel(value);
	    }
	
}
