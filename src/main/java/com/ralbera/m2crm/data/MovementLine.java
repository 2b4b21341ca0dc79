/*
 * A display row for a movement statement, with every column returned as a String.
 */
package com.ralbera.m2crm.data;

public interface MovementLine extends LineItem {
    String getDate();
    String getType();
    String getDescription();
    String getRef();
    String getAssetCost();
    String getCurrency();
    String getAmount();
    String getBalance();
}
