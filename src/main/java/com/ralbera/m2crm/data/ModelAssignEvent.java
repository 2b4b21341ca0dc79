/*
 * A compliance event that holds an assigned strategy version as a settable String, along with that
 * version's name.
 */
package com.ralbera.m2crm.data;

public interface ModelAssignEvent extends ComplianceEvent {
    String getStrategyVersion();
    void setStrategyVersion(String sStrategyVersion);
    String getStrategyVersionName();
}
