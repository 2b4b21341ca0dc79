/*
 * Swing panel that shows a strategy tree in a scrolling, single-selection JTree, and lets callers
 * swap its model and expand or collapse every node. The constructor builds the widgets before any
 * model exists, so the tree starts with a StrategyTreeModel whose root is null; callers install a
 * real model through setModel.
 */
package com.ralbera.m2crm.strategy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

public class StrategyModelPanel
  extends JPanel {

  public StrategyModelPanel() {
    // Construction errors are logged, not thrown, so a failure inside jbInit can leave a panel
    // without its tree.
    try {
      jbInit();
      bcInit();
    }
    catch(Exception ex) {
      moLogger.error("Exception",ex);
    }
  }

  void jbInit() throws Exception {
    this.setLayout(new BorderLayout());

    moJTree = new JTree();
    moJTree.setModel(new StrategyTreeModel(null));
    JScrollPane spTreeView = new JScrollPane(moJTree);
    spTreeView.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    spTreeView.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    StrategyModelCellRenderer renderer = new StrategyModelCellRenderer();
    moJTree.setCellRenderer(renderer);
    moJTree.setBackground(new Color(235,245,255));
    moJTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

    add(spTreeView,BorderLayout.CENTER);
  }

  public void expandAll(boolean expand) {
    TreeNode root = (TreeNode)moJTree.getModel().getRoot();
    expandAll(moJTree, new TreePath(root), expand);
  }

  /**
   * Walks the subtree depth-first and expands or collapses children before their parent, so on
   * collapse the inner paths are closed too rather than only hidden under a closed ancestor.
   */
  private void expandAll(JTree tree, TreePath parent, boolean expand) {
    TreeNode node = (TreeNode)parent.getLastPathComponent();
    if (node.getChildCount() >= 0) {
      for (Enumeration e = node.children(); e.hasMoreElements(); ) {
        TreeNode n = (TreeNode)e.nextElement();
        TreePath path = parent.pathByAddingChild(n);
        expandAll(tree, path, expand);
      }
    }
    if (expand) {
      tree.expandPath(parent);
    }
    else {
      tree.collapsePath(parent);
    }
  }

  void bcInit() throws Exception {
  }

  public void setModel(StrategyTreeModel oModel) {
    moJTree.setModel(oModel);
  }

  /**
   * Throws ClassCastException if a different model type was put on the tree through getTree.
   */
  public StrategyTreeModel getModel() {
    return (StrategyTreeModel)moJTree.getModel();
  }

  public JTree getTree() {
    return moJTree;
  }

  private JTree moJTree;
  private static final Logger moLogger = Logger.getLogger(StrategyModelPanel.class);
}
