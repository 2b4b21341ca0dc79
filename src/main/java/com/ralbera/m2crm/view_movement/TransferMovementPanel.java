package com.ralbera.m2crm.view_movement;

/**
 * Viewer of cash transfer movements (CTF). They are plain cash movements, shown like miscellaneous
 * payments and receipts: type, date, client, account, currency, net amount, charges,
 * performance override and comment.
 */
public class TransferMovementPanel extends MiscPaymentReceiptPanel
{
   /**
    * Adds nothing: these movements use the miscellaneous payment and receipt layout unchanged.
    */
   public TransferMovementPanel()
   {
      super();
   }
}
