/*
 * Describes a payment filter as one String value per FilterField, which can be read, set, or reset
 * one at a time or all together.
 */
package com.ralbera.m2crm.payments;

interface PaymentFilterModel {

    enum FilterField {
        INSTRUCTION,
        BANK_FILE_TYPE ,
        COMPANY,
        FILE_NUMBER,
        CREATION_DATE,
        MESSAGE_LBL,
        CHANGENOW_BTN
    };

    void resetValue(FilterField field);

    String getValue(FilterField field);

    void setValue(FilterField field, String value);

    void resetAll();
}
