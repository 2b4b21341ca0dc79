package com.ralbera.m2crm.reports.aum;

import com.ralbera.regional.holdings.assetsundermanagement.AssetsUnderManagementBean;

import java.util.Comparator;

/**
 * Orders case-insensitively by asset symbol code; a null code throws NullPointerException.
 */
public class AumSortBySymbol implements Comparator {

  public AumSortBySymbol() {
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

    return c1.getAssetSymbolCode().toUpperCase().compareTo(c2.getAssetSymbolCode().toUpperCase());
  }

  public String toString() {
    return "Symbol";
  }
}
