package com.ralbera.m2crm.reports.income;

import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.IncomeSearchParameters;
import com.ralbera.m2crm.income.IncomeReportMgr;
import com.ralbera.m2crm.reports.IndividualReportsPanel;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.reports.ReportLayoutSettings;
import com.ralbera.m2web.client.income.IncomeEntitledSearchResults;

import org.apache.log4j.Logger;

/**
 * IncomeEntitledReportControlPanel acts as a control panel for the Australian Income Entitlement
 * reports, by month or by asset. The income received report panel on its search-parameters path
 * (valuation currency, date range and a build button), with the check box for short holdings in
 * place of realised gains; it also provides the report to report packages.
 */
public class IncomeEntitledReportControlPanel extends IncomeReceivedReportControlPanel
{
    private static final Logger moLogger = Logger.getLogger(IncomeEntitledReportControlPanel.class);

    /**
     * @param sortType 1 for the report by month, 2 for the report by asset
     */
    public IncomeEntitledReportControlPanel(int sortType)
    {
        // Type 2 is the received panel's IncomeSearchParameters path, which package parameters
        // are built on.
        super(2, sortType);
        // The inherited realised gains check box is relabelled, and buildReport reads its state as
        // the short holdings flag.
        cbGainOrLose.setText("Include Short Holdings");
        retrievingResults = translate("TIT0027");
        laFrom.setText(translate("LAB0097"));
        laTo.setText(translate("LAB0222"));
        pbBuildReportNow.setText(translate("LAB0581"));
    }

    /**
     * Runs the entitlement search under a progress dialog, then generates the report, or tells
     * the user that nothing was found.
     */
    @Override
    protected void buildReport()
    {
        // When no reports panel is set, the build runs without validation.
        IndividualReportsPanel indivReportsPanel = getIndivReportsPanel();
        if (indivReportsPanel != null && !indivReportsPanel.validateBuildReport()) {
            return;
        }
        final IncomeSearchParameters incomeSearchParameters = getStdIntSearchParameters();
        if (incomeSearchParameters.getClient() == null) {
            CRMControl.getCRMFrame().handleError("Please select a client.");
            return;
        }
        // The check box asks for short holdings here, not for realised gains.
        incomeSearchParameters.setIncludeRealisedGains(false);
        final IncomeEntitledSearch search = new IncomeEntitledSearch(incomeSearchParameters);
        // Read before the task starts, so the search uses the check box state at the moment the
        // build was requested.
        final boolean includeShortHoldings = cbGainOrLose.isSelected();
        // The results are read as soon as this call returns.
        ReportConfig.showProgressDialog(retrievingResults, new LongIndeterminateTask()
        {
            public void start()
            {
                try {
                    // The grouping sent to the server is the sort type: 1 by month, 2 by asset.
                    search.search(includeShortHoldings, sortType, false);
                }
                catch (Exception e) {
                    moLogger.error(e.getMessage(), e);
                    // The result stays null after a failure, so the user also gets the no
                    // entitlements dialog below.
                    CRMControl.getCRMFrame().handleMessageLater("An error occurred during the Income Entitlement report: " + e.getMessage());
                }
                // Outside the try block, so the progress dialog closes after a failure too.
                setDone(true);
            }
        });
        IncomeEntitledSearchResults incomeSearchResult = search.getIncomeEntitledBeanList();
        if (incomeSearchResult != null) {
            try {
                // Generation failures are only logged; the user is not told.
                IncomeReportMgr.generate(incomeSearchParameters, incomeSearchResult,
                        new IncomeEntitledReportTable(getIncomeReportType()), incomeSearchParameters.getValuationCurrency());
            }
            catch (Exception ex) {
                moLogger.error("Exception", ex);
            }
        }
        else {
            CRMControl.getCRMFrame().showOkDialog("No Income Entitlements exist for the selected criteria");
        }
    }

    /**
     * The report layout of the income report for the chosen grouping.
     */
    private String getIncomeReportType()
    {
        // Any sort type other than 1 gets the by-asset layout.
        if (sortType == 1) {
            return "IncomeEntitledAUMonth";
        }
        return "IncomeEntitledAU";
    }

    // Report Package interface

    @Override
    public String getReportTitle()
    {
        return "Income Entitlement";
    }

    @Override
    public boolean isITextReport()
    {
        return true;
    }

    @Override
    public String getReportType()
    {
        // Any sort type other than 1 gets the by-asset code, matching the layout choice.
        if (sortType == 1) {
            return "INCE.AU.MON";
        }
        return "INCE.AU.AST";
    }

    /**
     * The title is always set. With null results no PDF is produced, and generation errors are
     * logged.
     */
    @Override
    public void generateReportPdf(ReportLayoutSettings settings, Object searchParameters, Object searchResults)
    {
        settings.setTitle(getReportTitle());
        // instanceof is false for null, so null results skip generation.
        if (searchResults instanceof IncomeEntitledSearchResults) {
            try {
                // Parameters of another type fail this cast inside the try, so that error is only
                // logged.
                IncomeReportMgr.generateIncomeEntitledPackagePdf((IncomeSearchParameters) searchParameters,
                        (IncomeEntitledSearchResults) searchResults, new IncomeEntitledReportTable(getIncomeReportType()), settings);
            }
            catch (Exception ex) {
                moLogger.error(ex.getMessage(), ex);
            }
        }
    }

    /**
     * Package runs leave out short holdings.
     */
    @Override
    public Object generatePackageSearchResults(Object parameters) throws Exception
    {
        // Unlike the PDF step, a wrong parameter type or a failed search propagates to the caller;
        // a null result is returned as is.
        IncomeEntitledSearch search = new IncomeEntitledSearch((IncomeSearchParameters) parameters);
        // No short holdings and no forecast, grouped by the sort type as in buildReport.
        search.search(false, sortType, false);
        return search.getIncomeEntitledBeanList();
    }

    @Override
    public ReportLayoutSettings createReportLayoutSettings(Object searchParameters) throws Exception
    {
        return IncomeReportMgr.createReportLayoutSettings((IncomeSearchParameters) searchParameters, false);
    }
}
