package com.ralbera.m2crm.gui;

import static com.ralbera.i18n.Translator.translate;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Small panel asking the user for one line of text (shown in a floating panel of the main
 * window): a message, a text field holding at most the given number of characters, and OK and
 * Cancel buttons; Enter in the field counts as OK. The listener gets the text or the cancel.
 */
public class InputDialogPanel extends JPanel
{
	private final InputDialogListener moListener;
	private final JLabel laMessage = new JLabel();
	private final JTextField edInput = new JTextField(20);
	private final JButton pbOk = new JButton();
	private final JButton pbCancel = new JButton();

	public InputDialogPanel(String sMessage, int iMaxNumChars, InputDialogListener oListener)
	{
		moListener = oListener;
		setBackground(Color.white);
		setLayout(new GridBagLayout());
		laMessage.setText(sMessage);
		// A limit of 0 or less leaves the length free.
		if (iMaxNumChars > 0)
			edInput.setDocument(new TextFieldLimiter(iMaxNumChars));
		pbOk.setText(translate("LAB0147")); // "OK"
		pbCancel.setText(translate("LAB0031"));

		ActionListener oOk = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The panel does not close itself; with a null listener, the buttons do nothing.
				if (moListener != null)
					moListener.inputEntered(edInput.getText());
			}
		};
		pbOk.addActionListener(oOk);
		// The same listener on the field makes Enter act as OK.
		edInput.addActionListener(oOk);
		pbCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (moListener != null)
					moListener.inputCancelled();
			}
		});

		// Message and field span both columns. OK lies in the stretching column 0, aligned right,
		// so both buttons sit together at the right.
		add(laMessage, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 2, 5), 0, 0));
		add(edInput, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(2, 5, 2, 5), 0, 0));
		add(pbOk, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(2, 5, 5, 2), 0, 0));
		add(pbCancel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(2, 2, 5, 5), 0, 0));
	}
}
