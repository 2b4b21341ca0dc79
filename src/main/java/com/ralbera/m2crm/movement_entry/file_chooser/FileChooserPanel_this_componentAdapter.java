/*
 * Relays component-shown events from the FileChooserPanel it is registered on to that panel's
 * this_componentShown method.
 */
package com.ralbera.m2crm.movement_entry.file_chooser;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class FileChooserPanel_this_componentAdapter extends ComponentAdapter {
  FileChooserPanel adaptee;

  FileChooserPanel_this_componentAdapter(FileChooserPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void componentShown(ComponentEvent e) {
    adaptee.this_componentShown(e);
  }

}
