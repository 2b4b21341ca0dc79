/*
 * Read-only contract for a quantity type, exposing a code, a name and a string form.
 */
package com.ralbera.m2crm.data;

public interface QuantityType {
    String getCode();
    String getName();
    String toString();
}
