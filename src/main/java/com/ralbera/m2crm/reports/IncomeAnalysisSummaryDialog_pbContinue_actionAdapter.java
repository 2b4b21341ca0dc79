/*
 * Routes each action event from the dialog's Continue button to pbContinue_actionPerformed on the
 * dialog it was built with; it holds no other state.
 */
package com.ralbera.m2crm.reports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IncomeAnalysisSummaryDialog_pbContinue_actionAdapter implements ActionListener {
        IncomeAnalysisSummaryDialog adaptee;

        IncomeAnalysisSummaryDialog_pbContinue_actionAdapter(IncomeAnalysisSummaryDialog adaptee) {
            this.adaptee = adaptee;
        }
        public void actionPerformed(ActionEvent e) {
            adaptee.pbContinue_actionPerformed(e);
        }
    }
