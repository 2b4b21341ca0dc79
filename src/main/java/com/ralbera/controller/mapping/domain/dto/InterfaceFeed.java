package com.ralbera.controller.mapping.domain.dto;

import java.io.Serializable;

/**
 * Utility class for handling interface feed attributes independently.
 */
public class InterfaceFeed implements Serializable, Comparable {

    private String interfaceFeedCode;
    private String shortName;

    /**
     * @return the interfaceFeedCode
     */
    public String getInterfaceFeedCode() {
        return interfaceFeedCode;
    }

    /**
     * @param interfaceFeedCode the interfaceFeedCode to set
     */
    public void setInterfaceFeedCode(String interfaceFeedCode) {
        this.interfaceFeedCode = interfaceFeedCode;
    }

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException for a non-InterfaceFeed argument and NullPointerException when
        // either code is null.
        InterfaceFeed t = (InterfaceFeed) o;
        // Ordering ignores case, so "abc" and "ABC" compare as equal.
        return this.getInterfaceFeedCode().toUpperCase().compareTo(t.getInterfaceFeedCode().toUpperCase());
    }

    /**
     * @return the shortName
     */
    public String getShortName() {
        return shortName;
    }

    /**
     * @param shortName the shortName to set
     */
    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
    
    @Override
    public String toString() {
        // A blank or whitespace-only short name falls back to the code, which may itself be null.
        if (shortName != null && shortName.trim().length() != 0) {
           return shortName;
        }
       return interfaceFeedCode;
    }
}
