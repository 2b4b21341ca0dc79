/*
 * Sends an Income Entitlement report request to the standard, Australian or calendar initialiser
 * according to the selected view config item. All three views share the same control panel.
 */
package com.ralbera.reports.initialiser;

import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportControlPanel;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportIncomeEntitlementsCP;
import com.ralbera.reports.impl.M2ReportContentProvider;

import org.apache.log4j.Logger;

public class IncomeEntitlementsReportInit implements ReportInitialiser {
    private static final Logger logger = Logger.getLogger(IncomeEntitlementsReportInit.class);
    
    /**
     * This is the config key whose value picks the view; IncomeReceivedReportInit reads the same
     * key as a literal string.
     */
    public static final String INCOME_VIEW_ITEM = "incomeViewText";

    @Override
    public M2ReportContentProvider createContentProvider (ReportsBaseParameters params,
                                                          ReportTypeBean rtBean,
                                                          boolean adhocMode) throws Exception {
        // A new delegate is created on each call; the match on the view text is exact, and any
        // view not listed returns null.
        String viewSelected = rtBean.getConfigItem(INCOME_VIEW_ITEM);
        M2ReportContentProvider reportContentProvider = null;

        if (viewSelected.equals("Standard View")) {
            reportContentProvider = new IncomeEntitlementsStdReportInit().createContentProvider(params, rtBean, adhocMode);
        } else if (viewSelected.equals("Australia Tax and Income")) {
            reportContentProvider = new IncomeEntitlementsAusReportInit().createContentProvider(params, rtBean, adhocMode);
        } else if (viewSelected.equals("Calendar Grid View")) {
            reportContentProvider = new IncomeEntitlementsCalReportInit().createContentProvider(params, rtBean, adhocMode);
        }
        return reportContentProvider;
    }

    @Override
    public M2ReportControlPanel createControlPanel (ReportTypeBean rtBean, boolean adhocMode) {
        return new M2ReportIncomeEntitlementsCP(rtBean, adhocMode);
    }
}
