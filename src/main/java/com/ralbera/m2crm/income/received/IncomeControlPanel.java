package com.ralbera.m2crm.income.received;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportConfigItemBean;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.gui.ProgressBarDialog;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.DateRangeSelector;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientListener;
import com.ralbera.m2crm.data.Country;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.DataObject;
import com.ralbera.m2crm.data.IncomeAnalysisSearchParameters;
import com.ralbera.m2crm.data.IncomeLine;
import com.ralbera.m2crm.data.IncomeSearchMajorGrouping;
import com.ralbera.m2crm.data.IncomeSearchParameters;
import com.ralbera.m2crm.data.IncomeSearchResult;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.Scheme;
import com.ralbera.m2crm.data_crm.CountryImpl;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.income.DateComparator;
import com.ralbera.m2crm.income.entitlements.IncomeEntitlementControlPanel;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2reports.ReportsController;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.movement_entry.ComponentHolder;
import com.ralbera.m2crm.movement_entry.DatePickerGUI;
import com.ralbera.m2crm.movement_entry.GenericFocusPolicy;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.table.expanding_table.ExpandingTable;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.client.income.IncomeReceivedSearchRequest;
import com.ralbera.m2web.client.income.IncomeReceivedSearchResults;
import com.ralbera.reports.iface.ReportDataProvider;
import com.ralbera.reports.impl.M2ReportContentProvider;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Control panel for the income received search.
 */
public class IncomeControlPanel extends JPanel implements TranslationObserver,
		ClientListener {

	/**
	 * Used only by the report-building task and by doSearch; every other log call in the class
	 * goes through moLogger.
	 */
	private static final Logger logger = Logger
			.getLogger(IncomeEntitlementControlPanel.class);

	/**
	 * Set by print() and read inside the task started by buildIncomeReceivedReports. It holds
	 * "standardInternational", "standardAus" or "taxIncome"; any other value builds no report.
	 */
	private String typeIncomeReport = "";
	BorderLayout borderLayout1 = new BorderLayout();
	M2ComboBox cbAccount = new M2ComboBox();
	JButton pbFromDate = new FancyButton(20);
	JButton pbToDate = new FancyButton(20);
	JLabel laAccount = new JLabel();
	JLabel laCurrency = new JLabel();
	JLabel laView = new JLabel();
	M2ComboBox cbCurrency = new M2ComboBox();
	JLabel laGroup = new JLabel();
	M2ComboBox cbMajGroup = new M2ComboBox();
	JLabel laDateSelection = new JLabel();
	M2ComboBox cbDateSelection = new M2ComboBox();
	M2ComboBox cbView = new M2ComboBox();
	JLabel laAsset = new JLabel();
	M2ComboBox cbAsset = new M2ComboBox();
	JLabel laFrom = new JLabel();
	JLabel laTo = new JLabel();
	/**
	 * Each date field is built with its picker button, which showDatePicker later positions the
	 * date picker against.
	 */
	JTextField edFromDate = new DateTextField(pbFromDate);
	JTextField edToDate = new DateTextField(pbToDate);
	JButton pbGo = new FancyButton(50);
	JButton pbHideControlPanel = new FancyButton(50);
	ButtonGroup bgSearchType = new ButtonGroup();
	JCheckBox ckSummaryFormat = new JCheckBox();
	private JRadioButton rbExpandAll;
	private JRadioButton rbCollapseAll;
	private JCheckBox ckIncludeRealised = new JCheckBox();
	private JCheckBox ckIncludeDRPs = new JCheckBox();
	/**
	 * English defaults that internationalize replaces with translated text, so messages follow the
	 * current language.
	 */
	private String msNoDataToPrint = "No data to print.";
	private String msSelectClient = "Please select a client.";
	private static final String NO_INCOME_RESULTS = "No Income Events available for the holdings for this client.";

	/**
	 * Lays out the components, then wires translation, the date range selector and the client
	 * listener. An exception from either step is logged rather than thrown, leaving whatever was
	 * set up before it in place.
	 */
	public IncomeControlPanel() {
		try {
			jbInit();
			bcInit();
		} catch (Exception ex) {
			moLogger.error("Exception", ex);
		}
	}

	/**
	 * The panel uses a null layout, so every component is placed by its setBounds rectangle in
	 * pixels and nothing resizes with the panel.
	 */
	void jbInit() throws Exception {
		this.setPreferredSize(new Dimension(100, 139));
		this.setLayout(null);
		laView.setText("VIEW");
		laView.setBounds(new Rectangle(16, 11, 48, 21));
		cbView.setBounds(new Rectangle(56, 11, 213, 21));
		cbView
				.addItemListener(new IncomeControlPanel_cbView_itemAdapter(this));
		// The grouping handler is empty, so a new grouping only takes effect on the next search or
		// view switch.
		cbMajGroup
				.addItemListener(new IncomeControlPanel_cbMajGroup_itemAdapter(
						this));
		laGroup.setText("Group");
		laGroup.setBounds(new Rectangle(16, 44, 44, 21));
		cbMajGroup.setBounds(new Rectangle(56, 44, 213, 21));
		ckSummaryFormat.setText("Summarised format");
		// The summary checkbox has the same top-left corner as the Group label and combo;
		// cbView_itemStateChanged shows one and hides the other, so they never appear together.
		ckSummaryFormat.setBounds(new Rectangle(16, 44, 252, 23));
		ckSummaryFormat.setVisible(false);
		ckSummaryFormat
				.addItemListener(new IncomeControlPanel_ckSummaryFormat_itemAdapter(
						this));
		laAsset.setText("Asset");
		laAsset.setBounds(new Rectangle(16, 78, 44, 21));
		cbAsset.setBounds(new Rectangle(56, 77, 213, 21));
		// Expand and Collapse buttons
		rbExpandAll = new JRadioButton("Expand All Groups", true);
		rbCollapseAll = new JRadioButton("Collapse All Groups", false);
		// Both radio buttons act on whichever table moIncomeTable currently holds, so the effect
		// follows the last view switch or search.
		rbExpandAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				expandAll();
			}
		});
		rbCollapseAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				collapseAll();
			}
		});
		rbExpandAll.setBounds(new Rectangle(16, 108, 120, 21));
		rbCollapseAll.setBounds(new Rectangle(140, 108, 120, 21));
		// A local ButtonGroup makes Expand and Collapse mutually exclusive, so selecting one
		// clears the other.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(rbExpandAll);
		buttonGroup.add(rbCollapseAll);
		// Include DRPs
		ckIncludeDRPs.setText("Include DRPs");
		ckIncludeDRPs.setBounds(new Rectangle(260, 108, 120, 23));
		// Include Realised Gains/Losses
		ckIncludeRealised.setText("Include Realised Gains/Losses");
		ckIncludeRealised.setBounds(new Rectangle(380, 108, 180, 23));
		
		laDateSelection.setText("Dates");
		laDateSelection.setBounds(new Rectangle(297, 11, 40, 21));
		cbDateSelection.setBounds(new Rectangle(329, 11, 134, 21));
		laFrom.setHorizontalAlignment(SwingConstants.RIGHT);
		laFrom.setText("From");
		laFrom.setBounds(new Rectangle(273, 44, 63, 21));
		// The "..." buttons open the shared date picker for the field beside them; the text fields
		// can also be typed into directly.
		pbFromDate.setBounds(new Rectangle(351, 44, 20, 20));
		pbFromDate.setText("...");
		pbFromDate
				.addActionListener(new IncomeControlPanel_pbFromDate_actionAdapter(
						this));
		edFromDate.setText("");
		edFromDate.setBounds(new Rectangle(379, 44, 84, 21));
		laTo.setHorizontalAlignment(SwingConstants.RIGHT);
		laTo.setText("To");
		laTo.setBounds(new Rectangle(278, 77, 58, 21));
		pbToDate.setBounds(new Rectangle(351, 77, 20, 20));
		pbToDate.setText("...");
		pbToDate
				.addActionListener(new IncomeControlPanel_pbToDate_actionAdapter(
						this));
		edToDate.setBounds(new Rectangle(379, 77, 84, 21));
		laAccount.setHorizontalAlignment(SwingConstants.RIGHT);
		laAccount.setText("Account");
		laAccount.setBounds(new Rectangle(463, 12, 67, 21));
		cbAccount.setBounds(new Rectangle(547, 12, 161, 21));
		laCurrency.setHorizontalAlignment(SwingConstants.RIGHT);
		laCurrency.setText("Currency");
		laCurrency.setBounds(new Rectangle(463, 45, 67, 21));
		cbCurrency.setBounds(new Rectangle(547, 45, 161, 21));
		pbHideControlPanel.setText("Hide");
		// Clicking Hide forwards to pbHideControlPanel_actionPerformed, which does nothing, so
		// hiding depends on listeners added through getHideButton.
		pbHideControlPanel.addActionListener(new IncomeControlPanel_pbHideControlPanel_actionAdapter(this));
		pbHideControlPanel.setBounds(new Rectangle(591, 109, 50, 20));
		pbGo.setText("Refresh");
		pbGo.addActionListener(new IncomeControlPanel_pbGo_actionAdapter(this));
		pbGo.setBounds(new Rectangle(651, 109, 50, 20));
		this.add(laView, null);
		this.add(cbView, null);
		this.add(laGroup, null);
		this.add(cbMajGroup, null);
		this.add(laAsset, null);
		this.add(cbAsset, null);
		this.add(rbExpandAll, null);
		this.add(rbCollapseAll, null);
		this.add(ckIncludeDRPs);
		this.add(ckIncludeRealised);
		this.add(cbDateSelection, null);
		this.add(laDateSelection, null);
		this.add(ckSummaryFormat);
		this.add(pbFromDate, null);
		this.add(edFromDate, null);
		this.add(laFrom, null);
		this.add(laTo, null);
		this.add(pbToDate, null);
		this.add(edToDate, null);
		this.add(laAccount, null);
		this.add(cbAccount, null);
		this.add(cbCurrency, null);
		this.add(laCurrency, null);
		this.add(pbHideControlPanel, null);
		this.add(pbGo, null);

		{ // scope
			// Tab order follows the order components are added to the holder, top to bottom and
			// then left to right. Combo boxes contribute their edit fields rather than the combos
			// themselves.
			ComponentHolder tabComponents = new ComponentHolder();
			GenericFocusPolicy tabPolicy = new GenericFocusPolicy();
			tabComponents.add(cbView.getEditField());
			tabComponents.add(cbMajGroup.getEditField());
			tabComponents.add(cbAsset.getEditField());
			tabComponents.add(rbExpandAll);
			tabComponents.add(rbCollapseAll);
			tabComponents.add(ckIncludeDRPs);
			tabComponents.add(ckIncludeRealised);
			tabComponents.add(cbDateSelection.getEditField());
			tabComponents.add(pbFromDate);
			tabComponents.add(edFromDate);
			tabComponents.add(pbToDate);
			tabComponents.add(edToDate);
			tabComponents.add(cbAccount.getEditField());
			tabComponents.add(cbCurrency.getEditField());
			tabComponents.add(pbGo);
			tabComponents.add(pbHideControlPanel);
			tabPolicy.add(tabComponents);
			// Making the panel a focus cycle root with its own policy keeps Tab cycling inside
			// these controls instead of leaving for the rest of the window.
			setFocusCycleRoot(true);
			setFocusTraversalPolicyProvider(true);

			setFocusTraversalPolicy(tabPolicy);
		}
	}

	/**
	 * Created in bcInit; until then every date getter that goes through it would fail.
	 */
	private DateRangeSelector moDateRangeSelector = null;

	/*
	 * Expand nodes in Grouping column
	 */
	private void expandAll() {
		// Delegates to the current table, so it only works once a view switch or search has set
		// moIncomeTable.
		getIncomeTable().expandAll();
	}

	/*
	 * Collapse nodes in Grouping column
	 */
	private void collapseAll() {
		getIncomeTable().collapseAll();
	}

	/**
	 * Labels are translated first, and registering with Translator makes languageSet re-run
	 * internationalize whenever the language changes. The selector is then bound to the date
	 * combo, fields and buttons, and the synthetic ActionEvent makes it react to the preselected
	 * last-12-months choice as if the user had picked it. Registering last with the data source
	 * routes client updates to clientChanged.
	 */
	private void bcInit() throws Exception {
		internationalize();
		Translator.addObserver(this);
		moDateRangeSelector = new DateRangeSelector(1,
				cbDateSelection, edFromDate, edToDate, pbFromDate, pbToDate);
		cbDateSelection.setSelectedItem(moDateRangeSelector.LAST_12_MONTHS);
		moDateRangeSelector.actionPerformed(new ActionEvent(this,
				1, "action"));

		CRMControl.getDataSource().addClientListener(this);
	}

	/**
	 * Returns null when the currency combo is empty; getStdViewAusResults and
	 * getUpdatedReportConfigItems dereference the result without checking.
	 */
	Currency getCurrency() {
		return (Currency) cbCurrency.getSelectedItem();
	}

	/**
	 * The index, not the grouping object, is what the search paths switch on: 1 is by account, 3
	 * by month, and anything else (0, 2 or -1 for no selection) uses the asset table. The meaning
	 * therefore depends on the order the data source returns groupings.
	 */
	public int getCurrentMajorGrouping() {
		return cbMajGroup.getSelectedIndex();
	}

	/*
	 * Set Major Grouping filter
	 */
	private void setMajorGroupingFilter() {
		// Fills the grouping combo from the data source and preselects index 1, unless a grouping
		// has the code "by Calendar (Month)", in which case the last such entry wins. The bounds
		// check prevents an out-of-range selection. With four groupings and the month grouping at
		// index 3, index 3 is selected; with one grouping and no month grouping, 1 is not below 1,
		// so nothing is selected.
		cbMajGroup.clear();
		if (getDataSource() != null) {
			int iDefaultIndex = 1;
			List oInstances = getDataSource().getIncomeSearchMajorGroupings();
			for (int i = 0; i < oInstances.size(); i++) {
				IncomeSearchMajorGrouping oMajorGrouping = (IncomeSearchMajorGrouping) oInstances
						.get(i);
				if (oMajorGrouping.getCode().equals("by Calendar (Month)")) {
					iDefaultIndex = i;
				}
				cbMajGroup.addItem(oMajorGrouping);
			}
			if (iDefaultIndex < oInstances.size())
				cbMajGroup.setSelectedIndex(iDefaultIndex);
		}
	}

	private IncomeSearchMajorGrouping getMajorGrouping() {
		return (IncomeSearchMajorGrouping) cbMajGroup.getSelectedItem();
	}

	/**
	 * Scheme references picked out by name in setViewGroupingFilter; performSearchTask,
	 * cbView_itemStateChanged and setClient compare the selected scheme against them with equals
	 * to choose a path. They stay null until the view combo is filled.
	 */
	private Scheme auTaxScheme, stdSchemeInt, stdSchemeAu;
	{
		auTaxScheme = null;
		stdSchemeInt = null;
		stdSchemeAu = null;
	}

	/*
	 * Set View dropdown section
	 */
	private void setViewGroupingFilter() {
		// Every scheme is added to the combo, but only some are remembered. A name containing both
		// "Standard" and "International" becomes stdSchemeInt, "Standard" with "Australia" becomes
		// stdSchemeAu, and "Australia" without "Standard" becomes auTaxScheme. A later match
		// overwrites an earlier one.
		cbView.clear();
		if (getDataSource() != null) {
			List oInstances = getDataSource()
					.getIncomeReceivedSearchSchemes();
			
			for (int i = 0; i < oInstances.size(); i++) {
				Scheme oScheme = (Scheme) oInstances.get(i);
				String name = oScheme.getName();
	
				if (name.indexOf("Standard") > -1) {
					if (name.indexOf("International") > -1) {
						stdSchemeInt = oScheme;
					} else if (name.indexOf("Australia") > -1) {
						stdSchemeAu = oScheme;
					}
				} else if (name.indexOf("Australia") > -1) {
					auTaxScheme = oScheme;
				}
			
				cbView.addItem(oScheme);
			}

			Country country = CountryImpl.getControllerCountryOfDomicile();
			String countryName ="";
			if (country != null) {
				countryName  = country.getName();
			}
			// Selecting the international scheme is a JComboBox selection change, which can run
			// cbView_itemStateChanged and its reads of the scroll pane and search panel
			// references.
			cbView.setSelectedItem(stdSchemeInt);
		}
	}

	private void auwork() {
		IncomeAnalysisTable oIncomeAnalysisTable = (IncomeAnalysisTable) getIncomeAnalysisTable();
		getScrollPaneRef().getViewport().removeAll();
		getScrollPaneRef().getViewport().add(oIncomeAnalysisTable);

		setIncomeTable(oIncomeAnalysisTable);

		setIncomeAnalysisTable(oIncomeAnalysisTable);

	}

	/**
	 * Clears and refills the combo in list order. An explicit selection is made only for a
	 * non-null oSelected; otherwise the combo keeps whatever selection it makes by itself while
	 * items are added.
	 */
	private void setFilter(M2ComboBox oBox, List oInstances,
			DataObject oSelected) {
		oBox.clear();
		for (int i = 0; i < oInstances.size(); i++) {
			DataObject oInstance = (DataObject) oInstances.get(i);
			oBox.addItem(oInstance);
		}
		if (oSelected != null)
			oBox.setSelectedItem(oSelected);
	}

	private Client moSelectedClient = null;

	/**
	 * Reselecting the same client (by equals) returns at once, so the per-client filters and dates
	 * are not reset. Otherwise Refresh is enabled only for a non-null client with a non-empty UID,
	 * and the account list is rebuilt without keeping the old selection. The client's saved search
	 * parameters and date range are applied before the client is recorded as selected.
	 */
	public void setClient(Client oClient) {
		try {
			if (oClient != null && moSelectedClient != null
					&& oClient.equals(moSelectedClient)) {
				return; // do not process again if already set
			}
			boolean bClientCanSearch = oClient != null
					&& oClient.getUID().length() > 0;
			pbGo.setEnabled(bClientCanSearch);
			setAccountsFilter(oClient, false);
			setCurrentSearchParameters(oClient);
			DateUtils.setDateRangeSelector(oClient, moDateRangeSelector);
			moSelectedClient = oClient;
			// The first time a client ID is seen in CRMControl's entry registry, it is recorded as
			// "Income Received" and a default view is chosen. The standard Australian view is used
			// when the controller's country of domicile contains AUSTRALIA in any letter case;
			// otherwise the standard international view is used.
			if (!CRMControl.ClientEntryContains(oClient.getClientID())) {
				CRMControl.setClientEntryForIncome(oClient.getClientID(), "Income Received");
				if(CountryImpl.getControllerCountryOfDomicile().getName().toUpperCase().indexOf("AUSTRALIA") > -1){
					cbView.setSelectedItem(stdSchemeAu);	
				}else
					cbView.setSelectedItem(stdSchemeInt);
			}
		} catch (Exception e) {
			moLogger.error("Exception in setClient...", e);
		}
	}

	private M2UserInterface moM2UserInterface = null;

	/**
	 * Both combos read through getDataSource, so they can only be filled once the interface is
	 * stored here.
	 */
	public void setM2UserInterface(M2UserInterface oM2UserInterface) {
		moM2UserInterface = oM2UserInterface;
		setMajorGroupingFilter();
		setViewGroupingFilter();
	}

	/**
	 * Dereferences moM2UserInterface directly; the null checks on getDataSource elsewhere guard
	 * the returned data source, not the interface.
	 */
	private M2DataSource getDataSource() {
		return moM2UserInterface.getDataSource();
	}

	/**
	 * Returns -1 when nothing is selected, which sends both standard search paths into their
	 * default branches.
	 */
	private int getMajGrouping() {
		return cbMajGroup.getSelectedIndex();
	}

	private Account getAccount() {
		return (Account) cbAccount.getSelectedItem();
	}

	private Asset getAsset() {
		return (Asset) cbAsset.getSelectedItem();
	}

	/**
	 * Dates come from the selector rather than the raw text. validateSearchCriteria relies on
	 * this: a null date next to non-empty text means the text did not parse.
	 */
	private Date getFromDate() {
		return moDateRangeSelector.getFromDate();
	}

	private Date getToDate() {
		return moDateRangeSelector.getToDate();
	}

	private Scheme getScheme() {
		return (Scheme) cbView.getSelectedItem();
	}

	/**
	 * The tables are created by the owner and injected through the setters below. moIncomeTable is
	 * the one currently shown, and expand, collapse and print's type check all act on it.
	 */
	private IncomeTable moIncomeTable = null;
	private IncomeTable moIncomeAccountTable = null;
	private IncomeTable moIncomeAssetTable = null;
	private IncomeTable moIncomeMonthTable = null;
	private IncomeTable moIncomeAnalysisTable = null;
	private IncomeTable incomeStdAuTable = null;

	public void setIncomeTable(IncomeTable oIncomeTable) {
		moIncomeTable = oIncomeTable;
	}

	private IncomeTable getIncomeTable() {
		return moIncomeTable;
	}

	private IncomeTable getIncomeAccountTable() {
		return moIncomeAccountTable;
	}

	public void setIncomeAccountTable(IncomeTable oIncomeAccountTable) {
		moIncomeAccountTable = oIncomeAccountTable;
	}

	private IncomeTable getIncomeAssetTable() {
		return moIncomeAssetTable;
	}

	public void setIncomeAssetTable(IncomeTable oIncomeAssetTable) {
		moIncomeAssetTable = oIncomeAssetTable;
	}

	private IncomeTable getIncomeMonthTable() {
		return moIncomeMonthTable;
	}

	public void setIncomeMonthTable(IncomeTable oIncomeMonthTable) {
		moIncomeMonthTable = oIncomeMonthTable;
	}

	private IncomeTable getIncomeAnalysisTable() {
		return moIncomeAnalysisTable;
	}

	public void setIncomeAnalysisTable(IncomeTable oIncomeAnalysisTable) {
		moIncomeAnalysisTable = oIncomeAnalysisTable;
	}

	private IncomeTable getIncomeStdAuTable() {
		return incomeStdAuTable;
	}

	/**
	 * Despite its name, this sets the single table used by the standard Australian view;
	 * performSearchTaskStdAustralia casts it to StdAusViewTable.
	 */
	public void setIncomeStdAuMonthTable(IncomeTable incomeStdAuMonthTable) {
		this.incomeStdAuTable = incomeStdAuMonthTable;
	}

	/**
	 * Maps each client UID to its own IncomeSearchParameters, so switching back to a client
	 * restores the currency, asset and dates last used for it.
	 */
	private Hashtable moSearchParametersByClient = new Hashtable();

	/**
	 * A client seen for the first time gets new parameters seeded with the last-12-months choice
	 * and the selector's current dates. Currency and asset are then refilled from the client,
	 * restoring any saved choice. The date choice is applied only once the date combo has items.
	 */
	private void setCurrentSearchParameters(Client oClient) {
		if (oClient == null)
			return;
		IncomeSearchParameters oParameters = (IncomeSearchParameters) moSearchParametersByClient
				.get(oClient.getUID());
		if (oParameters == null) {
			oParameters = new IncomeSearchParameters();
			moSearchParametersByClient.put(oClient.getUID(), oParameters);
			oParameters
					.setDateSelection(moDateRangeSelector.LAST_12_MONTHS);
			oParameters.setFromDate(moDateRangeSelector.getFromDate());
			oParameters.setToDate(moDateRangeSelector.getToDate());
		}
		List oAccounts = new ArrayList();
		oAccounts.add(getDataSource().getAllAccountsOption());
		oAccounts.addAll(oClient.getAccounts());
		setFilter(cbCurrency, oClient.getCurrencies(), oParameters
				.getCurrency());
		setFilter(cbAsset, oClient.getAssets(), oParameters.getAsset());
		if (cbDateSelection.getItemCount() > 0) {
			cbDateSelection
					.setSelectedItem(oParameters.getDateSelection());
		}
		// The From/To text is rewritten from the stored dates, so the fields show this client's
		// last range, not the previous client's.
		String sFromDate = moDateRangeSelector.formatDate(oParameters
				.getFromDate());
		String sToDate = moDateRangeSelector.formatDate(oParameters
				.getToDate());
		edFromDate.setText(sFromDate);
		edToDate.setText(sToDate);
		// moCurrentParameters now points at the stored map entry, so getSearchParameters writes
		// the live control values back into this client's saved parameters.
		moCurrentParameters = oParameters;
	}

	/**
	 * Used only until the first client is set; setCurrentSearchParameters then replaces it with a
	 * per-client instance.
	 */
	private IncomeSearchParameters moCurrentParameters = new IncomeSearchParameters();

	/**
	 * Copies the live controls into the same shared object each time and returns it, so the object
	 * changes on every call. The valuation currency comes from the search panel's income
	 * management panel and is only set when a client is selected. The DRP flag is not part of
	 * these parameters.
	 */
	private IncomeSearchParameters getSearchParameters() {
		moCurrentParameters.setClient(moSelectedClient);
		moCurrentParameters.setAccount(getAccount());
		moCurrentParameters.setMajorGrouping(getMajorGrouping());
		moCurrentParameters.setAsset(getAsset());
		moCurrentParameters.setCurrency(getCurrency());
		moCurrentParameters
				.setDateSelection((String) cbDateSelection.getSelectedItem());
		moCurrentParameters.setFromDate(getFromDate());
		moCurrentParameters.setToDate(getToDate());
		if (moSelectedClient != null) {
			moCurrentParameters.setValuationCurrency(moSearchPanel.getIncomeManagementPanelRef()
					.getValuationCurrency());
		}
		moCurrentParameters.setIncludeRealisedGains(ckIncludeRealised
				.isSelected());
		return moCurrentParameters;
	}

	/**
	 * The analysis search carries no account or grouping; it adds the chosen scheme and the
	 * summary-format flag.
	 */
	private IncomeAnalysisSearchParameters moCurrentAnalysisParameters = new IncomeAnalysisSearchParameters();

	private IncomeAnalysisSearchParameters getAnalysisSearchParameters() {
		moCurrentAnalysisParameters.setClient(moSelectedClient);
		moCurrentAnalysisParameters.setAsset(getAsset());
		moCurrentAnalysisParameters.setCurrency(getCurrency());
		moCurrentAnalysisParameters.setFromDate(getFromDate());
		moCurrentAnalysisParameters.setToDate(getToDate());
		moCurrentAnalysisParameters.setScheme(getScheme());
		moCurrentAnalysisParameters.setIncludeRealisedGains(ckIncludeRealised
				.isSelected());
		moCurrentAnalysisParameters.setSummaryFormat(ckSummaryFormat
				.isSelected());
		return moCurrentAnalysisParameters;
	}

	/**
	 * The client check repeats validateSearchCriteria because search() can be called on its own.
	 * The work is handed to moM2UserInterface.startTask under the name "Income Received Search".
	 */
	void search() {
		translate("TIT0028");
		if (!CRMControl.isClientSelected()) {
			showMessage(msSelectClient);
			return;
		}

		moM2UserInterface.startTask(new Runnable() {
			public void run() {
				try {
					performSearchTask();
					// Expanding happens after the search because the search may replace the
					// current table. Any exception is logged and reported through
					// handleMessageLater instead of being thrown.
					if (rbExpandAll.isSelected()) {
						expandAll();
					}
				} catch (Exception e) {
					moLogger.error("Exception" + e.getMessage(), e);
					CRMControl.getCRMFrame().handleMessageLater(
							"An unexpected error occurred: " + e.getMessage());
				}
			}
		}, "Income Received Search");
	}

	/**
	 * Held as Object and cast back to JScrollPane on every read.
	 */
	private Object moScrollPaneRef = null;

	public void setScrollPaneRef(JScrollPane oSP) {
		moScrollPaneRef = oSP;
	}

	private JScrollPane getScrollPaneRef() {
		return (JScrollPane) moScrollPaneRef;
	}

	private IncomeSearchPanel moSearchPanel = null;

	public void setSearchPanelRef(IncomeSearchPanel oSP) {
		moSearchPanel = oSP;
	}

	private IncomeSearchPanel getSearchPanel() {
		return moSearchPanel;
	}

	/**
	 * Top-level line order is kept. For each parent line, its sub-items are copied into a new
	 * list, sorted with DateComparator, and set back, so only the rows inside each group are
	 * reordered; lines that are not parents are left untouched.
	 */
	private void applySecondarySort(List iLineList) {

		IncomeLine subItem = null;
		List subItemList = null;
		Iterator it = iLineList.listIterator();
		while (it.hasNext()) {
			IncomeLine element = (IncomeLine) it.next();
			// first check if income line is a parent record
			if (element.isParent()) {
				subItemList = new ArrayList();
				for (int i = 0; i < element.getSubItemCount(); i++) {
					subItem = (IncomeLine) element.getSubItem(i);
					subItemList.add(i, subItem);
				}

				// sort the sub lines of the parent record by date
				Collections.sort(subItemList, new DateComparator());
				element.setSubItems(subItemList);
			}

		}
	}

	/**
	 * Sorts the whole flat list in place, used when grouping index 0 means the lines are not
	 * grouped.
	 */
	private void applySecondarySortNoGrouping(List iLineList) {

		Collections.sort(iLineList, new DateComparator());
	}

	/**
	 * Kept after a search so print() can tell whether there is anything to report.
	 */
	private IncomeSearchResult moIncomeSearchResult = null;
	private List moIncomeAnalysisSearchResult = null;
	
	/**
	 * The standard Australian results and the request that produced them; print() checks the
	 * results and the request is rebuilt on each search.
	 */
	private IncomeReceivedSearchResults stdViewAusSearchResults = null;
	private IncomeReceivedSearchRequest stdViewAusSearchParams;

	/**
	 * The selected scheme decides the search: the tax scheme goes to the data source's income
	 * analysis, and the two standard schemes go to their own methods. A scheme matching none of
	 * the three runs no search and leaves the current table as it was.
	 */
	private void performSearchTask() throws Exception {

		if (getScheme().equals(auTaxScheme) && getDataSource() != null
				&& moSelectedClient != null) {

			// The analysis table is filled and made current but not added to the viewport here;
			// cbView_itemStateChanged or ckSummaryFormat_itemStateChanged has already placed it.
			IncomeAnalysisTable oIncomeAnalysisTable = (IncomeAnalysisTable) getIncomeAnalysisTable();
			moIncomeAnalysisSearchResult = getDataSource()
					.getIncomeAnalysis(getAnalysisSearchParameters());

			moLogger.debug(moIncomeAnalysisSearchResult.size()
					+ " income lines found.");
			oIncomeAnalysisTable.set(moIncomeAnalysisSearchResult);
			setIncomeTable(oIncomeAnalysisTable);

		}else if(getScheme().equals(stdSchemeInt)){
			performSearchTaskStdInternational();
		}else if(getScheme().equals(stdSchemeAu)){
			performSearchTaskStdAustralia();
		}
	}
	
	/**
	 * Each branch clears its table, makes it the viewport's view, fetches income lines with
	 * getSearchParameters(), re-sorts, writes the list back and makes the table current. Grouping
	 * 1 uses the account table, 3 the month table, and everything else the asset table.
	 */
	private void performSearchTaskStdInternational(){
		
		switch (getMajGrouping()) {
		// By Account
		case 1: {
			IncomeByAccountTable oIncomeByAccountTable = (IncomeByAccountTable) getIncomeAccountTable();
			if (oIncomeByAccountTable != null && getDataSource() != null
					&& moSelectedClient != null) {
				oIncomeByAccountTable.clear();
				// JViewport holds a single view, so adding the table replaces whatever was shown
				// before.
				getScrollPaneRef().getViewport().add(oIncomeByAccountTable);
				moIncomeSearchResult = getDataSource().getIncomes(
						getSearchParameters());
				moLogger.debug(moIncomeSearchResult.getIncomeLineCount()
						+ " income lines found.");
				List oLineList = moIncomeSearchResult.getIncomeLines();
				applySecondarySort(oLineList);
				moIncomeSearchResult.setIncomeLines(oLineList);
				oIncomeByAccountTable.set(moIncomeSearchResult);
				setIncomeTable(oIncomeByAccountTable);
			}
		}
			break;
		// By Month
		case 3: {
			IncomeByMonthTable oIncomeByMonthTable = (IncomeByMonthTable) getIncomeMonthTable();
			if (oIncomeByMonthTable != null && getDataSource() != null
					&& moSelectedClient != null) {
				oIncomeByMonthTable.clear();
				getScrollPaneRef().getViewport().add(oIncomeByMonthTable);
				moIncomeSearchResult = getDataSource().getIncomes(
						getSearchParameters());
				// This branch prints its count to standard output; the account and asset branches
				// send the same count to the debug log.
				System.out.println(moIncomeSearchResult.getIncomeLineCount()
						+ " income lines found.");
				List oLineList = moIncomeSearchResult.getIncomeLines();
				applySecondarySort(oLineList);
				moIncomeSearchResult.setIncomeLines(oLineList);
				oIncomeByMonthTable.set(moIncomeSearchResult);
				setIncomeTable(oIncomeByMonthTable);
			}
		}
			break;
		default: {
			IncomeByAssetTable oIncomeByAssetTable = (IncomeByAssetTable) getIncomeAssetTable();
			if (oIncomeByAssetTable != null && getDataSource() != null
					&& moSelectedClient != null) {
				oIncomeByAssetTable.clear();
				getScrollPaneRef().getViewport().add(oIncomeByAssetTable);
				moIncomeSearchResult = getDataSource().getIncomes(
						getSearchParameters());
				moLogger.debug(moIncomeSearchResult.getIncomeLineCount()
						+ " income lines found.");
				List oLineList = moIncomeSearchResult.getIncomeLines();
				// In the asset table, index 2 sorts the rows inside each group, index 0 sorts the
				// flat list, and any other index (such as -1) keeps the data source's order.
				if (getMajGrouping() == 2)
					applySecondarySort(oLineList);
				else if (getMajGrouping() == 0)
					applySecondarySortNoGrouping(oLineList);
				moIncomeSearchResult.setIncomeLines(oLineList);
				oIncomeByAssetTable.set(moIncomeSearchResult);
				setIncomeTable(oIncomeByAssetTable);
			}
		}
		}
	}
	
	/**
	 * Needs the injected StdAusViewTable, a data source and a selected client; otherwise nothing
	 * changes. The grouping index goes to the web service in a different numbering, while the
	 * table receives the panel's own index.
	 */
	private void performSearchTaskStdAustralia() {
		String irregularityReport ="";
		StdAusViewTable stdAusViewTable = (StdAusViewTable) getIncomeStdAuTable();


			if (stdAusViewTable != null && getDataSource() != null
					&& moSelectedClient != null) {

				stdAusViewTable.clear();


				getScrollPaneRef().getViewport().add(stdAusViewTable);

				// map the selected major grouping to the web service grouping id
				switch(getMajGrouping()){
				// Panel index 1 is sent as 3, 2 as 2 and 3 as 1, and anything else as 0. For
				// example, the by-month choice at panel index 3 is sent as grouping id 1.
				case 1 :stdViewAusSearchResults = getStdViewAusResults(3);
					break;
				case 2: stdViewAusSearchResults = getStdViewAusResults(2);
					break;
				case 3: stdViewAusSearchResults = getStdViewAusResults(1);
					break;
				default: stdViewAusSearchResults = getStdViewAusResults(0);
					break;
				}

				stdAusViewTable.set(stdViewAusSearchResults, getMajGrouping());
				setIncomeTable(stdAusViewTable);
				
				// An irregularity report is built only from a non-empty result array. Any
				// non-empty text is shown in an OK dialog and also printed to standard output.
				if(stdViewAusSearchResults.getResults() != null && stdViewAusSearchResults.getResults().length > 0){
					StdAusViewTableModel model = (StdAusViewTableModel) stdAusViewTable.getModel();
					irregularityReport = model.getIrregularityReport(Arrays.asList(stdViewAusSearchResults.getResults()));				
	
					if(irregularityReport.length()>0 ){
						CRMControl.getCRMFrame().showOkDialog(irregularityReport);
						System.out.println(irregularityReport.toString());				
					}
				}
			}

	
	}


	/**
	 * Builds a new request each time and stores it in stdViewAusSearchParams. Account, asset and
	 * currency UIDs go through Long.parseLong, so a UID that is not a decimal number throws
	 * NumberFormatException, which search() catches and reports.
	 */
	private IncomeReceivedSearchResults getStdViewAusResults(int groupingId) {

		stdViewAusSearchParams = new IncomeReceivedSearchRequest();
		stdViewAusSearchParams.setSupportUser(CRMControl.getDataSource()
				.isSupportUser());
		stdViewAusSearchParams.setAccountId(Long.parseLong(getAccount()
				.getUID()));
		stdViewAusSearchParams.setAssetId(Long.parseLong(getAsset().getUID()));
		stdViewAusSearchParams.setCurrencyId(Long.parseLong(getCurrency()
				.getUID()));
		stdViewAusSearchParams.setFromDate(getFromDate());
		stdViewAusSearchParams.setToDate(getToDate());
		stdViewAusSearchParams.setGroupingId(groupingId);
		// The client and valuation-currency ids are only set when a client is selected.
		if ((moSelectedClient != null)) {
			stdViewAusSearchParams.setClientM2Id(Long
					.parseLong(moSelectedClient.getUID()));
			stdViewAusSearchParams.setValuationCurrencyId(Long.parseLong(moSearchPanel
				        .getIncomeManagementPanelRef().getValuationCurrency()
						.getUID()));

		}

		stdViewAusSearchParams.setIncludeRealisedGainsLosses(ckIncludeRealised
				.isSelected());
		stdViewAusSearchParams.setIncludeDRPs(ckIncludeDRPs.isSelected());

		// The request goes to the web service client from WebServiceClientFactory, and its result
		// is returned unchanged.
		IncomeReceivedSearchResults results = WebServiceClientFactory
				.getM2WebClient().getIncomeReceivedSearchResults(
						stdViewAusSearchParams);

		return results;

	}

	/**
	 * Returns false after showing a message at the first failing rule: no client, unparsable From
	 * text, unparsable To text, or From after To. Empty date fields with null dates pass. For
	 * example, From 1 June and To 1 May fails the last rule, while equal dates pass because
	 * after() is strict.
	 */
	private boolean validateSearchCriteria() {
		if (!CRMControl.isClientSelected()) {
			showMessage(msSelectClient);
			return false;
		}
		Date oFromDate = getFromDate();
		Date oToDate = getToDate();
		if (oFromDate == null && edFromDate.getText().length() > 0) {
			showMessage("'" + edFromDate.getText() + "' "
					+ translate("LAB0733"));
			return false;
		}
		if (oToDate == null && edToDate.getText().length() > 0) {
			showMessage("'" + edToDate.getText() + "' " + translate("LAB0734"));
			return false;
		}
		if (oFromDate != null && oToDate != null
				&& oFromDate.after(oToDate)) {
			showMessage(translate("LAB0735"));
			return false;
		}
		return true;
	}

	/**
	 * Validation happens here on the UI side before search() hands the work to startTask.
	 */
	void pbGo_actionPerformed(ActionEvent e) {
		if (!validateSearchCriteria())
			return;
		if (moProgressBarDialog == null) {
			search();
			return;
		}
		translate("TIT0028");
		search();
	}

	private void showMessage(Component oParent, String sMessage) {
		JOptionPane.showMessageDialog(oParent, sMessage);
	}

	/**
	 * Messages go to the CRM frame's handleMessage rather than a dialog parented on this panel.
	 */
	private void showMessage(String sMessage) {
		CRMControl.getCRMFrame().handleMessage(sMessage);
	}

	/**
	 * Held as Object; the only other use is the null test in pbGo_actionPerformed.
	 */
	private Object moProgressBarDialog = null;

	/**
	 * <p>
	 * Getter for the field <code>progressBarDialog</code>.
	 * </p>
	 *
	 * @return a {@link com.ralbera.gui.ProgressBarDialog} object.
	 */
	public ProgressBarDialog getProgressBarDialog() {
		return (ProgressBarDialog) moProgressBarDialog;
	}

	/**
	 * <p>
	 * Setter for the field <code>progressBarDialog</code>.
	 * </p>
	 *
	 * @param oProgressBarDialog
	 *            a {@link com.ralbera.gui.ProgressBarDialog} object.
	 */
	public void setProgressBarDialog(ProgressBarDialog oProgressBarDialog) {
		moProgressBarDialog = oProgressBarDialog;
	}

	private String translate(String sIdentifier) {
		return Translator.translate(sIdentifier);
	}

	/**
	 * Runs from bcInit and again on every language change, so everything set here follows the
	 * current language, including the two stored messages. normalizeComponents is applied
	 * afterwards to Refresh and Hide, once their new text is in place.
	 */
	private void internationalize() {
		laAsset.setText(translate("LAB0023"));
		laView.setText(translate("LAB0385"));
		laGroup.setText(translate("LAB0106"));
		laCurrency.setText(translate("LAB0067"));
		laAccount.setText(translate("LAB0002"));
		laDateSelection.setText(translate("LAB0600"));
		laFrom.setText(translate("LAB0097"));
		laTo.setText(translate("LAB0222"));
		pbGo.setText(translate("LAB0599"));
		pbHideControlPanel.setText(translate("LAB0565"));
		ckIncludeRealised.setText(translate("LAB0837"));
		msNoDataToPrint = translate("LAB1042");
		msSelectClient = translate("LAB0551");
		rbExpandAll.setText(translate("LAB1534"));
		rbCollapseAll.setText(translate("LAB1535"));
		ckIncludeDRPs.setText(translate("LAB1536"));
		com.ralbera.gui.GUIManager.normalizeComponents(new JComponent[] { pbGo,
				pbHideControlPanel });
	}

	/**
	 * The panel's own Hide handler is empty, so whoever holds this button supplies the hide
	 * behaviour through its own listeners.
	 */
	public JButton getHideButton() {
		return pbHideControlPanel;
	}

	void pbHideControlPanel_actionPerformed(ActionEvent e) {
	}

	/**
	 * Translator observer callback; the language code is ignored because translate reads the
	 * current language itself.
	 */
	public void languageSet(String sLanguageCode) {
		internationalize();
	}

	private Object moPicker = null;

	/**
	 * Created on first use with the top-level frame as owner, then reused for both date buttons.
	 */
	private DatePickerGUI getDatePickerGUI() {
		if (moPicker == null)
			moPicker = new DatePickerGUI(getTopLevelParentFrame());
		return (DatePickerGUI) moPicker;
	}

	private Object moTopLevelParentFrame = null;

	/**
	 * Cached after the first lookup, so it keeps the frame the panel belonged to when a picker was
	 * first opened.
	 */
	private Frame getTopLevelParentFrame() {
		if (moTopLevelParentFrame == null)
			moTopLevelParentFrame = (Frame) getTopLevelAncestor();
		return (Frame) moTopLevelParentFrame;
	}

	/**
	 * The picker is seeded with the field's current date, and the field is rewritten only when a
	 * date comes back. Focus moves to the parent and returns to the field only if the picker was
	 * cancelled, so a confirmed pick leaves focus where the picker set it.
	 */
	private void showDatePicker(JButton oDateButton, DateTextField oDateField) {
		getDatePickerGUI().setLocationRelativeTo(oDateButton);
		Date oDate = oDateField.validateDate();
		oDate = getDatePickerGUI().selectDate(oDate);
		if (oDate != null) {
			oDateField.setText(M2Formatter.formatDate(oDate));
		}
		getParent().requestFocusInWindow();
		if (getDatePickerGUI().cancelled()) {
			oDateField.requestFocusInWindow();
		}
		// else do not steal focus as explicitly set

	}

	void pbFromDate_actionPerformed(ActionEvent e) {
		showDatePicker(pbFromDate, (DateTextField) edFromDate);
	}

	void pbToDate_actionPerformed(ActionEvent e) {
		showDatePicker(pbToDate, (DateTextField) edToDate);
	}
	
	/**
	 * <p>cbMajGroup_itemStateChanged.</p>
	 *
	 * @param e an ItemEvent
	 */
	public void cbMajGroup_itemStateChanged(ItemEvent e) {
	}

	/**
	 * A snapshot of the controls for one view scheme. Combo positions default to -1, which
	 * setComboIndex ignores. The date default of 4 only takes effect when the date combo has more
	 * than four items.
	 */
	private class ControlPanelSettings {

		private int asset = -1;
		private int account = -1;
		private int ccy = -1;
		private Currency valCcy = null;
		private int date = 4;
		private String fromDate = "";
		private String toDate = "";
		private int groupBy = -1;
		private boolean expandALL = false;
		private boolean collapseALL = false;
		private boolean includeDRPs = false;
		private boolean includeRealisedGain = false;
	}

	/**
	 * One snapshot per scheme: the tax view, the standard international view and the standard
	 * Australian view.
	 */
	private ControlPanelSettings auControlPanelSettings = new ControlPanelSettings();
	private ControlPanelSettings stdControlPanelSettings = new ControlPanelSettings();
	private ControlPanelSettings stdAuControlPanelSettings = new ControlPanelSettings();
	/**
	 * The scheme shown before the current switch, so its controls can be saved into the right
	 * snapshot.
	 */
	private Scheme previousScheme = null;

	/**
	 * Records positions, not objects, so a restore can land on a different item if a combo has
	 * since been refilled in another order. The valuation currency is saved only when the search
	 * panel is set.
	 */
	private void storeControlPanelSettings(ControlPanelSettings settings) {
		settings.asset = cbAsset.getSelectedIndex();
		settings.account = cbAccount.getSelectedIndex();
		settings.ccy = cbCurrency.getSelectedIndex();
		settings.date = cbDateSelection.getSelectedIndex();
		if (moSearchPanel != null)
			settings.valCcy = moSearchPanel.getIncomeManagementPanelRef()
					.getValuationCurrency();
		settings.fromDate = edFromDate.getText();
		settings.toDate = edToDate.getText();
		settings.expandALL = rbExpandAll.isSelected();
		settings.collapseALL = rbCollapseAll.isSelected();
		settings.includeDRPs = ckIncludeDRPs.isSelected();
		settings.includeRealisedGain = ckIncludeRealised.isSelected();
		settings.groupBy = cbMajGroup.getSelectedIndex();
	}

	/**
	 * Out-of-range indices are ignored. With three items, -1 or 5 leaves the selection unchanged
	 * and 2 selects the last item.
	 */
	private void setComboIndex(JComboBox comboBox, int index) {
		if (index > -1 && index < comboBox.getItemCount())
			comboBox.setSelectedIndex(index);
	}

	/**
	 * With a search panel, the saved valuation currency is restored, or the client's reporting
	 * currency is used when none was saved. The From/To text is restored only in the branch where
	 * no search panel is set.
	 */
	private void restoreControlPanelSettings(ControlPanelSettings settings) {
		setComboIndex(cbAsset, settings.asset);
		setComboIndex(cbAccount, settings.account);
		setComboIndex(cbCurrency, settings.ccy);
		setComboIndex(cbDateSelection, settings.date);
		if (moSearchPanel != null) {
			if (settings.valCcy != null) {
				moSearchPanel.getIncomeManagementPanelRef()
						.setValuationCurrency(settings.valCcy);
			} else if (moSelectedClient != null) {
				moSearchPanel
						.getIncomeManagementPanelRef()
						.setValuationCurrency(
								moSelectedClient.getReportingCurrency());
			}
		} else {
			edFromDate.setText(settings.fromDate);
			edToDate.setText(settings.toDate);
		}
		setComboIndex(cbMajGroup, settings.groupBy);
		rbExpandAll.setSelected(settings.expandALL);
		rbCollapseAll.setSelected(settings.collapseALL);
		ckIncludeDRPs.setSelected(settings.includeDRPs);
		ckIncludeRealised.setSelected(settings.includeRealisedGain);
	}

	/**
	 * <p>cbView_itemStateChanged.</p>
	 *
	 * @param e an ItemEvent
	 */
	public void cbView_itemStateChanged(ItemEvent e) {

		// On the first event, previousScheme is seeded from the selection already in place, so no
		// outgoing snapshot is stored on that pass.
		if (previousScheme == null)
			previousScheme = getScheme();
		// Only SELECTED events from cbView are handled, so the DESELECTED event from the same
		// switch does not run this twice.
		if (e.getSource() == cbView
				&& e.getStateChange() == ItemEvent.SELECTED) {
			// Saves the outgoing scheme's snapshot, turns on grouping, expand and collapse, hides
			// the DRP and summary options, and restores the international snapshot. It then shows
			// the table that matches the grouping, using the same index mapping as
			// performSearchTaskStdInternational.
			if (getScheme().equals(stdSchemeInt)) {

				if (previousScheme.equals(auTaxScheme)) {
					storeControlPanelSettings(auControlPanelSettings);
				} else if (previousScheme.equals(stdSchemeAu)) {
					storeControlPanelSettings(stdAuControlPanelSettings);
				}

				// Enable expand/collapse buttons
				rbExpandAll.setEnabled(true);
				rbCollapseAll.setEnabled(true);
				ckIncludeDRPs.setVisible(false);
				previousScheme = getScheme();
				laGroup.setVisible(true);
				cbMajGroup.setVisible(true);
				cbMajGroup.setEnabled(true);
				ckSummaryFormat.setVisible(false);

				restoreControlPanelSettings(stdControlPanelSettings);

				getSearchPanel().cbValuationCurrency.setEnabled(true);
				getSearchPanel().pbValuationCurrency.setEnabled(true);
				// The table is only placed in the viewport and made current; its content stays
				// from any earlier search until Refresh is pressed.
				switch (getMajGrouping()) {
				// By Account
				case 1: {
					IncomeByAccountTable oIncomeByAccountTable = (IncomeByAccountTable) getIncomeAccountTable();
					if (oIncomeByAccountTable != null
							&& getDataSource() != null) {
						getScrollPaneRef().getViewport().add(
								oIncomeByAccountTable);
						setIncomeTable(oIncomeByAccountTable);
					}
				}
					break;
				// By Month
				case 3: {
					IncomeByMonthTable oIncomeByMonthTable = (IncomeByMonthTable) getIncomeMonthTable();
					if (oIncomeByMonthTable != null && getDataSource() != null) {
						getScrollPaneRef().getViewport().add(
								oIncomeByMonthTable);
						setIncomeTable(oIncomeByMonthTable);
					}
				}
					break;
				default: {
					IncomeByAssetTable oIncomeByAssetTable = (IncomeByAssetTable) getIncomeAssetTable();
					if (oIncomeByAssetTable != null && getDataSource() != null) {
						getScrollPaneRef().getViewport()
								.add(oIncomeByAssetTable);
						setIncomeTable(oIncomeByAssetTable);
					}
				}
				}
				// Clearing the realised flag after the restore means this view always opens with
				// it off, whatever the snapshot held.
				ckIncludeRealised.setSelected(false);
			} else if (getScheme().equals(stdSchemeAu)) {
				if (previousScheme.equals(auTaxScheme)) {
					storeControlPanelSettings(auControlPanelSettings);
				} else if (previousScheme.equals(stdSchemeInt)) {
					storeControlPanelSettings(stdControlPanelSettings);
				}

				// Enable expand/collapse buttons
				rbExpandAll.setEnabled(true);
				rbCollapseAll.setEnabled(true);
				ckIncludeDRPs.setVisible(true);
				previousScheme = getScheme();
				laGroup.setVisible(true);
				cbMajGroup.setVisible(true);
				cbMajGroup.setEnabled(true);
				ckSummaryFormat.setVisible(false);

				restoreControlPanelSettings(stdAuControlPanelSettings);

				getSearchPanel().cbValuationCurrency.setEnabled(true);
				getSearchPanel().pbValuationCurrency.setEnabled(true);

				StdAusViewTable stdAusViewTable = (StdAusViewTable) getIncomeStdAuTable();
				if (stdAusViewTable != null && getDataSource() != null) {
					getScrollPaneRef().getViewport().add(stdAusViewTable);
					setIncomeTable(stdAusViewTable);
				}

				ckIncludeRealised.setSelected(false);
			} else {

				if (previousScheme.equals(stdSchemeInt)) {
					storeControlPanelSettings(stdControlPanelSettings);
				} else if (previousScheme.equals(stdSchemeAu)) {
					storeControlPanelSettings(stdAuControlPanelSettings);
				}

				// Disable expand/collapse buttons
				rbExpandAll.setEnabled(false);
				rbCollapseAll.setEnabled(false);
				ckIncludeDRPs.setVisible(false);
				previousScheme = getScheme();

				laGroup.setVisible(false);
				cbMajGroup.setVisible(false);
				cbMajGroup.setEnabled(false);

				restoreControlPanelSettings(auControlPanelSettings);

				// Ticking the summary box runs ckSummaryFormat_itemStateChanged when it was
				// unticked, which builds a fresh analysis table. The lookup below then picks up
				// that new instance.
				ckSummaryFormat.setVisible(true);
				ckSummaryFormat.setSelected(true);

				getSearchPanel().cbValuationCurrency.setEnabled(false);
				getSearchPanel().pbValuationCurrency.setEnabled(false);

				IncomeAnalysisTable oIncomeAnalysisTable = (IncomeAnalysisTable) getIncomeAnalysisTable();
				getScrollPaneRef().getViewport().add(oIncomeAnalysisTable);
				setIncomeTable(oIncomeAnalysisTable);

				ckIncludeRealised.setSelected(true);
				// Column names are changed on the search panel after the tax table becomes
				// current.
				moSearchPanel.changeAUTableColumnNames();
			}

		}
	}

	/**
	 * <p>ckSummaryFormat_itemStateChanged.</p>
	 *
	 * @param e an ItemEvent
	 */
	public void ckSummaryFormat_itemStateChanged(ItemEvent e) {
		// Each toggle builds a new, empty analysis table in the chosen format, shows it and
		// registers it as the analysis table. It is not made current, so a search is needed to
		// fill it.
		IncomeAnalysisTable oIncomeAnalysisTable;
		if (e.getSource() == ckSummaryFormat) {
			oIncomeAnalysisTable = new IncomeAnalysisTable(ckSummaryFormat
					.isSelected());
			getScrollPaneRef().getViewport().add(oIncomeAnalysisTable);
			setIncomeAnalysisTable(oIncomeAnalysisTable);
		}
	}

	/**
	 * <p>print.</p>
	 *
	 * @throws Exception if any.
	 */
	public void print() throws Exception {
		// The current table's type picks the report: an ExpandingTable means the international
		// view. Otherwise cbView position 2 means the tax report and any other position means the
		// standard Australian report. Position 2 depends on the order the data source returned the
		// schemes.
		if (!CRMControl.isClientSelected()) {
			showMessage(msSelectClient);
			return;
		}
		moSearchPanel.getIncomeManagementPanelRef().getValuationCurrency();
		
		// Prints only after a search has stored results. Without a result the no-data message is
		// shown; with a result but no client or parameters, nothing happens.
		if (getIncomeTable() instanceof ExpandingTable) {
			if ((moSelectedClient != null) && (moCurrentParameters != null)
					&& (moIncomeSearchResult != null)) {

				typeIncomeReport = "standardInternational";
				buildIncomeReceivedReports();

			} else if (moIncomeSearchResult == null) {
				showMessage(msNoDataToPrint);
			}
		} else {

			if (cbView.getSelectedIndex() == 2) {
				if ((moSelectedClient != null) && (moCurrentAnalysisParameters != null)
						&& (moIncomeAnalysisSearchResult != null)) {

					typeIncomeReport = "taxIncome";
					buildIncomeReceivedReports();
				
				} else if (moIncomeAnalysisSearchResult == null) {
					showMessage(msNoDataToPrint);
				}
			} else {
				
				
				// The standard Australian report needs a non-empty result array from the last web
				// service search.
				if((stdViewAusSearchResults != null && stdViewAusSearchResults.getResults()!= null && stdViewAusSearchResults.getResults().length != 0)){
					typeIncomeReport = "standardAus";
					buildIncomeReceivedReports();

				}else{
					showMessage(msNoDataToPrint);
				}
				
				

			}
		}
	}

	/**
	 * The report kind is read from typeIncomeReport when the task runs, not when it is queued.
	 * Failures are logged and reported through handleMessageLater.
	 */
	private void buildIncomeReceivedReports() {
		CRMControl.getM2UserInterface().startTask(new Runnable() {
			public void run() {
				try {

					if (typeIncomeReport.equals("standardInternational")) {
						initIncomeReceivedStandardIntReport();
					}
					if (typeIncomeReport.equals("standardAus")) {
						initIncomeReceivedStandardAusReport();
					}
					if (typeIncomeReport.equals("taxIncome")) {
						initIncomeReceivedAusTaxIncomeReport();
					}
				} catch (Exception e) {
					logger.error("Building report failed.", e);
					CRMControl.getCRMFrame().handleMessageLater(
							"An unexpected error occurred while building the report.");

				}
			}

		}, "Income Received Reports");
	}

	/**
	 * The report is configured with the current control values and the named initialiser class. A
	 * dialog is shown only when the controller returns a content provider. The file name is the
	 * provider's name, a hyphen and the client ID; for example "IncomeReceived" and client ID
	 * "C100" give "IncomeReceived-C100".
	 */
	private void initIncomeReceivedStandardIntReport() {
		ReportTypeBean reportTypeBean;
		reportTypeBean = getUpdatedReportConfigItems();
		reportTypeBean
				.setJavaReportClassName("com.ralbera.reports.initialiser.IncomeReceivedStdReportInit");
		M2ReportContentProvider reportContentProvider = ReportsController
				.instance().getReportContentProvider(getBaseReportParams(),
						reportTypeBean, true);
		if (reportContentProvider != null) {
			String reportFileName = reportContentProvider.getReportFilename()
					+ "-" + moSelectedClient.getClientID();
			ReportsController.instance().initReportLayoutDialog(
					moSelectedClient, reportFileName, reportContentProvider,
					"Income Received");
			ReportsController.instance().showReportLayoutDialog();

		}
	}

	/**
	 * Same flow as the international report, with the Australian initialiser class and its own
	 * dialog title.
	 */
	private void initIncomeReceivedStandardAusReport() {
		ReportTypeBean reportTypeBean;
		reportTypeBean = getUpdatedReportConfigItems();
		reportTypeBean
				.setJavaReportClassName("com.ralbera.reports.initialiser.IncomeReceivedStdAusReportInit");
		M2ReportContentProvider reportContentProvider = ReportsController
				.instance().getReportContentProvider(getBaseReportParams(),
						reportTypeBean, true);
		if (reportContentProvider != null) {
			String reportFileName = reportContentProvider.getReportFilename()
					+ "-" + moSelectedClient.getClientID();
			ReportsController.instance().initReportLayoutDialog(
					moSelectedClient, reportFileName, reportContentProvider,
					"Income Received AU");
			ReportsController.instance().showReportLayoutDialog();

		}
	}	
	
	/**
	 * The stored analysis result is passed in directly, together with the summary flag, the date
	 * choice's index and the text of the first date option. The file name is built the same way as
	 * in the other two reports.
	 */
	private void initIncomeReceivedAusTaxIncomeReport() {
		M2ReportContentProvider reportContentProvider = ReportsController
		.instance().createIncomeReceivedAusTaxIncome(getBaseReportParams(),
				moIncomeAnalysisSearchResult, ckSummaryFormat
						.isSelected(),
				cbDateSelection.getSelectedIndex(), (String) cbDateSelection
						.getItemAt(0));
		String reportFileName = reportContentProvider.getReportFilename()
				+ "-" + moSelectedClient.getClientID();
		ReportsController.instance().initReportLayoutDialog(
				moSelectedClient, reportFileName, reportContentProvider,
				"Income Received AU Tax and Income");
		ReportsController.instance().showReportLayoutDialog();
	}	

	/**
	 * Shared by all three reports. The valuation currency is read from the search panel, so
	 * moSearchPanel must be set before printing.
	 */
	private ReportsBaseParameters getBaseReportParams() {
		ReportsBaseParameters params = new ReportsBaseParameters();

		params.setValuationCurrency(moSearchPanel
				.getIncomeManagementPanelRef().getValuationCurrency());
		params.setFromDate(getFromDate());
		params.setToDate(getToDate());
		params.setClient(moSelectedClient);

		return params;
	}

	/**
	 * Every value is sent as a string: UIDs as they are, flags as "true" or "false", and the
	 * grouping index in decimal, so index 3 becomes "3".
	 */
	private ReportTypeBean getUpdatedReportConfigItems() {
		ReportTypeBean reportTypeBean = new ReportTypeBean();
		List<ReportConfigItemBean> configItems = new ArrayList<ReportConfigItemBean>();
		configItems.add(new ReportConfigItemBean("accountUID", getAccount()
				.getUID()));
		configItems.add(new ReportConfigItemBean("assetUid", getAsset()
				.getUID()));
		configItems.add(new ReportConfigItemBean("currencyUid", getCurrency()
				.getUID()));
		configItems.add(new ReportConfigItemBean("majorGrouping",
				getMajorGrouping().getUID()));
		// The date text comes from moCurrentParameters, which holds the value written by the last
		// getSearchParameters call, not the combo's current choice.
		configItems.add(new ReportConfigItemBean("dateSelectorText",
				moCurrentParameters.getDateSelection()));
		configItems.add(new ReportConfigItemBean("incomeGroupingText",
				getMajorGrouping().getName()));
		configItems.add(new ReportConfigItemBean("incomeGroupingIndex",
				cbMajGroup.getSelectedIndex() + ""));
		configItems.add(new ReportConfigItemBean("includeDRP", ckIncludeDRPs
				.isSelected()
				+ ""));
		configItems.add(new ReportConfigItemBean(
				"includeRealisedGainsLosses", ckIncludeRealised.isSelected()
						+ ""));

		reportTypeBean
				.setReportConfigItems(configItems
						.toArray(new ReportConfigItemBean[0]));
		return reportTypeBean;
	}

	/**
	 * <p>doSearch.</p>
	 *
	 * @param dataProvider a {@link com.ralbera.reports.iface.ReportDataProvider} object.
	 */
	public void doSearch(ReportDataProvider dataProvider) {

		// Errors from the provider's search are logged and reported through ReportConfig rather
		// than thrown to the caller.
		try {
			dataProvider.search();
		} catch (Exception ex) {
			logger.error("Error doing dataprovider.search()", ex);
			ReportConfig
					.handleMessage("Error during data search.");
		}

	}

	/**
	 * With bMaintainSelection, the selected account's CRMID is remembered before the list is
	 * cleared. The list is rebuilt as the all-accounts option followed by the client's accounts. A
	 * null client leaves the combo empty.
	 */
	private void setAccountsFilter(Client oClient, boolean bMaintainSelection) {
		String sSelectedUID = "";
		if (bMaintainSelection) {
			Account oAccount = (Account) cbAccount.getSelectedItem();
			if (oAccount != null)
				sSelectedUID = oAccount.getCRMID();
		}
		cbAccount.clear();
		if (oClient != null) {
			cbAccount.addItem(getDataSource().getAllAccountsOption());
			List oInstances = oClient.getAccounts();
			for (int i = 0; i < oInstances.size(); i++) {
				Account oAccount = (Account) oInstances.get(i);
				// Accounts with an empty UID are left out of the combo.
				if (oAccount.getUID().length() != 0) {
					cbAccount.addItem(oAccount);
					// The previously selected account is reselected by CRMID, so an updated client
					// keeps the same account chosen even if the Account objects were replaced.
					if (bMaintainSelection)
						if (oAccount.getCRMID().equals(sSelectedUID))
							cbAccount.setSelectedItem(oAccount);
				}
			}
		}
	}

	/**
	 * Only UPDATED changes to the client currently shown are handled, and they rebuild the account
	 * list while keeping the selection. Changes to other clients and other change types are
	 * ignored.
	 */
	public void clientChanged(int iChangeType, Client oClient) {
		if (moSelectedClient != null && oClient != null
				&& moSelectedClient.equals(oClient)) {
			if (iChangeType == ClientListener.UPDATED) {
				setAccountsFilter(oClient, true);
			}
		}
	}

	/**
	 * Static, so it exists before the constructor runs and can log failures from jbInit and bcInit
	 * despite being declared last.
	 */
	private static final Logger moLogger = Logger
			.getLogger(IncomeControlPanel.class);
}

/**
 * Forwards View combo item events to cbView_itemStateChanged, which swaps tables and settings.
 */
class IncomeControlPanel_cbView_itemAdapter implements
		java.awt.event.ItemListener {
	IncomeControlPanel adaptee;

	IncomeControlPanel_cbView_itemAdapter(IncomeControlPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.cbView_itemStateChanged(e);
	}
}

/**
 * Forwards grouping combo item events to a handler with an empty body.
 */
class IncomeControlPanel_cbMajGroup_itemAdapter implements
		java.awt.event.ItemListener {
	IncomeControlPanel adaptee;

	IncomeControlPanel_cbMajGroup_itemAdapter(IncomeControlPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.cbMajGroup_itemStateChanged(e);
	}
}

/**
 * Forwards summary checkbox item events so each toggle rebuilds the analysis table.
 */
class IncomeControlPanel_ckSummaryFormat_itemAdapter implements
		java.awt.event.ItemListener {
	IncomeControlPanel adaptee;

	IncomeControlPanel_ckSummaryFormat_itemAdapter(IncomeControlPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.ckSummaryFormat_itemStateChanged(e);
	}
}

/**
 * Forwards From-date button clicks to open the date picker for the From field.
 */
class IncomeControlPanel_pbFromDate_actionAdapter implements
		java.awt.event.ActionListener {
	IncomeControlPanel adaptee;

	IncomeControlPanel_pbFromDate_actionAdapter(IncomeControlPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.pbFromDate_actionPerformed(e);
	}

}

/**
 * Forwards To-date button clicks to open the date picker for the To field.
 */
class IncomeControlPanel_pbToDate_actionAdapter implements
		java.awt.event.ActionListener {
	IncomeControlPanel adaptee;

	IncomeControlPanel_pbToDate_actionAdapter(IncomeControlPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.pbToDate_actionPerformed(e);
	}

}

/**
 * Forwards Hide clicks to a handler with an empty body.
 */
class IncomeControlPanel_pbHideControlPanel_actionAdapter implements java.awt.event.ActionListener {
	IncomeControlPanel adaptee;

	IncomeControlPanel_pbHideControlPanel_actionAdapter(
			IncomeControlPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.pbHideControlPanel_actionPerformed(e);
	}
}

/**
 * Forwards Refresh clicks to pbGo_actionPerformed, which validates and then searches.
 */
class IncomeControlPanel_pbGo_actionAdapter implements
		java.awt.event.ActionListener {
	IncomeControlPanel adaptee;

	IncomeControlPanel_pbGo_actionAdapter(IncomeControlPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.pbGo_actionPerformed(e);
	}
}
