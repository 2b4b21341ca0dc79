/*
 * Passes every action event it receives to pbClose_actionPerformed on the MovementEntryGUI given
 * at construction; it keeps no other state.
 */
package com.ralbera.m2crm.movement_entry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MovementEntryGUI_pbClose_actionAdapter implements ActionListener {
   MovementEntryGUI adaptee;

   MovementEntryGUI_pbClose_actionAdapter(MovementEntryGUI adaptee) {
      this.adaptee = adaptee;
   }

   public void actionPerformed(ActionEvent e) {
      adaptee.pbClose_actionPerformed(e);
   }
}
