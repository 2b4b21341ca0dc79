/*
 * Callback contract for AlertLabel: it reports a selection, carrying the bean and the label's
 * index as detailId, and it reports mouse enter and exit, with separate enter and exit calls for
 * to-do labels and for alert labels.
 */
package com.ralbera.m2crm.home.homedetail;

import com.ralbera.controller.compliance.RecordOfAdviceSummaryBean;
import com.ralbera.controller.compliance.SummaryAlertBean;
import com.ralbera.controller.instructions.ToDoBean;
import com.ralbera.m2crm.compliance.client_knowledge.ClientAlertSummaryBean;

public interface AlertLabelClickObserver {
  
  public void notifyAlertSelected(SummaryAlertBean summaryAlert, int detailId);
  
  public void notifyAlertSelected(ClientAlertSummaryBean clientAlert, int detailId);

  /**
   * totalClicks is the mouse event's click count, so 2 signals a double click.
   */
  public void notifyToDoSelected(ToDoBean todo, int detailId, int totalClicks);
  
  public void notifyRoASelected(RecordOfAdviceSummaryBean roaAlert, int detailId);
  
  public void notifyToDoEntered();
  
  public void notifyToDoExited();
  
  public void notifyAlertEntered();
  
  public void notifyAlertExited();
  
}
