/*
 * Combo box editor for category codes in a CategoryEditorTable. Its renderer shows heading
 * categories in bold and other codes indented, and isValid refuses a heading as the chosen value.
 * canSetComboItem asks for confirmation when an income category ("I") is picked for a payment or
 * an expense category ("E") for anything else, at most once per edit. stopCellEditing and
 * cancelCellEditing re-arm that question. A "No" answer clears the combo and restarts editing of
 * the selected cell.
 */
package com.ralbera.m2crm.movement_entry;

import com.ralbera.m2crm.movement_entry.category_editor.CategoryEditorTable;
import com.ralbera.m2crm.movement_entry.data.CategoryCodeData;
import com.ralbera.m2crm.movement_entry.data.MovementData;
import com.ralbera.m2crm.movement_entry.data.PaymentData;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListCellRenderer;

public class CategoryComboTableCellEditor extends ComboTableCellEditor
{
    public CategoryComboTableCellEditor( ValidationMessageHandler oMessageHandler, String sFieldName, boolean bMandatory, CategoryEditorTable oTable )
    {
        super( oMessageHandler, sFieldName, bMandatory );

        moNormalFont = moCombo.getFont();
        moTable = oTable;
        // Bold copy of the combo's own font, with the same family and size.
        moBoldFont = new Font( moNormalFont.getFamily(), Font.BOLD, moNormalFont.getSize() );
        
        moCombo.setRenderer( new QuikCategoryRenderer() );
    }
    
    /**
     * Static, so every instance shares the pair last built by any constructor.
     */
    private static Font moBoldFont = null;
    private static Font moNormalFont = null;
    
    private CategoryEditorTable moTable = null;
    
    // shows heading categories in bold and indents the others
    private class QuikCategoryRenderer extends JLabel implements ListCellRenderer
    {
        public QuikCategoryRenderer() 
        {
            setOpaque( true );
        }
        
        public Component getListCellRendererComponent( JList oList, Object oValue, int iIndex, boolean bIsSelected, boolean bCellHasFocus )
        {
            if ( bIsSelected ) 
            {
                setBackground( oList.getSelectionBackground() );
                setForeground( oList.getSelectionForeground() );
            }
            else
            {
                setBackground( oList.getBackground() );
                setForeground( oList.getForeground() );
            }

            String sText = oValue + "";
            // Non-null items must be CategoryCodeData, or the cast fails.
            if ( oValue != null )
            {
                CategoryCodeData oCode = ( CategoryCodeData )oValue;
                if ( oCode.isHeadingType() )
                {
                    setFont( moBoldFont );
                }
                else
                {
                    setFont( moNormalFont );
                    // One leading space indents a detail code under its bold heading.
                    sText = " " + sText;
                }
            }
            
            setText( sText );
            
            return this;
        }
        
    }
    
    protected boolean isValid()
    {
        // The base check runs first; only a selected CategoryCodeData can then fail it, by being a
        // heading.
        boolean bResult = super.isValid();
        if ( bResult )
        {
            Object oItem = moCombo.getSelectedItem();
            if ( oItem instanceof CategoryCodeData )
            {
                CategoryCodeData oCode = ( CategoryCodeData )oItem;
                System.out.println( "validating item " + oCode + ", valid = " + ! oCode.isHeadingType() );
                bResult = ! oCode.isHeadingType();
            }
        }

        return bResult;
    }
    
    /**
     * True until a confirmation has been asked in the current edit, so choosing again in the same
     * edit does not ask twice.
     */
    private boolean mbAskQuestion = true;

    public boolean stopCellEditing()
    {
        mbAskQuestion = true;
        boolean bResult = super.stopCellEditing();

        return bResult;
    }

    public void cancelCellEditing()
    {
        mbAskQuestion = true;
        super.cancelCellEditing();
    }
    
    private boolean askQuestion( String sMsg )
    {
        boolean bResult = JOptionPane.showConfirmDialog( MovementEntryGUI.getInstance(), sMsg, "Category", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE ) == JOptionPane.YES_OPTION;
        if ( ! bResult )
        {
            // Index -1 clears the selection; re-selecting just the current cell and editing it
            // again leaves the user in the combo to pick another category.
            moCombo.setSelectedIndex( -1 );
            moTable.changeSelection( moTable.getSelectedRow(), moTable.getSelectedColumn(), false, false );
            moTable.editCellAt( moTable.getSelectedRow(), moTable.getSelectedColumn() );
        }
                
        return bResult;
    }
    
    protected boolean canSetComboItem( int iIndex )
    {
        MovementData oData = MovementEntryGUI.getInstance().getMovementEntryTable().getSelectedMovement();
        Object oItem = moCombo.getItemAt( iIndex );
        
        // With no selected movement there is nothing to check, so any item is allowed.
        if ( oData == null )
        {
            return true;            
        }
                    
        if ( mbAskQuestion )
        {
            if ( oData.getDetailData() instanceof PaymentData )
            {
                if ( oItem instanceof CategoryCodeData )
                {
                    CategoryCodeData oCode = ( CategoryCodeData )oItem;
                    if ( ! oCode.isHeadingType() )
                    {
                        // For example, a payment given a non-heading code of type "I" prompts; a
                        // heading of the same type does not, since isValid rejects it anyway.
                        if ( oCode.getType().equals( "I" ) )
                        {
                            // Cleared before asking, so whatever the answer, no further question
                            // comes until the edit stops or is cancelled.
                            mbAskQuestion = false;
                            return askQuestion( "Are you sure you want to allocate a payment to an income category?" );
                        }
                    }                    
                }
            }
            else // receipt 
            {
                // Any detail data other than PaymentData, including null, is treated as a receipt
                // here.
                if ( oItem instanceof CategoryCodeData )
                {
                    CategoryCodeData oCode = ( CategoryCodeData )oItem;
                    if ( ! oCode.isHeadingType() )
                    {
                        if ( oCode.getType().equals( "E" ) )
                        {
                            mbAskQuestion = false;
                            return askQuestion( "Are you sure you want to allocate a receipt to an expense category?" );
                        }
                    }                    
                }
            }
        }
        
        return true;
    }
    
    
}
