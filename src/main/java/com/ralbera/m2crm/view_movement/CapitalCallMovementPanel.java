package com.ralbera.m2crm.view_movement;

/**
 * Viewer of capital call and capital return movements (CCL/CRT). They are plain cash movements, shown like miscellaneous
 * payments and receipts: type, date, client, account, currency, net amount, charges,
 * performance override and comment.
 */
public class CapitalCallMovementPanel extends MiscPaymentReceiptPanel
{
   /**
    * Adds nothing: these movements use the miscellaneous payment and receipt layout as it is.
    */
   public CapitalCallMovementPanel()
   {
      super();
   }
}
