/*
 * Entry point for the report: it builds a ClientSearchHoldingReport from the parameters and
 * results, then calls createReport, synchronized on the class so only one report is generated at a
 * time.
 */
package com.ralbera.m2crm.clients;

import java.util.List;

public class ClientSearchHoldingReportMgr
{
    /**
     * Generate report.
     *
     * @param oParameters ClientSearchHoldingParameters
     * @param oClients List
     * @throws Exception
     */
    public static synchronized void generate(ClientSearchHoldingParameters oParameters,
                                             List oClients) throws Exception
    {
        ClientSearchHoldingReport oMReport = new ClientSearchHoldingReport(oParameters,
                oClients);
        oMReport.createReport();
    }
}
