/*
 * Cash balance movement detail: it shows its comment as its text, allows editing of the net
 * amount, and passes validation only when the movement was imported.
 */
package com.ralbera.m2crm.movement_entry.data;

public class CashBalanceData extends MovementDetailData {

    public CashBalanceData(MovementData oParent) {
        super(oParent);
    }

    @Override
    public String toString() {
        return getComment();
    }

    @Override
    public boolean canEditNetAmount() {
        return true;
    }

    @Override
    public void validate() {
        super.validate();
        if (!getIsImported()) {
            String sMessage = "Cash Balance movements cannot be manually created.";
            // The error is tied to field "2" on the parent before throwing.
            moParent.addErrorField("2");
            throw new RuntimeException(sMessage);
        }
    }
}
