/*
 * Backs a five-column Swing table in which each row shows one milestone task bean. getValueAt
 * fetches the row's bean through getInstance. It turns the type and status codes into literal
 * descriptions and reformats the stored timestamp. It builds the Detail column through getDetail,
 * which may query a web service client or the milestone task manager. setData, addInstance and
 * clear change the row list and then fire a full data-changed event, so attached views reload
 * every row.
 */
package com.ralbera.m2crm.compliance.milestones;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.library.LibrarySpecifiedDocumentBean;
import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

// table data loader
public class MilestoneTaskTableModel extends AbstractTableModel {

	/**
	 * Rows in display order; a position in this list is the table's row index.
	 */
	private List<MilestoneTaskBean> flatRowData = new ArrayList<>();
    	
	@Override
    public int getRowCount() {
        return flatRowData.size();
    }

	@Override
    public int getColumnCount() {
       // Must stay in step with the cases in getColumnName and getValueAt.
       return 5;
    }

    @Override
    public String getColumnName(int column) {
    	switch (column) {
    	case 0: return "Task Type";
    	case 1: return "Detail";
    	case 2: return "Status";
    	case 3: return "Timestamp";
    	case 4: return "User";
    	}
    	return "";
	}

	@Override
    public Object getValueAt(int rowIndex, int columnIndex) {
    	MilestoneTaskBean taskBean = getInstance(rowIndex);
    	switch (columnIndex) {
    	case 0: return AdvisorLiterals.MilestoneDefTaskType.getByIntValue(taskBean.getTaskType()).description();
    	case 1: return getDetail(taskBean); 
    	case 2: {
    		return AdvisorLiterals.MilestoneTaskStatusType.getByIntValue(taskBean.getStatus()).description();
    	}
    	// The timestamp is held as a string, so it is parsed into a date and then formatted again
    	// for display.
    	case 3: return M2Formatter.formatDateTime(DateUtils.parseDateTimeString(taskBean.getLastUpdateDateTime()));
    	case 4: return taskBean.getLastUpdateByUserName();
    	}
    	return "";
    }

     // clear table model
    void clear() {
    	flatRowData.clear();
    	this.fireTableDataChanged();
    }
    
    
    // new data in the table model
    public void setData(List<MilestoneTaskBean> data) {
    	// Copies the entries into the model's own list, so later changes to the caller's list do
    	// not change the table.
    	flatRowData.clear();
    	flatRowData.addAll(data);
    	this.fireTableDataChanged();
    }
    
    // get the row's instance, or null if out of range
    public MilestoneTaskBean getInstance(int row) {
        if (row>-1 && row < flatRowData.size())
        	return flatRowData.get(row);
        else 
        	return null;
    }
    
    // add item
    public void addInstance(MilestoneTaskBean instance) {
     	flatRowData.add(instance);
    	this.fireTableDataChanged();
    }
    
    /**
     * Picks the Detail text by task type. Document dispatch and receipt tasks show the short name
     * of a library document fetched by uid. Manual tasks show the process name. Scheduled
     * milestones show the definition's short name, or a deleted-milestone label when the lookup
     * returns null. Any other type shows an empty string.
     */
    private Object getDetail(MilestoneTaskBean taskBean) {
    	
    	if (taskBean.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.DocDispatch.value() ||
        		taskBean.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.DocReceipt.value()) {
    		// Document
        	LibrarySpecifiedDocumentBean libSpecDoc = WebServiceClientFactory.getAdvisorClient()
        			.getLibrarySpecifiedDocumentByUid(taskBean.getSpecifiedLibraryDocumentUid());
        	return libSpecDoc.getShortName();
        		
        } else if (taskBean.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.ManualTask.value()) {
        	return taskBean.getManualProcessName();
        } else if (taskBean.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.ScheduledMilestone.value()) {
        	// A lookup runs each time this cell's value is requested, not once per row load.
        	MilestoneDefBean defBean = new MilestoneTaskManager().getMilestoneDefinitionByUid(
        			taskBean.getScheduledMilestoneDefinitionUid());
        	if (defBean != null) {
        		return defBean.getShortName();
        	} else
        		return "(Deleted Scheduled Milestone)";

        }
        
        return "";
    }
}
