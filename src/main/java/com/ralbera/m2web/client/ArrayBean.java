/*
 * Marker type with no members; implementing it only adds Java serializability.
 */
package com.ralbera.m2web.client;

public interface ArrayBean extends java.io.Serializable {

	
}
