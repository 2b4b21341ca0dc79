/*
 * Builds the Swing criteria panel for a portfolio valuation report, with fields for valuation
 * currency, as-at date, major and minor asset grouping, two checkboxes and a choice of extra
 * columns. The constructor builds the widgets, links the two grouping combos through a
 * PopupMenuController, fills the currency list and sets the date to today. In standalone mode,
 * Build Report Now validates the input and then, inside a progress-dialog task, asks
 * ReportsController for a content provider and opens the layout dialog. In report package mode the
 * currency, date and build controls are hidden and a Confirm button is shown instead. Settings are
 * kept as config items on the report type bean: updateReportConfigItems writes the widget state,
 * updateUIFromReportConfigItems reads it back, and initReportConfigItems seeds defaults before
 * reading them back.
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
import com.ralbera.m2crm.assetinfo.classification.ClassificationBusinessLogic;
import com.ralbera.m2crm.assetinfo.classification.ClassificationReportSettings;
import com.ralbera.m2crm.assetinfo.classification.PopupMenuController;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data.AssetSearchMajorGrouping;
import com.ralbera.m2crm.data.AssetSearchMinorGrouping;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.gui.ComboBoxPopupMenu;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2reports.ReportsController;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.reports.impl.M2ReportContentProvider;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * The inherited members used here supply the selected client, the package-mode flag, the report
 * type bean and the confirm handling this panel relies on.
 */
public class M2ReportPortfolioValuationCP extends M2ReportControlPanelImpl {


  private static final Logger logger = Logger.getLogger(M2ReportPortfolioValuationCP.class);


  /**
   * Stays null until the constructor has created the grouping combos, so nothing may touch it
   * before then; every later grouping read and selection goes through it.
   */
  private PopupMenuController popupMenuController = null;


  /**
   * The three option strings are both the combo's items and the keys compared with equals when
   * mapping the selection to config booleans, so they must stay distinct and match the items added
   * in the constructor.
   */
  private static final String NO_EXTRA_COLUMNS_OPTION = "No extra columns";


  private static final String INCLUDE_INCOME_OPTION = "Include Income (last 12 months)";


  private static final String INCLUDE_PRICE_SOURCE_OPTION = "Include Price Source";


  public ComboBoxPopupMenu cbMajorGrouping;


  public ComboBoxPopupMenu cbMinorGrouping;


  private JComboBox<String> cbReportColumnFilter;


  private M2ComboBox cbValCurrency;


  private JCheckBox ckExcludeCashBalances;


  private JCheckBox ckShowUnderlyingAccount;


  private DateTextField edAsAtDate;


  private JLabel jLabel1;


  private JLabel jLabel3;


  private JLabel laAsAtDate;


  private JLabel laValCurrency;


  private FancyButton pbAsAtDate;


  private FancyButton pbBuildReportNow;


  private FancyButton pbConfirmChange;


  /**
   * The order matters: initComponents must create the combos before PopupMenuController receives
   * them, and the column-filter items replace the placeholder model set in initComponents before
   * index 0 (no extra columns) is selected.
   */
  public M2ReportPortfolioValuationCP(ReportTypeBean reportTypeBean, boolean reportPackageMode) {
    super(reportTypeBean, reportPackageMode);
    initComponents();
    popupMenuController = new PopupMenuController(cbMajorGrouping, cbMinorGrouping);
    setupComboBoxes();
    edAsAtDate.setText(M2Formatter.formatDate(new Date()));
    hideComponents();
    cbReportColumnFilter.removeAllItems();
    cbReportColumnFilter.addItem(NO_EXTRA_COLUMNS_OPTION);
    cbReportColumnFilter.addItem(INCLUDE_INCOME_OPTION);
    cbReportColumnFilter.addItem(INCLUDE_PRICE_SOURCE_OPTION);
    cbReportColumnFilter.setSelectedIndex(0);
    // The panel itself is registered as listener on the groupings, checkboxes and column filter,
    // on top of the per-widget handlers added in initComponents.
    popupMenuController.setMajorComboSelectionListener(this);
    popupMenuController.setMinorComboSelectionListener(this);
    ckExcludeCashBalances.addActionListener(this);
    ckShowUnderlyingAccount.addActionListener(this);
    cbReportColumnFilter.addActionListener(this);
  }


  
  /**
   * In package mode the currency, date and build controls are hidden and only Confirm is offered.
   * Standalone mode is the reverse, so exactly one of Build Report Now and Confirm is visible.
   */
  public void hideComponents() {
    if (isReportPackageMode()) {
      showComponents(false);
      pbConfirmChange.setVisible(true);
    } else {
      showComponents(true);
      pbConfirmChange.setVisible(false);
    }
  }


  
  /**
   * Toggles only the controls that belong to standalone building; the grouping combos, checkboxes
   * and column filter stay visible in both modes.
   */
  private void showComponents(boolean show) {
    laValCurrency.setVisible(show);
    cbValCurrency.setVisible(show);
    laAsAtDate.setVisible(show);
    pbAsAtDate.setVisible(show);
    edAsAtDate.setVisible(show);
    pbBuildReportNow.setVisible(show);
  } 

  
  /**
   * Creates every widget, then lays them out with GroupLayout: labels and combos in a left column,
   * and the date row, column filter and the stacked Build/Confirm buttons in a right column.
   */
  private void initComponents() {
    laValCurrency = new JLabel();
    laAsAtDate = new JLabel();
    pbAsAtDate = new FancyButton();
    edAsAtDate = new DateTextField();
    pbBuildReportNow = new FancyButton();
    ckExcludeCashBalances = new JCheckBox();
    jLabel1 = new JLabel();
    cbMajorGrouping = new ComboBoxPopupMenu();
    jLabel3 = new JLabel();
    cbMinorGrouping = new ComboBoxPopupMenu();
    ckShowUnderlyingAccount = new JCheckBox();
    pbConfirmChange = new FancyButton();
    cbValCurrency = new M2ComboBox();
    cbReportColumnFilter = new JComboBox<>();
    laValCurrency.setHorizontalAlignment(SwingConstants.RIGHT);
    laValCurrency.setText("Valuation Currency");
    laAsAtDate.setHorizontalAlignment(SwingConstants.RIGHT);
    laAsAtDate.setText("As At Date");
    pbAsAtDate.setText("...");
    pbAsAtDate.setFancySize(20);
    pbAsAtDate.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        pbAsAtDateActionPerformed(evt);
      }
    });
    pbBuildReportNow.setText("Build Report Now");
    pbBuildReportNow.setFancySize(100);
    pbBuildReportNow.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        pbBuildReportNowActionPerformed(evt);
      }
    });
    ckExcludeCashBalances.setText("Exclude Cash Balances from the Report");
    ckExcludeCashBalances.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        ckExcludeCashBalancesActionPerformed(evt);
      }
    });
    jLabel1.setText("Major Grouping");
    // The placeholder texts here and the item model below are overwritten later, by the popup
    // controller and by the constructor's addItem calls.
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
    pbConfirmChange.setText("Confirm");
    pbConfirmChange.setFancySize(100);
    pbConfirmChange.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        pbConfirmChangeActionPerformed(evt);
      }
    });
    // Temporary model only; the constructor clears it with removeAllItems and adds the three real
    // options.
    cbReportColumnFilter.setModel(new DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                            .addContainerGap()
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(layout.createSequentialGroup()
                                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                    .addComponent(laValCurrency)
                                                    .addComponent(jLabel1)
                                                    .addComponent(jLabel3))
                                            .addGap(18, 18, 18)
                                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                    .addComponent(cbMinorGrouping, GroupLayout.DEFAULT_SIZE, 222, Short.MAX_VALUE)
                                                    .addComponent(cbMajorGrouping, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                    .addComponent(cbValCurrency, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                    .addComponent(ckExcludeCashBalances)
                                    .addComponent(ckShowUnderlyingAccount, GroupLayout.PREFERRED_SIZE, 249, GroupLayout.PREFERRED_SIZE))
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(layout.createSequentialGroup()
                                            .addGap(18, 18, 18)
                                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                    .addComponent(cbReportColumnFilter, GroupLayout.PREFERRED_SIZE, 193, GroupLayout.PREFERRED_SIZE)
                                                    .addGroup(layout.createSequentialGroup()
                                                            .addComponent(laAsAtDate, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)
                                                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                            .addComponent(pbAsAtDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                            .addComponent(edAsAtDate, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)))
                                            .addContainerGap(51, Short.MAX_VALUE))
                                    .addGroup(layout.createSequentialGroup()
                                            .addGap(137, 137, 137)
                                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                    .addComponent(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)
                                                    .addComponent(pbConfirmChange, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE))
                                            .addContainerGap(41, Short.MAX_VALUE)))));
    layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                            .addContainerGap()
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(laValCurrency)
                                    .addComponent(laAsAtDate)
                                    .addComponent(pbAsAtDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(edAsAtDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(cbValCurrency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(layout.createSequentialGroup()
                                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                    .addComponent(cbMajorGrouping, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                    .addComponent(jLabel1))
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                    .addComponent(cbMinorGrouping, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                    .addComponent(jLabel3))
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(ckExcludeCashBalances)
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(ckShowUnderlyingAccount))
                                    .addGroup(layout.createSequentialGroup()
                                            .addGap(10, 10, 10)
                                            .addComponent(cbReportColumnFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addGap(31, 31, 31)
                                            .addComponent(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(pbConfirmChange, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
  } 

  
  /**
   * Opens the date picker anchored to the "..." button; the chosen date lands in edAsAtDate.
   */
  private void pbAsAtDateActionPerformed(ActionEvent evt) {
    displayFromDatePicker();
  } 

  
  private void ckExcludeCashBalancesActionPerformed(ActionEvent evt) {
  } 

  
  private void ckShowUnderlyingAccountActionPerformed(ActionEvent evt) {
  } 

  
  /**
   * Pressing Build Report Now runs the same validation and build path that any other caller of
   * buildReport would use.
   */
  private void pbBuildReportNowActionPerformed(ActionEvent evt) {
    buildReport();
  } 

  
  private void cbMajorGroupingActionPerformed(ActionEvent evt) {
  } 

  
  private void cbMinorGroupingActionPerformed(ActionEvent evt) {
  } 

  
  /**
   * Passes the Confirm button to the inherited handler, which applies changes made in package
   * mode.
   */
  private void pbConfirmChangeActionPerformed(ActionEvent evt) {
    changeConfirmed(pbConfirmChange);
  } 

  
  public String getTitle() {
    return "Select Report Criteria";
  }


  
  /**
   * Reads the client's classification scheme and groupings from ClassificationBusinessLogic. They
   * are only applied to the combos outside package mode; in package mode the groupings come from
   * the stored config items instead.
   */
  private void setGroupingFilters(Client oClient) {
    ClassificationReportSettings reportSettings = ClassificationBusinessLogic.createClassificationReportSettings(oClient);
    AssetClassificationScheme scheme = reportSettings.getScheme();
    AssetSearchMajorGrouping majorGrouping = reportSettings.getMajorGrouping();
    AssetSearchMinorGrouping minorGrouping = reportSettings.getMinorGrouping();

    if (!super.isReportPackageMode()) {
      popupMenuController.set(oClient, scheme, majorGrouping, minorGrouping);
    }

  }


  
  /**
   * A wait cursor is shown while currencies are loaded, and the finally block restores the default
   * cursor even if loading throws. Any exception is logged and the panel keeps whatever state it
   * reached.
   */
  private void setupComboBoxes() {
    try {
      CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      // value currency
      ComboBoxModel model = new DefaultComboBoxModel<>(CRMControl.getDataSource().getCurrencies().toArray());
      cbValCurrency.setModel(model);
      // Selection rule: with a client selected, that client's reporting currency is used;
      // otherwise the current user's default currency is used.
      if (getSelectedClient() != null) {
        cbValCurrency.setSelectedItem(getSelectedClient().getReportingCurrency());
      } else {
        // Select user's default currency
        cbValCurrency.setSelectedItem(CRMControl.getDataSource().getUser().getDefaultCurrency());
      }
    } catch (Exception ex) {
      logger.error("Can't set Major or Minor combo values", ex);
    } finally {
      CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }


  
  private void displayFromDatePicker() {
    edAsAtDate.showDatePicker(pbAsAtDate);
  }


  
  /**
   * Validation failures return before any dialog opens. The build runs inside a progress dialog
   * task that disables the build button while it works.
   */
  private void buildReport() {
    if (!validateBuildReportData()) {
      return;
    }
    ReportConfig.showProgressDialog("Retrieving Results...Please Wait", new LongIndeterminateTask() {
      @Override
      public void start() {
        try {
          enablePrintButton(false);
          // On failure the button is re-enabled and the error message is posted later through the
          // frame, instead of being thrown out of the task.
          initReportDialog();
        } catch (Exception e) {
          logger.error("Building report failed.", e);
          enablePrintButton(true);
          CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred while building the report.");
        }

        // setDone is reached whether or not the build threw. If the user cancelled, the layout
        // dialog is stopped and the button is re-enabled, because the success path leaves it
        // disabled.
        setDone(true);
        if (isCancelled()) {
          ReportsController.instance().stopReportLayoutDialog();
          enablePrintButton(true);
        }

      }
    });

  }



  /**
   * Fetches a content provider built from the current base parameters and the freshly updated
   * report type bean. A null provider means nothing to show, so the button is simply re-enabled.
   */
  private void initReportDialog() {
    M2ReportContentProvider reportContentProvider = ReportsController.instance().getReportContentProvider(
            getBaseReportParams(),
            getUpdatedReportTypeBean(),
            true);

    if (reportContentProvider != null) {
      // The file name joins the provider's name and the client ID with a dash; for example a
      // provider name "Valuation" and client ID 42 give "Valuation-42".
      String reportFileName = reportContentProvider.getReportFilename() + "-" + getSelectedClient().getClientID();
      ReportsController.instance().initReportLayoutDialog(getSelectedClient(), reportFileName, reportContentProvider, "Portfolio Valuation");
      ReportsController.instance().showReportLayoutDialog();
    } else {
      enablePrintButton(true);
    }
  }


  
  private String translate(String sIdentifier) {
    return Translator.translate(sIdentifier);
  }


  
  /**
   * The checks run in order: a missing client is reported first, and the date is only checked once
   * a client is selected. A null from validateDate counts as an invalid date, and its message is
   * looked up through Translator.
   */
  private boolean validateBuildReportData() {

    if (!CRMControl.isClientSelected()) {
      CRMControl.getCRMFrame().handleError("Please select a client.");
      return false;
    }

    if (edAsAtDate.validateDate() == null) {
      ReportConfig.handleMessage(translate("LAB0731"));
      return false;
    }

    return true;
  }


  
  /**
   * Returns an empty string when the date field is blank; otherwise it returns the validated date
   * formatted by DateUtils.
   */
  public String getFromDate() {
    if (edAsAtDate.getText().length() > 0) {
      return DateUtils.formatDate(edAsAtDate.validateDate());
    }
    return "";
  }


  

  /**
   * Copies the widget state into the report type bean. The grouping UIDs come from the popup
   * controller, and the scheme's M2 id is stored as a string, or null when no scheme is set.
   */
  public void updateReportConfigItems() {

    getReportTypeBean().setConfigItem("majorGrouping", popupMenuController.getAssetSearchMajorGrouping().getUID());
    getReportTypeBean().setConfigItem("minorGrouping", popupMenuController.getAssetSearchMinorGrouping().getUID());

    if (popupMenuController.getAssetClassifictionScheme() != null) {
      getReportTypeBean().setConfigItem("classificationScheme", popupMenuController.getAssetClassifictionScheme().getM2Id() + "");
    } else {
      getReportTypeBean().setConfigItem("classificationScheme", null);
    }
    getReportTypeBean().setConfigItem("excludeCashBalances", ckExcludeCashBalances.isSelected());
    getReportTypeBean().setConfigItem("showUnderlyingAccount", ckShowUnderlyingAccount.isSelected());

    String reportColumnFilter = (String) cbReportColumnFilter.getSelectedItem();

    // Exactly one of the three flags is true when the selected item is one of the three options,
    // and all are false if nothing is selected. For example, selecting the price source option
    // stores noExtraColumns=false, includeIncome=false, includePriceSource=true.
    boolean noExtraColumns = NO_EXTRA_COLUMNS_OPTION.equals(reportColumnFilter);
    boolean includeIncome = INCLUDE_INCOME_OPTION.equals(reportColumnFilter);
    boolean includePriceSource = INCLUDE_PRICE_SOURCE_OPTION.equals(reportColumnFilter);


    getReportTypeBean().setConfigItem("noExtraColumns", noExtraColumns);
    getReportTypeBean().setConfigItem("includeIncome", includeIncome);
    getReportTypeBean().setConfigItem("includePriceSource", includePriceSource);

    // The legacy excludeIncome key is dropped, because noExtraColumns is now always written and
    // updateUIFromReportConfigItems only reads excludeIncome when noExtraColumns is absent.
    getReportTypeBean().removeConfigItem("excludeIncome");

  }

  /**
   * Collects the client, the selected valuation currency and the validated as-at date. The
   * currency combo's items come from getCurrencies, which is why the cast to Currency holds.
   */
  private ReportsBaseParameters getBaseReportParams() {
    ReportsBaseParameters baseReportParams = new ReportsBaseParameters();
    baseReportParams.setClient(getSelectedClient());
    baseReportParams.setValuationCurrency((Currency) cbValCurrency.getSelectedItem());
    baseReportParams.setAsAtDate(edAsAtDate.validateDate());
    return baseReportParams;
  }


  /**
   * Replaces all config items with defaults, then pushes them into the widgets. With
   * noExtraColumns "true" the column filter shows no extra columns, and with minorGrouping "0" and
   * classificationScheme "0" those ids are what selectMinorItem receives if the current minor UID
   * differs.
   */
  public void initReportConfigItems() {
    ReportConfigItemBean[] reportConfigItems = new ReportConfigItemBean[]{
      new ReportConfigItemBean("excludeCashBalances", "false"),
      new ReportConfigItemBean("showUnderlyingAccount", "false"),
      new ReportConfigItemBean("majorGrouping", "14757"),
      new ReportConfigItemBean("minorGrouping", "0"),
      new ReportConfigItemBean("classificationScheme", "0"),
      new ReportConfigItemBean("noExtraColumns", "true"),
      new ReportConfigItemBean("dateSelector", "asAt")
    };

    getReportTypeBean().setReportConfigItems(reportConfigItems);
    updateUIFromReportConfigItems();
  }

  /**
   * Restores the widgets from the stored config items, so it must run after they have been set,
   * for example by initReportConfigItems.
   */
  public void updateUIFromReportConfigItems() {
    ckExcludeCashBalances.setSelected(getReportTypeBean().getConfigItemBoolean("excludeCashBalances"));
    ckShowUnderlyingAccount.setSelected(getReportTypeBean().getConfigItemBoolean("showUnderlyingAccount"));

    // A missing noExtraColumns marks the older format. There, excludeIncome true maps to no extra
    // columns and anything else maps to income.
    if (getReportTypeBean().getConfigItem("noExtraColumns") == null) {
      // for reports published against older versions, which only store "excludeIncome"
      if (getReportTypeBean().getConfigItemBoolean("excludeIncome")) {
        cbReportColumnFilter.setSelectedItem(NO_EXTRA_COLUMNS_OPTION);
      } else {
        cbReportColumnFilter.setSelectedItem(INCLUDE_INCOME_OPTION);
      }
    } else if (getReportTypeBean().getConfigItemBoolean("noExtraColumns")) {
      cbReportColumnFilter.setSelectedItem(NO_EXTRA_COLUMNS_OPTION);
    } else if (getReportTypeBean().getConfigItemBoolean("includeIncome")) {
      cbReportColumnFilter.setSelectedItem(INCLUDE_INCOME_OPTION);
    } else if (getReportTypeBean().getConfigItemBoolean("includePriceSource")) {
      cbReportColumnFilter.setSelectedItem(INCLUDE_PRICE_SOURCE_OPTION);
    }

    // A grouping is reselected only when the controller's current UID differs from the stored one,
    // and it is looked up within the stored classification scheme. This avoids redundant selection
    // changes when the values already match.
    if (popupMenuController.getAssetSearchMajorGrouping().getUIDAsLong() != getReportTypeBean().getConfigItemLong("majorGrouping")) {
      popupMenuController.selectMajorItem(getReportTypeBean().getConfigItemLong("classificationScheme"), getReportTypeBean().getConfigItemLong("majorGrouping"));
    }

    if (popupMenuController.getAssetSearchMinorGrouping().getUIDAsLong() != getReportTypeBean().getConfigItemLong("minorGrouping")) {
      popupMenuController.selectMinorItem(getReportTypeBean().getConfigItemLong("classificationScheme"), getReportTypeBean().getConfigItemLong("minorGrouping"));
    }

  }


  
  public FancyButton getConfirmChangeBtn() {
    return pbConfirmChange;
  }

  
  /**
   * Called when the client changes: currencies are reloaded so the new client's reporting currency
   * is selected, and then the client's grouping defaults are applied, outside package mode only.
   */
  public void initForNewClient() {
    setupComboBoxes();
    setGroupingFilters(getSelectedClient());
  }

  
  /**
   * Controls only the Build Report Now button. The build path disables it while building and
   * re-enables it on error, cancellation or a null content provider.
   */
  @Override
  public void enablePrintButton(boolean enable) {
    pbBuildReportNow.setEnabled(enable);
  }
}
