/*
 * One item within a level of a classification scheme. It has a one-letter type code for its level,
 * a name, a position, a sort order, an id and an update count, and getClassifiedBy leads back to
 * its scheme.
 */
package com.ralbera.m2crm.data;

public interface AssetClassificationGroupItem {

    /**
     * One-letter type codes, one for each of the four group levels.
     */
    public static final String GROUP_ONE_ITEM_TYPE = "A";
    public static final String GROUP_TWO_ITEM_TYPE = "T";
    public static final String GROUP_THREE_ITEM_TYPE = "G";
    public static final String GROUP_FOUR_ITEM_TYPE = "C";
    public static final int GROUP_ITEM_DEFAULT_POSITION = 0;
    public static final String GROUP_ITEM_UNDEFINED = "Undefined";
    /**
     * Asset type strings that tell invest, private invest and cash asset-and-liability items
     * apart.
     */
    public static final String GROUP_ITEM_INVEST_TYPE = "invest_asset_liab";
    public static final String GROUP_ITEM_PRIVATE_INVEST_TYPE = "pvt_invest_asset_liab";
    public static final String GROUP_ITEM_CASH_TYPE = "cash_asset_liab";

    /**
     * Sort-order codes 0 to 3, for use with getSortOrder and setSortOrder.
     */
    public static final int GROUP_ITEM_SORT_ORDER_SYMBOL_CODE = 0;
    public static final int GROUP_ITEM_SORT_ORDER_ASSET_NAME = 1;
    public static final int GROUP_ITEM_SORT_ORDER_MARKET_VALUE = 2;
    public static final int GROUP_ITEM_SORT_ORDER_MATURITY_EXPIRY_DATE = 3;

    public void setType(String sType);

    public String getType();

    public void setName(String sName);

    public String getName();

    public void setPosition(int iPosition);

    public int getPosition();

    public void setM2Id(long iM2Id);

    public long getM2Id();

    public void setUpdateCount(int iUpdateCount);

    public int getUpdateCount();

    public AssetClassificationScheme getClassifiedBy();

    public int getSortOrder();

    public void setSortOrder(int iSortOrder);
}
