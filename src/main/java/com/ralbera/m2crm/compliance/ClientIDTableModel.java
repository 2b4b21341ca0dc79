/*
 * Holds library object beans as the rows of a two-column Swing table, showing each object's name
 * and its created datetime reformatted for display. Rows are replaced wholesale by setData, or
 * merged one at a time by addInstance and removeInstance, which match rows by uid. setData and
 * addInstance's append path sort by the beans' own natural order. The inner mouse listener
 * re-sorts the same list by a clicked column through the inner comparator, and keeps sortCol and
 * isSortAsc between clicks.
 */
package com.ralbera.m2crm.compliance;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.m2crm.util.DateUtils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ClientIDTableModel extends AbstractTableModel {
    
    private final boolean showAllColumns;

    public ClientIDTableModel(boolean showAllColumns) {
        this.showAllColumns = showAllColumns;
    }
    
    public ClientIDTableModel() {
        this.showAllColumns = true;
    }
    

    /**
     * Backing list for every row; row indexes given to getValueAt and getInstance are positions in
     * this list, so any re-sort changes what each row index shows.
     */
    private List<LibraryObjectBean> flatRowData = new ArrayList();



    public int getRowCount() {
        return flatRowData.size();
    }


    public int getColumnCount() {
        return 2;
    }


    public String getColumnName(int index) {
        switch (index) {
            case 0:
                return "Item Name";
            case 1:
                return "Receipted Datetime";
            default:
                return "";
        }

    }

    /**
     * Column 1 parses the stored datetime string and formats it again on every call rather than
     * caching it; any column other than 0 or 1 yields an empty string.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        LibraryObjectBean row = flatRowData.get(rowIndex);
        switch (columnIndex) {
            case 0:
                return row.getObjectName();
            case 1:
                return M2Formatter.formatDateTime(DateUtils.parseDateTimeString(row.getCreatedDateTime()));
        }
        return "";
    }


    void clear() {
        flatRowData.clear();
        fireTableDataChanged();
    }


    /**
     * Removes at most the first row with a matching uid. The data-changed event fires from the
     * finally block even when no row matched or the loop threw.
     */
    void removeInstance(LibraryObjectBean iD){
        try {
            for ( int i = 0; i < flatRowData.size(); i++)
                    if ( flatRowData.get(i).getUid() == iD.getUid()) {
                        flatRowData.remove ( i );
                        break;
                    }
        } finally {
            fireTableDataChanged();
        }
   }

   /**
    * A row with the same uid is overwritten in place without re-sorting. Otherwise the bean is
    * appended and the whole list is sorted by its natural order. Either way the finally block
    * fires one data-changed event, including after the early return.
    */
   void addInstance(LibraryObjectBean iD){
            try {
                for ( int i = 0; i < flatRowData.size(); i++)
                    if ( flatRowData.get(i).getUid() == iD.getUid()) {
                        flatRowData.set(i, iD);
                        return;
                    }
                flatRowData.add(iD);
                Collections.sort(flatRowData);
            } finally {
                fireTableDataChanged();
            }
       
    }


    /**
     * Copies the caller's elements into the model's own list, so later changes to the caller's
     * list do not alter the rows.
     */
    public void setData(List<LibraryObjectBean> libraryObjects) {
        flatRowData.clear();
        flatRowData.addAll(libraryObjects);
        Collections.sort(flatRowData);
        fireTableDataChanged();
    }

    /**
     * Returns null for any row outside the list, such as -1 when a table has no selection.
     */
    public LibraryObjectBean getInstance (int row) {
         if ((row > -1) && ( row < flatRowData.size()))
             return flatRowData.get(row);
         return null;
    }


    /**
     * Sort state shared by every ColumnListener of this model; it starts on column 0, ascending.
     */
    protected int sortCol = 0;
    protected boolean isSortAsc = true;

    class ColumnListener extends MouseAdapter {
        protected JTable table;
        public ColumnListener(JTable t){
            table = t;
        }

        /**
         * Example: with column 0 ascending, a click on column 0 turns it descending; a following
         * click on column 1 switches sortCol to 1 but keeps descending, because direction only
         * flips on a repeated column. Headers are reset to plain names, the list is sorted with a
         * new comparator, and both the table and the model's listeners are told the data changed.
         */
        public void mouseClicked(MouseEvent e){
            TableColumnModel colModel = table.getColumnModel();
            int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
            int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();
            if (modelIndex < 0) return;
            if(sortCol == modelIndex)
                isSortAsc = !isSortAsc;
            else sortCol = modelIndex;
            for (int i = 0; i < getColumnCount(); i++){
                TableColumn column = colModel.getColumn(i);
                column.setHeaderValue(getColumnName(column.getModelIndex()));
            }
            table.getTableHeader().repaint();
            // This click order stays until the next setData or appending addInstance, which sort
            // by natural order again.
            Collections.sort(flatRowData, new ClientIDComparator(isSortAsc, sortCol));
            table.tableChanged(new TableModelEvent(ClientIDTableModel.this));
            fireTableDataChanged();
        }
    }

    class ClientIDComparator implements Comparator{
        protected boolean isSortAsc;
        protected int sortCol;
        public ClientIDComparator(boolean sortAsc, int sortCol){
            isSortAsc = sortAsc;
            this.sortCol = sortCol;
        }
        /**
         * Column 0 compares upper-cased names, so "apple" and "APPLE" tie, and "apple" sorts
         * before "Banana". Any other column compares parsed created datetimes. The multiplier of
         * -1 reverses each nonzero result for descending order.
         */
        public int compare (Object o1, Object o2){
            int multiplier = 1;
            int result = 0;

            if (!isSortAsc){
                multiplier = -1;
            }
            LibraryObjectBean bean1 = (LibraryObjectBean)o1;
            LibraryObjectBean bean2 = (LibraryObjectBean)o2;
            if (sortCol == 0){
                result = bean1.getObjectName().toUpperCase().compareTo(bean2.getObjectName().toUpperCase());
                if (result!=0)
                    return multiplier*result;
            }
            else
            {
                result = DateUtils.parseDateTimeString(bean1.getCreatedDateTime()).compareTo(
                        DateUtils.parseDateTimeString(bean2.getCreatedDateTime()));
                if (result!=0)
                    return multiplier*result;
            }
            // Equal keys return 0, so rows with the same name or date keep their relative order.
            return 0;
        }
        /**
         * Equality here is decided by sort direction alone; sortCol does not take part.
         */
        public boolean equals (Object obj){
            if (obj instanceof ClientIDComparator) {
                ClientIDComparator compObj = (ClientIDComparator)obj;
                return compObj.isSortAsc == isSortAsc;
            }
            return false;
        }
    }
}
