package com.ralbera.m2crm.autoreconcile;

import com.ralbera.m2crm.data.AutoRecMovement;
import com.ralbera.m2crm.data.AutoRecs;

/**
 *	modulename	AutoRecController for autorec maintenance	<br>
 *	description	controlls model changes								<br>
 *														
 */
public interface AutoRecController
{
	/**
	 * These values select the tab and its data model, and must match the panel indexes that the
	 * main panel shows.
	 */
	public static final int PANEL_BY_ASSET = 0;
	public static final int PANEL_BY_CLIENT = 1;
	public static final int PANEL_BY_NON_CAS = 2;


	/**
	 * Displays the movements of the given autoRecs.
	 * @param autoRecMovement
	 * @param isClient
	 */
	void displayAutoRecsMovements( AutoRecs autoRecMovement, boolean isClient);
	
	
	/**
	 * Set Reason Code and comment into all Non CA Rows
	 * @param sNewReason
	 * @param newComment
	 */
	public void setReason (final String sNewReason, String newComment);

	
	/**
	 * Loads the autoreconcile movements screen.
	 */
	void getAutoReconcileMvmts();

	/**
	 * Gets the autoRecs.
	 * @return autoRecs
	 */
	public AutoRecs getAutoRecs();

    /**
     * Replaces the AutoRecs that later loads and removals work on.
     */
    public void setAutoRecs(AutoRecs autoRecs);

    /**
     * isClient picks which movement list of the AutoRecs the movement is removed from.
     */
    void removeAutoRecsMovement (AutoRecMovement autoRecMovement, boolean isClient);

	void setMovementTypeSelected(boolean typeSelected);

	public void clearMovements();

	/**
	 * Takes one of the PANEL_BY constants.
	 */
	public void assetClientPanelChanged(int panelType);

	public void getAutoReconcileMvmtsAlternate(AutoRecs autoRecsParam);

	void enableModificationButtons(boolean isClient);

}
