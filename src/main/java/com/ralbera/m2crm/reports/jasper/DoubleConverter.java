package com.ralbera.m2crm.reports.jasper;

import org.apache.commons.beanutils.Converter;

/**
 *  Converts the supplied Object into a Double
 */
class DoubleConverter implements Converter {
	public static final Double ZERO = new Double(0);

	/**
	 *  Takes the supplied object and returns it in a the supplied type
	 * 
	 *  @param  oClass type that the supplied Object should be converted to
	 *  @param  oObject to be converted
	 *  @return Object in the required class type
	 */
	public Object convert(Class oClass, Object oObject) {
		String sString;

		// A null value also fails this test, and then calling getClass on it raises a
		// NullPointerException instead of this message.
		if (!(oObject instanceof String)) {
			throw new IllegalArgumentException("Cannot convert from a " + oObject.getClass());
		}

		// Return zero for empty strings
		sString = (String) oObject;
		if (sString == null || sString.equals("")) {
			return ZERO;
		}
		// Throws NumberFormatException for text that is not a number, such as "abc".
		return new Double(sString);
	}
}
