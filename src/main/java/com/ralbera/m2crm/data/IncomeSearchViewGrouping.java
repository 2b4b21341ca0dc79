/*
 * Marker DataObject type for an income search view grouping.
 */
package com.ralbera.m2crm.data;

public interface IncomeSearchViewGrouping extends DataObject {
}
