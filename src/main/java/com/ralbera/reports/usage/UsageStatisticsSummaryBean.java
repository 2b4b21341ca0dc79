/*
 * Holds one executive's summary row with single-client and family-group values and their total,
 * and orders rows by executive name.
 */
package com.ralbera.reports.usage;

import com.ralbera.m2web.client.RowBean;

import java.io.Serializable;

public class UsageStatisticsSummaryBean implements RowBean, Serializable, Comparable<UsageStatisticsSummaryBean> {

	private double singleClient;
	private double familyGroup;
	private double totalValue;
	
	public UsageStatisticsSummaryBean() {}
	
	private String executiveName = "";
	
	private int index;
	private String id;
	/**
	 * Derives the total once from the two parts, for example 3.0 and 2.0 give 5.0; the part
	 * setters later do not update it, and setTotalValue overwrites it directly.
	 */
	public UsageStatisticsSummaryBean(String executiveName, double singleClient, double familyGroup) {
		this.executiveName = executiveName;
		this.singleClient = singleClient;
		this.familyGroup = familyGroup;
		
		this.totalValue = singleClient + familyGroup;
		
	}
	
	public double getSingleClient() {
		return singleClient;
	}
	public void setSingleClient(double singleClient) {
		this.singleClient = singleClient;
	}
	public double getFamilyGroup() {
		return familyGroup;
	}
	public void setFamilyGroup(double familyGroup) {
		this.familyGroup = familyGroup;
	}
	public String getExecutiveName() {
		return executiveName;
	}
	public void setExecutiveName(String executiveName) {
		this.executiveName = executiveName;
	}
	public double getTotalValue() {
		return totalValue;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public int getIndex() {
		return index;
	}
	public void setTotalValue(double totalValue) {
		this.totalValue = totalValue;
	}
	@Override
	public int compareTo(UsageStatisticsSummaryBean o) {
		// Orders by String.compareTo, so case matters and a null name on either side throws
		// NullPointerException; a null argument returns -1, placing this bean first.
		if (o != null) {
			return this.getExecutiveName().compareTo(o.getExecutiveName());
		} else
			return -1;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
}
