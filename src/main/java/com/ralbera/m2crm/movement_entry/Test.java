package com.ralbera.m2crm.movement_entry;

/**
 * Has no state or behaviour beyond its empty constructor.
 */
public class Test {
    
    /**
     * Creates a new instance of Test
     */
    public Test() {
    }
    
}
