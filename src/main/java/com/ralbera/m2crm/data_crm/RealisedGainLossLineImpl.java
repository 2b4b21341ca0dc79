/*
 * Holds one line of a realised gain/loss listing as display strings. A line can be an account
 * heading with its P&L calculation method, an asset line with name and code, a total heading, or a
 * disposal and acquisition movement with cost base, proceeds and gain or loss figures. Callers
 * fill it through the setters. The is... tests tell the kind of line apart by checking which
 * fields are non-null and by reading the boolean flags. Lines sort by asset name, ignoring case.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.RealisedGainLossLine;

public class RealisedGainLossLineImpl implements RealisedGainLossLine, Comparable {

    /**
     * Heading, method, asset and total fields start null because the is... tests treat null as
     * absent. The movement and amount fields below start as empty strings instead, so their
     * getters return "" rather than null until set.
     */
    private String msAcctHeading = null;
    private String msPLcalcMethod = null;

    private String msAssetName = null;
    private String msAssetCode = null;

    private String msTotalHeading = null;

    private String msDisposalDate = "";
    private String msDisposalType = "";
    private String msDisposalQty = "";
    private String msDisposalCcy = "";
    private String msDisposalAmt = "";
    private String msDisposalDesc = "";

    private String msAcquisitionDate = "";
    private String msAcquisitionType = "";
    private String msAcquisitionQty = "";
    private String msAcquisitionCcy = "";
    private String msAcquisitionAmt = "";
    private String msAcquisitionDesc = "";

    private String msCostBase = "";
    private String msProceeds = "";
    private String msGainLoss = "";
    private String msPLrecent = "";
    private String msPLprevious = "";

    /**
     * These flags are plain state set by the caller; nothing in this class derives them from the
     * date or amount fields.
     */
    private boolean mbIsDisposalMvmt = false;
    private boolean mbIsAcquisitionMvmt = false;
    private boolean mbIsInDateRange = false;
    /**
     * True only for a pure account heading: once an asset name is set, the line counts as an asset
     * line even if the account heading is also filled. For example, heading "Acct 1" with asset
     * "X" returns false.
     */
    public boolean isAcctHeading() {
        return msAcctHeading != null && msAssetName == null;
    }
    public String getAcctHeading() {
        return msAcctHeading;
    }
    public void setAcctHeading(String sAcctHeading) {
        msAcctHeading = sAcctHeading;
    }
    public String getPLcalcMethod() {
        return msPLcalcMethod;
    }

    public void setPLcalcMethod(String sPLcalcMethod) {
        msPLcalcMethod = sPLcalcMethod;
    }
    /**
     * Any non-null name, including an empty string, makes this an asset line.
     */
    public boolean isAssetName() {
        return msAssetName != null;
    }
    public String getAssetName() {
        return msAssetName;
    }
    public void setAssetName(String sAssetName) {
        msAssetName = sAssetName;
    }
    public String getAssetCode() {
        return msAssetCode;
    }
    public void setAssetCode(String sAssetCode) {
        msAssetCode = sAssetCode;
    }
    /**
     * Any non-null total heading, even an empty one, marks this as a total line.
     */
    public boolean isTotalHeading() {
        return msTotalHeading != null;
    }
    public String getTotalHeading() {
        return msTotalHeading;
    }
    public void setTotalHeading(String sTotalHeading) {
        msTotalHeading = sTotalHeading;
    }
    public String getDisposalDate() {
        return msDisposalDate;
    }

    public void setDisposalDate(String sDisposalDate) {
        msDisposalDate = sDisposalDate;
    }
    public String getDisposalType() {
        return msDisposalType;
    }

    public void setDisposalType(String sDisposalType) {
        msDisposalType = sDisposalType;
    }
    public String getDisposalQty() {
        return msDisposalQty;
    }

    public void setDisposalQty(String sDisposalQty) {
        msDisposalQty = sDisposalQty;
    }
    public String getDisposalCcy() {
        return msDisposalCcy;
    }

    public void setDisposalCcy(String sDisposalCcy) {
        msDisposalCcy = sDisposalCcy;
    }
    public String getDisposalAmt() {
        return msDisposalAmt;
    }

    public void setDisposalAmt(String sDisposalAmt) {
        msDisposalAmt = sDisposalAmt;
    }
    public String getDisposalDesc() {
        return msDisposalDesc;
    }

    public void setDisposalDesc(String sDisposalDesc) {
        msDisposalDesc = sDisposalDesc;
    }
    public String getAcquisitionDate() {
        return msAcquisitionDate;
    }

    public void setAcquisitionDate(String sAcquisitionDate) {
        msAcquisitionDate = sAcquisitionDate;
    }
    public String getAcquisitionType() {
        return msAcquisitionType;
    }

    public void setAcquisitionType(String sAcquisitionType) {
        msAcquisitionType = sAcquisitionType;
    }
    public String getAcquisitionQty() {
        return msAcquisitionQty;
    }
    public void setAcquisitionQty(String sAcquisitionQty) {
        msAcquisitionQty = sAcquisitionQty;
    }
    public String getAcquisitionCcy() {
        return msAcquisitionCcy;
    }
    public void setAcquisitionCcy(String sAcquisitionCcy) {
        msAcquisitionCcy = sAcquisitionCcy;
    }
    public String getAcquisitionAmt() {
        return msAcquisitionAmt;
    }

    public void setAcquisitionAmt(String sAcquisitionAmt) {
        msAcquisitionAmt = sAcquisitionAmt;
    }

    public String getAcquisitionDesc() {
        return msAcquisitionDesc;
    }

    public void setAcquisitionDesc(String sAcquisitionDesc) {
        msAcquisitionDesc = sAcquisitionDesc;
    }

    public String getCostBase() {
        return msCostBase;
    }
    public void setCostBase(String sCostBase) {
        msCostBase = sCostBase;
    }
    public String getProceeds() {
        return msProceeds;
    }
    public void setProceeds(String sProceeds) {
        msProceeds = sProceeds;
    }
    /**
     * Null, empty or whitespace-only values are reported as "0.00", so a line whose gain was never
     * set still shows a zero amount. Any other text, even non-numeric, is returned unchanged and
     * untrimmed.
     */
    public String getGainLoss() {
        if (msGainLoss == null || msGainLoss.trim().length() == 0) return "0.00";

        return msGainLoss;
    }
    public void setGainLoss(String sGainLoss) {
        msGainLoss = sGainLoss;
    }

    public String getPLrecent() {
        return msPLrecent;
    }

    public void setPLrecent(String sPLrecent) {
        msPLrecent = sPLrecent;
    }
    public String getPLprevious() {
        return msPLprevious;
    }
    public void setPLprevious(String sPLprevious) {
        msPLprevious = sPLprevious;
    }
    public boolean isDisposalMvmt() {
        return mbIsDisposalMvmt;
    }

    public void setIsDisposalMvmt(boolean bIsDisposalMvmt) {
        mbIsDisposalMvmt = bIsDisposalMvmt;
    }

    public boolean isAcquisitionMvmt() {
        return mbIsAcquisitionMvmt;
    }

    public void setIsAcquisitionMvmt(boolean bIsAcquisitionMvmt) {
        mbIsAcquisitionMvmt = bIsAcquisitionMvmt;
    }

    
    
    public boolean isInDateRange() {
        return mbIsInDateRange;
    }

    public void setIsInDateRange(boolean bIsInDateRange) {
        mbIsInDateRange = bIsInDateRange;
    }

    public boolean isQtyTotal() {
        return mbIsQtyTotal;
    }

    public void setIsQtyTotal(boolean bIsQtyTotal) {
        mbIsQtyTotal = bIsQtyTotal;
    }
    /**
     * Marks a line that carries a quantity total; it is declared below its accessors, which Java
     * allows for fields.
     */
    private boolean mbIsQtyTotal = false;

    /**
     * Orders lines by upper-cased asset name, so "apple" and "Apple" compare equal. Both lines
     * need a non-null asset name or a NullPointerException follows, and the argument must be a
     * RealisedGainLossLineImpl or the cast throws ClassCastException. Heading-only lines therefore
     * cannot be sorted together with asset lines.
     */
    public int compareTo(Object o) {
        RealisedGainLossLineImpl other = (RealisedGainLossLineImpl) o;
        
        return this.getAssetName().toUpperCase().compareTo(other.getAssetName().toUpperCase());
    }
}
