/*
 * Describes one recorded movement of cash or assets, read mostly through paired getters: a numeric
 * or Date value for calculation and a String form for display. Besides the asset side, it exposes
 * a cash side (account, currency and amounts) and a separate invest account. A few setters let
 * callers mark the movement as modified, unsettled, excluded or selected without replacing it.
 */
package com.ralbera.m2crm.data;

import java.util.Date;
import java.util.List;

public interface Movement extends DataObject {
    /**
     * This nested enum is checked through isMovementType and is separate from the top-level
     * MovementType interface in this package, which has the same simple name.
     */
    public static enum MovementType {
        TermDeposit,
        Loan
    }

    /**
     * These String movement codes are distinct from both the nested enum and the MovementType
     * interface.
     */
    public static final String CODE_ASSET_IN = "ASSET_IN";
    public static final String CODE_ASSET_OUT = "ASSET_OUT";
    public static final String CODE_CASH_TRANSFER = "CASHTF";
    public static final String CODE_CASH_INTEREST = "CASH_INT";
    public static final String CODE_DIVIDEND_RECEIPT = "DIV_RCVD";
    public static final String CODE_DIVIDEND_FULL = "DIV_FULL";
    public static final String CODE_COUPON_FULL = "COU_FULL";
    public static final String CODE_BOND_INTEREST = "BONDINT";
    public static final String CODE_CAPITAL_CALL = "CAP_CALL";
    public static final String CODE_CAPITAL_RETURN = "CAP_RET";
    public static final String CODE_CONSOLIDATION = "CONSOL";
    public static final String CODE_SPLIT = "SPLIT";
    public static final String CODE_BUY = "BUY";
    public static final String CODE_SELL = "SELL";
    public static final String CODE_MISC_RECEIPT = "MISC_RCV";
    public static final String CODE_DEPOSIT = "DEPOSIT";
    public static final String CODE_WITHDRAWAL = "WITHDRW";
    public static final String CODE_MISC_PAYMENT = "MISC_PYMT";

    /**
     * Dates come in both String and Date forms, as do the created and cost base dates, and amounts
     * likewise have double and String forms.
     */
    String getDate();
    Date getDateAsDate();
    String getType();
    String getComment();
    String getDescription();
    String getCreatedDate();
    Date getCreatedDateAsDate();
    String getSource();
    String getReference();
    Account getAccount();
    String getAccountName();
    String getAccountUid();
    String getInvestAssetUID();
    String getCashAssetUID();
    Asset getAsset();
    String getCurrency();
    double getQuantity();
    double getPrice();
    double getGrossAmt();
    double getNetAmt();
    /**
     * The ValCcy amounts parallel getGrossAmt and getNetAmt, each with its own String form further
     * down.
     */
    double getGrossAmtValCcy();
    double getNetAmtValCcy();
    double getCashGrossAmt();
    double getCashNetAmt();
    String getQuantityAsString();
    String getQuantityUnsigned();
    String getPriceAsString();
    String getGrossAmtAsString();
    String getNetAmtAsString();
    
    String getGrossAmtAsStringValCcy();
    String getNetAmtAsStringValCcy();
    
    String getCashGrossAmtAsString();
    String getCashNetAmtAsString();
    String getCashAmt();
    String getRealised();
    String getBalance();
    String getOwner();
    /**
     * The cash side of the movement, held apart from the invest account below and from getAccount
     * above.
     */
    Account getCashAccount();
    String getCashAccountName();
    String getCashAccountUid();
    String getCashCurrency();
    Account getInvestAccount();
    String getInvestAccountName();
    String getInvestAccountUid();
    HoldingAvgCost getHoldingAvgCost();
    
    HoldingProfitLoss getHoldingProfitLoss();
 	
    List getCharges();
    ClientProxy getClient();
    ActionGroup getActionGroup();
    /**
     * There are three PerformanceOverride views, an int explicit value, and a modified flag whose
     * setter lets callers mark the override as changed.
     */
    PerformanceOverride getPerformanceOverride();
    PerformanceOverride getPerformanceOverrideServer();
    PerformanceOverride getPerformanceOverrideModified();
    int getPerformanceOverrideExplicit();
    boolean isPerformanceOverrideModified();
    void setPerformanceOverrideModified(boolean performanceOverrideModified);
    String getMovementsPageDescription();
	boolean isConfirmedAutoRecMovement();
	String getAutoRecConfirmationDetailText();
	ActionGroup getActionGroupServer();
	MovementStatus getStatus();
	TypeOverride getTypeOverride();
	
	boolean isModified();
	void setModified(boolean modified);
	
	Movement copy();
	String getOtherAccountName();
	String getOtherAccountUID();
	String getOtherHoldingCcy();
	String getHoldingCcy();
	
	boolean hasCashComponents();
	String getTypeCode();
	/**
     * AgentBank Fx Rate.
     *
     * @return the FX rate
     */
    double getFxRate();
    double getPreviousHoldingQuantity();
	String getSupercededMovementUID();
	String getCostIndicator();
	String getSupercededHMCUID();
	double getEffectiveMarketPrice();
	double getSupercessionPercentageOriginal();
	/**
	 * Tests against the nested enum, whose only values are TermDeposit and Loan.
	 */
	boolean isMovementType(MovementType movementType);
	String getArchiveStatus();
	boolean isInvestmentMarketProfiLossMovement();
	boolean isCashSettlementMovement();
	boolean isOpeningMovement();
	String getCostBaseDate();
	Date getCostBaseDateAsDate();
	/**
	 * The unsettled state is a flag plus a separate amount and quantity, and each of the three is
	 * set independently.
	 */
	boolean isUnsettled();
	void setUnsettled(boolean selected);
	double getUnsettledAmount();
	void setUnsettledAmount(double amount);
	
	double getUnsettledQuantity();
	void setUnsettledQuantity(double qty);
	
	/**
	 * The excluded and selected flags can be changed in place through these setters.
	 */
	boolean isExcluded();
	void setExcluded(boolean excluded);
	/**
	 * Applies to "expense" movement types 
	 */
	String getExpenseType();
	boolean isSelected();
	void setSelected(boolean selected);
	boolean isVerifiedMovement();
}
