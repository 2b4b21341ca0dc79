/*
 * Shows one asset read-only and pages through its daily prices and its classification. The
 * constructor registers as a classification-scheme listener and calls enterState, which loads the
 * asset and its access ids and configures the panel by asset type and user rights. It then shows
 * the first page of prices, the corporate actions and the classification for the carried-over
 * scheme. Paging keeps offset, numRowsToDisplay and the exchange/date/source filter in fields;
 * getPriceInformation fetches a page plus one extra row and records in pricesReturnCode whether
 * newer or older rows exist, and setupUpDownButtons turns that into button states.
 */
package com.ralbera.m2crm.assetinfo;

import com.ralbera.asset_components.AssetData;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.assetinfo.classification.AssetClassificationSchemeListener;
import com.ralbera.m2crm.assetinfo.classification.ClassificationAssetClassifierDialog;
import com.ralbera.m2crm.assetinfo.classification.SchemeAccessRules;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.AssetClassification;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data.AssetType;
import com.ralbera.m2crm.data.Exchange;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data_crm.AssetClassificationImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class SecuritiesPanelStateView implements SecuritiesPanelState, AssetClassificationSchemeListener{
	private AssetData 		assetData = null;
	private Asset			asset = null;
	/**
	 * Sorted access ids for the asset; null until loadStaticData succeeds.
	 */
	private List				assetAccessIds = null;
	private Exchange		exchange = null;
	private Date			date = null;
	/**
	 * Page offset in rows: 0 is the page at the chosen date, each Prev adds numRowsToDisplay and
	 * each Next subtracts it, so negative values page into prices after the date.
	 */
	private int				offset = 0;
	/**
	 * Page size; 0 turns off all price fetching and paging.
	 */
	private int				numRowsToDisplay = 0;
	private SecuritiesPanelInterface parent = null;
	private M2DataSource dataSource = null;
	private String source = null;
	/**
	 * True when there is no date or the date is today or later; it changes how getPriceInformation
	 * decides whether newer prices exist.
	 */
	private boolean isLatestPrices = false;
	private AssetClassificationScheme currentAssetClassificationScheme = null;
	
	/**
	 * The scheme argument carries the selected classification scheme across asset changes. Because
	 * enterState runs here, building the object already loads and displays the asset.
	 */
	SecuritiesPanelStateView(
			SecuritiesPanelInterface parent,
			M2DataSource dataSource,
			AssetData assetData,
			int numberOfRowsToDisplay, AssetClassificationScheme scheme){
		this.parent = parent;
		this.dataSource = dataSource;
		this.assetData  = assetData;
		numRowsToDisplay = numberOfRowsToDisplay;
		this.currentAssetClassificationScheme = scheme;
		this.dataSource.addAssetClassificationSchemeListener(this);
		this.enterState();
	}
	public SecuritiesPanelState edit() {
		// Only users allowed to maintain assets get an Edit state, which receives the loaded asset
		// and the current scheme; everyone else stays in View.
		if (CRMControl.getDataSource().getUser().canMaintainAssets())
			return new SecuritiesPanelStateEdit(parent, dataSource, assetData, asset, numRowsToDisplay,
				currentAssetClassificationScheme);
		else
			return this;
	}
	public SecuritiesPanelState save(Asset assetToSave){ return this; }
	
	public SecuritiesPanelState displayPrices (
			Exchange exchange,
			Date date,
			String source) {

		// Set before the zero-row return, so the flag follows the latest request even when paging
		// is off.
		isLatestPrices = (date == null) || DateUtils.isTodayOrLater(date);
		if (numRowsToDisplay == 0)
			return this;
		// A new filter always restarts at the first page.
		this.offset = 0;
		this.date = date;
		this.exchange = exchange;
		this.source = source;
		
		List pricesList = new ArrayList();

		pricesList.addAll (getPriceInformation(isLatestPrices));
		setupUpDownButtons();
		parent.displayAssetPrices(pricesList);
		return this;
	}
	public SecuritiesPanelState displayNextPrices(){
		if (numRowsToDisplay == 0)
			return this;
		// Next moves toward newer prices. With 10 rows, offset 0 becomes -10, which
		// getPriceInformation turns into an after-date query at offset 0.
		this.offset -= numRowsToDisplay;

		List pricesList = new ArrayList();

		pricesList.addAll (getPriceInformation(isLatestPrices));
		setupUpDownButtons();
		parent.displayAssetPrices(pricesList);
		
		return this;
	}
	public SecuritiesPanelState displayPrevPrices(){
		if (numRowsToDisplay == 0)
			return this;
		// Prev moves toward older prices. With 10 rows, offset 0 becomes 10, a before-date query
		// that skips 10 rows.
		this.offset += numRowsToDisplay;

		List priceList = new ArrayList();
		priceList.addAll (getPriceInformation(isLatestPrices));
		
		setupUpDownButtons();
		parent.displayAssetPrices(priceList);
		
		return this;
	}
	/**
	 * Changes the UID on the AssetData passed to the constructor, which assetFound and the price
	 * queries later read.
	 */
	public void privateSelected(){ this.assetData.setUID("0"); }
	
	public SecuritiesPanelState assetFound(
				AssetData foundAsset,
				int numberOfRowsToDisplay){

		if (foundAsset == null)
			return new SecuritiesPanelStateInit(parent, dataSource);
		// The same UID means this asset is already shown, so no reload and no new listener
		// registration happen.
		if (foundAsset.getUID().equals(this.assetData.getUID()))
			return this;	// ignore if same
		// A different asset gets a fresh View state that keeps the currently selected
		// classification scheme.
		return new SecuritiesPanelStateView(parent, dataSource, foundAsset, numberOfRowsToDisplay,
				currentAssetClassificationScheme);
	}
	/**
	 * Bit set built by getPriceInformation from NO_FUTURE_PRICES and NO_PAST_PRICES; 0 means rows
	 * exist in both directions.
	 */
	private int pricesReturnCode = 0;
	private void enterState(){
		// Clearing the filter makes the later displayPrices call treat this as a latest-prices
		// view, because a null date sets isLatestPrices.
		this.date = null;
		this.exchange = null;
		this.source = null;
		// Must come first: everything below reads asset, and a failed load leaves asset null, so
		// the form is cleared and left disabled.
		loadStaticData();
		if (this.asset == null){
			parent.clearForm();
			parent.disableForm();
			parent.disableEditButton();
			return;
		}
		// The income panel is shown only for the Bond, BondASX, Share, MutFund and PenFund type
		// codes; any other type keeps it hidden.
		parent.setIncomePanelVisible(false);
		AssetType at = this.asset.getAssetType();
		if (at.getCode().equals("Bond") || (at.getCode().equals("BondASX")))
				parent.setIncomePanelVisible(true);
		else
			if (at.getCode().equals("Share") || (at.getCode().equals("MutFund")) || (at.getCode().equals("PenFund")))
				parent.setIncomePanelVisible(true);
		// Tab 1 is the default; an asset with a positive historical dividend rate opens on tab 0
		// instead.
		parent.setFocusedIncomeTab(1);
		if (this.asset.getHistDivRate() > 0.0)
			parent.setFocusedIncomeTab(0);
				
		// The form is cleared and disabled before the view widgets are enabled, so only the view
		// controls accept input.
		parent.clearForm();
		parent.disableForm();
		parent.enableViewWidgets();
		parent.displayAssetEditButtonGroup();
		if (CRMControl.getDataSource().getUser().canMaintainAssets())
			parent.enableEditButton();
		else
			parent.disableEditButton();
		// Puts the panel in latest-prices mode to match the null filter passed on the next line.
		parent.configureForLatestPrices();
		this.displayPrices(this.exchange, this.date, this.source);

		parent.displayAsset(this.asset);
		parent.displayAccessIds(this.assetAccessIds);
		this.parent.setClassificationComboEnabled(true);

		// If the fetch fails, the previous list is shown, which starts out empty.
		loadCorporateActionSummaries();
		this.parent.displayCorporateActionSummaries(this.corporateActionSummaries);
		// Re-applies the carried scheme so the classification, scheme display and classify button
		// match the newly loaded asset.
		this.classificationSchemeChanged(this.currentAssetClassificationScheme);
	}
	private void loadStaticData () {
		// Fetches the asset and its access ids by the UID in assetData inside a progress-dialog
		// task. On any exception it logs the error and the fields keep their previous values;
		// setDone(true) sits in finally, so the task is marked finished on both paths.
		CRMControl.getM2UserInterface().showProgressDialog(
			"Getting asset information",
			new LongIndeterminateTask(){
				public void start(){
					try {
						asset = dataSource.getInvestAssetLiab(assetData.getUID());
						assetAccessIds  = dataSource.getAssetAccessIds(assetData.getUID());
						// Natural ordering is used, so the ids must be Comparable.
						Collections.sort(assetAccessIds);
					} catch (Exception e) {
						moLogger.error("could not get access id information for asset with uid = " 
								+ assetData.getUID(),
								e);
						return;
					} finally {
						this.setDone(true);
					}
				}
	});
	}
	private List corporateActionSummaries = new ArrayList();
	private void loadCorporateActionSummaries () {
		CRMControl.getM2UserInterface().showProgressDialog(
			"Getting Corporate Action Summaries",
			new LongIndeterminateTask(){
				public void start(){
					try {
						// Queries the web client with the asset's numeric UID and its home
						// exchange code.
						corporateActionSummaries = 
							WebServiceClientFactory.getM2WebClient().getCorporateActions(
									asset.getUIDAsLong(), asset.getHomeExchange().getCode());
					} catch (Exception e) {
						moLogger.error("could not get access Corporate Action Summary information for asset with uid = " 
								+ assetData.getUID(),
								e);
						return;
					} finally {
						this.setDone(true);
					}
				}
	});
	}
	/**
	 * Bit flags combined into pricesReturnCode; 3 means neither newer nor older rows exist.
	 */
	private static final int NO_FUTURE_PRICES 		= 0x01;
	private static final int NO_PAST_PRICES 		= 0x02;
	private static final int NO_PAST_OR_FUTURE_PRICES 	= NO_FUTURE_PRICES | NO_PAST_PRICES;
	/**
	 * Returns one page of prices for the current filter and offset, and sets pricesReturnCode. It
	 * asks for numRowsToDisplay + 1 rows and uses the extra row to detect an older page. On an
	 * exception it logs and reports the error, and the returned list holds whatever was fetched
	 * before the failure.
	 */
	private List getPriceInformation (final boolean isViewingLatestPrices) {
		final List priceList = new ArrayList();
		CRMControl.getM2UserInterface().showProgressDialog(
			"Getting Price Information",
			new LongIndeterminateTask(){
				public void start(){
					try {
						int modifiedOffset = 0;
						if (offset >= 0)
							priceList.addAll(
									CRMControl.getDataSource().getDailyAssetLiabValuesBeforeDate (
										assetData.getUID(),
										date,
										exchange,
										source,
										new Integer (offset),
										new Integer(numRowsToDisplay + 1)));
						else{
							// Negative offsets map to an after-date offset: with 10 rows, offset
							// -10 gives 0 and -20 gives 10.
							modifiedOffset = java.lang.Math.abs(offset) - numRowsToDisplay;
							priceList.addAll(
								CRMControl.getDataSource().getDailyAssetLiabValuesAfterDate (
										assetData.getUID(),
										date,
										exchange,
										source,
										new Integer(modifiedOffset),
										new Integer(numRowsToDisplay + 1)));
						}
						pricesReturnCode = 0;
						// In a dated view, a one-row probe just newer than the current page tells
						// whether a Next page exists; the latest view instead treats offset 0 as
						// having nothing newer.
						if (!isViewingLatestPrices){
							List futurePrices = null;
							int checkOffset = offset - 1;	// one row newer than the current page
							if (checkOffset >= 0)
								futurePrices =
									CRMControl.getDataSource().getDailyAssetLiabValuesBeforeDate (
											assetData.getUID(),
											date,
											exchange,
											source,
											new Integer (checkOffset),
											new Integer (1));
							else{
								// With checkOffset -1 the probe is an after-date query at offset
								// 0; with -11 it is at offset 10.
								modifiedOffset = java.lang.Math.abs(checkOffset) - 1;
								futurePrices = 
									CRMControl.getDataSource().getDailyAssetLiabValuesAfterDate (
											assetData.getUID(),
											date,
											exchange,
											source,
											new Integer(modifiedOffset),
											new Integer(1));
							}
							if (futurePrices.size() == 0)
								pricesReturnCode = pricesReturnCode | NO_FUTURE_PRICES;
						}
						else 
							if (offset == 0)
								pricesReturnCode = pricesReturnCode | NO_FUTURE_PRICES;

						// Getting fewer than numRowsToDisplay + 1 rows at a non-negative offset
						// means there is no older page. A full result drops its first row so the
						// page holds exactly numRowsToDisplay rows.
						if (priceList.size() < (numRowsToDisplay+1)){
							if (offset >= 0)
								pricesReturnCode = pricesReturnCode | NO_PAST_PRICES;
						}
						else
							priceList.remove(0);
						
					} catch (Exception e) {
						String errorMessage = "Could not get prices for asset with uid = " + assetData.getUID();
						moLogger.error(errorMessage, e);
						CRMControl.getCRMFrame().
								handleMessageLater("An unexpected error occurred: " + e.getMessage());
						return;
					} finally {
						this.setDone(true);
					}
				}
		});
		// The "No prices available" dialog appears only when the page is empty and both flags are
		// set.
		if ((priceList.size() == 0) && (pricesReturnCode == NO_PAST_OR_FUTURE_PRICES))
			CRMControl.getM2UserInterface().showOkDialog("No prices available");	
		return priceList;
	}
	
	/**
	 * Next goes to newer prices and Prev to older, so NO_PAST_PRICES disables Prev,
	 * NO_FUTURE_PRICES disables Next, and any other value besides 3 enables both.
	 */
	private void setupUpDownButtons(){
		/*
		 * if (pricesReturnCode == 0) past and future prices available
		 * 		if (pricesReturnCode == 1) no future prices
		 * 		if (pricesReturnCode == 2) no past prices
		 * 		if (pricesReturnCode == 3) no past or future prices
		 */

		if (pricesReturnCode == NO_PAST_PRICES){
			parent.enableNextPriceButton();
			parent.disablePrevPriceButton();
		}
		else
			if (pricesReturnCode == NO_FUTURE_PRICES){
			parent.enablePrevPriceButton();
			parent.disableNextPriceButton();
			}
			else{
				if (pricesReturnCode == NO_PAST_OR_FUTURE_PRICES){
					parent.disablePrevPriceButton();
					parent.disableNextPriceButton();
				}
				else{
					parent.enablePrevPriceButton();
					parent.enableNextPriceButton();
				}
			}
	}

	public SecuritiesPanelState cancelEdit(){ return this; }
	
	public Asset getDisplayedAsset(){ return asset; }
	
	public SecuritiesPanelState latestPricesButtonPressed() {
		parent.configureForLatestPrices();
		return this;
	}
	
	public SecuritiesPanelState byDatePricesButtonPressed() {
		parent.configureForPricesByDate();
		return this;
	}

	private void controlClassifyButton(){
		// enable this button only when a scheme is selected and the user may classify with it
		boolean canClassify = false;
		if (this.currentAssetClassificationScheme != null){
			canClassify = SchemeAccessRules.isClassifyable(
					this.currentAssetClassificationScheme,
					CRMControl.getDataSource().getUser());
		}
		this.parent.setAssetClassifierButtonEnabled(canClassify);
	}
	/**
	 * Fills a new AssetClassificationImpl from the data source, using the asset's UID as a Long.
	 * An M2ID of 0 afterwards is treated as not classified and gives null.
	 */
	private AssetClassification getAssetClassification(
			final AssetClassificationScheme scheme,
			final Asset asset){
		final AssetClassification assetClassification = new AssetClassificationImpl();
		if (scheme != null) {
			CRMControl.getM2UserInterface().showProgressDialog(
					"Getting Asset Classification", 
					new LongIndeterminateTask(){
						public void start(){
							try {
								assetClassification.set(
										CRMControl.getDataSource().getAssetClassification(
												scheme,
												Long.valueOf(asset.getUID())));
							} finally {
								this.setDone(true);
							}
						}
			});
		}
		if (assetClassification.getM2ID() == 0)
			return null;
		else
			return assetClassification;
	}
	/**
	 * The shown asset's classification under the current scheme, or null; classifyAsset hands it
	 * to the dialog and replaces it with the dialog's result.
	 */
	AssetClassification currentAssetsClassification = null;
	public SecuritiesPanelState classificationSchemeChanged(AssetClassificationScheme scheme) {
		this.currentAssetClassificationScheme = scheme;
		// Cleared first so that a null scheme leaves no stale classification on screen.
		currentAssetsClassification = null;
		if (this.currentAssetClassificationScheme != null){
			currentAssetsClassification = getAssetClassification(scheme, asset);
		}
		this.parent.displayAssetClassification(currentAssetsClassification);
		this.parent.displayClassificationScheme(currentAssetClassificationScheme);
		controlClassifyButton();
		return this;
	}
	/**
	 * Opens the classifier dialog for the shown asset and scheme, then shows the classification
	 * read back from the dialog. Without a scheme the user only gets a message.
	 */
	public SecuritiesPanelState classifyAsset(){
		if (currentAssetClassificationScheme != null){
			ClassificationAssetClassifierDialog assetClassifyDialog =
				new ClassificationAssetClassifierDialog(CRMControl.getCRMFrame(), true);
			assetClassifyDialog.setAsset(this.asset);
			assetClassifyDialog.setAssetClassificationScheme(this.currentAssetClassificationScheme);
			assetClassifyDialog.setAssetClassification(this.currentAssetsClassification);
			assetClassifyDialog.setVisible(true);
			currentAssetsClassification = assetClassifyDialog.getAssetClassification();
			this.parent.displayAssetClassification(currentAssetsClassification);
		}
		else
			CRMControl.getCRMFrame().showOkDialog("Please select a Classification Scheme before attempting to classify an Asset");
		return this;
	}
	/**
	 * Shows the data source's new scheme list and blanks the displayed classification.
	 */
	public void notifyMessage(List schemes) {
		this.parent.displayClassificationSchemes(schemes);
		this.parent.displayAssetClassification(null);
	}
	public boolean canChangePanel(){
		return true;
	}
	/**
	 * Used by the progress-dialog tasks to log load failures.
	 */
	private static final Logger moLogger = Logger.getLogger(SecuritiesPanelStateView.class);	
}
