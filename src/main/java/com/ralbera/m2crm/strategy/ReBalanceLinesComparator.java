/*
 * Orders rebalance lines for display by a fixed chain of tests on their asset group names:
 * indentation depth first, then Other and non-strategy lines last, then cash asset groups first,
 * and finally by asset group and trimmed name. compare casts both arguments to ReBalanceLineImpl,
 * so it throws ClassCastException on any other element type.
 */
package com.ralbera.m2crm.strategy;

import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data_crm.ReBalanceLineImpl;

import java.util.Comparator;

public class ReBalanceLinesComparator implements Comparator
{
  
  public boolean equals(Object obj)
  {
    return false;
  }

  public ReBalanceLinesComparator()
  {
  }

  public int compare(Object o1, Object o2)
  {
    ReBalanceLineImpl oInstance1 = (ReBalanceLineImpl)o1;
    ReBalanceLineImpl oInstance2 = (ReBalanceLineImpl)o2;

    // Each nesting level is four characters of leading indent, so a name with eight leading
    // spaces, such as "        Bonds", gets level 8/4 = 2.
    int iIndentLength = "    ".length();

    int iInstanceLevel1 = 0;
    String sInstanceValue1 = oInstance1.getAssetGroupName().trim();
    if (oInstance1.getAssetGroupName().length() > sInstanceValue1.length())
    {
      // The text before the first occurrence of the trimmed name is its leading whitespace; a name
      // with only trailing whitespace gets index 0 and stays at level 0.
      int iIndex = oInstance1.getAssetGroupName().indexOf(sInstanceValue1);
      int iPrefixLength = oInstance1.getAssetGroupName().substring(0, iIndex).length();
      iInstanceLevel1 = iPrefixLength/iIndentLength;
    }

    int iInstanceLevel2 = 0;
    String sInstanceValue2 = oInstance2.getAssetGroupName().trim();
    if (oInstance2.getAssetGroupName().length() > sInstanceValue2.length())
    {
      int iIndex = oInstance2.getAssetGroupName().indexOf(sInstanceValue2);
      int iPrefixLength = oInstance2.getAssetGroupName().substring(0, iIndex).length();
      iInstanceLevel2 = iPrefixLength/iIndentLength;
    }

    // Shallower lines sort before deeper ones, whatever the tests below would say.
    if (iInstanceLevel1 != iInstanceLevel2)
    {
      if (iInstanceLevel1 < iInstanceLevel2)
        return -1;
      else if (iInstanceLevel1 > iInstanceLevel2)
        return 1;
      else
        return 0;

    }

    // Other groups get put to the bottom

    if (oInstance1.getAssetGroupName().trim().equals("Other") || oInstance1.getAssetGroupName().trim().equals(NON_STRATEGY))
    {
      // When both lines are Other or non-strategy, they are ordered by name.
      if (oInstance2.getAssetGroupName().trim().equals("Other") || oInstance2.getAssetGroupName().trim().equals(NON_STRATEGY))
        return sInstanceValue1.compareTo(sInstanceValue2);
      return 1;

    }

    if (oInstance2.getAssetGroupName().trim().equals("Other") || oInstance2.getAssetGroupName().trim().equals(NON_STRATEGY))
    {
      return -1;

    }

    // Cash asset groups go first
    if (oInstance1.isCashAsset() && oInstance2.isCashAsset())
    {
      // Two cash groups are ordered by trimmed name only, ignoring their asset groups.
      return oInstance1.getAssetGroupName().trim().compareTo(oInstance2.getAssetGroupName().trim());

    }
    else if (oInstance1.isCashAsset())
    {
      return -1;

    }
    else if (oInstance2.isCashAsset())
    {
      return 1;

    }


    // Normal
    if (oInstance1.getAssetGroup().equals(oInstance2.getAssetGroup()))
    {
      // Do value comparison
      return oInstance1.getAssetGroupName().trim().compareTo(oInstance2.getAssetGroupName().trim());
    }
    else
    {
      // different asset groups
      return oInstance1.getAssetGroup().trim().compareTo(oInstance2.getAssetGroup().trim());
    }

  }

  /**
   * Holds the translated text for LAB0877; a trimmed name equal to it is treated the same as
   * Other.
   */
  private final String NON_STRATEGY = translate("LAB0877");
  private String translate(String sIdentifier)
  {
    return Translator.translate(sIdentifier);
  }
}
