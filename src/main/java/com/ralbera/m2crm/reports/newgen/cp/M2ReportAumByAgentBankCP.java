/*
 * Builds the control panel for an assets-under-management report grouped by agent bank. The panel
 * is a Swing form of filter combos, an as-at date field and a build button. The constructor lays
 * out the widgets and then fills every combo, putting an "All ..." text entry first wherever a
 * filter can be left open. Pressing the build button turns the current selections into an
 * AumReportCriteria and runs an AumSearch under a progress dialog. When rows come back, the search
 * is handed to the reports controller to open the layout dialog. The build button is disabled
 * while a search runs and is re-enabled on an error, an empty result, a cancel or a missing
 * content provider.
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
import com.ralbera.m2crm.reports.aum.AumSortByAgentBankName;
import com.ralbera.m2crm.reports.aum.AumSortByAssetValueForAgentBank;
import com.ralbera.m2crm.reports.aum.beans.ShortPositionBean;
import com.ralbera.m2crm.reports.aum.beans.ShortPositionMeta;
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
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Registers itself as a client selection listener but keeps no per-client state; the report
 * depends only on the filter widgets and the selected company.
 */
public class M2ReportAumByAgentBankCP extends M2ReportControlPanelImpl implements ClientSelectionListener {

    private static final Logger moLogger = Logger.getLogger(M2ReportAumByAgentBankCP.class);
    /**
     * Progress-dialog text; not final because internationalize replaces it with a translation.
     */
    private String retrievingResults = "Retrieving Results...Please Wait";
    /**
     * These strings head their combos as "no filter" entries. getReportCriteria only acts on
     * selections of the domain types, so choosing one of these strings leaves that restriction
     * unset.
     */
    protected String allExecutives = "All Executives";
    private final String allBranchOffices = "All Branch Offices";
    private final String allAgentBanks = "All Agent Banks";
    private final String allClientStatuses = "All Client Statuses";
    /**
     * Optional collaborator; when null, buildReport skips its validation step.
     */
    private IndividualReportsPanel indivReportsPanel;
    private M2ComboBox cbAgentBanks;
    private M2ComboBox cbBranchOffices;
    private M2ComboBox cbClientStatus1;
    private M2ComboBox cbCompanies;
    private M2ComboBox cbExecutives;
    private M2ComboBox cbShortPositions;
    private M2ComboBox cbSortBy;
    private M2ComboBox cbValCurrency;
    /**
     * Holds the as-at date as text; validateDate reads it for the base parameters, the criteria
     * and the output file name.
     */
    private DateTextField edAsAtDate;
    private JLabel laCompanies;
    private JLabel lbAgentBank;
    private JLabel lbBranchOffice;
    private JLabel lbClientStatus1;
    private JLabel lbExecutive;
    private JLabel lbFromDate;
    private JLabel lbShortPosition;
    private JLabel lbSortBy1;
    private JLabel lbValuationCurrency;
    /**
     * Serves as the print button that enablePrintButton toggles.
     */
    private FancyButton pbBuildReportNow;
    private FancyButton pbFromDate;

    /**
     * initComponents must run first. Every setup method called from bcInit sets a model on a combo
     * that initComponents creates, and it would hit a null field otherwise.
     */
    public M2ReportAumByAgentBankCP(ReportTypeBean m2Report, boolean m2ReportPackage) {
        super(m2Report, m2ReportPackage);
        initComponents();
        bcInit();
    }

    /**
     * Fills each combo once, at construction. The entries are copied into arrays here, so items
     * added to the data source later only appear in a newly built panel.
     */
    private void bcInit() {
        CRMControl.addClientSelectionListener(this);

        setupAgentBankCombo();
        setupBranchOfficeCombo();
        setupExecutivesCombo();
        setupClientStatusCombo();
        setupSortByCombo();
        setupDateRanges();
        setupValuationCurrencyCombo();
        setupShortPositions();
        initCompanyCombo(true);

    }

    /**
     * The model holds the text entry followed by every agent bank. A DefaultComboBoxModel built
     * from a non-empty array selects its first element, so by default no agent bank filter
     * applies.
     */
    private void setupAgentBankCombo() {
        List agentBanks = new ArrayList();
        agentBanks.add(allAgentBanks);
        agentBanks.addAll(AgentBankImpl.getAll());

        cbAgentBanks.setModel(new DefaultComboBoxModel(agentBanks.toArray()));
    }

    /**
     * Items run in this order: the text entry, every status, then the status object from
     * getAllExceptClosed appended last. That last object is selected, so it, rather than the text
     * entry, is the default restriction.
     */
    private void setupClientStatusCombo() {
        List oClientStatusArray = new ArrayList();
        oClientStatusArray.add(allClientStatuses);
        oClientStatusArray.addAll(ClientStatusImpl.getAll());

        ClientStatus oClientStatus = ClientStatusImpl.getAllExceptClosed();
        oClientStatusArray.add(oClientStatus);

        ComboBoxModel cm = new DefaultComboBoxModel(oClientStatusArray.toArray());
        cbClientStatus1.setModel(cm);
        cbClientStatus1.setSelectedItem(oClientStatus);

    }

    /**
     * Holds currency items only, with no text entry. This is what lets getBaseReportParams cast
     * the selection straight to Currency; the user's default currency is then selected.
     */
    private void setupValuationCurrencyCombo() {
        ComboBoxModel cm = new DefaultComboBoxModel(CRMControl.getDataSource().getCurrencies().toArray());
        cbValCurrency.setModel(cm);

        // Set the default currency for the user.
        cbValCurrency.setSelectedItem(CRMControl.getDataSource().getUser().getDefaultCurrency());
    }

    /**
     * removeAllItems clears whatever the combo held before the new model replaces it. The bean's
     * default short-position option is then selected.
     */
    private void setupShortPositions() {
        ShortPositionBean shortPositionBean = new ShortPositionBean();
        ComboBoxModel cm = new DefaultComboBoxModel(
                shortPositionBean.getShortPositionMetas().toArray());
        cbShortPositions.removeAllItems();
        cbShortPositions.setModel(cm);
        cbShortPositions.setSelectedItem(shortPositionBean.getDefaultShortPosition());
    }

    /**
     * Branch offices come from the reference list keyed "BRANCHOFFICE". getReportCriteria
     * restricts by branch office only when a RefItem, not the text entry, is selected.
     */
    private void setupBranchOfficeCombo() {
        List branchOfficeArr = new ArrayList();
        branchOfficeArr.add(allBranchOffices);
        branchOfficeArr.addAll(CRMControl.getDataSource().getRefItemList("BRANCHOFFICE"));

        cbBranchOffices.setModel(new DefaultComboBoxModel(branchOfficeArr.toArray()));
    }

    /**
     * Protected so a subclass can supply a different executive list; the text held in the
     * protected allExecutives field heads it.
     */
    protected void setupExecutivesCombo() {
        List execArr = new ArrayList();
        execArr.add(allExecutives);
        execArr.addAll(CRMControl.getDataSource().getExecutiveList());

        cbExecutives.setModel(new DefaultComboBoxModel(execArr.toArray()));
    }

    /**
     * The items are Comparator objects, not labels. getReportCriteria passes the selected one
     * through as the sort order and also records its toString text. Asset value is the default;
     * agent bank name is the alternative.
     */
    private void setupSortByCombo() {

        Comparator cmp = new AumSortByAssetValueForAgentBank();
        ComboBoxModel cm = new DefaultComboBoxModel(new Object[]{cmp, new AumSortByAgentBankName()});
        cbSortBy.setModel(cm);
        cbSortBy.setSelectedItem(cmp);
    }

    /**
     * Defaults the as-at date to the day before, stepping back over the weekend from a Monday. For
     * example, on a Monday it yields the Friday before, and on a Wednesday it yields Tuesday.
     */
    private void setupDateRanges() {
        Calendar c = Calendar.getInstance();
        Date currentDate = new Date();
        c.setTime(currentDate);

        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            c.add(Calendar.DATE, -3);    // Go back to the previous Friday
        } else {
            // Adding to DAY_OF_WEEK on a Calendar moves the date by whole days, rolling over month
            // and year boundaries as DATE does.
            c.add(Calendar.DAY_OF_WEEK, -1);    // Subtract one day
        }

        // The date is kept only as formatted text; later code reads it back through validateDate.
        edAsAtDate.setText(M2Formatter.formatDate(c.getTime()));

    }

    public IndividualReportsPanel getIndivReportsPanel() {
        return indivReportsPanel;
    }

    public void setIndivReportsPanel(IndividualReportsPanel indivReportsPanel) {
        this.indivReportsPanel = indivReportsPanel;
    }

    /**
     * Runs when the build button is pressed. It validates, builds criteria, runs the search under
     * a progress dialog, and then either opens the report or tells the user there is nothing to
     * show.
     */
    private void buildReport() {

        // A failed validation returns before the button is disabled, so nothing needs restoring.
        if (indivReportsPanel != null) {
            if (!indivReportsPanel.validateBuildReport()) {
                return;
            }
        }

        // The criteria and search are final locals so the anonymous task can reach the search, and
        // so its results can be read here afterwards.
        final AumReportCriteria reportCriteria = getReportCriteria();
        final AumSearch search = new AumSearch(reportCriteria);
        // The search runs inside the task with the button disabled. On an exception, the error is
        // logged, the button re-enabled and the message queued for the UI. setDone then marks the
        // task finished whether the search threw or not.
        ReportConfig.showProgressDialog(retrievingResults, new LongIndeterminateTask() {
            @Override
            public void start() {
                try {

                    enablePrintButton(false);

                    search.search();
                } catch (Exception e) {
                    moLogger.error("Exception", e);

                    enablePrintButton(true);

                    CRMControl.getM2UserInterface().handleMessageLater("An error occurred during the AUM report: " + e.getMessage());
                }

                setDone(true);

                // On cancel, the layout dialog is stopped and the button re-enabled.
                if (isCancelled()) {
                    ReportsController.instance().stopReportLayoutDialog();
                    enablePrintButton(true);
                }
            }
        });

        // Results are read once showProgressDialog returns. A null results object, a null array or
        // a zero-length array all count as no data: the button is re-enabled and a notice shown
        // instead of the report.
        AssetsUnderManagementSearchResults results = search.getAumResults();
        if (results != null && results.getResults() != null && results.getResults().length > 0) {
            // On success the button stays disabled; it is re-enabled here only if preparing the
            // dialog throws.
            try {
                initReportDialog(search);
            } catch (Exception e) {
                moLogger.error("Exception", e);
                enablePrintButton(true);
                CRMControl.getCRMFrame().showOkDialog("An error occurred during the Assets Under Management report " + "query. " + e.getMessage());
            }
        } else {
            enablePrintButton(true);
            CRMControl.getCRMFrame().showOkDialog("No Assets Under Management exist for selected criteria");
        }
    }

    /**
     * The file name is the fixed prefix plus the as-at date in XML date format. getReportCriteria
     * is called again, so the content provider gets a new criteria object built from the combos as
     * they stand now, not the instance the search used.
     */
    private void initReportDialog(AumSearch search) {
        String fileName = "AssetsUnderManagement-AgentBank-" + M2Formatter.formatXMLDate(edAsAtDate.validateDate());
        M2ReportContentProvider contentProvider = ReportsController.instance().getAumReportContentProvider(
                getBaseReportParams(), getUpdatedReportTypeBean(),
                getReportTypeBean().getInternalCode(), true, search, getReportCriteria());

        // A null content provider means no dialog can open, so the button is re-enabled to allow
        // another attempt.
        if (contentProvider != null) {
            ReportsController.instance().initReportLayoutDialog(null, fileName, contentProvider, getReportTypeBean().getName());
            ReportsController.instance().showReportLayoutDialog();
        } else {
            enablePrintButton(true);
        }
    }

    /**
     * Gathers the client, valuation currency and as-at date for the content provider. The currency
     * cast relies on the combo holding only Currency items.
     */
    private ReportsBaseParameters getBaseReportParams() {
        ReportsBaseParameters baseReportParameters = new ReportsBaseParameters();
        baseReportParameters.setClient(getSelectedClient());
        baseReportParameters.setValuationCurrency((Currency) cbValCurrency.getSelectedItem());
        baseReportParameters.setAsAtDate(edAsAtDate.validateDate());

        return baseReportParameters;
    }

    /**
     * Thin wrapper over Translator, protected so a subclass can route label lookups differently.
     */
    protected String translate(String s) {
        return Translator.translate(s);
    }

    /**
     * Each optional filter is applied only when the selection is an instance of its domain type.
     * The "All ..." strings therefore fall through and leave that restriction unset.
     */
    private AumReportCriteria getReportCriteria() {
        AumReportCriteria reportCriteria = new AumReportCriteria();
        reportCriteria.setSortReportBy((Comparator) cbSortBy.getSelectedItem());
        // Group by agent bank
        reportCriteria.setGroupingId(3);
        if (cbValCurrency.getSelectedItem() instanceof Currency) {
            reportCriteria.setReportCurrency((Currency) cbValCurrency.getSelectedItem());
        }
        if (cbAgentBanks.getSelectedItem() instanceof AgentBank) {
            reportCriteria.setRestrictByAgentBank((AgentBank) cbAgentBanks.getSelectedItem());
        }

        if (cbBranchOffices.getSelectedItem() instanceof RefItem) {
            reportCriteria.setRestrictByBranchOffice((RefItem) cbBranchOffices.getSelectedItem());
        }

        if (cbExecutives.getSelectedItem() instanceof Executive) {
            // The criteria take a list of executives, so the single selected executive becomes a
            // one-element list.
            List restrictByExec = new ArrayList();
            restrictByExec.add((Executive) cbExecutives.getSelectedItem());
            reportCriteria.setRestrictByExecutives(restrictByExec);
        }


        if (cbClientStatus1.getSelectedItem() instanceof ClientStatus) {
            reportCriteria.setRestrictByClientStatus((ClientStatus) cbClientStatus1.getSelectedItem());
        }

        if (cbShortPositions.getSelectedItem() instanceof ShortPositionMeta) {
            reportCriteria.setShortPosition((ShortPositionMeta) cbShortPositions.getSelectedItem());
        }
        // The company id comes from the superclass, which owns the company combo handling.
        reportCriteria.setCompanyId(getSelectedCompanyId());
        // Stores the comparator's toString text next to the comparator itself.
        reportCriteria.setSortByValue(cbSortBy.getSelectedItem().toString());
        reportCriteria.setAsAtDate(edAsAtDate.validateDate());
        // Key that marks these criteria as the agent-bank variant of the AUM report.
        reportCriteria.setAumReportType("aumAgentBank");
        return reportCriteria;
    }

    /**
     * Opens the date picker for the as-at field, passing the "..." button that triggered it.
     */
    private void displayFromDatePicker() {
        edAsAtDate.showDatePicker(pbFromDate);
    }

    /**
     * GUI-builder code. It creates every widget, fixes most combos and the date field at a
     * preferred 150 by 20 pixels, wires the two buttons and the company combo to handler methods,
     * then lays everything out. The setup methods reference these field names, so renaming a
     * widget here breaks them.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        lbAgentBank = new JLabel();
        cbAgentBanks = new M2ComboBox();
        lbBranchOffice = new JLabel();
        cbBranchOffices = new M2ComboBox();
        lbExecutive = new JLabel();
        cbExecutives = new M2ComboBox();
        cbClientStatus1 = new M2ComboBox();
        lbClientStatus1 = new JLabel();
        cbShortPositions = new M2ComboBox();
        lbShortPosition = new JLabel();
        lbFromDate = new JLabel();
        pbFromDate = new FancyButton();
        edAsAtDate = new DateTextField();
        lbValuationCurrency = new JLabel();
        cbValCurrency = new M2ComboBox();
        lbSortBy1 = new JLabel();
        cbSortBy = new M2ComboBox();
        pbBuildReportNow = new FancyButton();
        laCompanies = new JLabel();
        cbCompanies = new M2ComboBox();

        setName("Form");

        // Right-aligned labels get a 6-pixel empty right border to keep their text off the combo
        // beside them.
        lbAgentBank.setHorizontalAlignment(SwingConstants.RIGHT);
        lbAgentBank.setText("Agent Bank");
        lbAgentBank.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
        lbAgentBank.setName("lbAgentBank");
        cbAgentBanks.setMaximumSize(new Dimension(150, 20));
        cbAgentBanks.setMinimumSize(new Dimension(150, 20));
        cbAgentBanks.setName("cbAgentBanks");
        cbAgentBanks.setPreferredSize(new Dimension(150, 20));

        lbBranchOffice.setHorizontalAlignment(SwingConstants.RIGHT);
        lbBranchOffice.setText("Branch Office");
        lbBranchOffice.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
        lbBranchOffice.setName("lbBranchOffice");
        cbBranchOffices.setMaximumSize(new Dimension(150, 20));
        cbBranchOffices.setMinimumSize(new Dimension(150, 20));
        cbBranchOffices.setName("cbBranchOffices");
        cbBranchOffices.setPreferredSize(new Dimension(150, 20));

        lbExecutive.setHorizontalAlignment(SwingConstants.RIGHT);
        lbExecutive.setText("Executive");
        lbExecutive.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
        lbExecutive.setName("lbExecutive");
        cbExecutives.setMaximumSize(new Dimension(150, 20));
        cbExecutives.setMinimumSize(new Dimension(150, 20));
        cbExecutives.setName("cbExecutives");
        cbExecutives.setPreferredSize(new Dimension(150, 20));

        cbClientStatus1.setMaximumSize(new Dimension(150, 20));
        cbClientStatus1.setMinimumSize(new Dimension(150, 20));
        cbClientStatus1.setName("cbClientStatus1");
        cbClientStatus1.setPreferredSize(new Dimension(150, 20));

        lbClientStatus1.setHorizontalAlignment(SwingConstants.RIGHT);
        lbClientStatus1.setText("Client Status");
        lbClientStatus1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
        lbClientStatus1.setName("lbClientStatus1");
        cbShortPositions.setMaximumSize(new Dimension(150, 20));
        cbShortPositions.setMinimumSize(new Dimension(150, 20));
        cbShortPositions.setName("cbShortPositions");
        cbShortPositions.setPreferredSize(new Dimension(150, 20));

        lbShortPosition.setHorizontalAlignment(SwingConstants.RIGHT);
        lbShortPosition.setText("Short Positions");
        lbShortPosition.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
        lbShortPosition.setName("lbShortPosition");
        lbFromDate.setText("As At Date");
        lbFromDate.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
        lbFromDate.setName("lbFromDate");
        pbFromDate.setText("...");
        pbFromDate.setFancySize(20);
        pbFromDate.setName("pbFromDate");
        pbFromDate.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                pbFromDateActionPerformed(evt);
            }
        });

        edAsAtDate.setMinimumSize(new Dimension(150, 20));
        edAsAtDate.setName("edAsAtDate");
        edAsAtDate.setPreferredSize(new Dimension(150, 20));
        lbValuationCurrency.setText("Valuation Currency");
        lbValuationCurrency.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
        lbValuationCurrency.setName("lbValuationCurrency");
        cbValCurrency.setMaximumSize(new Dimension(150, 20));
        cbValCurrency.setMinimumSize(new Dimension(150, 20));
        cbValCurrency.setName("cbValCurrency");
        cbValCurrency.setPreferredSize(new Dimension(150, 20));
        lbSortBy1.setText("Sort by");
        lbSortBy1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
        lbSortBy1.setName("lbSortBy1");
        cbSortBy.setMaximumSize(new Dimension(150, 20));
        cbSortBy.setMinimumSize(new Dimension(150, 20));
        cbSortBy.setName("cbSortBy");
        cbSortBy.setPreferredSize(new Dimension(150, 20));

        pbBuildReportNow.setText("Build Report Now");
        pbBuildReportNow.setFancySize(100);
        pbBuildReportNow.setName("pbBuildReportNow");
        pbBuildReportNow.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                pbBuildReportNowActionPerformed(evt);
            }
        });

        laCompanies.setHorizontalAlignment(SwingConstants.RIGHT);
        laCompanies.setText("Company");
        laCompanies.setName("laCompanies");
        cbCompanies.setName("cbCompanies");
        cbCompanies.setPreferredSize(new Dimension(150, 20));
        // Routes company changes to a handler whose body is empty.
        cbCompanies.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                cbCompaniesItemStateChanged(evt);
            }
        });

        // Two columns. The left column holds company, agent bank, branch office, executive, client
        // status and short positions. The right column holds as-at date, valuation currency and
        // sort-by, with the build button on the short-positions row.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(GroupLayout.TRAILING, false).add(layout.createSequentialGroup().add(layout.createParallelGroup(GroupLayout.TRAILING, false).add(lbShortPosition, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(lbBranchOffice, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(lbExecutive, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(lbClientStatus1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.UNRELATED).add(layout.createParallelGroup(GroupLayout.LEADING).add(cbBranchOffices, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(cbExecutives, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(cbClientStatus1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(cbShortPositions, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).add(layout.createSequentialGroup().add(layout.createParallelGroup(GroupLayout.LEADING).add(lbAgentBank, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(laCompanies, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.UNRELATED).add(layout.createParallelGroup(GroupLayout.LEADING, false).add(cbAgentBanks, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE).add(cbCompanies, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)))).add(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(90, 90, 90).add(layout.createParallelGroup(GroupLayout.TRAILING).add(layout.createSequentialGroup().add(lbFromDate).addPreferredGap(LayoutStyle.RELATED).add(pbFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(lbValuationCurrency)).add(18, 18, 18).add(layout.createParallelGroup(GroupLayout.LEADING).add(cbValCurrency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(layout.createSequentialGroup().add(edAsAtDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(0, 0, Short.MAX_VALUE)))).add(layout.createSequentialGroup().add(146, 146, 146).add(layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, pbBuildReportNow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(GroupLayout.TRAILING, layout.createSequentialGroup().add(lbSortBy1).add(18, 18, 18).add(cbSortBy, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).add(0, 0, Short.MAX_VALUE))).addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(layout.createParallelGroup(GroupLayout.BASELINE).add(laCompanies).add(cbCompanies, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.BASELINE).add(lbAgentBank).add(cbAgentBanks, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.BASELINE).add(lbBranchOffice).add(cbBranchOffices, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.BASELINE).add(lbExecutive).add(cbExecutives, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.BASELINE).add(lbClientStatus1).add(cbClientStatus1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.BASELINE).add(lbShortPosition).add(cbShortPositions, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).add(layout.createSequentialGroup().add(layout.createParallelGroup(GroupLayout.BASELINE).add(lbFromDate).add(pbFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(edAsAtDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.BASELINE).add(cbValCurrency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(lbValuationCurrency)).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.LEADING).add(lbSortBy1).add(cbSortBy, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))).add(11, 11, 11)));
    }//GEN-END:initComponents

/**
 * The button's only path into buildReport.
 */
private void pbBuildReportNowActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pbBuildReportNowActionPerformed
    buildReport();
}//GEN-LAST:event_pbBuildReportNowActionPerformed

    private void pbFromDateActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pbFromDateActionPerformed

        displayFromDatePicker();

    }//GEN-LAST:event_pbFromDateActionPerformed

/**
 * Changing the company triggers nothing here; the company id is read only when criteria are built.
 */
private void cbCompaniesItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cbCompaniesItemStateChanged
}//GEN-LAST:event_cbCompaniesItemStateChanged

    /**
     * Replaces the English defaults for the progress text and six widget captions with
     * translations looked up by key. The client status, short position, sort-by and company labels
     * keep their initial text.
     */
    private void internationalize() {
        retrievingResults = translate("TIT0027");
        lbAgentBank.setText(translate("LAB0016"));
        lbBranchOffice.setText(translate("LAB1343"));
        lbExecutive.setText(translate("LAB0091"));
        lbFromDate.setText(translate("LAB0098"));
        lbValuationCurrency.setText(translate("LAB0223"));
        pbBuildReportNow.setText(translate("LAB0581"));
    }

    /**
     * Callback for the listener registered in bcInit. Whether the panel is visible or not, a new
     * client selection changes nothing in it.
     */
    public void clientsSelected(ClientList oSelectedClients) {
        if (!isVisible()) {
            return;
        }

    }

    /**
     * Never vetoes a client selection change.
     */
    public boolean permitClientSelectionChange() {
        return true;
    }

    /**
     * These report-config hooks have empty bodies; this panel's state lives only in its widgets.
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
     * Overrides that give the superclass this panel's company combo and its label.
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
     * Toggles the build button; buildReport calls this to block a second run while a search or
     * report dialog is in progress.
     */
    @Override
    public void enablePrintButton(boolean enablePrintButton) {
        pbBuildReportNow.setEnabled(enablePrintButton);
    }
}
