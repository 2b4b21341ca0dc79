/*
 * Builds the control panel for an assets-under-management report grouped by asset classification.
 * It lays out filter combos, an as-at date field and a build button, then turns the chosen values
 * into an AumReportCriteria. The constructor must create the widgets in initComponents before
 * bcInit translates the labels and fills each combo, because every setup step writes into those
 * fields. Pressing the build button runs buildReport, which validates the form and runs an
 * AumSearch inside a progress dialog. It then opens the report layout dialog through
 * ReportsController or shows a message that nothing was found. The build button is disabled while
 * the search runs and is re-enabled on every path that ends without a report.
 */
package com.ralbera.m2crm.reports.newgen.cp;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.assetinfo.classification.PopupMenuController;
import com.ralbera.m2crm.clients.ClientSelectionListener;
import com.ralbera.m2crm.data.AgentBank;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.ClientStatus;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data_crm.AgentBankImpl;
import com.ralbera.m2crm.data_crm.AssetSearchMajorGroupingImpl;
import com.ralbera.m2crm.data_crm.ClientStatusImpl;
import com.ralbera.m2crm.gui.ComboBoxPopupMenu;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2reports.ReportsController;
import com.ralbera.m2crm.reports.IndividualReportsPanel;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.reports.aum.AumReportCriteria;
import com.ralbera.m2crm.reports.aum.AumSearch;
import com.ralbera.m2crm.reports.aum.AumSortByAssetName;
import com.ralbera.m2crm.reports.aum.AumSortByAssetValue;
import com.ralbera.m2crm.reports.aum.AumSortBySymbol;
import com.ralbera.m2crm.reports.aum.beans.ShortPositionBean;
import com.ralbera.m2crm.reports.aum.beans.ShortPositionMeta;
import com.ralbera.regional.holdings.assetsundermanagement.AssetsUnderManagementSearchResults;
import com.ralbera.reports.impl.M2ReportContentProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

import org.apache.log4j.Logger;

/**
 * M2ReportAumByAssetClassCP - Control Panel for the AUM Report
 * 
 */
public class M2ReportAumByAssetClassCP extends M2ReportControlPanelImpl implements ClientSelectionListener {

	private static final Logger moLogger = Logger.getLogger(M2ReportAumByAssetClassCP.class);
	/**
	 * Title of the progress dialog shown while buildReport runs the AUM search.
	 */
	private final String retrievingResults = translate("TIT0027");// "Retrieving results";

	// Misc Strings
	protected String allExecutives = translate("LAB1350"); // "All Executives";
	/**
	 * Placeholder strings like this one sit at index zero of their combos. Because they are
	 * Strings, the instanceof checks in getReportCriteria skip them, so choosing a placeholder
	 * adds no restriction for that filter.
	 */
	private final String allBranchOffices = translate("LAB1164"); // "All Branch Offices";
	private final String allAgentBanks = translate("LAB1349"); // "All Agent Banks";
	private final String allClientStatuses = translate("LAB1515"); // "All Client Statuses";
	private final String selectAn = translate("LAB1519"); // "Select an";
	private final HashMap<String, Integer> showComboData = new HashMap<String, Integer>();

	/**
	 * Most recent single client reported to clientsSelected; a selection that does not yield one
	 * client leaves it unchanged.
	 */
	private Client moClient;
	/**
	 * Wraps cbMajorGrouping. buildReport and getReportCriteria read the chosen classification
	 * group, its display text and its scheme from here, so setupAssetClassificationCombo must have
	 * created it before any build runs.
	 */
	private PopupMenuController popupMenuController = null;

	private M2ComboBox cbAgentBanks;
	private M2ComboBox cbBranchOffices;
	private M2ComboBox cbClientStatus;
	private M2ComboBox cbCompanies;
	private M2ComboBox cbExecutives;
	private ComboBoxPopupMenu cbMajorGrouping;
	private M2ComboBox cbShortPositions;
	private M2ComboBox cbSortBy;
	private M2ComboBox cbValCurrency;
	/**
	 * Holds the as-at date as text. validateDate reads it for the criteria, for the base report
	 * parameters and for the report file name.
	 */
	private DateTextField edAsAtDate;
	/**
	 * Its selected state is passed to the criteria as the cash-excluded flag.
	 */
	private JCheckBox excludeCash;
	private JLabel laCompanies;
	private JLabel lbAgentBank;
	private JLabel lbBranchOffice;
	private JLabel lbClientStatus;
	private JLabel lbExecutive;
	private JLabel lbFromDate;
	private JLabel lbGroupBy;
	private JLabel lbShortPosition;
	private JLabel lbSortBy;
	private JLabel lbValCurrency;
	/**
	 * Starts a build when pressed. enablePrintButton toggles it so that no second build can start
	 * while a search is running.
	 */
	private FancyButton pbBuildReportNow;
	private FancyButton pbFromDate;
	private JCheckBox printSummaryOnly;

	/**
	 * Optional outer panel. When it is set, buildReport first calls its validateBuildReport and
	 * stops if that returns false.
	 */
	private IndividualReportsPanel indivReportsPanel;

	/**
	 * Creates new form M2ReportAumByAssetClassCP
	 * 
	 * @param reportTypeBean
	 */
	public M2ReportAumByAssetClassCP(ReportTypeBean reportTypeBean, boolean reportPackageMode) {
		super(reportTypeBean, reportPackageMode);
		// Creates every widget field. It must run before bcInit, whose setup methods dereference
		// those fields and would otherwise throw a NullPointerException.
		initComponents();

		bcInit();
	}

	/**
	 * Fills the form after construction. Translation runs first so that it replaces the literal
	 * texts set in initComponents. Each setup method then installs a fresh combo model and, where
	 * one applies, a default selection.
	 */
	private void bcInit() {

		/*
		 * Internationalize
		 */
		internationalize();

		/*
		 * ComboBoxes and dates
		 */
		setupAgentBankCombo();
		setupBranchOfficeCombo();
		setupExecutivesCombo();
		setupClientStatusCombo();
		setupSortByCombo();
		setupDateRanges();
		setupValuationCurrencyCombo();
		setupShortPositionsCombo();

		// Must run before any build, because buildReport and getReportCriteria dereference
		// popupMenuController.
		setupAssetClassificationCombo();

		initCompanyCombo(true);
	}

	/**
	 * Puts the "All Agent Banks" placeholder first, then every agent bank returned by
	 * AgentBankImpl.getAll.
	 */
	private void setupAgentBankCombo() {
		List agentBanks = new ArrayList();
		agentBanks.add(allAgentBanks);
		agentBanks.addAll(AgentBankImpl.getAll());

		// A DefaultComboBoxModel built from a non-empty array selects its first entry. The
		// placeholder is therefore shown initially, and by default the criteria get no agent-bank
		// restriction.
		cbAgentBanks.setModel(new DefaultComboBoxModel(agentBanks.toArray()));
	}

	/**
	 * Follows the same pattern as the agent bank combo, filled from the data source's BRANCHOFFICE
	 * reference items. getReportCriteria accepts a selection only when it is a RefItem.
	 */
	private void setupBranchOfficeCombo() {
		List branchOffices = new ArrayList();
		branchOffices.add(allBranchOffices);
		branchOffices.addAll(CRMControl.getDataSource().getRefItemList("BRANCHOFFICE"));

		cbBranchOffices.setModel(new DefaultComboBoxModel(branchOffices.toArray()));
	}

	/**
	 * Protected, like the allExecutives field, so a subclass can change the list or the
	 * placeholder. getReportCriteria wraps a selected Executive into a one-element list.
	 */
	protected void setupExecutivesCombo() {
		final List executives = new ArrayList();
		executives.add(allExecutives);
		executives.addAll(CRMControl.getDataSource().getExecutiveList());
		
		cbExecutives.setModel(new DefaultComboBoxModel(executives.toArray()));
	}

	/**
	 * The list ends with the extra "all except closed" status after the individual statuses. That
	 * entry, not the placeholder, becomes the default, so by default the criteria carry a
	 * ClientStatus restriction.
	 */
	private void setupClientStatusCombo() {
		final List statuses = new ArrayList();
		statuses.add(allClientStatuses);
		statuses.addAll(ClientStatusImpl.getAll());
		final ClientStatus allExceptClosed = ClientStatusImpl.getAllExceptClosed();
		statuses.add(allExceptClosed);
		
		cbClientStatus.setModel(new DefaultComboBoxModel(statuses.toArray()));
		// The selection is set after the model is installed, because the new model would otherwise
		// start on its first entry, the placeholder.
		cbClientStatus.setSelectedItem(allExceptClosed);
	}

	/**
	 * Each entry is a Comparator, which getReportCriteria passes to the criteria as the sort
	 * order. Sorting by asset value is preselected.
	 */
	private void setupSortByCombo() {
		final Comparator aumSortByAssetValue = new AumSortByAssetValue();
		final Object[] sortBy = { aumSortByAssetValue, new AumSortBySymbol(), new AumSortByAssetName() };

		final DefaultComboBoxModel model = new DefaultComboBoxModel(sortBy);
		cbSortBy.setModel(model);
		cbSortBy.setSelectedItem(aumSortByAssetValue);
	}

	/**
	 * Proposes the most recent prior business day as the as-at date. On a Monday it steps back
	 * three days to Friday; on any other day it steps back one, so Tuesday gives Monday and Sunday
	 * gives Saturday. Adding to DAY_OF_WEEK moves the date by whole days, rolling into the
	 * previous month or year when needed.
	 */
	private void setupDateRanges() {
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
			calendar.add(Calendar.DAY_OF_MONTH, -3); // set to friday
		} else {
			calendar.add(Calendar.DAY_OF_WEEK, -1); // set to yesterday
		}
		// The text is written through M2Formatter, and validateDate later parses it back into a
		// Date.
		edAsAtDate.setText(M2Formatter.formatDate(calendar.getTime()));
	}

	/**
	 * Lists every currency from the data source and preselects the user's default currency.
	 */
	private void setupValuationCurrencyCombo() {
		
		final DefaultComboBoxModel model = new DefaultComboBoxModel(
				CRMControl.getDataSource().getCurrencies().toArray());
		cbValCurrency.setModel(model);
		
		// getReportCriteria sets a report currency only when the selection is a Currency, while
		// getBaseReportParams casts the selection directly.
		cbValCurrency.setSelectedItem(CRMControl.getDataSource().getUser().getDefaultCurrency());
	}

	/**
	 * The ShortPositionBean supplies both the list of choices and the one selected by default.
	 */
	private void setupShortPositionsCombo() {
		final ShortPositionBean shortPositionBean = new ShortPositionBean();
		final DefaultComboBoxModel model = new DefaultComboBoxModel(shortPositionBean.getShortPositionMetas().toArray());
		// The items are removed from the current model before a new model replaces it.
		cbShortPositions.removeAllItems();
		cbShortPositions.setModel(model);
		cbShortPositions.setSelectedItem(shortPositionBean.getDefaultShortPosition());
	}

	/**
	 * Hands the grouping widget to a PopupMenuController, together with a new popup menu and a
	 * prompt text. From then on the controller holds the selection that buildReport checks for a
	 * non-null group UID.
	 */
	private void setupAssetClassificationCombo() {
		popupMenuController = new PopupMenuController(cbMajorGrouping, new ComboBoxPopupMenu(),
				"Select an Asset Classification Scheme/Group");
	}

	/**
	 * Replaces the English texts set in initComponents with translated ones for the labels and the
	 * build button. The two check boxes and the company label keep the texts set in
	 * initComponents.
	 */
	private void internationalize() {
		
		lbGroupBy.setText(translate("LAB1516")); // Group By
		lbSortBy.setText(translate("LAB0200")); // Sort By		
		lbAgentBank.setText(translate("LAB0016")); // Agent Bank
		lbBranchOffice.setText(translate("LAB1343")); // Branch Office
		lbExecutive.setText(translate("LAB0091")); // Executive
		lbClientStatus.setText(translate("LAB1400")); // Client Status
		lbFromDate.setText(translate("LAB0022")); // As At Date
		lbValCurrency.setText(translate("LAB0540")); // Valuation Currency
		lbShortPosition.setText(translate("LAB1143")); // Short positions
		pbBuildReportNow.setText(translate("LAB0581")); // Build Report Now
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {// GEN-BEGIN:initComponents
		// All widgets are created first and configured afterwards, because the layout code further
		// down references every one of them.
		excludeCash = new javax.swing.JCheckBox();
		pbBuildReportNow = new com.ralbera.fancy.FancyButton();
		lbAgentBank = new javax.swing.JLabel();
		lbBranchOffice = new javax.swing.JLabel();
		lbExecutive = new javax.swing.JLabel();
		lbClientStatus = new javax.swing.JLabel();
		cbMajorGrouping = new com.ralbera.m2crm.gui.ComboBoxPopupMenu();
		lbGroupBy = new javax.swing.JLabel();
		lbFromDate = new javax.swing.JLabel();
		pbFromDate = new com.ralbera.fancy.FancyButton();
		edAsAtDate = new com.ralbera.m2crm.gui.DateTextField();
		lbValCurrency = new javax.swing.JLabel();
		lbSortBy = new javax.swing.JLabel();
		lbShortPosition = new javax.swing.JLabel();
		printSummaryOnly = new javax.swing.JCheckBox();
		cbValCurrency = new com.ralbera.gui.M2ComboBox();
		cbSortBy = new com.ralbera.gui.M2ComboBox();
		cbShortPositions = new com.ralbera.gui.M2ComboBox();
		cbClientStatus = new com.ralbera.gui.M2ComboBox();
		cbExecutives = new com.ralbera.gui.M2ComboBox();
		cbBranchOffices = new com.ralbera.gui.M2ComboBox();
		cbAgentBanks = new com.ralbera.gui.M2ComboBox();
		laCompanies = new javax.swing.JLabel();
		cbCompanies = new com.ralbera.gui.M2ComboBox();

		setPreferredSize(new java.awt.Dimension(975, 220)); //$NON-NLS-1$
		excludeCash.setText("Exclude Cash"); //$NON-NLS-1$

		pbBuildReportNow.setText("Build Report Now"); //$NON-NLS-1$
		pbBuildReportNow.setFancySize(100);
		// This listener is the only route into buildReport.
		pbBuildReportNow.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				pbBuildReportNowActionPerformed(evt);
			}
		});

		lbAgentBank.setText("Agent Bank"); //$NON-NLS-1$
		lbAgentBank.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 6));

		lbBranchOffice.setText("Branch Office"); //$NON-NLS-1$
		lbBranchOffice.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 6));

		lbExecutive.setText("Executive"); //$NON-NLS-1$
		lbExecutive.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 6));

		lbClientStatus.setText("Client Status"); //$NON-NLS-1$
		lbClientStatus.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 6));

		cbMajorGrouping.setText("comboBoxPopupMenu1"); //$NON-NLS-1$
		cbMajorGrouping.setPreferredSize(new java.awt.Dimension(170, 21));

		lbGroupBy.setText("Group By"); //$NON-NLS-1$
		lbGroupBy.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 6));

		lbFromDate.setText("As At Date"); //$NON-NLS-1$
		lbFromDate.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 6));

		pbFromDate.setText("..."); //$NON-NLS-1$
		pbFromDate.setFancySize(20);
		// Opens the date picker for the as-at field.
		pbFromDate.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				pbFromDateActionPerformed(evt);
			}
		});

		edAsAtDate.setMinimumSize(new java.awt.Dimension(150, 20));
		edAsAtDate.setPreferredSize(new java.awt.Dimension(150, 20));

		lbValCurrency.setText("Valuation Currency"); //$NON-NLS-1$
		lbValCurrency.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 6));

		lbSortBy.setText("Sort by"); //$NON-NLS-1$
		lbSortBy.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 6));

		lbShortPosition.setText("Short Positions"); //$NON-NLS-1$
		lbShortPosition.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 6));

		printSummaryOnly.setText("Print Summary Only"); //$NON-NLS-1$

		laCompanies.setText("Company"); //$NON-NLS-1$
		// Company selection changes go to cbCompaniesItemStateChanged, whose body is empty in this
		// class.
		cbCompanies.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				cbCompaniesItemStateChanged(evt);
			}
		});

		// Horizontally the panel has two blocks side by side, 48 pixels apart. On the left, the
		// company row sits above right-aligned labels for agent bank, branch office, executive and
		// client status, next to their combos and the Exclude Cash box. On the right, labels for
		// as-at date (with its picker button), valuation currency, sort by, short positions and
		// group by sit beside stretchable fields. Print Summary Only and the build button share
		// the last row, and a 72 pixel gap closes the panel.
		final org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
		this.setLayout(layout);
		layout
				.setHorizontalGroup(layout
						.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(
								layout
										.createSequentialGroup()
										.addContainerGap()
										.add(
												layout
														.createParallelGroup(
																org.jdesktop.layout.GroupLayout.TRAILING)
														.add(
																layout
																		.createSequentialGroup()
																		.add(laCompanies)
																		.add(18, 18, 18)
																		.add(cbCompanies,
																				org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																				150,
																				org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
														.add(
																layout
																		.createSequentialGroup()
																		.add(
																				layout
																						.createParallelGroup(
																								org.jdesktop.layout.GroupLayout.TRAILING)
																						.add(lbBranchOffice)
																						.add(lbClientStatus)
																						.add(lbExecutive)
																						.add(lbAgentBank))
																		.addPreferredGap(
																				org.jdesktop.layout.LayoutStyle.RELATED)
																		.add(
																				layout
																						.createParallelGroup(
																								org.jdesktop.layout.GroupLayout.LEADING,
																								false)
																						.add(excludeCash)
																						.add(
																								cbClientStatus,
																								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE)
																						.add(
																								cbExecutives,
																								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE)
																						.add(
																								cbBranchOffices,
																								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE)
																						.add(
																								cbAgentBanks,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																								150,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
										.add(48, 48, 48)
										.add(
												layout
														.createParallelGroup(
																org.jdesktop.layout.GroupLayout.LEADING)
														.add(
																org.jdesktop.layout.GroupLayout.TRAILING,
																layout
																		.createSequentialGroup()
																		.add(lbFromDate)
																		.addPreferredGap(
																				org.jdesktop.layout.LayoutStyle.RELATED)
																		.add(
																				pbFromDate,
																				org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																				org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																				org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
														.add(
																org.jdesktop.layout.GroupLayout.TRAILING,
																lbValCurrency)
														.add(
																org.jdesktop.layout.GroupLayout.TRAILING,
																lbSortBy)
														.add(
																org.jdesktop.layout.GroupLayout.TRAILING,
																lbShortPosition)
														.add(
																org.jdesktop.layout.GroupLayout.TRAILING,
																lbGroupBy))
										.addPreferredGap(
												org.jdesktop.layout.LayoutStyle.UNRELATED)
										.add(
												layout
														.createParallelGroup(
																org.jdesktop.layout.GroupLayout.TRAILING,
																false)
														.add(
																layout
																		.createSequentialGroup()
																		.add(printSummaryOnly)
																		.addPreferredGap(
																				org.jdesktop.layout.LayoutStyle.RELATED,
																				org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																				Short.MAX_VALUE)
																		.add(
																				pbBuildReportNow,
																				org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																				org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																				org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
														.add(
																org.jdesktop.layout.GroupLayout.LEADING,
																cbShortPositions,
																org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.add(
																org.jdesktop.layout.GroupLayout.LEADING,
																cbSortBy,
																org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.add(
																org.jdesktop.layout.GroupLayout.LEADING,
																cbValCurrency,
																org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.add(
																org.jdesktop.layout.GroupLayout.LEADING,
																edAsAtDate,
																org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.add(
																org.jdesktop.layout.GroupLayout.LEADING,
																cbMajorGrouping,
																org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)).add(72,
														72, 72)));
		// Vertically, the first row baseline-aligns group by with company. Below it, the right
		// block stacks the date, currency, sort and short position rows, then the build button 27
		// pixels lower beside Print Summary Only. The left block stacks agent bank, branch office,
		// executive and client status, with Exclude Cash 4 pixels further down.
		layout
				.setVerticalGroup(layout
						.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(
								layout
										.createSequentialGroup()
										.addContainerGap()
										.add(
												layout
														.createParallelGroup(
																org.jdesktop.layout.GroupLayout.BASELINE)
														.add(cbMajorGrouping,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
														.add(lbGroupBy)
														.add(laCompanies)
														.add(
																cbCompanies,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												org.jdesktop.layout.LayoutStyle.RELATED)
										.add(
												layout
														.createParallelGroup(
																org.jdesktop.layout.GroupLayout.LEADING)
														.add(
																layout
																		.createSequentialGroup()
																		.add(
																				layout
																						.createParallelGroup(
																								org.jdesktop.layout.GroupLayout.BASELINE)
																						.add(pbFromDate,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																						.add(lbFromDate)
																						.add(
																								edAsAtDate,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
																		.addPreferredGap(
																				org.jdesktop.layout.LayoutStyle.RELATED)
																		.add(
																				layout
																						.createParallelGroup(
																								org.jdesktop.layout.GroupLayout.BASELINE)
																						.add(lbValCurrency)
																						.add(
																								cbValCurrency,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
																		.addPreferredGap(
																				org.jdesktop.layout.LayoutStyle.RELATED)
																		.add(
																				layout
																						.createParallelGroup(
																								org.jdesktop.layout.GroupLayout.BASELINE)
																						.add(lbSortBy)
																						.add(
																								cbSortBy,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
																		.addPreferredGap(
																				org.jdesktop.layout.LayoutStyle.RELATED)
																		.add(
																				layout
																						.createParallelGroup(
																								org.jdesktop.layout.GroupLayout.BASELINE)
																						.add(lbShortPosition)
																						.add(
																								cbShortPositions,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
																		.add(
																				layout
																						.createParallelGroup(
																								org.jdesktop.layout.GroupLayout.LEADING)
																						.add(
																								layout
																										.createSequentialGroup()
																										.add(
																												27,
																												27,
																												27)
																										.add(
																												pbBuildReportNow,
																												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																												20,
																												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
																						.add(
																								layout
																										.createSequentialGroup()
																										.addPreferredGap(
																												org.jdesktop.layout.LayoutStyle.UNRELATED)
																										.add(
																												printSummaryOnly))))
														.add(
																layout
																		.createSequentialGroup()
																		.add(
																				layout
																						.createParallelGroup(
																								org.jdesktop.layout.GroupLayout.BASELINE)
																						.add(lbAgentBank)
																						.add(
																								cbAgentBanks,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
																		.addPreferredGap(
																				org.jdesktop.layout.LayoutStyle.RELATED)
																		.add(
																				layout
																						.createParallelGroup(
																								org.jdesktop.layout.GroupLayout.BASELINE)
																						.add(lbBranchOffice)
																						.add(
																								cbBranchOffices,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
																		.addPreferredGap(
																				org.jdesktop.layout.LayoutStyle.RELATED)
																		.add(
																				layout
																						.createParallelGroup(
																								org.jdesktop.layout.GroupLayout.BASELINE)
																						.add(lbExecutive)
																						.add(
																								cbExecutives,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
																		.addPreferredGap(
																				org.jdesktop.layout.LayoutStyle.RELATED)
																		.add(
																				layout
																						.createParallelGroup(
																								org.jdesktop.layout.GroupLayout.LEADING)
																						.add(
																								lbClientStatus,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																								12,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																						.add(
																								cbClientStatus,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
																		.add(4,
																				4,
																				4)
																		.add(excludeCash)))
										.addContainerGap(23, Short.MAX_VALUE)));
	}// GEN-END:initComponents

	private void pbFromDateActionPerformed(java.awt.event.ActionEvent evt) {
		displayFromDatePicker();
	}

	private void pbBuildReportNowActionPerformed(java.awt.event.ActionEvent evt) {
		buildReport();
	}

	private void cbCompaniesItemStateChanged(java.awt.event.ItemEvent evt) {// GEN-FIRST:event_cbCompaniesItemStateChanged
	}// GEN-LAST:event_cbCompaniesItemStateChanged

	/**
	 * Does nothing while the panel is hidden. When getOnlyClient returns null, the stored client
	 * is kept rather than cleared.
	 */
	@Override
	public void clientsSelected(final ClientList oSelectedClients) {
		if (!isVisible()) {
			return;
		}

		// If we have visibility of exactly one client
		// in the new selection, set this as our most
		// recent client.
		Client oClient = oSelectedClients.getOnlyClient();

		if (oClient != null) {
			moClient = oClient;
		}
	}

	/**
	 * Always allows the client selection to change; this panel never vetoes a change.
	 */
	@Override
	public boolean permitClientSelectionChange() {
		return true;
	}

	public IndividualReportsPanel getIndivReportsPanel() {
		return indivReportsPanel;
	}

	/**
	 * Set by the owning panel. Until it is set, buildReport skips the high-level validation step.
	 */
	public void setIndivReportsPanel(final IndividualReportsPanel indivReportsPanel) {
		this.indivReportsPanel = indivReportsPanel;
	}

	/**
	 * Runs the steps in a fixed order: outer validation, a grouping check, the search, then one
	 * outcome. The outcome is either the report dialog or the "no assets" message; when no
	 * grouping is chosen, the grouping error is shown instead. A blank but non-null UID passes the
	 * grouping check, and getReportCriteria then leaves the classification id unset.
	 */
	private void buildReport() {
		// firstly validate high-level
		if (indivReportsPanel != null) {
			if (!indivReportsPanel.validateBuildReport()) {
				return;
			}
		}

		// The cast expects the controller to return an AssetSearchMajorGroupingImpl; any other
		// type throws ClassCastException here.
		final AssetSearchMajorGroupingImpl group = (AssetSearchMajorGroupingImpl) popupMenuController
				.getAssetSearchMajorGrouping();
		
		if ((group != null) && (group.getUID() != null)) {
			// build the search criteria panel
			final AumReportCriteria reportCriteria = getReportCriteria();

			// now launch search, showing wait box
			final AumSearch search = new AumSearch(reportCriteria);

			// The search runs inside the task handed to the progress dialog. The results are read
			// from the same AumSearch only after showProgressDialog returns.
			ReportConfig.showProgressDialog(retrievingResults, new LongIndeterminateTask() {
				@Override
				public void start() {
					try {
						// The build button stays disabled while the search runs. It is
						// re-enabled on failure, on cancel, when nothing is found, or when no
						// report provider is produced; a report leaves it to the dialog flow.
						enablePrintButton(false);
						search.search();
					} catch (final Exception e) {
						// The error is logged and queued as a user message, and control then falls
						// through to setDone so the dialog can finish.
						moLogger.error("Exception", e);
						enablePrintButton(true);
						CRMControl.getM2UserInterface().handleMessageLater(
								"An error occurred during the AUM report: " + e.getMessage());
					}
					// Marks the task finished whether the search succeeded or threw.
					setDone(true);

					// A cancelled run re-enables the build button here. The code after the dialog
					// also re-enables it when no results came back.
					if (isCancelled()) {
						enablePrintButton(true);
					}
				}
			});

			// This is null when no owners match the criteria, or when the search failed or was
			// cancelled; then the "no assets" dialog is shown rather than an error.
			final AssetsUnderManagementSearchResults results = search.getAumResults();

			if (results != null) {
				// A non-null result with empty or null grouped and flat arrays opens no report
				// dialog; it reports that nothing was found and re-enables the build button.
				if (((results.getGroupedResults() != null) && (results.getGroupedResults().length > 0)) || 
					((results.getResults() != null) && (results.getResults().length > 0))) {

					initReportDialog(search);
				} else {
					enablePrintButton(true);
					CRMControl.getCRMFrame().showOkDialog("No Assets Under Management exist for selected criteria");
				}
			} else {
				enablePrintButton(true);
				CRMControl.getCRMFrame().showOkDialog("No Assets Under Management exist for selected criteria");
			}
		} else {
			// No search runs on this path, and the enabled state of the build button is left as it
			// was.
			CRMControl.getCRMFrame().handleError("Please select an Asset Classification Scheme/Grouping");
			cbMajorGrouping.requestFocus();
		}
	}

	/**
	 * Names the output file "AssetsUnderManagement-AssetGroup-" followed by the as-at date in
	 * M2Formatter's XML date form. It asks ReportsController for a content provider, passing the
	 * base parameters, the updated report type, its internal code, the finished search and a
	 * criteria object. That criteria object is freshly rebuilt from the current UI state, not the
	 * one the search ran with.
	 */
	private void initReportDialog(final AumSearch search) {
		final String reportFileName = "AssetsUnderManagement-AssetGroup-"
				+ M2Formatter.formatXMLDate(edAsAtDate.validateDate());
		final M2ReportContentProvider reportContentProvider = ReportsController.instance()
				.getAumReportContentProvider(getBaseReportParams(), getUpdatedReportTypeBean(),
						getReportTypeBean().getInternalCode(), true, search, getReportCriteria());

		// With a provider, the layout dialog is initialised and then shown. Without one, the
		// dialog is stopped and the build button is re-enabled, since no report will follow.
		if (reportContentProvider != null) {
			ReportsController.instance().initReportLayoutDialog(null, reportFileName,
					reportContentProvider, getReportTypeBean().getName());
			ReportsController.instance().showReportLayoutDialog();
		} else {
			ReportsController.instance().stopReportLayoutDialog();
			enablePrintButton(true);
		}
	}

	/**
	 * Collects the client, valuation currency and as-at date for the report. The currency is cast
	 * directly, so a selection that is not a Currency would throw ClassCastException.
	 */
	private ReportsBaseParameters getBaseReportParams() {
		final ReportsBaseParameters params = new ReportsBaseParameters();

		params.setClient(getSelectedClient());
		params.setValuationCurrency((Currency) cbValCurrency.getSelectedItem());
		params.setAsAtDate(edAsAtDate.validateDate());

		return params;
	}

	/**
	 * All label and placeholder texts pass through here. Field initializers call it during
	 * construction, so an override in a subclass runs before that subclass's own fields are
	 * initialised.
	 */
	protected String translate(final String sIdentifier) {
		return Translator.translate(sIdentifier);
	}

	/**
	 * The picker is anchored on pbFromDate and writes its result into edAsAtDate.
	 */
	private void displayFromDatePicker() {
		edAsAtDate.showDatePicker(pbFromDate);
	}

	/*
	 * Returns the AUM Report Criteria based on the UI state
	 */
	private AumReportCriteria getReportCriteria() {
		// Creates a new criteria object from the current UI state on each call; buildReport and
		// initReportDialog each call it once per build.
		final AumReportCriteria reportCriteria = new AumReportCriteria();

		// The record limit and the grouping id are fixed values here, not read from the UI.
		reportCriteria.setRecordLimit(0);
		reportCriteria.setSortReportBy((Comparator) cbSortBy.getSelectedItem());
		reportCriteria.setGroupingId(4);
		reportCriteria.setCashExcluded(excludeCash.isSelected());

		// Each optional filter is set only when the selected item has the expected type. The
		// String placeholders fail these checks and leave their filter unset.
		if (cbValCurrency.getSelectedItem() instanceof Currency) {
			reportCriteria.setReportCurrency((Currency) cbValCurrency.getSelectedItem());
		}

		if (cbAgentBanks.getSelectedItem() instanceof AgentBank) {
			reportCriteria.setRestrictByAgentBank((AgentBank) cbAgentBanks.getSelectedItem());
		}

		if (cbBranchOffices.getSelectedItem() instanceof RefItem) {
			reportCriteria.setRestrictByBranchOffice((RefItem) cbBranchOffices.getSelectedItem());
		}

		// A single selected executive becomes a one-element list, which is the form the criteria
		// accept.
		if (cbExecutives.getSelectedItem() instanceof Executive) {
			final List<Executive> restrictByExec = new ArrayList<Executive>();
			restrictByExec.add((Executive) cbExecutives.getSelectedItem());
			reportCriteria.setRestrictByExecutives(restrictByExec);
		}

		if (cbClientStatus.getSelectedItem() instanceof ClientStatus) {
			reportCriteria.setRestrictByClientStatus((ClientStatus) cbClientStatus.getSelectedItem());
		}

		if (cbShortPositions.getSelectedItem() instanceof ShortPositionMeta) {
			reportCriteria.setShortPosition((ShortPositionMeta) cbShortPositions.getSelectedItem());
		}

		// validateDate parses the as-at text. Its result also feeds getBaseReportParams and the
		// report file name.
		reportCriteria.setAsAtDate(edAsAtDate.validateDate());

		// Configure the Asset Classification Scheme and Group here

		final AssetSearchMajorGroupingImpl group = (AssetSearchMajorGroupingImpl) popupMenuController
				.getAssetSearchMajorGrouping();
		// The group UID text is parsed as a long, so a non-numeric UID makes Long.parseLong throw
		// NumberFormatException. A null or blank UID leaves the id unset.
		if ((group.getUID() != null) && (group.getUID().trim().length() > 0)) {
			reportCriteria.setAssetClassificationId(Long.parseLong(group.getUID()));
		}

		// The displayed grouping text is stored and then compared. If it is the literal "All
		// Assets", any id set above is cleared, so that choice sends no classification id.
		reportCriteria.setAssetClassification(popupMenuController.getSelectedMajorGroupingText());

		if (reportCriteria.getAssetClassification().equals("All Assets")) {
			reportCriteria.setAssetClassificationId(null);
		}

		// With no scheme chosen, only the scheme name is filled, with the fixed text "M2
		// Standard", and the scheme id stays unset.
		final AssetClassificationScheme scheme = popupMenuController.getAssetClassifictionScheme();
		if (scheme != null) {
			reportCriteria.setAssetClassificationSchemeId(scheme.getM2Id());
			reportCriteria.setAssetClassificationScheme(scheme.getName());
		} else {
			reportCriteria.setAssetClassificationScheme("M2 Standard");
		}

		reportCriteria.setPrintSummaryOnly(!printSummaryOnly.isSelected());

		// Company report field
		reportCriteria.setCompanyId(getSelectedCompanyId());

		return reportCriteria;
	}

	/**
	 * These configuration and client hooks are no-ops in this panel, so no report configuration
	 * items are read from or written to its UI.
	 */
	public void hideComponents() {
	}

	public void updateReportConfigItems() {
	}

	public void updateUIFromReportConfigItems() {
	}

	/**
	 * Returns null because this panel has no confirm-change button.
	 */
	public FancyButton getConfirmChangeBtn() {
		return null;
	}

	public void initReportConfigItems() {
	}

	public void initForNewClient() {
	}

	/**
	 * Gives inherited code access to the company combo; the method below does the same for its
	 * label.
	 */
	@Override
	public M2ComboBox getCompanyCombo() {
		return cbCompanies;
	}

	@Override
	public JLabel getCompanyComboLabel() {
		return laCompanies;
	}

	/**
	 * Enables or disables the build button, which serves as the print button for callers.
	 * buildReport and initReportDialog use it to block repeat builds while a search is pending.
	 */
	@Override
	public void enablePrintButton(boolean bEnable) {
		pbBuildReportNow.setEnabled(bEnable);
	}
}
