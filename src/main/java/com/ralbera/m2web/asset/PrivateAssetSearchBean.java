/*
 * Holds the filter values for a private asset search as a JAXB root element, so it can be bound to
 * and from XML. The filters are company, asset type, client reference, an active-position flag,
 * term and term type, issuer id or reference, a reference id and a controller code; nothing in
 * this class applies them. Unset numbers default to 0 and unset strings to null.
 */
package com.ralbera.m2web.asset;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PrivateAssetSearchBean implements Serializable {

	/**
	 * These fields are package-private, so JAXB's default access binds them through their public
	 * getter and setter pairs, not as fields.
	 */
	long companyM2Id;
	long assetTypeUid;
	long clientExtRef;
	int activePositionsFilter;
	int term;
	String termType;
	long issuerUid;
	String issuerRef;
	String referenceId;
	private String controllerCode;

	/**
	 * JAXB uses this no-argument constructor to create the object when unmarshalling XML.
	 */
	public PrivateAssetSearchBean(){};
	
	/**
	 * Fills the four core filters only; term stays 0 and the string filters stay null. The
	 * parameter _activePositionFilter feeds the field activePositionsFilter.
	 */
	public PrivateAssetSearchBean(long _companyM2Id, long _assetTypeUid, long _clientExtRef, int _activePositionFilter){
		companyM2Id = _companyM2Id;
		assetTypeUid = _assetTypeUid;
		clientExtRef = _clientExtRef;
		activePositionsFilter = _activePositionFilter;
	}
	
	public long getCompanyM2Id() {
		return companyM2Id;
	}
	public void setCompanyM2Id(long companyM2Id) {
		this.companyM2Id = companyM2Id;
	}
	public long getAssetTypeUid() {
		return assetTypeUid;
	}
	public void setAssetTypeUid(long assetTypeUid) {
		this.assetTypeUid = assetTypeUid;
	}
	public long getClientExtRef() {
		return clientExtRef;
	}
	public void setClientExtRef(long clientExtRef) {
		this.clientExtRef = clientExtRef;
	}
	public int getActivePositionsFilter() {
		return activePositionsFilter;
	}
	public void setActivePositionsFilter(int activePositionsFilter) {
		this.activePositionsFilter = activePositionsFilter;
	}
	public int getTerm() {
		return term;
	}
	public void setTerm(int term) {
		this.term = term;
	}
	public String getTermType() {
		return termType;
	}
	public void setTermType(String termType) {
		this.termType = termType;
	}
	public long getIssuerUid() {
		return issuerUid;
	}
	public void setIssuerUid(long issuerUid) {
		this.issuerUid = issuerUid;
	}
	public String getIssuerRef() {
		return issuerRef;
	}
	public void setIssuerRef(String issuerRef) {
		this.issuerRef = issuerRef;
	}
	public String getReferenceId() {
		return referenceId;
	}
	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}

	public String getControllerCode() {
		return controllerCode;
	}

	public void setControllerCode(String controllerCode) {
		this.controllerCode = controllerCode;
	}
}
