package com.ralbera.m2crm.reports;

import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfPTable;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.IncomeSearchResult;
import com.ralbera.m2web.client.income.IncomeEntitledSearchResults;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Class that provides the report content for the Income Analysis Report.
 * Inherits from BaseReportContent.
 */
class IncomeReportContent extends BaseReportContent {

    /**
     * Private member reference to the table.
     */
    private PdfPTable moIncomeReportTable;

    /**
     * Default constructor.
     */
    public IncomeReportContent() {
    }

    /**	Overloaded constructor
     * @param bSummaryFormat Flag to signal whether this is summary format
     * @param oIncomeSearchResult List of income search results
     */
    public IncomeReportContent(boolean bSummaryFormat, List oIncomeSearchResult){
        // Any failure while building the table is logged and swallowed, so the content is still
        // constructed and getContent() then returns null instead of a table.
        try
        {
            IncomeAnalysisReportTable oReportTable = new IncomeAnalysisReportTable(bSummaryFormat);
            moIncomeReportTable = oReportTable.createTable(oIncomeSearchResult);
        }
        catch(Exception ex)
        {
            moLogger.error("Exception", ex);
        }
    }

    /**	Overloaded constructor
     * @param sIncomeReportType String identifier of the type of the report specified
     * @param oIncomeTable Object of class com.ralbera.m2crm.reports.IExpandingTable
     * @param oIncomeSearchResult Object of class com.ralbera.m2crm.data.IncomeSearchResult
     * @param oCurrentClient Current client object
     * @param valCcy Valuation currency
     * @throws java.lang.Exception Propagates an exception
     */
    public IncomeReportContent(String sIncomeReportType, IExpandingTable oIncomeTable, IncomeSearchResult
            oIncomeSearchResult, Client oCurrentClient, Currency valCcy) throws Exception {

        // The report type string is matched exactly and case-sensitively, and a null type throws
        // NullPointerException before any branch is tried.
        if(sIncomeReportType.equals("IncomeByAccount")) {
            moIncomeReportTable = new IncomeAccountReportTable().createTable(oIncomeTable,
                    oIncomeSearchResult, oCurrentClient, valCcy);
        }
        else if(sIncomeReportType.equals("IncomeByAsset")) {
            moIncomeReportTable = new IncomeAssetReportTable().createTable(oIncomeTable,
                    oIncomeSearchResult, oCurrentClient, valCcy);
        }
        else if(sIncomeReportType.equals("IncomeByMonth")) {
            moIncomeReportTable = new IncomeMonthReportTable().createTable(oIncomeTable,
                    oIncomeSearchResult, oCurrentClient, valCcy);
        }
        else if(sIncomeReportType.equals("IncomeByManager")) {
            // The manager table is the only one built without the current client.
            moIncomeReportTable = new IncomeManagerReportTable().createTable(oIncomeTable,
                    oIncomeSearchResult, valCcy);
        }
        else{
            // Unknown types fail fast here, so a new report type needs both a branch and its table
            // class.
            throw new Exception("IncomeReportContent constructor: Unrecognized IncomeReportType value '" + sIncomeReportType + "'");
        }
    }

    /**	Overloaded constructor
     * @param sIncomeReportType String identifier of the type of the report specified
     * @param oIncomeTable Object of class com.ralbera.m2crm.reports.IRowBeanExpandingTable
     * @param oIncomeSearchResult Object of class com.ralbera.m2web.client.income.IncomeEntitledSearchResults
     * @param oCurrentClient Current client object
     * @param valCcy Valuation currency
     * @throws java.lang.Exception Propagates an exception
     */
    public IncomeReportContent(String sIncomeReportType, IRowBeanExpandingTable oIncomeTable, IncomeEntitledSearchResults
            oIncomeSearchResult, Client oCurrentClient, Currency valCcy) throws Exception {

        // This prints to standard output on every construction, not through the class logger.
        System.out.println("IncomeReportContent - sIncomeReportType " + sIncomeReportType);
        if(sIncomeReportType.equals("IncomeEntitledStdByMonth")
                || sIncomeReportType.equals("IncomeEntitledStdByAsset")
                || sIncomeReportType.equals("IncomeEntitledStdByAccount")
                || sIncomeReportType.equals("IncomeEntitledStdNoConsolidation")) {

            // All four standard variants share one table builder, which receives the type string
            // so it can vary its layout.
            moIncomeReportTable = new IncomeEntitledStdReportTable().createTable(oIncomeTable,
                oIncomeSearchResult, oCurrentClient, sIncomeReportType, valCcy);
        }
        else if(sIncomeReportType.equals("IncomeEntitledAU") || sIncomeReportType.equals("IncomeEntitledAUMonth")) {
            // Both AU variants share one builder and pass the type through in the same way.
            moIncomeReportTable = new IncomeEntitledAUReportTable().createTable(oIncomeTable,
                oIncomeSearchResult, oCurrentClient, sIncomeReportType, valCcy);
        }
        else{
            throw new Exception("IncomeReportContent constructor: Unrecognized IncomeReportType value '" + sIncomeReportType + "'");
        }
    }

    /**	Set method to set the table to be displayed.
     *
     * @param oIncomeReportTable The table to be displayed
     */
    public void setTable(PdfPTable oIncomeReportTable)
    {
        // This replaces whatever table the constructor built, including a null left by a failed
        // build.
        moIncomeReportTable = oIncomeReportTable;
    }

    /**	Get the content for the report body.
     * @return The report table
     * @throws java.lang.Exception Propagates an exception
     */
    public Element getContent() throws Exception {
        // This may be null if the summary constructor caught an exception or the default
        // constructor was used.
        return moIncomeReportTable;
    }
    
    /**
     * The tax table is built fresh on every call and is independent of the table held by this
     * content.
     */
    public Element getTaxContent(TaxSummarySettings oSettings,List oIncomeSearchResult) throws Exception{
    	IncomeTaxReportTable oTaxReportTable=new IncomeTaxReportTable();
    	return oTaxReportTable.createTable(oIncomeSearchResult, oSettings);
    }

    /**
     * Logger for this class
     */
    private static final Logger moLogger = Logger.getLogger(IncomeReportContent.class);

}
