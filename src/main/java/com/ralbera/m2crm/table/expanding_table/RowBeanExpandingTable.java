package com.ralbera.m2crm.table.expanding_table;

import com.ralbera.m2crm.reports.IRowBeanExpandingTable;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2web.client.RowBean;
import com.ralbera.m2web.client.income.IncomeEntitlementRowBean;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public abstract class RowBeanExpandingTable extends JTable implements ColspanValuesInterface,
   MouseListener, AdjustmentListener,IRowBeanExpandingTable

{
   private RowBeanExpandingTableModel moTableModel = null;

   private boolean useAccountHeaderRenderer = false;

   public boolean isUseAccountHeaderRenderer() {
      return useAccountHeaderRenderer;
   }

   public void setUseAccountHeaderRenderer(boolean use) {
      useAccountHeaderRenderer = use;
   }

   public void setTotalRow(IncomeEntitlementRowBean totalRow) {
      moTableModel.setTotalRow(totalRow);
   }

   protected RowBeanExpandingTableModel getExpandingTableModel() {
      return moTableModel;
   }

   /**
    * Creates a new RowBeanExpandingTable.
    *@param oModel RowBeanExpandingTableModel.
    */
   public RowBeanExpandingTable(RowBeanExpandingTableModel oModel) {
      super(oModel);
      setShowGrid(false);
      //No space between cells, so no double border
      //when the selected column is drawn.
      setIntercellSpacing(new Dimension(0, 0));
      setCellSelectionEnabled(false);
      setRowSelectionAllowed(true);

      moTableModel = oModel;
      setModel(moTableModel);
      getTableHeader().setReorderingAllowed(false);

      setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

      // ColspanBasicTableUI paints the colspanning cells; updateUI installs it again, because a
      // look-and-feel change would otherwise replace it with the default UI.
      setUI(new ColspanBasicTableUI());

      addMouseListener(this);

      // setupColumns needs the model's columns to exist already; column 0 is the plus column that
      // initColumnNames always adds.
      setupColumns();

      //Custom TableHeaderRenderer.
      getTableHeader().setDefaultRenderer(new M2TableHeaderRenderer());
      // This gives the model a back-reference to the table; it is set last, after the columns and
      // renderers are in place.
      oModel.setRowBeanTable(this);
   }

   /*
    * Method  updateUI.
    */
   public void updateUI() {
      super.updateUI();
      setUI(new ColspanBasicTableUI());
   }

   /**
    * Sets up the TableColumnModel.<br>
    *Sets the first column - that with the +s and -s - to have
    *RowBeanPlusTableCellRenderer. Other columns have ColourTableCellRenderer.
    */
   private void setupColumns() {
      setDefaultRenderer(String.class, new ColourTableCellRenderer());

      //Select column(0) and set the RowBeanPlusTableCellRenderer
      RowBeanPlusTableCellRenderer oPlusRenderer = new RowBeanPlusTableCellRenderer(this);
      TableColumn oPlusColumn = getColumnModel().getColumn(0);
      oPlusColumn.setCellRenderer(oPlusRenderer);
      //and set it to be just as wide as the +s
      oPlusColumn.setPreferredWidth(oPlusRenderer.getPlusWidth());
      oPlusColumn.setMaxWidth(oPlusRenderer.getPlusWidth());
   }


   //This stores column offsetting values
   //and colspanning values.
   private ColspanValues moColspanValues = new ColspanValues();
   public ColspanValues getColspanValues() {
      return moColspanValues;
   }

   private final HeadingTableCellRenderer moHeadingTableCellRenderer =
      new HeadingTableCellRenderer();
   private TableCellRenderer moLastTableCellRenderer = null;

   TableCellRenderer getLastTableCellRenderer() {
      return moLastTableCellRenderer;
   }

   /**
    * Sets the cell and the start and end column for colspanning
    *in the colspanValues and passes them to the model.
    *@param  row row no
    *@param column column no
    */
   private void setColspanColumnValues(int row, int column) {
      //only update when the row or column has changed
      if (moColspanValues.getColumn() != column || moColspanValues.getRow() != row) {
         moColspanValues.setCell(row, column);
         //default formatting - no colspanning or offsetting
         moColspanValues.setColspanColumnValues(column, column);
         //Makes ColspanValues available to the model
         setColspanColumnValues(moColspanValues);
      }
   }

   /**
    * Gets the renderer of the start column of the colspanning cell.
    *@param  row row no
    *@param column column no
    *@return TableCellRenderer.
    */
   public final TableCellRenderer getCellRenderer(int row, int column) {
      //sets the column offsetting, start end colspanning values
      setColspanColumnValues(row, column);

      //Then gets the table cells according to the colspanning params
      int iStartColumn = moColspanValues.getStartColumn();
      if (column != iStartColumn) {
         //If colspanning, only the start colspan cell renderer is returned
         column = iStartColumn;
      }

      //then gets the corresponding renderer
      TableCellRenderer oResult = super.getCellRenderer(row, column);

      getRowBeanItem(row);

      // The last renderer handed out is recorded so that package code can read it back through
      // getLastTableCellRenderer.
      moLastTableCellRenderer = oResult;

      if (oResult != null) {
         if (oResult instanceof ColourTableCellRenderer) {
            ColourTableCellRenderer oColourRenderer = (ColourTableCellRenderer) oResult;
         }
      }
      return oResult;
   }

   /**
    *Returns getValueAt(row,col) from the start column of the colspanning cell.
    *@param  row row no
    *@param column column no
    *@return Object.
    */
   public final Object getValueAt(int row, int column) {
      //sets the column offsetting, start end colspanning values
      setColspanColumnValues(row, column);

      //Then gets the table cells according to the colspanning params
      int iStartColumn = moColspanValues.getStartColumn();
      if (column != iStartColumn) {
         //If colspanning, only the start colspan cell value is returned
         column = iStartColumn;
      }

      return super.getValueAt(row, column);
   }

   /*
    * Sets the modified ColspanValues in the RowBeanExpandingTableModel.
    */
   void setColspanColumnValues(ColspanValues oColspanValues) {
      moTableModel.setColspanColumnValues(oColspanValues);
   }

   /**
    * Gets the RowBean at the given table index.
    *@param iRow row no
    *@return RowBean.
    */
   public RowBean getRowBeanItem(int iRow) {
      return moTableModel.getRowBean(iRow);
   }

   /**
    * Method  mouseClicked.
    *@param e MouseEvent
    */
   public void mouseClicked(MouseEvent e) {
   }

   /**
    * Method  mousePressed.
    *@param e MouseEvent
    */
   public void mousePressed(MouseEvent e) {
   }

   /**
    * Collapses or expands the RowBean at the mouse release point,
    * unless the Alt key is down.
    *@param e mouseEvent.
    *@see RowBeanExpandingTableModel#expandOrContractItem(int,int) .
    */
   public void mouseReleased(MouseEvent e) {
      if (e.isAltDown()) {
         return;
      }
      Point oPoint = e.getPoint();
      //the row & column from the mouse point
      int iRow = rowAtPoint(oPoint);
      int iColumn = columnAtPoint(oPoint);

      moTableModel.expandOrContractItem(iRow, iColumn);
   }

   /**
    * Method  mouseEntered.
    *@param e MouseEvent
    */
   public void mouseEntered(MouseEvent e) {
   }

   /**
    * Method  mouseExited.
    *Clear the text tips when leave the table
    *@param e MouseEvent
    */
   public void mouseExited(MouseEvent e) {
      //refresh the view to dump the text tips
      repaint();
   }

   /**
    * Clears all the instances from the table.
    */
   public void clear() {
      moTableModel.clear();
   }

   public boolean isExpanded(int iRow) {
      return moTableModel.isExpanded(iRow);
   }
   
   public int getSubItemCount(int iRow) {
    return moTableModel.getSubItemCount(iRow);
  }

   /**
    * Sets the instances for the table.
    *@param oInstances a List representing the data.
    */
   public void set(List oInstances) {
      moTableModel.set(oInstances);
   }


   /**
    * Defines whether the item is expanded.
    *@param oLineItem the RowBean in the table.
    *@return true if the RowBean is expanded.
    */
   public boolean isExpanded(RowBean oLineItem) {
      // An item that is not in the table gets index -1, and the model then reports it as not
      // expanded.
      int iRowIndex = moTableModel.getRowIndex(oLineItem);
      return isExpanded(iRowIndex);
   }


   /**
    * Method overriden to register the adjustment listener with the horizontal scrollbar.
    */
   protected void configureEnclosingScrollPane() {
      super.configureEnclosingScrollPane();

      Container oParent = getParent();
      if (oParent instanceof JViewport) {
         Container oGrandParent = oParent.getParent();
         if (oGrandParent instanceof JScrollPane) {
            JScrollPane oScrollPane = (JScrollPane) oGrandParent;
            JScrollBar oHorizontalBar = oScrollPane.getHorizontalScrollBar();
            oHorizontalBar.addAdjustmentListener(this);
         }
      }
   }

   /*
    * Collapses or expands the RowBean at the specified table location.
    *@param row the table row number
    *@param column the table column number
    */
   protected void expandOrContract(int row, int column) {
    System.out.println("********************exapnding row on serach "+row+" "+column);
      moTableModel.expandOrContractItem(row, column);
   }

   /**
    * Method  adjustmentValueChanged. Repaints the table on horizontal scrolling.
    *@param evt AdjustmentEvent
    */
   public void adjustmentValueChanged(AdjustmentEvent evt) {
      repaint();
   }
   
  /**
   * Sets the tool tip to be the text of the value at the mouse point.
   *@param oEvent the mouse event.
   */
  public String getToolTipText(MouseEvent oEvent) {
    String sResult = null;

    Point oPoint = oEvent.getPoint();
    //the row & column from the mouse point
    int iRow = rowAtPoint(oPoint);
    int iColumn = columnAtPoint(oPoint);
    
    // rowAtPoint and columnAtPoint return -1 off the grid, and these -1 values are passed straight
    // to getValueAt.
    if (getValueAt(iRow, iColumn) != null)
      sResult = "" + getValueAt(iRow, iColumn);
    return sResult;
  }   
}
