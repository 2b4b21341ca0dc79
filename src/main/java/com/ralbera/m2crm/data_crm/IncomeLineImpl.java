/*
 * Models one line of an income report that can also be a heading or the parent of nested lines, so
 * lines form a tree. Children live in a list created on the first addSubItem, and each child keeps
 * a back link to its parent. addSubItem works with the private setParent and removeSubItem to keep
 * both sides in step, so adding a line under a new parent detaches it from its old one. Amounts
 * and identifiers are stored as text defaulting to empty strings and are not parsed here.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.IncomeLine;
import com.ralbera.m2crm.data.LineItem;

import java.util.ArrayList;
import java.util.List;

public final class IncomeLineImpl
    implements IncomeLine
{
    /**
     * A line counts as a heading exactly when this is non-null. Setting it back to null turns the
     * line into an ordinary one.
     */
    private String msHeading = null;
    public boolean isHeading(){return msHeading != null;}
    public String getHeading(){return msHeading;}
    public void setHeading(String sHeading){msHeading = sHeading;}
    
    private List moSubItems = null;
    /**
     * Returns 0 while no list exists, either because no child was ever added or because
     * setSubItems was given null.
     */
    public int getSubItemCount()
    {
        int iResult = 0;
        if (moSubItems == null){iResult = 0;}
        else{iResult = moSubItems.size();}
        return iResult;
    }
    /**
     * Returns null when no list exists yet. Once a list exists, an out-of-range index throws from
     * List.get instead of returning null.
     */
    public LineItem getSubItem(int iIndex)
    {
        LineItem oResult = null;
        if (moSubItems != null)
        {
            oResult = (LineItem)moSubItems.get(iIndex);
        }
        return oResult;
    }
    /**
     * Trace: with A under P1, P2.addSubItem(A) appends A to P2's list. setParent then clears A's
     * link, removes A from P1's list and finally points A at P2. Adding A twice to the same parent
     * first appends a second copy; setParent then removes the first copy, leaving one entry with A
     * still pointing at that parent.
     */
    public void addSubItem(IncomeLineImpl oItem)
    {
        if (moSubItems == null){moSubItems = new ArrayList();}
        moSubItems.add(oItem);
        oItem.setParent(this);
    }
    /**
     * Does nothing if this line has no list. List.remove drops only the first matching entry, and
     * the child's parent is cleared only when an entry was actually removed.
     */
    private void removeSubItem(IncomeLineImpl oItem)
    {
        if (moSubItems == null){return;}
        if (moSubItems.remove(oItem))
        {
            oItem.setParent(null);
        }
    }

    private String msAssetCode = "";
    public String getAssetCode(){return msAssetCode;}
    public void setAssetCode(String sAssetCode){msAssetCode = sAssetCode;}

    private String msDate = "";
    public String getDate(){return msDate;}
    public void setDate(String sDate){msDate = sDate;}

    private String msAssetName = "";
    public String getAssetName(){return msAssetName;}
    public void setAssetName(String sAssetName){msAssetName = sAssetName;}

    private String msAccount = "";
    public String getAccount(){return msAccount;}
    public void setAccount(String sAccount){msAccount = sAccount;}

    private String msExpenses = "";
    public void setExpenses(String sExpenses){msExpenses = sExpenses;}

    private String msNetInc = "";
    public void setNetInc(String sNetInc){msNetInc = sNetInc;}

    private String msExchange = "";
    public void setExchange(String sExchange){msExchange = sExchange;}

    private String msGrossInc = "";
    public void setGrossInc(String sGrossInc){msGrossInc = sGrossInc;}

    private String msInterest = "";
    public void setInterest(String sInterest){msInterest = sInterest;}

    private String msDividends = "";
    public void setDividends(String sDividends){msDividends = sDividends;}

    private String msMonth = "";
    public String getMonth(){return msMonth;}
    public void setMonth(String sMonth){msMonth = sMonth;}

    private String msCcy = "";
    public String getCurrency(){return msCcy;}
    public void setCurrency(String sCcy){msCcy = sCcy;}

    private String msAmount = "";
    public String getAmount(){return msAmount;}
    public void setAmount(String sAmt){msAmount = sAmt;}

    public String getDividends(){return msDividends;}
    public String getInterest(){return msInterest;}
    public String getGrossInc(){return msGrossInc;}
    public String getExpenses(){return msExpenses;}
    public String getNetInc(){return msNetInc;}
    public String getExchange(){return msExchange;}

    /**
     * Changed only through the private setParent, which only addSubItem and removeSubItem call.
     * Top-level lines keep null.
     */
    private IncomeLineImpl moParent = null;
    public LineItem getParent(){return moParent;}
    /**
     * Removes this line from its old parent before setting the new one. removeSubItem calls back
     * into setParent(null), which finds no parent because the link is cleared first.
     */
    private void setParent(IncomeLineImpl oParent)
    {
        IncomeLineImpl oOldParent = moParent;
        moParent = null;
        if (oOldParent != null)
        {
            oOldParent.removeSubItem(this);
        }
        moParent = oParent;
    }

    private boolean mbIsTotal = false;
    public boolean isTotal(){return mbIsTotal;}
    public void setIsTotal(boolean bIsTotal){mbIsTotal = bIsTotal;}
    
    private String msMvmtUIDs = "";
    public String getMvmtUIDs(){return msMvmtUIDs;}
    public void setMvmtUIDs(String sMvmtUIDs){msMvmtUIDs = sMvmtUIDs;}

    private String msAssetUIDs = "";
    public String getAssetUIDs(){return msAssetUIDs;}
    public void setAssetUIDs(String sAssetUIDs){msAssetUIDs = sAssetUIDs;}

    private String msOther = "";
    public String getOther(){return msOther;}
    public void setOther(String sOther){msOther = sOther;}

    /**
     * Stored independently of the child list: adding or removing children never changes this flag,
     * and isTotal has no link to the tree either.
     */
    private boolean mbIsParent = false;
    public boolean isParent(){return mbIsParent;}
    public void setIsParent(boolean bIsParent){mbIsParent = bIsParent;}

	/**
	 * Replaces the child list with the caller's own list, so later addSubItem calls append to that
	 * list. The parent links of the items passed in are not updated. Passing null makes
	 * getSubItemCount return 0 again.
	 */
	public void setSubItems(List subItems) {
		if (moSubItems == null){moSubItems = new ArrayList();}
		moSubItems = subItems;
		
	}
	/**
	 * Starts as null, unlike the text fields above.
	 */
	private String ownerAccountUid;
	/**
	 * @return the ownerAccountUid
	 */
	public String getOwnerAccountUid() {
		return ownerAccountUid;
	}
	/**
	 * @param sOwnerAccountUid the ownerAccountUid to set
	 */
	public void setOwnerAccountUid(String sOwnerAccountUid) {
		this.ownerAccountUid = sOwnerAccountUid;
	}
}
