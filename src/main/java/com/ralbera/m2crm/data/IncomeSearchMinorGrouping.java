/*
 * Marker DataObject type for the minor grouping of an income search.
 */
package com.ralbera.m2crm.data;

public interface IncomeSearchMinorGrouping extends DataObject {
}
