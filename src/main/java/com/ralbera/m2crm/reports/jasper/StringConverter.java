package com.ralbera.m2crm.reports.jasper;

import org.apache.commons.beanutils.Converter;

/**
 *  Converts the supplied Object into a string
 */
class StringConverter implements Converter {

    /**
     *  Takes the supplied object and returns it in a the supplied type
     * 
     *  @param  oClass type that the supplied Object should be converted to
     *  @param  oObject to be converted
     *  @return Object in the required class type
     */
    public Object convert(Class oClass, Object oObject) {
        // Null becomes an empty string and any other value uses its toString.
        return oObject == null ? "" : oObject.toString();
    }
}
