/*
 * Serializable holder for an array of UsageStatisticsActivationBean entries, which stays null
 * until the setter is called.
 */
package com.ralbera.m2web.usage_stats;

import java.io.Serializable;

public class UsageStatisticsActivationResults implements Serializable
{
    /**
     * The setter keeps the caller's array itself rather than a copy, and the getter hands back
     * that same array.
     */
    private UsageStatisticsActivationBean[] UsageStatisticsActivations = null;

    public UsageStatisticsActivationBean[] getUsageStatisticsActivations()
    {
        return UsageStatisticsActivations;
    }

    public void setUsageStatisticsActivations(UsageStatisticsActivationBean[] customerActivations)
    {
        UsageStatisticsActivations = customerActivations;
    }
}
