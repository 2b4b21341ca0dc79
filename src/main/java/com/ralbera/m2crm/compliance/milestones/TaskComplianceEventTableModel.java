/*
 * Backs a three-column Swing table of compliance events showing date, event type and notes. The
 * Event Type and Notes cells depend on the event's runtime class. Document events are told apart
 * by their dispatch and receipt flags, and milestone events by an action code read from their
 * source. setData, addInstance, removeInstance and clear change the row list and then fire a full
 * data-changed event.
 */
package com.ralbera.m2crm.compliance.milestones;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.data.ComplianceEvent;
import com.ralbera.m2crm.data.DocumentEvent;
import com.ralbera.m2crm.data.MilestoneEvent;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

// table data loader
public class TaskComplianceEventTableModel extends AbstractTableModel {

	private List<ComplianceEvent> flatRowData = new ArrayList<>();
    	
	@Override
    public int getRowCount() {
        return flatRowData.size();
    }

	@Override
    public int getColumnCount() {
       return 3;
    }

    @Override
    public String getColumnName(int column) {
    	switch (column) {
    	case 0: return "Date";
    	case 1: return "Event Type";
    	case 2: return "Notes";
    	}
    	return "";
	}

	@Override
    public Object getValueAt(int rowIndex, int columnIndex) {
    	ComplianceEvent event = getInstance(rowIndex);
    	switch (columnIndex) {
    	case 0: // Date
    		return M2Formatter.formatDate(event.getDate());
    	case 1: // Event Type
    		if (event instanceof DocumentEvent) {
    			DocumentEvent docEvent = (DocumentEvent) event;
        		// A document event that is neither dispatch nor receipt falls through to the break
        		// and shows an empty string.
        		if (docEvent.isSOADispatchEvent()) return "Document Dispatch";
    			else if (docEvent.isSOAReceivedEvent()) return "Document Receipt";    			
	    	} else if (event instanceof MilestoneEvent) {
	    		// the source starts with the action code, followed by a comma
	    		String action = event.getSource().substring(0, event.getSource().indexOf(","));
	    		// For example, the source "MSTNENTCOM,x" yields "MSTNENTCOM" and shows as
	    		// completed; any other code shows "Error".
	    		if (action.equals("MSTNENTCOM"))
	    			return "Milestone (Completed)";

	    		else return "Error";
	    	}
    		// Plain compliance events also reach this break and get the empty string at the end.
    		break;
    	case 2: // Notes
    		if (event instanceof DocumentEvent) {
    			DocumentEvent docEvent = (DocumentEvent) event;
    			if (docEvent.isSOADispatchEvent()) {
    				// prefix the notes with the dispatched template's name
    				try {
    					// Uses the first document detail's template name. If any step throws, the
    					// trace is printed and the plain notes are returned below.
    					return docEvent.getDocumentEvent(0).getSoATemplateLibraryObject().getObjectName() + " "
    							+ event.getNotes();
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			}
    		}
    		return event.getNotes();
    	}
    	return "";
    }

     // clear table model
    void clear() {
    	flatRowData.clear();
    	this.fireTableDataChanged();
    }
    
    
    // new data in the table model
    public void setData(List<ComplianceEvent> docs) {
    	flatRowData.clear();
    	flatRowData.addAll(docs);
    	this.fireTableDataChanged();
    }
    
    // get the row's instance, or null if out of range
    public ComplianceEvent getInstance(int row) {
        if (row>-1 && row < flatRowData.size())
        	return flatRowData.get(row);
        else 
        	return null;
    }
    
    // add item
    public void addInstance(ComplianceEvent instance) {
     	flatRowData.add(instance);
    	this.fireTableDataChanged();
    }
    
    // remove instance
    void removeInstance(int selectedRow) {
    	// The index must be within the list; later rows move up by one.
    	flatRowData.remove(selectedRow);
    	this.fireTableDataChanged();
    }
}
