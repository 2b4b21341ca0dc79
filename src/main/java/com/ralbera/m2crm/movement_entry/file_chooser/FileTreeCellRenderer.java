package com.ralbera.m2crm.movement_entry.file_chooser;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renderer of the folder tree of the file chooser: each FileTreeNode shows its name with its
 * system icon.
 */
public class FileTreeCellRenderer extends DefaultTreeCellRenderer {

  public Component getTreeCellRendererComponent(JTree oTree, Object oValue, boolean bSelected,
      boolean bExpanded, boolean bLeaf, int iRow, boolean bHasFocus) {
    super.getTreeCellRendererComponent(oTree, oValue, bSelected, bExpanded, bLeaf, iRow, bHasFocus);
    // Any other value keeps the leaf or folder icon that the superclass call has just set.
    if (oValue instanceof FileTreeNode) {
      setIcon(((FileTreeNode) oValue).getIcon());
    }
    return this;
  }
}
