/*
 * Holds the options for one investment proposal report as plain properties. ProposalReportType1
 * reads them when it builds its parameter map and chooses a template.
 */
package com.ralbera.m2crm.reports.proposal;

import com.ralbera.m2crm.data.Currency;

public class ProposalReportCriteria {

    /**
     * The currency code is read twice during generation, for valuationCurrency and for the
     * subtitle, so it must be set before generating.
     */
    private Currency reportCurrency;
    private boolean showSector;
    /**
     * It is sent to the template as a string, so 3 becomes "3".
     */
    private int strategyVersion;
    private String strategyName;
    private String clientName;
    /**
     * It only matters for PDF output: it chooses between the income-and-yield template and the one
     * without. Other save formats always use the plain template.
     */
    private boolean showIncomeAndYield;
    /**
     * It is formatted with the pattern #,##0.00 into the subtitle, for example 1234567.5 becomes
     * 1,234,567.50.
     */
    private double anticipatedFunds;

    public Currency getReportCurrency() {
        return reportCurrency;
    }

    public void setReportCurrency(Currency reportCurrency) {
        this.reportCurrency = reportCurrency;
    }

    public boolean isShowSector() {
        return showSector;
    }

    public void setShowSector(boolean showSector) {
        this.showSector = showSector;
    }

    public int getStrategyVersion() {
        return strategyVersion;
    }

    public void setStrategyVersion(int strategyVersion) {
        this.strategyVersion = strategyVersion;
    }

    public String getStrategyName() {
        return strategyName;
    }

    public void setStrategyName(String strategyName) {
        this.strategyName = strategyName;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public boolean isShowIncomeAndYield() {
        return showIncomeAndYield;
    }

    public void setShowIncomeAndYield(boolean showIncomeAndYield) {
        this.showIncomeAndYield = showIncomeAndYield;
    }

    public double getAnticipatedFunds() {
        return anticipatedFunds;
    }

    public void setAnticipatedFunds(double anticipatedFunds) {
        this.anticipatedFunds = anticipatedFunds;
    }
}
