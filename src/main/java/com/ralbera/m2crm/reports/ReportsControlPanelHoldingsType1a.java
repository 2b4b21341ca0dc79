/*
 * Builds the gross-view holdings report. The build button runs the two validations, then the
 * inherited search inside a progress dialog, logs the line count and hands the stored parameters
 * and result to ReportMgr. createSearchParams, called from that search, turns the selected client,
 * the as-at date and the chosen valuation currency into HoldingSearchParameters with no account,
 * asset or currency filter.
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
 * Define a search panel class for reports represented by the 'Type1a' item.
 * 
 * <p>Title: ReportsControlPanelHoldingsType1a.java</p>
 * <p>Description: Concrete class definition</p>
 */

public class ReportsControlPanelHoldingsType1a extends
        ReportsControlPanelHoldingsType1 {
    public ReportsControlPanelHoldingsType1a() {
    }

    //------------------------------------------------------------------------------------------------------------------
    /**
     * We implement the build report button action.
     */
    @Override
    void pbBuildReportNow_actionPerformed(ActionEvent e) {
        // The individual-report check runs before the date check, and either one failing ends the
        // action before any search starts.
        if (!validateIndividualReport()) {
            return;
        }
        if (!validateBuildReportData()) {
            return;
        }
        /////////////////////////////////////////////////////////////////////////////
        final boolean[] searchFailed = {false};
        // The flag is a one-element array because the anonymous task may only use effectively
        // final locals; the task changes its element instead of the variable.
        ReportConfig.showProgressDialog(msRetrievingResults, new LongIndeterminateTask() {
            @Override
            public void start() {
                try {
                    // search() fills moSearchParameters and moHoldingSearchResult. A failure is
                    // reported to the user and stops the report build.
                    ReportsControlPanelHoldingsType1a.this.search();
                }
                catch (Exception e) {
                    // Marks the failure so the code after the dialog returns without reading a
                    // possibly null or stale result.
                    searchFailed[0] = true;
                    CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage());
                }
                // Reached whether or not search threw, so the task is marked done in both cases.
                setDone(true);
            }
        });
        /////////////////////////////////////////////////////////////////////////////
        if (searchFailed[0]) {
            return;
        }
        // Reads the result that search() stored in the inherited field.
        moLogger.debug("Holdings found: "
                + moHoldingSearchResult.getHoldingLineCount());
        /////////////////////////////////////////////////////////////////////////////
        try {
            // Reached only if the search succeeded; any failure here is logged only.
            ReportMgr.generateHoldingsType1aReport(moSearchParameters,
                    moHoldingSearchResult);
        }
        catch (Exception ex) {
            moLogger.error("Exception", ex);
        }
        /////////////////////////////////////////////////////////////////////////////
    }
    //------------------------------------------------------------------------------------------------------------------
    @Override
    public String getPrintType() {
        return "HLDGTYPE1A";
    }
    //------------------------------------------------------------------------------------------------------------------
    @Override
    protected HoldingSearchParameters createSearchParams() {
        // Assigns the inherited field as well as returning it, so the field holds these parameters
        // even before search() assigns the return value.
        moSearchParameters = new HoldingSearchParameters();
        /////////////////////////////////////////////////////////////////////////
        moSearchParameters.setView("gross"); //This is the important flag
        // The client is the one selected in the inherited moSelectedClient; account, asset type,
        // asset group, asset and currency are left unset as filters.
        moSearchParameters.setClient(moSelectedClient);
        moSearchParameters.setAccount(null);
        moSearchParameters.setAssetType(null);
        moSearchParameters.setAssetGroup(null);
        moSearchParameters.setAsset(null);
        moSearchParameters.setCurrency(null);
        /////////////////////////////////////////////////////////////////////////
        moSearchParameters.setAsAtDate(((DateTextField) edAsAtDate)
                .validateDate());
        // Major and minor groupings come from the data source's asset search settings, not from
        // anything on this panel.
        moSearchParameters.setMajorGrouping(CRMControl.getDataSource()
                .getAssetSearchMajorAssetGroup());
        moSearchParameters.setMinorGrouping(CRMControl.getDataSource()
                .getAssetSearchMinorAssetType());
        // Cast back to Currency because setValuationCurrencyFilter adds only Currency objects to
        // this combo.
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

    private static final Logger moLogger = Logger.getLogger(ReportsControlPanelHoldingsType1a.class);
}
