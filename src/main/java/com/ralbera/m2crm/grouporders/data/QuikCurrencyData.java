package com.ralbera.m2crm.grouporders.data;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.gui.GUIManager;

import java.util.List;

import javax.swing.JComboBox;

/**
 * Devise qui lie au passage une CurrencyData à un CashAsset.
 */
public class QuikCurrencyData extends CurrencyData {
  private String msCashAssetUID = "";
  
  /**
   * Clears the shared CurrencyData cache, not just this subclass's entries.
   */
  public static void clearCache() { CurrencyData.clearCache(); }
  
  /**
   * Constructeur.
   */
  public QuikCurrencyData(String sUID, String sCode, String sName, String sCashAssetUID) {
    // The superclass takes name before code, so the arguments are swapped relative to this
    // constructor's order.
    super(sUID, sName, sCode);
    
    msCashAssetUID = sCashAssetUID;
  }
  
  // =====================================================
  // Setters / Getters
  // =====================================================
  public String getCashAssetUID() { return msCashAssetUID; }
  public void setCashAssetUID(String sCashAssetUID) { msCashAssetUID = sCashAssetUID; }
  
  // ==================================================
  // Comboboxes
  // ==================================================  
  /**
   * L'UID de la Devise par défaut, stocké ici en variable static.
   */
  private static String msDefaultCurrencyUID = "";
  public static void setDefaultCurrencyUID(String sUID) {        
    msDefaultCurrencyUID = sUID;
  }
  
  /**
   * Null or "" gives null without a lookup. An unknown UID also yields whatever
   * CurrencyData.getByUID returns for it.
   */
  public static CurrencyData getDefaultCurrency() {
    CurrencyData oResult = null;
    
    if ((msDefaultCurrencyUID != null) && (msDefaultCurrencyUID.length() > 0)) {
      oResult = CurrencyData.getByUID(msDefaultCurrencyUID);
    }
    
    return oResult;
  }
   
  /**
   * Initialiser la JComboBox passée en paramètre avec toutes les devises.
   * 
   * Une fois ceci fait, caler la largeur de la combo par rapport à la
   * largeur calculée une fois pour toutes.
   */
  public static void setupComboBox(JComboBox cbCurrency) {
    QuikCurrencyData.setupItems(cbCurrency);        
    // The width is measured once over the full list and reused, so every currency combo gets the
    // same width whatever it holds.
    GUIManager.setPreferredWidth(cbCurrency, QuikCurrencyData.getDefaultComboWidth());
  }
  
  private static void setupItems(JComboBox cbCurrency) {
    List oCurrencies = getAll();
    
    // Clearing first lets this be called again on the same combo without duplicating items.
    cbCurrency.removeAllItems();
    for (int i = 0; i < oCurrencies.size(); i++) {
      cbCurrency.addItem(oCurrencies.get(i));
    }    
  }
  
  // Gestion de la Combobox.  Appelée la première fois par setupComboBox.
  // Après cela, la connaissance de la largeur de la combo est toujours disponible.
  private static int miDefaultComboWidth = 0;
  /**
   * The width is measured on a throwaway combo filled with the same items. It is cached until the
   * first nonzero result and is not updated if currencies change later. A zero width is measured
   * again on each call.
   */
  private static int getDefaultComboWidth() {
    if (miDefaultComboWidth == 0) {
      JComboBox oBox = new JComboBox();
      QuikCurrencyData.setupItems(oBox);
      
      miDefaultComboWidth = oBox.getPreferredSize().width;
    }
    
    return miDefaultComboWidth;
  }
  
  /**
   * Combos show the currency code rather than the name.
   */
  public String toString() { return getCode(); } 
}
