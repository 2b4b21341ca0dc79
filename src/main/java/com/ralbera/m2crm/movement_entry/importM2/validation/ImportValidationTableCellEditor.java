/*
 * Edits a cell in a bold text field and commits when the field loses focus. The field's text
 * becomes the cell value that the model writes back into the row.
 */
package com.ralbera.m2crm.movement_entry.importM2.validation;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.table.TableCellEditor;

public class ImportValidationTableCellEditor extends AbstractCellEditor implements TableCellEditor, FocusListener {

    private final Border moDefaultBorder;
    private final JTextField moTextField = new JTextField();

    public void focusGained(FocusEvent e) {
    }

    /**
     * Stopping the edit on focus loss commits the typed text when the user clicks elsewhere,
     * instead of leaving the edit open.
     */
    public void focusLost(FocusEvent e) {
        fireEditingStopped();
    }

    public ImportValidationTableCellEditor()
    {
        // Keeps the field's font family but switches it to bold at 11 points.
        moTextField.setFont(new Font(moTextField.getFont().getFamily(), Font.BOLD, 11));
        moDefaultBorder = moTextField.getBorder();
        moTextField.addFocusListener(this);
    }

    public JTextField getTextField()
    {
        return moTextField;
    }

    @Override
    public Object getCellEditorValue()
    {
        return moTextField.getText();
    }

    @Override
    public Component getTableCellEditorComponent(JTable oTable, Object oValue, boolean bIsSelected, int iRow, int iColumn)
    {
        // String concatenation turns a null value into the text null instead of throwing.
        moTextField.setText(oValue + "");
        return moTextField;
    }

    @Override
    public boolean stopCellEditing() {
        return super.stopCellEditing();
    }

    @Override
    public void cancelCellEditing() {
        super.cancelCellEditing();
    }

}
