/*
 * Code and display name of an interest payment frequency, with toString redeclared.
 */
package com.ralbera.m2crm.data;

public interface InterestPaymentFrequency {

	public String getCode();

	public String getName();

	public String toString();

}
