/*
 * A read-only style JTable for the log summary model, with single-row selection. It has a
 * left-aligned description column and a right-aligned date column that uses the colour renderer.
 * Its tooltip shows the row's description plus its event data. The component-listener methods do
 * nothing beyond calling an empty resize method.
 */
package com.ralbera.m2crm.home;

import com.ralbera.m2crm.home.beans.LogSummaryBean;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;

import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

public class LogSummaryTable extends JTable
   implements ComponentListener
{
   public LogSummaryTable(LogSummaryTableModel oModel)
   {
      super(oModel);
      this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // Runs after super(oModel) because the columns come from the model; the model must supply at
      // least two columns.
      setupColumns();
      setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
   }//end constructor

   /**
    * Set up the columns, headers and alignment
    */
   private void setupColumns()
   {
      //Set up column headers and alignments
      final M2TableHeaderRenderer oCenterAlignedHeaderRenderer = new M2TableHeaderRenderer();
      oCenterAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.CENTER);

      final M2TableHeaderRenderer oRightAlignedHeaderRenderer = new M2TableHeaderRenderer();
      oRightAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

      final M2TableHeaderRenderer oLeftAlignedHeaderRenderer = new M2TableHeaderRenderer();
      oLeftAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.LEFT);
      
      // Columns are looked up by view position, so 0 is the description and 1 the date.
      final TableColumn oLogDescrColumn = this.getColumnModel().getColumn(0);
      oLogDescrColumn.setHeaderRenderer(oLeftAlignedHeaderRenderer);
      oLogDescrColumn.setPreferredWidth(120);
      
      // Show colours in the date column
      final ColourTableCellRenderer oTotalColumnRenderer = new ColourTableCellRenderer();
      oTotalColumnRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

      final TableColumn oLogDateColumn = this.getColumnModel().getColumn(1);
      oLogDateColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);
      oLogDateColumn.setCellRenderer(oTotalColumnRenderer);
      oLogDateColumn.setPreferredWidth(105);
   }

   public String getToolTipText(MouseEvent oEvent)
   {
      final Point oPoint = oEvent.getPoint();
      // The view row is used directly as an index into the model's list, and the code assumes the
      // pointer is over a row; rowAtPoint returns -1 otherwise.
      int iRow = this.rowAtPoint(oPoint);
      this.columnAtPoint(oPoint);
      LogSummaryTableModel model = (LogSummaryTableModel)this.getModel();
      LogSummaryBean logSummaryBean = (LogSummaryBean)model.getInstances().get(iRow);
      String eventData = logSummaryBean.getEventData();
      // Example: event type 1, or empty event data, gives just the description; otherwise the text
      // is "description: data".
      if(eventData==null||eventData.length()==0 || logSummaryBean.getEventType() == 1) 
    		  return logSummaryBean.getLogDescr();
      else 
    	  return logSummaryBean.getLogDescr()+": "+logSummaryBean.getEventData();
   }

   //Resize columns according to component width
   private void resizeColumns()
   {
   }

   public void componentResized(ComponentEvent oEvent)
   {
      resizeColumns();
   }

   public void componentMoved(ComponentEvent oEvent)
   {
   }

   public void componentShown(ComponentEvent oEvent)
   {
   }

   public void componentHidden(ComponentEvent oEvent)
   {
   }
} //end class LogSummaryTable
