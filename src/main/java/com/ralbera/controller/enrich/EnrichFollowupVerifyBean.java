/*
 * Carries a head asset, a record date and a calculated entitled quantity as one JAXB-bindable,
 * serializable value.
 */
package com.ralbera.controller.enrich;

import com.ralbera.m2web.client.AssetBean;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Lets JAXB marshal the bean as a root element, by default named after the class with a lower-case
 * first letter, through its public getter and setter pairs.
 */
@XmlRootElement
public class EnrichFollowupVerifyBean implements Serializable {

	private AssetBean headAsset;
	private String recordDate;
	/**
	 * BigDecimal keeps the quantity's decimal digits exact, with no binary rounding.
	 */
	private BigDecimal calcEntitledQty;
	
	public AssetBean getHeadAsset() {
		return headAsset;
	}
	public void setHeadAsset(AssetBean headAsset) {
		this.headAsset = headAsset;
	}
	public String getRecordDate() {
		return recordDate;
	}
	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}
	public BigDecimal getCalcEntitledQty() {
		return calcEntitledQty;
	}
	public void setCalcEntitledQty(BigDecimal calcEntitledQty) {
		this.calcEntitledQty = calcEntitledQty;
	}
	
}
