/*
 * Default details editor: a text field wrapped in an EditorPanel shows a movement's comment and
 * writes edits back into it. The previous movement passed to displayMovement is not used.
 */
package com.ralbera.m2crm.movement_entry;

import com.ralbera.m2crm.movement_entry.data.MovementData;
import com.ralbera.m2crm.movement_entry.data.MovementDetailData;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class DefaultMovementDetailsEditor implements MovementDetailsEditor
{
	private final JTextField moTextField = new JTextField();
	private final EditorPanel moPanel = new EditorPanel(moTextField);

	public JComponent getEditComponent()
	{
		return moPanel;
	}

	public void displayMovement(MovementDetailData oMovement, MovementData oPreviousMovement)
	{
		moTextField.setText(oMovement.getComment());
	}


	public void updateMovement(MovementDetailData oMovement)
	{
		// Overwrites the comment with whatever the field holds, even empty text, so call it only
		// after displayMovement has loaded the same movement.
		oMovement.setComment(moTextField.getText());
	}
}
