/*
 * Tree node for report lines: headings, totals, indexed children and a parent link.
 */
package com.ralbera.m2crm.data;

public interface LineItem {
    public boolean isHeading();
    public String getHeading();
    public int getSubItemCount();
    public LineItem getSubItem(int nIndex);
    public LineItem getParent();
    public boolean isTotal();
    public boolean isParent();
}
