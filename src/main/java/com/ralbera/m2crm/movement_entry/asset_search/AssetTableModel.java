/*
 * Read-only Swing table model that shows a list of AssetData rows in six String columns: exchange,
 * code, name, ISIN, type and country. Column headers start with English defaults and are replaced
 * in the constructor by Translator lookups. Rows come straight from the internal list, which
 * package code fills through instances().
 */
package com.ralbera.m2crm.movement_entry.asset_search;

import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.movement_entry.data.AssetData;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class AssetTableModel extends AbstractTableModel {

  //----------------Internationalization methods----------------

  private String translate(String sIdentifier) {
    return Translator.translate(sIdentifier);
  }
  
  private void internationalize() {
    msExchangeColumnName = translate("LAB0253");
    msCodeColumnName = translate("LAB0049");
    msNameColumnName = translate("LAB0138");
    msISINColumnName = translate("LAB0257");
    msTypeColumnName = translate("LAB0228");
    msCountryColumnName = translate("LAB0063");
  }

  private String 
  msExchangeColumnName = "Exchange", 
  msCodeColumnName = "Code", 
  msNameColumnName = "Name", 
  msISINColumnName = "ISIN",  
  msTypeColumnName = "Type",
  msCountryColumnName = "Country";

  private List moInstances = new ArrayList();

  public String getColumnName(int iCol) {
    switch(iCol) {
      case 0 : return msExchangeColumnName;
      case 1 : return msCodeColumnName;
      case 2 : return msNameColumnName;
      case 3 : return msISINColumnName;
      case 4 : return msTypeColumnName;
      case 5 : return msCountryColumnName;
      default :
        // Column indexes outside 0 to 5 throw, matching getColumnCount of 6.
        throw
          new RuntimeException(
            "AssetTableModel.getColumnName: "
              + "invalid iCol value " + iCol);
    }
  }

  public Class getColumnClass(int iCol) {
    return String.class;
  }

  /**
   * Returns the live list, not a copy; the model fires no change event itself, so whoever changes
   * the list must notify the table.
   */
  List instances() {return moInstances;}

  public AssetTableModel() {
    super();
    internationalize();
  }

  public int getColumnCount() {return 6;}

  public Object 
  getValueAt(int iRow, int iCol) {
    // Each element must be an AssetData or this cast throws; the row index goes straight to
    // List.get, so an out-of-range row throws too.
    AssetData oAssetData = (AssetData)moInstances.get(iRow);
    switch(iCol) {
      case 0 : return oAssetData.getExchange();
      case 1 : return oAssetData.getCode();
      case 2 : return oAssetData.getName();
      case 3 : return oAssetData.getISIN();
      case 4 : return oAssetData.getType();
      case 5 : return oAssetData.getCountry();
      default :
        throw
          new RuntimeException(
            "invalid col");
    }
  }

  public boolean isCellEditable(int iRow, int iCol) {
    return false;
  }

  public int getRowCount() {
    return moInstances.size();
  }
}
