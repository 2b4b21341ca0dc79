/*
 * Builds the client assets-under-management report in the same steps as the agent-bank
 * initialiser: search, content, header and titles, ad hoc sections, then the content is attached.
 * The client content also receives the criteria's flag for suppressing client names.
 * createControlPanel supplies the clients control panel.
 */
package com.ralbera.reports.initialiser;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.aum.AumReportCriteria;
import com.ralbera.m2crm.reports.aum.AumSearch;
import com.ralbera.m2crm.reports.newgen.AumClientsReportDataProvider;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportAumByClientsCP;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportControlPanel;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.ReportDataProvider;
import com.ralbera.reports.impl.AumClientsReportContent;
import com.ralbera.reports.impl.M2ReportContentProvider;

import org.apache.log4j.Logger;

public class AUMByClientReportInit extends AUMReportInitialiserImpl {
    private static final Logger logger = Logger.getLogger(AUMByClientReportInit.class);
    
    /**
     * Builds the client report with XLS output. A search error is logged and rethrown; ad hoc
     * section errors are logged, and the report is still returned.
     */
    public M2ReportContentProvider createContentProvider(ReportsBaseParameters baseReportParams,
            ReportTypeBean updatedReportTypeBean,
            boolean printSummaryOnly,
            AumSearch search,
            AumReportCriteria reportCriteria) 
    throws Exception { 
        final M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();
        // XLS is the only output type added.
        reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);

        // Searched once here, then the same provider instance is handed to the content.
        final ReportDataProvider aumClientsReportDataProvider = new AumClientsReportDataProvider(search, reportCriteria);        
        try {
            aumClientsReportDataProvider.search();
        } catch (Exception e) {
            logger.error("Can't generage report contents", e); //$NON-NLS-1$   
            throw e;
        }
        // The suppress-client-names flag from the criteria is passed to the content together with
        // the valuation currency code.
        final AumClientsReportContent content = new AumClientsReportContent(aumClientsReportDataProvider,
        		baseReportParams.getValuationCurrency().getCode(),  reportCriteria.isSuppressClientNames());
        //set up the header data
        reportContentProvider.setDateComponents(baseReportParams.getAsAtDate(), M2Formatter.getDateFormat());
        reportContentProvider.setReportTitle("Assets Under Management - Clients");
        reportContentProvider.setReportFilename("Assets-Under-Management");
        
        // Subtitle one is the as-at date text; subtitle two stays null because this report has no
        // filter line.
        reportContentProvider.setSubTitleOne(reportContentProvider.getAsAtDateText());
        reportContentProvider.setSubTitleTwo(null); // no filter for ClientsContent
        
        // The ad hoc sections are set before the content is attached; the content is added
        // whatever happens here.
        try {
            setAumAdhocSections(reportContentProvider, reportCriteria);
        } catch (Exception e) {
            logger.error("Can't generage report contents", e); //$NON-NLS-1$   
        }
        reportContentProvider.addContent(content);
        
        return reportContentProvider;
    }
    
    /**
     * A new clients control panel is built on each call, with reportPackageMode passed through.
     */
    public M2ReportControlPanel createControlPanel(ReportTypeBean reportTypeBean,boolean reportPackageMode) {
        return new M2ReportAumByClientsCP(reportTypeBean, reportPackageMode);
    }
    
}
