/*
 * Holds the values a term deposit event records: movement and cash sweep settings, general
 * position details, an interest payment amount and holding changes. Every field is a boxed type or
 * a String, so an attribute the event does not carry can stay null and be told apart from a real
 * zero. The nested TDEventComp enum names each attribute by a constant, but nothing in this class
 * links a constant to its field. Instances stand alone or serve as the before and after sides of a
 * TermDepositAmendComponentBean.
 */
package com.ralbera.m2web.asset;

/**
 * Term Deposit Event Component contains information of Term Deposit Position attributes 
 * and every action, that is related to it causes a specific attribute change.
 * This class is used to generate {@link PrivateAssetEventComponent} for 
 * every such event or both previous and new positions as {@link TermDepositAmendComponentBean} 
 * (in case of Amend action event).
 */

public class TermDepositEventComponentBean implements PrivateAssetEventComponent
{
	//cash sweep attributes
    private Long movementId;
    private String maturityDate;
    /**
     * A nullable Double, unlike the primitive double on PrivateAssetBean, so an unset rate reads
     * as null here but as 0.0 there.
     */
    private Double interestRate;
    /**
     * calcBasis and interestCalculationMethod are separate fields with their own accessors and
     * enum constants; setting one leaves the other untouched.
     */
    private String calcBasis;
    private String interestDestination;
    /**
     * The capital adjustment amount, account and controller account are independent; nothing
     * checks that an amount comes with its accounts.
     */
    private Double capitalAdjustAmount;
    private Long capitalAdjustAccount;
    private Long capitalAdjustControllerAccount;
    
    //general info attributes
    private String startDate;
    /**
     * Start, end, maturity and interest payment dates are plain Strings that are never parsed, so
     * their format is whatever the caller supplies.
     */
    private String endDate;
    private String termType;
    private Integer term;
    private String assetName;
    private String assetShortName;
    private String issuerName;
    private String issuerRef;
    /**
     * Country and currency are Strings here, whereas PrivateAssetBean keeps them as long ids, so
     * the two beans do not copy these values directly.
     */
    private String domicileCountry;
    private String issueCurrency;
    private String interestPaymentFrequency;
    private String interestPaymentDate;
    private String interestCalculationMethod;
    private String description;
    
    //interest payment attributes
    private Double interestAddAmount;
    
    //holding info attributes
    private Double increaseDepositAmount;
    private Double withdrawAmount;
    private Long originalClientCashAccountM2ID;
    
    /**
     * One constant for each of the 26 attribute fields. Names mostly turn the camelCase field name
     * into upper snake case, but movementId becomes MOVEMENTID, so code that derives one name from
     * the other must allow for that. Adding a field needs a constant added by hand, since nothing
     * ties the two together.
     */
    public enum TDEventComp
    {
    	MOVEMENTID,
    	MATURITY_DATE,
    	INTEREST_RATE,
    	CALC_BASIS,
    	INTEREST_DESTINATION,
    	CAPITAL_ADJUST_AMOUNT,
    	CAPITAL_ADJUST_ACCOUNT,
    	CAPITAL_ADJUST_CONTROLLER_ACCOUNT,
    	START_DATE,
    	END_DATE,
    	TERM_TYPE,
    	TERM,
    	ASSET_NAME,
    	ASSET_SHORT_NAME,
		ISSUER_NAME,
		ISSUER_REF,
		DOMICILE_COUNTRY,
    	ISSUE_CURRENCY,
    	INTEREST_PAYMENT_FREQUENCY,
    	INTEREST_PAYMENT_DATE,
    	INTEREST_CALCULATION_METHOD,
    	INTEREST_ADD_AMOUNT,
    	INCREASE_DEPOSIT_AMOUNT,
    	WITHDRAW_AMOUNT,
    	/**
    	 * DESCRIPTION sits after WITHDRAW_AMOUNT although its field is among the general info
    	 * attributes, so ordinal() and declared order differ from field order here; any code
    	 * relying on ordinals sees this order, and reordering constants changes their ordinals.
    	 */
    	DESCRIPTION,
    	ORIGINAL_CLIENT_CASH_ACCOUNT_M2ID
    }

    
	public Long getMovementId()
	{
		return movementId;
	}


	public void setMovementId(Long movementId)
	{
		this.movementId = movementId;
	}


	public String getMaturityDate()
	{
		return maturityDate;
	}


	public void setMaturityDate(String maturityDate)
	{
		this.maturityDate = maturityDate;
	}


	public Double getInterestRate()
	{
		return interestRate;
	}


	public void setInterestRate(Double interestRate)
	{
		this.interestRate = interestRate;
	}


	public String getCalcBasis()
	{
		return calcBasis;
	}


	public void setCalcBasis(String calcBasis)
	{
		this.calcBasis = calcBasis;
	}


	public String getInterestDestination()
	{
		return interestDestination;
	}


	public void setInterestDestination(String interestDestination)
	{
		this.interestDestination = interestDestination;
	}


	public Double getCapitalAdjustAmount()
	{
		return capitalAdjustAmount;
	}


	public void setCapitalAdjustAmount(Double capitalAdjustAmount)
	{
		this.capitalAdjustAmount = capitalAdjustAmount;
	}


	public Long getCapitalAdjustAccount()
	{
		return capitalAdjustAccount;
	}


	public void setCapitalAdjustAccount(Long capitalAdjustAccount)
	{
		this.capitalAdjustAccount = capitalAdjustAccount;
	}


	public String getStartDate()
	{
		return startDate;
	}


	public void setStartDate(String startDate)
	{
		this.startDate = startDate;
	}


	public String getEndDate()
	{
		return endDate;
	}


	public void setEndDate(String endDate)
	{
		this.endDate = endDate;
	}


	public String getTermType()
	{
		return termType;
	}


	public void setTermType(String termType)
	{
		this.termType = termType;
	}


	public Integer getTerm()
	{
		return term;
	}


	public void setTerm(Integer term)
	{
		this.term = term;
	}


	public String getIssuerName()
	{
		return issuerName;
	}


	public void setIssuerName(String issuerName)
	{
		this.issuerName = issuerName;
	}


	public Long getCapitalAdjustControllerAccount()
	{
		return capitalAdjustControllerAccount;
	}


	public void setCapitalAdjustControllerAccount(Long capitalAdjustControllerAccount)
	{
		this.capitalAdjustControllerAccount = capitalAdjustControllerAccount;
	}


	public String getAssetName()
	{
		return assetName;
	}


	public void setAssetName(String assetName)
	{
		this.assetName = assetName;
	}


	public String getAssetShortName()
	{
		return assetShortName;
	}


	public void setAssetShortName(String assetShortName)
	{
		this.assetShortName = assetShortName;
	}


	

	public String getIssuerRef()
	{
		return issuerRef;
	}


	public void setIssuerRef(String issuerRef)
	{
		this.issuerRef = issuerRef;
	}


	public String getDomicileCountry()
	{
		return domicileCountry;
	}


	public void setDomicileCountry(String domicileCountry)
	{
		this.domicileCountry = domicileCountry;
	}


	public String getIssueCurrency()
	{
		return issueCurrency;
	}


	public void setIssueCurrency(String issueCurrency)
	{
		this.issueCurrency = issueCurrency;
	}


	public String getInterestPaymentFrequency()
	{
		return interestPaymentFrequency;
	}


	public void setInterestPaymentFrequency(String interestPaymentFrequency)
	{
		this.interestPaymentFrequency = interestPaymentFrequency;
	}


	public String getInterestPaymentDate()
	{
		return interestPaymentDate;
	}


	public void setInterestPaymentDate(String interestPaymentDate)
	{
		this.interestPaymentDate = interestPaymentDate;
	}


	public String getInterestCalculationMethod()
	{
		return interestCalculationMethod;
	}


	public void setInterestCalculationMethod(String interestCalculationMethod)
	{
		this.interestCalculationMethod = interestCalculationMethod;
	}


	public String getDescription()
	{
		return description;
	}


	public void setDescription(String description)
	{
		this.description = description;
	}


	public Double getInterestAddAmount()
	{
		return interestAddAmount;
	}


	public void setInterestAddAmount(Double interestAddAmount)
	{
		this.interestAddAmount = interestAddAmount;
	}


	/**
	 * Increase and withdraw amounts are separate nullable fields; nothing here stops both from
	 * being set or nets one against the other.
	 */
	public Double getIncreaseDepositAmount()
	{
		return increaseDepositAmount;
	}


	public void setIncreaseDepositAmount(Double increaseDepositAmount)
	{
		this.increaseDepositAmount = increaseDepositAmount;
	}


	public Double getWithdrawAmount()
	{
		return withdrawAmount;
	}


	public void setWithdrawAmount(Double withdrawAmount)
	{
		this.withdrawAmount = withdrawAmount;
	}


	public Long getOriginalClientCashAccountM2ID()
	{
		return originalClientCashAccountM2ID;
	}


	/**
	 * Boxed Long, so it stays null until set, unlike the primitive long account ids in
	 * TermDepositHoldingInfoBean, which default to 0.
	 */
	public void setOriginalClientCashAccountM2ID(Long originalClientCashAccountM2ID)
	{
		this.originalClientCashAccountM2ID = originalClientCashAccountM2ID;
	}

	
    
}
