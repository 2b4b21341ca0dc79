/*
 * Table cell renderer that, when painting the selected cell that holds focus, starts editing it
 * and moves keyboard focus to the supplied text component, so a focused cell turns straight into
 * an edit field. It also paints empty cells pink while the error-colour flag is set.
 */
package com.ralbera.m2crm.compliance.profile;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.text.JTextComponent;

public class TextFieldTableCellRenderer extends DefaultTableCellRenderer
{
  private final JTextComponent moTextField;

  public TextFieldTableCellRenderer( JTextComponent oTextField)
  {
    moTextField = oTextField;
  }

  public Component getTableCellRendererComponent( JTable table,
                                                  Object value,
                                                  boolean isSelected,
                                                  boolean hasFocus,
                                                  int row,
                                                  int column)
  {
    Component oResult = super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column);
    // All three checks must hold, so merely selected or merely focused cells are drawn normally.
    if ( hasFocus && table.getSelectedRow() == row && table.getSelectedColumn() == column)
    {
      table.editCellAt( row, column);
      if ( moTextField != null)
      {
        moTextField.requestFocus();
      }
    }
    // The renderer component is shared by every cell, so the white branch is needed to undo a pink
    // background left from an earlier empty cell.
    if ( value.toString().length() == 0 && mbShowErrorColour)
    {
      oResult.setBackground( Color.pink);
    }
    else
    {
      oResult.setBackground( Color.white);
    }
    return oResult;
  }

  private boolean mbShowErrorColour = false;
  public void setShowErrorColour( boolean bShowErrorColour)
  {
    mbShowErrorColour = bShowErrorColour;
  }
}
