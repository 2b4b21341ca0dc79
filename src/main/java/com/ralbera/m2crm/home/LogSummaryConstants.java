/*
 * Six label-key strings for log summary events; the fields are public and not final, so any class
 * can reassign them.
 */
package com.ralbera.m2crm.home;

public class LogSummaryConstants 
{
	public static String LOG_ON = "LAB1521";
	public static String LOG_OUT = "LAB1522";
	public static String LOG_FAILED = "LAB1523";
	public static String PASSWORD_CHANGE = "LAB1524";
    public static String SHOW_NAME_M2 = "LAB1525";
    public static String LOGON_NO_LICENSE = "LAB1526";
}
