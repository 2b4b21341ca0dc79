package com.ralbera.m2crm.reports;

import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Movement;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/** This class holds the GUI to allow selection of the
 *  report control parameters for the Group Movements Type 1a report.
 *  Movements Type 1a: In/Out movements report.
 *
 */
class ReportsControlPanelMovementsType1a
    extends ReportsControlPanelMovementsType1
{

  private static final Logger moLogger =
      Logger.getLogger(ReportsControlPanelMovementsType1a.class);


  /**
   * Any exception inside the task is shown as a message and setDone is still called, so the dialog
   * always closes.
   */
  void pbBuildReportNow_actionPerformed(ActionEvent action)
  {
      if(!validateIndividualReport())return;
          if(!validateBuildReportData())return;

          final boolean[] abSearchFailed = new boolean[1];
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
                abSearchFailed[0] = true;
                CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: "+e.getMessage());
              }
              setDone(true);
            }
          });
    // This assumes showProgressDialog returns only after the task is done; if search failed,
    // no report is built.
    if(abSearchFailed[0])return;
    moLogger.debug("Movements found: " + moMovements.size());
    try
    {
      ReportMgr.generateMovementsType1aReport(moSearchParams,moMovements);
    }
    catch(Exception ex)
    {
      moLogger.error("Exception", ex);
    }
  }


  /**
   * Only "Asset In" and "Asset Out" movements are kept; the match is exact and case-sensitive.
   */
  protected List parseSearchResults(List oMovements)
  {
    List oResultList = new Vector();
    for(int i = 0; i < oMovements.size(); i++)
    {
      Movement oMovement = (Movement)oMovements.get(i);
      if(oMovement.getType().equals("Asset In") ||
         oMovement.getType().equals("Asset Out") )
      {
        oResultList.add(oMovement);
      }
    }

    return oResultList;
  }

  public String getPrintType()
  {
    return "MVMTTYPE1A";
  }


}
