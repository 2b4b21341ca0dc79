/*
 * Builds the Cash Balances report from a cash-balances criteria bean. The criteria overload
 * searches a CashBalancesAdhocDataProvider and returns null when the provider reports no balances.
 * Otherwise it assembles an as-at-dated XLS provider holding the balances content and a filter
 * summary section. Any failure while building the filter summary is logged, and the report is
 * still returned without that section. The inherited boolean overload returns null, so callers
 * must use the criteria form.
 */
package com.ralbera.reports.initialiser;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.cashBalances.ReportCriteriaBean;
import com.ralbera.m2crm.reports.newgen.CashBalancesAdhocDataProvider;
import com.ralbera.m2crm.reports.newgen.CashBalancesDataProvider;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportCashBalancesCP;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportControlPanel;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.impl.CashBalancesReportContent;
import com.ralbera.reports.impl.M2ReportContentProvider;
import com.ralbera.reports.render.M2ReportAdhocSectionRenderer;
import com.ralbera.reports.render.adhoc.M2ReportCashBalancesRenderer;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class CashBalancesReportInit implements ReportInitialiser {
    private static final Logger logger = Logger.getLogger(CashBalancesReportInit.class);

    /**
     * Produces six texts in a fixed order: agent bank, branch office, the first executive's first
     * name, minimum total client balance, whether clients whose balances are all positive are
     * excluded, and client status. Restrictions that are not set read "All".
     */
    private void setCashBalancesFilters(M2ReportContentProvider reportContentProvider, ReportCriteriaBean reportCriteriaBean) {
        List<M2ReportAdhocSectionRenderer> adhocSectionRenderers = new ArrayList<>();
        List<String> filtersList = new ArrayList<>();

        if (reportCriteriaBean.getRestrictByAgentBank() != null) {
            filtersList.add(reportCriteriaBean.getRestrictByAgentBank().getName());
        } else {
            filtersList.add("All");
        }
        if (reportCriteriaBean.getRestrictByBranchOffice() != null) {
            filtersList.add(reportCriteriaBean.getRestrictByBranchOffice().getName());
        } else {
            filtersList.add("All");
        }
        if (reportCriteriaBean.getRestrictByExecutives() != null) {
            Executive executive = (Executive) reportCriteriaBean.getRestrictByExecutives().get(0);
            filtersList.add(executive.getFirstName());
        } else {
            filtersList.add("All");
        }
        // The minimum balance is always listed, formatted through M2Formatter.formatAmount.
        filtersList.add(M2Formatter.formatAmount(reportCriteriaBean.getMinimumTotalClientBalance()));
        if (reportCriteriaBean.isExcludeClientsWithAllPositiveBalances()) {
            filtersList.add("Excluded");
        } else {
            filtersList.add("Included");
        }
        if (reportCriteriaBean.getRestrictByClientStatus() != null) {
            filtersList.add(reportCriteriaBean.getRestrictByClientStatus().getName());
        } else {
            filtersList.add("All");
        }

        adhocSectionRenderers.add(new M2ReportCashBalancesRenderer("", filtersList));
        reportContentProvider.setAdhocSectionRenderers(adhocSectionRenderers);
    }

    /**
     * The criteria drive both the search and the filter summary, while the base parameters supply
     * the valuation currency and the as-at date.
     */
    public M2ReportContentProvider createContentProvider(ReportsBaseParameters baseReportParams,
                                                         ReportTypeBean updatedReportTypeBean,
                                                         ReportCriteriaBean reportCriteriaBean) throws Exception {
        M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();
        reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);
        // The search runs unconditionally, since this overload has no doSearch flag.
        CashBalancesDataProvider cashBalancesAdhocDataProvider = new CashBalancesAdhocDataProvider(reportCriteriaBean);
        // A failed search is logged and rethrown, so no report is produced from it.
        try {
            cashBalancesAdhocDataProvider.search();
        } catch (Exception e) {
            logger.error("Can't generate report Cash Balances report contents" + e);
            throw e;
        }

        // Null, rather than an empty report, signals that no balances were found, so callers must
        // check for it before rendering.
        if (cashBalancesAdhocDataProvider.isNoBalances()) return null;

        // The content receives the valuation currency code and the provider's exchange rates, read
        // after the search, and hides client names when the criteria ask for it.
        CashBalancesReportContent cashBalancesReportContent = new CashBalancesReportContent(cashBalancesAdhocDataProvider,
                baseReportParams.getValuationCurrency().getCode(),
                cashBalancesAdhocDataProvider.getExchangeRates(),
                reportCriteriaBean.isSuppressClientNames());
        reportContentProvider.setDateComponents(baseReportParams.getAsAtDate(), M2Formatter.getDateFormat());

        reportContentProvider.setReportTitle("Cash Balances");
        reportContentProvider.setReportFilename("Cash Balances");
        reportContentProvider.setSubTitleOne(reportContentProvider.getAsAtDateText());
        reportContentProvider.setSubTitleTwo(null);

        // The filter summary is best-effort: any exception is logged, and the balances content is
        // still added and returned.
        try {
            setCashBalancesFilters(reportContentProvider, reportCriteriaBean);
        } catch (Exception e) {
            logger.error("Can't generage adhoc report contents", e);
        }
        reportContentProvider.addContent(cashBalancesReportContent);
        return reportContentProvider;
    }

    @Override
    public M2ReportControlPanel createControlPanel(ReportTypeBean reportTypeBean, boolean reportAsExt) {
        return new M2ReportCashBalancesCP(reportTypeBean, reportAsExt);
    }

    /**
     * This overload returns null for this report; only the criteria overload produces content.
     */
    @Override
    public M2ReportContentProvider createContentProvider(ReportsBaseParameters params, ReportTypeBean reportTypeBean, boolean isDoDataSearch) throws Exception {
        return null;
    }
}
