package com.ralbera.m2crm.clientinfo;

import java.io.Serializable;

/**
 * One row of the m2Web portfolio alias table of a family group: the member's portfolio (client)
 * ID, its CRM uid and the alias shown for it.
 */
public class PortfolioAliasBean implements Serializable {

    private String portfolioId;
    /**
     * A primitive long, so a bean whose uid was never set reports 0 rather than null.
     */
    private long crmUid;
    private String alias;

    public PortfolioAliasBean() {
    }

    public String getPortfolioId() {
        return portfolioId;
    }

    public void setPortfolioId(String portfolioId) {
        this.portfolioId = portfolioId;
    }

    public long getCrmUid() {
        return crmUid;
    }

    public void setCrmUid(long crmUid) {
        this.crmUid = crmUid;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
