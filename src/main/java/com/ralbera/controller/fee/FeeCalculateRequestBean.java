package com.ralbera.controller.fee;

import java.io.Serializable;

/**
 * Holds the parameters of a fee calculation request.
 */
public class FeeCalculateRequestBean implements Serializable {

    /** The owner id */
    private long ownerId;

    /** The start date for calculating the period */
    private String startDate;

    /** The end date for calculating the period */
    private String endDate;

    /** Indicates if the flat fee requested */
    private boolean flatFeeIncluded;

    /** Indicates if the AUM fee requested */
    private boolean aumFeeIncluded;

    /** Indicates if the performance fee requested */
    private boolean perfFeeIncluded;

    /**
     * No Javadoc like the other fields. Only stored and echoed by toString here; nothing in this
     * class acts on it.
     */
    private boolean multiClients;

    /** The client executive id */
    private long executiveId;

    /** The client branch id */
    private long branchId;

    /** The client's company id */
    private long companyId;

    /**
     * A long here, while FeeScheduleBean holds shortTreatment as an int. Copying a value from this
     * bean into that one needs a cast and can truncate.
     */
    private long shortTreatment;

    /**
     * @return the ownerId
     */
    public long getOwnerId() {
        return ownerId;
    }

    /**
     * @param ownerId the ownerId to set
     */
    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * @return the startDate
     */
    public String getStartDate() {
        return startDate;
    }

    /**
     * @param startDate the startDate to set
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * @return the endDate
     */
    public String getEndDate() {
        return endDate;
    }

    /**
     * @param endDate the endDate to set
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * @return the flatFeeIncluded
     */
    public boolean isFlatFeeIncluded() {
        return flatFeeIncluded;
    }

    /**
     * @param flatFeeIncluded the flatFeeIncluded to set
     */
    public void setFlatFeeIncluded(boolean flatFeeIncluded) {
        this.flatFeeIncluded = flatFeeIncluded;
    }

    /**
     * @return the aumFeeIncluded
     */
    public boolean isAumFeeIncluded() {
        return aumFeeIncluded;
    }

    /**
     * @param aumFeeIncluded the aumFeeIncluded to set
     */
    public void setAumFeeIncluded(boolean aumFeeIncluded) {
        this.aumFeeIncluded = aumFeeIncluded;
    }

    /**
     * @return the perfFeeIncluded
     */
    public boolean isPerfFeeIncluded() {
        return perfFeeIncluded;
    }

    /**
     * @param perfFeeIncluded the perfFeeIncluded to set
     */
    public void setPerfFeeIncluded(boolean perfFeeIncluded) {
        this.perfFeeIncluded = perfFeeIncluded;
    }

    /**
     * @return the executiveId
     */
    public long getExecutiveId() {
        return executiveId;
    }

    /**
     * @param executiveId the executiveId to set
     */
    public void setExecutiveId(long executiveId) {
        this.executiveId = executiveId;
    }

    /**
     * @return the branchId
     */
    public long getBranchId() {
        return branchId;
    }

    /**
     * @param branchId the branchId to set
     */
    public void setBranchId(long branchId) {
        this.branchId = branchId;
    }

    /**
     * @return the multiClients
     */
    public boolean isMultiClients() {
        return multiClients;
    }

    /**
     * @param multiClients the multiClients to set
     */
    public void setMultiClients(boolean multiClients) {
        this.multiClients = multiClients;
    }

    /**
     * @return the companyId
     */
    public long getCompanyId() {
        return companyId;
    }

    /**
     * @param companyId the companyId to set
     */
    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public long getShortTreatment() {
        return shortTreatment;
    }

    public void setShortTreatment(long shortTreatment) {
        this.shortTreatment = shortTreatment;
    }

    /**
     * Lists every field, so it must be kept in step when a field is added. The ids print as 0 when
     * unset, not as null.
     */
    @Override
    public String toString() {
        return "FeeCalculateRequestBean{" + "ownerId=" + ownerId + ", "
                + "startDate=" + startDate + ", endDate=" + endDate + ", "
                + "flatFeeIncluded=" + flatFeeIncluded + ", "
                + "aumFeeIncluded=" + aumFeeIncluded + ", "
                + "perfFeeIncluded=" + perfFeeIncluded + ", "
                + "multiClients=" + multiClients + ", "
                + "executiveId=" + executiveId + ", "
                + "branchId=" + branchId + ", "
                + "companyId=" + companyId + ", "
                + "shortTreatment=" + shortTreatment + '}';
    }

}
