/*
 * Holds two strings, an interface feed name and an external reference. Both are set together by
 * the constructor and can be replaced one at a time through the setters.
 */
package com.ralbera.m2crm.home.beans;

public class ExternalRefBean {

    private String interfaceFeed;

    /**
     * The accessors follow this field's spelling, so bean-style lookups by property name must use
     * extternalRef.
     */
    private String extternalRef;

    public ExternalRefBean ( String interfaceFeed, String externalRef ) {
        this.interfaceFeed = interfaceFeed;
        this.extternalRef = externalRef;
    }

    public String getExtternalRef() {
        return extternalRef;
    }

    public void setExtternalRef(String extternalRef) {
        this.extternalRef = extternalRef;
    }

    public String getInterfaceFeed() {
        return interfaceFeed;
    }

    public void setInterfaceFeed(String interfaceFeed) {
        this.interfaceFeed = interfaceFeed;
    }
}
