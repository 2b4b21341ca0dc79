/*
 * Stand-in for the JavaMonkey charts library (com.javamonkey.charts), which no public registry
 * serves. Written for this project from its callers; it is not the original library.
 */
package com.javamonkey.charts;

/**
 * One named value of a chart: a pie slice or a bar.
 */
public class DataPoint
{
    private final String msName;
    private final double mdValue;

    public DataPoint(String sName, double dValue)
    {
        msName = sName;
        mdValue = dValue;
    }

    public String getName()
    {
        return msName;
    }

    public double getValue()
    {
        return mdValue;
    }

    public String toString()
    {
        return msName + " = " + mdValue;
    }
}
