/*
 * Holds the inputs and intermediate figures of one holding's realised gain or loss: opening cost
 * and market value, prior-period unrealised amount, opening, closing and difference quantities,
 * the reduction of the prior holding and the apportioned prior-period gain or loss. Each figure is
 * a double that defaults to 0.0 and is set independently; no method computes one from another, so
 * differenceQuantity is not derived from the two quantities. The class is marked as a JAXB root
 * element and is Serializable, so it can travel as XML or by Java serialization.
 */
package com.ralbera.m2web.client.performance;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class RealisedGainLossInfoBean implements Serializable {

	
	   /**
	    * Declared apart from the other fields, which follow the accessors below; placement changes
	    * nothing.
	    */
	   private double openingCostValue;
	   public double getOpeningCostValue() {
		return openingCostValue;
	}
	public void setOpeningCostValue(double openingCostValue) {
		this.openingCostValue = openingCostValue;
	}
	public double getOpeningMarketValue() {
		return openingMarketValue;
	}
	public void setOpeningMarketValue(double openingMarketValue) {
		this.openingMarketValue = openingMarketValue;
	}
	public double getPriorPeriodUnrealised() {
		return priorPeriodUnrealised;
	}
	public void setPriorPeriodUnrealised(double priorPeriodUnrealised) {
		this.priorPeriodUnrealised = priorPeriodUnrealised;
	}
	public double getOpeningQuantity() {
		return openingQuantity;
	}
	public void setOpeningQuantity(double openingQuantity) {
		this.openingQuantity = openingQuantity;
	}
	public double getClosingQuantity() {
		return closingQuantity;
	}
	public void setClosingQuantity(double closingQuantity) {
		this.closingQuantity = closingQuantity;
	}
	public double getDifferenceQuantity() {
		return differenceQuantity;
	}
	public void setDifferenceQuantity(double differenceQuantity) {
		this.differenceQuantity = differenceQuantity;
	}
	public double getReductionPriorPeriodHolding() {
		return reductionPriorPeriodHolding;
	}
	public void setReductionPriorPeriodHolding(double reductionPriorPeriodHolding) {
		this.reductionPriorPeriodHolding = reductionPriorPeriodHolding;
	}
	public double getApportionedPriorPeriodGainLoss() {
		return apportionedPriorPeriodGainLoss;
	}
	/**
	 * The long parameter list is split across two lines only for width.
	 */
	public void setApportionedPriorPeriodGainLoss(
			double apportionedPriorPeriodGainLoss) {
		this.apportionedPriorPeriodGainLoss = apportionedPriorPeriodGainLoss;
	}
	/**
	 * All remaining fields are primitive doubles, so an unset value reads as 0.0 rather than null.
	 */
	private double openingMarketValue;
	   private double priorPeriodUnrealised;
	   private double openingQuantity;
	   private double closingQuantity;
	   private double differenceQuantity;
	   private double reductionPriorPeriodHolding;
	   private double apportionedPriorPeriodGainLoss;


	

	
}
