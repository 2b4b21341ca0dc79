package com.ralbera.m2crm.reports.jasper;

import java.util.HashMap;

import org.apache.commons.beanutils.Converter;

/**
 *  Conversion utility class to extract factor out the
 *  switching to determine what Converter to use
 */
public class ConverterUtil implements Converter {
	/**
	 * Keyed by target class; only Double and String targets have a converter.
	 */
	private final HashMap moConverterMap = new HashMap();

	/**
	 *  Constructor to initialise any internal variables
	 */
	public ConverterUtil() {
		moConverterMap.put(Double.class, new DoubleConverter());
		moConverterMap.put(String.class, new StringConverter());
	}

	/**
	 *  Takes the supplied object and returns it in a the supplied type
	 * 
	 *  @param  oClass type that the supplied Object should be converted to
	 *  @param  oObject to be converted
	 *  @return Object in the required class type
	 */
	public Object convert(Class oClass, Object oObject) {
		Converter oConverter;

		// Already the correct type so no work to do
		if (oClass.isInstance(oObject)) {
			return oObject;
		}

		// Is there a specific converter for this class so use it
		oConverter = (Converter) moConverterMap.get(oClass);
		if (oConverter != null) {
			return oConverter.convert(oClass, oObject);
		}

		// No converter available so return the object unchanged
		return oObject;
	}
}
