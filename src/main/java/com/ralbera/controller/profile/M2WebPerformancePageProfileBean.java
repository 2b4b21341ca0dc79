/*
 * Describes the performance page for one profile: two string slots name the top area and the tab
 * area, and eight boolean flags turn single sections on or off. M2WebConfigProfileBean holds one
 * of these as its performancePageProfile. Every flag starts false and both slots start null, so a
 * fresh instance turns nothing on.
 */
package com.ralbera.controller.profile;

import java.io.Serializable;

public class M2WebPerformancePageProfileBean implements Serializable {
	private String topComponent;
	private String tabsComponent;
	/**
	 * The flags are independent of each other and of the two slots; no setter changes any other
	 * field.
	 */
	private boolean perfSummaryActive = false;
	private boolean assetGroupChartActive  = false;
	private boolean perfReturnActive  = false;
	private boolean capitalFlowsActive  = false;
	private boolean periodicPerfChartActive = false;
	private boolean assetClassContribChartActive = false;
	private boolean portfolioDetailActive  = false;
	private boolean returnCompositionActive = false;
	
	public String getTopComponent() {
		return topComponent;
	}

	public void setTopComponent(String topComponent) {
		this.topComponent = topComponent;
	}

	public String getTabsComponent() {
		return tabsComponent;
	}

	public void setTabsComponent(String tabsComponent) {
		this.tabsComponent = tabsComponent;
	}

	/**
	 * Accessors come in a different order from the fields; bean introspection works from method
	 * names, so the order does not matter to tools.
	 */
	public boolean isAssetGroupChartActive() {
		return assetGroupChartActive;
	}

	public void setAssetGroupChartActive(boolean assetGroupChartActive) {
		this.assetGroupChartActive = assetGroupChartActive;
	}

	public boolean isPerfSummaryActive() {
		return perfSummaryActive;
	}

	public void setPerfSummaryActive(boolean perfSummaryActive) {
		this.perfSummaryActive = perfSummaryActive;
	}

	public boolean isPerfReturnActive() {
		return perfReturnActive;
	}

	public void setPerfReturnActive(boolean perfReturnActive) {
		this.perfReturnActive = perfReturnActive;
	}

	public boolean isCapitalFlowsActive() {
		return capitalFlowsActive;
	}

	public void setCapitalFlowsActive(boolean capitalFlowsActive) {
		this.capitalFlowsActive = capitalFlowsActive;
	}

	public boolean isPeriodicPerfChartActive() {
		return periodicPerfChartActive;
	}

	public void setPeriodicPerfChartActive(boolean periodicPerfChartActive) {
		this.periodicPerfChartActive = periodicPerfChartActive;
	}

	public boolean isAssetClassContribChartActive() {
		return assetClassContribChartActive;
	}

	public void setAssetClassContribChartActive(
			boolean assetClassContribChartActive) {
		this.assetClassContribChartActive = assetClassContribChartActive;
	}

	public boolean isPortfolioDetailActive() {
		return portfolioDetailActive;
	}

	public void setPortfolioDetailActive(boolean portfolioDetailActive) {
		this.portfolioDetailActive = portfolioDetailActive;
	}

	/**
	 * Like the other flags, this returns false until setReturnCompositionActive(true) is called.
	 */
	public boolean isReturnCompositionActive() {
		return returnCompositionActive;
	}

	public void setReturnCompositionActive(boolean returnCompositionActive) {
		this.returnCompositionActive = returnCompositionActive;
	}
	
}
