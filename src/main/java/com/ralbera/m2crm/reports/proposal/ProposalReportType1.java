/*
 * Builds the Investment Proposal report with JasperReports from rebalance table rows and the
 * proposal criteria. The constructor stores both. createReport() sets the file names and opens the
 * report dialog. generateReport turns each rebalance line into a ProposalReportLine and skips
 * accrued interest and total rows. It then fills a parameter map from the criteria, the layout
 * settings and the data totals, picks a compiled template by save format and the income flag, and
 * exports through ReportExporter.
 */
package com.ralbera.m2crm.reports.proposal;

import com.lowagie.text.DocumentException;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data_crm.ReBalanceLineImpl;
import com.ralbera.m2crm.reports.BaseJasperReport;
import com.ralbera.m2crm.reports.FileFormat;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.reports.ReportLayoutSettings;
import com.ralbera.m2crm.reports.jasper.ReportExporter;
import com.ralbera.m2crm.strategy.ReBalanceTableData;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class ProposalReportType1 extends BaseJasperReport implements TranslationObserver {

    /**
     * There are three compiled templates. The two PDF ones differ only by the income and yield
     * option, and any non-PDF format uses the plain one.
     */
    private static final String PDF_INCOME_AND_YIELD_JASPER_REPORT_LOCATION = "com/ralbera/m2crm/reports/jasper/templates/ProposalType1.jasper";
    private static final String PDF_NO_INCOME_AND_YIELD_JASPER_REPORT_LOCATION = "com/ralbera/m2crm/reports/jasper/templates/ProposalType1-noIncomeYield.jasper";
    private static final String PLAIN_JASPER_REPORT_LOCATION = "com/ralbera/m2crm/reports/jasper/templates/ProposalType1-plain.jasper";
    private ProposalReportCriteria reportCriteria = null;
    private ReBalanceTableData reportData = null;


    public ProposalReportType1(ReBalanceTableData reportData, ProposalReportCriteria reportCriteria) {
        this.reportData = reportData;
        this.reportCriteria = reportCriteria;
        internationalize();
    }

    public void createReport() throws Exception {
        // Set Default filename
        msReportFileName = "Investment Proposal";
 	// The saved file name adds the current date, formatted by M2Formatter, after the fixed title.
 	msSaveReportFileName = "Investment Proposal" + " - " + M2Formatter.formatXMLDate(new Date());
        showReportDialog();
    }

    protected String getTitle() {
        return "Investment Proposal";
    }

    public ReportLayoutSettings createReportLayoutSettings() {
        // The disclaimer is loaded first because msDisclaimer is passed into the settings object
        // built next.
        loadDisclaimerText();  // (Load disclaimer text every time the layout settings are created)

        ReportLayoutSettings oLayout = new ReportLayoutSettings(getTitle(), "", "",
                true, "", "", null, "", "",
                true, msDisclaimer, false);
        oLayout.setLogoImage( ReportConfig.getReportLogoPrimaryPath() );
        oLayout.setLogoImageSecondary( ReportConfig.getReportLogoSecondaryPath() );

        return oLayout;
    }

    protected void generateReport(ReportLayoutSettings layoutSettings, boolean isPreview)
            throws DocumentException, IOException {
        // The rows are gathered into a new list, so the source rebalance list is not changed.
        List reportLines = new ArrayList();
        List rebalanceLines = reportData.getReBalanceTableData();
        Iterator i = rebalanceLines.iterator();

        while (i.hasNext()) {
          // The cast assumes that every row is a ReBalanceLineImpl; any other type throws
          // ClassCastException.
          ReBalanceLineImpl rebalanceLine = (ReBalanceLineImpl)i.next();
          //Skip accrued interest and total lines
          if(rebalanceLine.isAccruedIntTotal()  ||
             rebalanceLine.isAccruedInterest() ||
             rebalanceLine.isTotal()){
              continue;
          }
          ProposalReportLine proposalReportLine = new ProposalReportLine();
          String code = "";
          // A blank or whitespace-only asset code leaves the code empty. Otherwise it is joined to
          // the exchange, so " BHP " on ASX becomes "BHP:ASX".
          if(rebalanceLine.getAssetCode().trim().length() > 0){
             code = rebalanceLine.getAssetCode().trim() + ":" + rebalanceLine.getExchangeCode();
          }
          String asset = rebalanceLine.getAssetGroupName();
          String sector = rebalanceLine.getSector();
          // Each numeric column is converted on its own. A value that throws NumberFormatException
          // leaves only that column null, and the rest of the row and report still build.
          Double portfolioPercent = null;
          try{
            portfolioPercent = new Double(rebalanceLine.getModelPercentage());
          }catch(NumberFormatException ex){}
          Double quantity = null;
          try{
            quantity = new Double(rebalanceLine.getSuggestedQty());
          }catch(NumberFormatException ex){}
          Double marketPrice = null;
          try{
            marketPrice = new Double(rebalanceLine.getMarketPrice());
          }catch(NumberFormatException ex){}
          Double marketValue = null;
          try{
            marketValue = new Double(rebalanceLine.getModelValue());
          }catch(NumberFormatException ex){}
          Double annualIncome = null;
          try{
            annualIncome = new Double(rebalanceLine.getAnnualIncome());
          }catch(NumberFormatException ex){}
          Double incomeYield = null;
          try{
            incomeYield = new Double(rebalanceLine.getYield());
          }catch(NumberFormatException ex){}
          Boolean heading = new Boolean(rebalanceLine.isHeading());

            proposalReportLine.setCode(code);
            proposalReportLine.setAsset(asset);
            proposalReportLine.setSector(sector);
            proposalReportLine.setPortfolioPercent(portfolioPercent);
            proposalReportLine.setQuantity(quantity);
            proposalReportLine.setMarketPrice(marketPrice);
            proposalReportLine.setMarketValue(marketValue);
            proposalReportLine.setAnnualIncome(annualIncome);
            proposalReportLine.setIncomeYield(incomeYield);
            proposalReportLine.setHeading(heading);
            reportLines.add(proposalReportLine);
        }
        // The bean data source walks reportLines in order, so rows appear in the same order as the
        // rebalance table.
        JRDataSource oDataSource = new JRBeanCollectionDataSource(reportLines);

        HashMap oParams = new HashMap();

        // The as-at date is a preformatted dd/MM/yyyy string, while reportDate below passes a Date
        // object.
        oParams.put("asAtDate", new java.text.SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        oParams.put("valuationCurrency", reportCriteria.getReportCurrency().getCode());

        oParams.put("title", layoutSettings.getTitle()); //Set Title

        //Set subtitle of Amount to Invest.
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
        String anticipatedFunds = decimalFormat.format(this.reportCriteria.getAnticipatedFunds());
        String currencyCode = reportCriteria.getReportCurrency().getCode();
        String fundsToInvest = translate("LAB1392");
        // There is no space between the currency code and the amount, so AUD with 1234567.5 gives
        // the translated label, a space, then AUD1,234,567.50.
        String subtitle = fundsToInvest + " " + currencyCode + anticipatedFunds;
        oParams.put("subtitle", subtitle);

        oParams.put("trailer", layoutSettings.getTrailerMsg()); //Set Footer
        // The disclaimer is added only when it is enabled, and both logo paths only when a logo is
        // set. Otherwise these keys are missing from the map.
        if (layoutSettings.getDisclaimer()) {
            oParams.put("disclaimer", layoutSettings.getDisclaimerMsg());
        }
        if (layoutSettings.hasLogo()) {
            oParams.put("logo", layoutSettings.getLogoImage());
            oParams.put("logoTwo",  layoutSettings.getLogoImageSecondary() );
        }
        
        // The user name comes from the global CRMControl data source, not from the criteria.
        oParams.put("userName", CRMControl.getDataSource().getUser().getName());
        oParams.put("reportDate", new Date());

        //Add ShowSector flag
        oParams.put("showSector", new Boolean(reportCriteria.isShowSector()));
        //Set client name
        oParams.put("clientName", reportCriteria.getClientName());
        //Set totals
        oParams.put("totalMarketValue", new Double(reportData.getTotalMarketValue()));
        oParams.put("totalAnnualIncome", new Double(reportData.getTotalAnnualIncome()));
        oParams.put("totalAnnualYield", new Double(reportData.getTotalAnnualYield()));

        //Add model name and Version Number
        oParams.put("modelName", reportCriteria.getStrategyName());
        oParams.put("modelVersion", reportCriteria.getStrategyVersion()+"");

        String reportLocation = PLAIN_JASPER_REPORT_LOCATION; //default


        // Only PDF honours showIncomeAndYield. For example, PDF with the flag off uses the
        // noIncomeYield template, and any other format with the flag on still uses the plain
        // template.
        if(layoutSettings.getSaveFormat().equals(FileFormat.PDF) ){
           if(reportCriteria.isShowIncomeAndYield()){
              reportLocation = PDF_INCOME_AND_YIELD_JASPER_REPORT_LOCATION;
           }else{
              reportLocation = PDF_NO_INCOME_AND_YIELD_JASPER_REPORT_LOCATION;
           }
        }else{
            reportLocation = PLAIN_JASPER_REPORT_LOCATION;
        }

        try {
            ReportExporter.export(  reportLocation, oDataSource, oParams,
                                    layoutSettings.getFilenameWithExtension(),
                                    layoutSettings.getSaveFormat());
        } catch (Exception ex) {
            // Any export failure is wrapped in an unchecked RuntimeException that keeps the cause,
            // so callers get it even though only DocumentException and IOException are declared.
            throw new RuntimeException("Error creating jasper report, " + ex.getMessage(), ex);
        }
    }

    
	private void internationalize() {
	}

	/**
	 * Label keys such as LAB1392 are looked up through the static Translator.
	 */
	protected String translate(String sIdentifier) {
		return Translator.translate(sIdentifier);
	}

    public void languageSet(String language) {
      throw new UnsupportedOperationException("Not supported yet.");
    }    
}
