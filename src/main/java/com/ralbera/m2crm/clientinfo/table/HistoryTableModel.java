/*
 * Supplies read-only rows of AuditLogBean objects to a Swing table in four columns: created time,
 * an action and a detail both cut from the description, and the creating user's name. setInstances
 * replaces the rows and notifies listeners; every cell is non-editable and setValueAt ignores
 * edits.
 */
package com.ralbera.m2crm.clientinfo.table;

import com.ralbera.controller.instructions.AuditLogBean;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class HistoryTableModel extends AbstractTableModel {

	private String[] moColumns = {"Event Date", "Action", "Description", "User"};
	private List moInstances = new ArrayList();
			
	public HistoryTableModel() {
	}
	
    public String getColumnName(int iCol) {
    	return moColumns[iCol];
    }
    
    public Class getColumnClass(int iCol) {
    	switch (iCol) {
    	case 0: return String.class;
    	case 1: return String.class;
    	case 2: return String.class;
    	case 3: return String.class;
    	default: return String.class;
    	}
    }
	
    /**
     * Package-private, and returns the model's live list.
     */
    List getInstances() {
        return moInstances;
    }
    
	public void setInstances(List oInstances) {
		moInstances.clear();
		moInstances.addAll(oInstances);
		fireTableDataChanged();
	}
	
    public int getColumnCount() {
        return moColumns.length;
    }
	
    public Object getValueAt(int iRow, int iCol) {
    	
    	// Each element must be an AuditLogBean, and columns 1 and 2 also need a non-null
    	// description.
    	AuditLogBean auditLogBean = (AuditLogBean) moInstances.get(iRow);
    	
    	switch (iCol) {
            case 0: return auditLogBean.getCreatedDatetime();
            // Text before the first "("; with no "(" the whole description is returned.
            // For "Edit(fee) changed", this gives "Edit".
            case 1: return auditLogBean.getDescription().indexOf("(") < 0 ? auditLogBean.getDescription() : auditLogBean.getDescription().substring(0, auditLogBean.getDescription().indexOf("("));
            // Text after the first ")"; with none, indexOf gives -1 and the whole description is
            // returned. For "Edit(fee) changed" this gives " changed", with the leading space
            // kept.
            case 2: return auditLogBean.getDescription().substring(auditLogBean.getDescription().indexOf(")") + 1);
            case 3: return auditLogBean.getCreatedByUserName();
            default: throw new RuntimeException("HistoryTableModel.getValueAt: " + iRow + " " + iCol + " Invalid col value");
    	} 	    	
    }

    public void setValueAt(Object oValue, int iRow, int iCol) {
    }
	
    public boolean isCellEditable(int iRow, int iCol) {
    	switch (iCol) {
    		case 0: return false;
	    	case 1: return false;
	    	case 2: return false;
	    	case 3: return false;
    	}
    	return false;
    }
    
    public int getRowCount() {
    	return moInstances.size();
    }

}
