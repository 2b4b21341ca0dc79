package com.ralbera.mvmtserviceclient.m001creation;

import java.util.ArrayList;
import java.util.List;

/**
 * Containing class of the ID elements that uniquely key a holding
 * 
 * 
 */
public final class M001HoldingID {

	private String msPortfolio;
	private String msOwnerID;
	private String msAccountID;
	private String msCurrency;
	private String msTradeCurrency;
	private String msAssetID;
	private String msHoldingID;
	private List moAssetRefs;
	private M001AssetDetail moDetail = null;

	//Fields to support internal account & sub account
	private String msAcctExtRef;
	private String msAcctCode;
	private String subAccount;
	private String subAccountM2Id;

	/**
	 * Construct a Holding ID.
	 */

	public M001HoldingID(String sPortfolio, String sOwnerID, String sAccountID,
                         String sCurrency, String sAssetID) {
		// The five-argument form passes sCurrency twice, so the trade currency equals the asset
		// currency unless the six-argument constructor is used.
		this(sPortfolio, sOwnerID, sAccountID, sCurrency, sCurrency, sAssetID);
	}

	/**
	 *
	 * @param sPortfolio
	 * @param sOwnerID
	 * @param sAccountID
	 * @param sCurrency
	 * @param sAssetID
	 * @param sClientRef
	 * @param sAccountRef
	 */
	public M001HoldingID(String sPortfolio, String sOwnerID, String sAccountID,
                         String sCurrency, String sAssetID, String sClientRef,
                         String sAccountRef) {
		// The external reference and account code are set only after the delegated constructor
		// runs, so the delegated call cannot overwrite them.
		this(sPortfolio, sOwnerID, sAccountID, sCurrency, sCurrency, sAssetID);
		this.msAcctExtRef = sClientRef;
		this.msAcctCode = sAccountRef;
	}

	/**
	 * Construct a Holding ID with differing asset and trade currencies.
	 * 
	 */
	public M001HoldingID(String sPortfolio, String sOwnerID, String sAccountID,
			String sCurrency, String sTradeCurrency, String sAssetID) {
		msPortfolio		 = sPortfolio;
		msOwnerID 		 = sOwnerID;
		msAccountID 	 = sAccountID;
		msCurrency		 = sCurrency;
		msTradeCurrency	 = sTradeCurrency;
		msAssetID 		 = sAssetID;
		// The holding UID starts as an empty string, not null, until setHoldingUID is called.
		msHoldingID		 = "";
		// The list always exists, so addAssetRef and getAssetRefs never meet a null list.
		moAssetRefs 	 = new ArrayList(5);
	}

	public String getMsAcctExtRef() {
		return msAcctExtRef;
	}

	public void setMsAcctExtRef(String msAcctExtRef) {
		this.msAcctExtRef = msAcctExtRef;
	}

	public String getMsAcctCode() {
		return msAcctCode;
	}

	public void setMsAcctCode(String msAcctCode) {
		this.msAcctCode = msAcctCode;
	}

	/**
	 * These getters are package-private, so only classes in this package can read the key fields.
	 */
	String getPortfolio() {
		return msPortfolio;
	}
	
	String getOwner() {
		return msOwnerID;
	}

	String getAccountID() {
		return msAccountID;
	}

	String getCurrency() {
		return msCurrency;
	}

	/**
	 * Get the currency in which the trade will be settled.
	 * 
	 * @return
	 */
	String getTradeCurrency() {
		return msTradeCurrency;
	}

	String getAssetID() {
		return msAssetID;
	}
	
	String getHoldingUID() {
		return msHoldingID;
	}

	/**
	 * 
	 * @param sUID
	 */
	public void setHoldingUID(String sUID) {
		msHoldingID = sUID;
	}

	/**
	 * Add an assetref to the collection
	 * 
	 * @param oRef
	 */
	public void addAssetRef(M001AssetRef oRef) {
		// Null references are dropped silently, so the list only ever holds non-null entries.
		if (oRef != null) moAssetRefs.add(oRef);
	}

	/**
	 * Returns a copy of the asset refs.
	 * 
	 * @return
	 */
	List getAssetRefs() {
		// A new list is returned each time, so callers can change it without altering the held
		// references; the elements themselves are shared.
		return new ArrayList(moAssetRefs);
	}

	/**
	 * Set the details for filtering by asset characteristics.
	 * 
	 * @param oDetail
	 */
	public void setAssetDetail(M001AssetDetail oDetail) {
		moDetail = oDetail;
	}

	/**
	 * Get the asset detail, used for searching.
	 * 
	 * @return
	 */
	public M001AssetDetail getAssetDetail() {
		return moDetail;
	}

	public String getSubAccount() {
		return subAccount;
	}

	public void setSubAccount(String subAccount) {
		this.subAccount = subAccount;
	}

	public String getSubAccountM2Id() {
		return subAccountM2Id;
	}

	public void setSubAccountM2Id(String subAccountM2Id) {
		this.subAccountM2Id = subAccountM2Id;
	}
}
