/*
 * Carries the data for an interest income event on top of the properties inherited from
 * AssetEventBean, bound by JAXB under the XML type name InterestIncomeBean. Every added field has
 * a getter and setter pair that stores or returns it unchanged, and JAXB binds each such public
 * pair as an XML property.
 */
package com.ralbera.m2web.assetevent;

import com.ralbera.m2web.client.AssetBean;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "InterestIncomeBean")
public class InterestIncomeBean extends AssetEventBean implements Serializable
{
	/**
	 * Same type as the imported AssetBean used by the setter; null until setAsset is called.
	 */
	private com.ralbera.m2web.client.AssetBean asset;
	private double priceAmount;
	/**
	 * The XML property name comes from the getter, so it is ccyID; renaming getCcyID or setCcyID
	 * changes the element name in marshalled output.
	 */
	private long ccyID;
	private String ccyCode;
	/**
	 * The three date fields are plain strings with no parsing or ordering check between them.
	 */
	private String exDate;
	private String recordDate;
	private String payDate;
	private String paymentType;
	private double interestFxRate;
	private double pricePer;
	private String qtyType;

	public com.ralbera.m2web.client.AssetBean getAsset()
	{
		return asset;
	}

	public void setAsset(AssetBean asset)
	{
		this.asset = asset;
	}

	public double getPriceAmount()
	{
		return priceAmount;
	}

	public void setPriceAmount(double priceAmount)
	{
		this.priceAmount = priceAmount;
	}

	public long getCcyID()
	{
		return ccyID;
	}

	public void setCcyID(long ccyID)
	{
		this.ccyID = ccyID;
	}

	public String getCcyCode()
	{
		return ccyCode;
	}

	public void setCcyCode(String ccyCode)
	{
		this.ccyCode = ccyCode;
	}

	public String getExDate()
	{
		return exDate;
	}

	public void setExDate(String exDate)
	{
		this.exDate = exDate;
	}

	public String getRecordDate()
	{
		return recordDate;
	}

	public void setRecordDate(String recordDate)
	{
		this.recordDate = recordDate;
	}

	public String getPaymentType()
	{
		return paymentType;
	}

	public void setPaymentType(String paymentType)
	{
		this.paymentType = paymentType;
	}

	public double getInterestFxRate()
	{
		return interestFxRate;
	}

	public void setInterestFxRate(double interestFxRate)
	{
		this.interestFxRate = interestFxRate;
	}

	public double getPricePer()
	{
		return pricePer;
	}

	public void setPricePer(double pricePer)
	{
		this.pricePer = pricePer;
	}

	public String getQtyType()
	{
		return qtyType;
	}

	public void setQtyType(String qtyType)
	{
		this.qtyType = qtyType;
	}

	/**
	 * Gets the payDate
	 * @return The payDate
	 */
	public String getPayDate()
	{
		return payDate;
	}

	/**
	 * Sets the payDate
	 * @param payDate The payDate to set
	 */
	public void setPayDate(String payDate)
	{
		this.payDate = payDate;
	}
}
