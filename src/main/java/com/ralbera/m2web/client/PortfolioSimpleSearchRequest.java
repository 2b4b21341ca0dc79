/*
 * Request object for a simple portfolio search, bound as a JAXB root element. The session token,
 * as-at date and valuation currency id come from IPortfolioSimpleSearchRequest, while owner
 * external reference, account id and currency id are further filters with plain accessors.
 */
package com.ralbera.m2web.client;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PortfolioSimpleSearchRequest implements Serializable, IPortfolioSimpleSearchRequest {

    private String sessionToken;
    private String asAtDate;
    /**
     * Primitive, so a request that never sets it reports 0 rather than null.
     */
    private long valuationCcyId;
    
    /**
     * These three stay null when not set, and nothing here checks or combines them.
     */
    private String ownerExtRef;
    private String accountM2Id;
    private String ccyM2Id;
    
    @Override
    public String getSessionToken() {
        return sessionToken;
    }

    @Override
    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    @Override
    public String getAsAtDate() {
        return asAtDate;
    }

    @Override
    public void setAsAtDate(String asAtDate) {
        this.asAtDate = asAtDate;
    }

    @Override
    public long getValuationCcyId() {
        return valuationCcyId;
    }

    @Override
    public void setValuationCcyId(long valuationCcyId) {
        this.valuationCcyId = valuationCcyId;
    }

    public String getOwnerExtRef() {
        return ownerExtRef;
    }

    public void setOwnerExtRef(String ownerExtRef) {
        this.ownerExtRef = ownerExtRef;
    }

    public String getAccountM2Id() {
        return accountM2Id;
    }

    public void setAccountM2Id(String accountM2Id) {
        this.accountM2Id = accountM2Id;
    }

    public String getCcyM2Id() {
        return ccyM2Id;
    }

    public void setCcyM2Id(String ccyM2Id) {
        this.ccyM2Id = ccyM2Id;
    }
    
    
}
