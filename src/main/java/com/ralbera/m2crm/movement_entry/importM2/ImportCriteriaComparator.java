package com.ralbera.m2crm.movement_entry.importM2;

import java.util.Comparator;

public class ImportCriteriaComparator implements Comparator {

    private final int miSortCol;
    private final boolean mbSortAsc;

    /**
     * Instantiate a sorting object
     * @param iSortCol column to sort by
     * @param bSortAsc ascending or descending
    */
    public ImportCriteriaComparator(int iSortCol, boolean bSortAsc) {
        miSortCol = iSortCol;
        mbSortAsc = bSortAsc;
    }

    /**
     * Compare two ImportCriteria elements
     * @param o1 an ImportCriteria object
     * @param o2 an ImportCriteria object
     * @return the result of a standard String.compareTo(String) call (appropriately negated for sorting descending sequence)
    */
    public int compare(Object o1, Object o2) {

        int iResult = 0;

        ImportCriteria oFormat1 = (ImportCriteria) o1;
        ImportCriteria oFormat2 = (ImportCriteria) o2;

        // Any column other than 0, 1 or 2 makes every pair compare as equal, which leaves the
        // order unchanged in a stable sort.
        switch (miSortCol) {
            case 0 : iResult = oFormat1.getFormatName().compareTo(oFormat2.getFormatName());    break;

            case 1 : iResult = oFormat1.getBankBrokerName().compareTo(oFormat2.getBankBrokerName());    break;

            case 2 : iResult = oFormat1.getCountryName().compareTo(oFormat2.getCountryName());    break;
        }

        // Negation is safe here because String.compareTo returns a length or char difference,
        // never Integer.MIN_VALUE.
        if (! mbSortAsc)
            iResult = - iResult;

        return iResult;
    }
}
