/*
 * Contract for an inline detail editor: the cell editor fills it with displayMovement, embeds
 * getEditComponent, and calls updateMovement when editing stops.
 */
package com.ralbera.m2crm.movement_entry;

import com.ralbera.m2crm.movement_entry.data.MovementData;
import com.ralbera.m2crm.movement_entry.data.MovementDetailData;

import javax.swing.JComponent;

public interface MovementDetailsEditor {

	public void displayMovement(MovementDetailData oData,
			MovementData oPreviousRow);

	public void updateMovement(MovementDetailData oData);

	public JComponent getEditComponent();
}
