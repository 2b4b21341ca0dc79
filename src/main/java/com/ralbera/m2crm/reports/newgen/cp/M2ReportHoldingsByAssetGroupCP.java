/*
 * Swing control panel for the holdings-by-asset-group report: the user picks a valuation currency
 * and an as-at date, then builds the report in a background progress task that opens the report
 * layout dialog. The constructor creates the widgets, fills the currency combo and today's date,
 * and then sets which widgets are visible from report package mode. In package mode only the
 * Confirm button shows; otherwise the inputs and the Build button show and Confirm is hidden. A
 * build validates the date, then reads it again for the file name and for the base parameters
 * given to the content provider.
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
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2reports.ReportsController;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.reports.impl.M2ReportContentProvider;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class M2ReportHoldingsByAssetGroupCP extends M2ReportControlPanelImpl
{
  private static final Logger logger = Logger.getLogger(M2ReportHoldingsByAssetGroupCP.class);
  
  
  // Variables declaration - do not modify
  private M2ComboBox cbValCurrency;
  /**
   * The as-at date is parsed from this field on each use: in validation, in the report file name
   * and in the base parameters.
   */
  private DateTextField edAsAtDate;
  private JLabel laAsAtDate;
  private JLabel laValCurrency;
  private FancyButton pbAsAtDate;
  /**
   * Pressing this starts a build, and enablePrintButton toggles this button, not a separate print
   * button.
   */
  private FancyButton pbBuildReportNow;
  private FancyButton pbConfirmChange;
  // End of variables declaration
  
  public M2ReportHoldingsByAssetGroupCP(ReportTypeBean reportTypeBean, boolean reportPackageMode)
  {
    // The order matters: formSetUp writes to the combo and date field that initComponents creates,
    // and hideComponents runs last so its visibility settings are the final ones.
    super(reportTypeBean, reportPackageMode);
    initComponents();
    formSetUp();
    hideComponents();
  }
  
  private void formSetUp()
  {
    setupValCurrency();
    
    // Defaults the as-at date to today, in M2Formatter's date format, so a build works without
    // touching the picker.
    edAsAtDate.setText(M2Formatter.formatDate(new Date()));
  }
  
  private void initComponents()
  {// GEN-BEGIN:initComponents
    this.laValCurrency = new JLabel();
    this.cbValCurrency = new M2ComboBox();
    this.laAsAtDate = new JLabel();
    this.pbAsAtDate = new FancyButton();
    this.edAsAtDate = new DateTextField();
    this.pbBuildReportNow = new FancyButton();
    this.pbConfirmChange = new FancyButton();
    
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
        pbAsAtDateActionPerformed(evt);
      }
    });
    
    this.pbBuildReportNow.setText("Build Report Now");
    this.pbBuildReportNow.setFancySize(100);
    this.pbBuildReportNow.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        pbBuildReportNowActionPerformed(evt);
      }
    });
    
    this.pbConfirmChange.setText("Confirm");
    this.pbConfirmChange.setFancySize(100);
    this.pbConfirmChange.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        pbConfirmChangeActionPerformed(evt);
      }
    });
    
    // The inputs form a single row; the Build and Confirm buttons stack under it, pushed right by
    // a fixed 433-pixel gap.
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(Alignment.TRAILING)
        .addGroup(Alignment.LEADING, layout.createSequentialGroup()
          .addGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
              .addGap(10, 10, 10)
              .addComponent(this.laValCurrency, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
              .addGap(18, 18, 18)
              .addComponent(this.cbValCurrency, GroupLayout.PREFERRED_SIZE, 158, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(ComponentPlacement.UNRELATED)
              .addComponent(this.laAsAtDate, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(ComponentPlacement.UNRELATED)
              .addComponent(this.pbAsAtDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addGap(6, 6, 6)
              .addComponent(this.edAsAtDate, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createSequentialGroup()
              .addGap(433, 433, 433)
              .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addComponent(this.pbConfirmChange, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)
                .addComponent(this.pbBuildReportNow, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE))))
          .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
          .addContainerGap()
          .addGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createParallelGroup(Alignment.BASELINE)
              .addComponent(this.pbAsAtDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addComponent(this.laAsAtDate))
            .addComponent(this.edAsAtDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(this.cbValCurrency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addGroup(layout.createSequentialGroup()
              .addGap(3, 3, 3)
              .addComponent(this.laValCurrency)))
          .addGap(18, 18, 18)
          .addComponent(this.pbBuildReportNow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addPreferredGap(ComponentPlacement.RELATED)
          .addComponent(this.pbConfirmChange, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
  }//GEN-END:initComponents
  
  private void pbAsAtDateActionPerformed(ActionEvent evt)//GEN-FIRST:event_pbAsAtDateActionPerformed
  {//GEN-HEADEREND:event_pbAsAtDateActionPerformed
    displayFromDatePicker();
  }//GEN-LAST:event_pbAsAtDateActionPerformed
  
  private void pbBuildReportNowActionPerformed(ActionEvent evt)//GEN-FIRST:event_pbBuildReportNowActionPerformed
  {//GEN-HEADEREND:event_pbBuildReportNowActionPerformed
    buildReport();
  }//GEN-LAST:event_pbBuildReportNowActionPerformed

  private void pbConfirmChangeActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_pbConfirmChangeActionPerformed
  {//GEN-HEADEREND:event_pbConfirmChangeActionPerformed
    // changeConfirmed is inherited; the config item update that follows does nothing in this
    // panel.
    changeConfirmed(pbConfirmChange);
    updateReportConfigItems();
  }//GEN-LAST:event_pbConfirmChangeActionPerformed
  
  private void buildReport()
  {
    // An unparseable or empty date stops the build here, after validateBuildReportData has already
    // shown the error.
    if (!validateBuildReportData()) { return; }
    
    ReportConfig.showProgressDialog("Retrieving Results...Please Wait", new LongIndeterminateTask()
    {
      @Override
      public void start()
      {
        try
        {
          // The Build button is disabled while the task runs, so a second build cannot be started
          // from it.
          enablePrintButton(false);
          initReportDialog();
        }
        catch (Exception e)
        {
          // On failure the button is re-enabled and the message is queued for the main frame
          // rather than thrown out of the task.
          logger.error("Building report failed.", e);
          enablePrintButton(true);
          CRMControl.getCRMFrame().handleMessageLater(
              "An unexpected error occurred while building the report.");
        }
        // The task is marked done whether the build succeeded or failed; a cancelled task then
        // also closes the layout dialog and re-enables the button.
        setDone(true);
        // If the user canceled the report, make sure the thing is shut down and scrub.
        if (this.isCancelled())
        {
          ReportsController.instance().stopReportLayoutDialog();
          enablePrintButton(true);
        }
      }
    });
  }
  
  private void initReportDialog() throws Exception
  {
    // The file name is the fixed prefix followed by the as-at date in M2Formatter's XML date
    // format.
    String reportFileName = "HoldingsByAssetGroup-" + M2Formatter.formatXMLDate(edAsAtDate.validateDate());
    M2ReportContentProvider reportContentProvider = ReportsController.instance().getReportContentProvider(
        getBaseReportParams(), getUpdatedReportTypeBean(), true);
    // When no content provider comes back, no dialog opens and only the button is re-enabled; on
    // success the button is left disabled by this method.
    if(reportContentProvider != null)
    {
      ReportsController.instance().initReportLayoutDialog(getSelectedClient(), reportFileName,
          reportContentProvider, "Holdings by Asset Group");

      ReportsController.instance().showReportLayoutDialog();
    }else
    {
      enablePrintButton(true);
    }
  }
  
  private ReportsBaseParameters getBaseReportParams()
  {
    ReportsBaseParameters params = new ReportsBaseParameters();
    params.setClient(getSelectedClient());
    // The cast holds because the combo model is filled from the data source's currency list in
    // setupValCurrency.
    params.setValuationCurrency((Currency)cbValCurrency.getSelectedItem());
    params.setAsAtDate(edAsAtDate.validateDate());
    return params;
  }
  
  
  
  // /////////////////////////////////////////////////////////////////////////////
  // Set combo's specific to the user's identity
  //
  private void setupValCurrency()
  {
    try
    {
      // The wait cursor covers the data source calls, and the finally block restores the default
      // cursor even when loading fails.
      CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      // Valuation Currency or Reporting Currency
      DefaultComboBoxModel defaultComboBoxModel = new DefaultComboBoxModel(CRMControl.getDataSource().getCurrencies().toArray());
      ComboBoxModel cm = defaultComboBoxModel;
      cbValCurrency.setModel(cm);
      
      // A selected client's reporting currency wins; with no client, the current user's default
      // currency is selected instead.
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
      // A failure is only logged, so the panel still opens, with the combo possibly empty or
      // without a selection.
      logger.error("Can't set combo values", ex);
    }
    finally
    {
      CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }
  
  private boolean validateBuildReportData()
  {
    // validateDate returns null for a date it cannot parse; the translated message for key LAB0731
    // is shown as an error.
    if (edAsAtDate.validateDate() == null)
    {
      CRMControl.getCRMFrame().handleError(translate("LAB0731"));
      return false;
    }
    return true;
  }
  
  private String translate(String sIdentifier)
  {
    return Translator.translate(sIdentifier);
  }
  
  private void displayFromDatePicker()
  {
    // The picker is anchored to the "..." button and writes its choice into the as-at date field.
    edAsAtDate.showDatePicker(pbAsAtDate);
  }

  @Override
  public void enablePrintButton(boolean enable)
  {
    // Overrides the base panel hook so that enabling or disabling "print" toggles the Build
    // button.
    pbBuildReportNow.setEnabled(enable);
  }
  
  /**
   * In package mode the inputs and Build button are hidden and only Confirm is shown; in
   * standalone mode it is the reverse.
   */
  public void hideComponents()
  {
    if(isReportPackageMode())
    {
      this.showComponents(false);
      this.pbConfirmChange.setVisible(true);
    }else
    {
      this.showComponents(true);
      this.pbConfirmChange.setVisible(false);
    }
  }
  
  /**
   * Confirm is left out here because hideComponents always sets its visibility directly, opposite
   * to the rest.
   */
  private void showComponents(boolean show)
  {
    laValCurrency.setVisible(show);
    cbValCurrency.setVisible(show);
    laAsAtDate.setVisible(show);
    pbAsAtDate.setVisible(show);
    edAsAtDate.setVisible(show);
    pbBuildReportNow.setVisible(show);
  }

  /**
   * Kept empty because the only config item, the date selector, has no value to copy from the
   * widgets.
   */
  public void updateReportConfigItems()
  {
    //NO updatable elements in the report config items
  }

  public void updateUIFromReportConfigItems()
  {
    //no update to UI required - no changable parms
  }
  
  public FancyButton getConfirmChangeBtn()
  {
    return pbConfirmChange;
  }

  public void initReportConfigItems()
  {
    // Exactly one config item is registered: a date selector keyed "asAt", matching the as-at date
    // field.
    ReportConfigItemBean[] list = new ReportConfigItemBean[1];
    list[0] = new ReportConfigItemBean("dateSelector", "asAt");
    
    getReportTypeBean().setReportConfigItems(list);    
    // Called for symmetry with other panels; in this class it has no effect.
    updateUIFromReportConfigItems(); 
  }
  
  /**
   * Nothing is refreshed for a new client, so the currency chosen at construction stays selected.
   */
  public void initForNewClient()
  {
    //client - ignored here
  }
}
