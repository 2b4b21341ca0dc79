/*
 * Forwards every ActionEvent it receives to rbAllAssets_actionPerformed on the DataExtractPanel
 * given at construction, passing the event unchanged.
 */
package com.ralbera.m2crm.compliance.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DataExtractPanel_rbAllAssets_actionAdapter implements ActionListener {
  DataExtractPanel adaptee;

  DataExtractPanel_rbAllAssets_actionAdapter(DataExtractPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.rbAllAssets_actionPerformed(e);
  }
}
