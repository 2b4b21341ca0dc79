/*
 * Builds the client assets-under-management report. The constructor captures the search results,
 * their total row and the criteria. createReport names the output and calls showReportDialog, and
 * generateReport turns each result bean into a map row for a JasperReports template and fills the
 * template's parameters. Rows are sorted by the criteria's comparator before they are mapped. When
 * the row count reaches the criteria's record limit, the gap between the total row and the shown
 * rows is passed on as a remainder line with its share of the total.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.DocumentException;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.reports.assetsheld.PriceRuleCodesConstant;
import com.ralbera.m2crm.reports.aum.AumReportCriteria;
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

class AumReportType extends BaseJasperReport implements PriceRuleCodesConstant {

	private AumReportCriteria reportCriteria = null;
	
	/**
	 * Backed by the results array through Arrays.asList, so it is fixed-size and the sort in
	 * generateReport reorders that array in place.
	 */
	private final List<AssetsUnderManagementBean> reportLines;
	/**
	 * Holds the grand total across all results; it feeds the total line and the remainder when
	 * rows are cut off by the record limit.
	 */
	private final AssetsUnderManagementBean totalRow;
	/**
	 * Written only by generateReport and passed to the template; it is left unchanged when the
	 * record limit is not reached.
	 */
	private boolean isRemanderRowPresent;

	/**
	 * Default title, replaced by the constructor's title argument.
	 */
	private String reportName = "Assets Under Management - Clients";
	private String all = "All";

	/**
	 * Classpath locations of the compiled templates; the PDF one is used only when the save format
	 * is PDF, the plain one for every other format.
	 */
	private static final String PDF_JASPER_REPORT_LOCATION = "com/ralbera/m2crm/reports/jasper/templates/AssetsUnderManagement.jasper";
	private static final String PLAIN_JASPER_REPORT_LOCATION = "com/ralbera/m2crm/reports/jasper/templates/AssetsUnderManagement-plain.jasper";

	public AumReportType(AssetsUnderManagementSearchResults searchResults, AumReportCriteria reportCriteria, String title) {
		this.reportCriteria = reportCriteria;
		this.totalRow = searchResults.getTotalRow();
		this.reportLines = Arrays.asList(searchResults.getResults());
		reportName = title;
	}

	/**
	 * Both file names are set before showReportDialog is called; the saved name adds the current
	 * date formatted by M2Formatter.formatXMLDate.
	 */
	public void createReport() throws Exception {
		msReportFileName = reportName;
		msSaveReportFileName = reportName + " - " + M2Formatter.formatXMLDate(new Date());
		showReportDialog();

	}
	
	/**
	 * loadDisclaimerText has to run before the layout is built so that msDisclaimer holds the
	 * configured text when it is passed in.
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
		// generateReport passes both logo paths to the template only when hasLogo is true.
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
		// Sorting before the rows are built makes the output order follow the criteria's chosen
		// comparator.
		Collections.sort(reportLines, reportCriteria.getSortReportBy());

		

			NumberFormat moNbrFormat = new DecimalFormat("#0.0");
			
			for (int i = 0; i < reportLines.size(); i++) {

				// JRMapArrayDataSource resolves each template field by map key, so these keys must
				// match the field names in the template.
				Map record = new HashMap();

				AssetsUnderManagementBean reportLine = reportLines.get(i);
				record.put("clientId", reportLine.getClientId());
				record.put("searchName", reportLine.getClientSearchName());
				record.put("clientShortName", reportLine.getClientShortName());
				record.put("executive", reportLine.getClientExecutiveName());
				String ccy = reportLine.getClientReportingCurrency();
				// A missing reporting currency is shown as an empty string.
				if (ccy == null) {
					ccy = "";
				}
				record.put("clientReportingCurrency", ccy);
				record.put("assetValuation", reportLine.getValuationByBaseCCY());
				record.put("assetValuationCurrency", reportLine.getValuationByValCCY());
				// getAumPercentage is a fraction: 0.1234 becomes 12.34 and is formatted as
				// "12.3%".
				record.put("perAum", moNbrFormat.format(reportLine.getAumPercentage() * 100) + "%");

				records.add(record);
			}
			
		

		// The rows go to JRMapArrayDataSource as a HashMap array, keeping the sorted order.
		JRDataSource oDataSource = (new JRMapArrayDataSource((HashMap[]) records.toArray(new HashMap[0])));
		HashMap oParams = new HashMap();

		// --------------------------------------------------------
		// set report parameter/s
		// --------------------------------------------------------
		oParams.put("asAtDate", M2Formatter.formatDate(reportCriteria.getAsAtDate()));
		oParams.put("title", oLayoutSettings.getTitle());
		oParams.put("trailer", oLayoutSettings.getTrailerMsg());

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

		oParams.put("headerClientId", "Client Id");
		oParams.put("headerSearchName", "Search Name");
		oParams.put("headerClientName", "Client Name");
		oParams.put("headerExecutive", "Executive");
		oParams.put("headerReportingCurrency", "Reporting  Currency");
		oParams.put("headerAssetValuation", "Asset Valuation");
		// The valuation column is in the report currency, whose code is appended to the header.
		oParams.put("headerAssetValuationCurrency", "Asset Valuation" + " (" + reportCriteria.getReportCurrency().getCode() + ")");
		oParams.put("headerPerAum", "%AUM");
		oParams.put("shortPositionText", "Short Positions");
		oParams.put("totalLineText", "TOTAL AUM ( includes Accrued Income) ");

		// Sum of the valuation-currency values of the rows actually shown.
		double reportLinesTotal = getRowTotal(reportLines);
		
		if (isRemainderRowPresent()) {
		
			// Example: total row 1,000 and shown rows summing to 850 give a remainder of 150 and
			// remainderAUMPer "15.0%".
			double remainderTotal = totalRow.getValuationByValCCY() - reportLinesTotal;
			
			// A zero remainder means the shown rows already make up the whole total, so no
			// remainder line is shown.
			if (remainderTotal != 0) {
				isRemanderRowPresent = true;
				oParams.put("remainderTotal", remainderTotal);
				System.out.println("remainder = " + moNbrFormat.format((remainderTotal / totalRow.getValuationByValCCY()) * 100) + "%");
				oParams.put("remainderAUMPer", moNbrFormat.format((remainderTotal / totalRow.getValuationByValCCY()) * 100) + "%");
			} else {
				isRemanderRowPresent = false;
			}
		}
		
		oParams.put("isRemanderRowPresent", isRemanderRowPresent);
		
		oParams.put("assetValuationTotal", totalRow.getValuationByValCCY());
		// The total percentage is fixed at "100.0%" rather than summed from the rows.
		oParams.put("aumPerTotal", "100.0%");
		oParams.put("suppressClient", reportCriteria.isSuppressClientNames());
		if (reportCriteria.getShortPosition() != null) {
			oParams.put("shortPositions", reportCriteria.getShortPosition().getShortPositionText());
		}

		// Each filter parameter defaults to "All" and is overwritten with the restriction's name
		// when one is set.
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

		oParams.put("executiveFilter", all);
		if (reportCriteria.getRestrictByExecutives() != null) {
			// More than one executive shows "All Linked In", exactly one shows that executive's
			// name, and an empty list leaves "All".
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
			// Any export failure is rethrown unchecked, with its message prefixed and the original
			// exception kept as the cause.
			throw new RuntimeException("Error creating jasper report, " + ex.getMessage(), ex);
		}
	}
	
	/**
	 * A positive record limit that equals the row count is treated as a cut-off search: limit 50
	 * with 50 rows gives true, 49 rows gives false, and a limit of 0 or less always gives false.
	 */
	private boolean isRemainderRowPresent() {
		boolean remainderRowPresent = false;
		int recordLimit = reportCriteria.getRecordLimit();
		if (recordLimit > 0) {
			if (reportLines.size() == recordLimit) {
				remainderRowPresent = true;
			}

		}
		return remainderRowPresent;
	}

	
	/**
	 * Sums getValuationByValCCY over the beans; a null list gives 0.
	 */
	private double getRowTotal(List<AssetsUnderManagementBean> beans) {
		double assetValuationTotal = 0;
		if (beans != null) {

			for (AssetsUnderManagementBean aumBean : beans) {
				assetValuationTotal = assetValuationTotal + aumBean.getValuationByValCCY();
			}

		}
		return assetValuationTotal;
	}
	

	private String getTitle() {
		return reportName;
	}

}
