/*
 * Picks and prepares the dialog that shows a movement, based on its type code. Each known code, or
 * pair of codes, gets a BaseMovementDialog holding the matching panel: the panel is set first,
 * then setInstance passes in the movement and client. Some branches also use a three-argument
 * constructor or fix the dialog size. Any other code gets a ViewMovementDialog, which is returned
 * at once. All BaseMovementDialog results then go through one archive-status check before being
 * returned.
 */
package com.ralbera.m2crm.view_movement;

import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Movement;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;

public class MovementDialogFactory
{
    /**
     * Requires a non-null movement with a non-null type, since getType().equals is called on it
     * directly. The codes are compared exactly and are case-sensitive, so "pms" falls through to
     * the generic dialog.
     */
    public static JDialog getDialog(Frame parent,
                                    Movement movement,
                                    Client client)
    {
        BaseMovementDialog dialog;

        if (movement.getType().equals("AIN") ||
            movement.getType().equals("AOU"))
        {
            dialog =  new BaseMovementDialog(parent, true);
            // This is the only branch whose panel takes the dialog itself in its constructor.
            dialog.setPanel( new AssetInOutMovementPanel(dialog) );
            // setInstance comes after setPanel in every branch, so the panel is in place when the
            // movement and client are handed over.
            dialog.setInstance(movement, client);

            // Set bigger size
            Dimension size = new Dimension( 587, 630 );
            // Size, preferred size and minimum size are all 587 by 630, so the dialog opens at
            // that size and, as a Window, cannot be shrunk below it.
            dialog.setSize(size);
            dialog.setPreferredSize(size);
            dialog.setMinimumSize(size);

        }
        else if (
            movement.getType().equals("DEP") ||
            movement.getType().equals("WDL"))
        {
            dialog = new BaseMovementDialog(parent, true);
            dialog.setPanel(new DepositWithdrawalMovementPanel());
            dialog.setInstance(movement, client);
        }
        else if (movement.getType().equals("CTF"))
        {
            dialog = new BaseMovementDialog(parent, true);
            dialog.setPanel(new TransferMovementPanel());
            dialog.setInstance(movement, client);
        }
        else if (movement.getType().equals("PMS") ||
            movement.getType().equals("RMS"))
        {
            // PMS/RMS are Miscellaneous Payments/Receipts, no real difference
            // in UI.
            dialog = new BaseMovementDialog(parent, true);
            dialog.setPanel(new MiscPaymentReceiptPanel());
            dialog.setInstance(movement, client);
        }
        else if (movement.getType().equals("RDV") ||
                 movement.getType().equals("DIV"))
        {
            // RDV/DIV are Dividend Receipts/Payments, no real difference
            // in UI.
            dialog = new BaseMovementDialog(parent, true);
            dialog.setPanel(new DividendMovemetPanel());
            dialog.setInstance(movement, client);
        }
        else if (movement.getType().equals("CCL") ||
                 movement.getType().equals("CRT"))
        {
            // CCL/CRT share the Capital Call panel.
            dialog = new BaseMovementDialog(parent, true);
            dialog.setPanel(new CapitalCallMovementPanel());
            dialog.setInstance(movement, client);
        }
        else if (movement.getType().equals("SPL"))
        {
            // SPL is Split
            dialog = new BaseMovementDialog(parent, true);
            dialog.setPanel(new SplitMovementPanel());
            dialog.setInstance(movement, client);
        }
        else if (movement.getType().equals("CON"))
        {
            // Call the CONsolidation panel..
            dialog = new BaseMovementDialog(parent, true);
            dialog.setPanel(new ConsolidationMovementPanel());
            dialog.setInstance(movement, client);
        }
        else if (movement.getType().equals("RCI"))
        {
           // RCI is Cash Interest
           dialog = new BaseMovementDialog(parent, true);
           // RCI shares the Cash Interest panel with PCI below.
           dialog.setPanel(new CashInterestMovementPanel());
           dialog.setInstance(movement, client);
        }
        else if ( movement.getType().equals("RBI") ||
                  movement.getType().equals("COU") )
       {
           // RBI/COU use the Coupon Interest panel
           dialog = new BaseMovementDialog(parent, true, true);
           // RBI/COU and BUY/SEL are the only branches that use the three-argument constructor.
           dialog.setPanel(new CouponInterestMovementPanel());
           dialog.setInstance(movement, client);
        }
        else if (movement.getType().equals("PBM"))
        {
           // PBM is Portfolio Bank Mgmt Fee
           dialog = new BaseMovementDialog(parent, true);
           dialog.setPanel(new BankMgmtFeeMovementPanel());
           dialog.setInstance(movement, client);
        }
        else if (movement.getType().equals("BUY")||
                 movement.getType().equals("SEL"))
        {
            // BUY/SEL is a Purchase/Sell
            dialog = new BaseMovementDialog(parent, true, true);
            BuySellMovementPanel bsPanel = new BuySellMovementPanel();
            // The plain panel is built first in every case because its isCrossCurrency check and
            // its getSoapMovement result decide and seed the cross-currency panel.
            if (!bsPanel.isCrossCurrency(movement))
            {
                dialog.setPanel(bsPanel);
            }
            else // Set the CC panel with the SOAP movement from the first.
            {
                BuySellCrossCurrencyPanel bsccPanel = new BuySellCrossCurrencyPanel();
                // The cross-currency panel is given the plain panel's getSoapMovement result
                // before the movement is set through setInstance.
                bsccPanel.setSoapMovement(bsPanel.getSoapMovement());
                dialog.setPanel(bsccPanel);
            }
            dialog.setInstance(movement, client);
        }
        else if (movement.getType().equals("PCI"))
        {
            // PCI is Cash Interest
            dialog = new BaseMovementDialog(parent, true);
            dialog.setPanel(new CashInterestMovementPanel());
            dialog.setInstance(movement, client);
        }
        else if (movement.getType().equals("OPN")||
                 movement.getType().equals("CLS"))
        {
            // OPN/CLS is OpenClose
            dialog = new BaseMovementDialog(parent, true);
            dialog.setPanel(new OpenCloseMovementPanel());
            dialog.setInstance(movement, client);

            Dimension size = new Dimension( 587, 490 );
            // OPN/CLS use the same width as AIN/AOU but a height of 490.
            dialog.setSize(size);
            dialog.setPreferredSize(size);
            dialog.setMinimumSize(size);
        }
        else
        {
            // Generic Movement View Dialog.
            ViewMovementDialog genericMvmtDialog = new ViewMovementDialog(parent, true);
            genericMvmtDialog.setInstance(movement, client);
            // Returned early, so archive status is not checked for the generic dialog.
            return genericMvmtDialog;
        }
        // A status that is null, empty or only whitespace counts as not archived. Any other value,
        // e.g. "A", makes archivePbDisappear run.
        if ( null != movement.getArchiveStatus()
             && !movement.getArchiveStatus().trim().isEmpty() )
        {
            // Archived movement: hide the archive-related buttons.
            dialog.archivePbDisappear();
        }
        return dialog;
    }
}
