/*
 * Groups one asset-out verify bean with any number of asset-in verify beans. The asset-in array
 * grows by one on each add, through a full copy.
 */
package com.ralbera.m2web.client.autoreconcile;

import java.io.Serializable;

public class AutoRecMovementGroupBean implements Serializable {

    public static final int AUTO_REC_TYPE_CODE_CHANGE = 1;
    public static final int AUTO_REC_TYPE_CONSOLIDATION = 2;

    private AutoRecVerifyMovementBean assetOutBean;
    private AutoRecVerifyMovementBean[] assetInBeans;

    public AutoRecVerifyMovementBean getAssetOutBean() {
        return assetOutBean;
    }

    public void setAssetOutBean(AutoRecVerifyMovementBean assetOutBean) {
        this.assetOutBean = assetOutBean;
    }

    /**
     * Replaces assetInBeans with a copy one element longer that holds assetInBean at the end. The
     * first call, on a null array, creates a one-element array. Duplicates and null are appended
     * as given.
     */
    public void addAssetInBean(AutoRecVerifyMovementBean assetInBean) {
        assetInBeans = extendArray(assetInBeans, assetInBean);
    }

    /**
     * Returns the stored array itself, which stays null until a bean is added or an array is set.
     */
    public AutoRecVerifyMovementBean[] getAssetInBeans() {
        return assetInBeans;
    }

    public void setAssetInBeans(AutoRecVerifyMovementBean[] assetInBeans) {
        this.assetInBeans = assetInBeans;
    }

    /**
     * Copies inArray element by element into an array one slot longer. For example, an array of
     * length 2 becomes length 3 with newValue at index 2.
     */
    private AutoRecVerifyMovementBean[] extendArray(AutoRecVerifyMovementBean[] inArray, AutoRecVerifyMovementBean newValue) {
        if (inArray == null) {
            return new AutoRecVerifyMovementBean[]{newValue};
        }
        AutoRecVerifyMovementBean[] newArray = new AutoRecVerifyMovementBean[inArray.length + 1];
        for (int i = 0; i < inArray.length; i++) {
            newArray[i] = inArray[i];
        }
        newArray[inArray.length] = newValue;
        return newArray;
    }

}
