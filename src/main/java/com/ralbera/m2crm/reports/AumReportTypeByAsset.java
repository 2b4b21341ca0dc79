/*
 * Builds an assets-under-management report with one row per asset and exports it through a Jasper
 * template. The constructor keeps the result lines and the total row. createReport sets the
 * display and save file names and opens the inherited report dialog, which later calls
 * generateReport with the chosen layout. generateReport sorts the lines with the criteria's
 * comparator and turns each line into a field map. It then fills a parameter map with headers,
 * totals, an optional remainder row and filter descriptions, and hands both maps to
 * ReportExporter. The remainder row applies only when a positive record limit was reached, and
 * covers valuation in the total row that the listed lines do not account for.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRMapArrayDataSource;

/**
* Report to create AumReportTypeByAsset
*/
class AumReportTypeByAsset extends BaseJasperReport implements PriceRuleCodesConstant {
	
	private AumReportCriteria reportCriteria = null;
	/**
	 * Fixed-size list view over the search results array, sorted in place on every generateReport
	 * call.
	 */
	private final List reportLines;
	/**
	 * Aggregate row whose valuation is the 100% base for the total line and for the remainder
	 * figures.
	 */
	private final AssetsUnderManagementBean totalRow;
	private List reportShowLines = null;
	/**
	 * Passed to the template; it is assigned only when isRemainderRowPresent() holds, so otherwise
	 * it keeps its last value, which is false on first use.
	 */
	private boolean isRemanderRowPresent;
	private String reportName= "Assets Under Management - Clients";
	/**
	 * Filter text shown when the criteria set no restriction for that item.
	 */
	private String ALL = "All";

	/**
	 * Template for PDF output; the plain template below serves every other save format.
	 */
	private static final String PDF_JASPER_REPORT_LOCATION = "com/ralbera/m2crm/reports/jasper/templates/AssetsUnderManagementByAsset.jasper";
	private static final String PLAIN_JASPER_REPORT_LOCATION = "com/ralbera/m2crm/reports/jasper/templates/AssetsUnderManagementByAsset-plain.jasper";


	public AumReportTypeByAsset(AssetsUnderManagementSearchResults searchResults, AumReportCriteria reportCriteria,
			String title) {
		super();
		this.reportCriteria = reportCriteria;
		this.totalRow = searchResults.getTotalRow();
		this.reportLines = Arrays.asList(searchResults.getResults());
		this.reportName = title;
	}

	public void createReport() throws Exception {

		msReportFileName = reportName;
		// The display name is the title alone; the save name appends the current date formatted by
		// M2Formatter.formatXMLDate.
		msSaveReportFileName = reportName + " - " + M2Formatter.formatXMLDate(new Date());

		showReportDialog();
	}

	public ReportLayoutSettings createReportLayoutSettings() {

		loadDisclaimerText();
		// The title comes from the constructor argument, and the disclaimer loaded just before is
		// passed in.
		ReportLayoutSettings oLayout = new ReportLayoutSettings(getTitle(), "", "", true, "", "", null, "", "", true, msDisclaimer, false);
		oLayout.setLogoImage(ReportConfig.getReportLogoPrimaryPath());
		oLayout.setLogoImageSecondary(ReportConfig.getReportLogoSecondaryPath());

		return oLayout;
	}

	protected void loadDisclaimerText() {
		msDisclaimer = ReportConfig.getDisclaimerText();
	}

	protected void generateReport(ReportLayoutSettings oLayoutSettings, boolean isPreview) throws DocumentException,
			IOException {
		List records = new ArrayList();
		//sort results
		Collections.sort(reportLines, reportCriteria.getSortReportBy());
		reportShowLines = getReportLineSubList();

		// Two-decimal percentage format, e.g. 12.3456 formats as "12.35".
		NumberFormat moNbrFormat = new DecimalFormat("#0.00");

		for (int i = 0; i < reportShowLines.size(); i++) {
			Map record = new HashMap();

			AssetsUnderManagementBean reportLine = (AssetsUnderManagementBean) reportShowLines.get(i);
			record.put("homeExchange", reportLine.getAssetHomeExchange());
			record.put("symbol", reportLine.getAssetSymbolCode());
			record.put("isin", reportLine.getAssetIsin());
			record.put("assetName", reportLine.getAssetName());
			record.put("holders", reportLine.getNumberOfHolders());
			record.put("totalQuantity", reportLine.getAssetQuantity());
			record.put("valuationCurrency", reportLine.getMarketPriceCurrency());
			record.put("marketPrice", reportLine.getMarketPrice());
			record.put("marketValuation", reportLine.getValuationByBaseCCY());
			record.put("assetValuation", reportLine.getValuationByValCCY());
			// The bean's AUM share is treated as a fraction: 0.05 * 100 formats as "5.00%".
			record.put("perAum", moNbrFormat.format((reportLine.getAumPercentage()*100.0)) + "%");

			records.add(record);
		}

		// Each map becomes one template row, keyed by the field names above.
		JRDataSource oDataSource = new JRMapArrayDataSource((HashMap[]) records.toArray(new HashMap[0]));
		HashMap oParams = new HashMap();
		oParams.put("asAtDate", M2Formatter.formatDate(reportCriteria.getAsAtDate()));
		oParams.put("title", oLayoutSettings.getTitle());
		oParams.put("trailer", oLayoutSettings.getTrailerMsg());
		if (oLayoutSettings.getDisclaimer()) {
			oParams.put("disclaimer", oLayoutSettings.getDisclaimerMsg());
		}
		if (oLayoutSettings.hasLogo()) {
			oParams.put("logo", oLayoutSettings.getLogoImage());
			oParams.put("logoTwo", oLayoutSettings.getLogoImageSecondary());
		}
		String userName = CRMControl.getDataSource().getUser().getName();
		oParams.put("userName", userName);
		oParams.put("reportDate", new Date());
		oParams.put("showExecFilter", new Boolean(false));
		oParams.put("advisorReport", new Boolean(false));
		
		
		oParams.put("headerHomeExchange", "HomeExchange");
		oParams.put("headerSymbol", "Symbol");
		oParams.put("headerIsin", "ISIN");
		oParams.put("headerAssetName", "Asset Name");
		oParams.put("headerHolders", "Holders");
		oParams.put("headerTotalQuantity", "Total Quantity");
		
		oParams.put("headerMarketPrice", "Market Price");
		oParams.put("headerMarketValuation", "Market Valuation");
		oParams.put("headerAssetValuation", "Asset Valuation (" +reportCriteria.getReportCurrency().getCode() + ")");
		
		oParams.put("totalLineText", "TOTAL AUM ( includes Accrued Income) ");
		oParams.put("headerPerAum", "%AUM");

		oParams.put("shortPositionText", "Short Positions");

		//handle remainder row if present
		double reportLinesTotal = getRowTotal(reportLines);
		if (isRemainderRowPresent()) {
			// check if remider total is different to 0
			double remainderTotal = totalRow.getValuationByValCCY() - reportLinesTotal;
			if(remainderTotal != 0) {
				isRemanderRowPresent = true;
				oParams.put("remainderTotal", remainderTotal);
				oParams.put("remainderAUMPer", moNbrFormat.format((remainderTotal/totalRow.getValuationByValCCY() * 100.0)) + "%");
			}else {
				isRemanderRowPresent = false;
			}
		}
		oParams.put("isRemanderRowPresent",isRemanderRowPresent);
		oParams.put("assetValuationTotal", totalRow.getValuationByValCCY());
		// The total line always shows 100%, since the total row is the base for every percentage.
		oParams.put("aumPerTotal","100.0%");

		//restrictions
		
		oParams.put("agentBankFilter", ALL);
		// Each filter parameter is first set to All and is overwritten only when the criteria
		// restrict by that item.
		if (reportCriteria.getRestrictByAgentBank() != null) {
			oParams.put("agentBankFilter", reportCriteria.getRestrictByAgentBank().getName());
		}
		
		
		oParams.put("branchOfficeFilter", ALL);
		if (reportCriteria.getRestrictByBranchOffice() != null) {
			oParams.put("branchOfficeFilter", reportCriteria.getRestrictByBranchOffice().getName());
		}
		
		oParams.put("clientStatusFilter", ALL);
		if (reportCriteria.getRestrictByClientStatus() != null) {
			oParams.put("clientStatusFilter", reportCriteria.getRestrictByClientStatus().getName());
		}
		
		// shortPositions is left out of the parameters entirely when no short-position setting is
		// chosen.
		if(reportCriteria.getShortPosition() != null) {
			oParams.put("shortPositions", reportCriteria.getShortPosition().getShortPositionText());
		}
		
		//executive
		oParams.put("executiveFilter", ALL);
		if (reportCriteria.getRestrictByExecutives()!= null) {
			// Several executives show as All Linked In, exactly one shows by name, and an empty
			// list leaves All.
			if(reportCriteria.getRestrictByExecutives().size() > 1) {
				// all responsibility - all linked in
				oParams.put("executiveFilter", "All Linked In");
			}else if (reportCriteria.getRestrictByExecutives().size() == 1){
				Executive exec = (Executive)reportCriteria.getRestrictByExecutives().get(0);
				oParams.put("executiveFilter", exec.getName());
			}
		}

		String reportLocation = PLAIN_JASPER_REPORT_LOCATION;
		// Use the PDF template when saving as PDF
		if (oLayoutSettings.getSaveFormat().equals(FileFormat.PDF)) {
			reportLocation = PDF_JASPER_REPORT_LOCATION;
		}
		try {
			ReportExporter.export(reportLocation, oDataSource, oParams, oLayoutSettings.getFilenameWithExtension(), oLayoutSettings
					.getSaveFormat());
		} catch (Exception ex) {
			// Export failures are rethrown unchecked with the cause kept, since this method
			// declares only DocumentException and IOException.
			throw new RuntimeException("Error creating jasper report, " + ex.getMessage(), ex);
		}

	}

	private List getReportLineSubList(){
		if(!isRemainderRowPresent()) {
			return reportLines;
		}
		return reportLines.subList(0, reportCriteria.getRecordLimit());

	}
	
	/**
	 * True only for a positive record limit that the result count matches exactly; a limit of 0 or
	 * less, or any other count, gives false.
	 */
	private boolean isRemainderRowPresent() {
		boolean remainderRowPresent = false;
		int recordLimit = reportCriteria.getRecordLimit();
		if(recordLimit > 0) {
			if(reportLines.size() == recordLimit) {
				remainderRowPresent = true;
			}
		}
		return remainderRowPresent;
	}
	

	/**
	 * Adds each bean's valuation in the valuation currency; a null list gives 0.
	 */
	private double getRowTotal(List beans) {
		double assetValuationTotal = 0d;
		if(beans != null) {
			Iterator iter = beans.iterator();
			AssetsUnderManagementBean aumBean;
			while(iter.hasNext()) {
				aumBean = (AssetsUnderManagementBean)iter.next();
				assetValuationTotal +=  aumBean.getValuationByValCCY();
			}
		}

		return assetValuationTotal;
		
	}

	private String getTitle() {
		return reportName;
	}
}
