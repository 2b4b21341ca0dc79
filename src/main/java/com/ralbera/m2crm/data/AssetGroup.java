package com.ralbera.m2crm.data;

/**
 * Represents a set of related asset types.
 */
public interface AssetGroup extends DataObject {

    /**
     * A set of related asset types, given a readable text form.
     */
    public String toString();
}
