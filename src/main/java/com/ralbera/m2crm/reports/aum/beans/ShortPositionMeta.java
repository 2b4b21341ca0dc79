/*
 * Pairs an integer short-position code with its label; toString returns the label, so anything
 * that renders the object through toString shows the text, or null if none was set.
 */
package com.ralbera.m2crm.reports.aum.beans;

public class ShortPositionMeta {
    int shortPosition;
    String shortPositionText;

    public ShortPositionMeta() {

    }

    public int getShortPosition() {
        return shortPosition;
    }

    public void setShortPosition(int shortPosition) {
        this.shortPosition = shortPosition;
    }

    public String getShortPositionText() {
        return shortPositionText;
    }

    public void setShortPositionText(String shortPositionText) {
        this.shortPositionText = shortPositionText;
    }

    public String toString() {
        return this.shortPositionText;
    }
}
