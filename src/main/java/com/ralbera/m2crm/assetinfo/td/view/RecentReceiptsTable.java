/*
 * Table for recent receipts that greys out rows whose bean is marked disabled and shows the name
 * cell's text as a tooltip.
 */
package com.ralbera.m2crm.assetinfo.td.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class RecentReceiptsTable extends JTable
{
  @Override
  public Component prepareRenderer( TableCellRenderer renderer, int row, int col )
  {
      Component comp = super.prepareRenderer( renderer, row, col );
      RecentReceiptsViewTableModel model = ( RecentReceiptsViewTableModel )getModel();
      // The view row is mapped to its model row first, so sorting or filtering still colours the
      // right bean. The model must be a RecentReceiptsViewTableModel, or the cast fails.
      RecentReceiptsTableBean bean = model.getRowBean( convertRowIndexToModel( row ) );
      if ( bean.isDisabled() )
          comp.setForeground( Color.lightGray );
      else
          comp.setForeground( Color.black );
      return comp;
  }

  public String getToolTipText( MouseEvent oEvent )
  {
    Point oPoint = oEvent.getPoint();
    int iColumn = columnAtPoint(oPoint);

    // The name column may be too wide to read; its full value is shown as the tooltip.
    if ( iColumn == RecentReceiptsView.NAME_COLUMN )
    {
      int iRow = rowAtPoint(oPoint);
      return getValueAt( iRow, iColumn ) + "";
    }
    return null;
  }
}
