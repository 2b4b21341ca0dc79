/*
 * Specialises ExpiredAssetHoldingReport for upcoming maturities and expiries. It keeps the
 * criteria's from and to dates, sets the report names before showing the dialog, and adds a
 * subtitle with the date range.
 */
package com.ralbera.m2crm.reports.expiredAssetHoldings;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.reports.ReportLayoutSettings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class FutureExpiredAssetHoldingReport extends ExpiredAssetHoldingReport
{
    private Date fromDate;
    private Date toDate;
        
    public FutureExpiredAssetHoldingReport(List reportLines, FutureExpiredAssetHoldingsReportCriteria reportCriteria)
    {
    	super(reportLines, reportCriteria);
        this.fromDate = reportCriteria.getFromDate();
        this.toDate = reportCriteria.getToDate();
    }

    public void createReport() throws Exception
    {
        msReportFileName = "Maturities and Expiries - Upcoming";
        // The default save name ends with today's date from M2Formatter.formatXMLDate, so saves
        // made on different days get different names.
        msSaveReportFileName = "Maturities and Expiries - " + M2Formatter.formatXMLDate(new Date());
        showReportDialog();
    }
    
    protected String getTitle()
    {
        return "Maturities and Expiries - Upcoming";
    }
    
    protected Map createReportParamters(ReportLayoutSettings layoutSettings)
    {
    	Map parameters = super.createReportParamters(layoutSettings);

        SimpleDateFormat dateformatter = new SimpleDateFormat("dd/MM/yyyy");
        // put replaces any subtitle the superclass stored, giving for example "between <from> and
        // <to>" with both dates formatted by M2Formatter.formatDate.
        parameters.put("subtitle", "between " + M2Formatter.formatDate(this.fromDate) + " and "+ M2Formatter.formatDate(this.toDate));
        
        return parameters;
    }    
}
