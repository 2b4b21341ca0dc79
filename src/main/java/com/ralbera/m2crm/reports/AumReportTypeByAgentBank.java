/*
 * Builds the assets-under-management report grouped by agent bank. generateReport first collects
 * the distinct agent bank names in order of first appearance, giving beans without a name a
 * placeholder. It then groups the beans by those names and wraps each group in an
 * AumAgentBankParentBean with its valuation subtotal. The groups are sorted by the criteria's
 * comparator, and lines within each group are also sorted when the sort is by agent bank name.
 * Each line becomes one map row for a JasperReports template, whose parameters carry headers,
 * filters and layout settings. The three grouping methods share state through fields and must run
 * in that order.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.DocumentException;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.reports.assetsheld.PriceRuleCodesConstant;
import com.ralbera.m2crm.reports.aum.AumAgentBankMinorSort;
import com.ralbera.m2crm.reports.aum.AumReportCriteria;
import com.ralbera.m2crm.reports.aum.beans.AumAgentBankParentBean;
import com.ralbera.m2crm.reports.jasper.ReportExporter;
import com.ralbera.regional.holdings.assetsundermanagement.AssetsUnderManagementBean;
import com.ralbera.regional.holdings.assetsundermanagement.AssetsUnderManagementSearchResults;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRMapArrayDataSource;

class AumReportTypeByAgentBank extends BaseJasperReport implements PriceRuleCodesConstant {

	/**
	 * Fixed-size list backed by the results array; generateUniqueAgentGroupList may rewrite the
	 * agent bank names of its beans.
	 */
	private final List<AssetsUnderManagementBean> reportLines;
	private final AssetsUnderManagementBean totalRow;

	/**
	 * Distinct agent bank names in first-seen order, rebuilt on each generateReport call.
	 */
	private List uniqueAgentGroupList = null;
	/**
	 * One list of beans for each name in uniqueAgentGroupList, in the same order.
	 */
	private List parentAgentList = null;
	/**
	 * One AumAgentBankParentBean per group; this list, not reportLines, is sorted and drives the
	 * row order.
	 */
	private List aumAgentParentList = null;
	private AumReportCriteria reportCriteria = null;

	private String reportName = "Assets Under Management - Clients";
	private String all = "All";

	/**
	 * Classpath locations of the grouped templates; the PDF one is used only for the PDF save
	 * format.
	 */
	private static final String PDF_JASPER_REPORT_LOCATION = "com/ralbera/m2crm/reports/jasper/templates/AssetsUnderManagementByAgentBank.jasper";
	private static final String PLAIN_JASPER_REPORT_LOCATION = "com/ralbera/m2crm/reports/jasper/templates/AssetsUnderManagementByAgentBank-plain.jasper";

	public AumReportTypeByAgentBank(AssetsUnderManagementSearchResults searchResults, AumReportCriteria reportCriteria, String title) {
		this.reportCriteria = reportCriteria;
		this.totalRow = searchResults.getTotalRow();
		this.reportLines = Arrays.asList(searchResults.getResults());
		reportName = title;
	}

	/**
	 * Both file names are set before showReportDialog; the saved name adds the current date
	 * formatted by M2Formatter.formatXMLDate.
	 */
	public void createReport() throws Exception {
		msReportFileName = reportName;
		msSaveReportFileName = reportName + " - " + M2Formatter.formatXMLDate(new Date());
		showReportDialog();

	}
	
	/**
	 * The disclaimer is loaded first so that msDisclaimer is filled when the layout is built with
	 * it.
	 */
	public ReportLayoutSettings createReportLayoutSettings() {

		// --------------------------------------------------------
		// load disclaimer
		// --------------------------------------------------------
		loadDisclaimerText();

		// --------------------------------------------------------
		// create layout
		// --------------------------------------------------------
		ReportLayoutSettings oLayout = new ReportLayoutSettings(this.getTitle(), "", "", true, "", "", null, "", "", true, msDisclaimer, false);
		oLayout.setLogoImage(ReportConfig.getReportLogoPrimaryPath());
		oLayout.setLogoImageSecondary(ReportConfig.getReportLogoSecondaryPath());

		return oLayout;
	}

	protected void loadDisclaimerText() {
		msDisclaimer = ReportConfig.getDisclaimerText();
	}
	
	@SuppressWarnings("unchecked")
	protected void generateReport(ReportLayoutSettings oLayoutSettings, boolean isPreview) throws DocumentException, IOException {
		List records = new ArrayList();
		// Orders the lines inside one group; it is used only when the report is sorted by agent
		// bank name.
		AumAgentBankMinorSort aumAgentBankMinorSort = new AumAgentBankMinorSort();
		// The order matters: placeholder names must be set before grouping compares names with
		// equals, and parentAgentList must exist before generateAgentBankParentList reads it.
		generateUniqueAgentGroupList();
		generateParentAgentList();
		List childAgentList = null;

		NumberFormat moNbrFormat = new DecimalFormat("#0.0");

		generateAgentBankParentList();
		// Here the criteria comparator compares parent beans, so groups move as whole blocks and
		// their lines stay together.
		Collections.sort(aumAgentParentList, reportCriteria.getSortReportBy());

		for (int i = 0; i < aumAgentParentList.size(); i++) {
			childAgentList = ((AumAgentBankParentBean) aumAgentParentList.get(i)).getAumList();

			// The choice rests on the comparator's toString matching "Agent Bank Name"; for any
			// other sort, lines keep their results order within each group.
			if (reportCriteria.getSortReportBy().toString().equals("Agent Bank Name")) {
				Collections.sort(childAgentList, aumAgentBankMinorSort);
			}

			// Rows are flattened group by group: groups A with two lines and B with one give rows
			// A1, A2, B1.
			for (int j = 0; j < childAgentList.size(); j++) {
				Map record = new HashMap();
				AssetsUnderManagementBean reportLine = (AssetsUnderManagementBean) childAgentList.get(j);
				record.put("agentBank", reportLine.getAgentBankName());
				record.put("account", reportLine.getAccountName());
				record.put("shortName", reportLine.getAccountShortName());
				record.put("currency", reportLine.getAccountCurrency());
				record.put("marketValue", reportLine.getValuationByBaseCCY());
				record.put("marketValuation", reportLine.getValuationByValCCY());
				// Formatted with one decimal and no "%" sign: 0.05 becomes "5.0".
				record.put("aumPercentage", moNbrFormat.format(reportLine.getAumPercentage() * 100));
				records.add(record);
			}
		}
		
		
		// The flattened rows go to JRMapArrayDataSource as a HashMap array in their grouped order.
		JRDataSource oDataSource = (new JRMapArrayDataSource((HashMap[]) records.toArray(new HashMap[0])));
		HashMap oParams = new HashMap();

		// --------------------------------------------------------
		// set report parameter/s
		// --------------------------------------------------------
		oParams.put("asAtDate", M2Formatter.formatDate(reportCriteria.getAsAtDate()));
		oParams.put("title", oLayoutSettings.getTitle());
		oParams.put("trailer", oLayoutSettings.getTrailerMsg());
		// The same one-decimal NumberFormat is handed to the template as aumSubTotalFormatter.
		oParams.put("aumSubTotalFormatter", moNbrFormat);

		// add disclaimer if required
		if (oLayoutSettings.getDisclaimer()) {
			oParams.put("disclaimer", oLayoutSettings.getDisclaimerMsg());
		}

		// add logo if required
		if (oLayoutSettings.hasLogo()) {
			oParams.put("logo", oLayoutSettings.getLogoImage());
			oParams.put("logoTwo", oLayoutSettings.getLogoImageSecondary());
		}

		String userName = CRMControl.getDataSource().getUser().getName();
		oParams.put("userName", userName);

		oParams.put("reportDate", new Date());
		oParams.put("showExecFilter", new Boolean(false));
		oParams.put("advisorReport", new Boolean(false));

		oParams.put("headerAgentBank", "Agent bank");
		oParams.put("headerAcccount", "Account");
		oParams.put("headerShortName", "Short Name");
		oParams.put("headerCurrency", "Currency");
		oParams.put("headerMarketValue", "Market Value");
		// The market valuation column is in the report currency, whose code is appended to the
		// header.
		oParams.put("headerMarketValuation", "Market Value" + " (" + reportCriteria.getReportCurrency().getCode() + ")");
		oParams.put("headerPerAum", "%AUM");
		oParams.put("shortPositionText", "Short Positions");
		oParams.put("totalLineText", "TOTAL AUM ( includes Accrued Income) ");

		// Each filter parameter defaults to "All" and is replaced with the restriction's name when
		// one is set.
		oParams.put("agentBankFilter", all);
		if (reportCriteria.getRestrictByAgentBank() != null) {
			oParams.put("agentBankFilter", reportCriteria.getRestrictByAgentBank().getName());
		}

		oParams.put("branchOfficeFilter", all);
		if (reportCriteria.getRestrictByBranchOffice() != null) {
			oParams.put("branchOfficeFilter", reportCriteria.getRestrictByBranchOffice().getName());
		}

		oParams.put("clientStatusFilter", all);
		if (reportCriteria.getRestrictByClientStatus() != null) {
			oParams.put("clientStatusFilter", reportCriteria.getRestrictByClientStatus().getName());
		}
		
		if (reportCriteria.getShortPosition() != null) {
			oParams.put("shortPositions", reportCriteria.getShortPosition().getShortPositionText());
		}

		oParams.put("executiveFilter", all);
		if (reportCriteria.getRestrictByExecutives() != null) {
			// More than one executive shows "All Linked In", exactly one shows its name, and an
			// empty list leaves "All".
			if (reportCriteria.getRestrictByExecutives().size() > 1) {
				oParams.put("executiveFilter", "All Linked In");
			} else if (reportCriteria.getRestrictByExecutives().size() == 1) {
				Executive exec = (Executive) reportCriteria.getRestrictByExecutives().get(0);
				oParams.put("executiveFilter", exec.getName());
			}
		}

		
		// --------------------------------------------------------
		// finally, create the report and save to specified location
		// --------------------------------------------------------
		String reportLocation = PLAIN_JASPER_REPORT_LOCATION;
		// Only the PDF format uses the PDF template; every other format uses the plain one.
		if (oLayoutSettings.getSaveFormat().equals(FileFormat.PDF)) {
			reportLocation = PDF_JASPER_REPORT_LOCATION;
		}
		
		try {
			ReportExporter.export(reportLocation, oDataSource, oParams, oLayoutSettings.getFilenameWithExtension(), oLayoutSettings.getSaveFormat());
		} catch (Exception ex) {
			// Any export failure is rethrown unchecked, with its message prefixed and the cause
			// kept.
			throw new RuntimeException("Error creating jasper report, " + ex.getMessage(), ex);
		}
	}
	
	

	
	/**
	 * Every group is non-empty because each name in uniqueAgentGroupList came from at least one
	 * bean, so get(0) safely supplies the group's agent bank name.
	 */
	private void generateAgentBankParentList() {
		aumAgentParentList = new ArrayList();
		for (int i = 0; i < parentAgentList.size(); i++) {
			List childAgentList = (List) parentAgentList.get(i);
			AumAgentBankParentBean aumAgentBankParent = new AumAgentBankParentBean();
			aumAgentBankParent.setSubTotal(getSubTotal(childAgentList));
			aumAgentBankParent.setAumList(childAgentList);
			aumAgentBankParent.setAgentBank(((AssetsUnderManagementBean) childAgentList.get(0)).getAgentBankName());
			aumAgentParentList.add(aumAgentBankParent);

		}
	}
	
	
	/**
	 * Sums the raw fractions, not percentages: 0.25 and 0.75 give 1.0, and a null list gives 0.
	 */
	private double getAumPerTotal() {
		double aumPerTotal = 0;
		if (reportLines != null) {
			for (Object object : reportLines) {
				AssetsUnderManagementBean aumBean = (AssetsUnderManagementBean) object;
				aumPerTotal = aumPerTotal + aumBean.getAumPercentage();
			}
		}
		return aumPerTotal;
	}

	private String getTitle() {
		return reportName;
	}

	/**
	 * Null or empty names are replaced with the placeholder on the bean itself, so later grouping
	 * and the agentBank column both see it; contains keeps one entry per name. Names "X", null,
	 * "X", "" give ["X", "* no Agent Bank defined *"].
	 */
	private void generateUniqueAgentGroupList() {
		uniqueAgentGroupList = new ArrayList();
		for (int i = 0; i < reportLines.size(); i++) {
			AssetsUnderManagementBean assetsUnderManagementBean = reportLines.get(i);
			String agentBank = assetsUnderManagementBean.getAgentBankName();
			if (agentBank == null || agentBank.equals("")) {
				agentBank = "* no Agent Bank defined *";
				assetsUnderManagementBean.setAgentBankName(agentBank);
			}
			if (!(uniqueAgentGroupList.contains(agentBank))) {
				uniqueAgentGroupList.add(agentBank);
			}
		}
	}

	/**
	 * For each name, every line is scanned, so work grows with groups times lines; beans keep
	 * their results order within a group. Empty results give an empty list and a report with no
	 * rows.
	 */
	private void generateParentAgentList() {
		parentAgentList = new ArrayList();
		for (int i = 0; i < uniqueAgentGroupList.size(); i++) {
			String agentBank = (String) uniqueAgentGroupList.get(i);
			List childAgentGroup = new ArrayList();
			for (int j = 0; j < reportLines.size(); j++) {
				AssetsUnderManagementBean assetsUnderManagementBean = reportLines.get(j);
				String agentBankName = assetsUnderManagementBean.getAgentBankName();
				if (agentBank.equals(agentBankName)) {
					childAgentGroup.add(assetsUnderManagementBean);
				}
			}
			parentAgentList.add(childAgentGroup);
		}
	}

	

	/**
	 * Adds up getValuationByValCCY across one group: lines of 100 and 250.5 give 350.5.
	 */
	private double getSubTotal(List childAgentList) {
		double agentBankSubTotal = 0;
		for (int i = 0; i < childAgentList.size(); i++) {
			AssetsUnderManagementBean reportLine = (AssetsUnderManagementBean) childAgentList.get(i);
			agentBankSubTotal = agentBankSubTotal + reportLine.getValuationByValCCY();
		}		
		return agentBankSubTotal;
	}

}
