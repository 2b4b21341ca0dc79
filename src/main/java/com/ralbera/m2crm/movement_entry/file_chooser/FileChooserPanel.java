/*
 * Shows a directory tree rooted at a FileTreeNode and, beside it in a split pane, a one-column
 * table listing the plain files of the directory selected in the tree. A tree selection listener
 * passes the chosen directory to the FileTableModel, so the table follows each tree selection.
 * setSelectDirectory switches between that split layout and a tree-only layout. getSelectedFile
 * reads the tree or the table depending on the mode last set.
 */
package com.ralbera.m2crm.movement_entry.file_chooser;

import com.ralbera.i18n.Translator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class FileChooserPanel extends JPanel {
  private boolean mbSelectDirectory = false;

  /**
   * In directory mode the tree panel is added straight to this panel, and because an AWT component
   * has only one parent this also takes it out of the split pane. File mode re-adds the table and
   * the tree panel to the split pane to undo that before it puts the split back in the center.
   */
  public void setSelectDirectory(boolean bSelectDirectoryOnly) {
    mbSelectDirectory = bSelectDirectoryOnly;
    if(bSelectDirectoryOnly) {
      this.remove(paSplit);
      this.add(paTreePanel, BorderLayout.CENTER);
    }
    else {
      paSplit.add(paTable, JSplitPane.RIGHT);
      paSplit.add(paTreePanel, JSplitPane.LEFT);
      this.add(paSplit, BorderLayout.CENTER);
      // Get rid of table and put it back
      this.remove(tbFolderContents);
      paTable.getViewport().add(tbFolderContents);
    }
  }

  private JSplitPane paSplit = new JSplitPane();
  private JScrollPane paTable = new JScrollPane();
  private FileTableModel moTableModel;
  private TreeModel moTreeModel;
  private JTable tbFolderContents = new JTable();
  private JPanel paTreePanel = new JPanel();
  private JTree moTree = new JTree();
  private JScrollPane paTree = new JScrollPane();
  private JPanel paLabel = new JPanel();
  private JLabel laFolders = new JLabel("Folders");
  public FileChooserPanel() {
    try {
      jbInit();
      internationalize();
      // The models are installed after jbInit has placed the tree and table, and the renderer for
      // column 0 gets the same table model the table uses.
      moTreeModel = new DefaultTreeModel(new FileTreeNode());
      moTree.setModel(moTreeModel);
      moTree.setCellRenderer(new FileTreeCellRenderer());
      moTableModel = new FileTableModel();
      tbFolderContents.setModel(moTableModel);
      tbFolderContents.getColumnModel().getColumn(0).setCellRenderer(new
          FileTableCellRenderer(moTableModel));
      setupTree();
      setupTable();
      // A divider at 200 pixels matches the 200-pixel preferred width that jbInit gives the tree
      // scroll pane.
      paSplit.setDividerLocation(200);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setLayout(new BorderLayout());
    paTreePanel.setLayout(new BorderLayout());
    paTree.setPreferredSize(new Dimension(200, 200));
    paTable.setPreferredSize(new Dimension(200, 200));
    this.addComponentListener(new FileChooserPanel_this_componentAdapter(this));
    this.add(paSplit, BorderLayout.CENTER);
    paSplit.add(paTable,JSplitPane.RIGHT);
    paSplit.add(paTreePanel,JSplitPane.LEFT);
    paTreePanel.add(paTree, BorderLayout.CENTER);
    paTreePanel.add(paLabel, BorderLayout.NORTH);
    paLabel.add(laFolders);
    paTree.getViewport().add(moTree);
    paTable.getViewport().add(tbFolderContents);
  }

  /**
   * Standalone entry point that shows the panel alone in a frame with the system look and feel. It
   * prints that class name and exits when the frame closes.
   */
  public static void main(String[] args) throws Exception {
    String sLookAndFeel = UIManager.getSystemLookAndFeelClassName();
    System.out.println(sLookAndFeel);
    UIManager.setLookAndFeel(sLookAndFeel);
    JFrame oFrame = new JFrame("");
    oFrame.getContentPane().add(new FileChooserPanel(), BorderLayout.CENTER);
    oFrame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    oFrame.pack();
    oFrame.show();
  }

  private void setupTree() {
    moTree.getSelectionModel().setSelectionMode
        (TreeSelectionModel.SINGLE_TREE_SELECTION);
    // Single selection means the last selected path component is the one selected node. When the
    // selection is cleared that component is null, and setParent(null) empties the table. The cast
    // holds because every node in the model is a FileTreeNode.
    moTree.addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent oEvent) {
        FileTreeNode oFileTreeNode = (FileTreeNode)moTree.getLastSelectedPathComponent();
        File oSelectedFile = null;
        if(oFileTreeNode != null) {
          oSelectedFile = oFileTreeNode.getFile();
        }
        moTableModel.setParent(oSelectedFile);
      }
    });
  }

  public JTable getTable() {
    return tbFolderContents;
  }

  /**
   * The result depends on the mode last passed to setSelectDirectory: the directory of the
   * selected tree node, or the file in the selected table row. It is null when nothing is selected
   * in that view.
   */
  public File getSelectedFile() {
    if(mbSelectDirectory) {
      moTree.getSelectionModel().getMaxSelectionRow();
      TreePath oPath = moTree.getSelectionModel().getSelectionPath();
      if(oPath == null) {
        return null;
      }
      FileTreeNode oNode = (FileTreeNode)oPath.getLastPathComponent();
      File oResult = oNode.getFile();
      System.out.println("the selected path = " + oResult.getAbsolutePath());
      return oResult;
    }
    else {
      int iRow = tbFolderContents.getSelectedRow();
      if(iRow >= 0 && tbFolderContents.getRowCount() > 0) {
        // They have something selected
        return moTableModel.getFile(iRow);
      }
    }
    return null;
  }

  private void setupTable() {
    tbFolderContents.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tbFolderContents.setShowHorizontalLines(false);
    tbFolderContents.setShowVerticalLines(false);
    tbFolderContents.setBackground(Color.white);
    paTable.getViewport().setBackground(Color.white);
  }

  void this_componentShown(ComponentEvent e) {
  }

  private String translate(String sIdentifier) {
    return Translator.translate(sIdentifier);
  }

  private void internationalize() {
    laFolders.setText(translate("LAB0360"));
  }

}
