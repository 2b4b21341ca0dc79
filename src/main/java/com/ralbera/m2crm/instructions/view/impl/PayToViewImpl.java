/*
 * Keeps the pay-to payment panel and the presenter's model in step, with one tab per payment
 * method type. The constructor builds the tab panel at once, but the presenter must be set before
 * any update method runs, because those methods reach the model through it. updateModelFromView
 * stores the selected tab's type and copies that tab's fields into the matching sub-model, while
 * updateViewFromModel does the reverse and then selects the model's tab. Two further helpers focus
 * a field or limit what it accepts; the limit helper only ever targets text fields on the BPay
 * tab.
 */
package com.ralbera.m2crm.instructions.view.impl;

import com.ralbera.gui.GenericFilter;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals;
import com.ralbera.m2crm.instructions.presenter.PayToPresenter;
import com.ralbera.m2crm.instructions.view.PayToView;
import com.ralbera.m2crm.instructions.view.panels.PayToComponentPanel;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class PayToViewImpl implements PayToView {
 
    /**
     * Used only to warn when setFieldLimits is asked for a field it has no text field for.
     */
    private final static Logger logger = Logger.getLogger(PayToViewImpl.class);
	/**
	 * Null until setPresenter is called; every update method dereferences it through
	 * getPresenter().
	 */
	private PayToPresenter presenter;
	/**
	 * Created by init during construction, so it is never null once the constructor returns.
	 */
	private PayToComponentPanel panel;
	/**
	 * Constructor
	 */
	public PayToViewImpl() {
		init();
	}

	/**
	 * Code to make components ready prior to use.
	 */
	private void init() {
		// The panel receives this view so it can call back into it, which is why it is built from
		// within the constructor.
		panel = new PayToComponentPanel(this);
		panel.init();
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.PayToView#getPresenter()
	 */
	public PayToPresenter getPresenter() {
		return presenter;
	}
	/*
	 * (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.PayToView#setPresenter(com.ralbera.m2crm.instructions.presenter.PayToPresenter)
	 */
	public void setPresenter(PayToPresenter presenter) {
		this.presenter = presenter;		
	}

	/**
	 * Update the model object from the data taken from the view.
	 */
	public void updateModelFromView() {
		// The selected tab, not the model's previous value, decides the payment method type, so
		// switching tabs and saving changes the model's type.
		AdvisorComponentLiterals.PaymentMethodType paymentMethodType = getSelectedTabType();
		// The type is stored even when no branch below matches, so a null type or a missing
		// sub-model still updates the model's type.
		getPresenter().getModel().setPaymentMethodType(paymentMethodType);
		
		// Each branch needs both a non-null sub-model and a matching type, so at most one branch
		// runs, and a type whose sub-model is null copies no fields.
		if(getPresenter().getModel().getBankACModel() != null && AdvisorComponentLiterals.PaymentMethodType.AUBSB.equals(paymentMethodType)) {
		    getPresenter().getModel().getBankACModel().setBankAccountBSB(panel.getBankACTabPanel().getBankAccountBSB());
	        getPresenter().getModel().getBankACModel().setBankAccountNumber(panel.getBankACTabPanel().getBankAccountNumber());
	        getPresenter().getModel().getBankACModel().setClientNote(panel.getBankACTabPanel().getClientNote());
	        getPresenter().getModel().getBankACModel().setRecipientName(panel.getBankACTabPanel().getRecipientName());
	        getPresenter().getModel().getBankACModel().setRecipientNote(panel.getBankACTabPanel().getRecipientNote());
		}
		else if(getPresenter().getModel().getBPayModel() != null && AdvisorComponentLiterals.PaymentMethodType.AUBPAY.equals(paymentMethodType)) {
		    getPresenter().getModel().getBPayModel().setBillerCode(panel.getBPayTabPanel().getBillerCode());
	        getPresenter().getModel().getBPayModel().setBillerReference(panel.getBPayTabPanel().getBillerReference());
	        getPresenter().getModel().getBPayModel().setClientNote(panel.getBPayTabPanel().getClientNote());
	        getPresenter().getModel().getBPayModel().setRecipientName(panel.getBPayTabPanel().getRecipientName());		
		}
		else if(getPresenter().getModel().getBSBIntModel() != null && AdvisorComponentLiterals.PaymentMethodType.AUBSBINT.equals(paymentMethodType)) {
		    getPresenter().getModel().getBSBIntModel().setClientCrmUid(panel.getBSBIntTabPanel().getClientCrmUid());
		    getPresenter().getModel().getBSBIntModel().setClientId(panel.getBSBIntTabPanel().getClientId());
	        getPresenter().getModel().getBSBIntModel().setClientName(panel.getBSBIntTabPanel().getClientName());
	        getPresenter().getModel().getBSBIntModel().setClientSearchName(panel.getBSBIntTabPanel().getClientSearchName());
	        getPresenter().getModel().getBSBIntModel().setControllerAccount(panel.getBSBIntTabPanel().getControllerAccount());
		    // UID of controller account
            getPresenter().getModel().getBSBIntModel().setCtrlAccountM2Id(panel.getBSBIntTabPanel().getControllerAccountM2Id());
            // account reference number
	        getPresenter().getModel().getBSBIntModel().setAccoutExtReference(panel.getBSBIntTabPanel().getAccountExtReference());
	        // 'client note' field from tab panel
	        getPresenter().getModel().getBSBIntModel().setClientNote(panel.getBSBIntTabPanel().getClientNote());
	        // 'recipient note' field from tab panel
	        getPresenter().getModel().getBSBIntModel().setRecipientNote(panel.getBSBIntTabPanel().getRecipientNote());
        }
        else if(getPresenter().getModel().getBsbPlatformModel() != null && AdvisorComponentLiterals.PaymentMethodType.AUBSBPLAT.equals(paymentMethodType)) {
    	    getPresenter().getModel().getBsbPlatformModel().setPayeeUid(panel.getBSBPlatformTabPanel().getPlatformPayeeUid());
    	    getPresenter().getModel().getBsbPlatformModel().setPayeeName(panel.getBSBPlatformTabPanel().getPlatformPayeeName());
    	    getPresenter().getModel().getBsbPlatformModel().setPayeeAlias(panel.getBSBPlatformTabPanel().getPlatformPayeeAlias());
	        getPresenter().getModel().getBsbPlatformModel().setControllerAccount(panel.getBSBPlatformTabPanel().getControllerAccount());
	        // UID of controller account
            getPresenter().getModel().getBsbPlatformModel().setCtrlAccountM2Id(panel.getBSBPlatformTabPanel().getControllerAccountM2Id());
            // account reference number
	        getPresenter().getModel().getBsbPlatformModel().setAccoutExtReference(panel.getBSBPlatformTabPanel().getAccountExtReference());
	        // 'client note' field from tab panel
	        getPresenter().getModel().getBsbPlatformModel().setClientNote(panel.getBSBPlatformTabPanel().getClientNote());
	        // 'recipient note' field from tab panel
	        getPresenter().getModel().getBsbPlatformModel().setRecipientNote(panel.getBSBPlatformTabPanel().getRecipientNote());
        }
        else if(getPresenter().getModel().getBankACModel() != null && AdvisorComponentLiterals.PaymentMethodType.AUBSBREG.equals(paymentMethodType)) {
            // The registered BSB tab writes into the same BankACModel as the plain BSB tab, so
            // whichever of the two types is selected overwrites that model's account fields.
            getPresenter().getModel().getBankACModel().setBankAccountBSB(panel.getRegisteredBSBTabPanel().getBankAccountBSB());
            getPresenter().getModel().getBankACModel().setBankAccountNumber(panel.getRegisteredBSBTabPanel().getBankAccountNumber());
            getPresenter().getModel().getBankACModel().setClientNote(panel.getRegisteredBSBTabPanel().getClientNote());
            getPresenter().getModel().getBankACModel().setRecipientName(panel.getRegisteredBSBTabPanel().getRecipientName());
            getPresenter().getModel().getBankACModel().setRecipientNote(panel.getRegisteredBSBTabPanel().getRecipientNote());
        }
	}

	/**
	 * Update the view based on the data associated with the model object.
	 */
	public void updateViewFromModel() {
		// Unlike updateModelFromView, the type comes from the model and the sub-models are read
		// without null checks, so the model must already hold the sub-model for its type.
		AdvisorComponentLiterals.PaymentMethodType paymentMethodType = getPresenter().getModel().getPaymentMethodType();
		if (AdvisorComponentLiterals.PaymentMethodType.AUBSB.equals(paymentMethodType)) {
		    panel.getBankACTabPanel().setBankAccountBSB(getPresenter().getModel().getBankACModel().getBankAccountBSB());
		    panel.getBankACTabPanel().setBankAccountNumber(getPresenter().getModel().getBankACModel().getBankAccountNumber());
		    panel.getBankACTabPanel().setClientNote(getPresenter().getModel().getBankACModel().getClientNote());
		    panel.getBankACTabPanel().setRecipientName(getPresenter().getModel().getBankACModel().getRecipientName());
		    panel.getBankACTabPanel().setRecipientNote(getPresenter().getModel().getBankACModel().getRecipientNote());
		}
	    else if (AdvisorComponentLiterals.PaymentMethodType.AUBPAY.equals(paymentMethodType)) {
            panel.getBPayTabPanel().setBillerCode(getPresenter().getModel().getBPayModel().getBillerCode());
            panel.getBPayTabPanel().setBillerReference(getPresenter().getModel().getBPayModel().getBillerReference());
            panel.getBPayTabPanel().setClientNote(getPresenter().getModel().getBPayModel().getClientNote());
            panel.getBPayTabPanel().setRecipientName(getPresenter().getModel().getBPayModel().getRecipientName());
        }
	    else if (AdvisorComponentLiterals.PaymentMethodType.AUBSBINT.equals(paymentMethodType)) {
	        // The tab is not given the client id and name one by one; the client is looked up by
	        // the model's CRM UID and handed over whole.
	        panel.getBSBIntTabPanel().preselectClient(ClientProxyImpl.getByCRMUID(getPresenter().getModel().getBSBIntModel().getClientCrmUid()).getClient());
	        panel.getBSBIntTabPanel().setControllerAccount(getPresenter().getModel().getBSBIntModel().getControllerAccount());
	        panel.getBSBIntTabPanel().setAccountExtReference(getPresenter().getModel().getBSBIntModel().getAccoutExtReference());
	        panel.getBSBIntTabPanel().setClientNote(getPresenter().getModel().getBSBIntModel().getClientNote());
	        panel.getBSBIntTabPanel().setRecipientNote(getPresenter().getModel().getBSBIntModel().getRecipientNote());
        }
        else if (AdvisorComponentLiterals.PaymentMethodType.AUBSBPLAT.equals(paymentMethodType)) {
            // The platform tab is given only the payee UID; the payee name and alias stored by
            // updateModelFromView are not pushed back here.
            panel.getBSBPlatformTabPanel().preselectPayee(getPresenter().getModel().getBsbPlatformModel().getPayeeUid());
            panel.getBSBPlatformTabPanel().setControllerAccount(getPresenter().getModel().getBsbPlatformModel().getControllerAccount());
            panel.getBSBPlatformTabPanel().setAccountExtReference(getPresenter().getModel().getBsbPlatformModel().getAccoutExtReference());
            panel.getBSBPlatformTabPanel().setClientNote(getPresenter().getModel().getBsbPlatformModel().getClientNote());
            panel.getBSBPlatformTabPanel().setRecipientNote(getPresenter().getModel().getBsbPlatformModel().getRecipientNote());
        }
        else if (AdvisorComponentLiterals.PaymentMethodType.AUBSBREG.equals(paymentMethodType)) {
            panel.getRegisteredBSBTabPanel().setBankAccountBSB(getPresenter().getModel().getBankACModel().getBankAccountBSB());
            panel.getRegisteredBSBTabPanel().setBankAccountNumber(getPresenter().getModel().getBankACModel().getBankAccountNumber());
            panel.getRegisteredBSBTabPanel().setClientNote(getPresenter().getModel().getBankACModel().getClientNote());
            panel.getRegisteredBSBTabPanel().setRecipientName(getPresenter().getModel().getBankACModel().getRecipientName());
            panel.getRegisteredBSBTabPanel().setRecipientNote(getPresenter().getModel().getBankACModel().getRecipientNote());
        }
		// select tab if paymentMethodType is not null
		if (paymentMethodType != null) {
			panel.setActiveTabType(paymentMethodType);
		}
	}
	/*
	 * (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.PayToView#getPanel()
	 */
	public JPanel getPanel() {
		return panel;
	}
	/*
	 * (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.PayToView#setEditable(boolean)
	 */
	public void setEditable(boolean editable) {
		panel.setEditable(editable);
	}
	/*
	 * (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.PayToView#getTaskBodyPanel()
	 */
	public JPanel getTaskBodyPanel() {
		// Always returns null for this view, unlike the completion task view, which returns its
		// body panel.
		return null;
	}

	/**
	 * Sets focus on the provided field type for the given payment method. Does nothing if Field type not supported for this payment method
	 * 
	 * @param field one of {@link PayToField}
	 */
    public void highlightField(AdvisorComponentLiterals.PaymentMethodType paymentMethodType, PayToField field) {
        // Only three payment types are handled, with at most two fields each, so any other pairing
        // does nothing; requestFocusInWindow only asks for focus and does not force it.
        if (AdvisorComponentLiterals.PaymentMethodType.AUBPAY.equals(paymentMethodType)) {
            if (PayToField.BILLER_CODE.equals(field)) {
                panel.getBPayTabPanel().getBillerCodeTextField().requestFocusInWindow();
            } else if (PayToField.BILLER_REFERENCE.equals(field)) {
                panel.getBPayTabPanel().getBillerReferenceTextField().requestFocusInWindow();
            }
        } else if (AdvisorComponentLiterals.PaymentMethodType.AUBSBINT.equals(paymentMethodType)) {
            if (PayToField.RECIPIENT_ID.equals(field)) {
                panel.getBSBIntTabPanel().getClientIdTextField().requestFocusInWindow();
            } else if (PayToField.RECIPIENT_NAME.equals(field)) {
                panel.getBSBIntTabPanel().getClientNameTextField().requestFocusInWindow();
            }
        } else if (AdvisorComponentLiterals.PaymentMethodType.AUBSBPLAT.equals(paymentMethodType)) {
            if (PayToField.RECIPIENT_ID.equals(field)) {
                panel.getBSBPlatformTabPanel().getPlatformRecipientTextField().requestFocusInWindow();
            }
        }        
    }

    /**
     * Sets max length and a list of allowed characters on provided component.
     */
    public void setFieldLimits(PayToField field, int maxLength, String allAllowedCharacters) {
        // Only a BPay tab text field is ever chosen, whatever tab is selected; the variable keeps
        // its name for all four fields.
        GenericFilter clientNotesKeyFilter = null;
        if (PayToField.BILLER_CODE.equals(field)) {
            clientNotesKeyFilter = new GenericFilter(panel.getBPayTabPanel().getBillerCodeTextField());
        } else if (PayToField.BILLER_REFERENCE.equals(field)) {
            clientNotesKeyFilter = new GenericFilter(panel.getBPayTabPanel().getBillerReferenceTextField());
        } else if (PayToField.CLIENT_NOTE.equals(field)) {
            clientNotesKeyFilter = new GenericFilter(panel.getBPayTabPanel().getClientNoteTextField());
        } else if (PayToField.RECIPIENT_NAME.equals(field)) {
            clientNotesKeyFilter = new GenericFilter(panel.getBPayTabPanel().getRecipientNameTextField());
        }

        // A field with no mapped text field skips all limits and only logs a warning.
        if (clientNotesKeyFilter != null) {
            clientNotesKeyFilter.setLength(maxLength);
            // Alpha and digit flags are set here, and the returned text is what remains to be
            // allowed as literal characters.
            String allowedCharacters = setAllowedParams(clientNotesKeyFilter, allAllowedCharacters);
            // With other characters refused, only letters, digits (if enabled) and the listed
            // characters get through.
            clientNotesKeyFilter.setAllowOther(false);
            clientNotesKeyFilter.setIncludedChars(allowedCharacters.toCharArray());
        } else {
            logger.warn("Can't set limits on the UI field : " + field.name());
        }
    }

    /**
     * Helper Method for setting allowed patterns for the GenericFilter
     * 
     * @return the remaining allowed characters once the alpha and digit ranges are removed
     */
    private String setAllowedParams(GenericFilter clientNotesKeyFilter, String allAllowedCharacters) {
        // Only the exact texts A-Za-z and 0-9 are read as ranges; a partial range such as a-z
        // stays as its three literal characters. Example: "A-Za-z0-9 .-" turns on alpha and digits
        // and returns " .-".
        String allowedOterChars = allAllowedCharacters;
        if (allowedOterChars.contains("A-Za-z")) {
            clientNotesKeyFilter.setAllowAlpha(true);
            // replace removes every copy of the range text, so a repeated range cannot leave stray
            // letters or hyphens behind.
            allowedOterChars = allowedOterChars.replace("A-Za-z", "");
        } else {
            clientNotesKeyFilter.setAllowAlpha(false);
        }

        if (allowedOterChars.contains("0-9")) {
            clientNotesKeyFilter.setAllowDigits(true);
            allowedOterChars = allowedOterChars.replace("0-9", "");
        } else {
            clientNotesKeyFilter.setAllowDigits(false);
        }

        // Can be empty when the input held only the two ranges, in which case no extra characters
        // are allowed.
        return allowedOterChars;
    }

    /**
     * Reads the tab selected in the panel, which may differ from the type stored in the model
     * until updateModelFromView runs.
     */
    public AdvisorComponentLiterals.PaymentMethodType getSelectedTabType() {
        return panel.getSelectedTabType();
    }
}
