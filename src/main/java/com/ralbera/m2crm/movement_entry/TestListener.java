/*
 * Listener that prints its identifier followed by the event name for action events and for focus
 * gained and lost, so several instances can be told apart in the console output.
 */
package com.ralbera.m2crm.movement_entry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public class TestListener implements ActionListener, FocusListener {

   private final String msIdentifier;

   public TestListener(final String sIdentifier) {
      msIdentifier = sIdentifier;
   }


    public void actionPerformed(final ActionEvent e) {
        System.out.println(msIdentifier + ".actionPerformed");
    }

    public void focusGained(final FocusEvent e) {
        System.out.println(msIdentifier + ".focusGained");
    }

    public void focusLost(final FocusEvent e) {
        System.out.println(msIdentifier + ".focusLost");
    }
}
