/*
 * Valuation report panel for the Australian format "2b" variant: once the inherited validation
 * passes, it runs the holding search behind a progress dialog and hands the search parameters and
 * holding result to ReportMgr. createSearchParams builds those parameters from the selected
 * client's default groupings and classification scheme plus the chosen valuation currency and
 * cash-balance option.
 */
package com.ralbera.m2crm.reports;

import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.AssetSearchMajorGrouping;
import com.ralbera.m2crm.data.AssetSearchMinorGrouping;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.gui.DateTextField;

import java.awt.event.ActionEvent;

import org.apache.log4j.Logger;

public class ReportsControlPanelValuationByAssetGroupAusFormat2b
        extends ReportsControlPanelValuationByAssetGroupAusFormat2 {

    /**
     * Each validation step returns early without searching. The search runs inside the progress
     * task, and report generation uses the moSearchParameters and moHoldingSearchResult fields
     * that search() leaves behind.
     */
    void pbBuildReportNow_actionPerformed(ActionEvent e) {

        if (!validateIndividualReport())
            return;
        if (!validateBuildReportData())
            return;

        // A one-element array lets the anonymous task record a failure, because a captured local
        // must be final. The check after the dialog then skips report generation when the search
        // threw.
        final boolean[] searchFailed = { false };
        ReportConfig.showProgressDialog(msRetrievingResults, new LongIndeterminateTask() {
            public void start() {
                try {
                    search();
                } catch (Exception e) {
                    searchFailed[0] = true;
                    CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage());
                }
                // setDone(true) runs on both the success and the failure path, so the progress
                // dialog is always told the task has ended.
                setDone(true);
            }
        });
        if (searchFailed[0])
            return;
        moLogger.debug("Holdings found: " + moHoldingSearchResult.getHoldingLineCount());

        try {
            // Exceptions from building the report are only logged here; the user gets no message
            // for them.
            ReportMgr.generateValuationByAssetGroupAusFormatType2bReport(moSearchParameters, moHoldingSearchResult);
        } catch (Exception ex) {
            moLogger.error("Exception", ex);
        }

    }

    public String getPrintType() {
        return "VALASSTGRPAUS2b";
    }

    protected HoldingSearchParameters createSearchParams() {
        // Create a search for all holdings and values as at the selected
        // report date
        // and then subsequent operations will build the report
        moSearchParameters = new HoldingSearchParameters();
        moSearchParameters.setView("net");
        moSearchParameters.setClient(moSelectedClient);
        moSearchParameters.setAccount(null);
        moSearchParameters.setAssetType(null);
        moSearchParameters.setAssetGroup(null);
        moSearchParameters.setAsset(null);
        moSearchParameters.setCurrency(null);
        // The as-at date is whatever the date field's validateDate returns, so edAsAtDate must be
        // a DateTextField or the cast fails.
        moSearchParameters.setAsAtDate(((DateTextField) edAsAtDate).validateDate());

        AssetSearchMajorGrouping major = CRMControl.getDataSource()
                .getAssetSearchMajorGroupingByM2Id(moSelectedClient.getDefaultMajorAssetGroupingM2Id());

        // A client grouping is used only when it exists and has a positive UID; otherwise the
        // grouping with code "GROUP" is looked up instead. The minor grouping below falls back the
        // same way to code "NONE".
        if ((major != null) && (major.getUIDAsLong() > 0)) {
            moSearchParameters.setMajorGrouping(major);
        } else {
            moSearchParameters.setMajorGrouping(CRMControl.getDataSource().getAssetSearchMajorGroupingByCode("GROUP"));
        }

        AssetSearchMinorGrouping minor = CRMControl.getDataSource()
                .getAssetSearchMinorGroupingByM2Id(moSelectedClient.getDefaultMinorAssetGorupingM2Id());
        if ((minor != null) && (minor.getUIDAsLong() > 0)) {
            moSearchParameters.setMinorGrouping(minor);
        } else {
            moSearchParameters.setMinorGrouping(CRMControl.getDataSource().getAssetSearchMinorGroupingByCode("NONE"));
        }

        // A scheme M2 id of 0 means the client has no default, and the classification scheme is
        // then left unset on the parameters.
        if (moSelectedClient.getDefaultAssetGroupingSchemeM2Id() != 0) {

            moSearchParameters.setAssetClassificationScheme(CRMControl.getDataSource()
                    .getAssetClassificationSchemeByM2Id(moSelectedClient.getDefaultAssetGroupingSchemeM2Id()));

        }

        moSearchParameters.setValuationCurrency((Currency) cbValCurrency.getSelectedItem());

        moSearchParameters.setIncludeAccruedInterestData(true);
        moSearchParameters.setExcludeCashBalances(ckExcludeCashBalances.isSelected());

        return moSearchParameters;
    }

    private static final Logger moLogger = Logger.getLogger(ReportsControlPanelValuationByAssetGroupAusFormat2b.class);

}
