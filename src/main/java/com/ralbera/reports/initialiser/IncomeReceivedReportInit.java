/*
 * Sends an Income Received report request to the international or Australian standard initialiser
 * according to the "incomeViewText" config item; any other value returns null.
 */
package com.ralbera.reports.initialiser;

import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportControlPanel;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportIncomeReceivedCP;
import com.ralbera.reports.impl.M2ReportContentProvider;

public class IncomeReceivedReportInit implements ReportInitialiser {

    @Override
    public M2ReportContentProvider createContentProvider (ReportsBaseParameters params,
                                                          ReportTypeBean rtBean,
                                                          boolean adhocMode) throws Exception {
        // The view text is compared exactly, so any other value leaves the result null.
        String viewSelected = rtBean.getConfigItem("incomeViewText");
        M2ReportContentProvider reportContentProvider = null;

        if (viewSelected.equals("Standard View - International")) {
            reportContentProvider = new IncomeReceivedStdReportInit().createContentProvider(params, rtBean, adhocMode);
        } else if (viewSelected.equals("Standard View - Australia")) {
            reportContentProvider = new IncomeReceivedStdAusReportInit().createContentProvider(params, rtBean, adhocMode);
        }
        return reportContentProvider;
    }

    @Override
    public M2ReportControlPanel createControlPanel (ReportTypeBean rtBean, boolean adhocMode) {
        return new M2ReportIncomeReceivedCP(rtBean, adhocMode);
    }

}
