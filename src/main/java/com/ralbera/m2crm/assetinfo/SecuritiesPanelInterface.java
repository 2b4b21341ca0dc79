/*
 * Lists the operations a securities panel exposes so that state objects can drive it without
 * knowing its widgets. These cover clearing, disabling and enabling the form, switching between
 * view and edit widgets, and displaying assets, prices, access ids, classifications and corporate
 * actions. SecuritiesPanelStateEdit, for example, calls enableEditWidgets on entering edit mode
 * and disables the classifier button and the classification combo.
 */
package com.ralbera.m2crm.assetinfo;

import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.AssetClassification;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data.CorporateAction;

import java.util.List;

public interface SecuritiesPanelInterface {
	void clearForm();
	
	void configureForLatestPrices();

	void configureForPricesByDate();
	
	void disableForm();

	void displayAssetEditButtonGroup();

	void enableEditButton();

	void disableEditButton();

	void enableViewWidgets();

	void enableEditWidgets();
	
	void initAssetSearch();

	void initilise();
	
	void displayAsset(final Asset asset);

	void displayAssetPrices(final List prices);

	void displayAccessIds(List accessIds);

	void enablePrevPriceButton();
	
	void disablePrevPriceButton();
	
	void enableNextPriceButton();
	
	void disableNextPriceButton();
	
	void displayClassificationSchemes(final List schemes);

	void displayClassificationScheme(final AssetClassificationScheme scheme);
	
	void setAssetClassifierButtonEnabled(final boolean enabled);
	
	void setClassificationComboEnabled(final boolean enabled);

	void displayAssetClassification(final AssetClassification classification);
	
	void setIncomePanelVisible(boolean visible);
	
	void setFocusedIncomeTab(int selectedTab);
	
	void displayCorporateActionSummaries(final List summaries);
	
	void displayCorporateAction(final CorporateAction action);
}
