/*
 * Orders strategy nodes so that any node coded OTHER comes last, then either by percentage,
 * highest first, or by name ascending.
 */
package com.ralbera.m2crm.strategy;

import com.ralbera.m2crm.data.StrategyNode;

import java.util.Comparator;

public class StrategyNodeComparator implements Comparator {

  private boolean mbSortByPercent = false;

  public StrategyNodeComparator(boolean bSortByPercent) {
    mbSortByPercent = bSortByPercent;
  }

  public int compare(Object o1, Object o2) {
    StrategyNode oInstance1 = (StrategyNode)o1;
    StrategyNode oInstance2 = (StrategyNode)o2;

    // When both nodes are OTHER they compare equal.
    if (oInstance1.getItemCode().equals("OTHER")) {
      if (oInstance2.getItemCode().equals("OTHER")) {
        return 0;
      }
      return 1;
    }
    if (oInstance2.getItemCode().equals("OTHER")) {
      return -1;
    }

    // Both percentages go through Double.valueOf and are compared in reverse, so percentages 30
    // and 5 put 30 first.
    if (mbSortByPercent) {
      Double oPercentage1 = Double.valueOf(oInstance1.getPercentage());
      Double oPercentage2 = Double.valueOf(oInstance2.getPercentage());
      return oPercentage2.compareTo(oPercentage1);
    }

    return oInstance1.getName().compareTo(oInstance2.getName());
  }

}
