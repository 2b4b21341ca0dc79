package com.ralbera.m2crm.reports.jasper;

import com.ralbera.asset_components.M2Formatter;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.TimeZone;

import net.sf.jasperreports.engine.util.FormatFactory;

/**
 *  JasperReports Format Factory to create extended number formatter
 */
public class BCFormatFactory implements FormatFactory {
	/**
	 *  Returns the application's date formatter; the supplied pattern,
	 *  locale and timezone are ignored
	 * 
	 *  @param  sPattern  pattern requested by the report (ignored)
	 *  @param  oLocale   Locale requested by the report (ignored)
	 *  @param  oTimezone timezone requested by the report (ignored)
	 *  @return DateFormat formatter for dates
	 */
	public DateFormat createDateFormat(String sPattern, Locale oLocale, TimeZone oTimezone) {
		// The report's pattern, locale and timezone play no part; every date field uses the same
		// application formatter.
		return M2Formatter.getDateFormat();
	}

	/**
	 *  Create a Number formatter for the supplied pattern
	 * 
	 *  @param  sPattern pattern to use for formatting numbers
	 *  @param  oLocale  Locale requested by the report (ignored)
	 *  @return NumberFormat formatter for numbers
	 */
    public NumberFormat createNumberFormat(String sPattern, Locale oLocale) {
		// A new formatter per call, so the hide-zero flag is never shared between report fields.
		return new BCDecimalFormat(sPattern);
	}
}
