/*
 * Hosts the reports area: a strip of FancyButtonTube buttons across the top and a CardLayout area
 * below it that holds the report view panels. buttonSelected creates each view lazily the first
 * time its button is chosen, adds it as a card and makes it the current panel. Client selection,
 * open and print are forwarded to the current panel. showPanel() selects the Individual Reports
 * button the first time the reports area is shown.
 */
package com.ralbera.m2crm.reports;

import com.ralbera.fancy.FancyButtonTube;
import com.ralbera.fancy.FancyButtonTubeListener;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.panel.CRMClientBasedPanel;
import com.ralbera.m2crm.panel.CRMPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class ReportsPanel extends JPanel implements CRMClientBasedPanel, FancyButtonTubeListener {

	private ReportViewPanel paIndividualReports;
	private ReportViewPanel paReportPackages;
	private ReportViewPanel paPackagesNewGen;
	private Client selectedClient = null;
	/**
	 * The view whose card is showing. open, print and the client task delegate to it, and each of
	 * them does nothing while it is null, which is the case before any button has been chosen.
	 */
	private ReportViewPanel currentPanel = null;
	private JPanel paContents = new JPanel();

	/**
	 * These strings are both the button labels passed to the tube and the identifiers compared in
	 * buttonSelected, so the two uses must stay equal.
	 */
	public static String INDIVREPORTS_BTN = "Individual Reports";
	public static String REPORTPKG_BTN = "Report Packages";
	public static String NEWGENPKG_BTN = "Packages New Gen";

	/**
	 * Card names used with CardLayout.show; each must match the name its panel was added under.
	 */
	static final String INDIVREPORTSPANEL = "Individual Reports Panel";
	static final String REPORTPKGPANEL = "Report Packages Panel";
	static final String NEWGENPKGPANEL = "Packages New Gen Panel";

	/**
	 * Used as both the minimum and the preferred width of the content area.
	 */
	private static final int MINWIDTH = 912;

	private FancyButtonTube buttonTube;
	private boolean firstTime = true;

	/**
	 * Exceptions raised during layout setup are only logged, so the panel can be left partly
	 * built.
	 */
	public ReportsPanel() {
		try {
			jbInit();
			bcInit();
		} catch (Exception ex) {
			moLogger.error("Exception", ex);
		}
	}

	public FancyButtonTube getButtonTube() {
		return buttonTube;
	}

	void jbInit() throws Exception {

		this.setLayout(new BorderLayout());
		String[] oFancyButtons;
		Integer indicator = 1;

		// With indicator fixed at 1, the tube gets the Individual Reports and Packages New Gen
		// buttons. A value of 2 would give New Gen only, and any other value Individual Reports
		// with Report Packages.
		if ((indicator != null) && (indicator.intValue() == 1)) {
			oFancyButtons = new String[] { INDIVREPORTS_BTN, NEWGENPKG_BTN };
		} else if ((indicator != null) && (indicator.intValue() == 2)) {
			oFancyButtons = new String[] { NEWGENPKG_BTN };
		} else {
			oFancyButtons = new String[] { INDIVREPORTS_BTN, REPORTPKG_BTN };
		}

		JPanel paTopTube = new JPanel();
		// A null layout places the button tube by its explicit bounds (x 85, y 5, 600 by 20),
		// while the preferred height of 30 sizes the strip in BorderLayout.NORTH.
		paTopTube.setLayout(null);

		paTopTube.setPreferredSize(new Dimension(500, 30));

		// The panel passes itself, as the FancyButtonTubeListener, to the tube.
		buttonTube = new FancyButtonTube(oFancyButtons, this, 125, true);
		buttonTube.setBounds(new Rectangle(85, 5, 600, 20));

		paTopTube.add(buttonTube);

		CardLayout cardLayout = new CardLayout();
		paContents.setLayout(cardLayout);
		cardLayout.setHgap(0);
		cardLayout.setVgap(0);
		paContents.setBorder(BorderFactory.createLoweredBevelBorder());
		paContents.setMinimumSize(new Dimension(MINWIDTH, 400));
		paContents.setPreferredSize(new Dimension(MINWIDTH, 400));
		this.add(paTopTube, BorderLayout.NORTH);
		this.add(paContents, BorderLayout.CENTER);

	}

	/*
	 * This is only supposed to run the first time. All other times, use the
	 * open() method below
	 */
	private void bcInit() {
	}

	public void open() throws Exception {

		if (this.currentPanel != null) {
			this.currentPanel.open();
		}
	}

	public void close() {
	}

	public void shutdown() {
	}

	/**
	 * Selections that arrive while this panel is hidden are dropped, so selectedClient keeps the
	 * previous client. buttonSelected pushes that stored client again whenever the view changes.
	 */
	public void clientsSelected(ClientList oSelectedClients) {
        moLogger.debug("clientsSelected");
		if(!isVisible()) {
			return;
		}
		
        this.selectedClient = oSelectedClients.getOnlyClient();
        setClient(this.selectedClient);
              
	}

	/**
	 * The client is forwarded to whichever panel is current when the frame runs the task. Errors
	 * are logged and also reported through handleMessageLater. The repaint in finally runs even if
	 * starting the task throws.
	 */
	private synchronized void setClient(final Client oClient) {
		try {
			translate("TIT0028");
			CRMControl.getCRMFrame().startTask(new Runnable() {
				public void run() {
					try {
						if (currentPanel != null) {
							currentPanel.setClient(oClient);

						}
					} catch (Exception e) {
						moLogger.error("Exception", e);
						CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage());
					}
				}
			}, "Reports Set Client");
		} finally {
			this.repaint();
		}
	}

	// ---------------------
	// CRMClientBasedPanel
	// ---------------------

	/**
	 * Indicates whether the current panel permits the selected client to be
	 * changed.
	 * 
	 * @return true if you are allowed to continue, otherwise false - e.g. if there
	 *         are unsaved changes on the page that you would rather not discard.
	 */
	public boolean permitClientSelectionChange() {
		return true;
	}

	/**
	 * Indicates whether the current panel permits the panel to be changed.
	 * 
	 * @return true if you are allowed to continue, otherwise false - e.g. if there
	 *         are unsaved changes on the page that you would rather not discard.
	 */
	public boolean permitPanelChange() {
		return true;
	}

	public void print() throws Exception {
		// Only full CRM users can print; for other users the call silently does nothing.
		if (CRMControl.getDataSource().getUser().isFullCRMUser()) {
			if (currentPanel != null) {
				currentPanel.print();
			}
		}
	}

	/**
	 * Any one of the three licence kinds is enough to use this panel.
	 */
	public boolean userIsLicensed(User oUser) {
		return (oUser.isFullCRMUser() || oUser.isPlatformAdminLicense()
				|| oUser.isPortfolioAdminLicense());
	}

	private String translate(String sIdentifier) {
		return Translator.translate(sIdentifier);
	}

	private static final Logger moLogger = Logger.getLogger(ReportsPanel.class);

	public void buttonSelected(String sIdentifier) {

		if (sIdentifier.equals(INDIVREPORTS_BTN)) {

			// The view is built only on its first selection, through the frame's task runner, and
			// added as a card under its name; later selections reuse the same instance. The other
			// two branches follow the same pattern.
			if (paIndividualReports == null) {
				CRMControl.getCRMFrame().startTask(new Runnable() {
					public void run() {
						try {
							paIndividualReports = new IndividualReportsPanel();
							paContents.add(paIndividualReports, INDIVREPORTSPANEL);
						} catch (Exception e) {
							moLogger.error("Exception", e);
							CRMControl.getCRMFrame()
									.handleMessageLater("An unexpected error occurred: " + e.getMessage());
						}
					}
				}, "Reports Setup Individual");
			}

			this.showPanel(paIndividualReports, INDIVREPORTSPANEL);
		} else if (sIdentifier.equals(REPORTPKG_BTN)) {

			if (paReportPackages == null) {
				CRMControl.getCRMFrame().startTask(new Runnable() {
					public void run() {
						try {
							paReportPackages = new ReportPackagesPanel();
							paContents.add(paReportPackages, REPORTPKGPANEL);
						} catch (Exception e) {
							moLogger.error("Exception", e);
							CRMControl.getCRMFrame()
									.handleMessageLater("An unexpected error occurred: " + e.getMessage());
						}
					}
				}, "Reports Setup Package");
			}

			this.showPanel(paReportPackages, REPORTPKGPANEL);
		}

		else if (sIdentifier.equals(NEWGENPKG_BTN)) {

			if (paPackagesNewGen == null) {
				CRMControl.getCRMFrame().startTask(new Runnable() {
					public void run() {
						try {
							paPackagesNewGen = new ReportPackagesNewGenPanel();
							paContents.add(paPackagesNewGen, NEWGENPKGPANEL);
						} catch (Exception e) {
							moLogger.error("Exception", e);
							CRMControl.getCRMFrame()
									.handleMessageLater("An unexpected error occurred: " + e.getMessage());
						}
					}
				}, "Reports Setup New Gen Package");
			}

			this.showPanel(paPackagesNewGen, NEWGENPKGPANEL);
		}

		// After the switch, the stored client is pushed again so that the newly current view shows
		// the same client as before.
		if (selectedClient != null) {
            setClient(selectedClient);
        }
		
	}

	private void showPanel(ReportViewPanel oPanel, String sName) {
		if (this.setCurrentPanel(oPanel)) {
			CardLayout cl = (CardLayout) paContents.getLayout();
			cl.show(paContents, sName);
		}
	}

	/**
	 * The outgoing panel is closed and the incoming one opened, but only for instances of
	 * CRMPanel. Exceptions from either call are only logged. The method always returns true, so
	 * showPanel always switches the visible card.
	 */
	private boolean setCurrentPanel(ReportViewPanel oPanel) {
		try {
			if ((currentPanel != null) && (currentPanel instanceof CRMPanel)) {
				currentPanel.close();
			}
			this.currentPanel = oPanel;
			if ((currentPanel != null) && (currentPanel instanceof CRMPanel)) {
				currentPanel.open();
			}
		} catch (Exception e) {
			moLogger.error("Exception", e);
		}
		return true;
	}

	public void showPanel() {
		// The flag makes the default selection happen once only. It is queued with invokeLater so
		// that it runs on the Swing event thread after the current event has finished.
		if (firstTime) {
			firstTime = false;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					buttonTube.selectButton(INDIVREPORTS_BTN);
				}
			});
		}
	}

}
