/*
 * A lazily loaded TreeNode for one directory whose children are nodes for its subdirectories, with
 * its display name and icon taken from the platform FileSystemView. The no-argument constructor
 * builds a root for the FileSystemView home directory and loads it at once. Child nodes only store
 * their file and parent, and they read the disk the first time a name, icon or child query calls
 * loadIfNecessary.
 */
package com.ralbera.m2crm.movement_entry.file_chooser;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.TreeNode;

public class FileTreeNode implements TreeNode {
  private static FileSystemView moFileSystemView = null;
  private static FileSystemView getFileSystemView() {
    if(moFileSystemView == null) {
      moFileSystemView = FileSystemView.getFileSystemView();
    }
    return moFileSystemView;
  }

  private FileTreeNode moParent;
  private Vector moChildren;
  private File moFile;
  private String msName;
  private Icon moIcon;
  public File getFile() {
    return moFile;
  }
  public FileTreeNode() {
    moFile = getFileSystemView().getHomeDirectory();
    refresh();

  }

  public FileTreeNode(FileTreeNode oParent, File oFile) {
    moFile = oFile;
    moParent = oParent;
  }

  public String toString() {
    loadIfNecessary();
    return msName;
  }

  public Icon getIcon() {
    loadIfNecessary();
    return moIcon;
  }

  /**
   * Reads the static moFileSystemView directly, which works because the root constructor has
   * already filled it through getFileSystemView. Passing false for file hiding lists hidden
   * entries too, but only directories become child nodes.
   */
  private void refresh() {
    msName = moFileSystemView.getSystemDisplayName(moFile);
    moIcon = moFileSystemView.getSystemIcon(moFile);
    File[] oFiles = moFileSystemView.getFiles(moFile, false);
    moChildren = new Vector(oFiles.length);
    for(int i = 0; i < oFiles.length; i++) {
      boolean bShow = oFiles[i].isDirectory();
      if (bShow) {
        moChildren.add(new FileTreeNode(this, oFiles[i]));
      }
    }
  }

  private boolean mbUnloaded = true;
  // Name, icon and child directories are read lazily on first access
  private void loadIfNecessary() {
    if(mbUnloaded) {
      refresh();
    }
    mbUnloaded = false;
  }

  public TreeNode getChildAt(int iIndex) {
    loadIfNecessary();
    return (TreeNode)moChildren.get(iIndex);
  }

  public int getChildCount() {
    loadIfNecessary();
    return moChildren.size();
  }

  public TreeNode getParent() {
    return moParent;
  }

  public int getIndex(TreeNode oNode) {
    loadIfNecessary();
    return moChildren.indexOf(oNode);
  }

  /**
   * Always
   *
   * @return boolean
   */
  public boolean getAllowsChildren() {
    return true;
  }

  public boolean isLeaf() {
    loadIfNecessary();
    // A loaded directory with no subdirectories reports itself as a leaf, so the tree shows no
    // expand handle for it.
    return (moChildren != null && moChildren.size() == 0);
  }

  public Enumeration children() {
    loadIfNecessary();
    return moChildren.elements();
  }

}
