/*
 * Builds a small dialog whose OK button disposes it, with a read-only, word-wrapped text area
 * styled to look like a label. showMessage rebuilds the whole message each time the asset, the
 * tree node or the language changes, so setAsset and setTreeNode can be called in either order. A
 * field that is still null is left out of the text. jbInit lays the dialog out first, then bcInit
 * copies a label's font and the dialog's background onto the text area.
 */
package com.ralbera.m2crm.strategy;

import com.ralbera.asset_components.AssetData;
import com.ralbera.fancy.FancyButton;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

/**
 * Tells the user that an asset cannot be added to a model node because the model already covers
 * it through another node (its country, industry group or sector, currency or asset group). The
 * caller sets the asset and that node before showing the dialog.
 */
public class AssetInvalidDialog extends JDialog implements TranslationObserver
{
	/**
	 * Null until setAsset is called; while it is null the message starts with the explanation
	 * instead of the code and name line.
	 */
	private AssetData moAsset = null;
	/**
	 * Its user object's toString becomes the last line of the message; a null node or a null user
	 * object leaves that line out.
	 */
	private DefaultMutableTreeNode moTreeNode = null;

	public AssetInvalidDialog(Frame frame, String title, boolean modal)
	{
		super(frame, title, modal);
		try
		{
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			// An exception while building the layout is only logged, so the dialog may show partly
			// built.
			jbInit();
			bcInit();
		}
		catch (Exception ex)
		{
			moLogger.error("Exception", ex);
		}
	}

	private void jbInit() throws Exception
	{
		paMain.setLayout(new BorderLayout());
		paSouth.setLayout(new GridBagLayout());
		// The fixed height of 30 keeps the button strip short; in the SOUTH position BorderLayout
		// stretches the width, so the width value has no effect.
		paSouth.setPreferredSize(new Dimension(30, 30));
		paCenter.setLayout(new GridBagLayout());
		pbOk.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		edMessage.setEditable(false);
		edMessage.setLineWrap(true);
		edMessage.setWrapStyleWord(true);
		paMain.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		this.getContentPane().add(paMain);
		paMain.add(paSouth, BorderLayout.SOUTH);
		paMain.add(paCenter, BorderLayout.CENTER);
		// Weight x 1.0 with anchor EAST and fill NONE pushes the OK button to the right edge at
		// its own size.
		paSouth.add(pbOk, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
		// Both weights at 1.0 and fill BOTH let the message take all the space above the button
		// strip.
		paCenter.add(edMessage, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		// Runs before any asset or node is set, so the first text is only the translated
		// explanation.
		internationalize();
		setSize(400, 150);
	}

	/** Set up 'edMessage' to be like a label */
	private void bcInit() throws Exception
	{
		// A throwaway label supplies the look and feel's label font.
		JLabel oTestLabel = new JLabel("TEST");
		edMessage.setFont(oTestLabel.getFont());
		edMessage.setBackground(getBackground());
	}

	public void setAsset(AssetData oAsset)
	{
		moAsset = oAsset;
		showMessage();
	}

	public void setTreeNode(DefaultMutableTreeNode oTreeNode)
	{
		moTreeNode = oTreeNode;
		showMessage();
	}

	/**
	 * "<code> <name>" then the explanation, then the model node that already holds the asset.
	 */
	private void showMessage()
	{
		// Example: an asset with code ABC and name Foo and a node whose user object prints
		// Equities give three lines: "ABC Foo", the explanation, then "Equities".
		StringBuilder oMessage = new StringBuilder();
		if (moAsset != null)
			oMessage.append(moAsset.getCode()).append(" ").append(moAsset.getName()).append("\n");
		oMessage.append(translate("LAB1952"));
		if (moTreeNode != null && moTreeNode.getUserObject() != null)
			oMessage.append("\n").append(moTreeNode.getUserObject().toString());
		edMessage.setText(oMessage.toString());
	}

	public void languageSet(String sLanguageCode)
	{
		internationalize();
	}

	private String translate(String sIdentifier)
	{
		return Translator.translate(sIdentifier);
	}

	private void internationalize()
	{
		// Rebuilding the message here, and not only the button text, means a language change also
		// re-translates the explanation line.
		pbOk.setText(translate("LAB0046"));
		showMessage();
	}

	JPanel paMain = new JPanel();
	JPanel paSouth = new JPanel();
	JPanel paCenter = new JPanel();
	JButton pbOk = new FancyButton(100);
	JTextArea edMessage = new JTextArea();

	private static final Logger moLogger = Logger.getLogger(AssetInvalidDialog.class);
}
