package com.ralbera.m2crm.reports.newgen;

import com.ralbera.m2crm.reports.aum.AumReportCriteria;
import com.ralbera.m2crm.reports.aum.AumSearch;

/**
 * Ad hoc variant of AumAssetClassificationReportDataProvider; inherits all of
 * its behaviour.
 */
public class AumAssetClassAdhocDataProvider
        extends AumAssetClassificationReportDataProvider {

    /**
     * Passes everything through unchanged; all behaviour comes from the superclass.
     */
    public AumAssetClassAdhocDataProvider(final AumSearch search,
            final AumReportCriteria reportCriteria) {
        super(search, reportCriteria);
    }

}
