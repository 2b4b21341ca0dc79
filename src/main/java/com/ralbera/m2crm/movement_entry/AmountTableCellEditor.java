/*
 * Edits amount cells of an M2EditTable with a right-aligned AmountTextField. Opening the editor
 * remembers the table, row and column, then fills the field with the cell value; an empty cell
 * gets the selected movement's net difference instead. On stop, the field's validation runs only
 * when the alwaysValidateGrid property is set. A failure keeps the editor open and flags the table
 * as in error.
 */
package com.ralbera.m2crm.movement_entry;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellEditor;

public class AmountTableCellEditor extends AbstractCellEditor implements TableCellEditor, KeyListener 
{
    private final AmountTextField moAmountField;
    private final ValidationMessageHandler moMessageHandler;
    
    /**
     * Captured before any error styling so a successful validation can restore the original look.
     */
    private Border moDefaultBorder = null;
        
    private boolean mbMandatory = false;
    
    public JTextField getAmountField()
	{
		return moAmountField;
	}

	public AmountTableCellEditor( ValidationMessageHandler oMessageHandler, boolean bMandatory, boolean bIncludeSigns )
    {
        mbMandatory = bMandatory;
        // Mandatory as given, signs allowed, no forced negatives, no error dialogs.
        moAmountField = new AmountTextField( bMandatory, true, false, false ); // don't force negatives
        moDefaultBorder = moAmountField.getBorder();     
        moMessageHandler = oMessageHandler;
		
		moAmountField.setHorizontalAlignment( SwingConstants.RIGHT );        
    }
    
    /**
     * Both flags are written because AmountTextField.validateData reads its own mbIsMandatory, not
     * this editor's.
     */
    public void setMandatory( boolean bMandatory, boolean bIncludePlusSign )
    {
        mbMandatory = bMandatory;
        moAmountField.mbIsMandatory = bMandatory;
    }
    
    public Object getCellEditorValue() 
    {
        return moAmountField.getText();
    }

	/**
	 * Set by getTableCellEditorComponent, whose cast requires an M2EditTable; stopCellEditing uses
	 * it, so editing must have started on this editor first.
	 */
	private M2EditTable moLastTable = null;
	private int miLastRow = 0;
	private int miLastColumn = 0;
    public Component getTableCellEditorComponent( JTable oTable, Object oValue, boolean bIsSelected, int iRow, int iColumn ) 
    {    	
		moLastTable = ( M2EditTable )oTable;
		miLastRow = iRow;
		miLastColumn = iColumn;        
        
        String sText = oValue + "";
        
        // An empty cell is offered the selected movement's net difference as its starting amount.
        if ( sText.length() == 0 ) 
        {
        	sText = MovementEntryGUI.getInstance().getMovementEntryTable().getSelectedMovementNetDifference();
        }
        
        
        moAmountField.setText( sText );
                
        return moAmountField;
    }
    
	public boolean stopCellEditing()
	{
		// Validation runs only when the alwaysValidateGrid system property is exactly "true".
		if ( ( "true".equals( System.getProperty( "alwaysValidateGrid" ) ) ) )
		{
			// The field was built with error dialogs off, so the only feedback is the red border
			// and the table's error flag.
			if ( !moAmountField.validateData() )
			{
				moAmountField.setBorder( new LineBorder( Color.red ) );

				String sMessage = "Please enter an Amount";
				String sText = moAmountField.getText();
				if ( sText.length() > 0 )
				{
					sMessage = "'" + sText + "' is not a valid Amount";

				}

				moAmountField.setErrorState( true );
				moLastTable.setHasError( true );

				// Returning false keeps the editor open on the invalid text.
				return false;
			}
			else
			{
				moAmountField.setBorder( moDefaultBorder );
				moAmountField.setErrorState( false );
				moLastTable.setHasError( false );
			}
		}
		
		
		// The base class notifies the table's editing listeners and returns true.
		return super.stopCellEditing();
	}

    /**
     * Only a plain Tab press counts; Tab with Shift, Ctrl or Alt does not.
     */
    private boolean isTab( KeyEvent e )
    {
        return  e.getID() == KeyEvent.KEY_PRESSED && 
                e.getKeyCode() == KeyEvent.VK_TAB && 
                ! e.isShiftDown() && 
                ! e.isControlDown() && 
                ! e.isAltDown();
    }    
    
    public void keyTyped( KeyEvent e ) {}

    public void keyPressed( KeyEvent e )
    {
        if ( isTab( e ) )
        {
        }
    }
    
    public void keyReleased( KeyEvent e ) {}
}
