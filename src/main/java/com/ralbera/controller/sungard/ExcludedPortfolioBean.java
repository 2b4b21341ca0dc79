/*
 * JAXB root element for a portfolio left out of the results: its uid, two owner identifiers, a
 * client id and a search name, ordered naturally by client id.
 */
package com.ralbera.controller.sungard;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ExcludedPortfolioBean implements Serializable, Comparable<ExcludedPortfolioBean> {
    private long uid;
    private long ownerId;
    private long ownerM2Id;
    private String clientId;
    private String searchName;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public long getOwnerM2Id() {
        return ownerM2Id;
    }

    public void setOwnerM2Id(long ownerM2Id) {
        this.ownerM2Id = ownerM2Id;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    /**
     * Sorts on client id alone, so two portfolios with the same client id compare as equal even
     * when their uids differ; a null client id throws NullPointerException.
     */
    @Override
    public int compareTo(ExcludedPortfolioBean o) {
        return clientId.compareTo(o.clientId);
    }
}
