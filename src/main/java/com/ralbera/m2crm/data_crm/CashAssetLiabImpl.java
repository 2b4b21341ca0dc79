/*
 * Describes a cash asset or liability with its id, interest rate, maturity date, names, asset type
 * and country. Each constructed instance registers itself in a class-wide map under its
 * constructor short name, and getByShortName reads that map. The other fields are plain
 * properties.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.AssetType;
import com.ralbera.m2crm.data.CashAssetLiab;
import com.ralbera.m2crm.data.Country;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CashAssetLiabImpl implements CashAssetLiab {

	private long m2id =0;
        private double interestRate = 0;
	private Date maturityOrExpiryDate = null;
	private String name = null;
	private String shortName = null;
	private String longName = null;
	
	/**
	 * Shared by all instances and never emptied, so every constructed instance stays reachable. A
	 * second instance with the same short name replaces the first in the lookup.
	 */
	private static final Map<String,CashAssetLiabImpl> indexByCode = new HashMap<String,CashAssetLiabImpl>();
	
	public CashAssetLiabImpl(String shortName) {
		this.shortName = shortName;
		indexByCode.put(shortName, this);
	}
	
	/**
	 * Returns null for a short name that no constructor call received.
	 */
	static public CashAssetLiabImpl getByShortName(String shortName) {
		return indexByCode.get(shortName);
	}
	
	private AssetType assetType = null;
	private Country country = null;
	
	public long getM2id() {
		return m2id;
	}
	public void setM2id(long m2id) {
		this.m2id = m2id;
	}
        public double getInterestRate() {
                return interestRate;
        }
        public void setInterestRate(double interestRate) {
                this.interestRate = interestRate;
        }
	public Date getMaturityOrExpiryDate() {
		return maturityOrExpiryDate;
	}
	public void setMaturityOrExpiryDate(Date maturityOrExpiryDate) {
		this.maturityOrExpiryDate = maturityOrExpiryDate;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getShortName() {
		return shortName;
	}
	/**
	 * The map is not updated, so the instance stays under its constructor short name and
	 * getByShortName with the new name will not find it.
	 */
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
	public String getLongName() {
		return longName;
	}
	public void setLongName(String longName) {
		this.longName = longName;
	}
	public AssetType getAssetType() {
		return assetType;
	}
	public void setAssetType(AssetType cashType) {
		assetType = cashType;
	}
	public Country getCountry() {
		return country;
	}
	public void setCountry(Country country) {
		this.country = country;
	}

	
}
