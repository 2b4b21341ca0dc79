/*
 * Contract for resolving client details from account name and number.
 */
package com.ralbera.m2web.client;

public interface ClientBean {

	void resolveClientDetails(String accountName, String accountNumber);
	
	String getClientExternalReference();
}
