/*
 * Runs one asset lookup through AssetData.get as a Runnable, so it can execute on another thread,
 * and keeps the outcome for later reading. run clears the previous state, then stores either the
 * result list or the thrown exception. It then marks the task done and, if a listener was given,
 * calls it with a null event. Callers either wait for that listener or poll done(), then read
 * getException() and getResults().
 */
package com.ralbera.m2crm.movement_entry.asset_search;

import com.ralbera.m2crm.movement_entry.data.AccessIdIssuingAuthorityData;
import com.ralbera.m2crm.movement_entry.data.AssetData;
import com.ralbera.m2crm.movement_entry.data.AssetTypeData;
import com.ralbera.m2crm.movement_entry.data.ClassificationData;
import com.ralbera.m2crm.movement_entry.data.CountryData;
import com.ralbera.m2crm.movement_entry.data.ExchangeData;

import java.awt.event.ActionListener;
import java.util.List;

public class AssetSearchTask implements Runnable {

  private List moResultList = null;  

  private ExchangeData moExchange = null;

  private String msCodeName = "";

  private boolean mbIsName = false;

  private AssetTypeData moAssetType = null;
  private ClassificationData moClassification = null;
  private AccessIdIssuingAuthorityData moAuthority = null;
  private CountryData moCountry = null;
  
  /**
   * Searches by code (bIsName false) with no type, classification, authority or country filter and
   * no listener, so completion can only be seen through done().
   */
  public AssetSearchTask(ExchangeData oExchange, String sCode) throws Exception {
    this(oExchange, sCode, false, null, null, null, null, null);
  }

  public AssetSearchTask(
    ExchangeData oExchange, 
    String sCodeName,
    boolean bIsName,
    AssetTypeData oAssetType,
    ClassificationData oClassification, 
    AccessIdIssuingAuthorityData oAuthority,
    CountryData oCountry,
    ActionListener oFinished) throws Exception {
    moExchange = oExchange;
    msCodeName = sCodeName;
    mbIsName = bIsName;
    moAssetType = oAssetType;
    moClassification = oClassification;
    moAuthority = oAuthority;
    moCountry = oCountry;
    moFinished = oFinished;    
  } 

  /**
   * Declared after the constructor, but its initializer runs before the constructor body, so the
   * value set there is kept; the same holds for moException and mbDone.
   */
  private ActionListener moFinished = null;

  public void run() {
    mbDone = false;
    moException = null;
    moResultList = null;
    try {
      moResultList =
        AssetData
         .get(
           moExchange, 
           msCodeName,
           mbIsName,
           moAssetType,
           moClassification,
           moAuthority,
           moCountry);
    }
    catch(Exception oException) {
      moException = oException;
    }
    finally {
      mbDone = true;
      if (moFinished != null)
        moFinished.actionPerformed(null);
    }
  }

  private Exception moException = null;

  public Exception getException() {return moException;}

  private boolean mbDone = false;

  public boolean done() {return mbDone;}

  /**
   * Null before run finishes, or when the lookup threw.
   */
  public List getResults() {
    return moResultList;
  }
}
