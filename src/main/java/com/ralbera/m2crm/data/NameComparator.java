/*
 * Orders DataObject instances by their names; the constructor is private, so callers share the one
 * instance from getInstance.
 */
package com.ralbera.m2crm.data;

import java.util.Comparator;

public class NameComparator implements Comparator
{
    private NameComparator()
    {

    }

    public int compare(Object o1, Object o2)
    {
        DataObject oInstance1 = (DataObject)o1;
        DataObject oInstance2 = (DataObject)o2;

        String sName1 = oInstance1.getName();
        String sName2 = oInstance2.getName();

        // Case-sensitive String order; a non-DataObject argument throws ClassCastException and a
        // null name throws NullPointerException.
        return sName1.compareTo(sName2);
    }

    private final static Comparator moComparator = new NameComparator();

    public static Comparator getInstance()
    {
        return moComparator;
    }
}
