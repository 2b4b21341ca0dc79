/*
 * Builds the Cash Movements report over a from/to range from a CashMovementReportCriteria. The
 * criteria overload always searches, then adds the movements content to a titled XLS provider. It
 * attaches a filter summary afterwards, and a failure there is only logged. The private helper
 * summarises the criteria's three movement-type switches, and the inherited boolean overload
 * returns null.
 */
package com.ralbera.reports.initialiser;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.cashMovements.CashMovementReportCriteria;
import com.ralbera.m2crm.reports.newgen.CashMovementsDataProvider;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportCashMovementsCP;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportControlPanel;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.ReportDataProvider;
import com.ralbera.reports.impl.CashMovementsReportContent;
import com.ralbera.reports.impl.M2ReportContentProvider;
import com.ralbera.reports.render.M2ReportAdhocSectionRenderer;
import com.ralbera.reports.render.adhoc.M2ReportCashMovementsRenderer;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class CashMovementsReportInit implements ReportInitialiser {
    private static final Logger logger = Logger.getLogger(CashMovementsReportInit.class);

    public M2ReportContentProvider createContentProvider(ReportsBaseParameters baseReportParams,
                                                         ReportTypeBean updatedReportTypeBean,
                                                         boolean doSearch,
                                                         CashMovementReportCriteria criteria) throws Exception {
        M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();
        reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);
        // The criteria go straight to the data provider along with the base parameters.
        ReportDataProvider cashMovementsDataProvider = new CashMovementsDataProvider(baseReportParams, criteria);
        // A failed search is logged and rethrown, so no report is produced from it.
        try {
            cashMovementsDataProvider.search();
        } catch (Exception e) {
            logger.error("Can't generate Cash Movements report contents", e);
            throw e;
        }

        CashMovementsReportContent cashMovementsReportContent = new CashMovementsReportContent(cashMovementsDataProvider);
        // The from and to dates set here feed the range subtitle read below.
        reportContentProvider.setDateComponents(baseReportParams.getFromDate(), baseReportParams.getToDate(), M2Formatter.getDateFormat());

        reportContentProvider.setReportTitle("Cash Movements");
        reportContentProvider.setReportFilename("Cash-Movements");
        reportContentProvider.setSubTitleOne(reportContentProvider.getDateRangeText());
        reportContentProvider.setSubTitleTwo(null);
        // The content is added before the filter summary, so a failure there still leaves the
        // movements content in the returned provider.
        reportContentProvider.addContent(cashMovementsReportContent);

        try {
            setCashBalancesFilters(reportContentProvider, criteria);
        } catch (Exception e) {
            logger.error("Can't generage adhoc report contents for CashMovementsReport", e);
        }

        // This overload never returns null; a search with no results still yields a provider
        // holding the content.
        return reportContentProvider;

    }

    public M2ReportControlPanel createControlPanel(ReportTypeBean reportTypeBean, boolean asSubReport) {
        return new M2ReportCashMovementsCP(reportTypeBean, asSubReport);
    }

    /**
     * This overload returns null; cash movements content comes only from the criteria overload.
     */
    @Override
    public M2ReportContentProvider createContentProvider(ReportsBaseParameters params, ReportTypeBean reportTypeBean, boolean isDoDataSearch) throws Exception {
        return null;
    }

    /**
     * Produces three texts in order: bank and manager fee movements, purchase and sale movements,
     * then cash transfer movements. The first two flags map true to "Included", while the third is
     * an exclude flag, so true maps to "Excluded". For example, all three flags true gives
     * Included, Included, Excluded.
     */
    private void setCashBalancesFilters(M2ReportContentProvider reportContentProvider, CashMovementReportCriteria reportCriteriaBean) {
        List<M2ReportAdhocSectionRenderer> adhocSectionRenderers = new ArrayList<>();

        List<String> filtersList = new ArrayList<>();
        if (reportCriteriaBean.isIncludeBankAndManagerFeeMvmts()) {
            filtersList.add("Included");
        } else {
            filtersList.add("Excluded");
        }
        if (reportCriteriaBean.isIncludePurchasesAndSalesMvmts()) {
            filtersList.add("Included");
        } else {
            filtersList.add("Excluded");
        }
        if (reportCriteriaBean.isExcludeCashTransferMvmts()) {
            filtersList.add("Excluded");
        } else {
            filtersList.add("Included");
        }
        adhocSectionRenderers.add(new M2ReportCashMovementsRenderer("", filtersList));
        reportContentProvider.setAdhocSectionRenderers(adhocSectionRenderers);
    }
}
