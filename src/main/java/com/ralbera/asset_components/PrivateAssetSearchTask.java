/*
 * Runs a private-asset search through PrivateAssetDataRequest on whichever thread calls run. It
 * stores either the result list or the thrown exception, then notifies the finishing listener.
 * Callers read done, getResults and getException once notified.
 */
package com.ralbera.asset_components;

import java.awt.event.ActionListener;
import java.util.List;

/**
 *  PrivateAssetSearchTask is used in a separate thread to perform the search.
 **/
class PrivateAssetSearchTask implements Runnable {

	private List moResultList = null;
	private String msCodeName = "";
	private boolean mbIsName = false;
	private AssetTypeData moAssetType = null;
	private AdvisorUserData restrictToClient = null;
	private AdvisorUserData controlledBy = null;
	private ActionListener moFinished = null;
	private String companyId = "";
	
	private Exception moException = null;
	private boolean mbDone = false;

	//Constructor
	public PrivateAssetSearchTask(String sCode)
			throws Exception {

				// Searches by code only: no type, client, controller or listener, and an empty
				// companyId.
				this(sCode,false, null, null, null, "", null);
	}

	public PrivateAssetSearchTask(String sCriteria, boolean selected, AssetTypeData oAssetType,
			AdvisorUserData restrictToClient, AdvisorUserData controlledBy, String companyId, 
			PrivateAssetSearchDialog aThis) {

		this.msCodeName = sCriteria;
		this.mbIsName = selected;
		this.moAssetType = oAssetType;
		this.restrictToClient = restrictToClient;
		this.controlledBy = controlledBy;
		this.companyId = companyId;
		moFinished = aThis;
	}

	//Executes the request and notifies the listener when finished.
	public void run() {

		// Resetting first keeps a repeated run from showing the results or error of an earlier
		// run.
		mbDone = false;
		moException = null;
		moResultList = null;

		try {		
			
			moResultList = PrivateAssetDataRequest.getAssets(
				msCodeName,mbIsName ,moAssetType, restrictToClient, controlledBy,companyId);

		}
		catch (Exception oException) {
			moException = oException;
			// The finally block still runs after this return, so done becomes true and the
			// listener is told even on failure, while getResults returns null.
			return;
		}
		finally {
			mbDone = true;
			if (moFinished != null) {
				// The listener receives a null event on the search thread, so it must not rely on
				// the event argument.
				moFinished.actionPerformed(null);
			}
		
		}
	}

	public Exception getException() {
		return moException;
	}

	public boolean done() {
		return mbDone;
	}

	public List getResults() {
		return moResultList;
	}
}
