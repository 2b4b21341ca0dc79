/*
 * Shows a GroupOrdersTableModel in a JTable whose header groups related columns under shared
 * captions. The constructor assumes the model's 14 columns: it sizes each one by index, builds
 * three ColumnGroups over columns 5–6, 10–11 and 12–13, and gives each column that has no header
 * renderer a centred one. The grouped header works because createDefaultTableHeader is overridden
 * to return a GroupableTableHeader, which the constructor then casts. The remaining methods
 * forward row access and repaint requests to the model kept in moGroupOrders, or end a cell edit
 * in progress.
 */
package com.ralbera.m2crm.grouporders;

import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.table.ColumnGroup;
import com.ralbera.m2crm.table.GroupableTableHeader;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/***************************************************************************
 * Class Description: a table that displays the group orders table model
 ****************************************************************************/

public class GroupOrdersTable extends JTable
{
   /**
    * Looks up the display text for a label key through Translator.
    */
   private String translate(String sKey)
   {
      return Translator.translate(sKey);
   }

   /**
    * The same model that was passed to super, kept with its own type so get, getInstances and
    * redisplayRow can be called without a cast.
    */
   private GroupOrdersTableModel moGroupOrders = null;

   /******************************************************
    * Constructor
    *******************************************************/
   GroupOrdersTable(GroupOrdersTableModel oGroupOrders)
   {
      super(oGroupOrders);

      moGroupOrders = oGroupOrders;

      // Widths are only preferred values; AUTO_RESIZE_ALL_COLUMNS, set at the end, scales them to
      // the table width. Column 0, which shows the row number, is kept narrow and cannot be
      // resized.
      this.getColumnModel().getColumn(0).setPreferredWidth(15);
      this.getColumnModel().getColumn(0).setResizable(false);
      this.getColumnModel().getColumn(1).setPreferredWidth(70);
      this.getColumnModel().getColumn(2).setPreferredWidth(100);
      this.getColumnModel().getColumn(3).setPreferredWidth(70);
      this.getColumnModel().getColumn(4).setPreferredWidth(70);
      this.getColumnModel().getColumn(5).setPreferredWidth(30);
      this.getColumnModel().getColumn(6).setPreferredWidth(70);
      this.getColumnModel().getColumn(7).setPreferredWidth(70);
      this.getColumnModel().getColumn(8).setPreferredWidth(70);
      this.getColumnModel().getColumn(9).setPreferredWidth(70);
      this.getColumnModel().getColumn(10).setPreferredWidth(65);
      this.getColumnModel().getColumn(11).setPreferredWidth(35);
      this.getColumnModel().getColumn(12).setPreferredWidth(65);
      this.getColumnModel().getColumn(13).setPreferredWidth(35);

      // Set up column group header
      TableColumnModel cm = this.getColumnModel();
      // Group captions come from Translator, so they follow the language in effect when the table
      // is built.
      ColumnGroup cg1 = new ColumnGroup(translate("LAB0215"));
      cg1.add(cm.getColumn(5));
      cg1.add(cm.getColumn(6));

      ColumnGroup cg2 = new ColumnGroup(translate("LAB0068"));
      cg2.add(cm.getColumn(10));
      cg2.add(cm.getColumn(11));

      ColumnGroup cg3 = new ColumnGroup(translate("LAB0182"));
      cg3.add(cm.getColumn(12));
      cg3.add(cm.getColumn(13));

      // The cast holds because JTable's constructor gets its header from createDefaultTableHeader,
      // which is overridden below to return a GroupableTableHeader.
      GroupableTableHeader header = (GroupableTableHeader)this.getTableHeader();
      header.addColumnGroup(cg1);
      header.addColumnGroup(cg2);
      header.addColumnGroup(cg3);

      TableCellRenderer renderer = null;
      TableColumn aColumn = null;

      for(int i=0; i < this.getColumnCount(); i++)
      {
         header.getColumnModel().getColumnMargin();
         aColumn = getColumnModel().getColumn(i);
         renderer = aColumn.getHeaderRenderer();

         // Columns that already have a header renderer keep it; only columns without one get the
         // centred renderer below.
         if(renderer == null)
         {
            renderer = new DefaultTableCellRenderer()
            {
               public Component getTableCellRendererComponent(JTable table,
                                      Object value,
                                      boolean isSelected, boolean hasFocus,
                                      int row, int column)
               {
                  // Colours and font are copied from the header each time a header cell is drawn,
                  // so they follow later changes to the header.
                  JTableHeader header = GroupOrdersTable.this.getTableHeader();
                  if( header!=null)
                  {
                     setForeground(header.getForeground());
                     setBackground(header.getBackground());
                     setFont(header.getFont());
                  }

                  setHorizontalAlignment(JLabel.CENTER);
                  // A null header value is shown as empty text.
                  setText((value ==null) ? "" : value.toString());
                  setBorder(UIManager.getBorder("TableHeader.cellBorder"));

                  return this;
               }
            };
            aColumn.setHeaderRenderer(renderer);
         }
      }

      setBackground( Color.white );
      setShowGrid( true );

      setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
   }

   protected JTableHeader createDefaultTableHeader()
   {
      // Called from JTable's constructor before this class's constructor body runs; it uses the
      // columnModel field that JTable has already set.
      return new GroupableTableHeader(columnModel);
   }

   /**
    * Returns null for a row outside the model's range, as the model's get does.
    */
   public GroupOrdersData get(int iRow)
   {
      return moGroupOrders.get(iRow);
   }

   public List getInstances()
   {
      // Returns the model's live row list, not a copy; after changing it, call redisplayTable so
      // the view matches the data.
      return moGroupOrders.getInstances();
   }

   public void redisplayRow(int iRow)
   {
      moGroupOrders.redisplayRow(iRow);
   }

   public void redisplayTable()
   {
      // Fires a full data change, so every row is read again from the model.
      moGroupOrders.fireTableDataChanged();
   }

   /***************************************************************************
    * METHOD:       cancelEditing
    * DESCRIPTION:  cancel editing of the current table cell
    ****************************************************************************/
   public void cancelEditing()
   {
      // Nothing happens unless a cell is being edited and both a row and a column are selected.
      if ( isEditing() )
      {
         int iRow = getSelectedRow();
         int iColumn = getSelectedColumn();
         if(iRow > -1 && iColumn > -1)
         {
            // The editor is taken for the selected cell, which is assumed to be the one being
            // edited.
            TableCellEditor oEditor = getCellEditor(iRow, iColumn);

            if(oEditor != null)  // in case it has changed.
            {
               // Editing is checked again just before cancelling; cancelCellEditing discards the
               // value typed so far.
               if ( isEditing() )
               {
                  oEditor.cancelCellEditing();
               }
            }
         }
      }
   }

   /***************************************************************************
    * METHOD:       stopEditing
    * DESCRIPTION:  stop editing current table cell, keeping the edited value
    ****************************************************************************/
   public void stopEditing()
   {
      // Same guards as cancelEditing, but stopCellEditing tries to commit the edited value to the
      // model; an editor may refuse an invalid value, and then editing goes on.
      if ( isEditing() )
      {
         int iRow = getSelectedRow();
         int iColumn = getSelectedColumn();
         if(iRow > -1 && iColumn > -1)
         {
            TableCellEditor oEditor = getCellEditor(iRow, iColumn);

            if(oEditor != null)  // in case it has changed.
            {
               if ( isEditing() )
               {
                  oEditor.stopCellEditing();
               }
            }
         }
      }
   }
   
   
   /****************************************************************************
    * METHOD:       setSuggestedOrderQtyValueAt()
    * DESCRIPTION:  update the data of the given row with the new suggested
    *                  order quantity
    * INPUTS:       the new quantity value and the row index
    *
    ****************************************************************************/

   public void setSuggestedOrderQtyValueAt(String sValue, int iRow)
   {

      GroupOrdersData oItem = moGroupOrders.get(iRow);

      // An out-of-range row gives null from the model, so the call is ignored; use redisplayRow
      // afterwards to repaint the changed row.
      if(oItem != null)
      {
         oItem.setSuggestedOrderQty(sValue);
      }
   }
   
}
