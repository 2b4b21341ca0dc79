package com.ralbera.controller.mapping.domain.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * A fee agreement used for calculating the long term performance of an owner.
 * That is, what the overall benefit to the owner is in terms of money based on
 * a set of rules defined by the fee agreement.
 *
 */
public class OwnerFeeAgreement implements Serializable, Cloneable {

    // The status of the agreement
    public final static transient int STATUS_ACTIVE = 1;
    /**
     * Status codes for statusId: active, superseded, deleted.
     */
    public final static transient int STATUS_SUPERCEDED = 2;
    public final static transient int STATUS_DELETED = 3;
    // The type of fee
    public final static transient int TYPE_FLAT_FEE = 1;
    /**
     * Fee type codes for typeId: flat fee, percentage of AUM, percentage of performance.
     */
    public final static transient int TYPE_AUM_PERCENTAGE = 2;
    public final static transient int TYPE_PERFORMANCE_PERCENTAGE = 3;
    // The frequency of the agreement
    public final static transient char FREQ_MONTHLY = 'M';
    public final static transient char FREQ_QUARTERLY = 'Q';
    public final static transient char FREQ_HALF_YEARLY = 'H';
    public final static transient char FREQ_YEARLY = 'Y';
    public final static transient char FREQ_ADHOC = 'A';

    // The agreement UID
    private long uid;
    // A reference to the client the agreement applies to 
    private long clientUid;
    // The fee agreement reference - used across all versions and is mandatory
    private int reference;
    // The version number of the fee agreement
    private int version;
    // The status of the fee agreement
    private int statusId;
    // The type of fee
    private int typeId;
    // The frequency of the agreement
    private char frequency;
    // Optional month that indicates quarterly, half yearly etc. periods
    private int periodEnd;
    // The currency code that the calculations will be performed in 
    private String currencyCode;
    // Flat fee amount payable each period
    private double flatFeeAmount;
    // Fee as a percentage of the AUM (assets under management) or if 
    // performance linked the performance percentage
    private double aumPerformancePercent;
    // Hurdle rate
    private double hurdlePercent;
    // High-water NAV
    private double hiWaterNav;
    // Holding movements that are aggregated in as cash to be excluded as an asset value
    private boolean excludeCashInd;
    /**
     * Flag copied by clone and exposed through isPerformFxAdjustment.
     */
    private boolean performFxAdjustment;
    // Whether the net figure should be used for calculation
    private boolean performNet;
    // The friendly name of the fee agreement
    private String feeName;
    // Additional free-form notes describing the fee agreement and any other items of interest
    private String notes;
    // The date time the fee agreement was first created
    private Date createdDateTime;
    // The string representation of the date and time the fee agreement was first created
    private String createdDateTimeString;
    // The name of the user that created the fee agreement
    private String createUserName;
    // Long term (per annum) target return in percentage
    private double percentPAReturn;
    //  String representation of the date time at which the version becomes relevant 
    private String startDateTimeString;
    //  String representation of the date time at which the version is no longer relevant 
    private String endDateTimeString;
    // Bill Frequency
    private char billFrequency;
    // Tax Rate
    private double taxRate;
    // M2 Asset Class Scheme
    private long m2AssetClassSchemeId;
    /**
     * Grouping type carried with m2AssetClassSchemeId; stored as given and copied by clone.
     */
    private String assetClassGroupType;
    // Asset list of asset uids to exclude
    private long[] excludedAssets;
    // Account list of account uids to exclude
    private long[] excludedAccounts;
    /**
     * Boxed so that null can mean "no bound"; nothing here checks that minFee is at most maxFee.
     */
    private Double minFee;
    private Double maxFee;

    public char getBillFrequency() {
        return billFrequency;
    }

    public void setBillFrequency(char billFrequency) {
        this.billFrequency = billFrequency;
    }

    /**
     * Stored as given; this class does not fix whether the value is a fraction or a percentage.
     */
    public double getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(double taxRate) {
        this.taxRate = taxRate;
    }

    /**
     * @return the uid
     */
    public long getUid() {
        return uid;
    }

    /**
     * @param uid the uid to set
     */
    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * @return the clientUid
     */
    public long getClientUid() {
        return clientUid;
    }

    /**
     * @param clientUid the clientUid to set
     */
    public void setClientUid(long clientUid) {
        this.clientUid = clientUid;
    }

    /**
     * @return the reference
     */
    public int getReference() {
        return reference;
    }

    /**
     * @param reference the reference to set
     */
    public void setReference(int reference) {
        this.reference = reference;
    }

    /**
     * @return the version
     */
    public int getVersion() {
        return version;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * @return the statusId
     */
    public int getStatusId() {
        return statusId;
    }

    /**
     * @param statusId the statusId to set
     */
    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    /**
     * @return the typeId
     */
    public int getTypeId() {
        return typeId;
    }

    /**
     * @param typeId the typeId to set
     */
    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    /**
     * @return the frequency
     */
    public char getFrequency() {
        return frequency;
    }

    /**
     * @param frequency the frequency to set
     */
    public void setFrequency(char frequency) {
        this.frequency = frequency;
    }

    /**
     * @return the periodEnd
     */
    public int getPeriodEnd() {
        return periodEnd;
    }

    /**
     * @param periodEnd the periodEnd to set
     */
    public void setPeriodEnd(int periodEnd) {
        this.periodEnd = periodEnd;
    }

    /**
     * @return the currencyCode
     */
    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * @param currencyCode the currencyCode to set
     */
    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * @return the flatFeeAmount
     */
    public double getFlatFeeAmount() {
        return flatFeeAmount;
    }

    /**
     * @param flatFeeAmount the flatFeeAmount to set
     */
    public void setFlatFeeAmount(double flatFeeAmount) {
        this.flatFeeAmount = flatFeeAmount;
    }

    /**
     * @return the aumPerformancePercent
     */
    public double getAumPerformancePercent() {
        return aumPerformancePercent;
    }

    /**
     * @param aumPerformancePercent the aumPerformancePercent to set
     */
    public void setAumPerformancePercent(double aumPerformancePercent) {
        this.aumPerformancePercent = aumPerformancePercent;
    }

    /**
     * @return the hurdlePercent
     */
    public double getHurdlePercent() {
        return hurdlePercent;
    }

    /**
     * Stored as given; no range check.
     */
    public void setHurdlePercent(double hurdlePercent) {
        this.hurdlePercent = hurdlePercent;
    }

    /**
     * @return the hiWaterNav
     */
    public double getHiWaterNav() {
        return hiWaterNav;
    }

    /**
     * @param hiWaterNav the hiWaterNav to set
     */
    public void setHiWaterNav(double hiWaterNav) {
        this.hiWaterNav = hiWaterNav;
    }

    /**
     * @return the excludeCashInd
     */
    public boolean isExcludeCashInd() {
        return excludeCashInd;
    }

    /**
     * @param excludeCashInd the excludeCashInd to set
     */
    public void setExcludeCashInd(boolean excludeCashInd) {
        this.excludeCashInd = excludeCashInd;
    }

    /**
     * @return the performFxAdjustment
     */
    public boolean isPerformFxAdjustment() {
        return performFxAdjustment;
    }

    /**
     * @param performFxAdjustment the performFxAdjustment to set
     */
    public void setPerformFxAdjustment(boolean performFxAdjustment) {
        this.performFxAdjustment = performFxAdjustment;
    }

    /**
     * @return the performNet
     */
    public boolean isPerformNet() {
        return performNet;
    }

    /**
     * @param performNet the performNet to set
     */
    public void setPerformNet(boolean performNet) {
        this.performNet = performNet;
    }

    /**
     * @return the feeName
     */
    public String getFeeName() {
        return feeName;
    }

    /**
     * @param feeName the feeName to set
     */
    public void setFeeName(String feeName) {
        this.feeName = feeName;
    }

    /**
     * @return the notes
     */
    public String getNotes() {
        return notes;
    }

    /**
     * @param notes the notes to set
     */
    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * @return the createdDateTime
     */
    public Date getCreatedDateTime() {
        return createdDateTime;
    }

    /**
     * @param createdDateTime the createdDateTime to set
     */
    public void setCreatedDateTime(Date createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    /**
     * @return the createUserName
     */
    public String getCreateUserName() {
        return createUserName;
    }

    /**
     * @param createUserName the createUserName to set
     */
    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public void setPercentPAReturn(double percentPAReturn) {
        this.percentPAReturn = percentPAReturn;
    }

    public double getPercentPAReturn() {
        return percentPAReturn;
    }

    public void setCreatedDateTimeString(String createdDateTimeString) {
        this.createdDateTimeString = createdDateTimeString;
    }

    public String getCreatedDateTimeString() {
        return createdDateTimeString;
    }

    public long getM2AssetClassSchemeId() {
        return m2AssetClassSchemeId;
    }

    public void setM2AssetClassSchemeId(long m2AssetClassSchemeId) {
        this.m2AssetClassSchemeId = m2AssetClassSchemeId;
    }

    public String getAssetClassGroupType() {
        return assetClassGroupType;
    }

    public void setAssetClassGroupType(String assetClassGroupType) {
        this.assetClassGroupType = assetClassGroupType;
    }

    /**
     * Returns the stored array itself, so the caller can change this object's exclusion list.
     */
    public long[] getExcludedAssets() {
        return excludedAssets;
    }

    public void setExcludedAssets(long[] excludedAssets) {
        this.excludedAssets = excludedAssets;
    }

    public long[] getExcludedAccounts() {
        return excludedAccounts;
    }

    public void setExcludedAccounts(long[] excludedAccounts) {
        this.excludedAccounts = excludedAccounts;
    }

    /**
     * @param endDateTimeString String representation of the date time at which
     * the version is no longer relevant
     */
    public void setEndDateTimeString(String endDateTimeString) {
        this.endDateTimeString = endDateTimeString;
    }

    /**
     * @return String representation of the date time at which the version is no
     * longer relevant
     */
    public String getEndDateTimeString() {
        return endDateTimeString;
    }

    public String getStartDateTimeString() {
        return startDateTimeString;
    }

    /**
     * @param startDateTimeString String representation of the date time at
     * which the version becomes relevant
     */
    public void setStartDateTimeString(String startDateTimeString) {
        this.startDateTimeString = startDateTimeString;
    }

    /**
     * @return the minFee
     */
    public Double getMinFee() {
        return minFee;
    }

    /**
     * @param minFee the minFee to set
     */
    public void setMinFee(Double minFee) {
        this.minFee = minFee;
    }

    /**
     * @return the maxFee
     */
    public Double getMaxFee() {
        return maxFee;
    }

    /**
     * @param maxFee the maxFee to set
     */
    public void setMaxFee(Double maxFee) {
        this.maxFee = maxFee;
    }

    /**
     * Builds a new instance field by field, not through Object.clone, so a field added later must
     * also be copied here or the copy will hold its default.
     */
    @Override
    public OwnerFeeAgreement clone() {
        OwnerFeeAgreement agreementClone = new OwnerFeeAgreement();

        agreementClone.setAssetClassGroupType(getAssetClassGroupType());
        agreementClone.setAumPerformancePercent(getAumPerformancePercent());
        agreementClone.setBillFrequency(getBillFrequency());
        agreementClone.setClientUid(getClientUid());
        agreementClone.setCreateUserName(getCreateUserName());
        // The Date is shared, not copied, so changing it through either object changes both.
        agreementClone.setCreatedDateTime(getCreatedDateTime());
        agreementClone.setCreatedDateTimeString(getCreatedDateTimeString());
        agreementClone.setCurrencyCode(getCurrencyCode());
        agreementClone.setEndDateTimeString(getEndDateTimeString());
        agreementClone.setExcludeCashInd(isExcludeCashInd());
        // The exclusion arrays are shared with the copy as well; a change to an element shows up
        // in both objects.
        agreementClone.setExcludedAccounts(getExcludedAccounts());
        agreementClone.setExcludedAssets(getExcludedAssets());
        agreementClone.setFeeName(getFeeName());
        agreementClone.setFlatFeeAmount(getFlatFeeAmount());
        agreementClone.setFrequency(getFrequency());
        agreementClone.setHiWaterNav(getHiWaterNav());
        agreementClone.setHurdlePercent(getHurdlePercent());
        agreementClone.setM2AssetClassSchemeId(getM2AssetClassSchemeId());
        agreementClone.setMaxFee(getMaxFee());
        agreementClone.setMinFee(getMinFee());
        agreementClone.setNotes(getNotes());
        agreementClone.setPercentPAReturn(getPercentPAReturn());
        agreementClone.setPerformFxAdjustment(isPerformFxAdjustment());
        agreementClone.setPerformNet(isPerformNet());
        agreementClone.setPeriodEnd(getPeriodEnd());
        agreementClone.setReference(getReference());
        agreementClone.setStartDateTimeString(getStartDateTimeString());
        agreementClone.setStatusId(getStatusId());
        agreementClone.setTaxRate(getTaxRate());
        agreementClone.setTypeId(getTypeId());
        // The uid is kept, so the copy still points to the same stored agreement until its uid is
        // reset.
        agreementClone.setUid(getUid());
        agreementClone.setVersion(getVersion());

        return agreementClone;
    }

}
