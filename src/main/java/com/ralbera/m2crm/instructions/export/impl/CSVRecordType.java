/*
 * Describes one column of a CSV record: its position, its maximum length, its character format and
 * a fixed data value. The nested enum holds, for each format, the allowed character class and a
 * compiled pattern that matches any one character outside that class.
 */
package com.ralbera.m2crm.instructions.export.impl;

import java.util.regex.Pattern;

public class CSVRecordType {
    
    public static enum ANZCAFieldFormat {
        
        /**
         * Inside the class, "\-" is a literal hyphen, so ALPHA allows letters, digits, hyphen,
         * slash and whitespace.
         */
        ALPHA ("a-z\\-A-Z0-9/\\s" ),
        DATE ("0-9/"),
        NUMERIC ( "0-9");

        private final String allowedCharactersRegex;
        private final Pattern notAllowedCharactersPattern; 
        
        private ANZCAFieldFormat(String allowedCharactersRegex){
            this.allowedCharactersRegex = allowedCharactersRegex;
            // Wrapping the allowed set as "[^...]" gives a pattern that finds disallowed
            // characters. For NUMERIC it is "[^0-9]", which matches the "A" in "12A".
            notAllowedCharactersPattern =  Pattern.compile("[^" + allowedCharactersRegex +"]");
        }

        public String getAllowedCharactersRegex() {
            return allowedCharactersRegex;
        }

        public Pattern getNotAllowedCharactersPattern() {
            return notAllowedCharactersPattern;
        }        
    } 
    
    private final int maxLength;
    private final int position;
    private final ANZCAFieldFormat fieldFormat;
    private final String fixedDataValue;                

    public CSVRecordType(int position, int maxLength, ANZCAFieldFormat fieldFormat, String fixedDataValue) {
        this.position = position;
        this.maxLength = maxLength;
        this.fieldFormat = fieldFormat;
        this.fixedDataValue = fixedDataValue;
    }    

    public int getMaxLength() {
        return maxLength;
    }

    public int getPosition() {
        return position;
    }

    public ANZCAFieldFormat getFieldFormat() {
        return fieldFormat;
    }

    public String getFixedDataValue() {
        return fixedDataValue;
    }   
}
