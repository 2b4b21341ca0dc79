/*
 * Builds the Movements 3a report, which is the type 3 movements panel with adjustments also
 * included in the search. parseSearchResults sorts the found movements into four maps: purchases,
 * other acquisitions, sales and other disposals. It adds every group into one grand total row,
 * then lists the groups in that fixed order, each under its own header. The build handler checks
 * the input and runs the inherited search inside a progress dialog. It then passes the shared
 * moSearchParams and moMovements to the report manager.
 */
package com.ralbera.m2crm.reports;

import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.PurchasesAndSalesSearchParameters;
import com.ralbera.m2crm.data_crm.PurchasesAndSalesMovementImpl;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 Handles print button for report Movements3a
 */

public class ReportsControlPanelMovementsType3a extends ReportsControlPanelMovementsType3 {

    private static final Logger moLogger = Logger.getLogger(ReportsControlPanelMovementsType3a.class);

    public ReportsControlPanelMovementsType3a() {
    }

    public String getPrintType() {
        return "MVMTTYPE3A";
    }

    /**
     Create the search parameters, including adjustments
     */
    protected PurchasesAndSalesSearchParameters createSearchParams() {

        // Starts from the parent's parameters, so every other filter stays the same and only the
        // adjustments flag changes.
        PurchasesAndSalesSearchParameters oParams = super.createSearchParams();
        //Adjustments are included in this report
        oParams.setIncludeAdjustments(true);
        return oParams;
    }

    /**
     Parse the search result based on the search parameters
     */
    protected List parseSearchResults(
            List oMovements,
            Currency oValCurrency) {

        List oResultList = new ArrayList();
        // Each call collects the movements of one category into its own map; the output order
        // comes from the code below, not from the order of oMovements.
        Map oPurchasesMap = getMovementsByType(oMovements, "BUY_MOVEMENTS");
        Map oSalesMap = getMovementsByType(oMovements, "SELL_MOVEMENTS");
        Map oOtherAcquisitionsMap = getMovementsByType(oMovements, "OTHER_ACQUISITIONS");
        Map oOtherDisposalsMap = getMovementsByType(oMovements, "OTHER_DISPOSALS");

        // The total row is created before any group is totalled so that all four
        // totalPurchasesAndSales calls add into the same object.
        PurchasesAndSalesMovementImpl oGrandTotalMovement = createGrandTotalMovement(oValCurrency);
        // Only the purchases and sales maps go through this step; the other acquisitions and
        // disposals maps go straight to totalling.
        createAbsolutePurchasesAndSalesTotal(oPurchasesMap, oSalesMap, oValCurrency);

        totalPurchasesAndSales(oPurchasesMap, oGrandTotalMovement, oValCurrency);
        totalPurchasesAndSales(oOtherAcquisitionsMap, oGrandTotalMovement, oValCurrency);
        totalPurchasesAndSales(oSalesMap, oGrandTotalMovement, oValCurrency);
        totalPurchasesAndSales(oOtherDisposalsMap, oGrandTotalMovement, oValCurrency);


        // A header is added only for a group that is not empty. If all four maps are empty, the
        // result holds only the grand total row.
        if (!oPurchasesMap.isEmpty()) {
            oResultList.add(createHeaderMovemevent("Purchases"));
        }
        addHashMapMovementsToList(oResultList, oPurchasesMap);

        if (!oOtherAcquisitionsMap.isEmpty()) {
            oResultList.add(createHeaderMovemevent("Other Acquisitions"));
        }
        addHashMapMovementsToList(oResultList, oOtherAcquisitionsMap);

        if (!oSalesMap.isEmpty()) {
            oResultList.add(createHeaderMovemevent("Sales"));
        }
        addHashMapMovementsToList(oResultList, oSalesMap);

        if (!oOtherDisposalsMap.isEmpty()) {
            oResultList.add(createHeaderMovemevent("Other Disposals"));
        }
        addHashMapMovementsToList(oResultList, oOtherDisposalsMap);

        //Finally, add the grand total
        oResultList.add(oGrandTotalMovement);

        return oResultList;
    }

    void pbBuildReportNow_actionPerformed(ActionEvent e) {

        if (!validateIndividualReport()) {

            return;
        }
        //validate input fields in subclass
        if (!validateBuildReportData()) {

            return;
        }
        // A one-element array lets the anonymous task set a flag that this method can read
        // afterwards, because a captured local variable cannot be reassigned from inside the inner
        // class.
        final boolean[] abSearchFailed = new boolean[1];
        //Search in background
        ReportConfig.showProgressDialog(msRetrievingResults,
                new LongIndeterminateTask() {
                    public void start() {
                        try {
                            // Any exception is reported to the user here, and the report below is
                            // then not generated.
                            search();
                        } catch (Exception e) {
                            abSearchFailed[0] = true;
                            CRMControl.getCRMFrame().
                                    handleMessageLater("An unexpected " +
                                                       "error occurred: " + e.getMessage());
                        }
                        //Signal that long task is done.
                        setDone(true);
                    }
                });
        // The search error was already shown to the user inside the task, so no report is
        // attempted.
        if (abSearchFailed[0]) {
            return;
        }
        moLogger.debug("Movements found: " + moMovements.size());
        //print report
        try {
            // Failures while generating the report are only logged and are not shown to the user,
            // unlike search failures.
            ReportMgr.generateMovementsType3aReport(
                    moSearchParams, moMovements, calculateTurnoverStat());
        } catch (Exception ex) {
            moLogger.error("Exception", ex);
        }
    }

}
