package com.ralbera.m2crm.clientinfo.newfee;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.text.NumberFormatter;

/**
 * Lets a formatted field be cleared, since empty text normally fails parsing.
 */
public class AllowEmptyNumberFormatter extends NumberFormatter {

    public AllowEmptyNumberFormatter(NumberFormat format) {
        super(format);
    }

    // Empty or missing text yields no value instead of a parse error.
    @Override
    public Object stringToValue(String string) throws ParseException {
        // A null result leaves the field without a value rather than reverting it.
        if ((string == null) || (string.length() == 0)) {
            return null;
        }
        // Non-empty text still follows the supplied format, so bad input throws.
        return super.stringToValue(string);
    }
}
