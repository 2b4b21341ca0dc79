package com.ralbera.m2crm.payments;

import com.ralbera.i18n.Translator;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Actions of the Pending tab of the Payments screen: check the payments for completion, and
 * cancel, unmatch or confirm as paid by the bank the selected payment.
 */
public class PaymentsPendingActionPanel extends JPanel {

    private JButton pbCheckCompletion;
    private JButton pbCancel;
    private JButton pbUnmatch;
    private JButton pbPaidByBank;

    public PaymentsPendingActionPanel() {
	initComponents();
	// No row is selected when the panel is built, so Cancel, Unmatch and Paid by Bank start
	// disabled. The completion check stays enabled.
	enableManualControlButtons(false);
    }

    private void initComponents() {
	pbCheckCompletion = new JButton();
	pbCancel = new JButton();
	pbUnmatch = new JButton();
	pbPaidByBank = new JButton();

	setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 4));
	setBackground(new Color(255, 255, 255));

	pbCancel.setText(Translator.translate("LAB0031"));
	pbCancel.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		getController().cancelPaymentBtnPressed();
	    }
	});

	pbUnmatch.setText(Translator.translate("LAB2763"));
	pbUnmatch.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		getController().unmatchSelectedPayment();
	    }
	});

	pbPaidByBank.setText(Translator.translate("LAB2762"));
	pbPaidByBank.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		getController().manualConfirmPaidByBank();
	    }
	});

	pbCheckCompletion.setText(Translator.translate("LAB2761"));
	pbCheckCompletion.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		getController().checkForPaymentsCompletion();
	    }
	});

	// The buttons show left to right in this order, and the FlowLayout keeps them against the
	// right edge.
	add(pbCancel);
	add(pbUnmatch);
	add(pbPaidByBank);
	add(pbCheckCompletion);
    }

    /**
     * The controller is looked up on every click rather than held, so this panel needs no
     * controller set.
     */
    private PaymentsController getController() {
	return PaymentsController.instance();
    }

    /**
     * The buttons that act on the selected payment are enabled only while a row is selected.
     */
    public void enableManualControlButtons(boolean isEnable) {
	// The completion check does not depend on a selection, so it is left out here.
	pbCancel.setEnabled(isEnable);
	pbUnmatch.setEnabled(isEnable);
	pbPaidByBank.setEnabled(isEnable);
    }
}
