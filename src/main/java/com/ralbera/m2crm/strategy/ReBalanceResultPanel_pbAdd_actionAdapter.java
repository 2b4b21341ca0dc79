/*
 * Forwards each action event to the ReBalanceResultPanel given at construction, by calling its
 * pbAdd_actionPerformed method with the same event.
 */
package com.ralbera.m2crm.strategy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReBalanceResultPanel_pbAdd_actionAdapter implements ActionListener
{
   private ReBalanceResultPanel adaptee;

   ReBalanceResultPanel_pbAdd_actionAdapter(ReBalanceResultPanel adaptee)
   {
      this.adaptee = adaptee;
   }

   public void actionPerformed(ActionEvent e)
   {
      adaptee.pbAdd_actionPerformed(e);
   }
}
