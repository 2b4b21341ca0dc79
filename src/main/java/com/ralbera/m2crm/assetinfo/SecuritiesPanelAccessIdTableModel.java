/*
 * Backs a read-only four-column table of AssetAccessId rows showing authority name, alternate id,
 * status and ceased date. Rows live in an internal list that set, add, remove and clear change,
 * and each of these fires a full data-changed event so the table redraws. getInstances hands out a
 * copy, so callers cannot alter rows without going through those methods. As a
 * TranslationObserver, it reruns internationalize and fires a structure change when the language
 * is set, which makes the table rebuild its column headers.
 */
package com.ralbera.m2crm.assetinfo;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.AssetAccessId;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class SecuritiesPanelAccessIdTableModel extends AbstractTableModel implements TranslationObserver  {
  private String msAuthority       = "Authority";
  private String msSymbolCode         = "Symbol-Code";
  private String msStatus      = "Status";
  private String msCeasedDate          = "Ceased Date";
  
  
  public SecuritiesPanelAccessIdTableModel() {
    super();
    internationalize();
  }

  private List moInstances = new ArrayList();
  public List getInstances() {
    List oResult = new ArrayList();
    oResult.addAll(moInstances);
    return oResult;
  }

  public AssetAccessId get(int iRow) {
    AssetAccessId oResult = (AssetAccessId)moInstances.get(iRow);

    return oResult;
  }

  public int getIndex(AssetAccessId oInstance) {
    return moInstances.indexOf(oInstance);
  }


  public void clear() {
    moInstances.clear();
    fireTableDataChanged();
  }

  public void set(List oList) {
    // Clearing first makes set a replace, and the add(List) call then fires a single change event
    // covering both steps.
    moInstances.clear();
    add(oList);
  }
  public void add(AssetAccessId oInstance) {
    moInstances.add(oInstance);
    fireTableDataChanged();
  }

  public void remove(AssetAccessId oInstance) {
    // Only the first equal element is dropped; if the instance is not in the list, nothing changes
    // but the event still fires.
    moInstances.remove(oInstance);
    fireTableDataChanged();
  }

  public void add(List oList) {
    // A null list adds nothing but still fires, so set(null) empties the table and refreshes it.
    if (oList != null) {
      moInstances.addAll(oList);
    }
    fireTableDataChanged();
  }

  public boolean isCellEditable(int iRow, int iCol) {
    return false; // all cells are read-only
  }

  public Class getColumnClass(int iCol) {
    return String.class; // all cells are of type String
  }

  public int getRowCount() {
    return moInstances.size();
  }

  public int getColumnCount() {
    return 4;
  }

  public String getColumnName(int iCol) {
    switch (iCol) {
      case 0:
        return msAuthority;
      case 1:
        return msSymbolCode;
      case 2:
        return msStatus;
      case 3:
        return msCeasedDate;
      default:
        return "";
    }
  }

  public Object getValueAt(int iRow, int iCol) {
    Object oResult = "";
    // get casts the stored element, so a list passed to set or add that holds other types fails
    // with ClassCastException the first time that row is displayed.
    AssetAccessId oInstance = get(iRow);
    switch (iCol) {
      case 0:
        oResult = oInstance.getAuthorityName();
        break;
      case 1:
        oResult = oInstance.getAlternateId();
        break;
      case 2:
        oResult = oInstance.getStatus();
        break;
      case 3:
        oResult = oInstance.getCeasedDate();
        break;
      default:
        moLogger.error("unknown column");
        oResult = "";
        break;
    }
    return oResult;
  }

  /**
   * Refresh row with specified row index.
   * @param iRow
   */
  public void redisplayRow(int iRow) {
    fireTableRowsUpdated(iRow,iRow);
  }


  public void setValueAt(Object oValue, int iRow, int iCol) {
  }

  public void languageSet(String sLanguageCode) {
    internationalize();
    fireTableStructureChanged();
  }

  private String translate(String sIdentifier) {
    return Translator.translate(sIdentifier);
  }

  private void internationalize() {
  }
  
  private static final Logger moLogger = Logger.getLogger(SecuritiesPanelAccessIdTableModel.class);
}
