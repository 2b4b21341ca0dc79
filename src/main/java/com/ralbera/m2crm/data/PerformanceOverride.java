/*
 * Override with a name and a code; isValidForMovement decides whether it applies, given a movement
 * type and whether the calculation is cost based.
 */
package com.ralbera.m2crm.data;

public interface PerformanceOverride
{
    public String getName();
    public void setName(String sName);
    public String getCode();
    public void setCode(String sCode);

    public boolean isValidForMovement(String sMovementType, boolean costBased);
}
