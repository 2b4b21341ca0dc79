/*
 * Wraps an ExchangeData so it can be listed by its "code name" text. getUid and getDetail give the
 * UID and the same text, and every accessor except getExchange returns an empty string when no
 * exchange is wrapped.
 */
package com.ralbera.m2crm.clients.search;

import com.ralbera.asset_components.ExchangeData;

public class SearchExchangeData {
	/**
	 * Package-visible and may be null.
	 */
	ExchangeData data;
	public SearchExchangeData( ExchangeData data ) {
		this.data = data;
	}

	public String toString() {
		if ( data != null ) {
			return data.getCode() + " " + data.getName();
		}
		return "";
	}

	public String getUid(){
		if ( data != null ) {
			return data.getUID();
		}
		return "";
	}

	public String getDetail(){
		if ( data != null ) {
			return data.getCode() + " " + data.getName();
		}
		return "";
	}

	public ExchangeData getExchange() {
		return data;
	}
}
