/*
 * Passes each action event to pbAsAtDate_actionPerformed on the FundsResultPanel it was built
 * with, so the panel handles the event in its own method.
 */
package com.ralbera.m2crm.funds;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FundsResultPanel_pbAsAtDate_actionAdapter implements ActionListener {
     FundsResultPanel adaptee;

     FundsResultPanel_pbAsAtDate_actionAdapter(FundsResultPanel adaptee) {
          this.adaptee = adaptee;
     }
     public void actionPerformed(ActionEvent e) {
          adaptee.pbAsAtDate_actionPerformed(e);
     }
}
