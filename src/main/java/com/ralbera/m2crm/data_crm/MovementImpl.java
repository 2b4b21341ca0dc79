package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.ActionGroup;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.Charge;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.HoldingAvgCost;
import com.ralbera.m2crm.data.HoldingProfitLoss;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data.MovementStatus;
import com.ralbera.m2crm.data.PerformanceOverride;
import com.ralbera.m2crm.data.TypeOverride;
import com.ralbera.m2crm.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * This class represents all of the information about an individual movement.
 * The movements are typically held on a movements page.
 * <p/>
 */
public final class MovementImpl extends DataObjectImpl implements Movement
{
    private String date = ""; // date of this movement.
    private String costBaseDate = ""; // Movement date for Cost base purposes
    private String type = ""; // Type of the movement (Buy,Split,etc..)
    private String source = ""; // Source of the movement. DataObtained from, who created it
    private String createdDate = ""; // Date when the movement was created
    private String comment = ""; // a comment about the movement.
    private String description = ""; // Description of the movement
    private String reference = ""; // Reference of the movement
    private Account account = null; // Parent account of the movement
    private String accountUid = ""; // UID of the above account
    private String accountName = ""; // Cache the account name for querying
    private Account investAccount = null; // Investment 'side' of a cash transfer movement.
    private String investAccountUid = ""; // UID of the above account
    private String investAccountName = ""; // Cache the investment account name for querying
    private String cashAccountUid = ""; // UID of the account on which the cash portion of this movement was allocated.
    private Account cashAccount = null; // Account on which the cash portion of this movement was allocated.
    private String cashAccountName = ""; // Cache the cash account name for querying
    private String cashCurrency = "";  //Currency of the Cash Account
    private String investAssetUID; // The UID of the non-cash asset which this movement applies to,
    private String cashAssetUID; // The UID of the most likely cash asset of this movement
    private Asset asset; // Non-cash asset which this movement applies to, may be null.
    private String currency = ""; // Currency of the non-cash asset which this movement applies to
    private double quantity = 0.0; // The number of units of the non-cash asset represented
    private double price = 0.0; // The price that this movement occurred
    private double grossAmt = 0.0; // Total value of the movement (before charges are applied
    private double netAmt = 0.0; // Total net value of the movement (after all charges are applied
    private double grossAmtValCcy = 0.0; // Total value of the movement (before charges are applied, in the value currency
    private double netAmtValCcy = 0.0; // Total net value of the movement (after all charges are applied, in the value currency
    private double cashGrossAmt = 0.0; // The CASH portion of the gross value of this movement
    private double cashNetAmt = 0.0; // The CASH portion of the net value of this movement.
    private String cashAmt = ""; // Cash amount of the movement as a string
    private String realised = ""; // Indicates if this movement is realised or not
    private String balance = ""; // Cash balance
    private String owner = ""; // Account ownership of this movement
    private List charges = null;
    private HoldingAvgCostImpl holdingAvgCost;
    private HoldingProfitLossImpl holdingProfitLoss;
    private ClientProxy client;
    private ActionGroup actionGroup; // Action being performed on this movement
    private ActionGroup actionGroupServer; // The versio of the action as stored on the server
    private TypeOverride typeOverride; // Overridden type value for this movement
    private PerformanceOverride performanceOverride; // Performance override for this movement
    /**
     * Starts at -1, before any explicit value has been set.
     */
    private int performanceOverrideExplicit = -1;	// Indicates if the the performance is EXPLICITLY included or excluded by the user
    private PerformanceOverride perfOverrideServer; // The version of the performance override as stored on the server
    private PerformanceOverride perfOverrideModified; // Used to indicate that the performance override has been modified
    private boolean performanceOverrideModified = false; // If user has modified shaded picker
    private MovementStatus status;
    private boolean modified = false; // Indicates if this movement is new or has been modified
    private boolean hasCashComponents = false; // If a cash account is used by this movement
    private String typeCode = ""; // Code of the type of this movement
    private String otherAccountName = ""; // Name of the other account for transfer / conversion movements, used for negative movements as well
    private String otherAccountUID = ""; // UID of the other account for transfer / conversion movements, used for negative movements as well
    private String otherHoldingCcy = ""; // Holding currency of the other side if transfer movements, used for negative movements as well
    private String holdingCcy = "";
    private String movementsPageDescription = "";
    private double fxRate = 0.0;
    private double newPrice = 0.0;
    private String supercededMovementUID; // The UID of the movement which has been superceded by this movement
    private String costIndicator; // An enum string indicating the type of cost used on this movement
    private String supercededHMCUID; // The UID of the holding movement cost which has been superceded by this movement
    private double effectiveMarketPrice; // The effective market price at the time of this movement
    private double supercessionPercentageOriginal; // The percenatge to split the original holding
    
    private String archiveStatus = null;
    
    private boolean unsettled = false;
    private double  unsettledAmount = 0.0;
    private double  unsettledQuantity = 0.0;
    
    private boolean excluded = false;
    
    private String expenseType = "";  // For an expense movement this is the type of expense. May have value null if this is not an expense movement.
    
    public boolean isConfirmedAutoRecMovement() {
		return confirmedAutoRecMovement;
	}

	public String getAutoRecConfirmationDetailText() {
		return autoRecConfirmationDetailText;
	}

	private boolean confirmedAutoRecMovement = false;  // Indicates if the CostIndicator has been automatically set due to user confirmation (However it still could be overridden by the user via costIndicatorPicker such as the Sell movement)
	private String autoRecConfirmationDetailText; // A description of the of the CostIndicator confirmation.
    
	private double previousHoldingQuantity = 0.0;  // The quantity of the underlying holding prior to this movement
	
    /**
	 * @param confirmedAutoRecMovement the confirmedAutoRecMovement to set
	 */
	public void setConfirmedAutoRecMovement(boolean confirmedAutoRecMovement) {
		this.confirmedAutoRecMovement = confirmedAutoRecMovement;
	}

	/**
	 * @param autoRecConfirmationDetailText the autoRecConfirmationDetailText to set
	 */
	public void setAutoRecConfirmationDetailText(
			String autoRecConfirmationDetailText) {
		this.autoRecConfirmationDetailText = autoRecConfirmationDetailText;
	}

	public double getPreviousHoldingQuantity() {
		return previousHoldingQuantity;
	}

	public void setPreviousHoldingQuantity(double previousHoldingQuantity) {
		this.previousHoldingQuantity = previousHoldingQuantity;
	}

	
	/////////////////////////
    // Minor subset of canned type defs 
    public final static String MVMT_TYPE_ASSETS_IN = "AIN";
    public final static String MVMT_TYPE_ASSETS_OUT = "AOU";
    public final static String MVMT_TYPE_BUY        = "BUY";
    public final static String MVMT_TYPE_SELL       = "SEL";
    public final static String MVMT_TYPE_MANAGEMENT_FEE      = "PBM";
    public final static String MVMT_TYPE_CASH_TRANSFER       = "CTF";
    public final static String MVMT_TYPE_DEPOSIT             = "DEP";
    public final static String MVMT_TYPE_DIVIDEND_RECEIPT    = "RDV";
    public final static String MVMT_TYPE_DIVIDEND_FULL       = "DIV";
    public final static String MVMT_TYPE_COUPON_FULL         = "COU";
	public final static String MVMT_TYPE_CASH_INTEREST       = "RCI";
	public final static String MVMT_TYPE_CASH_INTEREST_PAYMENT = "PCI";
	public final static String MVMT_TYPE_LOAN_INTEREST_PAYMENT = "PLI";
	public final static String MVMT_TYPE_BOND_INTEREST	 	 = "RBI";
    public final static String MVMT_TYPE_MISC_PAYMENT        = "PMS";
	public final static String MVMT_TYPE_MISC_RECEIPT        = "RMS";
    public final static String MVMT_TYPE_WITHDRAWAL          = "WDL";
    public final static String MVMT_TYPE_CAPITAL_CALL        = "CCL";
    public final static String MVMT_TYPE_CAPITAL_RETURN      = "CRT";
	public final static String MVMT_TYPE_SPLIT               = "SPL";
	public final static String MVMT_TYPE_CONSOLIDATION       = "CON";

    public final static String MVMT_TYPE_CASH_BALANCE = "CBL";
    
    public final static String MVMT_TYPE_OPEN  = "OPN";
    public final static String MVMT_TYPE_CLOSE = "CLS";
    
    public boolean isMovementType(MovementType typeCheck)
    {
    	// Any other MovementType returns false. Throws NullPointerException if type is null.
    	switch (typeCheck)
        {
        	case TermDeposit:
        		return type.equals(TypeOverrideImpl.TERM_DEPOSIT_OPEN.getCode()) 
        			|| type.equals(TypeOverrideImpl.TERM_DEPOSIT_CLOSE.getCode());
        	case Loan:
        		return type.equals(TypeOverrideImpl.LOAN_OPEN.getCode()) 
					|| type.equals(TypeOverrideImpl.LOAN_CLOSE.getCode());
        }
        return false;
    }

    public static boolean typeCodeIsStockMovement(String typeCode)
    {
        // Matches the long type codes, not the three-letter canned type values above. Throws
        // NullPointerException on a null argument.
        if (typeCode.equals("SELL")    ||
            typeCode.equals("BUY")     ||
            typeCode.equals("ASSET_IN")   ||
            typeCode.equals("ASSET_OUT")  ||
            typeCode.equals("CAP_CALL")   ||
            typeCode.equals("CAP_RET")    ||
            typeCode.equals("SPLIT")   ||
            typeCode.equals("CONSOL"))
        {
            return true;
        }
        return false;
    }
    
    /**
     * Creates a copy of this movement.
     */
    public Movement copy()
    {
        MovementImpl newMovementImpl = new MovementImpl();
        newMovementImpl.setUID(this.getUID());
        newMovementImpl.setCode(this.getCode());
        newMovementImpl.setName(this.getName());
        newMovementImpl.date = this.date;
        newMovementImpl.costBaseDate = this.costBaseDate;
        newMovementImpl.type = this.type;
        newMovementImpl.typeCode = this.typeCode;
        newMovementImpl.description = this.description;
        newMovementImpl.comment = this.comment;
        newMovementImpl.reference = this.reference;
        newMovementImpl.account = this.account;
        newMovementImpl.accountUid = this.accountUid;
        newMovementImpl.accountName = this.accountName;
        newMovementImpl.investAccount = this.investAccount;
        newMovementImpl.investAccountUid = this.investAccountUid;
        newMovementImpl.investAccountName = this.investAccountName;
        newMovementImpl.cashAccountUid = this.cashAccountUid;
        newMovementImpl.cashAccount = this.cashAccount;
        newMovementImpl.cashAccountName = this.cashAccountName;
        newMovementImpl.asset = this.asset;
        newMovementImpl.quantity = this.quantity;
        newMovementImpl.currency = this.currency;
        newMovementImpl.price = this.price;
        newMovementImpl.grossAmt = this.grossAmt;
        newMovementImpl.netAmt = this.netAmt;
        newMovementImpl.cashAmt = this.cashAmt;
        newMovementImpl.realised = this.realised;
        newMovementImpl.balance = this.balance;
        newMovementImpl.owner = this.owner;
        newMovementImpl.client = this.client;
        newMovementImpl.createdDate = this.createdDate;
        newMovementImpl.source = this.source;
        newMovementImpl.investAssetUID = this.investAssetUID;
        newMovementImpl.cashAssetUID = this.cashAssetUID;
        newMovementImpl.cashGrossAmt = this.cashGrossAmt;
        newMovementImpl.cashNetAmt = this.cashNetAmt;
        newMovementImpl.status = this.status;
        newMovementImpl.actionGroup = this.actionGroup;
        newMovementImpl.actionGroupServer = this.actionGroupServer;
        newMovementImpl.typeOverride = this.typeOverride;
        newMovementImpl.performanceOverride = this.performanceOverride;
        newMovementImpl.perfOverrideServer = this.perfOverrideServer;
        newMovementImpl.netAmtValCcy = this.netAmtValCcy;
        newMovementImpl.grossAmtValCcy = this.grossAmtValCcy;
        newMovementImpl.otherAccountName = this.otherAccountName;
        newMovementImpl.otherAccountUID = this.otherAccountUID;
        newMovementImpl.otherHoldingCcy = this.otherHoldingCcy;
        newMovementImpl.supercededHMCUID = this.supercededHMCUID;
        newMovementImpl.supercededMovementUID = this.supercededMovementUID;
        newMovementImpl.supercessionPercentageOriginal = this.supercessionPercentageOriginal;
        newMovementImpl.effectiveMarketPrice = this.effectiveMarketPrice;
        newMovementImpl.costIndicator = this.costIndicator;
        newMovementImpl.archiveStatus = this.archiveStatus;

        /*
         * Copy the charges for this movement
         */
        newMovementImpl.charges = null; // Defaulted to null
        if(this.charges != null)
        {
        	// The new list holds the same Charge objects, so changes to a charge show through both
        	// movements. Only adding or removing charges is independent.
        	newMovementImpl.charges = new ArrayList();

	        for (int i=0; i<this.charges.size(); i++)
	        {
	            newMovementImpl.charges.add(this.charges.get(i));
	        }
        }

        /*
         * Copy the holding average cost  (shallow copy only)
         */
        newMovementImpl.holdingAvgCost = this.holdingAvgCost;

        /*
         * Copy the holding profit / loss (deep copy)
         */
        newMovementImpl.client = this.client;
        if (this.holdingProfitLoss != null)
        {
            // When the original has no profit/loss object, the copy's field stays null.
            newMovementImpl.holdingProfitLoss = this.holdingProfitLoss.copy();
        }

        return newMovementImpl;
    }

    /**
     * Gets the movement date.
     *
     */
    public String getDate()
    {
        return this.date;
    }

     /**
     * Gets the movement date as a Date object.
     *
     */
    public Date getDateAsDate()
    {
        // The string is passed through as is; handling of an empty or badly formed date depends on
        // DateUtils.parseString.
        return DateUtils.parseString(this.date);
    }

    /**
     * Sets the movement date.
     *
     * @param value The movement date.
     */
    public void setDate(String value)
    {
        this.date = value;
    }

    /**
     * Gets the movement type.
     * @return The movement type
     */
    public String getType()
    {
        return this.type;
    }

    /**
     * Sets the movement type.
     * @param value The movement type
     */
    public void setType(String value)
    {
        this.type = value;
    }

    /**
     * The description of the movement
     * @return String
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * The description of the movement
     * @param value
     */
    public void setDescription(String value )
    {
        this.description = value;
    }

    /**
     * Gets the reference number of the movement
     * @return
     */
    public String getReference()
    {
        return reference;
    }

    /**
     * Sets the reference number of the movement
     * @param string
     */
    public void setReference(String string)
    {
        this.reference = string;
    }

    /**
     * Gets the account associated with the movement
     *
     */
    public Account getAccount()
    {
        return this.account;
    }

    /**
     * Sets the account associated with the movement.
     *
     * @param value The account
     */
    public void setAccount(Account value)
    {
        this.account = value;
    }

    /**
     * Gets the name of the account associated with the movement
     *
     */
    public String getAccountName()
    {
        return this.accountName;
    }

    /**
     * Sets the name of the account associated with the movement.
     *
     * @param value The account name
     */
    public void setAccountName(String value)
    {
        this.accountName = value;
    }

    /**
     * Gets the cash account
     *
     */
    public Account getCashAccount()
    {
        return this.cashAccount;
    }

    /**
     * Sets the cash account
     *
     * @param value The account
     */
    public void setCashAccount(Account value)
    {
        this.cashAccount = value;
    }

    /**
     * Gets the cash account name
     *
     */
    public String getCashAccountName()
    {
        return this.cashAccountName;
    }

    /**
     * Sets the cash account name
     *
     * @param value The account name
     */
    public void setCashAccountName(String value)
    {
        this.cashAccountName = value;
    }

    /**
     * Return The currency of the movement's investment
     *
     */
    public String getCurrency()
    {
        return this.currency;
    }

    /**
     * Set the currency of the movement's investment
     *
     * @param code
     */
    public void setCurrency(String code)
    {
        this.currency = code;
    }

     /**
     * Is this movement realised
     * @return String
     */
    public String getRealised()
    {
        return realised;
    }

    /**
     * Sets if this movement is realised
     */
    public void setRealised(String string)
    {
        this.realised = string;
    }

    /**
     * Get the owner id of the movement
     * @return
     */
    public String getOwner()
    {
        return owner;
    }

    /**
     * Set the owner id of the movement
     * @param string
     */
    public void setOwner(String string)
    {
        this.owner = string;
    }

    /**
     * Set the comment for this movement
     * @param string
     */
    public void setComment(String string)
    {
        this.comment = string;
    }

    /**
     * Get any associated comment
     * @return
     */
    public String getComment()
    {
        return this.comment;
    }

    /**
     * Add charge to the Movement
     *
     * @param charge The charge to add
     */
    public void addCharge(Charge charge)
    {
        // The list is created lazily on the first add, so getCharges returns null until then.
        if (this.charges == null)
            this.charges = new ArrayList();

        this.charges.add(charge);
    }

     /**
     * Remove charge to the Movement
     *
     * @param charge The charge to remove
     */
    public void removeCharge(Charge charge){
    	// Removing from a null list or passing a null charge is a no-op. If the charge appears
    	// more than once, only the first instance is removed.
    	if (charge == null || this.charges == null)
    		return;
    	
    	this.charges.remove(charge);
    }
    
    /**
     * Get the charges for this Movement
     *
     * @return List of Charge
     */
    public List getCharges()
    {
        // This returns the live list, or null, so callers that modify it also change this
        // movement.
        return this.charges;
    }

    /**
     * Set all the charges, overwriting all previous
     *
     * @param charges
     */
    public void setCharges(List charges)
    {
        this.charges = charges;
    }

    /**
     * Get the holding average cost
     *
     * @return HoldingAvgCost
     */
    public HoldingAvgCost getHoldingAvgCost()
    {
        return this.holdingAvgCost;
    }

    public void setHoldingAvgCost(HoldingAvgCostImpl holdingAvgCost)
    {
        this.holdingAvgCost = holdingAvgCost;
    }

    /**
     * <p/>
     * Get the holding profit / lost calc object
     *
     * @return HoldingProfitLoss
     */
    public HoldingProfitLoss getHoldingProfitLoss()
    {
        return this.holdingProfitLoss;
    }

    public void setHoldingProfitLoss(HoldingProfitLossImpl holdingProfitLoss)
    {
        this.holdingProfitLoss = holdingProfitLoss;
    }

    /**
     * The UID of the account where this movement occurred.
     * @return String
     */
    public String getAccountUid()
    {
        return accountUid;
    }

    /**
     *
     * The UID of the account where this movement occurred.
     *
     * @param string The UID of the account
     */
    public void setAccountUid(String string)
    {
        this.accountUid = string;
    }

    /**
     *
     * The UID of the cash account where this movement occurred.
     *
     */
    public String getCashAccountUid()
    {
    	return cashAccountUid;
    }

    public void setCashAccountUid(String cashAccountUid)
    {
    	this.cashAccountUid = cashAccountUid;
    }

    /**
     * <p/>
     * Get the cash amount of the movement (it's probably double)
     *
     * @return String
     */
    public String getCashAmt()
    {
        return cashAmt;
    }

    /**
     * Set the cash amount of this movement (it's probably a double)
     *
     * @param string
     */
    public void setCashAmt(String string)
    {
        this.cashAmt = string;
    }

    /**
     * Get the balance of an 'account'
     * @return String
     */
    public String getBalance()
    {
        return balance;
    }

    /**
     * Set the balance for an 'account'
     *
     * @param string
     */
    public void setBalance(String string)
    {
        this.balance = string;
    }

    /**
     * Get the investment account
     * @return Account
     */
    public Account getInvestAccount()
    {
        return investAccount;
    }

    /**
     * Set the investment account
     *
     * @param value the account
     */
    public void setInvestAccount(Account value)
    {
        this.investAccount = value;
    }

    /**
     * The UID of the account where this movement occoured.
     * @return String
     */
    public String getInvestAccountUid()
    {
        return investAccountUid;
    }

    /**
     *
     * The UID of the account where this movement occoured.
     *
     * @param string The UID of the account
     */
    public void setInvestAccountUid(String string)
    {
        this.investAccountUid = string;
    }

    /**
     * Get the account name
     * @return String
     */
    public String getInvestAccountName()
    {
        return investAccountName;
    }

    /**
     * Set the investment account name
     *
     * @param string
     */
    public void setInvestAccountName(String string)
    {
        this.investAccountName = string;
    }

    /**
     * Gets the Client
     * @return Client
     */
    public ClientProxy getClient()
    {
        return client;
    }

    /**
     * Sets the client
     * @param value the client
     */
    public void setClient(ClientProxy value)
    {
        client = value;
    }

    /**
     * Gets the source
     * @return String
     */
    public String getSource()
    {
        return source;
    }

    /**
     * Sets the source
     * @param string
     */
    public void setSource(String string)
    {
        this.source = string;
    }

    /**
     * Gets the createDate
     * @return String
     */
    public String getCreatedDate()
    {
        return createdDate;
    }

    /**
     * Gets the createDate as a Date object.
     * @return Date
     */
    public Date getCreatedDateAsDate()
    {
        return DateUtils.parseString(createdDate);
    }

    /**
     * Sets the createDate
     * @param string
     */
    public void setCreatedDate(String string)
    {
        this.createdDate = string;
    }

    /**
     * Gets the costBaseDate
     * @return String
     */
    public String getCostBaseDate()
    {
        return costBaseDate;
    }

    /**
     * Gets the costBaseDate as a Date object.
     */
    public Date getCostBaseDateAsDate()
    {
        return DateUtils.parseString(this.costBaseDate);
    }

    /**
     * Sets the costBaseDate
     * @param string
     */
    public void setCostBaseDate(String string)
    {
        this.costBaseDate = string;
    }

    /**
     * Get the non-cash asset
     */
    public Asset getAsset()
    {
        return asset;
    }

    /**
     * Set the non-cash asset
     */
    public void setAsset(Asset asset)
    {
        this.asset = asset;
    }

    /**
     * The quantity of this movement
     * @return double
     */
    public double getQuantity()
    {
        return quantity;
    }

    /**
     * The quantity of this movement
     * @param value The quantity
     */
    public void setQuantity(double value)
    {
        this.quantity = value;
    }

    /**
     * The price of this movement
     * @return double
     */
    public double getPrice()
    {
        return price;
    }

    /**
     * Set the price of the asset for this movement
     * @param value The price
     */
    public void setPrice(double value )
    {
        this.price = value;
    }

    /**
     * Gets the gross value
     *
     * @return double
     */
    public double getGrossAmt()
    {
        return grossAmt;
    }

    /**
     * Set the gross value of this movement
     *
     * @param value The value
     */
    public void setGrossAmt(double value )
    {
        grossAmt = value;
    }
     

    /**
     * Gets the net value
     *
     * @return double
     */
    public double getNetAmt()
    {
        return netAmt;
    }

    /**
     * Sets the net value
     * @param value the value
     */
    public void setNetAmt(double value )
    {
        netAmt = value;
    }

    public String getQuantityAsString()
    {
        return Double.toString(quantity);
    }
    
    public String getQuantityUnsigned()
    {
        // Drops the sign, so an outgoing quantity of -40 is shown as 40.0.
        return Double.toString(Math.abs(quantity));
    }

    public String getPriceAsString()
    {
        return Double.toString(price);
    }

    public String getGrossAmtAsString()
    {
        return Double.toString(grossAmt);
    }

    public String getNetAmtAsString()
    {
        return Double.toString(netAmt);
    }
    
    public String getInvestAssetUID()

    {
        return this.investAssetUID;
    }
    /**
     * Set the UID of  the non-cash asset
     *
     * @param value The UID
     */
    public void setInvestAssetUID(String value )
    {
        this.investAssetUID = value;
    }

    /**
     * Get the cash asset UID
     */
    public String getCashAssetUID()
    {
        return this.cashAssetUID;
    }

    /**
     * Set the cash UID
     * @param value The UID
     */
    public void setCashAssetUID(String value)
    {
        this.cashAssetUID = value;
    }

    /**
     * Get the cash (only) gross value. For example in a cash contribution movement the
     * gross denoted by the ASSET will be the same as the cash gross value. Whereas
     * in a buy the cash gross value will be lower.
     *
     * @return double
     */
    public double getCashGrossAmt()
    {
        return this.cashGrossAmt;
    }
    
    public String getCashGrossAmtAsString()
    {
        return Double.toString(cashGrossAmt);
    }

    /**
     * Set the cash gross value
     *
     * @param value The cash (only)  gross value
     */
    public void setCashGrossAmt(double value)
    {
        this.cashGrossAmt = value;
    }


    /**
     * Get the cash (only) net value. For example in a cash contribution movement the
     * net denoted by the ASSET will be the same as the cash net value. Whereas
     * in a buy the cash net value will be lower.
     *
     * @return double
     */
    public double getCashNetAmt()
    {
        return cashNetAmt;
    }
    
    public String getCashNetAmtAsString()
    {
        return Double.toString(cashNetAmt);
    }

    /**
     * Set the cash net value
     * @param value The cash (only) net value
     */
    public void setCashNetAmt(double value)
    {
        this.cashNetAmt = value;
    }

    /**
     * Recalculate the Profit/Loss for the whole holding / asset
     */
    public void recalculateProfitLoss()
    {
        // Gross is computed before net, but the two are independent; each silently does nothing
        // when there is no profit/loss object.
        recalculateProfitLossGross();
        recalculateProfitLossNet();
    }

    /**
     * Calc. and set the profit/loss for this movement based on the Average Cost
     *
     * <br>
     * The AverageCost can fluctuate so under some circumstances the movement will
     * have a gain/loss.
     * <br>
     * <b>DO NOT use for DIVIDEND Movements of Loss or Profit!!</b>
     * <br>
     */
    private void recalculateProfitLossGross()
    {
        HoldingAvgCost hldgAvgCost = this.getHoldingAvgCost();
        HoldingProfitLossImpl hldgProfitLoss = (HoldingProfitLossImpl)this.getHoldingProfitLoss();
        if (hldgProfitLoss == null)
            return;

        // Precondition: holdingAvgCost must be non-null whenever holdingProfitLoss is set, since
        // only the profit/loss object is null-checked above. A holding quantity of zero makes the
        // per-unit price below Infinity or NaN rather than throwing.
        double holdingQty   = hldgAvgCost.getQuantity();
        double mvmtQty      = this.getQuantity();
        double grossAvgCost = hldgAvgCost.getGrossAvgCost();
        double grossAvgPrice = grossAvgCost / holdingQty;
        double mvmtGrossCost = mvmtQty * grossAvgPrice;
        double mvmtGrossAmount = this.getGrossAmt();
        // Worked example: holding 100 units at gross average cost 1000 gives 10 per unit; selling
        // -40 units (negative quantity) for a gross amount of -480 gives cost -400 and profit -1 *
        // (-480 - -400) = 80. The sign flip assumes outgoing movements carry negative quantity and
        // amount.
        double mvmtGrossProfitLost  = -1 * (mvmtGrossAmount - mvmtGrossCost);
        hldgProfitLoss.setGrossProfitLoss(mvmtGrossProfitLost);
    }


     /**
     * Calc. and set the profit/loss for this movement based on the Average Cost
     *
     * <br>
     * The AverageCost can fluctuate so under some circumstances the movement will
     * have a gain/loss.
     * <br>
     * <b>DO NOT use for DIVIDEND Movements of Loss or Profit!!</b>
     * <br>
     */
    private void recalculateProfitLossNet()
    {
        HoldingAvgCost hldgAvgCost = this.getHoldingAvgCost();
        HoldingProfitLossImpl hldgProfitLoss = (HoldingProfitLossImpl)this.getHoldingProfitLoss();
        if (hldgProfitLoss == null)
            return;

        // Same precondition as the gross calculation: holdingAvgCost must be non-null here and a
        // zero holding quantity yields Infinity or NaN.
        double holdingQty   = hldgAvgCost.getQuantity();
        double mvmtQty      = this.getQuantity();
        double netAvgCost = hldgAvgCost.getNetAvgCost();
        double netAvgPrice = netAvgCost / holdingQty;
        double mvmtNetCost = mvmtQty * netAvgPrice;
        double mvmtNetAmount = this.getNetAmt();
        // Same sign convention as the gross figure, using net average cost and the net amount
        // after charges.
        double mvmtNetProfitLost  = -1 * (mvmtNetAmount - mvmtNetCost);
        hldgProfitLoss.setNetProfitLoss(mvmtNetProfitLost);
    }


    private double totalCharges;

    /**
     * Each charge's amount is summed as stored, with no sign adjustment. A null or empty list
     * leaves the total at 0.
     */
    private void calculateTotalCharges()
    {
        //if charges a null, then we can just return;
        if (this.charges == null)
        {
            // This result is cached in a field and only refreshed by the calc methods, so it is
            // stale between calls.
            this.totalCharges = 0;
        }
        else
        {
            // else, add up all the charges for this movement
            this.totalCharges = 0;
            // A null element in the list throws NullPointerException.
            for (int i = 0; i < this.charges.size(); i++)
            {
                Charge charge = (Charge) this.charges.get(i);
                this.totalCharges = this.totalCharges + charge.getAmount();
            }
        }
    }


    /**
     * Recalculate the gross value. This is the Price * Quantity values.
     */
    public void calcGrossAmount()
    {
        // For bonds the price is quoted per 100 of face value, so 1000 units at 98.5 gives a gross
        // of 985 rather than 98500. When there is no asset, no scaling is applied.
        this.grossAmt = this.quantity * this.price;
        if (asset != null && asset.isBond())
            grossAmt = grossAmt/100;
    }

    /**
     * Recalculate the net value. This is the gross value minus the charge values.
     */
    public void calcNetAmount()
    {
        calculateTotalCharges();
        // Reads grossAmt as it stands, so call calcGrossAmount first whenever quantity or price
        // has changed.
        this.netAmt = this.grossAmt - this.totalCharges;
    }

    /**
     * Recalculate the cash net value. This is the cash gross value plus the charge values.
     */
    public void calcCashNetAmount()
    {

        calculateTotalCharges();
        // Charges are added rather than subtracted because the cash side runs opposite in sign to
        // the asset side. Example: a cash gross of -1000 with 10 in charges gives a net of -990.
        this.cashNetAmt = this.cashGrossAmt + this.totalCharges;
    }

    @Override
	public int hashCode()
    {
        int hash = 7;
        // Fields are hashed that equals does not compare, such as charges by list hashCode. The
        // UID, code and name are also left out. Mutating any of these fields changes the hash, so
        // do not mutate a movement while it is held in a hash-based collection.
        hash = 31 * hash + (this.date != null ? this.date.hashCode() : 0);
        hash = 31 * hash + (this.type != null ? this.type.hashCode() : 0);
        hash = 31 * hash + (this.source != null ? this.source.hashCode() : 0);
        hash = 31 * hash + (this.createdDate != null ? this.createdDate.hashCode() : 0);
        hash = 31 * hash + (this.costBaseDate != null ? this.costBaseDate.hashCode() : 0);
        hash = 31 * hash + (this.comment != null ? this.comment.hashCode() : 0);
        hash = 31 * hash + (this.description != null ? this.description.hashCode() : 0);
        hash = 31 * hash + (this.reference != null ? this.reference.hashCode() : 0);
        hash = 31 * hash + (this.account != null ? this.account.hashCode() : 0);
        hash = 31 * hash + (this.accountUid != null ? this.accountUid.hashCode() : 0);
        hash = 31 * hash + (this.accountName != null ? this.accountName.hashCode() : 0);
        hash = 31 * hash + (this.investAccount != null ? this.investAccount.hashCode() : 0);
        hash = 31 * hash + (this.investAccountUid != null ? this.investAccountUid.hashCode() : 0);
        hash = 31 * hash + (this.investAccountName != null ? this.investAccountName.hashCode() : 0);
        hash = 31 * hash + (this.cashAccountUid != null ? this.cashAccountUid.hashCode() : 0);
        hash = 31 * hash + (this.cashAccount != null ? this.cashAccount.hashCode() : 0);
        hash = 31 * hash + (this.cashAccountName != null ? this.cashAccountName.hashCode() : 0);
        hash = 31 * hash + (this.investAssetUID != null ? this.investAssetUID.hashCode() : 0);
        hash = 31 * hash + (this.cashAssetUID != null ? this.cashAssetUID.hashCode() : 0);
        hash = 31 * hash + (this.asset != null ? this.asset.hashCode() : 0);
        hash = 31 * hash + (this.currency != null ? this.currency.hashCode() : 0);
        hash = 31 * hash + (int) (Double.doubleToLongBits(this.quantity) ^ (Double.doubleToLongBits(this.quantity) >>> 32));
        hash = 31 * hash + (int) (Double.doubleToLongBits(this.price) ^ (Double.doubleToLongBits(this.price) >>> 32));
        hash = 31 * hash + (int) (Double.doubleToLongBits(this.grossAmt) ^ (Double.doubleToLongBits(this.grossAmt) >>> 32));
        hash = 31 * hash + (int) (Double.doubleToLongBits(this.netAmt) ^ (Double.doubleToLongBits(this.netAmt) >>> 32));
        hash = 31 * hash + (int) (Double.doubleToLongBits(this.cashGrossAmt) ^ (Double.doubleToLongBits(this.cashGrossAmt) >>> 32));
        hash = 31 * hash + (int) (Double.doubleToLongBits(this.cashNetAmt) ^ (Double.doubleToLongBits(this.cashNetAmt) >>> 32));
        hash = 31 * hash + (this.cashAmt != null ? this.cashAmt.hashCode() : 0);
        hash = 31 * hash + (this.realised != null ? this.realised.hashCode() : 0);
        hash = 31 * hash + (this.balance != null ? this.balance.hashCode() : 0);
        hash = 31 * hash + (this.owner != null ? this.owner.hashCode() : 0);
        hash = 31 * hash + (this.charges != null ? this.charges.hashCode() : 0);
        hash = 31 * hash + (this.holdingAvgCost != null ? this.holdingAvgCost.hashCode() : 0);
        hash = 31 * hash + (this.actionGroup != null ? this.actionGroup.hashCode(): 0);
        hash = 31 * hash + (this.typeOverride != null ? this.typeOverride.hashCode(): 0);
        hash = 31 * hash + (this.performanceOverride != null ? this.performanceOverride.hashCode(): 0);
        hash = 31 * hash + (this.status != null ? this.status.hashCode(): 0);
        return hash;
    }

    public boolean equals(Object o)
    {
        boolean result = true;

        // Anything other than a MovementImpl, including null, falls through to false.
        if (o instanceof MovementImpl)
        {
            MovementImpl movement =   (MovementImpl)  o;
            // Throws NullPointerException if either movement's UID, code or name is null, or if
            // any of the string fields compared below with equals is null.
            result &= this.getUID().equals(movement.getUID());
            result &= this.getCode().equals(movement.getCode());
            result &= this.getName().equals(movement.getName());
            result &= this.date.equals(movement.date);
            result &= this.type.equals(movement.type);
            result &= this.comment.equals(movement.comment);
            result &= this.description.equals(movement.description);
            result &= this.reference.equals(movement.reference);
            // Accounts, asset and holdingAvgCost are compared by identity, not by equals, so two
            // copies of the same account do not match.
            result = result & (this.account == movement.account);
            result &= this.accountUid.equals(movement.accountUid);
            result &= this.accountName.equals(movement.accountName);
            result = result & (this.investAccount == movement.investAccount);
            result &= this.investAccountUid.equals(movement.investAccountUid);
            result &= this.investAccountName.equals(movement.investAccountName);
            result &= this.cashAccountUid.equals(movement.cashAccountUid);
            result = result & (this.cashAccount == movement.cashAccount);
            result &= this.cashAccountName.equals(movement.cashAccountName);
            result = result & (this.asset == movement.asset);
            // Doubles are compared with ==, so NaN never equals itself and the result can disagree
            // with hashCode, which hashes by bits.
            result = result & (this.quantity == movement.quantity);
            result &= this.currency.equals(movement.currency);
            result = result & (this.price == movement.price);
            result = result & (this.grossAmt == movement.grossAmt);
            result = result & (this.netAmt == movement.netAmt);
            result &= this.cashAmt.equals(movement.cashAmt);
            result &= this.realised.equals(movement.realised);
            result &= this.balance.equals(movement.balance);
            result &= this.owner.equals(movement.owner);
            result &= this.createdDate.equals(movement.createdDate);
            result &= this.costBaseDate.equals(movement.costBaseDate);
            result &= this.source.equals(movement.source);

            if (this.investAssetUID != null)
            {
                result &= this.investAssetUID.equals(movement.investAssetUID);
            }
            else
            {
                result &= (movement.investAssetUID == null);
            }

            if (this.cashAssetUID != null)
            {
                result &= this.cashAssetUID.equals(movement.cashAssetUID);
            }
            else
            {
                result &= (movement.cashAssetUID == null);
            }

            result = result & (this.cashGrossAmt == movement.cashGrossAmt);
            result = result & (this.cashNetAmt == movement.cashNetAmt);
            result = result & (this.holdingAvgCost == movement.holdingAvgCost);

            if (this.actionGroup != null)
            {
                result &= this.actionGroup.equals(movement.actionGroup);
            }
            else
            {
                result &= (movement.actionGroup == null);
            }

            if (this.status != null)
            {
                result &= this.status.equals(movement.status);
            }
            else
            {
                result &= (movement.status == null);
            }

            result &= (this.typeOverride == null  && movement.typeOverride == null) ||  (this.typeOverride != null && this.typeOverride.equals(movement.typeOverride));

            result &= (this.performanceOverride == null  && movement.performanceOverride == null) ||  (this.performanceOverride != null && this.performanceOverride.equals(movement.performanceOverride));

            // charges
            result &= (this.charges == null) == (movement.charges == null);
            if (this.charges != null && movement.charges != null)
            {
                if (this.charges.size() == movement.charges.size())
                {
                    Iterator chIt1 = this.charges.iterator();
                    Iterator chIt2 = movement.charges.iterator();

                    while (chIt1.hasNext() && chIt2.hasNext())
                    {
                        Object charge1 = chIt1.next();
                        Object charge2 = chIt2.next();
                        result &= charge1 == charge2;
                    }
                }
                else
                {
                    result = false;
                }
            }
        }
        else
        {
            result = false;
        }
        return result;
    }

    /**
     * Sets the movements action group
     * @param actionGroup
     */
    public void setActionGroup(ActionGroup actionGroup)
    {
        this.actionGroup = actionGroup;
    }

    /**
     * Gets the movements action group
     */
    public ActionGroup getActionGroup()
    {
        return this.actionGroup;
    }

    /**
     * Gets the movements type override
     * @return TypeOverride
     */
    public TypeOverride getTypeOverride()
    {
        return this.typeOverride;
    }

    /**
     * Sets the movements type override
     */
    public void setTypeOverride(TypeOverride typeOverride)
    {
        this.typeOverride = typeOverride;
    }

    /**
     * Gets the movement status
     */
    public MovementStatus getStatus()
    {
        return this.status;
    }

    /**
     * Set the status aka intransit or approved
     */
    public void setStatus(MovementStatus movementStatus)
    {
        this.status = movementStatus;
    }

    public String getCashCurrency()
    {
        return cashCurrency;
    }

    public void setCashCurrency(String cashCurrency)
    {
        this.cashCurrency = cashCurrency;
    }

	/**
	 * Gets the performance override
	 */
	public PerformanceOverride getPerformanceOverride()
	{
		return this.performanceOverride;
	}

	public void setPerformanceOverride(PerformanceOverride perfOverride)
	{
		this.performanceOverride = perfOverride;
	}

    public boolean isModified()
    {
        return modified;
    }

    public void setModified(boolean modified)
    {
        this.modified = modified;
    }

    public boolean hasCashComponents()
    {
        return hasCashComponents;
    }

    public void setHasCashComponents(boolean hasCashComponents)
    {
        this.hasCashComponents = hasCashComponents;
    }

    public String getTypeCode()
    {
        return typeCode;
    }

    public void setTypeCode(String typeCode)
    {
        this.typeCode = typeCode;
    }

    /**
     * Gets the movements action group that is currently on the server (always called after save of movement)
     * @return
     */
    public ActionGroup getActionGroupServer()
    {
        return this.actionGroupServer;
    }

    /**
     * Sets the movements action group that is currently on the server (always called after save of movement)
     * @param actionGroupServer
     */
    public void setActionGroupServer(ActionGroup actionGroupServer)
    {
        this.actionGroupServer = actionGroupServer;
    }

	/*
	 * Stores the performance override that the movement has according to the
	 * server - this is compared to the VISIBLE movement's performance to work
	 * out if the display needs to be tinted purple because the movement now has
	 * a performance settings that differs from the stored settings.
	 */
	public void setPerformanceOverrideServer(PerformanceOverride perfOverride)
	{
		this.perfOverrideServer = perfOverride;
	}

	/*
	 * Returns the performance override as under by the movement, ideally this
	 * only set by the server.
	 */
	public PerformanceOverride getPerformanceOverrideServer()
	{
		return this.perfOverrideServer;
	}

    public double getGrossAmtValCcy()
    {
        return this.grossAmtValCcy;
    }

   public double getNetAmtValCcy()
    {
        return this.netAmtValCcy;
    }

    public void setGrossAmtValCcy(double grossAmtVCcy)
    {
        this.grossAmtValCcy = grossAmtVCcy;
    }

    public void setNetAmtValCcy(double netAmtVCcy)
    {
        this.netAmtValCcy = netAmtVCcy;
    }

    public String getGrossAmtAsStringValCcy()
    {
        return Double.toString(this.grossAmtValCcy);
    }

    public String getNetAmtAsStringValCcy()
    {
        return Double.toString(this.netAmtValCcy);
    }

    public String getOtherAccountName()
    {
        return this.otherAccountName;
    }

    public String getOtherAccountUID()
    {
        return this.otherAccountUID;
    }

    public String getOtherHoldingCcy()
    {
        return this.otherHoldingCcy;
    }

    public void setOtherAccountName(String otherAccountName)
    {
        this.otherAccountName = otherAccountName;
    }

    public void setOtherAccountUID(String otherAccountUID)
    {
        this.otherAccountUID = otherAccountUID;
    }

    public void setOtherHoldingCcy(String otherHoldingCcy)
    {
        this.otherHoldingCcy = otherHoldingCcy;
    }

    public String getHoldingCcy()
    {
        return holdingCcy;
    }

    public void setHoldingCcy(String holdingCcy)
    {
        this.holdingCcy = holdingCcy;
    }

    /*
	 * This is used to store the performance override that WE MODFIY AND SET
	 * BEFORE we send a movement or movement off to the server to be updated.
	 */
	public PerformanceOverride getPerformanceOverrideModified()
	{
		return this.perfOverrideModified;
	}

	public void setPerformanceOverrideModified(PerformanceOverride perfOverrideModified)
	{
		this.perfOverrideModified = perfOverrideModified;
	}

    public String getMovementsPageDescription()
    {
        return movementsPageDescription;
    }

    public void setMovementsPageDescription(String movementsPageDescription)
    {
        this.movementsPageDescription = movementsPageDescription;
    }

    public double getFxRate()
    {
        return fxRate;
    }

    public void setFxRate(double fxRate)
    {
        this.fxRate = fxRate;
    }

    public double getNewPrice()
    {
        return newPrice;
    }

    public void setNewPrice(double newPrice)
    {
        this.newPrice = newPrice;
    }
    
    public int getPerformanceOverrideExplicit()
	{
		return performanceOverrideExplicit;
	}

	public void setPerformanceOverrideExplicit(int performanceOverrideExplicit)
	{
		this.performanceOverrideExplicit = performanceOverrideExplicit;
	}

	public boolean isPerformanceOverrideModified()
	{
		return performanceOverrideModified;
	}

	public void setPerformanceOverrideModified(boolean performanceOverrideModified)
	{
		this.performanceOverrideModified = performanceOverrideModified;
	}

	public String getSupercededMovementUID()
	{
		return supercededMovementUID;
	}

	public void setSupercededMovementUID(String supercededMovementUID)
	{
		this.supercededMovementUID = supercededMovementUID;
	}

	public String getCostIndicator()
	{
		return costIndicator;
	}

	public void setCostIndicator(String costIndicator)
	{
		this.costIndicator = costIndicator;
	}

	public String getSupercededHMCUID()
	{
		return supercededHMCUID;
	}

	public void setSupercededHMCUID(String supercededHMCUID)
	{
		this.supercededHMCUID = supercededHMCUID;
	}

	public double getEffectiveMarketPrice()
	{
		return effectiveMarketPrice;
	}

	public void setEffectiveMarketPrice(double effectiveMarketPrice)
	{
		this.effectiveMarketPrice = effectiveMarketPrice;
	}

	public double getSupercessionPercentageOriginal()
	{
		return supercessionPercentageOriginal;
	}

	public void setSupercessionPercentageOriginal(double supercessionPercentageOriginal)
	{
		this.supercessionPercentageOriginal = supercessionPercentageOriginal;
	}
    
	public String getArchiveStatus()
	{
	   return archiveStatus;
	}

    public void setArchiveStatus(String receivedArchiveStatus)
    {
       archiveStatus = receivedArchiveStatus;
    }
    
    public boolean isVerifiedMovement()
    {
    	// Throws NullPointerException if typeCode or type was set to null; both start as empty
    	// strings.
    	if(typeCode.equals("ASSET_IN") || typeCode.equals("ASSET_OUT"))
    	{
    		// The type string is known to equal ASSET_IN or ASSET_OUT by code here, so this test
    		// only looks at the display type; a type containing "asset" in any case is treated as
    		// not verified.
    		if(type.toLowerCase().contains("asset"))
    			return false;
    		else
    			return true;
    	}
    	else if(type.equals("AIN") || type.equals("AOU"))
    	{
    		// Here the type is exactly "AIN" or "AOU", neither of which contains "asset", so this
    		// branch always returns true.
    		if(type.toLowerCase().contains("asset"))
    			return false;
    		else
    			return true;
    	}
    	else
    		return false;
    }
    
    public boolean isInvestmentMarketProfiLossMovement()
    {
    	// Checks the long type codes first and then falls back to the short canned type values, so
    	// a movement matches if either field is set.
    	if(typeCode.equals("ASSET_IN") || typeCode.equals("ASSET_OUT") || typeCode.equals("BUY") || typeCode.equals("SELL"))
    		return true;
    	else if(type.equals("AIN") || type.equals("AOU") || type.equals("BUY") || type.equals("SEL"))
    		return true;
    	else
    		return false;
    }
    
    public boolean isCashSettlementMovement()
    {
    	// Same two-level check as above: long codes first, then the short canned types for
    	// deposit, withdrawal and miscellaneous payment/receipt.
    	if(typeCode.equals("DEPOSIT") || typeCode.equals("WITHDRW") || typeCode.equals("MISC_PYMT") || typeCode.equals("MISC_RCV"))
    		return true;
    	else if(type.equals("DEP") || type.equals("WDL") || type.equals("PMS") || type.equals("RMS"))
    		return true;
    	else
    		return false;
    }

    public boolean isOpeningMovement()
    {
   
    	// Only buy, sell and asset in/out movements can open a position; every other type returns
    	// false before the quantities are consulted.
    	if(!isInvestmentMarketProfiLossMovement())
    		return false;

    	// The movement counts as opening when it moves the holding further from zero in its
    	// current direction. Example: previous -50 with quantity -10 gives -60, which is opening;
    	// previous 50 with quantity -10 gives 40, which is not.
    	double afterQty = previousHoldingQuantity + quantity;
    	
    	if(previousHoldingQuantity < 0)
    		return afterQty < previousHoldingQuantity;
    	else if(previousHoldingQuantity > 0)
    		return afterQty > previousHoldingQuantity;
    	else
    		return afterQty != 0;

    }
    
	public boolean isUnsettled()
	{
		return unsettled;
	}
	public void setUnsettled(boolean unsettled)
	{
		this.unsettled = unsettled;
	}
	public double getUnsettledAmount()
	{
		return unsettledAmount;
	}
	public void setUnsettledAmount(double unsettledAmount)
	{
		this.unsettledAmount = unsettledAmount;
	}
	public double getUnsettledQuantity()
	{
		return unsettledQuantity;
	}
	public void setUnsettledQuantity(double unsettledQuantity)
	{
		this.unsettledQuantity = unsettledQuantity;
	}

	public boolean isExcluded()
	{
		return excluded;
	}

	public void setExcluded(boolean excluded)
	{
		this.excluded = excluded;
	}
	
    public String getExpenseType()
	{
		return expenseType;
	}

	public void setExpenseType(String expenseType)
	{
		this.expenseType = expenseType;
	}

	/**
	 * @return the selected
	 */
	public boolean isSelected()
	{
		return selected;
	}

	/**
	 * @param selected the selected to set
	 */
	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	/**
	 * True if this is the selected movement on the movements grid.
	 */
	private boolean selected = false;  
	
}
