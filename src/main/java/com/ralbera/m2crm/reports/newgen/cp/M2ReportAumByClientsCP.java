/*
 * Builds the Swing control panel for the Assets Under Management by clients report. initComponents
 * lays out the filter widgets, bcInit fills each combo and sets its default, and the Build Report
 * Now button runs buildReport. buildReport turns the selections into an AumReportCriteria, runs an
 * AumSearch inside a progress dialog, and opens a report layout dialog when the search returns
 * rows. The agent bank, branch office, executive and client status combos start with an "All ..."
 * string, and getReportCriteria applies a restriction only when the selected item is of the
 * matching domain type. The panel also receives client selections and keeps the last single
 * selected client in moClient.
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
import com.ralbera.m2crm.data.Client;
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
import com.ralbera.m2crm.reports.aum.AumSortByAssetValue;
import com.ralbera.m2crm.reports.aum.AumSortByClientId;
import com.ralbera.m2crm.reports.aum.beans.ShortPositionBean;
import com.ralbera.m2crm.reports.aum.beans.ShortPositionMeta;
import com.ralbera.m2crm.reports.aum.beans.ShowValueBean;
import com.ralbera.m2crm.reports.aum.beans.ShowValueMeta;
import com.ralbera.m2web.client.DataBean;
import com.ralbera.regional.holdings.assetsundermanagement.AssetsUnderManagementSearchResults;
import com.ralbera.reports.impl.M2ReportContentProvider;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Registers itself with CRMControl in bcInit as a client selection listener, so it holds report
 * filters and also tracks the current client.
 */
public class M2ReportAumByClientsCP extends M2ReportControlPanelImpl implements ClientSelectionListener {

    private static final Logger moLogger = Logger.getLogger(M2ReportAumByClientsCP.class);
    /**
     * Title of the progress dialog; not final because internationalize replaces it with a
     * translated string.
     */
    private String retrievingResults = "Retrieving Results...Please Wait";
    /**
     * First entry of the executive combo; being a String and not an Executive, selecting it leaves
     * the report unrestricted by executive. Unlike the other sentinels it is protected and not
     * final.
     */
    protected String allExecutives = "All Executives";
    /**
     * Like allExecutives, these strings head their combos and mean no restriction, because
     * getReportCriteria ignores selections that are not of the domain type.
     */
    private final String allBranchOffices = "All Branch Offices";
    private final String allAgentBanks = "All Agent Banks";
    private final String allClientStatuses = "All Client Statuses";

    /**
     * Last client picked on its own in the client selection; only clientsSelected sets it.
     */
    private Client moClient;
    /**
     * Optional host panel; when set, buildReport asks it to validate before searching, and when
     * null that check is skipped.
     */
    private IndividualReportsPanel indivReportsPanel;

    /** Creates new form M2ReportAumByClientsCP */
    public M2ReportAumByClientsCP(ReportTypeBean reportTypeBean, boolean reportPackageMode) {
        super(reportTypeBean, reportPackageMode);
        // initComponents must run before bcInit, because every setup method sets a model on a
        // combo field that stays null until initComponents creates it.
        initComponents();
        bcInit();
    }

    private void bcInit() {
        // Registers for client selections, then gives each filter widget its model and default;
        // initCompanyCombo(true) belongs to the superclass.
        CRMControl.addClientSelectionListener(this);
        setupAgentBankCombo();
        setupBranchOfficeCombo();
        setupExecutivesCombo();
        setupClientStatusCombo();
        setupSortByCombo();
        setupDateRanges();
        setupValuationCurrencyCombo();
        setupShowCombo();
        setupShortPositions();
        setupAssetClasses();
        initCompanyCombo(true);
    }

    private void setupAgentBankCombo() {
        // The model is the sentinel string followed by every entry of AgentBankImpl.getAll, so
        // index 0 means all agent banks.
        List agentBanks = new ArrayList();
        agentBanks.add(allAgentBanks);
        agentBanks.addAll(AgentBankImpl.getAll());
        cbAgentBanks.setModel(new DefaultComboBoxModel(agentBanks.toArray()));
    }

    private void setupClientStatusCombo() {
        // Order is the sentinel, then each status from ClientStatusImpl.getAll, then the combined
        // all-except-closed status added last.
        List statuses = new ArrayList();
        statuses.add(allClientStatuses);
        statuses.addAll(ClientStatusImpl.getAll());
        ClientStatus allExceptClosed = ClientStatusImpl.getAllExceptClosed();
        statuses.add(allExceptClosed);
        cbClientStatus1.setModel(new DefaultComboBoxModel(statuses.toArray()));
        // The all-except-closed status is the default; since it is a ClientStatus, a default
        // report is restricted by it, while choosing the sentinel string removes the status
        // restriction.
        cbClientStatus1.setSelectedItem(allExceptClosed);
    }

    private void setupShowCombo() {
        ShowValueBean showValueBean = new ShowValueBean();
        ComboBoxModel model = new DefaultComboBoxModel(showValueBean.getShowValueMeatas().toArray());
        cbShow.removeAllItems();
        cbShow.setModel(model);
        // Preselects the bean's default; the selected ShowValueMeta later supplies the record
        // limit in getReportCriteria.
        cbShow.setSelectedItem(showValueBean.getDefaultShowValue());
    }

    private void setupShortPositions() {
        ShortPositionBean shortPositionBean = new ShortPositionBean();
        // The choices come from ShortPositionBean; getReportCriteria passes the selection on only
        // when it is a ShortPositionMeta.
        ComboBoxModel model = new DefaultComboBoxModel(shortPositionBean.getShortPositionMetas().toArray());
        cbShortPositions.removeAllItems();
        cbShortPositions.setModel(model);
        cbShortPositions.setSelectedItem(shortPositionBean.getDefaultShortPosition());
    }

    private void setupAssetClasses() {
//    Public assets only    0
//    Public and Company assets        1
//    Company assets only  2
        DataBean[] assetClassData = new DataBean[3];
        // Each DataBean pairs a shown name with its code as text; getReportCriteria parses the
        // code with Integer.parseInt and also sends the selected item's toString as the asset
        // classification.
        assetClassData[0] = new DataBean();
        assetClassData[0].setName("Public assets only");
        assetClassData[0].setValue("0");
        assetClassData[1] = new DataBean();
        assetClassData[1].setName("Public and Company assets");
        assetClassData[1].setValue("1");
        assetClassData[2] = new DataBean();
        assetClassData[2].setName("Company assets only");
        assetClassData[2].setValue("2");
        ComboBoxModel model = new DefaultComboBoxModel(assetClassData);
        cbAssetClass.removeAllItems();
        cbAssetClass.setModel(model);
        // Index 0, public assets only, is the default.
        cbAssetClass.setSelectedIndex(0);
    }

    private void setupValuationCurrencyCombo() {
        // Lists every currency from the data source and preselects the user's default currency;
        // getBaseReportParams casts the selection to Currency.
        ComboBoxModel model = new DefaultComboBoxModel(CRMControl.getDataSource().getCurrencies().toArray());
        cbValCurrency.setModel(model);
        cbValCurrency.setSelectedItem(CRMControl.getDataSource().getUser().getDefaultCurrency());
    }


    private void setupBranchOfficeCombo() {
        List branchOffices = new ArrayList();
        branchOffices.add(allBranchOffices);
        // Branch offices are the data source's reference items of type BRANCHOFFICE, each a
        // RefItem, which is the type getReportCriteria checks for.
        branchOffices.addAll(CRMControl.getDataSource().getRefItemList("BRANCHOFFICE"));
        cbBranchOffices.setModel(new DefaultComboBoxModel(branchOffices.toArray()));
    }

    protected void setupExecutivesCombo() {
        // The sentinel comes first, then the data source's executive list; a selected Executive
        // later becomes a one-element restriction list.
        List executives = new ArrayList();
        executives.add(allExecutives);
        executives.addAll(CRMControl.getDataSource().getExecutiveList());
        cbExecutives.setModel(new DefaultComboBoxModel(executives.toArray()));
    }

    private void setupSortByCombo() {
        // The combo holds the comparator objects themselves, so the selection goes straight into
        // setSortReportBy; client ID is listed first but sorting by asset value is the default.
        Comparator aumSortByAssetValue = new AumSortByAssetValue();
        Object[] sortBy = new Object[]{new AumSortByClientId(),
                                       aumSortByAssetValue
                                      };
        ComboBoxModel model = new DefaultComboBoxModel(sortBy);
        cbSortBy.setModel(model);
        cbSortBy.setSelectedItem(aumSortByAssetValue);
    }

    private void setupDateRanges() {
        Calendar calendar = Calendar.getInstance();
        // The default as-at date is worked out back from the current date.
        calendar.setTime(new Date());
        // On a Monday the date goes back three days to the previous Friday, so the default as-at
        // date skips the weekend.
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY)
            calendar.add(Calendar.DATE, -3);
        else
            calendar.add(Calendar.DAY_OF_WEEK, -1);
        // The text is written with M2Formatter and read back later through
        // edAsAtDate.validateDate.
        edAsAtDate.setText(M2Formatter.formatDate(calendar.getTime()));
    }

    public IndividualReportsPanel getIndivReportsPanel() {
        return indivReportsPanel;
    }

    public void setIndivReportsPanel(IndividualReportsPanel indivReportsPanel) {
        this.indivReportsPanel = indivReportsPanel;
    }

    private void buildReport() {
        // Stops early if the host panel rejects the build. Otherwise it builds the criteria, runs
        // the search in a LongIndeterminateTask shown by ReportConfig.showProgressDialog, then
        // reads the results held by the AumSearch: with at least one row it opens the report
        // dialog, otherwise it shows a no-data message.
        if (indivReportsPanel != null) {
            if (!indivReportsPanel.validateBuildReport())
                return;
        }
        // Both are final so the anonymous task can use them, and the same search object is read
        // for results after the dialog call.
        final AumReportCriteria reportCriteria = getReportCriteria();
        final AumSearch search = new AumSearch(reportCriteria);
        ReportConfig.showProgressDialog(retrievingResults,
                                        new LongIndeterminateTask() {
                                            public void start() {
                                                try {
                                                    // The Build button is disabled while searching and
                                                    // re-enabled here only on an exception or
                                                    // cancellation; a successful search leaves it
                                                    // disabled, and the code below re-enables it when
                                                    // there are no results or no content provider.
                                                    enablePrintButton(false);
                                                    search.search();
                                                } catch (Exception e) {
                                                    // Errors are logged and reported through
                                                    // handleMessageLater instead of being thrown, so the
                                                    // code after the dialog call still runs and checks
                                                    // whatever results the search holds.
                                                    moLogger.error("Exception", e);
                                                    enablePrintButton(true);
                                                    CRMControl.getM2UserInterface().handleMessageLater("An error occurred during the AUM report: " + e.getMessage());
                                                }
                                                // Runs whether or not the search threw, marking the
                                                // task done.
                                                setDone(true);
                                                if (isCancelled()) {
                                                    enablePrintButton(true);
                                                }
                                            }
                                        });
        AssetsUnderManagementSearchResults results = search.getAumResults();
        // A null results object, a null array and an empty array are each treated as no data.
        if (results != null && results.getResults() != null && results.getResults().length > 0) {
            try {
                // A failure while opening the report dialog is logged and shown in an OK dialog.
                initReportDialog(search);
            } catch (Exception ex) {
                moLogger.error("Exception", ex);
                CRMControl.getCRMFrame().showOkDialog("An error occurred during the Assets Under Management report query. " + ex.getMessage());
            }
        } else {
            CRMControl.getCRMFrame().showOkDialog("No Assets Under Management exist for selected criteria");
            enablePrintButton(true);
        }
        results = null;
    }


    private void initReportDialog(final AumSearch search) {
        // The file name is "AssetsUnderManagement-Clients-" followed by the as-at date in XML date
        // form. The content provider is built from the base parameters, the report type and a
        // fresh criteria object taken from the widgets' current state, together with the finished
        // search. When no provider comes back, the layout dialog is stopped and the Build button
        // is re-enabled instead of the dialog being shown.
        String reportFileName = "AssetsUnderManagement-Clients-" + M2Formatter.formatXMLDate(edAsAtDate.validateDate());
        M2ReportContentProvider reportContentProvider = ReportsController.instance().
                    getAumReportContentProvider(getBaseReportParams(), getUpdatedReportTypeBean(), getReportTypeBean().getInternalCode(), true, search, getReportCriteria());
        if (reportContentProvider != null) {
            ReportsController.instance().initReportLayoutDialog(null, reportFileName, reportContentProvider, getReportTypeBean().getName());
            ReportsController.instance().showReportLayoutDialog();
        } else {
            ReportsController.instance().stopReportLayoutDialog();
            enablePrintButton(true);
        }
    }


    private ReportsBaseParameters getBaseReportParams() {
        // Collects the selected client, valuation currency and as-at date for the content
        // provider; the currency cast relies on the combo holding only Currency objects, as
        // setupValuationCurrencyCombo fills it.
        ReportsBaseParameters params = new ReportsBaseParameters();
        params.setClient(getSelectedClient());
        params.setValuationCurrency((Currency) cbValCurrency.getSelectedItem());
        params.setAsAtDate(edAsAtDate.validateDate());
        return params;
    }


    protected String translate(String sIdentifier) {
        // Overridable lookup used by internationalize for each key.
        return Translator.translate(sIdentifier);
    }


    private AumReportCriteria getReportCriteria() {
        // Maps each widget to a criteria field. Restriction combos are applied only when the
        // selection is the domain type, so the sentinel strings leave that restriction unset. The
        // selections' toString texts are stored as well, next to the typed values.
        AumReportCriteria reportCriteria = new AumReportCriteria();
        reportCriteria.setSuppressClientNames(cbSuppressClientNames1.isSelected());
        reportCriteria.setSortReportBy((Comparator) cbSortBy.getSelectedItem());
        reportCriteria.setGroupingId(1);
        // The selected ShowValueMeta's show value becomes the record limit.
        reportCriteria.setRecordLimit(((ShowValueMeta) cbShow.getSelectedItem()).getShowValue());
        // Parses the asset class code text back into an int, for example "2" for company assets
        // only.
        reportCriteria.setAssetClass(Integer.parseInt(((DataBean)cbAssetClass.getSelectedItem()).getValue()));
        if (!cbSuppressClientNames1.isSelected())
            reportCriteria.setSuppressClientNames(true);
        else
            reportCriteria.setSuppressClientNames(false);
        if (cbShortPositions.getSelectedItem() instanceof ShortPositionMeta)
            reportCriteria.setShortPosition((ShortPositionMeta)cbShortPositions.getSelectedItem());
        if (cbValCurrency.getSelectedItem() instanceof Currency)
            reportCriteria.setReportCurrency((Currency) cbValCurrency.getSelectedItem());
        if (cbAgentBanks.getSelectedItem() instanceof AgentBank)
            reportCriteria.setRestrictByAgentBank((AgentBank) cbAgentBanks.getSelectedItem());
        if (cbBranchOffices.getSelectedItem() instanceof RefItem)
            reportCriteria.setRestrictByBranchOffice((RefItem) cbBranchOffices.getSelectedItem());
        // A single chosen executive is wrapped in a one-element list, since the criteria take a
        // list of executives.
        if (cbExecutives.getSelectedItem() instanceof Executive) {
            List restrictByExec = new ArrayList();
            restrictByExec.add((Executive) cbExecutives.getSelectedItem());
            reportCriteria.setRestrictByExecutives(restrictByExec);
        }
        if (cbClientStatus1.getSelectedItem() instanceof ClientStatus)
            reportCriteria.setRestrictByClientStatus((ClientStatus) cbClientStatus1.getSelectedItem());
        // validateDate reads whatever date is in the as-at field, typed or picked.
        reportCriteria.setAsAtDate(edAsAtDate.validateDate());
        reportCriteria.setCompanyId(getSelectedCompanyId());
        // These descriptive strings are the toString of each current selection.
        reportCriteria.setAssetClassification(cbAssetClass.getSelectedItem().toString());
        reportCriteria.setSortByValue(cbSortBy.getSelectedItem().toString());
        reportCriteria.setShowValue(cbShow.getSelectedItem().toString());
        // Fixed report type tag for this by-clients AUM report.
        reportCriteria.setAumReportType("aumClients");
        return reportCriteria;
    }

    private void displayFromDatePicker() {
        // Passes the "..." button to showDatePicker, which fills the as-at date field.
        edAsAtDate.showDatePicker(pbFromDate);
    }


    // Generated code ----------------------------------------------------------


    private void initComponents() {//GEN-BEGIN:initComponents
        // Every widget is created first, then labels and listeners are set, and only then are the
        // widgets placed in the two GroupLayouts.
        laCompanies1 = new JLabel();
        cbCompanies1 = new M2ComboBox();
        paAumByClients = new JPanel();
        pbFromDate = new FancyButton();
        edAsAtDate = new DateTextField();
        lbAgentBank = new JLabel();
        lbShortPositions = new JLabel();
        lbAssetClass = new JLabel();
        lbAsAtDate = new JLabel();
        cbSuppressClientNames1 = new JCheckBox();
        lbValCcy = new JLabel();
        pbBuildReportNow = new FancyButton();
        lbSortBy = new JLabel();
        lbBranchOffice = new JLabel();
        laShow = new JLabel();
        lbExecutive = new JLabel();
        lbClientStatus = new JLabel();
        cbValCurrency = new M2ComboBox();
        cbSortBy = new M2ComboBox();
        cbShow = new M2ComboBox();
        cbAssetClass = new M2ComboBox();
        cbShortPositions = new M2ComboBox();
        cbClientStatus1 = new M2ComboBox();
        cbExecutives = new M2ComboBox();
        cbBranchOffices = new M2ComboBox();
        cbAgentBanks = new M2ComboBox();
        laCompanies = new JLabel();
        cbCompanies = new M2ComboBox();

        laCompanies1.setText("Company");

        cbCompanies1.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cbCompanies1ItemStateChanged(evt);
            }
        });

        pbFromDate.setText("...");
        pbFromDate.setFancySize(20);
        // The "..." button opens the date picker for the as-at date.
        pbFromDate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbFromDateActionPerformed(evt);
            }
        });

        // A fixed 150 by 20 minimum and preferred size matches the 150-pixel width given to the
        // filter combos in the layout.
        edAsAtDate.setMinimumSize(new Dimension(150, 20));
        edAsAtDate.setPreferredSize(new Dimension(150, 20));

        lbAgentBank.setHorizontalAlignment(SwingConstants.RIGHT);
        lbAgentBank.setText("Agent Bank");

        lbShortPositions.setHorizontalAlignment(SwingConstants.RIGHT);
        lbShortPositions.setText("Short Positions");

        lbAssetClass.setHorizontalAlignment(SwingConstants.RIGHT);
        lbAssetClass.setText("Asset Class");

        lbAsAtDate.setHorizontalAlignment(SwingConstants.RIGHT);
        lbAsAtDate.setText("As At Date");

        cbSuppressClientNames1.setText("Suppress Client Names");
        cbSuppressClientNames1.setHorizontalAlignment(SwingConstants.LEFT);

        lbValCcy.setHorizontalAlignment(SwingConstants.RIGHT);
        lbValCcy.setText("Valuation Currency");

        pbBuildReportNow.setText("Build Report Now");
        pbBuildReportNow.setFancySize(100);
        // Build Report Now is the only trigger for buildReport.
        pbBuildReportNow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbBuildReportNowActionPerformed(evt);
            }
        });

        lbSortBy.setHorizontalAlignment(SwingConstants.RIGHT);
        lbSortBy.setText("Sort By");

        lbBranchOffice.setHorizontalAlignment(SwingConstants.RIGHT);
        lbBranchOffice.setText("Branch Office");

        laShow.setHorizontalAlignment(SwingConstants.RIGHT);
        laShow.setText("Show");

        lbExecutive.setHorizontalAlignment(SwingConstants.RIGHT);
        lbExecutive.setText("Executive");

        lbClientStatus.setHorizontalAlignment(SwingConstants.RIGHT);
        lbClientStatus.setText("Client Status");

        cbAgentBanks.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbAgentBanksActionPerformed(evt);
            }
        });

        laCompanies.setHorizontalAlignment(SwingConstants.RIGHT);
        laCompanies.setText("Company");

        cbCompanies.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cbCompaniesItemStateChanged(evt);
            }
        });

        // Horizontally the inner panel has four columns: right-aligned labels, the 150-pixel
        // filter combos, a 121-pixel gap, then the labels and fields for the as-at date, currency,
        // sort, show, the suppress checkbox and the Build button, closed by an 81-pixel margin.
        GroupLayout paAumByClientsLayout = new GroupLayout(paAumByClients);
        paAumByClients.setLayout(paAumByClientsLayout);
        paAumByClientsLayout.setHorizontalGroup(
            paAumByClientsLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, paAumByClientsLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(paAumByClientsLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(laCompanies, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)
                    .add(paAumByClientsLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(lbShortPositions, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
                        .add(lbAssetClass, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE))
                    .add(lbAgentBank, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
                    .add(lbBranchOffice, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                    .add(lbExecutive, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)
                    .add(lbClientStatus, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(paAumByClientsLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(cbCompanies, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                    .add(cbAgentBanks, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                    .add(cbBranchOffices, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                    .add(cbExecutives, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                    .add(cbClientStatus1, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                    .add(cbShortPositions, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                    .add(cbAssetClass, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
                .add(121, 121, 121)
                .add(paAumByClientsLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, laShow, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                    .add(GroupLayout.TRAILING, lbSortBy, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                    .add(GroupLayout.TRAILING, lbValCcy, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                    .add(GroupLayout.TRAILING, paAumByClientsLayout.createSequentialGroup()
                        .add(lbAsAtDate, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(pbFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .add(10, 10, 10)
                .add(paAumByClientsLayout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(cbSuppressClientNames1)
                    .add(edAsAtDate, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(cbValCurrency, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(cbSortBy, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(cbShow, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, pbBuildReportNow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(81, 81, 81))
        );
        // Forces the six left-hand filter labels to one shared width so their combos line up.
        paAumByClientsLayout.linkSize(new Component[] {lbAgentBank, lbAssetClass, lbBranchOffice, lbClientStatus, lbExecutive, lbShortPositions}, GroupLayout.HORIZONTAL);

        // Vertically the first row holds the as-at date and company; below it the right column
        // stacks currency, sort, show and the checkbox while the left column stacks agent bank
        // down to asset class, with the Build button on the asset class row.
        paAumByClientsLayout.setVerticalGroup(
            paAumByClientsLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, paAumByClientsLayout.createSequentialGroup()
                .add(paAumByClientsLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(edAsAtDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(pbFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lbAsAtDate)
                    .add(laCompanies)
                    .add(cbCompanies, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(paAumByClientsLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(paAumByClientsLayout.createSequentialGroup()
                        .add(paAumByClientsLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(lbValCcy)
                            .add(cbValCurrency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(paAumByClientsLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(lbSortBy)
                            .add(cbSortBy, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(paAumByClientsLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(laShow)
                            .add(cbShow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cbSuppressClientNames1))
                    .add(paAumByClientsLayout.createSequentialGroup()
                        .add(paAumByClientsLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(lbAgentBank)
                            .add(cbAgentBanks, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(paAumByClientsLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(lbBranchOffice)
                            .add(cbBranchOffices, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(paAumByClientsLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(lbExecutive)
                            .add(cbExecutives, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(paAumByClientsLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(lbClientStatus)
                            .add(cbClientStatus1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(paAumByClientsLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(lbShortPositions)
                            .add(cbShortPositions, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(paAumByClientsLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(lbAssetClass)
                            .add(cbAssetClass, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The outer layout keeps the inner panel at its preferred size in the top left corner and
        // leaves any extra width and height empty.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(paAumByClients, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(0, 0, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(paAumByClients, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }//GEN-END:initComponents

    private void pbFromDateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbFromDateActionPerformed
        displayFromDatePicker();
    }//GEN-LAST:event_pbFromDateActionPerformed

    private void pbBuildReportNowActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbBuildReportNowActionPerformed
        buildReport();
    }//GEN-LAST:event_pbBuildReportNowActionPerformed

    private void cbCompanies1ItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cbCompanies1ItemStateChanged
    }//GEN-LAST:event_cbCompanies1ItemStateChanged

    private void cbCompaniesItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cbCompaniesItemStateChanged
    }//GEN-LAST:event_cbCompaniesItemStateChanged

    private void cbAgentBanksActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbAgentBanksActionPerformed
    }//GEN-LAST:event_cbAgentBanksActionPerformed


    private void internationalize() {
        // Replaces the progress title and some of the default English labels with translations
        // looked up by key; the other labels keep the text set in initComponents.
        this.retrievingResults = translate("TIT0027");
// Customization labels
        lbSortBy.setText(translate("LAB0200"));
        cbSuppressClientNames1.setText(translate("LAB1346"));
// Agent bank, branch office and executive labels
        lbAgentBank.setText(translate("LAB0016"));
        lbBranchOffice.setText(translate("LAB1343"));
        lbExecutive.setText(translate("LAB0091"));
// Generate Report button
        pbBuildReportNow.setText(translate("LAB0581"));
    }


    public void clientsSelected(ClientList oSelectedClients) {
        // Ignore selection changes while this component is hidden.
        if (!isVisible())
            return;
        // Only a non-null getOnlyClient result replaces moClient, so in any other case the earlier
        // client stays.
        Client oClient = oSelectedClients.getOnlyClient();
        if (oClient != null) {
            this.moClient = oClient;
        }
    }

    public boolean permitClientSelectionChange() {
        // Never blocks a change of client selection.
        return true;
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel laCompanies1;
    private M2ComboBox cbCompanies1;
    private JPanel paAumByClients;
    private FancyButton pbFromDate;
    private DateTextField edAsAtDate;
    private JLabel lbAgentBank;
    private JLabel lbShortPositions;
    private JLabel lbAssetClass;
    private JLabel lbAsAtDate;
    private JCheckBox cbSuppressClientNames1;
    private JLabel lbValCcy;
    private FancyButton pbBuildReportNow;
    private JLabel lbSortBy;
    private JLabel lbBranchOffice;
    private JLabel laShow;
    private JLabel lbExecutive;
    private JLabel lbClientStatus;
    private M2ComboBox cbValCurrency;
    private M2ComboBox cbSortBy;
    private M2ComboBox cbShow;
    private M2ComboBox cbAssetClass;
    private M2ComboBox cbShortPositions;
    private M2ComboBox cbClientStatus1;
    private M2ComboBox cbExecutives;
    private M2ComboBox cbBranchOffices;
    private M2ComboBox cbAgentBanks;
    private JLabel laCompanies;
    private M2ComboBox cbCompanies;
    // End of variables declaration//GEN-END:variables

    public void hideComponents() {
    }

    public void updateReportConfigItems() {
    }

    public void updateUIFromReportConfigItems() {
    }

    public FancyButton getConfirmChangeBtn() {
        return null;
    }

    public void initReportConfigItems() {
    }

    public void initForNewClient() {
    }

    @Override
    public M2ComboBox getCompanyCombo() {
        return this.cbCompanies;
    }

    @Override
    public JLabel getCompanyComboLabel() {
        return this.laCompanies;
    }


    @Override
    public void enablePrintButton(boolean p_bEnable) {
        pbBuildReportNow.setEnabled(p_bEnable);
    }

}
