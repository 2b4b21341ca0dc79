/*
 * Holds the same session token, owner external reference and proposal token as the other request
 * types, plus a method identifier and two double amounts, funds and parcel size, as a JAXB root
 * element.
 */
package com.ralbera.proposals.domain.requests;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CalculateResetRequest implements Serializable {

	private String sessionToken;
	private String ownerExtRef;
	private String methodID;
	/**
	 * Primitive double, so input that omits the element leaves it at 0.0 rather than null;
	 * parcelSize behaves the same way.
	 */
	private double funds;
	private double parcelSize;
	private String proposalToken;
	
	public String getSessionToken() {
		return sessionToken;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public String getOwnerExtRef() {
		return ownerExtRef;
	}

	public void setOwnerExtRef(String ownerExtRef) {
		this.ownerExtRef = ownerExtRef;
	}

	public String getMethodID() {
		return methodID;
	}

	public void setMethodID(String methodID) {
		this.methodID = methodID;
	}

	public double getFunds() {
		return funds;
	}

	public void setFunds(double funds) {
		this.funds = funds;
	}

	public double getParcelSize() {
		return parcelSize;
	}

	public void setParcelSize(double parcelSize) {
		this.parcelSize = parcelSize;
	}
	
	public String getProposalToken() {
		return proposalToken;
	}

	public void setProposalToken(String proposalToken) {
		this.proposalToken = proposalToken;
	}


}
