/*
 * STD_AUS_VIEW and BY_MONTH both equal 1, so each code only means something within its own set.
 */
package com.ralbera.m2crm.reports.income;

public class IncomeReportConstants {
	public static final int STD_AUS_VIEW = 1;
	public static final int STD_INT_VIEW = 2;
	public static final int BY_MONTH = 1;
	public static final int BY_ASSET = 2;
}
