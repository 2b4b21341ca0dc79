/*
 * Panel state used while no asset is shown. On construction it registers as a
 * classification-scheme listener, loads and sorts the scheme list once, then leaves the form
 * cleared and disabled with the scheme combo and classify button turned off. Finding an asset
 * moves to a View state with no scheme selected, and a null result re-applies this empty layout.
 * Price, edit and save actions change nothing and return this state.
 */
package com.ralbera.m2crm.assetinfo;

import com.ralbera.asset_components.AssetData;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.assetinfo.classification.AssetClassificationSchemeListener;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data.Exchange;
import com.ralbera.m2crm.data.M2DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class SecuritiesPanelStateInit	
		implements SecuritiesPanelState, AssetClassificationSchemeListener{
	
	private SecuritiesPanelInterface parent = null;
	private M2DataSource dataSource = null;
	
	public SecuritiesPanelStateInit (
			SecuritiesPanelInterface parent, M2DataSource dataSource){
		this.parent = parent;
		this.dataSource = dataSource;
		dataSource.addAssetClassificationSchemeListener(this);
		// Must come before enterState, which passes classificationSchemes to the panel; without it
		// the panel would be given null.
		this.loadClassificationSchemes();
		this.enterState();
	}
	
	public void privateSelected() {}
	
	
	private void enterState(){
		parent.disableForm();
		parent.clearForm();
		parent.disableEditButton();
		parent.displayAssetEditButtonGroup();
		this.parent.setIncomePanelVisible(false);
		// An empty list clears any corporate action summaries left over from a previously shown
		// asset.
		this.parent.displayCorporateActionSummaries(new ArrayList());
		this.parent.displayClassificationSchemes(classificationSchemes);
		// No scheme is selected, which matches the disabled combo below.
		this.parent.displayClassificationScheme(null);
		this.parent.setClassificationComboEnabled(false);
		this.parent.setAssetClassifierButtonEnabled(false);
	}
	
	public SecuritiesPanelState edit() {
		return this;
	}
	public SecuritiesPanelState save(Asset assetToSave){ return this; }
	
	public SecuritiesPanelState displayNextPrices() { return this; }
	public SecuritiesPanelState displayPrevPrices() { return this; }
	
	public SecuritiesPanelState assetFound(
					AssetData foundAsset,
					int numberRowsToDisplay){
		// A found asset starts a View state with a null classification scheme; a null search
		// result resets this panel and stays in the Init state.
		if (foundAsset != null)
			return new SecuritiesPanelStateView(parent, dataSource, foundAsset, numberRowsToDisplay, null);
		else{
			enterState();
			return this;	// iff no asset was found !
		}
	}
	

	private static final Logger moLogger = Logger.getLogger(SecuritiesPanelStateInit.class);
	public SecuritiesPanelState displayPrices (
			Exchange exchange,
			Date date,
			String source) {
		return this;
	}
	public SecuritiesPanelState cancelEdit(){ return this; }
	public Asset getDisplayedAsset(){ return null; }
	
	public SecuritiesPanelState latestPricesButtonPressed() {
		parent.configureForLatestPrices();
		return this;
	}
	
	public SecuritiesPanelState byDatePricesButtonPressed() {
		parent.configureForPricesByDate();
		return this;
	}
	
	private List	classificationSchemes = null;
	private void loadClassificationSchemes() {
		// The null check means the list is fetched only once per Init object, even if this method
		// is called again.
		if (this.classificationSchemes == null){
			this.classificationSchemes = dataSource.getAssetClassificationSchemesForController();
			// Sorts by natural ordering, so the scheme objects must be Comparable.
			Collections.sort(classificationSchemes);
		}
	}
	public SecuritiesPanelState classificationSchemeChanged(
			AssetClassificationScheme scheme) {
		return this;
	}
	public SecuritiesPanelState classifyAsset() {
		// Classifying needs a shown asset, so in this state the user only gets a message.
		CRMControl.getCRMFrame().showOkDialog("Cannot classify assets in Init state");
		return this;
	}
	/**
	 * Shows the data source's new scheme list and blanks the displayed classification; the cached
	 * classificationSchemes field is not updated here.
	 */
	public void notifyMessage(List schemes) {
		this.parent.displayClassificationSchemes(schemes);
		this.parent.displayAssetClassification(null);
	}
	public boolean canChangePanel(){
		return true;
	}
}
