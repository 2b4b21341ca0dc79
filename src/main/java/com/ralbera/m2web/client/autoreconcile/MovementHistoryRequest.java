/*
 * Bundles a toDate string, an array of MovementByAssetRequestBean entries and a supportUser flag.
 */
package com.ralbera.m2web.client.autoreconcile;

import java.io.Serializable;

public class MovementHistoryRequest implements Serializable {

    /**
     * Kept as a String; this class neither parses it nor checks its format.
     */
    private String toDate;
    private MovementByAssetRequestBean[] assetBeans;
    /**
     * Starts false, the same as the boolean default, and changes only through setSupportUser.
     */
    private boolean supportUser = false;

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public MovementByAssetRequestBean[] getAssetBeans() {
        return assetBeans;
    }

    public void setAssetBeans(MovementByAssetRequestBean[] assetBeans) {
        this.assetBeans = assetBeans;
    }

    public boolean isSupportUser() {
        return supportUser;
    }

    public void setSupportUser(boolean supportUser) {
        this.supportUser = supportUser;
    }
}
