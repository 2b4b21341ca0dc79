/*
 * Carries one chart entry: a trimmed name, a value kept as a string and formatted on request, and
 * a color. Only the four-argument constructor also sets a percentage.
 */
package com.ralbera.m2crm.performance.charts;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.data_crm.CountryImpl;

class PerformanceChartBean {
    private String name;
    private double percentage;
    private String value;
    private String color;

    public PerformanceChartBean() {
    }

    public PerformanceChartBean(String name, String returnValue,
        double percentage, String color) {
        // A null name throws NullPointerException here, as it does in the three-argument
        // constructor.
        this.name = name.trim();
        this.percentage = percentage;
        this.color = color;
        this.value = returnValue;
    }
    


    
    /**
     * Percentage keeps its default of 0.0.
     */
    public PerformanceChartBean(String name, String value, String color) {
        this.name = name.trim();
        this.value = value;
        this.color = color;
    }



	/**
     * Resolves the name as a country and returns its ISO code, or null.
     */

    public String resolveCountryCode() {
        // Receives the name already trimmed by the constructor, or null when the no-argument
        // constructor was used.
        CountryImpl country = CountryImpl.getByName(this.name);

        if (country != null) {
            return country.getIsoCode2();
        } else {
            return null;
        }
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public double getPercentage() {
        return percentage;
    }
       

    public String getFormattedValue() {
        return M2Formatter.formatAmount(value);
    }

    /**
 * @return Returns the value.
 */
    public String getValue() {
        return value;
    }

 

}
