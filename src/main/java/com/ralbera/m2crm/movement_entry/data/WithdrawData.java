package com.ralbera.m2crm.movement_entry.data;

public class WithdrawData extends MovementDetailData {

    public WithdrawData(MovementData oParent) {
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

    public boolean canEditNetAmount() {
        return true;
    }

    /**
     * Withdrawals, like transfers, report a negative net amount, but unlike transfers the net
     * amount can be edited.
     */
    public boolean netAmountIsAlwaysNegative() {
        return true;
    }
}
