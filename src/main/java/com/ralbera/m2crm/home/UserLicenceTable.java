/*
 * Builds a single-selection Swing table over a UsersLicenceTableModel and sets the look of its
 * first three columns. The first is a wide, left-headed description column, followed by two narrow
 * right-aligned count columns that share one cell renderer. The constructor installs the model
 * before setupColumns runs, because the columns fetched by index only exist once the model is set.
 * Resize events reach resizeColumns through the ComponentListener callbacks.
 */
package com.ralbera.m2crm.home;

import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

public class UserLicenceTable extends JTable implements ComponentListener {

    public UserLicenceTable( UsersLicenceTableModel oModel )
    {
        super( oModel );
        // Only one licence row can be selected at a time.
        setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        // setupColumns fetches columns 0 to 2 by index, which super(oModel) has already built from
        // the model's three column names.
        setupColumns();
        // The widths set in setupColumns are the starting sizes. This mode spreads any later
        // change in table width across every column rather than only the last one.
        setAutoResizeMode( AUTO_RESIZE_ALL_COLUMNS );
    }

    private void setupColumns()
    {
        // One header renderer is made per alignment. The right-aligned one is shared by the Total
        // and Used headers, so changing it changes both.
        M2TableHeaderRenderer oCenterAlignedHeaderRenderer = new M2TableHeaderRenderer();
        oCenterAlignedHeaderRenderer.setHorizontalAlignment( SwingConstants.CENTER );

        M2TableHeaderRenderer oRightAlignedHeaderRenderer = new M2TableHeaderRenderer();
        oRightAlignedHeaderRenderer.setHorizontalAlignment( SwingConstants.RIGHT );

        M2TableHeaderRenderer oLeftAlignedHeaderRenderer = new M2TableHeaderRenderer();
        oLeftAlignedHeaderRenderer.setHorizontalAlignment( SwingConstants.LEFT );
//////////////////////////////////////////////////////////////////////////////////
// Licence Description column
//////////////////////////////////////////////////////////////////////////////////
        TableColumn oLicenceColumn = getColumnModel().getColumn( 0 );
        // Column 0 holds the licence description and takes most of the starting width.
        oLicenceColumn.setHeaderRenderer( oLeftAlignedHeaderRenderer );
        oLicenceColumn.setPreferredWidth( 300 );
///////////////////////////////////////////////////////////////////////////////////////
// Total column
///////////////////////////////////////////////////////////////////////////////////////
        ColourTableCellRenderer oTotalColumnRenderer = new ColourTableCellRenderer();
        // A single renderer instance draws both count columns. Right alignment also applies to the
        // "--" text the model returns for a negative total.
        oTotalColumnRenderer.setHorizontalAlignment( SwingConstants.RIGHT );
        TableColumn oTotalColumn = getColumnModel().getColumn( 1 );
        oTotalColumn.setHeaderRenderer( oRightAlignedHeaderRenderer );
        oTotalColumn.setCellRenderer( oTotalColumnRenderer );
        oTotalColumn.setPreferredWidth( 50 );
//////////////////////////////////////////////////////////////////////////////////////
// Used column
//////////////////////////////////////////////////////////////////////////////////////
        TableColumn oUsedColumn = getColumnModel().getColumn( 2 );
        oUsedColumn.setHeaderRenderer( oRightAlignedHeaderRenderer );
        // Because the Total renderer is reused here, any change to oTotalColumnRenderer also
        // affects the Used column.
        oUsedColumn.setCellRenderer( oTotalColumnRenderer );
        oUsedColumn.setPreferredWidth( 50 );


    }

    private void resizeColumns()
    {
    }

    public void componentResized(ComponentEvent e) {
         resizeColumns();
    }

    @Override
    public void componentMoved(ComponentEvent e) {

    }

    @Override
    public void componentShown(ComponentEvent e) {

    }

    @Override
    public void componentHidden(ComponentEvent e) {

    }
}
