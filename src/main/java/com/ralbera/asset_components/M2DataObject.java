package com.ralbera.asset_components;

/**
 * M2DataObject is the base class for M2 value objects.  Each instance
 * carries a UID and instances are ordered by their string form.
 *
 */
public abstract class M2DataObject implements Comparable {

    public M2DataObject(String sUID) {
        msUID = sUID;
    }
    private String msUID = "";

    public String getUID() {
        return msUID;
    }

    public void setUID(String sUID) {
        msUID = sUID;
    }

    public int compareTo(Object oObject) {
        // Throws NullPointerException for a null argument.
        return toString().compareTo(oObject.toString());
    }

}
