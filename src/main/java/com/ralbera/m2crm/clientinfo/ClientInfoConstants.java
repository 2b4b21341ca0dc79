/*
 * Holds fixed values for the fee agreements panel: integer action codes with their button labels,
 * integer codes for three kinds of fee, and display labels for billing frequencies with short
 * symbols. Every member is public static final, so callers compare against them directly and the
 * class keeps no state.
 */
package com.ralbera.m2crm.clientinfo;

public class ClientInfoConstants {
    // constants for fee agreements panel 

    public static final int ADD_FEE_AGREEMENT = 1;
    public static final int EDIT_FEE_AGREEMENT = 2;
    public static final int DELETE_FEE_AGREEMENT = 3;
    public static final String ADD_FEE_AGREEMENT_STRING = "Add Fee";
    public static final String EDIT_FEE_AGREEMENT_STRING = "Update Fee";
    public static final String DELETE_FEE_AGREEMENT_STRING = "Delete Fee";
    /**
     * Fee kinds are numbered from zero, while the action codes above start at one.
     */
    public static final int FLAT_FEE = 0;
    public static final int PERCENTAGE_AUM = 1;
    public static final int PERCENTAGE_PERFORMANCE = 2;
    public static final String MONTHLY = "Monthly";
    public static final String QUARTERLY = "Quarterly";
    public static final String HALF_YEARLY = "Half-Yearly";
    public static final String YEARLY = "Yearly";
    public static final String AD_HOC = "Ad-Hoc";
    public static final String NOT_APPLICABLE = "Not Applicable";
    public static final String SELECT_MONTH = "Select Month...";
    /**
     * Each symbol pairs with the frequency label of the same name; Not Applicable and Select Month
     * have no symbol.
     */
    public static final String MONTHLY_SYMBOL = "Mthly";
    public static final String QUARTERLY_SYMBOL = "Qtrly";
    public static final String HALF_YEARLY_SYMBOL = "Hyrly";
    public static final String YEARLY_SYMBOL = "Yrly";
    public static final String AD_HOC_SYMBOL = "Adhoc";
}
