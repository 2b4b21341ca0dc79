/*
 * Asset type records that register themselves in a class-wide list and UID map as they are
 * constructed. Every instance created is then reachable through getAll, getByUID or getPrivates.
 * Registration and lookup are synchronized on the class, and the private-asset flag is a string
 * that getPrivates compares with "T".
 */
package com.ralbera.asset_components;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class AssetTypeData extends M2DataObject
{
	public AssetTypeData(String sUID, String sShortName, String sName, String pvtAsset)
	{
		super(sUID);
		this.msShortName = sShortName;
		this.msName = sName;
		this.pvtAsset = pvtAsset;
		// Registration happens in the constructor, so any instance created is added to the
		// registry. A second instance with the same UID is appended to the list, while the map
		// keeps only the later one.
		addToUIDHash (this);
	}

	private final String msShortName;

	public String getShortName()
	{
		return msShortName;
	}

	private final String msName;

	public String getName()
	{
		return msName;
	}

	private static Hashtable moInstancesByUID = new Hashtable();

	private static java.util.List moInstances = new ArrayList();

	private static synchronized void addToUIDHash (AssetTypeData oAssetType)
	{
		moInstances.add (oAssetType);
		moInstancesByUID.put (oAssetType.getUID(), oAssetType);
	}

	private static synchronized AssetTypeData getFromUIDHash (String sUID)
	{
		return (AssetTypeData)moInstancesByUID.get (sUID);
	}

	public static List getAll()
	{
		// Returns a copy so callers can sort or change the result without affecting the registry.
		return new ArrayList (moInstances);
	}

	public static List<AssetTypeData> getPrivates () {
		List<AssetTypeData> results = new ArrayList<>();
		for (int i = 0; i < moInstances.size(); i++) {
			AssetTypeData instance = (AssetTypeData)moInstances.get (i);
			// Only the exact value "T" counts; "t", null or any other value leaves the type out.
			if ("T".equals(instance.getPvtAsset()))
				results.add (instance);
		}
		return results;
	}

	public static AssetTypeData getByUID (String sUID)
	{
		return getFromUIDHash (sUID);
	}

	public String toString()
	{
		return msName;
	}

	private String pvtAsset;

	public String getPvtAsset() {
		return pvtAsset;
	}

	public void setPvtAsset(String pvtAsset) {
		this.pvtAsset = pvtAsset;
	}
}
