/*
 * Shows manual-input log beans as a two-column table of date and note. getValueAt fetches the row
 * bean from the base class and reads one field by column. getColumnName supplies headers for the
 * same two indices that getColumnCount reports.
 */
package com.ralbera.m2crm.home.manual_input;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.manual_input.ManualInputLogBean;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.util.DateUtils;

import org.apache.log4j.Logger;

public class ManualInputLogTableModel extends GenericTableModel<ManualInputLogBean> {
    
    private static final Logger logger = Logger.getLogger(ManualInputLogTableModel.class);
    
    private final String RECONCILED_DATE = "Date";
    private final String EVENT_NOTE = "Notes";

    public ManualInputLogTableModel() {
        
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object result = "";
        ManualInputLogBean instance = getInstance(rowIndex);
        switch (columnIndex) {
            case 0:
                // The stored creation timestamp is a string, so it is parsed with DateUtils and
                // then reformatted by M2Formatter for display. What a malformed or null value
                // yields depends on those helpers.
                result = M2Formatter.formatDate(DateUtils.parseString(instance.getCreatedDatetime()));
                break;
            case 1:
                result = instance.getEventNote();
                break;
            // Columns beyond 1 log a warning and yield null.
            default:
                logger.warn("Column with index "+columnIndex+" is not defined in Manual Input Source Table");
                result = null;
                break;
        }
        return result;
    }
    
    @Override
    public String getColumnName(int col) {
        switch (col) {
            case 0: return RECONCILED_DATE;            
            case 1: return EVENT_NOTE;            
        }
        // Any index other than 0 or 1 gets a blank header.
        return "";
    }    
    
}
