/*
 * Adds one current quantity to the inherited asset, session, owner and proposal fields; input that
 * omits it leaves the quantity at 0.0.
 */
package com.ralbera.proposals.domain.requests;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CurrentPortfolioAssetRequest extends AddAssetRequest implements Serializable {

	
	private double currentQuantity;

	public double getCurrentQuantity() {
		return currentQuantity;
	}

	public void setCurrentQuantity(double currentQuantity) {
		this.currentQuantity = currentQuantity;
	}

}
