/*
 * Shows account movements as a five-column table of date, type, description, amount and an exclude
 * flag. Only the exclude flag is editable. getColumnClass reports Boolean for that column, so a
 * table can render it as a checkbox. setValueAt writes the edited flag back into the Movement, and
 * excludeAll sets it on every row. Both notify listeners so the view refreshes.
 */
package com.ralbera.m2crm.home.manual_input;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.data.Movement;

import org.apache.log4j.Logger;

public class MirroredAccountsTableModel extends GenericTableModel<Movement> {
    
    private static final Logger logger = Logger.getLogger(MirroredAccountsTableModel.class);
    
    private final String DATE = "Date";
    private final String TYPE = "Type";
    private final String DESCRIPTION = "Description";
    private final String AMOUNT = "Amount";
    private final String EXCLUDE = "Exclude";

    public MirroredAccountsTableModel() {
        
    }

    @Override
    public int getColumnCount() {
        return 5;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object result = "";
        Movement instance = getInstance(rowIndex);
        switch (columnIndex) {
            case 0:
                result = instance.getDate();
                break;
            case 1:
                result = instance.getType();
                break;
            case 2:
                result = instance.getDescription();
                break;
            case 3:
                // The net amount is turned into a display string here, which is why column 3
                // reports String as its class.
                result = M2Formatter.formatAmount(instance.getNetAmt());
                break;
            case 4:
                // Returns the raw boolean flag, matching the Boolean class declared for column 4.
                result = instance.isExcluded();
                break;
            default:
                logger.warn("Column with index "+columnIndex+" is not defined in the Mirrored table");
                result = null;
                break;
        }
        return result;
    }
    
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        Movement instance = getInstance(rowIndex);
        // Edits to any column other than 4 are ignored. The cast expects a Boolean, which a
        // checkbox editor supplies because column 4 reports Boolean.class.
        if (columnIndex == 4) {
            instance.setExcluded((Boolean) aValue);
            // Only the one changed cell is announced, so the view repaints just that cell.
            super.fireTableCellUpdated(rowIndex, columnIndex);
        }            
    }

    @Override
    public Class getColumnClass(int column) {
        switch (column) {
            case 0: return String.class;
            case 1: return String.class;
            case 2: return String.class;
            case 3: return String.class;
            // The default branch covers column 4, and also any higher index, by reporting Boolean.
            default: return Boolean.class;
        }
    }
    
    @Override
    public String getColumnName(int column) {
        switch (column) {
            case 0: return DATE;            
            case 1: return TYPE;            
            case 2: return DESCRIPTION;            
            case 3: return AMOUNT;                   
            case 4: return EXCLUDE;
        }
        return "";
    }    
    
    @Override
    public boolean isCellEditable(int row, int col) {
        // Only indices above 3 are editable, which for five columns means the Exclude column
        // alone; this matches the single case that setValueAt handles.
        return col > 3; 
    }
    
    public void excludeAll(boolean excluded) {
        // Sets the flag on each row first, then sends one whole-table event instead of one event
        // per row.
        for (int i=0; i<getRowCount(); i++) {
            getInstance(i).setExcluded(excluded);
        }
        fireTableDataChanged();
    }
      
}
