/*
 * Backs a read-only five-column table of DailyAssetLiabValue price rows: effective date, exchange
 * code, currency, formatted price and source. Rows are held in an internal list changed through
 * set, add, remove and clear, each of which fires a full data-changed event, and getInstances
 * returns a copy. Cell values are formatted on every read; the date string is parsed with
 * DateUtils before M2Formatter formats it. Setting a language reruns internationalize and fires a
 * structure change so the headers are rebuilt.
 */
package com.ralbera.m2crm.assetinfo;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.DailyAssetLiabValue;
import com.ralbera.m2crm.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class SecuritiesPanelAssetPricesTableModel
    extends AbstractTableModel implements TranslationObserver {

	private String date = "Date";
	private String exchange = "Exchange";
	/**
	 * The header is left empty; the column under it shows the price's currency.
	 */
	private String blank = "";
	private String priceValue = "Price/Value";
	private String source = " Source";

    private String unknown = "unknown";

    public SecuritiesPanelAssetPricesTableModel() {
      internationalize();
    }

    private List moInstances = new ArrayList();

    public List getInstances() {
      List oResult = new ArrayList();
      oResult.addAll(moInstances);
      return oResult;
    }

    public DailyAssetLiabValue get(int iRow) {
      DailyAssetLiabValue oResult = (DailyAssetLiabValue) moInstances.get(iRow);

      return oResult;
    }

    public int getIndex(DailyAssetLiabValue oInstance) {
      return moInstances.indexOf(oInstance);
    }

    public void clear() {
      moInstances.clear();
      fireTableDataChanged();
    }

    public void set(List oList) {
      moInstances.clear();
      add(oList);
    }

    public void add(DailyAssetLiabValue oInstance) {
      moInstances.add(oInstance);
      fireTableDataChanged();
    }

    public void remove(DailyAssetLiabValue oInstance) {
      moInstances.remove(oInstance);
      fireTableDataChanged();
    }

    public void add(List oList) {
      if (oList != null) {
        // A null list adds nothing yet still fires, so set(null) clears the table.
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
      return 5;
    }

    public String getColumnName(int iCol) {
      switch (iCol) {
        case 0:
          return date;
        case 1:
          return exchange;
        case 2:
          return blank;
        case 3:
          return priceValue;
        case 4:
            // The stored label already starts with a space and one more is added here, so the
            // header has two leading spaces, indenting it like the source values, which are padded
            // with three.
            return " " + source;
        // Out-of-range columns get the unknown label rather than an empty header.
        default:     return unknown;
      }
    }

    public Object getValueAt(int iRow, int iCol) {
      Object oResult = "";
      DailyAssetLiabValue oInstance = get(iRow);
      switch (iCol) {
        case 0:
          // The effective date is kept as a string and is parsed and reformatted on each read, so
          // the stored form must be one that DateUtils.parseString accepts.
          oResult = M2Formatter.formatDate(DateUtils.parseString(oInstance.getEffectiveDate()));
          break;
        case 1:
          oResult = oInstance.getExchangeCode();
          break;
        case 2:
          oResult = oInstance.getCurrency();
          break;
        case 3:
          oResult = M2Formatter.formatPrice(oInstance.getPrice());
          break;
        case 4:
            oResult = "   " + oInstance.getSource();
            break;
        default:     moLogger.error("unknown column");
                     oResult = "";
      }
      return oResult;
    }

    /**
     * Refresh row with specified row index.
     * @param iRow
     */
    public void redisplayRow(int iRow) {
      fireTableRowsUpdated(iRow, iRow);
    }


    public void setValueAt(Object oValue, int iRow, int iCol) {}

    public void languageSet(String sLanguageCode) {
      internationalize();
      fireTableStructureChanged();
    }

    private String translate(String sIdentifier) {
      return Translator.translate(sIdentifier);
    }

    private void internationalize() {}

  private static final Logger moLogger = Logger.getLogger(SecuritiesPanelAccessIdTableModel.class);

}
