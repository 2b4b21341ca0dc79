/*
 * Contract for a hierarchical reference-data item with a reference, a description, a parent and
 * indexed children. It also defines string codes that name reference-data categories.
 */
package com.ralbera.m2crm.data;

/**
 * The visible interface of an RefItem.
 */
public interface RefItem extends DataObject
{
	// Constants
    public static final String ACCESSCONTROL = "ACCESSCONTROL";
    /**
     * Each constant's value equals its own name except MILESTONEACTION and COMPLACTION, whose
     * values are shorter. Code that matches stored strings must compare against the value, not the
     * constant name.
     */
    public static final String OWNERSTATUS = "OWNERSTATUS";

	public static final String DOCDSPCH = "DOCDSPCH";
	public static final String DOCIDINFO = "DOCIDINFO";
	public static final String DOCACTION = "DOCACTION";
	public static final String MILESTONEACTION = "MSTONEACT";
	public static final String COMPLACTION = "COMPLACT";
	public static final String FINPOS = "FINPOS";
	public static final String PROFILE = "PROFILE";
	public static final String SOAACTION = "SOAACTION";
	public static final String SOASTATUS = "SOASTATUS";
	
	public static final String SETTYPE = "SETTYPE";

	public static final String TITLE = "TITLE";
	public static final String CONTACTTYPE = "CONTACTTYPE";
	public static final String PROFCATSTAT = "PROFCATSTAT";
	public static final String MANAGEMETHOD = "MANAGEMETHOD";
	public static final String ADMINMETHOD = "ADMINMETHOD";
	public static final String DATECYCLE = "DATECYCLE";
	public static final String MONTH = "MONTH";
	public static final String NODETYPE = "NODETYPE";
	public static final String BRANCHOFFICE = "BRANCHOFFICE";
	public static final String DEPARTMENT = "DEPARTMENT";
	public static final String CLIENTTYPE = "CLIENTTYPE";
	public static final String ROLETYPE = "ROLETYPE";

	/** The reference of an RefItem. */
	public String getReference();

	/** The description of an RefItem. */
	public String getDescription();
	
	/** The parent of an RefItem. */
	public RefItem getParent();
	/**
	 * Children are read by position: getChild is meant for i from 0 to getChildCount() minus 1,
	 * though the interface itself enforces no range.
	 */
	public int getChildCount();
	public RefItem getChild(int i);
}
