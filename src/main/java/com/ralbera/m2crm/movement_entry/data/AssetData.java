/*
 * Represents a tradable asset and offers lookups that first try static in-memory tables and
 * otherwise query MovementEntryService. Building an instance registers it in a list and, when it
 * has an exchange, in two hash tables keyed "exchangeUID_code" and "exchangeUID_uid". The get
 * overloads turn a reference type (VALOREN, ISIN or an exchange code) into a service query.
 * clearCache empties all three structures together so they stay in step. The table helpers
 * synchronize on the class.
 */
package com.ralbera.m2crm.movement_entry.data;

import com.ralbera.m2crm.movement_entry.submission.MovementEntryService;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class AssetData
{
  private static List moInstances = new ArrayList();
  private static Hashtable moAssetsByExchangeAndCode = new Hashtable();
  private static Hashtable moAssetsByUIDAndExchange = new Hashtable();
  /**
   * "-1" is the marker addInstance reads as "no exchange". The constructor replaces it with the
   * exchange UID when an exchange is given.
   */
  private String msExchangeUID = "-1";

  public static void clearCache()
  {
    moInstances.clear();
    moAssetsByExchangeAndCode.clear();
    moAssetsByUIDAndExchange.clear();
  }

  private static synchronized void addInstance(AssetData oAsset)
  {
    moInstances.add(oAsset);

    // now we may add the asset to some hash tables
    ExchangeData oExchange = oAsset.getExchange();
    String sExchangeUID = oAsset.getExchangeUID(); // "-1" if Exchange is null
    // Assets without an exchange go only into the list. Example: exchange UID "12", code "ABC" and
    // UID "900" give the keys "12_ABC" and "12_900". A later asset with the same key replaces the
    // earlier one in the table, while both stay in the list.
    if (oExchange != null || (sExchangeUID != null && !sExchangeUID.equals("-1")))
    {
      String sKey = sExchangeUID + "_" + oAsset.getCode();
      moAssetsByExchangeAndCode.put(sKey, oAsset);
      moAssetsByUIDAndExchange.put(oAsset.msExchangeUID + "_" + oAsset.getUID(), oAsset);
    }
  }

  /**
   * The key is built as exchange first, then UID, matching how addInstance stores it.
   */
  private static synchronized AssetData getFromExchangeUIDHash(String sUID, String sExchangeUID)
  {
    return (AssetData) moAssetsByUIDAndExchange.get(sExchangeUID + "_" + sUID);
  }

  /**
   * oExchange must be non-null, because its UID is read to build the key.
   */
  private static synchronized AssetData getFromExchangeCodeHash(ExchangeData oExchange, String sCode)
  {
    String sKey = oExchange.getUID() + "_" + sCode;
    return (AssetData) moAssetsByExchangeAndCode.get(sKey);
  }

  private String msUID = "";
  private ExchangeData moExchange = null;
  private String msCode = "";
  private String msName = "";
  private String msISIN = "";
  private AssetTypeData moType = null;
  private CountryData moCountry = null;
  private java.util.Date moCeasedTradingDate = null;

  public AssetData(String sUID, ExchangeData oExchange, String sCode, String sName, String sISIN, AssetTypeData oType,
    CountryData oCountry, java.util.Date oCeasedTradingDate)
  {
    msUID = sUID;
    if (oExchange != null)
      msExchangeUID = oExchange.getUID();
    moExchange = oExchange;
    msCode = sCode;
    msName = sName;
    msISIN = sISIN;
    moType = oType;
    moCountry = oCountry;
    moCeasedTradingDate = oCeasedTradingDate;
    addInstance(this);
  }

  public String getUID()
  {
    return msUID;
  }

  public ExchangeData getExchange()
  {
    return moExchange;
  }

  public String getExchangeUID()
  {
    return msExchangeUID;
  }

  public String getCode()
  {
    return msCode;
  }

  public String getName()
  {
    return msName;
  }

  public String getISIN()
  {
    return msISIN;
  }

  public AssetTypeData getType()
  {
    return moType;
  }

  public CountryData getCountry()
  {
    return moCountry;
  }

  public java.util.Date getCeasedTradingDate()
  {
    return moCeasedTradingDate;
  }

  public String toString()
  {
    return msCode;
  }

  public synchronized static List get()
  {
    return moInstances;
  }

  /**
   * Uses the cache only when an exchange is given and the code is non-empty, and wraps a hit in a
   * one-element list. On a miss, or with a null exchange, it asks the service with the original
   * arguments. A non-null exchange with a null code throws NullPointerException at length().
   */
  public static List get(ExchangeData oExchange, String sCode) throws Exception
  {
    System.out.println("AssetData.get " + oExchange + " " + sCode);
    List oResult = null;

    if (oExchange != null && sCode.length() > 0)
    {
      AssetData oAssetData = getFromExchangeCodeHash(oExchange, sCode);
      System.out.println("in memory result = " + oAssetData);

      if (oAssetData != null)
      {
        oResult = new ArrayList(1);
        oResult.add(oAssetData);
      }
    }

    if (oResult == null)
    {
      oResult = MovementEntryService.getInstance().getAssetData(oExchange, sCode);
    }

    return oResult;
  }

  /**
   * Chooses the query from the movement's reference type. VALOREN sends the detail as the valoren
   * argument and ISIN sends it as the last argument. SEDOL, M2ID and CURRENCY do no lookup and
   * yield null. Any other type is taken as an exchange code, e.g. type "LSE" with detail "VOD"
   * calls get(ExchangeData.getByCode("LSE"), "VOD"). Returns the first result or null.
   */
  public static AssetData get(MovementDetailData oMvmt) throws Exception
  {
    List oResults = new ArrayList();
    String sType = oMvmt.getAssetRefType();
    String sDetail = oMvmt.getAssetDetail();
    if (sType.equalsIgnoreCase("VALOREN"))
      oResults = MovementEntryService.getInstance().getAssetData(null, "", "", sDetail, null, null, null, null, "");
    else
    if (sType.equalsIgnoreCase("ISIN"))
      oResults = MovementEntryService.getInstance().getAssetData(null, "", "", "", null, null, null, null, sDetail);
    else
    if (sType.equalsIgnoreCase("SEDOL"))
       	{} // no lookup for this reference type
    else
      if (sType.equalsIgnoreCase("M2ID"))
      	{}
    else
      if (sType.equalsIgnoreCase("CURRENCY"))
      	{}
    else
      oResults = AssetData.get(ExchangeData.getByCode(sType), sDetail);

    AssetData oResult = null;

    if (oResults.size() > 0)
      oResult = (AssetData) oResults.get(0);
    return oResult;
  }

  /**
   * Uses the same dispatch as the movement-based get, but takes the type and detail directly.
   */
  public static AssetData get(String sType, String sDetail) throws Exception
  {
    List oResults = new ArrayList();
    if (sType.equalsIgnoreCase("VALOREN"))
      oResults = MovementEntryService.getInstance().getAssetData(null, "", "", sDetail, null, null, null, null, "");
    else
    if (sType.equalsIgnoreCase("ISIN"))
      oResults = MovementEntryService.getInstance().getAssetData(null, "", "", "", null, null, null, null, sDetail);
    else
    if (sType.equalsIgnoreCase("SEDOL"))
    {} // no lookup for this reference type
    else
      if (sType.equalsIgnoreCase("M2ID"))
      	{}
    else
      if (sType.equalsIgnoreCase("CURRENCY"))
      	{}
    else
      oResults = AssetData.get(ExchangeData.getByCode(sType), sDetail);

    AssetData oResult = null;

    if (oResults.size() > 0)
      oResult = (AssetData) oResults.get(0);
    return oResult;
  }

  /**
   * bIsName decides whether sCodeName is sent as the name or the code. Valoren and ISIN are always
   * empty, and this overload always goes to the service, never the cache.
   */
  public static List get(ExchangeData oExchange, String sCodeName, boolean bIsName, AssetTypeData oAssetType,
    ClassificationData oClassification, AccessIdIssuingAuthorityData oAuthority, CountryData oCountry) throws Exception
  {
    List oResult = null;
    MovementEntryService oService = MovementEntryService.getInstance();

    String sCode = "";
    String sName = "";
    String sValoren = "";
    String sISIN = "";

    if (bIsName)
      sName = sCodeName;
    else
      sCode = sCodeName;

    oResult = oService.getAssetData(oExchange, sCode, sName, sValoren, oAssetType, oClassification, oAuthority,
      oCountry, sISIN);

    return oResult;
  }

  /**
   * Reads the cache only, with no service fallback, so it returns null for assets that were never
   * constructed or that clearCache removed.
   */
  public static AssetData getByUIDAndExchange(String sUID, String sExchangeUID)
  {
    return getFromExchangeUIDHash(sUID, sExchangeUID);
  }

  /**
   * A per-instance flag. Its accessors lock on the asset itself, not on the class-level lock the
   * cache methods use.
   */
  private boolean mbIsInUse = false;

  public synchronized boolean isInUse()
  {
    return mbIsInUse;
  }

  public synchronized void setIsInUse(boolean bValue)
  {
    mbIsInUse = bValue;
  }

  /**
   * Changes only the name; the cache keys use the code and UID, so the asset stays reachable in
   * the tables.
   */
  public void setName(final String val)
  {
    msName= val;
  }
}
