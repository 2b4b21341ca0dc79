/*
 * One row of the proposal report. It is filled from a rebalance line and passed to JasperReports
 * through a bean collection data source, which reads each column through its getter.
 */
package com.ralbera.m2crm.reports.proposal;

public class ProposalReportLine {
   private String code;
   private String asset;
   private String sector;
   /**
    * The numeric fields are boxed Doubles, so null can mark a value that failed to parse when the
    * row was built.
    */
   private Double portfolioPercent;
   private Double quantity;
   private Double marketPrice;
   private Double marketValue;
   private Double annualIncome;
   private Double incomeYield;
   /**
    * It is set from the rebalance line's heading flag. Heading rows are kept in the report, not
    * filtered out.
    */
   private Boolean heading;

    /**
     * The property names here must match the field names in the compiled proposal templates,
     * because the bean data source looks each field up by its getter.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAsset() {
        return asset;
    }

    public void setAsset(String asset) {
        this.asset = asset;
    }

    public String getSector() {
        return sector;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public Double getPortfolioPercent() {
        return portfolioPercent;
    }

    public void setPortfolioPercent(Double portfolioPercent) {
        this.portfolioPercent = portfolioPercent;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public Double getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(Double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public Double getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(Double marketValue) {
        this.marketValue = marketValue;
    }

    public Double getAnnualIncome() {
        return annualIncome;
    }

    public void setAnnualIncome(Double annualIncome) {
        this.annualIncome = annualIncome;
    }

    public Double getIncomeYield() {
        return incomeYield;
    }

    public void setIncomeYield(Double incomeYield) {
        this.incomeYield = incomeYield;
    }

    public Boolean getHeading() {
        return heading;
    }

    public void setHeading(Boolean heading) {
        this.heading = heading;
    }
}
