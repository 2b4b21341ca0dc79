package com.ralbera.m2crm.payments;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Holder panel of the Payments screen: it shows the action panel or filter panel of the selected
 * tab, stretched over its whole width.
 */
public class PaymentsActionPanel extends JPanel {

    private PaymentsController controller;

    public PaymentsActionPanel() {
	// BorderLayout lets a panel added in the centre take the full width of the holder, as
	// described above.
	setLayout(new BorderLayout());
	setOpaque(true);
    }

    public PaymentsController getController() {
	return controller;
    }

    public void setController(PaymentsController controller) {
	this.controller = controller;
    }
}
