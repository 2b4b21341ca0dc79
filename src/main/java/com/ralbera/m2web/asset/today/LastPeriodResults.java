/*
 * Carries a portfolio's change over a period bounded by start and end effective dates, and JAXB
 * can marshal it as a root element. Assets are split into six AssetChangeBean arrays: held, cash,
 * acquisitions, disposals, zero changes and accrued. Five of these groups have a matching pair of
 * doubles for an absolute and a percentage change, alongside portfolio-wide totals. Nothing here
 * computes or cross-checks these numbers, and each setter stores what it is given.
 */
package com.ralbera.m2web.asset.today;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class LastPeriodResults implements Serializable {

	/**
	 * This boolean defaults to false, so a result built without setting it reads as available. No
	 * other field marks that state.
	 */
	private boolean serviceNotAvailable;
	
	/**
	 * The per-annum percentage is separate from portfolioPercentageChangeValue, and neither is
	 * derived from the other here.
	 */
	private double portfolioPercentagePerAnnum;
	
	/**
	 * Period bounds are strings that pass through unchanged, with no parsing and no check that
	 * start comes before end.
	 */
	private String startPeriodEffectiveDate;
	private String endPeriodEffectiveDate;

	/**
	 * A single currency string covers the whole result; the change values below have no currency
	 * of their own.
	 */
	private String valuationCurrency;
	
	/**
	 * Array fields start as null rather than empty, so an unset group differs from one set to a
	 * zero-length array. Setters keep the caller's array reference, so edits made after setting
	 * are visible through the getter.
	 */
	private AssetChangeBean[] assetsHeld;
	private AssetChangeBean[] cashChanges;
	private AssetChangeBean[] acquisitions;
	private AssetChangeBean[] disposals;
	/**
	 * zeroChanges is the only group with no matching change or percentage field.
	 */
	private AssetChangeBean[] zeroChanges;
	private AssetChangeBean[] accruedChanges;
	
	/**
	 * Portfolio totals are stored, not summed from the group values. Nothing keeps them equal to
	 * the sum of held, cash, acquisition, disposal and accrued changes, so a caller that sets the
	 * group values sets these separately.
	 */
	private double portfolioChangeValue;
	private double portfolioPercentageChangeValue;
	
	/**
	 * Each group pairs an absolute change with a percentage. The class does no division, so the
	 * percentage scale, such as 0.05 or 5 for five percent, is whatever the producer used.
	 */
	private double assetsHeldChangeValue;
	private double assetsHeldPercentageChangeValue;
	private double cashChangeValue;
	private double cashPercentageChangeValue;
	private double acquisitionChangeValue;
	private double acquisitionPercentageChangeValue;
	private double disposalChangeValue;
	private double disposalPercentageChangeValue;
	private double accruedChangeValue;
	private double accruedPercentageChangeValue;

	public String getStartPeriodEffectiveDate() {
		return startPeriodEffectiveDate;
	}
	public void setStartPeriodEffectiveDate(String startPeriodEffectiveDate) {
		this.startPeriodEffectiveDate = startPeriodEffectiveDate;
	}
	public String getEndPeriodEffectiveDate() {
		return endPeriodEffectiveDate;
	}
	public void setEndPeriodEffectiveDate(String endPeriodEffectiveDate) {
		this.endPeriodEffectiveDate = endPeriodEffectiveDate;
	}
	public AssetChangeBean[] getAssetsHeld() {
		return assetsHeld;
	}
	public void setAssetsHeld(AssetChangeBean[] assetsHeld) {
		this.assetsHeld = assetsHeld;
	}
	public AssetChangeBean[] getCashChanges() {
		return cashChanges;
	}
	public void setCashChanges(AssetChangeBean[] cashChanges) {
		this.cashChanges = cashChanges;
	}
	public AssetChangeBean[] getAcquisitions() {
		return acquisitions;
	}
	public void setAcquisitions(AssetChangeBean[] acquisitions) {
		this.acquisitions = acquisitions;
	}
	public AssetChangeBean[] getDisposals() {
		return disposals;
	}
	public void setDisposals(AssetChangeBean[] disposals) {
		this.disposals = disposals;
	}
	public double getPortfolioChangeValue() {
		return portfolioChangeValue;
	}
	public void setPortfolioChangeValue(double portfolioChangeValue) {
		this.portfolioChangeValue = portfolioChangeValue;
	}
	public double getPortfolioPercentageChangeValue() {
		return portfolioPercentageChangeValue;
	}
	public void setPortfolioPercentageChangeValue(
			double portfolioPercentageChangeValue) {
		this.portfolioPercentageChangeValue = portfolioPercentageChangeValue;
	}
	public double getAssetsHeldChangeValue() {
		return assetsHeldChangeValue;
	}
	public void setAssetsHeldChangeValue(double assetsHeldChangeValue) {
		this.assetsHeldChangeValue = assetsHeldChangeValue;
	}
	public double getAssetsHeldPercentageChangeValue() {
		return assetsHeldPercentageChangeValue;
	}
	public void setAssetsHeldPercentageChangeValue(
			double assetsHeldPercentageChangeValue) {
		this.assetsHeldPercentageChangeValue = assetsHeldPercentageChangeValue;
	}
	public double getCashChangeValue() {
		return cashChangeValue;
	}
	public void setCashChangeValue(double cashChangeValue) {
		this.cashChangeValue = cashChangeValue;
	}
	public double getCashPercentageChangeValue() {
		return cashPercentageChangeValue;
	}
	public void setCashPercentageChangeValue(double cashPercentageChangeValue) {
		this.cashPercentageChangeValue = cashPercentageChangeValue;
	}
	public double getAcquisitionChangeValue() {
		return acquisitionChangeValue;
	}
	public void setAcquisitionChangeValue(double acquisitionChangeValue) {
		this.acquisitionChangeValue = acquisitionChangeValue;
	}
	public double getAcquisitionPercentageChangeValue() {
		return acquisitionPercentageChangeValue;
	}
	public void setAcquisitionPercentageChangeValue(
			double acquisitionPercentageChangeValue) {
		this.acquisitionPercentageChangeValue = acquisitionPercentageChangeValue;
	}
	public double getDisposalChangeValue() {
		return disposalChangeValue;
	}
	public void setDisposalChangeValue(double disposalChangeValue) {
		this.disposalChangeValue = disposalChangeValue;
	}
	public double getDisposalPercentageChangeValue() {
		return disposalPercentageChangeValue;
	}
	public void setDisposalPercentageChangeValue(
			double disposalPercentageChangeValue) {
		this.disposalPercentageChangeValue = disposalPercentageChangeValue;
	}
	/**
	 * The boolean getter uses the is prefix, which gives the bean and JAXB property name
	 * serviceNotAvailable.
	 */
	public boolean isServiceNotAvailable() {
		return serviceNotAvailable;
	}
	public void setServiceNotAvailable(boolean serviceNotAvailable) {
		this.serviceNotAvailable = serviceNotAvailable;
	}
	public double getPortfolioPercentagePerAnnum() {
		return portfolioPercentagePerAnnum;
	}
	public void setPortfolioPercentagePerAnnum(double portfolioPercentagePerAnnum) {
		this.portfolioPercentagePerAnnum = portfolioPercentagePerAnnum;
	}
	public AssetChangeBean[] getZeroChanges() {
		return zeroChanges;
	}
	public void setZeroChanges(AssetChangeBean[] zeroChanges) {
		this.zeroChanges = zeroChanges;
	}
	public AssetChangeBean[] getAccruedChanges() {
		return accruedChanges;
	}
	public void setAccruedChanges(AssetChangeBean[] accruedChanges) {
		this.accruedChanges = accruedChanges;
	}
	public double getAccruedChangeValue() {
		return accruedChangeValue;
	}
	public void setAccruedChangeValue(double accruedChangeValue) {
		this.accruedChangeValue = accruedChangeValue;
	}
	public double getAccruedPercentageChangeValue() {
		return accruedPercentageChangeValue;
	}
	public void setAccruedPercentageChangeValue(double accruedPercentageChangeValue) {
		this.accruedPercentageChangeValue = accruedPercentageChangeValue;
	}
	public String getValuationCurrency() {
		return valuationCurrency;
	}
	public void setValuationCurrency(String valuationCurrency) {
		this.valuationCurrency = valuationCurrency;
	}
	
}
