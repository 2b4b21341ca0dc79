/*
 * Produces the trade history day book report with JasperReports from movement lines, search
 * results and criteria given once at construction. createReport names the output and hands over to
 * the base class dialog. createReportLayoutSettings builds a layout with the title, disclaimer and
 * logos. generateReport sorts the lines, copies each into a map row, gathers header, filter and
 * total parameters and exports through ReportExporter, which reorders the caller's line list in
 * place.
 */
package com.ralbera.m2crm.reports.daybook;

import com.lowagie.text.DocumentException;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.reports.BaseJasperReport;
import com.ralbera.m2crm.reports.FileFormat;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.reports.ReportLayoutSettings;
import com.ralbera.m2crm.reports.assetsheld.PriceRuleCodesConstant;
import com.ralbera.m2crm.reports.jasper.ReportExporter;
import com.ralbera.m2w.common.daybook.DayBookMovementBean;
import com.ralbera.m2w.common.daybook.DayBookSearchResults;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRMapArrayDataSource;

public class DayBookReportType extends BaseJasperReport implements PriceRuleCodesConstant {
	/**
	 * Raw list expected to hold DayBookMovementBean objects; generateReport casts each element and
	 * fails with ClassCastException on anything else.
	 */
	private List reportLines = null;
	private DayBookReportCriteria reportCriteria = null;
	/**
	 * Read only for its total row, whose commission, tax and other values become the report
	 * totals.
	 */
	private DayBookSearchResults results = null;
	private String reportName = "Trade History - Day Book";
	private String all="All";


	private static final String PDF_JASPER_REPORT_LOCATION = "com/ralbera/m2crm/reports/jasper/templates/TradeHistoryDayBook.jasper";	
	private static final String PLAIN_JASPER_REPORT_LOCATION = "com/ralbera/m2crm/reports/jasper/templates/TradeHistoryDayBook-plain.jasper";	

	
	/**
	 * The title replaces the default report name and is used both as the layout title and as the
	 * start of the saved file name.
	 */
	public DayBookReportType(DayBookSearchResults results, List reportLines, DayBookReportCriteria reportCriteria, String title) {		
		this.results = results;
		this.reportCriteria = reportCriteria;
		this.reportLines = reportLines;
		this.reportName = title;
	}
	
	public void createReport() throws Exception{
		
		//Set the File Name and Title that appears in the file finder
		super.msReportFileName = reportName;
		// The saved name is the title, a dash, and the current date as formatted by
		// M2Formatter.formatXMLDate.
		super.msSaveReportFileName = this.reportName + " - " + M2Formatter.formatXMLDate(new Date());
		
		//call this method to show file finder or direct to printer
		showReportDialog();
	}
	
	
	public ReportLayoutSettings createReportLayoutSettings(){
				
		
		//Any Additional information to be added to report before display
		loadDisclaimerText();		
		
		ReportLayoutSettings oLayout = new ReportLayoutSettings(getTitle(),
				"",
				"",
				true,
				"",
				"",
				null,
				"",
				"",
				true,
				msDisclaimer, false);		
						
		
		oLayout.setLogoImage(ReportConfig.getReportLogoPrimaryPath());
		oLayout.setLogoImageSecondary(ReportConfig.getReportLogoSecondaryPath());
		
		return oLayout;
	}

	protected void loadDisclaimerText() {
		msDisclaimer = ReportConfig.getDisclaimerText();
	}
	
	@SuppressWarnings("unchecked")
	protected void generateReport(ReportLayoutSettings oLayoutSettings,
			boolean isPreview) throws com.lowagie.text.DocumentException, java.io.IOException {						
		
		//create the list of records
		List records = new ArrayList();				

		//sort the report lines
		Collections.sort(reportLines, reportCriteria.getSortReportBy());
				
		//load the reportrecords into the map
		for (int i = 0; i < reportLines.size(); i++) {			
						
			// Each map is one report row; its keys must match the template's field names, and a
			// key the template asks for but the map lacks reads as null.
			Map record = new HashMap();		
			DayBookMovementBean reportLine = (DayBookMovementBean)reportLines.get(i);	
			
			record.put("clientId", reportLine.getClientID());
			record.put("searchName", reportLine.getClientSearchName());
			record.put("action", reportLine.getMovementAction());
			record.put("quantity", reportLine.getMovementQuantity());
			
			record.put("symbolCode", reportLine.getSymbolExchangeCode());
			record.put("assetName", reportLine.getAssetName());
			record.put("assetCurrency", reportLine.getTradeCurrencyIsoCode());
			record.put("tradePrice", reportLine.getTradePrice());
			
			record.put("settleAccount", reportLine.getSettleAccountShortName());
			record.put("settleAccountCurrency", reportLine.getSettleCurrencyIsoCode());
			record.put("grossAmount", reportLine.getSettleGrossAmount());
			record.put("commision", reportLine.getSettleCommissionCharge());
			record.put("tax", reportLine.getSettleTaxCharge());
			record.put("other", reportLine.getSettleOtherCharge());
			record.put("netAmount", reportLine.getSettleNetAmount());
			
			records.add(record);
		}
		
		
		// JRMapArrayDataSource walks the array in order, so rows keep the sorted order; an empty
		// line list gives an empty array and no detail rows.
		JRDataSource oDataSource = new JRMapArrayDataSource((Map[])records.toArray(new HashMap[0]));
		
	
		//Create the parameters
		HashMap oParams = new HashMap();
		
		//Add the parameters that appear in the report
		oParams.put("asAtDate", M2Formatter.formatDate(reportCriteria.getAsAtDate()));
		oParams.put("title", oLayoutSettings.getTitle());
		oParams.put("trailer", oLayoutSettings.getTrailerMsg());
		if (oLayoutSettings.getDisclaimer())
			oParams.put("disclaimer", oLayoutSettings.getDisclaimerMsg());		
		if (oLayoutSettings.hasLogo())
		{
			oParams.put("logo", oLayoutSettings.getLogoImage());
			oParams.put("logoTwo", oLayoutSettings.getLogoImageSecondary());
		}
		// The current user's name from CRMControl's data source is printed on the report.
		String userName = CRMControl.getDataSource().getUser().getName();
		oParams.put("userName", userName);
		oParams
		.put("reportDate", new Date());		
		// Both flags are always false for the day book, whatever the criteria hold.
		oParams.put("showExecFilter",  new Boolean(false));
		oParams.put("advisorReport", new Boolean(false));
		oParams.put("reportingCurrency", reportCriteria.getReportCurrency().getCode());
		
		//totals
		double commissionTotal = 0d;
		double taxTotal = 0d;
		double otherTotal = 0d;

		// When getTotalRow() returns null the three totals are exported as 0.0 instead of
		// throwing.
		if (results.getTotalRow() != null) {
			commissionTotal = results.getTotalRow().getValueCcyCommission();
			taxTotal = results.getTotalRow().getValueCcyTax();
			otherTotal = results.getTotalRow().getValueCcyOther();
		}
		// The double totals are autoboxed to Double when stored in the parameter map.
		oParams.put("commissionTotal", commissionTotal);
		oParams.put("taxTotal", taxTotal);
		oParams.put("otherTotal", otherTotal);
		
		//Headers
		oParams.put("headerClientId", "Client Id");
		oParams.put("headerSearchName", "Search Name");
		oParams.put("headerAction", "Action");
		oParams.put("headerQuantity", "Quantity");
	
		oParams.put("headerSymbolCode", "Symbol Code");
		oParams.put("headerAssetName", "Asset Name");
		oParams.put("headerAssetCurrency", "");
		oParams.put("headerTradePrice", "Trade Price");
		
		// The embedded newline splits these headers over two lines, e.g. Gross above Amount; both
		// currency columns get empty header text.
		oParams.put("headerSettleAccShortName", "Settle \nAccount");
		oParams.put("headerSettleAccCurrency", "");
		oParams.put("headerSettleAccGrossAmount", "Gross \nAmount");
		oParams.put("headerSettleAccCommission", "Commission");
		oParams.put("headerSettleAccTax", "Tax");
		oParams.put("headerSettleAccOther", "Other");
		oParams.put("headerSettleAccNetAmount", "Net \nAmount");
		
		//restrict by agentbank
		oParams.put("agentBankFilter", this.all);
		if (reportCriteria.getRestrictByAgentBank() != null) {
			oParams.put("agentBankFilter", reportCriteria.getRestrictByAgentBank().getName());
		} 

		//restrict by branch office
		oParams.put("branchOfficeFilter", this.all);
		if (reportCriteria.getRestrictByBranchOffice()!=null) {
			oParams.put("branchOfficeFilter", reportCriteria.getRestrictByBranchOffice().getName());
		}
		
		//restrict by executives
		oParams.put("executiveFilter", this.all);		
		// The executive filter follows the list size: two or more executives give All Linked In,
		// exactly one gives that executive's name, and a null or empty list leaves All.
		if (reportCriteria.getRestrictByExecutives() != null) {
			if (reportCriteria.getRestrictByExecutives().size() > 1) {				
				oParams.put("executiveFilter", "All Linked In");
			}
			else if (reportCriteria.getRestrictByExecutives().size() == 1) {
				Executive exec = (Executive)reportCriteria.getRestrictByExecutives().get(0);
				oParams.put("executiveFilter", exec.getName());
			}
		} 
		
		oParams.put("suppressClientNames", reportCriteria.isSuppressClientNames());		
		
		// PDF output uses the full template; every other save format uses the plain template.
		String reportLocation = PLAIN_JASPER_REPORT_LOCATION;		
		
		if(oLayoutSettings.getSaveFormat().equals(FileFormat.PDF))
		{
			reportLocation = PDF_JASPER_REPORT_LOCATION;		
		}
		
		try {		
			//Export the report
			ReportExporter.export(reportLocation, oDataSource, oParams,	oLayoutSettings.getFilenameWithExtension(), oLayoutSettings.getSaveFormat());
			
		} catch (Exception ex) {
			// Any export failure is rethrown unchecked with the original as cause, so callers see
			// a RuntimeException rather than the declared DocumentException or IOException.
			throw new RuntimeException("Error creating jasper report, " + ex.getMessage(), ex);
		}			
				
	}
	
	
	private String getTitle() {
		return this.reportName;		
	}

	
}
