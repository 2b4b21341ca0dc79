/*
 * Hosts the income entitlement and income received panels as cards in a CardLayout, switched by a
 * two-button tube, with a valuation currency combo and a refresh button above them. Client
 * selection arrives through clientsSelected, which saves the outgoing client's card and combo
 * index in a map keyed by CRM UID. It then forwards the selection to the current card and restores
 * the incoming client's saved settings or the defaults. Card switches go through buttonSelected,
 * which closes the old card, opens the new one and sends the stored client list again. The refresh
 * button passes the selected currency to the current card and reruns its search.
 */
package com.ralbera.m2crm.income;

import com.ralbera.fancy.FancyButton;
import com.ralbera.fancy.FancyButtonTube;
import com.ralbera.fancy.FancyButtonTubeListener;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.clients.ClientSelectionListener;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.Country;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.CountryImpl;
import com.ralbera.m2crm.income.entitlements.IncomeEntitlementPanel;
import com.ralbera.m2crm.income.received.IncomeReceivedPanel;
import com.ralbera.m2crm.panel.CRMClientBasedPanel;
import com.ralbera.m2crm.panel.CRMPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class IncomeManagementPanel extends JPanel implements CRMClientBasedPanel, TranslationObserver, FancyButtonTubeListener, ClientSelectionListener {
	/**
	 * Set to true on every client selection, before the visibility check.
	 */
	boolean bModified = false;
	CardLayout cardLayout1 = new CardLayout();
	JPanel paContents = new JPanel();
	JPanel paTopTube1 = new JPanel();
	FancyButtonTube btTopTube1 = null;
	/**
	 * The card area is sized from these: width 912 and height 655 - 255 = 400.
	 */
	private static final int MINWIDTH = 912;
	private static final int MINHEIGHT = 655;
	/**
	 * Each of these strings is at once the tube button identifier, the CardLayout card name and
	 * the value saved in IncomeClientSettings, so they must stay identical across all three.
	 */
	private String INCOME_ENTILEMENT = "Entitlement";
	private String INCOME_RECIEVED = "Received";
	final String CURRENTPANEL = "Entitlement";
	static final String REBALANCEPANEL = "Received";
	/**
	 * Both child panels are built here with this panel as their parent, before the constructor
	 * body runs jbInit.
	 */
	private final IncomeEntitlementPanel moIncomeEntilement = new IncomeEntitlementPanel( this);
	private final IncomeReceivedPanel moIncomeReceived = new IncomeReceivedPanel( this);
	/**
	 * Blank label in the centre of the top strip, returned by getOverlayAttachPoint.
	 */
	private JLabel attachPoint = new JLabel( "    ");
	private JLabel laValuationCurrency = new JLabel();
	private M2ComboBox cbValuationCurrency = new M2ComboBox();
	private JButton pbValuationCurrency = new FancyButton( 50);


	public IncomeEntitlementPanel getEntitlementPanel() {
		return moIncomeEntilement;
	}

	/**
	 * The order matters: jbInit creates btTopTube1, bcInit adds the cards, and only then can
	 * selectTabByCountryOfDomicile switch cards and select a button. Any exception is logged and
	 * swallowed, which leaves the panel partly built.
	 */
	public IncomeManagementPanel() {
		try {
			jbInit();
			bcInit();
			internationalize();
			selectTabByCountryOfDomicile();
		} catch ( Exception ex){
			moLogger.error("Exception", ex);
		}
	}

	/**
	 * Entitlement is chosen only when the controller's country name, upper-cased, equals
	 * AUSTRALIA; a null country or any other name picks Received. buttonSelected only switches the
	 * card, so the tube button is selected separately.
	 */
	private void selectTabByCountryOfDomicile() {
		Country country = CountryImpl.getControllerCountryOfDomicile();
		if(country != null && country.getName().toUpperCase().equals("AUSTRALIA") ){
			buttonSelected(INCOME_ENTILEMENT);
			btTopTube1.selectButton( INCOME_ENTILEMENT);
		} else {
			buttonSelected(INCOME_RECIEVED);
			btTopTube1.selectButton( INCOME_RECIEVED);
		}
	}

	void jbInit() throws Exception {
		internationalize();
		setLayout( new BorderLayout());
		String[] oFancyButtons1 = {
				INCOME_ENTILEMENT, INCOME_RECIEVED
		};
		btTopTube1 = new FancyButtonTube( oFancyButtons1, this);
		btTopTube1.enableButton( INCOME_RECIEVED, true);
		btTopTube1.setBounds( new Rectangle( 85, 5, 400, 20));
		BorderLayout borderLayout = new BorderLayout();
		paTopTube1.setLayout(borderLayout);
		JPanel leftButtonPanel = new JPanel();
		leftButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 29, 0));
		leftButtonPanel.add(btTopTube1);
		paTopTube1.add(leftButtonPanel, BorderLayout.WEST);
		paTopTube1.add( attachPoint, BorderLayout.CENTER);

		JPanel paValuation = new JPanel();
		paValuation.add(laValuationCurrency);
		paValuation.add(cbValuationCurrency);
		paValuation.add(pbValuationCurrency);
		JPanel rightValuationPanel = new JPanel();
		rightValuationPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 23, 0));
		rightValuationPanel.add(paValuation);
		paTopTube1.add(rightValuationPanel, BorderLayout.EAST);

		laValuationCurrency.setText("Valuation Currency");
		pbValuationCurrency.setToolTipText("...");
		pbValuationCurrency.setText("Refresh");
		// Refresh clicks reach the private handler through the inner adapter class.
		pbValuationCurrency.addActionListener(
				new IncomeManagementPanel.IncomeSearchPanel_pbValuationCurrency_actionAdapter(this));
		cbValuationCurrency.setEditable(false);


		paContents.setLayout( cardLayout1);
		cardLayout1.setHgap( 0);
		cardLayout1.setVgap( 0);
		paContents.setBorder( BorderFactory.createLoweredBevelBorder());
		// The card area gets 912 x 400 for both minimum and preferred size.
		paContents.setMinimumSize( new Dimension( MINWIDTH, MINHEIGHT-255));
		paContents.setPreferredSize( new Dimension( MINWIDTH, MINHEIGHT-255));
		add( paTopTube1, BorderLayout.NORTH);
		add( paContents, BorderLayout.CENTER);
	}



	private M2DataSource getDataSource() { return CRMControl.getDataSource();}
	public JComponent getOverlayAttachPoint() { return attachPoint; }

	/**
	 * Per-client memory of the shown card and the combo index, keyed by CRM UID. Entries are added
	 * when leaving a client and are not removed anywhere in this class.
	 */
	private Map<String,IncomeClientSettings> settingsMap = new HashMap<String,IncomeClientSettings>();

	/**
	 * valCurrencyIndex is a position in the combo, so restoring it picks the same currency only if
	 * the data source lists currencies in the same order each time.
	 */
	private class IncomeClientSettings {
		String currentPanel = INCOME_ENTILEMENT;
		int valCurrencyIndex;
	}

	/**
	 * Dispatches on the runtime type of the current card. It notifies the card first and searches
	 * second, so the search runs with the newly chosen currency.
	 */
	private void pbValuationCurrency_actionPerformed(ActionEvent e) {

		Currency oCurrency = (Currency)cbValuationCurrency.getSelectedItem();
		System.out.println("moCurrentPanel is " + moCurrentPanel.getName());
		if (moCurrentPanel instanceof IncomeReceivedPanel) {
			moIncomeReceived.notifyValuationCurrencyChanged(oCurrency);
			moIncomeReceived.search();

		} else if (moCurrentPanel instanceof IncomeEntitlementPanel) {
			moIncomeEntilement.notifyValuationCurrencyChanged(oCurrency);
			moIncomeEntilement.search();
		}

	}

	public Currency getValuationCurrency()
	{
		return (Currency)cbValuationCurrency.getSelectedItem();
	}

	public void setValuationCurrency(Currency valCcy)
	{
		cbValuationCurrency.setSelectedItem(valCcy);
	}


	private String translate(String sIdentifier) { return Translator.translate(sIdentifier); }
	/* (non-Javadoc)
	 * @see com.ralbera.i18n.TranslationObserver#languageSet(java.lang.String)
	 */
	public void languageSet(String sLanguageCode) { internationalize(); }
	private void internationalize() {
		// TODO: dynamic internationalization of the tabs etc.
	}

	/**
	 * Each card is registered under the same string as its button so that showPanel can call
	 * cl.show by name. Entitlement is selected here, but the constructor then selects again by
	 * country of domicile.
	 */
	private void bcInit() { // Business class initialization
		paContents.add( moIncomeEntilement, INCOME_ENTILEMENT);

		paContents.add( moIncomeReceived, INCOME_RECIEVED);
		setSize( new Dimension( 800, 500));
		btTopTube1.selectButton( INCOME_ENTILEMENT);
	}

	public void clientsSelected(ClientList oSelectedClients) {
		bModified = true;
		// While the panel is hidden the whole selection is dropped: neither moSelectedClientList
		// nor the cards are updated.
		if ( !isVisible()) return;

		// Settings are saved only when the previous list yields a client from getOnlyClient.
		if ( moSelectedClientList != null) {
			// Capture which panel the current client was on
			Client existingClient = moSelectedClientList.getOnlyClient();
			if ( existingClient != null) {
				IncomeClientSettings settings = settingsMap.get( existingClient.getCRMUID());
				if ( settings == null) {
					settings = new IncomeClientSettings();
					settingsMap.put( existingClient.getCRMUID(), settings);
				}

				// Any card other than the received one, including no card, is recorded as
				// Entitlement.
				if ( moCurrentPanel instanceof IncomeReceivedPanel) {
					settings.currentPanel = INCOME_RECIEVED;
				} else {
					settings.currentPanel = INCOME_ENTILEMENT;
				}
				settings.valCurrencyIndex = cbValuationCurrency.getSelectedIndex();
			}
		}

		// The new list must be stored before setClient runs, because setClient calls
		// buttonSelected, which sends moSelectedClientList to the card it switches to. So the
		// current card can receive the same list twice: once just below and once from
		// buttonSelected.
		moSelectedClientList = oSelectedClients;

		((ClientSelectionListener)getCurrentPanel()).clientsSelected(oSelectedClients);
		Client oClient = oSelectedClients.getOnlyClient();

		setClient(oClient);
	}

	/**
	 * Rebuilds the combo on every client change from the data source's raw currency list, whose
	 * elements must all be Currency or the cast throws, and then selects the default currency.
	 * With a null user interface the combo is left empty.
	 */
	private void setValuationCurrencyFilter(M2UserInterface moM2UserInterface) {
		cbValuationCurrency.clear();

		if (moM2UserInterface !=null) {
			List oInstances = moM2UserInterface.getDataSource().getCurrencies();
			for ( int i = 0; i < oInstances.size(); i++) {
				Currency oCurrency = (Currency)oInstances.get( i);
				cbValuationCurrency.addItem( oCurrency);
			}
			Currency oCurrency = moM2UserInterface.getDataSource().getDefaultCurrency();
			cbValuationCurrency.setSelectedItem(oCurrency);
		}
	}

	/**
	 * The combo is refilled first, so the restored index or reporting currency applies to the
	 * fresh list. A client seen before gets its saved index and card back; an unseen client gets
	 * its reporting currency and the country-based default tab. A null client only gets the
	 * default currency and keeps the current card.
	 */
	private void setClient(Client oClient) {
		setValuationCurrencyFilter(CRMControl.getM2UserInterface());
		if(oClient!=null){
				IncomeClientSettings settings = settingsMap.get( oClient.getCRMUID());
				if ( settings != null) {
					cbValuationCurrency.setSelectedIndex( settings.valCurrencyIndex);
					buttonSelected( settings.currentPanel);
					if ( settings.currentPanel.equals( INCOME_RECIEVED)) {
						btTopTube1.selectButton( INCOME_RECIEVED);
					} else {
						btTopTube1.selectButton( INCOME_ENTILEMENT);
					}
				} else {
					cbValuationCurrency.setSelectedItem(oClient.getReportingCurrency());
					selectTabByCountryOfDomicile();
			}
		}
	}


	public boolean permitClientSelectionChange() {return true; }



	/* (non-Javadoc)
	 * @see com.ralbera.fancy.FancyButtonTubeListener#buttonSelected(java.lang.String)
	 */
	public final void buttonSelected(String sIdentifier) { buttonSelectedInternal( sIdentifier); }
	/**
	 * An unknown identifier leaves the card unchanged but still sends the stored list to the
	 * current card. Sending it here is how a card learns of a selection made while another card
	 * was current, since clientsSelected forwards only to the current card.
	 */
	private final void buttonSelectedInternal( String sIdentifier) {
		if ( sIdentifier.equals( INCOME_ENTILEMENT) ){
			showPanel( moIncomeEntilement, INCOME_ENTILEMENT);
		} else if ( sIdentifier.equals( INCOME_RECIEVED)) {
			showPanel( moIncomeReceived, INCOME_RECIEVED);
		}

		if ( moSelectedClientList != null) {
			((ClientSelectionListener)getCurrentPanel()).clientsSelected( moSelectedClientList);
		}
	}
	/**
	 * setCurrentPanel always returns true, so the card is shown even when close or open threw.
	 */
	private void showPanel( JPanel oPanel, String sName) {
		if ( setCurrentPanel( oPanel)) {
			CardLayout cl = (CardLayout)paContents.getLayout();
			cl.show( paContents, sName);

		}
	}



	private JPanel moCurrentPanel = null;
	/**
	 * Only CRMPanel cards are closed and opened; choosing the card that is already current closes
	 * and reopens it. Exceptions are logged. If close throws, the assignment is skipped and
	 * moCurrentPanel still holds the old card.
	 */
	private boolean setCurrentPanel( JPanel oPanel) {
		try {
			if (moCurrentPanel != null && moCurrentPanel instanceof CRMPanel ) ((CRMPanel)moCurrentPanel).close();
			moCurrentPanel = oPanel;
			if (moCurrentPanel != null && moCurrentPanel instanceof CRMPanel ) ((CRMPanel)moCurrentPanel).open();

		} catch( Exception e) {
			moLogger.error("Exception", e);
		}
		return true;
	}
	private JPanel getCurrentPanel() { return moCurrentPanel; }



	private ClientList moSelectedClientList = null;
	/* (non-Javadoc)
	 * @see com.ralbera.m2crm.panel.CRMClientBasedPanel#permitPanelChange()
	 */
	public boolean permitPanelChange() {
		// The current card can veto a panel change only if it is a CRMPanel; otherwise the change
		// is allowed.
		if (moCurrentPanel != null && moCurrentPanel instanceof CRMPanel) {
			return ((CRMPanel) moCurrentPanel).permitPanelChange();
		}
		return true;
	}
	/**
	 * Lifecycle calls are not passed on to the cards, which are opened and closed only when the
	 * card switches.
	 */
	public void open() throws Exception {}
	public void close() throws Exception {}
	public void shutdown() throws Exception {}
	/**
	 * Prints the current card; the cast throws ClassCastException if that card is not a CRMPanel.
	 */
	public void print() throws Exception {
		((CRMPanel)moCurrentPanel).print();
	}
	/**
	 * Any one of the three licence flags is enough.
	 */
	public boolean userIsLicensed( User oUser) {return oUser.isFullCRMUser() || oUser.isPlatformAdminLicense() || oUser.isPortfolioAdminLicense();}

	class IncomeSearchPanel_pbValuationCurrency_actionAdapter
	implements ActionListener {
		IncomeManagementPanel adaptee;

		IncomeSearchPanel_pbValuationCurrency_actionAdapter(IncomeManagementPanel
				adaptee) {
			this.adaptee = adaptee;
		}

		public void actionPerformed(ActionEvent e) {
			adaptee.pbValuationCurrency_actionPerformed(e);
		}
	}
	private static final Logger moLogger = Logger.getLogger( IncomeManagementPanel.class);




}
