/*
 * Node of a tree of movement report lines. Each line carries display strings and optional
 * sub-lines, and each sub-line has a back-link to its parent. addSubItem appends a child and calls
 * setParent, which first detaches the child from any previous parent. A line therefore sits under
 * at most one parent.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.LineItem;
import com.ralbera.m2crm.data.MovementLine;

import java.util.ArrayList;
import java.util.List;

public final class MovementLineImpl
implements MovementLine
{
  private String msHeading = null;
  /**
   * A line is a heading whenever a heading string is set, even an empty one; setHeading(null)
   * turns it back into a normal line.
   */
  public boolean isHeading() { return msHeading != null; }
  public String getHeading() { return msHeading; }
  public void setHeading(String sHeading)
  {
    msHeading = sHeading;
  }

  /**
   * Created lazily on the first add. Until then the count is 0 and getSubItem returns null for any
   * index.
   */
  private List moSubItems = null;
  public int getSubItemCount() 
  {
    if (moSubItems == null) { return 0; }
    return moSubItems.size();
  }
  public LineItem getSubItem(int iIndex) 
  {
    LineItem oResult = null;
    // Once the list exists, an out-of-range index throws IndexOutOfBoundsException instead of
    // returning null.
    if (moSubItems != null) oResult = (LineItem) moSubItems.get(iIndex);
    return oResult;
  }
  public void addSubItem(MovementLineImpl oItem)
  {
    if (moSubItems == null) moSubItems = new ArrayList();
    // The item is added before its parent is reset. Re-adding an existing child first duplicates
    // it; setParent then removes the first occurrence through the old parent, leaving one entry
    // whose parent is this line.
    moSubItems.add(oItem);
    oItem.setParent(this);
  }
  private void removeSubItem(MovementLineImpl oItem)
  {
    if (moSubItems == null) return;
    if (moSubItems.remove(oItem) == true)
    {
      oItem.setParent(null);
    }
  }

  /**
   * String fields default to "", so their getters return null only if a caller sets null.
   */
  private String msCcy = "";
  public String getCurrency() { return msCcy; }
  public void setCurrency(String sCcy) { msCcy = sCcy; }

  private String msAmount = "";
  public String getAmount() { return msAmount; }
  public void setAmount(String sAmt) { msAmount = sAmt; }

  private MovementLineImpl moParent = null;
  public LineItem getParent() { return moParent; }
  /**
   * The link is cleared before removal, because removeSubItem itself calls setParent(null); that
   * inner call then finds no parent and does not recurse.
   */
  private void setParent(MovementLineImpl oParent)
  {
    MovementLineImpl oOldParent = moParent;
    moParent = null;
    if (oOldParent != null) oOldParent.removeSubItem(this);
    moParent = oParent;
  }

  /**
   * A caller-set flag; nothing here derives it from the sub-items.
   */
  private boolean mbIsTotal = false;
  public boolean isTotal() { return mbIsTotal; }
  public void setIsTotal(boolean bIsTotal) { mbIsTotal = bIsTotal; }

  private String msDate = "";
  public String getDate() { return msDate; }
  public void setDate(String sDate) { msDate = sDate; }

  private String msType = "";
  public String getType() { return msType; }
  public void setType(String sType) { msType = sType; }

  private String msDescription = "";
  public String getDescription() { return msDescription; }
  public void setDescription(String sDescription) { msDescription = sDescription; }

  private String msRef = "";
  public String getRef() { return msRef; }
  public void setRef(String sRef) { msRef = sRef; }

  private String msAssetCost = "";
  public String getAssetCost() { return msAssetCost; }
  public void setAssetCost(String sAssetCost) { msAssetCost = sAssetCost; }

  private String msBalance = "";
  public String getBalance() { return msBalance; }
  public void setBalance(String sBalance) { msBalance = sBalance; }

  /**
   * This flag is set only by callers. addSubItem does not update it, so it can disagree with
   * getSubItemCount.
   */
  private boolean mbIsParent = false;

  public boolean isParent(){ return mbIsParent; }
  public void setIsParent(boolean bIsParent){ mbIsParent = bIsParent; }
}
