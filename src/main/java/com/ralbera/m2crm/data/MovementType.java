package com.ralbera.m2crm.data;

/**
 * Interface class for all movement type items.
 */
public interface MovementType extends DataObject {
    /**
     * Returns the short name of the movement type.
     *
     * @return the short name of the movement type
     */
    String getShortName();
}
