/*
 * Presents a list of LicenseSummary objects as three read-only columns: description, total count
 * and used count. setInstances replaces the list's contents and fires a data-changed event so an
 * attached table redraws. getValueAt maps each row index to its summary and each column to one
 * field.
 */
package com.ralbera.m2crm.home;

import com.ralbera.regional.user.LicenseSummary;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class UsersLicenceTableModel extends AbstractTableModel {

    private String[] columns = new String[]{ "Licences", "Total", "Used" };

    /**
     * The same list object is kept for the model's lifetime. setInstances copies into it, so
     * getInstances keeps returning this one list.
     */
    private List<LicenseSummary> instances = new ArrayList<LicenseSummary>();

    @Override
    public String getColumnName(int iCol)
    {
        return columns[iCol];
    }

    /**
     * Every column reports String, even for the numeric count columns.
     */
    public Class getColumnClass(int iCol)
    {
        return String.class;
    }

    List<LicenseSummary> getInstances()
    {
        return instances;
    }

    public void setInstances(List<LicenseSummary> oInstances)
    {
       // Clearing and then adding copies the caller's entries, so later changes to oInstances do
       // not reach the table.
       instances.clear();
       instances.addAll(oInstances);
       this.fireTableDataChanged();
    }

    @Override
    public int getColumnCount()
    {
        return columns.length;
    }

    public Object getValueAt(int iRow, int iCol)
    {
         LicenseSummary  license = instances.get( iRow );
         switch ( iCol) {
             case 0:
                return license.getLicenseDescription();
             case 1:
                 // A total below zero shows as "--". For example, -1 displays "--", while 0 or
                 // more is returned unchanged.
                 return ( license.getLicenseTotalCount() > -1 ?  license.getLicenseTotalCount() : "--");
             case 2:
                 return license.getLicenseActualUsedCount();
            default:
                // Only columns 0 to 2 exist; any other index fails with the row and column in the
                // message.
                throw new RuntimeException( "UsersLicenceTableModel.getValueAt: " + iRow + " " + iCol +" Invalid col value");
         }
    }

    /**
     * Values are never stored; isCellEditable returns false for every cell.
     */
    public void setValueAt(Object oValue, int iRow, int iCol)
    {
        // nothing to do
        //
    }

    public boolean isCellEditable(int iRow, int iCol)
    {
        return false;
    }

    public int getRowCount()
    {
        return instances.size();
    }

}
