/*
 * Bundles an AssetSearchBean with the session token, owner external reference and proposal token
 * as a JAXB root element, so one request carries the asset together with the session and proposal
 * context. CurrentPortfolioAssetRequest extends it with a quantity.
 */
package com.ralbera.proposals.domain.requests;

import com.ralbera.proposals.domain.AssetSearchBean;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class AddAssetRequest implements Serializable {

	private AssetSearchBean asset;
	private String sessionToken;
	private String ownerExtRef;
	private String proposalToken;
	
	public AssetSearchBean getAsset() {
		return asset;
	}

	public void setAsset(AssetSearchBean asset) {
		this.asset = asset;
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
