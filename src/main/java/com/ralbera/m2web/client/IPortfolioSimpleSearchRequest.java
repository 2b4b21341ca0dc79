/*
 * Declares the accessors for an as-at date string, a valuation currency id and a session token.
 */
package com.ralbera.m2web.client;

public interface IPortfolioSimpleSearchRequest {

	void setAsAtDate(String date);

	String getAsAtDate();

	void setValuationCcyId(long ccyId);

	long getValuationCcyId();

	String getSessionToken();

	void setSessionToken(String sessionToken);

}
