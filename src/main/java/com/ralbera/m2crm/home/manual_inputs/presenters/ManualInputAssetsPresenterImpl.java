/*
 * Drives the asset dialog for manual input positions. It fills the view's header fields, loads
 * positions from the advisor web service into the view's table model, saves the edited rows back,
 * and builds a reconciliation report. The asset, source and as-at date are held in fields and must
 * be set through their setters before setView, because setView reads them at once and then starts
 * the load. Load and save run as tasks started on the CRM frame, and the report runs inside a
 * progress dialog. Failures are logged and shown to the user as messages rather than thrown.
 */
package com.ralbera.m2crm.home.manual_inputs.presenters;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.manual_input.ManualInputPositionBean;
import com.ralbera.controller.manual_input.ManualInputSourceBean;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.home.manual_inputs.views.AssetsDialogView;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2reports.ReportsController;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.client.home.PortfolioAssetBean;
import com.ralbera.reports.impl.M2ReportContentProvider;

import java.util.List;

import org.apache.log4j.Logger;

public class ManualInputAssetsPresenterImpl implements ManualInputAssetsPresenter {

    private static final Logger logger = Logger.getLogger(ManualInputAssetsPresenterImpl.class);
    private AssetsDialogView view;
    /**
     * The date string is passed unchanged to the view and to the position request; the report
     * instead reparses whatever date the view shows at that moment.
     */
    private String asAtDate;
    private PortfolioAssetBean portfolio;
    private ManualInputSourceBean source;


    @Override
    public void setView(AssetsDialogView dialogView) {
        this.view = dialogView;

        // A null or empty exchange shows the bare symbol; otherwise symbol and exchange are joined
        // by a colon, so symbol ABC on exchange XNAS shows ABC:XNAS.
        if(portfolio.getExchange() == null || portfolio.getExchange().length() == 0)
            view.setSymbolText(portfolio.getAssetSymbol());
        else
            view.setSymbolText(portfolio.getAssetSymbol() + ":" + portfolio.getExchange());
        view.setAssetNameText(portfolio.getAssetName());
        // The source's account short name is shown in parentheses, so short name XYZ displays as
        // (XYZ).
        view.setShortNameText("(" + source.getExternalSystem().getAccountShortName() + ")");
        view.setCurrencyText(portfolio.getCcy());
        view.setDateAssets(asAtDate);

        // Loading starts as soon as the view is attached, so the table fills without a separate
        // call from the dialog.
        notifyGetAssets();
    }

    @Override
    public void setAsAtDate(String assetAsAtDate) {
        this.asAtDate = assetAsAtDate;
    }

    @Override
    public String getAsAtDate() {
        return asAtDate;
    }

    @Override
    public void setAssetPortfolio(PortfolioAssetBean portfolio) {
        this.portfolio = portfolio;
    }

    @Override
    public void setManualInputSource(ManualInputSourceBean source) {
        this.source = source;
    }

    @Override
    public void notifyGetAssets() {
        CRMControl.getCRMFrame().startBackgroundTask(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvisorServiceRPCClient advClient = WebServiceClientFactory.getAdvisorClient();
                    // The request uses the stored asAtDate field, not the date now in the view, so
                    // editing the view's date does not change what this loads.
                    List<ManualInputPositionBean> manualInputPositionList = advClient.getManualInputPositions(
                            source.getUid(), portfolio, asAtDate);
                    view.getAssetsDialogTableModel().setData(manualInputPositionList);
                } catch (Exception ex) {
                    CRMControl.getCRMFrame().handleMessageLater("An error occurred while loading the assets.");
                    logger.error(ex.getMessage(), ex);
                }
            }
        }, "Get Manual Input Positions - Asset");
    }

    @Override
    public void notifySaveAssets() {
        CRMControl.getCRMFrame().startTask(new Runnable() {
            @Override
            public void run() {

                User user = CRMControl.getDataSource().getUser();
                // Without the manual input update privilege, the task ends without calling the
                // service or showing any message.
                if (user.hasManualInputUpdatePrivilege()) {
                    try {
                        List<ManualInputPositionBean> posns = view.getAssetsDialogTableModel().getInstances();
                        // Rows are copied in table order into an array for the service call; an
                        // empty table sends a zero-length array.
                        ManualInputPositionBean[] saveBeans = new ManualInputPositionBean[posns.size()];
                        for (int i = 0; i < posns.size(); i++)
                            saveBeans[i] = posns.get(i);
                        AdvisorServiceRPCClient advClient = WebServiceClientFactory.getAdvisorClient();
                        advClient.saveManualInputPositions(saveBeans);
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                        // The exception's own message is appended after a blank line so the user
                        // sees the service's reason.
                        CRMControl.getCRMFrame().handleError("An error occurred while saving the position data - aborting save.\n\n" +
                                                                e.getMessage());
                    }
                }
            }
        }, "Save Manual Input Positions - Asset");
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
                // Set after the try/catch, so completion is signalled to the progress dialog on
                // success and on failure alike.
                setDone(true);
            }
        });
    }

    private void initReportDialog() {

        // The name is the prefix plus the view's current date, reparsed and then formatted by
        // M2Formatter.formatXMLDate, so it follows the date shown at report time.
        String reportFileName = "ManualReconciliation-" +
                M2Formatter.formatXMLDate(DateUtils.parseString(view.getDateAssets()));

        StringBuilder sbSubTitle = new StringBuilder();
        // The subtitle reads symbol - asset name - account name (short name).
        sbSubTitle.append(portfolio.getAssetSymbol()).append(" - ").append(portfolio.getAssetName())
                .append(" - ").append(source.getExternalSystem().getAccountName()).append(" (")
                .append(source.getExternalSystem().getAccountShortName()).append(")");

        ReportsBaseParameters params = new ReportsBaseParameters();
        params.setAsAtDate(DateUtils.parseString(view.getDateAssets()));

        List<ManualInputPositionBean> reportData = view.getAssetsDialogTableModel().getInstances();

        M2ReportContentProvider reportContentProvider = ReportsController.instance().createManualReconciliationAssetsContentProvider(params,
                null, false, reportData, sbSubTitle.toString());
        ReportsController.instance().initReportLayoutDialog(null,
                reportFileName,
                reportContentProvider,
                "Manual Reconciliation by Asset");
        // The report layout dialog is opened relative to the view's attach point.
        ReportsController.instance().showReportLayoutDialog(view.getAttachPoint());
    }

}
