package com.ralbera.m2crm.library.tag;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * This JTable renders capability check boxes disabled when the table is disabled or when
 * the model reports the cell as not editable.
 * 
 *
 */
public class TagsCapabilitiesTable extends JTable {

  /**
   * Greys out cells the model marks as not editable, and every cell while the table is disabled.
   * Assumes the model is a TagsCapabilitiesTableModel, since any other model type fails the cast.
   */
  @Override
  public Component prepareRenderer(TableCellRenderer renderer, int row, int col) {

    Component comp = super.prepareRenderer(renderer, row, col);
    TagsCapabilitiesTableModel model = (TagsCapabilitiesTableModel) this.getModel();

    if (this.isEnabled()) {
      if (model.isCellEditable(row, col))
        comp.setEnabled(true);
      else
        comp.setEnabled(false);
    } else {
      comp.setEnabled(false);
    }

    return comp;
  }
}
