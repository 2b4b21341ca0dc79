/*
 * View contract whose single method hands an error message to implementers.
 */
package com.ralbera.m2crm.clientinfo.m2web;

public interface ClientInfoM2WebView {

    void handleError(final String message);
}
