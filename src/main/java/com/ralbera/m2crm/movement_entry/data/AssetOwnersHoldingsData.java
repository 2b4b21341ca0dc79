/*
 * Pairs an owner UID with an untyped list of that owner's holdings.
 */
package com.ralbera.m2crm.movement_entry.data;

import java.util.List;

public class AssetOwnersHoldingsData {
    private String ownerUid;
    private List holdings;

    /**
     * Replaces any earlier list instead of appending to it, and keeps the caller's list by
     * reference.
     */
    public void addHoldings(List holdings) {
        this.holdings = holdings;
    }

    public List getHoldings() {
        return this.holdings;
    }

    public String getOwnerUid() {
        return ownerUid;
    }

    public void setOwnerUid(String ownerUid) {
        this.ownerUid = ownerUid;
    }

}
