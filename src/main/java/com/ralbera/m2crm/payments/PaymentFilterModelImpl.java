/*
 * Keeps the payment filter values in an EnumMap keyed by FilterField, where resetting stores the
 * empty string. The constructor resets every field, so getValue returns "" rather than null before
 * any setValue.
 */
package com.ralbera.m2crm.payments;

import java.util.EnumMap;

public class PaymentFilterModelImpl implements PaymentFilterModel {

    private EnumMap<FilterField, String> modelItems = new EnumMap<FilterField, String> (FilterField.class);

    public PaymentFilterModelImpl() {
        resetAll();
    }

    @Override
    public String getValue(FilterField field) {
        return modelItems.get(field);
    }

    @Override
    public void setValue(FilterField field, String value) {
        // This overwrites any earlier value, and a null value is stored as given.
        modelItems.put(field, value);
    }

    @Override
    public void resetAll() {
        for (FilterField field : FilterField.values() ) {
            resetValue(field);
        }
    }

    @Override
    public void resetValue(FilterField field) {
        modelItems.put(field, "");
    }
}
