/*
 * Models asset types and keeps class-wide registries of every instance by numeric UID and by code,
 * filled by each constructor through addInstance. Static lookups read those registries, and the
 * string UID lookup creates a catch-all type for "-1" on its first miss. Instances sort by name.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.AssetGroup;
import com.ralbera.m2crm.data.AssetType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public final class AssetTypeImpl extends DataObjectImpl implements AssetType,
		Comparable {
	public static final String CODE_TERM_DEPOSIT = "TermDep";

	public AssetTypeImpl(String sUID, String sCode, String sName,
			AssetGroupImpl oAssetGroup) {
		setUID(sUID);
		setCode(sCode);
		setName(sName);
		// The four-argument form defaults the private-access flag to "T".
		pvtAsset = "T";
		moAssetGroup = oAssetGroup;
		addInstance(this);
	}

	public AssetTypeImpl(String sUID, String sCode, String sName,
			AssetGroupImpl oAssetGroup, String sPvtAccess) {
		setUID(sUID);
		setCode(sCode);
		setName(sName);
		moAssetGroup = oAssetGroup;
		pvtAsset = sPvtAccess;
		addInstance(this);
	}

	private final AssetGroupImpl moAssetGroup;

	public AssetGroup getAssetGroup() {
		// A missing group is treated as fatal: it is logged and the JVM exits with status 1 rather
		// than returning null.
		if (moAssetGroup == null) {
			try {
				throw new RuntimeException(
						"AssetTypeImpl.getAssetGroup: moAssetGroup is null in instance "
								+ this);
			} catch (Exception e) {
				moLogger.error("exception in getAssetGroup", e);
				System.exit(1);
			}
		}
		return moAssetGroup;
	}

	private static final Map<Long, AssetTypeImpl> moInstancesByUID = new HashMap();
	private static final Map<String, AssetTypeImpl> moInstancesByCode = new HashMap();

	/**
	 * A repeated UID replaces the earlier entry, while for a repeated code the first registered
	 * instance is kept.
	 */
	private static void addInstance(AssetTypeImpl oAssetType) {
		moInstancesByUID.put(oAssetType.getUIDAsLong(), oAssetType);
		if (!moInstancesByCode.containsKey(oAssetType.getCode())) {
			moInstancesByCode.put(oAssetType.getCode(), oAssetType);
		}
	}

	public static AssetTypeImpl getByUID(long iUID) {
		return moInstancesByUID.get(iUID);
	}

	public static AssetTypeImpl getByCode(String code) {
		return moInstancesByCode.get(code);
	}

	public static AssetTypeImpl getByUID(String sUID) {
		// Long.parseLong throws NumberFormatException for a non-numeric UID before any lookup
		// happens.
		AssetTypeImpl oResult = moInstancesByUID.get(Long.parseLong(sUID));

		if (oResult == null) {
			// The constructor registers the new "-1" type, so later calls find it in the map
			// instead of creating another.
			if (sUID.equals("-1")) {
				AssetGroupImpl oGroup = AssetGroupImpl.getByUID("-1");

				oResult = new AssetTypeImpl("-1", "All Types",
						"All M2 Asset Types", oGroup);
			} else {
				try {
					throw new RuntimeException(
							"AssetTypeImpl.getByUID null for UID = '" + sUID
									+ "'");
				} catch (Exception e) {
					// Any other miss is only logged, and null is returned.
					moLogger.error("Exception", e);
				}
			}
		}

		return oResult;
	}

	private static final Logger moLogger = Logger
			.getLogger(AssetTypeImpl.class);

	public String toString() {
		return getName();
	}

	public static List<AssetType> getInstances() {
		return new ArrayList(moInstancesByUID.values());
	}

	public int compareTo(Object o) {
		int difference = 0;

		AssetTypeImpl assectType = (AssetTypeImpl) o;
		if (assectType != null) {
			// Negating other.compareTo(this) gives ascending name order, so "Bond" sorts before
			// "Equity"; a null argument compares as equal.
			difference = -assectType.getName().compareTo(this.getName());
		}
		return difference;
	}
	
	private String pvtAsset;
	
	public String getPvtAsset() {
		return pvtAsset;
	}

	public void setPvtAsset(String pvtAsset) {
		this.pvtAsset = pvtAsset;
	}
	
	private boolean investType;
	
	public boolean isInvestType() {
		return investType;
	}

	public void setInvestType(boolean investType) {
		this.investType = investType;
	}


}
