/*
 * Table model listing library objects in their natural sort order, with columns for item name,
 * version, usage, type and status, or only the first two when built with showAllColumns false. All
 * rows live in one list. setData replaces the whole list, addInstance overwrites the row with the
 * same uid or appends and re-sorts, and removeInstance drops the first uid match. Each change
 * fires a full data-changed event so attached views reload. Usage and type text comes from the
 * row's integer codes via the library usage-type and format utilities.
 */
package com.ralbera.m2crm.compliance;

import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.m2crm.library.LibObjFormatUtil;
import com.ralbera.m2crm.library.LibUsageTypeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class DocumentTemplateTableModel extends AbstractTableModel {

    private final boolean showAllColumns;

    public DocumentTemplateTableModel(boolean showAllColumns) {
        this.showAllColumns = showAllColumns;
    }

    /**
     * The no-argument form shows all five columns.
     */
    public DocumentTemplateTableModel() {
        this.showAllColumns = true;
    }

    private List<LibraryObjectBean> flatRowData = new ArrayList<>();

    @Override
    public int getRowCount() {
        return flatRowData.size();
    }

    @Override
    public int getColumnCount() {
        // Since columns are numbered from 0, false exposes only column 0 (name) and column 1
        // (version).
        if (showAllColumns) {
            return 5;
        } else {
            return 2;
        }
    }

    @Override
    public String getColumnName(int index) {
        switch (index) {
            case 0:
                return "Item Name";
            case 1:
                return "Ver ";
            case 2:
                return "Usage";
            case 3:
                return "Type";
            case 4:
                return "Status";
        }
        return "";
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // An out-of-range rowIndex throws IndexOutOfBoundsException here; unlike getInstance there
        // is no range check.
        LibraryObjectBean row = flatRowData.get(rowIndex);
        switch (columnIndex) {
            case 0:
                return row.getObjectName(); // $NON-NLS-1$
            case 1:
                return row.getVersion() + " "; // $NON-NLS-1$
            case 2:
                return getUsageType(row);
            case 3:
                return getType(row);
            case 4:
                return row.getStatusText();
        }
        return "";
    }

    /**
     * Clear the table
     */
    void clear() {
        flatRowData.clear();
        fireTableDataChanged();
    }

    /**
     * Remove the passed in instance from the table data
     */
    void removeInstance(LibraryObjectBean bean) {
        // Only the first row with a matching uid is removed; the finally block fires the change
        // event even when no row matched.
        try {
            for (int i = 0; i < flatRowData.size(); i++) {
                if (flatRowData.get(i).getUid() == (bean.getUid())) {
                    flatRowData.remove(i);
                    return;
                }
            }
        } finally {
            fireTableDataChanged();
        }
    }

    /**
     * Add the passed in instance to the table data, replacing an entry with the same uid
     */
    void addInstance(LibraryObjectBean bean) {
        try {
            for (int i = 0; i < flatRowData.size(); i++) {
                if (flatRowData.get(i).getUid() == (bean.getUid())) {
                    // An existing row is replaced in place and the list is not re-sorted.
                    flatRowData.set(i, bean);

                    return;
                }
            }
            flatRowData.add(bean);
            // A new row is appended, then the whole list is sorted by LibraryObjectBean's natural
            // ordering.
            Collections.sort(flatRowData);
        } finally {
            fireTableDataChanged();
        }
    }

    /**
     * Set the instances displayed in the table
     */
    public void setData(List<LibraryObjectBean> libraryObjects) {
        // The caller's elements are copied into this model's own list, so later changes to the
        // caller's list do not show here; a null list throws at addAll.
        flatRowData.clear();
        flatRowData.addAll(libraryObjects);
        Collections.sort(flatRowData);
        fireTableDataChanged();
    }

    /**
     * Get the instance at the given row
     *
     * @return Instance at the row or null.
     */
    public LibraryObjectBean getInstance(int row) {
        // Any row outside 0 to size minus 1, such as -1, returns null instead of throwing.
        if (
            (row > -1)
            && (row < flatRowData.size())
        ) {
            return flatRowData.get(row);
        }
        else {
            return null;
        }
    }

    private String getType(LibraryObjectBean row) {
        // Maps the row's integer format code to that format's file type text.
        return LibObjFormatUtil.instance().getByIntValue(row.getFormat()).filetype();
    }

    private String getUsageType(LibraryObjectBean row) {
        // Maps the row's integer usage code to that usage type's short description.
        return LibUsageTypeUtil.instance().getByIntValue(row.getUsageType()).shortDescription();
    }
}
