/*
 * Shows the compliance procedures manual in an embedded web browser inside a white scroll pane.
 * open starts a task through the main frame that fetches the manual file from the data source into
 * procFile. It then turns the file's absolute path into a file URL and passes it to setURL. setURL
 * creates the browser on the first call and on later calls reuses it by setting the URL and
 * refreshing.
 */
package com.ralbera.m2crm.compliance;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.io.File;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.net.URL;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;
import org.jdesktop.jdic.browser.WebBrowser;

public class ProceduresPanel extends JPanel {
	BorderLayout borderLayout1 = new BorderLayout();
	JScrollPane spCenter = new JScrollPane();

	public ProceduresPanel() {
		try {
			jbInit();
			bcInit();
		} catch (Exception ex) {
			moLogger.error("Exception", ex);
		}
	}

	void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		this.add(spCenter, BorderLayout.CENTER);
		spCenter.getViewport().setBackground(Color.white);
	}

	/**
	 * Appends each line plus a newline, so any non-empty result ends in "\n". A path that is
	 * missing or names a directory yields the empty string. The finally block closes the reader
	 * even when a read throws.
	 */
	private String getFileContents(File oFile) throws Exception {
		String sResult = "";

		if (oFile.exists() && oFile.isFile()) {
			LineNumberReader oReader = new LineNumberReader(new FileReader(oFile));
			try {
				String sLine = "";
				while ((sLine = oReader.readLine()) != null) {
					sResult += sLine + "\n";
				}
			} finally {
				oReader.close();
			}
		}
		return sResult;
	}

	private void bcInit() throws Exception {

	}

	public void setM2UserInterface(M2UserInterface oM2UserInterface) {

	}

	private WebBrowser moWebBrowser = null;
	private File procFile;

	/**
	 * The first call builds the browser under a wait cursor and restores the earlier cursor in
	 * finally, even if construction fails. Any exception, including a malformed URL, is logged
	 * rather than thrown.
	 */
	private void setURL(String sURL) {
		moLogger.debug("setURL : " + sURL);
		try {
			if (null == moWebBrowser) {
				Frame oParentFrame = CRMControl.getCRMFrame();
				Cursor oCursor = oParentFrame.getCursor();
				oParentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				try {
					moLogger.debug("URL = " + sURL);
					moWebBrowser = new WebBrowser(new URL(sURL));
					spCenter.getViewport().add(moWebBrowser);
				} finally {
					oParentFrame.setCursor(oCursor);
				}
			} else {
				moWebBrowser.setURL(new URL(sURL));
				moWebBrowser.refresh();
				moWebBrowser.invalidate();
			}
		} catch (Exception oException) {
			moLogger.error("Exception", oException);
		}
	}

	public void open() {
		try {
			CRMControl.getCRMFrame().startTask(new Runnable() {
				public void run() {
					try {
						procFile = CRMControl.getDataSource().getProceduresFile();
						moLogger.info("Found procedures manual: " + procFile.getAbsolutePath());
					} catch (Exception e) {
						moLogger.error(e.getMessage(), e);
						CRMControl.getCRMFrame().handleError("Could not retrieve the compliance procedures manual.\n\n" + e.getMessage());
					}
				}
			}, "Load Compliance Procedures");

			if (!procFile.exists()) {
				moLogger.debug("open: File = " + procFile.getAbsolutePath() + " doesn't exist.");
				return;
			}

			moLogger.debug("open: File = " + procFile.getAbsolutePath());
			if (null != procFile && procFile.exists()) {
				String sFileName = procFile.getAbsolutePath();
				sFileName = StringUtils.replaceAll(sFileName, " ", "%20");
				String sFileURL = "file://localhost/" + sFileName;
				setURL(sFileURL);
			}
		} catch (Exception e) {
			moLogger.error("Exception", e);
		}
	}

	private static final Logger moLogger = Logger.getLogger(ProceduresPanel.class);

}
