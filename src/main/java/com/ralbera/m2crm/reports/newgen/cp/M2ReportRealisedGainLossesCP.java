/*
 * Swing control panel that collects the criteria for the "Realised Gains-Losses" report: valuation
 * currency, account, date range and several option checkboxes. initForNewClient fills the currency
 * and account combos from the selected client and sets the date range. The report type bean holds
 * the options as named string config items: initReportConfigItems writes the defaults and pushes
 * them into the widgets, and updateReportConfigItems copies the widget state back. "Build Report
 * Now" checks that a client is selected, then runs a progress task that asks ReportsController for
 * a content provider and opens the layout dialog. In report package mode most inputs are hidden
 * and a Confirm button is shown instead.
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
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.holdings.AccountExtRefComboRenderer;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2reports.ReportsController;
import com.ralbera.m2crm.movement_entry.DatePickerGUI;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.reports.impl.M2ReportContentProvider;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * The base class supplies the selected client, the report type bean, the package-mode flag and
 * changeConfirmed; this subclass adds the widgets, their layout and the report's config keys.
 */
public class M2ReportRealisedGainLossesCP extends M2ReportControlPanelImpl {

    private static final Logger logger = Logger.getLogger(M2ReportRealisedGainLossesCP.class);

    /**
     * Built in the constructor after initComponents because it wraps the date-selection combo,
     * both date fields and both picker buttons; getBaseReportParams takes the from and to dates
     * from it rather than from the text fields.
     */
    private DateRangeSelector dateRangeSelector                = null;
    /**
     * Created lazily by getDatePickerGUI and then shared by the From and To buttons.
     */
    private DatePickerGUI     moPicker		                   = null;
    /**
     * Typed as Object and cast to Frame when read; getTopLevelParentFrame fills it on first use.
     */
    private Object            moTopLevelParentFrame            = null;
    private M2ComboBox cbAccount;
    private M2ComboBox cbDateSelection;
    private M2ComboBox cbValCurrency;
    private JCheckBox ckGroupByAccount;
    private JCheckBox ckNextGen;
    private JCheckBox ckShowHistory;
    private JCheckBox ckShowZeroGains;
    private DateTextField edFromDate;
    private DateTextField edToDate;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JLabel laDateSelection;
    private JLabel laFromDate;
    private JLabel laToDate;
    private JLabel laValCurrency;
    private JLabel lbAccount;
    private FancyButton pbBuildReportNow;
    private FancyButton pbConfirmChange;
    private FancyButton pbFromDate;
    private FancyButton pbToDate;

    /**
     * <p>Constructor for M2ReportRealisedGainLossesCP.</p>
     *
     * @param reportTypeBean a {@link com.ralbera.controller.reports.ReportTypeBean} object.
     * @param reportPackageMode a boolean.
     */
    public M2ReportRealisedGainLossesCP(ReportTypeBean reportTypeBean, boolean reportPackageMode)
   {
      super(reportTypeBean, reportPackageMode);

      try
      {
         // Must run first, because the selector, hideComponents and the listener registrations
         // below all use widgets that initComponents creates.
         initComponents();

         dateRangeSelector = new DateRangeSelector(1, cbDateSelection, edFromDate, edToDate, pbFromDate, pbToDate);
         // Relies on the package-mode flag already being set by the superclass constructor.
         hideComponents();

         // Add the listeners
         cbAccount.addActionListener(this);
         // These two checkboxes also get their own handlers in initComponents, so each click
         // reaches both that handler and the panel's inherited actionPerformed.
         ckGroupByAccount.addActionListener(this);
         ckShowZeroGains.addActionListener(this);
      }
      catch (Exception e)
      {
         // Any setup exception is only logged, so the constructor still returns, possibly with
         // fields left null.
         logger.error(e.getMessage(), e);
      }
      System.out.println("here");
   }



    /**
     * <p>hideComponents.</p>
     */
    public void hideComponents()
   {
      // Package mode shows only the Confirm button and the option checkboxes; normal mode shows
      // the inputs and hides Confirm.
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
    * The group, zero-gains and history checkboxes are never hidden here. Next Gen ignores the
    * argument and is visible to support users only, so a support user sees it even in package
    * mode.
    */
   private void showComponents(boolean show)
   {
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

      lbAccount.setVisible(show);
      cbAccount.setVisible(show);
      ckNextGen.setVisible(CRMControl.getDataSource().isSupportUser());
   }

   
   /**
    * Creates every widget and wires its handler, then builds two GroupLayout panels: jPanel1 holds
    * currency, account and the option checkboxes, jPanel2 holds the dates, Next Gen and the two
    * buttons. The outer layout places them side by side.
    */
   private void initComponents() {

        jPanel1 = new JPanel();
        laValCurrency = new JLabel();
        cbValCurrency = new M2ComboBox();
        lbAccount = new JLabel();
        cbAccount = new M2ComboBox();
        ckGroupByAccount = new JCheckBox();
        ckShowZeroGains = new JCheckBox();
        ckShowHistory = new JCheckBox();
        jPanel2 = new JPanel();
        pbFromDate = new FancyButton();
        // Each date field is given its picker button at construction.
        edFromDate = new DateTextField(pbFromDate);
        laToDate = new JLabel();
        pbToDate = new FancyButton();
        edToDate = new DateTextField(pbToDate);
        laDateSelection = new JLabel();
        cbDateSelection = new M2ComboBox();
        ckNextGen = new JCheckBox();
        laFromDate = new JLabel();
        pbBuildReportNow = new FancyButton();
        pbConfirmChange = new FancyButton();

        laValCurrency.setHorizontalAlignment(SwingConstants.RIGHT);
        laValCurrency.setText("Valuation Currency");

        lbAccount.setHorizontalAlignment(SwingConstants.RIGHT);
        lbAccount.setText("Account");

        ckGroupByAccount.setText("Group by Account");
        ckGroupByAccount.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ckGroupByAccountActionPerformed(evt);
            }
        });

        ckShowZeroGains.setText("Show 'closing' positions with zero Gains");
        ckShowZeroGains.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ckShowZeroGainsActionPerformed(evt);
            }
        });

	    ckShowHistory.setText("Show history");
        ckShowHistory.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ckShowHistoryActionPerformed(evt);
            }
		});

        // Two columns: right-aligned labels (Account fixed at 91 wide), then the controls, with
        // both combos fixed at 169 wide and aligned to the trailing edge.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 359, Short.MAX_VALUE)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(laValCurrency, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(lbAccount, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(ckGroupByAccount)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(cbAccount, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE)
                        .addComponent(cbValCurrency, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE))
                    .addComponent(ckShowZeroGains, GroupLayout.PREFERRED_SIZE, 230, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ckShowHistory, GroupLayout.PREFERRED_SIZE, 208, GroupLayout.PREFERRED_SIZE))
               .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))));
        jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 155, Short.MAX_VALUE)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(laValCurrency)
                        .addComponent(cbValCurrency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(lbAccount)
                        .addComponent(cbAccount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGap(14, 14, 14)
                    .addComponent(ckGroupByAccount)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(ckShowZeroGains)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addGap(26, 26, 26)
		            .addComponent(ckShowHistory)))
     		    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))));
	    // Gives the three checkboxes a common height so their rows line up.
	    jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[]{ckGroupByAccount, ckShowHistory, ckShowZeroGains});

        pbFromDate.setText("...");
        pbFromDate.setFancySize(20);
        pbFromDate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbFromDateActionPerformed(evt);
            }
        });

        laToDate.setHorizontalAlignment(SwingConstants.RIGHT);
        laToDate.setText("To Date");

        pbToDate.setText("...");
        pbToDate.setFancySize(20);
        pbToDate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbToDateActionPerformed(evt);
            }
        });

        laDateSelection.setHorizontalAlignment(SwingConstants.RIGHT);
        laDateSelection.setText("Date Selection");

        ckNextGen.setText("Next Gen");
        ckNextGen.setToolTipText("Support users can check this box to force the server to use the prototype next-gen version of this report that follows corporate actions.");
        ckNextGen.setHorizontalAlignment(SwingConstants.RIGHT);

        laFromDate.setHorizontalAlignment(SwingConstants.RIGHT);
        laFromDate.setText("From Date");

        pbBuildReportNow.setText("Build Report Now");
        pbBuildReportNow.setFancySize(100);
        pbBuildReportNow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbBuildReportNowActionPerformed(evt);
            }
        });

        pbConfirmChange.setText("Confirm");
        pbConfirmChange.setFancySize(100);
        pbConfirmChange.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbConfirmChangeActionPerformed(evt);
            }
        });

        // A label column (starting after a 55-pixel gap), then the date combo, the button and
        // field pairs, and Build Report Now; Confirm sits in a separate trailing group.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
			jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup()
               .addGap(55, 55, 55)
               .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addComponent(ckNextGen)
						.addComponent(laToDate, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
						.addComponent(laFromDate, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
						.addComponent(laDateSelection, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE))
               .addGap(18, 18, 18)
	            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                  .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addGroup(jPanel2Layout.createSequentialGroup()
							.addComponent(pbFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                     .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                     .addComponent(edFromDate, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
						.addComponent(cbDateSelection, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
               .addGroup(jPanel2Layout.createSequentialGroup()
                     .addComponent(pbToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                     .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                     .addComponent(edToDate, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
               .addComponent(pbBuildReportNow, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE))
               .addGroup(jPanel2Layout.createSequentialGroup()
               .addComponent(pbConfirmChange, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)
               .addGap(0, 0, 0)))
               .addContainerGap(64, Short.MAX_VALUE)));
	    // Makes Next Gen and the three date labels the same width, so the fields to their right
	    // start at the same x position.
	    jPanel2Layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{ckNextGen, laDateSelection, laFromDate, laToDate});
        jPanel2Layout.setVerticalGroup(
		  jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
           .addContainerGap()
           .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(cbDateSelection, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
               .addComponent(laDateSelection))
           .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
           .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(edFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
               .addComponent(pbFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(laFromDate))
           .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
           .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(edToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
               .addComponent(pbToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addComponent(laToDate))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(ckNextGen)
                    .addComponent(pbConfirmChange, GroupLayout.PREFERRED_SIZE, 12, GroupLayout.PREFERRED_SIZE))
                .addGap(3, 3, 3)
                .addComponent(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap()));

        // Both panels keep their preferred widths; the trailing gap takes up any extra width.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE)));
        // jPanel2 may grow to the row height while jPanel1 stays at its preferred height, and both
        // align to the top.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGap(0, 0, Short.MAX_VALUE)));
    }


    /**
     * Only entry point for building from this panel; validation and the progress task are handled
     * in buildReport.
     */
    private void pbBuildReportNowActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pbBuildReportNowActionPerformed
        buildReport();

   }//GEN-LAST:event_pbBuildReportNowActionPerformed

    /**
     * Both date buttons use showDatePicker, each paired with its own field.
     */
    private void pbFromDateActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pbFromDateActionPerformed
        showDatePicker(pbFromDate, edFromDate);
   }//GEN-LAST:event_pbFromDateActionPerformed

    private void pbToDateActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pbToDateActionPerformed
        showDatePicker(pbToDate, edToDate);
   }//GEN-LAST:event_pbToDateActionPerformed

    /**
     * Does nothing itself; the checkbox state is read later by updateReportConfigItems.
     */
    private void ckGroupByAccountActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ckGroupByAccountActionPerformed
   }//GEN-LAST:event_ckGroupByAccountActionPerformed

    private void ckShowZeroGainsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ckShowZeroGainsActionPerformed
   }//GEN-LAST:event_ckShowZeroGainsActionPerformed

    /**
     * Passes its own button to the inherited changeConfirmed.
     */
    private void pbConfirmChangeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pbConfirmChangeActionPerformed
        changeConfirmed(pbConfirmChange);
   }//GEN-LAST:event_pbConfirmChangeActionPerformed

    /**
     * The information message appears only when the box is ticked; unticking it shows nothing.
     */
    private void ckShowHistoryActionPerformed(ActionEvent evt) {
        if (ckShowHistory.isSelected())
        {
			CRMControl.getM2UserInterface().handleMessage("Historical Values are for information purposes only and are not included in the totals");
		}
   }

   /** {@inheritDoc} */
   public String getTitle()
   {
      return "Select Report Criteria";
   }

   

   
   /**
    * Runs under a wait cursor. Fills the currency combo from the data source and preselects the
    * client's reporting currency, or the user's default currency when no client is selected. Then
    * refills the account combo: with no client it stays empty, otherwise the all-accounts option
    * comes first, followed by the client's sorted accounts.
    */
   private void setupComboBoxes()
   {
      try
      {
    	  
   		  CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         // A new model replaces the old one each call, so any earlier currency selection is lost
         // before the preselection below.
         ComboBoxModel model = new DefaultComboBoxModel(CRMControl.getDataSource().getCurrencies().toArray());
         cbValCurrency.setModel(model);
         if (this.getSelectedClient() != null) {
        	 cbValCurrency.setSelectedItem(getSelectedClient().getReportingCurrency());
         } else {
        	 cbValCurrency.setSelectedItem(CRMControl.getDataSource().getUser().getDefaultCurrency());
         }
         
         // Drop the previous client's accounts before refilling
         cbAccount.removeAllItems();
   		if (getSelectedClient() != null) {
   			
			// Add Options
			 cbAccount.addItem( CRMControl.getDataSource().getAllAccountsOption());
			 
   			List oInstances = getSelectedClient().getAccounts();
   			// Sorts the list in place, so the combo order is the order the renderer's sort
   			// produces.
   			AccountExtRefComboRenderer.sortInstances(oInstances);
   			
   			for (int i = 0; i < oInstances. size(); i++)
   			{
   				Account account = (Account) oInstances.get( i);
   				// Accounts with an empty UID are left out of the combo.
   				if (account.getUID().length() != 0)
   				{
   					AccountExtRefComboRenderer cbObject = new AccountExtRefComboRenderer(account);
   					cbAccount.addItem(cbObject);
   				}
   			}
   			// Index 0 is the all-accounts option, so a new client starts with all accounts
   			// selected.
   			cbAccount.setSelectedIndex(0);
   		}

      }
      catch (Exception ex)
      {
         logger.error("Can't set Major or Minor combo values", ex);
      }
      finally
      {
         // Placed in finally so the cursor is restored even when loading the combos throws.
         CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
   }

   private void buildReport()
   {
      // A missing client stops the build before any dialog or task starts.
      if (!validateBuildReportData())
      {
         return;
      }

		// The work runs in the task's start method while the progress dialog is shown.
		ReportConfig.showProgressDialog("Retrieving Results...Please Wait", new LongIndeterminateTask()
		{
			@Override
			public void start()
			{
				try
				{
					// Disables the build button during the run. It is re-enabled here on error or
					// cancellation, or in initReportDialog when no provider comes back.
					enablePrintButton(false);
					initReportDialog();
				}
				catch (Exception e)
				{
					logger.error("Building report failed.", e);
					enablePrintButton(true);
					CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred while building the report.");			
				}
				// Marks the task done whether the build succeeded or failed; a cancellation then
				// closes the layout dialog and re-enables the button.
				setDone(true);
				if (this.isCancelled())
				{
					ReportsController.instance().stopReportLayoutDialog();
					enablePrintButton(true);
				}
			}
		});
   }

   /**
    * Gives 0 when the all-accounts option (index 0) or nothing (index -1) is selected. For
    * example, index 2 gives the second listed account's UID as a long.
    */
   private long getAccountUID()
   {
	 	long result = 0;
		if (cbAccount.getSelectedIndex() > 0)
		{
			AccountExtRefComboRenderer refComboRenderer = (AccountExtRefComboRenderer) cbAccount.getSelectedItem();
			result = refComboRenderer.getAccount().getUIDAsLong();
		}

		return result;
   }

   private void initReportDialog()
   {
      
	   // Uses the criteria from getBaseReportParams together with the report type bean as updated
	   // by the current config items.
	   M2ReportContentProvider reportContentProvider = ReportsController.instance().getReportContentProvider(getBaseReportParams(), getUpdatedReportTypeBean(), true);
		
		// With no provider no dialog opens; the button is re-enabled so the user can try again.
		if (reportContentProvider != null)
      {
         ReportsController.instance().initReportLayoutDialog(
                 getSelectedClient(),
                 reportContentProvider.getReportFilename(),
                 reportContentProvider,
                 "Realised Gains-Losses");
         ReportsController.instance().showReportLayoutDialog();
      }
      else
      {
         enablePrintButton(true);
      }
   }

   private String translate(String sIdentifier)
   {
      return Translator.translate(sIdentifier);
   }

   /**
    * Requires only a selected client; the currency and date inputs are not checked here.
    */
   private boolean validateBuildReportData()
   {
      if (!CRMControl.isClientSelected())
      {
         CRMControl.getCRMFrame().handleError("Please select a client.");
         return false;
      }

      return true;
   }

   /**
    * Places the picker beside the button that opened it and starts it at the date already in the
    * field. A chosen date is written back formatted; when no date is returned the field keeps its
    * text.
    */
   private void showDatePicker(JButton oDateButton, DateTextField oDateField)
   {
	   getDatePickerGUI().setLocationRelativeTo(oDateButton);
	   Date oDate = oDateField.validateDate();
	   oDate = getDatePickerGUI().selectDate(oDate);
	   if (oDate != null)
	   {
		   oDateField.setText(M2Formatter.formatDate(oDate));
	   }
	   
	   getParent().requestFocusInWindow();		// Copes with modal dialog box now showing focus on invoking button

	   // After cancelling, focus returns to the date field instead of staying on the parent.
	   if (getDatePickerGUI().cancelled())
	   {
		   oDateField.requestFocusInWindow();	// User went for escape route
	   }
   }
   
	/**
	 * One picker per panel, created on first use with the top-level frame as its owner.
	 */
	private DatePickerGUI getDatePickerGUI()
	{
		if (moPicker == null)
		{
			moPicker = new DatePickerGUI(getTopLevelParentFrame());
		}
		return moPicker;
	}

	/**
	 * While the panel has no top-level ancestor the cache stays null and is looked up again next
	 * call. Any ancestor found must be a Frame for the cast to work.
	 */
	private Frame getTopLevelParentFrame()
	{
		if (moTopLevelParentFrame == null)
		{
			moTopLevelParentFrame = (Frame)getTopLevelAncestor();
		}
		return (Frame)moTopLevelParentFrame;
	}

	/**
	 * Builds a new parameter object on each call from the current widget state. The date-selection
	 * combo items must be Strings for the cast below.
	 */
	private ReportsBaseParameters getBaseReportParams()
   {
   	  ReportsBaseParameters params = new ReportsBaseParameters();
   	  
   	  params.setClient(getSelectedClient());
   	  params.setValuationCurrency((Currency) cbValCurrency.getSelectedItem());
   	  params.setFromDate( dateRangeSelector.getFromDate());
	  params.setToDate( dateRangeSelector.getToDate());
	  params.setDateSelection( (String) cbDateSelection.getSelectedItem());
   	  
      return params;
   }

   /**
    * Writes the four checkbox flags and the selected account UID back to the bean. accountUID
    * becomes 0 for all accounts; dateSelector is not written here.
    */
   public void updateReportConfigItems() {
      getReportTypeBean().setConfigItem("groupByAccount", ckGroupByAccount.isSelected());
      getReportTypeBean().setConfigItem("showZeroGains", ckShowZeroGains.isSelected());
      getReportTypeBean().setConfigItem("showHistory", ckShowHistory.isSelected());
      getReportTypeBean().setConfigItem("nextGen", ckNextGen.isSelected());
      
      getReportTypeBean().setConfigItem("accountUID", getAccountUID());
   }

   /**
    * Sets the six defaults as strings, including accountUID "-1" and dateSelector "range", then
    * shows them in the widgets.
    */
   public void initReportConfigItems() {

      ReportConfigItemBean[] reportConfigItems = new ReportConfigItemBean[6];
      
      reportConfigItems[0] = new ReportConfigItemBean("groupByAccount", "false");
      reportConfigItems[1] = new ReportConfigItemBean("showZeroGains", "false");
      reportConfigItems[2] = new ReportConfigItemBean("showHistory", "false");
      reportConfigItems[3] = new ReportConfigItemBean("accountUID", "-1");
      reportConfigItems[4] = new ReportConfigItemBean("dateSelector", "range");
      reportConfigItems[5] = new ReportConfigItemBean("nextGen", "false");
      
      getReportTypeBean().setReportConfigItems(reportConfigItems);

      updateUIFromReportConfigItems();
   }

   /**
    * Sets the checkboxes from the bean, then selects the first account-combo item whose UID string
    * equals the stored accountUID. If none matches, the current selection is kept.
    */
   public void updateUIFromReportConfigItems() {

      ckGroupByAccount.setSelected(getReportTypeBean().getConfigItemBoolean("groupByAccount"));
      ckShowZeroGains.setSelected(getReportTypeBean().getConfigItemBoolean("showZeroGains"));
      
      ckShowHistory.setSelected(getReportTypeBean().getConfigItemBoolean("showHistory"));
      
      ckNextGen.setSelected(getReportTypeBean().getConfigItemBoolean("nextGen"));
      
      String accountUID = getReportTypeBean().getConfigItem("accountUID");
      int numAccounts = cbAccount.getItemCount();
      for (int i=0; i < numAccounts; i++) {
    	  Account account;
    	  // Checks the item's class against a renderer built around null; items that are not
    	  // renderers are treated as Account objects.
    	  if (cbAccount.getItemAt(i).getClass().isInstance(new AccountExtRefComboRenderer(null))) {
    		  AccountExtRefComboRenderer accountExtRef = (AccountExtRefComboRenderer) cbAccount.getItemAt(i);
    		  account = accountExtRef.getAccount();
    	  } else {
    		  account = (Account) cbAccount.getItemAt(i);
    	  }
    	  if (account.getUID().equals(accountUID)) {
    		  cbAccount.setSelectedIndex(i);
    		  break;
    	  }
      }

   }

   /** {@inheritDoc} */
   public FancyButton getConfirmChangeBtn()
   {
      return pbConfirmChange;
   }


   /**
    * Refills the combos before setting the date range from the client. setupComboBoxes resets the
    * account selection to index 0, so a saved accountUID comes back only when
    * updateUIFromReportConfigItems runs afterwards.
    */
   public void initForNewClient()
   {
      setupComboBoxes();

      DateUtils.setDateRangeSelector(getSelectedClient(), dateRangeSelector);
   }


   @Override
   /** {@inheritDoc} */
   public void enablePrintButton(boolean enable)
   {
      // The "print" button for this panel is the Build Report Now button.
      pbBuildReportNow.setEnabled(enable);
   }
}
