/*
 * Table cell editor that reuses one text field for every cell: editing begins by loading the cell
 * value's string form into it, and the result is whatever text the field holds. When registered as
 * a focus listener, losing focus fires editing-stopped, so leaving the field commits the edit.
 */
package com.ralbera.m2crm.compliance.profile;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.table.TableCellEditor;

public class TextFieldTableCellEditor extends AbstractCellEditor implements TableCellEditor, FocusListener
{
  public void focusGained(java.awt.event.FocusEvent e)
  {
  }

  /**
   * Commits instead of cancelling, so the typed text is kept when the user clicks elsewhere.
   */
  public void focusLost(java.awt.event.FocusEvent e)
  {
    fireEditingStopped();
  }

  private final Border moDefaultBorder;
  private final JTextField moTextField = new JTextField();

  public TextFieldTableCellEditor()
  {
    moDefaultBorder = moTextField.getBorder();
  }

  public JTextField getTextField()
  {
    return moTextField;
  }

  public Object getCellEditorValue()
  {
    return moTextField.getText();
  }

  public Component getTableCellEditorComponent(JTable oTable, Object oValue, boolean bIsSelected, int iRow, int iColumn)
  {
    // A null cell value shows as the text "null" because of the string concatenation.
    moTextField.setText(oValue + "");
    return moTextField;
  }

  public boolean stopCellEditing()
  {

    return super.stopCellEditing();
  }

  public void cancelCellEditing()
  {
    super.cancelCellEditing();
  }
}
