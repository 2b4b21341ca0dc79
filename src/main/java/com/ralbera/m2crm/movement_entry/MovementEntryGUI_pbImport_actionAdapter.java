/*
 * Passes every action event it receives to pbImport_actionPerformed on the MovementEntryGUI given
 * at construction; it keeps no other state.
 */
package com.ralbera.m2crm.movement_entry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MovementEntryGUI_pbImport_actionAdapter implements ActionListener {
   MovementEntryGUI adaptee;

   MovementEntryGUI_pbImport_actionAdapter(MovementEntryGUI adaptee) {
      this.adaptee = adaptee;
   }

   public void actionPerformed(ActionEvent e) {
      adaptee.pbImport_actionPerformed(e);
   }
}
