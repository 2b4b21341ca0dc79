/*
 * Records one holding's unrealised gain or loss between two dates, with cost, market value and
 * their difference at the opening and closing points, plus a position difference, an apportioned
 * amount and the resulting unrealised figure. All amounts are doubles defaulting to 0.0, and the
 * two dates are Strings. No method derives any value: closingDiff is not computed from closingCost
 * and closingMarket here, and unrealised is not computed from the others, so callers must set them
 * consistently. It is a JAXB root element and Serializable.
 */
package com.ralbera.m2web.client.performance;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class UnrealisedGainLossInfoBean implements Serializable {

      /**
       * The opening and closing triples mirror each other: cost, market value and the stored
       * difference.
       */
      private double closingCost;
      private double closingMarket;
      private double closingDiff;
      private double openingCost;
      private double openingMarket;
      private double openingDiff;
         
      /**
       * Dates are kept as Strings and are never parsed or checked for order in this class.
       */
      private String openingDate;
      private String closingDate;
      
      
      /**
       * These three sit apart from the triples, and nothing links them to the opening or closing
       * values.
       */
      private double positionDifference;
     private double apportionedAmount;
     private double unrealised;
	public double getClosingCost() {
		return closingCost;
	}
	public void setClosingCost(double closingCost) {
		this.closingCost = closingCost;
	}
	public double getClosingMarket() {
		return closingMarket;
	}
	public void setClosingMarket(double closingMarket) {
		this.closingMarket = closingMarket;
	}
	public double getClosingDiff() {
		return closingDiff;
	}
	public void setClosingDiff(double closingDiff) {
		this.closingDiff = closingDiff;
	}
	public double getOpeningCost() {
		return openingCost;
	}
	public void setOpeningCost(double openingCost) {
		this.openingCost = openingCost;
	}
	public double getOpeningMarket() {
		return openingMarket;
	}
	public void setOpeningMarket(double openingMarket) {
		this.openingMarket = openingMarket;
	}
	public double getOpeningDiff() {
		return openingDiff;
	}
	public void setOpeningDiff(double openingDiff) {
		this.openingDiff = openingDiff;
	}
	public String getOpeningDate() {
		return openingDate;
	}

	public void setOpeningDate(String openingDate) {
		this.openingDate = openingDate;
	}
	public String getClosingDate() {
		return closingDate;
	}
	public void setClosingDate(String closingDate) {
		this.closingDate = closingDate;
	}
	
	public double getPositionDifference() {
		return positionDifference;
	}
	public void setPositionDifference(double positionDifference) {
		this.positionDifference = positionDifference;
	}
	public double getApportionedAmount() {
		return apportionedAmount;
	}
	public void setApportionedAmount(double apportionedAmount) {
		this.apportionedAmount = apportionedAmount;
	}
	/**
	 * Returns whatever was last set, or 0.0 if nothing was.
	 */
	public double getUnrealised() {
		return unrealised;
	}
	public void setUnrealised(double unrealised) {
		this.unrealised = unrealised;
	}
	
}
