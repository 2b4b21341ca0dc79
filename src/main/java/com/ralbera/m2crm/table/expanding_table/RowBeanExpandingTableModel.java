package com.ralbera.m2crm.table.expanding_table;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2web.client.ConsolidationRowBean;
import com.ralbera.m2web.client.RowBean;
import com.ralbera.m2web.client.income.IncomeEntitlementRowBean;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JTable;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 *Title:        RowBeanExpandingTableModel
 *Description:  Table model of RowBeans whose consolidation rows can be expanded.
 */
public abstract class RowBeanExpandingTableModel extends AbstractTableModel implements
   TranslationObserver

{
   private ExpandingTable moTable = null;
   private RowBeanExpandingTable moRowBeanTable = null;

   void setTable(ExpandingTable oTable) {
      moTable = oTable;
   }

   void setRowBeanTable(RowBeanExpandingTable oTable) {
      moRowBeanTable = oTable;
   }

   /**
    * Gets the ExpandingTable.
    *@return ExpandingTable
    */
   protected ExpandingTable getTable() {
      return moTable;
   }

   protected RowBeanExpandingTable getRowBeanTable() {
      return moRowBeanTable;
   }

   //Leave the first column blank
   private String PLUS_COLUMN = " ";
   private List moColumnNames = new ArrayList();

   void setTotalRow(IncomeEntitlementRowBean r) {
   }

   /*
    * Method  initColumnNames.Initialises the Table Column Names
    */
   public void initColumnNames() {
      //ensure names are cleared
      moColumnNames.clear();
      moColumnNames.add(PLUS_COLUMN);
      addColumnNames(moColumnNames);

   }

   /**
    * Used to add/reorder/change column names for the Table
    *@param  oColumnNames List of column names
    */
   protected abstract void addColumnNames(List oColumnNames);

   /**
    * Translates the string according to the language defined in Translator.
    *@param sIdentifier the word to translate.
    *@return String a translated word.
    */
   protected String translate(String sIdentifier) {
      return Translator.translate(sIdentifier);
   }

   /**
    * Description copied from interface: TranslationObserver
    * Reinitialse the column names according to the selected language.
    *@param sLanguageCode the language code.
    *@see #translate .
    */
   public void languageSet(String sLanguageCode) {
      //Change the names for the selected languages
      this.initColumnNames();
      // The column names have changed, so the header labels of the existing columns are updated
      // in place; this keeps the renderers and widths already set on those columns.
      TableModelListener[] aListeners = getTableModelListeners();
      for (int i = 0; i < aListeners.length; i++) {
         if (aListeners[i] instanceof JTable) {
            JTable oTable = (JTable) aListeners[i];
            TableColumnModel oColumns = oTable.getColumnModel();
            for (int c = 0; c < oColumns.getColumnCount(); c++) {
               TableColumn oColumn = oColumns.getColumn(c);
               oColumn.setHeaderValue(getColumnName(oColumn.getModelIndex()));
            }
            if (oTable.getTableHeader() != null) {
               oTable.getTableHeader().repaint();
            }
         }
      }
      this.fireTableDataChanged();
   }


   /**
    * Creates a new RowBeanExpandingTableModel.
    */
   public RowBeanExpandingTableModel() {
      // addColumnNames is called from this constructor before the subclass's fields are
      // initialised, so overrides must not depend on them.
      initColumnNames();
   }

   private List moInstances = new ArrayList();

   /**
    * The caller gets a copy, so changing the returned list does not change the table rows.
    */
   public List getInstances() {
      List oResult = new ArrayList();
      oResult.addAll(moInstances);
      return oResult;
   }


   /**
    * Method  getRowBean.
    *@param  iRow the row index
    *@return the RowBean at this row, or null if there is none
    */
   public RowBean getRowBean(int iRow) {
      RowBean oResult = null;
      // Indexes outside the list, including -1, return null instead of throwing.
      if (iRow >= 0 && iRow < moInstances.size()) {
         oResult = (RowBean) moInstances.get(iRow);
      }
      return oResult;
   }

   /**
    * Clears the underlying instances but does not fire a changed event.
    * Called from clear() and from set(oList)
    */
   private void clearInstances() {
      //Clear the hashtable used for expanded items
      moExpandedItems.clear();
      moInstances.clear();
   }

   /**
    * Clears all the instances from the table.
    */
   public void clear() {
      clearInstances();
      this.fireTableDataChanged();
   }

   /**
    * Sets the instances for the table.
    *@param oList a List of RowBean objects.
    */
   public void set(List oList) {
      // set fires only once, through add(List); when oList is null, the rows are cleared but no
      // event is fired.
      clearInstances();
      add(oList);
   }


   void add(int iIndex, RowBean oInstance) {
      moInstances.add(iIndex, oInstance);
      fireTableDataChanged();
   }

   public void add(RowBean oInstance) {
      moInstances.add(oInstance);
      fireTableDataChanged();
   }

   public void remove(RowBean oInstance) {
      moInstances.remove(oInstance);
      fireTableDataChanged();
   }

   /**
    * Lookup list for expanded items.
    */
   private Hashtable moExpandedItems = new Hashtable();

   /**
    * Defines whether the item is expanded.
    *@param oItem the RowBean in the table.
    *@return true if the RowBean is expanded.
    */
   public boolean isExpanded(RowBean oItem) {
      // A null item counts as not expanded.
      return (oItem != null && moExpandedItems.get(oItem) != null);
   }
   
   public int getSubItemCount(int iRow){
    RowBean oItem = getRowBean(iRow);
    RowBean[] consolidatedRows = null;
    ConsolidationRowBean cRowBean=null;
    // Only ConsolidationRowBean rows have sub-items; every other row, including a missing row,
    // returns 0.
    if(oItem instanceof ConsolidationRowBean)
    {      
      cRowBean =(ConsolidationRowBean) oItem;
      consolidatedRows = cRowBean.getConsolidatedRows();
      return consolidatedRows.length;
    }
    else {
      return 0;      
    }
  }

  public boolean isExpanded(int iRow)
  {
      RowBean oItem = getRowBean(iRow);
      return isExpanded(oItem);
  }


   /**
    * Adds the item to the lookup list for expanded items.
    */
   public void expand(RowBean oItem) {
      moExpandedItems.put(oItem, oItem);

   }

   /**
    * Removes the item from the lookup list for expanded items.
    */
   public void colapse(RowBean oItem) {
      moExpandedItems.remove(oItem);
   }

    /**
    * Expands/contracts the consolidated rows of the item at the row,
    * when the click is in the first column.
    *@param iRow the row number.
    *@param iColumn the column number.
    */
   public void expandOrContractItem(int iRow, int iColumn) {
      // Only a click in the plus column on an existing row toggles it.
      if ((iColumn == 0) && (iRow >= 0) && (iRow < moInstances.size())) {
         RowBean oItem = this.getRowBean(iRow);

         RowBean[] consolidatedRows;
         ConsolidationRowBean cRowBean;
         
         if (oItem instanceof ConsolidationRowBean)
         {
           cRowBean =(ConsolidationRowBean) oItem;
           consolidatedRows = cRowBean.getConsolidatedRows();
           if (isExpanded(oItem))
           {
             //remove the sub-transactions from the list
             for (int i = 0; i < consolidatedRows.length; i++)
               moInstances.remove(consolidatedRows[i]);
             //reset the expanded / contract marker
             colapse(oItem);
             cRowBean.setExpanded(false);
         }
          else {
             // The sub-rows are inserted straight after the parent, in their own order; for
             // example, a parent at index 3 with two sub-rows puts them at indexes 4 and 5.
             int iAddIndex = moInstances.indexOf(oItem) + 1;
             //add the sub-transactions after the item
              for (int i = 0; i < consolidatedRows.length; i++) {
               moInstances.add(iAddIndex, consolidatedRows[i]);
               iAddIndex++;
             }
             //added the expanded / contract marker
             expand(oItem);
             cRowBean.setExpanded(true);
          }
          
          this.fireTableDataChanged();
        }
      }
   }

   

   /**
    * Adds the list of RowBeans to the instances and updates the table.
    *@param oList a list of RowBeans.
    */
   public void add(List oList) {
      if (oList != null) {
         moInstances.addAll(oList);
         fireTableDataChanged();
      }
   }


   /**
    *@param oLineItem the RowBean
    *@return the row index
    */
   public int getRowIndex(RowBean oLineItem)
   {
    return moInstances.indexOf(oLineItem);
   }

   public boolean isCellEditable(int iRow, int iCol) {
      return false;
   }


   /**
    * All columns have the String class.
    *@param iCol int column.
    *@return Class.
    */
   public Class getColumnClass(int iCol) {
      return String.class;
   }

    /**
    * Gets the row count.
    *@return int the row count.
    */
   public int getRowCount()
   {
      ExpandingTable oTable = getTable();
      return moInstances.size();
   }

   /**
    * Gets the column count, based on moColumnNames.
    *@return int column count.
    */
   public int getColumnCount() {
      return moColumnNames.size();
   }

   /**
    * Gets the column name.
    *@param iCol int the column index.
    *@return String the column name.
    */
   public String getColumnName(int iCol) {
      return (String) moColumnNames.get(iCol);
   }

   /**
    * This is used to refresh only a single row, using the quicker fireTableRowsUpdated().
    *@param iRow the row index.
    */
   public void redisplayRow(int iRow) {
      // This refreshes only the row; it does not fit changes to the row count.
      fireTableRowsUpdated(iRow, iRow);
   }

   /**
    *As Expander Tables are not editable, it just does nothing.
    */
   public final void setValueAt(Object oValue, int iRow, int iCol) {
   }

   /**
    *Sets the column offsetting, start and end colspanning values.
    *@param  oColspanValues the colspanning values
    */
   public abstract void setColspanColumnValues(ColspanValues oColspanValues);

}
