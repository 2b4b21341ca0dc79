/*
 * Pairs an asset event id with its title as a JAXB-bindable, serializable value.
 */
package com.ralbera.controller.enrich;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class EnrichPossibleAssetEventBean implements Serializable {

	/**
	 * Primitive long, so it reads 0 when never set.
	 */
	private long assetEventM2Id;
	private String title;
	
	public long getAssetEventM2Id() {
		return assetEventM2Id;
	}
	public void setAssetEventM2Id(long assetEventM2Id) {
		this.assetEventM2Id = assetEventM2Id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

}
