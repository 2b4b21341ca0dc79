package com.ralbera.m2crm.reports.income;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.DateRangeSelector;
import com.ralbera.m2crm.clients.ClientSelectionListener;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.IncomeSearchParameters;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.income.IncomeReportMgr;
import com.ralbera.m2crm.reports.IndividualReportsPanel;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.reports.ReportLayoutSettings;
import com.ralbera.m2crm.reports.ReportPackageParameters;
import com.ralbera.m2crm.reports.ReportPackageProvider;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.client.income.IncomeEntitledSearchResults;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * IncomeEntitledReportControlPanel acts as a control panel for the Australian Income Entitlement
 * reports, by month or by asset. Built like the income received report panel: valuation currency,
 * short holdings, date range and a build button; it also provides the report to report packages.
 */
public class IncomeEntitledReportControlPanel extends JPanel implements ClientSelectionListener, ReportPackageProvider
{
    private static final Logger moLogger = Logger.getLogger(IncomeEntitledReportControlPanel.class);

    private DateRangeSelector dateRangeSelector = null;
    private String retrievingResults = "Retrieving Results...Please Wait";

    private Client client = null;
    private int sortType = 0; // 1 = Month, 2 = Asset
    private String reportTitle = "";

    private M2ComboBox cbDateSelection;
    private JCheckBox cbShortHolding;
    private JComboBox cbValCurrency;
    private DateTextField edFromDate;
    private DateTextField edToDate;
    private JPanel jPanel1;
    private JPanel jPanel11;
    private JPanel jPanel2;
    private JPanel jPanel6;
    private JLabel laFrom;
    private JLabel laTo;
    private JLabel lbToDate;
    private FancyButton pbBuildReportNow;
    private FancyButton pbFrom;
    private FancyButton pbToDate;
    private IndividualReportsPanel indivReportsPanel;

    /**
     * @param sortType 1 for the report by month, 2 for the report by asset
     */
    public IncomeEntitledReportControlPanel(int sortType)
    {
        this.sortType = sortType;
        this.reportTitle = "Income Entitlement";

        // initComponents must run before bcInit, because bcInit uses the combo boxes and date
        // fields it creates.
        initComponents();
        bcInit();
    }

    /**
     * bcInit - Setup controls
     */
    private void bcInit()
    {
        // The panel registers itself, so later client selections call clientsSelected.
        CRMControl.addClientSelectionListener(this);
        setupDateRanges();
        setupValuationCurrencyCombo();
        internationalize();
    }

    private void setupValuationCurrencyCombo()
    {
        ComboBoxModel comboModel = new DefaultComboBoxModel(CRMControl.getDataSource().getCurrencies().toArray());
        cbValCurrency.setModel(comboModel);
        // At construction client is still null, so the user's default currency is chosen.
        if (client != null) {
            cbValCurrency.setSelectedItem(client.getReportingCurrency());
        }
        else {
            cbValCurrency.setSelectedItem(CRMControl.getDataSource().getUser().getDefaultCurrency());
        }
    }

    private void setupDateRanges()
    {
        // The selector is wired to the date combo, both date fields and both picker buttons.
        dateRangeSelector = new DateRangeSelector(1, cbDateSelection, edFromDate, edToDate, pbFrom, pbToDate);
        cbDateSelection.setSelectedItem(dateRangeSelector.LAST_12_MONTHS);
        // Firing the action applies the last-12-months choice to the date fields.
        dateRangeSelector.actionPerformed(new ActionEvent(this, 1, "action"));
    }

    private void initComponents()
    {
        jPanel1 = new JPanel();
        lbToDate = new JLabel();
        cbValCurrency = new JComboBox();
        cbShortHolding = new JCheckBox();
        jPanel11 = new JPanel();
        cbDateSelection = new M2ComboBox();
        jPanel6 = new JPanel();
        laFrom = new JLabel();
        pbFrom = new FancyButton();
        edFromDate = new DateTextField();
        laTo = new JLabel();
        pbToDate = new FancyButton();
        edToDate = new DateTextField();
        jPanel2 = new JPanel();
        pbBuildReportNow = new FancyButton();

        this.lbToDate.setText("Valuation Currency");
        this.lbToDate.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));

        this.cbValCurrency.setModel(new DefaultComboBoxModel(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        this.cbValCurrency.setMaximumSize(new Dimension(150, 20));
        this.cbValCurrency.setMinimumSize(new Dimension(150, 20));
        this.cbValCurrency.setPreferredSize(new Dimension(150, 20));

        this.cbShortHolding.setText("Include Short Holdings");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(42, 42, 42)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(lbToDate)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cbValCurrency, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                    .add(cbShortHolding))
                .addContainerGap(59, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lbToDate)
                    .add(cbValCurrency, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(cbShortHolding)
                .addContainerGap(44, Short.MAX_VALUE))
        );

        this.cbDateSelection.setModel(new DefaultComboBoxModel(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        this.cbDateSelection.setMaximumSize(new Dimension(180, 32767));
        this.cbDateSelection.setMinimumSize(new Dimension(180, 18));
        this.cbDateSelection.setPreferredSize(new Dimension(180, 20));

        this.jPanel6.setMaximumSize(new Dimension(150, Integer.MAX_VALUE));
        this.jPanel6.setLayout(new GridBagLayout());

        this.laFrom.setText("From");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        this.jPanel6.add(this.laFrom, gridBagConstraints);

        this.pbFrom.setText("...");
        this.pbFrom.setFancySize(20);
        this.pbFrom.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                pbFromActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 6, 3, 0);
        this.jPanel6.add(this.pbFrom, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 6, 3, 0);
        this.jPanel6.add(this.edFromDate, gridBagConstraints);

        this.laTo.setText("To");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        this.jPanel6.add(this.laTo, gridBagConstraints);

        this.pbToDate.setText("...");
        this.pbToDate.setFancySize(20);
        this.pbToDate.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                pbToDateActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 6, 0, 0);
        this.jPanel6.add(this.pbToDate, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 6, 0, 0);
        this.jPanel6.add(this.edToDate, gridBagConstraints);

        GroupLayout jPanel11Layout = new GroupLayout(jPanel11);
        jPanel11.setLayout(jPanel11Layout);
        jPanel11Layout.setHorizontalGroup(
            jPanel11Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel11Layout.createSequentialGroup()
                .addContainerGap(82, Short.MAX_VALUE)
                .add(jPanel11Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(cbDateSelection, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE)
                    .add(jPanel6, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE))
                .add(74, 74, 74))
        );
        jPanel11Layout.setVerticalGroup(
            jPanel11Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel11Layout.createSequentialGroup()
                .add(cbDateSelection, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel6, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(22, Short.MAX_VALUE))
        );

        pbBuildReportNow.setText("Build Report Now");
        pbBuildReportNow.setFancySize(100);
        pbBuildReportNow.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                pbBuildReportNowActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap(160, Short.MAX_VALUE)
                .add(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)
                .add(62, 62, 62))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(22, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                    .add(GroupLayout.LEADING, jPanel2, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, jPanel11, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .add(layout.createSequentialGroup()
                        .add(jPanel11, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .add(8, 8, 8)
                        .add(jPanel2, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    private void pbFromActionPerformed(ActionEvent evt)
    {
        edFromDate.showDatePicker(pbFrom);
    }

    private void pbToDateActionPerformed(ActionEvent evt)
    {
        edToDate.showDatePicker(pbToDate);
    }

    private void pbBuildReportNowActionPerformed(ActionEvent evt)
    {
        buildReport();
    }

    public void setIndivReportsPanel(IndividualReportsPanel indivReportsPanel)
    {
        this.indivReportsPanel = indivReportsPanel;
    }

    /**
     * Runs the entitlement search under a progress dialog, then generates the report, or tells
     * the user that nothing was found.
     */
    private void buildReport()
    {
        // When no reports panel is set, the build runs without validation.
        if (indivReportsPanel != null && !indivReportsPanel.validateBuildReport()) {
            return;
        }
        if (client == null) {
            CRMControl.getCRMFrame().handleError("Please select a client.");
            return;
        }
        final IncomeSearchParameters incomeSearchParameters = getSearchParameters();
        final IncomeEntitledSearch search = new IncomeEntitledSearch(incomeSearchParameters);
        final boolean includeShortHoldings = cbShortHolding.isSelected();
        ReportConfig.showProgressDialog(retrievingResults, new LongIndeterminateTask()
        {
            public void start()
            {
                try {
                    search.search(includeShortHoldings, sortType, false);
                }
                catch (Exception e) {
                    moLogger.error(e.getMessage(), e);
                    CRMControl.getCRMFrame().handleMessageLater("An error occurred during the Income Entitlement report: " + e.getMessage());
                }
                // Outside the try block, so the progress dialog closes after a failure too.
                setDone(true);
            }
        });
        IncomeEntitledSearchResults incomeSearchResult = search.getIncomeEntitledBeanList();
        if (incomeSearchResult != null) {
            try {
                IncomeReportMgr.generate(incomeSearchParameters, incomeSearchResult,
                        new IncomeEntitledReportTable(getIncomeReportType()), (Currency) cbValCurrency.getSelectedItem());
            }
            catch (Exception ex) {
                moLogger.error("Exception", ex);
            }
        }
        else {
            CRMControl.getCRMFrame().showOkDialog("No Income Entitlements exist for the selected criteria");
        }
    }

    /**
     * The report layout of the income report for the chosen grouping.
     */
    private String getIncomeReportType()
    {
        if (sortType == 1) {
            return "IncomeEntitledAUMonth";
        }
        return "IncomeEntitledAU";
    }

    private IncomeSearchParameters getSearchParameters()
    {
        IncomeSearchParameters incomeSearchParameters = new IncomeSearchParameters();
        incomeSearchParameters.setClient(this.client);
        incomeSearchParameters.setDateSelection((String) cbDateSelection.getSelectedItem());
        incomeSearchParameters.setFromDate(edFromDate.validateDate());
        incomeSearchParameters.setToDate(edToDate.validateDate());
        incomeSearchParameters.setValuationCurrency((Currency) cbValCurrency.getSelectedItem());
        setMajorGrouping(incomeSearchParameters);
        return incomeSearchParameters;
    }

    /**
     * Every sortType other than 1 gets the by-asset grouping.
     */
    private void setMajorGrouping(IncomeSearchParameters incomeSearchParameters)
    {
        if (sortType == 1) {
            incomeSearchParameters.setMajorGrouping(CRMControl.getDataSource().getIncomeReceivedMajorGroupingByMonth());
        }
        else {
            incomeSearchParameters.setMajorGrouping(CRMControl.getDataSource().getIncomeReceivedMajorGroupingByAsset());
        }
    }

    /**
     * clientsSelected - Implementation of ClientSelectionListener to receive client selection changed
     */
    public void clientsSelected(ClientList oSelectedClients)
    {
        // The stored client changes only when getOnlyClient returns one.
        Client client = oSelectedClients.getOnlyClient();
        if (client != null) {
            this.client = client;
            DateUtils.setDateRangeSelector(client, dateRangeSelector);
        }
    }

    public boolean permitClientSelectionChange()
    {
        return true;
    }

    protected String translate(String sIdentifier)
    {
        return Translator.translate(sIdentifier);
    }

    /**
     * Set the textual items on the component to their translated forms.
     */
    private void internationalize()
    {
        retrievingResults = translate("TIT0027");
        laFrom.setText(translate("LAB0097"));
        laTo.setText(translate("LAB0222"));
        pbBuildReportNow.setText(translate("LAB0581"));
    }

    // Report Package interface

    public String getReportTitle()
    {
        return this.reportTitle;
    }

    public boolean isDynamicJasperReport()
    {
        return false;
    }

    public boolean isITextReport()
    {
        return true;
    }

    public String getReportType()
    {
        if (sortType == 1) {
            return "INCE.AU.MON";
        }
        return "INCE.AU.AST";
    }

    /**
     * The title is always set. With null results no PDF is produced, and generation errors are
     * logged.
     */
    public void generateReportPdf(ReportLayoutSettings settings, Object searchParameters, Object searchResults)
    {
        settings.setTitle(this.reportTitle);
        if (searchResults instanceof IncomeEntitledSearchResults) {
            try {
                IncomeReportMgr.generateIncomeEntitledPackagePdf((IncomeSearchParameters) searchParameters,
                        (IncomeEntitledSearchResults) searchResults, new IncomeEntitledReportTable(getIncomeReportType()), settings);
            }
            catch (Exception ex) {
                moLogger.error(ex.getMessage(), ex);
            }
        }
    }

    /**
     * Package runs leave out short holdings.
     */
    public Object generatePackageSearchResults(Object parameters) throws Exception
    {
        IncomeEntitledSearch search = new IncomeEntitledSearch((IncomeSearchParameters) parameters);
        search.search(false, sortType, false);
        return search.getIncomeEntitledBeanList();
    }

    /**
     * The package parameters give the client, dates and currency instead of the controls.
     */
    public Object generatePackageSearchParameters(ReportPackageParameters parameters)
    {
        IncomeSearchParameters incomeSearchParameters = new IncomeSearchParameters();
        incomeSearchParameters.setClient(parameters.getClient());
        incomeSearchParameters.setDateSelection(parameters.getDateSelectionText());
        incomeSearchParameters.setFromDate(parameters.getFromDate());
        incomeSearchParameters.setToDate(parameters.getToDate());
        incomeSearchParameters.setValuationCurrency(parameters.getValuationCurrency());
        setMajorGrouping(incomeSearchParameters);
        return incomeSearchParameters;
    }

    public ReportLayoutSettings createReportLayoutSettings(Object searchParameters) throws Exception
    {
        return IncomeReportMgr.createReportLayoutSettings((IncomeSearchParameters) searchParameters, false);
    }
}
