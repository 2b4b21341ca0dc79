/*
 * Shows image file bytes in a modal dialog owned by the CRM frame. The bytes become an icon in a
 * scrolling label, a right-aligned translated Close button disposes the dialog, and the window is
 * sized to fit and centred on that frame.
 */
package com.ralbera.m2crm.util;

import static com.ralbera.i18n.Translator.translate;

import com.ralbera.m2crm.CRMControl;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Modal dialog showing an image given as its file bytes (a notifier's signature), with a Close
 * button.
 */
public class ImageDialog extends JDialog
{
	public ImageDialog(byte[] abImageData)
	{
		// Passing true makes the dialog modal, so showing it blocks its caller until it is closed.
		super(CRMControl.getCRMFrame(), true);
		JLabel laImage = new JLabel(new ImageIcon(abImageData));
		JScrollPane spImage = new JScrollPane(laImage);
		JButton pbClose = new JButton(translate("LAB0046"));
		pbClose.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		JPanel paButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		paButtons.add(pbClose);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(spImage, BorderLayout.CENTER);
		getContentPane().add(paButtons, BorderLayout.SOUTH);
		// Packing comes before placement so that centring uses the dialog's final size.
		pack();
		setLocationRelativeTo(getOwner());
	}
}
