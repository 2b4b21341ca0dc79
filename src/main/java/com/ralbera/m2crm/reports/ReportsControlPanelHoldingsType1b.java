/*
 * Builds the net-view holdings report. The build button runs the validations, then runs the
 * inherited search inside a progress dialog. It then passes the stored parameters and result to
 * ReportMgr, and logs any failure there. createSearchParams makes HoldingSearchParameters from the
 * selected client, the as-at date and the chosen valuation currency. Account, asset type, asset
 * group, asset and currency are all set to null.
 */
package com.ralbera.m2crm.reports;

import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.gui.DateTextField;

import java.awt.event.ActionEvent;

import org.apache.log4j.Logger;

/**
 * Define a search panel class for reports represented by the 'Type1b' item.
 * 
 * <p>Title: ReportsControlPanelHoldingsType1b.java</p>
 * <p>Description: Concrete class definition</p>
 */

public class ReportsControlPanelHoldingsType1b extends
        ReportsControlPanelHoldingsType1 {
    public ReportsControlPanelHoldingsType1b() {
    }

    //------------------------------------------------------------------------------------------------------------------
    /**
     * We implement the build report button action.
     */
    @Override
    void pbBuildReportNow_actionPerformed(ActionEvent e) {
        // Either validation failing ends the action with no search; the individual-report check
        // comes first.
        if (!validateIndividualReport()) {
            return;
        }
        if (!validateBuildReportData()) {
            return;
        }
        /////////////////////////////////////////////////////////////////////////////
        final boolean[] searchFailed = {false};
        // searchFailed is an array so that the anonymous task can set its single element from
        // inside start().
        ReportConfig.showProgressDialog(msRetrievingResults, new LongIndeterminateTask() {
            @Override
            public void start() {
                try {
                    // A failure is shown to the user, and no report is built after the dialog.
                    ReportsControlPanelHoldingsType1b.this.search();
                }
                catch (Exception e) {
                    // Setting the flag makes the check after the dialog skip report generation
                    // instead of using the fields the failed search left.
                    searchFailed[0] = true;
                    CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage());
                }
                // Runs on both the success and the failure path, so the task always reports
                // completion.
                setDone(true);
            }
        });
        /////////////////////////////////////////////////////////////////////////////
        if (searchFailed[0]) {
            // Returns without building; the message was already queued in the task.
            return;
        }
        moLogger.debug("Holdings found: "
                + moHoldingSearchResult.getHoldingLineCount());
        /////////////////////////////////////////////////////////////////////////////
        try {
            ReportMgr.generateHoldingsType1aReport(moSearchParameters,
                    moHoldingSearchResult);
        }
        catch (Exception ex) {
            // Failures from report generation are only logged, and the user gets no message for
            // them.
            moLogger.error("Exception", ex);
        }
    }
    //------------------------------------------------------------------------------------------------------------------
    @Override
    public String getPrintType() {
        return ("HLDGTYPE1B");
    }
    //------------------------------------------------------------------------------------------------------------------
    @Override
    protected HoldingSearchParameters createSearchParams() {
        // Builds fresh parameters on each call and also stores them in the inherited field.
        moSearchParameters = new HoldingSearchParameters();
        /////////////////////////////////////////////////////////////////////////
        moSearchParameters.setView("net"); //This is the important flag
        moSearchParameters.setClient(moSelectedClient);
        moSearchParameters.setAccount(null);
        moSearchParameters.setAssetType(null);
        moSearchParameters.setAssetGroup(null);
        moSearchParameters.setAsset(null);
        moSearchParameters.setCurrency(null);
        /////////////////////////////////////////////////////////////////////////
        moSearchParameters.setAsAtDate(((DateTextField) edAsAtDate)
                .validateDate());
        // The groupings are read from the data source's asset search settings each time parameters
        // are built.
        moSearchParameters.setMajorGrouping(CRMControl.getDataSource()
                .getAssetSearchMajorAssetGroup());
        moSearchParameters.setMinorGrouping(CRMControl.getDataSource()
                .getAssetSearchMinorAssetType());
        // The combo holds Currency objects, so the selected item casts straight back; with no
        // selection the valuation currency is null.
        moSearchParameters.setValuationCurrency((Currency) cbValCurrency
                .getSelectedItem());
        /////////////////////////////////////////////////////////////////////////
        moSearchParameters.setIncludeAccruedInterestData(true);
        /////////////////////////////////////////////////////////////////////////
        moSearchParameters.setForReport(true);
        /////////////////////////////////////////////////////////////////////////
        return (moSearchParameters);
    }
    //------------------------------------------------------------------------------------------------------------------

    private static final Logger moLogger = Logger.getLogger(ReportsControlPanelHoldingsType1b.class);
}
