/*
 * Read-only average cost of a holding line, gross and net, each amount paired with its currency
 * code.
 */
package com.ralbera.m2crm.data;

/**
 * Holding line Avg. Cost.
 */
public interface HoldingAvgCost {
    public double getQuantity();

    public double getGrossAvgCost();

    public String getGrossAvgCostCcy();

    public double getNetAvgCost();

    public String getNetAvgCostCcy();
}
