/*
 * Backs a read-only three-column table of PrivateAssetPriceBean rows: effective date, currency
 * code and formatted price. Rows sit in an internal list changed through set, add, remove and
 * clear, each firing a full data-changed event, and getInstances returns a copy. Header labels
 * start as English defaults and are replaced by translations in the constructor. They are
 * translated again whenever languageSet is called, which also fires a structure change so the
 * table rebuilds its headers.
 */
package com.ralbera.m2crm.assetinfo;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data_crm.CurrencyImpl;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.asset.PrivateAssetPriceBean;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class SecuritiesPanelPrivateAssetPriceTableModel extends AbstractTableModel implements TranslationObserver {
	private String date          = "Date";
	private String currency      = "Currency";
	private String priceValue    = "Price/Value";
	private String unknown       = "unknown";

	private static final Logger moLogger = Logger.getLogger(SecuritiesPanelPrivateAssetPriceTableModel.class);

    @SuppressWarnings("unchecked")
    private List moInstances = new ArrayList();

    public SecuritiesPanelPrivateAssetPriceTableModel() {
	    internationalize();
	}

    public List getInstances() {
      List oResult = new ArrayList();
      oResult.addAll(moInstances);
      return oResult;
    }

    public PrivateAssetPriceBean get(int iRow) {
      return (PrivateAssetPriceBean) moInstances.get(iRow);
    }

    public int getIndex(PrivateAssetPriceBean oInstance) {
      return moInstances.indexOf(oInstance);
    }

    public void clear() {
      moInstances.clear();
      fireTableDataChanged();
    }

    @SuppressWarnings("unchecked")
    public void set(List oList) {
      moInstances.clear();
      add(oList);
    }

    @SuppressWarnings("unchecked")
    public void add(PrivateAssetPriceBean oInstance) {
      moInstances.add(oInstance);
      fireTableDataChanged();
    }

    public void remove(PrivateAssetPriceBean oInstance) {
      moInstances.remove(oInstance);
      fireTableDataChanged();
    }

    @SuppressWarnings("unchecked")
    public void add(List oList) {
      if (oList != null) {
        // A null list adds nothing yet still fires, so set(null) clears the table and refreshes
        // it.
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
      return 3;
    }

    public String getColumnName(int iCol) {
      switch (iCol) {
        case 0:   return date;
        case 1:   return currency;
        case 2:   return priceValue;
        default:  return unknown;
      }
    }

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		Object oResult = "";
		PrivateAssetPriceBean oInstance = get(rowIndex);
		switch (columnIndex)      {
			// The bean holds the date as a string, which is parsed by DateUtils and then formatted
			// for display on each read.
			case 0:   oResult = M2Formatter.formatDate(DateUtils.parseString(oInstance.getEffectiveDate()));
					  break;
			// The bean's currency uid is made into a string with + "" so it can be looked up in
			// CurrencyImpl, and the cell shows that currency's code instead of the uid.
			case 1:   oResult = CurrencyImpl.getByUID(oInstance.getCurrency() + ""). getCode();
					  break;
			case 2:   oResult = M2Formatter.formatPrice(oInstance.getPrice());
					  break;
			// Unknown columns are logged and keep the empty-string result.
			default:  moLogger.error("unknown column");
		}
		
		return oResult;
	}

    /**
     * <p>
     * Refresh row with specified row index.
     * 
     * @param iRow
     */
    public void redisplayRow(int iRow) {
      fireTableRowsUpdated(iRow,iRow);
    }

    public void languageSet(String sLanguageCode)  {
      internationalize();
      fireTableStructureChanged();
    }

    private String translate(String sIdentifier) {
      return Translator.translate(sIdentifier);
    }

    /**
     * Each label is replaced by the translation for its key; the unknown label is also what
     * out-of-range columns get as their header.
     */
    private void internationalize() {
      date          = translate("LAB1541");
      currency      = translate("LAB1549");
      priceValue    = translate("LAB1223");
      unknown       = translate("LAB1611");
    }
}
