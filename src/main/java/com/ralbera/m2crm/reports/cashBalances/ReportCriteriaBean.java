/*
 * Holds the options for one cash balance report run as plain fields with getters and setters,
 * filled by the report panel and read by CashBalanceSearch. Unset fields keep Java defaults: null
 * references, false flags and a zero minimum balance.
 */
package com.ralbera.m2crm.reports.cashBalances;

import com.ralbera.m2crm.data.AgentBank;
import com.ralbera.m2crm.data.ClientStatus;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.RefItem;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ReportCriteriaBean {

    /**
     * Agent bank, branch office, executives, client status and company are passed to both the
     * owner and the owner account queries.
     */
    private AgentBank restrictByAgentBank;
    private RefItem restrictByBranchOffice;
    /**
     * List of Executive objects; the advisor panel sets it to one executive or to all it lists.
     */
    private List restrictByExecutives;

    /**
     * Compared with the absolute sum of a client's valuation amounts, only when
     * excludeClientsByMinimumBalance is true; at the default 0 every client passes, since any
     * absolute value is at least 0.
     */
    private double minimumTotalClientBalance;
    /**
     * When true, clients with no negative balance are dropped from the report.
     */
    private boolean excludeClientsWithAllPositiveBalances;
    
    public ClientStatus getRestrictByClientStatus()
    {
      return restrictByClientStatus;
    }
    public void setRestrictByClientStatus(ClientStatus restrictByClientStatus)
    {
      this.restrictByClientStatus = restrictByClientStatus;
    }
    private ClientStatus restrictByClientStatus;

    /**
     * The as-at date and report currency go only to the balance query.
     */
    private Date asAtDate;
    private Currency reportCurrency;

    /**
     * Applied with Collections.sort to the report rows; null leaves them unsorted.
     */
    private Comparator sortReportBy;

    private boolean suppressClientNames;
    
    /**
     * Switches on the minimum balance filter.
     */
    private boolean excludeClientsByMinimumBalance;

    /**
     * Set to true by the logged-in advisor panel.
     */
    private boolean advisorReport;
    
    /**
     * Boxed, so it can stay null; passed to the owner and account queries.
     */
    private Long companyId;

    public AgentBank getRestrictByAgentBank() {
        return restrictByAgentBank;
    }

    public void setRestrictByAgentBank(AgentBank restrictByAgentBank) {
        this.restrictByAgentBank = restrictByAgentBank;
    }

    public RefItem getRestrictByBranchOffice() {
        return restrictByBranchOffice;
    }

    public void setRestrictByBranchOffice(RefItem restrictByBranchOffice) {
        this.restrictByBranchOffice = restrictByBranchOffice;
    }

    public List getRestrictByExecutives() {
        return restrictByExecutives;
    }

    public void setRestrictByExecutives(List restrictByExecutives) {
        this.restrictByExecutives = restrictByExecutives;
    }

    public double getMinimumTotalClientBalance() {
        return minimumTotalClientBalance;
    }

    public void setMinimumTotalClientBalance(double minimumTotalClientBalance) {
        this.minimumTotalClientBalance = minimumTotalClientBalance;
    }

    public boolean isExcludeClientsWithAllPositiveBalances() {
        return excludeClientsWithAllPositiveBalances;
    }

    public void setExcludeClientsWithAllPositiveBalances(boolean excludeClientsWithAllPositiveBalances) {
        this.excludeClientsWithAllPositiveBalances = excludeClientsWithAllPositiveBalances;
    }

    public Date getAsAtDate() {
        return asAtDate;
    }

    public void setAsAtDate(Date asAtDate) {
        this.asAtDate = asAtDate;
    }

    public Currency getReportCurrency() {
        return reportCurrency;
    }

    public void setReportCurrency(Currency reportCurrency) {
        this.reportCurrency = reportCurrency;
    }

    public Comparator getSortReportBy() {
        return sortReportBy;
    }

    public void setSortReportBy(Comparator sortReportBy) {
        this.sortReportBy = sortReportBy;
    }

    public boolean isSuppressClientNames() {
        return suppressClientNames;
    }

    public void setSuppressClientNames(boolean suppressClientNames) {
        this.suppressClientNames = suppressClientNames;
    }

    public boolean isExcludeClientsByMinimumBalance()
    {
      return excludeClientsByMinimumBalance;
    }

    public void setExcludeClientsByMinimumBalance(boolean excludeClientsByMinimumBalance)
    {
      this.excludeClientsByMinimumBalance = excludeClientsByMinimumBalance;
    }

    public boolean isAdvisorReport() {
      return advisorReport;
    }

    public void setAdvisorReport(boolean advisorReport) {
      this.advisorReport = advisorReport;
    }

    public Long getCompanyId() {
      return companyId;
    }

    public void setCompanyId(Long companyId) {
      this.companyId = companyId;
    }

}
