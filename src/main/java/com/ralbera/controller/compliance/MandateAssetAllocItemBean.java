/*
 * Serializable line of a mandate asset allocation. It holds its uid, the id of its parent
 * allocation, an asset class group item id and two asset type ids, a minimum, a maximum and a last
 * calculated percent, a short-positions indicator, an exclude flag held as an int, and a name.
 * Values are stored as given, and nothing enforces minPercent <= maxPercent or any range.
 */
package com.ralbera.controller.compliance;

import java.io.Serializable;

/**
 * the asset allocation item bean is a compliance-specific item that is used by the mandates.
 *
 */
public class MandateAssetAllocItemBean implements Serializable {
	private long uid;
	/**
	 * Links this item to its parent allocation, and reads 0 if it was never set.
	 */
	private long mandateAssetAllocId;
	private long m2AssetClassGroupItemId;
	private long m2InvestAssetType;
	private long m2CashAssetType;
	/**
	 * Both limits default to 0.0, so an item whose limits are never set has its min and max equal
	 * at zero.
	 */
	private double minPercent;
	private double maxPercent;
	/**
	 * Holds the last computed value exactly as a caller sets it; the bean does not recompute it
	 * from any other field.
	 */
	private double lastCalcPercent;
	/**
	 * A String rather than a boolean, so the values it may take are not defined in this class.
	 */
	private String shortPosnsInd;
	/**
	 * An int rather than a boolean, and the setter accepts any value, including negative ones.
	 */
	private int excludeGroupItem;
	private String name;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public long getMandateAssetAllocId() {
		return mandateAssetAllocId;
	}

	public void setMandateAssetAllocId(long mandateAssetAllocId) {
		this.mandateAssetAllocId = mandateAssetAllocId;
	}

	public long getM2AssetClassGroupItemId() {
		return m2AssetClassGroupItemId;
	}

	public void setM2AssetClassGroupItemId(long m2AssetClassGroupItemId) {
		this.m2AssetClassGroupItemId = m2AssetClassGroupItemId;
	}

	public long getM2InvestAssetType() {
		return m2InvestAssetType;
	}

	public void setM2InvestAssetType(long m2InvestAssetType) {
		this.m2InvestAssetType = m2InvestAssetType;
	}

	public long getM2CashAssetType() {
		return m2CashAssetType;
	}

	public void setM2CashAssetType(long m2CashAssetType) {
		this.m2CashAssetType = m2CashAssetType;
	}

	public double getMinPercent() {
		return minPercent;
	}

	public void setMinPercent(double minPercent) {
		this.minPercent = minPercent;
	}

	public double getMaxPercent() {
		return maxPercent;
	}

	public void setMaxPercent(double maxPercent) {
		this.maxPercent = maxPercent;
	}

	public double getLastCalcPercent() {
		return lastCalcPercent;
	}

	public void setLastCalcPercent(double lastCalcPercent) {
		this.lastCalcPercent = lastCalcPercent;
	}

	public String getShortPosnsInd() {
		return shortPosnsInd;
	}

	public void setShortPosnsInd(String shortPosnsInd) {
		this.shortPosnsInd = shortPosnsInd;
	}

	public int getExcludeGroupItem() {
		return excludeGroupItem;
	}

	public void setExcludeGroupItem(int excludeGroupItem) {
		this.excludeGroupItem = excludeGroupItem;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
