package com.ralbera.m2crm.reports.aum;

import com.ralbera.m2crm.reports.aum.beans.AumAgentBankParentBean;

import java.util.Comparator;

/**
 * Orders agent bank parent beans by subtotal, largest first.
 */
public class AumSortByAssetValueForAgentBank implements Comparator {

  public AumSortByAssetValueForAgentBank() {
    super();
  }

  /**
   * Compare two objects a and b, ordering by descending sub total.
   *
   * @param o1 Object
   * @param o2 Object
   * @return int <0 means a > b; =0 means a = b; >0 means a < b
   */
  public int compare(Object o1, Object o2) {
    AumAgentBankParentBean c1 = (AumAgentBankParentBean)o1;
    AumAgentBankParentBean c2 = (AumAgentBankParentBean)o2;

    int comp = 0;
    // Inverted comparisons give descending order; e.g. subtotals 10 and 40 return 1, putting 40
    // first.
    if (c1.getSubTotal() < c2.getSubTotal()) {
      comp = 1;
    }
    else {
      if (c1.getSubTotal() > c2.getSubTotal()) {
        comp = -1;
      }
    }
    return comp;
  }

  public String toString() {
    return "Asset Value";
  }
}
