/*
 * Passes the grouping results and base parameters unchanged to its superclass constructor and adds
 * no behaviour of its own.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.regional.holdings.unrealised.UnrealisedGroupingBean;

import java.util.List;

public class UnrealisedGainLossesAdhocDataProvider extends UnrealisedGainsLossesReportDataProvider {

    public UnrealisedGainLossesAdhocDataProvider(List<UnrealisedGroupingBean> results, ReportsBaseParameters baseParams) {
        super(results, baseParams);
    }

}
