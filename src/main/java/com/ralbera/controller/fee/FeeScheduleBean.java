/*
 * Holds one fee schedule run with its id, title, status, run type, date strings and flags for the
 * flat, AUM and performance fee kinds it covers. It also holds a fee count, a short-treatment code
 * and its FeeScheduleItemBean entries. Every member is a plain accessor. Nothing ties numberOfFees
 * to the length of feeList, so the two can differ unless the code that fills the bean keeps them
 * in step.
 */
package com.ralbera.controller.fee;

import java.io.Serializable;

public class FeeScheduleBean implements Serializable {

    private long uid;
    private String runTitle;
    private String status;
    private int runType;
    /**
     * The from, to and fee dates are plain strings; no parsing is done and no ordering between
     * them is checked.
     */
    private String dateFromString;
    private String dateToString;
    private String dateFeeString;
    private boolean flatFeeInd;
    private boolean aumFeeInd;
    private boolean perfFeeInd;
    private int numberOfFees;
    /**
     * shortTreatment is an int here but a long in FeeCalculateRequestBean, so copying the request
     * value into this field needs a narrowing cast.
     */
    private int shortTreatment;

    public int getShortTreatment() {
        return shortTreatment;
    }

    public void setShortTreatment(int shortTreatment) {
        this.shortTreatment = shortTreatment;
    }
    /**
     * The array is stored and returned by reference. A null value means no items were set, which
     * is not the same as an empty array.
     */
    private FeeScheduleItemBean[] feeList;

    public FeeScheduleItemBean[] getFeeList() {
        return feeList;
    }

    public void setFeeList(FeeScheduleItemBean[] feeList) {
        this.feeList = feeList;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getRunTitle() {
        return runTitle;
    }

    public void setRunTitle(String runTitle) {
        this.runTitle = runTitle;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getRunType() {
        return runType;
    }

    public void setRunType(int runType) {
        this.runType = runType;
    }

    public String getDateFromString() {
        return dateFromString;
    }

    public void setDateFromString(String dateFromString) {
        this.dateFromString = dateFromString;
    }

    public String getDateToString() {
        return dateToString;
    }

    public void setDateToString(String dateToString) {
        this.dateToString = dateToString;
    }

    public String getDateFeeString() {
        return dateFeeString;
    }

    public void setDateFeeString(String dateFeeString) {
        this.dateFeeString = dateFeeString;
    }

    public boolean isFlatFeeInd() {
        return flatFeeInd;
    }

    public void setFlatFeeInd(boolean flatFeeInd) {
        this.flatFeeInd = flatFeeInd;
    }

    public boolean isAumFeeInd() {
        return aumFeeInd;
    }

    public void setAumFeeInd(boolean aumFeeInd) {
        this.aumFeeInd = aumFeeInd;
    }

    public boolean isPerfFeeInd() {
        return perfFeeInd;
    }

    public void setPerfFeeInd(boolean perfFeeInd) {
        this.perfFeeInd = perfFeeInd;
    }

    public int getNumberOfFees() {
        return numberOfFees;
    }

    public void setNumberOfFees(int numberOfFees) {
        this.numberOfFees = numberOfFees;
    }
}
