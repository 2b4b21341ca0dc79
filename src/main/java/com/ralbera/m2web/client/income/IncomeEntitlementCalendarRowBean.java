package com.ralbera.m2web.client.income;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

import com.ralbera.m2web.client.RowBean;

/**
 * One asset line of the income entitlement calendar: the entitlement of each period of the
 * calendar, or the line of totals.
 */
@XmlRootElement
public class IncomeEntitlementCalendarRowBean implements Serializable, RowBean {

	private int index;
	private String id;
	private String assetCode;
	private String assetName;
	/**
	 * One entitlement per period of the calendar; nothing here checks the array length against the
	 * calendar.
	 */
	private double[] entitlementGrid;
	/**
	 * calculateTotal only sums this line's own grid and does not read this flag.
	 */
	private boolean totalRow;

	public IncomeEntitlementCalendarRowBean() {
	}

	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getAssetCode() {
		return assetCode;
	}
	public void setAssetCode(String assetCode) {
		this.assetCode = assetCode;
	}
	public String getAssetName() {
		return assetName;
	}
	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}
	public double[] getEntitlementGrid() {
		return entitlementGrid;
	}
	public void setEntitlementGrid(double[] entitlementGrid) {
		this.entitlementGrid = entitlementGrid;
	}
	public boolean isTotalRow() {
		return totalRow;
	}
	public void setTotalRow(boolean totalRow) {
		this.totalRow = totalRow;
	}

	/**
	 * The sum of the entitlements of all periods of the line.
	 */
	public double calculateTotal() {
		// A null grid gives 0, as does an empty one. Example: {1.5, 2.0, 0.5} gives 4.0. A single
		// NaN period makes the total NaN.
		double total = 0;
		if (entitlementGrid != null) {
			for (double value : entitlementGrid) {
				total += value;
			}
		}
		return total;
	}
}
