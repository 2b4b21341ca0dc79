/*
 * Holds one private asset's code, name, type, client and control fields, and adds each new
 * instance to a class-wide cache keyed by UID so other code can find it with getByUID. Both
 * constructors set every field and then register the object. The shorter constructor leaves the
 * price and quantity types empty. Adding to and reading from the cache are synchronized on the
 * class, and clearCache empties the cache.
 */
package com.ralbera.asset_components;

import java.util.Hashtable;

public class PrivateAssetData extends M2DataObject {
	private final String msCode;
	private String msName;
	private String msDescription;
	private final AssetTypeData moType;
	private String msClientID;
	private String msClientSearchName;
	private String msPriceType;
	private String msQuantityType;
	private String msControlledBy;
	
	public PrivateAssetData(String sUID, String sCode, String sName, AssetTypeData oType, String sDescription,
			String sClientID, String sClientSearchName, String controlledBy) {
		super(sUID);
		msCode = sCode;
		msName = sName;
		moType = oType;
		msDescription = sDescription;
		msClientID = sClientID;
		msClientSearchName = sClientSearchName;
		// With this constructor, price and quantity types start as empty strings rather than null.
		msPriceType = ""; 
		msQuantityType = ""; 
		msControlledBy = controlledBy; 

		// Registration is the last step, so the cached object already has every field set.
		addInstance(this);
	}
	
	public PrivateAssetData(String sUID, String sCode, String sName, AssetTypeData oType, String sDescription,
			String sClientID, String sClientSearchName,String sPriceType,String sQuantityType, String controlledBy) {
		super(sUID);
		msCode = sCode;
		msName = sName;
		moType = oType;
		msDescription = sDescription;
		msClientID = sClientID;
		msClientSearchName = sClientSearchName;
		msPriceType = sPriceType; 
		msQuantityType = sQuantityType; 
		msControlledBy = controlledBy; 
		addInstance(this);
	}
	
	/**
	 * Shared by all instances and keyed by UID. Entries stay until clearCache runs, so a cached
	 * asset remains reachable after its creator drops it.
	 */
	private static Hashtable moPrivateAssetsByUID = new Hashtable();//The cache of M2DataObjects.    
	private static synchronized void addInstance(PrivateAssetData oAsset) {
		// Hashtable.contains checks values, not keys. The put therefore runs unless this same
		// object is already stored, so a new object with an existing UID replaces the older entry.
		if (!moPrivateAssetsByUID.contains(oAsset)) {
			moPrivateAssetsByUID.put(oAsset.getUID(), oAsset);
		}
	}
	public static void clearCache() {
		moPrivateAssetsByUID.clear();
	}
	/**
	 * Returns null when no asset with this UID has been constructed since the last clearCache.
	 */
	public static PrivateAssetData getByUID(String sUID){
		return getFromHash(sUID);
	}
	
	private static synchronized PrivateAssetData getFromHash(String sUID) {
		return (PrivateAssetData) moPrivateAssetsByUID.get(sUID);
	}
	public void setName(String sName){
		this.msName=sName;
	}
	public String getDescription() {
		return msDescription;
	}

	public String getCode() {
		return msCode;
	}
		
	public String getName() {
		return msName;
	}
	
	public String getClientId() {
		return msClientID;
	}

	public AssetTypeData getType() {
		return moType;
	}

	public String getClientSearchName() {
		return msClientSearchName;
	}


	public void setClientSearchName(String name) {
		msClientSearchName = name;		
	}

	public void setClientID(String id) {
		msClientID = id;
		
	}

	/**
	 * Always returns "-1", the same value getM2ObjectUID in PrivateAssetDataRequest uses for a
	 * missing object.
	 */
	public String getExchangeUID() {
		return "-1";		
	}

	public void setIsInUse(boolean isInUse) {		
	}

	public String getMsPriceType() {
		return msPriceType;
	}

	public void setMsPriceType(String msPriceType) {
		this.msPriceType = msPriceType;
	}

	public String getQuantityType() {
		return msQuantityType;
	}

	public void setQuantityType(String msQuantityType) {
		this.msQuantityType = msQuantityType;
	}

	public String getControlledBy() {
		return msControlledBy;
	}

	public void setControlledBy(String controlledBy) {
		msControlledBy = controlledBy;
	}
	

}
