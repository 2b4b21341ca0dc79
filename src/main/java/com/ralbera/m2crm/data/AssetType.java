/*
 * Asset type belonging to an AssetGroup, with a flag saying whether it is an investment type.
 */
package com.ralbera.m2crm.data;

public interface AssetType extends DataObject {

    public AssetGroup getAssetGroup();

    public boolean isInvestType();
}
