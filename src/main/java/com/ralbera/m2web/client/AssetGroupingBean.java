/*
 * Gives a name to an array of AssetBean entries. @XmlRootElement lets JAXB marshal it as a root
 * XML element.
 */
package com.ralbera.m2web.client;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A named group of assets.
 */
@XmlRootElement
public class AssetGroupingBean implements Serializable {

	private String name;
	/**
	 * The array is stored by reference and is null until set.
	 */
	private AssetBean[] assets;

	public AssetGroupingBean() {
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public AssetBean[] getAssets() {
		return assets;
	}
	public void setAssets(AssetBean[] assets) {
		this.assets = assets;
	}
}
