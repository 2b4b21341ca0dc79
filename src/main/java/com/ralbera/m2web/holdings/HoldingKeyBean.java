package com.ralbera.m2web.holdings;

import java.io.Serializable;

/**
 * Identifies a "holding" - we need all the below to differentiate between
 * them. Format is "ownerExtRef-assetM2Id-ownerAccountM2Id-ccyCode-asAtDate-controllerM2Id".
 * 
 * e.g. "ASX.OPT:ANZ.AJ-30-781-AUD-2010/04/20-ACI".
 * 
 */
public class HoldingKeyBean implements Serializable {

	/** extRef, unique string, this can be the code + quarter character */
	private String ownerExtRef;

	/** unique id of the asset */
	private long assetM2Id;

	/** unique id of the account */
	private long ownerAccountM2Id;

	/** controller account id */
	private long controllerAccountM2Id;

	/** unique id of the CCY */
	private String ccyCode;

	/**
	 * date as string YYYY/MM/DD
	 */
	private String asAtDate;

	/** code of controller */
	private String controllerM2Id;

	/** exchange id... mic */
	private String exchange;

	/** If simulating a trade, then you are selecting multiple owner accounts */
	private Long[] ownerExtRefs;

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
	  // The key text leaves out controllerAccountM2Id, exchange and ownerExtRefs, so two beans
	  // that differ only in those fields print the same key.
	  StringBuilder result = new StringBuilder();
	  // Fields are joined with "-" and nothing is escaped, so a "-" inside ownerExtRef, ccyCode or
	  // asAtDate makes the key impossible to split back into its parts. A null String field
	  // appears as the text "null".
	  result
	  	.append(this.ownerExtRef)
	  	.append("-")
	    .append(this.assetM2Id)
	    .append("-")
	    .append(this.ownerAccountM2Id)
	    .append("-")
	    .append(this.ccyCode)
	    .append("-")
	    .append(this.asAtDate)
	    .append("-")
	    .append(this.controllerM2Id);
	  // With every field unset the result is "null-0-0-null-null-null", because the long fields
	  // default to 0.
	  return result.toString();
	}

	/**
	 * extRef, unique string, this can be the code + quarter character
	 * @return owner ext ref or owner account ext ref
	 */
	public String getOwnerExtRef() {
		return this.ownerExtRef;
	}

	/**
	 * extRef, unique string, this can be the code + quarter character
	 * @param ownerExtRef
	 */
	public void setOwnerExtRef(String ownerExtRef) {
		this.ownerExtRef = ownerExtRef;
	}

	/**
	 * unique id of the asset
	 * @return asset id
	 */
	public long getAssetM2Id() {
		return this.assetM2Id;
	}

	/**
	 * unique id of the asset
	 * @param assetM2Id
	 */
	public void setAssetM2Id(long assetM2Id) {
		this.assetM2Id = assetM2Id;
	}

	/**
	 * unique id of the account
	 * @return owner account id
	 */
	public long getOwnerAccountM2Id() {
		return this.ownerAccountM2Id;
	}

	/**
	 * unique id of the account
	 * @param ownerAccountM2Id
	 */
	public void setOwnerAccountM2Id(long ownerAccountM2Id) {
		this.ownerAccountM2Id = ownerAccountM2Id;
	}

	/**
	 * unique id of the CCY
	 * @return ccy code
	 */
	public String getCcyCode() {
		return this.ccyCode;
	}

	/**
	 * unique id of the CCY
	 * @param ccyCode
	 */
	public void setCcyCode(String ccyCode) {
		this.ccyCode = ccyCode;
	}

	/**
	 * date as string YYYY/MM/DD
	 * @return as at date
	 */
	public String getAsAtDate() {
		return this.asAtDate;
	}

	/**
	 * date as string YYYY/MM/DD
	 * @param asAtDate
	 */
	public void setAsAtDate(String asAtDate) {
		this.asAtDate = asAtDate;
	}

	/**
	 * code of controller
	 * @return controller code
	 */
	public String getControllerM2Id() {
		return this.controllerM2Id;
	}

	/**
	 * code of controller
	 * @param controllerM2Id
	 */
	public void setControllerM2Id(String controllerM2Id) {
		this.controllerM2Id = controllerM2Id;
	}

	/**
	 * controller account id
	 * @return controller account id
	 */
	public long getControllerAccountM2Id() {
		return this.controllerAccountM2Id;
	}

	/**
	 * controller account id
	 * @param controllerAccountM2Id
	 */
	public void setControllerAccountM2Id(long controllerAccountM2Id) {
		this.controllerAccountM2Id = controllerAccountM2Id;
	}

	/**
	 * exchange id... mic
	 * @return exchange
	 */
	public String getExchange() {
		return this.exchange;
	}

	/**
	 * exchange id... mic
	 * @param exchange
	 */
	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	/**
	 * If simulating a trade, then you are selecting multiple owner accounts
	 * @return owner account ext refs for simulating
	 */
	public Long[] getOwnerExtRefs() {
		// The array is returned as stored, so a caller that changes its elements changes this bean
		// too.
		return this.ownerExtRefs;
	}

	/**
	 * If simulating a trade, then you are selecting multiple owner accounts
	 * @param ownerExtRefs
	 */
	public void setOwnerExtRefs(Long[] ownerExtRefs) {
		// The array is kept by reference, not copied, so later changes the caller makes to it show
		// up here.
		this.ownerExtRefs = ownerExtRefs;
	}


}
