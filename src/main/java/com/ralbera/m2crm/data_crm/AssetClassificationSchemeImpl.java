/*
 * Holds a classification scheme: id, company id, name, description, names and item lists for four
 * groups, access rules, owner, last-update details and an update count. The copy constructor gives
 * the new scheme its own lists of fresh AssetClassificationGroupItemImpl copies. By contrast, set
 * points this scheme at the source's lists, so later list edits through either scheme show in
 * both. A null source clears the scheme through init. getGroupItemByM2ID searches the four lists
 * in order, and compareTo sorts schemes by name.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.assetinfo.classification.ClassificationAccessRule;
import com.ralbera.m2crm.data.AssetClassificationGroupItem;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data.Executive;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AssetClassificationSchemeImpl implements AssetClassificationScheme, Comparable
{

	protected long m2Id						= 0;
	/**
	 * companyM2Id is not copied by the constructor or by set, and init does not clear it. It keeps
	 * whatever value it had (0 on a new object) until setCompanyM2Id is called.
	 */
	protected long companyM2Id;
	protected String name					= null;
	protected String description			= null;
	protected String groupOneName			= null;
	protected String groupTwoName			= null;
	protected String groupThreeName 		= null;
	protected String groupFourName			= null;
	protected String lastUpdatePerson 		= null;
	protected Date lastUpdateDateTime 		= null;
	protected List groupOneItems			= null;
	protected List groupTwoItems			= null;
	protected List groupThreeItems			= null;
	protected List groupFourItems			= null;
	protected ClassificationAccessRule companyAccessRule = null;
	protected String mym2AccessRule 		= null;
	protected Executive ownerOfScheme		= null;
	private int updateCount					= 0;
	
	public AssetClassificationSchemeImpl ()
	{
	}
	
	public AssetClassificationSchemeImpl (AssetClassificationScheme scheme)
	{
		if (scheme != null)
		{
			setM2Id(scheme.getM2Id());
			setName(scheme.getName());
			setDescription(scheme.getDescription());
			setGroupOneName(scheme.getGroupOneName());
			setGroupTwoName(scheme.getGroupTwoName());
			setGroupThreeName(scheme.getGroupThreeName());
			setGroupFourName(scheme.getGroupFourName());
			setLastUpdatePerson(scheme.getLastUpdatePerson());
			setLastUpdateDateTime(scheme.getLastUpdateDateTime());
			// These four lines point at the source's lists only briefly; the four calls after
			// setUpdateCount replace them with copies.
			setGroupOneItems(scheme.getGroupOneItems());
			setGroupTwoItems(scheme.getGroupTwoItems());
			setGroupThreeItems(scheme.getGroupThreeItems());
			setGroupFourItems(scheme.getGroupFourItems());
			setCompanyAccessRule(scheme.getCompanyAccessRule());
			setMym2AccessRule(scheme.getMym2AccessRule());
			setOwnerOfScheme(scheme.getOwnerOfScheme());
			setUpdateCount(scheme.getUpdateCount());
			// copyGroupItems returns a new list even for a null source list, so after this
			// constructor each group list is non-null. The copied items keep whatever scheme their
			// source items report from getClassifiedBy, not this new scheme.
			setGroupOneItems(copyGroupItems(scheme.getGroupOneItems()));
			setGroupTwoItems(copyGroupItems(scheme.getGroupTwoItems()));
			setGroupThreeItems(copyGroupItems(scheme.getGroupThreeItems()));
			setGroupFourItems(copyGroupItems(scheme.getGroupFourItems()));
        }
		else
		{
			init();
		}
	}
	
	public void set (AssetClassificationScheme scheme)
	{
		if (scheme != null)
		{
			setM2Id(scheme.getM2Id());
			setName(scheme.getName());
			setDescription(scheme.getDescription());
			setGroupOneName(scheme.getGroupOneName());
			setGroupTwoName(scheme.getGroupTwoName());
			setGroupThreeName(scheme.getGroupThreeName());
			setGroupFourName(scheme.getGroupFourName());
			setLastUpdatePerson(scheme.getLastUpdatePerson());
			setLastUpdateDateTime(scheme.getLastUpdateDateTime());
			// Unlike the constructor, set keeps the source's list objects, and a null list stays
			// null. The second block of four calls repeats the same assignments.
			setGroupOneItems(scheme.getGroupOneItems());
			setGroupTwoItems(scheme.getGroupTwoItems());
			setGroupThreeItems(scheme.getGroupThreeItems());
			setGroupFourItems(scheme.getGroupFourItems());
			setCompanyAccessRule(scheme.getCompanyAccessRule());
			setMym2AccessRule(scheme.getMym2AccessRule());
			setOwnerOfScheme(scheme.getOwnerOfScheme());
			setUpdateCount(scheme.getUpdateCount());
			setGroupOneItems(scheme.getGroupOneItems());
			setGroupTwoItems(scheme.getGroupTwoItems());
			setGroupThreeItems(scheme.getGroupThreeItems());
			setGroupFourItems(scheme.getGroupFourItems());
		}
		else
		{
			init();
		}
	}
	
	/**
	 * Resets every field except companyM2Id to its starting value; group lists become null, not
	 * empty.
	 */
	private void init()
	{
		m2Id						= 0;
		name						= null;
		description					= null;
		groupOneName				= null;
		groupTwoName				= null;
		groupThreeName 				= null;
		groupFourName				= null;
		lastUpdatePerson 			= null;
		lastUpdateDateTime 			= null;
		groupOneItems				= null;
		groupTwoItems				= null;
		groupThreeItems				= null;
		groupFourItems				= null;
		companyAccessRule 			= null;
		mym2AccessRule 				= null;
		ownerOfScheme				= null;
		updateCount					= 0;
	}
	
	/**
	 * Each element must be an AssetClassificationGroupItem, or the cast throws ClassCastException.
	 * Elements are wrapped in new AssetClassificationGroupItemImpl objects in the same order.
	 */
	private List copyGroupItems (List groupItems)
	{
		List copy = new ArrayList ();
		if (groupItems != null)
		{
			for (int i = 0; i < groupItems.size(); i++)
			{
				AssetClassificationGroupItem groupItem = 
					(AssetClassificationGroupItem)groupItems.get (i);
				copy.add (new AssetClassificationGroupItemImpl(groupItem));
			}
		}
		return copy;
	}
	
	public long getM2Id ()
	{
		return m2Id ;
	}
	
	public void setM2Id (long m2Id)
	{
		this.m2Id= m2Id;
	}
	
	public String getName ()
	{
		return name;
	}
	
	public void setName (String name)
	{
		this.name = name;
	}
	
	public String getDescription ()
	{
		return description;
	}
	
	public void setDescription (String description)
	{
		this.description = description;
	}
	
	public String getGroupOneName ()
	{
		return groupOneName;
	}
	
	public void setGroupOneName (String groupName)
	{
		this.groupOneName = groupName;
	}

	public String getGroupTwoName ()
	{
		return groupTwoName;
	}

	public void setGroupTwoName (String groupTwoName)
	{
		this.groupTwoName = groupTwoName;
	}

	public String getGroupThreeName ()
	{
		return groupThreeName;
	}

	public void setGroupThreeName (String groupThreeName)
	{
		this.groupThreeName = groupThreeName;
	}

	public String getGroupFourName ()
	{
		return groupFourName;
	}

	public void setGroupFourName (String groupFourName)
	{
		this.groupFourName = groupFourName;
	}

	public String getLastUpdatePerson ()
	{
		return lastUpdatePerson;
	}

	public void setLastUpdatePerson (String lastUpdatePerson)
	{
		this.lastUpdatePerson = lastUpdatePerson;
	}

	public Date getLastUpdateDateTime ()
	{
		return lastUpdateDateTime;
	}

	public void setLastUpdateDateTime (Date lastUpdateDateTime)
	{
		this.lastUpdateDateTime = lastUpdateDateTime;
	}

	public List getGroupOneItems ()
	{
		return groupOneItems;
	}

	public void setGroupOneItems (List groupOneItems)
	{
		this.groupOneItems = groupOneItems;
	}

	public List getGroupTwoItems ()
	{
		return groupTwoItems;
	}

	public void setGroupTwoItems (List groupTwoItems)
	{
		this.groupTwoItems = groupTwoItems;
	}

	public List getGroupThreeItems ()
	{
		return groupThreeItems;
	}

	public void setGroupThreeItems (List groupThreeItems)
	{
		this.groupThreeItems = groupThreeItems;
	}

	public List getGroupFourItems ()
	{
		return groupFourItems;
	}

	public void setGroupFourItems (List groupFourItems)
	{
		this.groupFourItems = groupFourItems;
	}

	public ClassificationAccessRule getCompanyAccessRule ()
	{
		return companyAccessRule;
	}

	public void setCompanyAccessRule (ClassificationAccessRule companyAccessRule)
	{
		this.companyAccessRule = companyAccessRule;
	}

	public String getMym2AccessRule ()
	{
		return mym2AccessRule;
	}

	public void setMym2AccessRule (String mym2AccessRule)
	{
		this.mym2AccessRule = mym2AccessRule;
	}

	public Executive getOwnerOfScheme ()
	{
		return ownerOfScheme;
	}

	public void setOwnerOfScheme (Executive ownerOfScheme)
	{
		this.ownerOfScheme = ownerOfScheme;
	}

	/**
	 * Returns the raw name, which is null for a cleared or default-built scheme.
	 */
	public String toString ()
	{
		return name;
	}

	public int getUpdateCount ()
	{
		return updateCount;
	}

	public void setUpdateCount (int updateCount)
	{
		this.updateCount = updateCount;
	}
	
	public AssetClassificationGroupItem getGroupItemByM2ID (long groupItemM2ID)
	{
		// Joining groups one to four in order means the first match wins: an id present in groups
		// two and four is returned from group two. New items keep id 0 until setM2Id, so a search
		// for 0 returns the first unsaved item.
		List allGroupItems = new ArrayList ();
		// Group lists that are not set are skipped, so a scheme cleared by init or built with the
		// default constructor is searched over the lists it has.
		if (groupOneItems != null) allGroupItems.addAll (groupOneItems);
		if (groupTwoItems != null) allGroupItems.addAll (groupTwoItems);
		if (groupThreeItems != null) allGroupItems.addAll (groupThreeItems);
		if (groupFourItems != null) allGroupItems.addAll (groupFourItems);
		for (int i = 0; i < allGroupItems.size (); i++)
		{
			AssetClassificationGroupItem groupItem = (AssetClassificationGroupItem)allGroupItems.get(i);
			if (groupItem.getM2Id() == groupItemM2ID)
			{
				return groupItem;
			}
		}
		// No match in any list, or all lists null, returns null.
		return null;
	}
	
	/** 
	 * getAssetClassificationSchemeByM2Id - a static method which finds and returns the 
	 * AssetClassificationScheme that is in the list and using the m2id passed in to do the search 
	 * @param schemes List - the schemes to search
	 * @param m2id long - m2 id to be found in the schemes
	 * @return AssetClassificationScheme the one wich matches the m2id passed in
	 */
	public static AssetClassificationScheme getAssetClassificationSchemeByM2Id (List schemes, long m2id)
	{
		AssetClassificationScheme foundScheme = null;
		AssetClassificationScheme scheme = null;
		// schemes must be non-null. Entries that are not an AssetClassificationScheme are skipped,
		// and the first entry with a matching id ends the loop.
		for (int i = 0; i < schemes.size(); i++)
		{
			if (schemes.get(i) instanceof AssetClassificationScheme)
			{
				scheme = (AssetClassificationScheme)schemes.get(i);
				if (scheme.getM2Id() == m2id)
				{
					foundScheme = scheme;
					break;
				}
			}
		}
		return foundScheme;
	}

	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo (Object o)
	{
		// Negating other.compareTo(this) keeps the sign of this name compared with the other's, so
		// schemes sort by name, ascending. For this "Alpha" against "Beta",
		// "Beta".compareTo("Alpha") is positive and is negated to negative, so Alpha comes first.
		// A null argument gives 0, a non-scheme argument throws ClassCastException, and both names
		// must be non-null.
		int difference = 0;
		AssetClassificationScheme scheme = (AssetClassificationScheme)o;
		if (scheme != null)
		{
			difference = -scheme.getName().compareTo(this.getName());
		}
		return difference;
	}

	public void setCompanyM2Id (long l)
	{
		companyM2Id = l;
	}

	public long getCompanyM2Id ()
	{
		return companyM2Id;
	}

}
