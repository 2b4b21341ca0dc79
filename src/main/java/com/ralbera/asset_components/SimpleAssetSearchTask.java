/*
 * Searches one exchange for an asset code through AssetDataRequest and collects the matches into a
 * list owned by the task. On failure it prints the stack trace, sets the error flag and shows a
 * message dialog from the thread running the search.
 */
package com.ralbera.asset_components;

import com.ralbera.gui.GUIManager;

import java.util.ArrayList;
import java.util.List;

/**
 *  SimpleAssetSearchTask is used in a separate thread to perform the search.
 **/
public class SimpleAssetSearchTask implements Runnable {

	
	private final ExchangeData moExchange;
	private final String msAssetCode;

		
	public SimpleAssetSearchTask(ExchangeData oExchange, String sAssetCode) {
		msAssetCode = sAssetCode;
		moExchange = oExchange;
	}

	private boolean mbHasErrors = false;
	private List moResultList = new ArrayList();
	
	public void run() {

		// The same list object is reused, so a list taken earlier from getAssets sees this run's
		// results.
		moResultList.clear();

		try {		

			moResultList.addAll(
				AssetDataRequest.getAssets(moExchange, msAssetCode, false, null, null, null, null)
			);

		}
		catch (Exception oException) {
			mbHasErrors = true;
			oException.printStackTrace();
			GUIManager.showM2MessageDialog(null, "An error occurred during the asset search. (" + oException.getMessage() + ")\n\nPlease contact your system administrator.");
		}
	}

	/**
	 * Returns the task's own list, not a copy.
	 */
	public List getAssets() {
		return moResultList;
	}
	
	public boolean getHasErrors() {
		return mbHasErrors;
	}

}
