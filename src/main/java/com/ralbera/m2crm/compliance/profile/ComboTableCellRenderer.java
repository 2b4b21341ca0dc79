package com.ralbera.m2crm.compliance.profile;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

/**
 * Used for a Combo Box cell in a table. This is a simple extension of the standard
 * JTable default cell renderer (simple text field) however it is slightly different. This
 * renderer allows the JComboBox component to have an opportunity to get the focus.
 * 
 */
public class ComboTableCellRenderer extends DefaultTableCellRenderer {
  private final JComboBox moComboBox;

  public ComboTableCellRenderer(JComboBox oComboBox) {
    super();
    moComboBox = oComboBox;
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
      int row, int column) {

    // The returned component is the plain text renderer; the combo is shown only once editing
    // starts.
    Component oResult = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    // Only the focused, selected cell starts editing. It then hands focus to the combo so the
    // keyboard can drive it without an extra click.
    if (hasFocus && table.getSelectedRow() == row && table.getSelectedColumn() == column) {
      moLogger.debug("table.getSelectedRow() = " + table.getSelectedRow());
      if (table.editCellAt(row, column)) {
        moComboBox.requestFocus();
      }
    }
    return oResult;
  }

  private static final Logger moLogger = Logger.getLogger(ComboTableCellRenderer.class);
}
