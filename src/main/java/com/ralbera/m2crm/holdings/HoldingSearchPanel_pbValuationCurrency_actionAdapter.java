/*
 * Forwards action events to HoldingSearchPanel.pbValuationCurrency_actionPerformed, letting the
 * panel keep its handler as an ordinary method.
 */
package com.ralbera.m2crm.holdings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HoldingSearchPanel_pbValuationCurrency_actionAdapter implements ActionListener {

    HoldingSearchPanel adaptee;

    HoldingSearchPanel_pbValuationCurrency_actionAdapter(HoldingSearchPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.pbValuationCurrency_actionPerformed(e);
    }
}
