package com.ralbera.m2crm.assetinfo;

import com.ralbera.asset_components.AssetData;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data.Exchange;

import java.util.Date;

/**
 * Interface for the State pattern being used on the Securities panel. 
 * 
 */
public interface SecuritiesPanelState {
	/**
	 * Make things happen when the user selects the Private asset type.
	 */
	void privateSelected();
	
	/**
	 * Switch to the view state.
	 * 
	 * @param assetData the data asset
	 * @param numberOfRowsToDisplay the number of rows the user wants to see
	 * when viewing asset prices
	 * @return the view state
	 */
	SecuritiesPanelState assetFound(AssetData assetData, int numberOfRowsToDisplay);

	/**
	 * Switch to edit state
	 * 
	 * @return the edit state
	 */
	SecuritiesPanelState edit();

	/**
	 * Save the state and switch to view state.
	 * 
	 * @return the view state
	 */
	SecuritiesPanelState save(Asset assetToSave);

	/**
	 * Display the prices for the given exchange, date and source.
	 * 
	 * @return the new state
	 */
	SecuritiesPanelState displayPrices(Exchange exchange, Date datePeriod, String source);

	/**
	 * Display the next set of prices.
	 * 
	 * @return the next prices
	 */
	SecuritiesPanelState displayNextPrices(); 

	/**
	 * Display the previous prices.
	 * 
	 * @return the prev prices
	 */
	SecuritiesPanelState displayPrevPrices();
	
	/**
	 * Cancel editing and return to previous state.
	 * 
	 * @return the prev state
	 */
	SecuritiesPanelState cancelEdit();
	
	/**
	 * Called when the Latest Prices button is pressed in order to switch to viewing latest prices.
	 * 
	 * @return the New State
	 */
	SecuritiesPanelState latestPricesButtonPressed();
	
	/**
	 * Called when the By Date button is pressed in order to switch to viewing prices by the date specified.
	 * 
	 * @return the New State
	 */
	SecuritiesPanelState byDatePricesButtonPressed();
	
	/**
	 * Called when the user changes the selection on the asset classification scheme combo.
	 * 
	 * @param scheme the new scheme that the user selected
	 * @return the New State
	 */
	SecuritiesPanelState classificationSchemeChanged(final AssetClassificationScheme scheme);
	
	/**
	 * Called when the user wants to classify the asset.
	 * 
	 * @return the New State
	 */
	SecuritiesPanelState classifyAsset();
	
	/**
	 * Get the Asset current displayed on the gui.
	 * 
	 * @return the loaded asset
	 */
	Asset getDisplayedAsset();
	
	/**
	 * Can the gui change panel i.e. from Securities to some other panel.
	 * 
	 * @return true if the gui can change panel otherwise false
	 */
	boolean canChangePanel();
}
