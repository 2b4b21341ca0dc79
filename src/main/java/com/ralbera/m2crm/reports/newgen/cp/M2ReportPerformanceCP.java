/*
 * Builds a Swing panel where the user picks performance-report criteria: valuation currency, date
 * range, major and minor grouping, income treatment and display checkboxes. It turns those picks
 * into report parameters and config items. The constructor lays out the widgets, connects the
 * grouping combos through a PopupMenuController, fills the date, currency and income combos, and
 * then shows or hides controls according to package mode. Config items move both ways:
 * initReportConfigItems writes defaults into the report type bean and pushes them to the controls,
 * and updateReportConfigItems copies the controls back into the bean. Building a report first
 * checks that a client is selected, then runs initReportDialog inside a progress-dialog task,
 * which asks ReportsController for a content provider and shows its layout dialog.
 */
package com.ralbera.m2crm.reports.newgen.cp;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportConfigItemBean;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.DateRangeSelector;
import com.ralbera.m2crm.assetinfo.classification.ClassificationBusinessLogic;
import com.ralbera.m2crm.assetinfo.classification.ClassificationReportSettings;
import com.ralbera.m2crm.assetinfo.classification.PopupMenuController;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data.AssetSearchMajorGrouping;
import com.ralbera.m2crm.data.AssetSearchMinorGrouping;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Country;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data_crm.CountryImpl;
import com.ralbera.m2crm.gui.ComboBoxPopupMenu;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2reports.ReportsController;
import com.ralbera.m2crm.movement_entry.DatePickerGUI;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.reports.impl.M2ReportContentProvider;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * This is a controlpanel for the M2Report - PerformanceReport
 */
public class M2ReportPerformanceCP extends M2ReportControlPanelImpl  {
  
  /**
   * Shared logger for failures while filling the currency combo and while building the report.
   */
  private static final Logger logger                  =   Logger.getLogger(M2ReportPerformanceCP.class);
  
  /**
   * Created in the constructor after initComponents, because it needs both grouping combos to
   * exist. It holds the scheme and the major and minor grouping that updateReportConfigItems
   * reads.
   */
  private PopupMenuController popupMenuController     =   null;
  /**
   * Bound to the date-selection combo, both date fields and both picker buttons.
   * getBaseReportParams takes its from and to dates.
   */
  private DateRangeSelector   dateRangeSelector       =   null;
  /**
   * Held as Object and created on first use by getDatePickerGUI, which casts it back to
   * DatePickerGUI. It stays null until a picker button is first pressed.
   */
  private Object moPicker                             =   null;
  /**
   * Cached top-level ancestor, filled by getTopLevelParentFrame. If the panel has no ancestor yet,
   * the lookup yields null and is repeated on the next call.
   */
  private Object moTopLevelParentFrame                =   null;

  private M2ComboBox     cbDateSelection;
  /**
   * After setupIncomeCombo this holds IncomeItem entries only. updateReportConfigItems casts the
   * selection to IncomeItem, so any other item type placed here would fail that cast.
   */
  public  M2ComboBox     cbIncome;
  
  /**
   * Driven by popupMenuController, which reports selection changes in either grouping back to this
   * panel.
   */
  public ComboBoxPopupMenu cbMajorGrouping;
  public ComboBoxPopupMenu cbMinorGrouping;
  
  private M2ComboBox cbValCurrency;
  
  /**
   * These three checkboxes map one to one onto the includeCapitalFlow, includeReturn and
   * showUnderlyingAccount config items.
   */
  private JCheckBox ckCapitalFlow;
  private JCheckBox ckReturn;
  
  private JCheckBox ckShowUnderlyingAccount;
  /**
   * Each date field is built around its picker button. The date range selector or the date picker
   * fills it.
   */
  private DateTextField edFromDate;
  private DateTextField edToDate;
  private JLabel jLabel1;
  private JLabel jLabel3;
  private JLabel laDateSelection;
  private JLabel laFromDate;

  private JLabel laIncome;
  private JLabel laIncome1;
  private JLabel laToDate;
  private JLabel laValCurrency;
  /**
   * Build Report Now is visible only outside package mode, and enablePrintButton switches it on
   * and off around a build. Confirm is visible only in package mode.
   */
  private FancyButton pbBuildReportNow;
  private FancyButton pbConfirmChange;
  private FancyButton pbFromDate;
  private FancyButton pbToDate;
  
  /**
   * Order matters here. initComponents must run first because every later step uses its widgets,
   * and popupMenuController must exist before the grouping listeners are registered. The panel is
   * also registered on cbIncome and the checkboxes on top of the per-widget listeners from
   * initComponents, so each of those events reaches both handlers.
   */
  public M2ReportPerformanceCP(ReportTypeBean reportTypeBean, boolean reportPackageMode) {
    super(reportTypeBean, reportPackageMode);
    initComponents();
    
    // Needs both grouping combos, which initComponents has just built.
    popupMenuController  =    new PopupMenuController(cbMajorGrouping, cbMinorGrouping);
    
    setupDateRanges();
    setupComboBoxes();
    setupIncomeCombo();
    hideComponents();
    
    popupMenuController.setMajorComboSelectionListener(this);
    popupMenuController.setMinorComboSelectionListener(this);
    
    // This listener is in addition to the one added in initComponents, so this panel's own
    // actionPerformed also sees income changes.
    cbIncome.addActionListener(this);
    
    ckCapitalFlow.addActionListener(this);
    ckReturn.addActionListener(this);
    ckShowUnderlyingAccount.addActionListener(this);
  }
  
  
  
  
  /**
   * In package mode the currency and date controls and the Build button are hidden and Confirm is
   * shown. Outside package mode it is the reverse.
   */
  public void hideComponents(){
    if (isReportPackageMode()){
      showComponents(false);
      pbConfirmChange.setVisible(true);
    }else{
      showComponents(true);
      pbConfirmChange.setVisible(false);
    }
  }

  /**
   * Toggles only the currency, date-selection, from and to date controls and the Build button. The
   * grouping, income and display controls and their labels are left as they are.
   */
  private void showComponents(boolean show){

    laValCurrency.setVisible(show);
    cbValCurrency.setVisible(show);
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
   * This sets up the date range selector with the last 12 months selected.
   */
  private void setupDateRanges(){
    // The selector is handed every date widget so that it can keep the preset combo and the two
    // date fields in step.
    dateRangeSelector = new DateRangeSelector(1, cbDateSelection, edFromDate, edToDate, pbFromDate, pbToDate);    
    cbDateSelection.setSelectedItem( dateRangeSelector.LAST_12_MONTHS); 
    // A synthetic ActionEvent is sent straight to the selector's actionPerformed, so it reacts to
    // the preset as if the user had picked it.
    dateRangeSelector.actionPerformed(new ActionEvent(this, 1, "action"));
  }
    


  /**
   * Creates every widget before configuring any, because each date field takes its picker button
   * in its constructor. It then sets texts, sizes and per-widget listeners and arranges everything
   * in a GroupLayout.
   */
  private void initComponents() {

    laValCurrency = new JLabel();
    pbBuildReportNow = new FancyButton();
    jLabel1 = new JLabel();
    cbMajorGrouping = new ComboBoxPopupMenu();
    jLabel3 = new JLabel();
    cbMinorGrouping = new ComboBoxPopupMenu();
    ckShowUnderlyingAccount = new JCheckBox();
    laFromDate = new JLabel();
    laToDate = new JLabel();
    pbFromDate = new FancyButton();
    pbToDate = new FancyButton();
    // The picker buttons must already exist, since each field is tied to its button here.
    edFromDate = new DateTextField(pbFromDate);
    edToDate = new DateTextField(pbToDate);
    laIncome = new JLabel();
    cbIncome = new M2ComboBox();
    laDateSelection = new JLabel();
    cbDateSelection = new M2ComboBox();
    ckCapitalFlow = new JCheckBox();
    ckReturn = new JCheckBox();
    laIncome1 = new JLabel();
    pbConfirmChange = new FancyButton();
    cbValCurrency = new M2ComboBox();

    laValCurrency.setHorizontalAlignment(SwingConstants.RIGHT);
    laValCurrency.setText("Valuation Currency");  

    pbBuildReportNow.setText("Build Report Now");
    pbBuildReportNow.setFancySize(100);
    pbBuildReportNow.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        pbBuildReportNowActionPerformed(evt);
      }
    });

    jLabel1.setText("Major Grouping");

    cbMajorGrouping.setText("comboBoxPopupMenu1");
    cbMajorGrouping.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cbMajorGroupingActionPerformed(evt);
      }
    });

    jLabel3.setText("Minor Grouping");

    cbMinorGrouping.setText("comboBoxPopupMenu2");
    cbMinorGrouping.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cbMinorGroupingActionPerformed(evt);
      }
    });

    ckShowUnderlyingAccount.setText("Expand to show underlying Account");
    ckShowUnderlyingAccount.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        ckShowUnderlyingAccountActionPerformed(evt);
      }
    });

    laFromDate.setHorizontalAlignment(SwingConstants.RIGHT);
    laFromDate.setText("From Date");

    laToDate.setHorizontalAlignment(SwingConstants.RIGHT);
    laToDate.setText("To Date");

    pbFromDate.setText("...");
    pbFromDate.setFancySize(20);
    pbFromDate.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        pbFromDateActionPerformed(evt);
      }
    });

    pbToDate.setText("...");
    pbToDate.setFancySize(20);
    pbToDate.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        pbToDateActionPerformed(evt);
      }
    });

    laIncome.setText("Income");

    // Placeholder items only. setupIncomeCombo clears them during construction and adds the two
    // IncomeItem entries.
    cbIncome.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
    cbIncome.setMaximumSize(new Dimension(500, 20));
    cbIncome.setMinimumSize(new Dimension(150, 20));
    cbIncome.setPreferredSize(new Dimension(180, 20));
    cbIncome.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cbIncomeActionPerformed(evt);
      }
    });

    laDateSelection.setHorizontalAlignment(SwingConstants.RIGHT);
    laDateSelection.setText("Date Selection");

    ckCapitalFlow.setText("Capital flow by Asset");
    ckCapitalFlow.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        ckCapitalFlowActionPerformed(evt);
      }
    });

    ckReturn.setText("Return by Asset");
    ckReturn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        ckReturnActionPerformed(evt);
      }
    });

    laIncome1.setText("Show");

    pbConfirmChange.setText("Confirm");
    pbConfirmChange.setFancySize(100);
    pbConfirmChange.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        pbConfirmChangeActionPerformed(evt);
      }
    });

    // Horizontal layout: a label column, a 222-pixel combo column, then the date column with
    // 115-pixel fields. The Build and Confirm buttons share a column offset 468 pixels, so
    // whichever one is visible takes the same spot.
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
          .addComponent(laValCurrency, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(jLabel1)
          .addComponent(jLabel3)
          .addComponent(laIncome)
          .addComponent(laIncome1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addGap(18, 18, 18)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
          .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
            .addComponent(ckCapitalFlow)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(ckReturn))
          .addGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
              .addComponent(cbMinorGrouping, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 222, GroupLayout.PREFERRED_SIZE)
              .addComponent(cbMajorGrouping, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 222, GroupLayout.PREFERRED_SIZE)
              .addComponent(cbIncome, GroupLayout.PREFERRED_SIZE, 222, GroupLayout.PREFERRED_SIZE)
              .addComponent(cbValCurrency, GroupLayout.PREFERRED_SIZE, 222, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(laDateSelection, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
              .addGroup(layout.createSequentialGroup()
                .addGap(23, 23, 23)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addComponent(ckShowUnderlyingAccount, GroupLayout.PREFERRED_SIZE, 218, GroupLayout.PREFERRED_SIZE)
                  .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                      .addComponent(laFromDate)
                      .addComponent(laToDate, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                      .addComponent(pbFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                      .addComponent(pbToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                      .addComponent(edToDate, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE)
                      .addComponent(edFromDate, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE)
                      .addComponent(cbDateSelection, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE))))))
            .addContainerGap())))
      .addGroup(layout.createSequentialGroup()
        .addGap(468, 468, 468)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)
          .addComponent(pbConfirmChange, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE))
        .addContainerGap(102, Short.MAX_VALUE))
    );
    // Vertical rows: currency with date selection, major grouping with from date, minor grouping
    // with to date, income with the expand checkbox, the Build button with the Show checkboxes,
    // and Confirm last.
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addGap(16, 16, 16)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(laValCurrency)
          .addComponent(laDateSelection)
          .addComponent(cbDateSelection, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(cbValCurrency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(cbMajorGrouping, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel1)
          .addComponent(laFromDate)
          .addComponent(pbFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(edFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(cbMinorGrouping, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel3)
          .addComponent(laToDate)
          .addComponent(pbToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(edToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addGap(8, 8, 8)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(laIncome)
          .addComponent(cbIncome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(ckShowUnderlyingAccount))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(ckCapitalFlow)
          .addComponent(ckReturn)
          .addComponent(laIncome1))
        .addGap(6, 6, 6)
        .addComponent(pbConfirmChange, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
  }

  /**
   * Passes the Confirm button to setControlPanelChanged, then re-copies every control into the
   * report type bean, not just this checkbox.
   */
  private void ckShowUnderlyingAccountActionPerformed(ActionEvent evt) {
    setControlPanelChanged(pbConfirmChange);
    updateReportConfigItems();
  }

  /**
   * buildReport stops early with a message when no client is selected.
   */
  private void pbBuildReportNowActionPerformed(ActionEvent evt) {
    buildReport();
  }
  
  /**
   * Opens the shared picker next to the pressed button and writes the chosen date into the
   * matching field.
   */
  private void pbFromDateActionPerformed(ActionEvent evt) {
    showDatePicker(pbFromDate, edFromDate);
  }

  private void pbToDateActionPerformed(ActionEvent evt) {
    showDatePicker(pbToDate, edToDate);
  }

  private void ckCapitalFlowActionPerformed(ActionEvent evt) {
  }

  private void ckReturnActionPerformed(ActionEvent evt) {
  }

  /**
   * Confirm is visible only in package mode, so this handler runs only from there.
   */
  private void pbConfirmChangeActionPerformed(ActionEvent evt) {
    changeConfirmed(pbConfirmChange);
  }

  private void cbIncomeActionPerformed(ActionEvent evt) {
  }

  private void cbMinorGroupingActionPerformed(ActionEvent evt) {
  }

  private void cbMajorGroupingActionPerformed(ActionEvent evt) {
  }

  public String getTitle() {
    return "Select Report Criteria";
  }

  
  /**
   * Reads the client's classification scheme and major and minor groupings through
   * ClassificationBusinessLogic. They are loaded into the grouping pickers only outside package
   * mode; in package mode they are computed but not applied.
   */
  private void setGroupingFilters(Client oClient) {
    
    ClassificationReportSettings reportSettings = ClassificationBusinessLogic.createClassificationReportSettings(oClient);  
    
    AssetClassificationScheme       scheme = reportSettings.getScheme();
    AssetSearchMajorGrouping   majorGrouping = reportSettings.getMajorGrouping();
    AssetSearchMinorGrouping   minorGrouping = reportSettings.getMinorGrouping();
    
    if (!super.isReportPackageMode()){
      popupMenuController.set( oClient, scheme,  majorGrouping, minorGrouping);
    }
  }
  
  /**
   * Set up all comboboxes in this control panel
   */
  private void setupComboBoxes() {

    // The finally block restores the default cursor even when loading currencies throws. Any
    // failure is logged and not rethrown.
    try {
      CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      

      ComboBoxModel oModel = null;

      // Every currency from the data source becomes an item. The client's reporting currency is
      // preferred as the selection, and without a selected client the user's default currency is
      // used.
      oModel = new DefaultComboBoxModel(CRMControl.getDataSource().getCurrencies().toArray());
      cbValCurrency.setModel(oModel);
      if (getSelectedClient() != null) {
        cbValCurrency.setSelectedItem(getSelectedClient().getReportingCurrency());
      } else {
        cbValCurrency.setSelectedItem(CRMControl.getDataSource().getUser().getDefaultCurrency());
      }
      
      
    } catch (Exception ex) {
      logger.error("Can't set Major or Minor combo values", ex);
    } finally {
      CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }
  
  /**
   * Validates the input, then builds the report in a task run behind a progress dialog.
   * When the task finishes it triggers the necessary gui activity.
   */
  private void buildReport() {
    // Only a missing client blocks the build. The dates and currency are passed on as they stand.
    if (!validateBuildReportData()) {
      return;
    }
    // start() does the whole build while the progress dialog is up.
    ReportConfig.showProgressDialog("Retrieving Results...Please Wait", new LongIndeterminateTask() {

      @Override
      public void start() {
        try {
          // The Build button stays disabled during the build. It is re-enabled on an exception, on
          // cancellation, or inside initReportDialog when no content provider comes back.
          enablePrintButton(false);
          initReportDialog();
        } catch (Exception e) {
          logger.error("Building report failed.", e);
          enablePrintButton(true);
          CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred while building the report.");
        }
        // Done is flagged before the cancel check. A cancelled task therefore still finishes, and
        // it also stops the layout dialog and re-enables the button.
        setDone(true);
        if (isCancelled()) {
          ReportsController.instance().stopReportLayoutDialog();
          enablePrintButton(true);
        }
      }
    });
  }

  /**
   * Sets up the M2ReportDialogue and populates it with the data
   */
  private void initReportDialog() {

    
    // The file name is "Performance-" plus the client ID; for example, client ID 42 gives
    // "Performance-42".
    String reportFileName = "Performance-" + getSelectedClient().getClientID();

    
    ReportTypeBean reportTypeBean = getUpdatedReportTypeBean();

    reportTypeBean.setJavaReportClassName("com.ralbera.reports.initialiser.PerformanceReportInit");
    
    // A null provider means no dialog is shown, and the Build button is re-enabled so the user can
    // try again.
    M2ReportContentProvider reportContentProvider  =  ReportsController.instance().getReportContentProvider(getBaseReportParams(), getUpdatedReportTypeBean(), true);
    if (reportContentProvider != null){
      ReportsController.instance().initReportLayoutDialog(getSelectedClient(), reportFileName, reportContentProvider, "Performance");
      
      ReportsController.instance().showReportLayoutDialog();
    }else{
      enablePrintButton(true);
    }
    
    
    
  }
  
  private String translate(String sIdentifier) {
    return Translator.translate(sIdentifier);
  }
  
  /**
   * @return false if no client is selected
   */
  private boolean validateBuildReportData() {
    // The check uses CRMControl's client-selected flag and shows an error through the main frame
    // before returning false.
    if (!CRMControl.isClientSelected()) {
      CRMControl.getCRMFrame().handleError("Please select a client.");
      return false;
    }

    return true;
  }
  
  /**
   * Refreshes per-client state in this order: the currency combo, so the client's reporting
   * currency is selected; the grouping pickers from the client's classification settings; the date
   * range selector through DateUtils; and finally the preset back to the last 12 months.
   */
  public void initForNewClient() {
    setupComboBoxes();
    setGroupingFilters(getSelectedClient());
    DateUtils.setDateRangeSelector(getSelectedClient(), dateRangeSelector);
    cbDateSelection.setSelectedItem(dateRangeSelector.LAST_12_MONTHS);
  }
  
  /**
   * Combo entry that pairs a label with the incomeTreatment code stored in config. toString
   * supplies the text the combo displays.
   */
  private class IncomeItem{
    String name;
    int value;

    @Override
    public String toString(){
      return name;
    }
  }

  /**
   * Adds two entries: index 0 is "Entitlements + Cash Interest" with code 1, and index 1 is
   * "Managed Income Received only" with code 0.
   */
  private void setupIncomeCombo() {
    cbIncome.clear();
    IncomeItem oItem = new IncomeItem();
    oItem.name = "Entitlements + Cash Interest";
    oItem.value = 1;
    cbIncome.addItem(oItem);
    oItem = new IncomeItem();
    oItem.name = "Managed Income Received only";
    oItem.value = 0;
    cbIncome.addItem(oItem);

    Country oCountry = CountryImpl.getControllerCountryOfDomicile();
    // Index 0 is chosen only when the controller's country of domicile has "Australia" in its
    // name. A null country or any other name selects index 1; for example, "New Zealand" gives
    // code 0.
    if (oCountry == null || oCountry.getName().indexOf("Australia") <= -1) {
      cbIncome.setSelectedIndex(1);
    } else {
      cbIncome.setSelectedIndex(0);
    }
  }
  
  /**
   * Returns the date picker, creating it on first use.
   */
  private DatePickerGUI getDatePickerGUI() {

    // Built once, owned by the top-level frame, and reused for every later pick.
    if (moPicker == null) {
      moPicker = new DatePickerGUI(getTopLevelParentFrame());
    }
    return (DatePickerGUI) moPicker;
  }
  
  private void showDatePicker(JButton oDateButton, DateTextField oDateField){
    
    // Placed beside the pressed button each time it opens.
    getDatePickerGUI().setLocationRelativeTo(oDateButton);

    // The field's current date, as validateDate returns it, is the picker's starting date. A null
    // result from selectDate leaves the field text unchanged.
    Date oDate = oDateField.validateDate();
    oDate = getDatePickerGUI().selectDate(oDate);
    if (oDate != null) {     
      oDateField.setText(M2Formatter.formatDate(oDate));
    }
    // Focus goes back to the parent first, and then to the date field if the picker was cancelled,
    // so a cancel returns the user to that field.
    getParent().requestFocusInWindow();
    if (getDatePickerGUI().cancelled()) {
      oDateField.requestFocusInWindow();
    }
  }
  
  private Frame getTopLevelParentFrame() {

    if (moTopLevelParentFrame == null) {
      moTopLevelParentFrame = (Frame) getTopLevelAncestor();
    }
    return (Frame) moTopLevelParentFrame;
  }

  
  /**
   * Copies the current control settings into the config items of the report type bean.
   */
  public void updateReportConfigItems(){
    // The grouping UIDs are taken straight from popupMenuController, so both groupings must be set
    // before this runs. The scheme is stored as its M2 id turned into a string, or as null when no
    // scheme is chosen.
    getReportTypeBean().setConfigItem("majorGrouping",        popupMenuController.getAssetSearchMajorGrouping().getUID()  );
    getReportTypeBean().setConfigItem("minorGrouping",        popupMenuController.getAssetSearchMinorGrouping().getUID()  );
    if (popupMenuController.getAssetClassifictionScheme() != null){
      getReportTypeBean().setConfigItem("classificationScheme",        popupMenuController.getAssetClassifictionScheme().getM2Id() +"");
    }else{
      getReportTypeBean().setConfigItem("classificationScheme",        null);
    }
    // Always written as true, whatever the controls show.
    getReportTypeBean().setConfigItem("excludeCashBalances", true);
    
    getReportTypeBean().setConfigItem("showUnderlyingAccount", ckShowUnderlyingAccount.isSelected() );
    // Stores the chosen IncomeItem's numeric code, 1 or 0, not its label.
    getReportTypeBean().setConfigItem("incomeTreatment",     ((IncomeItem) cbIncome.getSelectedItem()).value);
    
    getReportTypeBean().setConfigItem("includeCapitalFlow",  ckCapitalFlow.isSelected() );
    getReportTypeBean().setConfigItem("includeReturn",       ckReturn.isSelected() );  
  }
  
  /**
   * Sets up the report config item defaults within the ReportTypeBean and updates the controls from them.
   */
  public void initReportConfigItems(){
    // Defaults are stored as strings in a nine-item array: cash balances excluded, the expand
    // option and both checkboxes off, income code 1, scheme 0, the listed grouping UIDs, and the
    // date selector "range".
    ReportConfigItemBean[] beans     =   new ReportConfigItemBean[9];
    beans[0] = new ReportConfigItemBean("excludeCashBalances", "true");
    beans[1] = new ReportConfigItemBean("showUnderlyingAccount", "false");
    beans[2] = new ReportConfigItemBean("majorGrouping", "14757");
    beans[3] = new ReportConfigItemBean("minorGrouping", "0");
    beans[4] = new ReportConfigItemBean("classificationScheme", "0");
    beans[5] = new ReportConfigItemBean("incomeTreatment", "1");
    beans[6] = new ReportConfigItemBean("includeCapitalFlow", "false");
    beans[7] = new ReportConfigItemBean("includeReturn", "false");
    beans[8] = new ReportConfigItemBean("dateSelector",  "range");
    
    getReportTypeBean().setReportConfigItems(beans);
    // Pushes the defaults into the checkboxes and grouping pickers. The currency, date and income
    // combos are not changed here.
    updateUIFromReportConfigItems();
  }
   
   private ReportsBaseParameters getBaseReportParams(){
    

    // Gathers client, valuation currency, dates and the date-selection text. The currency item is
    // cast to Currency and the selection to String, so those combo models must hold those types.
    ReportsBaseParameters baseParam = new ReportsBaseParameters();
    baseParam.setClient(getSelectedClient() );
    baseParam.setValuationCurrency(  (Currency) cbValCurrency.getSelectedItem() );
    // The dates come from the selector, not from reading the text fields here.
    baseParam.setFromDate( this.dateRangeSelector.getFromDate() );
    baseParam.setToDate( this.dateRangeSelector.getToDate()   );
    baseParam.setDateSelection(  (String)cbDateSelection.getSelectedItem() );

    return baseParam;
  }
  
  /**
   * Updates the controls from the config items of the report type bean.
   */
  public void updateUIFromReportConfigItems(){
    // Each checkbox is set straight from its boolean config item.
    ckCapitalFlow.setSelected(getReportTypeBean().getConfigItemBoolean("includeCapitalFlow" ));
    ckShowUnderlyingAccount.setSelected(getReportTypeBean().getConfigItemBoolean("showUnderlyingAccount" ));
    ckReturn.setSelected(getReportTypeBean().getConfigItemBoolean("includeReturn" ));
    
    // A grouping is re-selected only when the picker's current UID differs from the stored one,
    // and the lookup uses the stored scheme. For example, with the defaults, a major UID other
    // than the stored default triggers selectMajorItem with scheme 0 and that default UID.
    if (popupMenuController.getAssetSearchMajorGrouping().getUIDAsLong() != getReportTypeBean().getConfigItemLong("majorGrouping")){
      popupMenuController.selectMajorItem(getReportTypeBean().getConfigItemLong("classificationScheme"), 
          getReportTypeBean().getConfigItemLong( "majorGrouping") );
    }
    
    // The same comparison and re-selection for the minor grouping.
    if (popupMenuController.getAssetSearchMinorGrouping().getUIDAsLong() != getReportTypeBean().getConfigItemLong("minorGrouping")){
      popupMenuController.selectMinorItem(getReportTypeBean().getConfigItemLong("classificationScheme"), 
          getReportTypeBean().getConfigItemLong("minorGrouping") );
    }
    
  }
  /**
   * Returns the Confirm button, the same one this panel passes to setControlPanelChanged and
   * changeConfirmed.
   */
  public FancyButton getConfirmChangeBtn(){
    return pbConfirmChange;
  }
  @Override
  public void enablePrintButton(boolean enable ){
    pbBuildReportNow.setEnabled(enable);
  }



}
