/*
 * Supplies three string columns, the currency code, the currency name and the formatted rate, for
 * a list of ExchangeRate rows. Column titles come from Translator and are refreshed when it
 * reports a language change, which also fires a structure change so the table rebuilds its
 * headers. Every row mutator changes the backing list and then fires a full data change, so views
 * repaint all rows.
 */
package com.ralbera.m2crm.assetinfo;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.ExchangeRate;
import com.ralbera.m2crm.data_crm.CurrencyImpl;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class FXRatesTableModel
    extends AbstractTableModel
    implements TranslationObserver
{

    private String CURRENCYCODE_COLUMN = "Code";
    private String CURRENCYNAME_COLUMN = "Currency Name";
    private String FXRATE_COLUMN = "Rate";

    public FXRatesTableModel()
    {
        try
        {
            // Registers with Translator so that languageSet is called later; if translation or
            // registration throws, the whole application exits with status 1.
            internationalize();
            Translator.addObserver(this);
        }
        catch (Exception e)
        {
            moLogger.error("Exception", e);
            System.exit(1);
        }
    }

    /**
     * Row index in the table is the index into this list.
     */
    private List moInstances = new ArrayList();

    public List getInstances()
    {
        // Returns a new list holding the same row objects, so callers can change the list without
        // changing the model.
        List oResult = new ArrayList();
        oResult.addAll(moInstances);
        return oResult;
    }

    public ExchangeRate get(int iRow)
    {
        // An out-of-range row throws, as List.get does.
        return (ExchangeRate) moInstances.get(iRow);
    }

    public int getIndex(ExchangeRate oFXRate)
    {
        // Gives -1 when the rate is absent; matching uses equals.
        return moInstances.indexOf(oFXRate);
    }

    public void clear()
    {
        moInstances.clear();
        fireTableDataChanged();
    }

    public void set(List oList)
    {
        // Clears first, so an empty list leaves an empty table; the elements are copied in, not
        // the list itself.
        moInstances.clear();
        add(oList);
    }

    public void add(ExchangeRate oInstance)
    {
        moInstances.add(oInstance);
        fireTableDataChanged();
    }

    public void add(List oList)
    {
        moInstances.addAll(oList);
        fireTableDataChanged();
    }

    public boolean isCellEditable(int iRow, int iCol)
    {
        return false;
    }

    public Class getColumnClass(int iCol)
    {
        return String.class;
    }

    public int getRowCount()
    {
        return moInstances.size();
    }

    public int getColumnCount()
    {
        return 3;
    }

    public String getColumnName(int iCol)
    {
        if (iCol == 0)
        {
            return CURRENCYCODE_COLUMN;
        } else
        if (iCol == 1)
        {
            return CURRENCYNAME_COLUMN;
        } else
        if (iCol == 2)
        {
            return FXRATE_COLUMN;
        } else
        {
            return "";
        }
    }

    public Object getValueAt(int iRow, int iCol)
    {
        Object oResult = "";
        // Column 1 looks the currency up by UID on every call to get its name; columns outside 0
        // to 2 show an empty string.
        ExchangeRate oFXRate = get(iRow);
        if (iCol == 0)
        {
            oResult = oFXRate.getToCurrencyISO();
        } else
        if (iCol == 1)
        {
            CurrencyImpl currency= CurrencyImpl.getByUID(oFXRate.getToCurrencyUID());
            oResult = currency.getName();
        } else
        if (iCol == 2)
        {
           oResult = M2Formatter.formatRate(oFXRate.getFXRate());
        }
        return oResult;
    }

    public void redisplayRow(int iRow)
    {
        fireTableRowsUpdated(iRow, iRow);
    }

    /**
     * Cells are never editable, so writes are ignored.
     */
    @Override
    public void setValueAt(Object oValue, int iRow, int iCol)
    {

    }

    private String translate(String sIdentifier)
	{
		return Translator.translate(sIdentifier);
	}

    private void internationalize() {
        CURRENCYCODE_COLUMN = translate("LAB1047");
        CURRENCYNAME_COLUMN = translate("LAB1048");
        FXRATE_COLUMN = translate("LAB1049");
    }

	public void languageSet(String sLanguageCode) {
        internationalize();
        // A structure change, not a data change, makes the table re-read the column names.
        fireTableStructureChanged();
	}

	private static final Logger moLogger = Logger.getLogger(FXRatesTableModel.class);

}
