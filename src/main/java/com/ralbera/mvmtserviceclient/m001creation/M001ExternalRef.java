package com.ralbera.mvmtserviceclient.m001creation;

/**
 * Holds the detail of external references attached to a movement.
 * 
 */
public class M001ExternalRef {

	/**
	 * Neither field is checked at construction, so either may be null; the setters below can
	 * replace both after the object is built.
	 */
	private String acctExtRef;
	private String acctCode;

	/**
	 * Construct an External Ref with the given Client and Account Ref
	 *
	 * @param acctExtRef
	 * @param acctCode
	 */
	public M001ExternalRef(String acctExtRef, String acctCode) {
		// The constructor takes the external reference first and the account code second, matching
		// the field order above.
		this.acctExtRef = acctExtRef;
		this.acctCode = acctCode;
	}

	public String getAcctExtRef() {
		return acctExtRef;
	}

	public void setAcctExtRef(String acctExtRef) {
		this.acctExtRef = acctExtRef;
	}

	public String getAcctCode() {
		return acctCode;
	}

	public void setAcctCode(String acctCode) {
		this.acctCode = acctCode;
	}
}
