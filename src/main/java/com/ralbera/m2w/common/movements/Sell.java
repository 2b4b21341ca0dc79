/*
 * Adds a short-sell flag and a string naming the holding to sell to the buy/sell data inherited
 * from BuySell. Both values are stored as given.
 */
package com.ralbera.m2w.common.movements;

import java.io.Serializable;

public class Sell extends BuySell implements Serializable {
	private boolean shortSell;
	private String holdingToSell;
	private String isin;

	public Sell() {
		super();
	}

	public String getHoldingToSell() {
		return holdingToSell;
	}

	public void setHoldingToSell(String holdingToSell) {
		this.holdingToSell = holdingToSell;
	}

	public boolean isShortSell() {
		return shortSell;
	}

	public void setShortSell(boolean shortSell) {
		this.shortSell = shortSell;
	}

	
}
