/*
 * Search criteria for a performance run, held as a bean that JAXB can marshal and Java can
 * serialise. It holds scope ids, the period as both Date and String, option flags, tokens and
 * print options. Several ids exist twice, as a Long and as a separate String field. Nothing here
 * converts between the two forms, so each form must be set on its own. toString and equals look at
 * different subsets: toString prints the Long ids, dates, four calculation flags, tokens and
 * income treatment, while equals compares only the String ids, the client reference and the
 * session token. Integer constants at the end give the display-type codes and the incomeTreatment
 * codes.
 */
package com.ralbera.m2web.client.performance;

import com.ralbera.m2web.client.reports.ReportPrintOptions;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PerformanceSearchRequest implements Serializable, IPerformanceSearchRequest
{

    /**
     * Boxed Long ids stay null until set, and toString then prints them as "null".
     */
    private Long portfolioId;
    /**
     * This String twin of portfolioId is an independent field. Setting one leaves the other as it
     * was, and equals reads only this String form.
     */
    private String portfolioIdAsString;
    private Long accountId;
    private String accountIdAsString;
    private Long managerId;
    private Long currencyId;
    private String currencyIdAsString;
    private Long valuationCurrencyId;
    private String valuationCurrencyIdAsString;
    private Long assetGroupId;
    private Long assetTypeId;
    private Long assetId;
    private Long majorGroupingId;
    private String majorGroupingIdAsString;
    private Long minorGroupingId;
    /**
     * The Date fields and the startDateString/endDateString fields are separate values. Nothing
     * keeps them consistent, and equals compares neither.
     */
    private Date startDate;
    private Date endDate;
    private String startDateString;
    private String endDateString;
    private String period;
    /**
     * These four calculation flags all start false and are the only booleans that toString prints.
     */
    private boolean grossAmount = false;
    private boolean standardCalculations = false;
    private boolean timeWeightedReturn = false;
    private boolean annualised = false;
    private String reportToken;
    private String ownerToken;
    /**
     * Starts at INCOME_COMPANY_DEFAULT (-1). The only other codes declared here are 0 and 1, but
     * the setter accepts any int.
     */
    private int incomeTreatment = INCOME_COMPANY_DEFAULT;
    private boolean forceControlledAccountsOnly = false;
    private boolean useHoldingAssetDetails = false;
    private Long controllerId;
    /**
     * The deprecated flag is still stored, starts false and is exposed through the interface
     * accessors. It takes part in neither toString nor equals.
     */
    @Deprecated
    private boolean ctrlAccountCashCapFlowRule = false;
    private String forcePricingAlgorithm;
    private boolean useMarketPriceInsteadOfCost = false;
    private String clientExtRef;
    private String sessionToken;
    private boolean supportUser = false;
    private String regeneratePerformanceSeriesChart;
    /**
     * Unlike the other option flags, this one starts true.
     */
    private boolean derivePerformanceAlgorithm = true;
    private boolean useDefaultGrouping = false;
    private String runDate;
    private ReportPrintOptions reportPrintOptions;
    

    
    /**
     * JAXB creates an instance through this no-argument constructor and then fills it through the
     * setters.
     */
    public PerformanceSearchRequest()
    {
    }

    public String getMajorGroupingIdAsString()
    {
        return this.majorGroupingIdAsString;
    }

    public void setMajorGroupingIdAsString(String majorGroupingIdAsString)
    {
        this.majorGroupingIdAsString = majorGroupingIdAsString;
    }

    public String getValuationCurrencyIdAsString()
    {
        return this.valuationCurrencyIdAsString;
    }

    public void setValuationCurrencyIdAsString(String valuationCurrencyIdAsString)
    {
        this.valuationCurrencyIdAsString = valuationCurrencyIdAsString;
    }

    public String getPeriod()
    {
        return period;
    }

    public void setPeriod(String period)
    {
        this.period = period;
    }

    public String getRegeneratePerformanceSeriesChart()
    {
        return regeneratePerformanceSeriesChart;
    }

    public void setRegeneratePerformanceSeriesChart(String regeneratePerformanceSeriesChart)
    {
        this.regeneratePerformanceSeriesChart = regeneratePerformanceSeriesChart;
    }

    public String getPortfolioIdAsString()
    {
        return portfolioIdAsString;
    }

    public void setPortfolioIdAsString(String portfolioIdAsString)
    {
        this.portfolioIdAsString = portfolioIdAsString;
    }

    public String getAccountIdAsString()
    {
        return accountIdAsString;
    }

    public void setAccountIdAsString(String accountIdAsString)
    {
        this.accountIdAsString = accountIdAsString;
    }

    public String getCurrencyIdAsString()
    {
        return currencyIdAsString;
    }

    public void setCurrencyIdAsString(String currencyIdAsString)
    {
        this.currencyIdAsString = currencyIdAsString;
    }

    @Override
    public String toString()
    {
        // Builds one "name = value" line per field, joined by newlines. On a fresh instance the
        // first line is "portfolio id = null" and the income line is "income treatment = -1". The
        // String-form ids, date strings, period, session token and the options declared after
        // reportToken are not printed.
        StringBuffer result = new StringBuffer();
        result.append("portfolio id = " + portfolioId);
        result.append("\naccount id = " + accountId);
        result.append("\nmanager id = " + managerId);
        result.append("\ncurrency id = " + currencyId);
        result.append("\nvaluation currency id = " + valuationCurrencyId);
        result.append("\nasset group id = " + assetGroupId);
        result.append("\nasset type id = " + assetTypeId);
        result.append("\nasset id = " + assetId);
        result.append("\nmajor grouping id = " + majorGroupingId);
        result.append("\nminor grouping id = " + minorGroupingId);
        // Date values are concatenated through Date.toString, so the dates are formatted in the
        // JVM's default time zone.
        result.append("\nstart date = " + startDate);
        result.append("\nend date = " + endDate);
        result.append("\ngross amount = " + grossAmount);
        result.append("\nstd calcs = " + standardCalculations);
        result.append("\ntime return = " + timeWeightedReturn);
        result.append("\nannual = " + annualised);
        result.append("\nowner token = " + ownerToken);
        result.append("\nincome treatment = " + incomeTreatment);
        result.append("\nreport token = " + reportToken);
        return result.toString();
    }

    @Override
    public int getIncomeTreatment()
    {
        return this.incomeTreatment;
    }

    @Override
    public void setIncomeTreatment(int incomeTreatment)
    {
        this.incomeTreatment = incomeTreatment;
    }

    @Override
    public Long getAccountId()
    {
        return this.accountId;
    }

    @Override
    public void setAccountId(Long accountId)
    {
        this.accountId = accountId;
    }

    @Override
    public boolean isAnnualised()
    {
        return this.annualised;
    }

    @Override
    public void setAnnualised(boolean annualised)
    {
        this.annualised = annualised;
    }

    @Override
    public Long getAssetGroupId()
    {
        return this.assetGroupId;
    }

    @Override
    public void setAssetGroupId(Long assetGroupId)
    {
        this.assetGroupId = assetGroupId;
    }

    @Override
    public Long getAssetId()
    {
        return this.assetId;
    }

    @Override
    public void setAssetId(Long assetId)
    {
        this.assetId = assetId;
    }

    @Override
    public Long getAssetTypeId()
    {
        return this.assetTypeId;
    }

    @Override
    public void setAssetTypeId(Long assetTypeId)
    {
        this.assetTypeId = assetTypeId;
    }

    @Override
    public Long getCurrencyId()
    {
        return this.currencyId;
    }

    @Override
    public void setCurrencyId(Long currencyId)
    {
        this.currencyId = currencyId;
    }

    @Override
    public Date getEndDate()
    {
        return this.endDate;
    }

    @Override
    public void setEndDate(Date endDate)
    {
        this.endDate = endDate;
    }

    @Override
    public boolean isGrossAmount()
    {
        return grossAmount;
    }

    @Override
    public void setGrossAmount(boolean grossAmount)
    {
        this.grossAmount = grossAmount;
    }

    @Override
    public Long getMajorGroupingId()
    {
        return this.majorGroupingId;
    }

    @Override
    public void setMajorGroupingId(Long majorGroupingId)
    {
        this.majorGroupingId = majorGroupingId;
    }

    @Override
    public Long getManagerId()
    {
        return this.managerId;
    }

    @Override
    public void setManagerId(Long managerId)
    {
        this.managerId = managerId;
    }

    @Override
    public Long getMinorGroupingId()
    {
        return this.minorGroupingId;
    }

    @Override
    public void setMinorGroupingId(Long minorGroupingId)
    {
        this.minorGroupingId = minorGroupingId;
    }

    @Override
    public Long getPortfolioId()
    {
        return this.portfolioId;
    }

    @Override
    public void setPortfolioId(Long portfolioId)
    {
        this.portfolioId = portfolioId;
    }

    @Override
    public boolean isStandardCalculations()
    {
        return standardCalculations;
    }

    @Override
    public void setStandardCalculations(boolean standardCalculations)
    {
        this.standardCalculations = standardCalculations;
    }

    @Override
    public Date getStartDate()
    {
        return this.startDate;
    }

    @Override
    public void setStartDate(Date startDate)
    {
        this.startDate = startDate;
    }

    @Override
    public boolean isTimeWeightedReturn()
    {
        return this.timeWeightedReturn;
    }

    @Override
    public void setTimeWeightedReturn(boolean timeWeightedReturn)
    {
        this.timeWeightedReturn = timeWeightedReturn;
    }

    @Override
    public Long getValuationCurrencyId()
    {
        return this.valuationCurrencyId;
    }

    @Override
    public void setValuationCurrencyId(Long valuationCurrencyId)
    {
        this.valuationCurrencyId = valuationCurrencyId;
    }

    @Override
    public String getReportToken()
    {
        return this.reportToken;
    }

    @Override
    public void setReportToken(String reportToken)
    {
        this.reportToken = reportToken;
    }

    @Override
    public String getOwnerToken()
    {
        return this.ownerToken;
    }

    /**
     * The parameter is named subAccountToken, but the value is stored as the owner token.
     */
    @Override
    public void setOwnerToken(String subAccountToken)
    {
        this.ownerToken = subAccountToken;
    }

    @Override
    public String getStartDateString()
    {
        return this.startDateString;
    }

    @Override
    public void setStartDateString(String startDateString)
    {
        this.startDateString = startDateString;
    }

    @Override
    public String getEndDateString()
    {
        return this.endDateString;
    }

    @Override
    public void setEndDateString(String endDateString)
    {
        this.endDateString = endDateString;
    }

    @Override
    public boolean isForceControlledAccountsOnly()
    {
        return forceControlledAccountsOnly;
    }

    @Override
    public void setForceControlledAccountsOnly(boolean forceControlledAccountsOnly)
    {
        this.forceControlledAccountsOnly = forceControlledAccountsOnly;
    }

    @Override
    public boolean isUseHoldingAssetDetails()
    {
        return useHoldingAssetDetails;
    }

    @Override
    public void setUseHoldingAssetDetails(boolean useHoldingAssetDetails)
    {
        this.useHoldingAssetDetails = useHoldingAssetDetails;
    }

    /**
     * @return the controllerId
     */
    @Override
    public Long getControllerId()
    {
        return controllerId;
    }

    /**
     * @param controllerId the controllerId to set
     */
    @Override
    public void setControllerId(Long controllerId)
    {
        this.controllerId = controllerId;
    }

    /**
     * @return the ctrlAccountCashCapFlowRule
     */
    @Override
    public boolean isCtrlAccountCashCapFlowRule()
    {
        return ctrlAccountCashCapFlowRule;
    }

    /**
     * @param ctrlAccountCashCapFlowRule the ctrlAccountCashCapFlowRule to set
     */
    @Override
    public void setCtrlAccountCashCapFlowRule(boolean ctrlAccountCashCapFlowRule)
    {
        this.ctrlAccountCashCapFlowRule = ctrlAccountCashCapFlowRule;
    }

    /**
     * @return the forcePricingAlgorithm
     */
    @Override
    public String getForcePricingAlgorithm()
    {
        return forcePricingAlgorithm;
    }

    /**
     * @param forcePricingAlgorithm the forcePricingAlgorithm to set
     */
    @Override
    public void setForcePricingAlgorithm(String forcePricingAlgorithm)
    {
        this.forcePricingAlgorithm = forcePricingAlgorithm;
    }

    @Override
    public boolean isUseMarketPriceInsteadOfCost()
    {
        return useMarketPriceInsteadOfCost;
    }

    @Override
    public void setUseMarketPriceInsteadOfCost(boolean useMarketPriceInsteadOfCost)
    {
        this.useMarketPriceInsteadOfCost = useMarketPriceInsteadOfCost;
    }

    @Override
    public String getClientExtRef()
    {
        return clientExtRef;
    }

    @Override
    public void setClientExtRef(String clientExtRef)
    {
        this.clientExtRef = clientExtRef;
    }

    @Override
    public String getSessionToken()
    {
        return sessionToken;
    }

    @Override
    public void setSessionToken(String sessionToken)
    {
        this.sessionToken = sessionToken;
    }

    /**
     * Unlike most accessors in this class, this pair does not override IPerformanceSearchRequest.
     * The flag starts false.
     */
    public boolean isSupportUser()
    {
        return supportUser;
    }

    public void setSupportUser(boolean supportUser)
    {
        this.supportUser = supportUser;
    }

    /**
     * Equality ignores the Long ids, dates, flags, report and owner tokens. For example, two
     * requests with portfolioIdAsString "12" but portfolioId 12 and 99 compare equal, as long as
     * the other six compared strings also match.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        // This checks the exact runtime class, so a subclass instance never equals a plain
        // PerformanceSearchRequest even when every compared field matches.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        final PerformanceSearchRequest other = (PerformanceSearchRequest) obj;
        // The null-safe pattern works like this. When this side is null, the fields match only if
        // the other side is also null. Otherwise String.equals decides. The same pattern repeats
        // for each compared field below.
        if ((this.portfolioIdAsString == null) ? (other.portfolioIdAsString != null) : !this.portfolioIdAsString.equals(other.portfolioIdAsString))
        {
            return false;
        }
        if ((this.accountIdAsString == null) ? (other.accountIdAsString != null) : !this.accountIdAsString.equals(other.accountIdAsString))
        {
            return false;
        }
        if ((this.currencyIdAsString == null) ? (other.currencyIdAsString != null) : !this.currencyIdAsString.equals(other.currencyIdAsString))
        {
            return false;
        }
        if ((this.valuationCurrencyIdAsString == null) ? (other.valuationCurrencyIdAsString != null) : !this.valuationCurrencyIdAsString.equals(other.valuationCurrencyIdAsString))
        {
            return false;
        }
        if ((this.majorGroupingIdAsString == null) ? (other.majorGroupingIdAsString != null) : !this.majorGroupingIdAsString.equals(other.majorGroupingIdAsString))
        {
            return false;
        }
        if ((this.clientExtRef == null) ? (other.clientExtRef != null) : !this.clientExtRef.equals(other.clientExtRef))
        {
            return false;
        }
        if ((this.sessionToken == null) ? (other.sessionToken != null) : !this.sessionToken.equals(other.sessionToken))
        {
            return false;
        }
        // Reached only when all seven compared string fields match.
        return true;
    }

    public boolean isDerivePerformanceAlgorithm()
    {
        return derivePerformanceAlgorithm;
    }

    public void setDerivePerformanceAlgorithm(boolean derivePerformanceAlgorithm)
    {
        this.derivePerformanceAlgorithm = derivePerformanceAlgorithm;
    }

    public boolean isUseDefaultGrouping()
    {
        return useDefaultGrouping;
    }

    public void setUseDefaultGrouping(boolean useDefaultGrouping)
    {
        this.useDefaultGrouping = useDefaultGrouping;
    }

    public String getRunDate()
    {
        return runDate;
    }

    public void setRunDate(String runDate)
    {
        this.runDate = runDate;
    }

    public ReportPrintOptions getReportPrintOptions()
    {
        return reportPrintOptions;
    }

    public void setReportPrintOptions(ReportPrintOptions reportPrintOptions)
    {
        this.reportPrintOptions = reportPrintOptions;
    }
    
    /**
     * Codes 0 to 4 identify the kinds of result display: two tables and three chart kinds.
     */
    public static final int TYPE_CAPITAL_FLOWS_TABLE = 0;
    public static final int TYPE_RETURN_COMPONENT_TABLE = 1;
    public static final int TYPE_PIE_CHART = 2;
    public static final int TYPE_CONCENTRIC_PIE_CHART = 3;
    public static final int TYPE_BAR_CHART = 4;
    
    /**
     * These are the values for incomeTreatment, and -1 is the field's starting value.
     */
    public static final int INCOME_COMPANY_DEFAULT = -1;
    public static final int INCOME_MANAGED_INCOME_RECEIVED_ONLY = 0;
    public static final int INCOME_ENTITLEMENTS_PLUS_CASH_INTEREST = 1;
}
