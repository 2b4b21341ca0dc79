package com.ralbera.m2crm.data;

/**
 * This interface should be inherited by all objects that can be deleted and be undeleted.
 */
public interface Deleteable {
    /**
     * Objects with this interface are flagged as deleted rather than removed, so they can be
     * undeleted.
     */
    public boolean isDeleted();
}
