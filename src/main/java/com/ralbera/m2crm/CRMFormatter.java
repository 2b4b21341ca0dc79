package com.ralbera.m2crm;

import java.text.DecimalFormat;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * This class manages the display of formatted data.
 * Depending on the locale, the display would change 42,000.00 to 42.000,00.
 * Numeric data must be passed to this class and it must not be converted into a string object.
 * */
public class CRMFormatter {
    /** Plain format without grouping separators.

        There is no need to add any locale information as the DecimalFormat includes the default behaviour.
    */
    private static DecimalFormat moPlainFormat = new DecimalFormat("####.########");

    static {
        // we know that the decimal format is correct so we will change the decimal digits to accomodate
        // all the necessary information.
        moPlainFormat.setMaximumFractionDigits(8);
    }

    /** discourage instantiation*/
    private CRMFormatter(){}

    /** Use this format when the format is to include locale information*/
    private static DecimalFormat moQuantityFull;

    /** Use this format with unit price values where a decimal place is required to display the value correctly*/
    private static DecimalFormat moPrice2dp;

    /** Use this format when the number is to be shown for short message descriptions*/
    private static DecimalFormat moQuantityPartial;

    /** Use this format to display values of quantities not shown as decimals*/
    private static DecimalFormat moQuantityNonDecimal;

    /** this is the format of 1K in the local language - calculated once only*/
    private static String msThousands = "";

    /** this is the format of 1M in the local language - calculated once only*/
    private static String msMillions = "";

    static {
        Locale oLocale = Locale.getDefault();
        // Grouped with up to 8 fraction digits and no trailing zeros, in the default locale:
        // 42000.5 gives 42,000.5.
        moQuantityFull = new DecimalFormat("#,###.########");
        moQuantityFull.setMaximumFractionDigits(8);

        // Always two decimals: 3 gives 3.00, and 0.5 gives .50 because the integer part is
        // optional.
        moPrice2dp = new DecimalFormat("#,###.00");
        moPrice2dp.setMaximumFractionDigits(2);

        moQuantityPartial = new DecimalFormat("####.########");
        moQuantityPartial.setMaximumFractionDigits(8);

        moQuantityNonDecimal = new DecimalFormat("####");

        // Formats 1000 and drops the leading digit, giving "000" (in locale digits), the suffix
        // used to detect whole thousands.
        msThousands = moQuantityNonDecimal.format(1000L).substring(1);
        msMillions = moQuantityNonDecimal.format(1000000L).substring(1);


    }

    private static DecimalFormat moAmountWithDecimalsFull = new DecimalFormat("#,###.##");

    static {
        moAmountWithDecimalsFull.setMinimumFractionDigits(2);
    }

    private static DecimalFormat moAmountWithDecimalsPartial = new DecimalFormat("####.##");

    static {
        moAmountWithDecimalsPartial.setMinimumFractionDigits(2);
    }

    private static DecimalFormat moAmountNoDecimalsFull = new DecimalFormat("#,###");

    private static DecimalFormat moAmountNoDecimalsPartial = new DecimalFormat("####");

    private static final Logger moLogger = Logger.getLogger(CRMFormatter.class);

    /**
     * True for any non-integer value. Negative fractions give a negative remainder, which is still
     * non-zero.
     */
    public static boolean hasDecimalPart(double dValue){
        return dValue % 1 != 0;
    }

    public static String formatQuantity1(String sQuantity) {
        try
        {
            double dQuantity = Double.parseDouble(sQuantity);
            return formatQuantity1(dQuantity);
        }
        catch( NumberFormatException e )
        {
            // Unparseable input is returned unchanged. formatAmountWithDecimals1(String) returns
            // "" instead.
            return sQuantity;
        }
    }

    public static String formatPrice(String price) {
        try
        {
            double dPrice = Double.parseDouble(price);
            return moPrice2dp.format(dPrice);
        }
        catch( NumberFormatException e )
        {
            return price;
        }
    }

    /**
     * format a number for presentation to users
     *
     * @param dQuantity
     * @return String
     */
    public static String formatQuantity1(double dQuantity)
    {
        return moQuantityFull.format(dQuantity);
    }

    /**
     * format a number for presentation in a graph when the length of the presentation is important
     *
     * @param dQuantity
     * @return String
     */
    public static String formatQuantity2(double dQuantity)
    {
        return moQuantityPartial.format(dQuantity);
    }

    /**
     * format a non-decimal number for presentation in a graph when the length of the presentation is important.
     * If the value is a whole number of thousands, then format it into 5K
     *
     * @param dQuantity
     * @return String
     */
     public static String formatQuantity3(double dQuantity)
     {
         // The value is rounded to a whole number first, and the check is on the trailing digits:
         // 5000 gives 5K, 15000 gives 15K, and 0 and 999.6 stay as 0 and 1000 → 1K.
         String sQuantity = moQuantityNonDecimal.format(dQuantity);
         if (sQuantity.endsWith(msThousands))
         {
             sQuantity = sQuantity.substring(0,sQuantity.length() - msThousands.length()) + "K";
         }
         return sQuantity;
     }

    /**
     * format a non-decimal number for presentation in a graph when the length of the presentation is important.
     * If the value is a whole number of millions, then format it into 5M
     *
     * @param dQuantity
     * @return String
     */
    public static String formatQuantity4(double dQuantity)
    {
        String sQuantity = moQuantityNonDecimal.format(dQuantity);
        // 5000000 gives 5M. Values ending in 000000 after rounding are shortened, but 0 stays 0.
        if (sQuantity.endsWith(msMillions))
        {
            sQuantity = sQuantity.substring(0,sQuantity.length() - msMillions.length()) + "M";
        }
        return sQuantity;
    }

    public static String formatAmountWithDecimals1(String sAmount) {
        try
        {
        	double dAmount = Double.parseDouble(sAmount);
        	return formatAmountWithDecimals1(dAmount);
        }
        catch( NumberFormatException e )
        {
        	return "";
        }
    }

    /**
     * format a number for presentation to users
     *
     * @param dAmount
     * @return String
     */
    public static String formatAmountWithDecimals1(double dAmount)
    {
        return moAmountWithDecimalsFull.format(dAmount);
    }

    /**
     * format a number for presentation in a graph when the length of the presentation is important
     *
     * @param dAmount
     * @return String
     */
    public static String formatAmountWithDecimals2(double dAmount)
    {
        return moAmountWithDecimalsPartial.format(dAmount);
    }

    public static String formatAmountNoDecimals1(String sAmount) {
        try
        {
            double dAmount = Double.parseDouble(sAmount);
            return formatAmountNoDecimals1(dAmount);
        }
        catch( NumberFormatException e )
        {
            return sAmount;
        }
    }

    /**
     * format a number for presentation to users
     *
     * @param dAmount
     * @return String
     */
    public static String formatAmountNoDecimals1(double dAmount)
    {
        return moAmountNoDecimalsFull.format(dAmount);
    }

    /**
     * format a number for presentation in a graph when the length of the presentation is important
     *
     * @param dAmount
     * @return String
     */
    public static String formatAmountNoDecimals2(double dAmount)
    {
        return moAmountNoDecimalsPartial.format(dAmount);
    }

    /**
     * format a non-decimal number for presentation in a graph when the length of the presentation is important.
     * If the value is a whole number of thousands, then format it into 5K
     *
     * @param dAmount
     * @return String
     */
     public static String formatAmountNoDecimals3(double dAmount)
     {
         return formatQuantity3(dAmount);
     }

    /**
     * format a non-decimal number for presentation in a graph when the length of the presentation is important.
     * If the value is a whole number of millions, then format it into 5M
     *
     * @param dAmount
     * @return String
     */
    public static String formatAmountNoDecimals4(double dAmount)
    {
        return formatQuantity4(dAmount);
    }

    private static void testQuantity(double dQuantity)
    {   String sQty =  moPlainFormat.format(dQuantity);
        moLogger.debug("Level 1: " + sQty + " --> " + formatQuantity1(dQuantity));
        moLogger.debug("Level 2: " + sQty + " --> " + formatQuantity2(dQuantity));
        moLogger.debug("Level 3: " + sQty + " --> " + formatQuantity3(dQuantity));
        moLogger.debug("Level 4: " + sQty + " --> " + formatQuantity4(dQuantity));
    }

    public static void main(String[] args) {
        LoggerConfigurator.configure();
        try
        {
            testQuantity(-111222333.1234);
            testQuantity(100);
            testQuantity(0.1234);
            testQuantity(10000);
            testQuantity(10000000);

        }
        catch( Exception e )
        {
            moLogger.error("Exception",e);
        }
    }
}
