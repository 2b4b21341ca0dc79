/*
 * Marker DataObject type naming a kind of income, with no added members.
 */
package com.ralbera.m2crm.data;

public interface IncomeType extends DataObject {
}
