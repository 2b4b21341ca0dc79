/*
 * Holds five long identifiers, the four of OrderExecutorOptionBean plus companyId, and JAXB
 * marshals it as its own XML root element through its getter and setter pairs. Fields start at
 * zero, and a property left unset reads back as zero, so a stored zero looks the same as an absent
 * value.
 */
package com.ralbera.controller.orders.oms;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement()
public class RoutingRuleBean implements Serializable {

	private long executorId;
	private long companyId;
	private long assetTypeId;
	private long exchangeId;
	private long uid;

	public long getExecutorId() {
		return executorId;
	}

	public void setExecutorId(long executorId) {
		this.executorId = executorId;
	}

	public long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}

	public long getAssetTypeId() {
		return assetTypeId;
	}

	public void setAssetTypeId(long assetTypeId) {
		this.assetTypeId = assetTypeId;
	}

	public long getExchangeId() {
		return exchangeId;
	}

	public void setExchangeId(long exchangeId) {
		this.exchangeId = exchangeId;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

}
