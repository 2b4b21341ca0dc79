/*
 * Passes each focus-lost event to edNumberofShares_focusLost on the FundsResultPanel given at
 * construction; other focus events use FocusAdapter's empty handlers.
 */
package com.ralbera.m2crm.funds;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FundsResultPanel_edNumberofShares_focusAdapter extends FocusAdapter {
     private FundsResultPanel adaptee;

     FundsResultPanel_edNumberofShares_focusAdapter(FundsResultPanel adaptee) {
          this.adaptee = adaptee;
     }
     public void focusLost(FocusEvent e) {
          adaptee.edNumberofShares_focusLost(e);
     }
}
