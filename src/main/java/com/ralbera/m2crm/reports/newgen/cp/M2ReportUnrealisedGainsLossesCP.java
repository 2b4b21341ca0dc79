/*
 * Builds the Swing control panel where a user sets up an unrealised gains/losses report: valuation
 * currency, as-at date, allocation view and a show-history flag. The constructor builds and lays
 * out the widgets, then decides which ones to show based on report package mode.
 * `initForNewClient` loads the two combo boxes from the data source and web service. "Build Report
 * Now" validates the input, then shows a progress dialog while a content provider and layout
 * dialog are prepared. The show-history flag and allocation view are saved to, and restored from,
 * the report type bean's config items.
 */
package com.ralbera.m2crm.reports.newgen.cp;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.cgt.CglAllocViewBean;
import com.ralbera.controller.reports.ReportConfigItemBean;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.AllocationView;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2reports.ReportsController;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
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
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class M2ReportUnrealisedGainsLossesCP extends M2ReportControlPanelImpl {

	private static final Logger logger = Logger.getLogger(M2ReportUnrealisedGainsLossesCP.class);
	/**
	 * Holds `AllocationView` entries: a fixed "Average Cost" entry with value -1 first, then one
	 * entry per allocation view of the client. It stays empty when no client is selected.
	 */
	private M2ComboBox cbAllocationView;
	private M2ComboBox cbValCurrency;
	/**
	 * Shown only while the "Average Cost" entry is selected; `init` hides it until the allocation
	 * view combo fires its first action.
	 */
	private JCheckBox ckShowHistory;
	private DateTextField edAsAtDate;
	private JLabel laAllocationView;
	private JLabel laAsAtDate;
	private JLabel laValCurrency;
	private FancyButton pbAsAtDate;
	private FancyButton pbBuildReportNow;
	private FancyButton pbConfirmChange;

	/**
	 * `initComponents` must run before `init`, because `init` and `hideComponents` dereference the
	 * widget fields it creates.
	 */
	public M2ReportUnrealisedGainsLossesCP(ReportTypeBean reportTypeBean, boolean reportPackageMode) {
		super(reportTypeBean, reportPackageMode);
		initComponents();
		init();
	}

	/**
	 * The as-at date starts as today's date, formatted by `M2Formatter`.
	 */
	private void init() {
		edAsAtDate.setText(M2Formatter.formatDate(new Date()));
		hideComponents();
		ckShowHistory.setVisible(false);
	}

	/**
	 * Creates every widget and routes each listener to a private handler. Two rows of label/input
	 * pairs are placed above the confirm and build buttons.
	 */
	private void initComponents() {
		edAsAtDate = new com.ralbera.m2crm.gui.DateTextField();
		laAsAtDate = new JLabel();
		pbAsAtDate = new FancyButton();
		laValCurrency = new JLabel();
		cbValCurrency = new M2ComboBox();
		ckShowHistory = new JCheckBox();
		pbConfirmChange = new com.ralbera.fancy.FancyButton();
		pbBuildReportNow = new com.ralbera.fancy.FancyButton();
		cbAllocationView = new M2ComboBox();
		laAllocationView = new JLabel();
		laAsAtDate.setHorizontalAlignment(SwingConstants.RIGHT);
		laAsAtDate.setText("As At Date");
		pbAsAtDate.setText("...");
		pbAsAtDate.setFancySize(20);
		pbAsAtDate.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				pbAsAtDateActionPerformed(evt);
			}
		});
		laValCurrency.setHorizontalAlignment(SwingConstants.RIGHT);
		laValCurrency.setText("Valuation Currency");
		ckShowHistory.setText("Show history");
		ckShowHistory.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				ckShowHistoryActionPerformed(evt);
			}
		});
		pbConfirmChange.setText("Confirm");
		pbConfirmChange.setFancySize(100);
		pbConfirmChange.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				pbConfirmChangeActionPerformed(evt);
			}
		});
		pbBuildReportNow.setText("Build Report Now");
		pbBuildReportNow.setFancySize(100);
		pbBuildReportNow.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				pbBuildReportNowActionPerformed(evt);
			}
		});
		cbAllocationView.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cbAllocationViewActionPerformed(evt);
			}
		});
		laAllocationView.setHorizontalAlignment(SwingConstants.RIGHT);
		laAllocationView.setText("Allocation View");
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Column one right-aligns the allocation view and currency rows. Column two holds the
		// as-at date row and the show-history box. The two buttons sit in their own sequence after
		// a fixed 442-pixel gap.
		layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addGap(15, 15, 15)
				.addGroup(layout.createParallelGroup(Alignment.TRAILING)
					.addGroup(layout.createSequentialGroup()
						.addComponent(laAllocationView)
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addComponent(cbAllocationView, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE))
					.addGroup(layout.createSequentialGroup()
						.addComponent(laValCurrency, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addComponent(cbValCurrency, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)))
				.addGroup(layout.createParallelGroup(Alignment.LEADING)
					.addGroup(layout.createSequentialGroup()
						.addGap(65, 65, 65)
						.addComponent(laAsAtDate, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
						.addGap(6, 6, 6)
						.addComponent(pbAsAtDate, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(edAsAtDate, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
					.addGroup(Alignment.TRAILING, layout.createSequentialGroup()
						.addGap(76, 76, 76)
						.addComponent(ckShowHistory, GroupLayout.PREFERRED_SIZE, 196, GroupLayout.PREFERRED_SIZE)))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			.addGroup(layout.createSequentialGroup()
				.addGap(442, 442, 442)
				.addGroup(layout.createParallelGroup(Alignment.TRAILING)
					.addComponent(pbConfirmChange, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)
					.addComponent(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		// The first row pairs currency with the as-at date and the second pairs allocation view
		// with show-history, each aligned on baseline. The buttons are stacked below.
		layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(Alignment.BASELINE)
					.addComponent(laValCurrency)
					.addComponent(cbValCurrency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(laAsAtDate)
					.addComponent(pbAsAtDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(edAsAtDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(ComponentPlacement.UNRELATED)
				.addGroup(layout.createParallelGroup(Alignment.BASELINE)
					.addComponent(laAllocationView)
					.addComponent(cbAllocationView, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(ckShowHistory))
				.addPreferredGap(ComponentPlacement.UNRELATED)
				.addComponent(pbConfirmChange, GroupLayout.PREFERRED_SIZE, 12, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(ComponentPlacement.RELATED)
				.addComponent(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
	}

	private void pbAsAtDateActionPerformed(ActionEvent evt) {// GEN-FIRST:event_pbAsAtDateActionPerformed
		displayFromDatePicker();
	}// GEN-LAST:event_pbAsAtDateActionPerformed

	private void ckShowHistoryActionPerformed(ActionEvent evt) {// GEN-FIRST:event_ckShowHistoryActionPerformed
		// The warning appears only when the box becomes ticked, not when it is cleared.
		if (ckShowHistory.isSelected()) {
			CRMControl.getM2UserInterface().handleMessage("Historical Values are for information purposes only and are not included in the totals");
		}
	}// GEN-LAST:event_ckShowHistoryActionPerformed

	private void pbConfirmChangeActionPerformed(ActionEvent evt) {// GEN-FIRST:event_pbConfirmChangeActionPerformed
		// Hands the confirm button to the inherited `changeConfirmed`, the same button returned by
		// `getConfirmChangeBtn`.
		changeConfirmed(pbConfirmChange);
	}// GEN-LAST:event_pbConfirmChangeActionPerformed

	private void pbBuildReportNowActionPerformed(ActionEvent evt) {// GEN-FIRST:event_pbBuildReportNowActionPerformed
		buildReport();
	}// GEN-LAST:event_pbBuildReportNowActionPerformed

	private void cbAllocationViewActionPerformed(ActionEvent evt) {// GEN-FIRST:event_cbAllocationViewActionPerformed
		AllocationView selAllocView = (AllocationView) cbAllocationView.getSelectedItem();
		// -1 is the value given to the "Average Cost" entry in `setupComboBoxes`, so history can
		// only be requested for that view.
		if (selAllocView.getValue() == -1) {
			ckShowHistory.setVisible(true);
		} else {
			ckShowHistory.setVisible(false);
		}
	}// GEN-LAST:event_cbAllocationViewActionPerformed

	/**
	 * Nothing is built unless a client is selected and the as-at date parses.
	 */
	private void buildReport() {
		if (!validateBuildReportData()) {
			return;
		}
		ReportConfig.showProgressDialog("Retrieving Results...Please Wait", new LongIndeterminateTask() {
			@Override
			public void start() {
				try {
					// The build button is disabled for the duration of the build. Every failure
					// path below re-enables it, and so does a null content provider in
					// `initReportDialog`.
					enablePrintButton(false);
					initReportDialog();
				} catch (Exception e) {
					logger.error("Building report failed.", e);
					enablePrintButton(true);
					CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred while building the report.");
				}
				// The task is marked done whether the build succeeded or failed, so the progress
				// dialog can close in both cases.
				setDone(true);
				// On cancel, any layout dialog already opened is stopped and the build button is
				// restored.
				if (this.isCancelled()) {
					ReportsController.instance().stopReportLayoutDialog();
					enablePrintButton(true);
				}
			}
		});
	}

	private void initReportDialog() {
		// The updated report type bean is passed in, so the config items written by
		// `updateReportConfigItems` travel with the request.
		M2ReportContentProvider reportContentProvider = ReportsController.instance().getReportContentProvider(getBaseReportParams(), getUpdatedReportTypeBean(), true);
		if (reportContentProvider != null) {
			ReportsController.instance().initReportLayoutDialog(getSelectedClient(), reportContentProvider.getReportFilename(), reportContentProvider, "Unrealised Gains Losses");
			ReportsController.instance().showReportLayoutDialog();
		} else {
			// A null provider means no report is shown, so the button is handed back to the user.
			enablePrintButton(true);
		}
	}

	private ReportsBaseParameters getBaseReportParams() {
		ReportsBaseParameters params = new ReportsBaseParameters();
		params.setClient(getSelectedClient());
		params.setValuationCurrency((Currency) cbValCurrency.getSelectedItem());
		// `validateDate` is called again here. `validateBuildReportData` has already rejected a
		// null result before this point is reached.
		params.setAsAtDate(edAsAtDate.validateDate());
		return params;
	}

	private String translate(String sIdentifier) {
		return Translator.translate(sIdentifier);
	}

	/**
	 * Clients are checked before dates, so a missing client is reported even when the date is also
	 * invalid.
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

	private void displayFromDatePicker() {
		edAsAtDate.showDatePicker(pbAsAtDate);
	}

	/**
	 * In package mode all currency, date and button widgets are hidden. Otherwise they are shown
	 * except the confirm button. The allocation view widgets and the history box are left as they
	 * are in both cases.
	 */
	public void hideComponents() {
		if (isReportPackageMode()) {
			showComponents(false);
		} else {
			showComponents(true);
			pbConfirmChange.setVisible(false);
		}
	}

	/**
	 * The allocation view label, combo and history checkbox are not covered here.
	 */
	private void showComponents(boolean show) {
		laValCurrency.setVisible(show);
		cbValCurrency.setVisible(show);
		laAsAtDate.setVisible(show);
		pbAsAtDate.setVisible(show);
		edAsAtDate.setVisible(show);
		pbBuildReportNow.setVisible(show);
		pbConfirmChange.setVisible(show);
	}

	/**
	 * Shows the wait cursor while loading. The `finally` block restores the default cursor even if
	 * loading throws.
	 */
	private void setupComboBoxes() {
		try {
			CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// The currency list is rebuilt from the data source each time a new client is set.
			ComboBoxModel model = new DefaultComboBoxModel(CRMControl.getDataSource().getCurrencies().toArray());
			cbValCurrency.setModel(model);
			if (getSelectedClient() != null) {
				// Preselects the client's reporting currency; with no client, the user's default
				// currency is used instead.
				cbValCurrency.setSelectedItem(getSelectedClient().getReportingCurrency());
			} else {
				cbValCurrency.setSelectedItem(CRMControl.getDataSource().getUser().getDefaultCurrency());
			}
			// Cleared first, so a client switch never keeps views from the previous client.
			cbAllocationView.setModel(new DefaultComboBoxModel());
			if (getSelectedClient() != null) {
				// The owner UID is taken from the CRM frame's selected client, while the null
				// check above uses `getSelectedClient()`.
				CglAllocViewBean[] allocViewBeans = WebServiceClientFactory.getM2WebClient().getCglAllocationViewsByOwner(CRMControl.getCRMFrame().getSelectedClient().getUIDAsLong(), null);
				// Added before the fetched views, so it always sits at index 0.
				cbAllocationView.addItem(new AllocationView("Average Cost", -1));
				for (CglAllocViewBean allocViewBean : allocViewBeans) {
					cbAllocationView.addItem(new AllocationView(allocViewBean.getShortName(), allocViewBean.getUid()));
				}
			}

		} catch (Exception e) {
			// Any failure is only logged. The combos keep whatever was set before the exception,
			// and the panel stays usable.
			logger.error("Error setting currency valuation combo", e);
		} finally {
			CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	@Override
	public void updateReportConfigItems() {
		// Both items are written from the current UI state, whether or not the checkbox is
		// visible.
		getReportTypeBean().setConfigItem("showHistory", ckShowHistory.isSelected());
		getReportTypeBean().setConfigItem("allocViewId", getAllocViewUID());
	}

	@Override
	public void updateUIFromReportConfigItems() {
		ckShowHistory.setSelected(getReportTypeBean().getConfigItemBoolean("showHistory"));
		// The stored string is compared with each entry's key. The first match is selected, and if
		// nothing matches the current selection is left as it is.
		String allocViewUid = getReportTypeBean().getConfigItem("allocViewId");
		for (int i = 0; i < cbAllocationView.getItemCount(); i++) {
			AllocationView allocationView = (AllocationView) cbAllocationView.getItemAt(i);
			if (allocationView.getKey().equals(allocViewUid)) {
				cbAllocationView.setSelectedIndex(i);
				break;
			}
		}
	}

	@Override
	public FancyButton getConfirmChangeBtn() {
		return pbConfirmChange;
	}

	@Override
	public void initReportConfigItems() {
		// Defaults: as-at date mode, history off and allocation view -1. The UI is then synced to
		// these values.
		ReportConfigItemBean[] reportConfigItems = new ReportConfigItemBean[3];
		reportConfigItems[0] = new ReportConfigItemBean("dateSelector", "asAt");
		reportConfigItems[1] = new ReportConfigItemBean("showHistory", "false");
		reportConfigItems[2] = new ReportConfigItemBean("allocViewId", "-1");
		getReportTypeBean().setReportConfigItems(reportConfigItems);
		updateUIFromReportConfigItems();
	}

	@Override
	public void initForNewClient() {
		// Reloading the combo boxes is the only per-client setup this panel does.
		setupComboBoxes();
	}

	@Override
	public void enablePrintButton(boolean enable) {
		pbBuildReportNow.setEnabled(enable);
	}


	/**
	 * Returns 0 for the "Average Cost" entry at index 0 and also when nothing is selected (index
	 * -1). For example, selecting the entry at index 2 returns that view's uid, while index 0
	 * returns 0 rather than -1.
	 */
	private long getAllocViewUID(){
		long result = 0;
		if(cbAllocationView.getSelectedIndex()>0){
			result = ((AllocationView) cbAllocationView.getSelectedItem()).getValue();
		}
		return result;
	}

}
