/*
 * Carries an option expiry event, bound by JAXB under the XML type name OptionExpiryBean, with an
 * asset, an expiry date string and an int contract type, each behind a plain getter and setter.
 */
package com.ralbera.m2web.assetevent;

import com.ralbera.m2web.client.AssetBean;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "OptionExpiryBean")
public class OptionExpiryBean extends AssetEventBean implements Serializable{

	private com.ralbera.m2web.client.AssetBean asset;
	private String expiryDate;
	/**
	 * An int, so an unset value reads as 0.
	 */
	private int contractType;

	public com.ralbera.m2web.client.AssetBean getAsset()
	{
		return asset;
	}

	public void setAsset(AssetBean asset)
	{
		this.asset = asset;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public int getContractType() {
		return contractType;
	}

	public void setContractType(int contractType) {
		this.contractType = contractType;
	}

}
