/*
 * Opens a non-modal dialog that loads the announcements page for one asset code in an embedded
 * native browser. The static show method builds the address from the code and constructs the
 * dialog, whose constructor lays out a scroll pane above a strip holding a Back button. show then
 * passes the address to setURL, which creates the browser, registers the dialog as its listener
 * and puts the browser in the scroll pane. The dialog starts with a wait cursor, and
 * downloadCompleted restores the default cursor once the browser reports a finished download.
 */
package com.ralbera.m2crm.autoreconcile;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.view_movement.ViewMovementDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;
import org.jdesktop.jdic.browser.WebBrowser;
import org.jdesktop.jdic.browser.WebBrowserEvent;
import org.jdesktop.jdic.browser.WebBrowserListener;

/**
 * Dialog that embeds a native JDIC browser in its centre scroll pane. Its only close control, the
 * Back button, disposes the dialog.
 */
public class ASXWebBrowser extends JDialog implements WebBrowserListener {

	/**
	 * Any exception from layout or packing is only logged, so the dialog is still created,
	 * possibly without its components.
	 */
	public ASXWebBrowser(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
		parentFrame = parent;
		try {
			jbInit();
			pack();
		} catch (Exception ex) {
			moLogger.error("Exception", ex);
		}
	}

	public ASXWebBrowser(Frame parent, boolean modal) {
		this(parent, "ASX browser", modal);
	}

	/**
	 * Builds an ownerless, non-modal dialog with an empty title.
	 */
	public ASXWebBrowser() {
		this(null, "", false);
	}

	JPanel paMain = new JPanel();

	BorderLayout borderLayout1 = new BorderLayout();

	JPanel paSouth = new JPanel();

	JButton pbBack = new FancyButton(75);

	JScrollPane spCenter = new JScrollPane();

	/**
	 * The south strip uses absolute positioning, so the button appears only at the bounds set
	 * here; the strip's 30-pixel preferred height is what leaves room for the 20-pixel-tall
	 * button.
	 */
	private void jbInit() throws Exception {
		paMain.setLayout(borderLayout1);
		paSouth.setLayout(null);
		paSouth.setPreferredSize(new Dimension(30, 30));

		pbBack.setBounds(new Rectangle(7, 4, 75, 20));
		pbBack.setText("Back");
		pbBack.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				ASXWebBrowser.this.dispose();
			}
		});
		spCenter.getViewport().setBackground(Color.white);
		getContentPane().add(paMain, BorderLayout.CENTER);
		paMain.add(paSouth, BorderLayout.SOUTH);
		paSouth.add(pbBack, null);
		paMain.add(spCenter, BorderLayout.CENTER);
    }

	private WebBrowser moWebBrowser = null;

	/**
	 * A JVM without the native browser library raises UnsatisfiedLinkError, which is an Error
	 * rather than an Exception, so it needs its own catch to reach the user message. When creation
	 * fails, no listener is registered, so downloadCompleted never runs and the wait cursor set by
	 * show stays.
	 */
	private void setURL(String sURL) {
		try {
			System.out.println(sURL);
			moWebBrowser = new WebBrowser(new URL(sURL));
			moWebBrowser.addWebBrowserListener(this);
			spCenter.getViewport().add(moWebBrowser);
		} catch (UnsatisfiedLinkError sixtyFourBitError) {
			moLogger.error(sixtyFourBitError.getMessage(), sixtyFourBitError);
			CRMControl.getCRMFrame().handleError("Cannot load web browser from this version of java (64-bit).");
		} catch (Exception oException) {
			moLogger.error("Exception", oException);
		}
	}

	public static void show(Frame oParentFrame, String assetCode) {
		// The asset code is appended as-is as the value of the code query parameter.
		String sURL = "http://www.asx.com.au/asx/statistics/announcements.do?by=asxCode&asxCode=" + assetCode + "&timeframe=D&period=M3";  
		System.out.println("ASX URL:" + sURL);
		ASXWebBrowser oDialog = new ASXWebBrowser(oParentFrame, "ASX", false);
		oDialog.setURL(sURL);
		// The fixed size is applied after pack has run in the constructor, so it replaces the
		// packed size; centring comes after it so the final dimensions are used.
		oDialog.setSize(785, 490);
		GUIManager.centerInParent(oDialog);
		// Stays the wait cursor until downloadCompleted resets it.
		oDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The dialog is non-modal when made visible, so setVisible returns at once instead of
		// blocking the caller.
		oDialog.setModal(false);
		oDialog.setVisible(true);
	}

	Frame parentFrame = null;

	void pbBack_actionPerformed(ActionEvent e) {
		moLogger.debug(getWidth() + " x " + getHeight());
		setVisible(false);
	}

	public void downloadStarted(WebBrowserEvent webBrowserEvent) {
	}

	/**
	 * The only callback that acts; it undoes the wait cursor set in show.
	 */
	public void downloadCompleted(WebBrowserEvent webBrowserEvent) {
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	public void downloadProgress(WebBrowserEvent webBrowserEvent) {
	}

	public void downloadError(WebBrowserEvent webBrowserEvent) {
	}

	public void titleChange(WebBrowserEvent webBrowserEvent) {
	}

	public void statusTextChange(WebBrowserEvent webBrowserEvent) {
	}

	public void documentCompleted(WebBrowserEvent webBrowserEvent) {
	}

	private static final Logger moLogger = Logger.getLogger(ViewMovementDialog.class);

}
