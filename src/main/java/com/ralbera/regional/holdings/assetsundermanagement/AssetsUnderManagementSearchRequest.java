/*
 * Serializable set of parameters for an assets-under-management search. It covers the as-at date
 * in Date and string form, owner and report tokens, a controller and its account UIDs, the owners
 * to include, valuation currency, record limit, and asset classification and scheme. Integer codes
 * set grouping, sort order, short-position handling and asset class, and the public constants name
 * the values for each. Only supportUser and assetClass start with an explicit value; every other
 * field takes the Java default.
 */
package com.ralbera.regional.holdings.assetsundermanagement;

import com.ralbera.regional.asset.AssetOwner;

import java.io.Serializable;
import java.util.Date;

public class AssetsUnderManagementSearchRequest implements Serializable{


    /**
     * Codes for sortById; because that field defaults to 0, a new request sorts by asset value.
     */
    public static final transient int SORT_BY_ASSET_VALUE = 0;
    public static final transient int SORT_BY_ASSET_NAME = 1;

    /**
     * Codes for shortPositions; the field defaults to 0, which is SHORT_POSITION_TREAT_AS_LONGS.
     */
    public static final transient int SHORT_POSITION_TREAT_AS_LONGS = 0;
    public static final transient int SHORT_POSITION_OFFSET_AS_LONGS = 1;
    public static final transient int SHORT_POSITION_EXCLUDE_SHORTS = 2;

    /**
     * Codes for assetClass, which starts as ASSET_CLASS_PUBLIC_ONLY (0).
     */
    public static final transient int ASSET_CLASS_PUBLIC_ONLY = 0;
    public static final transient int ASSET_CLASS_PUBLIC_AND_COMPANY = 1;
    public static final transient int ASSET_CLASS_COMPANY_ONLY = 2;

    /**
     * Grouping codes start at 1, so the default groupingId of 0 matches none of them.
     */
    public static final transient int GROUPING_CLIENT_ORDER = 1;
    public static final transient int GROUPING_ASSET_ORDER = 2;
    public static final transient int GROUPING_ACCOUNT_ORDER = 3;
    public static final transient int GROUPING_ASSET_CLASSIFICATION_ORDER = 4;

    private Date asAtDate;
    /**
     * Kept apart from asAtDate; nothing here keeps the two in step.
     */
    private String asAtDateString;
    private String ownerToken;
    private Long controllerId;
    private int groupingId;
    private Long valuationCurrencyId;
    /**
     * Stored and returned by reference, so later changes the caller makes to the array show
     * through the request.
     */
    private AssetOwner[] owners;
    /**
     * Defaults to 0, and the setter takes any int with no range check.
     */
    private int recordLimit;
    private String reportToken;
    private int shortPositions;
    /**
     * Held by reference in the same way as owners.
     */
    private String[] controllerAccountUIDs;
    private Long assetClassificationId;
    /**
     * Defaults to false, so cash is included unless a caller sets this.
     */
    private boolean excludeCash;
    private int sortById;
    private Long assetClassificationSchemeId;
    private boolean   supportUser = false;
    private int assetClass = ASSET_CLASS_PUBLIC_ONLY;



    public int getShortPositions() {
        return shortPositions;
    }

    public void setShortPositions(int shortPositions) {
        this.shortPositions = shortPositions;
    }

    public String getReportToken() {
        return reportToken;
    }

    public void setReportToken(String reportToken) {
        this.reportToken = reportToken;
    }

    public int getRecordLimit() {
        return recordLimit;
    }

    public void setRecordLimit(int recordLimit) {
        this.recordLimit = recordLimit;
    }

    public AssetOwner[] getOwners() {
        return owners;
    }

    public void setOwners(AssetOwner[] owners) {
        this.owners = owners;
    }

    public Long getValuationCurrencyId() {
        return valuationCurrencyId;
    }

    public void setValuationCurrencyId(Long valuationCurrencyId) {
        this.valuationCurrencyId = valuationCurrencyId;
    }

    public Long getControllerId() {
        return controllerId;
    }

    public void setControllerId(Long controllerId) {
        this.controllerId = controllerId;
    }

    public int getGroupingId() {
        return groupingId;
    }

    public void setGroupingId(int groupingId) {
        this.groupingId = groupingId;
    }

    public String getOwnerToken() {
        return ownerToken;
    }

    public void setOwnerToken(String ownerToken) {
        this.ownerToken = ownerToken;
    }

    public Date getAsAtDate() {
        return asAtDate;
    }

    public void setAsAtDate(Date asAtDate) {
        this.asAtDate = asAtDate;
    }

    public String[] getControllerAccountUIDs() {
        return controllerAccountUIDs;
    }

    public void setControllerAccountUIDs(String[] controllerAccountUIDs) {
        this.controllerAccountUIDs = controllerAccountUIDs;
    }

    public String getAsAtDateString() {
        return asAtDateString;
    }

    public void setAsAtDateString(String asAtDateString) {
        this.asAtDateString = asAtDateString;
    }

    public Long getAssetClassificationId() {
        return assetClassificationId;
    }

    public void setAssetClassificationId(Long assetClassificationId) {
        this.assetClassificationId = assetClassificationId;
    }

    public boolean isExcludeCash() {
        return excludeCash;
    }

    public void setExcludeCash(boolean excludeCash) {
        this.excludeCash = excludeCash;
    }

    public int getSortById() {
        return sortById;
    }

    public void setSortById(int sortById) {
        this.sortById = sortById;
    }

    public Long getAssetClassificationSchemeId() {
        return assetClassificationSchemeId;
    }

    public void setAssetClassificationSchemeId(Long assetClassificationSchemeId) {
        this.assetClassificationSchemeId = assetClassificationSchemeId;
    }

    public boolean isSupportUser() {
        return supportUser;
    }

    public void setSupportUser(boolean supportUser) {
        this.supportUser = supportUser;
    }

    public int getAssetClass() {
        return assetClass;
    }

    public void setAssetClass(int assetClass) {
        this.assetClass = assetClass;
    }
}
