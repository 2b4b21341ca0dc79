/*
 * Routes each action event from the dialog's Cancel button to pbCancel_actionPerformed on the
 * dialog it was built with; it holds no other state.
 */
package com.ralbera.m2crm.reports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IncomeAnalysisSummaryDialog_pbCancel_actionAdapter implements ActionListener {
        IncomeAnalysisSummaryDialog adaptee;

        IncomeAnalysisSummaryDialog_pbCancel_actionAdapter(IncomeAnalysisSummaryDialog adaptee) {
            this.adaptee = adaptee;
        }
        public void actionPerformed(ActionEvent e) {
            adaptee.pbCancel_actionPerformed(e);
        }
    }
