/*
 * Represents one line of a holdings-by-asset result, as either a heading or a data line with
 * client, quantity, value and account fields. Lines form a tree: addSubItem appends a child and
 * calls setParent, which detaches the child from any earlier parent through removeSubItem, so each
 * line is listed under at most one parent.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.HoldingByAssetLine;
import com.ralbera.m2crm.data.LineItem;

import java.util.ArrayList;
import java.util.List;

public final class HoldingByAssetLineImpl implements HoldingByAssetLine
{
	/*
		Heading
	*/
    private String msHeading = null;
    /**
     * Any non-null heading counts, including the empty string; setHeading(null) turns the line
     * back into a non-heading.
     */
    public boolean isHeading() { return (msHeading != null); }
    public String getHeading() { return msHeading; }
    public void setHeading(String sHeading) { msHeading = sHeading; }

	/*
		Sub Items
	*/
	private List moSubItems = null;


    /**
     * The list is created on the first addSubItem, so a line that was never given children reports
     * 0.
     */
    public int getSubItemCount()
    {
        if (moSubItems == null)
            return 0;

        return moSubItems.size();

    }

    /**
     * Returns null only when no child was ever added. Once the list exists, an index outside its
     * range makes List.get throw.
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
     * Re-adding a child to the same parent first lists it twice, for example [c, c]. setParent
     * then removes the first entry, leaving [c], so the child ends up moved to the end.
     */
    public void addSubItem(HoldingByAssetLineImpl oItem)
    {
        if (moSubItems == null)
            moSubItems = new ArrayList();
        moSubItems.add(oItem);
        oItem.setParent(this);
    }

    private void removeSubItem(HoldingByAssetLineImpl oItem)
    {
        if (moSubItems == null)
        {
            return ;
        }
        // List.remove matches by equals. This class does not override equals, so only the same
        // object is removed.
        if (moSubItems.remove(oItem))
        {
            oItem.setParent(null);
            return;
        }
    }

	/*
		Quantity
	*/
    private String msQty = "";
    public String getQuantity() { return msQty; }
    public void setQuantity(String sQty) { msQty = sQty; }

	/*
		Belong to Parent Item
	*/
    private HoldingByAssetLineImpl moParent = null;
    /**
     * Returns null for a top-level line or a detached line.
     */
    public LineItem getParent() { return moParent; }
    /**
     * Detaches from the old parent before storing the new one; the link is cleared first, so the
     * call back here with null from removeSubItem finds no parent and does not repeat the removal.
     */
    private void setParent(HoldingByAssetLineImpl oParent)
    {
        HoldingByAssetLineImpl oOldParent = moParent;
        moParent = null;
        if (oOldParent != null)
            oOldParent.removeSubItem(this);
    	moParent = oParent;
    }


	/*
		Total
	*/
    private boolean mbIsTotal = false;
	public boolean isTotal() { return mbIsTotal; }
    public void setIsTotal(boolean bIsTotal) { mbIsTotal = bIsTotal; }

    /*
        Client
    */
    private String msClientID = "";
	public String getClientID() { return msClientID; }
    public void setClientID(String sClientID) { msClientID = sClientID; }
    private String msClientName = "";
	public String getClientName() { return msClientName; }
	public void setClientName(String sClientName) { msClientName = sClientName; }

    private String msExecutive = "";
	public String getExecutive() { return msExecutive; }
	public void setExecutive(String sExecutive) { msExecutive = sExecutive; }

	/*
		Parent
	*/
    private boolean mbIsParent = false;
	public boolean isParent() { return mbIsParent; }
	public void setIsParent(boolean bIsParent) { mbIsParent = bIsParent; }

	/**
	 * Unlike the other string fields, this one starts as null rather than "".
	 */
	private String marketValue;

    public String getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(String marketValue) {
        this.marketValue = marketValue;
    }

    private long controllerAccountM2Id;
    private long ownerAccountM2Id;

    public long getControllerAccountM2Id()
    {
        return controllerAccountM2Id;
    }
    public void setControllerAccountM2Id(long controllerAccountM2Id)
    {
        this.controllerAccountM2Id = controllerAccountM2Id;
    }

    public long getOwnerAccountM2Id() {
        return ownerAccountM2Id;
    }

    public void setOwnerAccountM2Id(long ownerAccountM2Id) {
        this.ownerAccountM2Id = ownerAccountM2Id;
    }

    /**
     * Looks up the account only for a positive id, passing it as a decimal string (42 becomes
     * "42"). An id of 0 or below yields "".
     */
    public String getAccountShortName()
    {
        if (controllerAccountM2Id > 0) {
            ControllerAccountImpl acc = ControllerAccountImpl.getByM2ID("" + controllerAccountM2Id);
            return acc.getShortName();
        } else {
            return "";
        }
    }

    private String alternateId;

    public String getAlternateId()
    {
        return alternateId;
    }

    public void setAlternateId(String value)
    {
        alternateId = value;
    }
}
