/*
 * Builds an HldgsReport from the search parameters, the result, the table and the client list
 * name, and creates it only when it has data; an empty report returns false. Being static
 * synchronized, only one report is generated at a time through this class.
 */
package com.ralbera.m2crm.holdings;

import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.reports.HldgsReport;

public class HoldingReportMgr {

    public static synchronized boolean generate(HoldingSearchParameters oSearchParameters,
            HoldingSearchResult oHoldingSearchResult, HoldingTable oHoldingTable, String sClientListName)
            throws Exception {

        HldgsReport oMReport = new HldgsReport(oSearchParameters, oHoldingSearchResult, oHoldingTable,
                sClientListName);
        if (!oMReport.hasData()) {
            return false;
        }
        oMReport.createReport();
        return true;
    }
}
