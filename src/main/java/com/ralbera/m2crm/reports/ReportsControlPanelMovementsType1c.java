/*
 * Builds a buy and sell movements report together with a turnover percentage. One search run
 * fetches the Buy and Sell movements and a gross holdings valuation as at the end of the range.
 * The build handler divides the absolute cash total of those movements by the holdings total line
 * and passes the result, with the movements, to ReportMgr. Both result fields are nulled before
 * each run, and the report is skipped unless both searches have filled them.
 */
package com.ralbera.m2crm.reports;

import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.AssetSearchMajorGrouping;
import com.ralbera.m2crm.data.AssetSearchMinorGrouping;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.data.Movement;

import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/** This class holds the GUI to allow selection of the
 *  report control parameters for the Group Movements Type 1c report.
 *
 */
class ReportsControlPanelMovementsType1c
    extends ReportsControlPanelMovementsType1
{

  private static final Logger moLogger =
      Logger.getLogger(ReportsControlPanelMovementsType1c.class);

  /**
   * Query and result of the holdings search, set in search after the movement search.
   */
  private HoldingSearchParameters moHoldingSearchParams = null;
  private HoldingSearchResult moHoldings = null;

  void pbBuildReportNow_actionPerformed(ActionEvent action)
  {
    if(!validateIndividualReport())return;
    if(!validateBuildReportData())return;

    // Cleared first so the check after the dialog can tell a failed search apart from a previous
    // run's results.
    moMovements = null;
    moHoldings = null;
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
          CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: "+e.getMessage());
        }
        setDone(true);
      }
    });
    // If the movement search throws, the holdings search never runs, so moHoldings stays null and
    // no report is built.
    if(moMovements == null || moHoldings == null) return;
    moLogger.debug("Movements found: " + moMovements.size());
    try
    {
      ReportMgr.generateMovementsType1cReport(moSearchParams,moMovements,
                                              calculateTurnoverStat());
    }
    catch(Exception ex)
    {
      moLogger.error("Exception", ex);
    }
  }

  void bcInit()
      throws Exception
    {
   }

  /**
   * Extends the inherited search with a holdings search, which runs only after the movement search
   * has completed.
   */
  protected void search()
  {
    moSearchParams = createSearchParams();
    moMovements = parseSearchResults(performSearch(moSearchParams));

    moHoldingSearchParams = createHoldingsSearchParams();
    moHoldings = performHoldingsSearch(moHoldingSearchParams);
  }

  private HoldingSearchResult performHoldingsSearch(HoldingSearchParameters
      oSearchParams)
  {
    return ReportConfig.getHoldings(oSearchParams);
  }

  /**
   * The holdings query covers the client's whole portfolio: no account, asset type, group or asset
   * filter, and the currency ends up null.
   */
  private HoldingSearchParameters createHoldingsSearchParams()
  {
    HoldingSearchParameters oSearchParams = new HoldingSearchParameters();

    oSearchParams.setView("gross");

    oSearchParams.setClient(moSelectedClient);
    oSearchParams.setAccount(null);
    oSearchParams.setAssetType(null);
    oSearchParams.setAssetGroup(null);
    oSearchParams.setAsset(null);

    oSearchParams.setCurrency(
        (Currency) cbCurrency.getSelectedItem());

    oSearchParams.setCurrency(null);

    // Holdings are valued as at the end date of the range, or today when the selector gives no end
    // date.
    if(moDateRangeSelector.getToDate() == null)
    {
      oSearchParams.setAsAtDate(new Date());
    }
    else oSearchParams.setAsAtDate(moDateRangeSelector.getToDate());

    // Groupings are chosen by position in the configured lists (the second major and third minor),
    // so the result depends on the order in which ReportConfig returns them.
    oSearchParams.setMajorGrouping(
          (AssetSearchMajorGrouping) ReportConfig.getAssetSearchMajorGroupings().
          get(1));

    oSearchParams.setMinorGrouping(
        (AssetSearchMinorGrouping) ReportConfig.getAssetSearchMinorGroupings().
        get(2));

    oSearchParams.setValuationCurrency(
        (Currency) cbValCurrency.
        getSelectedItem());

    return oSearchParams;
  }

  /**
   * Turnover as a percentage: gross movements of 5000 against a holdings total of 200000 give 5000
   * / 200000 * 100 = 2.5. With a holdings total of 0, the float division gives Infinity, or NaN
   * when the gross value is also 0.
   */
  private float calculateTurnoverStat()
  {
    return (getMovementsGrossVal() / getHoldingsTotalMktValue()) * 100;
  }

  /**
   * Sums absolute cash amounts, so a buy of -3000 and a sell of 2000 total 5000; a cash amount
   * that is not a number throws NumberFormatException, which the caller's try block logs.
   */
  private float getMovementsGrossVal()
  {
    float fTotal = 0;
    for(int i = 0; i < moMovements.size(); i++)
    {
      Movement oMov = (Movement) moMovements.get(i);
      if (oMov.getType().equals("Buy") || oMov.getType().equals("Sell"))
      {
        fTotal = fTotal +
            Math.abs(Float.parseFloat(oMov.getCashAmt()));
      }
    }
    return fTotal;
  }

  /**
   * Returns the valuation market value of the first line flagged as a total, or 0 when no line is
   * flagged.
   */
  private float getHoldingsTotalMktValue()
  {
    for(int i = 0; i < moHoldings.getHoldingLineCount(); i++)
    {
      if(moHoldings.getHoldingLine(i).isTotal())
      {
        return Float.parseFloat(moHoldings.getHoldingLine(i).
                                getValuationMktVal()) ;
      }
    }

    return 0;
  }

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
    return "MVMTTYPE1C";
  }

}
