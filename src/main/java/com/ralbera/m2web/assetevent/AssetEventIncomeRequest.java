/*
 * Serializable, JAXB-bound query parameters for fetching asset event income. It holds asset ids,
 * an event type, a date range, a country, a cost-base indicator and a valuation currency, and has
 * a comma-joined toString.
 */
package com.ralbera.m2web.assetevent;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class AssetEventIncomeRequest implements Serializable {
		
	private String[] assetM2Ids;
	private int assetEventType;
	private String startDate;
	private String endDate;
	private long countryM2Id;
	private String costBaseAdjustIndicator;
	private long valCcyId;
	public AssetEventIncomeRequest() {
		super();
	}
	
	/**
	 * Joins the fields with commas. The String[] goes through append(Object), so its default text
	 * ([Ljava.lang.String;@ and a hash) appears instead of the ids. Unset strings print as null,
	 * and valCcyId is left out. For example, type 3, no ids set and country 12 give "3,null,12,"
	 * followed by the start date, end date and indicator.
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append(assetEventType).append(",").append(assetM2Ids)
		.append(",").append(countryM2Id)
		.append(",").append(startDate)
		.append(",").append(endDate)
		.append(",").append(costBaseAdjustIndicator);
		return result.toString();
	}

	
	public int getAssetEventType() {
		return assetEventType;
	}

	public void setAssetEventType(int assetEventType) {
		this.assetEventType = assetEventType;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public long getCountryM2Id() {
		return countryM2Id;
	}

	public void setCountryM2Id(long countryM2Id) {
		this.countryM2Id = countryM2Id;
	}

	public String getCostBaseAdjustIndicator() {
		return costBaseAdjustIndicator;
	}

	public void setCostBaseAdjustIndicator(String costBaseAdjustIndicator) {
		this.costBaseAdjustIndicator = costBaseAdjustIndicator;
	}

	public String[] getAssetM2Ids() {
		return assetM2Ids;
	}

	public void setAssetM2Ids(String[] assetM2Ids) {
		this.assetM2Ids = assetM2Ids;
	}

	public long getValCcyId() {
		return valCcyId;
	}

	public void setValCcyId(long valCcyId) {
		this.valCcyId = valCcyId;
	}

}
