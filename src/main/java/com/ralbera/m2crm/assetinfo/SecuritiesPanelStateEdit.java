package com.ralbera.m2crm.assetinfo;

import com.ralbera.asset_components.AssetData;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data.Exchange;
import com.ralbera.m2crm.data.M2DataSource;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * State used when the current panel is in edit mode.
 * 
 */
public class SecuritiesPanelStateEdit implements SecuritiesPanelState {
	private AssetData assetData;
	private M2DataSource dataSource;
	private SecuritiesPanelInterface parent;
	private Asset asset;
	private int numRowsToDisplay = 0;
	
	private AssetClassificationScheme selectedScheme = null;

	/**
	 * Constructor
	 * 
	 * @param parent the panel wrapping the gui
	 * @param dataSource the data source used to load and store data
	 * @param assetData the currently loaded asset
	 * @param asset the asset being edited
	 * @param numRowsToDisplay the number of rows the user wants to see when viewing prices
	 * @param selectedScheme the scheme selected by the user
	 */
	SecuritiesPanelStateEdit(SecuritiesPanelInterface parent, M2DataSource dataSource, AssetData assetData, Asset asset,
			int numRowsToDisplay, AssetClassificationScheme selectedScheme) {
		this.parent = parent; 
		this.dataSource = dataSource; 
		this.assetData = assetData; 
		this.asset = asset; 
		this.numRowsToDisplay = numRowsToDisplay; 
		this.selectedScheme = selectedScheme; 
		
		// Runs last so the GUI is switched to edit mode only after every field is set.
		enterState();
	}
	
	public void privateSelected() {
		// Choosing the private type resets the loaded asset's UID to "0".
		assetData.setUID("0");
	}
	
	public SecuritiesPanelState edit() {
		return this;
	}

	/**
	 * The update runs behind a progress dialog; a failure is logged and reported to the user, and
	 * the edit state is kept so the edits are not lost.
	 */
	public SecuritiesPanelState save(final Asset assetToSave) {
		final boolean[] failed = { false };
		CRMControl.getM2UserInterface().showProgressDialog("Updating Asset information", new LongIndeterminateTask() {

			public void start() {
				try {
					dataSource.updateInvestAssetLiab( assetToSave);
				} catch (Exception e) {
					moLogger.error("problem updating asset with uid =" + assetToSave.getUID(), e);
					failed[0] = true;
					return;
				} finally {
					// Always marks the task done, even on failure, so the progress dialog closes.
					setDone(true);
				}
			}
		});

		if (failed[0]) {
			CRMControl.getCRMFrame().showOkDialog("Problem updating Asset information, changes were not saved");
			return this;
		}

		return new SecuritiesPanelStateView(parent, dataSource, assetData, numRowsToDisplay, selectedScheme);
	}

	public SecuritiesPanelState displayNextPrices() {
		// cannot do this in edit mode
		return this;
	}

	public SecuritiesPanelState displayPrevPrices() {
		// cannot do this in edit mode
		return this;
	}

	public SecuritiesPanelState assetFound(AssetData assetData, int numberOfRowsToDisplay) {
		// make this state no operation
		return this;
	}

	public SecuritiesPanelState displayPrices(Exchange exchange, Date datePeriod, String source) {
		// make this state no operation
		return this;
	}

	/*
	 * Enter this state. Change the state of the GUI etc.
	 */
	private void enterState() {
		// Classification is disabled while editing and switched back on by the view state.
		parent.enableEditWidgets();
		parent.setAssetClassifierButtonEnabled(false);
		parent.setClassificationComboEnabled(false);
	}

	/**
	 * Discards edits by returning a fresh view state built from the same asset data and settings.
	 */
	public SecuritiesPanelState cancelEdit() {
		return new SecuritiesPanelStateView(parent, dataSource, assetData, numRowsToDisplay, selectedScheme);
	}

	public Asset getDisplayedAsset() {
		return asset;
	}

	public SecuritiesPanelState latestPricesButtonPressed() {
		return this;
	}

	public SecuritiesPanelState byDatePricesButtonPressed() {
		return this;
	}

	public SecuritiesPanelState classificationSchemeChanged(final AssetClassificationScheme scheme) {
		return this;
	}

	public SecuritiesPanelState classifyAsset() {
		CRMControl.getCRMFrame().showOkDialog( "Cannot classify assets in Edit state");
		return this;
	}
	
	@Override
	public boolean canChangePanel() {
		return false;
	}

	private static final Logger moLogger = Logger.getLogger(SecuritiesPanelStateEdit.class);
}
