/*
 * Read-only profit and loss of a holding, gross and net, each amount with its currency code.
 */
package com.ralbera.m2crm.data;

/**
 * Holding P&L.
 */
public interface HoldingProfitLoss {
    public double getGrossProfitLoss();

    public String getGrossProfitLossCcy();

    public double getNetProfitLoss();

    public String getNetProfitLossCcy();
}
