/*
 * Stand-in for the JExpress installer classes (com.denova), which no public registry serves.
 * Written for this project from its callers; it is not the original library.
 */
package com.denova.util;

import java.util.Properties;

/**
 * The installation settings the installer hands to its wizard panels, as named text values.
 */
public class PropertyList extends Properties
{
    public PropertyList()
    {
        super();
    }
}
