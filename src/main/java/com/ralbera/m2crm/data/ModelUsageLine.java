/*
 * A read-only row exposing a version, a last-updated value and a client count, all as Strings.
 */
package com.ralbera.m2crm.data;

public interface ModelUsageLine extends DataObject {
    String getVersion();
    String getLastUpdated();
    String getNumberOfClients();
}
