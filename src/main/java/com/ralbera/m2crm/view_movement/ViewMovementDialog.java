/*
 * Shows one movement's page in an embedded web browser placed in the dialog's scroll pane, using a
 * URL that the data source builds from a client and a movement UID. You can call setInstance and
 * then the overridden show(), or use the static show, which builds its own modal dialog and opens
 * it with a wait cursor. Both paths set the title, load the URL through setURL, size the dialog to
 * 785 by 490 and centre it. The browser's downloadCompleted callback restores the default cursor,
 * and the Back button hides the dialog.
 */
package com.ralbera.m2crm.view_movement;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Movement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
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
 * Dialog window used to display a movement page in an embedded web browser.
 */
public class ViewMovementDialog extends JDialog implements WebBrowserListener {
	/**
	 * Constructor.
	 * 
	 * @param parent    Top-level frame to which the new dialog window belongs.
	 * @param title     Title of a dialog window.
	 * @param modal     Modal mode.
	 */
	public ViewMovementDialog(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
		parentFrame = parent;
		
		// Errors from jbInit or pack are logged rather than thrown, so construction completes even
		// when the layout could not be built.
		try {
			jbInit();
			pack();
		}
		catch(Exception oException) {
			moLogger.error("Exception", oException);
		}
	}
	
	public ViewMovementDialog(Frame parent, boolean modal) {
		this(parent, "View Movement", modal);
	}
	
	public ViewMovementDialog() {
		this(null, "", false);
	}

	JPanel paMain = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel paSouth = new JPanel();
	JButton pbBack = new FancyButton(75);
	JScrollPane spCenter = new JScrollPane();
	Frame parentFrame = null;
	
	private void jbInit() throws Exception	{
		paMain.setLayout(borderLayout1);
		// With a null layout the Back button is placed by its absolute bounds, and the 30-pixel
		// preferred height reserves the strip that BorderLayout.SOUTH gives the panel.
		paSouth.setLayout(null);
		paSouth.setPreferredSize(new Dimension(30, 30));
		
		pbBack.setBounds(new Rectangle(7, 4, 75, 20));
		pbBack.setText("Back");
		pbBack.addActionListener(new ViewMovementDialog_pbBack_actionAdapter(this));
		spCenter.getViewport().setBackground(Color.white);
		
		this.getContentPane().add(paMain, BorderLayout.CENTER);
		paMain.add(paSouth, BorderLayout.SOUTH);
		paSouth.add(pbBack, null);
		paMain.add(spCenter, BorderLayout.CENTER);
	}
		
	/**
	 * Created anew on each setURL call; the dialog registers itself as the listener so
	 * downloadCompleted can reset the cursor.
	 */
	private WebBrowser moWebBrowser = null;
	private void setURL(String sURL) {
		try {
			System.out.println(sURL);
			// A malformed URL throws here and is only logged, which leaves the scroll pane without
			// a browser.
			moWebBrowser = new WebBrowser(new URL(sURL));
			moWebBrowser.addWebBrowserListener(this);
			// A viewport holds a single view, so adding the browser replaces whatever the viewport
			// showed before.
			spCenter.getViewport().add(moWebBrowser);
		}
		catch(Exception oException) {
			ViewMovementDialog.moLogger.error("Exception", oException);
		}
	}
	
	private Movement movement = null;
	private Client client = null;
	
	/**
	 * Set an instance to be displayed in the dialog.
	 *  
	 * @param movement - the movement to be displayed.
	 * 
	 */
	public void setInstance(Movement movement, Client client) {
		// Both values must be non-null; when either is rejected, neither field changes, so an
		// earlier pair stays in place.
		if (movement != null && client != null) {
			this.movement = movement;
			this.client = client;
		}
		else {
			throw new IllegalArgumentException("movement or client cannot be null");
		}
	}
	
	/**
	 * Show a dialog window with current instance
	 * previously set via the 'setInstance()' method.
	 * 
	 */
	@Override
	public void show() {
		// setInstance must run first: while movement is still null, movement.getUID() throws a
		// NullPointerException.
		String sURL = CRMControl.getDataSource().getViewMovementURL(client, movement.getUID());
		moLogger.debug("show URL: " +	sURL);
		this.setTitle("View Movement for client " + client.getSearchName() + " (" + client.getClientID() + ")");
		setURL(sURL);
		this.setSize(785, 490);
		GUIManager.centerInParent(this);
		// For a modal dialog, the inherited show blocks until Back hides the dialog.
		super.show();
	}
	
	/**
	 * Show a modal dialog window.
	 * 
	 * @param oParentFrame  Owner top-level frame.
	 */
	public static void show(Frame oParentFrame, Client oClient, String sMovementUID) {
		// Unlike the instance show, this takes the UID directly and always builds a new modal
		// dialog, so setVisible below blocks the caller until the dialog is hidden.
		String sURL = CRMControl.getDataSource().getViewMovementURL(oClient, sMovementUID);
		moLogger.debug("show URL: " +	sURL);
		ViewMovementDialog oDialog = new ViewMovementDialog(oParentFrame, "View Movement for client " + oClient.getSearchName() + " (" + oClient.getClientID() + ")", true);
		oDialog.setURL(sURL);
		oDialog.setSize(785, 490);
		GUIManager.centerInParent(oDialog);
		// The wait cursor stays until the browser reports downloadCompleted.
		oDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		oDialog.setVisible(true);
	}

	void pbBack_actionPerformed(ActionEvent e) {
		moLogger.debug(getWidth() + " x " + getHeight());
		// Only hides the dialog and does not dispose it, so a blocked modal show returns to its
		// caller.
		setVisible(false);
	}

    public void downloadStarted(WebBrowserEvent webBrowserEvent) {
    }

    /**
     * This is the only browser event with a body; the other callbacks are empty because the
     * listener interface requires them.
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
