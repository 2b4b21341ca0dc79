/*
 * Swing control panel that gathers filters for an entity report and builds the report for the
 * selected client. The constructor creates the widgets and then fills each combo: currencies from
 * the data source, fixed client-status values, executives, and the branch, department and
 * client-type reference lists. Pressing the build button first copies the current selections into
 * the report type bean's config items, then checks that a client is selected. It then runs the
 * build inside a progress dialog, which asks ReportsController for an entity content provider and
 * shows the layout dialog. The build button is disabled while building and is re-enabled only on
 * error or cancel.
 */
package com.ralbera.m2crm.reports.newgen.cp;

import com.ralbera.controller.reports.ReportConfigItemBean;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.ExecutiveImpl;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2reports.ReportsController;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.reports.impl.M2ReportContentProvider;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * In every filter combo except currency, index 0 holds an "all" entry; the getters below turn that
 * entry into an empty string or zero instead of casting it to a domain type.
 */
public class M2ReportEntityCP extends M2ReportControlPanelImpl {

	private static final Logger logger = Logger.getLogger(M2ReportEntityCP.class);

	public M2ReportEntityCP(ReportTypeBean reportTypeBean,
			boolean reportPackageMode) {
		super(reportTypeBean, reportPackageMode);
		// The combo fields are created here, so this call must come before the setup calls below;
		// otherwise their addItem and setModel calls would hit null fields.
		initComponents();
		setupValCurrency();
		setupStatusCB();
		setupExecutiveCB();
		setupBranchCB();
		setupDepartmentCB();
		setupLegalTypeCB();
	}

	private void initComponents() {
        pbBuildReportNow = new FancyButton();
        laValCurrency = new JLabel();
        cbValCurrency = new M2ComboBox();
        laStatus = new JLabel();
        cbStatus = new M2ComboBox();
        cbExecutive = new M2ComboBox();
        laExecutive = new JLabel();
        laBranch = new JLabel();
        cbBranch = new M2ComboBox();
        laDepartment = new JLabel();
        cbDepartment = new M2ComboBox();
        laLegalType = new JLabel();
        cbLegalType = new M2ComboBox();

        pbBuildReportNow.setText("Build Report Now");
        pbBuildReportNow.setFancySize(100);
        // The listener only forwards to pbBuildReportNowActionPerformed, which holds the real
        // click handling.
        pbBuildReportNow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbBuildReportNowActionPerformed(evt);
            }
        });

        laValCurrency.setHorizontalAlignment(SwingConstants.RIGHT);
        laValCurrency.setText("Valuation Currency");

        laStatus.setHorizontalAlignment(SwingConstants.RIGHT);
        laStatus.setText("Status");

        laExecutive.setHorizontalAlignment(SwingConstants.RIGHT);
        laExecutive.setText("Executive");

        laBranch.setHorizontalAlignment(SwingConstants.RIGHT);
        laBranch.setText("Branch");

        laDepartment.setHorizontalAlignment(SwingConstants.RIGHT);
        laDepartment.setText("Department");

        laLegalType.setHorizontalAlignment(SwingConstants.RIGHT);
        laLegalType.setText("Legal Type");

        // The panel has four rows: currency and department, status and legal type, executive, and
        // branch with the build button. Labels are 65 wide and combos 179 wide.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addGap(26, 26, 26)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(laBranch, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(cbBranch, GroupLayout.PREFERRED_SIZE, 179, GroupLayout.PREFERRED_SIZE))
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(laStatus, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                    .addComponent(cbStatus, GroupLayout.PREFERRED_SIZE, 179, GroupLayout.PREFERRED_SIZE))
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(laExecutive, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(cbExecutive, GroupLayout.PREFERRED_SIZE, 179, GroupLayout.PREFERRED_SIZE))))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(laLegalType, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE))
                    .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addComponent(laValCurrency)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(cbValCurrency, GroupLayout.PREFERRED_SIZE, 179, GroupLayout.PREFERRED_SIZE)
                        .addGap(26, 26, 26)
                        .addComponent(laDepartment, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(cbDepartment, GroupLayout.PREFERRED_SIZE, 179, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cbLegalType, GroupLayout.PREFERRED_SIZE, 179, GroupLayout.PREFERRED_SIZE)
					.addComponent(pbBuildReportNow, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 118, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(21, Short.MAX_VALUE))
        );

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laValCurrency)
                    .addComponent(cbValCurrency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(laDepartment)
					.addComponent(cbDepartment, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cbStatus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(laStatus, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(laLegalType)
                    .addComponent(cbLegalType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laExecutive)
                    .addComponent(cbExecutive, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laBranch)
                    .addComponent(cbBranch, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

	private FancyButton pbBuildReportNow;
	private M2ComboBox cbBranch;
	private M2ComboBox cbDepartment;
	private M2ComboBox cbExecutive;
	private M2ComboBox cbLegalType;
	private M2ComboBox cbStatus;
	private M2ComboBox cbValCurrency;
	private JLabel laBranch;
	private JLabel laDepartment;
	private JLabel laExecutive;
	private JLabel laLegalType;
	private JLabel laStatus;
	private JLabel laValCurrency;

	private void pbBuildReportNowActionPerformed(ActionEvent evt) {
		// Config items are updated before validation, so the bean holds the current selections
		// even when buildReport stops because no client is selected.
		updateReportConfigItems();
		buildReport();
	}

	private void buildReport() {
		// When no client is selected, an error is shown and no progress dialog opens.
		if (!validateBuildReportData()) {
			return;
		}
		ReportConfig.showProgressDialog("Retrieving Results...Please Wait",
				new LongIndeterminateTask() {
					@Override
					public void start() {
						try {
							// Disabling the button first means a second click cannot start another
							// build while this one is still running.
							enablePrintButton(false);
							initReportDialog();
						} catch (Exception e) {
							logger.error("Building report failed.", e);
							enablePrintButton(true);
							CRMControl
									.getCRMFrame()
									.handleMessageLater(
											"An unexpected error occurred while building the report.");
						}
						// setDone runs on both success and failure. After a successful,
						// uncancelled build this task leaves the button disabled.
						setDone(true);
						if (isCancelled()) {
							enablePrintButton(true);
						}
					}
				});
	}

	/**
	 * A wait cursor is shown while currencies load. The finally block restores the default cursor
	 * on every path, including the early return after an exception.
	 */
	private void setupValCurrency() {
		try {
			CRMControl.getCRMFrame().setCursor(
					Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			ComboBoxModel model = new DefaultComboBoxModel(CRMControl
					.getDataSource().getCurrencies().toArray());
			cbValCurrency.setModel(model);
			// The selected client's reporting currency takes precedence, and the user's default
			// currency is used only when no client is selected. If the chosen value is not in the
			// model, the selection may stay unset.
			if (getSelectedClient() != null) {
				cbValCurrency.setSelectedItem(getSelectedClient()
						.getReportingCurrency());
			} else {
				cbValCurrency.setSelectedItem(CRMControl.getDataSource()
						.getUser().getDefaultCurrency());
			}
		} catch (Exception ex) {
			logger.error("Can't set Valuation Currency combo values", ex);
			return;
		} finally {
			CRMControl.getCRMFrame().setCursor(
					Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Item order matters: AllStatuses must stay at index 0 because getStatusEntity treats index 0
	 * as "no status filter".
	 */
	private void setupStatusCB() {
		cbStatus.addItem(AdvisorLiterals.ClientStatusFilter.AllStatuses);
		cbStatus.addItem(AdvisorLiterals.ClientStatusFilter.AllExceptClosed);
		cbStatus.addItem(AdvisorLiterals.ClientStatusFilter.ActiveOnly);
		cbStatus.addItem(AdvisorLiterals.ClientStatusFilter.ClosedOnly);
		cbStatus.addItem(AdvisorLiterals.ClientStatusFilter.PendingActivationOnly);
		cbStatus.addItem(AdvisorLiterals.ClientStatusFilter.SuspendedOnly);
		cbStatus.setSelectedIndex(0);
	}

	private void setupExecutiveCB() {
		// The placeholder string goes in before loading, so if getExecutiveList throws, the combo
		// still has its "all" entry and the error is only logged.
		cbExecutive.addItem("All Executive");
		List data = null;
		try {
			data = CRMControl.getDataSource().getExecutiveList();
			addInstances(cbExecutive, data);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	private void setupBranchCB() {
		cbBranch.addItem("All Branches");
		// getCBItemlists returns null on failure and addInstances skips null, so the combo then
		// holds only its "All Branches" entry.
		addInstances(cbBranch, getCBItemlists("BRANCHOFFICE"));
	}

	private void setupDepartmentCB() {
		cbDepartment.addItem("All Departments");
		addInstances(cbDepartment, getCBItemlists("DEPARTMENT"));
	}

	private void setupLegalTypeCB() {
		cbLegalType.addItem("All Client Types");
		addInstances(cbLegalType, getCBItemlists("CLIENTTYPE"));
	}

	/**
	 * Items are appended in list order after any existing placeholder. A null list adds nothing.
	 */
	private void addInstances(JComboBox comboBox, List instances) {
		if (instances != null) {
			for (int i = 0; i < instances.size(); i++) {
				Object oInstance = instances.get(i);
				comboBox.addItem(oInstance);
			}
		}
	}

	/**
	 * Reference items are looked up by a type key such as "DEPARTMENT". Returns null, not an empty
	 * list, when the data source throws, so callers must allow null.
	 */
	public List getCBItemlists(String refItem) {
		List data = null;
		try {
			data = CRMControl.getDataSource().getRefItemList(refItem);

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return data;
	}

	private void initReportDialog() {
		// The bean passed here already carries the config items written by
		// updateReportConfigItems, together with the client and currency from getBaseReportParams.
		M2ReportContentProvider reportContentProvider = ReportsController
				.instance().createEntityReport(getBaseReportParams(),
						getReportTypeBean());
		// The dialog is set up with the client, the provider's filename and the "Entity" label
		// before it is shown; showReportLayoutDialog relies on that setup.
		ReportsController.instance().initReportLayoutDialog(getSelectedClient(),
				reportContentProvider.getReportFilename(),
				reportContentProvider, "Entity");
		ReportsController.instance().showReportLayoutDialog();
	}

	/**
	 * Only client selection is checked; filter combos left on their "all" entries are valid.
	 */
	private boolean validateBuildReportData() {
		if (!CRMControl.isClientSelected()) {
			CRMControl.getCRMFrame().handleError("Please select a client.");
			return false;
		}
		return true;
	}

	private ReportsBaseParameters getBaseReportParams() {
		ReportsBaseParameters params = new ReportsBaseParameters();
		params.setClient(getSelectedClient());
		// The cast assumes the currency model holds only Currency objects, as built in
		// setupValCurrency.
		params.setValuationCurrency((Currency) cbValCurrency.getSelectedItem());
		return params;
	}

	public void hideComponents() {
		// nothing to hide
	}

	/**
	 * Returns "" for index 0 (AllStatuses) and for no selection (index -1). Otherwise it returns
	 * the filter's shortValue; for example, ActiveOnly at index 2 yields its short value.
	 */
	private String getStatusEntity() {
		String status = "";
		if (cbStatus.getSelectedIndex() > 0) {
			status = ((AdvisorLiterals.ClientStatusFilter) cbStatus
					.getSelectedItem()).shortValue();
		}
		return status;
	}

	/**
	 * Returns 0 for the "All Executive" entry or no selection. Any later index is cast to
	 * ExecutiveImpl, so only executive objects may follow the placeholder.
	 */
	private Long getExecutive() {
		Long executive = 0L;
		if (cbExecutive.getSelectedIndex() > 0) {
			executive = (((ExecutiveImpl) cbExecutive.getSelectedItem())
					.getUIDAsLong());
		}
		return executive;
	}

	/**
	 * Shared by the branch, department and legal type combos. Index 0 gives "", and any other
	 * index is cast to RefItem to read its code.
	 */
	private String getRefItem(M2ComboBox comboBox) {
		String refItem = "";
		if (comboBox.getSelectedIndex() > 0) {
			refItem = (((RefItem) comboBox.getSelectedItem())
					.getCode());
		}
		return refItem;
	}

	/**
	 * Sets five items, all defaulting to "-1". The keys must match the ones written in
	 * updateReportConfigItems, or those writes would target items that do not exist here.
	 */
	public void initReportConfigItems() {
		ReportConfigItemBean[] reportConfigItems = new ReportConfigItemBean[5];
		reportConfigItems[0] = new ReportConfigItemBean("entityStatus", "-1");
		reportConfigItems[1] = new ReportConfigItemBean("entityExecutive", "-1");
		reportConfigItems[2] = new ReportConfigItemBean("entityBranch", "-1");
		reportConfigItems[3] = new ReportConfigItemBean("entityDepartment", "-1");
		reportConfigItems[4] = new ReportConfigItemBean("entityClientType", "-1");
		getReportTypeBean().setReportConfigItems(reportConfigItems);
	}

	/**
	 * Replaces the "-1" defaults with the current selections. An "all" choice becomes "" for
	 * status, branch, department and client type, and 0 for the executive.
	 */
	public void updateReportConfigItems() {
		getReportTypeBean().setConfigItem("entityStatus", getStatusEntity());
		getReportTypeBean().setConfigItem("entityExecutive", getExecutive().longValue());
		getReportTypeBean().setConfigItem("entityBranch", getRefItem(cbBranch));
		getReportTypeBean().setConfigItem("entityDepartment", getRefItem(cbDepartment));
		getReportTypeBean().setConfigItem("entityClientType", getRefItem(cbLegalType));
	}

	public void updateUIFromReportConfigItems() {
		// nothing to do here
	}

	/**
	 * This panel has no confirm button, so callers receive null.
	 */
	public FancyButton getConfirmChangeBtn() {
		return null;
	}

	public void initForNewClient() {
		// nothing to do
	}

	@Override
	public void enablePrintButton(boolean enable) {
		pbBuildReportNow.setEnabled(enable);
	}
}
