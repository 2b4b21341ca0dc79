package com.ralbera.m2crm.reports.aum;

import com.ralbera.regional.holdings.assetsundermanagement.AssetsUnderManagementBean;

import java.util.Comparator;

/**
 * Orders by valuation in the valuation currency, largest first.
 */
public class AumSortByAssetValue implements Comparator {

  public AumSortByAssetValue() {
    super();
  }

  /**
   * Compare two objects a and b, ordering by descending value.
   *
   * @param o1 Object
   * @param o2 Object
   * @return int <0 means a > b; =0 means a = b; >0 means a < b
   */
  public int compare(Object o1, Object o2) {
    AssetsUnderManagementBean c1 = (AssetsUnderManagementBean)o1;
    AssetsUnderManagementBean c2 = (AssetsUnderManagementBean)o2;

    int comp = 0;
    // Inverted comparisons give descending order; e.g. 500 against 200 returns -1, so 500 sorts
    // first.
    if (c1.getValuationByValCCY() < c2.getValuationByValCCY()) {
      comp = 1;
    }
    else {
      if (c1.getValuationByValCCY() > c2.getValuationByValCCY()) {
        comp = -1;
      }
    }
    return comp;
  }

  public String toString() {
    return "Asset Value";
  }
}
