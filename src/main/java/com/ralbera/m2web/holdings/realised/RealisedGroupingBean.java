/*
 * Group row of a realised gains report: it inherits every figure of a single row and adds a label
 * plus the child rows it groups.
 */
package com.ralbera.m2web.holdings.realised;

public class RealisedGroupingBean extends RealisedGainsLossesRowBean{

  private String groupingText;
  /**
   * Typed as the base row, so a child may itself be a grouping bean.
   */
  private RealisedGainsLossesRowBean[] children;
  public String getGroupingText() {
    return groupingText;
  }
  public void setGroupingText(String groupingText) {
    this.groupingText = groupingText;
  }
  public RealisedGainsLossesRowBean[] getChildren() {
    return children;
  }
  public void setChildren(RealisedGainsLossesRowBean[] childRows) {
    this.children = childRows;
  }
}
