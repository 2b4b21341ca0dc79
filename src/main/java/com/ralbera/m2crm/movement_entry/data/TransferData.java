/*
 * Holds a transfer detail that moves money from the inherited source account and currency to a
 * destination account, currency and amount, where the net (from) amount must be negative. validate
 * first runs the parent checks, then tests the destination fields in a fixed order; on the first
 * failure it marks error field "5" on the parent movement and throws a RuntimeException carrying
 * the message. The editor dialog is one static instance shared by every transfer.
 */
package com.ralbera.m2crm.movement_entry.data;

import com.ralbera.m2crm.movement_entry.data_editors.DetailEditorDialog;
import com.ralbera.m2crm.movement_entry.data_editors.TransferEditorDialog;

public class TransferData extends MovementDetailData {

    public TransferData(MovementData oParent) {
        super(oParent);
    }

    /**
     * Gets the description of this object.
     *
     * @return The description.
     */
    public String toString() {
        return getComment();
    }

    /**
     * Sets the comment of this object.
     *
     * @param sComment The comment.
     */
    public void setComment(String sComment) {
        super.setComment(sComment);
    }

    public boolean canEditNetAmount() {
        return false;
    }

    public boolean netAmountIsAlwaysNegative() {
        return true;
    }

    private AccountData moToAccount = null;
    private QuikCurrencyData moToCurrency = null;
    /**
     * The destination amount is kept as text; validate only requires it to be non-empty and never
     * parses it.
     */
    private String msToAmount = "";

    public void setToAmount(String sAmount) {
        msToAmount = sAmount;
    }

    public String getToAmount() {
        return msToAmount;
    }

    public AccountData getToAccount() {
        return moToAccount;
    }

    public QuikCurrencyData getToCurrency() {
        return moToCurrency;
    }

    public String getToAccountUID() {
        String sResult = "";

        if (moToAccount != null) {
            sResult = moToAccount.getUID();
        }

        return sResult;
    }

    /**
     * Returns an empty string rather than null while no destination account is set.
     */
    public String getToControllerAccountUID() {
        String sResult = "";

        if (moToAccount != null) {
            sResult = moToAccount.getControllerAccountUID();
        }

        return sResult;
    }

    public void setToAccount(AccountData oToAccount) {

        moToAccount = oToAccount;
    }

    public void setToCurrency(QuikCurrencyData oToCurrency) {

        moToCurrency = oToCurrency;
    }

    public void validate() {

        super.validate();

        if (moToAccount == null) {
            moParent.addErrorField("5");
            throw new RuntimeException("Please select a To Account.");
        } else if (moToCurrency == null) {
            moParent.addErrorField("5");
            throw new RuntimeException("Please select a To Currency.");
        } else if (getAccount() == moToAccount && moToCurrency == getCurrency()) {
            moParent.addErrorField("5");
            throw new RuntimeException("The source and destination accounts cannot be the same for the same currency.");
        } else if (msToAmount.length() == 0) {
            moParent.addErrorField("5");
            throw new RuntimeException("Please enter a To Amount.");
        }

        // The net amount must be strictly negative: -100 passes, 50 fails with the sign message,
        // and 0 is treated as a missing From Amount.
        double dNetAmount = getNetAmountAsDouble();

        if (dNetAmount > 0.0) {
            moParent.addErrorField("5");
            throw new RuntimeException("The net amount of a transfer must be negative.");
        } else if (dNetAmount == 0.0) {
            moParent.addErrorField("5");
            throw new RuntimeException("Please enter a From Amount.");
        }
    }

    public boolean isCrossCurrency() {
        // Reference comparison, so this is true whenever the destination currency is a different
        // object, including while it is still null.
        return getCurrency() != moToCurrency;
    }

    public boolean displayDialogOnDetailFocus() {

        return true;
    }

    public boolean displayEditorOnDetailsFocus() {

        return true;
    }

    public boolean hasEditorDialog() {
        return true;
    }

    public DetailEditorDialog getEditorDialog() {
        return getDialog();
    }

    private static TransferEditorDialog moDetailEditorDialog = null;

    /**
     * The dialog is built on the first call and then returned to every caller.
     */
    public static DetailEditorDialog getDialog() {
        if (moDetailEditorDialog == null) {
            moDetailEditorDialog = new TransferEditorDialog();
        }

        return moDetailEditorDialog;
    }
}
