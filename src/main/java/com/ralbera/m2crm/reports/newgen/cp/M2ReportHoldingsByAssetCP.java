/*
 * Gathers the holdings-by-asset report choices on a Swing panel and either builds the report at
 * once or, in report package mode, keeps the choices in the report type bean for later. The
 * constructor creates the widgets, fills the combos and restores the saved group and sort choices.
 * It then shows or hides the fields by mode. The chosen asset lives in moAsset until
 * updateReportConfigItems copies it into the bean, together with the group, sort, alternate ID,
 * client status and company. Build Report Now validates the form, then runs initReportDialog under
 * a progress dialog. That call passes the client, currency and as-at date as base parameters along
 * with getUpdatedReportTypeBean().
 */
package com.ralbera.m2crm.reports.newgen.cp;

import com.ralbera.asset_components.AssetData;
import com.ralbera.asset_components.AssetSearchDialog;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.ClientStatus;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data_crm.ClientStatusImpl;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2reports.ReportsController;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2web.admin.ExternalSystemBean;
import com.ralbera.reports.impl.M2ReportContentProvider;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Control panel of the New Gen "Holdings - by Asset" report: the asset (found with the asset
 * search), the valuation currency and as-at date, the grouping and sort order of the holders, the
 * alternate client ID to show, the client status and the company. Built like the holdings by
 * asset group panel; the choices travel to the report in the report type's config items.
 */
public class M2ReportHoldingsByAssetCP extends M2ReportControlPanelImpl
{
  /**
   * Logs the failures caught while loading the currencies and external systems or while building
   * the report.
   */
  private static final Logger logger = Logger.getLogger(M2ReportHoldingsByAssetCP.class);

  /**
   * The group and sort combos hold these strings themselves, and updateReportConfigItems stores
   * them by toString, so a saved config holds this exact text. Changing a value here leaves saved
   * configs whose text updateUIFromReportConfigItems can no longer match to an entry.
   */
  private static final String NO_GROUPING = "No Grouping";
  private static final String BY_EXECUTIVE = "Executive";
  private static final String BY_ACCOUNT = "Account";
  private static final String BY_SEARCH_NAME = "Search Name";
  private static final String BY_QUANTITY = "Quantity";

  /**
   * These are the placeholder first entries of the alternate ID and client status combos.
   * updateReportConfigItems tells them from real choices by type (not an ExternalSystemBean, not a
   * ClientStatus), not by text, so the wording can change freely.
   */
  private String msNoAlternateId = "No Alternate ID";
  private String msAllClientStatuses = "All Client Statuses";

  /**
   * Holds the asset picked in the asset search and stays null until a search returns one. While it
   * is null, validation accepts an assetId already in the config items, and
   * updateReportConfigItems leaves the stored asset items unchanged.
   */
  private AssetData moAsset;

  // Variables declaration
  private JLabel laAsset;
  /**
   * Shows the chosen asset as code, " - ", name, taken either from a search or from the config
   * items.
   */
  private JLabel laAssetName;
  private FancyButton pbAsset;
  private M2ComboBox cbValCurrency;
  private DateTextField edAsAtDate;
  private JLabel laAsAtDate;
  private JLabel laValCurrency;
  private FancyButton pbAsAtDate;
  private JLabel laGroupBy;
  private M2ComboBox cbGroupBy;
  private JLabel laSortBy;
  private M2ComboBox cbSortBy;
  private JLabel laAlternateId;
  private M2ComboBox cbAlternateId;
  private JLabel laClientStatus;
  private M2ComboBox cbClientStatus;
  private JLabel laCompanies;
  private M2ComboBox cbCompanies;
  private FancyButton pbBuildReportNow;
  private FancyButton pbConfirmChange;
  // End of variables declaration

  public M2ReportHoldingsByAssetCP(ReportTypeBean reportTypeBean, boolean reportPackageMode)
  {
    super(reportTypeBean, reportPackageMode);
    initComponents();
    // initComponents creates the fields that formSetUp fills and hideComponents toggles.
    formSetUp();
    hideComponents();
  }

  private void formSetUp()
  {
    // Replaces the English texts set in initComponents, so translated label text has to change
    // through the LAB identifiers rather than in initComponents.
    internationalize();
    setupValCurrency();
    // The as-at date starts as today, in M2Formatter's date format.
    edAsAtDate.setText(M2Formatter.formatDate(new Date()));
    // The models hold the constant strings, so getSelectedItem().toString() yields exactly the
    // text saved in the config items.
    cbGroupBy.setModel(new DefaultComboBoxModel(new Object[] { NO_GROUPING, BY_EXECUTIVE, BY_ACCOUNT }));
    cbSortBy.setModel(new DefaultComboBoxModel(new Object[] { BY_SEARCH_NAME, BY_EXECUTIVE, BY_ACCOUNT, BY_QUANTITY }));
    // setupAlternateIds and setupClientStatuses each clear their combo first, so a second call
    // does not duplicate entries.
    setupAlternateIds();
    setupClientStatuses();
    initCompanyCombo(true);
    // Runs last so the group and sort combos already hold the entries it selects by their saved
    // text.
    updateUIFromReportConfigItems();
  }

  private void initComponents()
  {
    this.laAsset = new JLabel();
    this.laAssetName = new JLabel();
    this.pbAsset = new FancyButton();
    this.laValCurrency = new JLabel();
    this.cbValCurrency = new M2ComboBox();
    this.laAsAtDate = new JLabel();
    this.pbAsAtDate = new FancyButton();
    this.edAsAtDate = new DateTextField();
    this.laGroupBy = new JLabel();
    this.cbGroupBy = new M2ComboBox();
    this.laSortBy = new JLabel();
    this.cbSortBy = new M2ComboBox();
    this.laAlternateId = new JLabel();
    this.cbAlternateId = new M2ComboBox();
    this.laClientStatus = new JLabel();
    this.cbClientStatus = new M2ComboBox();
    this.laCompanies = new JLabel();
    this.cbCompanies = new M2ComboBox();
    this.pbBuildReportNow = new FancyButton();
    this.pbConfirmChange = new FancyButton();

    this.laAsset.setHorizontalAlignment(SwingConstants.RIGHT);
    this.laAsset.setText("Asset");
    this.pbAsset.setText("...");
    this.pbAsset.setFancySize(20);
    this.pbAsset.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        pbAssetActionPerformed(evt);
      }
    });
    this.laValCurrency.setHorizontalAlignment(SwingConstants.RIGHT);
    this.laValCurrency.setText("Valuation Currency");
    this.laAsAtDate.setHorizontalAlignment(SwingConstants.RIGHT);
    this.laAsAtDate.setText("As At Date");
    this.pbAsAtDate.setText("...");
    this.pbAsAtDate.setFancySize(20);
    this.pbAsAtDate.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        edAsAtDate.showDatePicker(pbAsAtDate);
      }
    });
    this.laGroupBy.setHorizontalAlignment(SwingConstants.RIGHT);
    this.laGroupBy.setText("Group By");
    this.laSortBy.setHorizontalAlignment(SwingConstants.RIGHT);
    this.laSortBy.setText("Sort By");
    this.laAlternateId.setHorizontalAlignment(SwingConstants.RIGHT);
    this.laAlternateId.setText("Alternate ID");
    this.laClientStatus.setHorizontalAlignment(SwingConstants.RIGHT);
    this.laClientStatus.setText("Client Status");
    this.laCompanies.setHorizontalAlignment(SwingConstants.RIGHT);
    this.laCompanies.setText("Company");

    this.pbBuildReportNow.setText("Build Report Now");
    this.pbBuildReportNow.setFancySize(100);
    // Runs the validated build; hideComponents hides this button in package mode.
    this.pbBuildReportNow.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        buildReport();
      }
    });
    this.pbConfirmChange.setText("Confirm");
    this.pbConfirmChange.setFancySize(100);
    // Confirm is only visible in package mode. After changeConfirmed, the current choices are
    // written into the config items, so the stored values match what the panel shows.
    this.pbConfirmChange.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        changeConfirmed(pbConfirmChange);
        updateReportConfigItems();
      }
    });

    // Two columns of label and field pairs, the buttons below the right column.
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // Horizontally there are four columns: left labels 110 wide, left fields 158 wide (the asset
    // and date rows put a "..." button before the name label or date field), right labels 90 wide
    // and right fields 158 wide, with the two buttons 109 wide.
    layout.setHorizontalGroup(
      layout.createSequentialGroup()
        .addGap(10, 10, 10)
        .addGroup(layout.createParallelGroup(Alignment.TRAILING)
          .addComponent(this.laAsset, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
          .addComponent(this.laValCurrency, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
          .addComponent(this.laAsAtDate, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
          .addComponent(this.laCompanies, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
        .addGap(12, 12, 12)
        .addGroup(layout.createParallelGroup(Alignment.LEADING)
          .addGroup(layout.createSequentialGroup()
            .addComponent(this.pbAsset, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addGap(6, 6, 6)
            .addComponent(this.laAssetName, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
          .addComponent(this.cbValCurrency, GroupLayout.PREFERRED_SIZE, 158, GroupLayout.PREFERRED_SIZE)
          .addGroup(layout.createSequentialGroup()
            .addComponent(this.pbAsAtDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addGap(6, 6, 6)
            .addComponent(this.edAsAtDate, GroupLayout.PREFERRED_SIZE, 132, GroupLayout.PREFERRED_SIZE))
          .addComponent(this.cbCompanies, GroupLayout.PREFERRED_SIZE, 158, GroupLayout.PREFERRED_SIZE))
        .addGap(18, 18, 18)
        .addGroup(layout.createParallelGroup(Alignment.TRAILING)
          .addComponent(this.laGroupBy, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
          .addComponent(this.laSortBy, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
          .addComponent(this.laAlternateId, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
          .addComponent(this.laClientStatus, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE))
        .addGap(12, 12, 12)
        .addGroup(layout.createParallelGroup(Alignment.LEADING)
          .addComponent(this.cbGroupBy, GroupLayout.PREFERRED_SIZE, 158, GroupLayout.PREFERRED_SIZE)
          .addComponent(this.cbSortBy, GroupLayout.PREFERRED_SIZE, 158, GroupLayout.PREFERRED_SIZE)
          .addComponent(this.cbAlternateId, GroupLayout.PREFERRED_SIZE, 158, GroupLayout.PREFERRED_SIZE)
          .addComponent(this.cbClientStatus, GroupLayout.PREFERRED_SIZE, 158, GroupLayout.PREFERRED_SIZE)
          .addComponent(this.pbBuildReportNow, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)
          .addComponent(this.pbConfirmChange, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE))
        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );
    // Vertically, four baseline-aligned rows pair the columns: asset with Group By, currency with
    // Sort By, as-at date with Alternate ID, and company with Client Status. A control moved to
    // another row has to move in both the horizontal and vertical groups.
    layout.setVerticalGroup(
      layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
          .addComponent(this.laAsset)
          .addComponent(this.pbAsset, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(this.laAssetName)
          .addComponent(this.laGroupBy)
          .addComponent(this.cbGroupBy, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
          .addComponent(this.laValCurrency)
          .addComponent(this.cbValCurrency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(this.laSortBy)
          .addComponent(this.cbSortBy, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
          .addComponent(this.laAsAtDate)
          .addComponent(this.pbAsAtDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(this.edAsAtDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(this.laAlternateId)
          .addComponent(this.cbAlternateId, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
          .addComponent(this.laCompanies)
          .addComponent(this.cbCompanies, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(this.laClientStatus)
          .addComponent(this.cbClientStatus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addGap(18, 18, 18)
        .addComponent(this.pbBuildReportNow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(ComponentPlacement.RELATED)
        .addComponent(this.pbConfirmChange, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );
  }

  /**
   * Opens the asset search; the asset found becomes the report's asset.
   */
  private void pbAssetActionPerformed(ActionEvent evt)
  {
    // The search dialog is parented on the main CRM frame.
    AssetSearchDialog oSearchDialog = new AssetSearchDialog(CRMControl.getCRMFrame());
    AssetData oAsset = oSearchDialog.startSearch();
    // A null result leaves the previous asset and its label as they were.
    if (oAsset != null)
    {
      moAsset = oAsset;
      laAssetName.setText(oAsset.getCode() + " - " + oAsset.getName());
    }
  }

  private void buildReport()
  {
    // An invalid form shows its error message and starts no background work.
    if (!validateBuildReportData()) { return; }

    // The print button is disabled while the work runs; every exit path but success turns it
    // back on.
    ReportConfig.showProgressDialog("Retrieving Results...Please Wait", new LongIndeterminateTask()
    {
      @Override
      public void start()
      {
        try
        {
          // The button is disabled before the report work starts, so a second click cannot start
          // another build meanwhile.
          enablePrintButton(false);
          initReportDialog();
        }
        catch (Exception e)
        {
          logger.error("Building report failed.", e);
          enablePrintButton(true);
          CRMControl.getCRMFrame().handleMessageLater(
              "An unexpected error occurred while building the report.");
        }
        // Reached after both the success path and the error path, since the catch block does not
        // return.
        setDone(true);
        if (this.isCancelled())
        {
          // On cancel, the report layout dialog that initReportDialog may have opened is stopped
          // as well.
          ReportsController.instance().stopReportLayoutDialog();
          enablePrintButton(true);
        }
      }
    });
  }

  private void initReportDialog() throws Exception
  {
    // The file name is "HoldingsByAsset-" followed by the as-at date in M2Formatter's XML date
    // format. validateDate already returned a date in validateBuildReportData before the build
    // started.
    String reportFileName = "HoldingsByAsset-" + M2Formatter.formatXMLDate(edAsAtDate.validateDate());
    // The base parameters carry only the client, currency and date; the asset, grouping and
    // filters travel in the report type bean.
    M2ReportContentProvider reportContentProvider = ReportsController.instance().getReportContentProvider(
        getBaseReportParams(), getUpdatedReportTypeBean(), true);
    // The dialog gets the selected client, the file name, the provider and the title, and is then
    // shown.
    if (reportContentProvider != null)
    {
      ReportsController.instance().initReportLayoutDialog(getSelectedClient(), reportFileName,
          reportContentProvider, "Holdings by Asset");
      ReportsController.instance().showReportLayoutDialog();
    }
    else
    {
      // A null provider throws nothing, so the task's catch block never runs; the button has to be
      // turned back on here.
      enablePrintButton(true);
    }
  }

  private ReportsBaseParameters getBaseReportParams()
  {
    // getSelectedClient may return null, and the value is passed through as it is.
    ReportsBaseParameters params = new ReportsBaseParameters();
    params.setClient(getSelectedClient());
    // The cast holds because the currency combo's model is built only from getCurrencies() in
    // setupValCurrency.
    params.setValuationCurrency((Currency) cbValCurrency.getSelectedItem());
    params.setAsAtDate(edAsAtDate.validateDate());
    return params;
  }

  private void setupValCurrency()
  {
    try
    {
      // Shows the wait cursor on the main frame while currencies load; the finally block restores
      // the default cursor even when loading throws.
      CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      cbValCurrency.setModel(new DefaultComboBoxModel(CRMControl.getDataSource().getCurrencies().toArray()));
      // The default selection is the selected client's reporting currency, else the user's default
      // currency.
      if (getSelectedClient() != null)
      {
        cbValCurrency.setSelectedItem(getSelectedClient().getReportingCurrency());
      }
      else
      {
        cbValCurrency.setSelectedItem(CRMControl.getDataSource().getUser().getDefaultCurrency());
      }
    }
    catch (Exception ex)
    {
      // A load failure is only logged, so the panel still opens with whatever the currency combo
      // holds.
      logger.error("Can't set combo values", ex);
    }
    finally
    {
      CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }

  /**
   * The first entry is the plain "No Alternate ID" string; the others are the external systems
   * whose client IDs can be shown instead.
   */
  private void setupAlternateIds()
  {
    // Cleared first so a repeated setup does not add entries twice.
    cbAlternateId.removeAllItems();
    cbAlternateId.addItem(msNoAlternateId);
    try
    {
      List<ExternalSystemBean> externalSystems = WebServiceClientFactory.getAdvisorClient().getExternalInterfacesForController();
      // A null list or a service exception leaves only the "No Alternate ID" entry.
      if (externalSystems != null)
      {
        for (ExternalSystemBean extSystem : externalSystems)
        {
          cbAlternateId.addItem(extSystem);
        }
      }
    }
    catch (Exception ex)
    {
      logger.error("Can't load the external systems", ex);
    }
  }

  /**
   * The first entry is the plain "All Client Statuses" string, which sets no status filter.
   */
  private void setupClientStatuses()
  {
    cbClientStatus.removeAllItems();
    cbClientStatus.addItem(msAllClientStatuses);
    // Every status from ClientStatusImpl.getAll is added as is. updateReportConfigItems treats
    // only entries that are ClientStatus instances as a chosen status.
    for (Object oStatus : ClientStatusImpl.getAll())
    {
      cbClientStatus.addItem(oStatus);
    }
  }

  /**
   * Blocks the build until an asset is chosen and the as-at date parses.
   */
  private boolean validateBuildReportData()
  {
    // In package mode the asset button is hidden, so an assetId saved earlier in the config items
    // also passes this check.
    if (moAsset == null && getReportTypeBean().getConfigItem("assetId") == null)
    {
      CRMControl.getCRMFrame().handleError(translate("LAB0917")); // Please select an asset.
      return false;
    }
    // A null from validateDate means the text gave no usable date; the build stops with the
    // LAB0731 message.
    if (edAsAtDate.validateDate() == null)
    {
      CRMControl.getCRMFrame().handleError(translate("LAB0731"));
      return false;
    }
    return true;
  }

  private String translate(String sIdentifier)
  {
    // Resolves the LAB identifiers used in this class through Translator.
    return Translator.translate(sIdentifier);
  }

  private void internationalize()
  {
    // The Confirm and "..." buttons keep their English texts from initComponents.
    laValCurrency.setText(translate("LAB0540")); // Valuation Currency
    laAsAtDate.setText(translate("LAB0022"));
    laSortBy.setText(translate("LAB0200"));
    laClientStatus.setText(translate("LAB1400")); // Client Status
    laGroupBy.setText(translate("LAB1516")); // Group By
    laAsset.setText(translate("LAB0023")); // Asset
    laAlternateId.setText(translate("LAB2108")); // Alternate ID
    pbBuildReportNow.setText(translate("LAB0581"));
  }

  @Override
  public void enablePrintButton(boolean enable)
  {
    // Build Report Now is this panel's print button: it is disabled when a build starts and
    // enabled again when the build fails, is cancelled or finds no content provider.
    pbBuildReportNow.setEnabled(enable);
  }

  public void hideComponents()
  {
    // Package mode hides the asset, currency, date and build controls and shows Confirm; outside
    // package mode it is the reverse. Grouping, sort, alternate ID, client status and company are
    // not touched here, so they show in both modes.
    boolean bShow = !isReportPackageMode();
    laAsset.setVisible(bShow);
    laAssetName.setVisible(bShow);
    pbAsset.setVisible(bShow);
    laValCurrency.setVisible(bShow);
    cbValCurrency.setVisible(bShow);
    laAsAtDate.setVisible(bShow);
    pbAsAtDate.setVisible(bShow);
    edAsAtDate.setVisible(bShow);
    pbBuildReportNow.setVisible(bShow);
    pbConfirmChange.setVisible(!bShow);
  }

  /**
   * Writes the asset, grouping, sort order, alternate ID, client status and company into the
   * report type's config items, each with its display text where the report prints it.
   */
  public void updateReportConfigItems()
  {
    ReportTypeBean reportTypeBean = getReportTypeBean();
    // The asset items are written only when a search picked an asset, so an asset already stored
    // survives a Confirm without a new search.
    if (moAsset != null)
    {
      reportTypeBean.setConfigItem("assetId", moAsset.getUID());
      reportTypeBean.setConfigItem("assetCode", moAsset.getCode());
      reportTypeBean.setConfigItem("assetName", moAsset.getName());
    }
    // Group and sort are stored as their display strings, for example "No Grouping" and "Search
    // Name".
    reportTypeBean.setConfigItem("groupBy", cbGroupBy.getSelectedItem().toString());
    reportTypeBean.setConfigItem("sortBy", cbSortBy.getSelectedItem().toString());

    Object oAlternate = cbAlternateId.getSelectedItem();
    // An external system stores its UID and display name; the placeholder stores
    // displayAlternateId false and externalSystemId 0L.
    if (oAlternate instanceof ExternalSystemBean)
    {
      reportTypeBean.setConfigItem("displayAlternateId", true);
      reportTypeBean.setConfigItem("externalSystemId", ((ExternalSystemBean) oAlternate).getUid());
      reportTypeBean.setConfigItem("externalSystemName", oAlternate.toString());
    }
    else
    {
      reportTypeBean.setConfigItem("displayAlternateId", false);
      reportTypeBean.setConfigItem("externalSystemId", 0L);
    }

    Object oStatus = cbClientStatus.getSelectedItem();
    // A real status stores its UID and text; the placeholder stores an empty ID and a null name.
    if (oStatus instanceof ClientStatus)
    {
      reportTypeBean.setConfigItem("clientStatusId", ((ClientStatus) oStatus).getUID());
      reportTypeBean.setConfigItem("clientStatus", oStatus.toString());
    }
    else
    {
      reportTypeBean.setConfigItem("clientStatusId", "");
      reportTypeBean.setConfigItem("clientStatus", null);
    }

    // A null company ID is stored as 0L, so this config item always holds a long.
    Long companyId = getSelectedCompanyId();
    reportTypeBean.setConfigItem("company", companyId == null ? 0L : companyId.longValue());
  }

  /**
   * Shows the grouping and sort order kept in the config items.
   */
  public void updateUIFromReportConfigItems()
  {
    // Only the group, the sort and the asset label are restored here; the alternate ID, client
    // status, company, currency and date keep their setup values.
    String sGroupBy = getReportTypeBean().getConfigItem("groupBy");
    if (sGroupBy != null)
    {
      cbGroupBy.setSelectedItem(sGroupBy);
    }
    String sSortBy = getReportTypeBean().getConfigItem("sortBy");
    if (sSortBy != null)
    {
      cbSortBy.setSelectedItem(sSortBy);
    }
    String sAssetCode = getReportTypeBean().getConfigItem("assetCode");
    // Applies only when no asset was searched in this panel, so a fresh search result is not
    // overwritten by the stored code and name.
    if (moAsset == null && sAssetCode != null)
    {
      laAssetName.setText(sAssetCode + " - " + getReportTypeBean().getConfigItem("assetName"));
    }
  }

  public FancyButton getConfirmChangeBtn()
  {
    return pbConfirmChange;
  }

  /**
   * A new report type starts as an as-at report without grouping, sorted by search name.
   */
  public void initReportConfigItems()
  {
    // A new report type gets these defaults; this method is the only place in the panel that
    // writes dateSelector.
    getReportTypeBean().setConfigItem("dateSelector", "asAt");
    getReportTypeBean().setConfigItem("groupBy", NO_GROUPING);
    getReportTypeBean().setConfigItem("sortBy", BY_SEARCH_NAME);
    // Refreshes the group and sort combos so they show the new defaults.
    updateUIFromReportConfigItems();
  }

  public void initForNewClient()
  {
    // The holders of an asset are not limited to the selected client.
  }

  @Override
  public M2ComboBox getCompanyCombo()
  {
    return this.cbCompanies;
  }

  @Override
  public JLabel getCompanyComboLabel()
  {
    return this.laCompanies;
  }
}
