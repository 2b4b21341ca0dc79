/*
 * Holds one string naming the detailed table for the portfolio page; it is null until set, and the
 * class has no other state.
 */
package com.ralbera.controller.profile;

import java.io.Serializable;

public class M2WebPortfolioPageProfileBean implements Serializable{
	private String portfolioDetailedTableId;

	public String getPortfolioDetailedTableId() {
		return portfolioDetailedTableId;
	}

	public void setPortfolioDetailedTableId(String portfolioDetailedTableId) {
		this.portfolioDetailedTableId = portfolioDetailedTableId;
	}

}
