/*
 * Mutable postal address with three free-text lines, a town, a state or province, a postcode and a
 * Country object, built on DataObject.
 */
package com.ralbera.m2crm.data;

public interface Address extends DataObject {

    public String getLine1();

    public void   setLine1(String line1);

    public String getLine2();

    public void   setLine2(String line2);

    public String getLine3();

    public void   setLine3(String line3);

    public String getTownCity();

    public void   setTownCity(String townCity);

    public String getStateProvince();

    public void   setStateProvince(String code);

    public String getZipPostcode();

    public void   setZipPostcode(String postcode);

    public Country getCountry();

    public void   setCountry(Country country);

    /**
     * Lets callers check whether the address holds anything before using it; what counts as empty
     * is left to implementations.
     */
    public boolean isEmpty();
}
