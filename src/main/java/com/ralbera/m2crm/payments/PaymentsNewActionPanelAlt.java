package com.ralbera.m2crm.payments;

import com.ralbera.i18n.Translator;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Actions of the New tab of the Payments screen: export the ticked payments to a bank file, check
 * the payments for completion, and cancel or confirm (match) the selected payment.
 */
public class PaymentsNewActionPanelAlt extends JPanel {

    private static final Logger logger = Logger.getLogger(PaymentsNewActionPanelAlt.class);

    private JButton pbExport;
    private JButton pbCheckCompletion;
    private JButton pbCancel;
    private JButton pbConfirm;

    public PaymentsNewActionPanelAlt() {
	initComponents();
	// No row is selected when the panel is built, so Cancel and Confirm start disabled. Export and
	// the completion check are never disabled here.
	enableManualControlButtons(false);
    }

    private void initComponents() {
	pbExport = new JButton();
	pbCheckCompletion = new JButton();
	pbCancel = new JButton();
	pbConfirm = new JButton();

	setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 4));
	setBackground(new Color(255, 255, 255));

	pbCancel.setText(Translator.translate("LAB0031"));
	pbCancel.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		getController().cancelPaymentBtnPressed();
	    }
	});

	pbConfirm.setText(Translator.translate("LAB0598"));
	pbConfirm.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		getController().manualConfirmBtnPressed();
	    }
	});

	pbCheckCompletion.setText(Translator.translate("LAB2761"));
	pbCheckCompletion.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		getController().checkForPaymentsCompletion();
	    }
	});

	pbExport.setText(Translator.translate("LAB2760"));
	pbExport.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		logger.debug("Export of the ticked payments");
		getController().exportPaymentFile();
	    }
	});

	// The buttons show left to right in this order, and the FlowLayout keeps them against the
	// right edge.
	add(pbCancel);
	add(pbConfirm);
	add(pbCheckCompletion);
	add(pbExport);
    }

    /**
     * The controller is looked up on every click rather than held, so this panel needs no
     * setController.
     */
    private PaymentsController getController() {
	return PaymentsController.instance();
    }

    /**
     * The buttons that act on the selected payment are enabled only while a row is selected.
     */
    public void enableManualControlButtons(boolean isEnable) {
	// Only Cancel and Confirm follow the selection. Export and the completion check keep their
	// state.
	pbCancel.setEnabled(isEnable);
	pbConfirm.setEnabled(isEnable);
    }
}
