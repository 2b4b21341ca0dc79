package com.ralbera.m2crm.reports.jasper;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *  Extension of the Java DecimalFormat class to add
 *  the extended pattern char 'z' as numbers format
 *  pattern char. A 'z' outside of quotes in the pattern
 *  makes zero values format as an empty string.
 */
public class BCDecimalFormat extends DecimalFormat {
	boolean mbHideZero;
	/**
	 * Splits the pattern into quoted literals, runs of other characters, and single 'z'
	 * characters; a 'z' inside quotes stays part of the literal. For "#,##0.00z" the groups are
	 * "#,##0.00" and "z".
	 */
	private static final Pattern REGEX = Pattern.compile("('.*?'|[^z']+)|(z)");

	/**
	 *  Constructor
	 * 
	 *  @param sPattern pattern to use for formatting numbers
	 */
	public BCDecimalFormat(String sPattern) {
		applyPattern(sPattern);
		return;
	}

	/**
	 *  Pre-process for input pattern
	 * 
	 *  @param  sPattern pattern to use for formatting numbers
	 *  @return Pattern with the extended character removed
	 */
	protected String applyExtendedPattern(String sPattern) {
		StringBuffer oBuffer;
		Matcher m;
		boolean bHideZero = false;
		int iLastEnd = 0;

		oBuffer = new StringBuffer(sPattern.length());
		m = REGEX.matcher(sPattern);
		iLastEnd = 0;
		// Each match must start where the previous one ended, so the matches tile the whole
		// pattern; a gap means an unbalanced quote such as "0'x".
		while (m.find()) {
			if (m.start() != iLastEnd) {
				throw new IllegalArgumentException("Malformed pattern from position " + iLastEnd + " '" + sPattern + "'");
			}
			// Every unquoted 'z' is dropped from the pattern passed to DecimalFormat; any number
			// of them just sets the flag.
			if (m.group().equals("z")) {
				bHideZero = true;
			} else {
				oBuffer.append(m.group());
			}
			iLastEnd = m.end();
		}
		// A trailing unmatched quote leaves the last match short of the end, so it is rejected
		// here.
		if (iLastEnd != sPattern.length()) {
			throw new IllegalArgumentException("Malformed pattern from position " + iLastEnd + " '" + sPattern + "'");
		}
		// The flag is set only after the whole pattern has been checked, so a malformed pattern
		// leaves the previous flag in place.
		mbHideZero = bHideZero;
		return oBuffer.toString();
	}

	/**
	 *  Apply the supplied pattern to the format
	 * 
	 *  @param sPattern pattern to use for formatting numbers
	 */
	public void applyPattern(String sPattern) {
		super.applyPattern(applyExtendedPattern(sPattern));
		return;
	}

	/**
	 *  Apply the supplied locale specific pattern to the format
	 * 
	 *  @param sPattern locale specific pattern to use for formatting numbers
	 */
	public void applyLocalizedPattern(String sPattern) {
		super.applyLocalizedPattern(applyExtendedPattern(sPattern));
		return;
	}

	/** 
	 *  Format the supplied numeric value as a string. This method is overriden
	 *  to support the addition of the 'z' extension to the pattern.
	 * 
	 *  @param  lNumber       value to be formatted
	 *  @param  oResult       StringBuffer to contain the result
	 *  @param  oFieldPosition field position, reset to 0 when the value is hidden
	 *  @return StringBuffer containing the result
	 */
	public StringBuffer format(long lNumber, StringBuffer oResult, FieldPosition oFieldPosition) {
		// Zero is appended as nothing, and the field position is zeroed because no field was
		// written.
		if (mbHideZero && lNumber == 0) {
			oFieldPosition.setBeginIndex(0);
			oFieldPosition.setEndIndex(0);
			return oResult;
		}
		return super.format(lNumber, oResult, oFieldPosition);
	}

	/**
	 *  Format the supplied numeric value as a string. This method is overriden
	 *  to support the addition of the 'z' extension to the pattern.
	 * 
	 *  @param  dNumber       value to be formatted
	 *  @param  oResult       StringBuffer to contain the result
	 *  @param  oFieldPosition field position, reset to 0 when the value is hidden
	 *  @return StringBuffer containing the result
	 */
	public StringBuffer format(double dNumber, StringBuffer oResult, FieldPosition oFieldPosition) {
		// Both 0.0 and -0.0 compare equal to zero, so both are hidden.
		if (mbHideZero && dNumber == 0) {
			oFieldPosition.setBeginIndex(0);
			oFieldPosition.setEndIndex(0);
			return oResult;
		}
		return super.format(dNumber, oResult, oFieldPosition);
	}
}
