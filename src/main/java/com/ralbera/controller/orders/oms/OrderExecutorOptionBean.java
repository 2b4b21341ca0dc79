/*
 * Holds four long identifiers as a JAXB root element, so an instance can be marshalled to XML or
 * read back from it on its own; each getter and setter pair maps one property, and none of the
 * setters checks its value.
 */
package com.ralbera.controller.orders.oms;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement()
public class OrderExecutorOptionBean implements Serializable {

	private long executorId;
	private long assetTypeId;
	private long exchangeId;
	private long uid;

	public long getExecutorId() {
		return executorId;
	}

	public void setExecutorId(long executorId) {
		this.executorId = executorId;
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
