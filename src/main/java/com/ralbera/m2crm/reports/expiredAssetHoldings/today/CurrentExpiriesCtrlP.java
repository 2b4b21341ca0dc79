/*
 * Builds the filter panel for the current expired-asset-holdings report and runs that report on
 * demand. The constructor lays out the Swing controls, then fills each combo from the data source,
 * putting a plain String "all" entry first where a filter can be left open. Pressing the build
 * button checks with the linked reports panel if one is set and turns the combo selections into an
 * ExpiredAssetHoldingsReportCriteria. It then runs an ExpiredAssetHoldingsSearch under a progress
 * dialog, sorts the found lines and hands them to ReportMgr. getReportCriteria and
 * setupExecutivesCombo are protected so subclasses can narrow the executive choice.
 */
package com.ralbera.m2crm.reports.expiredAssetHoldings.today;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.AgentBank;
import com.ralbera.m2crm.data.ClientStatus;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.AgentBankImpl;
import com.ralbera.m2crm.data_crm.ClientStatusImpl;
import com.ralbera.m2crm.reports.IndividualReportsPanel;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.reports.ReportMgr;
import com.ralbera.m2crm.reports.expiredAssetHoldings.ExpiredAssetHoldingsReportCriteria;
import com.ralbera.m2crm.reports.expiredAssetHoldings.ExpiredAssetHoldingsSearch;
import com.ralbera.m2crm.reports.expiredAssetHoldings.SortByAssetName;
import com.ralbera.m2crm.reports.expiredAssetHoldings.SortByClientId;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.jdesktop.layout.GroupLayout;

public class CurrentExpiriesCtrlP extends javax.swing.JPanel {
	
	public CurrentExpiriesCtrlP() {
		// initComponents must run first: bcInit replaces the models of combos it creates and
		// internationalize sets texts on labels it creates, so the reverse order would hit null
		// fields.
		initComponents();
		bcInit();
	}
	
	/**
	 * Uses a three-column GridBagLayout. Column 0 holds the agent bank, branch office, executive,
	 * client status and asset type filters in rows 0 to 4. Column 1 is the empty jPanel2 spanning
	 * all five rows. Column 2 holds sort order, the suppress-names box and the build button in
	 * rows 0, 1 and 3. The "Item n" models are placeholders that bcInit overwrites.
	 */
	private void initComponents() {
		pbBuildReportNow = new FancyButton();
		jPanel2 = new JPanel();
		jPanel6 = new JPanel();
		lbExecutive = new JLabel();
		cbExecutives = new JComboBox();
		jPanel7 = new JPanel();
		lbBranchOffice = new JLabel();
		cbBranchOffices = new JComboBox();
		jPanel8 = new JPanel();
		lbAgentBank = new JLabel();
		cbAgentBanks = new JComboBox();
		jPanel10 = new JPanel();
		lbSortBy = new JLabel();
		cbSortBy = new JComboBox();
		cbSuppressClientNames = new JCheckBox();
		jPanel9 = new JPanel();
		lbClientStatus = new JLabel();
		cbClientStatus = new JComboBox();
		jPanel11 = new JPanel();
		lbAssetType = new JLabel();
		cbAssetType = new JComboBox();
		
		setLayout(new GridBagLayout());
		
		pbBuildReportNow.setText("Build Report Now");
		pbBuildReportNow.setFancySize(100);
		// Clicking this button is the only path into buildReport.
		pbBuildReportNow.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				pbBuildReportNowActionPerformed(evt);
			}
		});
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new Insets(0, 0, 6, 80);
		add(pbBuildReportNow, gridBagConstraints);
		
		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		// Gives the empty spacer a preferred size of 292 by 151 that may shrink to zero or grow
		// without limit; with the 1.0 weights below it takes any spare room, so the filter columns
		// keep their preferred size.
		jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING).add(0, 292,
				Short.MAX_VALUE));
		jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING).add(0, 151,
				Short.MAX_VALUE));
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 5;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(6, 0, 6, 0);
		add(jPanel2, gridBagConstraints);
		
		jPanel6.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		
		lbExecutive.setText("Executive");
		lbExecutive.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
		jPanel6.add(lbExecutive);
		
		// Each filter combo is pinned to 150 by 20 through minimum, maximum and preferred size, so
		// the right-aligned label rows line up.
		cbExecutives.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		cbExecutives.setMaximumSize(new Dimension(150, 20));
		cbExecutives.setMinimumSize(new Dimension(150, 20));
		cbExecutives.setPreferredSize(new Dimension(150, 20));
		jPanel6.add(cbExecutives);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(0, 60, 6, 0);
		add(jPanel6, gridBagConstraints);
		
		jPanel7.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		
		lbBranchOffice.setText("Branch Office");
		lbBranchOffice.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
		jPanel7.add(lbBranchOffice);
		
		cbBranchOffices.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		cbBranchOffices.setMaximumSize(new Dimension(150, 20));
		cbBranchOffices.setMinimumSize(new Dimension(150, 20));
		cbBranchOffices.setPreferredSize(new Dimension(150, 20));
		jPanel7.add(cbBranchOffices);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(0, 60, 6, 0);
		add(jPanel7, gridBagConstraints);
		
		jPanel8.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		
		lbAgentBank.setText("Agent Bank");
		lbAgentBank.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
		jPanel8.add(lbAgentBank);
		
		cbAgentBanks.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		cbAgentBanks.setMaximumSize(new Dimension(150, 20));
		cbAgentBanks.setMinimumSize(new Dimension(150, 20));
		cbAgentBanks.setPreferredSize(new Dimension(150, 20));
		jPanel8.add(cbAgentBanks);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		// Only row 0 in columns 0 and 2 gets a top inset of 20, moving both columns down from the
		// panel edge together.
		gridBagConstraints.insets = new Insets(20, 60, 6, 0);
		add(jPanel8, gridBagConstraints);
		
		jPanel10.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		
		lbSortBy.setText("Sort by");
		lbSortBy.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
		jPanel10.add(lbSortBy);
		
		cbSortBy.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		cbSortBy.setMaximumSize(new Dimension(150, 20));
		cbSortBy.setMinimumSize(new Dimension(150, 20));
		cbSortBy.setPreferredSize(new Dimension(150, 20));
		jPanel10.add(cbSortBy);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(20, 0, 6, 80);
		add(jPanel10, gridBagConstraints);
		
		cbSuppressClientNames.setText("Suppress Client Names");
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new Insets(0, 0, 6, 80);
		add(cbSuppressClientNames, gridBagConstraints);
		
		jPanel9.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		
		lbClientStatus.setText("Client Status");
		lbClientStatus.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
		jPanel9.add(lbClientStatus);
		
		cbClientStatus.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		cbClientStatus.setMaximumSize(new Dimension(150, 20));
		cbClientStatus.setMinimumSize(new Dimension(150, 20));
		cbClientStatus.setPreferredSize(new Dimension(150, 20));
		jPanel9.add(cbClientStatus);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(0, 60, 6, 0);
		add(jPanel9, gridBagConstraints);
		
		jPanel11.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		
		lbAssetType.setText("Asset Type");
		lbAssetType.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
		jPanel11.add(lbAssetType);
		
		cbAssetType.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		cbAssetType.setMaximumSize(new Dimension(150, 20));
		cbAssetType.setMinimumSize(new Dimension(150, 20));
		cbAssetType.setPreferredSize(new Dimension(150, 20));
		jPanel11.add(cbAssetType);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		// Unlike the other filter rows, the asset type row gets 10 pixels of internal padding and
		// a NORTH anchor instead of EAST.
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.ipady = 10;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.insets = new Insets(0, 60, 6, 0);
		add(jPanel11, gridBagConstraints);
		
	}
	
	private void pbBuildReportNowActionPerformed(java.awt.event.ActionEvent evt) {
		buildReport();
	}
	
	protected JComboBox cbAgentBanks;
	protected JComboBox cbAssetType;
	protected JComboBox cbBranchOffices;
	protected JComboBox cbClientStatus;
	protected JComboBox cbExecutives;
	protected JComboBox cbSortBy;
	protected JCheckBox cbSuppressClientNames;
	protected JPanel jPanel10;
	protected JPanel jPanel11;
	protected JPanel jPanel2;
	protected JPanel jPanel6;
	protected JPanel jPanel7;
	protected JPanel jPanel8;
	protected JPanel jPanel9;
	protected JLabel lbAgentBank;
	protected JLabel lbAssetType;
	protected JLabel lbBranchOffice;
	protected JLabel lbClientStatus;
	protected JLabel lbExecutive;
	protected JLabel lbSortBy;
	protected FancyButton pbBuildReportNow;
	/**
	 * Replaced by a translated text in internationalize; the "all" strings are not translated, and
	 * their String type is what marks "no restriction" in getReportCriteria.
	 */
	private String retrievingResults = "Retrieving Results...Please Wait";
	/**
	 * Protected, unlike the other "all" labels, so subclasses can read it.
	 */
	protected String allExecutives = "All Executives";
	private String allBranchOffices = "All Branch Offices";
	private String allAgentBanks = "All Agent Banks";
	private String allClientStatuses = "All Client Statuses";
	/**
	 * Optional; while null, buildReport skips the validation step.
	 */
	private IndividualReportsPanel indivReportsPanel;
	
	/**
	 * setupExecutivesCombo is overridable and called from the constructor, so an override runs
	 * before any subclass field initializers and can rely only on fields of this class.
	 */
	private void bcInit() {
		internationalize();
		setupAgentBankCombo();
		setupBranchOfficeCombo();
		setupClientStatusCombo();
		setupExecutivesCombo();
		setupSortByCombo();
		setupAssetTypeCombo();
	}
	
	/**
	 * Resulting order: the String entry, every status from ClientStatusImpl.getAll, then the
	 * all-except-closed status. DefaultComboBoxModel selects its first element, so the combo
	 * starts on the String entry (no restriction); the all-except-closed entry is itself a
	 * ClientStatus and passes the instanceof check like any other.
	 */
	private void setupClientStatusCombo() {
		List statuses = new ArrayList();
		statuses.add(allClientStatuses);
		statuses.addAll(ClientStatusImpl.getAll());
		ClientStatus allExceptClosed = ClientStatusImpl.getAllExceptClosed();
		statuses.add(allExceptClosed);
		
		cbClientStatus.setModel(new DefaultComboBoxModel(statuses.toArray()));
	}
	
	private void setupAgentBankCombo() {
		List agentBanks = new ArrayList();
		agentBanks.add(allAgentBanks);
		agentBanks.addAll(AgentBankImpl.getAll());
		cbAgentBanks.setModel(new DefaultComboBoxModel(agentBanks.toArray()));
	}
	
	private void setupBranchOfficeCombo() {
		List branchOffices = new ArrayList();
		branchOffices.add(allBranchOffices);
		// Branch offices are the reference items of type "BRANCHOFFICE"; only RefItem selections
		// become a restriction later.
		branchOffices.addAll(CRMControl.getDataSource().getRefItemList("BRANCHOFFICE"));
		cbBranchOffices.setModel(new DefaultComboBoxModel(branchOffices.toArray()));
	}
	
	/**
	 * Default list: the "all" String followed by every executive from the data source.
	 */
	protected void setupExecutivesCombo() {
		List executives = new ArrayList();
		executives.add(allExecutives);
		executives.addAll(CRMControl.getDataSource().getExecutiveList());
		cbExecutives.setModel(new DefaultComboBoxModel(executives.toArray()));
	}
	
	private void setupSortByCombo() {
		// No "all" entry here, so the model starts on SortByAssetName and a comparator is normally
		// selected when getReportCriteria casts it.
		ComboBoxModel model = new DefaultComboBoxModel(new Object[] { new SortByAssetName(), new SortByClientId() });
		cbSortBy.setModel(model);
	}
	
	private void setupAssetTypeCombo() {
		// Clears the placeholders so "All" lands at index 0 and, as the first item added, becomes
		// the selection; filter values follow in declaration order, so index n maps to values()[n
		// - 1].
		cbAssetType.removeAllItems();
		cbAssetType.addItem("All");
		for (AdvisorLiterals.AssetTypeCodeFilter code : AdvisorLiterals.AssetTypeCodeFilter.values()) {
			cbAssetType.addItem(code);
		}
	}

	/**
	 * Each filter is set only when its combo holds a domain object; a leading String entry leaves
	 * that criterion unset. Example: "All Agent Banks" and executive X selected give only an
	 * executive restriction of [X], plus the sort and suppress settings.
	 */
	protected ExpiredAssetHoldingsReportCriteria getReportCriteria() {
		ExpiredAssetHoldingsReportCriteria reportCriteria = new ExpiredAssetHoldingsReportCriteria();
		reportCriteria.setSuppressClientNames(cbSuppressClientNames.isSelected());

		// A null selection passes through as null, and buildReport then skips sorting.
		reportCriteria.setSortReportBy((Comparator) cbSortBy.getSelectedItem());
		if (cbAgentBanks.getSelectedItem() instanceof AgentBank) {
			reportCriteria.setRestrictByAgentBank((AgentBank) cbAgentBanks.getSelectedItem());
		}
		if (cbBranchOffices.getSelectedItem() instanceof RefItem) {
			reportCriteria.setRestrictByBranchOffice((RefItem) cbBranchOffices.getSelectedItem());
		}
		if (cbExecutives.getSelectedItem() instanceof Executive) {
			List restrictByExec = new ArrayList();
			restrictByExec.add((Executive) cbExecutives.getSelectedItem());
			reportCriteria.setRestrictByExecutives(restrictByExec);
		}
		if (cbClientStatus.getSelectedItem() instanceof ClientStatus) {
			reportCriteria.setRestrictByClientStatus((ClientStatus) cbClientStatus.getSelectedItem());
		}
		// Asset type goes by index, not instanceof: index 0 is "All", while index 2 copies the
		// code and description of the second filter value.
		if (cbAssetType.getSelectedIndex() > 0) {
			AdvisorLiterals.AssetTypeCodeFilter assetType = (com.ralbera.m2crm.data_crm.AdvisorLiterals.AssetTypeCodeFilter) cbAssetType
					.getSelectedItem();
			reportCriteria.setAssetTypeCode(assetType.code());
			reportCriteria.setAssetTypeDescription(assetType.description());
		}

		return reportCriteria;
	}
	
	public IndividualReportsPanel getIndivReportsPanel() {
		return indivReportsPanel;
	}
	
	public void setIndivReportsPanel(IndividualReportsPanel indivReportsPanel) {
		this.indivReportsPanel = indivReportsPanel;
	}
	
	private void buildReport() {
		if (indivReportsPanel != null) {
			// A false result stops the build before any search runs.
			if (!indivReportsPanel.validateBuildReport()) {
				return;
			}
		}
		ExpiredAssetHoldingsReportCriteria reportCriteria = getReportCriteria();
		final ExpiredAssetHoldingsSearch search = new ExpiredAssetHoldingsSearch(reportCriteria, true);
		// The task catches any search exception, shows its message through the frame, and still
		// calls setDone(true) so the task is marked finished even on failure.
		ReportConfig.showProgressDialog(retrievingResults, new LongIndeterminateTask() {
			public void start() {
				try {
					search.search();
				} catch (Exception e) {
					CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage());
				}
				setDone(true);
			}
		});
		
		// Sorting is done here with the chosen comparator, not inside the search.
		List reportLines = search.getReportLines();
		if (reportCriteria.getSortReportBy() != null) {
			Collections.sort(reportLines, reportCriteria.getSortReportBy());
		}
		try {
			ReportMgr.generateExpiredAssetHoldingsReport(reportLines, reportCriteria);
		} catch (Exception ex) {
			moLogger.error("Exception", ex);
		}
	}
	
	protected String translate(String sIdentifier) {
		return Translator.translate(sIdentifier);
	}
	
	public void languageSet(String language) {
	}
	
	/**
	 * Only these texts are translated; the client status and asset type labels and the "all"
	 * entries keep their earlier texts.
	 */
	private void internationalize() {
		retrievingResults = translate("TIT0027");
		lbSortBy.setText(translate("LAB0200"));
		cbSuppressClientNames.setText(translate("LAB1346"));
		lbAgentBank.setText(translate("LAB0016"));
		lbBranchOffice.setText(translate("LAB1343"));
		lbExecutive.setText(translate("LAB0091"));
		pbBuildReportNow.setText(translate("LAB0581"));
	}
	
	private static final Logger moLogger = Logger.getLogger(CurrentExpiriesCtrlP.class);
	
}
