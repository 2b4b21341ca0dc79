/*
 * A Swing table that shows client search results from a ClientSearchTableModel. The constructor
 * turns off cell and row selection and column auto-resizing. setLookAndFeel sets per-column widths
 * and renderers from the columnInfo map, in the order given by columnNamesList. When reordering is
 * allowed, columnMoved lets JTable move the column and then passes the event to the parent panel,
 * so the panel can keep its own column order in step.
 */
package com.ralbera.m2crm.clientsearch;

import com.ralbera.m2crm.income.MultiLineHeaderRenderer;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;

import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class ClientSearchTable extends JTable {

    private ClientSearchTableModel   tableModel;

    private Map<String, ColumnInfo> columnInfo;

    private List<String> columnNamesList;

    private FullClientSearchPanel2 parentPanel;

    private boolean allowReordering;

    public void setColumnNamesList(List<String> columnNamesList) {
        this.columnNamesList = columnNamesList;
    }


    public ClientSearchTable() {
    }

    /**
     * Stores model, columnInfo and columnNamesList before the optional setLookAndFeel call,
     * because that method reads all three.
     */
    public ClientSearchTable(ClientSearchTableModel model,
                             Map<String, ColumnInfo> columnInfo,
                             List<String> columnNamesList,
                             FullClientSearchPanel2 parentPane,
                             boolean allowReordering,
                             boolean changeLookAndFeel) {

        super(model);
        this.parentPanel =parentPane;
        tableModel      = model;

        this.columnInfo = columnInfo;
        this.columnNamesList = columnNamesList;
        this.allowReordering = allowReordering;

        // UI stuff
        this.setShowGrid(true);
        this.setCellSelectionEnabled(false);
        this.setRowSelectionAllowed(false);

        this.getTableHeader().setVisible(true);
        this.getTableHeader().setReorderingAllowed(allowReordering);
        // With auto-resize off, columns keep the widths they are given, so a wide grid scrolls
        // sideways instead of squeezing its columns.
        this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        this.getTableHeader().setDefaultRenderer(new M2TableHeaderRenderer());
        // When changeLookAndFeel is false, the columns keep the default renderer and the widths
        // JTable gives them.
        if (changeLookAndFeel) {
            this.setLookAndFeel();
        }
        this.setAutoscrolls(true);
    }



    public List getInstances() {
        return tableModel.getInstances();
    }


    /**
     * Replaces the header and cell renderers on every column that already exists, so call it after
     * the model's columns are in place.
     */
    public void setLookAndFeel() {

        // This default covers String cells only; the loop below gives every column its own
        // renderer, and that renderer takes precedence.
        this.setDefaultRenderer(String.class, new ColourTableCellRenderer(10.0F));

        ColourTableCellRenderer firstColumnCellRenderer = new ColourTableCellRenderer(10.0F);
        firstColumnCellRenderer.setHorizontalAlignment(SwingConstants.LEFT);
        firstColumnCellRenderer.setRowColorOn(true);



        ColourTableCellRenderer otherColumnCellRenderer = new ColourTableCellRenderer(11.0F);
        otherColumnCellRenderer.setHorizontalAlignment(SwingConstants.LEFT);
        otherColumnCellRenderer.setRowColorOn(true);

        // Create a new header renderer
        MultiLineHeaderRenderer header = new MultiLineHeaderRenderer(SwingConstants.LEFT, 10.0F);

        // Look through the existing columns and set the new header renderer
        Enumeration<TableColumn> columns = this.getColumnModel().getColumns();
        int columnnum=0;
        while (columns.hasMoreElements()) {
            TableColumn column = columns.nextElement();
            column.setHeaderRenderer(header);
            // Column position N is looked up by the Nth name in columnNamesList. The list must be
            // at least as long as the column count, and each name must have an entry in
            // columnInfo; otherwise info is null and info.width throws.
            ColumnInfo info = columnInfo.get(columnNamesList.get(columnnum));
            column.setMinWidth(info.width);

            // Matching ignores case, so "SEARCH NAME" also gets the renderer built with 10.0F,
            // while every other column gets the one built with 11.0F.
            if(info.name.equalsIgnoreCase("Search name")) {
                column.setCellRenderer(firstColumnCellRenderer);
            }
            else {
                column.setCellRenderer(otherColumnCellRenderer);
            }

            columnnum++;
        }
        
    }

    /**
     * Returns a plain JTableHeader on the current column model; the anonymous subclass overrides
     * nothing.
     */
    protected JTableHeader createDefaultTableHeader() {
        return new JTableHeader(columnModel) {
        };
    }

    public void columnMoved(TableColumnModelEvent e) {
        // Returning before super.columnMoved skips JTable's own handling of the move.
        if(!allowReordering) {
            return ;
        }
        int fromIndex = e.getFromIndex();
        int toIndex = e.getToIndex();

        super.columnMoved(e);
        // Moves where the from and to indices are equal are not passed on, so the parent panel
        // only hears about a real change of position.
        if (fromIndex == toIndex) return;

        //notify the parent panel
        parentPanel.moveColumn(e);
    }



}
