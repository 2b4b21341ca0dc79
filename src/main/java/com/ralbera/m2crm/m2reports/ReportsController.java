/*
 * Generates reports for the desktop client. It maps report internal codes to initialiser class
 * names, creates initialisers by reflection, and uses them to build content providers and control
 * panels. The content is turned into files through a lazily created report builder. One shared
 * instance holds the current layout panel, wizard dialog and control panel, so
 * initReportLayoutDialog must run before the show, preview, print and save-as paths that read
 * reportLayoutPanel. Every generation fills the report, attaches ad hoc renderers, builds the
 * report and sends an audit entry. Packaging builds each component report with running page
 * numbers, puts a contents page and a cover in front, appends a trailer PDF and merges everything
 * into one PDF.
 */
package com.ralbera.m2crm.m2reports;

import com.google.gson.Gson;
import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.instructions.AuditLogBean;
import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.controller.library.LibraryObjectRequest;
import com.ralbera.controller.manual_input.ManualInputPositionBean;
import com.ralbera.controller.reports.ReportSettingsBean;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.EnvironmentManager;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.compliance.soa_create.LibraryDataManager;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.PerformanceSearchParameters;
import com.ralbera.m2crm.data.PerformanceSearchResult;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.IncomeAnalysisLineImpl;
import com.ralbera.m2crm.library.LibUsageTypeUtil;
import com.ralbera.m2crm.library.LibraryUsageType;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.reports.ReportUtils;
import com.ralbera.m2crm.reports.aum.AumReportCriteria;
import com.ralbera.m2crm.reports.aum.AumSearch;
import com.ralbera.m2crm.reports.cashBalances.ReportCriteriaBean;
import com.ralbera.m2crm.reports.cashMovements.CashMovementReportCriteria;
import com.ralbera.m2crm.reports.expiredAssetHoldings.FutureExpiredAssetHoldingsReportCriteria;
import com.ralbera.m2crm.reports.newgen.EntityReportDataProvider;
import com.ralbera.m2crm.reports.newgen.IncomeReceivedAusTaxReportDataProvider;
import com.ralbera.m2crm.reports.newgen.IncomeReceivedEstimatedTaxReportDataProvider;
import com.ralbera.m2crm.reports.newgen.ManualReconciliationAssetsReportDataProvider;
import com.ralbera.m2crm.reports.newgen.ManualReconciliationReportDataProvider;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportControlPanel;
import com.ralbera.m2web.client.performance.PerformancePrintSettingBean;
import com.ralbera.reports.M2ReportBuilder;
import com.ralbera.reports.ReportLayoutParams;
import com.ralbera.reports.data.M2ReportClient;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.M2ReportCoverPage;
import com.ralbera.reports.iface.M2ReportPackageContentsContent;
import com.ralbera.reports.iface.ReportDataProvider;
import com.ralbera.reports.impl.EntityReportContent;
import com.ralbera.reports.impl.IncomeReceivedAusTaxReportContent;
import com.ralbera.reports.impl.IncomeReceivedEstimatedTaxReportContent;
import com.ralbera.reports.impl.M2ReportContentProvider;
import com.ralbera.reports.impl.ManualReconciliationAssetsReportContent;
import com.ralbera.reports.impl.ManualReconciliationReportContent;
import com.ralbera.reports.initialiser.AUMReportInitialiser;
import com.ralbera.reports.initialiser.CashBalancesReportInit;
import com.ralbera.reports.initialiser.CashMovementsReportInit;
import com.ralbera.reports.initialiser.MaturitiesExpiriesHoldingsReportInit;
import com.ralbera.reports.initialiser.MaturitiesExpiriesUpcomingReportInit;
import com.ralbera.reports.initialiser.PerformanceReportInit;
import com.ralbera.reports.initialiser.ReportInitialiser;
import com.ralbera.reports.render.M2ReportAdhocSectionRenderer;
import com.ralbera.reports.render.adhoc.M2ReportPackageContentsRenderer;
import com.ralbera.reports.render.adhoc.M2ReportPackageCoverRenderer;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FileDialog;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class ReportsController {
	/**
	 * Fills the code-to-initialiser table that getReportInitialiserClassName reads. Each value is
	 * a fully qualified class name that is resolved only later by reflection in
	 * getReportInitialiser, so a mistyped name compiles but fails at report time with a logged
	 * error and a null result. The map field is declared further down but is already initialised
	 * here, because instance field initialisers run before the constructor body.
	 */
	public ReportsController() {

		// Lookup is a plain HashMap get, so a code must match a ReportTypeBean internal code
		// exactly, including case and dots.
		internalCodeToInitialiser.put("PORTVALN",
				"com.ralbera.reports.initialiser.PortfolioValuationReportInit");
		internalCodeToInitialiser.put("MVMTCTWD",
				"com.ralbera.reports.initialiser.ContributionsWithdrawalsReportInit");
		internalCodeToInitialiser.put("MVMTACDS",
				"com.ralbera.reports.initialiser.AcquisitionsDisposalsReportInit");
		internalCodeToInitialiser.put("MVMTCSTX",
				"com.ralbera.reports.initialiser.CashTransactionsReportInit");
		internalCodeToInitialiser.put("MVMTEXPENSE",
				"com.ralbera.reports.initialiser.ExpensesReportInit");

		internalCodeToInitialiser.put("UNREAL.NEW.H.NET",
				"com.ralbera.reports.initialiser.UnrealisedGainsLossesReportInit");
		// createPerformanceContentProvider names this same initialiser class directly rather than
		// going through this entry.
		internalCodeToInitialiser.put("PERF.NEW",
				"com.ralbera.reports.initialiser.PerformanceReportInit");
		internalCodeToInitialiser.put("ASSET.ALLOC",
				"com.ralbera.reports.initialiser.AssetAllocationReportInit");
		internalCodeToInitialiser.put("INCOME.EST",
				"com.ralbera.reports.initialiser.EstimatedIncomeReportInit");
		internalCodeToInitialiser.put("REAL.GL",
				"com.ralbera.reports.initialiser.RealisedGainsLossesReportInit");

		internalCodeToInitialiser.put("INCOME.ACT",
				"com.ralbera.reports.initialiser.IncomeReportInit");

		internalCodeToInitialiser.put("INCOME.ENTITLEMENTS",
				"com.ralbera.reports.initialiser.IncomeEntitlementsReportInit");
		internalCodeToInitialiser.put("INCOME.RECEIVED",
				"com.ralbera.reports.initialiser.IncomeReceivedReportInit");

		internalCodeToInitialiser.put("CLIENT.BY.GROUP",
				"com.ralbera.reports.initialiser.ClientListByGroupReportInit");
		internalCodeToInitialiser.put("PORTF.SNAP",
				"com.ralbera.reports.initialiser.PortfolioSnapshotReportInit");

		internalCodeToInitialiser.put("HOLDINGS.BY.ASSET",
				"com.ralbera.reports.initialiser.HoldingsByAssetReportInit");

		// NEW AUM REPORTS
		internalCodeToInitialiser.put("AUM.BY.ASSET",
				"com.ralbera.reports.initialiser.AUMByAssetReportInit");
		internalCodeToInitialiser.put("AUM.BY.CLIENT",
				"com.ralbera.reports.initialiser.AUMByClientReportInit");
		internalCodeToInitialiser.put("AUM.BY.AGENT.BANK",
				"com.ralbera.reports.initialiser.AUMByAgentBankReportInit");
		internalCodeToInitialiser.put("AUM.BY.ASSET.CLASS",
				"com.ralbera.reports.initialiser.AUMByAssetClassReportInit");
		// END OF NEW AUM REPORTS

		internalCodeToInitialiser.put("CASH.BALANCES", "com.ralbera.reports.initialiser.CashBalancesReportInit");
		// These two codes lead to the two initialisers that
		// getMaturitiesExpiriesUpcomingReportContentProvider chooses between with instanceof.
		internalCodeToInitialiser.put("MATURITIES.EXPIRIES",
				"com.ralbera.reports.initialiser.MaturitiesExpiriesUpcomingReportInit");
		internalCodeToInitialiser.put("MATURED.EXPIRED.HOLD",
				"com.ralbera.reports.initialiser.MaturitiesExpiriesHoldingsReportInit");

		internalCodeToInitialiser.put("RECURRING.PAYMENTS",
				"com.ralbera.reports.initialiser.RecurringPaymentsReportInit");
		// getCashMovementsReportContentProvider resolves through this entry and returns null
		// unless the class it names is a CashMovementsReportInit.
		internalCodeToInitialiser.put("CASH.MOVEMENTS",
				"com.ralbera.reports.initialiser.CashMovementsReportInit");

		internalCodeToInitialiser.put("COMPLIANCE.EVENTS",
				"com.ralbera.reports.initialiser.ComplianceLogEventsReportInit");

		internalCodeToInitialiser.put("HOLDINGS.ASSET.GROUP",
				"com.ralbera.reports.initialiser.HoldingsAssetByGroupInit");
		internalCodeToInitialiser.put("COMPLIANCE.MILESTONE",
				"com.ralbera.reports.initialiser.ComplianceMilestonesReportInit");

		internalCodeToInitialiser.put("REAL.GAIN.LOSS",
				"com.ralbera.reports.initialiser.RealGainsLossesReportInit");
		internalCodeToInitialiser.put("UNREAL.GAIN.LOSS",
				"com.ralbera.reports.initialiser.UnrealGainsLossesReportInit");
		
		internalCodeToInitialiser.put("INCOME.AUSTRALIA",
				"com.ralbera.reports.initialiser.IncomeAUReportInit");
	}

	private static final Logger logger = Logger.getLogger(ReportsController.class);
	/**
	 * Single shared instance returned by instance(). It is built when the class loads, so the code
	 * table is filled before any caller can reach it.
	 */
	private static final ReportsController _instance = new ReportsController();
	/**
	 * Most recent control panel handed out by getControlPanel; stopReportLayoutDialog re-enables
	 * its print button.
	 */
	private M2ReportControlPanel controlPanel = null;
	/**
	 * Created on first use by getReportBuilder. It stays null while loading report settings fails,
	 * so each later call tries again.
	 */
	M2ReportBuilder reportBuilder;
	/**
	 * Wizard wrapper created anew on each showReportLayoutDialog and closed by
	 * stopReportLayoutDialog.
	 */
	WizardPanel dialog = null;
	/**
	 * Current layout panel. It is replaced by initReportLayoutDialog and also by
	 * generateContentsForPackage, and it is read by preview, print and save-as for parameters,
	 * client and content provider.
	 */
	ReportLayoutPanel reportLayoutPanel = null;

	/**
	 * String keys for report configuration items. In this class IS_LANDSCAPE_ITEM, the COVER_PAGE_
	 * keys and REPORT_PAGE_LIBRARY_DATA_UID_ITEM are looked up on package components in
	 * packageReports.
	 */
	public static final String MAJOR_GROUPING_TEXT_ITEM = "majorGroupingText";
	public static final String MAJOR_GROUPING_ITEM = "majorGrouping";
	public static final String MINOR_GROUPING_ITEM = "minorGrouping";
	public static final String CLASSIFICATION_SCHEME_ITEM = "classificationScheme";
	public static final String CURRENCY_UID_ITEM = "currencyUid";
	public static final String INCLUDE_SHORT_HOLDINGS_ITEM = "includeShortHoldings";
	public static final String ACCOUNT_UID_ITEM = "accountUID";
	public static final String SHOW_ZERO_GAINS_ITEM = "showZeroGains";
	public static final String SHOW_HISTORY = "showHistory";

	public static final String SHOW_ACCOUNT = "showAccount";

	public static final String NEXT_GEN_REPORT = "nextGen";

	public static final String GROUP_BY_ACCOUNT_ITEM = "groupByAccount";
	public static final String GROUP_BY_EXPENSE = "groupByExpense";
	public static final String EXCLUDE_CASH_BALANCES_ITEM = "excludeCashBalances";
	public static final String SHOW_UNDERLYING_ACCOUNT_ITEM = "showUnderlyingAccount";
	public static final String EXCLUDE_INCOME_ITEM = "excludeIncome";
	public static final String NO_EXTRA_COLUMNS_ITEM = "noExtraColumns";
	public static final String INCLUDE_INCOME_ITEM = "includeIncome";
	public static final String INCLUDE_PRICE_SOURCE_ITEM = "includePriceSource";
	public static final String INCLUDE_RETURN_ITEM = "includeReturn";
	public static final String ASSET_UID_ITEM = "assetUid";
	public static final String INCLUDE_DRP = "includeDRP";
	public static final String INCLUDE_REALISED_GAINS_LOSSES = "includeRealisedGainsLosses";

	public static final String INCOME_VIEW_ITEM = "incomeViewText";
	public static final String INCOME_GROUPING_ITEM = "incomeGroupingText";
	public static final String INCOME_GROUPING_INDEX = "incomeGroupingIndex";
	public static final String MONTH_INCOME = "monthIncome";
	public static final String YEAR_INCOME = "yearIncome";
	public static final String DATE_SELECTOR_TEXT = "dateSelectorText";
	public static final String INCLUDE_CAPITAL_FLOW_ITEM = "includeCapitalFlow";
	public static final String INCOME_TREATMENT_ITEM = "incomeTreatment";
	public static final String SUMMARY_CALENDAR_ITEM = "summaryCalendar";
	public static final String PAYMENT_DETAILS_BY_MONTH_ITEM = "paymentDetailsByMonth";
	public static final String PAYMENT_DATE_ITEM = "paymentDate";
	public static final String ENTITLEMENT_DATE_ITEM = "entitlementDate";

	public static final String REPORT_PAGE_LIBRARY_DATA_UID_ITEM = "reportLibraryDataUID";
	public static final String DATE_SELECTOR_ITEM = "dateSelector";
	public static final String IS_LANDSCAPE_ITEM = "isLandscape";
	public static final String COVER_PAGE_REPORT_TITLE = "coverReportTitle";
	public static final String COVER_PAGE_DATE_FORMAT = "coverDateFormat";
	public static final String COVER_PAGE_SHOW_CLIENT_ID = "coverClientID";
	public static final String COVER_PAGE_LANDSCAPE = "coverPageLandscape";
	public static final String COVER_PAGE_SHOW_CLIENT_NAME = "coverClientName";
	public static final String COVER_PAGE_SETTINGS_TEMPLATE = "coverPageSettings";
	public static final String STATUS_ENTITY = "entityStatus";
	public static final String EXECUTIVE_ENTITY = "entityExecutive";
	public static final String BRANCH_ENTITY = "entityBranch";
	public static final String DEPARTMENT_ENTITY = "entityDepartment";
	public static final String CLIENT_TYPE_ENTITY = "entityClientType";
	public static final String COMPANY_ITEM = "company";

	public static final String INCLUDE_STOCK_DIVS = "stockDivsDRP";

	public static final String ALLOC_VIEW_ID = "allocViewId";

	public static final String AS_AT_DATE_SELECTOR = "asAt";
	public static final String DATE_RANGE_SELECTOR = "range";

	/**
	 * Maps an internal report code to an initialiser class name. It is filled once in the
	 * constructor and only read afterwards.
	 */
	private final Map<String, String> internalCodeToInitialiser = new HashMap<String, String>();

	public static ReportsController instance() {
		return _instance;
	}

	/**
	 * Uses the frame's floating attach point; see the overload below for placement.
	 */
	public synchronized void showReportLayoutDialog() {
		showReportLayoutDialog(null);
	}

	/**
	 * Wraps the panel from initReportLayoutDialog in a 480 by 300 white wizard panel with no
	 * padding or animation. Without an attach point, x is half the frame width minus 200 and y is
	 * 200; a frame 1400 wide gives x = 700 - 200 = 500. A caller-supplied component places the
	 * dialog at 50, 0 instead. If no panel was initialised it only logs. The method is
	 * synchronized on the shared instance, so two callers cannot interleave replacing the dialog
	 * field.
	 */
	public synchronized void showReportLayoutDialog(JComponent attachPoint) {
		if (reportLayoutPanel != null) {
			int x = CRMControl.getCRMFrame().getFrameWidth() / 2 - 200;
			int y = 200;
			if (attachPoint == null) {
				attachPoint = CRMControl.getCRMFrame().getFloatingPanelAttachPoint();
			} else {
				x = 50;
				y = 0;
			}

			dialog = new WizardPanel(reportLayoutPanel, Color.WHITE, x, y, 480, 300);
			dialog.setPadding(0);
			dialog.setSkipAnimation(true);
			dialog.start(attachPoint);

		} else {
			logger.error("ReportLayoutParamsPanel is null");
		}
	}

	/**
	 * Closes the current wizard only if one was shown, and only then re-enables the print button
	 * of the last control panel. A caller that never showed the dialog therefore leaves the button
	 * as it is.
	 */
	public void stopReportLayoutDialog() {
		if (dialog != null) {
			dialog.stop(null);
			if (controlPanel != null)
				controlPanel.enablePrintButton(true);
		}
	}

	/**
	 * Prepares reportLayoutPanel for one report. Parameters come from initReportLayoutParams, the
	 * display and file names are set, logos come from ReportConfig, and the title and subtitles
	 * are copied from the content provider. An error before the new panel is created leaves the
	 * previous panel in the field. All errors are logged and shown to the user as a generic
	 * message.
	 */
	public void initReportLayoutDialog(final Client client, final String reportFileName,
			final M2ReportContentProvider reportContentProvider, final String reportName) {
		try {
			ReportLayoutParams params = initReportLayoutParams(client, reportFileName);
			params.setReportName(reportName); 
			// The original name is kept so that preview and print can derive a fresh PDF file name
			// from it on every run. ReportFileName receives the derived PDF name.
			params.setReportFileNameOriginal(reportFileName);
			params.setReportFileName(ReportUtils.getPdfFileName(reportFileName));
			params.setLogoPrimaryPath(ReportConfig.getReportLogoPrimaryPath());
			params.setLogoSecondaryPath(ReportConfig.getReportLogoSecondaryPath());

			params.setReportTitle(reportContentProvider.getReportTitle());
			params.setSubtitleOne(reportContentProvider.getSubTitleOne());
			params.setSubtitleTwo(reportContentProvider.getSubTitleTwo());

			reportLayoutPanel = new ReportLayoutPanel();
			reportLayoutPanel.setClient(client);
			reportLayoutPanel.setReportContentProvider(reportContentProvider);
			reportLayoutPanel.init(params);

		} catch (Exception ex) {
			logger.error("Error initialising report layout dialog", ex);
			CRMControl.getCRMFrame().handleError(
					"An unexpected error occurred while initialising Report Layout dialog.");
		}
	}

	/**
	 * Reads the panel values with the selected disclaimer resolved, then generates and opens the
	 * file through the overload below.
	 */
	public void previewReport() {
		ReportLayoutParams params = getLayoutParamsFromPanel();
		// if we do the preview, we always set pdf as format
		params.setOutputType(M2Report.M2ReportOutputType.PDF);
		previewReport(params);
	}

	/**
	 * Starts from the panel's values. The disclaimer text is replaced only when the selected
	 * library document loads; a null result from getDisclamerFromLibrary keeps whatever text the
	 * panel supplied.
	 */
	private ReportLayoutParams getLayoutParamsFromPanel() {
		ReportLayoutParams params = reportLayoutPanel.getValues();

		// use the disclaimer currently selected in the panel, if any
		if (reportLayoutPanel.getSelectedDisclaimer() != null) {
			LibraryObjectBean disclaimer = reportLayoutPanel.getSelectedDisclaimer();

			String disclamer = getDisclamerFromLibrary(disclaimer);
			if (disclamer != null) {
				params.setDisclamerText(disclamer);
			}
		}

		return params;
	}

	/**
	 * Derives the file name again from the original name before each run, builds the report with
	 * the panel's client and content provider, and opens the resulting path. Any failure,
	 * including an uninitialised panel, is caught, logged and shown as a generic error.
	 */
	public void previewReport(ReportLayoutParams params) {
		try {
			params.setReportFileName(ReportUtils.getPdfFileName(params.getReportFileNameOriginal()));
			M2Report report = generateNewReport(reportLayoutPanel.getClient(), params,
					reportLayoutPanel.getReportContentProvider());

			String reportPath = getReportPath(report);
			ReportUtils.openPDFDocument(reportPath);

		} catch (Exception ex) {
			logger.error("Can't generate new report", ex);
			CRMControl.getCRMFrame().handleError(
					"An unexpected error occurred while generating report.");
		}
	}

	/**
	 * Build path shared by preview, print, save-as and package generation. The builder fills a
	 * report from client, params and provider. The amount formatter and ad hoc renderers are then
	 * attached, and buildReport writes the output. The wait cursor set at the start is restored in
	 * the finally block around the build. Exceptions propagate to the caller.
	 */
	public M2Report generateNewReport(M2ReportClient client, ReportLayoutParams params,
			M2ReportContentProvider reportContentProvider) throws Exception {

		CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		M2Report report = getReportBuilder().fillReportData(client, params, reportContentProvider);
		report.setNumberFormatter(M2Formatter.getAmountFormatter());
		List<M2ReportAdhocSectionRenderer> adhocRenderers = reportContentProvider
				.getAdhocSectionRenderers();
		report.setAdhocSectionRenderers(adhocRenderers);

		// if this is adhoc, we need to change texts in the header
		if (adhocRenderers != null) {
			// A header zone text is replaced only when the provider supplies one and the report
			// already has that zone; a missing zone is not created.
			if ((reportContentProvider.getAdhocSectionHeaderZoneLeftText() != null)
					&& (report.getPageHeaderPrimary().getZoneLeftText() != null)) {
				report.getPageHeaderPrimary().getZoneLeftText()
						.setText(reportContentProvider.getAdhocSectionHeaderZoneLeftText());
			}
			if ((reportContentProvider.getAdhocSectionHeaderZoneCenterText() != null)
					&& (report.getPageHeaderPrimary().getZoneCenterText() != null)) {
				report.getPageHeaderPrimary().getZoneCenterText()
						.setText(reportContentProvider.getAdhocSectionHeaderZoneCenterText());
			}
			if ((reportContentProvider.getAdhocSectionHeaderZoneRightText() != null)
					&& (report.getPageHeaderPrimary().getZoneRightText() != null)) {
				report.getPageHeaderPrimary().getZoneRightText()
						.setText(reportContentProvider.getAdhocSectionHeaderZoneRightText());
			}

			// Each renderer receives the report reference before buildReport runs, so it can reach
			// the report while rendering its section.
			for (M2ReportAdhocSectionRenderer renderer : adhocRenderers) {
				renderer.setM2Report(report);
			}
		}

		try {
			// The returned page count overwrites the initial page number in params, and
			// generateReportForPackage hands it back from there. Example: a package report started
			// at page 1 that returns 3 leaves 3 in params, and packageReports adds it to its
			// counter so the next report is listed at page 4.
			int numberOfPages = getReportBuilder().buildReport(report);
			params.setInitialPageNumber(numberOfPages);

			// The audit entry is written only after a successful build; if buildReport throws,
			// nothing is audited and the exception reaches the caller.
			createReportAudit(params);
		} finally {
			CRMControl.getCRMFrame().setCursor(Cursor.getDefaultCursor());
		}

		return report;
	}

	/**
	 * Creates the shared builder from the server's report settings on first use. A null settings
	 * bean passes null settings to the builder. When the CRM service URL contains the text "oml",
	 * the fetched settings are replaced by a fixed settings name. If fetching fails, the error is
	 * shown, the field stays null and null is returned; the next call tries again.
	 */
	public M2ReportBuilder getReportBuilder() {
		if (reportBuilder == null) {
			try {
				ReportSettingsBean settingsBean = WebServiceClientFactory.getAdvisorClient()
						.getReportSettings();
				String settings = null;
				if (settingsBean != null)
					settings = settingsBean.getSettings();

				if (CRMControl.getDataSource().getCRMServiceUrl().indexOf("oml") > -1) {
					settings = "pwc";
				}
				reportBuilder = new M2ReportBuilder(settings);

			} catch (Exception ex) {
				logger.error("Can't load report settings", ex);
				CRMControl.getCRMFrame().handleError(
						"An unexpected error occurred while loading report settings.");
			}
		}
		return reportBuilder;
	}

	/**
	 * Joins the output folder and file name with the platform separator. Folder "reports" and file
	 * "a.pdf" on a system using '/' give "reports/a.pdf". A null or empty folder returns the file
	 * name alone.
	 */
	public String getReportPath(M2Report report) {
		if ((report.getOutputFolder() != null) && !report.getOutputFolder().isEmpty()) {
			return report.getOutputFolder() + File.separator + report.getFilename();
		} else {
			return report.getFilename();
		}
	}

	/**
	 * Builds one merged PDF from an ordered list of package components. Contents, cover and
	 * trailer components only record settings during the loop. Every other component except the
	 * drag placeholder is generated as its own report, with a running page number and a contents
	 * entry. After the loop the contents page and then the cover are put in front, the trailer PDF
	 * is appended, all files are merged in list order and the result is opened. Any error stops
	 * the package and is logged but not shown.
	 */
	public String packageReports(ReportsBaseParameters baseParams, List<ReportTypeBean> packageComponents, String footerMessage, LibraryObjectBean disclaimer) {
		String reportPath = null;

		try {
			LinkedList<String> reportsPath = new LinkedList<String>();
			Long coverPageId = null;
			Long trailerPageId = null;
			int pageNumber = 1;
			boolean isAddContentsPage = false;
			boolean isContentsLandscape = true;
			boolean isAddCoverPage = false;
			boolean isAddTrailerPage = false;
			String clientId = null;
			String clientName = null;
			String reportTitle = null;
			ReportSettingsBean coverTemplate = null;
			String coverDate = null;
			boolean isCoverLandscape = true;
			List<M2ReportPackageContentsContent> packageContentsContents = new ArrayList<M2ReportPackageContentsContent>();

			// The first pass finds the index of the last real report so that only that report
			// receives the disclaimer. With no reports in the package it stays -1 and no
			// disclaimer is used.
			int lastReportIndex = -1;
			for (int i = 0; i < packageComponents.size(); i++) {
				ReportTypeBean bean = packageComponents.get(i);
				// The placeholder is recognised only by this exact display name; a component whose
				// name differs in any way is treated as a report.
				if (bean.getComponentType() != AdvisorLiterals.ReportPageType.ContentsPage.value()
						&& bean.getComponentType() != AdvisorLiterals.ReportPageType.CoverPage.value()
						&& bean.getComponentType() != AdvisorLiterals.ReportPageType.TrailerPage.value()
						&& !bean.getName().equals("Add components by dragging them here")) {
					lastReportIndex = i;
				}
			}

			for (int i = 0; i < packageComponents.size(); i++) {
				ReportTypeBean currentReportBean = packageComponents.get(i);

				if (currentReportBean.getComponentType() == AdvisorLiterals.ReportPageType.ContentsPage.value()) {
					isAddContentsPage = true;
					// If several contents components are present, the last one's landscape setting
					// wins, and only one contents page is generated after the loop.
					isContentsLandscape = currentReportBean
							.getConfigItemBoolean(IS_LANDSCAPE_ITEM);
				}
				else if (currentReportBean.getComponentType() == AdvisorLiterals.ReportPageType.CoverPage.value()) {
					isAddCoverPage = true;
					isCoverLandscape = currentReportBean.getConfigItemBoolean(COVER_PAGE_LANDSCAPE,
							true);
					coverPageId = currentReportBean
							.getConfigItemLong(REPORT_PAGE_LIBRARY_DATA_UID_ITEM);
					// The client id and name appear on the cover only when the component enables
					// them; otherwise they stay null. The name prefers the client's report name
					// and falls back to the plain name when that is null or empty.
					if (currentReportBean.getConfigItemBoolean(COVER_PAGE_SHOW_CLIENT_ID)) {
						clientId = baseParams.getClient().getClientID();
					}
					if (currentReportBean.getConfigItemBoolean(COVER_PAGE_SHOW_CLIENT_NAME)) {
						clientName = baseParams.getClient().getReportName();
						if (clientName == null || clientName.length() == 0) {
							clientName = baseParams.getClient().getName();
						}
					}

					// An absent title item leaves the title null, but an empty title is kept as
					// given.
					String param = currentReportBean.getConfigItem(COVER_PAGE_REPORT_TITLE);
					if (param != null)
						reportTitle = param;

					param = currentReportBean.getConfigItem(COVER_PAGE_DATE_FORMAT);
					if (param != null && !param.isEmpty()) {

						// The stored format string selects an entry of the report date format
						// table, and today's date is formatted with it at the time the package is
						// built.
						coverDate = AdvisorLiterals.ReportDateFormat.getByFormatString(param).formatDate(new Date());
					}

					// A template id above zero fetches cover styles from the server. Zero or below
					// leaves coverTemplate null, and the cover renders without those styles.
					if (currentReportBean.getConfigItemLong(COVER_PAGE_SETTINGS_TEMPLATE) > 0) {
						coverTemplate = WebServiceClientFactory
								.getAdvisorClient()
								.getReportCoverSetting(
										currentReportBean
												.getConfigItemLong(COVER_PAGE_SETTINGS_TEMPLATE));
					}

				}
				else if (currentReportBean.getComponentType() == AdvisorLiterals.ReportPageType.TrailerPage
						.value()) {
					isAddTrailerPage = true;
					trailerPageId = currentReportBean
							.getConfigItemLong(REPORT_PAGE_LIBRARY_DATA_UID_ITEM);
				}
				else {
					// ignore placeholders
					if (!currentReportBean.getName().equals("Add components by dragging them here")) {
						// The contents entry records the page number before generation, so it is
						// the first page of this report within the package.
						packageContentsContents.add(new M2ReportPackageContentsContent(
								currentReportBean.getName(), pageNumber));
						
						
						// add disclaimer only to last report in package
						if (disclaimer != null && i == lastReportIndex) {
							// The disclaimer document is downloaded and read only for the last
							// report. A load failure returns null, and that report is then
							// generated with no disclaimer.
							String disclamer = getDisclamerFromLibrary(disclaimer);
							
							pageNumber += generateReportForPackage(baseParams,
									currentReportBean,
									reportsPath, pageNumber, footerMessage, disclamer);
						} else {
							pageNumber += generateReportForPackage(baseParams,
									currentReportBean,
									reportsPath, pageNumber, footerMessage, null);
						}
					}
				}
			}

			// Prepend the contents page
			if (isAddContentsPage) {
				// The contents page is built after all reports, so every entry already has its
				// page number, and it goes to the front of the list. Its own pages are not counted
				// into the entries, whose numbering starts at 1.
				generateContentsForPackage(baseParams, isContentsLandscape,
						packageContentsContents, reportsPath);
			}

			int removeFrom = 0;
			// The cover is prepended after the contents page, so the final order is cover,
			// contents, reports, trailer. Setting removeFrom to 1 keeps index 0, the cover file,
			// out of the deletion range below.
			if (isAddCoverPage) {
				generateCoverPageForPackage(baseParams, coverPageId, clientId, clientName,
						reportTitle, coverTemplate, coverDate, reportsPath, isCoverLandscape);
				removeFrom = 1;
			}

			int removeTo = 0;
			if (isAddTrailerPage) {
				// The trailer is a library PDF used exactly as downloaded. Its local file is
				// appended last, and its index becomes the exclusive end of the deletion range, so
				// it is not deleted.
				LibraryObjectBean libObj = downloadLibraryDocument(trailerPageId,
						LibUsageTypeUtil.instance().getByCode(
								AdvisorLiterals.LibraryUsageTypeDef.ReportTrailerPage.value()));
				reportsPath.add(libObj.getLocalFileName());
				removeTo = reportsPath.size() - 1;
			}

			String packagePath = ReportUtils.getPdfFileName("package");
			mergePdfs(packagePath, reportsPath);

			// Deletes intermediate files after the merge. With cover, contents, two reports and
			// trailer the list holds 5 paths, removeFrom is 1 and removeTo is 4, so indices 1 to 3
			// (the contents page and both reports) are deleted. Without a trailer removeTo stays 0
			// and nothing is deleted.
			for (int i = removeFrom; i < removeTo; i++) {
				File oFile = new File(reportsPath.get(i));
				oFile.delete();
			}

			// now finally open the package
			ReportUtils.openPDFDocument(packagePath);

		} catch (Exception ex) {
			logger.error("Can't package reports", ex);
		}

		return reportPath;
	}

	/**
	 * Asks the server for all active PDF library objects of the given usage type, excluding client
	 * and asset documents, and picks the first one whose uid matches by a linear scan. A found
	 * document is loaded to its local file through the shared library manager before it is
	 * returned; an unknown uid is logged and null is returned.
	 */
	public LibraryObjectBean downloadLibraryDocument(long docUid, LibraryUsageType type) {
		LibraryObjectRequest request = new LibraryObjectRequest();
		request.setFormat(AdvisorLiterals.LibraryObjFormatDef.Pdf.value());
		request.setStatus(AdvisorLiterals.LibraryObjStatus.Active.value());
		request.setUsageTypes(new int[] { type.value() });
		request.setExcludeClientDocs(true);
		request.setExcludeAssetDocs(true);

		List<LibraryObjectBean> documents = WebServiceClientFactory.getAdvisorClient()
				.getLibraryObjects(request);
		LibraryObjectBean currentDocument = null;
		for (LibraryObjectBean document : documents) {
			if (document.getUid() == docUid) {
				currentDocument = document;
				break;
			}
		}

		if (currentDocument != null) {
			getLibraryManager().loadRemoteLibraryResource(currentDocument, false);

		}
		else {
			logger.error("Library document for UID '" + docUid + "' not found.");
		}

		return currentDocument;
	}

	/**
	 * Created on first use by getLibraryManager and then reused for downloads in
	 * downloadLibraryDocument.
	 */
	private LibraryDataManager libraryManager;

	private LibraryDataManager getLibraryManager() {
		if (libraryManager == null) {
			libraryManager = new LibraryDataManager();
		}
		return libraryManager;
	}

	/**
	 * Generates one package component as a standalone report and appends its path to reportsPath.
	 * The content provider always runs its data search, and its report title serves as save name,
	 * original name and title. initialPageNumber sets where numbering starts, and the return value
	 * is the page count the build wrote back into params. A component without a resolvable
	 * initialiser yields a null provider, and the resulting exception ends the package build in
	 * packageReports.
	 */
	public int generateReportForPackage(ReportsBaseParameters baseParams,
			ReportTypeBean currentReport, List<String> reportsPath, int initialPageNumber, String footerMessage, String disclaimer)
			throws IOException, Exception {

		boolean doDataSearch = true;

		M2ReportContentProvider contentProvider = getReportContentProvider(baseParams,
				currentReport, doDataSearch);
		String saveReportFileName = contentProvider.getReportTitle();
		String reportFileName = contentProvider.getReportTitle();

		// Get current params
		ReportLayoutParams params = this.initReportLayoutParams(baseParams.getClient(),
				saveReportFileName);
		params.setReportName(currentReport.getName());
		params.setReportFileNameOriginal(reportFileName);
		params.setReportFileName(ReportUtils.getPdfFileName(reportFileName));
		params.setLogoPrimaryPath(ReportConfig.getReportLogoPrimaryPath());
		params.setLogoSecondaryPath(ReportConfig.getReportLogoSecondaryPath());

		params.setReportTitle(contentProvider.getReportTitle());
		params.setSubtitleOne(contentProvider.getSubTitleOne());
		params.setSubtitleTwo(contentProvider.getSubTitleTwo());
		params.setInitialPageNumber(initialPageNumber);
		params.setFooterMessage(footerMessage);
		params.setDisclamerText(disclaimer);
		
		M2Report report = this.generateNewReport(baseParams.getClient(), params, contentProvider);
		reportsPath.add(getReportPath(report));

		return params.getInitialPageNumber();
	}

	/**
	 * Asks for a PDF target in a native save dialog, pre-filled from the save-as name, and then
	 * writes the report straight to the chosen path. Cancelling leaves getFile null, so nothing is
	 * generated and the layout dialog stays open. After a successful save the dialog is closed.
	 */
	public void saveAsReport(M2ReportClient client, ReportLayoutParams params) {
		String sFileDialogTitle = "Save as " + Translator.translate(params.getReportTitle());
		final FileDialog oDialog = new FileDialog(ReportConfig.getParentFrame(), sFileDialogTitle,
				FileDialog.SAVE);

		try {
			String sFName = "";
			sFName = ReportUtils.getFileName(params.getReportSaveAsName(), ".pdf", false);
			logger.info("Saving report as saveFilename: " + sFName);
			oDialog.setFile(sFName);
			oDialog.setFilenameFilter(new SaveAsFilter("pdf"));
			oDialog.setVisible(true);

			if (oDialog.getFile() != null && oDialog.getDirectory() != null) {
				params.setReportFileName(oDialog.getDirectory() + oDialog.getFile());
				generateNewReport(client, params, this.reportLayoutPanel.getReportContentProvider());
				stopReportLayoutDialog();
			}

		} catch (Exception ex) {
			logger.error("Can't save report", ex);
			CRMControl.getCRMFrame().handleError(
					"An unexpected error occurred while saving report.");
		}
	}

	/**
	 * Works like previewReport but sends the file to the printer. It reads the panel values
	 * directly, so the library disclaimer lookup in getLayoutParamsFromPanel and the forced PDF
	 * output type are not applied here.
	 */
	public void printNow() {
		try {
			ReportLayoutParams params = reportLayoutPanel.getValues();
			params.setReportFileName(ReportUtils.getPdfFileName(params.getReportFileNameOriginal()));
			M2Report report = generateNewReport(reportLayoutPanel.getClient(), params,
					reportLayoutPanel.getReportContentProvider());

			String reportPath = getReportPath(report);
			ReportUtils.printPDFDocument(reportPath);

		} catch (Exception ex) {
			logger.error("Can't generate new report", ex);
			CRMControl
					.getCRMFrame()
					.handleError("An unexpected error occurred while prepare for print.");
		}
	}

	/**
	 * Logs failures and shows a message instead of rethrowing them, so callers go on to build
	 * content from whatever the provider holds.
	 */
	public void doSearch(ReportDataProvider dataProvider){
		try {
			dataProvider.search();
		} catch (Exception ex) {
			logger.error(
					"Error doing dataprovider.search()", ex);
			ReportConfig.handleMessage("Error during data search.");
		}
	}
	
	/**
	 * Resolves a content provider for a report type. A class name already stored on the bean takes
	 * precedence. Otherwise the internal code is looked up in the table, and the found name is
	 * written back onto the bean so later calls for the same bean skip the lookup. Null is
	 * returned, with an error logged, when neither source yields a class or the initialiser cannot
	 * create a provider.
	 */
	public M2ReportContentProvider getReportContentProvider(ReportsBaseParameters params,
			ReportTypeBean reportTypeBean, boolean isDoDataSearch) {

		M2ReportContentProvider reportContentProvider = null;

		// if report had a classname stored, we should prefer to use that
		if (reportTypeBean.getJavaReportClassName() != null
				&& reportTypeBean.getJavaReportClassName().length() > 0) {
			return getContentProvideByClassName(params, reportTypeBean, isDoDataSearch);
		} else {
			String javaReportClassName = getReportInitialiserClassName(reportTypeBean
					.getInternalCode());
			if (javaReportClassName != null) {
				reportTypeBean.setJavaReportClassName(javaReportClassName);
				return getContentProvideByClassName(params, reportTypeBean, isDoDataSearch);
			}
		}

		logger.error("Can't create Content Provider for " + reportTypeBean.getInternalCode());
		reportContentProvider = null;
		return reportContentProvider;
	}

	/**
	 * Unknown or null codes give null, which callers treat as no initialiser available.
	 */
	private String getReportInitialiserClassName(String internalCode) {
		if (internalCode == null)
			return null;

		return this.internalCodeToInitialiser.get(internalCode);
	}

	/**
	 * Thin wrapper over getContentProvider that adds a log line naming the class when it yields
	 * null.
	 */
	private M2ReportContentProvider getContentProvideByClassName(ReportsBaseParameters params,
			ReportTypeBean reportTypeBean, boolean isDoDataSearch) {
		M2ReportContentProvider reportContentProvider = getContentProvider(params, reportTypeBean,
				isDoDataSearch);
		if (reportContentProvider == null) {
			logger.error("Can't create Content Provider for "
					+ reportTypeBean.getJavaReportClassName());
			return null;
		}

		return reportContentProvider;
	}

	/**
	 * Builds the manual reconciliation holdings report from data the caller already holds. The
	 * data provider is searched only when isDoDataSearch is set. The second subtitle is read from
	 * getAsAtDateText after setDateComponents has been given the as-at date, so keep that order.
	 */
	public M2ReportContentProvider createManualReconciliationContentProvider(
			ReportsBaseParameters params, ReportTypeBean reportTypeBean, boolean isDoDataSearch,
			List<ManualInputPositionBean> reportData, String subTitleOne) {

		M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();

		ManualReconciliationReportDataProvider dataProvider = new ManualReconciliationReportDataProvider(
				params, reportTypeBean, reportData);
		if (isDoDataSearch) {
			doSearch(dataProvider);
		}

		ManualReconciliationReportContent content = new ManualReconciliationReportContent(
				dataProvider, params.getAsAtDate());

		reportContentProvider.setDateComponents(params.getAsAtDate(), M2Formatter.getDateFormat());
		reportContentProvider.setReportTitle("Manual Reconciliation");
		reportContentProvider.setReportFilename("Manual Reconciliation");
		reportContentProvider.setSubTitleOne(subTitleOne);
		reportContentProvider.setSubTitleTwo(reportContentProvider.getAsAtDateText());
		reportContentProvider.addContent(content);

		return reportContentProvider;
	}

	/**
	 * Very similar to Manual Reconciliation Holdings Report.... just different
	 * column formatting so reusing most of that code
	 */
	public M2ReportContentProvider createManualReconciliationAssetsContentProvider(
			ReportsBaseParameters params, ReportTypeBean reportTypeBean, boolean isDoDataSearch,
			List<ManualInputPositionBean> reportData, String subTitleOne) {

		// Follows the same steps as the holdings variant above, with the assets data provider and
		// content. Title and file name use the same literal, so both reports get the same default
		// file name.
		M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();

		ManualReconciliationAssetsReportDataProvider dataProvider = new ManualReconciliationAssetsReportDataProvider(
				params, reportTypeBean, reportData);
		if (isDoDataSearch) {
			doSearch(dataProvider);
		}

		ManualReconciliationAssetsReportContent content = new ManualReconciliationAssetsReportContent(
				dataProvider, params.getAsAtDate());

		reportContentProvider.setDateComponents(params.getAsAtDate(), M2Formatter.getDateFormat());
		reportContentProvider.setReportTitle("Manual Reconciliation");
		reportContentProvider.setReportFilename("Manual Reconciliation");
		reportContentProvider.setSubTitleOne(subTitleOne);
		reportContentProvider.setSubTitleTwo(reportContentProvider.getAsAtDateText());
		reportContentProvider.addContent(content);

		return reportContentProvider;
	}

	/**
	 * Generates the contents page for the package and puts it at the front of
	 * reportsPath.
	 * 
	 * @return number of pages of the contents page
	 */
	private int generateContentsForPackage(ReportsBaseParameters baseParams, boolean isLandscape,
			List<M2ReportPackageContentsContent> packageContentsContents, LinkedList<String> reportsPath) {
		// The contents list is drawn by a single ad hoc renderer; no regular content is added to
		// this provider.
		M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();
		String reportName = "contents";
		reportContentProvider.setLandscape(isLandscape);
		int numberOfPages = 0;

		try {

			List<M2ReportAdhocSectionRenderer> adhocSectionRenderers = new ArrayList<M2ReportAdhocSectionRenderer>();
			adhocSectionRenderers.add(new M2ReportPackageContentsRenderer(packageContentsContents,
					reportName, isLandscape));
			reportContentProvider.setAdhocSectionRenderers(adhocSectionRenderers);

			String saveReportFileName = reportContentProvider.getReportTitle();

			// Get current params
			ReportLayoutParams params = this.initReportLayoutParams(baseParams.getClient(),
					saveReportFileName);
			params.setReportName("Contents Page");
			params.setReportFileNameOriginal(reportName);

			params.setReportFileName(ReportUtils.getPdfFileName(reportName));
			params.setLogoPrimaryPath(ReportConfig.getReportLogoPrimaryPath());
			params.setLogoSecondaryPath(ReportConfig.getReportLogoSecondaryPath());
			// Numbering starts at 0 for the contents page, and its page count does not shift the
			// report page numbers already recorded in the entries.
			params.setInitialPageNumber(0);

			// Replaces the shared reportLayoutPanel. After a package with a contents page,
			// preview, print and save-as work on this contents panel until initReportLayoutDialog
			// runs again.
			reportLayoutPanel = new ReportLayoutPanel();
			reportLayoutPanel.setClient(baseParams.getClient());
			reportLayoutPanel.setReportContentProvider(reportContentProvider);
			reportLayoutPanel.init(params);

			M2Report report = getReportBuilder().fillReportData(baseParams.getClient(), params,
					reportContentProvider);
			report.setNumberFormatter(M2Formatter.getAmountFormatter());

			// Null header & footer for Render
			report.setHeaderPrimary(null);
			report.setFooter(null);

			List<M2ReportAdhocSectionRenderer> adhocRenderers = reportContentProvider
					.getAdhocSectionRenderers();
			report.setAdhocSectionRenderers(adhocRenderers);

			// if this is adhoc, we need to change texts in the header
			if (adhocRenderers != null) {
				if ((reportContentProvider.getAdhocSectionHeaderZoneLeftText() != null)
						&& (report.getPageHeaderPrimary().getZoneLeftText() != null)) {
					report.getPageHeaderPrimary().getZoneLeftText()
							.setText(reportContentProvider.getAdhocSectionHeaderZoneLeftText());
				}
				if ((reportContentProvider.getAdhocSectionHeaderZoneCenterText() != null)
						&& (report.getPageHeaderPrimary().getZoneCenterText() != null)) {
					report.getPageHeaderPrimary().getZoneCenterText()
							.setText(reportContentProvider.getAdhocSectionHeaderZoneCenterText());
				}
				if ((reportContentProvider.getAdhocSectionHeaderZoneRightText() != null)
						&& (report.getPageHeaderPrimary().getZoneRightText() != null)) {
					report.getPageHeaderPrimary().getZoneRightText()
							.setText(reportContentProvider.getAdhocSectionHeaderZoneRightText());
				}

				for (M2ReportAdhocSectionRenderer renderer : adhocRenderers) {
					renderer.setM2Report(report);
				}
			}

			// Build, page count and audit follow the same steps as generateNewReport. They are
			// done inline because the header and footer were cleared on this report first.
			CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			try {
				numberOfPages = getReportBuilder().buildReport(report);
				params.setInitialPageNumber(numberOfPages);

				createReportAudit(params);
			} finally {
				CRMControl.getCRMFrame().setCursor(Cursor.getDefaultCursor());
			}

			// addFirst puts the contents page ahead of all report files; the cover, added later,
			// goes in front of it.
			reportsPath.addFirst(getReportPath(report));

			numberOfPages = params.getInitialPageNumber();

		} catch (Exception ex) {
			// A failure is only logged, so the package is merged without a contents page; the
			// method returns 0 unless the build had already finished.
			logger.error("Can't generage report contents", ex);
		}
		return numberOfPages;
	}

	/**
	 * Save-as for a chosen output type. The extension is the lower-cased enum name, so XLS gives
	 * "xls", used both for the suggested name and for the dialog filter. For XLS the user may open
	 * the file at once: it is handed to the Windows shell through rundll32. Any failure there is
	 * wrapped and ends in the generic save error below after the file was already written, and the
	 * layout dialog then stays open.
	 */
	void saveAsReport(M2ReportClient client, ReportLayoutParams params, M2Report.M2ReportOutputType type) {
		String sFileDialogTitle = "Save as " + Translator.translate(params.getReportTitle());
		final FileDialog oDialog = new FileDialog(ReportConfig.getParentFrame(), sFileDialogTitle,
				FileDialog.SAVE);

		try {
			String sFName = "";
			String extension = type.name().toLowerCase();
			sFName = ReportUtils.getFileName(params.getReportSaveAsName(), "." + extension, false);
			logger.info("Saving report as saveFilename: " + sFName);
			oDialog.setFile(sFName);
			oDialog.setFilenameFilter(new SaveAsFilter(extension));
			oDialog.setVisible(true);

			if (oDialog.getFile() != null && oDialog.getDirectory() != null) {
				params.setReportFileName(oDialog.getDirectory() + oDialog.getFile());
				M2Report report = generateNewReport(client, params,
						this.reportLayoutPanel.getReportContentProvider());
				if (type == M2Report.M2ReportOutputType.XLS) {
					int iResult = JOptionPane.showConfirmDialog(ReportConfig.getParentFrame(),
							msOpenSpreadsheetNow, "", JOptionPane.YES_NO_OPTION);
					if (iResult == JOptionPane.YES_OPTION) {
						File oFile = new File(getReportPath(report));
						logger.info("Opening '" + oFile.getAbsoluteFile() + "' via rundll32");
						try {
							Runtime.getRuntime().exec(
									"rundll32 url.dll,FileProtocolHandler " + oFile.getAbsoluteFile());
						} catch (Exception ex) {
							throw new RuntimeException("Error opening spreadsheet: "
									+ ex.getMessage(), ex);
						}
					}
				}
				stopReportLayoutDialog();
			}

		} catch (Exception ex) {
			logger.error("Can't save report", ex);
			CRMControl.getCRMFrame().handleError(
					"An unexpected error occurred while saving report.");
		}
	}

	/**
	 * Question shown after an XLS save-as, before the spreadsheet is opened.
	 */
	protected String msOpenSpreadsheetNow = "Do you wish to open the spreadsheet now?";

	/**
	 * Accepts names that end in a dot plus the extension. Matching is case-sensitive, so
	 * "Report.PDF" is not listed when the extension is "pdf", and dir is not consulted.
	 */
	class SaveAsFilter implements FilenameFilter {
		String extension;

		public SaveAsFilter(String extension) {
			this.extension = extension;
		}

		@Override
		public boolean accept(File dir, String name) {
			return (name.endsWith("." + extension));
		}
	}

	/**
	 * Builds base layout parameters: client id and display name, flags to show both, the save-as
	 * name and a footer timestamp. The display name is the client's report name when it is
	 * non-empty, else the client's name; a null client gives an empty id and name. The footer date
	 * has the full weekday name, day/month/year and 12-hour time with an AM/PM marker in the
	 * default locale, taken when this method runs.
	 */
	public ReportLayoutParams initReportLayoutParams(M2ReportClient client, String saveFileName) {
		ReportLayoutParams params = new ReportLayoutParams();

		String sAcctName = "";
		if (client != null) {
			sAcctName = client.getName();
			if (client.getReportName().length() > 0) {
				sAcctName = client.getReportName();
			}
			params.setClientId(client.getClientID());
		} else {
			params.setClientId("");
		}
		params.setClientName(sAcctName);
		params.setShowClientId(true);
		params.setShowClientName(true);

		params.setReportSaveAsName(saveFileName);

		SimpleDateFormat footerDateFormat = new SimpleDateFormat("EEEE, dd/MM/yyyy h:mm a");
		params.setFooterFormattedDate(footerDateFormat.format(new Date()));

		return params;
	}

	/**
	 * Concatenates the listed PDFs with PdfCopy into resultFileName, in list order and from page 1
	 * through the last page of each. The Document's A4 landscape size and 30-point margins set up
	 * the copy target, and imported pages are copied whole. An unreadable input throws back to
	 * packageReports before the document is closed.
	 */
	private void mergePdfs(String resultFileName, List<String> individualReportsFileNames)
			throws Exception {
		int miMargin = 30;
		Document document = new Document(PageSize.A4.rotate(), miMargin, miMargin, miMargin,
				miMargin);
		PdfCopy pdfCopy = new PdfCopy(document, new FileOutputStream(resultFileName));
		document.open();
		for (int i = 0; i < individualReportsFileNames.size(); i++) {
			String sTempFilename = individualReportsFileNames.get(i);
			PdfReader pdfReader = new PdfReader(sTempFilename);
			int iNbrOfPages = pdfReader.getNumberOfPages();
			for (int j = 1; j <= iNbrOfPages; j++) {
				PdfImportedPage page = pdfCopy.getImportedPage(pdfReader, j);
				pdfCopy.addPage(page);
			}
		}

		document.close();
	}

	/**
	 * Goes straight to the performance initialiser by class name instead of through the code
	 * table. It passes a null report type bean together with the caller's search parameters,
	 * existing results and print settings.
	 */
	public M2ReportContentProvider createPerformanceContentProvider(
			final ReportsBaseParameters baseReportParams, Object object, boolean doSearch,
			PerformanceSearchParameters searchParams, PerformanceSearchResult searchResult,
			PerformancePrintSettingBean performancePrintSettingBean) throws Exception {
		ReportInitialiser reportInitialiser = getReportInitialiser("com.ralbera.reports.initialiser.PerformanceReportInit");

		return ((PerformanceReportInit) reportInitialiser).createContentProvider(baseReportParams,
				null /* reportTypeBean */, doSearch, searchParams, searchResult,
				performancePrintSettingBean);
	}

	/**
	 * Resolves the initialiser class from internalCode when the bean has none; unlike
	 * getReportContentProvider, an empty stored name is not replaced. The result is cast to
	 * AUMReportInitialiser and receives the criteria's summary-only flag as its third argument.
	 * Any failure, including a class of another type, is logged and shown to the user, and null is
	 * returned.
	 */
	public M2ReportContentProvider getAumReportContentProvider(ReportsBaseParameters baseReportParams,
																						final ReportTypeBean reportTypeBean, String internalCode, boolean isDoDataSearch,
																						 AumSearch search, AumReportCriteria reportCriteria) {
		try
		{
			if (reportTypeBean.getJavaReportClassName() == null) {
				reportTypeBean.setJavaReportClassName(getReportInitialiserClassName(internalCode));
			}

			ReportInitialiser reportInitialiser = getReportInitialiser(reportTypeBean.getJavaReportClassName());

			return ((AUMReportInitialiser) reportInitialiser).createContentProvider(baseReportParams, reportTypeBean, reportCriteria.isPrintSummaryOnly(), search, reportCriteria);
		} catch (Exception ex)
		{
			logger.error("Can't create content provider for report: " + reportTypeBean.getJavaReportClassName(), ex);
			CRMControl.getCRMFrame().handleError("Can not initialise report. Please see error log for details");
		}
		return null;
	}

	/**
	 * Uses the same resolution as the AUM variant but casts to CashBalancesReportInit and passes
	 * the criteria bean on. Failures are logged and shown, and null is returned.
	 */
	public M2ReportContentProvider getCashBalancesReportContentProvider(final ReportsBaseParameters baseReportParams,
																						final ReportTypeBean reportTypeBean, String internalCode, boolean isDoSearch,
																						ReportCriteriaBean reportCriteriaBean) {
		try
		{
			if (reportTypeBean.getJavaReportClassName() == null) {
				reportTypeBean.setJavaReportClassName(getReportInitialiserClassName(internalCode));
			}

			ReportInitialiser reportInitialiser = getReportInitialiser(reportTypeBean.getJavaReportClassName());

			return ((CashBalancesReportInit) reportInitialiser).createContentProvider(baseReportParams, reportTypeBean, reportCriteriaBean);
		} catch (Exception ex)
		{
			logger.error("Can't create content provider for report: " + reportTypeBean.getJavaReportClassName(), ex);
			CRMControl.getCRMFrame().handleError("Can not initialise report. Please see error log for details");
		}
		return null;
	}

	/**
	 * Chooses between the upcoming and holdings initialisers with instanceof; both take the same
	 * criteria type. Any other initialiser, or null from a failed load, returns null without a
	 * further message.
	 */
	public M2ReportContentProvider getMaturitiesExpiriesUpcomingReportContentProvider(final ReportsBaseParameters baseReportParams, final ReportTypeBean reportTypeBean, String internalCode, boolean doSearch, FutureExpiredAssetHoldingsReportCriteria reportCriteria)
	{

		try
		{

			if (reportTypeBean.getJavaReportClassName() == null)
			{
				reportTypeBean.setJavaReportClassName(getReportInitialiserClassName(internalCode));
			}

			ReportInitialiser reportInitialiser = getReportInitialiser(reportTypeBean.getJavaReportClassName());
			
			if(reportInitialiser instanceof MaturitiesExpiriesUpcomingReportInit)
			{
				return ((MaturitiesExpiriesUpcomingReportInit) reportInitialiser).createContentProvider(baseReportParams, reportTypeBean, doSearch, reportCriteria);
			}
			else if(reportInitialiser instanceof MaturitiesExpiriesHoldingsReportInit){
				return ((MaturitiesExpiriesHoldingsReportInit) reportInitialiser).createContentProvider(baseReportParams, reportTypeBean, doSearch, reportCriteria);
			}
			else
				return null;
		} catch (Exception ex)
		{
			logger.error("Can't create content provider for report: " + reportTypeBean.getJavaReportClassName(), ex);
			CRMControl.getCRMFrame().handleError("Can not initialise report. Please see error log for details");
		}
		return null;

	}

	/**
	 * The instanceof guard runs before the cast, so a code that resolves to another initialiser,
	 * or a failed load, returns null quietly instead of reaching the catch block.
	 */
	public M2ReportContentProvider getCashMovementsReportContentProvider(final ReportsBaseParameters baseReportParams,
																						final ReportTypeBean reportTypeBean,
																						String internalCode,
																						boolean doSearch,
																						CashMovementReportCriteria reportCriteria)
	{

		try
		{

			if (reportTypeBean.getJavaReportClassName() == null)
			{
				reportTypeBean.setJavaReportClassName(getReportInitialiserClassName(internalCode));
			}

			ReportInitialiser reportInitialiser = getReportInitialiser(reportTypeBean.getJavaReportClassName());
			
			if (! (reportInitialiser instanceof CashMovementsReportInit))	return null;
			
			return ((CashMovementsReportInit) reportInitialiser).createContentProvider(baseReportParams, reportTypeBean, doSearch, reportCriteria);

		} catch (Exception ex)
		{
			logger.error("Can't create content provider for report: " + reportTypeBean.getJavaReportClassName(), ex);
			CRMControl.getCRMFrame().handleError("Can not initialise report. Please see error log for details");
		}
		return null;
	}

	/**
	 * Creates the initialiser for the bean's stored class name and asks it for a provider. A
	 * failure inside the initialiser is logged and shown and gives null; a class that cannot be
	 * loaded has already been reported by getReportInitialiser.
	 */
	private M2ReportContentProvider getContentProvider(ReportsBaseParameters params,
			ReportTypeBean reportTypeBean, boolean doDataSearch) {

		ReportInitialiser reportInitialiser = getReportInitialiser(reportTypeBean
				.getJavaReportClassName());
		if (reportInitialiser != null) {
			try { 
				return reportInitialiser.createContentProvider(params, reportTypeBean,
						doDataSearch);
			} catch (Exception ex) {
				logger.error("Can't create content provider for report: "
						+ reportTypeBean.getJavaReportClassName(), ex);
				CRMControl.getCRMFrame().handleError(
						"Can not initialise report. Please see error log for details");
				return null;
			}
		}

		return null;
	}

	/**
	 * Loads the class by name and calls its no-argument constructor, so each call returns a fresh
	 * initialiser. A missing class, a failing constructor or a class that is not a
	 * ReportInitialiser is logged and shown to the user, and null is returned.
	 */
	public ReportInitialiser getReportInitialiser(String className) {
		try {
			Class<?> clazz = Class.forName(className);
			return (ReportInitialiser) clazz.newInstance();
		} catch (Exception ex) {
			logger.error("Can't create instance of report initialiser: " + className, ex);
			CRMControl.getCRMFrame().handleError(
					"Can not initialise report. Please see error log for details");
			return null;
		}
	}

	/**
	 * Control panels cached per initialiser class name for the life of the shared instance.
	 */
	Map<String, M2ReportControlPanel> controlPanels = new HashMap<String, M2ReportControlPanel>();

	/**
	 * Returns the control panel for a report, resolving the class from internalCode when no class
	 * name is given. A cached panel is switched to the requested package mode and has
	 * hideComponents called. A new panel is built by the initialiser with the package flag and
	 * then cached. Either way it becomes the controlPanel whose print button
	 * stopReportLayoutDialog re-enables.
	 */
	public M2ReportControlPanel getControlPanel(String className, String internalCode,
			boolean isPackage) {
		if (className == null || className.length() == 0) {
			className = this.getReportInitialiserClassName(internalCode);
		}

		if (className == null) {
			return null;
		}

		if (controlPanels.containsKey(className)) {
			M2ReportControlPanel cp = controlPanels.get(className);
			controlPanel = cp;
			cp.setReportPackageMode(isPackage);
			cp.hideComponents();
			return cp;
		}

		ReportInitialiser reportInitialiser = getReportInitialiser(className);
		if (reportInitialiser != null) {
			M2ReportControlPanel cp = reportInitialiser.createControlPanel(null, isPackage);
			controlPanel = cp;
			controlPanels.put(className, cp);
			return cp;
		}
		return null;
	}

	/**
	 * Builds the two-section Australian tax income report and offers XLS as an extra output type.
	 * With selectedGroup 0 the first subtitle is the caller's dates text as given; any other value
	 * gives "From <from date> To <to date>" formatted by M2Formatter. Both sections use the same
	 * analysis lines, each through its own data provider searched just before its content is
	 * added. Search errors are only logged and shown by doSearch.
	 */
	public M2ReportContentProvider createIncomeReceivedAusTaxIncome(ReportsBaseParameters params,
			List<IncomeAnalysisLineImpl> moIncomeAnalysisSearchResult, boolean summaryFormat,
			int selectedGroup, String dates) {
		M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();
		reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);

		StringBuilder sb = new StringBuilder();

		reportContentProvider.setDateComponents(params.getAsAtDate(), M2Formatter.getDateFormat());
		reportContentProvider.setReportTitle("Income Received");
		reportContentProvider.setReportFilename("Income-Report");
		if (selectedGroup == 0) {
			sb.append(dates);
		} else {
			sb.append("From ").append(M2Formatter.formatDate(params.getFromDate()));
			sb.append(" To ").append(M2Formatter.formatDate(params.getToDate()));
		}
		reportContentProvider.setSubTitleOne(sb.toString());
		reportContentProvider.setSubTitleTwo("Australia Tax and Income - Full Analysis");

		ReportDataProvider dataProvider = new IncomeReceivedAusTaxReportDataProvider(params,
				moIncomeAnalysisSearchResult);
		doSearch(dataProvider);
		
		// summaryFormat and its negation are passed as a pair, so exactly one of those two flags
		// is true; the family-group flag comes from the client proxy.
		reportContentProvider.addContent(new IncomeReceivedAusTaxReportContent(dataProvider,
				summaryFormat, !summaryFormat, params.getClient().getClientProxy()
						.isFamilyGroup()));

		dataProvider = new IncomeReceivedEstimatedTaxReportDataProvider(params,
				moIncomeAnalysisSearchResult);
		doSearch(dataProvider);
		reportContentProvider.addContent(new IncomeReceivedEstimatedTaxReportContent(dataProvider));

		return reportContentProvider;
	}

	/**
	 * Builds the entities report with XLS as an extra output. A failed search is only logged, and
	 * the content is still added with whatever the provider holds.
	 */
	public M2ReportContentProvider createEntityReport(ReportsBaseParameters params,
			ReportTypeBean reportTypeBean) {
		M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();
		reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);

		reportContentProvider.setDateComponents(params.getAsAtDate(), M2Formatter.getDateFormat());
		reportContentProvider.setReportTitle("Entities");
		reportContentProvider.setReportFilename("Entities-Report");

		ReportDataProvider dataProvider = new EntityReportDataProvider(params, reportTypeBean);
		try {
			dataProvider.search();
		} catch (Exception e) {
			logger.error("Can't generage report contents", e);
		}
		reportContentProvider.addContent(new EntityReportContent(dataProvider));
		
		return reportContentProvider;
	}
	
	/**
	 * Downloads the library document to its local file with a new LibraryDataManager and returns
	 * the whole file read as UTF-8. A missing local file or a read failure is logged and shown as
	 * a message, and null is returned. Any other failure is only logged and also gives null.
	 */
	public String getDisclamerFromLibrary(LibraryObjectBean libraryTemplate) {
		try {
			LibraryDataManager lm = new LibraryDataManager();
			lm.loadRemoteLibraryResource(libraryTemplate, false);

			File emailTemplateFile = new File(libraryTemplate.getLocalFileName());
			if (emailTemplateFile.exists() == false) {
				String sMessage = "Disclaimer File " + emailTemplateFile.getName()
						+ " can not be located";
				logger.error(sMessage + " Full path = " + emailTemplateFile.getCanonicalPath());
				CRMControl.getCRMFrame().handleMessage(sMessage);
				return null;
			}

			logger.info("Loading dicslamer from library file "
					+ emailTemplateFile.getAbsolutePath());

			try {
				return FileUtils.readFileToString(emailTemplateFile, "UTF-8");
			} catch (Exception ex) {
				String sMessage = "File " + emailTemplateFile.getName()
						+ " cannot be loaded from disk to email body";
				logger.error(sMessage + " Full path = " + emailTemplateFile.getCanonicalPath(), ex);
				CRMControl.getCRMFrame().handleMessage(sMessage);
				return null;
			}
		} catch (Exception ex) {
			logger.error("Error during reading Disclaimer information from library", ex);
			return null;
		}
	}

	/**
	 * Sends one audit log entry to the server for each built report. For report name "Cash
	 * Balances" and client id "C1" the description reads "Created NewGen report 'Cash Balances'
	 * [format=<type>,client=C1]", where <type> is the output type's string. A null or empty client
	 * id drops the client part. The audited item id is 0 and the table is the report table.
	 */
	private void createReportAudit(ReportLayoutParams params) {
		StringBuilder comment = new StringBuilder();
		comment.append("Created NewGen report '").append(params.getReportName()).append("' ");
		comment.append("[format=").append(params.getOutputType().toString());
		if (params.getClientId() != null && params.getClientId().length() > 0) {
			comment.append(",client=").append(params.getClientId());
		}
		comment.append("]");

		AuditLogBean auditLog = new AuditLogBean();
		auditLog.setAuditedItemId(0L);
		auditLog.setAuditedTableId(AdvisorLiterals.M2Table.Report.value());
		auditLog.setDescription(comment.toString());
		auditLog.setSource("M2A");

		WebServiceClientFactory.getAdvisorClient().createAuditLog(auditLog);
	}

	/**
	 * Downloads the cover library PDF and renders the cover into the report directory with client
	 * id, name, title and date. When a template was fetched, its JSON settings are parsed by Gson
	 * into cover styles for the renderer. The rendered file's absolute path goes to the front of
	 * reportsPath. Failures are only logged, and the package is then merged without a cover.
	 */
	private void generateCoverPageForPackage(ReportsBaseParameters baseParams,
			Long coverPageId, String clientId, String clientName, String reportTitle,
			ReportSettingsBean coverTemplate, String coverDate, LinkedList<String> reportsPath,
			boolean isLandscape) {
		LibraryObjectBean libObj = downloadLibraryDocument(coverPageId, LibUsageTypeUtil.instance()
				.getByCode(AdvisorLiterals.LibraryUsageTypeDef.ReportCoverPage.value()));

		String reportName = "cover";

		try {
			M2ReportCoverPage coverStyles = null;

			if (coverTemplate != null) {
				Gson gson = new Gson();
				coverStyles = gson
						.fromJson(coverTemplate.getSettings(), M2ReportCoverPage.class);
			}

			M2ReportPackageCoverRenderer coverRenderer = new M2ReportPackageCoverRenderer(
					new File(libObj.getLocalFileName()), clientId, clientName, reportTitle,
					reportName, coverDate, coverStyles, EnvironmentManager.getInstance()
							.getReportDir(), isLandscape);
			coverRenderer.renderSection(null, null);

			File reportCoverFile = coverRenderer.getOutputFile();

			reportsPath.addFirst(reportCoverFile.getAbsolutePath());
		} catch (Exception ex) {
			logger.error("Can't generage report contents", ex);
		}
	}
}
