/*
 * Builds the agent-bank assets-under-management report. It runs the agent-bank data search, wraps
 * the searched provider in report content labelled with the valuation currency code, and fills the
 * as-at date header and titles. It then sets the shared ad hoc sections and attaches the content
 * last. createControlPanel supplies the matching agent-bank control panel.
 */
package com.ralbera.reports.initialiser;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.aum.AumReportCriteria;
import com.ralbera.m2crm.reports.aum.AumSearch;
import com.ralbera.m2crm.reports.newgen.AumAgentBankReportDataProvider;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportAumByAgentBankCP;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportControlPanel;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.ReportDataProvider;
import com.ralbera.reports.impl.AumAgentBankReportContent;
import com.ralbera.reports.impl.M2ReportContentProvider;

import org.apache.log4j.Logger;

public class AUMByAgentBankReportInit extends AUMReportInitialiserImpl {
    private static final Logger logger = Logger.getLogger(AUMByAgentBankReportInit.class);
    
    public M2ReportContentProvider createContentProvider(
            ReportsBaseParameters baseReportParams,
            ReportTypeBean updatedReportTypeBean,
            boolean printSummaryOnly,
            AumSearch search,
            AumReportCriteria reportCriteria) throws Exception {

        // Builds the agent bank report with XLS output; a failed search is logged and rethrown, ad
        // hoc section failures are logged and the report is still returned without them.
        final M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();
        // XLS is the only output type this initialiser adds.
        reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);

        final ReportDataProvider aumAgentBankReportDataProvider = new AumAgentBankReportDataProvider(search, reportCriteria);        
        // A failed search is logged and rethrown, so no content is built from it.
        try {
            aumAgentBankReportDataProvider.search();        
        } catch (Exception e) {
            logger.error("Can't generage report contents", e);
            throw e;
        }
        // Created only after the search has succeeded and given that searched provider; the
        // currency code comes from the base report parameters.
        final AumAgentBankReportContent content = new AumAgentBankReportContent(aumAgentBankReportDataProvider,
        		baseReportParams.getValuationCurrency().getCode());
        //set up the header data
        reportContentProvider.setDateComponents(baseReportParams.getAsAtDate(), M2Formatter.getDateFormat());
        reportContentProvider.setReportTitle("Assets Under Management - Agent Bank");
        reportContentProvider.setReportFilename("AUM-Agent-Bank");
        
        // Subtitle one is the as-at date text; subtitle two is cleared.
        reportContentProvider.setSubTitleOne(reportContentProvider.getAsAtDateText());
        reportContentProvider.setSubTitleTwo(null); // no filter for AgentBank report
        // setAumAdhocSections is inherited and receives only the criteria, not the searched
        // provider.
        try {
        setAumAdhocSections(reportContentProvider, reportCriteria);
        } catch (Exception e) {
            logger.error("Can't generage report contents", e);
        }
        reportContentProvider.addContent(content);
        return reportContentProvider;
    }

    /**
     * A new agent-bank control panel is built on each call, with reportPackageMode passed through
     * unchanged.
     */
    public M2ReportControlPanel createControlPanel(ReportTypeBean reportTypeBean,boolean reportPackageMode) {
        return new M2ReportAumByAgentBankCP(reportTypeBean,reportPackageMode);
    }
    
}
