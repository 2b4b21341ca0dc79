/*
 * Table cell editor for a movement's detail cell, which picks one of two modes each time editing
 * starts. If the detail has an editor dialog and asks for it on focus, a flat button showing the
 * detail text is returned, and clicking it ends editing at once. Otherwise the detail's own inline
 * MovementDetailsEditor is filled with this row and the row above, embedded, and given focus. When
 * editing stops, stopCellEditing writes the inline editor's content back into the detail before
 * the table takes the value. The value handed back is the same object that came in.
 */
package com.ralbera.m2crm.movement_entry;

import com.ralbera.m2crm.movement_entry.data.MovementData;
import com.ralbera.m2crm.movement_entry.data.MovementDetailData;
import com.ralbera.m2crm.movement_entry.data_editors.DetailEditorDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class MovementDetailsCellEditor extends DefaultCellEditor implements ActionListener
{
 
	// needed to have an eventlistener
 	public void actionPerformed(ActionEvent e){}

	public MovementDetailsCellEditor() 
    {
	    // The check box only satisfies DefaultCellEditor's constructor; the component actually
	    // shown comes from getTableCellEditorComponent.
	    super(new JCheckBox());
	    
		// A click ends editing straight away, so stopCellEditing runs and the table gets the value
		// back.
		moButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				fireEditingStopped();
			}
		});
	    moButton.addActionListener(this);
        moButton.setHorizontalAlignment(SwingConstants.LEFT); 
        moButton.setBorder(null); 
        moButton.setBackground(Color.white);
	    paDetail.add(moButton);
    }

	public Object getCellEditorValue() 
    {
	    return moValue;
    }

	public boolean stopCellEditing() 
    {
	    // Only set on the inline editor path; in button mode, or for a null value, there is
	    // nothing to write back.
	    if (moDetailsEditor != null)
	    {
	    	moDetailsEditor.updateMovement(moDetailData);
	    }	    
	    return super.stopCellEditing();
    }
	
	public void cancelCellEditing() {
		super.cancelCellEditing();
	}
	
	public Component getTableCellEditorComponent(JTable oTable,
            Object oValue,
            boolean bIsSelected,
            int iRow,
            int iColumn) 
	{
		// Cleared on every call so that the dialog or editor of the previously edited cell cannot
		// carry over into this one.
		moDialog = null;
		moDetailsEditor = null;
		
		moTable = (MovementEntryTable)oTable;
		miLastRow = iRow;
		miLastCol = iColumn;
		moValue = oValue;

	    // A null detail leaves this empty panel as the editor component.
	    Component oResult = paDetail;
	    moButton.setText("");
	    moDetailData = (MovementDetailData) oValue;
		if ( moDetailData != null)
		{
			moDialog = moDetailData.getEditorDialog();
			
			if (moDialog != null && moDetailData.displayEditorOnDetailsFocus())
			{
				String sText = moDetailData.toString();
				moButton.setText(sText);
				oResult = moButton;
			}
			else
			{
				moDetailsEditor = moDetailData.getTableCellEditor();
				// The movement of the row above is passed along with this row's detail so the
				// inline editor can use it when filling its fields.
				MovementData oPreviousRow = moTable.getMovementData(iRow-1);
				moDetailsEditor.displayMovement(moDetailData, oPreviousRow);
				oResult = moDetailsEditor.getEditComponent();
				// Focus is requested both ways so the inline editor takes keyboard input as soon
				// as it appears.
				oResult.requestFocus();
				oResult.requestFocusInWindow();
			}
		}
		return oResult;
	}
	
	private Object moValue = null;
	private MovementDetailData moDetailData = null;
	private DetailEditorDialog moDialog = null;
	private MovementEntryTable moTable = null;
	private int miLastRow = -1;
	private int miLastCol = -1;
	private final JPanel paDetail = new JPanel();
	private final JButton moButton = new JButton("XXX");
	private MovementDetailsEditor moDetailsEditor = null;

   /**
    * Called by the details renderer right after it starts editing a focused cell; it does nothing
    * in button mode, where no inline editor is set.
    */
   public void requestFocus()
   {
	   if (moDetailsEditor !=null)
		   moDetailsEditor.getEditComponent().requestFocus();
	}
}
