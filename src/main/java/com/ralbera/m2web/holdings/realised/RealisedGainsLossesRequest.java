package com.ralbera.m2web.holdings.realised;

import com.ralbera.m2web.client.reports.ReportPrintOptions;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * inputs for a realised gains and losses report
 */
@XmlRootElement
public class RealisedGainsLossesRequest implements Serializable{


  /** The account user/owner ID of the user we want to print for */
  private long ownerExtRef;

  /** The code of the controller to report for/display */
  private String controllerCode;

  /** The date range we want to report for */
  private String fromDate;
  /**
   * This is the end of the date range that starts at fromDate. Both are held as Strings and are
   * not checked for format or order.
   */
  private String toDate;

  /** Valuation CCY */
  private String valCcy;

  /** Val CCY ID */
  private long valCcyId;

  /** Sale proceeds based on Net or settlement */
  private boolean net = true;

  /** Whether to use actual date like a historical position or full date range */
  private boolean history = false;

  /* group by account */
  private boolean groupByAccount = false;

  /* Specific account we are running on */
  private long accountUID = 0;

  /**
   * Show all positions regardless of whether or not there was a disposal or equivalent within the disposal window
   */
  private boolean showZeroPositions =false;

  /**
   * Id of the allocation view to use for concession based returns, if any
   */
  private long cglAllocViewId;

  /**
   * The legal type used to report on different concession calculations
   */
  private String legalType;

  /**
   * The ID of the country to use when calculating global concessions
   */
  private long countryId;

  /**
   * Print options used when generating a report
   */
  private ReportPrintOptions reportPrintOptions;

  /**
   * Only the owner, the dates and valCcy go into this text. Flags, accountUID and the concession
   * settings are left out.
   */
  @Override
  public String toString() {
    StringBuilder result = new StringBuilder();
    // The append with "+" builds a second String inside the chain. The output looks like
    // "owner=5,fromDate=...".
    result.append("owner=" + this.ownerExtRef).append(",fromDate=")
        .append(this.fromDate).append(",toDate=").append(this.toDate)
        .append(",valCcy=").append(this.valCcy);
    return result.toString();
  }

  public long getOwnerExtRef() {
    return this.ownerExtRef;
  }

  public void setOwnerExtRef(long ownerExtRef) {
    this.ownerExtRef = ownerExtRef;
  }

  public String getControllerCode() {
    return this.controllerCode;
  }

  public void setControllerCode(String controllerCode) {
    this.controllerCode = controllerCode;
  }

  public String getFromDate() {
    return this.fromDate;
  }

  public void setFromDate(String fromDate) {
    this.fromDate = fromDate;
  }

  public String getToDate() {
    return this.toDate;
  }

  public void setToDate(String toDate) {
    this.toDate = toDate;
  }

  public String getValCcy() {
    return this.valCcy;
  }

  public void setValCcy(String valCcy) {
    this.valCcy = valCcy;
  }

  public long getValCcyId() {
    return this.valCcyId;
  }

  public void setValCcyId(long valCcyId) {
    this.valCcyId = valCcyId;
  }

  public boolean isNet() {
    return this.net;
  }

  public void setNet(boolean net) {
    this.net = net;
  }

  public boolean isHistory() {
    return this.history;
  }

  public void setHistory(boolean history) {
    this.history = history;
  }

  public boolean isGroupByAccount() {
    return this.groupByAccount;
  }

  public void setGroupByAccount(boolean groupByAccount) {
    this.groupByAccount = groupByAccount;
  }

  public long getAccountUID() {
    return this.accountUID;
  }

  public void setAccountUID(long accountUID) {
    this.accountUID = accountUID;
  }

  public boolean isShowZeroPositions() {
    return this.showZeroPositions;
  }

  public void setShowZeroPositions(boolean showZeroPositions) {
    this.showZeroPositions = showZeroPositions;
  }

  public long getCglAllocViewId() {
    return this.cglAllocViewId;
  }

  public void setCglAllocViewId(long cglAllocViewId) {
    this.cglAllocViewId = cglAllocViewId;
  }

  public String getLegalType() {
    return this.legalType;
  }

  public void setLegalType(String legalType) {
    this.legalType = legalType;
  }

  public long getCountryId() {
    return this.countryId;
  }

  public void setCountryId(long countryId) {
    this.countryId = countryId;
  }

  /**
   * @return the reportPrintOptions
   */
  public ReportPrintOptions getReportPrintOptions() {
    return this.reportPrintOptions;
  }

  /**
   * @param reportPrintOptions the reportPrintOptions to set
   */
  public void setReportPrintOptions(ReportPrintOptions reportPrintOptions) {
    this.reportPrintOptions = reportPrintOptions;
  }

}
