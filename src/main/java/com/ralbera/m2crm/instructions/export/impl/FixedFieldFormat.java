/*
 * Holds the formatting and validation settings of one fixed-length field: a type name, a filler
 * character, a right-justification flag and an allowed-character class. The constructor compiles a
 * pattern from that class which matches any single character outside it.
 */
package com.ralbera.m2crm.instructions.export.impl;

import java.util.regex.Pattern;

/**
 * A fixed length field format has some custom attributes.
 * This attributes are needed to format the data correctly
 * also is needed to validate the input before formatting.
 * 
 */
public class FixedFieldFormat {
        
    private String typeName;
    private String fillerCharacter;
    private boolean isRightJustified;
    private String charactersAllowedRegEx;
    private final Pattern notAllowedCharactersPattern; 
    
    public FixedFieldFormat(String typeName, String fillerCharacter, boolean isRightJustified, String charactersAllowedRegEx ){
        this.typeName = typeName;
        this.fillerCharacter = fillerCharacter;
        this.isRightJustified = isRightJustified;
        this.charactersAllowedRegEx = charactersAllowedRegEx;
        
        // The allowed regex is placed inside "[^" and "]", so it must be a valid character-class
        // body. "0-9", for example, gives "[^0-9]".
        this.notAllowedCharactersPattern =  Pattern.compile("[^" + charactersAllowedRegEx +"]");
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getFillerCharacter() {
        return fillerCharacter;
    }

    public void setFillerCharacter(String fillerCharacter) {
        this.fillerCharacter = fillerCharacter;
    }

    public boolean isIsRightJustified() {
        return isRightJustified;
    }

    public void setIsRightJustified(boolean isRightJustified) {
        this.isRightJustified = isRightJustified;
    }

    public String getCharactersAllowedRegEx() {
        return charactersAllowedRegEx;
    }

    /**
     * This changes only the stored string. The pattern compiled in the constructor stays as it
     * was, so getNotAllowedCharactersPattern still uses the original class.
     */
    public void setCharactersAllowedRegEx(String charactersAllowedRegEx) {
        this.charactersAllowedRegEx = charactersAllowedRegEx;
    }

    public Pattern getNotAllowedCharactersPattern() {
        return notAllowedCharactersPattern;
    }    
}
