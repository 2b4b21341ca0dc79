/*
 * Swing control panel that collects criteria for an assets-under-management report grouped by
 * asset and starts the report. The constructor builds the widgets in initComponents and then fills
 * every drop down in bcInit. That order matters, because the fill methods assume the combos
 * already exist. Clicking Build Report Now calls buildReport, which reads the widgets into an
 * AumReportCriteria, runs an AumSearch inside a progress dialog, checks the results and passes the
 * search to ReportsController to show the report layout dialog. Several combos start with a plain
 * "All ..." string, and getReportCriteria uses instanceof checks so that choosing such a string
 * applies no restriction.
 */
package com.ralbera.m2crm.reports.newgen.cp;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.ClientSelectionListener;
import com.ralbera.m2crm.data.AgentBank;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.ClientStatus;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data_crm.AgentBankImpl;
import com.ralbera.m2crm.data_crm.ClientStatusImpl;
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
import com.ralbera.m2crm.reports.aum.beans.ShowValueBean;
import com.ralbera.m2crm.reports.aum.beans.ShowValueMeta;
import com.ralbera.regional.holdings.assetsundermanagement.AssetsUnderManagementSearchResults;
import com.ralbera.reports.impl.M2ReportContentProvider;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;

import org.apache.log4j.Logger;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Assets Under Management By Assets.
 *
 */
public class M2ReportAumByAssetsCP extends M2ReportControlPanelImpl implements ClientSelectionListener {

	/**
	 * Logs failures from the search task and from opening the report dialog.
	 */
	private static final Logger moLogger = Logger.getLogger(M2ReportAumByAssetsCP.class);
	
	/**
	 * Title of the progress dialog shown during the search. It is not final because
	 * internationalize replaces it with a translated string.
	 */
	private String retrievingResults = "Retrieving Results...Please Wait";
	/**
	 * Sentinel first entry of the executives combo. Because it is a String and not an Executive,
	 * getReportCriteria adds no executive restriction when it is selected. It is protected so
	 * subclasses that override setupExecutivesCombo can reuse it.
	 */
	protected String allExecutives = "All Executives";
	/**
	 * Sentinel first entry of the branch office combo. It fails the RefItem check in
	 * getReportCriteria, so selecting it leaves the branch office unrestricted.
	 */
	private final String allBranchOffices = "All Branch Offices";
	/**
	 * Sentinel first entry of the agent bank combo. It fails the AgentBank check, so selecting it
	 * leaves the agent bank unrestricted.
	 */
	private final String allAgentBanks = "All Agent Banks";
	/**
	 * Sentinel entry of the client status combo. It is also passed as the client status filter
	 * text when it is selected in place of a real ClientStatus.
	 */
	private final String allClientStatuses = "All Client Statuses";
	
	/**
	 * Optional owning panel. When it is null, buildReport skips the extra validation step.
	 */
	private IndividualReportsPanel indivReportsPanel;
	
	/**
	 * <b>cbAgentBanks</b><br>
	 * <br>
	 * M2ComboBox<br>
	 *
	 */
	private M2ComboBox cbAgentBanks;

	/**
	 * <b>cbBranchOffices</b><br>
	 * <br>
	 * M2ComboBox<br>
	 *
	 */
	private M2ComboBox cbBranchOffices;

	/**
	 * <b>cbClientStatus1</b><br>
	 * <br>
	 * M2ComboBox<br>
	 *
	 */
	private M2ComboBox cbClientStatus1;

	/**
	 * <b>cbCompanies</b><br>
	 * <br>
	 * M2ComboBox<br>
	 *
	 */
	private M2ComboBox cbCompanies;

	/**
	 * <b>cbExecutives</b><br>
	 * <br>
	 * M2ComboBox<br>
	 *
	 */
	private M2ComboBox cbExecutives;

	/**
	 * <b>cbShortPositions</b><br>
	 * <br>
	 * M2ComboBox<br>
	 *
	 */
	private M2ComboBox cbShortPositions;

	/**
	 * <b>cbShow</b><br>
	 * <br>
	 * M2ComboBox<br>
	 *
	 */
	private M2ComboBox cbShow;

	/**
	 * <b>cbSortBy</b><br>
	 * Sort By drop down.<br>
	 *
	 */
	private M2ComboBox cbSortBy;

	/**
	 * <b>cbValCurrency</b><br>
	 * Valuation currency drop down.<br>
	 *
	 */
	private M2ComboBox cbValCurrency;

	/**
	 * <b>edAsAtDate</b><br>
	 * As At Date text field.<br>
	 *
	 */
	private DateTextField edAsAtDate;
	/**
	 * <b>laCompanies</b><br>
	 * Company label.<br>
	 *
	 */
	private JLabel laCompanies;
	/**
	 * <b>lbAgentBank</b><br>
	 * Agent Bank label.<br>
	 *
	 */
	private JLabel lbAgentBank;
	/**
	 * <b>lbBranchOffice</b><br>
	 * Branch Office label.<br>
	 *
	 */
	private JLabel lbBranchOffice;

	/**
	 * <b>lbClientStatus1</b><br>
	 * Client status label.<br>
	 *
	 */
	private JLabel lbClientStatus1;
	/**
	 * <b>lbExecutive</b><br>
	 * Executive label.<br>
	 *
	 */
	private JLabel lbExecutive;
	/**
	 * <b>lbFromDate</b><br>
	 * As At Date label.<br>
	 *
	 */
	private JLabel lbFromDate;
	/**
	 * <b>lbShortPosition</b><br>
	 * Show long and/or short positions.<br>
	 *
	 */
	private JLabel lbShortPosition;
	/**
	 * <b>lbSortBy</b><br>
	 * Show label.<br>
	 *
	 */
	private JLabel lbSortBy;
	/**
	 * <b>lbSortBy1</b><br>
	 * Sort By label.<br>
	 *
	 */
	private JLabel lbSortBy1;
	/**
	 * <b>lbToDate</b><br>
	 * Valuation currency label.<br>
	 *
	 */
	private JLabel lbToDate;
	/**
	 * <b>pbBuildReportNow</b><br>
	 * Build report button.<br>
	 *
	 */
	private FancyButton pbBuildReportNow;
	/**
	 * <b>pbFromDate</b><br>
	 * From date picker button.<br>
	 *
	 */
	private FancyButton pbFromDate;
	
	/**
	 * Registers for client selection and populates the drop downs.
	 *
	 */
	private void bcInit() {

        // Registers this panel so that client selection changes reach clientsSelected and
        // permitClientSelectionChange.
        CRMControl.addClientSelectionListener(this);
		// Each setup method below replaces a combo model created in initComponents, so
		// initComponents must have run first.
		setupAgentBankCombo();
		setupBranchOfficeCombo();
		setupExecutivesCombo();
		setupClientStatusCombo();
		setupSortByCombo();
		setupDateRanges();
		setupValuationCurrencyCombo();
		setupShowCombo();
		setupShortPositions();
		initCompanyCombo(true);
	}
	
	/**
	 * The raw list mixes a String sentinel with AgentBank objects, so the selected item may be
	 * either type. DefaultComboBoxModel selects the first array element, which makes "All Agent
	 * Banks" the default.
	 */
	private void setupAgentBankCombo() {
		final List agentBanks = new ArrayList<>();
		agentBanks.add(allAgentBanks);
		agentBanks.addAll(AgentBankImpl.getAll());
		cbAgentBanks.setModel(new DefaultComboBoxModel(agentBanks.toArray()));
	}

	/**
	 * Client status drop down always populated with a list of all the client statuses plus an option to select all the
	 * client statuses except 'closed'
	 */
	private void setupClientStatusCombo() {

		// The list holds the sentinel string first, then every status, then the all-except-closed
		// status last.
		final List statuses = new ArrayList<>();

		statuses.add(allClientStatuses);
		statuses.addAll(ClientStatusImpl.getAll());
		// The all-except-closed value is a ClientStatus, so selecting it, as the default does,
		// passes it to the criteria as a real status restriction, not as the filter string.
		final ClientStatus allExceptClosed = ClientStatusImpl.getAllExceptClosed();
		statuses.add(allExceptClosed);
		cbClientStatus1.setModel(new DefaultComboBoxModel(statuses.toArray()));
		cbClientStatus1.setSelectedItem(allExceptClosed);
	}

	private void setupShowCombo() {
		// The bean supplies the ShowValueMeta options and their default. getReportCriteria casts
		// the selected item to ShowValueMeta without a check, so this combo must only ever hold
		// those objects and must keep a selection.
		final ShowValueBean showValueBean = new ShowValueBean(998);
		final DefaultComboBoxModel showValuesComboBoxModel = new DefaultComboBoxModel(showValueBean.getShowValueMeatas()
				.toArray());
		cbShow.removeAllItems();
		cbShow.setModel(showValuesComboBoxModel);
		cbShow.setSelectedItem(showValueBean.getDefaultShowValue());
	}

	private void setupShortPositions() {
		// The bean supplies the ShortPositionMeta options and the default. If nothing is selected,
		// getReportCriteria leaves the short position unset.
		final ShortPositionBean shortPositionBean = new ShortPositionBean();
		final DefaultComboBoxModel shortPositionsComboBoxModel = new DefaultComboBoxModel(shortPositionBean
				.getShortPositionMetas().toArray());
		cbShortPositions.removeAllItems();
		cbShortPositions.setModel(shortPositionsComboBoxModel);
		cbShortPositions.setSelectedItem(shortPositionBean.getDefaultShortPosition());
	}

	private void setupValuationCurrencyCombo() {
		// There is no sentinel here, because every entry is a currency. The user's default
		// currency is preselected, and getBaseReportParams casts the selection to Currency without
		// a check.
		final ComboBoxModel valuationCurrencyComboBoxModel = new DefaultComboBoxModel(CRMControl.getDataSource()
				.getCurrencies().toArray());
		cbValCurrency.setModel(valuationCurrencyComboBoxModel);
		cbValCurrency.setSelectedItem(CRMControl.getDataSource().getUser().getDefaultCurrency());
	}

	private void setupBranchOfficeCombo() {
		// Starts with the sentinel string, followed by the reference items stored under the
		// "BRANCHOFFICE" key. Only those RefItem entries pass the check in getReportCriteria.
		final List branchOffices = new ArrayList<>();

		branchOffices.add(allBranchOffices);
		branchOffices.addAll(CRMControl.getDataSource().getRefItemList("BRANCHOFFICE"));
		cbBranchOffices.setModel(new DefaultComboBoxModel(branchOffices.toArray()));

	}

	protected void setupExecutivesCombo() {
		// Starts with the sentinel string, followed by the executives from the data source, so
		// "All Executives" is selected by default. The method is protected so a subclass can
		// supply a different list.
		final List executives = new ArrayList<>();
		executives.add(allExecutives);
		executives.addAll(CRMControl.getDataSource().getExecutiveList());
		cbExecutives.setModel(new DefaultComboBoxModel(executives.toArray()));

	}

	private void setupSortByCombo() {
		// Kept in a local so the same instance can be both added and selected. setSelectedItem
		// matches an entry in the model, so a new instance would not be found by identity.
		final Comparator aumSortByAssetValue = new AumSortByAssetValue();

		// The combo holds the comparators themselves. getReportCriteria passes the selected object
		// as the sort order and its toString as the sort label.
		final Object[] sortBy = new Object[] { aumSortByAssetValue, new AumSortBySymbol(), new AumSortByAssetName() };
		final DefaultComboBoxModel sortByComboBoxModel = new DefaultComboBoxModel(sortBy);
		cbSortBy.setModel(sortByComboBoxModel);
		cbSortBy.setSelectedItem(aumSortByAssetValue);
	}

	/**
	 * As at date defaults to the previous day, or to the previous Friday when run on a Monday.
	 */
	private void setupDateRanges() {

		// Starts from the current local date and time, then steps back to the default reporting
		// day.
		final Calendar calendar = Calendar.getInstance();

		calendar.setTime(new Date());

		// On a Monday, going back three days skips the weekend and lands on Friday.
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
			calendar.add(Calendar.DATE, -3);
		} else {
			// Calendar.add treats a DAY_OF_WEEK amount as whole days and rolls over month and year
			// boundaries, so this is the previous calendar day. For example, Tuesday gives Monday,
			// Saturday gives Friday and Sunday gives Saturday. Only Monday skips the weekend.
			calendar.add(Calendar.DAY_OF_WEEK, -1);
		}

		// The date is written as text, and later calls to validateDate parse it back each time the
		// criteria are built.
		edAsAtDate.setText(M2Formatter.formatDate(calendar.getTime()));
	}

	/**
	 * Creates new form M2ReportAumByAssetsCP.
	 *
	 * @param reportTypeBean reportTypeBean
	 * @param reportPackageMode reportPackageMode
	 */
	public M2ReportAumByAssetsCP(final ReportTypeBean reportTypeBean, final boolean reportPackageMode) {
		super(reportTypeBean, reportPackageMode);

		// Creates the widgets and the layout. It must run before bcInit, whose setup methods call
		// setModel on these combos and would fail on null fields.
		initComponents();

		bcInit();
	}
	
	/**
	 * @return <code>IndividualReportsPanel</code>
	 */
	public IndividualReportsPanel getIndivReportsPanel() {
		return indivReportsPanel;
	}
	
	/**
	 * @param indivReportsPanelIn <code>IndividualReportsPanel</code>
	 */
	public void setIndivReportsPanel(IndividualReportsPanel indivReportsPanelIn) {
		indivReportsPanel = indivReportsPanelIn;
	}
	
	/**
	 * buildReport.
	 */
	private void buildReport() {
		
		// A non-null owning panel can veto the build. Without one, the build goes ahead unchecked.
		if ((indivReportsPanel != null) && (!indivReportsPanel.validateBuildReport())) {
			return;
		}
				
		// The criteria are a snapshot of the widgets taken at click time. The search keeps this
		// object, while initReportDialog later builds a fresh copy for the content provider.
		final AumReportCriteria reportCriteria = getReportCriteria();

		final AumSearch search = new AumSearch(reportCriteria);
		
		// The search runs as an indeterminate task behind a progress dialog titled with
		// retrievingResults. Its results are read below, after this call returns.
		ReportConfig.showProgressDialog(retrievingResults, new LongIndeterminateTask() {

			
			@Override
            public void start() {
				try {
					// Disabling the button stops a second build from starting while a search is
					// running. This file re-enables it on a search error, on cancel, on empty
					// results and when no content provider is returned.
					enablePrintButton(false);

					search.search();

				} catch (Exception e) {
					// On failure, the exception is logged, the button is re-enabled and the user
					// gets a message containing the exception text.
					moLogger.error("Exception", e);
					enablePrintButton(true);
					CRMControl.getM2UserInterface().handleMessageLater("An error occurred during the AUM report: "+e.getMessage());
				}
				
				// Runs after the try block, so the task is marked done whether the search
				// succeeded or threw.
				setDone(true);
				// A cancelled run also gets its button back, because no report will follow.
				if (this.isCancelled()) {
					enablePrintButton(true);
				}
            }				
		});	
				
		final AssetsUnderManagementSearchResults results = search.getAumResults();

		// A null results object, a null results array and an empty array all count as no data, so
		// a failed or cancelled search ends here with a notice and the button re-enabled.
		if ((results == null) || (results.getResults() == null) || (results.getResults().length <= 0)) {
			CRMControl.getCRMFrame().showOkDialog("No Assets Under Management exist for selected criteria");
			enablePrintButton(true);
		
		} else {

			try {
				// Any exception while preparing or showing the layout dialog is logged and shown
				// in an OK dialog.
				initReportDialog(search);

			} catch (Exception ex) {

				moLogger.error("Exception", ex);

				CRMControl.getCRMFrame().showOkDialog("An error occurred during the Assets Under Management report query. "
						+ ex.getMessage());

			}

		}
	}
	
	/**
	 * Opens the report layout dialog for the search results.
	 *
	 * @param search the completed search
	 */
	private void initReportDialog(final AumSearch search) {

		// For example, the name is "AssetsUnderManagement-Assets-" followed by the as-at date as
		// formatted by formatXMLDate. The date is parsed from the text field again here.
		final String reportFileName = "AssetsUnderManagement-Assets-"
				+ M2Formatter.formatXMLDate(edAsAtDate.validateDate());
		
		// The controller gets the base parameters, the report type bean from the base class and
		// its internal code, the completed search and a freshly built criteria object. Because
		// that object is rebuilt, it reflects the widgets as they are at this moment.
		M2ReportContentProvider reportContentProvider = ReportsController.instance().getAumReportContentProvider(
				getBaseReportParams(),
				getUpdatedReportTypeBean(), getReportTypeBean().getInternalCode(), true, search,
				getReportCriteria());

		// A null provider means no report can be laid out, so the dialog is stopped and the button
		// is re-enabled for another try.
		if (reportContentProvider != null) {
		    
			ReportsController.instance().initReportLayoutDialog(null,
					reportFileName, reportContentProvider, getReportTypeBean().getName());
			ReportsController.instance().showReportLayoutDialog();
		
		} else {
			ReportsController.instance().stopReportLayoutDialog();
			enablePrintButton(true);
		}
	}	
	
	private ReportsBaseParameters getBaseReportParams() {

		// Carries the client, valuation currency and as-at date shared by the report. The currency
		// cast assumes the currency combo holds a Currency selection.
		final ReportsBaseParameters rbpParams = new ReportsBaseParameters();

		rbpParams.setClient(getSelectedClient());
		rbpParams.setValuationCurrency((Currency) cbValCurrency.getSelectedItem());
		rbpParams.setAsAtDate(edAsAtDate.validateDate());

		return rbpParams;
	}
	
	protected String translate(final String sIdentifier) {
		// Resolves a message key through the application Translator. It is protected so subclasses
		// can change how keys are looked up.
		return Translator.translate(sIdentifier);
	}
	
	/**
	 * Returns all of the parameters required to run the Assets Under Management report.
	 *
	 * @return AumReportCriteria
	 */
	private AumReportCriteria getReportCriteria() {

		final AumReportCriteria reportCriteria = new AumReportCriteria();

		// Stores the selected comparator object, one of the three set up in setupSortByCombo.
		reportCriteria.setSortReportBy((Comparator) cbSortBy.getSelectedItem());
		// The record limit comes from the selected ShowValueMeta. An empty selection or a
		// different item type would throw here.
		reportCriteria.setRecordLimit(((ShowValueMeta) cbShow.getSelectedItem()).getShowValue());
		// Fixed grouping id passed to the search for this by-assets panel.
		reportCriteria.setGroupingId(2);
		// Set only when a real Currency is selected. Otherwise the criteria keep their own report
		// currency.
		if (cbValCurrency.getSelectedItem() instanceof Currency)
			reportCriteria.setReportCurrency((Currency) cbValCurrency.getSelectedItem());

		// Each restriction below applies only when the selection is a domain object. Any "All ..."
		// sentinel string is skipped, which leaves that dimension unrestricted.
		if (cbAgentBanks.getSelectedItem() instanceof AgentBank) {
			reportCriteria.setRestrictByAgentBank((AgentBank) cbAgentBanks.getSelectedItem());
		}
		if (cbBranchOffices.getSelectedItem() instanceof RefItem) {
			reportCriteria.setRestrictByBranchOffice((RefItem) cbBranchOffices.getSelectedItem());
		}

		if (cbExecutives.getSelectedItem() instanceof Executive) {
			// The criteria take a list of executives, but this panel allows only one, so the list
			// holds a single element.
			final List restrictByExec = new ArrayList<>();
			restrictByExec.add((Executive) cbExecutives.getSelectedItem());
			reportCriteria.setRestrictByExecutives(restrictByExec);
		}

		// Both the all-except-closed status and individual statuses pass this check. Only the "All
		// Client Statuses" string reaches the else branch, where it is passed as a filter text.
		if (cbClientStatus1.getSelectedItem() instanceof ClientStatus) {
			reportCriteria.setRestrictByClientStatus((ClientStatus) cbClientStatus1.getSelectedItem());
		} else {
			reportCriteria.setClientStatusFilter(allClientStatuses);
		}

		if (cbShortPositions.getSelectedItem() instanceof ShortPositionMeta) {
			reportCriteria.setShortPosition((ShortPositionMeta) cbShortPositions.getSelectedItem());
		}

		// Parses the as-at date text again. This relies on whatever validateDate returns for bad
		// input.
		reportCriteria.setAsAtDate(edAsAtDate.validateDate());

		// The company id comes from the base class, based on the company combo set up by
		// initCompanyCombo.
		reportCriteria.setCompanyId(getSelectedCompanyId());
		// The toString of the selected comparator and ShowValueMeta is stored as display text for
		// the sort and show choices.
		reportCriteria.setSortByValue(cbSortBy.getSelectedItem().toString());
		reportCriteria.setShowValue(cbShow.getSelectedItem().toString());
		// Tags these criteria with the "aumAsset" report type string, separating this by-assets
		// panel from other AUM report types.
		reportCriteria.setAumReportType("aumAsset");

		return reportCriteria;
	}

	private void displayFromDatePicker() {
		// Opens the date text field's picker, anchored to the "..." button next to it.
		edAsAtDate.showDatePicker(pbFromDate);
	}

	/**
	 * initComponents.
	 *
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

		// Every widget is created before any size, listener or layout call below refers to it.
		lbAgentBank = new JLabel();
		cbAgentBanks = new M2ComboBox();
		lbBranchOffice = new JLabel();
		lbExecutive = new JLabel();
		cbBranchOffices = new M2ComboBox();
		cbExecutives = new M2ComboBox();
		lbClientStatus1 = new JLabel();
		cbClientStatus1 = new M2ComboBox();
		cbShortPositions = new M2ComboBox();
		lbShortPosition = new JLabel();
		edAsAtDate = new DateTextField();
		lbFromDate = new JLabel();
		pbFromDate = new FancyButton();
		cbValCurrency = new M2ComboBox();
		lbToDate = new JLabel();
		cbSortBy = new M2ComboBox();
		cbShow = new M2ComboBox();
		lbSortBy1 = new JLabel();
		lbSortBy = new JLabel();
		pbBuildReportNow = new FancyButton();
		laCompanies = new JLabel();
		cbCompanies = new M2ComboBox();

		lbAgentBank.setText("Agent Bank");
		lbAgentBank.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));

		// Each combo gets the same minimum, preferred and maximum size of 150 by 20. Because the
		// layout adds them with PREFERRED_SIZE limits, their widths stay fixed.
		cbAgentBanks.setMaximumSize(new Dimension(150, 20));
		cbAgentBanks.setMinimumSize(new Dimension(150, 20));
		cbAgentBanks.setPreferredSize(new Dimension(150, 20));

		lbBranchOffice.setText("Branch Office");
		lbBranchOffice.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));

		lbExecutive.setText("Executive");
		lbExecutive.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));

		cbBranchOffices.setMaximumSize(new Dimension(150, 20));
		cbBranchOffices.setMinimumSize(new Dimension(150, 20));
		cbBranchOffices.setPreferredSize(new Dimension(150, 20));

		cbExecutives.setMaximumSize(new Dimension(150, 20));
		cbExecutives.setMinimumSize(new Dimension(150, 20));
		cbExecutives.setPreferredSize(new Dimension(150, 20));

		lbClientStatus1.setText("Client Status");
		lbClientStatus1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));

		cbClientStatus1.setMaximumSize(new Dimension(150, 20));
		cbClientStatus1.setMinimumSize(new Dimension(150, 20));
		cbClientStatus1.setPreferredSize(new Dimension(150, 20));

		cbShortPositions.setMaximumSize(new Dimension(150, 20));
		cbShortPositions.setMinimumSize(new Dimension(150, 20));
		cbShortPositions.setPreferredSize(new Dimension(150, 20));

		lbShortPosition.setText("Short Positions");
		lbShortPosition.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));

		edAsAtDate.setMinimumSize(new Dimension(150, 20));
		edAsAtDate.setPreferredSize(new Dimension(150, 20));

		lbFromDate.setText("As At Date");
		lbFromDate.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));

		// The small "..." button beside the as-at date opens the date picker through
		// pbFromDateActionPerformed.
		pbFromDate.setText("...");
		pbFromDate.setFancySize(20);
		pbFromDate.addActionListener(new ActionListener() {
			@Override
            public void actionPerformed(final ActionEvent evt) {
				pbFromDateActionPerformed(evt);
			}
		});

		cbValCurrency.setMaximumSize(new Dimension(150, 20));
		cbValCurrency.setMinimumSize(new Dimension(150, 20));
		cbValCurrency.setPreferredSize(new Dimension(150, 20));

		lbToDate.setText("Valuation Currency");
		lbToDate.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));

		cbSortBy.setMaximumSize(new Dimension(150, 20));
		cbSortBy.setMinimumSize(new Dimension(150, 20));
		cbSortBy.setPreferredSize(new Dimension(150, 20));

		cbShow.setMaximumSize(new Dimension(150, 20));
		cbShow.setMinimumSize(new Dimension(150, 20));
		cbShow.setPreferredSize(new Dimension(150, 20));

		lbSortBy1.setText("Sort by");
		lbSortBy1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));

		lbSortBy.setText("Show");
		lbSortBy.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));

		pbBuildReportNow.setText("Build Report Now");
		pbBuildReportNow.setFancySize(100);
		// The only path in this file into buildReport. enablePrintButton disables this button
		// during a search.
		pbBuildReportNow.addActionListener(new ActionListener() {
			@Override
            public void actionPerformed(final ActionEvent evt) {
				pbBuildReportNowActionPerformed(evt);
			}
		});

		laCompanies.setText("Company");

		// Company changes are forwarded to cbCompaniesItemStateChanged, whose body is empty, so
		// selecting a company only affects the id read in getReportCriteria.
		cbCompanies.addItemListener(new ItemListener() {
			@Override
            public void itemStateChanged(final ItemEvent evt) {
				cbCompaniesItemStateChanged(evt);
			}
		});

		// Horizontally there are two columns with an 18 pixel left margin, an 88 pixel gap between
		// them and a 70 pixel right margin. The left column holds the company row and the
		// right-aligned labels for agent bank, branch office, executive, client status and short
		// positions with their combos. The right column holds the as-at date, currency, sort and
		// show rows, with the build button aligned to the trailing edge.
		final GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(
				layout
						.createSequentialGroup()
						.add(18, 18, 18)
						.add(
								layout
										.createParallelGroup(GroupLayout.TRAILING)
										.add(
												layout
														.createSequentialGroup()
														.add(
																layout
																		.createParallelGroup(GroupLayout.TRAILING)
																		.add(lbClientStatus1)
																		.add(lbExecutive)
																		.add(lbBranchOffice)
																		.add(lbAgentBank)
																		.add(lbShortPosition)).addPreferredGap(
																LayoutStyle.UNRELATED).add(
																layout
																		.createParallelGroup(GroupLayout.LEADING)
																		.add(GroupLayout.TRAILING, cbAgentBanks,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE)
																		.add(GroupLayout.TRAILING, cbBranchOffices,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE)
																		.add(GroupLayout.TRAILING, cbExecutives,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE)
																		.add(GroupLayout.TRAILING, cbClientStatus1,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE)
																		.add(GroupLayout.TRAILING, cbShortPositions,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE)))
										.add(
												layout.createSequentialGroup().add(laCompanies).add(18, 18, 18).add(
														cbCompanies, GroupLayout.PREFERRED_SIZE, 150,
														GroupLayout.PREFERRED_SIZE))).add(88, 88, 88).add(
								layout
										.createParallelGroup(GroupLayout.LEADING)
										.add(GroupLayout.TRAILING,
												layout
														.createSequentialGroup()
														.add(
																layout
																		.createParallelGroup(GroupLayout.TRAILING)
																		.add(lbSortBy).add(lbSortBy1).add(lbToDate)
																		.add(lbFromDate)).addPreferredGap(
																LayoutStyle.UNRELATED).add(
																layout
																		.createParallelGroup(GroupLayout.LEADING)
																		.add(GroupLayout.TRAILING,
																				layout
																						.createSequentialGroup()
																						.add(pbFromDate,
																								GroupLayout.PREFERRED_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.PREFERRED_SIZE)
																						.addPreferredGap(
																								LayoutStyle.RELATED)
																						.add(edAsAtDate,
																								GroupLayout.PREFERRED_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.PREFERRED_SIZE))
																		.add(GroupLayout.TRAILING, cbValCurrency,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE).add(
																				GroupLayout.TRAILING, cbSortBy,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE).add(
																				GroupLayout.TRAILING, cbShow,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE)))
										.add(GroupLayout.TRAILING, pbBuildReportNow, GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(70, 70, 70)));
		// Vertically, the company row shares a baseline band with the as-at date row. After a 5
		// pixel gap, the two column stacks run side by side, and the trailing container gap
		// absorbs any extra height.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(
				layout
						.createSequentialGroup().addContainerGap().add(
								layout
										.createParallelGroup(GroupLayout.LEADING)
										.add(
												layout.createParallelGroup(GroupLayout.BASELINE).add(laCompanies).add(
														cbCompanies, GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(
												layout.createParallelGroup(GroupLayout.BASELINE).add(edAsAtDate,
														GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE).add(lbFromDate).add(pbFromDate,
														GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE))).add(5, 5, 5).add(
								layout
										.createParallelGroup(GroupLayout.LEADING)
										.add(
												layout
														.createSequentialGroup()
														.add(
																layout
																		.createParallelGroup(GroupLayout.BASELINE)
																		.add(cbValCurrency, GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE).add(
																				lbToDate)).addPreferredGap(
																LayoutStyle.RELATED).add(
																layout
																		.createParallelGroup(GroupLayout.BASELINE)
																		.add(cbSortBy, GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE).add(
																				lbSortBy1)).addPreferredGap(
																LayoutStyle.RELATED).add(
																layout
																		.createParallelGroup(GroupLayout.BASELINE)
																		.add(cbShow, GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE).add(lbSortBy))
														.addPreferredGap(LayoutStyle.RELATED).add(pbBuildReportNow,
																GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)).add(
												layout
														.createSequentialGroup()
														.add(
																layout
																		.createParallelGroup(GroupLayout.BASELINE)
																		.add(lbAgentBank)
																		.add(cbAgentBanks, GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE))
														.add(5, 5, 5)
														.add(
																layout
																		.createParallelGroup(GroupLayout.BASELINE)
																		.add(cbBranchOffices,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE).add(
																				lbBranchOffice)).addPreferredGap(
																LayoutStyle.RELATED).add(
																layout
																		.createParallelGroup(GroupLayout.BASELINE)
																		.add(cbExecutives, GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE).add(
																				lbExecutive)).addPreferredGap(
																LayoutStyle.RELATED).add(
																layout
																		.createParallelGroup(GroupLayout.BASELINE)
																		.add(cbClientStatus1, GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE).add(
																				lbClientStatus1)).addPreferredGap(
																LayoutStyle.RELATED).add(
																layout
																		.createParallelGroup(GroupLayout.BASELINE)
																		.add(cbShortPositions,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE).add(
																				lbShortPosition)))).addContainerGap(
								GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
	}

	private void pbBuildReportNowActionPerformed(final ActionEvent evt) {
		// Button handler that just starts the build.
		buildReport();
	}

	private void pbFromDateActionPerformed(final ActionEvent evt) {
		// Button handler that just opens the as-at date picker.
		displayFromDatePicker();
	}

	private void cbCompaniesItemStateChanged(final ItemEvent evt) {

	}
	
	/**
	 * Replaces the fixed English texts with translated strings looked up by key. It must run
	 * before buildReport for the progress dialog title to appear translated. Labels not listed
	 * here keep the English set in initComponents.
	 */
	private void internationalize() {
		retrievingResults = translate("TIT0027");
		lbSortBy.setText(translate("LAB0200"));
		lbAgentBank.setText(translate("LAB0016"));
		lbBranchOffice.setText(translate("LAB1343"));
		lbExecutive.setText(translate("LAB0091"));
		lbFromDate.setText(translate("LAB0098"));
		lbToDate.setText(translate("LAB0223"));
		pbBuildReportNow.setText(translate("LAB0581"));
	}
	
    public void clientsSelected(final ClientList oSelectedClients) {
    	// Client selection changes have no effect here. The method returns early when the panel is
    	// hidden and does nothing otherwise.
    	if(!isVisible()) {
		    return;
		}               	
    }

    
    public boolean permitClientSelectionChange() {
    	// Always allows the client selection to change while this panel is shown.
    	return true;
    }

	public void hideComponents() {
	}
	
	public void updateReportConfigItems() {
		
		
	}

	public void updateUIFromReportConfigItems() {
		
	}
	
	public FancyButton getConfirmChangeBtn() {
		// This panel has no confirm-change button, so callers receive null.
		return null;
	}
	
	public void initReportConfigItems() {
	}

	public void initForNewClient() {
		
	}
	
	@Override
	public M2ComboBox getCompanyCombo() {
		// Returns the company combo and label created in initComponents.
		return cbCompanies;
	}
	
	@Override
	public JLabel getCompanyComboLabel() {
		return laCompanies;
	}

	@Override
	public void enablePrintButton(boolean printBtnEnabledIn) {
		// Enables or disables the Build Report Now button, which is the only control that starts
		// buildReport, so disabling it blocks a second build.
		pbBuildReportNow.setEnabled(printBtnEnabledIn);
	}
}
