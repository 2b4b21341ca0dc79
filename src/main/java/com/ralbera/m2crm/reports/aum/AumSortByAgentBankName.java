package com.ralbera.m2crm.reports.aum;

import com.ralbera.regional.holdings.assetsundermanagement.AssetsUnderManagementBean;

import java.util.Comparator;

/**
 * Orders case-insensitively by agent bank name.
 */
public class AumSortByAgentBankName implements Comparator {

  public AumSortByAgentBankName() {
    super();
  }

  /**
   * Compare two objects a and b.
   *
   * @param o1 Object
   * @param o2 Object
   * @return int <0 means a < b; =0 means a = b; >0 means a > b
   */
  public int compare(Object o1, Object o2) {
    AssetsUnderManagementBean c1 = (AssetsUnderManagementBean)o1;
    AssetsUnderManagementBean c2 = (AssetsUnderManagementBean)o2;

    int comp = 0;
    // Null names sort after all non-null names and compare equal to each other.
    if (c1.getAgentBankName() != null && c2.getAgentBankName() != null) {
      comp = c1.getAgentBankName().toUpperCase().compareTo(c2.getAgentBankName().toUpperCase());
    } else if (c1.getAgentBankName() != null) {
      comp = -1;
    } else if (c2.getAgentBankName() != null) {
      comp = 1;
    }
    return comp;
  }

  public String toString() {
    return "Agent Bank Name";
  }
}
