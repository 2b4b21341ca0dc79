/*
 * Plain value holder for how one asset is placed into a classification scheme: ids for the record,
 * the asset, the scheme and four group slots, two name overrides, the asset type, last-update
 * details and an update count. Fields are read and written only through getters and setters, with
 * no checks. set either copies every field from another AssetClassification or, given null, puts
 * all of them back to their starting values.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.AssetClassification;

import java.util.Date;

/**
 * <p> The information of how a portfolio's asset is mapped into assets classification schemes
 *  created by either the company or MyM2</p>
 */
public class AssetClassificationImpl 
	implements AssetClassification
{

	/**
	 * Ids start at 0; nothing in this class checks or assigns them.
	 */
	private long m2Id 							= 0;
	private String assetNameOverride 			= null;
	private String assetLongNameOverride  	= null;
	private long assetClassificationSchemeM2Id= 0;
	private String lastUpdatePerson 			= null;
	private Date lastUpdateDateTime 			= null;
	private String assetType 					= null;
	private long assetM2Id 						= 0;
	/**
	 * One id per group slot, one to four; each starts at 0 and is set on its own.
	 */
	private long groupOneM2ID 					= 0;
	private long groupTwoM2ID  				= 0;
	private long groupThreeM2ID  				= 0;
	private long groupFourM2ID					= 0;
	private long updateCount					= 0;
	
	public AssetClassificationImpl ()
	{
	}
	
	/**
	 * Overwrites all thirteen fields in one call, so no field keeps a value from before.
	 */
	public void set (AssetClassification assetClassification)
	{
		if (assetClassification == null)
		{
			// A null source resets to the same values a newly constructed object has: 0 for
			// numbers, and null for text and the date.
			m2Id 							= 0;
			assetNameOverride 			= null;
			assetLongNameOverride	  	= null;
			assetClassificationSchemeM2Id= 0;
			lastUpdatePerson 			= null;
			lastUpdateDateTime 			= null;
			assetType 					= null;
			assetM2Id 					= 0;
			groupOneM2ID 				= 0;
			groupTwoM2ID  				= 0;
			groupThreeM2ID  			= 0;
			groupFourM2ID				= 0;
			updateCount					= 0;
		}							
		else
		{
			m2Id 							= assetClassification.getM2ID();
			assetNameOverride 			= assetClassification.getAssetNameOverride();
			assetLongNameOverride  		= assetClassification.getAssetLongNameOverride();
			assetClassificationSchemeM2Id= assetClassification.getAssetClassificationSchemeM2ID();
			lastUpdatePerson 			= assetClassification.getLastUpdatePerson();
			// The Date object returned by the source's getter is stored as is, not cloned, so
			// changing that Date later also changes this field.
			lastUpdateDateTime 			= assetClassification.getLastUpdateDateTime();
			assetType 					= assetClassification.getAssetType();
			assetM2Id 					= assetClassification.getAssetM2ID();
			groupOneM2ID 				= assetClassification.getGroupOneM2ID();
			groupTwoM2ID  				= assetClassification.getGroupTwoM2ID();
			groupThreeM2ID  			= assetClassification.getGroupThreeM2ID();
			groupFourM2ID				= assetClassification.getGroupFourM2ID();
			// updateCount is a long here and is copied exactly as the source returns it.
			updateCount					= assetClassification.getUpdateCount();
         }
	}
	
	public long getM2ID ()
	{
		return m2Id;
	}
	public void setM2ID (long m2Id)
	{
		this.m2Id = m2Id;
	}
	public String getAssetNameOverride ()
	{
		return assetNameOverride;
	}
	public void setAssetNameOverride (String assetNameOverride)
	{
		this.assetNameOverride = assetNameOverride;
	}
	public String getAssetLongNameOverride ()
	{
		return assetLongNameOverride;
	}
	public void setAssetLongNameOverride (String assetLongNameOverride)
	{
		this.assetLongNameOverride = assetLongNameOverride ;
	}
	public long getAssetClassificationSchemeM2ID ()
	{
		return assetClassificationSchemeM2Id;
	}
	public void setAssetClassificationSchemeM2ID (long assetClassificationSchemeM2Id)
	{
		this.assetClassificationSchemeM2Id = assetClassificationSchemeM2Id;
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
	public String getAssetType ()
	{
		return assetType;
	}
	public void setAssetType (String assetType)
	{
		this.assetType = assetType;
	}
	public long getAssetM2ID ()
	{
		return assetM2Id;
	}
	public void setAssetM2ID (long assetM2Id)
	{
		this.assetM2Id = assetM2Id;
	}

	public long getUpdateCount ()
	{
		return updateCount;
	}

	public void setUpdateCount (long updateCount)
	{
		this.updateCount = updateCount;
	}

	public long getGroupOneM2ID ()
	{
		return groupOneM2ID;
	}

	public void setGroupOneM2ID (long groupOneM2ID)
	{
		this.groupOneM2ID = groupOneM2ID;
	}

	public long getGroupTwoM2ID ()
	{
		return groupTwoM2ID;
	}

	public void setGroupTwoM2ID (long groupTwoM2ID)
	{
		this.groupTwoM2ID = groupTwoM2ID;
	}

	public long getGroupThreeM2ID ()
	{
		return groupThreeM2ID;
	}

	public void setGroupThreeM2ID (long groupThreeM2ID)
	{
		this.groupThreeM2ID = groupThreeM2ID;
	}

	public long getGroupFourM2ID ()
	{
		return groupFourM2ID;
	}

	public void setGroupFourM2ID (long groupFourM2ID)
	{
		this.groupFourM2ID = groupFourM2ID;
	}
	
}
