/*
 * Holds a callback string and a session id as private fields, with no accessors.
 */
package com.ralbera.m2web.client;

public class WidgetRequest {

    private String callback;
    private String sessionId;

}
