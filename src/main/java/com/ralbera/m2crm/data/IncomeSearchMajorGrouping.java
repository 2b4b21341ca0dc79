/*
 * Marker DataObject type for the major grouping of an income search.
 */
package com.ralbera.m2crm.data;

public interface IncomeSearchMajorGrouping extends DataObject {
}
