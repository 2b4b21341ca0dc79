/*
 * Holds the profile options of a defined list as a read-only two-column table model, with the name
 * first and the abbreviation second. Bulk loads are sorted by the options' natural ordering, while
 * single additions are appended. After reorder moves a row, every option's sort order is rewritten
 * to its row index, so the stored order follows the displayed one. Column titles are translated on
 * construction and re-read on each language change.
 */
package com.ralbera.m2crm.compliance.profile;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.ProfileOption;
import com.ralbera.m2crm.util.Reorderable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The table model for use by DefinedListTypePanel.
 */

class DefinedListTableModel
    extends AbstractTableModel
    implements TranslationObserver, Reorderable
{
    public
    DefinedListTableModel()
    {
        internationalize();
    }

    // Write access on this list is not synchronized.
    private List<ProfileOption> instances = new ArrayList();

    /**
     * Callers get a copy, so changing the returned list leaves the rows untouched.
     */
    public List<ProfileOption> getInstances()
    {
        List<ProfileOption> oResult = new ArrayList<ProfileOption>();
        oResult.addAll(instances);  // return a copy of the list
        return oResult;
    }

    public ProfileOption        get(int iRow)
    {
        // Throws IndexOutOfBoundsException for a row outside 0 to getRowCount()-1.
        ProfileOption oResult = instances.get(iRow);
        return (oResult);
    }

    public int                  getIndex(ProfileOption oInstance)
    {
        // Matches by equals; returns -1 when the option is absent.
        return (instances.indexOf(oInstance));
    }

    public void                 clear()
    {
        instances.clear();
        fireTableDataChanged();
    }

    public void                 set(List<ProfileOption> oList)
    {
        // This clear fires no event; the single refresh comes from add.
        instances.clear();
        add(oList);
    }

    public void                 add(ProfileOption oInstance)
    {
        // The new option takes the largest existing sort order, or 0 when the list is empty: with
        // orders 0, 1 and 2 it gets 2. It is appended at the end without sorting.
        int sortOrder = 0;

        // get the max starting sort order
        for (int i=0; i<instances.size(); i++) {  
            sortOrder = Math.max(sortOrder, instances.get(i).getSortOrder() );
        }
        // for the new instance
        oInstance.setSortOrder(sortOrder);

        instances.add(oInstance);
        fireTableDataChanged();
    }

    public void                 remove(ProfileOption oInstance)
    {
        instances.remove(oInstance);
        fireTableDataChanged();
    }

    public void                 add(List oList)
    {
        instances.addAll(oList);
        // Sorts the whole list, old rows included, by ProfileOption's natural ordering.
        Collections.sort(instances);
        fireTableDataChanged();
    }


    // implementation of javax.swing.table.TableModel interface. 
    public boolean  isCellEditable(int iRow,int iCol)
    {
        // No cell is editable, so the table never edits a cell through setValueAt below.
        return (false);
    }
    public java.lang.Class  getColumnClass(int iCol)
    {
        return (String.class);
    }
    public int      getRowCount()
    {
        return (instances.size());
    }
    public int      getColumnCount()
    {
        return (2);
    }
    public java.lang.String getColumnName(int iCol)
    {
        if (iCol == 0)
            return (msListItem);
        if (iCol == 1)
            return (msKYCAbbrev);
        return ("");
    }
    public java.lang.Object getValueAt(int iRow,int iCol)
    {
        Object          oResult = "";
        ProfileOption   oInstance = get(iRow);

        if (iCol == 0)
            oResult = oInstance.getName();
        else if (iCol == 1)
            oResult = oInstance.getAbbreviation();
        return (oResult);
    }
    public void     redisplayRow(int iRow)
    {
        fireTableRowsUpdated(iRow, iRow);
    }
    public void     setValueAt(java.lang.Object oValue,int iRow,int iCol)
    {
    }

    // implementation of com.ralbera.i18n.TranslationObserver interface.
    public void     languageSet(String sLanguageCode)
    {
        internationalize();
        // A structure change makes the table re-read the translated column names.
        fireTableStructureChanged();
    }

    private String  translate(String sIdentifier)
    {
        return (Translator.translate(sIdentifier));
    }

    private String      msListItem = "List Item";
    private String      msKYCAbbrev = "KYC Abbreviation";

    private void
    internationalize()
    {
        msListItem = translate("LAB0782");
        msKYCAbbrev = translate("LAB0783");
    }

    // implementation of com.ralbera.m2crm.util.Reorderable interface.
    public void reorder(int fromIndex, int toIndex) {
        // toIndex is the insertion point counted before removal. Moving down, removing the row
        // shifts later rows up by one, hence toIndex - 1. With A,B,C,D, reorder(0,3) gives B,C,A,D
        // and reorder(3,1) gives A,D,B,C. Equal indexes move nothing but still refresh and
        // renumber.
        if (toIndex < fromIndex) {
            ProfileOption row = instances.remove(fromIndex);
            instances.add(toIndex, row);
        } else if (fromIndex < toIndex) {
            ProfileOption row = instances.remove(fromIndex);
            instances.add(toIndex - 1, row);
        }
        fireTableDataChanged();

        // now reset all sort orders
        resetSortOrders();
    }

    // Re-set the sort order of each profile option to its position in the list.
    private void resetSortOrders() {
        for (int i = 0; i < instances.size(); i++) {
            instances.get(i).setSortOrder(i);
        }
    }


}
