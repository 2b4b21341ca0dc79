package com.ralbera.m2crm.movement_entry.file_chooser;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer of the file list of the file chooser: the file's display name with its system icon,
 * taken from the table model.
 */
public class FileTableCellRenderer extends DefaultTableCellRenderer {
  private FileTableModel moModel = null;

  public FileTableCellRenderer(FileTableModel oModel) {
    moModel = oModel;
  }

  public Component getTableCellRendererComponent(JTable oTable, Object oValue, boolean bIsSelected,
      boolean bHasFocus, int iRow, int iColumn) {
    super.getTableCellRendererComponent(oTable, oValue, bIsSelected, bHasFocus, iRow, iColumn);
    // The row index is the view row; the table is not sorted, so it is also the model row.
    setIcon(moModel.getIcon(iRow));
    // One label paints every cell, so the icon has to be set on every call or an earlier row's
    // icon would stay.
    return this;
  }
}
