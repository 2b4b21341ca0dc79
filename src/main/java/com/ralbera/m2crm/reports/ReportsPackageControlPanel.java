/*
 * Collects the inputs for a package of reports and gathers the data each report in the package
 * needs, keyed by report type, before handing everything to ReportMgr for generation. The build
 * button first validates the date fields, then runs search() inside a progress dialog. search()
 * walks the package's Report components and, for each, finds the matching control panel or
 * ReportPackageProvider among the sibling control panels. Each per-type helper builds a
 * search-parameters object from this panel's client, date range and valuation currency, stores it
 * in moSearchParamsMap, runs the search and stores the result in moSearchResultMap. Both maps, the
 * header settings and the provider index are then passed together to
 * ReportMgr.generatePackageReports.
 */
package com.ralbera.m2crm.reports;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.DateRangeSelector;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.AssetSearchMajorGrouping;
import com.ralbera.m2crm.data.AssetSearchMinorGrouping;
import com.ralbera.m2crm.data.AssetType;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.data.MovementSearchParameters;
import com.ralbera.m2crm.data.PackageComponent;
import com.ralbera.m2crm.data.PurchasesAndSalesSearchParameters;
import com.ralbera.m2crm.data.RealisedGainsSearchParameters;
import com.ralbera.m2crm.data.Report;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.util.DateUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 *
 * Panel to generate a package report. Users will provide input parameters on this panel.
 */
public class ReportsPackageControlPanel extends ReportBaseControlPanel {

	/**
	 * The constructor builds the components before bcInit binds them to a DateRangeSelector, so
	 * this order must be kept; an exception in either step is only logged, which can leave the
	 * panel partly built.
	 */
	public ReportsPackageControlPanel() {
		try {
			jbInit();
			bcInit();
		} catch (Exception ex) {
			moLogger.error("Exception", ex);
		}
	}

	/**
	 * Build GUI
	 */
	void jbInit() throws Exception {

		// The base class builds its shared components first; laValCurrency and cbValCurrency,
		// positioned below, are not declared in this class.
		super.jbInit();

		// A null layout means every component below is placed only by the absolute bounds set on
		// it, so these rectangles are the whole layout.
		setLayout(null);
		laValCurrency.setBounds(new Rectangle(10, 10, 100, 21));

		cbValCurrency.setBounds(new Rectangle(160, 10, 150, 21));
		laDateSelection.setText(msDateSelection);
		laDateSelection.setBounds(new Rectangle(355, 10, 100, 21));

		cbDateSelection.setBounds(new Rectangle(500, 10, 150, 21));
		laFromDate.setText(msFromDate);
		laFromDate.setBounds(new Rectangle(355, 40, 100, 21));

		pbFromDate.setText("...");
		pbFromDate.setBounds(new Rectangle(500, 40, 150, 21));
		pbFromDate
				.addActionListener(new ReportsPackageControlPanel_pbFromDate_actionAdapter(this));

		// The date field's bounds (x 530 to 650) sit inside the button's bounds (x 500 to 650), so
		// the field covers all of the button except its leftmost 30 pixels.
		edFromDate.setBounds(new Rectangle(530, 40, 120, 21));
		laToDate.setText(msToDate);
		laToDate.setBounds(new Rectangle(355, 70, 100, 21));

		pbToDate.setText("...");
		pbToDate.setBounds(new Rectangle(500, 70, 150, 21));
		pbToDate
				.addActionListener(new ReportsPackageControlPanel_pbToDate_actionAdapter(this));

		edToDate.setBounds(new Rectangle(530, 70, 120, 21));

		add(laValCurrency);
		add(cbValCurrency);
		add(laDateSelection);
		add(cbDateSelection);
		add(laFromDate);
		add(pbFromDate);
		add(edFromDate);
		add(laToDate);
		add(pbToDate);
		add(edToDate);

		// The preferred height of 130 fits the three rows placed at y 10, 40 and 70, each 21
		// pixels tall.
		setPreferredSize(new Dimension(725, 130));
	}

	void pbFromDate_actionPerformed(ActionEvent e) {
		// The cast holds because edFromDate is always created as a DateTextField in its field
		// initialiser.
		showDatePicker(pbFromDate, (DateTextField) edFromDate);

	}

	void pbToDate_actionPerformed(ActionEvent e) {
		// Same pattern as the from-date button: the picker is anchored on the button and writes
		// into the to-date field, which is created as a DateTextField.
		showDatePicker(pbToDate, (DateTextField) edToDate);
	}

	JLabel laDateSelection = new JLabel();

	M2ComboBox cbDateSelection = new M2ComboBox();

	JLabel laFromDate = new JLabel();

	JButton pbFromDate = new FancyButton(20);

	/**
	 * The field is built around its own button, so each date field and its picker button are
	 * created as a pair.
	 */
	JTextField edFromDate = new DateTextField(pbFromDate);

	JLabel laToDate = new JLabel();

	JButton pbToDate = new FancyButton(20);

	JTextField edToDate = new DateTextField(pbToDate);

	/**
	 * Assigned only inside search() by walking up the component tree, so it stays null until the
	 * first build and is read afterwards by the build handler and createHeaderSearchResults.
	 */
	private ReportPackagesPanel moPanel = null;

	/**
	 * Owns the interplay of the date-selection combo, both date fields and both picker buttons;
	 * the search helpers read the from and to dates through it rather than from the fields.
	 */
	protected DateRangeSelector moDateRangeSelector = null;

	/**
	 * Report type to search result, for example "HLDGTYPE1A" to the holdings result. Recreated at
	 * the start of every search, and as a LinkedHashMap it keeps the order in which report types
	 * were first inserted, which follows the package's component order.
	 */
	LinkedHashMap moSearchResultMap = null;

	/**
	 * Report type to the parameters object used for that type's search, filled alongside
	 * moSearchResultMap and also recreated on every search.
	 */
	LinkedHashMap moSearchParamsMap = null;

	/**
	 * Report type to the provider that produced its data. Unlike the two result maps it is created
	 * once per panel and never reset in search(), so it keeps providers registered during earlier
	 * builds.
	 */
	private Map<String, ReportPackageProvider> packageProviderIndex = new HashMap<>();

	/**
	 * Initialises all of the data for this panel.
	 */
	private void bcInit() throws Exception {

		// Binds the date controls together; this needs the components that jbInit created and
		// configured, which is why bcInit runs second.
		moDateRangeSelector = new DateRangeSelector(1,
				cbDateSelection, edFromDate, edToDate, pbFromDate, pbToDate);

		// Populate the Valuation Currency Filter
		setValuationCurrencyFilter();

	}

	/**
	 * Specify the client to be used as the filter criteria when producing the report
	 */
	public void setClient(Client oClient) {

		// The base class records the client, which the search helpers later read as
		// moSelectedClient.
		super.setClient(oClient);

		// Lets the client's data set up the date selector, so changing client can also change the
		// selectable date range.
		DateUtils.setDateRangeSelector(oClient, moDateRangeSelector);

	}

	/**
	 * Populate the Valuation Currency Filter
	 */
	protected void setValuationCurrencyFilter() {

		// Emptied first so that calling this again does not append the currencies a second time.
		cbValCurrency.clear();

		// Currencies are added in the order ReportConfig returns them; an empty list leaves the
		// combo empty and the valuation currency null.
		List oInstances = ReportConfig.getCurrencies();

		for (int i = 0; i < oInstances.size(); i++) {

			Currency oCurrency = (Currency) oInstances.get(i);

			cbValCurrency.addItem(oCurrency);

		}

	}
	/**
	 * Search for the data used to generate each report in the selected package.
	 * Store in a map to ensure correct order of collected data and report generation.
	 */
	protected void search() {

		// initialise the map to store the search results
		moSearchResultMap = new LinkedHashMap();
		// Fresh maps per search mean a rebuild never mixes results from an earlier package run.
		moSearchParamsMap = new LinkedHashMap();
		
		// Obtain a reference to Report Package Panel
		moPanel = (ReportPackagesPanel) getParent().getParent().getParent();
		
		// Get selected components from the current report package
		List oComponentList = moPanel.moCurrentReportPackage
				.getComponents();

		// Parameters passed to the package providers
		ReportPackageParameters providerParameters = new ReportPackageParameters(
				moSelectedClient,
				cbDateSelection.getSelectedItem() + "",
				moDateRangeSelector.getFromDate(),
				moDateRangeSelector.getToDate(),
				(Currency) cbValCurrency.getSelectedItem());

		// Get data from each panel of the report in the package
		for (int i = 0; i < oComponentList.size(); i++) {

			// Only Report components are searched; any other PackageComponent in the list is
			// passed over.
			PackageComponent oComp = (PackageComponent) oComponentList.get(i);

			if (oComp instanceof Report) {

				Report oReport = (Report) oComp;

				String reportType = oReport.getPrintType();
				
				// The report type can be null. Such a report is skipped so the remaining reports
				// in the package are still searched.
				System.out.println("DBG:REPORT:TYPE:" + reportType);
				if (reportType == null) {
					continue;
				}

				// Each report is matched against every child of the package panel's control-panel
				// container, so the search for one report scans all of them.
				Component oCompList[] = moPanel.mpaControlPanel.getComponents();

				for (int j = 0; j < oCompList.length; j++) {

					// The ReportBaseControlPanel test comes first, so a child that is both kinds
					// is always handled as a control panel and never as a provider.
					if (oCompList[j] instanceof ReportBaseControlPanel) {
						ReportBaseControlPanel oReportCompPanel = (ReportBaseControlPanel) oCompList[j];
						// Calling equals on the non-null reportType means a panel whose print type
						// is null simply does not match. If two panels share a type, both run and
						// the later put replaces the earlier value under the same key.
						if (reportType.equals(oReportCompPanel.getPrintType())) {
							generateSearchResults(oReportCompPanel);
						}
					} else if (oCompList[j] instanceof ReportPackageProvider) {
						ReportPackageProvider provider = (ReportPackageProvider) oCompList[j];
						if (reportType.equals(provider.getReportType())) {
							// The provider is registered before its search runs, so it stays in
							// the index even if the search below throws.
							packageProviderIndex.put(reportType, provider);
							try {
								generateSearchResults(provider, reportType,
										providerParameters);
							} catch (Exception e) {
								// A failing provider is only printed, so the loop moves on and the
								// package is built without that report's data.
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Create the report package based on the user's selections.
	 */
	void pbBuildReportNow_actionPerformed(ActionEvent e) {

		// Validate Data
		if (!validateBuildReportData()) {
			// Invalid dates stop the build before any search or report generation starts.
			return;
		}

		// Run the search to gather data to generate the report package
		ReportConfig.showProgressDialog(msRetrievingResults,
				new LongIndeterminateTask() {

					// Runs the whole package search as the dialog's long task; search() also
					// assigns moPanel, which the lines after the dialog call depend on.
					public void start() {

						try {
							search();
						} catch (Exception e) {
							moLogger.error("Exception", e);
							CRMControl.getCRMFrame().handleMessageLater(
									"An unexpected error occurred: "
											+ e.getMessage());
						}

						// Placed after the try so the dialog is told the task is finished even
						// when search throws an Exception.
						setDone(true);

					}

				});

		// Uses moPanel as assigned by the search that just ran; the header settings are filled in
		// place and then passed to the generator with the maps.
		HeaderSettings oSettings = moPanel.moReportPackageHeaderPanel
				.getHeaderSettings();
		createHeaderSearchResults(oSettings);

		// Generate the report package from the stored search parameters and results
		try {
			// Hands over both maps and the provider index; the maps are keyed by the same
			// report-type strings so parameters and results can be paired per report.
			ReportMgr.generatePackageReports(moSearchParamsMap,
					moSearchResultMap, oSettings, packageProviderIndex);
		} catch (Exception ex) {
			// Generation errors are logged and shown to the user; the gathered maps stay in place
			// until the next search replaces them.
			moLogger.error("Exception", ex);
			CRMControl
					.getM2UserInterface()
					.handleError(
							"An unexpected error occurred during the report package generation. "
									+ ex.getMessage());
		}
	}

	private void createHeaderSearchResults(HeaderSettings oSettings) {
		// Takes the client from the package panel rather than from moSelectedClient, then copies
		// the same date selection and range the searches used, so the header matches the data.
		oSettings.setClient(moPanel.getSelectedClient());
		oSettings.setDateSelection((String) cbDateSelection.getSelectedItem());
		oSettings.setFromDate(moDateRangeSelector.getFromDate());
		oSettings.setToDate(moDateRangeSelector.getToDate());
	}

	private void generateSearchResults(ReportPackageProvider provider,
			String reportType, ReportPackageParameters providerParameters)
			throws Exception {

		// Parameters are built and stored before the results are requested, so if the result call
		// throws the parameters entry already exists for that type.
		Object searchParameters = provider
				.generatePackageSearchParameters(providerParameters);
		// Keyed by the provider's report type, the same key under which ReportMgr later looks up
		// the provider in packageProviderIndex.
		moSearchParamsMap.put(reportType, searchParameters);
		moSearchResultMap.put(reportType,
				provider.generatePackageSearchResults(searchParameters));

	}

	/**
	 * Create the actual report based on the report type, these reports are created before being added to the package
	 */
	private void generateSearchResults(ReportBaseControlPanel oReportComp) {
		
		// Never null here, since the caller only gets this far when a non-null report type equals
		// this value.
		String sPrintType = oReportComp.getPrintType();

		// Each branch casts the panel to the class expected for its print type; a panel whose
		// print type does not match its class fails with a ClassCastException. Print types with no
		// branch store nothing.
		if (sPrintType.equals("HLDGTYPE1A")) {

			// Holdings Type 1A

			moLogger.debug("About to generate result for HLDGTYPE1A");

			// The key written here matches the key the helper uses in moSearchParamsMap, keeping
			// each report's parameters and result paired.
			moSearchResultMap.put(
					"HLDGTYPE1A",
					generateHoldingsType1aSearchResults((ReportsControlPanelHoldingsType1a) oReportComp));

		} else if (sPrintType.equals("HLDGTYPE1B")) {

			// Holdings Type 1B

			moLogger.debug("About to generate result for HLDGTYPE1B");

			moSearchResultMap.put(
					"HLDGTYPE1B",
					generateHoldingsType1bSearchResults((ReportsControlPanelHoldingsType1b) oReportComp));

		} else if (sPrintType.equals("HLDGSUMM1")) {

			// Holdings Summary Type 1

			moLogger.debug("About to generate result for HLDGSUMM1");

			// All five summary branches accept the same panel class; only the report type number
			// set inside each helper differs.
			moSearchResultMap
					.put("HLDGSUMM1",
							generateHoldingsSummary1SearchResults((ReportsControlPanelHoldingsSummary) oReportComp));

		} else if (sPrintType.equals("HLDGSUMM2")) {

			// Holdings Summary Type 2

			moLogger.debug("About to generate result for HLDGSUMM2");

			moSearchResultMap
					.put("HLDGSUMM2",
							generateHoldingsSummary2SearchResults((ReportsControlPanelHoldingsSummary) oReportComp));

		} else if (sPrintType.equals("HLDGSUMM3")) {

			// Holdings Summary Type 3

			moLogger.debug("About to generate result for HLDGSUMM3");

			moSearchResultMap
					.put("HLDGSUMM3",
							generateHoldingsSummary3SearchResults((ReportsControlPanelHoldingsSummary) oReportComp));

		} else if (sPrintType.equals("HLDGSUMM4")) {

			// Holdings Summary Type 4

			moLogger.debug("About to generate result for HLDGSUMM4");

			moSearchResultMap.put(
					"HLDGSUMM4",
					generateHoldingsSummary4SearchResults((ReportsControlPanelHoldingsSummary) oReportComp));

		} else if (sPrintType.equals("HLDGSUMM5")) {

			// Holdings Summary Type 5

			System.out.println("About to generate result for HLDGSUMM5");

			moSearchResultMap.put(
					"HLDGSUMM5",
					generateHoldingsSummary5SearchResults((ReportsControlPanelHoldingsSummary) oReportComp));

		} else if (sPrintType.equals("MVMTTYPE1A")) {

			// Movements Type 1A

			moLogger.debug("About to generate result for MVMTTYPE1A");

			// The three Type 1 movement variants share one parameter builder and differ only in
			// the panel that parses the results and the map key.
			moSearchResultMap.put(
					"MVMTTYPE1A",
					generateMovementsType1aSearchResults((ReportsControlPanelMovementsType1a) oReportComp));

		} else if (sPrintType.equals("MVMTTYPE1B")) {

			// Movements Type 1B

			moLogger.debug("About to generate result for MVMTTYPE1B");

			moSearchResultMap.put(
					"MVMTTYPE1B",
					generateMovementsType1bSearchResults((ReportsControlPanelMovementsType1b) oReportComp));

		} else if (sPrintType.equals("MVMTTYPE1C")) {

			// Movements Type 1C

			moLogger.debug("About to generate result for MVMTTYPE1C");

			moSearchResultMap.put(
					"MVMTTYPE1C",
					generateMovementsType1cSearchResults((ReportsControlPanelMovementsType1c) oReportComp));

		} else if (sPrintType.equals("MVMTTYPE3")) {

			// Movements Type 3 (No Adjustments)

			moLogger.debug("About to generate result for MVMTTYPE3");

			moSearchResultMap
					.put("MVMTTYPE3",
							generateMovementsType3SearchResults((ReportsControlPanelMovementsType3) oReportComp));

		} else if (sPrintType.equals("MVMTTYPE3A")) {

			// Movements Type 3A (Includes Adjustments)

			moLogger.debug("About to generate result for MVMTTYPE3A");

			moSearchResultMap
					.put("MVMTTYPE3A",
							generateMovementsType3aSearchResults((ReportsControlPanelMovementsType3a) oReportComp));

		} else if (sPrintType.equals("MVMTTYPE2")) {

			// Movements Type 2

			moLogger.debug("About to generate result for MVMTTYPE2");

			moSearchResultMap.put(
					"MVMTTYPE2",
					generateMovementsType2SearchResults((ReportsControlPanelMovementsType2) oReportComp));

		} else if (sPrintType.equals("HLDGMODEL")) {

			// Holdings Model Report

			moLogger.debug("About to generate result for HLDGMODEL");

			// The only branch with no put here: the model helper writes both maps itself and
			// returns nothing.
			generateHoldingsModelSearchResults((ReportsControlPanelHoldingsModel) oReportComp);

		} else if (sPrintType.equals("REALGLDG")) {

			// Realised Gains Detailed Gross

			moLogger.debug("About to generate result for REALGLDG");

			moSearchResultMap.put(
					"REALGLDG",
					generateRealisedGLDetGrossSearchResults((ReportsControlPanelRealisedGainsDetGross) oReportComp));

		} else if (sPrintType.equals("REALGLDN")) {

			// Realised Gains Detailed Net

			moLogger.debug("About to generate result for REALGLDN");

			moSearchResultMap.put(
					"REALGLDN",
					generateRealisedGLDetNetSearchResults((ReportsControlPanelRealisedGainsDetNet) oReportComp));

		} else if (sPrintType.equals("REALGLSG")) {

			// Realised Gains Summary Gross

			moLogger.debug("About to generate result for REALGLSG");

			moSearchResultMap.put(
					"REALGLSG",
					generateRealisedGLSumGrossSearchResults((ReportsControlPanelRealisedGainsSumGross) oReportComp));

		} else if (sPrintType.equals("REALGLSN")) {

			// Realised Gains Summary Net

			moLogger.debug("About to generate result for REALGLSN");

			moSearchResultMap.put(
					"REALGLSN",
					generateRealisedGLSumNetSearchResults((ReportsControlPanelRealisedGainsSumNet) oReportComp));

		} else if (sPrintType.equals("VALASSTGRPAUS1a")) {

			// Valuation By Asset Group - Format 1 - Gross

			moLogger.debug("About to generate result for VALASSTGRPAUS1a");

			// The four valuation-by-asset-group branches use the client's default groupings,
			// unlike the holdings branches, which take fixed positions from ReportConfig's lists.
			moSearchResultMap
					.put("VALASSTGRPAUS1a",
							generateValuationByAssetGroupAusFormat1aSearchResults((ReportsControlPanelValuationByAssetGroupAusFormat1a) oReportComp));

		} else if (sPrintType.equals("VALASSTGRPAUS1b")) {

			// Valuation By Asset Group - Format 1 - Net

			moLogger.debug("About to generate result for VALASSTGRPAUS1b");

			moSearchResultMap
					.put("VALASSTGRPAUS1b",
							generateValuationByAssetGroupAusFormat1bSearchResults((ReportsControlPanelValuationByAssetGroupAusFormat1b) oReportComp));

		} else if (sPrintType.equals("VALASSTGRPAUS2a")) {

			// Valuation By Asset Group - Format 2 - Gross

			moLogger.debug("About to generate result for VALASSTGRPAUS2a");

			moSearchResultMap
					.put("VALASSTGRPAUS2a",
							generateValuationByAssetGroupAusFormat2aSearchResults((ReportsControlPanelValuationByAssetGroupAusFormat2a) oReportComp));

		} else if (sPrintType.equals("VALASSTGRPAUS2b")) {

			// Valuation By Asset Group - Format 2 - Net

			moLogger.debug("About to generate result for VALASSTGRPAUS2b");

			moSearchResultMap
					.put("VALASSTGRPAUS2b",
							generateValuationByAssetGroupAusFormat2bSearchResults((ReportsControlPanelValuationByAssetGroupAusFormat2b) oReportComp));
		}
	}

	/**
	 * Create and store the parameters used to generate Holdings Report - Type
	 * 1A and perform the search
	 */
	private Object generateHoldingsType1aSearchResults(
			ReportsControlPanelHoldingsType1 oReportComp) {

		// Gross view for the whole client: account, asset type, group, asset and currency are all
		// left null, so no narrowing filter is set.
		HoldingSearchParameters oSearchParams = new HoldingSearchParameters();

		oSearchParams.setView("gross");
		oSearchParams.setClient(moSelectedClient);
		oSearchParams.setAccount(null);
		oSearchParams.setAssetType(null);
		oSearchParams.setAssetGroup(null);
		oSearchParams.setAsset(null);
		oSearchParams.setCurrency(null);

		// With no to-date chosen, holdings are valued as at the current time; otherwise as at the
		// end of the selected range.
		if (moDateRangeSelector.getToDate() == null) {
			oSearchParams.setAsAtDate(new Date());
		} else {
			oSearchParams.setAsAtDate(moDateRangeSelector.getToDate());
		}

		// Groupings are picked by position in ReportConfig's lists, the second major and third
		// minor entries, so each list must hold at least that many entries or get throws.
		oSearchParams
				.setMajorGrouping((AssetSearchMajorGrouping) ReportConfig
						.getAssetSearchMajorGroupings().get(1));
		oSearchParams
				.setMinorGrouping((AssetSearchMinorGrouping) ReportConfig
						.getAssetSearchMinorGroupings().get(2));
		oSearchParams.setValuationCurrency((Currency) cbValCurrency
				.getSelectedItem());
		oSearchParams.setIncludeAccruedInterestData(true);

		// Store search parameters
		moSearchParamsMap.put("HLDGTYPE1A", oSearchParams);

		// The raw search result is stored unchanged; unlike the summary and movement helpers there
		// is no further processing step.
		return oReportComp.performSearch(oSearchParams);
	}

	/**
	 * Create and store the parameters used to generate Holdings Report - Type
	 * 1B and perform the search
	 */
	private Object generateHoldingsType1bSearchResults(
			ReportsControlPanelHoldingsType1 oReportComp) {

		HoldingSearchParameters oSearchParams = new HoldingSearchParameters();

		// Identical to the Type 1A builder except for the net view and the map key.
		oSearchParams.setView("net");
		oSearchParams.setClient(moSelectedClient);
		oSearchParams.setAccount(null);
		oSearchParams.setAssetType(null);
		oSearchParams.setAssetGroup(null);
		oSearchParams.setAsset(null);
		oSearchParams.setCurrency(null);
		if (moDateRangeSelector.getToDate() == null) {
			oSearchParams.setAsAtDate(new Date());
		} else {
			oSearchParams.setAsAtDate(moDateRangeSelector.getToDate());
		}
		oSearchParams
				.setMajorGrouping((AssetSearchMajorGrouping) ReportConfig
						.getAssetSearchMajorGroupings().get(1));
		oSearchParams
				.setMinorGrouping((AssetSearchMinorGrouping) ReportConfig
						.getAssetSearchMinorGroupings().get(2));
		oSearchParams.setValuationCurrency((Currency) cbValCurrency
				.getSelectedItem());
		oSearchParams.setIncludeAccruedInterestData(true);

		// store search parameters
		moSearchParamsMap.put("HLDGTYPE1B", oSearchParams);

		return oReportComp.performSearch(oSearchParams);
	}

	/**
	 * Create the parameters used to generate Holdings Summary Reports
	 */
	private HoldingSearchParameters generateHoldingsSummarySearchResults() {

		// Shared by all five summary types, which therefore search with identical parameters: net
		// view, fourth major and sixth minor grouping entries, and strategy plus accrued-interest
		// data.
		HoldingSearchParameters oSearchParams = new HoldingSearchParameters();
		oSearchParams = new HoldingSearchParameters();

		oSearchParams.setView("net");
		oSearchParams.setClient(moSelectedClient);
		oSearchParams.setAccount(null);
		oSearchParams.setAssetType(null);
		oSearchParams.setAssetGroup(null);
		oSearchParams.setAsset(null);
		oSearchParams.setCurrency(null);
		// Same as-at rule as the other holdings searches: the range's to-date, or now when none is
		// set.
		if (moDateRangeSelector.getToDate() == null) {
			oSearchParams.setAsAtDate(new Date());
		} else {
			oSearchParams.setAsAtDate(moDateRangeSelector.getToDate());
		}
		oSearchParams
				.setMajorGrouping((AssetSearchMajorGrouping) ReportConfig
						.getAssetSearchMajorGroupings().get(3));
		oSearchParams
				.setMinorGrouping((AssetSearchMinorGrouping) ReportConfig
						.getAssetSearchMinorGroupings().get(5));

		oSearchParams.setValuationCurrency((Currency) cbValCurrency
				.getSelectedItem());
		oSearchParams.setIncludeAssetStrategyData(true);
		oSearchParams.setIncludeAccruedInterestData(true);

		// Each call returns a new object, so every summary type stores its own parameters instance
		// in the map.
		return oSearchParams;
	}

	private Object generateHoldingsSummary1SearchResults(
			ReportsControlPanelHoldingsSummary oReportComp) {

		HoldingSearchParameters oSearchParams = generateHoldingsSummarySearchResults();

		// The panel is switched to variant 1 before the search and processing calls, changing
		// state on that panel object.
		oReportComp.setReportType(1);

		// store search parameters
		moSearchParamsMap.put("HLDGSUMM1", oSearchParams);

		// The raw search result goes through the panel's processSearchResults, and only the
		// processed value is stored.
		return oReportComp.processSearchResults(oReportComp
				.performSearch(oSearchParams));
	}

	private Object generateHoldingsSummary2SearchResults(
			ReportsControlPanelHoldingsSummary oReportComp) {

		HoldingSearchParameters oSearchParams = generateHoldingsSummarySearchResults();

		// Variant 2; otherwise the same steps as the other summary helpers.
		oReportComp.setReportType(2);

		// store search parameters
		moSearchParamsMap.put("HLDGSUMM2", oSearchParams);

		return oReportComp.processSearchResults(oReportComp
				.performSearch(oSearchParams));
	}

	private Object generateHoldingsSummary3SearchResults(
			ReportsControlPanelHoldingsSummary oReportComp) {

		HoldingSearchParameters oSearchParams = generateHoldingsSummarySearchResults();

		// Variant 3; otherwise the same steps as the other summary helpers.
		oReportComp.setReportType(3);

		// store search parameters
		moSearchParamsMap.put("HLDGSUMM3", oSearchParams);

		return oReportComp.processSearchResults(oReportComp
				.performSearch(oSearchParams));
	}

	private Object generateHoldingsSummary4SearchResults(
			ReportsControlPanelHoldingsSummary oReportComp) {

		HoldingSearchParameters oSearchParams = generateHoldingsSummarySearchResults();

		// Variant 4; otherwise the same steps as the other summary helpers.
		oReportComp.setReportType(4);

		// store search parameters
		moSearchParamsMap.put("HLDGSUMM4", oSearchParams);

		return oReportComp.processSearchResults(oReportComp
				.performSearch(oSearchParams));
	}

	private Object generateHoldingsSummary5SearchResults(
			ReportsControlPanelHoldingsSummary oReportComp) {

		HoldingSearchParameters oSearchParams = generateHoldingsSummarySearchResults();

		// Variant 5; otherwise the same steps as the other summary helpers.
		oReportComp.setReportType(5);

		// store search parameters
		moSearchParamsMap.put("HLDGSUMM5", oSearchParams);

		return oReportComp.processSearchResults(oReportComp
				.performSearch(oSearchParams));
	}

	/**
	 * Create and store the parameters used to generate Movements Report -
	 * Type 1A and perform the search
	 */
	private Object generateMovementsType1aSearchResults(
			ReportsControlPanelMovementsType1a oReportComp) {

		// A new parameters object per call, so the Type 1A, 1B and 1C entries in the map never
		// share an instance.
		MovementSearchParameters oSearchParams = createMovementType1SearchParams();

		// store search parameters
		moSearchParamsMap.put("MVMTTYPE1A", oSearchParams);

		// Stores the panel's parsed form of the search result rather than the raw result.
		return oReportComp
				.parseSearchResults(oReportComp.performSearch(oSearchParams));

	}

	/**
	 * Create and store the parameters used to generate Movements Report -
	 * Type 1B and perform the search
	 */
	private Object generateMovementsType1bSearchResults(
			ReportsControlPanelMovementsType1b oReportComp) {

		MovementSearchParameters oSearchParams = createMovementType1SearchParams();

		// store search parameters
		moSearchParamsMap.put("MVMTTYPE1B", oSearchParams);

		return oReportComp
				.parseSearchResults(oReportComp.performSearch(oSearchParams));
	}

	/**
	 * Create and store the parameters used to generate Movements Report -
	 * Type 1C and perform the search
	 */
	private Object generateMovementsType1cSearchResults(
			ReportsControlPanelMovementsType1c oReportComp) {

		MovementSearchParameters oSearchParams = createMovementType1SearchParams();

		// store search parameters
		moSearchParamsMap.put("MVMTTYPE1C", oSearchParams);

		return oReportComp
				.parseSearchResults(oReportComp.performSearch(oSearchParams));
	}

	/**
	 * Create and store the parameters used to generate Movements Report -
	 * Type 3 (Not Includes Adjustment) and perform the search
	 */
	private Object generateMovementsType3SearchResults(
			ReportsControlPanelMovementsType3 oReportComp) {

		// Without adjustments; the shared builder leaves includeAdjustments at whatever
		// PurchasesAndSalesSearchParameters sets by default.
		PurchasesAndSalesSearchParameters oSearchParams = createMovementType3SearchParams();

		return generateMovementsType3xSearchResults(oReportComp, oSearchParams);
	}

	/**
	 * Create and store the parameters used to generate Movements Report -
	 * Type 3A (Includes Adjustment) and perform the search
	 */
	private Object generateMovementsType3aSearchResults(
			ReportsControlPanelMovementsType3 oReportComp) {

		PurchasesAndSalesSearchParameters oSearchParams = createMovementType3SearchParams();
		// The only difference from the Type 3 parameters, apart from the map key used in the next
		// step.
		oSearchParams.setIncludeAdjustments(true);

		return generateMovementsType3ASearchResults(oReportComp, oSearchParams);
	}

	/**
	 * Create and store the parameters used to generate Movements Report -
	 * Type 3 (Not Includes Adjustment) and perform the search
	 */
	private Object generateMovementsType3xSearchResults(
			ReportsControlPanelMovementsType3 oReportComp,
			PurchasesAndSalesSearchParameters searchParams) {

		// store search parameters
		moSearchParamsMap.put("MVMTTYPE3", searchParams);

		PurchasesAndSalesReportSearchResult oResults = new PurchasesAndSalesReportSearchResult();

		// The valuation currency is passed to the parser as well as held inside the parameters.
		oResults.setSearchResults(oReportComp.parseSearchResults(
				oReportComp.performSearch(searchParams),
				searchParams.getValCurrency()));

		// Calculate Turn over Statistic
		HoldingSearchResult moHoldings = performHoldingsSearch(createHoldingsSearchParams());

		// The gross amount is read from the panel after parseSearchResults, so this has to come
		// after the parse above.
		float fTurnover = calculateTurnoverStat(
				oReportComp.getTotalGrossAmount(), moHoldings);

		oResults.setTurnOverPercentage(fTurnover);

		return oResults;

	}

	/**
	 * Create and store the parameters used to generate Movements Report -
	 * Type 3A (Includes Adjustment) and perform the search
	 */
	private Object generateMovementsType3ASearchResults(
			ReportsControlPanelMovementsType3 oReportComp,
			PurchasesAndSalesSearchParameters searchParams) {

		// store search parameters
		moSearchParamsMap.put("MVMTTYPE3A", searchParams);

		// Same steps as generateMovementsType3xSearchResults, but stored under MVMTTYPE3A.
		PurchasesAndSalesReportSearchResult oResults = new PurchasesAndSalesReportSearchResult();

		oResults.setSearchResults(oReportComp.parseSearchResults(
				oReportComp.performSearch(searchParams),
				searchParams.getValCurrency()));

		// Calculate Turn over Statistic
		HoldingSearchResult moHoldings = performHoldingsSearch(createHoldingsSearchParams());

		float fTurnover = calculateTurnoverStat(
				oReportComp.getTotalGrossAmount(), moHoldings);

		oResults.setTurnOverPercentage(fTurnover);

		return oResults;

	}

	/**
	 * Create and store the parameters used to generate Holdings By Strategy
	 * Report and perform the search
	 */
	private void generateHoldingsModelSearchResults(
			ReportsControlPanelHoldingsModel oReportComp) {

		HoldingSearchParameters oSearchParameters = new HoldingSearchParameters();
		HoldingSearchResult oHoldingSearchResult = null;
		// As-at date defaults to now and is replaced by the range's to-date when one is set, the
		// same rule the other holdings searches follow.
		Date oAsAtDate = new Date();
		if (moDateRangeSelector.getToDate() != null) {
			oAsAtDate = moDateRangeSelector.getToDate();
		}
		Currency oValCurrency = ((Currency) cbValCurrency.getSelectedItem());

		oSearchParameters.setView("net");
		oSearchParameters.setClient(moSelectedClient);
		oSearchParameters.setAccount(null);
		oSearchParameters.setAssetType(null);
		oSearchParameters.setAssetGroup(null);
		oSearchParameters.setAsset(null);
		oSearchParameters.setCurrency(null);
		oSearchParameters.setAsAtDate(oAsAtDate);
		// Second major and sixth minor grouping entries from ReportConfig, with strategy and
		// accrued-interest data included.
		oSearchParameters
				.setMajorGrouping((AssetSearchMajorGrouping) ReportConfig
						.getAssetSearchMajorGroupings().get(1));
		oSearchParameters
				.setMinorGrouping((AssetSearchMinorGrouping) ReportConfig
						.getAssetSearchMinorGroupings().get(5));
		oSearchParameters.setValuationCurrency(oValCurrency);
		oSearchParameters.setIncludeAssetStrategyData(true);
		oSearchParameters.setIncludeAccruedInterestData(true);

		oHoldingSearchResult = oReportComp
				.performSearch(oSearchParameters);

		// Wraps the parameters and raw holdings; generateReportData must run before the object is
		// stored, so the stored value already holds the computed report data.
		CurrentStrategyReportData oReportData = new CurrentStrategyReportData(
				oSearchParameters, oHoldingSearchResult);

		oReportData.generateReportData();

		// store search parameters
		moSearchParamsMap.put("HLDGMODEL", oSearchParameters);

		// store search results
		moSearchResultMap.put("HLDGMODEL", oReportData);
	}

	/**
	 * Create and store the parameters used to generate Detailed Gains and
	 * Losses Report - Gross Amounts and perform the search
	 */
	private Object generateRealisedGLDetGrossSearchResults(
			ReportsControlPanelRealisedGainsDetGross oReportComp) {

		RealisedGainsSearchParameters oSearchParams = null;

		// The panel supplies the base parameters; the lines after it overwrite date selection,
		// range, client and currency with this panel's own choices.
		oSearchParams = oReportComp.createSearchParams();
		oSearchParams.setDateSelection((String) cbDateSelection
				.getSelectedItem());
		oSearchParams.setFromDate(moDateRangeSelector.getFromDate());
		oSearchParams.setToDate(moDateRangeSelector.getToDate());
		oSearchParams.setClient(moSelectedClient);
		oSearchParams.setValuationCurrency((Currency) cbValCurrency
				.getSelectedItem());

		// store search parameters
		moSearchParamsMap.put("REALGLDG", oSearchParams);

		// Stores the panel's parsed form of the search result.
		return oReportComp.parseSearchResults(oReportComp
				.performSearch(oSearchParams));

	}

	/**
	 * Create and store the parameters used to generate Detailed Gains and
	 * Losses Report - Net Amounts and perform the search
	 */
	private Object generateRealisedGLDetNetSearchResults(
			ReportsControlPanelRealisedGainsDetNet oReportComp) {

		RealisedGainsSearchParameters oSearchParams = null;

		// Same overrides as the detailed-gross helper; only the panel class and the map key
		// differ.
		oSearchParams = oReportComp.createSearchParams();
		oSearchParams.setDateSelection((String) cbDateSelection
				.getSelectedItem());
		oSearchParams.setFromDate(moDateRangeSelector.getFromDate());
		oSearchParams.setToDate(moDateRangeSelector.getToDate());
		oSearchParams.setClient(moSelectedClient);
		oSearchParams.setValuationCurrency((Currency) cbValCurrency
				.getSelectedItem());

		// store search parameters
		moSearchParamsMap.put("REALGLDN", oSearchParams);

		return oReportComp.parseSearchResults(oReportComp
				.performSearch(oSearchParams));

	}

	/**
	 * Create and store the parameters used to generate Detailed Gains and
	 * Losses Report, Summarised - Gross Amounts and perform the search
	 */
	private Object generateRealisedGLSumGrossSearchResults(
			ReportsControlPanelRealisedGainsSumGross oReportComp) {

		RealisedGainsSearchParameters oSearchParams = null;

		// Same overrides as the detailed helpers, stored under REALGLSG.
		oSearchParams = oReportComp.createSearchParams();
		oSearchParams.setDateSelection((String) cbDateSelection
				.getSelectedItem());
		oSearchParams.setFromDate(moDateRangeSelector.getFromDate());
		oSearchParams.setToDate(moDateRangeSelector.getToDate());
		oSearchParams.setClient(moSelectedClient);
		oSearchParams.setValuationCurrency((Currency) cbValCurrency
				.getSelectedItem());

		// store search parameters
		moSearchParamsMap.put("REALGLSG", oSearchParams);

		return oReportComp.parseSearchResults(oReportComp
				.performSearch(oSearchParams));

	}

	/**
	 * Create and store the parameters used to generate Detailed Gains and
	 * Losses Report, Summarised - Net Amounts and perform the search
	 */
	private Object generateRealisedGLSumNetSearchResults(
			ReportsControlPanelRealisedGainsSumNet oReportComp) {

		RealisedGainsSearchParameters oSearchParams = null;

		// Same overrides as the detailed helpers, stored under REALGLSN.
		oSearchParams = oReportComp.createSearchParams();
		oSearchParams.setDateSelection((String) cbDateSelection
				.getSelectedItem());
		oSearchParams.setFromDate(moDateRangeSelector.getFromDate());
		oSearchParams.setToDate(moDateRangeSelector.getToDate());
		oSearchParams.setClient(moSelectedClient);
		oSearchParams.setValuationCurrency((Currency) cbValCurrency
				.getSelectedItem());

		// store search parameters
		moSearchParamsMap.put("REALGLSN", oSearchParams);

		return oReportComp.parseSearchResults(oReportComp
				.performSearch(oSearchParams));

	}

	/**
	 * Create and store the parameters used to generate Valuation by Asset
	 * Group Report - Format 1A and perform the search
	 */
	private Object generateValuationByAssetGroupAusFormat1aSearchResults(
			ReportsControlPanelValuationByAssetGroupAusFormat1 oReportComp) {

		HoldingSearchParameters oSearchParams = new HoldingSearchParameters();

		oSearchParams.setView("gross");
		oSearchParams.setClient(moSelectedClient);
		oSearchParams.setAccount(null);
		oSearchParams.setAssetType(null);
		oSearchParams.setAssetGroup(null);
		oSearchParams.setAsset(null);
		oSearchParams.setCurrency(null);

		if (moDateRangeSelector.getToDate() == null) {
			oSearchParams.setAsAtDate(new Date());
		} else {
			oSearchParams.setAsAtDate(moDateRangeSelector.getToDate());
		}

		// Starts from the client's default major grouping, looked up by its M2Id.
		AssetSearchMajorGrouping majorGrouping = CRMControl.getDataSource()
				.getAssetSearchMajorGroupingByM2Id(
						moSelectedClient.getDefaultMajorAssetGroupingM2Id());

		// A missing grouping, or one whose UID is zero or negative, falls back to the grouping
		// with code "GROUP".
		if (majorGrouping == null || majorGrouping.getUIDAsLong() <= 0) {
			oSearchParams.setMajorGrouping(CRMControl.getDataSource()
					.getAssetSearchMajorGroupingByCode("GROUP"));
		} else {
			oSearchParams.setMajorGrouping(majorGrouping);
		}

		AssetSearchMinorGrouping minorGrouping = CRMControl.getDataSource()
				.getAssetSearchMinorGroupingByM2Id(
						moSelectedClient.getDefaultMinorAssetGorupingM2Id());

		// Same fallback rule for the minor grouping, using the code "NONE".
		if (minorGrouping == null || minorGrouping.getUIDAsLong() <= 0) {
			oSearchParams.setMinorGrouping(CRMControl.getDataSource()
					.getAssetSearchMinorGroupingByCode("NONE"));
		} else {
			oSearchParams.setMinorGrouping(minorGrouping);
		}

		// A zero scheme id leaves the classification scheme unset on the parameters; any other id
		// is looked up and applied.
		if (moSelectedClient.getDefaultAssetGroupingSchemeM2Id() != 0) {
			oSearchParams
					.setAssetClassificationScheme(CRMControl
							.getDataSource()
							.getAssetClassificationSchemeByM2Id(
									moSelectedClient
											.getDefaultAssetGroupingSchemeM2Id()));
		}

		oSearchParams.setValuationCurrency((Currency) cbValCurrency
				.getSelectedItem());
		oSearchParams.setIncludeAccruedInterestData(true);

		// store search parameters
		moSearchParamsMap.put("VALASSTGRPAUS1a", oSearchParams);

		// The raw search result is stored unchanged.
		return oReportComp.performSearch(oSearchParams);
	}

	/**
	 * Create and store the parameters used to generate Valuation by Asset
	 * Group Report - Format 1B and perform the search
	 */
	private Object generateValuationByAssetGroupAusFormat1bSearchResults(
			ReportsControlPanelValuationByAssetGroupAusFormat1 oReportComp) {

		HoldingSearchParameters oSearchParams = new HoldingSearchParameters();

		// Net view; the grouping and scheme selection below repeats the Format 1A logic exactly.
		oSearchParams.setView("net");
		oSearchParams.setClient(moSelectedClient);
		oSearchParams.setAccount(null);
		oSearchParams.setAssetType(null);
		oSearchParams.setAssetGroup(null);
		oSearchParams.setAsset(null);
		oSearchParams.setCurrency(null);

		if (moDateRangeSelector.getToDate() == null) {
			oSearchParams.setAsAtDate(new Date());
		} else {
			oSearchParams.setAsAtDate(moDateRangeSelector.getToDate());
		}

		AssetSearchMajorGrouping majorGrouping = CRMControl.getDataSource()
				.getAssetSearchMajorGroupingByM2Id(
						moSelectedClient.getDefaultMajorAssetGroupingM2Id());

		if (majorGrouping == null || majorGrouping.getUIDAsLong() <= 0) {
			oSearchParams.setMajorGrouping(CRMControl.getDataSource()
					.getAssetSearchMajorGroupingByCode("GROUP"));
		} else {
			oSearchParams.setMajorGrouping(majorGrouping);
		}

		AssetSearchMinorGrouping minorGrouping = CRMControl.getDataSource()
				.getAssetSearchMinorGroupingByM2Id(
						moSelectedClient.getDefaultMinorAssetGorupingM2Id());

		if (minorGrouping == null || minorGrouping.getUIDAsLong() <= 0) {
			oSearchParams.setMinorGrouping(CRMControl.getDataSource()
					.getAssetSearchMinorGroupingByCode("NONE"));
		} else {
			oSearchParams.setMinorGrouping(minorGrouping);
		}

		if (moSelectedClient.getDefaultAssetGroupingSchemeM2Id() != 0) {
			oSearchParams
					.setAssetClassificationScheme(CRMControl
							.getDataSource()
							.getAssetClassificationSchemeByM2Id(
									moSelectedClient
											.getDefaultAssetGroupingSchemeM2Id()));
		}

		oSearchParams.setValuationCurrency((Currency) cbValCurrency
				.getSelectedItem());
		oSearchParams.setIncludeAccruedInterestData(true);

		// store search parameters
		moSearchParamsMap.put("VALASSTGRPAUS1b", oSearchParams);

		return oReportComp.performSearch(oSearchParams);
	}

	/**
	 * Create and store the parameters used to generate Valuation by Asset
	 * Group Report - Format 2A and perform the search
	 */
	private Object generateValuationByAssetGroupAusFormat2aSearchResults(
			ReportsControlPanelValuationByAssetGroupAusFormat2 oReportComp) {

		HoldingSearchParameters oSearchParams = new HoldingSearchParameters();

		// Gross view for Format 2, using a Format 2 panel for the search; parameter building
		// matches Format 1A.
		oSearchParams.setView("gross");
		oSearchParams.setClient(moSelectedClient);
		oSearchParams.setAccount(null);
		oSearchParams.setAssetType(null);
		oSearchParams.setAssetGroup(null);
		oSearchParams.setAsset(null);
		oSearchParams.setCurrency(null);

		if (moDateRangeSelector.getToDate() == null) {
			oSearchParams.setAsAtDate(new Date());
		} else {
			oSearchParams.setAsAtDate(moDateRangeSelector.getToDate());
		}

		AssetSearchMajorGrouping majorGrouping = CRMControl.getDataSource()
				.getAssetSearchMajorGroupingByM2Id(
						moSelectedClient.getDefaultMajorAssetGroupingM2Id());

		if (majorGrouping == null || majorGrouping.getUIDAsLong() <= 0) {
			oSearchParams.setMajorGrouping(CRMControl.getDataSource()
					.getAssetSearchMajorGroupingByCode("GROUP"));
		} else {
			oSearchParams.setMajorGrouping(majorGrouping);
		}

		AssetSearchMinorGrouping minorGrouping = CRMControl.getDataSource()
				.getAssetSearchMinorGroupingByM2Id(
						moSelectedClient.getDefaultMinorAssetGorupingM2Id());

		if (minorGrouping == null || minorGrouping.getUIDAsLong() <= 0) {
			oSearchParams.setMinorGrouping(CRMControl.getDataSource()
					.getAssetSearchMinorGroupingByCode("NONE"));
		} else {
			oSearchParams.setMinorGrouping(minorGrouping);
		}

		if (moSelectedClient.getDefaultAssetGroupingSchemeM2Id() != 0) {
			oSearchParams
					.setAssetClassificationScheme(CRMControl
							.getDataSource()
							.getAssetClassificationSchemeByM2Id(
									moSelectedClient
											.getDefaultAssetGroupingSchemeM2Id()));
		}

		oSearchParams.setValuationCurrency((Currency) cbValCurrency
				.getSelectedItem());
		oSearchParams.setIncludeAccruedInterestData(true);

		// store search parameters
		moSearchParamsMap.put("VALASSTGRPAUS2a", oSearchParams);

		return oReportComp.performSearch(oSearchParams);
	}

	/**
	 * Create and store the parameters used to generate Valuation by Asset
	 * Group Report - Format 2B and perform the search
	 */
	private Object generateValuationByAssetGroupAusFormat2bSearchResults(
			ReportsControlPanelValuationByAssetGroupAusFormat2 oReportComp) {
		
		HoldingSearchParameters oSearchParams = new HoldingSearchParameters();

		// Net view for Format 2; parameter building matches Format 1B.
		oSearchParams.setView("net");
		oSearchParams.setClient(moSelectedClient);
		oSearchParams.setAccount(null);
		oSearchParams.setAssetType(null);
		oSearchParams.setAssetGroup(null);
		oSearchParams.setAsset(null);
		oSearchParams.setCurrency(null);

		if (moDateRangeSelector.getToDate() == null) {
			oSearchParams.setAsAtDate(new Date());
		} else {
			oSearchParams.setAsAtDate(moDateRangeSelector.getToDate());
		}

		AssetSearchMajorGrouping majorGrouping = CRMControl.getDataSource()
				.getAssetSearchMajorGroupingByM2Id(
						moSelectedClient.getDefaultMajorAssetGroupingM2Id());

		if (majorGrouping == null || majorGrouping.getUIDAsLong() <= 0) {
			oSearchParams.setMajorGrouping(CRMControl.getDataSource()
					.getAssetSearchMajorGroupingByCode("GROUP"));
		} else {
			oSearchParams.setMajorGrouping(majorGrouping);
		}

		AssetSearchMinorGrouping minorGrouping = CRMControl.getDataSource()
				.getAssetSearchMinorGroupingByM2Id(
						moSelectedClient.getDefaultMinorAssetGorupingM2Id());

		if (minorGrouping == null || minorGrouping.getUIDAsLong() <= 0) {
			oSearchParams.setMinorGrouping(CRMControl.getDataSource()
					.getAssetSearchMinorGroupingByCode("NONE"));
		} else {
			oSearchParams.setMinorGrouping(minorGrouping);
		}

		if (moSelectedClient.getDefaultAssetGroupingSchemeM2Id() != 0) {
			oSearchParams
					.setAssetClassificationScheme(CRMControl
							.getDataSource()
							.getAssetClassificationSchemeByM2Id(
									moSelectedClient
											.getDefaultAssetGroupingSchemeM2Id()));
		}

		oSearchParams.setValuationCurrency((Currency) cbValCurrency
				.getSelectedItem());
		oSearchParams.setIncludeAccruedInterestData(true);

		// store search parameters
		moSearchParamsMap.put("VALASSTGRPAUS2b", oSearchParams);

		return oReportComp.performSearch(oSearchParams);
	}

	/**
	 * Search for Holdings
	 *
	 * @param oSearchParams
	 */
	private HoldingSearchResult performHoldingsSearch(
			HoldingSearchParameters oSearchParams) {
		// Goes straight to ReportConfig instead of a report panel, since the turnover figure has
		// no panel of its own.
		return ReportConfig.getHoldings(oSearchParams);
	}

	/**
	 * Create the Holdings Search Parameter Instance
	 */
	private HoldingSearchParameters createHoldingsSearchParams() {

		// Gross view with the second major and third minor grouping entries, like Holdings Type
		// 1A, but without the accrued-interest flag; it is never stored in moSearchParamsMap.
		HoldingSearchParameters oSearchParams = new HoldingSearchParameters();

		oSearchParams.setView("gross");
		oSearchParams.setClient(moSelectedClient);
		oSearchParams.setAccount(null);
		oSearchParams.setAssetType(null);
		oSearchParams.setAssetGroup(null);
		oSearchParams.setAsset(null);
		oSearchParams.setCurrency(null);
		oSearchParams.setCurrency(null);

		if (moDateRangeSelector.getToDate() == null) {
			oSearchParams.setAsAtDate(new Date());
		} else {
			oSearchParams.setAsAtDate(moDateRangeSelector.getToDate());
		}

		oSearchParams
				.setMajorGrouping((AssetSearchMajorGrouping) ReportConfig
						.getAssetSearchMajorGroupings().get(1));
		oSearchParams
				.setMinorGrouping((AssetSearchMinorGrouping) ReportConfig
						.getAssetSearchMinorGroupings().get(2));
		oSearchParams.setValuationCurrency((Currency) cbValCurrency
				.getSelectedItem());

		return oSearchParams;
	}

	/**
	 * Calculate the Turnover statistic, this is obtained by dividing the total
	 * gross amount of the purchases and sales search results by the total
	 * market value of holdings multiplied by 100
	 *
	 * @param fGrossAmount
	 * @param oResult
	 */
	private float calculateTurnoverStat(float fGrossAmount,
			HoldingSearchResult oResult) {

		// Example: a gross amount of 25000 against a total market value of 200000 gives 0.125,
		// returned as 12.5. When the total is 0, float division gives an infinite or NaN result
		// instead of throwing.
		float fStat = fGrossAmount / getHoldingsTotalMktValue(oResult);

		return fStat * 100;

	}

	/**
	 * Obtain the total market value of the "Total" holding line
	 *
	 * @param oHoldings
	 */
	private float getHoldingsTotalMktValue(HoldingSearchResult oHoldings) {

		// Returns the value of the first line flagged as a total and ignores any later ones.
		for (int i = 0; i < oHoldings.getHoldingLineCount(); i++) {
			if (oHoldings.getHoldingLine(i).isTotal()) {
				// The market value is held as text; a non-numeric string makes parseFloat throw
				// NumberFormatException, and null makes it throw NullPointerException.
				return Float.parseFloat(oHoldings.getHoldingLine(i)
						.getValuationMktVal());
			}
		}

		// With no total line the value is 0, which makes the turnover division return an infinite
		// or NaN value.
		return 0f;
	}

	/**
	 * Create and store the parameters used to generate Movements Report -
	 * Type 2 and perform the search
	 */
	private Object generateMovementsType2SearchResults(
			ReportsControlPanelMovementsType2 oReportComp) {

		MovementSearchParameters oSearchParams = new MovementSearchParameters();

		// Unlike the Type 1 movements, this uses the "report_statement" view and fixes the first
		// asset type and first asset of the client instead of a movement type.
		oSearchParams.setMovementView("report_statement");
		oSearchParams.setClient(moSelectedClient);
		oSearchParams.setAccount(ReportConfig.getAllAccountsOption());
		// Takes the first entry of the client's asset types and, below, of its assets, so the
		// client needs at least one of each.
		oSearchParams.setAssetType((AssetType) moSelectedClient.getAssetTypes()
				.get(0));
		oSearchParams.setAssetGroup(null);
		oSearchParams.setAsset((Asset) moSelectedClient.getAssets().get(0));
		oSearchParams.setDateSelection((String) cbDateSelection
				.getSelectedItem());
		oSearchParams.setFromDate(moDateRangeSelector.getFromDate());
		oSearchParams.setToDate(moDateRangeSelector.getToDate());

		// store search parameters
		moSearchParamsMap.put("MVMTTYPE2", oSearchParams);

		return oReportComp
				.parseSearchResults(oReportComp.performSearch(oSearchParams));
	}

	// Utility Methods for Generating Data

	/**
	 * Create the MovementSearchParameters
	 */
	private MovementSearchParameters createMovementType1SearchParams() {

		MovementSearchParameters oSearchParams = new MovementSearchParameters();

		// Shared by Movements Types 1A, 1B and 1C: all accounts, movement type "INV_TYPE", and the
		// panel's date selection and range.
		oSearchParams.setMovementView("search");
		oSearchParams.setClient(moSelectedClient);
		oSearchParams.setAccount(ReportConfig.getAllAccountsOption());
		oSearchParams.setMovementType(ReportConfig
				.getMovementTypeByCode("INV_TYPE"));
		oSearchParams.setDateSelection((String) cbDateSelection
				.getSelectedItem());
		oSearchParams.setFromDate(moDateRangeSelector.getFromDate());
		oSearchParams.setToDate(moDateRangeSelector.getToDate());

		return oSearchParams;
	}

	/**
	 * Create the PurchasesAndSalesSearchParameters
	 */
	private PurchasesAndSalesSearchParameters createMovementType3SearchParams() {
		// Shared by Movements Types 3 and 3A; like Type 2 it fixes the client's first asset type
		// and first asset, and it also carries the valuation currency for later parsing.
		PurchasesAndSalesSearchParameters oSearchParams = new PurchasesAndSalesSearchParameters();

		oSearchParams.setClient(moSelectedClient);
		oSearchParams.setAccount(ReportConfig.getAllAccountsOption());
		oSearchParams.setAssetType((AssetType) moSelectedClient.getAssetTypes()
				.get(0));
		oSearchParams.setAssetGroup(null);
		oSearchParams.setAsset((Asset) moSelectedClient.getAssets().get(0));
		oSearchParams.setCurrency(null);
		oSearchParams.setDateSelection((String) cbDateSelection
				.getSelectedItem());
		oSearchParams.setFromDate(moDateRangeSelector.getFromDate());
		oSearchParams.setToDate(moDateRangeSelector.getToDate());
		oSearchParams.setValCurrency((Currency) cbValCurrency.getSelectedItem());
		return oSearchParams;
	}

	/**
	 * @return Getter for property printType.
	 */
	public String getPrintType() {
		// The constant print type that identifies this panel among the report control panels.
		return "PACKAGE";
	}

	/**
	 * Insures that the user has selected valid data to be used within this
	 * report
	 *
	 * @return boolean
	 */
	protected boolean validateBuildReportData() {

		String sDateSelection = (String) cbDateSelection.getSelectedItem();

		// Dates are checked only for this exact selection text; every other choice, whose range
		// comes from the date selector, passes without checks.
		if (sDateSelection.equals("Specified Date Range")) {

			// The from-date is checked before the to-date, so when both are invalid only the
			// from-date message is shown.
			if (((DateTextField) edFromDate).validateDate() == null) {
				ReportConfig.handleMessage(translate("LAB0819"));
				return false;
			}

			if (((DateTextField) edToDate).validateDate() == null) {
				ReportConfig.handleMessage(translate("LAB0820"));
				return false;
			}

		}

		// Reached when the selection is not a specified range or both dates pass validation.
		return true;

	}

	/**
	 * Forwards the from-date button's action events to the panel's handler.
	 */
	class ReportsPackageControlPanel_pbFromDate_actionAdapter implements
			ActionListener {

		ReportsPackageControlPanel adaptee;

		ReportsPackageControlPanel_pbFromDate_actionAdapter(
				ReportsPackageControlPanel adaptee) {
			this.adaptee = adaptee;
		}

		public void actionPerformed(ActionEvent e) {
			// Delegates to the panel, which opens the picker for the from-date field.
			adaptee.pbFromDate_actionPerformed(e);
		}
	}

	/**
	 * Forwards the to-date button's action events to the panel's handler.
	 */
	class ReportsPackageControlPanel_pbToDate_actionAdapter implements
			ActionListener {

		ReportsPackageControlPanel adaptee;

		ReportsPackageControlPanel_pbToDate_actionAdapter(
				ReportsPackageControlPanel adaptee) {
			this.adaptee = adaptee;
		}

		public void actionPerformed(ActionEvent e) {
			// Delegates to the panel, which opens the picker for the to-date field.
			adaptee.pbToDate_actionPerformed(e);
		}
	}

	/**
	 * Static, so it is set up when the class loads, before any constructor can log through it.
	 */
	private static final Logger moLogger = Logger.getLogger(ReportsPackageControlPanel.class);
}
