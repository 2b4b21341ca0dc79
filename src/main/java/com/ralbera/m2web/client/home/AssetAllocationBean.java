package com.ralbera.m2web.client.home;

import java.io.Serializable;

/**
 * The asset allocation shown on the home page.
 */
public class AssetAllocationBean implements Serializable {

	/**
	 * The class declares no fields, so serialized instances carry no state of their own.
	 */
	public AssetAllocationBean() {
	}

}
