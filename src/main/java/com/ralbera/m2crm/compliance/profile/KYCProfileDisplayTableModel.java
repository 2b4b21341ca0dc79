/*
 * Swing table model that lays out one client profile as read-only text rows: an optional header
 * row, one row per profile row, then an optional totals row. setClientProfile rebuilds this mixed
 * row list and fires a structure change, and getValueAt then checks each row object's type to
 * decide how to read the cell text. A summary flag narrows the table to at most two columns and
 * shows option abbreviations in the first column.
 */
package com.ralbera.m2crm.compliance.profile;

import com.ralbera.m2crm.data.ClientProfile;
import com.ralbera.m2crm.data.ProfileCategory;
import com.ralbera.m2crm.data.ProfileOption;
import com.ralbera.m2crm.data.ProfileRow;
import com.ralbera.m2crm.data.ProfileRowValue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class KYCProfileDisplayTableModel extends AbstractTableModel
{

    /**
     * Visible rows in display order, held as untyped objects (KYCProfileDisplayHeaderRow,
     * ProfileRow and KYCProfileDisplayTotalRow); getValueAt and getInstance index straight into
     * it.
     */
    private List moInstances = new ArrayList();

    /**
     * Null until a profile is set, and null again after setClientProfile(null); while it is null
     * the column count is 0 and printingColumnTitles is false.
     */
    private ClientProfile moClientProfile = null;

    public void setClientProfile(ClientProfile oClientProfile)
    {
        this.moClientProfile = oClientProfile;
        // Cleared first, so a null profile leaves an empty table with zero rows and, through
        // getColumnCount, zero columns.
        moInstances.clear();
        if (oClientProfile != null)
        {
            ProfileCategory oProfileCategory = oClientProfile
                    .getProfileCategory();

            // Column titles appear as the first data row, because getColumnName always returns an
            // empty string.
            if (oProfileCategory.getPrintColTitles())
            {
                KYCProfileDisplayHeaderRow oHeaderRow = new KYCProfileDisplayHeaderRow(
                        oClientProfile);
                moInstances.add(oHeaderRow);
            }

            for (int i = 0; i < oClientProfile.getRowCount(); i++)
            {
                moInstances.add(oClientProfile.getRow(i));
            }

            if (oClientProfile.hasTotalColumns())
            {
                KYCProfileDisplayTotalRow oTotalRow = new KYCProfileDisplayTotalRow(
                        oClientProfile);
                moInstances.add(oTotalRow);
            }

        }
        // Fires a structure change rather than a data change, because the column count can differ
        // from one profile to the next.
        this.fireTableStructureChanged();
    }

    /**
     * Changing this flag fires no event, so the table only picks up the new column count at the
     * next structure change, such as a call to setClientProfile.
     */
    private boolean mbSummaryView = false;

    public void setIsSummaryView(boolean bSummaryView)
    {
        mbSummaryView = bSummaryView;
    }

    public KYCProfileDisplayTableModel()
    {
    }

    public void redisplay()
    {
        this.fireTableDataChanged();
    }

    @Override
    public boolean isCellEditable(int iRow, int iCol)
    {
        return false;
    }

    @Override
    public Class getColumnClass(int iCol)
    {
        return String.class;
    }

    public boolean printingColumnTitles()
    {
        if (moClientProfile != null)
        {
            return moClientProfile.getProfileCategory().getPrintColTitles();
        } else
            return false;
    }

    public int getRowCount()
    {
        return moInstances.size();
    }

    public int getColumnCount()
    {
        if (moClientProfile != null)
        {
            int iColumnCount = moClientProfile.getProfileCategory().getColumnCount();
            // Summary view caps the width at two columns: a category with 5 columns shows 2, and
            // one with 1 column still shows 1.
            if (mbSummaryView)
            {
                if (iColumnCount > 2)
                {
                    return 2;
                }
            }
            return iColumnCount;
        } else
            return 0;
    }

    @Override
    public String getColumnName(int iCol)
    {
        return "";
    }

    public Object getValueAt(int iRow, int iCol)
    {
        Object oResult = "";
        Object oInstance = moInstances.get(iRow);

        if (oInstance instanceof ProfileRow)
        {
            ProfileRow oRow = (ProfileRow)oInstance;
            ProfileRowValue oRowValue = oRow.getValue(iCol);
            oResult = oRowValue.getValue();

            // In summary view, column 0 replaces the stored value with its option's abbreviation,
            // looked up by name in the category's first column. The value is turned into text
            // first, so a null value becomes "null". If no option matches, the raw value is kept.
            if (iCol == 0)
            {
                if (mbSummaryView)
                {
                    ProfileOption oOption = moClientProfile.getProfileCategory().getColumn(iCol).getProfileOptionByName(
                            oResult + "");
                    if (oOption != null)
                    {
                        oResult = oOption.getAbbreviation();
                    }
                }
            }

        } else if (oInstance instanceof KYCProfileDisplayTitleRow)
        {
            KYCProfileDisplayTitleRow oTitleRow = (KYCProfileDisplayTitleRow)oInstance;
            oResult = oTitleRow.getValue(iCol);
        } else if (oInstance instanceof KYCProfileDisplayHeaderRow)
        {
            KYCProfileDisplayHeaderRow oHeaderRow = (KYCProfileDisplayHeaderRow)oInstance;
            oResult = oHeaderRow.getValue(iCol);
        } else if (oInstance instanceof KYCProfileDisplayTotalRow)
        {
            KYCProfileDisplayTotalRow oTotalRow = (KYCProfileDisplayTotalRow)oInstance;
            oResult = oTotalRow.getValue(iCol);
        }

        // Any other row type leaves the cell as an empty string.
        return oResult;
    }

    /**
     * Returns the raw row object so callers can tell header, data and total rows apart.
     */
    public Object getInstance(int iRow)
    {
        return moInstances.get(iRow);
    }

    @Override
    public void setValueAt(Object oValue, int iRow, int iCol)
    {
    }

    /**
     * Repaints a single row after its backing object has changed in place.
     */
    public void redisplayRow(int iRow)
    {
        fireTableRowsUpdated(iRow, iRow);
    }
}
