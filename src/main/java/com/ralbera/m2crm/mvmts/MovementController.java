/*
 * Checks that an opening movement can be converted and then opens its fulfillments URL in a
 * browser from a background task. convertOpeningBalance calls validateAssetInOutSplit first and
 * calls loadFulfillment only when that returns null. Both convertOpeningBalance and
 * loadFulfillment show a wait cursor on the main frame and restore the saved cursor in a finally
 * block, so the cursor comes back even when validation fails or an exception is thrown.
 */
package com.ralbera.m2crm.mvmts;

import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data.TypeOverride;
import com.ralbera.m2crm.data_crm.TypeOverrideImpl;
import com.ralbera.m2crm.util.BrowserLauncher;

import java.awt.Cursor;

import org.apache.log4j.Logger;

/**
 * <p>A movement controller.</p>
 */
public class MovementController {
	
	private static final Logger logger = Logger.getLogger(MovementController.class);
	private static MovementController instance = null;
	
    /**
     * Creates the single instance on the first call and returns that same instance on every later
     * call.
     */
    public static final MovementController instance() {
    	if( instance == null ) {
    		instance = new MovementController();
    	}
    	return instance;
    }
   
    
    /**
     * Return the cause of a problem, or null for success.
     * 
     * @param selectedMovement
     */
    public String convertOpeningBalance(Movement selectedMovement) {
		Cursor savedCursor = CRMControl.getCRMFrame().getCursor();
		CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		try {
			
			// A non-null message stops the conversion before any fulfillment is launched, and the
			// finally block still restores the cursor.
			String validateMsg = validateAssetInOutSplit(selectedMovement);
			if (validateMsg != null) {
				return validateMsg;
			}
	
			loadFulfillment(selectedMovement, "convertOpeningBalance"); //$NON-NLS-1$

		} finally {
			CRMControl.getCRMFrame().setCursor(savedCursor);
		}

		return null;
	}

	public String validateAssetInOutSplit(Movement movement) {

		if (!movement.isOpeningMovement()) {
			return "Not an Opening movement."; //$NON-NLS-1$
		}

		TypeOverride typeOverride = movement.getTypeOverride();

		boolean isTransferInOutMovement = false;

		// A missing override, no override, transfer in or transfer out all pass this check; any
		// other override gets the error message below.
		if (typeOverride == null
				|| typeOverride.equals(TypeOverrideImpl.NO_OVERRIDE)
				|| typeOverride.equals(TypeOverrideImpl.TRANS_IN)
				|| typeOverride.equals(TypeOverrideImpl.TRANS_OUT)) {
			isTransferInOutMovement = true;
		}

		if (!isTransferInOutMovement) {
			return "Only possible for Transfer IN/OUT movement."; //$NON-NLS-1$
		}
		return null;
	}

	public void loadFulfillment(final Movement movement, final String operation) {
		Cursor savedCursor = CRMControl.getCRMFrame().getCursor();
		CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		try {

			// The saved cursor is put back before the task is queued, because the URL lookup and
			// browser launch run on the task and not in this method.
			CRMControl.getCRMFrame().setCursor(savedCursor);
			translate("TIT0028"); //$NON-NLS-1$
			
			//Execute in a thread so that the UI is not hung up.
			CRMControl.getM2UserInterface().startTask( new Runnable() {
				public void run() {
					try {
						// Runs on the task thread, so any Throwable from the URL lookup or the
						// browser launch is logged and reported later through handleMessageLater
						// instead of reaching the caller.
						String url = CRMControl.getDataSource().getFulfillmentsURL(movement.getUID(), operation);
						BrowserLauncher.browse(url);

					} catch (Throwable e) {
						logger.error(e.getMessage(), e);				
						CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage()); //$NON-NLS-1$
					}
				}
			}, "Launch Fulfillments" ); //$NON-NLS-1$	
			
			
		} finally {
			CRMControl.getCRMFrame().setCursor(savedCursor);
		}
	}
	

	private String translate(String sIdentifier) {
		return Translator.translate(sIdentifier);
	}
}
