/*
 * View contract whose single method hands an error message to implementers.
 */
package com.ralbera.m2crm.clientinfo.linkedclients;

public interface ClientInfoLinkedClientsView {

    void handleError(final String message);
}
