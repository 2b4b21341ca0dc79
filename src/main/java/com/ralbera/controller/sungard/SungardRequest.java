/*
 * JAXB root element that carries a request's options: flags for excludeShorts, asxOnly, shares,
 * funds, bonds and excludeInternalClients, plus a default email, a universe count and an effective
 * date. Each field is a plain property read and written through bean accessors, and nothing here
 * validates or combines them.
 */
package com.ralbera.controller.sungard;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class SungardRequest implements Serializable {
    /**
     * Boolean fields default to false when neither JAXB nor a caller sets them, so an empty
     * request turns every option off.
     */
    private boolean excludeShorts;
    private boolean asxOnly;
    private String defaultEmail;
    private boolean shares;
    private boolean funds;
    private boolean bonds;
    /**
     * A plain int that stays 0 when never set; no bounds are applied here.
     */
    private int universeCount;
    /**
     * Kept as a String, so this class does not parse it or check its format.
     */
    private String effectiveDate;
    private boolean excludeInternalClients;

    public boolean isExcludeShorts() {
        return excludeShorts;
    }

    public void setExcludeShorts(boolean excludeShorts) {
        this.excludeShorts = excludeShorts;
    }

    public boolean isAsxOnly() {
        return asxOnly;
    }

    public void setAsxOnly(boolean asxOnly) {
        this.asxOnly = asxOnly;
    }

    public String getDefaultEmail() {
        return defaultEmail;
    }

    public void setDefaultEmail(String defaultEmail) {
        this.defaultEmail = defaultEmail;
    }

    public boolean isShares() {
        return shares;
    }

    public void setShares(boolean shares) {
        this.shares = shares;
    }

    public boolean isFunds() {
        return funds;
    }

    public void setFunds(boolean funds) {
        this.funds = funds;
    }

    public boolean isBonds() {
        return bonds;
    }

    public void setBonds(boolean bonds) {
        this.bonds = bonds;
    }

    public int getUniverseCount() {
        return universeCount;
    }

    public void setUniverseCount(int universeCount) {
        this.universeCount = universeCount;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public boolean isExcludeInternalClients() {
        return excludeInternalClients;
    }

    public void setExcludeInternalClients(boolean excludeInternalClients) {
        this.excludeInternalClients = excludeInternalClients;
    }
}
