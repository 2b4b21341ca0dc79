package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.Exchange;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Exchange implementation.
 * <P>
 * Every instance created is kept in a static list so that it can be looked up
 * by UID or code.
 */
public final class ExchangeImpl extends DataObjectImpl implements Exchange,
		Comparable {

	// -----------------------
	// static variables
	// -----------------------
	private static List moInstances = new ArrayList();

	/**
	 * Constructor.
	 */
	public ExchangeImpl() {
		// Every new instance is registered here and never removed, so the list only grows and
		// lookups see all instances ever built.
		moInstances.add( this);
	} // Constructor

	/**
	 * Helper method to provide access to the cached instances.
	 */
	public static ExchangeImpl getByUID( final String sUID) {
		// An empty list is logged and returns null; callers must load
		// exchanges before any lookup.
		if ( moInstances.size() == 0) {
			moLogger.error( "getByUID sUID = " + sUID
					+ " no instances loaded yet");
			return null;
		}

		ExchangeImpl oResult = null;
		// Linear scan returning the first match, so a duplicate UID resolves to the earliest
		// created instance; no match returns null.
		for ( int i = 0; i < moInstances.size(); i++) {
			final ExchangeImpl oExchange = (ExchangeImpl) moInstances.get( i);
			if ( oExchange.getUID().equals( sUID)) {
				oResult = oExchange;
				break;
			} // if
		} // for

		return oResult;
	} // getByUID

	/**
	 * Helper method to provide access to the cached instances.
	 */
	public static ExchangeImpl getByCode( final String sCode) {
		if ( moInstances.size() == 0) {
			moLogger.error( "getByCode sCode = " + sCode
					+ " no instances loaded yet");
			return null;
		}

		// Same first-match rule by code; an instance with a null code throws here.
		ExchangeImpl oResult = null;
		for ( int i = 0; i < moInstances.size(); i++) {
			final ExchangeImpl oExchange = (ExchangeImpl) moInstances.get( i);
			if ( oExchange.getCode().equals( sCode)) {
				oResult = oExchange;
				break;
			} // if
		} // for

		return oResult;
	} // getByCode

	public int compareTo( final Object o) {
		// Null or non-Exchange arguments compare as equal instead of throwing.
		if ( ( o == null) || ( o instanceof Exchange == false)) {
			return 0;
		} // if

		final Exchange oExchange = (Exchange) o;
		return getName().compareTo( oExchange.getName());
	} // compareTo

	/**
	 * Class level logger.
	 */
	private final static Logger moLogger = Logger.getLogger( ExchangeImpl.class);

} // class ExchangeImpl
