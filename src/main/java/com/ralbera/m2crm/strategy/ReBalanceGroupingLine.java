package com.ralbera.m2crm.strategy;

import com.ralbera.m2crm.data.HoldingLine;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Manages a resulting record that is being created as the data is being processed.
 * <p>The holdings, asset strategy tree nodes and sub grouping lines are kept in Lists
 * so that a heading line can hold multiple holdings.
 */
public class ReBalanceGroupingLine
{

  public ReBalanceGroupingLine()
  {
  }

  /**
   * Add a holding line that this grouping line represents,
   * together with its strategy percentage and the tree node of the strategy it meets.
   * @param oHoldingLine
   * @param sPercentage
   * @param treeNode
   */
  public void addHoldingLine(HoldingLine oHoldingLine, String sPercentage, DefaultMutableTreeNode treeNode)
  {
    // The percentage and tree node are stored per holding, so one grouping line can carry several
    // holdings, each with its own percentage and node.
    moHoldings.add(new GroupHoldingLine(oHoldingLine, sPercentage, treeNode));
  }

  /**
   * Get the holdings that make up this Grouping Line
   * @return
   */
  public List getHoldingGroups()
  {
    // This returns the live list of GroupHoldingLine entries, not a copy, so changes made by
    // callers show up in this line and in its market value.
    return moHoldings;
  }

  /**
   * Set the percentage of the strategy that has been met for this strategy.
   * @param sPercentage
   */
  public void setStrategyPercentage(String sPercentage)
  {
    msStrategyPercentage = sPercentage;
  }

  /**
   * Get the percentage of the strategy that has been met.
   * @return
   */
  public String getStrategyPercentage()
  {
    return msStrategyPercentage;
  }

  /**
   * Get a summary valuation of the market value subtotalled according to the subgroupings
   * @return
   */
  public String getMarketValue()
  {
    // The result is this line's holdings plus every sub grouping line, worked out again on each
    // call. For example, holdings of 100 and 50 with accrued interest of 2.5, plus a sub line
    // worth 40, give "192.5".
    double dTotalMktValue = 0;
    for (int i=0; i < moHoldings.size(); i++)
    {
      GroupHoldingLine oGroupHoldingLine = (GroupHoldingLine)moHoldings.get(i);
      HoldingLine oHoldingLine = oGroupHoldingLine.getHoldingLine();
      // The market value must parse as a number. An empty or non-numeric string throws
      // NumberFormatException, which ends the whole summary.
      dTotalMktValue += Double.parseDouble(oHoldingLine.getValuationMktVal());

      String sAccruedInterestVal = oHoldingLine.getAccruedInterestVal();
      // Accrued interest is optional. An empty string is skipped, but a null value would throw
      // here.
      if (sAccruedInterestVal.length() > 0)
        dTotalMktValue += Double.parseDouble(sAccruedInterestVal);
    }

    for (int i=0; i < moSubGroupingLines.size(); i++)
    {
      ReBalanceGroupingLine oReBalanceGroupingLine = (ReBalanceGroupingLine)moSubGroupingLines.get(i);
      // This recurses through the sub lines, so a line added as its own descendant would recurse
      // without end.
      dTotalMktValue += Double.parseDouble(oReBalanceGroupingLine.getMarketValue());
    }

    // The total is returned as a double string, for example "192.5" or "0.0" for an empty line, so
    // callers parse it again.
    return String.valueOf(dTotalMktValue);
  }

  /**
   * Add information about asset strategies that this holding has met
   * @param treeNode
   */
  public void addAssetStrategyTreeNode(DefaultMutableTreeNode treeNode)
  {
    moAssetStrategyTreeNodes.add(treeNode);
  }

  /**
   * Get information about asset strategies that this holding has met
   * @return
   */
  public List getAssetStrategyTreeNodes()
  {
    return moAssetStrategyTreeNodes;
  }

  /**
   * Checks if any asset strategies have been met
   * @return true if any asset strategies have been met
   */
  public boolean hasAssetStrategyTreeNodes()
  {
    return moAssetStrategyTreeNodes.size() > 0;
  }

  /**
   * Add subgrouping lines if this is a heading for a summary for other groupings.
   * @param oReBalanceGroupingLine
   */
  public void addSubGroupingLine(ReBalanceGroupingLine oReBalanceGroupingLine)
  {
    moSubGroupingLines.add(oReBalanceGroupingLine);
  }

  /**
   * Get subgrouping lines.  These represent the groupings that summarised to achieve this grouping
   * @return
   */
  public List getSubGroupingLines()
  {
    return moSubGroupingLines;
  }

  /**
   * Set whether this is a heading line only, related to a sub heading.
   * eg Industries : Basic Materials
   * @param bIsSubLine
   */
  public void setSubLine(boolean bIsSubLine)
  {
    mbSubLine = bIsSubLine;
  }

  /**
   * Get whether this is only a heading for sub used for information only.
   * @return
   */
  public boolean isSubLine()
  {
    return mbSubLine;
  }

  /**
   * Get the heading associated with this line
   * @return
   */
  public String getHeading()
  {
    return msHeading;
  }

  /**
   * Set the heading associated with this line
   * @param sHeading
   */
  public void setHeading(String sHeading)
  {
    msHeading = sHeading;
  }
  
  public void setIsOther(boolean bIsOther)
  {
    mbOther = bIsOther;
  }
  
  public boolean isOther()
  {
    return mbOther;
  }
  
  public void setIsNonStrategy(boolean bIsNonStratgey)
  {
    mbIsNonStratgey = bIsNonStratgey;
  }
  
  public boolean isNonStratgey()
  {
    return mbIsNonStratgey;
  }

  /**
   * Sets the tree node that represents the calculation to get this number.
   * It will show the chain of strategies that were applied to get this base
   * @param oTreeNode
   */
  public void setTreeNode(DefaultMutableTreeNode oTreeNode)
  {
    moTreeNode = oTreeNode;
  }

  public DefaultMutableTreeNode getTreeNode()
  {
    return moTreeNode;
  }

  /**
   * Whether the heading is actually a strategy or not.
   */
  public boolean isStrategyHeading()
  {
    return mbStrategyHeading;
  }
  
  public void setStrategyHeading(boolean bIsStrategyHeading)
  {
    mbStrategyHeading = bIsStrategyHeading;
  }

  public void setCurrencyCode(String sCurrencyCode)
  {
    this.msCurrencyCode = sCurrencyCode;
  }
  
  public String getCurrencyCode()
  {
    return msCurrencyCode;
  }
  
  public void setAssetGroupCode(String sAssetGroupCode)
  {
    this.msAssetGroupCode = sAssetGroupCode;
  }
  
  public String getAssetGroupCode()
  {
    return msAssetGroupCode;
  }
  
  public void setIndustryCode(String sIndustryCode)
  {
    this.msIndustryCode = sIndustryCode;
  }
  
  public String getIndustryCode()
  {
    return msIndustryCode;
  }
  
  public void setCountryCode(String sCountryCode)
  {
    this.msCountryCode = sCountryCode;
  }

  public String getCountryCode()
  {
    return msCountryCode;
  }

  public void setSuggestedValue(String sSuggestedValue)
  {
    this.msSuggestedValue = sSuggestedValue;
  }
  
  public String getSuggestedValue()
  {
    return msSuggestedValue;
  }
  
  public void setResultingValue(String sResultingValue)
  {
    this.msResultingValue = sResultingValue;
  }

  public String getResultingValue()
  {
    return msResultingValue;
  }

  /**
   * represents that this is an empty Grouping Line 
   */
  public boolean isEmpty()
  {
    // A line counts as empty only when it has no holdings, no asset strategy nodes and no sub
    // lines. The heading and flags are ignored.
    return moHoldings.size() == 0 && moAssetStrategyTreeNodes.size() == 0 && moSubGroupingLines.size() == 0;
  }

  /**
   * These are raw Lists. The casts in getMarketValue expect GroupHoldingLine and
   * ReBalanceGroupingLine elements.
   */
  private List moHoldings = new ArrayList();
  private List moAssetStrategyTreeNodes = new ArrayList();
  private List moSubGroupingLines = new ArrayList();

  private String msStrategyPercentage = "";
  private boolean mbSubLine = false;
  private String msHeading = "";
  private boolean mbOther = false;
  private boolean mbStrategyHeading = false;
  private String msSuggestedValue = "";
  private String msResultingValue = "";
  private DefaultMutableTreeNode moTreeNode = null;

  // The filters that caused this line.  The purpose is to reconcile with the original line.
  private String msCurrencyCode = "";
  private String msCountryCode = "";
  private String msIndustryCode = "";
  private String msAssetGroupCode = "";
  private boolean mbIsNonStratgey = false;

}
