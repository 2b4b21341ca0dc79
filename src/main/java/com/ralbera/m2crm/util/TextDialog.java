/*
 * Reads a whole text file into a read-only monospaced text area in a modal dialog owned by the
 * main CRM frame. The constructor only builds and centres the dialog, so the caller shows it with
 * setVisible.
 */
package com.ralbera.m2crm.util;

import static com.ralbera.i18n.Translator.translate;

import com.ralbera.m2crm.CRMControl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

/**
 * Modal dialog showing a text file read-only (a dispatched text document), titled with the file
 * name, with a Close button.
 */
public class TextDialog extends JDialog
{
	private static Logger moLogger = Logger.getLogger(TextDialog.class);

	public TextDialog(File oFile)
	{
		super(CRMControl.getCRMFrame(), oFile.getName(), true);
		JTextArea taText = new JTextArea();
		taText.setEditable(false);
		taText.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		try
		{
			// Decoded with the platform's default charset; the caret is put back at the start so
			// the view opens at the top of the text.
			taText.setText(new String(Files.readAllBytes(oFile.toPath()), Charset.defaultCharset()));
			taText.setCaretPosition(0);
		}
		catch (IOException oException)
		{
			moLogger.error("Could not read " + oFile, oException);
			// A file that cannot be read still opens the dialog, showing the error message in
			// place of the text.
			taText.setText(oException.getMessage());
		}
		JScrollPane spText = new JScrollPane(taText);
		// pack sizes the dialog around this 640 by 480 view.
		spText.setPreferredSize(new Dimension(640, 480));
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
		getContentPane().add(spText, BorderLayout.CENTER);
		getContentPane().add(paButtons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(getOwner());
	}
}
