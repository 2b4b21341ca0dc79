/*
 * Loads alert summaries for one alert group from the advisor web service and feeds them to
 * HomeDetailPanel in priority order: urgent, then soon, then other.
 */
package com.ralbera.m2crm.home.homedetail;

import com.ralbera.controller.compliance.SummaryAlertBean;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.util.List;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Each batch is handed to an AlertUpdater driven by a 5 ms Swing Timer. The next priority is
 * fetched while the previous batch is still being added, then run polls the updater every 500 ms
 * before starting the next batch. It blocks while doing so and must not run on the Swing event
 * thread. Any error is logged, and the progress display is hidden in every case.
 */
public class AlertRetriever implements Runnable {
  
  private static final Logger logger = Logger.getLogger(AlertRetriever.class);
  private final int selectedAlertGroup;
  private final HomeDetailPanel homeDetailPanel;
  /**
   * When true, run first asks the panel for a fresh detail panel so earlier alerts are replaced
   * rather than added to.
   */
  private boolean clearDetails;
  
  public AlertRetriever(int selectedAlertGroup, HomeDetailPanel homeDetailPanel, boolean clearDetails) {
    this.selectedAlertGroup = selectedAlertGroup;
    this.homeDetailPanel = homeDetailPanel;
    this.clearDetails = clearDetails;
  }
  
  @Override
  public void run() {
    try {
      if (clearDetails) {
        this.homeDetailPanel.createNewAlertFeedDetailPanel();
      }
      
      AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
      List<SummaryAlertBean> summaries = rpcClient.getAlertSummaries(1, selectedAlertGroup);
      logger.info(summaries.size() + " urgent alerts found.");
      // The timer is created without a listener because AlertUpdater needs the timer in its
      // constructor; the updater is attached as the listener afterwards.
      Timer timer = new Timer(5, null);
      HomeDetailPanel.AlertUpdater updater = homeDetailPanel.new AlertUpdater(summaries, timer);
      timer.addActionListener(updater);
      timer.start();
      
      // The soon alerts are fetched here, after the urgent updater has started, so the network
      // call overlaps with the urgent alerts being added.
      summaries = rpcClient.getAlertSummaries(2, selectedAlertGroup);
      logger.info(summaries.size() + " soon alerts found.");
      
      // The next timer must wait until the urgent updater reports finished, so soon alerts always
      // appear after urgent ones.
      while (!updater.finished()) {
          Thread.currentThread().sleep(500);
      }    
      
      timer = new Timer(5, null);
      updater = homeDetailPanel.new AlertUpdater(summaries, timer);
      timer.addActionListener(updater);
      timer.start();
      
      summaries = rpcClient.getAlertSummaries(3, selectedAlertGroup);
      logger.info(summaries.size() + " other alerts found.");
      

      while (!updater.finished()) {
          Thread.currentThread().sleep(500);
      }    
      
      timer = new Timer(5, null);
      updater = homeDetailPanel.new AlertUpdater(summaries, timer);
      timer.addActionListener(updater);
      timer.start();
    } catch (Throwable e) {
      logger.error(e.getMessage(), e);
    } finally {
      // Runs after the last timer has been started, not necessarily after it has finished adding
      // its alerts.
      homeDetailPanel.hideProgress();
    }
  }
  
}
