/*
 * Builds the buy and sell movements report. After validation it runs the inherited search inside a
 * progress dialog, keeps only Buy and Sell movements, and passes the query and that list to
 * ReportMgr.
 */
package com.ralbera.m2crm.reports;

import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Movement;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/** This class holds the GUI to allow selection of the
 *  report control parameters for the Group Movements Type 1b report.
 *
 */
class ReportsControlPanelMovementsType1b
    extends ReportsControlPanelMovementsType1
{

  private static final Logger moLogger =
      Logger.getLogger(ReportsControlPanelMovementsType1b.class);


  void pbBuildReportNow_actionPerformed(ActionEvent action)
  {
    if(!validateIndividualReport())return;
    if(!validateBuildReportData())return;

    // A one-element array lets the anonymous task set a flag that the enclosing method reads after
    // the dialog closes.
    final boolean[] searchFailed = new boolean[1];
    ReportConfig.showProgressDialog(msRetrievingResults,new LongIndeterminateTask()
    {
      public void start()
      {
        try
        {
          search();
        }
        catch(Exception e)
        {
          searchFailed[0] = true;
          CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: "+e.getMessage());
        }
        // Marked done on both success and failure so the progress dialog can finish.
        setDone(true);
      }
    });
    // moMovements is read after the dialog, and only when the search completed without error.
    if(searchFailed[0])return;
    // Reached only when search completed, so moMovements holds this run's filtered list.
    moLogger.debug("Movements found: " + moMovements.size());
    try
    {
      ReportMgr.generateMovementsType1bReport(moSearchParams,moMovements);
    }
    catch(Exception ex)
    {
      moLogger.error("Exception", ex);
    }
  }

  /**
   * Keeps movements whose type is exactly Buy or Sell, in their original order; every other type
   * is dropped.
   */
  protected List parseSearchResults(List oMovements)
  {
    List oResultList = new Vector();
    for(int i = 0; i < oMovements.size(); i++)
    {
      Movement oMovement = (Movement)oMovements.get(i);
      if(oMovement.getType().equals("Buy") ||
         oMovement.getType().equals("Sell") )
      {
        oResultList.add(oMovement);
      }
    }

    return oResultList;
  }

  public String getPrintType()
  {
    return "MVMTTYPE1B";
  }

}
