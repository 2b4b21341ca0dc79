/*
 * JAXB root element for one row of a net worth breakdown: asset names, a value and its share as a
 * percentage, today's change value and percent, group and classification ids, quantity, spacer and
 * accrued-income flags, and optional child rows. Its natural order compares asset names ignoring
 * case, and it meets RowBean through getIndex and getId.
 */
package com.ralbera.m2web.client.home;

import com.ralbera.m2web.client.RowBean;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class NetWorthRowBean implements RowBean, Comparable<NetWorthRowBean>
{
    /**
     * Row position returned through the RowBean getIndex method.
     */
    private int index;
    private String assetName;
    private String assetShortName;
    /**
     * NetWorthResults.calculate adds this value, with its sign, into the total and then stores the
     * absolute value back. Rows passed through that call therefore hold non-negative values, while
     * the total row may still be negative.
     */
    private double value;
    private boolean spacer;
    private boolean accruedIncome;
    private double todayChangeValue;
    private double todayChangePercent;
    private long groupId;
    private long classificationId;
    /**
     * Filled by NetWorthResults.calculate as the row's share of the absolute net total in percent,
     * so 25 means a quarter. It stays 0 until set.
     */
    private double percentage;
    private double quantity;
    /**
     * Nested rows of the same type, null until set. Nothing in this class fills or reads them.
     */
    private NetWorthRowBean[] children;
    private String id;

    // store the percentage at asset level.
    public double getPercentage() {
        return percentage;
    }

    public void setPercentage(double percentage) {
        this.percentage = percentage;
    }

    public boolean isAccruedIncome() {
        return accruedIncome;
    }

    public void setAccruedIncome(boolean accruedIncome) {
        this.accruedIncome = accruedIncome;
    }

    public boolean isSpacer() {
        return spacer;
    }

    public void setSpacer(boolean spacer) {
        this.spacer = spacer;
    }

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    @Override
    public int getIndex()
    {
        return index;
    }
    public void setIndex(int index)
    {
        this.index =index;
    }

    public String getAssetShortName()
    {
        return assetShortName;
    }

    public void setAssetShortName(String assetShortName)
    {
        this.assetShortName = assetShortName;
    }

    public double getTodayChangeValue()
    {
        return todayChangeValue;
    }

    public void setTodayChangeValue(double todayChangeValue)
    {
        this.todayChangeValue = todayChangeValue;
    }

    public double getTodayChangePercent()
    {
        return todayChangePercent;
    }

    public void setTodayChangePercent(double todayChangePercent)
    {
        this.todayChangePercent = todayChangePercent;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getClassificationId() {
        return classificationId;
    }

    public void setClassificationId(long classificationId) {
        this.classificationId = classificationId;
    }
    
    public double getQuantity() {
    	return this.quantity;
    }
    
    public void setQuantity(double quantity) {
    	this.quantity = quantity;
    }

	public NetWorthRowBean[] getChildren() {
		return children;
	}

	public void setChildren(NetWorthRowBean[] children) {
		this.children = children;
	}

    /**
     * Compares upper-cased asset names, so Cash and CASH tie at 0. Both rows need a non-null
     * assetName, which the total and Remaining rows built by NetWorthResults do have.
     */
    @Override
    public int compareTo(NetWorthRowBean o)
    {
        return assetName.toUpperCase().compareTo(o.assetName.toUpperCase());
    }
}
