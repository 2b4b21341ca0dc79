/*
 * Routes auto-reconcile movements to one of three movement panels (by asset, by client, non-CA),
 * chosen by the panel type set through setViewPanelType, which defaults to the asset panel. It
 * then enables the main panel's modify and verify buttons when the current panel has rows and the
 * user holds the verify-movements privilege. Loads run inside an indeterminate progress dialog and
 * fetch either pending or historical movements, depending on bToBeVerified. setAutoRecMainPanel
 * must be called before setMovementTypeSelected or assetClientPanelChanged, which use the main
 * panel without a null check.
 */
package com.ralbera.m2crm.autoreconcile;

import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.AutoRecMovement;
import com.ralbera.m2crm.data.AutoRecs;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data_crm.AutoRecsImpl;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * @see com.ralbera.m2crm.autoreconcile.AutoRecController
 *
 */
public class AutoRecControllerImpl implements AutoRecController
{
	/**
	 * The shared criteria and results object: getAutoReconcileMvmts passes this instance to the
	 * data source rather than replacing it, and removeAutoRecsMovement edits it in place.
	 */
	private AutoRecs autoRecs;

	public AutoRecControllerImpl(	AutoRecMovementsPanelIntf paAutoRecAssetMovements,
									AutoRecMovementsPanelIntf paAutoRecClientMovements,
									AutoRecMovementsPanelIntf paAutoRecNonCAMovements)
	{
		autoRecs = new AutoRecsImpl();
		this.paAutoRecAssetMovements = paAutoRecAssetMovements;
		this.paAutoRecClientMovements = paAutoRecClientMovements;
		this.paAutoRecNonCAMovements = paAutoRecNonCAMovements;
	}

	/**
	 * When true, loads fetch movements awaiting verification; when false, they fetch history
	 * instead.
	 */
	private boolean bToBeVerified = true;

	// Dictates which tabbed panel and therefore which data model is
	// in use.
	private int panelType;

	private final AutoRecMovementsPanelIntf paAutoRecAssetMovements;
	private final AutoRecMovementsPanelIntf paAutoRecClientMovements;
	private final AutoRecMovementsPanelIntf paAutoRecNonCAMovements;

	private AutoRecMainPanel paAutoRecMain = null;

	public void setAutoRecMainPanel(AutoRecMainPanel paAutoRecMain)
	{
		this.paAutoRecMain = paAutoRecMain;
	}

	public void setToBeVerified( boolean bToBeVerified )
	{
		this.bToBeVerified = bToBeVerified;
	}

	public void enableModificationButtons(boolean isClient)
	{
		boolean enable = false;
		// The asset panel also needs a movement type selected, so rows alone are not enough to
		// enable its buttons.
		if (panelType == PANEL_BY_ASSET)
		{
			enable = !paAutoRecAssetMovements.hasNoRecsMovements() && paAutoRecAssetMovements.isMovementTypeSelected();
		}
		else if (panelType == PANEL_BY_CLIENT)
		{
			enable = !paAutoRecClientMovements.hasNoRecsMovements();
		}
		else if (panelType == PANEL_BY_NON_CAS)
		{
			enable = !paAutoRecNonCAMovements.hasNoRecsMovements();
		}
		// The privilege is combined with the row check below, so a user without it never gets
		// either button enabled, whatever the panel holds.
		boolean priv = CRMControl.getDataSource().getUser().hasVerifyMovementsMaint();
		if(paAutoRecMain != null)
		{
			// The verify-unchanged button is left as it is on the non-CA panel; only the modify
			// button is updated there.
			if(panelType!=PANEL_BY_NON_CAS)
				paAutoRecMain.enableVerifyUnchangedButton(priv && enable);
			paAutoRecMain.enableModifyButton(priv && enable);
		}
	}

	public void displayAutoRecsMovementsAlternate( AutoRecs autoRecs )
	{
		if (panelType == PANEL_BY_NON_CAS)
		{
			paAutoRecNonCAMovements.displayAutoRecsMovements(autoRecs.getAutoRecsMovementsAlternate());
		}
	}
	/**
	 * A null AutoRecs clears the list isClient names (the client or the asset movements), and the
	 * non-CA list when that panel is current. The non-CA panel gets nothing from the main list; its
	 * rows come from displayAutoRecsMovementsAlternate.
	 */
	public void displayAutoRecsMovements( AutoRecs autoRecs, boolean isClient)
	{
		// With no data, only the asset or client list named by isClient is cleared, plus the
		// non-CA list if that panel is current, and then the buttons are refreshed.
		if (autoRecs == null) {
			if (!isClient)
			{
				paAutoRecAssetMovements.clearMovements();
			}
			else
			{
				paAutoRecClientMovements.clearMovements();
			}
			if (panelType == PANEL_BY_NON_CAS)
			{
				paAutoRecNonCAMovements.clearMovements();
			}
			enableModificationButtons(panelType == PANEL_BY_CLIENT);
			return;
		}

		String movementType = autoRecs.getMovementType();
		// The list is chosen by isClient, but which panel shows it depends on panelType, so both
		// must agree for the rows to reach the intended table.
		List autoRecsMovements = autoRecs.getAutoRecsMovements(isClient);

		if (panelType == PANEL_BY_ASSET)
		{
			paAutoRecAssetMovements.displayAutoRecsMovements(autoRecsMovements);
			paAutoRecAssetMovements.setMovementType(movementType);
		}
		else if (panelType == PANEL_BY_CLIENT)
		{
			paAutoRecClientMovements.displayAutoRecsMovements(autoRecsMovements);
			paAutoRecClientMovements.setMovementType(movementType);
		}
		else if (panelType == PANEL_BY_NON_CAS)
		{
			
		}


		// a client's load names no asset (the client search clears it)
		if (panelType == PANEL_BY_ASSET && !isClient) {
			// The asset is pushed only on the asset panel and only for a load that is not by
			// client.
			Asset asset = autoRecs.getAsset();
			paAutoRecAssetMovements.setAsset(asset);
		}
		// Refresh the modify and verify buttons for the current panel.
		enableModificationButtons(panelType == PANEL_BY_CLIENT);
	}

	/**
	 * On the pending path, the fetched list is stored back on autoRecsParam as its alternate
	 * movements. Those rows reach the non-CA panel only through displayAutoRecsMovementsAlternate.
	 */
	public void getAutoReconcileMvmtsAlternate(final AutoRecs autoRecsParam) {
		String sLoadingData = "Loading Data...Please Wait";
		CRMControl.getM2UserInterface().showProgressDialog( sLoadingData, new LongIndeterminateTask()
			{
				public void start()
				{
					try
					{
						if(bToBeVerified)
						{
							List<AutoRecMovement> mvmts = getDataSource().getAutoReconcileMvmtsAlternate(autoRecsParam);
							autoRecsParam.setAutoRecsMovementsAlternate(mvmts);
						}
						else
						{
							getDataSource().getAutoReconcileMvmtsHistory(autoRecsParam);
						}
					}
					catch (Exception e) 
					{
						// A failure is reported to the user later and logged. The method does not
						// rethrow, so the task still finishes below.
						CRMControl.getCRMFrame().handleMessageLater( "An unexpected error occurred during processing. " + e.getMessage() );
						moLogger.error("Exception",e);
					}

					// Reached after both success and a caught exception, so the progress dialog is
					// always told the task is done.
					setDone(true);
				}
			});
	}

	public void getAutoReconcileMvmts() {
		String sLoadingData = "Loading Data...Please Wait";
		CRMControl.getM2UserInterface().showProgressDialog( sLoadingData, new LongIndeterminateTask()
			{
				public void start()
				{
					try
					{
						// Both calls fill the shared autoRecs object; nothing is returned here,
						// and display happens separately through displayAutoRecsMovements.
						if(bToBeVerified)
							getDataSource().getAutoReconcileMvmts( autoRecs );
						else
							getDataSource().getAutoReconcileMvmtsHistory( autoRecs );

					} catch (Exception e) {
						
						moLogger.error("Exception",e);
						CRMControl.getCRMFrame().handleMessageLater( "An error occurred: " + e.getMessage() );

					}

					setDone(true);
				}
			});
	}

	public AutoRecs getAutoRecs() {
		return autoRecs;
	}

	public void setAutoRecs(AutoRecs autoRecs) {
		this.autoRecs = autoRecs;
	}

	public void removeAutoRecsMovement (AutoRecMovement autoRecMovement, boolean isClient)
	{
		// Only the data object changes; no panel is cleared or redrawn by this call.
		autoRecs.removeAutoRecMovement (autoRecMovement, isClient);
	}

	private M2DataSource getDataSource()
	{
		return CRMControl.getDataSource();
	}

	private static final Logger moLogger = Logger.getLogger( AutoRecControllerImpl.class );

	/**
	 * @param typeSelected
	 */
	public void setMovementTypeSelected(boolean typeSelected)
	{
		boolean priv = CRMControl.getDataSource().getUser().hasVerifyMovementsMaint();
		// Both buttons follow the selection together, unlike enableModificationButtons, which also
		// checks whether rows exist.
		paAutoRecMain.enableModifyButton(typeSelected && priv);
		paAutoRecMain.enableVerifyUnchangedButton(typeSelected && priv);
	}

	/**
	 * @param panelType
	 */
	public void setViewPanelType(int panelType)
	{
		this.panelType = panelType;
	}

	public void clearMovements()
	{
		// Only the asset panel is cleared; the client and non-CA panels keep their rows.
		paAutoRecAssetMovements.clearMovements();
	}

	/**
	 * Shows the selected tabbed panel
	 *
	 */
	public void assetClientPanelChanged(int panelType) {
		paAutoRecMain.showPanel(panelType);

	}

	/**
	 * Set reason code and comment into all Non CA Rows
	 * 
	 */
	public void setReason (final String sNewReason, String newComment) {
		// Delegates to the non-CA panel alone, whatever panel type is current.
		paAutoRecNonCAMovements.setReason(sNewReason, newComment);
	}
	
}
