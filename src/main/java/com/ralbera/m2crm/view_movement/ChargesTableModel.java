/*
 * Backs a read-only table of charge objects, one row each. Column 0 shows the category name,
 * column 1 the formatted amount, and a third column, present only when the cross-currency flag is
 * set, shows the formatted cross-currency amount. Every mutator fires a data-changed event so the
 * table repaints. The static negatedForDisplay builds the sign-flipped copies that the panel
 * shows.
 */
package com.ralbera.m2crm.view_movement;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.data.Charge;
import com.ralbera.m2crm.data_crm.ChargeImpl;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ChargesTableModel extends AbstractTableModel
{

    public ChargesTableModel(boolean bIsCrossCurrency)
    {
        // The flag is fixed at construction and decides whether there are 2 or 3 columns.
        m_bIsCrossCurrency = bIsCrossCurrency;
    }

    public ChargesTableModel()
    {
    }

    /**
     * A new charge to show in place of the given one: its category name, with the amount negated.
     * The given charge is left unchanged.
     */
    static ChargeImpl negatedForDisplay(ChargeImpl oCharge)
    {
        // Only the category name and amount are copied; every other field keeps the value a new
        // ChargeImpl starts with. For example, an amount of 12.5 becomes -12.5.
        ChargeImpl oShown = new ChargeImpl();
        oShown.setCategoryName(oCharge.getCategoryName());
        oShown.setAmount(-1.0 * oCharge.getAmount());
        return oShown;
    }

    private boolean m_bIsCrossCurrency = false;

    /**
     * The row list; its order is the display order.
     */
    private List moInstances = new ArrayList();

    public List getInstances()
    {
        // The returned list is a fresh copy, so changing it does not change the rows, although the
        // charge objects are shared.
        List oResult = new ArrayList();
        oResult.addAll(moInstances);
        return oResult;
    }

    public Object get(int iRow)
    {
        Object oResult = null;
        // A row of -1 returns null instead of throwing; an index past the end still throws
        // IndexOutOfBoundsException.
        if (iRow > -1)
        {
            oResult = moInstances.get(iRow);
        }
        return oResult;
    }

    public int getIndex(Object oAdviceItem)
    {
        // Matches by equals and returns -1 when the item is not a row.
        return moInstances.indexOf(oAdviceItem);
    }

    public void clear()
    {
        moInstances.clear();
        fireTableDataChanged();
    }

    /**
     * Replaces all rows. A null list clears the rows and fires a change event.
     */
    public void set(List oList)
    {
        // Rows are cleared before adding; add(List) then fires the single change event.
        moInstances.clear();
        if (oList != null)
        {
            add(oList);
        }
        else
        {
            fireTableDataChanged();
        }
    }

    public void set(Object oInstance)
    {
        moInstances.clear();
        moInstances.add(oInstance);
        fireTableDataChanged();
    }

    public void add(Object oInstance)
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
        // 3 columns when the model is cross-currency, else 2.
        if (m_bIsCrossCurrency)
        {
            return 3;
        }
        else
        {
            return 2;
        }
    }

    public String getColumnName(int iCol)
    {
        return "";
    }

    public Object getValueAt(int iRow, int iCol)
    {
        Object oResult = "";
        // Rows must implement Charge, or the cast throws ClassCastException.
        Charge oCharge = (Charge)get(iRow);
        if (iCol == 0)
        {
            oResult = oCharge.getCategoryName();
        }
        else if (iCol == 1)
        {
            // The amount passes through Double.toString before formatting, so -12.5 reaches the
            // formatter as "-12.5".
            oResult = M2Formatter.formatAmount(Double.toString(oCharge.getAmount()));
        }
        else if (m_bIsCrossCurrency && iCol == 2)
        {
            oResult = M2Formatter.formatAmount(Double.toString(oCharge.getCrossCurrencyAmount()));
        }
        return oResult;
    }

    public void redisplayRow(int iRow)
    {
        // Repaints one row after its charge object has changed in place.
        fireTableRowsUpdated(iRow, iRow);
    }

    public void setValueAt(Object oValue, int iRow, int iCol)
    {
        // Not editable
    }

}
