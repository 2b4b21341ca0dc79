/*
 * Models a profile category: its descriptive fields, status, ordered list of columns and the XML
 * element it was parsed from. Every constructed instance is appended to a static registry that
 * getAll, getByUID and clearAll work on, so instances stay reachable until clearAll empties it.
 * Columns are numbered from one by position and renumbered after a removal, and option lookups
 * search the columns in order. Status changes are filtered so an OBSOLETE category keeps that
 * status against a non-null replacement. cancelChanges re-parses the stored element into this same
 * object.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.ProfileCategory;
import com.ralbera.m2crm.data.ProfileColumn;
import com.ralbera.m2crm.data.ProfileOption;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data.SystemSetting;
import com.ralbera.m2crm.data_crm.requests.crm.CRMRequestUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class ProfileCategoryImpl extends DataObjectImpl
    implements ProfileCategory
{

    /**
     * Empties the shared registry. Instances held elsewhere still work, but getByUID(String) and
     * getAll no longer see them.
     */
    public static void clearAll()
    {
        moInstances.clear();
    }

    // Orders by group sort sequence (categories without a group setting last),
    // then by category sort (unset zero values last), then by UID.
    public static int compare(ProfileCategory c1, ProfileCategory c2, M2DataSource ds)
    {
        // Each category's group code is looked up as a system setting, and a null lookup is
        // treated as having no group; ds and both categories must be non-null.
        SystemSetting s1 = ds.getSystemSettingByCode(c1.getGroup());
        SystemSetting s2 = ds.getSystemSettingByCode(c2.getGroup());
        if( s1 == null && s2 != null) {
        	return 1;
        }
        if( s1 != null && s2 == null) {
        	return -1;
        }
        // When neither group setting is found, the order falls back to UID alone and the category
        // sort is never consulted.
        if( s1 == null && s2 == null) {
        	return new Long(c1.getUIDAsLong()).compareTo(c2.getUIDAsLong());
        }

        // Lower sort sequence comes first; boxing is only there to use compareTo.
        int result = new Integer(s1.getSortSequence()).compareTo(s2.getSortSequence());
        if( result == 0) {
        	// Worked example within the same group: sorts 0 and 3 give 3 then 0, because 0 counts
        	// as unset and goes last; sorts 2 and 3 compare normally, 2 first.
        	if( c1.getSort() == 0 && c2.getSort() > 0) {
        		return 1;
        	}
        	if( c1.getSort() > 0 && c2.getSort() == 0) {
        		return -1;
        	}
        	result = new Integer(c1.getSort()).compareTo(c2.getSort());
            if( result == 0) {
            	result = new Long(c1.getUIDAsLong()).compareTo(c2.getUIDAsLong());
            }
        }
        return result;

    }

    public ProfileCategoryImpl()
    {
        group = "";
        multiplesLabel = "";
        rowBorder = 0;
        msName = "";
        msVersion = "";
        msUserName = "";
        moStatus = null;
        moDateTime = null;
        msInsertTagName = "";
        mbPrintColTitles = true;
        msUsageNotes = "";
        moColumns = new ArrayList();
        moElement = null;
        mbMandatory = false;

        // Registration happens last in the constructor, so every instance built stays referenced
        // by moInstances until clearAll, even if the caller discards it.
        addInstance(this);
    }

    public void setName(String sName)
    {
        msName = sName;
    }

    public String getName()
    {
        return msName;
    }


    public String getVersion()
    {
        return msVersion;
    }

    public void setVersion(String sVersion)
    {
        msVersion = sVersion;
    }


    public String getUserName()
    {
        return msUserName;
    }


    public RefItem getStatus()
    {
        return moStatus;
    }

    public void setStatus(RefItem oStatus)
    {
    	moLogger.debug("UID: " + getUID() + "  setStatus : "  + oStatus );
    	// an OBSOLETE category keeps its status unless set to OBSOLETE again or null
    	boolean bIsObsolete = moStatus != null && moStatus.getCode().equals("OBSOLETE");
    	if( bIsObsolete &&  oStatus!= null && !oStatus.getCode().equals("OBSOLETE")) {
        	moLogger.info("UID: " + getUID() + "  setStatus : "  + oStatus +" profile category is OBSOLETE new status will be ignored." );
    		return;
    	}
    	moStatus = oStatus;
    }

    /**
     * An empty UID returns true whatever the status. Otherwise only a status with code ACTIVE
     * allows maintenance, so a null or OBSOLETE status gives false.
     */
    public boolean canBeMaintained(){
    	if( getUID().length() == 0) {
    		return true;
    	}
    	return moStatus != null && moStatus.getCode().equals("ACTIVE");
    }

    public void setUserName(String sUserName)
    {
        msUserName = sUserName;
    }


    public Date getDateTime()
    {
        return moDateTime;
    }

    public void setDateTime(Date oDateTime)
    {
        moDateTime = oDateTime;
    }

    public void setInsertTagName(String sInsertTagName)
    {
        msInsertTagName = sInsertTagName;
    }

    public String getInsertTagName()
    {
        return msInsertTagName;
    }

    public boolean getPrintColTitles()
    {
        return mbPrintColTitles;
    }

    public void setPrintColTitles(boolean bPrintColTitles)
    {
        mbPrintColTitles = bPrintColTitles;
    }

    public void setUsageNotes(String sUsageNotes)
    {
        msUsageNotes = sUsageNotes;
    }

    public String getUsageNotes()
    {
        return msUsageNotes;
    }

    public String toString()
    {
        return getName();
    }

    /**
     * Returns the live list, so a caller adding to it directly skips the numbering that addColumn
     * applies.
     */
    public List getColumns()
    {
        return moColumns;
    }

    public int getColumnCount()
    {
        return moColumns.size();
    }

    public ProfileColumn getColumn(int iColumnIndex)
    {
        return (ProfileColumn)moColumns.get(iColumnIndex);
    }

    public void clearColumns() {
        moColumns.clear();
    }

    /**
     * The column is added first and then numbered by the new size, so numbering starts at 1; the
     * third column added gets 3.
     */
    public ProfileColumn addColumn()
    {
        ProfileColumn oColumn = new ProfileColumnImpl(this);
        moColumns.add(oColumn);
        oColumn.setColumnNumber(moColumns.size());
        return oColumn;
    }

    /**
     * After removal, each remaining column is renumbered to its position plus one. For example,
     * removing column 2 of 3 turns the old column 3 into column 2; a column not in the list leaves
     * the numbers unchanged.
     */
    public void removeColumn(ProfileColumn oColumn)
    {
        moColumns.remove(oColumn);
        for(int i = 0; i < moColumns.size(); i++)
        {
            oColumn = (ProfileColumn)moColumns.get(i);
            int iColumnNumber = i + 1;
            oColumn.setColumnNumber(iColumnNumber);
        }

        columnRemoved(oColumn);
    }

    private void columnRemoved(ProfileColumn oColumn)
    {
    }

    /**
     * Asks each column in turn and returns the first non-null match. It returns null when no
     * column knows the UID or there are no columns.
     */
    public ProfileOption getProfileOption(String sUID)
    {
        ProfileOption oResult = null;
        for(int i = 0; i < getColumnCount(); i++)
        {

            // The cast holds for columns created by addColumn, which always builds a
            // ProfileColumnImpl.
            ProfileColumnImpl oColumn = (ProfileColumnImpl)getColumn(i);
            oResult = oColumn.getProfileOption(sUID);
            if(oResult == null)
                continue;
            else
                break;
        }

        return oResult;
    }

    private static List moInstances = new ArrayList();

    private static void addInstance(ProfileCategoryImpl oInstance)
    {
        moInstances.add(oInstance);
    }

    public static List getAll()
    {
        return moInstances;
    }

    /**
     * Linear scan of the registry. When several instances share a UID, the earliest constructed
     * one is returned; null comes back if none matches.
     */
    public static ProfileCategoryImpl getByUID(String sUID)
    {
        ProfileCategoryImpl oResult = null;
        for(int i = 0; i < moInstances.size(); i++)
        {
            ProfileCategoryImpl oTest = (ProfileCategoryImpl)moInstances.get(i);
            if(!oTest.getUID().equals(sUID))
                continue;
            oResult = oTest;
            break;
        }

        return oResult;
    }

    /**
     * Same scan over a caller-supplied list; every element must be a ProfileCategoryImpl or the
     * cast throws ClassCastException.
     */
    public static ProfileCategoryImpl getByUID(List oList, String sUID)
    {
        ProfileCategoryImpl oResult = null;
        for(int i = 0; i < oList.size(); i++)
        {
            ProfileCategoryImpl oTest = (ProfileCategoryImpl)oList.get(i);
            if(!oTest.getUID().equals(sUID))
                continue;
            oResult = oTest;
            break;
        }

        return oResult;
    }

    // reloads this category from the element it was parsed from
    public void cancelChanges() throws Exception {
        // Requires an earlier setElement call; otherwise moElement is still the null set by the
        // constructor.
        CRMRequestUtils.parseProfileCategory(moElement, this);
    }

    private Element moElement;

    public void setElement(Element oElement) {
        moElement = oElement;
    }

    public boolean isMandatory() {
        return mbMandatory;
    }

    public void setMandatory(boolean bMandatory) {
        mbMandatory = bMandatory;
    }
    private boolean mbMandatory;

	public boolean isMultiples() {
		return multiples;
	}

	public void setMultiples(boolean bMultiples) {
		multiples = bMultiples;
	}
	
	 /**
	  * Decided by the first column's type alone; a category with no columns reports no defined
	  * list.
	  */
	 public boolean hasDefinedList() {
		 if( getColumnCount() > 0) {
			 ProfileColumn oColumn1 =getColumn(0);
			 return oColumn1.getType().isDefinedList();
		 }
		 return false;
	 }
	 
	 private static final Logger moLogger = Logger.getLogger(ProfileCategoryImpl.class);
	 
	private int sort;
    public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

    public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}
	private String group = "";
	private boolean multiples;
	private String multiplesLabel = "";

    public String getMultiplesLabel() {
		return multiplesLabel;
	}

	public void setMultiplesLabel(String multiplesLabel) {
		this.multiplesLabel = multiplesLabel;
	}

	/**
	 * The table border is stored in rowBorder, starting at 0, and any int is accepted.
	 */
	public int getTableBorder() {
		return rowBorder;
	}

	public void setTableBorder(int rowBorder) {
		this.rowBorder = rowBorder;
	}


	private int rowBorder = 0;
    private String msName;
    private String msVersion;
    private String msUserName;
    private RefItem moStatus;
    private Date moDateTime;
    private String msInsertTagName;
    private boolean mbPrintColTitles;
    private String msUsageNotes;
    private List moColumns;

}
