/*
 * Holds one asset search result as a serializable, XML-bindable bean. The copying constructor
 * fills all ten fields from an AssetBean. The no-argument constructor and the setters let JAXB or
 * a caller build it empty and fill it field by field.
 */
package com.ralbera.proposals.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

import com.ralbera.m2web.client.AssetBean;

/**
 * An asset found by an asset search, as the proposals screens and searches use it.
 */
@XmlRootElement
public class AssetSearchBean implements Serializable {

	/**
	 * The asset's own id is kept as a String, while the group and type ids below are longs.
	 */
	private String m2ID;
	private String code;
	private String name;
	private String exchangeCode;
	private String isin;
	private String type;
	/**
	 * Primitive longs read as 0 until set, so a bean built empty cannot tell an unset group or
	 * type from id 0.
	 */
	private long assetGroupM2ID;
	private long assetTypeM2ID;
	private String considerationType;
	/**
	 * A primitive double, so it reads as 0.0 when never set.
	 */
	private double contractSize;

	/**
	 * JAXB needs this constructor to create the object before it calls the setters.
	 */
	public AssetSearchBean() {
	}

	public String getM2ID() {
		return m2ID;
	}
	public void setM2ID(String m2ID) {
		this.m2ID = m2ID;
	}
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

	/**
	 * Takes the search properties of an asset found by the m2Web asset search.
	 */
	public AssetSearchBean(AssetBean asset) {
		// Values are taken as the AssetBean getters return them. asset is not checked, so passing
		// null throws NullPointerException on this first read.
		this.m2ID = asset.getM2ID();
		this.code = asset.getCode();
		this.name = asset.getName();
		this.exchangeCode = asset.getExchangeCode();
		this.isin = asset.getIsin();
		this.type = asset.getType();
		this.assetGroupM2ID = asset.getAssetGroupM2ID();
		this.assetTypeM2ID = asset.getAssetTypeM2ID();
		this.considerationType = asset.getConsiderationType();
		this.contractSize = asset.getContractSize();
	}
}
