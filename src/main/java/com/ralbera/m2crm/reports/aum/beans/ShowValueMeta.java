/*
 * Pairs a row-limit count with its display label; toString returns the label, or null if unset, so
 * rendering the object shows the text.
 */
package com.ralbera.m2crm.reports.aum.beans;

public class ShowValueMeta {
    private int showValue;
    private String showValueText;

    public ShowValueMeta() {

    }

    public int getShowValue() {
        return showValue;
    }

    public void setShowValue(int showValue) {
        this.showValue = showValue;
    }

    public String getShowValueText() {
        return showValueText;
    }

    public void setShowValueText(String showValueText) {
        this.showValueText = showValueText;
    }

    public String toString() {
        return this.showValueText;
    }
}
