/*
 * Extends HldSnap with a single string field, ed, which is set and read through plain accessors.
 */
package com.ralbera.regional.holdings;

import java.io.Serializable;

public class DateHldSnap extends HldSnap implements Serializable{

    private String ed;


    public String getEd() {
        return ed;
    }

    public void setEd(String ed) {
        this.ed = ed;
    }
}
