/*
 * Passes each action event unchanged to DocumentDispatchPanel.cbDispatchMethod_actionPerformed on
 * the panel stored by the constructor.
 */
package com.ralbera.m2crm.compliance.document_dispatch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DocumentDispatchPanel_cbDispatchMethod_actionAdapter implements ActionListener {

  DocumentDispatchPanel adaptee;

  DocumentDispatchPanel_cbDispatchMethod_actionAdapter(DocumentDispatchPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.cbDispatchMethod_actionPerformed(e);
  }
}
