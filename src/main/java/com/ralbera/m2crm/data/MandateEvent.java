/*
 * Adds two mandate status code constants to ComplianceEvent.
 */
package com.ralbera.m2crm.data;

public interface MandateEvent extends ComplianceEvent {
    public static final String MANDATE_CREATED = "MANDTCREAT";
    public static final String MANDATE_UPDATED = "MANDTUPDAT";
}
