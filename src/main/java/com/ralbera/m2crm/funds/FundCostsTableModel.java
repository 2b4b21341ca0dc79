/*
 * Holds the fund cost rows in a single list and shows each FundLine as two read-only columns: item
 * text and amount. Each method that changes the list afterwards fires a data-changed event, so the
 * table redraws all of its rows. At construction it registers with Translator, so that a language
 * change runs internationalize and fires a structure change. If registration throws, the error is
 * logged and the whole JVM exits.
 */
package com.ralbera.m2crm.funds;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * This is the model used to display Fund Costs in a M2 brief list.
 **/
public class FundCostsTableModel extends AbstractTableModel
        implements TranslationObserver
    {
    private static final Logger moLogger = Logger.getLogger(FundCostsTableModel.class);

    public FundCostsTableModel(FundCostsTable oTable)
        {
        try
            {
            internationalize();
            Translator.addObserver(this);
            }
        catch (Exception e)
            {
            moLogger.error("Exception", e);
            // Ends the whole application, not just this table, if building the model throws.
            System.exit(1);
            }
        }

    /**
     * Instance field initialisers run before the constructor body, so this list already exists
     * when the constructor runs, even though it is declared below it.
     */
    private List moInstances = new ArrayList();

    public List getInstances()
        {
        // Returns a copy, so the caller can change the returned list without touching the rows.
        List oResult = new ArrayList();
        oResult.addAll(moInstances);
        return oResult;
        }

    public FundLine get(int iRow)
        {
        // The row must be within 0 to getRowCount()-1, or the list throws
        // IndexOutOfBoundsException. An element that is not a FundLine fails at this cast.
        return (FundLine)moInstances.get(iRow);
        }

    public void clear()
        {
        moInstances.clear();
        fireTableDataChanged();
        }

    public int getFundLineIndex(FundLine oFundLine)
        {
        // Returns -1 when the line is absent. The match uses the object's identity, since FundLine
        // does not override equals.
        return moInstances.indexOf(oFundLine);
        }

    public void set(List oList)
        {
        moInstances.clear();
        // Only add(List) fires an event, so a replacement causes one repaint, not two. A null list
        // fails in addAll after the old rows have already been cleared.
        add(oList);
        }

    public void add(FundLine oInstance)
        {
        moInstances.add(oInstance);
        fireTableDataChanged();
        }

    public void remove(FundLine oInstance)
        {
        // Removes only the first matching element and fires the event even when nothing was
        // removed.
        moInstances.remove(oInstance);
        fireTableDataChanged();
        }

    /**
     * Java picks this overload, not add(FundLine), when the argument's static type is List.
     */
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
        // Every column reports String, so the table's String default renderer applies to each cell
        // unless the column has its own renderer.
        return String.class;
        }

    public int getRowCount()
        {
        return moInstances.size();
        }

    /**
     * Must stay equal to the number of columns that getColumnName and getValueAt handle.
     */
    public int getColumnCount() { return 2; }

    /**
     * Returns the (untranslated) column names.
     **/
    public String getColumnName(int iCol)
        {
        if (iCol == 0)
            {
            return "NAV Adjustment Item";
            }
        else if (iCol == 1)
            {
            return "Amount";
            }
        else
            {
            return "";
            }
        }

    public Object getValueAt(int iRow, int iCol)
        {
        // Any column other than 0 or 1 leaves the result null.
        Object oResult = null;

        FundLine oFundLine = get(iRow);

        if (iCol == 0)
            {
            oResult = oFundLine.getItem();
            }
        else if (iCol == 1)
            {
            oResult = oFundLine.getAmount();
            }

        return oResult;
        }

    public void redisplayRow(int iRow)
        {
        // Repaints a single row, for example after a FundLine shown in it was changed in place
        // through its setters.
        fireTableRowsUpdated(iRow, iRow);
        }

    public void setValueAt(Object oValue, int iRow, int iCol)
        {
        // Cells are not editable, so nothing is stored.
        }

    private String translate(String sIdentifier)
        {
        return Translator.translate(sIdentifier);
        }

    private void internationalize()
        {
        }

    public void languageSet(String sLanguageCode)
        {
        internationalize();
        // A JTable that builds its columns from the model recreates its TableColumns on this
        // event, so renderers and widths set on the old columns have to be applied again.
        fireTableStructureChanged();
        }

    }
