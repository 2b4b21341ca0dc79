/*
 * A mutable set of movement search filters that callers fill in and pass to
 * M2DataSource.getMovements. The object filters start as null, the view starts as SEARCH_VIEW, the
 * matched-item filter and date selection start as empty strings, and archivedRecords starts as
 * "N". No setter checks its input, so nothing here ties the view or the matched-item string to the
 * constants declared at the top.
 */
package com.ralbera.m2crm.data;

import java.util.Date;

public class MovementSearchParameters {
    /**
     * View names; SEARCH_VIEW is also the starting value of the view field below.
     */
    public final static String SEARCH_VIEW           = "search";
    public final static String STATEMENT_VIEW        = "statement";
    public final static String REPORT_STATEMENT_VIEW = "report_statement";
    /**
     * Item-state codes of the kind that setMatchedItem stores, although that setter accepts any
     * String.
     */
    public final static String MATCHED_ITEMS = "match";
    public final static String OPEN_ITEMS = "open";
    public final static String SETTLE_ITEMS = "settle";
    public final static String UNMATCHED_ITEMS = "unmatch";
    public final static String UNOPEN_ITEMS = "unopen";
    public final static String UNSETTLE_ITEMS = "unsettle";

    private String msMovementView = SEARCH_VIEW;
    /**
     * Starts as an empty string rather than null, so getMatchedItem returns null only if a caller
     * sets null.
     */
    private String matchedItem = "";

    public String getMovementView() {
        return msMovementView;
    }

    /**
     * This field is package-private, unlike the other fields, so classes in this package can read
     * or change it without the accessors; it starts as false.
     */
    boolean mbIncludeNonCashMovements = false;
    public boolean isIncludeNonCashMovements() {
		return mbIncludeNonCashMovements;
	}

	public void setIncludeNonCashMovements(boolean bSelected) {
		mbIncludeNonCashMovements = bSelected;
	}

	public void setMovementView(String sMovementView) {
        msMovementView = sMovementView;
    }
    
    private Client moClient = null;
    public Client getClient() {
        return moClient;
    }
    public void setClient(Client oClient) {
        moClient = oClient;
    }
    
    private Account moAccount = null;
    public Account getAccount() {
        return moAccount;
    }
    public void setAccount(Account oAccount) {
        moAccount = oAccount;
    }

    private MovementType moMovementType = null;
    public MovementType getMovementType() {
        return moMovementType;
    }
    public void setMovementType(MovementType oMovementType) {
        moMovementType = oMovementType;
    }

    private AssetType moAssetType = null;
    public AssetType getAssetType() {
        return moAssetType;
    }
    public void setAssetType(AssetType oAssetType) {
        moAssetType = oAssetType;
    }

    private AssetGroup moAssetGroup = null;
    public AssetGroup getAssetGroup() {
        return moAssetGroup;
    }
    public void setAssetGroup(AssetGroup oAssetGroup) {
        moAssetGroup = oAssetGroup;
    }

    private Asset moAsset = null;
    public Asset getAsset() {
        return moAsset;
    }
    public void setAsset(Asset oAsset) {
        moAsset = oAsset;
    }
    /**
     * valCurrency and currencyUid are kept apart from the currency filter below, and currencyUid
     * is a boxed Long that stays null until set.
     */
    private Currency valCurrency = null;
    private Long currencyUid = null;
    private String archivedRecords = "N";
    
    private Currency moCurrency = null;
    public Currency getCurrency() {
        return moCurrency;
    }
    public void setCurrency(Currency oCurrency) {
        moCurrency = oCurrency;
    }

    /**
     * The date range bounds are both null until set, and nothing here checks that the from date
     * comes before the to date.
     */
    private Date moFromDate = null;
    public Date getFromDate() {
        return moFromDate;
    }

    public void setFromDate(Date oFromDate) {
        moFromDate = oFromDate;
    }
    
    /**
     * Starts empty and is stored next to the explicit from and to dates without being reconciled
     * with them here.
     */
    private String msDateSelection = "";
    public String getDateSelection() {
        return msDateSelection;
    }
    public void setDateSelection(String sDateSelection) {
        msDateSelection = sDateSelection;
    }
    
    private Date moToDate = null;
    public Date getToDate() {
        return moToDate;
    }

    public void setToDate(Date oToDate) {
        moToDate = oToDate;
    }

	public Currency getValCurrency() {
		return valCurrency;
	}

	public void setValCurrency(Currency valCurrency) {
		this.valCurrency = valCurrency;
	}

	public Long getCurrencyUid() {
		return currencyUid;
	}

	public void setCurrencyUid(Long currencyUid) {
		this.currencyUid = currencyUid;
	}

	public String getArchivedRecords() {
		return archivedRecords;
	}

	public void setArchivedRecords(String archivedRecords) {
		this.archivedRecords = archivedRecords;
	}

	public String getMatchedItem() {
		return matchedItem;
	}

	public void setMatchedItem(String matchedItem) {
		this.matchedItem = matchedItem;
	}
  
  

}
