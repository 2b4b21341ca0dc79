/*
 * Identifies an owner reference, asset, account and movement by long ids, each with a plain getter
 * and setter. All four read as 0 when not set.
 */
package com.ralbera.m2web.client.autoreconcile;

import java.io.Serializable;

public class MovementByAssetRequestBean implements Serializable {
    private long ownerExtRef;
    private long m2AssetID;
    private long m2AccountID;
    /**
     * Set independently of the asset and account ids; nothing here checks that the three agree.
     */
    private long m2MovementID;


    public long getOwnerExtRef() {
        return ownerExtRef;
    }

    public void setOwnerExtRef(long ownerExtRef) {
        this.ownerExtRef = ownerExtRef;
    }

    public long getM2AssetID() {
        return m2AssetID;
    }

    public void setM2AssetID(long m2AssetID) {
        this.m2AssetID = m2AssetID;
    }

    public long getM2AccountID() {
        return m2AccountID;
    }

    public void setM2AccountID(long m2AccountID) {
        this.m2AccountID = m2AccountID;
    }

    public long getM2MovementID() {
        return m2MovementID;
    }

    public void setM2MovementID(long m2MovementID) {
        this.m2MovementID = m2MovementID;
    }
}
