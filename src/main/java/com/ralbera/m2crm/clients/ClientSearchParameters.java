/*
 * An empty marker type for the search criteria that a sub-panel produces and a results panel
 * prints.
 */
package com.ralbera.m2crm.clients;

public interface ClientSearchParameters
{
}
