/*
 * Backs a read-only two-column Swing table that lists each interface feed code beside its external
 * reference. The model owns its list of references. addInstance, removeInstance and setInstances
 * change that list and then fire a full data-changed event so views redraw. getInstances hands out
 * the live list, so changes made through it fire no event.
 */
package com.ralbera.m2crm.home;

import com.ralbera.controller.mapping.domain.dto.InterfaceFeedReference;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class InterfaceFeedTableModel extends AbstractTableModel {

    private final String[] moColumns = {
        "Interface Feed", "Advisor Ref"
    };

    /**
     * The list starts empty and is never reassigned, so getRowCount needs no null check.
     */
    private List<InterfaceFeedReference> instances = new ArrayList<InterfaceFeedReference>();

    @Override
    public String getColumnName( final int iCol ) {
        return moColumns[iCol];
    }

    @Override
    public Class getColumnClass( final int iCol ) {
        return String.class;
    }

    List<InterfaceFeedReference> getInstances() {
        return instances;
    }

    InterfaceFeedReference getInstance( final int rowIndex ) {
        return instances.get( rowIndex );
    }

    void removeInstance( final int rowIndex ) {
        // Removing by index shifts later rows up by one; an out-of-range index throws
        // IndexOutOfBoundsException.
        instances.remove( rowIndex );
        fireTableDataChanged();
    }

    void addInstance( final InterfaceFeedReference instance ) {
        instances.add( instance );
        fireTableDataChanged();
    }

    public void setInstances( final List<InterfaceFeedReference> oInstances ) {
        // Entries are copied into the owned list, so later changes to the caller's list do not
        // reach the table.
        instances.clear();
        instances.addAll( oInstances );

        fireTableDataChanged();
    }

    @Override
    public int getColumnCount() {
        return moColumns.length;
    }

    @Override
    public Object getValueAt( final int iRow, final int iCol ) {
        final InterfaceFeedReference interfaceFeed = instances.get( iRow );

        switch ( iCol ) {
            case 0:
                return interfaceFeed.getInterfaceFeedCode();
            case 1:
                return interfaceFeed.getExternalReference();
            default:
                // Only columns 0 and 1 exist; any other index throws with the row and column in
                // the message.
                throw new RuntimeException( "ExternalRefTableModel.getValueAt: "
                    + iRow + " " + iCol + " Invalid col value" );
        }
    }

    @Override
    public void setValueAt( final Object oValue, final int iRow, final int iCol ) {
    }

    @Override
    public boolean isCellEditable( final int iRow, final int iCol ) {
        return false;
    }

    @Override
    public int getRowCount() {
        return instances.size();
    }
}
