/*
 * Bundles the home page net worth figures for JAXB binding: asset and liability results, a total,
 * and its currency as text.
 */
package com.ralbera.m2web.client;

import com.ralbera.m2web.client.home.NetWorthResults;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class AssetsHomePageChartResults implements Serializable {
	private NetWorthResults assets;
	private NetWorthResults liabilities;
	/**
	 * Set independently of assets and liabilities; nothing here derives it from them, so whoever
	 * fills this bean must keep the three consistent.
	 */
	private double totalNetworth;
	private String currency;
	public String getCurrency() {
		return currency;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public double getTotalNetworth() {
		return totalNetworth;
	}
	public void setTotalNetworth(double totalNetworth) {
		this.totalNetworth = totalNetworth;
	}
	public NetWorthResults getAssets() {
		return assets;
	}
	public void setAssets(NetWorthResults assets) {
		this.assets = assets;
	}
	public NetWorthResults getLiabilities() {
		return liabilities;
	}
	public void setLiabilities(NetWorthResults liabilities) {
		this.liabilities = liabilities;
	}
}
