/*
 * Holds the criteria for a day-book search: an as-at date in both Date and string form, an array
 * of owner references, a valuation currency id and a support-user flag. Nothing keeps the Date and
 * its string form in step, since each setter stores only its own field.
 */
package com.ralbera.m2w.common.daybook;

import java.io.Serializable;
import java.util.Date;

public class DayBookSearchRequest implements Serializable {

    private Date asAtDate;
    /**
     * Stored and returned by reference, so editing the array after setting it changes the request.
     * The array may be null, and its boxed Long entries may also be null.
     */
    private Long []ownerExtRefIds;
    private Long valuationCurrencyId;
    private String asAtDateString;

    private boolean supportUser = false;

    public Date getAsAtDate() {
        return asAtDate;
    }

    public void setAsAtDate(Date asAtDate) {
        this.asAtDate = asAtDate;
    }

    public Long[] getOwnerExtRefIds() {
        return ownerExtRefIds;
    }

    public void setOwnerExtRefIds(Long[] ownerExtRefIds) {
        this.ownerExtRefIds = ownerExtRefIds;
    }

    public Long getValuationCurrencyId() {
        return valuationCurrencyId;
    }

    public void setValuationCurrencyId(Long valuationCurrencyId) {
        this.valuationCurrencyId = valuationCurrencyId;
    }

    public String getAsAtDateString() {
        return asAtDateString;
    }

    public void setAsAtDateString(String asAtDateString) {
        this.asAtDateString = asAtDateString;
    }

    public boolean isSupportUser() {
        return supportUser;
    }

    public void setSupportUser(boolean supportUser) {
        this.supportUser = supportUser;
    }
}
