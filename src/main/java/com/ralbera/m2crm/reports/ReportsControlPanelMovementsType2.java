package com.ralbera.m2crm.reports;

import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.AssetType;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data.MovementSearchParameters;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/** This class holds the GUI to allow selection of the
 *  report control parameters for the Group Movements Type 2 report.
 *
 */

public class ReportsControlPanelMovementsType2
    extends ReportsControlPanelMovementsType1
{
  private static final Logger moLogger =
      Logger.getLogger(ReportsControlPanelMovementsType2.class);

  void pbBuildReportNow_actionPerformed(ActionEvent action)
  {
      if(!validateIndividualReport())return;
          if(!validateBuildReportData())return;

          final boolean[] bSearchFailed = {false};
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
                bSearchFailed[0] = true;
                CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: "+e.getMessage());
              }
              setDone(true);
            }
          });
    if(bSearchFailed[0])return;
    moLogger.debug("Accounts found: " + moMovements.size());
    try
    {
      ReportMgr.generateMovementsType2Report(moSearchParams,moMovements);
    }
    catch(Exception ex)
    {
      moLogger.error("Exception", ex);
    }

  }


  /** for type 2 report we want all the account movments so if a specific account
   *  is selected this must be changed to all accounts
   */
  protected MovementSearchParameters createSearchParams()
  {
    MovementSearchParameters oSearchParams =
        new MovementSearchParameters();

    oSearchParams.setMovementView("report_statement");
    oSearchParams.setClient(moSelectedClient);
    oSearchParams.setAccount(ReportConfig.getAllAccountsOption());
      oSearchParams.setAssetType((AssetType) moSelectedClient.getAssetTypes().
                               get(0));
    oSearchParams.setAssetGroup(null);
    oSearchParams.setAsset((Asset) moSelectedClient.getAssets().get(0));

    oSearchParams.setCurrency( (Currency) cbCurrency.getSelectedItem());

    oSearchParams.setDateSelection( (String) cbDateSelection.getSelectedItem());

    oSearchParams.setFromDate(moDateRangeSelector.getFromDate());

    // must sent the logical to date based on the chosen period
    oSearchParams.setToDate(moDateRangeSelector.getToDate());

    return oSearchParams;
  }


  public String getPrintType()
  {
    return "MVMTTYPE2";
  }


  /** need to set up the movements for each account
   *  this means we need a hashmap of each account and a list of its movements
   */
  protected List parseSearchResults(List oMovements)
  {
    // Each of the client's accounts gets a list up front, so accounts with no movements still get
    // a heading. HashMap gives no order for the accounts.
    HashMap oAcctMap = new HashMap();

    List oAccts = moSelectedClient.getAccounts();
    for(int i = 0; i < oAccts.size(); i++){
      List oAcctList = new Vector();
      oAcctMap.put(((Account)oAccts.get(i)).getUID(),oAcctList);
    }
    //now have map of each account with empty list of movements

    //now add movements to lists
    for(int i = 0; i < oMovements.size(); i++)
    {
      Movement oMovement = (Movement)oMovements.get(i);

      //a movement may have no account
      if((oMovement.getAccount() != null)){
        String sUID = oMovement.getAccount().getUID();
        // Movements whose account is not one of the client's accounts are dropped.
        if(oAcctMap.containsKey(sUID))
        {
          List oAcctList = (List)oAcctMap.get(sUID);
          oAcctList.add(oMovement);
        }
      }
    }

    //now we have selected account movements in the response
    //also need to group movements with same currency code
    ArrayList oMovementReportList = new ArrayList();

    Iterator oIterator = oAcctMap.keySet().iterator();
    while(oIterator.hasNext())
    {
      String sAcctUID = (String)oIterator.next();
      List oMovmentList = (List)oAcctMap.get(sAcctUID);

      MovementReportLine oMovementReportLine = createHeadingMovementReportLine(
          getAcctNameForUID(sAcctUID));
      //map for the currency in the movements from this account
      TreeMap oCurrMap = new TreeMap();
      //sort movements by currency
      for(int i = 0; i < oMovmentList.size(); i++){
        Movement oMov = (Movement)oMovmentList.get(i);
        if(!oCurrMap.containsKey(oMov.getCurrency())){
          List oPerCurrList = new Vector();
          oPerCurrList.add(oMov);
          oCurrMap.put(oMov.getCurrency(),oPerCurrList);
        }
        else{
          List oPerCurrList = (List)oCurrMap.get(oMov.getCurrency());
          oPerCurrList.add(oMov);
        }
      }

      Iterator oCurrIterator = oCurrMap.keySet().iterator();
      while(oCurrIterator.hasNext())
      {
        String sCurr = (String)oCurrIterator.next();
        List oCurrList = (List)oCurrMap.get(sCurr);

        String sOpenBal = "0";
        String sDesc = "Opening Balance";
        //need still to create a currency line with the opening balance
        //opening balance = balance of first movement - the amount of the movment
        if(oCurrList.size() > 0){
          Movement oMov = (Movement)oCurrList.get(0);
          float fBal = 0;
          float fAmt = 0;

          try
          {
            fBal = Float.parseFloat(oMov.getBalance());
            fAmt = Float.parseFloat(oMov.getCashAmt());
            sOpenBal = new BigDecimal(oMov.getBalance().trim()).subtract(new BigDecimal(oMov.getCashAmt().trim())).toPlainString();
          }
          catch(Exception ex){
            sOpenBal = "0";
            sDesc="";
          }
        }

        MovementReportLine oCurrencyLine =
            createCurrencyMovementReportLine(sCurr,sOpenBal,sDesc);

        for(int k = 0; k < oCurrList.size(); k++){
          oCurrencyLine.addSubItem(createMovementReportLine(
                                     (Movement) oCurrList.get(k)));
        }

        oMovementReportLine.addSubItem(oCurrencyLine);
      }
      oMovementReportList.add(oMovementReportLine);
    }

    return oMovementReportList;
  }

  /** creates a report line to display heading on the report*/
  private MovementReportLine createHeadingMovementReportLine(String sHeading)
  {
    MovementReportLine oReportLine=new MovementReportLine();

    oReportLine.setHeading(sHeading);

    return oReportLine;
  }

  /** creates a report line to display currency for a group on the report*/
  private MovementReportLine createCurrencyMovementReportLine(String sCurrency,
      String sOpenBal, String sDesc)
  {
    // When the code is known the label becomes code plus name and the ref is set; unknown codes
    // show the code alone with no ref.
    Currency oCurr = ReportConfig.getCurrencyByCode(sCurrency);
    if(oCurr != null)
    {
      sCurrency = sCurrency + " - " + oCurr.getName();
    }

    MovementReportLine oReportLine=new MovementReportLine();

    oReportLine.setCurrency(sCurrency);
    oReportLine.setDescription(sDesc);
    oReportLine.setBalance(sOpenBal);
    if(oCurr != null)
    {
      oReportLine.setRef(oCurr.getCode());
    }

    return oReportLine;
  }


  /** creates a report line to display movement details on the report*/
  private MovementReportLine createMovementReportLine(Movement oMov)
  {
    MovementReportLine oReportLine=new MovementReportLine();

    oReportLine.setAmount(oMov.getCashAmt());
    oReportLine.setAssetCost(oMov.getNetAmtAsString());
    oReportLine.setBalance(oMov.getBalance());
    oReportLine.setCurrency(oMov.getCurrency());
    oReportLine.setDescription(oMov.getDescription());
    oReportLine.setRef(oMov.getReference());
    oReportLine.setType(oMov.getType());
    oReportLine.setDate(oMov.getDate());

    return oReportLine;
  }

  /**
   * Returns an empty string for an unknown UID; if UIDs repeat, the last match wins.
   */
  private String getAcctNameForUID(String sUID)
  {
    String sResult = "";
    List oAccts = moSelectedClient.getAccounts();
    for(int i = 0; i < oAccts.size(); i++)
    {
      Account oAcct = (Account)oAccts.get(i);
      if(oAcct.getUID().equals(sUID))
      {
        sResult = oAcct.getShortName() + " - " +
            oAcct.getName();
      }
    }
    return sResult;
  }
}
