/*
 * Hosts the strategy screens: a button tube across the top selects which card a CardLayout content
 * panel shows below it. Each screen panel is created on the first click of its button, added as a
 * card under a fixed name, and reused afterwards. Switching closes the previous screen and opens
 * the new one when they are CRMPanels, then replays the stored client selection to the new screen.
 * Support users get six buttons; other users get only proposals, models and funds.
 */
package com.ralbera.m2crm.strategy;

import com.ralbera.fancy.FancyButtonTube;
import com.ralbera.fancy.FancyButtonTubeListener;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.ClientSelectionListener;
import com.ralbera.m2crm.clients.proposals.ProposalsPanel;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.funds.FundsPanel;
import com.ralbera.m2crm.panel.CRMClientBasedPanel;
import com.ralbera.m2crm.panel.CRMPanel;
import com.ralbera.m2crm.strategy.old_models.ModelsPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class StrategyManagementPanel extends JPanel implements CRMClientBasedPanel, TranslationObserver, FancyButtonTubeListener {

	/**
	 * Last client list received while this panel was visible; replayed to each newly shown screen.
	 */
	private ClientList moSelectedClientList = null;

	/**
	 * Set on every clientsSelected call, including calls that arrive while the panel is hidden.
	 */
	boolean bModified = false;
	CardLayout cardLayout1 = new CardLayout();
	JPanel paContents = new JPanel();
	JPanel paTopTube1 = new JPanel();
	FancyButtonTube btTopTube1 = null;

	private static final int MINWIDTH = 912;
	private static final int MINHEIGHT = 655;

	/**
	 * Button labels double as identifiers: buttonSelectedInternal matches the incoming string
	 * against these exact values.
	 */
	private String CURRENT_BTN = "Current";
	private String REBALANCE_BTN = "Re-Balance";
	private String MODELS_BTN = "Stockpick Model ";
	private String OLD_MODELS_BTN = "Model (Old)";
	private String FUNDS_BTN = "Funds";
	private String PROPOSALS_BTN = "Proposals";

	/**
	 * Card names; each screen is added and later shown under the same name, so the two must stay
	 * paired.
	 */
	static final String CURRENTPANEL = "Current Panel";
	static final String REBALANCEPANEL = "Re-Balance Panel";
	static final String MODELSPANEL = "Stock-Pick Models";
	static final String OLDMODELSPANEL = "Models";
	static final String FUNDSPANEL = "Funds Panel";
	static final String PROPOSALSPANEL = "Proposals Panel";

	private CurrentStrategyPanel moCurrentStrategyPanel;
	private ReBalancePanel moReBalancePanel;
	private ModelsPanel moOldModelsPanel;
	private ProposalsPanel moProposalsPanel;
	private com.ralbera.m2crm.strategy.models.ModelsPanel moModelsPanel;
	private FundsPanel moFundsPanel;

	/**
	 * Exceptions during construction are only logged, which can leave a partly built panel.
	 */
	public StrategyManagementPanel() {
		try {
			jbInit();
			bcInit();
			internationalize();
		} catch (Exception ex) {
			moLogger.error("Exception", ex);
		}
	}

	void jbInit() throws Exception {

		internationalize();
		this.setLayout(new BorderLayout());

		boolean supportUser = getDataSource().isSupportUser();

		String[] oFancyButtons1 = { PROPOSALS_BTN, MODELS_BTN, FUNDS_BTN,
				CURRENT_BTN, REBALANCE_BTN, OLD_MODELS_BTN };

		// Non-support users lose the current, re-balance and old models buttons.
		if (!supportUser)
			oFancyButtons1 = new String[] { PROPOSALS_BTN, MODELS_BTN,
					FUNDS_BTN };

		// Null layout, so the tube's bounds set below place it directly; the preferred size
		// reserves 30 pixels of height.
		paTopTube1.setLayout(null);

		btTopTube1 = new FancyButtonTube(oFancyButtons1, this);

		btTopTube1.enableButton(MODELS_BTN, true);

		btTopTube1.setBounds(new Rectangle(85, 5, 600, 20));

		paTopTube1.setPreferredSize(new Dimension(500, 30));
		paTopTube1.add(btTopTube1);

		paContents.setLayout(cardLayout1);

		cardLayout1.setHgap(0);
		cardLayout1.setVgap(0);

		paContents.setBorder(BorderFactory.createLoweredBevelBorder());

		paContents.setMinimumSize(new Dimension(MINWIDTH, 400));
		paContents.setPreferredSize(new Dimension(MINWIDTH, 400));

		this.add(paTopTube1, BorderLayout.NORTH);
		this.add(paContents, BorderLayout.CENTER);

	}

	private M2DataSource getDataSource() {
		return CRMControl.getDataSource();
	}

	private String translate(String sIdentifier) {
		return Translator.translate(sIdentifier);
	}

	public void languageSet(String sLanguageCode) {
		internationalize();
	}

	private void internationalize() {
	}

	private void bcInit() {

		getDataSource().isSupportUser();

		this.setSize(new Dimension(800, 500));

	}

	// CRMClientBasedPanel //////////////////////////////////////////////////
	public void clientsSelected(ClientList oSelectedClients) {
		// The flag is set even when hidden, but the list is stored only when visible, so a later
		// switch replays the last list seen while visible.
		bModified = true;
		if (!this.isVisible()) {
			return;
		}
		moSelectedClientList = oSelectedClients;
		// Forwarded only once some screen has been shown; the cast requires every screen to
		// implement ClientSelectionListener.
		if (moCurrentPanel != null) {
			((ClientSelectionListener) getCurrentPanel())
					.clientsSelected(oSelectedClients);
		}
	}

	private void setClient(Client oClient) {
	}

	public boolean permitClientSelectionChange() {
		return true;
	}

	// Button handling ////////////////////////////////////////////////////////
	public final void buttonSelected(String sIdentifier) {
		buttonSelectedInternal(sIdentifier);
	}

	/**
	 * An identifier that matches no branch leaves the current screen in place, and that screen
	 * still gets the client replay.
	 */
	private final void buttonSelectedInternal(String sIdentifier) {

		if (sIdentifier.equals(CURRENT_BTN)) {
			if (moCurrentStrategyPanel == null) {
				moCurrentStrategyPanel = new CurrentStrategyPanel();
				paContents.add(moCurrentStrategyPanel, CURRENTPANEL);
			}
			showPanel(moCurrentStrategyPanel, CURRENTPANEL);

		} else if (sIdentifier.equals(REBALANCE_BTN)) {
			if (moReBalancePanel == null) {
				moReBalancePanel = new ReBalancePanel();
				paContents.add(moReBalancePanel, REBALANCEPANEL);
			}
			showPanel(moReBalancePanel, REBALANCEPANEL);

		} else if (sIdentifier.equals(OLD_MODELS_BTN)) {
			if (moOldModelsPanel == null) {
				moOldModelsPanel = new ModelsPanel();
				paContents.add(moOldModelsPanel, OLDMODELSPANEL);
			}
			showPanel(moOldModelsPanel, OLDMODELSPANEL);

		} else if (sIdentifier.equals(MODELS_BTN)) {

			if (moModelsPanel == null) {
				moModelsPanel = new com.ralbera.m2crm.strategy.models.ModelsPanel();
				paContents.add(moModelsPanel, MODELSPANEL);
			}
			showPanel(moModelsPanel, MODELSPANEL);

		} else if (sIdentifier.equals(FUNDS_BTN)) {
			if (moFundsPanel == null) {
				moFundsPanel = new FundsPanel();
				paContents.add(moFundsPanel, FUNDSPANEL);
			}
			showPanel(moFundsPanel, FUNDSPANEL);

		} else if (sIdentifier.equals(PROPOSALS_BTN)) {

			// The proposals application is started once, on creation, while showing is called on
			// every selection of this button.
			if (moProposalsPanel == null) {

				moProposalsPanel = new ProposalsPanel();
				paContents.add(moProposalsPanel, PROPOSALSPANEL);
				moProposalsPanel.showProposalsApplication();
			}

			moProposalsPanel.showing();
			showPanel(moProposalsPanel, PROPOSALSPANEL);

		}

		// Replays the stored selection after the switch so the new screen shows the same clients.
		if (moSelectedClientList != null)
			((ClientSelectionListener) getCurrentPanel())
					.clientsSelected(moSelectedClientList);
	}

	/**
	 * Only the first call acts: it queues selection of the proposals button on the event thread,
	 * and later calls do nothing.
	 */
	public void showPanel() {

		if (firstTime) {
			firstTime = false;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					btTopTube1.selectButton(PROPOSALS_BTN);

				}
			});
		}

	}

	private void showPanel(JPanel oPanel, String sName) {
		// setCurrentPanel always returns true, so the card is shown even if closing or opening
		// failed.
		if (setCurrentPanel(oPanel)) {
			CardLayout cl = (CardLayout) paContents.getLayout();
			cl.show(paContents, sName);
		}
	}

	private boolean firstTime = true;

	// CRMPanel ////////////////////////////////////////////////////////
	private JPanel moCurrentPanel = null;

	/**
	 * Closes the old screen before replacing it and then opens the new one; any exception is
	 * logged and swallowed.
	 */
	private boolean setCurrentPanel(JPanel oPanel) {
		try {
			if (moCurrentPanel != null && moCurrentPanel instanceof CRMPanel) {
				((CRMPanel) moCurrentPanel).close();
			}

			moCurrentPanel = oPanel;

			if (moCurrentPanel != null && moCurrentPanel instanceof CRMPanel) {
				((CRMPanel) moCurrentPanel).open();
			}

		} catch (Exception e) {
			moLogger.error("Exception", e);
		}
		return true;
	}

	private JPanel getCurrentPanel() {
		return moCurrentPanel;
	}

	/**
	 * The current screen can veto leaving this panel; screens that are not CRMPanels never do.
	 */
	public boolean permitPanelChange() {
		if (moCurrentPanel != null && moCurrentPanel instanceof CRMPanel)
			return ((CRMPanel) moCurrentPanel).permitPanelChange();
		return true;
	}

	/**
	 * These lifecycle calls do nothing here; setCurrentPanel opens and closes the inner screens
	 * instead.
	 */
	public void open() throws Exception {

	}

	public void close() throws Exception {

	}

	public void shutdown() throws Exception {

	}

	/**
	 * Printing delegates to the visible screen, which must be a CRMPanel.
	 */
	public void print() throws Exception {
		((CRMPanel) moCurrentPanel).print();
	}

	/**
	 * Access requires a full CRM user.
	 */
	public boolean userIsLicensed(User oUser) {
		return oUser.isFullCRMUser();
	}

	private static final Logger moLogger = Logger
			.getLogger(StrategyManagementPanel.class);
}
