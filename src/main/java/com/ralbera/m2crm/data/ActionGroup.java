/*
 * A named action group carrying a mutable code next to its name.
 */
package com.ralbera.m2crm.data;

public interface ActionGroup {

    public String getName();
    public void   setName(String name);
    public String getCode();
    public void   setCode(String code);
}
