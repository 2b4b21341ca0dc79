/*
 * Describes a change to opening-balance movements: a request type, the effective date as a string,
 * a comment, and the ids of the movement headers it applies to.
 */
package com.ralbera.m2web.client.movements;

import java.io.Serializable;

public class MovementsOpeningBalanceModifyRequest implements Serializable {

    /**
     * Values for requestType; because an unset int is 0, a request whose type is never set reads
     * as REQUEST_TYPE_OPENING_BALANCE_DATE.
     */
    public static final int REQUEST_TYPE_OPENING_BALANCE_DATE = 0;
    public static final int REQUEST_TYPE_OPENING_BALANCE_MARKET_PRICE = 1;

    private String comment;
    private int requestType;
    private String effectiveDate;
    /**
     * A boxed Long array, stored by reference and null until set.
     */
    private Long[] movementHeaderUIDs;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public Long[] getMovementHeaderUIDs() {
        return movementHeaderUIDs;
    }

    public void setMovementHeaderUIDs(Long[] movementHeaderUIDs) {
        this.movementHeaderUIDs = movementHeaderUIDs;
    }
}
