/*
 * Major asset-search grouping driven by a classification scheme; getGroupByIndex returns one of
 * the four codes below.
 */
package com.ralbera.m2crm.data;

public interface AssetSearchUserDefinedMajorGrouping extends AssetSearchMajorGrouping {

    /**
     * Codes 0 to 3 choose grouping by asset group, asset type, country zone or currency zone.
     */
    public static final int ASSET_GROUP = 0;
    public static final int ASSET_TYPE = 1;
    public static final int COUNTRY_ZONE = 2;
    public static final int CURRENCY_ZONE = 3;

    public AssetClassificationScheme getScheme();

    public int getGroupByIndex();
}
