/*
 * Pairs an interface feed code with a short name and sorts feeds by code, ignoring case.
 */
package com.ralbera.regional.interfaces;

import java.io.Serializable;

public class InterfaceFeed implements Serializable, Comparable {

    private String interfaceFeedCode;

    private String shortName;
    
    public String getInterfaceFeedCode() {
        return interfaceFeedCode;
    }

    public void setInterfaceFeedCode(String interfaceFeedCode) {
        this.interfaceFeedCode = interfaceFeedCode;
    }

    /**
     * Any argument that is not an InterfaceFeed fails the cast; codes differing only in case, such
     * as "abc" and "ABC", compare as 0, and a null code throws.
     */
    public int compareTo(Object o) {
        InterfaceFeed other = (InterfaceFeed) o;
        return this.getInterfaceFeedCode().toUpperCase().compareTo(other.getInterfaceFeedCode().toUpperCase());
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

}
