/*
 * Pairs a single asset-out verify bean with a single asset-in verify bean, and declares
 * auto-reconcile type codes numbered 1 to 13.
 */
package com.ralbera.m2web.client.autoreconcile;

import java.io.Serializable;

public class AutoRecMovementPairBean implements Serializable {

    /**
     * Codes 1 and 2 have the same names and values as in AutoRecMovementGroupBean, so the two
     * classes agree on them. Codes 3 to 13 are declared only here.
     */
    public static final int AUTO_REC_TYPE_CODE_CHANGE = 1;
    public static final int AUTO_REC_TYPE_CONSOLIDATION = 2;
    public static final int AUTO_REC_TYPE_CONVERSION = 3;
    public static final int AUTO_REC_TYPE_SPIN_OFF = 4;
    public static final int AUTO_REC_TYPE_CLIENT_MVMTS = 5;
    public static final int AUTO_REC_TYPE_SHARE_PURCHASE_PLAN_ISSUE = 6;
    public static final int AUTO_REC_TYPE_BONUS_ISSUE = 7;
    public static final int AUTO_REC_TYPE_IPO_ISSUE = 8;
    public static final int AUTO_REC_TYPE_SPLIT = 9;
    public static final int AUTO_REC_TYPE_DIV_DRP = 10;
    public static final int AUTO_REC_TYPE_TRANS_IN = 11;
    public static final int AUTO_REC_TYPE_OPTION_EXPIRY = 12;
    public static final int AUTO_REC_TYPE_SMALL_HOLDING_SALE = 13;

    /**
     * Both beans start null and are set independently; nothing here requires either one to be
     * present.
     */
    private AutoRecVerifyMovementBean assetOutBean;
    private AutoRecVerifyMovementBean assetInBean;

    public AutoRecVerifyMovementBean getAssetOutBean() {
        return assetOutBean;
    }

    public void setAssetOutBean(AutoRecVerifyMovementBean assetOutBean) {
        this.assetOutBean = assetOutBean;
    }

    public AutoRecVerifyMovementBean getAssetInBean() {
        return assetInBean;
    }

    public void setAssetInBean(AutoRecVerifyMovementBean assetInBean) {
        this.assetInBean = assetInBean;
    }
}
