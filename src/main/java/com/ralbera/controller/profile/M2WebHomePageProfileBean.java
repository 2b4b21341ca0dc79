/*
 * Describes the home page layout for one profile: five string slots name what fills each region,
 * and nine boolean flags turn single widgets on or off. The flags use JavaBeans is-prefixed
 * getters, so bean tools and serializers see them as properties such as holdingsActive. A new
 * instance has every flag off and every slot null, so a page built from a fresh object shows no
 * optional widgets until setters are called.
 */
package com.ralbera.controller.profile;

import java.io.Serializable;

public class M2WebHomePageProfileBean implements Serializable {
	/**
	 * Region slots hold whatever string the caller stores; null means the slot was never set.
	 */
	private String headerComponent;
	private String topRightComponent; 
	private String bottomLeftComponent;
	private String bottomRightComponent; 
	private String lowerBottomComponent;
	/**
	 * The explicit false initialisers match Java's default for boolean fields and make plain that
	 * each widget is off unless enabled.
	 */
	private boolean lastMovementsActive = false;
	
	private boolean holdingsActive = false;
	private boolean netWorthChartActive = false;
	private boolean performanceSeriesChartActive = false;
	private boolean performanceChartActive = false;
	private boolean portfolioReconciliationActive = false;
	private boolean strategicAssetAllocationActive = false;
	private boolean performanceContributionChartActive = false;
	private boolean portfolioDetailed2TableActive = false;
	
	public String getHeaderComponent() {
		return headerComponent;
	}
	
	public void setHeaderComponent(String headerComponent) {
		this.headerComponent = headerComponent;
	}
	
	public String getTopRightComponent() {
		return topRightComponent;
	}
	
	public void setTopRightComponent(String topRightComponent) {
		this.topRightComponent = topRightComponent;
	}
	
	public String getBottomLeftComponent() {
		return bottomLeftComponent;
	}
	
	public void setBottomLeftComponent(String bottomLeftComponent) {
		this.bottomLeftComponent = bottomLeftComponent;
	}
	
	public String getBottomRightComponent() {
		return bottomRightComponent;
	}
	
	public void setBottomRightComponent(String bottomRightComponent) {
		this.bottomRightComponent = bottomRightComponent;
	}

	public String getLowerBottomComponent() {
		return lowerBottomComponent;
	}

	/**
	 * The parameter is named sixWidgetsComponent, but the value goes into lowerBottomComponent,
	 * and bean tools take the property name from the method, so they see it as
	 * lowerBottomComponent.
	 */
	public void setLowerBottomComponent(String sixWidgetsComponent) {
		this.lowerBottomComponent = sixWidgetsComponent;
	};
	
	public boolean isLastMovementsActive() {
		return lastMovementsActive;
	}
	
	public void setLastMovementsActive(boolean lastMovementsActive) {
		this.lastMovementsActive = lastMovementsActive;
	}

	public boolean isNetWorthChartActive() {
		return netWorthChartActive;
	}

	public void setNetWorthChartActive(boolean netWorthChartActive) {
		this.netWorthChartActive = netWorthChartActive;
	}

	public boolean isPerformanceSeriesChartActive() {
		return performanceSeriesChartActive;
	}

	public void setPerformanceSeriesChartActive(boolean performanceSeriesChartActive) {
		this.performanceSeriesChartActive = performanceSeriesChartActive;
	}

	public boolean isPerformanceChartActive() {
		return performanceChartActive;
	}

	public void setPerformanceChartActive(boolean performanceChartActive) {
		this.performanceChartActive = performanceChartActive;
	}

	public boolean isPortfolioReconciliationActive() {
		return portfolioReconciliationActive;
	}

	/**
	 * Each setter overwrites only its own flag, with no effect on the others, so any mix of
	 * widgets can be turned on.
	 */
	public void setPortfolioReconciliationActive(
			boolean portfolioReconciliationActive) {
		this.portfolioReconciliationActive = portfolioReconciliationActive;
	}

	public boolean isStrategicAssetAllocationActive() {
		return strategicAssetAllocationActive;
	}

	public void setStrategicAssetAllocationActive(
			boolean strategicAssetAllocationActive) {
		this.strategicAssetAllocationActive = strategicAssetAllocationActive;
	}

	public boolean isPortfolioDetailed2TableActive() {
		return portfolioDetailed2TableActive;
	}

	public void setPortfolioDetailed2TableActive(
			boolean portfolioDetailed2TableActive) {
		this.portfolioDetailed2TableActive = portfolioDetailed2TableActive;
	}

	public boolean isPerformanceContributionChartActive() {
		return performanceContributionChartActive;
	}

	public void setPerformanceContributionChartActive(
			boolean performanceContributionChartActive) {
		this.performanceContributionChartActive = performanceContributionChartActive;
	}

	/**
	 * This getter sits apart from the other flag accessors; its position has no effect on the
	 * property.
	 */
	public boolean isHoldingsActive() {
		return holdingsActive;
	}

	public void setHoldingsActive(boolean holdingsActive) {
		this.holdingsActive = holdingsActive;
	}
}
