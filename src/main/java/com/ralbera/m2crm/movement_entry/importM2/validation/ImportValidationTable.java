/*
 * Table for import validation rows that sets a renderer, the shared multi-line header renderer and
 * its own text cell editor on every column. Each column is sized from a fixed width table indexed
 * by position. The renderer fetches row objects through getInstances, and header tooltips show a
 * full column title looked up by model index.
 */
package com.ralbera.m2crm.movement_entry.importM2.validation;

import com.ralbera.m2crm.income.MultiLineHeaderRenderer;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class ImportValidationTable extends JTable
{
    private ImportValidationTableModel tableModel;

    public ImportValidationTable()
    {
        super();
    }

    /**
     * Selection is switched off and columns cannot be moved, so the position used to size each
     * column stays equal to its model index.
     */
    public ImportValidationTable(ImportValidationTableModel model)
    {
        super(model);
        this.tableModel = model;
        super.setShowGrid(true);
        super.setIntercellSpacing(new Dimension(5, 5));
        super.setCellSelectionEnabled(false);
        super.setRowSelectionAllowed(false);
        super.getTableHeader().setVisible(true);
        super.getTableHeader().setReorderingAllowed(false);
        super.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setLookAndFeel();
        this.rowHeight = 18;
    }

    public List getInstances()
    {
        return tableModel.getInstances();
    }

    /**
     * Columns at positions 0, 8, 11, 14, 15 and 16 get the right-aligned renderer and the rest get
     * the left-aligned one. Both renderers have row colouring turned on.
     */
    private void setLookAndFeel()
    {
        this.setDefaultRenderer(String.class, new ImportValidationCellRenderer(10));
        ImportValidationCellRenderer leftCellRenderer = new ImportValidationCellRenderer(10);
        leftCellRenderer.setHorizontalAlignment(SwingConstants.LEFT);
        leftCellRenderer.setRowColorOn(true);

        ImportValidationCellRenderer rightCellRenderer = new ImportValidationCellRenderer(10);
        rightCellRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        rightCellRenderer.setRowColorOn(true);

        MultiLineHeaderRenderer header = new MultiLineHeaderRenderer(SwingConstants.LEFT, 10);

        Enumeration<TableColumn> columns = getColumnModel().getColumns();
        TableColumn column;
        int index = 0;
        while (columns.hasMoreElements() ) {
            column = columns.nextElement();
            column.setHeaderRenderer(header);
            if(index == 0 || index == 8 || index == 11 || index == 14 || index == 15 || index == 16){
                column.setCellRenderer(rightCellRenderer);
            }else{
                column.setCellRenderer(leftCellRenderer);
            }
            column.setMinWidth(10);
            // maxColumnWidth has 21 entries, one per model column, and index advances once per
            // column.
            column.setMaxWidth(maxColumnWidth[index]);
            // The preferred width equals the maximum, so with auto resize off each column opens at
            // its widest; for example, Description opens at 200.
            column.setPreferredWidth(maxColumnWidth[index++]);
            column.setCellEditor(new ImportValidationTableCellEditor());
        }
    }

    private final static int []columnWidth = new int[]{10,15,25, 25,25,30,50,20,30,25,25, 20,30,30,10, 20,20,20,20,20,40,};
    private final static int []maxColumnWidth = new int[]{35,35,75,80,80, 80,200,35,70,70,70, 25,70, 70, 25, 60, 60, 60, 40, 100, 200};

    /**
     * Full titles for header tooltips, indexed by model column, with 21 entries matching the
     * model's short labels.
     */
    private final String[] moColumnHeaders = {    "Row Number","Movement Type",    "Date",    "Source ID",    "Account Alias", "Account Reference",    "Transaction Description",    "Currency Code",    "Net Amount",    "Asset Ref Type",    "Asset Symbol",    "Cash Posting",    "Quantity /Face Value",    "Price", "Price Type",    "Commission Amount",    "Tax Amount",    "Other Charge Amount",    "Short Sell Indicator",    "Unique Transaction Reference ID",    "Error" };

    @Override
    protected JTableHeader createDefaultTableHeader()
    {
        return new JTableHeader(this.columnModel)
        {
            @Override
            public String getToolTipText(MouseEvent e)
            {
                java.lang.String tip = null;
                Point p = e.getPoint();
                int index = columnModel.getColumnIndexAtX(p.x);
                // Converts the mouse position to a view column and then to its model index before
                // looking up the title.
                int realIndex = columnModel.getColumn(index).getModelIndex();
                return moColumnHeaders[realIndex];
            }
        };
    }

}
