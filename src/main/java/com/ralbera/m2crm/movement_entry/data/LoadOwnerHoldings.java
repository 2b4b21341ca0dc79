/*
 * Loads an owner's holdings from MovementEntryService inside a task shown with a progress dialog
 * and stores them on the QuikOwnerData. Each loaded holding is switched to name-only mode, so it
 * displays as its asset name. If loading fails, the owner's current holdings stay as they were and
 * the message is reported through the CRM frame. The task is marked done in finally whether or not
 * loading succeeds. The class offers only static methods.
 */
package com.ralbera.m2crm.movement_entry.data;

import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.ProgressBarDialog;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.movement_entry.submission.MovementEntryService;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

public class LoadOwnerHoldings {

	/**
	 * Private, so the class cannot be instantiated.
	 */
	private LoadOwnerHoldings() {
	}// end LoadOwnerHoldings

	/**
	 * With includePrivate, the public holdings are fetched first and the private ones are appended
	 * to the same list, so public entries come before private ones.
	 */
	public static final void loadOwnerHoldings(final QuikOwnerData oOwner, final Window oParent, final ProgressBarDialog oProgressDialog, final boolean includePrivate) {

		oProgressDialog.setMessage("Loading owner holdings...");

		final LongIndeterminateTask oTask = new LongIndeterminateTask() {
			public void start() {
				try {
					/** Load the public holdings first */
					List oHoldings = MovementEntryService.getInstance().getHoldingDataByOwner(oOwner);

					if (includePrivate) {
						// A null public result is replaced by an empty list so the private
						// holdings can still be appended.
						if (oHoldings == null) {
							oHoldings = new ArrayList();
						}

						/** now load the private holdings */
						oHoldings.addAll(MovementEntryService.getInstance().getHoldingDataByOwner(oOwner, true));

					}// end if

					if (oHoldings != null) {

						for (int i = 0; i < oHoldings.size(); i++) {
							((HoldingData) oHoldings.get(i)).setIsDetailedHolding(false);
						}// end for

						oOwner.setHoldings(oHoldings);
					}// end if
					else {
						// A null result still replaces the owner's holdings, with an empty list.
						oOwner.setHoldings(new ArrayList());
					}// end else

				} catch (Exception e) {
					e.printStackTrace();
					CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred " + "while retrieving holding information (" + e.getMessage() + ").");
					// The finally block still runs after this return, so setDone is called on
					// failure as well.
					return;
				} finally {
					setDone(true);
				}// end finally
			}// end start
		};// end LongIndeterminateTask

		oProgressDialog.showProgressBar(oTask);
	}// end loadOwnerHoldings

	/**
	 * Same flow as loadOwnerHoldings, but it fetches only the private holdings and replaces
	 * whatever the owner held before.
	 */
	public static final void loadOwnerPrivateHoldings(final QuikOwnerData oOwner, final Window oParent, final ProgressBarDialog oProgressDialog) {

		oProgressDialog.setMessage("Loading owner holdings...");

		final LongIndeterminateTask oTask = new LongIndeterminateTask() {
			public void start() {
				try {
					final List oHoldings = MovementEntryService.getInstance().getHoldingDataByOwner(oOwner, true);
					if (oHoldings != null) {

						for (int i = 0; i < oHoldings.size(); i++) {
							((HoldingData) oHoldings.get(i)).setIsDetailedHolding(false);
						}// end for

						oOwner.setHoldings(oHoldings);
					}// end if
					else {
						oOwner.setHoldings(new ArrayList());
					}// end else

				} catch (Exception e) {
					e.printStackTrace();
					CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred " + "while retrieving holding information (" + e.getMessage() + ").");
					return;
				} finally {
					setDone(true);
				}// end finally
			}// end start
		};// end LongIndeterminateTask

		oProgressDialog.showProgressBar(oTask);
	}// end loadOwnerPrivateHoldings

}// end LoadOwnerHoldings
