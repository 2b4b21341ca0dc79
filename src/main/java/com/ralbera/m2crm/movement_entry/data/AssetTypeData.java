/*
 * Every constructed asset type registers itself in a static list and a UID map, forming a
 * process-wide cache that clearCache empties. Lookups by UID use the map, while lookups by code
 * scan the list in registration order. The asset group and income type are each resolved on first
 * request and kept once found.
 */
package com.ralbera.m2crm.movement_entry.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssetTypeData
	{
		private static List<AssetTypeData> moInstances = new ArrayList<AssetTypeData>();
		/**
		 * A duplicate UID replaces its map entry, but the list keeps both instances.
		 */
		private static Map<String,AssetTypeData> moByUID = new HashMap<String,AssetTypeData>();

		public static void clearCache()
		{
			moInstances.clear();
			moByUID.clear();
		}

		private static synchronized void addInstance(AssetTypeData oInstance)
		{
			moInstances.add(oInstance);
			moByUID.put(oInstance.getUID(),oInstance);
		}

		public boolean isCashAsset()
		{
			return msName.equalsIgnoreCase("cash");
		}

		public static synchronized AssetTypeData getByUID(String sUID)
		{
			return moByUID.get(sUID);
		}

		public static synchronized AssetTypeData getByCode(String code) {
			// Returns the first match in registration order, or null when no type has the code.
			for (AssetTypeData assetTypeData :  moInstances) {
				if(assetTypeData.getCode().equals(code)) {
					return assetTypeData;
				}
			}
			return null;
		}

		private String msUID = "";
		private String msCode = "";
		private String msName = "";
		private String msAssetGroupUID = "";

		public AssetTypeData(String sUID, String sCode, String sName, String sAssetGroupUID)
		{
			msUID = sUID;
			msCode = sCode;
			msName = sName;
			msAssetGroupUID = sAssetGroupUID;

			AssetTypeData.addInstance(this);
		}

		public String getUID()
		{
			return msUID;
		}

		public String getCode()
		{
			return msCode;
		}

		public String getName()
		{
			return msName;
		}

		private AssetGroupData moAssetGroupData = null;

		public AssetGroupData getAssetGroup()
		{
			// A null lookup result is not stored, so the lookup is repeated on the next call.
			if (moAssetGroupData == null)
				moAssetGroupData = AssetGroupData.getByUID(msAssetGroupUID);

			return moAssetGroupData;
		}

		/**
		 * Returns the live static list, so changes made by the caller alter the cache.
		 */
		public static List get()
		{
			return moInstances;
		}

		public static final  String TYPE_CODE_TERM_DEPOSIT = "TermDep";

		public String toString()
		{
			return msName;
		}

		public boolean isIncomeType()
		{
			// Matches on code, so "Bond" gives true and an unlisted code such as "Cash" gives
			// false.
			return msCode.equals("PrvShrs") || msCode.equals("Convert") || msCode.equals("Bond") ||
			msCode.equals("MortBacSec") || msCode.equals("BondASX") ||
			msCode.equals("MutFund") || msCode.equals("Share") ||
			msCode.equals("Rights") || msCode.equals("ETF") || msCode.equals(TYPE_CODE_TERM_DEPOSIT);
		}

		private IncomeTypeData moIncomeType = null;

		public IncomeTypeData getIncomeType()
		{
			// Maps known type names to income type names; any other name yields null and is looked
			// up again on each call.
			if (moIncomeType == null)
			{
				if (msName.equals("Private Shares") ||
						msName.equals("Shares - Ords") ||
						msName.equals("Shares - Rights"))
					moIncomeType = IncomeTypeData.getByName("Dividend - Shares");
				else if (msName.equals("Convertible Bonds") ||
									 msName.equals("Bonds") ||
									 msName.equals("Bonds-ASX"))
					moIncomeType = IncomeTypeData.getByName("Coupon Interest");
				else if (msName.equals("Mutual Fund"))
					moIncomeType = IncomeTypeData.getByName("Distribution - Fund");
			}

			return moIncomeType;
		}
	}
