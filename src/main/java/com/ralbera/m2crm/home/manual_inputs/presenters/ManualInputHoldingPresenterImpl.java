/*
 * Drives the holdings dialog for one client portfolio's manual input positions. It fills the
 * view's header fields, loads positions from the advisor web service into the view's holding table
 * model, saves edited rows back, and builds a reconciliation report. The portfolio, source and
 * as-at date must be set before setView, which reads them at once and then starts the load. After
 * that, loading and reporting take their date from the view, not from the stored field. Errors are
 * logged and shown to the user; none are thrown out of the tasks.
 */
package com.ralbera.m2crm.home.manual_inputs.presenters;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.client.ClientPortfolioBean;
import com.ralbera.controller.manual_input.ManualInputPositionBean;
import com.ralbera.controller.manual_input.ManualInputSourceBean;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.home.manual_inputs.views.ManualInputHoldingView;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2reports.ReportsController;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.reports.impl.M2ReportContentProvider;

import java.util.List;

import org.apache.log4j.Logger;

public class ManualInputHoldingPresenterImpl implements ManualInputHoldingPresenter {
    private static final Logger logger = Logger.getLogger(ManualInputHoldingPresenterImpl.class);
    private ManualInputHoldingView view;
    private ClientPortfolioBean clientPortfolio;
    private ManualInputSourceBean source;
    /**
     * Used only to seed the view's date in setView; later loads read the date back from the view.
     */
    private String asAtDate;

    @Override
    public void setAsAtDate(String portfolioAsAtDate) {
        this.asAtDate = portfolioAsAtDate;
    }

    @Override
    public String getAsAtDate() {
        return asAtDate;
    }

    @Override
    public void setView(ManualInputHoldingView view) {
        this.view = view;

        // A null currency code becomes the text "null" through String.valueOf, and that text is
        // mapped to an empty string, so no currency shows as blank.
        String ccy = String.valueOf(clientPortfolio.getCcyCode());
        if (ccy.equals("null"))
            ccy = "";

        view.setPortfolioText(clientPortfolio.getPortfolioId());
        view.setSearchNameText(clientPortfolio.getPortfolioName());
        view.setAccountRefText(clientPortfolio.getAccountExtRef());
        // The source's account short name is shown in parentheses, so short name XYZ displays as
        // (XYZ).
        view.setShortNameText("(" + source.getExternalSystem().getAccountShortName() + ")");
        view.setCurrencyText(ccy);
        view.setDateHoldings(asAtDate);

        // Loading starts as soon as the view is attached, so the table fills without a separate
        // call.
        notifyGetHoldings();
    }

    @Override
    public void setManualInputSource(ManualInputSourceBean source) {
        this.source = source;
    }

    @Override
    public void setClientPortfolio(ClientPortfolioBean clientPortfolio) {
        this.clientPortfolio = clientPortfolio;
    }

    @Override
    public void notifyGetHoldings() {
        CRMControl.getCRMFrame().startTask(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvisorServiceRPCClient advClient = WebServiceClientFactory.getAdvisorClient();
                    // The request reads the date from the view, so calling this again after the
                    // user changes the date loads holdings for the new date.
                    List<ManualInputPositionBean> manualInputPositionList = advClient.getManualInputPositions(
                            source.getUid(), clientPortfolio, view.getDateHoldings());
                    view.getHoldingTableModel().setData(manualInputPositionList);

                } catch (Exception ex) {
                    // Load failures are reported through handleError with a fixed text; the
                    // exception detail goes only to the log.
                    CRMControl.getCRMFrame().handleError("An error occurred while loading the holdings.");
                    logger.error(ex.getMessage(), ex);
                }
            }
        }, "Get Manual Input Positions - Holding");
    }

    @Override
    public void notifySaveHoldings() {
        CRMControl.getCRMFrame().startTask(new Runnable() {
            @Override
            public void run() {
                User user = CRMControl.getDataSource().getUser();
                // Without the manual input update privilege, the task ends without saving or
                // showing any message.
                if (user.hasManualInputUpdatePrivilege()) {
                    try {
                        List<ManualInputPositionBean> posns = view.getHoldingTableModel().getInstances();
                        // Rows are copied in table order into an array for the service; an empty
                        // table sends a zero-length array.
                        ManualInputPositionBean[] saveBeans = new ManualInputPositionBean[posns.size()];
                        for (int i = 0; i < posns.size(); i++)
                            saveBeans[i] = posns.get(i);
                        AdvisorServiceRPCClient advClient = WebServiceClientFactory.getAdvisorClient();
                        advClient.saveManualInputPositions(saveBeans);
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                        CRMControl.getCRMFrame().handleError("An error occurred while saving the position data - aborting save.\n\n" +
                                e.getMessage());
                    }
                }
            }
        }, "Save Manual Input Positions - Holding");
    }

    @Override
    public void buildReport() {
        ReportConfig.showProgressDialog("Retrieving Results...Please Wait", new LongIndeterminateTask() {
            @Override
            public void start() {
                try {
                    initReportDialog();
                } catch (Exception e) {
                    logger.error("Building report failed.", e);
                    CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred while building the report.");
                }
                // Set after the try/catch, so the progress dialog is told the task finished
                // whether the report opened or failed.
                setDone(true);
            }
        });
    }

    private void initReportDialog() {

        // The file name is the prefix plus the view's date, reparsed and formatted by
        // M2Formatter.formatXMLDate.
        String reportFileName = "ManualReconciliation-" +
                M2Formatter.formatXMLDate(DateUtils.parseString(view.getDateHoldings()));

        StringBuilder sbTitle = new StringBuilder();
        // The title reads portfolio id - portfolio name - account name (short name).
        sbTitle.append(clientPortfolio.getPortfolioId()).append(" - ")
                .append(clientPortfolio.getPortfolioName()).append(" - ")
                .append(source.getExternalSystem().getAccountName()).append(" (")
                .append(source.getExternalSystem().getAccountShortName()).append(")");

        ReportsBaseParameters params = new ReportsBaseParameters();
        params.setAsAtDate(DateUtils.parseString(view.getDateHoldings()));

        List<ManualInputPositionBean> reportData = view.getHoldingTableModel().getInstances();

        M2ReportContentProvider reportContentProvider = ReportsController.instance().createManualReconciliationContentProvider(params,
                null, false, reportData, sbTitle.toString());
        ReportsController.instance().initReportLayoutDialog(null,
                reportFileName,
                reportContentProvider,
                "Manual Reconciliation");
        // The report layout dialog is opened relative to the view's attach point.
        ReportsController.instance().showReportLayoutDialog(view.getAttachPoint());
    }
}
