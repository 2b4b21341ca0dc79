/*
 * Provides the Swing control panel for the income received report: it lays out the valuation
 * currency, view, grouping, date range and option controls, and in report package mode it swaps
 * the run button for a Confirm button. The constructor builds the widgets and then init fills the
 * combos from the data source and wires the view listener. Changing the view saves and restores
 * per-view settings and toggles the grouping and DRP controls. Build Report Now validates the
 * inputs, runs the search under a progress dialog and opens the report layout dialog for one of
 * the two standard schemes. Confirm instead writes the current selections into the report type
 * bean's config items.
 */
package com.ralbera.m2crm.reports.newgen.cp;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportConfigItemBean;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.DateRangeSelector;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientListener;
import com.ralbera.m2crm.data.Country;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.IncomeSearchMajorGrouping;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.Scheme;
import com.ralbera.m2crm.data_crm.CountryImpl;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2reports.ReportsController;
import com.ralbera.m2crm.movement_entry.DatePickerGUI;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.reports.impl.M2ReportContentProvider;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class M2ReportIncomeReceivedCP extends M2ReportControlPanelImpl implements TranslationObserver, ClientListener
{        
    /**
     * Owns the date preset combo, both date fields and both picker buttons; every from and to date
     * the panel uses is read back from it.
     */
    private DateRangeSelector dateRangeSelector = null;
    /**
     * Created lazily by getDatePickerGUI and held as Object, so it is cast back to DatePickerGUI
     * on each read.
     */
    private Object moPicker = null;
    /**
     * Cached by getTopLevelParentFrame on the first read that finds a top-level ancestor.
     */
    private Object moTopLevelParentFrame = null;
    private M2UserInterface moM2UserInterface = null;
    /**
     * Set by setViewGroupingFilter to the last scheme whose name contains both "Standard" and
     * "International"; stays null if no scheme matches.
     */
    private Scheme stdSchemeInt = null;
    /**
     * Set by setViewGroupingFilter to the last scheme whose name contains both "Standard" and
     * "Australia".
     */
    private Scheme stdSchemeAu = null;
    
    /**
     * Snapshot restored whenever a view other than the two standard schemes is selected.
     */
    private final ControlPanelSettings auControlPanelSettings = new ControlPanelSettings();
    /**
     * Snapshot of the panel as it was under the International standard view, saved when the user
     * leaves that view.
     */
    private final ControlPanelSettings stdControlPanelSettings = new ControlPanelSettings();
    /**
     * Snapshot of the panel as it was under the Australia standard view, saved when the user
     * leaves that view.
     */
    private final ControlPanelSettings stdAuControlPanelSettings = new ControlPanelSettings();

    private static final Logger moLogger = Logger.getLogger(M2ReportIncomeReceivedCP.class);

    /**
     * Text shown in the progress dialog while performSearchTask runs.
     */
    private final String retrievingResults = "Retrieving Results...Please Wait";

    /**
     * Shown by both validateSearchCriteria and buildIncomeReceivedReports when no client is
     * selected.
     */
    private final String msSelectClient = "Please select a client.";

    /**
     * The view selected before the current change, used by viewItemChanged to decide which
     * snapshot to save. It is set on the first view change and then kept in step after each
     * change.
     */
    private Scheme previousScheme = null;

    private M2ComboBox cbDateSelection;
    private M2ComboBox cbMajGroup;
    private M2ComboBox cbValuationCurrency;
    private M2ComboBox cbView;
    private JCheckBox ckIncludeDRPs;
    private JCheckBox ckIncludeRealised;
    private DateTextField edFromDate;
    private DateTextField edToDate;
    private JLabel laDateSelection;
    private JLabel laFromDate;
    private JLabel laGroup;
    private JLabel laToDate;
    private JLabel laValuationCurrency;
    private JLabel lbView;
    private FancyButton pbBuildReportNow;
    private FancyButton pbConfirmChange;
    private FancyButton pbFromDate;
    private FancyButton pbToDate;

    /**
     * Holds one view's combo indexes, date field texts and check box states so that switching
     * views can put them back.
     */
    private class ControlPanelSettings
    {
        /**
         * An index into the date selection combo, applied only through setComboIndex.
         */
        private int date; //date range
        /**
         * Captured by storeControlPanelSettings; restoreControlPanelSettings writes back only the
         * indexes and check boxes, not these texts.
         */
        private String fromDate;
        private String toDate;
        private int groupBy;
        private boolean includeDRPs;
        private boolean includeRealisedGain;

        /**
         * Starting values for a snapshot that has never been stored. A groupBy of -1 is rejected
         * by setComboIndex, so restoring a fresh snapshot leaves the group combo as it is.
         */
        public ControlPanelSettings()
        {
            // Because this is applied through setComboIndex, it takes effect only when the date
            // combo has more than four items; otherwise the current selection stays.
            date = 4;
            fromDate = "";
            toDate = "";
            groupBy = -1;
            includeDRPs = false;
            includeRealisedGain = false;
        }
    }
    
    /**
     * initComponents must run before init, because init registers listeners on the widgets and
     * fills the combos that initComponents creates.
     */
    public M2ReportIncomeReceivedCP(final ReportTypeBean oReportTypeBean, final boolean bReportPackageMode)
    {
        super(oReportTypeBean, bReportPackageMode);
        initComponents();
        init();
    }

    /**
     * Wires the panel to the data source and fills its combos, then sets visibility for the
     * current mode.
     */
    private void init()
    {
        // getDataSource reads through this reference, so it must be set before the grouping and
        // view combos are filled.
        moM2UserInterface = CRMControl.getM2UserInterface();
        // The listener is registered before setViewGroupingFilter fills and defaults the view
        // combo, so any item events raised while filling it reach viewItemChanged.
        cbView.addItemListener(new IncomeReceivedControlPanel_cbView_itemAdapter(this));
        
        setupDateRanges();
        setupValuationCurrencyCombo();
        setM2UserInterface();
        hideComponents();
    }
    
    // This method is called from within the constructor to
    // initialize the form.
    private void initComponents()
    {
        // Each combo is pinned at 150x20 by equal minimum, preferred and maximum sizes, although
        // the layout below assigns widths of 180 or 149.
        cbValuationCurrency = new M2ComboBox();
        laValuationCurrency = new JLabel();
        lbView = new JLabel();
        cbView = new M2ComboBox();
        laGroup = new JLabel();
        cbMajGroup = new M2ComboBox();
        laDateSelection = new JLabel();
        cbDateSelection = new M2ComboBox();
        pbFromDate = new FancyButton();
        laFromDate = new JLabel();
        // Each date field is built with its picker button.
        edFromDate = new DateTextField(pbFromDate);
        laToDate = new JLabel();
        pbToDate = new FancyButton();
        ckIncludeDRPs = new JCheckBox();
        ckIncludeRealised = new JCheckBox();
        pbBuildReportNow = new FancyButton();
        edToDate = new DateTextField(pbToDate);
        pbConfirmChange = new FancyButton();

        cbValuationCurrency.setMaximumSize(new Dimension(150, 20));
        cbValuationCurrency.setMinimumSize(new Dimension(150, 20));
        cbValuationCurrency.setPreferredSize(new Dimension(150, 20));

        laValuationCurrency.setText("Valuation Currency");

        lbView.setText("View");

        cbView.setMaximumSize(new Dimension(150, 20));
        cbView.setMinimumSize(new Dimension(150, 20));
        cbView.setPreferredSize(new Dimension(150, 20));

        laGroup.setText("Group");

        cbMajGroup.setMaximumSize(new Dimension(150, 20));
        cbMajGroup.setMinimumSize(new Dimension(150, 20));
        cbMajGroup.setPreferredSize(new Dimension(150, 20));

        laDateSelection.setHorizontalAlignment(SwingConstants.RIGHT);
        laDateSelection.setText("Date Selection");

        cbDateSelection.setMaximumSize(new Dimension(150, 20));
        cbDateSelection.setMinimumSize(new Dimension(150, 20));
        cbDateSelection.setPreferredSize(new Dimension(150, 20));

        // The two "..." buttons open the date picker for the field beside them.
        pbFromDate.setText("...");
        pbFromDate.setFancySize(20);
                pbFromDate.addActionListener(new ActionListener()
                {
                        public void actionPerformed(ActionEvent evt)
                        {
                                pbFromDateActionPerformed(evt);
                        }
                });

        laFromDate.setHorizontalAlignment(SwingConstants.RIGHT);
        laFromDate.setText("From Date");

        laToDate.setHorizontalAlignment(SwingConstants.RIGHT);
        laToDate.setText("To Date");

        pbToDate.setText("...");
        pbToDate.setFancySize(20);
                pbToDate.addActionListener(new ActionListener()
                {
                        public void actionPerformed(ActionEvent evt)
                        {
                                pbToDateActionPerformed(evt);
                        }
                });

        ckIncludeDRPs.setText("Include DRPs");

        ckIncludeRealised.setText("Include Realised Gains/Losses");

        // Runs buildIncomeReceivedReports, which is the path used outside report package mode.
        pbBuildReportNow.setText("Build Report Now");
        pbBuildReportNow.setFancySize(100);
                pbBuildReportNow.addActionListener(new ActionListener()
                {
                        public void actionPerformed(ActionEvent evt)
                        {
                                pbBuildReportNowActionPerformed(evt);
                        }
                });

        // Confirm is the report package mode action; hideComponents shows it only in that mode.
        pbConfirmChange.setText("Confirm");
        pbConfirmChange.setFancySize(100);
                pbConfirmChange.addActionListener(new ActionListener()
                {
                        public void actionPerformed(ActionEvent evt)
                        {
                                pbConfirmChangeActionPerformed(evt);
                        }
                });

        // The horizontal layout has a label column for currency, view, group and DRPs, then a wide
        // column holding the combos, the date widgets on the right, and the realised-gains check
        // box with Build Report Now. Confirm sits on its own row, offset by a fixed 337 pixel gap.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(ckIncludeDRPs)
                                        .addComponent(lbView, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(laValuationCurrency, GroupLayout.DEFAULT_SIZE, 101, Short.MAX_VALUE)
                                        .addComponent(laGroup, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addGroup(layout.createSequentialGroup()
                                                        .addComponent(cbValuationCurrency, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                                                        .addGap(18, 18, 18)
                                                        .addComponent(laDateSelection, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                                                        .addGap(18, 18, 18)
                                                        .addComponent(cbDateSelection, GroupLayout.PREFERRED_SIZE, 149, GroupLayout.PREFERRED_SIZE))
                                                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                .addComponent(cbView, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(cbMajGroup, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                .addGroup(layout.createSequentialGroup()
                                                                        .addComponent(laToDate, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                                                        .addGap(18, 18, 18)
                                                                        .addComponent(pbToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                        .addComponent(edToDate, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
                                                                .addGroup(layout.createSequentialGroup()
                                                                        .addComponent(laFromDate)
                                                                        .addGap(18, 18, 18)
                                                                        .addComponent(pbFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                        .addComponent(edFromDate, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)))))
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(ckIncludeRealised)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)))
                        .addGroup(layout.createSequentialGroup()
                                .addGap(337, 337, 337)
                                .addComponent(pbConfirmChange, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(27, Short.MAX_VALUE)));
        // The rows from top to bottom are currency with date selection, view with from date, group
        // with to date, the two check boxes with Build Report Now, and then Confirm.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(laValuationCurrency)
                        .addComponent(cbValuationCurrency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(laDateSelection)
                        .addComponent(cbDateSelection, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(lbView)
                        .addComponent(cbView, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(laFromDate)
                        .addComponent(pbFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(edFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(laGroup)
                        .addComponent(cbMajGroup, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(laToDate)
                        .addComponent(pbToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(edToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGap(18, 18, 18)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(ckIncludeDRPs)
                        .addComponent(ckIncludeRealised)
                        .addComponent(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(pbConfirmChange, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }
    
    /**
     * Opens the picker for the from date field.
     */
    private void pbFromDateActionPerformed(final ActionEvent evt)
    {
        showDatePicker(pbFromDate, edFromDate);
    }
    
    /**
     * Opens the picker for the to date field.
     */
    private void pbToDateActionPerformed(final ActionEvent evt)
    {
        showDatePicker(pbToDate, edToDate);
    }
    
    /**
     * Handles Build Report Now.
     */
    private void pbBuildReportNowActionPerformed(final ActionEvent evt)
    {
        buildIncomeReceivedReports();
    }

    /**
     * Confirms the change in the inherited handling first, then copies the panel's current
     * selections into the report type bean.
     */
    private void pbConfirmChangeActionPerformed(final ActionEvent evt)
    {
        changeConfirmed(pbConfirmChange);
        updateReportConfigItems();
    }
    
    /**
     * Creates the date range selector, defaults it to the last-twelve-months preset and registers
     * the panel as a client listener.
     */
    private void setupDateRanges()
    {
        dateRangeSelector = new DateRangeSelector(1, cbDateSelection,
                edFromDate, edToDate, pbFromDate, pbToDate);
        // Selecting the preset alone does not fill the fields, so the selector's actionPerformed
        // is called with a synthetic event to apply the preset to both date fields right away.
        cbDateSelection.setSelectedItem(dateRangeSelector.LAST_12_MONTHS);
        dateRangeSelector.actionPerformed(new ActionEvent(this, 1, "action"));
        
        CRMControl.getDataSource().addClientListener(this);
    }
    
    /**
     * Fills the currency combo with every currency from the data source. It then picks the
     * selected client's reporting currency, or the user's default currency when no client is
     * selected. Selection here goes by the item object itself, while setDefaultValuationCurrency
     * matches by currency code.
     */
    private void setupValuationCurrencyCombo()
    {
        final ComboBoxModel model = new DefaultComboBoxModel(CRMControl.getDataSource().getCurrencies().toArray());
        cbValuationCurrency.setModel(model);
        if (getSelectedClient() != null)
        {
            cbValuationCurrency.setSelectedItem(getSelectedClient().getReportingCurrency());
        }
        else
        {
            cbValuationCurrency.setSelectedItem(CRMControl.getDataSource().getUser().getDefaultCurrency());
        }
    }
    
    /**
     * A JComboBox raises a DESELECTED event for the old item and a SELECTED event for the new one,
     * so filtering on SELECTED handles each view change once.
     */
    public void cbView_itemStateChanged(final ItemEvent e)
    {
        if (e.getSource() == cbView)
        {
            if (e.getStateChange() == ItemEvent.SELECTED)
            {
                viewItemChanged(e);
            }
        }
    }
    
    
    /**
     * Validation runs first and also covers the no-client case, so an unselected client is
     * reported by validateSearchCriteria before the check below is reached.
     */
    private void buildIncomeReceivedReports()
    {
        if (!validateSearchCriteria())
        {
            return;
        }
        if (!CRMControl.isClientSelected())
        {
            showMessage(msSelectClient);
        }
        else
        {
            // The search runs as a task under a progress dialog. The print button is disabled for
            // the run and re-enabled on error, on cancel or when no report is produced, because on
            // success the report layout dialog takes over.
            ReportConfig.showProgressDialog(retrievingResults, new LongIndeterminateTask()
            {
                public void start()
                {
                    try
                    {
                        enablePrintButton(false);
                        performSearchTask();
                    }
                    catch (Exception e)
                    {
                        CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage());
                        enablePrintButton(true);
                    }
                    // Reached on success and on failure alike, so the progress dialog always
                    // completes. Cancellation also closes any report layout dialog and re-enables
                    // the button.
                    setDone(true);
                    if (isCancelled())
                    {
                        ReportsController.instance().stopReportLayoutDialog();
                        enablePrintButton(true);
                    }
                }
            });
        }
    }
    
    /**
     * Refills the group combo from the data source and defaults it to the grouping coded "by
     * Calendar (Month)", or to index 1 when no such code is found.
     */
    private void setMajorGroupingFilter()
    {
        cbMajGroup.clear();
        if (getDataSource() != null)
        {
            // The start value of 1 is used only when no grouping matches. With two groupings and
            // no match, index 1 is selected; with one grouping and no match, 1 is not below the
            // size of 1, so no selection is set.
            int iDefaultIndex = 1;
            final List oInstances = getDataSource().getIncomeSearchMajorGroupings();
            for (int i = 0; i < oInstances.size(); i++)
            {
                final IncomeSearchMajorGrouping oMajorGrouping = (IncomeSearchMajorGrouping) oInstances.get(i);
                // If several groupings carry this code, the last one wins because the loop keeps
                // overwriting the index.
                if (oMajorGrouping.getCode().equals("by Calendar (Month)"))
                {
                    iDefaultIndex = i;
                }
                cbMajGroup.addItem(oMajorGrouping);
            }
            if (iDefaultIndex < oInstances.size())
            {
                cbMajGroup.setSelectedIndex(iDefaultIndex);
            }
        }
    }
    
    /**
     * Refills the view combo with the income received schemes and records the two standard schemes
     * by name, then defaults the view to the International standard scheme.
     */
    private void setViewGroupingFilter()
    {
        cbView.clear();
        if (getDataSource() != null)
        {
            final List oInstances = getDataSource().getIncomeReceivedSearchSchemes();
            for (int i = 0; i < oInstances.size(); i++)
            {
                final Scheme oScheme = (Scheme) oInstances.get(i);
                String name = oScheme.getName();
                // Both checks are substring tests, so any scheme name containing "Standard" plus
                // the region word qualifies, and a later match replaces an earlier one.
                if (name.indexOf("Standard") > -1)
                {
                    if (name.indexOf("International") > -1)
                    {
                        stdSchemeInt = oScheme;
                    }
                    else if (name.indexOf("Australia") > -1)
                    {
                        stdSchemeAu = oScheme;
                    }
                }
                // This one scheme is left out of the combo by exact name, but the loop still
                // considers it for the standard-scheme checks above.
                if (!name.equals("Australia Tax and Income - Full Analysis"))
                {
                    cbView.addItem(oScheme);
                }
            }
            //check country
            final Country country = CountryImpl.getControllerCountryOfDomicile();
            String countryName = "";
            if (country != null)
            {
                countryName = country.getName();
            }
            // If no International standard scheme was found, this passes null.
            cbView.setSelectedItem(stdSchemeInt);
        }
    }
    
    /**
     * Refreshes the user interface reference and then rebuilds the group combo before the view
     * combo; both read the data source through that reference.
     */
    public void setM2UserInterface()
    {
        moM2UserInterface = CRMControl.getM2UserInterface();
        setMajorGroupingFilter();
        setViewGroupingFilter();
    }

    /**
     * Copies the current widget state into the given snapshot. viewItemChanged calls it for the
     * view being left, before it switches.
     */
    private void storeControlPanelSettings(final ControlPanelSettings cps)
    {
        cps.date = cbDateSelection.getSelectedIndex();
        cps.groupBy = cbMajGroup.getSelectedIndex();
        cps.fromDate = edFromDate.getText();
        cps.toDate = edToDate.getText();
        cps.includeDRPs = ckIncludeDRPs.isSelected();
        cps.includeRealisedGain = ckIncludeRealised.isSelected();
    }

    /**
     * Depends on moM2UserInterface, which init sets before any combo is filled.
     */
    private M2DataSource getDataSource()
    {
        return moM2UserInterface.getDataSource();
    }
    
    /**
     * Returns the selected view, or null when the combo is empty.
     */
    private Scheme getScheme()
    {
        return (Scheme) cbView.getSelectedItem();
    }
    
    /**
     * Returns the selected grouping, or null when the combo has no selection.
     */
    private IncomeSearchMajorGrouping getMajorGrouping()
    {
        return (IncomeSearchMajorGrouping) cbMajGroup.getSelectedItem();
    }
    
    /**
     * Comes from the date range selector. validateSearchCriteria treats a null date paired with
     * non-empty field text as an error.
     */
    private Date getFromDate()
    {
        return dateRangeSelector.getFromDate();
    }
    
    private Date getToDate()
    {
        return dateRangeSelector.getToDate();
    }

    /**
     * Ignores indexes that are out of range. For example, with 5 items an index of 4 is applied,
     * while -1 or 5 leave the selection unchanged.
     */
    private void setComboIndex(final JComboBox comboBox, final int index)
    {
        if (index > -1 && index < comboBox.getItemCount())
        {
            comboBox.setSelectedIndex(index);
        }
    }

    /**
     * Applies only the combo indexes and check boxes; out-of-range indexes are skipped by
     * setComboIndex.
     */
    private void restoreControlPanelSettings(final ControlPanelSettings cps)
    {
        setComboIndex(cbDateSelection, cps.date);
        setComboIndex(cbMajGroup, cps.groupBy);
        ckIncludeDRPs.setSelected(cps.includeDRPs);
        ckIncludeRealised.setSelected(cps.includeRealisedGain);
    }
    
    /**
     * Swaps per-view settings as the view changes. The settings of the view being left are stored
     * into its snapshot, and the snapshot for the new view is restored. For example, going from
     * International standard to Australia standard stores into stdControlPanelSettings and
     * restores stdAuControlPanelSettings.
     */
    private void viewItemChanged(final ItemEvent e)
    {
        // On the first call this takes the newly selected view, so no snapshot matches it and
        // nothing is stored on that first change.
        if (previousScheme == null)
        {
            previousScheme = getScheme();
        }
        if (e.getSource() == cbView)
        {
            if (e.getStateChange() == ItemEvent.SELECTED)
            {
                if (getScheme().equals(stdSchemeInt)) //int standard
                {
                    if (previousScheme.equals(stdSchemeAu)) //previous scheme was aus standard
                    {
                        //store the aus standard settings so that they can be restored if the user switches back to the aus standard report
                        storeControlPanelSettings(stdAuControlPanelSettings);
                    }
                    ckIncludeDRPs.setVisible(false);
                    previousScheme = getScheme();
                    laGroup.setVisible(true);
                    cbMajGroup.setVisible(true);
                    cbMajGroup.setEnabled(true);
                    restoreControlPanelSettings(stdControlPanelSettings);
                    // This runs after the restore, so the standard views always start with
                    // realised gains unticked, whatever the snapshot held.
                    ckIncludeRealised.setSelected(false);

                }
                else if (getScheme().equals(stdSchemeAu)) //aus standard
                {
                    if (previousScheme.equals(stdSchemeInt)) //previous scheme was int standard
                    {
                        //store the int standard settings so that they can be restored if the user switches back to the int standard report
                        storeControlPanelSettings(stdControlPanelSettings);
                    }
                    // The DRP check box is visible only under the Australia standard view.
                    ckIncludeDRPs.setVisible(true);
                    previousScheme = getScheme();
                    laGroup.setVisible(true);
                    cbMajGroup.setVisible(true);
                    cbMajGroup.setEnabled(true);
                    restoreControlPanelSettings(stdAuControlPanelSettings);
                    ckIncludeRealised.setSelected(false);

                }
                else //any other scheme
                {
                    if (previousScheme.equals(stdSchemeInt)) //previous scheme is int standard
                    {
                        //store the int standard settings so that they can be restored if the user switches back to the int standard report
                        storeControlPanelSettings(stdControlPanelSettings);
                    }
                    else if (previousScheme.equals(stdSchemeAu)) //previous scheme is aus standard
                    {
                        //store the aus standard settings so that they can be restored if the user switches back to the aus standard report
                        storeControlPanelSettings(stdAuControlPanelSettings);
                    }
                    ckIncludeDRPs.setVisible(false);
                    previousScheme = getScheme();
                    // Non-standard views hide and disable the grouping controls and tick realised
                    // gains after restoring.
                    laGroup.setVisible(false);
                    cbMajGroup.setVisible(false);
                    cbMajGroup.setEnabled(false);
                    restoreControlPanelSettings(auControlPanelSettings);
                    ckIncludeRealised.setSelected(true);
                }
            }
        }
    }
    
    /**
     * Only the two standard schemes produce a report. Any other selected view only re-enables the
     * print button here.
     */
    private void performSearchTask() throws Exception
    {
        // Runs inside the progress task, so the International or Australia report is chosen by the
        // view selected when the task starts.
        if ((getDataSource() != null) && (getSelectedClient() != null))
        {
            if (getScheme().equals(stdSchemeInt))
            {
                initIncomeReceivedStandardIntReport();
            }
            else if (getScheme().equals(stdSchemeAu))
            {
                initIncomeReceivedStandardAusReport();
            }
            else
            {
                enablePrintButton(true);
            }
        }
    }

    /**
     * Checks run in order: client selected, from date parseable, to date parseable, then from not
     * after to. The first failure shows its message and stops. When both fields are empty, both
     * dates can be null and the input still passes.
     */
    private boolean validateSearchCriteria()
    {
        //if no client selected
        if (!CRMControl.isClientSelected())
        {
            showMessage(msSelectClient);
            return false;
        }
        final Date oFromDate = this.getFromDate();
        final Date oToDate = this.getToDate();
        
        if ((oFromDate == null) && (edFromDate.getText().length() > 0))
        {
            showMessage("'" + edFromDate.getText() + "' " + translate("LAB0733"));
            return false;
        }
        if ((oToDate == null) && (edToDate.getText().length() > 0))
        {
            showMessage("'" + edToDate.getText() + "' " + translate("LAB0734"));
            return false;
        }
        else if ((oFromDate != null) && (oToDate != null) && (oFromDate.after(oToDate)))
        {
            showMessage(translate("LAB0735"));
            return false;
        }
        return true;
    }

    /**
     * Shows the message right away through the main frame, unlike the task's error path, which
     * uses handleMessageLater.
     */
    private void showMessage(final String sMessage)
    {
        CRMControl.getCRMFrame().handleMessage(sMessage);
    }

    /**
     * Builds the International standard report. It takes a content provider for the updated report
     * type bean and the panel's base parameters, then opens the layout dialog, or re-enables the
     * button when no provider is returned.
     */
    private void initIncomeReceivedStandardIntReport()
    {
        final ReportTypeBean reportTypeBean = getUpdatedReportTypeBean();

        final M2ReportContentProvider reportContentProvider = ReportsController.instance().getReportContentProvider(
            getBaseReportParams(), reportTypeBean, true);

        if (reportContentProvider != null)
        {
            // The file name is the provider's name plus the client ID; for a provider name
            // "IncomeReceived" and client ID 17 it becomes "IncomeReceived-17".
            String reportFileName = reportContentProvider.getReportFilename() + "-" + getSelectedClient().getClientID();
            ReportsController.instance().initReportLayoutDialog(getSelectedClient(),
                reportFileName, reportContentProvider, "Income Received");
            ReportsController.instance().showReportLayoutDialog();
        }
        else
        {
            enablePrintButton(true);
        }

    }

    /**
     * Same flow as the International report, but the layout dialog is titled "Income Received AU".
     */
    private void initIncomeReceivedStandardAusReport()
    {
        final ReportTypeBean reportTypeBean = getUpdatedReportTypeBean();
        final M2ReportContentProvider reportContentProvider = ReportsController.instance().getReportContentProvider(
            getBaseReportParams(), reportTypeBean, true);

        if (reportContentProvider != null)
        {
            String reportFileName = reportContentProvider.getReportFilename() + "-" + getSelectedClient().getClientID();
            ReportsController.instance().initReportLayoutDialog(getSelectedClient(),
                reportFileName, reportContentProvider, "Income Received AU");
            ReportsController.instance().showReportLayoutDialog();
        }
        else
        {
            enablePrintButton(true);
        }
    }
    
    /**
     * Gathers the valuation currency, both dates from the selector and the selected client into
     * the parameters passed to the content provider.
     */
    private ReportsBaseParameters getBaseReportParams()
    {
        ReportsBaseParameters rbp = new ReportsBaseParameters();
        rbp.setValuationCurrency((Currency) cbValuationCurrency.getSelectedItem());
        rbp.setFromDate(dateRangeSelector.getFromDate());
        rbp.setToDate(dateRangeSelector.getToDate());
        rbp.setClient(getSelectedClient());
        return rbp;
    }
    
    /**
     * Forwards item events from the view combo to cbView_itemStateChanged on the panel it was
     * built with.
     */
    class IncomeReceivedControlPanel_cbView_itemAdapter implements ItemListener
    {
        private final M2ReportIncomeReceivedCP adaptee;
        
        IncomeReceivedControlPanel_cbView_itemAdapter(final M2ReportIncomeReceivedCP adaptee)
        {
            this.adaptee = adaptee;
        }
        
        public void itemStateChanged(final ItemEvent e)
        {
            adaptee.cbView_itemStateChanged(e);
        }
    }
    
    /**
     * Positions the shared picker next to the button and seeds it with the field's current date. A
     * chosen date is written back in M2Formatter's date format.
     */
    private void showDatePicker(final JButton oDateButton, final DateTextField oDateField)
    {
        getDatePickerGUI().setLocationRelativeTo(oDateButton);
        
        Date oDate = oDateField.validateDate();
        oDate = getDatePickerGUI().selectDate(oDate);
        if (oDate != null)
        {
            oDateField.setText(M2Formatter.formatDate(oDate));
        }
        
        // Focus moves to the parent first, and goes back to the date field only when the picker
        // was cancelled.
        getParent().requestFocusInWindow();
        if (getDatePickerGUI().cancelled())
        {
            oDateField.requestFocusInWindow();
        }
    }
    
    /**
     * Selects the currency whose code matches the selected client's reporting currency; with no
     * match the selection is left unchanged. A client must be selected, because its reporting
     * currency is read directly.
     */
    private void setDefaultValuationCurrency()
    {
        Currency oCurr = getSelectedClient().getReportingCurrency();
        for (int i = 0; i < cbValuationCurrency.getItemCount(); i++)
        {
            final Currency oCurr2 = (Currency) cbValuationCurrency.getItemAt(i);
            if (oCurr.getCode().equals(oCurr2.getCode()))
            {
                cbValuationCurrency.setSelectedIndex(i);
                break;
            }
        }
    }
    
    /**
     * Public entry that does the same as the private from-date handler.
     */
    public void pbFromDate_actionPerformed(final ActionEvent e)
    {
        showDatePicker(pbFromDate, edFromDate);
    }
    
    /**
     * Public entry that does the same as the private to-date handler.
     */
    public void pbToDate_actionPerformed(final ActionEvent e)
    {
        showDatePicker(pbToDate, edToDate);
    }
    
    /**
     * The picker is built on first use with the top-level frame as its owner and then reused for
     * both date fields.
     */
    private DatePickerGUI getDatePickerGUI()
    {
        if (moPicker == null)
        {
            moPicker = new DatePickerGUI(getTopLevelParentFrame());
        }
        return (DatePickerGUI) moPicker;
    }
    
    /**
     * getTopLevelAncestor returns null while the panel is not in a window, and a null result is
     * not cached, so a later call tries again.
     */
    private Frame getTopLevelParentFrame()
    {
        if (moTopLevelParentFrame == null)
        {
            moTopLevelParentFrame = (Frame) getTopLevelAncestor();
        }
        return (Frame) moTopLevelParentFrame;
    }
    
    /**
     * Looks up the text for a label identifier through the shared Translator.
     */
    private String translate(final String sIdentifier)
    {
        return Translator.translate(sIdentifier);
    }
    
    @Override
    public void languageSet(final String sLanguageCode)
    {
    }
    
    @Override
    public void clientChanged(final int iChangeType, final Client oClient)
    {
    }
    
    /**
     * In report package mode this hides the currency, date and Build Report Now controls and shows
     * Confirm; otherwise it does the reverse. The view, group and option controls are not touched
     * here.
     */
    public void hideComponents()
    {
        if (isReportPackageMode())
        {
            showComponents(false);
            pbConfirmChange.setVisible(true);
        }
        else
        {
            showComponents(true);
            pbConfirmChange.setVisible(false);
        }
    }
    
    /**
     * Toggles every control that hideComponents switches by mode.
     */
    private void showComponents(boolean show)
    {
        laValuationCurrency.setVisible(show);
        cbValuationCurrency.setVisible(show);
        laDateSelection.setVisible(show);
        cbDateSelection.setVisible(show);
        laFromDate.setVisible(show);
        pbFromDate.setVisible(show);
        edFromDate.setVisible(show);
        laToDate.setVisible(show);
        pbToDate.setVisible(show);
        edToDate.setVisible(show);
        pbBuildReportNow.setVisible(show);
    }
    
    /**
     * Writes the panel's state into the report type bean and resets the account, asset and
     * currency UIDs to -1. It assumes the view, group and date combos each have a selection,
     * because their selected items are dereferenced directly.
     */
    public void updateReportConfigItems()
    {
        getReportTypeBean().setConfigItem("accountUID", -1L);
        getReportTypeBean().setConfigItem("assetUid", -1L);
        getReportTypeBean().setConfigItem("currencyUid", -1L);
        
        getReportTypeBean().setConfigItem("majorGrouping", getMajorGrouping().getUID());
        getReportTypeBean().setConfigItem("incomeViewText", getScheme().getName());
        getReportTypeBean().setConfigItem("dateSelectorText", cbDateSelection.getSelectedItem().toString());
        getReportTypeBean().setConfigItem("incomeGroupingText",cbMajGroup.getSelectedItem().toString());
        getReportTypeBean().setConfigItem("incomeGroupingIndex", cbMajGroup.getSelectedIndex());
        
        getReportTypeBean().setConfigItem("includeDRP", ckIncludeDRPs.isSelected());
        getReportTypeBean().setConfigItem("includeRealisedGainsLosses", ckIncludeRealised.isSelected());
    }
    
    /**
     * Seeds eleven config items with string defaults, including a "dateSelector" value of "range",
     * then pushes the two boolean items back into the check boxes.
     */
    public void initReportConfigItems()
    {
        ReportConfigItemBean[] reportConfigItems = new ReportConfigItemBean[11];
        reportConfigItems[0] = new ReportConfigItemBean("accountUID", "-1L");
        reportConfigItems[1] = new ReportConfigItemBean("assetUid", "-1L");
        reportConfigItems[2] = new ReportConfigItemBean("currencyUid", "-1L");
        reportConfigItems[3] = new ReportConfigItemBean("majorGrouping", "");
        reportConfigItems[4] = new ReportConfigItemBean("incomeViewText", "");
        reportConfigItems[5] = new ReportConfigItemBean("dateSelectorText", "");
        reportConfigItems[6] = new ReportConfigItemBean("incomeGroupingText", "");
        reportConfigItems[7] = new ReportConfigItemBean("incomeGroupingIndex", "");
        reportConfigItems[8] = new ReportConfigItemBean("includeDRP", "false");
        reportConfigItems[9] = new ReportConfigItemBean("includeRealisedGainsLosses", "false");
        reportConfigItems[10] = new ReportConfigItemBean("dateSelector", "range");
        
        getReportTypeBean().setReportConfigItems(reportConfigItems);
        
        updateUIFromReportConfigItems();
    }
    
    /**
     * Only the two check boxes are read back from the config; combo selections and dates are not
     * restored here.
     */
    public void updateUIFromReportConfigItems()
    {
        ckIncludeDRPs.setSelected(getReportTypeBean().getConfigItemBoolean("includeDRP"));
        ckIncludeRealised.setSelected(getReportTypeBean().getConfigItemBoolean("includeRealisedGainsLosses"));
    }
    
    /**
     * Exposes the Confirm button.
     */
    public FancyButton getConfirmChangeBtn()
    {
        return pbConfirmChange;
    }

    /**
     * Resets the panel for a newly selected client: it matches the valuation currency by code,
     * lets DateUtils adjust the date range selector for that client, then selects the
     * last-twelve-months preset.
     */
    @Override
    public void initForNewClient()
    {
        setDefaultValuationCurrency();
        DateUtils.setDateRangeSelector(getSelectedClient(), dateRangeSelector);
        cbDateSelection.setSelectedItem(dateRangeSelector.LAST_12_MONTHS);
    }

    /**
     * The "print button" that the search task enables and disables is Build Report Now.
     */
    @Override
    public void enablePrintButton(final boolean enable)
    {
        pbBuildReportNow.setEnabled(enable);
    }

}
