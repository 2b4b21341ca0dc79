package com.ralbera.m2web.client.pages;

import java.io.Serializable;

/**
 * A column of an m2Web page.
 */
public class PageColumnBean implements Serializable {

	/**
	 * The class declares no fields, so serialized instances carry no state of their own.
	 */
	public PageColumnBean() {
	}

}
