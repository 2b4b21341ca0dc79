package com.ralbera.m2crm.movement_entry.file_chooser;

import java.io.File;
import java.io.FileFilter;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.AbstractTableModel;

/**
 * Single-column, read-only table listing the plain files of one folder.
 */
public class FileTableModel extends AbstractTableModel {
    private static FileSystemView moFileSystemView = null;
    /**
     * Created lazily and shared by every instance.
     */
    private static FileSystemView getFileSystemView() {
      if(moFileSystemView == null) {
        moFileSystemView = FileSystemView.getFileSystemView();
      }
      return moFileSystemView;
    }
  private File[] moFiles = null;
  /**
   * Rows index straight into the array, so a null listing or an out-of-range row throws.
   */
  public File getFile(int iRow){
    return moFiles[iRow];
  }
  // Only plain files are listed; directories are shown in the tree
  FileFilter moFileFilter = new FileFilter() {
    public boolean accept(File oFile) {
      return oFile.isFile();
    }

  };
  public void setParent(File oParent) {
    if(oParent == null) {
      moFiles = null;
    }
    else {
      // listFiles returns null when the folder cannot be read, which leaves the table empty.
      moFiles = oParent.listFiles(moFileFilter);
    }

    // Tells the JTable to reread rows so stale selections and row counts are dropped.
    this.fireTableDataChanged();
  }

  public int getRowCount() {
    int iLen = 0;
    if(moFiles != null) {
      iLen =  moFiles.length;
    }
    return iLen;
  }

  public int getColumnCount() {
    return 1;
  }

  /**
   * Return the desired value given a row and col
   *
   * @param iRow int
   * @param iCol int
   * @return Object
   */
  public Object getValueAt(int iRow, int iCol) {
    switch (iCol) {
    case 0:
      // Shows the platform display name, which can differ from File.getName().
      return getFileSystemView().getSystemDisplayName(moFiles[iRow]);
    }
    // should never get here
    throw new RuntimeException("invalid col");
  }

  public Icon getIcon(int iRow) {
    return getFileSystemView().getSystemIcon(moFiles[iRow]);
  }

  /**
   * @see javax.swing.table.TableModel#getColumnClass(int)
   */
  public Class getColumnClass(int iCol) {
    switch (iCol) {
    case 0:
      return String.class;
    }
    // should never get here
    throw new RuntimeException("invalid col");
  }

  /**
   * @see javax.swing.table.TableModel#getColumnName(int)
   */
  public String getColumnName(int iCol) {
    switch (iCol) {
    case 0:
      return "Name";
    }
    // should never get here
    throw new RuntimeException("invalid col");
  }

  /**
   * @see javax.swing.table.TableModel#isCellEditable(int, int)
   */
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return false;
  }
}
