package com.ralbera.m2crm.view_movement;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.data.Charge;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only tax analysis table of the dividend viewers: the charges are laid out two to a row,
 * each as a name column followed by an amount column (four columns in all).
 */
public class TaxAnalysisTableModel extends AbstractTableModel
{
    private static final int CHARGES_PER_ROW = 2;

    private List moCharges = new ArrayList();

    public TaxAnalysisTableModel()
    {
    }

    /**
     * Replaces all charges; a null list leaves the table empty.
     */
    public void set(List oList)
    {
        moCharges.clear();
        if (oList != null)
        {
            moCharges.addAll(oList);
        }
        fireTableDataChanged();
    }

    public int getRowCount()
    {
        // Rounds up: 3 charges need 2 rows, the last of them with one empty pair.
        return (moCharges.size() + CHARGES_PER_ROW - 1) / CHARGES_PER_ROW;
    }

    public int getColumnCount()
    {
        return CHARGES_PER_ROW * 2;
    }

    public boolean isCellEditable(int iRow, int iCol)
    {
        return false;
    }

    public String getColumnName(int iCol)
    {
        return "";
    }

    public Object getValueAt(int iRow, int iCol)
    {
        // Columns 0 and 1 hold the row's first charge, and columns 2 and 3 its second. Row 1,
        // column 3 is the amount of the charge at index 3.
        int iIndex = iRow * CHARGES_PER_ROW + iCol / 2;
        if (iIndex < 0 || iIndex >= moCharges.size())
        {
            // The empty half of an odd last row shows blank cells.
            return "";
        }

        // Entries must be Charge objects; set does not check them.
        Charge oCharge = (Charge) moCharges.get(iIndex);
        if (iCol % 2 == 0)
        {
            return oCharge.getCategoryName();
        }
        return M2Formatter.formatAmount(Double.toString(oCharge.getAmount()));
    }
}
