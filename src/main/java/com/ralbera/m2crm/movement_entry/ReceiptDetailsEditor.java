/*
 * Movement details editor whose updateMovement leaves the given movement unchanged.
 */
package com.ralbera.m2crm.movement_entry;

import com.ralbera.m2crm.movement_entry.data.MovementDetailData;

public class ReceiptDetailsEditor extends DefaultMovementDetailsEditor {

    @Override
    public void updateMovement(final MovementDetailData oMovement) {
        return;
    }
}
