package com.ralbera.m2crm.reports.aum;

import com.ralbera.regional.holdings.assetsundermanagement.AssetsUnderManagementBean;

import java.util.Comparator;

/**
 * Orders by client id using its natural compareTo, so case counts; a null id throws
 * NullPointerException.
 */
public class AumSortByClientId implements Comparator {

  public AumSortByClientId() {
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

    return c1.getClientId().compareTo(c2.getClientId());
  }

  public String toString() {
    return "Client ID";
  }
}
