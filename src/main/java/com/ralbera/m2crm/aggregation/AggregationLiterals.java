package com.ralbera.m2crm.aggregation;

/**
 * Literal objects shared among all classes in the aggregation package.
 */
public class AggregationLiterals {

	/**
	 * AggregationType is an enumeration that indicates whether
	 * the aggregation panel is displaying holdings values or
	 * performance values.
	 */
	public enum AggregationType {	
		/**
		 * Holdings adds symbol and quantity columns, giving 8 columns in all. Performance has 6
		 * columns.
		 */
		Holdings,
		Performance
	}
}
