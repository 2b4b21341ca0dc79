/*
 * Fetches Record of Advice summaries for a date and alert group, then hands them to a
 * HomeDetailPanel AlertUpdater driven by a 5 ms Swing timer. A static flag shared by all instances
 * makes the first run after resetFirstRequest draw every summary. Later runs draw only the first
 * summary and queue the rest on the panel. The panel's progress indicator is hidden whether or not
 * the request succeeds.
 */
package com.ralbera.m2crm.home.homedetail;

import com.ralbera.controller.compliance.RecordOfAdviceSummaryBean;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.util.List;

import javax.swing.Timer;

import org.apache.log4j.Logger;

public class RoARetriever implements Runnable {

    private final String date;
    private final int selectedAlertGroup;
    /**
     * Shared by all retrievers. It is cleared by the first run that reaches the branch below, and
     * resetFirstRequest sets it again.
     */
    private static boolean firstRequest = true;
    
    public static void resetFirstRequest(){
        firstRequest = true;
    }
    private final HomeDetailPanel homeDetailPanel;

    public RoARetriever(int selectedAlertGroup, HomeDetailPanel homeDetailPanel, String date) {
        this.selectedAlertGroup = selectedAlertGroup;
        this.homeDetailPanel = homeDetailPanel;
        this.date = date;
    }

    public void run() {
        try {
            final AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
            final List<RecordOfAdviceSummaryBean> summaries = rpcClient.getRecordOfAdviceSummaries(date, selectedAlertGroup);
            logger.info(summaries.size() + " RoA alerts found.");
            // Created without a listener so the updater can take the timer as an argument before
            // it is registered as that timer's listener.
            final Timer timer = new Timer(5, null);
            List<RecordOfAdviceSummaryBean> drawList;
            if (firstRequest){
                 drawList = summaries;
                 firstRequest = false;
            } else {
                drawList = summaries.subList(0, 1);
                homeDetailPanel.queueRoaAlerts(summaries.subList(1, summaries.size()));
            }
            HomeDetailPanel.AlertUpdater updater = homeDetailPanel.new AlertUpdater(drawList, timer, "");
            timer.addActionListener(updater);
            timer.start();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        } finally {
            homeDetailPanel.hideProgress();
        }
    }
      private static final Logger logger = Logger.getLogger(AlertRetriever.class);

}
