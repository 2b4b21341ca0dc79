package com.ralbera.m2crm.payments;

import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.util.DateUtils;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Month and year of completion shown on the History tab of the Payments screen; a change reloads
 * the payments completed in that month.
 */
public class PaymentsHistoryActionPanel extends JPanel {

    private PaymentsController controller;

    private JLabel laMonth;
    private JComboBox cbMonth;
    private JLabel laYear;
    private JComboBox cbYear;
    private boolean initialising;

    public PaymentsHistoryActionPanel() {
	initComponents();
    }

    private void initComponents() {
	laMonth = new JLabel();
	cbMonth = new JComboBox();
	laYear = new JLabel();
	cbYear = new JComboBox();

	setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 4));
	setBackground(new Color(255, 255, 255));

	// The flag makes periodChanged ignore events while the combos are filled and preset. The
	// listeners are also added only after this block.
	initialising = true;
	DateUtils.setupMonthComboBox(cbMonth);
	DateUtils.setupYearComboBox(cbYear);
	DateUtils.setMonthAndYearCombos(cbMonth, cbYear);
	initialising = false;

	laMonth.setText(Translator.translate("LAB0491"));
	laYear.setText(Translator.translate("LAB2765"));

	ActionListener periodListener = new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		periodChanged();
	    }
	};
	cbMonth.addActionListener(periodListener);
	cbYear.addActionListener(periodListener);

	add(laMonth);
	add(cbMonth);
	add(laYear);
	add(cbYear);
    }

    /**
     * Reloads the History tab for the chosen month; nothing happens before the controller is set.
     */
    private void periodChanged() {
	// An index of -1 means no month or year is chosen. Loading then would have no period to load.
	if (!initialising && controller != null && cbMonth.getSelectedIndex() > -1 && cbYear.getSelectedIndex() > -1) {
	    controller.loadPayments();
	}
    }

    /**
     * First day of the chosen month.
     */
    public Date getCompletedMonth() {
	// The month index is zero based, so index 2 gives day 1 of month 3. The year combo is assumed
	// to hold Integer items.
	return DateUtils.createDate(1, cbMonth.getSelectedIndex() + 1, (Integer) cbYear.getSelectedItem());
    }

    public JComboBox getCbMonth() {
	return cbMonth;
    }

    public JComboBox getCbYear() {
	return cbYear;
    }

    public PaymentsController getController() {
	return controller;
    }

    public void setController(PaymentsController controller) {
	this.controller = controller;
    }
}
