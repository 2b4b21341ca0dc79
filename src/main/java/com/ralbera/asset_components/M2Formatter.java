package com.ralbera.asset_components;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Formats and parses the numbers and dates shown on the screens and sent to the servers.
 * Screen dates are "dd/MM/yyyy" (date-times "dd/MM/yyyy HH:mm:ss", times "HH:mm"), XML dates
 * "yyyy-MM-dd". Amounts are grouped with two decimals (1234.5 gives "1,234.50"), quantities
 * grouped with up to eight decimals, in the symbols of the default locale. Text that does not
 * parse is returned as it is by the format methods and gives 0 from parseNumber.
 */
public class M2Formatter
{
    private static Logger moLogger = Logger.getLogger(M2Formatter.class);

    /** Screen date pattern, also used for the controller service params. */
    public static final String DATE_PATTERN = "dd/MM/yyyy";
    /** Screen date-time pattern. */
    public static final String DATE_TIME_PATTERN = "dd/MM/yyyy HH:mm:ss";
    /** Short date-time pattern, without seconds. */
    public static final String DATE_TIME2_PATTERN = "dd/MM/yyyy HH:mm";
    /** Time of day pattern. */
    public static final String TIME_PATTERN = "HH:mm";
    /** Date pattern of XML documents and SOAP values. */
    public static final String XML_DATE_PATTERN = "yyyy-MM-dd";

    /**
     * In these patterns "0" is a digit always shown and "#" one shown only when non-zero. Before
     * the decimal point the "#" digits only set grouping by three.
     */
    private static final String AMOUNT_PATTERN = "#,##0.00";
    private static final String AMOUNT_NO_DECIMALS_PATTERN = "#,##0";
    private static final String AMOUNT_OPTIONAL_DECIMALS_PATTERN = "#,##0.##";
    private static final String AMOUNT_TWO_TO_FOUR_PATTERN = "#,##0.00##";
    private static final String AMOUNT_TWO_TO_SIX_PATTERN = "#,##0.00####";
    private static final String QUANTITY_PATTERN = "#,##0.########";
    private static final String QUANTITY2_PATTERN = "###0.########";
    private static final String PRICE_PATTERN = "#,##0.00####";
    private static final String PRICE_FOUR_PATTERN = "#,##0.0000";
    private static final String PERCENT_PATTERN = "#,##0.00";
    private static final String PERCENT2_PATTERN = "#,##0.0";
    private static final String RATE_PATTERN = "#,##0.00##";
    private static final String FX_RATE_PATTERN = "#,##0.000000";

    /** discourage instantiation */
    private M2Formatter()
    {
    }

    // ------------------------------------------------------------------ formatters

    private static DecimalFormat createDecimalFormat(String sPattern)
    {
        // A new format on every call, since DecimalFormat is not thread-safe and instances are not
        // shared. It uses the symbols of the default locale. Rounding is half-even, so 0.125 with
        // two decimals gives "0.12", not "0.13".
        return new DecimalFormat(sPattern, DecimalFormatSymbols.getInstance());
    }

    private static SimpleDateFormat createDateFormat(String sPattern)
    {
        // Dates are formatted and parsed in the default time zone and locale. A new instance is
        // made each time because SimpleDateFormat is not thread-safe.
        SimpleDateFormat oFormat = new SimpleDateFormat(sPattern);
        // Non-lenient, so out-of-range fields fail instead of rolling over: "32/01/2020" does not
        // parse, where lenient parsing would give 01/02/2020.
        oFormat.setLenient(false);
        return oFormat;
    }

    /** A new format of the screen date pattern ("dd/MM/yyyy"). */
    public static DateFormat getDateFormat()
    {
        return createDateFormat(DATE_PATTERN);
    }

    /** A new format for amounts: grouped, two decimals. */
    public static DecimalFormat getAmountFormatter()
    {
        return createDecimalFormat(AMOUNT_PATTERN);
    }

    /** A new format for percentages: grouped, two decimals, no sign. */
    public static DecimalFormat getPercentFormatter()
    {
        return createDecimalFormat(PERCENT_PATTERN);
    }

    /** A new format for rates: grouped, two to four decimals. */
    public static DecimalFormat getRateFormatter()
    {
        return createDecimalFormat(RATE_PATTERN);
    }

    /** A new format for quantities: grouped, up to eight decimals. */
    public static DecimalFormat getQuantityFormatter()
    {
        return createDecimalFormat(QUANTITY_PATTERN);
    }

    /** The DecimalFormat pattern of prices. */
    public static String getPriceFormatterPattern()
    {
        return PRICE_PATTERN;
    }

    /** The characters a decimal entry field accepts: digits, sign, decimal and grouping separators. */
    public static char[] getAllowableDecimalCharacters()
    {
        DecimalFormatSymbols oSymbols = DecimalFormatSymbols.getInstance();
        // In a locale with "," grouping and "." decimal this gives "0123456789-.,". "+" and "%"
        // are left out, although parseNumberWithThrow accepts them.
        return ("0123456789-" + oSymbols.getDecimalSeparator() + oSymbols.getGroupingSeparator()).toCharArray();
    }

    // ------------------------------------------------------------------ numbers

    /**
     * Formats the text of a number with the pattern; empty text gives "", text that is not a
     * number is returned unchanged.
     */
    private static String formatText(String sValue, String sPattern)
    {
        if (sValue == null)
            return "";
        String sTrimmed = sValue.trim();
        if (sTrimmed.length() == 0)
            return "";
        try
        {
            // The text is parsed before it is formatted, so formatted input is formatted again:
            // "1,234.5" gives "1,234.50" where "," is the grouping separator.
            return createDecimalFormat(sPattern).format(parseNumberWithThrow(sTrimmed));
        }
        catch (ParseException e)
        {
            // The original untrimmed text comes back, not the trimmed one.
            return sValue;
        }
    }

    private static String formatValue(double dValue, String sPattern)
    {
        return createDecimalFormat(sPattern).format(dValue);
    }

    /** Amount with grouping and two decimals: "1234.5" gives "1,234.50". */
    public static String formatAmount(String sAmount)
    {
        return formatText(sAmount, AMOUNT_PATTERN);
    }

    /** Amount with grouping and two decimals: 1234.5 gives "1,234.50". */
    public static String formatAmount(double dAmount)
    {
        return formatValue(dAmount, AMOUNT_PATTERN);
    }

    /** Amount with grouping and two decimals; null gives "". */
    public static String formatAmount(Double oAmount)
    {
        if (oAmount == null)
            return "";
        return formatAmount(oAmount.doubleValue());
    }

    /** Amount rounded to a whole number, grouped: "1234.5" gives "1,235". */
    public static String formatAmountNoDecimals(String sAmount)
    {
        return formatText(sAmount, AMOUNT_NO_DECIMALS_PATTERN);
    }

    /** Amount grouped with decimals only where needed: "12.5" gives "12.5", "12" gives "12". */
    public static String formatAmountOptionalDecimals(String sAmount)
    {
        return formatText(sAmount, AMOUNT_OPTIONAL_DECIMALS_PATTERN);
    }

    /** Amount grouped with two to four decimals: 12.5 gives "12.50", 1.23456 gives "1.2346". */
    public static String formatAmountTwoToFourDecimals(double dAmount)
    {
        return formatValue(dAmount, AMOUNT_TWO_TO_FOUR_PATTERN);
    }

    /** Amount grouped with two to six decimals: 12.5 gives "12.50", 1.2345678 gives "1.234568". */
    public static String formatAmountTwoToSixDecimals(double dAmount)
    {
        return formatValue(dAmount, AMOUNT_TWO_TO_SIX_PATTERN);
    }

    /** Quantity grouped with up to eight decimals: "1000.5" gives "1,000.5". */
    public static String formatQuantity(String sQuantity)
    {
        return formatText(sQuantity, QUANTITY_PATTERN);
    }

    /** Quantity grouped with up to eight decimals: 1000 gives "1,000". */
    public static String formatQuantity(double dQuantity)
    {
        return formatValue(dQuantity, QUANTITY_PATTERN);
    }

    /** Quantity without grouping, up to eight decimals: "1000.5" gives "1000.5". */
    public static String formatQuantity2(String sQuantity)
    {
        return formatText(sQuantity, QUANTITY2_PATTERN);
    }

    /** Price grouped with two to six decimals: "1.5" gives "1.50". */
    public static String formatPrice(String sPrice)
    {
        return formatText(sPrice, PRICE_PATTERN);
    }

    /** Price grouped with two to six decimals: 1.5 gives "1.50". */
    public static String formatPrice(double dPrice)
    {
        return formatValue(dPrice, PRICE_PATTERN);
    }

    /** Price grouped with four decimals: "1.5" gives "1.5000". */
    public static String formatPriceFour(String sPrice)
    {
        return formatText(sPrice, PRICE_FOUR_PATTERN);
    }

    /** Percentage with two decimals and no sign: "12.345" gives "12.35" ("12.3%" is accepted too). */
    public static String formatPercent(String sPercent)
    {
        return formatText(sPercent, PERCENT_PATTERN);
    }

    /** Percentage with one decimal and no sign: "12.345" gives "12.3", "0.0%" gives "0.0". */
    public static String formatPercent2(String sPercent)
    {
        return formatText(sPercent, PERCENT2_PATTERN);
    }

    /** Rate with two to four decimals: "4.5" gives "4.50". */
    public static String formatRate(String sRate)
    {
        return formatText(sRate, RATE_PATTERN);
    }

    /** Exchange rate with six decimals: "1.2345" gives "1.234500". */
    public static String formatFxRate(String sRate)
    {
        return formatText(sRate, FX_RATE_PATTERN);
    }

    /**
     * The amount with its sign turned round, keeping its format: "1,000.00" gives "-1,000.00"
     * and "-5" gives "5". Empty text and zero stay as they are.
     */
    public static String invertAmount(String sAmount)
    {
        if (sAmount == null)
            return "";
        String sTrimmed = sAmount.trim();
        if (sTrimmed.length() == 0)
            return sTrimmed;
        // A leading "-" is removed without checking the rest, so "-abc" gives "abc".
        if (sTrimmed.startsWith("-"))
            return sTrimmed.substring(1);
        // The "+" is dropped so that "+5" gives "-5" rather than "-+5".
        if (sTrimmed.startsWith("+"))
            sTrimmed = sTrimmed.substring(1);
        // Zero stays unsigned, so "0.00" is not turned into "-0.00". Text that does not parse also
        // reads as 0 here and comes back unchanged: "abc" gives "abc".
        if (parseNumber(sTrimmed) == 0.0)
            return sTrimmed;
        return "-" + sTrimmed;
    }

    /**
     * Parses a number as typed or formatted: grouping separators, blanks and a trailing "%" are
     * skipped. Empty text, null and text that is not a number give 0.
     */
    public static double parseNumber(String sNumber)
    {
        // Blank text returns 0 before parsing, so it is not logged as unparsable.
        if (sNumber == null || sNumber.trim().length() == 0)
            return 0;
        try
        {
            return parseNumberWithThrow(sNumber);
        }
        catch (ParseException e)
        {
            moLogger.debug("Unparsable number: " + sNumber);
            return 0;
        }
    }

    /** Parses formatted or plain text as parseNumber does, but text that is not a number throws. */
    public static double parseDouble(String sNumber) throws ParseException
    {
        return parseNumberWithThrow(sNumber);
    }

    /**
     * Parses a number as parseNumber does, but empty text or text that is not a number throws.
     */
    public static double parseNumberWithThrow(String sNumber) throws ParseException
    {
        if (sNumber == null)
            throw new ParseException("No number", 0);
        DecimalFormatSymbols oSymbols = DecimalFormatSymbols.getInstance();
        char cGrouping = oSymbols.getGroupingSeparator();
        char cDecimal = oSymbols.getDecimalSeparator();
        StringBuilder oPlain = new StringBuilder();
        String sTrimmed = sNumber.trim();
        // Only one trailing "%" is removed; a "%" anywhere else makes the text unparsable.
        if (sTrimmed.endsWith("%"))
            sTrimmed = sTrimmed.substring(0, sTrimmed.length() - 1).trim();
        for (int i = 0; i < sTrimmed.length(); i++)
        {
            char c = sTrimmed.charAt(i);
            // Grouping separators are dropped wherever they stand, so "1,2,3" reads as 123 when
            // "," is the grouping separator. isSpaceChar also matches no-break spaces, which some
            // locales group with.
            if (c == cGrouping || Character.isSpaceChar(c))
                continue;
            // Double.parseDouble takes only "." as the decimal point. With "." grouping and ","
            // decimal, "1.234,5" becomes "1234.5", and "1.5" reads as 15.
            if (c == cDecimal)
                oPlain.append('.');
            else
                oPlain.append(c);
        }
        String sPlain = oPlain.toString();
        // Text made only of separators and blanks, such as "%" or " , ", is empty by this point.
        if (sPlain.length() == 0)
            throw new ParseException("No number: " + sNumber, 0);
        try
        {
            // Double.parseDouble also takes exponents, hex forms, "NaN" and "Infinity": "1e3"
            // gives 1000, and "1e400" overflows to Infinity and is rejected below.
            double dValue = Double.parseDouble(sPlain);
            if (Double.isNaN(dValue) || Double.isInfinite(dValue))
                throw new ParseException("Not a number: " + sNumber, 0);
            return dValue;
        }
        catch (NumberFormatException e)
        {
            throw new ParseException("Not a number: " + sNumber, 0);
        }
    }

    // ------------------------------------------------------------------ dates

    private static String formatDate(Date oDate, String sPattern)
    {
        if (oDate == null)
            return "";
        return createDateFormat(sPattern).format(oDate);
    }

    /** The date as "dd/MM/yyyy"; null gives "". */
    public static String formatDate(Date oDate)
    {
        return formatDate(oDate, DATE_PATTERN);
    }

    /** The date as the controller service takes it, "dd/MM/yyyy"; null gives "". */
    public static String formatM2Date(Date oDate)
    {
        return formatDate(oDate, DATE_PATTERN);
    }

    /** The date and time as "dd/MM/yyyy HH:mm:ss"; null gives "". */
    public static String formatDateTime(Date oDate)
    {
        return formatDate(oDate, DATE_TIME_PATTERN);
    }

    /** The date and time without seconds, "dd/MM/yyyy HH:mm"; null gives "". */
    public static String formatDateTime2(Date oDate)
    {
        return formatDate(oDate, DATE_TIME2_PATTERN);
    }

    /** The time of day as "HH:mm"; null gives "". */
    public static String formatTime(Date oDate)
    {
        return formatDate(oDate, TIME_PATTERN);
    }

    /** The date as XML takes it, "yyyy-MM-dd"; null gives "". */
    public static String formatXMLDate(Date oDate)
    {
        return formatDate(oDate, XML_DATE_PATTERN);
    }

    /** Parses the start of the text with each pattern in turn; null when none fits. */
    private static Date parseDate(String sDate, String... asPatterns)
    {
        if (sDate == null)
            return null;
        String sTrimmed = sDate.trim();
        if (sTrimmed.length() == 0)
            return null;
        for (String sPattern : asPatterns)
        {
            // Each pattern gets a fresh position, because a failed parse leaves the index and
            // error index set. Parsing with a position returns null instead of throwing, and only
            // the start of the text has to match.
            ParsePosition oPosition = new ParsePosition(0);
            Date oDate = createDateFormat(sPattern).parse(sTrimmed, oPosition);
            if (oDate != null)
                return oDate;
        }
        moLogger.debug("Unparsable date: " + sDate);
        return null;
    }

    /**
     * Parses a date "dd/MM/yyyy" (also "yyyy-MM-dd"); text after the date, such as a time, is
     * ignored. Null, empty or unparsable text gives null.
     */
    public static Date parseDateString(String sDate)
    {
        return parseDate(sDate, DATE_PATTERN, XML_DATE_PATTERN);
    }

    /**
     * Parses a date-time "dd/MM/yyyy HH:mm:ss" (also without seconds, the XML form
     * "yyyy-MM-dd'T'HH:mm:ss" or "yyyy-MM-dd HH:mm:ss", or a bare date). Null, empty or
     * unparsable text gives null.
     */
    public static Date parseDateTimeString(String sDateTime)
    {
        // The order matters because only the start of the text must match. With "dd/MM/yyyy"
        // first, "05/01/2020 14:30:15" would parse as midnight. With the form without seconds
        // ahead of the one with them, ":15" would be dropped.
        return parseDate(sDateTime, DATE_TIME_PATTERN, DATE_TIME2_PATTERN, "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss", DATE_PATTERN, XML_DATE_PATTERN);
    }

    /** Parses an XML date "yyyy-MM-dd" (a time part after it is ignored); null when unparsable. */
    public static Date parseXMLDateString(String sDate)
    {
        return parseDate(sDate, XML_DATE_PATTERN);
    }

    /** The date the given number of days earlier; null gives null. */
    public static Date rollDateBack(Date oDate, int iDays)
    {
        if (oDate == null)
            return null;
        Calendar oCalendar = Calendar.getInstance();
        oCalendar.setTime(oDate);
        // Calendar carries the change across month and year ends: 01/03/2020 back one day gives
        // 29/02/2020. A negative count moves the date forward.
        oCalendar.add(Calendar.DAY_OF_MONTH, -iDays);
        return oCalendar.getTime();
    }

    // ------------------------------------------------------------------ XML

    /** Escapes the XML special characters of the text; null gives "". */
    public static String formatForXML(String sValue)
    {
        if (sValue == null)
            return "";
        StringBuilder oBuilder = new StringBuilder(sValue.length());
        for (int i = 0; i < sValue.length(); i++)
        {
            char c = sValue.charAt(i);
            switch (c)
            {
                case '&': oBuilder.append("&amp;"); break;
                case '<': oBuilder.append("&lt;"); break;
                case '>': oBuilder.append("&gt;"); break;
                // Both kinds of quote are escaped, so the result fits an attribute quoted either
                // way. All other characters, control characters included, pass through as they
                // are.
                case '"': oBuilder.append("&quot;"); break;
                case '\'': oBuilder.append("&apos;"); break;
                default: oBuilder.append(c);
            }
        }
        return oBuilder.toString();
    }
}
