/*
 * Runnable that wraps one AssetDataRequest.getAssets call with its search criteria. run() clears
 * the previous outcome and stores either the result list or the exception. It then marks the task
 * done and calls the optional finished listener. Callers either poll done() or wait for the
 * listener, then read getResults or getException.
 */
package com.ralbera.asset_components;

import java.awt.event.ActionListener;
import java.util.List;

class AssetSearchTask implements Runnable
{
  private List moResultList = null; //list of assets returned with search
  
  private ExchangeData moExchange = null;  //exchange to search in
  private String msCodeName = "";
  private boolean mbIsName = false;  

  private AssetTypeData moAssetType = null; //further search criteria
  private ClassificationData moClassification = null;
  private AccessIdIssuingAuthorityData moAuthority = null;
  private CountryData moCountry = null;

  public AssetSearchTask(ExchangeData oExchange, String sCode)
    throws Exception
  { 
    // Search by code with no extra criteria and no finished listener.
    this(oExchange, sCode, false, null, null, null, null, null);
  }
  
  public AssetSearchTask(ExchangeData oExchange, String sCodeName, boolean bIsName, 
      AssetTypeData oAssetType, ClassificationData oClassification,
      AccessIdIssuingAuthorityData oAuthority, CountryData oCountry, ActionListener oFinished)
    throws Exception
  {    
    moExchange = oExchange;
    msCodeName = sCodeName;
    mbIsName = bIsName;
    
    moAssetType = oAssetType;
    moClassification = oClassification;
    moAuthority = oAuthority;
    moCountry = oCountry;
    
    moFinished = oFinished;
  }

  private ActionListener moFinished = null;
  
  public void run() 
  {
    // Resetting these fields lets the same task be run again.
    mbDone = false;

    moException = null;
    moResultList = null;
    
    try
    {
      moResultList = AssetDataRequest.getAssets(moExchange, msCodeName, mbIsName, 
          moAssetType, moClassification, moAuthority, moCountry);
    }
    catch(Exception oException)
    {
      moException = oException;
      // On failure the results stay null and the exception is kept. The finally block still runs,
      // so done is set and the listener fires in both outcomes.
      return;
    }
    finally
    {      
      mbDone = true;
      
      if (moFinished != null)
      {
        // Called on the thread that ran the task, with a null event.
        moFinished.actionPerformed(null);
      }
    }
  }
  
  private Exception moException = null;
  
  public Exception getException()
  {
    return moException;
  }
  
  private volatile boolean mbDone = false;
  
  /**
   * Volatile, so polling it from another thread sees the update and the results set before it.
   */
  public boolean done()
  {
    return mbDone;
  }
  
  /**
   * Null until run finishes, and after a failure.
   */
  public List getResults()
  {
    return moResultList;
  }
}
