/*
 * Holds a quantity together with a gross and a net average cost, each paired with its currency
 * string, behind the HoldingAvgCost interface. Every field is set and read independently.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.HoldingAvgCost;

public class HoldingAvgCostImpl implements HoldingAvgCost
{
    private double quantity;
    /**
     * Each cost and its currency string are set separately, and nothing keeps them in step. The
     * currency strings read null until set.
     */
    private double grossAvgCost;
    private String grossAvgCostCcy;
    private double netAvgCost;
    private String netAvgCostCcy;

    public double getQuantity()
    {
        return quantity;
    }

    public void setQuantity(double quantity)
    {
        this.quantity = quantity;
    }

    public double getGrossAvgCost()
    {
        return grossAvgCost;
    }

    public void setGrossAvgCost(double grossAvgCost)
    {
        this.grossAvgCost = grossAvgCost;
    }

    public String getGrossAvgCostCcy()
    {
        return grossAvgCostCcy;
    }

    public void setGrossAvgCostCcy(String grossAvgCostCcy)
    {
        this.grossAvgCostCcy = grossAvgCostCcy;
    }

    public double getNetAvgCost()
    {
        return netAvgCost;
    }

    public void setNetAvgCost(double netAvgCost)
    {
        this.netAvgCost = netAvgCost;
    }

    public String getNetAvgCostCcy()
    {
        return netAvgCostCcy;
    }

    public void setNetAvgCostCcy(String netAvgCostCcy)
    {
        this.netAvgCostCcy = netAvgCostCcy;
    }
}
