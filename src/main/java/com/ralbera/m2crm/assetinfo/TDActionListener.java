/*
 * Callback contract for asking a listener to reload all private assets.
 */
package com.ralbera.m2crm.assetinfo;

public interface TDActionListener {
	public void reloadAllPrivateAssets();
}
