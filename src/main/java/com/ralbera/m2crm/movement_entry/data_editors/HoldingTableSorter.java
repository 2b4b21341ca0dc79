/*
 * Orders HoldingData rows for Collections.sort by a chosen column. Column 0 compares exchange
 * codes, column 1 compares asset names, and any other column treats all rows as equal. Comparison
 * ignores case, and a missing or empty value sorts after every present value in both directions.
 */
package com.ralbera.m2crm.movement_entry.data_editors;

import com.ralbera.m2crm.movement_entry.data.HoldingData;

import java.util.Comparator;

/**
 * This class performs the comparison between two rows being sorted
 * and can be passed to Collections.sort.
 */

public class HoldingTableSorter implements Comparator {
 
    int miColumn;
    boolean mbAscending;
 
    public HoldingTableSorter(int iColumn, boolean bAscending) {
        miColumn = iColumn;
        mbAscending = bAscending;
    }
 
    /**
     * Example: sorting column 0 ascending with exchange code "X" against no exchange compares "X"
     * with null and returns -1, so the private holding goes last; descending also returns -1.
     */
    public int compare(Object oFirstObject, Object oSecondObject) {
    
        HoldingData oRow1 = (HoldingData)oFirstObject;
        HoldingData oRow2 = (HoldingData)oSecondObject;
        
        String sFirst = null;
        String sSecond = null;
        
        switch(miColumn) {
            case 0:
                // private holdings have no exchange
                sFirst = oRow1.getExchange() != null ? oRow1.getExchange().getCode() : "";
                sSecond = oRow2.getExchange() != null ? oRow2.getExchange().getCode() : "";
                break;
                
            case 1:
                sFirst = oRow1.getAssetName();
                sSecond = oRow2.getAssetName();
                break;
            
            // Every row compares equal here, so the stable Collections.sort leaves the order
            // unchanged.
            default:
                sFirst = "";
                sSecond = "";
                break;
        }
        
        // Empty strings are folded into null so that the single null check below covers both
        // cases.
        if(sFirst != null && sFirst.length() == 0) sFirst = null;
        if(sSecond != null && sSecond.length() == 0) sSecond = null;
        
        if(sFirst == null && sSecond == null) return 0;
        else if(sFirst == null) return 1;
        else if(sSecond == null) return -1;
        else if(mbAscending) return sFirst.compareToIgnoreCase(sSecond);
        else return sSecond.compareToIgnoreCase(sFirst);
    }
 }
