/*
 * Serializable row of a realised gains and losses report, pairing an acquisition with a disposal
 * of the same asset. It holds dates, quantity, cost, proceeds, gain or loss, the concession
 * applied and the resulting taxable gain. Every value is supplied by a setter; nothing in the
 * class computes or checks one figure against another.
 */
package com.ralbera.m2web.holdings.realised;

import java.io.Serializable;

public class RealisedGainsLossesRowBean implements Serializable{

  /**
   * Dates and type codes are free-form Strings, and no format is enforced here.
   */
  private String acquisitionCostBaseDate;
  private String acquisitionDate;
  private String acquisitionType;
  /**
   * Monetary and quantity fields are primitive doubles, so any figure never set reads 0.0 and
   * cannot be told apart from a real zero.
   */
  private double acquisitionCost;
  private String disposalDate;
  private String disposalType;
  private double disposalProceeds;
  private double quantity;
  /**
   * Gain and loss are separate fields, and nothing here keeps one of them at zero when the other
   * is set, so readers must not assume only one is non-zero.
   */
  private double gain;
  private double loss;
  private String concessionRule;
  /**
   * gainConcession and taxableGain are stored as given, not derived from gain, so they stay
   * consistent only if the producer sets all three together.
   */
  private double gainConcession;
  private double taxableGain;
  private String allocMethod;
  /**
   * Flags whether the row describes an acquisition; it is independent of the disposal fields,
   * which are still present either way.
   */
  private boolean acquisition;
  /**
   * Set by the producer and not worked out here from the dates.
   */
  private boolean inDateRange;
  /**
   * The per-concession breakdown; it is null until set, and the same array is handed back by the
   * getter.
   */
  private ConcessionBean[] concessionDiscounts;

  // below only for global
  private double exemptPreSep1985;
  /**
   * A primitive long, so it reads 0 when never set.
   */
  private long assetM2Id;

  /** Cost base adjust Y/N for a row/acqusition */
  private String costBaseAdjustInd;
  
  public String getAcquisitionCostBaseDate() {
    return acquisitionCostBaseDate;
  }
  public void setAcquisitionCostBaseDate(String acquisitionCostBaseDate) {
    this.acquisitionCostBaseDate = acquisitionCostBaseDate;
  }
  public String getAcquisitionDate() {
    return acquisitionDate;
  }
  public void setAcquisitionDate(String acquisitionDate) {
    this.acquisitionDate = acquisitionDate;
  }
  public String getAcquisitionType() {
    return acquisitionType;
  }
  public void setAcquisitionType(String acquisitionType) {
    this.acquisitionType = acquisitionType;
  }
  public double getAcquisitionCost() {
    return acquisitionCost;
  }
  public void setAcquisitionCost(double acquisitionCost) {
    this.acquisitionCost = acquisitionCost;
  }
  public String getDisposalDate() {
    return disposalDate;
  }
  public void setDisposalDate(String disposalDate) {
    this.disposalDate = disposalDate;
  }
  public String getDisposalType() {
    return disposalType;
  }
  public void setDisposalType(String disposalType) {
    this.disposalType = disposalType;
  }
  public double getDisposalProceeds() {
    return disposalProceeds;
  }
  public void setDisposalProceeds(double disposalProceeds) {
    this.disposalProceeds = disposalProceeds;
  }
  public double getQuantity() {
    return quantity;
  }
  public void setQuantity(double quantity) {
    this.quantity = quantity;
  }

  public String getConcessionRule() {
    return concessionRule;
  }
  public void setConcessionRule(String concessionRule) {
    this.concessionRule = concessionRule;
  }
  public double getGainConcession() {
    return gainConcession;
  }
  public void setGainConcession(double gainConcession) {
    this.gainConcession = gainConcession;
  }
  public double getTaxableGain() {
    return taxableGain;
  }
  public void setTaxableGain(double taxableGain) {
    this.taxableGain = taxableGain;
  }
  public double getGain() {
    return gain;
  }
  public void setGain(double gain) {
    this.gain = gain;
  }
  public double getLoss() {
    return loss;
  }
  public void setLoss(double loss) {
    this.loss = loss;
  }
  public String getAllocMethod() {
    return allocMethod;
  }
  public void setAllocMethod(String allocMethod) {
    this.allocMethod = allocMethod;
  }
  public boolean isAcquisition() {
    return acquisition;
  }
  public void setAcquisition(boolean acquisition) {
    this.acquisition = acquisition;
  }
  public boolean isInDateRange() {
    return inDateRange;
  }
  public void setInDateRange(boolean inDateRange) {
    this.inDateRange = inDateRange;
  }
  public double getExemptPreSep1985() {
    return exemptPreSep1985;
  }
  public void setExemptPreSep1985(double exemptPreSep1985) {
    this.exemptPreSep1985 = exemptPreSep1985;
  }
  public ConcessionBean[] getConcessionDiscounts() {
    return concessionDiscounts;
  }
  public void setConcessionDiscounts(ConcessionBean[] concessionDiscounts) {
    this.concessionDiscounts = concessionDiscounts;
  }
  public long getAssetM2Id() {
    return assetM2Id;
  }
  public void setAssetM2Id(long assetM2Id) {
    this.assetM2Id = assetM2Id;
  }

  /**
   * @return the costBaseAdjustInd
   */
  public String getCostBaseAdjustInd() {
    return costBaseAdjustInd;
  }

  /**
   * @param costBaseAdjustInd the costBaseAdjustInd to set
   */
  public void setCostBaseAdjustInd(String costBaseAdjustInd) {
    this.costBaseAdjustInd = costBaseAdjustInd;
  }

}
