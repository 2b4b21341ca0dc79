/*
 * Forwards every ActionEvent it receives to rbSpecificAsset_actionPerformed on the
 * DataExtractPanel given at construction, passing the event unchanged.
 */
package com.ralbera.m2crm.compliance.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DataExtractPanel_rbSpecificAsset_actionAdapter implements ActionListener {
  DataExtractPanel adaptee;

  DataExtractPanel_rbSpecificAsset_actionAdapter(DataExtractPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.rbSpecificAsset_actionPerformed(e);
  }
}
