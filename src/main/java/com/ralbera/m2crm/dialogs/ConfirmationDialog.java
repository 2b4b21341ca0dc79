/*
 * Shows a modal yes/no dialog and reports the user's choice. Every static confirm overload fills
 * in defaults and ends in the seven-argument version. That version builds a modal
 * ConfirmationDialog, sets the message and button texts, sizes and centers it, then calls
 * setVisible(true), which blocks until a button handler hides the dialog. The adapter classes
 * forward clicks to pbYes_actionPerformed and pbNo_actionPerformed, which store the answer in
 * mbYes before hiding, so confirm can return it once setVisible returns.
 */
package com.ralbera.m2crm.dialogs;

import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.LoggerConfigurator;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

public class ConfirmationDialog extends JDialog {
    /**
     * Builds the components with jbInit, styles the message with bcInit, then packs. Any exception
     * is logged rather than rethrown, leaving the dialog as far as it got.
     */
    public ConfirmationDialog(Frame frame, String title, boolean modal) {
	super(frame, title, modal);
	try {
	    jbInit();
	    bcInit();
	    pack();
	} catch (Exception ex) {
	    moLogger.error("Exception", ex);
	}
    }

    public ConfirmationDialog() {
	this(null, "", false);
    }

    private void jbInit() throws Exception {
	pbNo.setText("No");
	pbNo.addActionListener(new ConfirmationDialog_pbNo_actionAdapter(this));
	pbNo.addActionListener(new ConfirmationDialog_pbNo_actionAdapter(this));
	pbYes.setText("Yes");
	pbYes.addActionListener(new ConfirmationDialog_pbYes_actionAdapter(this));
	pbYes.addActionListener(new ConfirmationDialog_pbYes_actionAdapter(this));
	paCenter.setLayout(gridBagLayout2);
	// The message spans both columns of row 0, with No at the bottom-left in column 0 and Yes at
	// the bottom-right in column 1.
	paCenter.add(edMessage, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
	paCenter.add(pbNo, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 0), 0, 0));
	paCenter.add(pbYes, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(2, 0, 2, 2), 0, 0));
	getContentPane().add(paCenter);
    }

    private void bcInit() throws Exception {
	// A throwaway JLabel supplies the look-and-feel's label font and colors, so the read-only
	// wrapping text area looks like a label.
	JLabel oTestLabel = new JLabel("TEST");
	edMessage.setFont(oTestLabel.getFont());
	edMessage.setBackground(oTestLabel.getBackground());
	edMessage.setForeground(oTestLabel.getForeground());
	edMessage.setLineWrap(true);
	edMessage.setWrapStyleWord(true);
	edMessage.setEditable(false);
    }

    /**
     * Stays false unless Yes is pressed. Closing with the title-bar button only hides the dialog
     * under JDialog's default close operation, so confirm then returns false.
     */
    private boolean mbYes = false;

    JButton pbNo = new FancyButton(100);
    JButton pbYes = new FancyButton(100);

    JPanel paCenter = new JPanel();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    JTextArea edMessage = new JTextArea();

    // static methods //////////////////////////////////////////////
    public static boolean confirm(java.awt.Frame oFrame, String sMessage) {
	return confirm(oFrame, sMessage, 0, 0);
    }

    public static boolean confirm(java.awt.Frame oFrame, String sMessage, int iInitialWidth, int iInitialHeight) {
	return confirm(oFrame, "Confirm", sMessage, "Yes", "No", iInitialWidth, iInitialHeight);
    }

    public static boolean confirm(java.awt.Frame oFrame, String sTitle, String sMessage, String sYesButtonText, String sNoButtonText) {
	return confirm(oFrame, sTitle, sMessage, sYesButtonText, sNoButtonText, 0, 0);
    }

    public static boolean confirm(java.awt.Frame oFrame, String sTitle, String sMessage, String sYesButtonText, String sNoButtonText, int iInitialWidth, int iInitialHeight) {
	ConfirmationDialog oDialog = new ConfirmationDialog(oFrame, sTitle, true);
	JTextArea oTest = new JTextArea();
	oTest.setText(sMessage);
	moLogger.debug("oTest preferred width = " + oTest.getPreferredSize().getWidth());
	JLabel oLabel = new JLabel(sMessage);
	moLogger.debug("oLabel preferred width = " + oLabel.getPreferredSize().getWidth());
	oDialog.edMessage.setText(sMessage);
	oDialog.pbYes.setText(sYesButtonText);
	oDialog.pbNo.setText(sNoButtonText);
	moLogger.debug("edMessage preferred width = " + oDialog.edMessage.getPreferredSize().getWidth() + " height = " + oDialog.edMessage.getPreferredSize().getHeight());
	// The size starts from the message's one-line label size plus margins and the panel height,
	// with a floor of 321 by 128. For example, a label 200 by 16 with a panel 60 high gives 240 by
	// 96, which is raised to 321 by 128. Positive initial sizes replace the computed values.
	int iWidth = (int)oLabel.getPreferredSize().getWidth();
	int iHeight = (int)oLabel.getPreferredSize().getHeight();
	iWidth += 40;
	iHeight += oDialog.paCenter.getPreferredSize().getHeight() + 20;
	iWidth = Math.max(iWidth, 321);
	iHeight = Math.max(iHeight, 128);
	if (iInitialWidth > 0) {
	    iWidth = iInitialWidth;
	}
	if (iInitialHeight > 0) {
	    iHeight = iInitialHeight;
	}
	moLogger.debug("iWidth = " + iWidth + " iHeight = " + iHeight);
	oDialog.setSize(iWidth, iHeight);

	// Center the window
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	// getSize returns a copy, so clamping it never resizes the dialog. It only puts an edge at 0
	// when the dialog is larger than the screen in that direction.
	Dimension frameSize = oDialog.getSize();
	if (frameSize.height > screenSize.height) {
	    frameSize.height = screenSize.height;
	}
	if (frameSize.width > screenSize.width) {
	    frameSize.width = screenSize.width;
	}
	oDialog.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

	// Blocks until a button handler hides the modal dialog.
	oDialog.setVisible(true);
	moLogger.debug("" + oDialog.getWidth() + " x " + oDialog.getHeight());
	return oDialog.mbYes;
    }

    // event handling //////////////////////////////////////////////////////////
    void pbYes_actionPerformed(ActionEvent e) {
	mbYes = true;
	this.setVisible(false);
    }

    void pbNo_actionPerformed(ActionEvent e) {
	mbYes = false;
	this.setVisible(false);
    }

    public static void main(String[] args) throws Exception {
	LoggerConfigurator.configure();
	ConfirmationDialog.confirm(null, "Do you enjoy long pieces of text that really are very pointless?");
    }

    private static final Logger moLogger = Logger.getLogger(ConfirmationDialog.class);
}
