package com.ralbera.m2crm.home;

import com.ralbera.m2crm.home.beans.LogSummaryBean;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Two unnamed columns: column 0 is the description and column 1 the timestamp; any other index
 * throws.
 */
public class LogSummaryTableModel extends AbstractTableModel
{
   public LogSummaryTableModel()
   {
   } //end constructor

   private String[] moColumns = {"",""}; // This is a table with no headers

   public String getColumnName(int iCol)
   {
      return moColumns[iCol];
   } //end getColumnName

   public Class getColumnClass(int iCol)
   {
      return String.class;
   } //end getColumnClass

   /**
    * The list is not typed; each element must be a LogSummaryBean or getValueAt fails on the cast.
    */
   private List moInstances = new ArrayList();

	List getInstances()
   {
      return moInstances;
   } //end getInstances

   /**
    * Takes a copy of the contents, so the caller may reuse its list.
    */
   public void setInstances(List oInstances)
   {
      moInstances.clear();
      moInstances.addAll(oInstances);
      fireTableDataChanged();
   } //end setInstances

   public int getColumnCount()
   {
      return moColumns.length;
   } //end getColumnCount

    public Object getValueAt(int iRow, int iCol)
    {
    	LogSummaryBean logSummaryBean = (LogSummaryBean) moInstances.get(iRow);
        switch(iCol)
        {
           case 0: {return logSummaryBean.getLogDescr();}
           case 1: {return logSummaryBean.getLogTimeStamp();}
           default:
           {
              throw new RuntimeException("LogSummaryTableModel.getValueAt: " + iRow + " " + iCol +
                 " Invalid col value");
           }
        }//end switch(iCol) 
    }

    /**
    * Cell values are read-only; this does nothing.
    * @param iRow - zero based
    * @param iCol - zero based
    */
   public void setValueAt(Object oValue, int iRow, int iCol)
   {
   }

   /**
    * Can cell value be changed?
    * @param iRow - zero based
    * @param iCol - zero based
    * @return always false
    */
   public boolean isCellEditable(int iRow, int iCol)
   {
      return false;
   } //end isCellEditable

    public int getRowCount()
    {
        return moInstances.size();
    }
}
