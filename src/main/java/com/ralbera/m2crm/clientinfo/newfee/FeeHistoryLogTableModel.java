/*
 * A read-only three-column table of AuditLogBean entries showing date, action and user. It keeps
 * its own row list and overrides the list and row-count methods, so GenericTableModel's storage is
 * bypassed. The action column turns each log description into a short label by matching
 * substrings.
 */
package com.ralbera.m2crm.clientinfo.newfee;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.instructions.AuditLogBean;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeeHistoryLogTableModel extends GenericTableModel {
	
	private final String[] moColumns = { "Date", "Action","User" };
	private final List  moInstances = new ArrayList();
	
	public String getColumnName(int iCol) 
	{ 
		return moColumns[iCol]; 
	}
	
	public Class getColumnClass(int iCol) 
	{ 
		return String.class; 
	}
	
	public List getInstances() 
	{
		return moInstances;
    }
	
	public void setInstances(List oInstances) 
	{
		// Copies the given list, so later changes to the caller's list don't reach the table. A
		// null argument makes addAll throw after the clear, leaving the table empty without a
		// refresh event.
		moInstances.clear();
		moInstances.addAll(oInstances);
		fireTableDataChanged();
    }
	
	public int getColumnCount() 
	{ 
		return(moColumns.length); 
	}
	
	public int getRowCount() 
	{
		return moInstances.size(); 
    }
	
	public Object getValueAt(int iRow, int iCol) 
	{
		AuditLogBean log = (AuditLogBean)moInstances.get(iRow);
		
		switch(iCol) 
		{
			case 0:
			{		
				// The stored value is a date-time, but only the date part is displayed; an
				// unparseable value shows as empty.
				Date creationDate = DateUtils.parseDateTimeString(log.getCreatedDatetime());
				if (creationDate != null)
					return M2Formatter.formatDate(creationDate);
				return "";
			}
			case 1:
					return getActionMessage(log);		
			case 2: return log.getCreatedByUserName();
			default: throw new RuntimeException("FeeHistoryLogTableModel.getValueAt: "+iRow+" "+iCol+" Invalid col value");
		}
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#setValueAt(java.lang.Object, int, int)
	 */
	public void setValueAt(Object oValue, int iRow, int iCol) {}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int iRow, int iCol) {
		return false; 
	}

	 /**
	  * The first match wins, checked in the order Add, Delete, Update. A description containing
	  * both "Add Fee" and "Update Fee" therefore reads "Fee Added". Descriptions matching none of
	  * them show as empty. A non-null log must have a non-null description.
	  */
	 private String getActionMessage(AuditLogBean log){
	    	if(log!=null){
	    		String description=log.getDescription();
	    		if(description.contains("Add Fee")){
	    			return "Fee Added";
	    		}else if(description.contains("Delete Fee")){
	    			return "Fee Deleted";
	    		}else if(description.contains("Update Fee")){
	    			return "Fee Updated";
	    		}
	    		else{
	    			return "";
	    		}
	    	}else{
	    		return "";
	    	}
	    }
	
}
