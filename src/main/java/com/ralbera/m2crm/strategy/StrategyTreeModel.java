/*
 * A DefaultTreeModel tagged with the StrategyModel interface; it adds nothing beyond the
 * superclass constructor.
 */
package com.ralbera.m2crm.strategy;

import com.ralbera.m2crm.data.StrategyModel;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class StrategyTreeModel extends DefaultTreeModel implements StrategyModel {

  public StrategyTreeModel(TreeNode oTreeNode) {
    super(oTreeNode);
  }

}
