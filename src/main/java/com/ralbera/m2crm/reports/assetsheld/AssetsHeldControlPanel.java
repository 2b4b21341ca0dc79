package com.ralbera.m2crm.reports.assetsheld;

import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.reports.IndividualReportsPanel;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.reports.ReportMgr;
import com.ralbera.m2crm.reports.fxrate.FxRateComboControlPanel;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Control panel for the assets held report (M2 valuation prices of the assets held): lets the
 * user pick an as-at date and builds the report for that date. The FX rate combinations panel
 * with its own search and report.
 */
public class AssetsHeldControlPanel extends FxRateComboControlPanel {
    private static final Logger moLogger = Logger.getLogger(AssetsHeldControlPanel.class);

    /**
     * This runs after the superclass constructor, so these translated texts replace any it set on
     * the inherited button and label.
     */
    public AssetsHeldControlPanel() {
        pbBuildReportNow.setText(translate("LAB0581")); // Build Report
        lbAsAtDate.setText(translate("LAB0022")); // As At Date
    }

    /**
     * Validates, runs the search under a progress dialog, then generates the report, or tells the
     * user that nothing was found.
     */
    @Override
    protected void buildReport() {
        // With no reports panel attached, the build goes ahead without validation.
        IndividualReportsPanel indivReportsPanel = getIndivReportsPanel();
        if (indivReportsPanel != null) {
            if (!indivReportsPanel.validateBuildReport()) {
                return;
            }
        }

        // Criteria are read before the search starts, so the date used is the one in the field at
        // click time.
        final AssetsHeldReportCriteria reportCriteria = getReportCriteria();
        // Filled by the search task: one slot, so the anonymous task can hand the list back
        final List[] valuations = new List[1];
        // The rest of the method reads the search results, so it assumes this dialog returns only
        // once the task has finished.
        ReportConfig.showProgressDialog(retrievingResults, new LongIndeterminateTask() {
            @Override
            public void start() {
                try {
                    // Any failure is reported to the user instead of being thrown. The result list
                    // then stays null and no report is built.
                    valuations[0] = WebServiceClientFactory.getM2WebClient().getAssetsHeldValnPrices(reportCriteria.getAsAtDate());
                } catch (Exception e) {
                    // Only the exception message reaches the user here. The exception is not
                    // logged, unlike report generation errors below.
                    CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage());
                }

                // The task is marked done on both success and failure, so the progress dialog
                // always closes.
                setDone(true);
            }
        });

        // A null or empty result gives the "LAB1358" message instead of a report.
        List reportLines = valuations[0];
        if ((reportLines != null) && (reportLines.size() > 0)) {
            // The criteria read before the search also go to the report, so it shows the date that
            // was searched.
            try {
                // Generate report
                ReportMgr.generateAssetsHeldReport(reportLines, reportCriteria);
            } catch (Exception ex) {
                // Report generation errors are only logged; the user gets no message.
                moLogger.error("Exception", ex);
            }
        } else {
            // This is also reached when the search failed, since the list then stays null, so the
            // user sees this message as well as the error.
            CRMControl.getCRMFrame().showOkDialog(translate("LAB1358"));
        }
    }

    /**
     * The as-at date comes from edAsAtDate.validateDate(), so it is whatever that method returns
     * for the text currently in the field.
     */
    private AssetsHeldReportCriteria getReportCriteria() {
        // A new criteria object is made on each call, so nothing from an earlier build carries
        // over.
        AssetsHeldReportCriteria assetsHeldReportCriteria = new AssetsHeldReportCriteria();
        assetsHeldReportCriteria.setAsAtDate(edAsAtDate.validateDate());

        return assetsHeldReportCriteria;
    }
}
