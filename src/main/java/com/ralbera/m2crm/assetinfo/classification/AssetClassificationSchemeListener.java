package com.ralbera.m2crm.assetinfo.classification;

import java.util.List;

/**
 * Interface required by classes that want to be notified when there is an event 
 * related to AssetClassificationScheme
 *
 */
public interface AssetClassificationSchemeListener {
	/**
	 * called when messages are added to the classification scheme
	 * @param messages
	 */
	public void notifyMessage(List messages);


}
