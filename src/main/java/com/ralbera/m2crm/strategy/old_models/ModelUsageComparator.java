/*
 * Orders UsageLine objects ascending by the natural order of getVersion; both arguments must be
 * UsageLine and the first version non-null.
 */
package com.ralbera.m2crm.strategy.old_models;

import com.ralbera.m2crm.data.UsageLine;

import java.util.Comparator;

public class ModelUsageComparator implements Comparator {

    /**
     * compare
     * @param o1 Object
     * @param o2 Object
     * @return int
     */
    public int compare(Object o1, Object o2) {

        UsageLine oInstance1 = (UsageLine)o1;
        UsageLine oInstance2 = (UsageLine)o2;

        return oInstance1.getVersion().compareTo(oInstance2.getVersion());
    }
}
