/*
 * Shows a modal dialog that holds either an HTML text area or a panel supplied by the caller,
 * above a Back button. Each public entry point is a static show method that builds a fresh
 * instance and fills it with raw HTML, wrapped text, ExtraInfoContent output or a panel. It then
 * sizes the dialog, centres it with GUIManager and makes it visible; because the dialog is modal,
 * setVisible blocks until it is closed. Back hides and disposes the dialog through
 * ExtraInfoDialog_pbBack_actionAdapter.
 */
package com.ralbera.m2crm;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.LineItem;
import com.ralbera.m2crm.data.PerformanceLine;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

public class ExtraInfoDialog extends JDialog{
	JScrollPane spExtraInfoText;
	JEditorPane edExtraInfoText;
	JButton pbBack = new FancyButton(75);
	private String msBack = "Back";

	private static final String HTML_START ="<html><head><style type=\"text/css\">body {font-family: sans-serif; font-size: 11;}</style></head><body>";
	private static final String HTML_STOP  ="</<font></body></html>";
	
	/**
	 * Frame-owned variant, which also sets dispose-on-close. pack runs only for the built-in text
	 * view, because a supplied panel is sized afterwards by the caller. Setup failures are logged
	 * and not rethrown.
	 */
	private ExtraInfoDialog(Frame oFrame, String sTitle,boolean bModal, JPanel oContentPanel) {
		super(oFrame, sTitle, bModal);
		try  {
			jbInit(oContentPanel);
			if (oContentPanel==null){
				pack();
			}
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			this.setResizable(false);
		}
		catch(Exception ex)  {
			moLogger.error("Exception",ex);
		}
	}

	/**
	 * Dialog-owned variant, used when the owner is itself a dialog; unlike the Frame variant, it
	 * sets no close operation here.
	 */
	private ExtraInfoDialog(Dialog oDialog, String sTitle, boolean bModal, JPanel oContentPanel) {
		super(oDialog, sTitle, bModal);
		try  {
			jbInit(oContentPanel);
			if (oContentPanel==null){
				pack();
			}
			this.setResizable(false);
		} catch(Exception ex)  {
			moLogger.error("Exception",ex);
		}
	}

	/**
	 * Places the Back button in a south panel and the content in the centre. A null panel builds
	 * the read-only HTML editor pane inside a scroll pane, and only then are edExtraInfoText and
	 * spExtraInfoText non-null; setText, setHeight and the static show methods that write text
	 * rely on this.
	 */
	private void jbInit(JPanel oContentPanel) throws Exception  {


		pbBack.setBounds(new Rectangle(5, 190, 75, 20));
		pbBack.setText(msBack);

		pbBack.addActionListener(new ExtraInfoDialog_pbBack_actionAdapter(this));

		getContentPane().setLayout(new BorderLayout());
        JPanel jPanel1=new JPanel(new GridBagLayout());
        jPanel1.add(pbBack,new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                  ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 5), 0, 0));
        // The filler label has weightx 1.0 and fills horizontally, taking all spare width so the
        // Back button stays at the left.
        jPanel1.add(new JLabel(" "),new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                                                           ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
         getContentPane().add(jPanel1,BorderLayout.SOUTH);

		if (oContentPanel==null){
			spExtraInfoText = new JScrollPane();
			edExtraInfoText = new JEditorPane();

			spExtraInfoText.setBounds(new Rectangle(0, 0, 470, 185));

			edExtraInfoText.setEnabled(true);
			edExtraInfoText.setEditable(false);
			// Giving the read-only pane the panel's background makes the text area blend with the
			// surrounding dialog.
			edExtraInfoText.setBackground(jPanel1.getBackground());
			edExtraInfoText.setContentType("text/html");
			edExtraInfoText.setText("");
			spExtraInfoText.getViewport().add(edExtraInfoText);

			getContentPane().add(spExtraInfoText, BorderLayout.CENTER);
		} else {
			getContentPane().add(oContentPanel,BorderLayout.CENTER);
		}



	}



	private void setText(String sText) {
		edExtraInfoText.setText(sText);
	}

	private void setHeight(int iHeight) {
		spExtraInfoText.setBounds(new Rectangle(0, 0, 470, iHeight));
		pbBack.setBounds(new Rectangle(5, iHeight + 5, 75, 20));
	}

	public static void show(Frame oParentFrame, String sTitle, String sText, int iHeight) {
		ExtraInfoDialog.show(oParentFrame, sTitle, sText, iHeight, 470);		// Retains the default width
	}

	/**
	 * The dialog is 60 pixels taller than the text area so that the button, which setHeight places
	 * at iHeight + 5, fits; for example, a height of 200 gives a 260-pixel dialog.
	 */
	public static void show(Frame oParentFrame, String sTitle, String sText, int iHeight, int iWidth) {
		ExtraInfoDialog oDialog = new ExtraInfoDialog(oParentFrame, sTitle, true,null);

		oDialog.setText(sText);
		oDialog.setHeight(iHeight);
		oDialog.setSize(iWidth, iHeight + 60);
		GUIManager.centerInParent(oDialog);
		oDialog.setVisible(true);
	}

    /**
     * Wraps detailText in the HTML prefix and suffix before it is displayed. A null owner matches
     * neither branch and throws, unlike the panel variant below.
     */
    public static void show(Component owner, String title, String detailText) throws Exception {
        ExtraInfoDialog extraInfoDialog;
        if (owner instanceof Dialog) {
            extraInfoDialog=new ExtraInfoDialog((Dialog)owner,title, true,null);
        } else if (owner instanceof Frame) {
            extraInfoDialog=new ExtraInfoDialog((Frame)owner,title, true,null);
        } else {
            throw new Exception("Illegal ExtraInfoDialog owner/parent - must be Dialog or Frame");
        }
		extraInfoDialog.edExtraInfoText.setText(HTML_START + detailText + HTML_STOP);
        extraInfoDialog.setSize(470,250);
        GUIManager.centerInParent(extraInfoDialog);
        extraInfoDialog.setVisible(true);
    }

    public static void show(Component owner, String title, JPanel detailPanel, int width, int height) throws Exception {
        ExtraInfoDialog extraInfoDialog;
        if (owner instanceof Dialog) {
            extraInfoDialog=new ExtraInfoDialog((Dialog)owner,title, true,detailPanel);
        } else if (owner instanceof Frame) {
            extraInfoDialog=new ExtraInfoDialog((Frame)owner,title, true,detailPanel);
        } else if (owner==null){
            // A null owner is accepted here; the cast to Frame only selects the Frame constructor.
            extraInfoDialog=new ExtraInfoDialog((Frame)null,title, true,detailPanel);
        } else {
            throw new Exception("Illegal ExtraInfoDialog owner/parent - must be Dialog or Frame");
        }
        extraInfoDialog.setSize(width,height);
        GUIManager.centerInParent(extraInfoDialog);
        extraInfoDialog.setVisible(true);
    }

	/**
	 * Renders a PerformanceLine through generatePerformanceContent in a smaller dialog of 360 by
	 * 280.
	 */
	public static void showPerformanceAccrued(Frame oParentFrame, String sTitle, PerformanceLine oLineItem, String sValCcy) {
		ExtraInfoDialog oDialog = new ExtraInfoDialog(oParentFrame, sTitle, true,null);

		ExtraInfoContent oMaker = new ExtraInfoContent();
		oDialog.edExtraInfoText.setText(oMaker.generatePerformanceContent(oLineItem));

		oDialog.setSize(360, 280);
		GUIManager.centerInParent(oDialog);
		oDialog.setVisible(true);
	}
	public static void show(Frame oParentFrame, String sTitle, LineItem oLineitem, String sValCcy, Date aiValuationDate, int iUnused) {
		// Delegates with no client, so the client cell is left out of the holding content.
		show(oParentFrame,sTitle,oLineitem,sValCcy,null,aiValuationDate);
	}
	public static void show(Frame oParentFrame, String sTitle, LineItem oLineitem, String sValCcy, Client oClient, Date aiValuationDate) {
		ExtraInfoDialog oDialog = new ExtraInfoDialog(oParentFrame, sTitle, true,null);

		// A new ExtraInfoContent on each call means the labels are translated for the language
		// current at that call.
		ExtraInfoContent oMaker = new ExtraInfoContent();
		oDialog.edExtraInfoText.setText(oMaker.generateHoldingContent(oLineitem, sValCcy, oClient, aiValuationDate));

		oDialog.setSize(600, 350);
		GUIManager.centerInParent(oDialog);
		oDialog.setVisible(true);
	}


	/**
	 * Hides and then disposes the dialog, releasing its window resources; each show call builds a
	 * fresh instance.
	 */
	public void pbBack_actionPerformed(ActionEvent e) {
		setVisible(false);
		dispose();
	}

	private final static Logger moLogger = Logger.getLogger(ExtraInfoDialog.class);
}
