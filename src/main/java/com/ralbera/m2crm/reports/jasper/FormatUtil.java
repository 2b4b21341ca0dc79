package com.ralbera.m2crm.reports.jasper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 *  Utility class concerned with formatting reports and
 *  report values
 */
public class FormatUtil {
	/**
	 *  Round the supplied number to the number of Decimal Places
	 * 
	 *  @param  oNumber        to be rounded
	 *  @param  iDecimalPlaces numner of DP to round to
	 *  @return rounded number
	 */
	public static Double roundDP(Double oNumber, int iDecimalPlaces) {
		StringBuffer oBuffer;
		DecimalFormat oFormat;
		String sRounded;

		// Build up the decimal format pattern
		oBuffer = new StringBuffer();
		// Optional digits only, so trailing zeros are dropped: 2.50 at one place gives "2.5" and
		// 3.0 gives "3".
		oBuffer.append("#.");
		for (int i = 0; i < iDecimalPlaces; i++) {
			oBuffer.append("#");
		}

		// Create the format and then use to round the number
		oFormat = new DecimalFormat(oBuffer.toString(), DecimalFormatSymbols.getInstance(Locale.ROOT));
		// DecimalFormat rounds half-even by default, so 2.25 at one place gives 2.2. The symbols are
		// the root locale's (a point decimal separator), so the parse below reads the text whatever
		// the default locale.
		sRounded = oFormat.format(oNumber);
		return new Double(sRounded);
	}
}
