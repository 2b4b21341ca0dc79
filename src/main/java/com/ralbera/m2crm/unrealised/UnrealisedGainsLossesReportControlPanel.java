/*
 * Swing panel where the user picks a valuation currency, an account, an as-at date and two
 * options, then builds the unrealised gains and losses report. It listens for client selection and
 * rebuilds its combo boxes when a single client is chosen. The "Build Report Now" button runs the
 * web search inside a progress dialog and prints the rows if any come back. As a
 * ReportPackageProvider it also serves package runs, where generatePackageSearchParameters must be
 * called first to create packageReport, which generatePackageSearchResults,
 * createReportLayoutSettings, getReportTitle and generateReportPdf then use.
 */
package com.ralbera.m2crm.unrealised;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.ClientSelectionListener;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.reports.IndividualReportsPanel;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.reports.ReportLayoutSettings;
import com.ralbera.m2crm.reports.ReportPackageParameters;
import com.ralbera.m2crm.reports.ReportPackageProvider;
import com.ralbera.regional.holdings.unrealised.UnrealisedGroupingBean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class UnrealisedGainsLossesReportControlPanel extends JPanel implements ClientSelectionListener,
		ReportPackageProvider {

	private final boolean isHistory;
	private final String reportType;
	/**
	 * Stays null until a client is selected.
	 */
	private Client client;
	private final boolean isNet;
	private JComboBox cbAccount;
	private JComboBox cbCurrency;
	private JCheckBox ckGroupByAccount;
	private JCheckBox ckShowZeroGains;
	private DateTextField edFromDate;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel laFrom;
	private FancyButton pbBuildReportNow;
	private FancyButton pbFrom;
	/**
	 * Created only by generatePackageSearchParameters; methods that read it without a null check
	 * need that call to have happened first.
	 */
	private UnrealisedGainsLossesReport packageReport;

	public UnrealisedGainsLossesReportControlPanel(boolean isNetReport, boolean isHistory) {
		this.isHistory = isHistory;
		// Components must exist before the date field and combo boxes are set up below.
		initComponents();
		// For example isNetReport false with isHistory true gives "UNREAL.HIST.GROSS", one of the
		// four types the report understands.
		if (isNetReport) {
			if (isHistory) {
				reportType = "UNREAL.HIST.NET";
			} else {
				reportType = "UNREAL.NET";
			}
		} else {
			if (isHistory) {
				reportType = "UNREAL.HIST.GROSS";
			} else {
				reportType = "UNREAL.GROSS";
			}
		}
		edFromDate.setText(com.ralbera.asset_components.M2Formatter.formatDate(new Date()));
		// Registering here means clientsSelected can fire for the rest of the panel's life and
		// update the client and combo boxes.
		CRMControl.addClientSelectionListener(this);
		setupComboBoxes();
		isNet = isNetReport;
	}

	/**
	 * Rebuilds the currency list from the data source each call; the account list is only rebuilt
	 * once a client is known.
	 */
	private void setupComboBoxes() {
		ComboBoxModel model = new DefaultComboBoxModel<Object>(CRMControl.getDataSource().getCurrencies().toArray());
		cbCurrency.setModel(model);
		// At construction no client is set yet, so the user's default currency is preselected
		// until a client arrives.
		if (client != null) {
			cbCurrency.setSelectedItem(client.getReportingCurrency());
		} else {
			cbCurrency.setSelectedItem(CRMControl.getDataSource().getUser().getDefaultCurrency());
		}
		if (client != null) {
			cbAccount.removeAllItems();
			// The all-accounts option is always item 0, which getAccountUID treats as no specific
			// account.
			cbAccount.addItem(CRMControl.getDataSource().getAllAccountsOption());
			List oInstances = client.getAccounts();
			for (int i = 0; i < oInstances.size(); i++) {
				Account account = (Account) oInstances.get(i);
				// Accounts with an empty UID string are left out of the list.
				if (account.getUID().length() != 0) {
					cbAccount.addItem(account);
				}
			}

			// Resets the choice to all accounts whenever the client changes.
			cbAccount.setSelectedIndex(0);
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		pbFrom = new FancyButton();
		edFromDate = new DateTextField();
		laFrom = new JLabel();
		pbBuildReportNow = new FancyButton();
		jLabel1 = new JLabel();
		cbCurrency = new JComboBox();
		jLabel2 = new JLabel();
		cbAccount = new JComboBox();
		ckGroupByAccount = new JCheckBox();
		ckShowZeroGains = new JCheckBox();

		pbFrom.setText("...");
		pbFrom.setFancySize(20);
		pbFrom.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				pbFromActionPerformed(evt);
			}
		});

		laFrom.setHorizontalAlignment(SwingConstants.RIGHT);
		laFrom.setText("As At Date");

		pbBuildReportNow.setText("Build Report Now");
		pbBuildReportNow.setFancySize(100);
		pbBuildReportNow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				pbBuildReportNowActionPerformed(evt);
			}
		});

		jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel1.setText("Valuation Currency");

		jLabel2.setText("Account");

		ckGroupByAccount.setText("Group by Account");

		ckShowZeroGains.setText("Show 'closing' positions with zero Gains");

		// Horizontally the form has three columns: right-aligned labels, the currency and account
		// combos with the two checkboxes, and the as-at date row above the build button.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(GroupLayout.TRAILING)
					.add(jLabel2)
					.add(jLabel1, GroupLayout.PREFERRED_SIZE, 131, GroupLayout.PREFERRED_SIZE))
				.add(18, 18, 18)
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(layout.createSequentialGroup()
						.add(ckGroupByAccount)
						.addPreferredGap(LayoutStyle.RELATED, 100, Short.MAX_VALUE))
					.add(ckShowZeroGains, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.add(layout.createParallelGroup(GroupLayout.LEADING, false)
						.add(cbAccount, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.add(cbCurrency, 0, 176, Short.MAX_VALUE)))
				.add(57, 57, 57)
				.add(layout.createParallelGroup(GroupLayout.TRAILING)
					.add(layout.createSequentialGroup()
						.add(laFrom, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.UNRELATED)
						.add(pbFrom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(edFromDate, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE))
					.add(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE))
				.add(43, 43, 43))
		);
		// Vertically the date row and currency row share the top, then account, the group
		// checkbox, and the zero-gains checkbox level with the build button.
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(layout.createSequentialGroup()
						.addContainerGap()
						.add(layout.createParallelGroup(GroupLayout.BASELINE)
							.add(laFrom)
							.add(pbFrom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.add(edFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
					.add(layout.createSequentialGroup()
						.add(14, 14, 14)
						.add(layout.createParallelGroup(GroupLayout.BASELINE)
							.add(jLabel1)
							.add(cbCurrency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
				.addPreferredGap(LayoutStyle.UNRELATED)
				.add(layout.createParallelGroup(GroupLayout.BASELINE)
					.add(jLabel2)
					.add(cbAccount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.UNRELATED)
				.add(ckGroupByAccount)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(layout.createParallelGroup(GroupLayout.BASELINE)
					.add(ckShowZeroGains)
					.add(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(20, Short.MAX_VALUE))
		);
	}

	private void pbFromActionPerformed(ActionEvent evt) {
		displayFromDatePicker();
	}

	private void pbBuildReportNowActionPerformed(ActionEvent evt) {
		buildReport();
	}

	public String getReportTitle() {
		// Needs packageReport, so it only works after generatePackageSearchParameters.
		return packageReport.getReportTitle();
	}

	public String getReportType() {
		return reportType;
	}

	public void generateReportPdf(ReportLayoutSettings settings, Object searchParameters, Object searchResults) {
		// Setting package settings makes createReport generate directly instead of showing the
		// report dialog.
		packageReport.setPackageSettings(settings);
		try {
			packageReport.generateReport((UnrealisedGroupingBean[]) searchResults);
		} catch (Exception e) {
			// Errors are logged and not passed to the caller.
			logger.error("Exception " + e.getMessage(), e);
		}

	}

	public ReportLayoutSettings createReportLayoutSettings(Object searchParameters) throws Exception {
		// In a package run the report created for the package supplies the layout.
		if (packageReport != null) {
			return packageReport.createReportLayoutSettings();
		}
		// Otherwise a throwaway report is built from the panel's fields just for its layout; an
		// invalid date shows an error and returns null.
		if (validateFields()) {
			Currency ccy = (Currency) cbCurrency.getSelectedItem();
			UnrealisedGainsLossesReport report = new UnrealisedGainsLossesReport(reportType, edFromDate.validateDate(),
					client, ccy, ckGroupByAccount.isSelected());
			return report.createReportLayoutSettings();
		}
		return null;
	}

	/**
	 * Returns false, after showing an error, when the as-at field does not hold a valid date.
	 */
	private boolean validateFields() {
		Date date = edFromDate.validateDate();
		if (date == null) {
			CRMControl.getCRMFrame().handleError("Please enter a valid As At Date.");
			return false;
		}
		return true;
	}

	public boolean isDynamicJasperReport() {
		return false;
	}

	public boolean isITextReport() {
		return true;
	}

	public Object generatePackageSearchResults(Object parameters) throws Exception {
		// Uses the account and zero-gains choices from this panel; needs a selected client, since
		// its UID is read here.
		return packageReport.search(isNet, isHistory, getAccountUID(), ckShowZeroGains.isSelected(),
				client.getUIDAsLong());
	}

	public Object generatePackageSearchParameters(ReportPackageParameters parameters) {
		// Package reports always group by account and take their date and currency from the
		// package parameters rather than from the panel; the empty string is the returned search
		// parameter.
		packageReport = new UnrealisedGainsLossesReport(reportType, parameters.getToDate(), client,
				parameters.getValuationCurrency(), true);
		return "";
	}

	public void clientsSelected(ClientList oSelectedClients) {
		// When getOnlyClient returns null, the previous client and combo contents stay as they
		// were.
		Client client = oSelectedClients.getOnlyClient();
		if (client != null) {
			this.client = client;
			setupComboBoxes();
		}
	}

	public boolean permitClientSelectionChange() {
		return true;
	}

	private void displayFromDatePicker() {
		edFromDate.showDatePicker(pbFrom);
	}

	private static final Logger logger = Logger.getLogger(UnrealisedGainsLossesReportControlPanel.class);

	/**
	 * Written by the progress task in buildReport and read right after the dialog returns.
	 */
	private UnrealisedGroupingBean[] results = null;
	private IndividualReportsPanel indivReportsPanel;

	private void setResults(UnrealisedGroupingBean[] results) {
		this.results = results;
	}

	/**
	 * Text shown in the progress dialog while the search runs.
	 */
	private static final String retrievingResults = "Retrieving Results...Please Wait";

	private long getAccountUID() {
		long result = 0;

		// Index 0 is the all-accounts option and -1 means nothing is selected; both give 0.
		if (cbAccount.getSelectedIndex() > 0) {
			result = ((Account) cbAccount.getSelectedItem()).getUIDAsLong();
		}

		return result;
	}

	public IndividualReportsPanel getIndivReportsPanel() {
		return indivReportsPanel;
	}

	public void setIndivReportsPanel(IndividualReportsPanel indivReportsPanel) {
		this.indivReportsPanel = indivReportsPanel;
	}

	// Report Building //

	private void buildReport() {

		// The surrounding reports panel, when set, may veto the build before any field checks.
		if (indivReportsPanel != null) {
			if (!indivReportsPanel.validateBuildReport()) {
				return;
			}
		}

		if (!validateFields()) {
			return;
		}

		// Already checked by validateFields above, so this date is non-null.
		final Date date = edFromDate.validateDate();
		final Currency ccy = (Currency) cbCurrency.getSelectedItem();
		final boolean groupByAccount = ckGroupByAccount.isSelected();
		// Needs a selected client; with none, an error is shown and nothing is built.
		if (client == null) {
			CRMControl.getCRMFrame().handleError("Please select a client.");
			return;
		}
		final long ownerUID = client.getUIDAsLong();

		final UnrealisedGainsLossesReport unrealReport = new UnrealisedGainsLossesReport(reportType, date, client, ccy,
				groupByAccount);

		// The search runs inside the progress dialog and stores its rows in results. The check
		// below reads results after this call, so it depends on the dialog finishing the task
		// before returning. On error, results stays null.
		setResults(null);
		ReportConfig.showProgressDialog(retrievingResults, new LongIndeterminateTask() {
			public void start() {
				try {
					setResults(unrealReport.search(
							isNet, isHistory, getAccountUID(), ckShowZeroGains.isSelected(), ownerUID));
				} catch (Exception e) {
					logger.error("Exception", e);
					CRMControl.getCRMFrame().handleMessageLater(
							"An error occurred during the report generation: " + e.getMessage());
				}
				setDone(true);
			}
		});

		// A null result, from a failed search, and an empty array both lead to the no-data dialog.
		if (results != null && results.length > 0) {
			try {
				unrealReport.generateReport(results);
			} catch (Exception ex) {
				logger.error("Exception", ex);
			}
		} else {
			CRMControl.getCRMFrame().showOkDialog("No Unrealised Gains/Losses data exists for the selected criteria.");
		}

	}

}
