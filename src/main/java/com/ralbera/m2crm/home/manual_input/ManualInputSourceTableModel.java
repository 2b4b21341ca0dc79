/*
 * Shows manual-input source beans as a four-column table. Most of the values come from each bean's
 * external system: its name, the account short name and the last movement date. The reconciled
 * date comes from the bean itself. Both dates are parsed from strings and reformatted for display.
 * Header order in getColumnName must match the field order in getValueAt, and updateChangesTable
 * lets code outside the model force a full redraw.
 */
package com.ralbera.m2crm.home.manual_input;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.manual_input.ManualInputSourceBean;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.util.DateUtils;

import org.apache.log4j.Logger;

public class ManualInputSourceTableModel extends GenericTableModel<ManualInputSourceBean> {
    
    private static final Logger logger = Logger.getLogger(ManualInputSourceTableModel.class);
    
    private final String ACCOUNT_COLUMN = "Account";
    private final String SOURCE_COLUMN = "Source";
    private final String LATEST_COLUMN = "Latest";
    private final String RECONCILED_COLUMN = "Reconciled";

    public ManualInputSourceTableModel() {
        
    }

    @Override
    public int getColumnCount() {
        return 4;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object result = "";
        ManualInputSourceBean instance = getInstance(rowIndex);
        switch (columnIndex) {
            case 0:
                // Column 0 is headed Source and shows the external system's name; column 1, headed
                // Account, shows its account short name.
                result = instance.getExternalSystem().getName();
                break;
            case 1:
                result = instance.getExternalSystem().getAccountShortName();
                break;
            case 2:
                // The "Latest" date is the external system's last movement date, parsed and
                // reformatted in the same way as the reconciled date below.
                result = M2Formatter.formatDate(DateUtils.parseString(instance.getExternalSystem().getLastMovementDate()));
                break;
            case 3:
                result = M2Formatter.formatDate(DateUtils.parseString(instance.getReconciledToDate()));
                break;
            // Unknown columns log a warning and return null.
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
            case 0: return SOURCE_COLUMN;            
            case 1: return ACCOUNT_COLUMN;            
            case 2: return LATEST_COLUMN;            
            case 3: return RECONCILED_COLUMN;
        }
        return "";
    }
    
    /**
     * Fires a whole-table change so listening views re-read every cell. Use it after beans are
     * modified in place, since the model sends no other notice for such edits.
     */
    public void updateChangesTable() {
        fireTableDataChanged();        
    }
    
}
