/*
 * Edits a table cell with a combo box of performance overrides for a movement row. When editing
 * starts it refills the combo with "Auto" plus the overrides for the movement's type code and
 * cash-component flag, then selects the current override or "Auto". When editing stops and the
 * combo reports a change, the choice is written back to the movement as its modified override, and
 * the table model is marked modified. setTableModel must be called before any edit, because both
 * paths read rows from that model.
 */
package com.ralbera.m2crm.performance;

import com.ralbera.m2crm.data.PerformanceOverride;
import com.ralbera.m2crm.data_crm.MovementImpl;
import com.ralbera.m2crm.data_crm.PerformanceOverrideImpl;
import com.ralbera.m2crm.movement_entry.ComboTableCellEditor;
import com.ralbera.m2crm.movement_entry.ValidationMessageHandler;

import java.awt.Component;
import java.util.List;

import javax.swing.JTable;

public class PerformanceAssetExpandComboTableCellEditor extends ComboTableCellEditor {
	public PerformanceAssetExpandComboTableCellEditor(ValidationMessageHandler oMessageHandler, String sFieldName,
			boolean bMandatory) {
		super(oMessageHandler, sFieldName, bMandatory);
	}

    private PerformanceAssetExpandTableModel tableModel = null;
    @SuppressWarnings("rawtypes")
	@Override
    public Component getTableCellEditorComponent(JTable oTable, Object oValue, boolean bIsSelected, int iRow, int iColumn) {
         Component result = super.getTableCellEditorComponent(oTable, oValue, bIsSelected, iRow, iColumn);
         // The row must be a MovementImpl, or this cast throws.
         MovementImpl movement = (MovementImpl) tableModel.get(iRow);
        // The combo is cleared each time so items from a row edited earlier don't remain.
        moCombo.removeAllItems();
        // Add only the overrides available for this movement type
        // and whether there is any assets to add
        List<PerformanceOverride> items= PerformanceOverrideImpl.getPerformanceOverridesByMvmtType(movement.getTypeCode(), movement.hasCashComponents());
     
        // Add "Auto" to combobox
        final String auto="Auto";
        // "Auto" is a plain String rather than a PerformanceOverride, and cellModified tells the
        // two apart with instanceof.
        moCombo.addItem(auto);
        
        for(PerformanceOverride performanceOverride: items){
        	moCombo.addItem(performanceOverride);
        } 
        
        PerformanceOverride selectedOverride=movement.getPerformanceOverride();
        // A null override and DEFAULT both show as "Auto".
        if (selectedOverride==null || selectedOverride==PerformanceOverrideImpl.DEFAULT){
        	moCombo.setSelectedItem(auto);	
        }else{
        	moCombo.setSelectedItem(selectedOverride);
        }  
        return result;
    }

    public void cellModified() {
        // miLastRow comes from the superclass and identifies the row that was last edited.
        MovementImpl movement = (MovementImpl) getTableModel().get(miLastRow);

        if (moCombo.getSelectedItem() instanceof PerformanceOverride){
        	// Modify the preference only
        	PerformanceOverride performanceOverride=(PerformanceOverride) moCombo.getSelectedItem();
            movement.setPerformanceOverrideModified(performanceOverride);
        } else {
        	// Choosing "Auto" stores DEFAULT.
        	movement.setPerformanceOverrideModified(PerformanceOverrideImpl.DEFAULT);	
        }
       
        // The boolean overload sets the modified flag, separate from the override value set just
        // above.
        movement.setPerformanceOverrideModified(true);
        getTableModel().setModified();
    }
    
    /**
     * Applies the combo selection to the movement if it was modified.
     * @return
     */
    public boolean stopCellEditing(){
    	// The movement is written only when the combo reports a change, but the superclass still
    	// ends editing either way.
    	if (moCombo.isModified()){
    		cellModified();
    	}
    	return super.stopCellEditing();
    }

	public PerformanceAssetExpandTableModel getTableModel() {
		return tableModel;
	}

	public void setTableModel(PerformanceAssetExpandTableModel tableModel) {
		this.tableModel = tableModel;
	}

   
}
