package com.ralbera.gui;

import java.awt.Color;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
 * Blocks focus from leaving the edit field while its text is non-empty but matches no item. An
 * empty field always passes.
 */
public class M2ComboBoxVerifier extends InputVerifier {
	private final M2ComboBox moBox;
	private Border moDefaultBorder = null;
	private final Border moRedBorder = new LineBorder(Color.red);
	public M2ComboBoxVerifier(M2ComboBox oBox) {
		moBox = oBox;
		moBox.getEditField().setInputVerifier(this);
		moDefaultBorder = moBox.getBorder();
	}

	/**
	 * Tests the combo box given to the constructor, not oComponent.
	 */
	public boolean verify(JComponent oComponent) {
		System.out.println("M2ComboBoxVerifier: " + moBox.getName() + ".getSelectedIndex() = " + moBox.getSelectedIndex());
		if ((moBox.getSelectedIndex() == -1) && (moBox.getEditField().getText().length() > 0)) {
			return false;
		}

		return true;
	}


	public boolean shouldYieldFocus(JComponent input) {
		if (verify(input)) {
			// Restore the default border
			moBox.setBorder(moDefaultBorder);
			return true;
		} else {
			// Detach the verifier while the message is shown so it is not invoked again
			input.setInputVerifier(null);
			// set the border color to red for notice that data is error
			moBox.setBorder(moRedBorder);
			String sMessage = "'" + moBox.getEditField().getText() + "' is not a valid selection";
			JOptionPane.showMessageDialog(null, sMessage);
			// The verifier is reattached after the modal dialog closes, so the field keeps focus
			// and the next attempt to leave is checked again.
			input.setInputVerifier(this);
			return false;
		}
	}
}
