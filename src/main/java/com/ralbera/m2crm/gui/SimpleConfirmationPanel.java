package com.ralbera.m2crm.gui;

import static com.ralbera.i18n.Translator.translate;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Small panel with Save and Cancel buttons, shown in a floating panel beside a changed value to
 * confirm or drop the change; the listener is told which button was pressed.
 */
public class SimpleConfirmationPanel extends JPanel
{
	private final SimpleConfirmationListener moListener;
	private final JButton pbProceed = new JButton();
	private final JButton pbCancel = new JButton();

	public SimpleConfirmationPanel(SimpleConfirmationListener oListener)
	{
		moListener = oListener;
		// The buttons are centred with 4 pixels of gap around and between them.
		setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
		setBackground(Color.white);
		setBorder(BorderFactory.createLineBorder(Color.lightGray));
		// The captions come from translation keys, so they follow the user's language.
		pbProceed.setText(translate("LAB0188"));
		pbCancel.setText(translate("LAB0031"));
		pbProceed.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// With a null listener both buttons do nothing.
				if (moListener != null)
					moListener.proceed();
			}
		});
		pbCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (moListener != null)
					moListener.cancel();
			}
		});
		add(pbProceed);
		add(pbCancel);
	}
}
