/*
 * Produces the assets held report through JasperReports. The constructor stores the valuation
 * lines, criteria and title, and createReport sets the report and save file names before calling
 * showReportDialog. generateReport sorts the lines, turns each AssetHeldValuationBean into a map
 * keyed by template field names, and builds a parameter map. It then exports through
 * ReportExporter, using the PDF template for PDF output and the plain template for any other
 * format. The static rule-code map turns each price rule code into readable text.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.DocumentException;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.reports.assetsheld.AssetsHeldReportCriteria;
import com.ralbera.m2crm.reports.assetsheld.PriceRuleCodesConstant;
import com.ralbera.m2crm.reports.assetsheld.RuleQualifiersFactory;
import com.ralbera.m2crm.reports.jasper.ReportExporter;
import com.ralbera.regional.holdings.AssetHeldValuationBean;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRMapArrayDataSource;

/**
 * <p>Class representing a JasperReport assets held report layout.
 */
class AssetsHeldReportType extends BaseJasperReport implements PriceRuleCodesConstant {

	/**
	 * Must hold only mutually comparable AssetHeldValuationBean elements, because generateReport
	 * sorts the list and casts each entry.
	 */
	private List reportLines; 
	private AssetsHeldReportCriteria reportCriteria;
	private String reportName; 
	
	/** The location of the jasper file - pdf output. */
    private static final String PDF_JASPER_REPORT_LOCATION
    	= "com/ralbera/m2crm/reports/jasper/templates/AssetsHeldType.jasper";

    /** The location of the jasper file - plain output. */
    private static final String PLAIN_JASPER_REPORT_LOCATION
    	= "com/ralbera/m2crm/reports/jasper/templates/AssetsHeldType-plain.jasper";
	
	/**
	 * Constructor.  
	 * @param reportLines
	 * @param reportCriteria
	 * @param title
	 */
	public AssetsHeldReportType(
			List reportLines, 
			AssetsHeldReportCriteria reportCriteria,	
			String title) {
		
		this.reportName = "Asset Held - M2 Valuation Prices";;
		this.reportCriteria = reportCriteria;
		this.reportLines = reportLines;
		this.reportName = title;
	}

	/**
	 * @see com.ralbera.m2crm.reports.BaseJasperReport#createReport()
	 */
	public void createReport() throws Exception {

		// The save name appends the formatted current date to the title, so a title T gives "T - "
		// followed by that date.
		msReportFileName = reportName;
		msSaveReportFileName = reportName + " - " + M2Formatter.formatXMLDate(new Date());

		showReportDialog();
	}

	/** 
	 * @see com.ralbera.m2crm.reports.BaseJasperReport#createReportLayoutSettings()
	 */
	public ReportLayoutSettings createReportLayoutSettings() {
		
		// Loaded first so that msDisclaimer holds the current config text when it is passed into
		// the layout below.
		loadDisclaimerText();
		
		ReportLayoutSettings oLayout = new ReportLayoutSettings(
				this.getTitle(), String.valueOf(""), 
				"", true,
				"",
				"",	
				null,
				"", 	
				"",
				true, 
				msDisclaimer,
				false);
		// Both logo paths come from ReportConfig; generateReport passes them to the template only
		// when the layout reports a logo.
		oLayout.setLogoImage(ReportConfig.getReportLogoPrimaryPath());
		oLayout.setLogoImageSecondary(ReportConfig.getReportLogoSecondaryPath());

		return oLayout;
	}

	/**
	 * @see com.ralbera.m2crm.reports.BaseJasperReport#loadDisclaimerText()
	 */
	protected void loadDisclaimerText() {
		
		msDisclaimer = ReportConfig.getDisclaimerText();
	}
	
	/**
	 * @see com.ralbera.m2crm.reports.BaseJasperReport#generateReport(
	 * 						com.ralbera.m2crm.reports.ReportLayoutSettings, boolean)
	 */
	protected void generateReport(ReportLayoutSettings oLayoutSettings,
			boolean bForeground)    throws DocumentException, IOException {
		
		List records = new ArrayList();
		NumberFormat numberFormat = new DecimalFormat("###,###,##0.00");
        
		// Sorts the caller's list in place, so the caller sees the new order; an element that is
		// not Comparable raises ClassCastException here.
		Collections.sort(reportLines);		
		// Each line becomes one HashMap, and its keys must match the field names declared in the
		// jasper templates.
		for (int i=0; i<reportLines.size(); i++){
			Map record = new HashMap();
			AssetHeldValuationBean reportLine = (AssetHeldValuationBean)reportLines.get(i);
			
			record.put("exchangeSymbol", reportLine.getExchangeSymbol());
			record.put("assetCode",reportLine.getAssetCode());
			record.put("isin",reportLine.getIsin());
			record.put("assetName",reportLine.getAssetName());
			record.put("accountShortName",reportLine.getAccountShortName());			
			record.put("holdingCurrencyCode",reportLine.getHoldingCurrencyCode());
			// Formatted as text with two decimals and thousands grouping; in an English locale
			// 1234567.5 becomes "1,234,567.50" and 0.4 becomes "0.40".
			record.put("m2PriceValuation",numberFormat.format(reportLine.getM2PriceValuation()));
			// A code that is missing from accountPriceRuleMap gives null for this field.
			record.put("accountPriceRule", accountPriceRuleMap.get(reportLine.getAccountPriceRule()));
			record.put("priorityOrder", RuleQualifiersFactory.getPriorityOrder(reportLine));
			
			records.add(record);
		}
		// Casting to HashMap[] works because every record added above is a HashMap.
		JRDataSource oDataSource = new JRMapArrayDataSource((HashMap[])records.toArray(new HashMap[0]));
		
		HashMap oParams = new HashMap();
		oParams.put("asAtDate", M2Formatter.formatDate(reportCriteria.getAsAtDate()));
		oParams.put("title", oLayoutSettings.getTitle());
		oParams.put("trailer",oLayoutSettings.getTrailerMsg());
		// The disclaimer key is set only when the layout enables it; otherwise the template gets
		// no value for it.
		if (oLayoutSettings.getDisclaimer())
			oParams.put("disclaimer",oLayoutSettings.getDisclaimerMsg());		
		if (oLayoutSettings.hasLogo()){
			oParams.put("logo",oLayoutSettings.getLogoImage());
			oParams.put("logoTwo",oLayoutSettings.getLogoImageSecondary());
		}		
		String userName = CRMControl.getDataSource().getUser().getName();
		oParams.put("userName", userName);
		oParams.put("reportDate", new Date());
		oParams.put("showExecFilter", new Boolean(false));
		oParams.put("advisorReport", new Boolean(false));
		// An embedded newline splits a header over two lines, and a leading newline puts a
		// one-line header on the second line so it lines up with the two-line headers.
		oParams.put("headerHomeExchangeSymbolCode", "Home Exchange \nSymbol Code");
		oParams.put("headerISIN", "\nISIN");
		oParams.put("headerAssetName", "\nAsset Name");
		oParams.put("headerHoldingAccount", "Holding \nAccount");
		oParams.put("headerHoldingCurrency", "Holding \nCurrency");
		oParams.put("headerValuationM2Price", "Valuation \nM2 Price");
		oParams.put("headerAccountPriceRule", "\nAccount Price Rule  ");
		oParams.put("headerPriorityOrder", "Rule Qualifiers \nPriority Order");
		

		String reportLocation = PLAIN_JASPER_REPORT_LOCATION;		
		if (oLayoutSettings.getSaveFormat().equals(FileFormat.PDF))
			reportLocation = PDF_JASPER_REPORT_LOCATION;
		
		// Any export failure is rethrown as a RuntimeException that keeps the cause and prefixes
		// its message.
		try{
			ReportExporter.export(reportLocation, oDataSource, oParams,
				oLayoutSettings.getFilenameWithExtension(),
				oLayoutSettings.getSaveFormat());
		}catch (Exception ex){
			throw new RuntimeException("Error creating jasper report, "+ ex.getMessage(), ex);
		}
	}

	
	private String getTitle(){
		return this.reportName;
	}
	
	/**
	 * Shared by all instances and filled once when the class is loaded; it maps each price rule
	 * code to its description.
	 */
	private static Map accountPriceRuleMap = new HashMap();
	static{
		accountPriceRuleMap.put("D", "Global Best Fit - Prices Either way");
		accountPriceRuleMap.put("DPO", "Global Best Fit - Prior Prices only"); 
        accountPriceRuleMap.put("XF", "Exchange Fixed - Prices Either way"); 
        accountPriceRuleMap.put("XP", "Exchange Preferred - Prices Either way");
        accountPriceRuleMap.put("XPPO", "Exchange Preferred - Prior Prices only"); 
        accountPriceRuleMap.put("SF", "Source Fixed - Prices Either way");                  
        accountPriceRuleMap.put("SP", "Source Preferred - Prices Either way"); 
        accountPriceRuleMap.put("SPPO", "Source Preferred - Prior Prices only"); 
	}
}
