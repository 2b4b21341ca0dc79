package com.ralbera.m2crm.grouporders.data;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Classe représentant une Bourse.
 */
public class ExchangeData implements Comparable {
  // Gestion Cache
  private static List moInstances = new ArrayList();
  /**
   * Not synchronized, unlike the add and lookup helpers. The ISIN and Valor singletons are held in
   * separate fields and survive a clear.
   */
  public static void clearCache() { 
    moInstances.clear(); 
    moExchangesByUID.clear();
  }

  // Acces direct via son UID.
  private static Hashtable moExchangesByUID = new Hashtable();
  
  /**
   * The ISIN singleton is built with the private constructor, which never reaches here. Any public
   * construction with UID "75970" stops the whole JVM.
   */
  private static synchronized void addToUIDHash(ExchangeData oExchange) {
    // Attention ! on n'acceptera pas encore une Bourse ISIN là !
    if (oExchange.isDummyISINExchange()) {
      System.out.println("Eh adding Dummy ISIN Exchange...see ya");
      System.exit(1);
    }

    // Ajouter à la Liste.
    moInstances.add(oExchange);
    
    // Ajouter à la Hash.
    moExchangesByUID.put(oExchange.getUID(), oExchange);
  }
  
  /**
   * Returns null for an unknown UID. A null UID makes Hashtable throw NullPointerException.
   */
  private static synchronized ExchangeData getFromUIDHash(String sUID) {
    return (ExchangeData) moExchangesByUID.get(sUID);
  }
    
  private String msUID = ""; 
  private String msCode = "";
  private String msName = "";

  /**
   * Constructeur.
   */
  public ExchangeData(String sUID, String sCode, String sName) {
    msUID = sUID;
    msCode = sCode;
    msName = sName;
    
    // Registering from the constructor puts every public instance into both the list and the UID
    // table. The private constructor skips this step.
    addToUIDHash(this);
  }
  
  /**
   * Constructeur 2
   */
  private ExchangeData() {
  }

  // =====================================================
  // Setters / Getters
  // =====================================================
  
  public String getUID() { return msUID; }
  public String getCode() { return msCode; }
  public String getName() { return msName; }
  
//=====================================================
  // Interrogation de la Collection Statique
  // =====================================================

  /**
   * Retourne la liste des instances existantes
   */
  public static List get() {
    // Returns a copy, so callers can sort or modify the result without touching the cache.
    return new ArrayList(moInstances);
  }
  
  public String toString() {
    return getCode();
  }
  
  // =====================================================
  // Recherches Statiques
  // =====================================================
  
  /**
   * Retourne l'instance Bourse référencée par la valeur sCode passée
   * en paramètre. 
   * 
   * Si la bourse n'existe pas dans la Liste, chercher parmi les Bourses
   * factices (ISIN, Valor).
   */
  public static ExchangeData getByCode(String sCode) {
    // Linear scan in insertion order, so the first exchange with a matching code wins. The ISIN
    // and Valor singletons are only reached when nothing in the cache matches.
    ExchangeData oResult = null;

    // En premier, regarder dans le Cache
    List oList = get();
    
    for (int i = 0; i < oList.size(); i++) {
      ExchangeData oExchange = (ExchangeData) oList.get(i);
      
      if (oExchange.getCode().equals(sCode)) {
        oResult = oExchange;
        break;
      }
    }
    
    // Si la Bourse n'a pas été trouvée, chercher parmi les Bourses factices.
    if (oResult == null) {
      // A null sCode does not match any cached exchange and then throws NullPointerException at
      // sCode.equals in the fallback.
      oResult = getDummyExchangeByCode(sCode);
    }

    return oResult;
  }
  
  /**
   * Même chose que précédemment, mais via l'UID de la Bourse,
   * recherché via une Hashtable.
   */
  public static ExchangeData getByUID(String sUID) {
    // Cached exchanges win over the fixed ISIN and Valor UIDs. getFromUIDHash is only ever given
    // non-dummy entries.
    ExchangeData oResult = getFromUIDHash(sUID);
    
    if (oResult == null) {
      oResult = getDummyExchangeByUID(sUID);
    }
    
    return oResult;
  }

  // =====================================================
  // Comparable Implementation
  // =====================================================
  
  public int compareTo(Object oInstance) {
    // Orders by code only. A null code throws, and a non-ExchangeData argument throws
    // ClassCastException.
    return this.getCode().compareTo(((ExchangeData) oInstance).getCode());
  }
  
  // ==================================================
  // Bourse par défaut
  // ==================================================
  
  /**
   * La Bourse par défaut utilisée par l'application, stockée ici en 
   * variable static.
   */
  private static String msDefaultExchangeUID = "";
  /**
   * Null is accepted as is. getDefaultExchange treats null and "" alike as meaning no default.
   */
  public static void setDefaultExchangeUID(String sUID) {
    msDefaultExchangeUID = sUID;
  }
  
  public static ExchangeData getDefaultExchange() {
    if ((msDefaultExchangeUID == null) || 
        (msDefaultExchangeUID.length() <= 0)) {
      return null;
    }
    
    return getByUID(msDefaultExchangeUID);
  }
  
  // ==================================================
  // Dummy Bourses
  // ==================================================

  // ISIN Exchange
  private static ExchangeData moDummyISINExchange = null;
  /**
   * Built with the private constructor so it stays out of moInstances and moExchangesByUID.
   * addToUIDHash would exit the JVM for this UID.
   */
  public static synchronized ExchangeData getDummyISINExchange() {
    if (moDummyISINExchange == null) {
      moDummyISINExchange = new ExchangeData();
      moDummyISINExchange.msUID = "75970";
      moDummyISINExchange.msCode = "ISIN";
      moDummyISINExchange.msName = "ISIN";
    }
    
    return moDummyISINExchange;
  }
  /**
   * Identity is decided by UID only, so any instance carrying "75970" counts as the ISIN exchange.
   */
  public boolean isDummyISINExchange() {
    return getUID().equals("75970");
  }

  // Valor Exchange
  private static ExchangeData moDummyValorExchange = null;
  /**
   * Same pattern as the ISIN singleton: lazily built and kept out of the cache.
   */
  public static synchronized ExchangeData getDummyValorExchange() {
    if (moDummyValorExchange == null) {
      moDummyValorExchange = new ExchangeData();
      moDummyValorExchange.msUID = "76";
      moDummyValorExchange.msCode = "Valor";
      moDummyValorExchange.msName = "Valor";
    }
    
    return moDummyValorExchange;
  }
  public boolean isDummyValorExchange() {
    return getUID().equals("76");
  }

  // Getter
  private static ExchangeData getDummyExchangeByCode(String sCode) {
    ExchangeData oResult = null;
    
    if (sCode.equals("ISIN")) {
      oResult = getDummyISINExchange();
    } else if (sCode.equals("Valor")){
      oResult = getDummyValorExchange();
    }
    
    return oResult;
  }
  
  // Getter
  private static ExchangeData getDummyExchangeByUID(String sUID) {
    ExchangeData oResult = null;
    
    if (sUID.equals("75970")) {
      oResult = getDummyISINExchange();
    } else if (sUID.equals("76")){
      oResult = getDummyValorExchange();
    }
    
    return oResult;
  }
}
