/*
 * Sorts strategy versions ascending by the compareTo of their code values; nothing else about a
 * version affects the order.
 */
package com.ralbera.m2crm.strategy;

import com.ralbera.m2crm.data.StrategyVersion;

import java.util.Comparator;

public class StrategyVersionComparator implements Comparator {

  public boolean equals(Object obj) {
    return false;
  }

  public int compare(Object o1, Object o2) {
    StrategyVersion oInstance1 = (StrategyVersion)o1;
    StrategyVersion oInstance2 = (StrategyVersion)o2;
    return oInstance1.getCode().compareTo(oInstance2.getCode());
  }

}
