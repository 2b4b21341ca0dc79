/*
 * Conversion request that carries the shared target fields once, next to an array of source
 * movement uids and an array of descriptions. MovementConversionRequest, by contrast, holds one
 * bean per movement. @XmlRootElement lets JAXB marshal it as a root XML element. It has no logic,
 * and every field is read and written through a getter and setter.
 */
package com.ralbera.m2web.client.movements;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class MovementConvertionRequest implements Serializable {

	/**
	 * descriptions and srcMovementUids are set independently, and both default to null.
	 */
	private String[] descriptions;
	/**
	 * clientExtRef, accountM2ID, amount and privateAssetUid are boxed and can be null. assetM2ID,
	 * by contrast, is a primitive long and reads 0 when unset.
	 */
	private Long clientExtRef;
	private Long accountM2ID;
	private String currencyCode;
	private Date effectiveDate;
	private Double amount;
	private Long privateAssetUid;
	private String privateAssetShortName;
	/**
	 * The array holds boxed Long values, so single uids inside it can be null even when the array
	 * is not.
	 */
	private Long[] srcMovementUids;
	private String destMovementTypeCode;
	private String destMovementTypeOverride;
	private long assetM2ID;
	private String exchangeCode;

	/**
	 * source has no default and stays null until setSource is called.
	 */
	private String source;

	public String[] getDescriptions() {
		return descriptions;
	}
	public void setDescriptions(String[] descriptions) {
		this.descriptions = descriptions;
	}
	public Long getClientExtRef() {
		return clientExtRef;
	}
	public void setClientExtRef(Long clientExtRef) {
		this.clientExtRef = clientExtRef;
	}
	public Long getAccountM2ID() {
		return accountM2ID;
	}
	public void setAccountM2ID(Long accountM2ID) {
		this.accountM2ID = accountM2ID;
	}
	public String getCurrencyCode() {
		return currencyCode;
	}
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}
	public Date getEffectiveDate() {
		return effectiveDate;
	}
	public void setEffectiveDate(Date effectiveDate) {
		this.effectiveDate = effectiveDate;
	}
	public Double getAmount() {
		return amount;
	}
	public void setAmount(Double amount) {
		this.amount = amount;
	}
	public Long getPrivateAssetUid() {
		return privateAssetUid;
	}
	public void setPrivateAssetUid(Long privateAssetUid) {
		this.privateAssetUid = privateAssetUid;
	}
	public String getPrivateAssetShortName() {
		return privateAssetShortName;
	}
	public void setPrivateAssetShortName(String privateAssetShortName) {
		this.privateAssetShortName = privateAssetShortName;
	}
	public String getDestMovementTypeCode() {
		return destMovementTypeCode;
	}
	public void setDestMovementTypeCode(String destMovementTypeCode) {
		this.destMovementTypeCode = destMovementTypeCode;
	}
	public Long[] getSrcMovementUids() {
		return srcMovementUids;
	}
	public void setSrcMovementUids(Long[] srcMovementUids) {
		this.srcMovementUids = srcMovementUids;
	}
	public long getAssetM2ID() {
		return assetM2ID;
	}
	public void setAssetM2ID(long assetM2ID) {
		this.assetM2ID = assetM2ID;
	}
	public String getExchangeCode() {
		return exchangeCode;
	}
	public void setExchangeCode(String exchangeCode) {
		this.exchangeCode = exchangeCode;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getDestMovementTypeOverride() {
		return destMovementTypeOverride;
	}
	public void setDestMovementTypeOverride(String destMovementTypeOverride) {
		this.destMovementTypeOverride = destMovementTypeOverride;
	}

}
