/*
 * Swing panel that gathers criteria for an unrealised gains and losses report (valuation currency,
 * as-at date, account and two checkboxes) and builds it through ReportsController inside a
 * progress dialog. In report package mode the currency, date, account and build controls are
 * hidden, and a Confirm button copies the checkbox and account choices into the report type bean's
 * config items instead. Config items flow both ways: initReportConfigItems writes defaults and
 * pushes them into the checkboxes and account list, while updateReportConfigItems reads the UI
 * back into the bean. The account list is filled only by initForNewClient, so
 * updateUIFromReportConfigItems can only select an account once that has run for a selected
 * client.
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
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.holdings.AccountExtRefComboRenderer;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2reports.ReportsController;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.reports.impl.M2ReportContentProvider;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class M2ReportUnrealisedGainLossesCP extends M2ReportControlPanelImpl
{
	private static final Logger logger
      = Logger.getLogger(M2ReportUnrealisedGainLossesCP.class);
	
	/**
	 * Runs buildReport; it is disabled while a build is in progress and re-enabled on failure or
	 * cancel.
	 */
	private FancyButton pbBuildReportNow;
	private FancyButton pbAsAtDate;
	/**
	 * Visible only in report package mode, where it replaces the build button as the way to apply
	 * choices.
	 */
	private FancyButton pbConfirmChange;
	
	private DateTextField edAsAtDate;
	/**
	 * In cbAccount, index 0 holds the all-accounts option and every later item wraps one of the
	 * client's accounts.
	 */
	private M2ComboBox cbValCurrency, cbAccount;
	private JCheckBox ckGroupByAccount, ckShowZeroGains;
	private JLabel laValCurrency, laAsAtDate, lbAccount;
	
	public M2ReportUnrealisedGainLossesCP(ReportTypeBean reportTypeBean, boolean reportPackageMode)
	{
		super(reportTypeBean, reportPackageMode);
		// initComponents must run before init, because init sets text on the date field and
		// attaches listeners to components that initComponents creates.
		initComponents();
		init();
	}
	
	private void init()
	{
		edAsAtDate.setText(M2Formatter.formatDate(new Date()));
		
		hideComponents();
		
		// The panel itself is the listener, so account and checkbox changes go to the
		// actionPerformed this class inherits.
		cbAccount.addActionListener(this);
		ckGroupByAccount.addActionListener(this);
		ckShowZeroGains.addActionListener(this);
	}
	
	/**
	 * Despite its name this either hides or shows the criteria controls, depending on report
	 * package mode, and always shows exactly one of the Confirm and Build Report Now buttons.
	 */
	public void hideComponents()
	{
		if( isReportPackageMode() == true )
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
	 * The two checkboxes are not in this list, so they stay visible in both modes.
	 */
	private void showComponents(boolean show)
	{
		laValCurrency.setVisible(show);
		cbValCurrency.setVisible(show);
		laAsAtDate.setVisible(show);
		pbAsAtDate.setVisible(show);
		edAsAtDate.setVisible(show);
		pbBuildReportNow.setVisible(show);
		lbAccount.setVisible(show);
		cbAccount.setVisible(show);
	}
	
	private void initComponents()
	{
		laValCurrency = new JLabel();
		laAsAtDate = new JLabel();
		pbAsAtDate = new FancyButton();
		edAsAtDate = new DateTextField();
		pbBuildReportNow = new FancyButton();
		ckGroupByAccount = new JCheckBox();
		ckShowZeroGains = new JCheckBox();
		lbAccount = new JLabel();
		pbConfirmChange = new FancyButton();
		cbValCurrency = new M2ComboBox();
		cbAccount = new M2ComboBox();

		laValCurrency.setHorizontalAlignment(SwingConstants.RIGHT);
		laValCurrency.setText("Valuation Currency");

		laAsAtDate.setHorizontalAlignment(SwingConstants.RIGHT);
		laAsAtDate.setText("As At Date");

		pbAsAtDate.setText("...");
		pbAsAtDate.setFancySize(20);
		pbAsAtDate.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				pbAsAtDateActionPerformed(evt);
			}
		});

		pbBuildReportNow.setText("Build Report Now");
		pbBuildReportNow.setFancySize(100);
		pbBuildReportNow.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				pbBuildReportNowActionPerformed(evt);
			}
		});

		ckGroupByAccount.setText("Group by Account");

		ckShowZeroGains.setText("Show 'closing' positions with zero Gains");

		lbAccount.setHorizontalAlignment(SwingConstants.RIGHT);
		lbAccount.setText("Account");

		pbConfirmChange.setText("Confirm");
		pbConfirmChange.setFancySize(100);
		pbConfirmChange.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				pbConfirmChangeActionPerformed(evt);
			}
		});

		// Labels share a right-aligned column; the other controls use fixed preferred widths, and
		// the trailing container gap stretches to absorb extra width.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(Alignment.LEADING, false)
					.addComponent(laValCurrency, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(lbAccount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addGap(18, 18, 18)
				.addGroup(layout.createParallelGroup(Alignment.LEADING)
					.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(Alignment.LEADING)
							.addComponent(ckGroupByAccount)
							.addGroup(layout.createSequentialGroup()
								.addComponent(cbValCurrency, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addComponent(laAsAtDate, GroupLayout.PREFERRED_SIZE, 162, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(pbAsAtDate, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(edAsAtDate, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
					.addGroup(layout.createParallelGroup(Alignment.TRAILING)
						.addComponent(pbConfirmChange, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)
						.addGroup(layout.createSequentialGroup()
							.addComponent(ckShowZeroGains, GroupLayout.PREFERRED_SIZE, 230, GroupLayout.PREFERRED_SIZE)
							.addGap(126, 126, 126)
							.addComponent(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)))
					.addComponent(cbAccount, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(31, Short.MAX_VALUE))
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(Alignment.BASELINE)
					.addComponent(laValCurrency)
					.addComponent(laAsAtDate)
					.addComponent(pbAsAtDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(edAsAtDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(cbValCurrency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(ComponentPlacement.UNRELATED)
				.addGroup(layout.createParallelGroup(Alignment.BASELINE)
					.addComponent(lbAccount)
					.addComponent(cbAccount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addGap(14, 14, 14)
				.addComponent(ckGroupByAccount)
				.addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(Alignment.BASELINE)
					.addComponent(ckShowZeroGains)
					.addComponent(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(ComponentPlacement.RELATED)
				.addComponent(pbConfirmChange, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(12, Short.MAX_VALUE))
		);
	}
	
	private void pbAsAtDateActionPerformed(ActionEvent evt)
	{
		displayFromDatePicker();
	}
	
	private void pbBuildReportNowActionPerformed(ActionEvent evt)
	{
		buildReport();
	}
	
	private void pbConfirmChangeActionPerformed(ActionEvent evt)
	{
		// Each Confirm press rewrites the three config items from the current checkbox and account
		// state.
		changeConfirmed(pbConfirmChange);
		updateReportConfigItems();
	}
	
	public String getTitle()
	{
		return "Select Report Criteria";
	}
	
	private void setupComboBoxes()
	{
		try {

			// The wait cursor is reset in the finally block, so it is restored even when loading
			// currencies or accounts throws.
			CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); 

			ComboBoxModel model = new DefaultComboBoxModel(CRMControl.getDataSource().getCurrencies().toArray());
			cbValCurrency.setModel(model);
			// The default currency comes from the selected client's reporting currency, or from
			// the user's default when no client is selected.
			if( getSelectedClient() != null )
			{
				cbValCurrency.setSelectedItem(getSelectedClient().getReportingCurrency());
			}
			else
			{
				cbValCurrency.setSelectedItem(CRMControl.getDataSource().getUser().getDefaultCurrency());
			}

			// Now setup the Accounts Drop Down
			if( getSelectedClient() != null )
			{
				// The "all accounts" option must be added first, because getAccountUID treats
				// index 0 as "no single account". The list is cleared first, so each call holds
				// only the selected client's accounts.
				cbAccount.removeAllItems();
				cbAccount.addItem(CRMControl.getDataSource().getAllAccountsOption());
				List oInstances = getSelectedClient().getAccounts();
				AccountExtRefComboRenderer.sortInstances(oInstances);
				for( int i = 0; i < oInstances.size(); i++ )
				{
					Account account = (Account)oInstances.get(i);
					
					// Accounts with an empty UID are left out, so they can never be chosen or
					// matched by updateUIFromReportConfigItems.
					if( account.getUID().length() != 0 )
					{
						AccountExtRefComboRenderer cbObject = new AccountExtRefComboRenderer(account);
						cbAccount.addItem(cbObject);
					}
				}
				// Selecting index 0 makes getAccountUID return 0 until the user picks a specific
				// account.
				cbAccount.setSelectedIndex(0);
			}

		} catch (Exception ex) {
			// Any failure is only logged; the combos keep whatever was set before the exception.
			logger.error("Can't set Major or Minor combo values", ex);
		} finally {
			CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
	
	private void displayFromDatePicker()
	{
		edAsAtDate.showDatePicker(pbAsAtDate);
	}
	
	public void initForNewClient()
	{
		setupComboBoxes();
	}
	
	private void buildReport()
	{
		// Invalid input stops the build before any progress dialog is shown.
		if( validateBuildReportData() == false )
			return;
		
		ReportConfig.showProgressDialog("Retrieving Results...Please Wait", new LongIndeterminateTask() {
			@Override
			public void start () {
				try {
					
					// The build button is disabled before the work starts and is re-enabled in
					// each path where no layout dialog stays open: an exception, a null content
					// provider, or cancellation.
					enablePrintButton(false);
					initReportDialog();
					
				} catch( Exception e ) {
					
					logger.error("Building report failed.", e);
					enablePrintButton(true);
					CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred while building the report.");
					
				}
				
				// Reached whether or not initReportDialog threw, because the exception is caught
				// above.
				setDone(true);
			
				if( this.isCancelled() )
				{
					// A cancelled task closes the layout dialog that initReportDialog may already
					// have opened.
					ReportsController.instance().stopReportLayoutDialog();
					enablePrintButton(true);
				}
			}
		});
	}
	
	/**
	 * Returns 0 for the all-accounts entry at index 0 and for no selection (index -1); for
	 * example, index 2 yields the long UID of the second sorted account.
	 */
	private long getAccountUID()
	{
		long result = 0;
		if( cbAccount.getSelectedIndex() > 0 )
		{
			AccountExtRefComboRenderer refComboRenderer = (AccountExtRefComboRenderer) cbAccount.getSelectedItem();
			result = refComboRenderer.getAccount().getUIDAsLong();
		}
		return result;
	}
	
	private void initReportDialog()
	{
		M2ReportContentProvider reportContentProvider
		  = ReportsController.instance().getReportContentProvider(getBaseReportParams(), getUpdatedReportTypeBean(), true);
		
		// A null provider means there is nothing to lay out, so the build button is re-enabled
		// here instead of in buildReport.
		if (reportContentProvider != null)
		{
			ReportsController.instance().initReportLayoutDialog(getSelectedClient(),reportContentProvider.getReportFilename(),reportContentProvider,
					"Unrealised Gains-Losses");
			ReportsController.instance().showReportLayoutDialog();
		}
		else
			enablePrintButton(true);
	}
	
	private String translate(String sIdentifier)
	{
		return (Translator.translate(sIdentifier));
	}
	
	private boolean validateBuildReportData()
	{
		// The client check comes first, so a missing client is reported even when the date is also
		// invalid.
		if( CRMControl.isClientSelected() == false )
		{
			CRMControl.getCRMFrame().handleError("Please select a client.");
			return false;
		}

		// validateDate returns null for an unusable date, which is the only date condition that
		// blocks the build.
		if( edAsAtDate.validateDate() == null )
		{
			ReportConfig.handleMessage(translate("LAB0731"));
			return false;
		}

		return true;
	}
	
	/**
	 * Returns an empty string for an empty field; otherwise the text is parsed through
	 * validateDate before formatting.
	 */
	public String getFromDate()
	{
		if( edAsAtDate.getText().length() > 0 )
		{
			return (DateUtils.formatDate(edAsAtDate.validateDate()));
		}
		else
		{
			return ("");
		}
	}
	
	private ReportsBaseParameters getBaseReportParams()
	{
		ReportsBaseParameters params = new ReportsBaseParameters();
		params.setClient(getSelectedClient());
		params.setValuationCurrency((Currency)cbValCurrency.getSelectedItem());
		// buildReport validates the date before this runs, so on that path the as-at date is not
		// null.
		params.setAsAtDate(edAsAtDate.validateDate());
		return params;
	}
	
	public void updateReportConfigItems()
	{
		getReportTypeBean().setConfigItem("groupByAccount", ckGroupByAccount.isSelected());
		getReportTypeBean().setConfigItem("showZeroGains", ckShowZeroGains.isSelected());
		// The account is stored as a long, with 0 meaning all accounts, while
		// initReportConfigItems seeds the string "-1".
		getReportTypeBean().setConfigItem("accountUID", getAccountUID());
	}
	
	/**
	 * Four defaults are set, then applied to the UI at once so the checkboxes match the bean;
	 * dateSelector is not read or written anywhere else in this panel.
	 */
	public void initReportConfigItems()
	{
		ReportConfigItemBean[] reportConfigItems = new ReportConfigItemBean[4];
		reportConfigItems[0] = new ReportConfigItemBean("groupByAccount", "false");
		reportConfigItems[1] = new ReportConfigItemBean("showZeroGains", "false");
		reportConfigItems[2] = new ReportConfigItemBean("accountUID", "-1");
		reportConfigItems[3] = new ReportConfigItemBean("dateSelector", "asAt");
		
		getReportTypeBean().setReportConfigItems(reportConfigItems);
		updateUIFromReportConfigItems();
	}
	
	@SuppressWarnings("unchecked")
	public void updateUIFromReportConfigItems()
	{	
		ckGroupByAccount.setSelected(getReportTypeBean().getConfigItemBoolean("groupByAccount"));
		ckShowZeroGains.setSelected(getReportTypeBean().getConfigItemBoolean("showZeroGains"));
		
		// The stored UID is compared as a string against each account's getUID(); for example,
		// "1234" selects the item whose account UID is "1234".
		String accountUID = getReportTypeBean().getConfigItem("accountUID");
		
		for( int i = 0; i < cbAccount.getItemCount(); i++ )
		{
			Account account;
			// The list holds both plain accounts and account renderers.
			if( cbAccount.getItemAt(i).getClass().isInstance(new AccountExtRefComboRenderer(null)) )
			{
				AccountExtRefComboRenderer accountExtRef 
				  = (AccountExtRefComboRenderer)cbAccount.getItemAt(i);
				account = accountExtRef.getAccount();	
			}
			else
			{
				account = (Account)cbAccount.getItemAt(i);
			}
			
			// The first matching item wins; if none matches, the current selection is left
			// unchanged.
			if (account.getUID().equals(accountUID) )
			{
				cbAccount.setSelectedIndex(i);
				break;
			}
		}	
	}
	
	/**
	 * Exposes the Confirm button to callers outside this panel.
	 */
	public FancyButton getConfirmChangeBtn()
	{
		return this.pbConfirmChange;
	}
	
	/**
	 * Despite the name, this enables or disables the Build Report Now button; buildReport turns it
	 * off while a report is being built.
	 */
	public void enablePrintButton(boolean enable) {
		pbBuildReportNow.setEnabled(enable);
	}
	
}
