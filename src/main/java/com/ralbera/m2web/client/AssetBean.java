/*
 * Represents one tradable asset for JAXB binding, Java serialization and row-based display,
 * holding its codes, identifiers, type, currency and contract details. Besides accessors it
 * supplies the ordering by code, the display text via toString, and the row identity through getId
 * and getIndex. The identifiers mix forms, with m2ID and underlyingAccessId as strings and the
 * other ids as longs that read 0 when unset.
 */
package com.ralbera.m2web.client;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class AssetBean implements java.io.Serializable, ArrayBean, java.lang.Comparable<AssetBean>, RowBean {
	
	private String code;
	private String name;
	private String exchangeCode;
	private long exchangeM2ID;
	private String isin;
	private String type;
	private String country;
	
	/**
	 * String identifier that also serves as the row id returned by getId, so changing it changes
	 * how the row is identified.
	 */
	private String m2ID;
	private long assetGroupM2ID;
	private long assetTypeM2ID;
	private String assetTypeCode;
	private String considerationType;
	private double contractSize;
	private String status;
	private long issueCurrencyId;
	private String maturityOrExpiryDate;
	private long accessId;
	private String underlyingAccessId;
	
	private long underlyingAssetM2Id;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getExchangeCode() {
		return exchangeCode;
	}

	public void setExchangeCode(String exchangeCode) {
		this.exchangeCode = exchangeCode;
	}

	public String getIsin() {
		return isin;
	}

	public void setIsin(String isin) {
		this.isin = isin;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	@Override
	public int compareTo(AssetBean t) {
		// Orders by code alone with String's case-sensitive lexicographic order, so "ABC" sorts
		// before "abc" and two assets with equal codes compare as 0 even if other fields differ;
		// code must be non-null on both beans or the call throws NullPointerException.
		return code.compareTo(t.code);
	}

	public String getM2ID() {
		return m2ID;
	}

	public void setM2ID(String m2id) {
		m2ID = m2id;
	}

	public long getAssetGroupM2ID() {
		return assetGroupM2ID;
	}

	public void setAssetGroupM2ID(long assetGroupM2ID) {
		this.assetGroupM2ID = assetGroupM2ID;
	}

	public long getAssetTypeM2ID() {
		return assetTypeM2ID;
	}

	public void setAssetTypeM2ID(long assetTypeM2ID) {
		this.assetTypeM2ID = assetTypeM2ID;
	}

	public String getConsiderationType() {
		return considerationType;
	}

	public void setConsiderationType(String considerationType) {
		this.considerationType = considerationType;
	}

	public double getContractSize() {
		return contractSize;
	}

	public void setContractSize(double contractSize) {
		this.contractSize = contractSize;
	}

	@Override
	public String toString() {
		// Display text is the name alone, so this returns null when no name is set.
		return name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public long getIssueCurrencyId() {
		return issueCurrencyId;
	}

	public void setIssueCurrencyId(long issueCurrencyId) {
		this.issueCurrencyId = issueCurrencyId;
	}

	public String getMaturityOrExpiryDate() {
		return maturityOrExpiryDate;
	}

	public void setMaturityOrExpiryDate(String maturityOrExpiryDate) {
		this.maturityOrExpiryDate = maturityOrExpiryDate;
	}

	@Override
	public int getIndex() {
		// Every asset reports index 0 to the row contract, so the index gives no position among
		// rows.
		return 0;
	}

	@Override
	public String getId() {
		// Row identity is the same value as getM2ID.
		return m2ID;
	}

	public long getExchangeM2ID() {
		return exchangeM2ID;
	}

	public void setExchangeM2ID(long exchangeM2ID) {
		this.exchangeM2ID = exchangeM2ID;
	}

	public long getAccessId() {
		return accessId;
	}

	public void setAccessId(long accessId) {
		this.accessId = accessId;
	}

	public String getAssetTypeCode() {
		return assetTypeCode;
	}

	public void setAssetTypeCode(String assetTypeCode) {
		this.assetTypeCode = assetTypeCode;
	}

	public String getUnderlyingAccessId() {
		return underlyingAccessId;
	}

	public void setUnderlyingAccessId(String underlyingAccessId) {
		this.underlyingAccessId = underlyingAccessId;
	}

	public long getUnderlyingAssetM2Id() {
		return underlyingAssetM2Id;
	}

	public void setUnderlyingAssetM2Id(long underlyingAssetM2Id) {
		this.underlyingAssetM2Id = underlyingAssetM2Id;
	}

}
