/*
 * Adds a label and an array of child rows to an adjustment row; since the children use the base
 * type, a child may itself be a grouping bean, so groups can nest.
 */
package com.ralbera.m2web.costadjust;

public class CostBaseAdjustGroupingBean extends CostBaseAdjustBean
{
  private String groupText;

  private CostBaseAdjustBean[] children;

  public String getGroupText()
  {
    return groupText;
  }

  public void setGroupText(String groupText)
  {
    this.groupText = groupText;
  }

  public CostBaseAdjustBean[] getChildren()
  {
    return children;
  }

  public void setChildren(CostBaseAdjustBean[] children)
  {
    this.children = children;
  }
}
