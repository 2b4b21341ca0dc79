package com.ralbera.m2crm.reports;

import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.AssetSearchMajorGrouping;
import com.ralbera.m2crm.data.AssetSearchMinorGrouping;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.gui.DateTextField;

import java.awt.event.ActionEvent;

import org.apache.log4j.Logger;

/**
 *
 * <p>Title: ReportsControlPanelValuationByAssetGroupAusFormat2a</p>
 * <p>Description: Implementation of Valuation by asset group Australian - Format 2a</p>
 */
public class ReportsControlPanelValuationByAssetGroupAusFormat2a extends ReportsControlPanelValuationByAssetGroupAusFormat2
{

  /**
   * Runs the search in a progress dialog, then builds the format 2a report from the stored
   * results.
   */
  void pbBuildReportNow_actionPerformed(final ActionEvent e)
   {
     if (!validateIndividualReport())
        return;

     if (!validateBuildReportData())
       return;

     // execute search params
     final boolean[] searchFailed = { false };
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
           searchFailed[0] = true;
           CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage());
         }
         setDone(true);
       }
     });
     // The report is not built if search() failed.
     if (searchFailed[0])
       return;
     moLogger.debug("Holdings found: " + moHoldingSearchResult.getHoldingLineCount());

     try
     {
       ReportMgr.generateValuationByAssetGroupAusFormatType2aReport(moSearchParameters,  moHoldingSearchResult);
     }
     catch (Exception ex)
     {
       moLogger.error("Exception", ex);
     }
   }

    /*
     * @return identifier of this report's format
     */
  public String getPrintType()
  {

    return "VALASSTGRPAUS2a";
  }
  
  /*
   * create search parameters
   */
  protected HoldingSearchParameters createSearchParams()
  {

    // Assigns the field as well as returning it, so search() ends up storing the same object.
    moSearchParameters = new HoldingSearchParameters();
    moSearchParameters.setView("gross");
    moSearchParameters.setClient(moSelectedClient);
    moSearchParameters.setAccount(null);
    moSearchParameters.setAssetType(null);
    moSearchParameters.setAssetGroup(null);
    moSearchParameters.setAsset(null);

    // there is no asset filter - hence search on all assets
    moSearchParameters.setCurrency(null);

    // set as at date
    moSearchParameters.setAsAtDate(((DateTextField)edAsAtDate).validateDate());

    // set major asset grouping
    // first try the client's default
    AssetSearchMajorGrouping majorGrouping = CRMControl.getDataSource().getAssetSearchMajorGroupingByM2Id(moSelectedClient.getDefaultMajorAssetGroupingM2Id());
    // A grouping with a UID of zero or below counts as unset, so the code falls back to the
    // "GROUP" code.
    if (majorGrouping != null && majorGrouping.getUIDAsLong() > 0)
    {
      moSearchParameters.setMajorGrouping(majorGrouping);
    }
    else
    {
      // get major asset group by code and not by id
      moSearchParameters.setMajorGrouping(CRMControl.getDataSource().getAssetSearchMajorGroupingByCode("GROUP"));
    }
    // set minor asset grouping
    // first try the client's default
    AssetSearchMinorGrouping minorGrouping = CRMControl.getDataSource().getAssetSearchMinorGroupingByM2Id(moSelectedClient.getDefaultMinorAssetGorupingM2Id());
    // Same rule as for the major grouping; the fallback is "NONE".
    if (minorGrouping != null && minorGrouping.getUIDAsLong() > 0)
    {
      moSearchParameters.setMinorGrouping(minorGrouping);
    }
    else
    {
      // get minor asset group by code and not by id
      moSearchParameters.setMinorGrouping(CRMControl.getDataSource().getAssetSearchMinorGroupingByCode("NONE"));
    }
    // set the client's default asset classification scheme
    if (moSelectedClient.getDefaultAssetGroupingSchemeM2Id() != 0)
    {
      moSearchParameters.setAssetClassificationScheme
      (CRMControl.getDataSource().getAssetClassificationSchemeByM2Id(moSelectedClient.getDefaultAssetGroupingSchemeM2Id()));
    }


    // the valuation currency selected in the combo box
    moSearchParameters.setValuationCurrency((Currency)cbValCurrency.getSelectedItem());
    // accrued interest data is always included
    moSearchParameters.setIncludeAccruedInterestData(true);
    // exclude cash balances
    moSearchParameters.setExcludeCashBalances(ckExcludeCashBalances.isSelected());

    return moSearchParameters;
  }

 /*****************************************************************************************
  * private constants
  *****************************************************************************************/
  private static final Logger moLogger = Logger.getLogger(ReportsControlPanelValuationByAssetGroupAusFormat2a.class);
}
