/*
 * Callback for code that must react when a profile column's type changes; the changed column is
 * passed in.
 */
package com.ralbera.m2crm.data;

public interface ProfileColumnListener
{
    public void typeChanged(ProfileColumn oColumn);
}
