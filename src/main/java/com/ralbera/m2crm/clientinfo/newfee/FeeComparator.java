/*
 * Orders OwnerFeeAgreement objects for one table column, chosen by index, in ascending or
 * descending order. Columns 0 to 5 compare the fee type name, the converted amount, the frequency
 * code, the fee name, the notes and the status description. In cases 2 to 5, a thrown exception is
 * caught and control falls into the next case, ending at default, which reports the two rows as
 * equal.
 */
package com.ralbera.m2crm.clientinfo.newfee;

import com.ralbera.controller.mapping.domain.dto.OwnerFeeAgreement;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;

import java.util.Comparator;

public class FeeComparator implements Comparator {

    private final int col;
    /**
     * When this is false, every compare helper reverses its result or its argument order.
     */
    private boolean sortAscending = false;

    public FeeComparator(int col, boolean sortAscending) {
        this.col = col;
        this.sortAscending = sortAscending;
    }

    @Override
    public int compare(Object o1, Object o2) {
        OwnerFeeAgreement feeAgreement1 = (OwnerFeeAgreement) o1;
        OwnerFeeAgreement feeAgreement2 = (OwnerFeeAgreement) o2;

        switch (col) {
            case 0:
                // If the type name lookup or the comparison throws, the rows are ordered by
                // converted amount instead.
                try {
                    String feeType1 = FeeListTableModel.getFeeTypeNameById(feeAgreement1.getTypeId());
                    String feeType2 = FeeListTableModel.getFeeTypeNameById(feeAgreement2.getTypeId());
                    return compareString(feeType1, feeType2);
                } catch (Exception e) {
                    double fee1Amount = FeeListTableModel.convertFeeValue(feeAgreement1);
                    double fee2Amount = FeeListTableModel.convertFeeValue(feeAgreement2);
                    return compareDouble(fee1Amount, fee2Amount);
                }
            case 1:
                double fee1Amount = FeeListTableModel.convertFeeValue(feeAgreement1);
                double fee2Amount = FeeListTableModel.convertFeeValue(feeAgreement2);
                return compareDouble(fee1Amount, fee2Amount);
            case 2:
                try {
                    String freqCode1 = frequencyCode(feeAgreement1);
                    String freqCode2 = frequencyCode(feeAgreement2);
                    // Case 2 has no break, but a failed frequency lookup yields a null code, which
                    // sorts before known codes (after them when descending) instead of falling through.
                    return compareNullable(freqCode1, freqCode2);
                } catch (Exception e) {
                }
            case 3:
                // If either fee name is null, compareString throws, and control falls through to
                // comparing notes and then status.
                try {
                    String feeName1 = feeAgreement1.getFeeName();
                    String feeName2 = feeAgreement2.getFeeName();
                    return compareString(feeName1, feeName2);
                } catch (Exception e) {
                }
            case 4:
                // compareNullable handles null notes itself, so only other failures fall through
                // to case 5.
                try {
                    String feeNotes1 = feeAgreement1.getNotes();
                    String feeNotes2 = feeAgreement2.getNotes();
                    return compareNullable(feeNotes1, feeNotes2);
                } catch (Exception e) {
                }
            case 5:
                // A failure here ends in default, which returns 0.
                try {
                    String feeType1 = AdvisorLiterals.FeeTypes.getByValue(feeAgreement1.getStatusId()).description();
                    String feeType2 = AdvisorLiterals.FeeTypes.getByValue(feeAgreement2.getStatusId()).description();
                    return compareString(feeType1, feeType2);
                } catch (Exception e) {
                }
            default:
                return 0;
        }
    }

    /**
     * Any exception from the lookup or from toString gives null, which compareNullable then
     * orders.
     */
    private String frequencyCode(OwnerFeeAgreement feeAgreement) {
        try {
            return AdvisorLiterals.FeeFrequency.getByValue(feeAgreement.getFrequency()).toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null sorts first when ascending and last when descending: for (null, "M"), ascending gives
     * -1 and descending gives 1.
     */
    private int compareNullable(String s1, String s2) throws Exception {
        if (s1 == null && s2 == null) {
            return 0;
        }
        if (s1 == null) {
            return sortAscending ? -1 : 1;
        }
        if (s2 == null) {
            return sortAscending ? 1 : -1;
        }
        return compareString(s1, s2);
    }

    private int compareInteger(Integer i1, Integer i2) throws Exception {
        int result = i1.compareTo(i2);
        if (!sortAscending) {
            result *= -1;
        }
        return result;
    }

    /**
     * Descending swaps the arguments rather than negating the result; "a" against "b" gives a
     * negative value ascending and a positive one descending. A null argument throws
     * NullPointerException.
     */
    private int compareString(String s1, String s2) throws Exception {
        if (sortAscending) {
            return s1.compareTo(s2);
        } else {
            return s2.compareTo(s1);
        }
    }

    /**
     * Negates Double.compareTo for descending order; for 10.0 against 25.0, ascending gives -1 and
     * descending gives 1.
     */
    private int compareDouble(Double l1, Double l2) {
        int result = l1.compareTo(l2);
        if (!sortAscending) {
            result *= -1;
        }
        return result;
    }

}
