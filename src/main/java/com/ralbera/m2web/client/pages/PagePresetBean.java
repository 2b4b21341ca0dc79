package com.ralbera.m2web.client.pages;

import java.io.Serializable;

/**
 * A preset of an m2Web page.
 */
public class PagePresetBean implements Serializable {

	/**
	 * The class declares no fields, so serialized instances carry no state of their own.
	 */
	public PagePresetBean() {
	}

}
