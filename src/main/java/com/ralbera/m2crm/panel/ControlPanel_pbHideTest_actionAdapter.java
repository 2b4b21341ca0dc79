/*
 * Routes action events to ControlPanel's hide handler; setControlPanel attaches one to the
 * caller's hide button.
 */
package com.ralbera.m2crm.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControlPanel_pbHideTest_actionAdapter implements ActionListener {
  ControlPanel adaptee;

  ControlPanel_pbHideTest_actionAdapter(ControlPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.pbHideTest_actionPerformed(e);
  }
}
