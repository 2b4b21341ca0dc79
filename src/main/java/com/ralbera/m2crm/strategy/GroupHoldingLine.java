package com.ralbera.m2crm.strategy;

import com.ralbera.m2crm.data.HoldingLine;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * One holding of a rebalance grouping line, with the percentage of the strategy it meets and the
 * strategy tree node it meets it under.
 */
public class GroupHoldingLine
{
  private HoldingLine moHoldingLine = null;
  /**
   * The percentage is kept as text, as the grouping line gives it. Holdings outside the model
   * carry "0" and a null node.
   */
  private String msPercentage = "";
  private DefaultMutableTreeNode moTreeNode = null;

  public GroupHoldingLine(HoldingLine oHoldingLine, String sPercentage, DefaultMutableTreeNode oTreeNode)
  {
    moHoldingLine = oHoldingLine;
    msPercentage = sPercentage;
    moTreeNode = oTreeNode;
  }

  public HoldingLine getHoldingLine()
  {
    return moHoldingLine;
  }

  public String getPercentage()
  {
    return msPercentage;
  }

  public DefaultMutableTreeNode getTreeNode()
  {
    return moTreeNode;
  }
}
