/*
 * Orders movement files by the integer found between the first underscore and ".xml" in each file
 * name, so the files sort by number rather than alphabetically.
 */
package com.ralbera.m2crm.movement_entry.xml;

import java.io.File;
import java.util.Comparator;

public class MovementFileComparator implements Comparator
{
    private MovementFileComparator()
    {
    }

    private final static MovementFileComparator moInstance =
        new MovementFileComparator();

    /**
     * Gets the single instance of this comparator.
     */
    public static MovementFileComparator getInstance()
    {
        return moInstance;
    }

    /**
     * Compares the 'position' number of the
     * files.
     */
    public int compare(Object obj1, Object obj2)
    {
        String sName1 = ((File) (obj1)).getName();
        String sName2 = ((File) (obj2)).getName();

        sName1 =
            sName1.substring(
                sName1.indexOf("_") + 1,
                sName1.indexOf(".xml"));
        sName2 =
            sName2.substring(
                sName2.indexOf("_") + 1,
                sName2.indexOf(".xml"));
        // For mvmt_2.xml and mvmt_10.xml this gives 2 - 10 = -8, so 2 sorts first, whereas string
        // order would put 10 first. A non-numeric part throws NumberFormatException.
        int iNumber1 = Integer.parseInt(sName1);
        int iNumber2 = Integer.parseInt(sName2);
        return iNumber1 - iNumber2;
    }

}
