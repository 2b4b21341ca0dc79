/*
 * Operations a movements panel such as AutoRecHistoryPanel offers: taking a list to show, clearing
 * it, reporting whether it is empty, and setting the movement type, asset and reason.
 */
package com.ralbera.m2crm.autoreconcile;

import com.ralbera.m2crm.data.Asset;

import java.util.List;

public interface AutoRecMovementsPanelIntf
{
    public void displayAutoRecsMovements(List autoRecsMovements);
    public void setMovementType(String movementType);
    public void setAsset(Asset asset);
    public boolean hasNoRecsMovements();
    public boolean isMovementTypeSelected();
    public void clearMovements();
    public void setReason(String reason, String comment);
}
