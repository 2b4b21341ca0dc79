/*
 * Builds the asset-classification assets-under-management report. Two data providers are built
 * from the same search and criteria: one feeds the main content, the other feeds an ad hoc section
 * of positional filter labels and per-class summary rows. A failed main search is logged and
 * rethrown. A failure while building the ad hoc section is logged, and the report is returned
 * without it. The main content is attached only when printSummaryOnly is true.
 */
package com.ralbera.reports.initialiser;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.aum.AumReportCriteria;
import com.ralbera.m2crm.reports.aum.AumSearch;
import com.ralbera.m2crm.reports.aum.AumSortByAssetName;
import com.ralbera.m2crm.reports.aum.AumSortByAssetValue;
import com.ralbera.m2crm.reports.aum.AumSortBySymbol;
import com.ralbera.m2crm.reports.newgen.AumAssetClassAdhocDataProvider;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportAumByAssetClassCP;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportControlPanel;
import com.ralbera.regional.holdings.assetsundermanagement.AssetsUnderManagementBean;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.ReportDataProvider;
import com.ralbera.reports.impl.AumAssetClassificationReportContent;
import com.ralbera.reports.impl.M2ReportContentProvider;
import com.ralbera.reports.render.M2ReportAdhocSectionRenderer;
import com.ralbera.reports.render.adhoc.M2ReportAumAssetClassificationRenderer;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class AUMByAssetClassReportInit extends AUMReportInitialiserImpl {
    private static final Logger logger = Logger.getLogger(AUMByAssetClassReportInit.class);
    
    public M2ReportContentProvider createContentProvider(
            ReportsBaseParameters baseReportParams,
            ReportTypeBean updatedReportTypeBean,
            boolean printSummaryOnly,
            AumSearch search,
            AumReportCriteria reportCriteria)
        throws Exception {

        final M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();
        reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);

        // This provider feeds the main content; a second instance below searches again for the ad
        // hoc section, so each build runs the search twice.
        final ReportDataProvider aumAssetClassificationReportDataProvider = new AumAssetClassAdhocDataProvider(search, reportCriteria);        
        // A failed search is logged and rethrown, so no content is built from it.
        try {
        aumAssetClassificationReportDataProvider.search();
        } catch (Exception e) {
            // The exception is appended to the message, so only its text is logged, without a
            // stack trace.
            logger.error("Can't generate report by AUM Asset Classification report contents" + e);
            throw e;
        }
        final AumAssetClassificationReportContent content = new AumAssetClassificationReportContent(aumAssetClassificationReportDataProvider,
        		baseReportParams.getValuationCurrency().getCode());
        //set up the header data
        reportContentProvider.setDateComponents(baseReportParams.getAsAtDate(), M2Formatter.getDateFormat());
        reportContentProvider.setReportTitle("Assets Under Management - Asset Classification Group");
        reportContentProvider.setReportFilename("AUM-Asset-Classification");
        
        reportContentProvider.setSubTitleOne(reportContentProvider.getAsAtDateText());
        reportContentProvider.setSubTitleTwo(null); // no filter for AumAssetClassificationReportContent
        
        //adhoc sections for filters and totals
        final AumAssetClassAdhocDataProvider assetClassAdhocDataProvider = new AumAssetClassAdhocDataProvider(search, reportCriteria);        
        // The ad hoc provider is searched inside this call, so a search failure here is logged and
        // no ad hoc renderers are set.
        try {
                setAumAssetClassFilters(reportContentProvider, reportCriteria, assetClassAdhocDataProvider);
            } catch (Exception e) {
                logger.error("Can't generage adhoc report contents", e);
            }
        
        // When printSummaryOnly is false, the report holds the header and any ad hoc section, but
        // not the main content.
        if(printSummaryOnly) {
            reportContentProvider.addContent(content);
        }
        return reportContentProvider;
    } 
    
    /**
     * Searches the ad hoc provider, builds the filter labels and summary strings, and sets a
     * single ad hoc renderer on the content provider. Every exception propagates to the caller,
     * which logs it.
     */
    private void setAumAssetClassFilters(M2ReportContentProvider contentProvider, AumReportCriteria reportCriteria, AumAssetClassAdhocDataProvider assetClassAdhocDataProvider) throws Exception {
            assetClassAdhocDataProvider.search();
            
            final List<M2ReportAdhocSectionRenderer> adhocSectionRenderers = new ArrayList<M2ReportAdhocSectionRenderer>();
            
            // Entries are positional: agent bank, branch office, executive, client status, asset
            // classification, cash, then sort order and short position when present. Unset
            // restrictions become "All" or "All Assets", so the first six slots are always filled
            // and the list has six to eight entries.
            List<String> filtersList = new ArrayList<String>(); // holds all adoc details for report filters            
            
            // Restrict by Agent Bank
            if(reportCriteria.getRestrictByAgentBank() != null) {
                filtersList.add(reportCriteria.getRestrictByAgentBank().getName());
            } else {
                filtersList.add("All");
            }
            
            // Restrict by Branch Office
            if(reportCriteria.getRestrictByBranchOffice() != null) {
                filtersList.add(reportCriteria.getRestrictByBranchOffice().getName());
            } else {
                filtersList.add("All");
            }           
            
            // Restrict by Executive
            if(reportCriteria.getRestrictByExecutives() != null) {
                // Only the first executive is shown; a non-null empty list throws
                // IndexOutOfBoundsException here, which the caller logs.
                filtersList.add(((Executive) reportCriteria.getRestrictByExecutives().get(0)).toString());
            } else {
                filtersList.add("All");
            }
            
            // Restrict by Client Status (Active/Inactive)
            if(reportCriteria.getRestrictByClientStatus() != null) {
                filtersList.add(reportCriteria.getRestrictByClientStatus().getName());
            } else {
                filtersList.add("All");
            }            
            
            // Asset Classification ID
            if(reportCriteria.getAssetClassificationId() != null) {
                // The slot is chosen by the classification id but shows the text from
                // getAssetClassification.
                filtersList.add(reportCriteria.getAssetClassification());
            } else {
                filtersList.add("All Assets");
            }
            
            // Cash Assets
            if(reportCriteria.isCashExcluded()) {
                filtersList.add("Excluded");
            } else {
                filtersList.add("Included");
            }
            
            // Order by Asset Value
            if (reportCriteria.getSortReportBy() instanceof AumSortByAssetValue) {
                filtersList.add("Asset Value");
            } else if (reportCriteria.getSortReportBy() instanceof AumSortByAssetName) {
                filtersList.add("Asset Name");
            } else if (reportCriteria.getSortReportBy() instanceof AumSortBySymbol) {
                filtersList.add("Asset Symbol");
            }
            
            // Short Position
            if(reportCriteria.getShortPosition() != null) {
                // A sort type other than the three tested adds no entry, so this short-position
                // text then moves up one slot.
                filtersList.add(reportCriteria.getShortPosition().getShortPositionText());
            }
            
            // The summary rows come from the ad hoc provider searched at the top of this method;
            // the renderer's first argument is an empty string.
            adhocSectionRenderers.add(new M2ReportAumAssetClassificationRenderer("",filtersList, getSummaryDataRows(assetClassAdhocDataProvider.getSummaryDataRows())));
            contentProvider.setAdhocSectionRenderers(adhocSectionRenderers);
    }
    
    /**
     * Flattens each bean into three strings: asset name, formatted valuation and percentage. The
     * result is three times the bean count long, and empty input gives an empty list.
     */
    private List<String> getSummaryDataRows(List<AssetsUnderManagementBean> summaryDataRows) {
        final List<String> summaryRows = new ArrayList<String>();
        final NumberFormat moNbrFormat = new DecimalFormat("#0.00");

        for (AssetsUnderManagementBean summaryDataRow : summaryDataRows) {
            summaryRows.add(summaryDataRow.getAssetName());
            summaryRows.add(M2Formatter.formatAmount(summaryDataRow.getValuationByValCCY()));
            // The value is multiplied by 100 and formatted with "#0.00", so 0.25 gives "25.00%"
            // and 0.003 gives "0.30%".
            summaryRows.add(moNbrFormat.format(summaryDataRow.getAumPercentage() * 100) + "%");
            
        }
        
        return summaryRows;
    }    
    
    /**
     * A new asset-classification control panel is built on each call.
     */
    public M2ReportControlPanel createControlPanel(ReportTypeBean reportTypeBean, boolean reportPackageMode) {
        return new M2ReportAumByAssetClassCP(reportTypeBean, reportPackageMode);
    }
    
}
