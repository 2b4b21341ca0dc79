/*
 * Forwards each focus-lost event to the ReBalanceResultPanel given at construction, by calling its
 * edSensitivity_focusLost method with the same event.
 */
package com.ralbera.m2crm.strategy;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ReBalanceResultPanel_edSensitivity_focusAdapter extends FocusAdapter
{
   private ReBalanceResultPanel adaptee;

   ReBalanceResultPanel_edSensitivity_focusAdapter(ReBalanceResultPanel adaptee)
   {
      this.adaptee = adaptee;
   }

   public void focusLost(FocusEvent e)
   {
      adaptee.edSensitivity_focusLost(e);
   }
}
