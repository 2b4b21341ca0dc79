/*
 * Serializable holder pairing a CRM uid and a portfolio id with an alias string, set and read
 * through plain getters and setters, with a toString that renders all three fields.
 */
package com.ralbera.controller.client;

import java.io.Serializable;

/**
 * contains extraction of entity_portfolio, M2 view style
 */

public class PortfolioAliasBean implements Serializable {
	private long crmUid;
	private String portfolioId;
	private String alias;

	public long getCrmUid() {
		return crmUid;
	}

	public void setCrmUid(long crmUid) {
		this.crmUid = crmUid;
	}

	public String getPortfolioId() {
		return portfolioId;
	}

	public void setPortfolioId(String portfolioId) {
		this.portfolioId = portfolioId;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		// Produces text such as PortfolioAliasBean{crmUid=5, portfolioId=P1, alias=Main}; a null
		// portfolioId or alias shows as the text null, because StringBuilder.append writes "null"
		// for a null String.
		result.append("PortfolioAliasBean{crmUid=").append(crmUid)
				.append(", portfolioId=").append(portfolioId)
				.append(", alias=").append(alias).append('}');
		return result.toString();
	}

}
