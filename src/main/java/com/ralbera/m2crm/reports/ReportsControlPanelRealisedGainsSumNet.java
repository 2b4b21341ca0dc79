/*
 * Builds the net-view, summary-detail realised gains report from the panel's current selections.
 * The build action validates input, runs search() under a progress dialog, and then hands the
 * stored parameters and result list to ReportMgr. search() fills two fields in order:
 * moSearchParams from createSearchParams, then moRealisedGains from performSearch passed through
 * parseSearchResults. The build step reads those fields right after the dialog call, so it needs
 * search() to have finished by then.
 */
package com.ralbera.m2crm.reports;

import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.RealisedGainsSearchParameters;

import java.awt.event.ActionEvent;
import java.util.List;

import org.apache.log4j.Logger;

class ReportsControlPanelRealisedGainsSumNet extends ReportsControlPanelRealisedGains
{
  /**
   * Null when search() failed, returned nothing or has not run; the build step checks this to skip
   * report generation.
   */
  private List moRealisedGains;
  private RealisedGainsSearchParameters moSearchParams;

  public ReportsControlPanelRealisedGainsSumNet()
  {
    super();
  }


  protected void pbBuildReportNow_actionPerformed(final ActionEvent e)
   {
     if (!validateIndividualReport())
        return;

     if (!validateBuildReportData())
       return;

     // execute search params
     ReportConfig.showProgressDialog(msRetrievingResults, new LongIndeterminateTask()
     {
       public void start()
       {
         try
         {
           search();
         }
         catch (Exception e)
         {
           // The error goes to the user, and moRealisedGains stays null because search() cleared
           // it before searching.
           CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage());
         }
         setDone(true);
       }
     });
     // The report is only built when search() completed.
     if (moRealisedGains == null)
       return;
     moLogger.debug("Movements found: " + moRealisedGains.size());

     try
     {
       ReportMgr.generateRealisedGainSumNetReport(moSearchParams,  moRealisedGains);
     }
     catch (Exception ex)
     {
       // Report generation errors are only logged, not shown to the user.
       moLogger.error("Exception", ex);
     }
   }

  public RealisedGainsSearchParameters createSearchParams()
  {
    RealisedGainsSearchParameters oSearchParams = new RealisedGainsSearchParameters();

    oSearchParams.setView("net");
    oSearchParams.setDetail("summary");
    oSearchParams.setClient(getSelectedClient());
    oSearchParams.setAccount(getAccount());

    oSearchParams.setValuationCurrency(getValCurrency());

    // search parameters
    oSearchParams.setDateSelection(getDateSelection());
    oSearchParams.setFromDate(getFromDate());
    oSearchParams.setToDate(getToDate());

    oSearchParams.setGroupByAccount(isGroupByAccount());
    oSearchParams.setShowZeroGainClosingPositions(isShowZeroGainClosingPositions());

    return oSearchParams;
  }

  private void search()
  {
    // Cleared first so a failed search never leaves an earlier run's list behind for the build
    // step.
    moRealisedGains = null;
    moSearchParams = createSearchParams();
    moRealisedGains = parseSearchResults(performSearch(moSearchParams));
  }

  public List performSearch(RealisedGainsSearchParameters oSearchParams)
  {
    return ReportConfig.getRealisedGainsLosses(oSearchParams);
  }

  public List parseSearchResults(List oRealisedGains)
  {
    // Hook for subclasses; here the search result is returned unchanged.
    return oRealisedGains;
  }

  public String getPrintType()
  {
    return "REALGLSN";
  }


 /*****************************************************************************************
  * private constants
  *****************************************************************************************/
  private static final Logger moLogger = Logger.getLogger(ReportsControlPanelRealisedGainsSumNet.class);
}
