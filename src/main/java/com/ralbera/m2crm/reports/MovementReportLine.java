package com.ralbera.m2crm.reports;

import com.ralbera.m2crm.data.LineItem;
import com.ralbera.m2crm.data.PerformanceOverride;

import java.util.ArrayList;
import java.util.List;

/**
 * Lines form a tree through the parent link and the sub-item list; both sides are kept consistent
 * only through addSubItem and setParent.
 */
public class MovementReportLine implements LineItem {
	private String account;
	
	/** Bean data only - we have this in our bean list as a normal member. */
    public boolean isHeading()
    {
        // A line counts as a heading exactly when a heading text has been set, so setting null
        // clears it.
        return msHeading != null;
    }
    /** Bean data only - we have this in our bean list as a normal member. */
    public String getHeading()
    {
        return msHeading;
    }
    /** Bean data only - we have this in our bean list as a normal member. */
    public void setHeading(String sHeading)
    {
        msHeading = sHeading;
    }
    /** Bean data - maybe present - maybe null. */
    private String msHeading = null;
    /** Bean data only - we have this in our bean list as a normal member. */
    public boolean isHeading2()
    {
        return msHeading2 != null;
    }
    /** Bean data only - we have this in our bean list as a normal member. */
    public String getHeading2()
    {
        return msHeading2;
    }
    /** Bean data only - we have this in our bean list as a normal member. */
    public void setHeading2(String sHeading2)
    {
        msHeading2 = sHeading2;
    }
    /** Bean data - maybe present - maybe null. */
    private String msHeading2 = null;
    /** Bean data - maybe present - maybe empty. */
    private List moSubItems = null;
    /** Bean data only - we have this in our bean list as a normal member. */
    public int getSubItemCount()
    {
        // A null list means no children, so callers never need a null check before iterating.
        if (moSubItems == null) return 0;
        return moSubItems.size();
    }
    /** Bean data only - we have this in our bean list as a normal member. */
    public LineItem getSubItem(int iIndex)
    {
    	LineItem oResult = null;
        if (moSubItems != null)
        {
            // An index out of range throws from the list, and null is returned only when no child
            // was ever added.
            oResult = (LineItem) moSubItems.get(iIndex);
        }
        return oResult;
    }
    /**
     * Bean data only - we have this in our bean list as a normal member.
     * Adding a subitem to a ReportLine will cause that subitem to have the
     * receiving ReportLine set as its parent.  If the added subitem already had
     * a parent, it will be removed from that old parent when setParent() is called.
     */
    public void addSubItem(MovementReportLine oItem)
    {
        // The list is created lazily on the first add, so leaf lines carry no list.
        if (moSubItems == null) moSubItems = new ArrayList();
        moSubItems.add(oItem);
        // This step detaches the item from any earlier parent first, so a line never sits under
        // two parents.
        oItem.setParent(this);
    }
    /**
     * Remove a subitem from this subitems list. This is called when setParent()
     * is called on the subitem, do not, as the private modifier suggests, try
     * and call it yourself.
     */
    private void removeSubItem(MovementReportLine oItem)
    {
        if (moSubItems == null) return;
        // The parent link is cleared only if the item was actually in this list, so removing a
        // stranger does nothing.
        if (moSubItems.remove(oItem))
        {
            // This re-enters setParent, which finds the link already cleared and so does not
            // remove again.
            oItem.setParent(null);
        }
    }
    /** Bean data only - we have this in our bean list as a normal member. */
    public String getCurrency()
    {
        return msCcy;
    }
    /** Bean data only - we have this in our bean list as a normal member. */
    public void setCurrency(String sCcy)
    {
        msCcy = sCcy;
    }
    /** Bean data only - we have this in our bean list as a normal member. */
    private String msCcy = "";
    /** Bean data only - we have this in our bean list as a normal member. */
    public String getAmount()
    {
        return msAmount;
    }
    /** Bean data only - we have this in our bean list as a normal member. */
    public void setAmount(String sAmt)
    {
        msAmount = sAmt;
    }
    /** Bean data only - we have this in our bean list as a normal member. */
    private String msAmount = "";
    /** Bean data - maybe present - maybe null. */
    private MovementReportLine moParent = null;
    /** Bean data only - we have this in our bean list as a normal member. */
    public LineItem getParent()
    {
        return moParent;
    }
    /**
     * If the parent isn't null, remove this item from that parent's subitems
     * list to avoid parent-link inconsistencies.
     */
    private void setParent(MovementReportLine oParent)
    {
        // Detaching from the old parent must come before storing the new one, otherwise the old
        // parent keeps a stale child.
        MovementReportLine oOldParent = moParent;
        moParent = null;
        if (oOldParent != null) oOldParent.removeSubItem(this);
        moParent = oParent;
    }
    /** Bean data only - we have this in our bean list as a normal member. */
    public boolean isTotal()
    {
        return mbIsTotal;
    }
    /** Bean data only - we have this in our bean list as a normal member. */
    public void setIsTotal(boolean bIsTotal)
    {
        mbIsTotal = bIsTotal;
    }
    /** Bean data - attribute false/no. */
    private boolean mbIsTotal = false;

    /**
     * @return the isSubTotal
     */
    public boolean isSubTotal() {
        return isSubTotal;
    }

    /**
     * @param isSubTotal the isSubTotal to set
     */
    public void setIsSubTotal(boolean isSubTotal) {
        this.isSubTotal = isSubTotal;
    }
    
    /** Bean data - attribute false/no. Attribute to be used for sub totals at any level of the tree. */
    private boolean isSubTotal = false;

    /**
     * @return the isSubTotal2
     */
    public boolean isSubTotal2() {
        return isSubTotal2;
    }

    /**
     * @param isSubTotal2 the isSubTotal2 to set
     */
    public void setIsSubTotal2(boolean isSubTotal2) {
        this.isSubTotal2 = isSubTotal2;
    }
    
    /** Bean data - attribute false/no. Attribute to be used for sub sub totals at any level of the tree. */
    private boolean isSubTotal2 = false;

    /** Bean data only - we have this in our bean list as a normal member. */
    public String getDate()
    {
        return msDate;
    }
    /** Bean data only - we have this in our bean list as a normal member. */
    public void setDate(String sDate)
    {
        msDate = sDate;
    }
    /** Bean data - attribute empty. */
    private String msDate = "";
    /** Bean data only - we have this in our bean list as a normal member. */
    public String getType()
    {
        return msType;
    }
    /** Bean data only - we have this in our bean list as a normal member. */
    public void setType(String sType)
    {
        msType = sType;
    }
    /** Bean data - attribute empty. */
    private String msType = "";
    /** Bean data only - we have this in our bean list as a normal member. */
    public String getDescription()
    {
        return msDescription;
    }
    /** Bean data only - we have this in our bean list as a normal member. */
    public void setDescription(String sDescription)
    {
        msDescription = sDescription;
    }
    /** Bean data - attribute empty. */
    private String msDescription = "";
    /** Bean data only - we have this in our bean list as a normal member. */
    public String getRef()
    {
        return msRef;
    }
    /** Bean data only - we have this in our bean list as a normal member. */
    public void setRef(String sRef)
    {
        msRef = sRef;
    }
    /** Bean data - attribute empty. */
    private String msRef = "";
    /** Bean data only - we have this in our bean list as a normal member. */
    public String getAssetCost()
    {
        return msAssetCost;
    }
    /** Bean data only - we have this in our bean list as a normal member. */
    public void setAssetCost(String sAssetCost)
    {
        msAssetCost = sAssetCost;
    }
    /** Bean data - attribute empty. */
    private String msAssetCost = "";
    /** Bean data only - we have this in our bean list as a normal member. */
    public String getBalance()
    {
        return msBalance;
    }
    /** Bean data only - we have this in our bean list as a normal member. */
    public void setBalance(String sBalance)
    {
        msBalance = sBalance;
    }
    /** Bean data - attribute empty. */
    private String msBalance = "";
    private PerformanceOverride performanceOverride;
    private String expenseType;

    /**
     * Any caller relying on LineItem.isParent for this type gets an exception rather than an
     * answer.
     */
    public boolean isParent() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public PerformanceOverride getPerformanceOverride() {
        return performanceOverride;
    }

    public void setPerformanceOverride(PerformanceOverride performanceOverride) {
        this.performanceOverride = performanceOverride;
    }

    public void setExpenseType(String expenseType) {
        this.expenseType = expenseType;
    }

    public String getExpenseType() {
        return expenseType;
    }
}
