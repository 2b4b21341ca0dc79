package com.ralbera.m2crm.home;

import com.ralbera.controller.mapping.domain.dto.AdvisorUser;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Single-column list of advisor users shown as "  name (id)".
 */
public class LinkedUserTableModel extends AbstractTableModel
{
   public LinkedUserTableModel()
   {
   }

   /**
    * One empty header, so the table shows no column title.
    */
   private String[] moColumns = {""};

   public String getColumnName(int iCol)
   {
      return moColumns[iCol];
   } //end getColumnName

   public Class getColumnClass(int iCol)
   {
      return String.class;
   } //end getColumnClass

   private List<AdvisorUser> instances = new ArrayList<AdvisorUser>();

   List<AdvisorUser> getInstances()
   {
      return instances;
   } //end getInstances()

   /**
    * Unlike other models, a bad row index throws here.
    */
   AdvisorUser getInstance(int iRow)
   {
      return instances.get(iRow);
   } //end getInstance

   void removeInstance(int iRow)
   {
	   instances.remove(iRow);
      fireTableDataChanged();
   } //end removeInstance

   void addInstance(AdvisorUser instance)
   {
	   instances.add(instance);
      fireTableDataChanged();
   }

   /**
    * Copies into the existing list, so the caller's list can change later without affecting the
    * table.
    */
   public void setInstances(List<AdvisorUser> instances)
   {
      this.instances.clear();
      this.instances.addAll(instances);
      fireTableDataChanged();
   }

   public int getColumnCount()
   {
      return moColumns.length;
   } //end getColumnCount

    public Object getValueAt(int iRow, int iCol)
    {
    	AdvisorUser linkedUserBean = instances.get(iRow);
        return "  " + linkedUserBean.getUserName() + " (" + linkedUserBean.getUserID() +  ")";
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
        return instances.size();
    }
}
