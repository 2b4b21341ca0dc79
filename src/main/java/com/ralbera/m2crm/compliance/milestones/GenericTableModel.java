package com.ralbera.m2crm.compliance.milestones;

import com.ralbera.m2crm.util.Reorderable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model holding one row object of type T per row. Subclasses (often anonymous) give the
 * columns through getColumnCount, getColumnName and getValueAt; this class keeps the row list,
 * fires the table events when it changes and supports drag-and-drop reordering of rows.
 */
public abstract class GenericTableModel<T> extends AbstractTableModel implements Reorderable {

    /**
     * Never null: setData always puts a new list here and the other methods only change it in
     * place.
     */
    private List<T> instances = new ArrayList<T>();

    /**
     * Replaces all rows. A null list leaves the table empty. The list is copied, so a list got from
     * getInstances can be sorted and handed back.
     */
    public void setData(List<T> data) {
        // A fresh list, so the caller's list is never shared with the table.
        instances = new ArrayList<T>();
        if (data != null) {
            instances.addAll(data);
        }
        fireTableDataChanged();
    }

    /**
     * Returns a copy of the rows; changing it does not change the table.
     */
    public List<T> getInstances() {
        return new ArrayList<T>(instances);
    }

    /**
     * Returns the row object, or null when the row is outside the table (e.g. -1 for no selection).
     */
    public T getInstance(int rowIndex) {
        // Also covers an empty table, where every index is out of range.
        if (rowIndex < 0 || rowIndex >= instances.size()) {
            return null;
        }
        return instances.get(rowIndex);
    }

    /**
     * Appends a row and returns its row index.
     */
    public int addInstance(T instance) {
        instances.add(instance);
        int row = instances.size() - 1;
        fireTableRowsInserted(row, row);
        return row;
    }

    /**
     * Inserts a row at the given index; an index past the end appends.
     */
    public void addInstance(T instance, int rowIndex) {
        // A negative index also appends.
        if (rowIndex < 0 || rowIndex > instances.size()) {
            rowIndex = instances.size();
        }
        instances.add(rowIndex, instance);
        fireTableRowsInserted(rowIndex, rowIndex);
    }

    /**
     * Puts the given object in place of the row at rowIndex.
     */
    public void replaceInstance(T instance, int rowIndex) {
        // No bounds check: an index outside the table throws IndexOutOfBoundsException.
        instances.set(rowIndex, instance);
        fireTableRowsUpdated(rowIndex, rowIndex);
    }

    /**
     * Removes the row at rowIndex and returns its object, or null when there is no such row.
     */
    public T removeInstance(int rowIndex) {
        if (rowIndex < 0 || rowIndex >= instances.size()) {
            return null;
        }
        T removed = instances.remove(rowIndex);
        fireTableRowsDeleted(rowIndex, rowIndex);
        return removed;
    }

    /**
     * Removes the first row equal to the given object; returns false when it was not in the table.
     */
    public boolean removeInstance(T instance) {
        // Matches by equals, so of two equal rows only the first goes.
        int rowIndex = instances.indexOf(instance);
        if (rowIndex < 0) {
            return false;
        }
        instances.remove(rowIndex);
        fireTableRowsDeleted(rowIndex, rowIndex);
        return true;
    }

    /**
     * Row index of the given object, or -1 when it is not in the table.
     */
    public int indexOf(T instance) {
        return instances.indexOf(instance);
    }

    public void clear() {
        instances.clear();
        fireTableDataChanged();
    }

    /**
     * Tooltip for a cell; none unless a subclass gives one.
     */
    public String getTooltipAt(int rowIndex, int columnIndex) {
        return null;
    }

    @Override
    public int getRowCount() {
        return instances.size();
    }

    // implementation of com.ralbera.m2crm.util.Reorderable interface: toIndex is the drop position
    // between rows, counted before the dragged row is taken out.
    public void reorder(int fromIndex, int toIndex) {
        // E.g. five rows, row 1 dropped at 4: after removal the rows shift up by one, so it goes
        // in at 3, before the old row 4.
        if (toIndex < fromIndex) {
            T row = instances.remove(fromIndex);
            instances.add(toIndex, row);
        } else if (fromIndex < toIndex) {
            T row = instances.remove(fromIndex);
            instances.add(toIndex - 1, row);
        }
        // Fired even when nothing moved; a JTable resets its selection on this event.
        fireTableDataChanged();
    }
}
