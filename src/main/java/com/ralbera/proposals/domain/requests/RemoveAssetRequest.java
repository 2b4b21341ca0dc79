/*
 * Identifies an asset only by its assetM2ID string rather than a full AssetSearchBean, alongside
 * the session token, owner external reference and proposal token. It does not extend
 * AddAssetRequest, so it declares those three fields itself.
 */
package com.ralbera.proposals.domain.requests;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class RemoveAssetRequest implements Serializable {

	private String assetM2ID;
	private String sessionToken;
	private String ownerExtRef;
	private String proposalToken;
	
	public String getAssetM2ID() {
		return assetM2ID;
	}

	public void setAssetM2ID(String assetM2ID) {
		this.assetM2ID = assetM2ID;
	}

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

	public String getProposalToken() {
		return proposalToken;
	}

	public void setProposalToken(String proposalToken) {
		this.proposalToken = proposalToken;
	}

}
