package com.ralbera.m2crm.strategy;

import com.ralbera.asset_components.AssetData;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.AssetPriceRef;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.HoldingLine;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.data.IndustryGroup;
import com.ralbera.m2crm.data.IndustrySector;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.ReBalanceLine;
import com.ralbera.m2crm.data.StrategyNode;
import com.ralbera.m2crm.data_crm.ReBalanceLineImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

/**
 * Builds the rows of the rebalance and current strategy tables: a client's holdings measured
 * against a strategy model.
 * <p>Each holding is placed under the deepest model node it meets (its currency, asset group,
 * industry group or sector, country, or the asset itself); a holding that meets a node but none
 * of its sub nodes goes to that node's "Other" line, and a holding that meets no node goes to the
 * non-strategy group. Every node gives one line, ordered by its path and indented by its depth:
 * its model percentage of the whole portfolio and model value (of the adjusted holding), its
 * actual value and percentage, and, when the line is over or under weight by more than the
 * sensitivity, the suggested buy or sell that brings it to the model. The holdings of a line are
 * its sub items, or the line itself when it is one asset held once.
 */
public class ReBalanceTableData
{
  private static final Logger moLogger = Logger.getLogger(ReBalanceTableData.class);

  /** The indent of one level in a line's name, as ReBalanceLinesComparator counts it. */
  private static final String INDENT = "    ";
  /** The name of the line that holds the holdings under a node that meet none of its sub nodes. */
  private static final String OTHER = "Other";
  /**
   * Joins node names into a path. Depth is the number of separators, and a path lies under another
   * when it starts with that path plus this separator; "Equity / Europe" has depth 1.
   */
  private static final String PATH_SEPARATOR = " / ";

  /** The lines of the table, in display order; sub items are held by their lines. */
  protected List moReBalanceTableData = new ArrayList();

  private Date moEffectiveDate = null;
  private Currency moValuationCurrency = null;
  private StrategyTreeModel moStrategyModel = null;
  /**
   * With 0, every model value and resulting percentage is 0.
   */
  private double mdAdjustedHolding = 0;
  private double mdSensitivity = 0;
  private boolean mbIncludeAssetCodeInName = true;

  /**
   * Summed in processHoldings before any line is made, since createLine divides by it for the
   * actual percentages.
   */
  private double mdTotalMarketValue = 0;
  private double mdTotalAnnualIncome = 0;

  public ReBalanceTableData()
  {
  }

  public void setEffectiveDate(Date oEffectiveDate)
  {
    moEffectiveDate = oEffectiveDate;
  }

  public void setValuationCurrency(Currency oValuationCurrency)
  {
    moValuationCurrency = oValuationCurrency;
  }

  public void setStrategyModel(StrategyTreeModel oStrategyModel)
  {
    moStrategyModel = oStrategyModel;
  }

  /**
   * The value the model percentages are applied to: the actual holding plus any anticipated
   * funds, as a number string.
   */
  public void setAdjustedHolding(String sAdjustedHolding)
  {
    mdAdjustedHolding = M2Formatter.parseNumber(sAdjustedHolding);
  }

  /**
   * How many percentage points a line may be away from its model before an order is suggested.
   */
  public void setSensitivity(String sSensitivity)
  {
    mdSensitivity = M2Formatter.parseNumber(sSensitivity);
  }

  /**
   * Whether the names of asset lines start with the asset code.
   */
  public void setIncludeAssetCodeInName(boolean bIncludeAssetCodeInName)
  {
    mbIncludeAssetCodeInName = bIncludeAssetCodeInName;
  }

  /**
   * The lines of the table, in display order.
   */
  public List getReBalanceTableData()
  {
    return moReBalanceTableData;
  }

  /**
   * The market value of the holdings, accrued interest included.
   */
  public double getTotalMarketValue()
  {
    return mdTotalMarketValue;
  }

  /**
   * The yearly income of the holdings at their yields.
   */
  public double getTotalAnnualIncome()
  {
    return mdTotalAnnualIncome;
  }

  /**
   * The yearly income as a percentage of the market value; 0 with no market value.
   */
  public double getTotalAnnualYield()
  {
    if (mdTotalMarketValue == 0)
      return 0;
    // Example: an income of 3,000 on a market value of 60,000 gives 5.
    return mdTotalAnnualIncome / mdTotalMarketValue * 100;
  }

  //------------------------------------------------------------------------------------------
  // building the lines
  //------------------------------------------------------------------------------------------

  /**
   * Rebuilds the lines from the holdings, against the strategy model set before.
   */
  public void processHoldings(HoldingSearchResult oHoldingSearchResult)
  {
    // Starts over and resets the totals, so repeated calls do not add up.
    moReBalanceTableData.clear();
    mdTotalMarketValue = 0;
    mdTotalAnnualIncome = 0;

    List oHoldings = new ArrayList();
    // A null result gives no holdings. The model lines are still made, with no actual value.
    for (int i = 0; oHoldingSearchResult != null && i < oHoldingSearchResult.getHoldingLineCount(); i++)
    {
      HoldingLine oHoldingLine = oHoldingSearchResult.getHoldingLine(i);
      if (isAssetHolding(oHoldingLine))
      {
        oHoldings.add(oHoldingLine);
        // The totals take every asset holding, in the model or not, so the actual percentages of
        // all lines share one base.
        mdTotalMarketValue += getHoldingValue(oHoldingLine);
        mdTotalAnnualIncome += getAnnualIncome(oHoldingLine);
      }
    }

    // one grouping line per model node, found again through its path
    List oPaths = new ArrayList();
    DefaultMutableTreeNode oRoot = (moStrategyModel == null) ? null : (DefaultMutableTreeNode) moStrategyModel.getRoot();
    ReBalanceGroupingLine oNonStrategy = new ReBalanceGroupingLine();
    oNonStrategy.setHeading(translate("LAB0877"));
    oNonStrategy.setIsNonStrategy(true);
    // The non-strategy group has no share in the model.
    oNonStrategy.setStrategyPercentage("0");

    if (oRoot != null)
    {
      // Top level nodes are measured against the whole portfolio, 100.
      for (int i = 0; i < oRoot.getChildCount(); i++)
        addNodePaths((DefaultMutableTreeNode) oRoot.getChildAt(i), new ReBalancePath(), 100D, oPaths, null);
    }

    for (int i = 0; i < oHoldings.size(); i++)
    {
      HoldingLine oHoldingLine = (HoldingLine) oHoldings.get(i);
      // Without a model, every holding is non-strategy.
      ReBalancePath oPath = (oRoot == null) ? null : findPath(oRoot, oHoldingLine, oPaths);
      // A holding in the model carries its line's whole-portfolio percentage and tree node.
      if (oPath == null)
        oNonStrategy.addHoldingLine(oHoldingLine, "0", null);
      else
        oPath.getReBalanceGroupingLine().addHoldingLine(oHoldingLine, oPath.getReBalanceGroupingLine().getStrategyPercentage(), oPath.getReBalanceGroupingLine().getTreeNode());
    }

    // the "Other" lines only stay when holdings fell into them
    for (int i = oPaths.size() - 1; i >= 0; i--)
    {
      // The loop walks backwards so a removal does not shift the indexes still to visit.
      ReBalancePath oPath = (ReBalancePath) oPaths.get(i);
      if (oPath instanceof OtherPath && oPath.getReBalanceGroupingLine().getHoldingGroups().isEmpty())
        oPaths.remove(i);
    }

    // findParentLine below needs each path to come after the path of its parent.
    Collections.sort(oPaths, new Comparator()
    {
      private final StrategyGroupComparator moComparator = new StrategyGroupComparator();

      public int compare(Object o1, Object o2)
      {
        return moComparator.compare(((ReBalancePath) o1).getPath(), ((ReBalancePath) o2).getPath());
      }
    });

    // the lines of the paths, each under the line of its parent path
    List oLines = new ArrayList();
    for (int i = 0; i < oPaths.size(); i++)
    {
      ReBalancePath oPath = (ReBalancePath) oPaths.get(i);
      // Line i is made from path i, so oLines and oPaths share indexes up to here.
      ReBalanceLineImpl oParentLine = findParentLine(oPath, oPaths, oLines);
      oLines.add(createGroupLine(oPath, oParentLine));
    }
    moReBalanceTableData.addAll(oLines);

    if (!oNonStrategy.getHoldingGroups().isEmpty())
    {
      // The non-strategy line has model percentage 0, so its model value is 0.
      ReBalanceLineImpl oNonStrategyLine = createLine(oNonStrategy.getHeading(), 0, Double.parseDouble(oNonStrategy.getMarketValue()));
      oNonStrategyLine.setIsHeading(true);
      oNonStrategyLine.setIsOther(true);
      moReBalanceTableData.add(oNonStrategyLine);
      List oHoldingLines = new ArrayList();
      for (int i = 0; i < oNonStrategy.getHoldingGroups().size(); i++)
      {
        HoldingLine oHoldingLine = ((GroupHoldingLine) oNonStrategy.getHoldingGroups().get(i)).getHoldingLine();
        ReBalanceLineImpl oLine = createHoldingLine(oHoldingLine, INDENT, oNonStrategyLine);
        // no model holds these (model 0): the whole holding is over weight
        suggestOrder(oLine, true);
        oHoldingLines.add(oLine);
      }
      Collections.sort(oHoldingLines, new ReBalanceLinesComparator());
      moReBalanceTableData.addAll(oHoldingLines);
    }
  }

  /**
   * A holding of one asset: not a total, heading, group summary or report summary line.
   */
  private boolean isAssetHolding(HoldingLine oHoldingLine)
  {
    // Lines without an asset UID are left out; findMatchingChild calls equals on the UID.
    return !oHoldingLine.isTotal() && !oHoldingLine.isHeading() && !oHoldingLine.isGroupSummary()
      && !oHoldingLine.isReportSummaryLine() && oHoldingLine.getAssetUID() != null && oHoldingLine.getAssetUID().length() > 0;
  }

  /**
   * Adds the path of the node and of its sub nodes, and for a node with sub nodes the path of its
   * "Other" line, which holds the percentage the sub nodes leave over.
   */
  private void addNodePaths(DefaultMutableTreeNode oTreeNode, ReBalancePath oParentPath, double dParentPercentage,
                            List oPaths, ReBalanceGroupingLine oParentGroupingLine)
  {
    StrategyNode oNode = (StrategyNode) oTreeNode.getUserObject();
    ReBalancePath oPath = oParentPath.copy();
    oPath.addNodeToPath(oNode);
    // A node's percentage is of its parent; this converts it to a share of the whole portfolio. A
    // node of "25" under a parent at 40 gives 10.
    double dPercentage = dParentPercentage * M2Formatter.parseNumber(oNode.getPercentage()) / 100;

    ReBalanceGroupingLine oGroupingLine = new ReBalanceGroupingLine();
    oGroupingLine.setTreeNode(oTreeNode);
    oGroupingLine.setHeading(getNodeName(oNode));
    oGroupingLine.setStrategyPercentage(String.valueOf(dPercentage));
    // A node with sub nodes is a strategy heading, and createGroupLine suggests no order for it.
    oGroupingLine.setStrategyHeading(oTreeNode.getChildCount() > 0);
    // This flags an "OTHER" node of the model itself; the made-up "Other" lines below are flagged
    // the same way.
    oGroupingLine.setIsOther(oNode.getItemCode().equals("OTHER"));
    setCodes(oGroupingLine, oPath);
    if (oParentGroupingLine != null)
      oParentGroupingLine.addSubGroupingLine(oGroupingLine);
    oPath.setReBalanceGroupingLine(oGroupingLine);
    oPaths.add(oPath);

    if (oTreeNode.getChildCount() > 0)
    {
      double dChildPercentage = 0;
      for (int i = 0; i < oTreeNode.getChildCount(); i++)
      {
        DefaultMutableTreeNode oChild = (DefaultMutableTreeNode) oTreeNode.getChildAt(i);
        dChildPercentage += M2Formatter.parseNumber(((StrategyNode) oChild.getUserObject()).getPercentage());
        // Sub nodes take this node's whole-portfolio percentage as their base.
        addNodePaths(oChild, oPath, dPercentage, oPaths, oGroupingLine);
      }
      // A copy of the node's path, so the "Other" line gets the node's codes. findPath tells the
      // two apart by the OtherPath type.
      ReBalancePath oOtherPath = oPath.copy();
      ReBalanceGroupingLine oOtherLine = new ReBalanceGroupingLine();
      oOtherLine.setHeading(OTHER);
      oOtherLine.setIsOther(true);
      oOtherLine.setSubLine(true);
      oOtherLine.setTreeNode(oTreeNode);
      // This is what the sub nodes leave over, never below 0. A node at 40 with sub nodes of 25
      // and 50 gives 40 * 25 / 100 = 10; sub nodes totalling over 100 give 0.
      oOtherLine.setStrategyPercentage(String.valueOf(Math.max(0, dPercentage * (100 - dChildPercentage) / 100)));
      setCodes(oOtherLine, oPath);
      oGroupingLine.addSubGroupingLine(oOtherLine);
      oOtherPath.setReBalanceGroupingLine(oOtherLine);
      // OtherPath takes its grouping line from oOtherPath, so setReBalanceGroupingLine has to come
      // first.
      oPaths.add(new OtherPath(oOtherPath));
    }
  }

  /**
   * The path of a node's "Other" line: the node's path followed by "Other", so it sorts after the
   * node's sub nodes.
   */
  private static class OtherPath extends ReBalancePath
  {
    private final ReBalancePath moNodePath;

    OtherPath(ReBalancePath oNodePath)
    {
      moNodePath = oNodePath;
      setReBalanceGroupingLine(oNodePath.getReBalanceGroupingLine());
    }

    public String getPath()
    {
      return moNodePath.getPath() + PATH_SEPARATOR + OTHER;
    }

    public String getCurrencyCode()
    {
      return moNodePath.getCurrencyCode();
    }

    public String getAssetGroupCode()
    {
      return moNodePath.getAssetGroupCode();
    }

    public String getIndustryCode()
    {
      return moNodePath.getIndustryCode();
    }

    public String getCountryCode()
    {
      return moNodePath.getCountryCode();
    }

    public String toString()
    {
      return getPath();
    }
  }

  private void setCodes(ReBalanceGroupingLine oGroupingLine, ReBalancePath oPath)
  {
    oGroupingLine.setCurrencyCode(oPath.getCurrencyCode());
    oGroupingLine.setAssetGroupCode(oPath.getAssetGroupCode());
    oGroupingLine.setIndustryCode(oPath.getIndustryCode());
    oGroupingLine.setCountryCode(oPath.getCountryCode());
  }

  private String getNodeName(StrategyNode oNode)
  {
    String sName = oNode.getName();
    if (isAssetNode(oNode))
    {
      String sCode = oNode.getAssetDisplayCode();
      // An asset node without a name is shown by its code alone.
      if (sName == null || sName.length() == 0)
        return sCode;
      if (mbIncludeAssetCodeInName && sCode != null && sCode.length() > 0)
        return sCode + " " + sName;
    }
    return (sName == null) ? "" : sName;
  }

  static boolean isAssetNode(StrategyNode oNode)
  {
    String sItemCode = oNode.getItemCode();
    // These item codes mark asset nodes, which a holding meets by asset id rather than by
    // criteria.
    return sItemCode.equals("P") || sItemCode.equals("U") || sItemCode.equals("Q");
  }

  /**
   * The path of the deepest node the holding meets, walking down from the root; the "Other" line
   * of a node whose sub nodes it does not meet; null when it meets no node below the root.
   */
  private ReBalancePath findPath(DefaultMutableTreeNode oRoot, HoldingLine oHoldingLine, List oPaths)
  {
    DefaultMutableTreeNode oCurrent = oRoot;
    // Goes one level down per step and stops at the first node with no matching sub node.
    while (true)
    {
      DefaultMutableTreeNode oMatch = findMatchingChild(oCurrent, oHoldingLine);
      if (oMatch == null)
        break;
      oCurrent = oMatch;
    }
    // A holding that meets no top level node is non-strategy.
    if (oCurrent == oRoot)
      return null;
    // Stopping at a node with sub nodes means none of them matched, so the holding goes to that
    // node's "Other" line. At a leaf it goes to the node's own line.
    boolean bOther = oCurrent.getChildCount() > 0;
    for (int i = 0; i < oPaths.size(); i++)
    {
      ReBalancePath oPath = (ReBalancePath) oPaths.get(i);
      ReBalanceGroupingLine oGroupingLine = oPath.getReBalanceGroupingLine();
      // Tree nodes are compared by identity; a node's own path and its "Other" path share the same
      // node.
      if (oGroupingLine.getTreeNode() == oCurrent && (oPath instanceof OtherPath) == bOther)
        return oPath;
    }
    return null;
  }

  /**
   * The sub node the holding meets: asset nodes first, then the other criteria in model order,
   * and an "OTHER" node last.
   */
  private DefaultMutableTreeNode findMatchingChild(DefaultMutableTreeNode oParent, HoldingLine oHoldingLine)
  {
    // An asset node match returns at once, even after a criteria match. Otherwise the first
    // criteria match wins, then the first "OTHER" node.
    DefaultMutableTreeNode oOtherNode = null;
    DefaultMutableTreeNode oCriteriaMatch = null;
    for (int i = 0; i < oParent.getChildCount(); i++)
    {
      DefaultMutableTreeNode oChild = (DefaultMutableTreeNode) oParent.getChildAt(i);
      StrategyNode oNode = (StrategyNode) oChild.getUserObject();
      if (oNode.getItemCode().equals("OTHER"))
      {
        if (oOtherNode == null)
          oOtherNode = oChild;
      }
      else if (isAssetNode(oNode))
      {
        if (oHoldingLine.getAssetUID().equals(oNode.getAssetId()))
          return oChild;
      }
      else if (oCriteriaMatch == null && meetsNode(oNode, oHoldingLine))
      {
        oCriteriaMatch = oChild;
      }
    }
    return (oCriteriaMatch != null) ? oCriteriaMatch : oOtherNode;
  }

  /**
   * Whether the holding's asset has the currency, asset group, industry group or sector, or
   * country of the node.
   */
  private boolean meetsNode(StrategyNode oNode, HoldingLine oHoldingLine)
  {
    String sItemCode = oNode.getItemCode();
    String sItemId = oNode.getItemId();
    // A criteria node without an item id never matches.
    if (sItemId == null)
      return false;
    try
    {
      if (sItemCode.equals("C"))
      {
        // The node holds the currency's UID while the holding has its code, so the currency is
        // looked up to compare codes.
        Currency oCurrency = getDataSource().getCurrencyByUID(sItemId);
        return oCurrency != null && oCurrency.getCode().equals(oHoldingLine.getCcy());
      }
      if (sItemCode.equals("A"))
        return sItemId.equals(oHoldingLine.getAssetGroupUID());
      if (sItemCode.equals("S"))
        return sItemId.equals(oHoldingLine.getAssetIndustryUID());
      if (sItemCode.equals("L"))
        return sItemId.equals(oHoldingLine.getAssetCountryUID());
      // An industry group is met by any of its sectors.
      if (sItemCode.equals("G"))
      {
        IndustryGroup oIndustryGroup = getDataSource().getIndustryGroup(sItemId);
        List oSectors = (oIndustryGroup == null) ? null : oIndustryGroup.getIndustrySectors();
        for (int i = 0; oSectors != null && i < oSectors.size(); i++)
        {
          if (((IndustrySector) oSectors.get(i)).getUID().equals(oHoldingLine.getAssetIndustryUID()))
            return true;
        }
      }
    }
    catch (Exception e)
    {
      // A failed lookup is logged and counts as no match, so the holding is placed elsewhere.
      moLogger.error("Could not match holding " + oHoldingLine.getAssetCode() + " to model node " + oNode.getName(), e);
    }
    return false;
  }

  /**
   * The line made for the nearest path above this one, or null at the top level.
   */
  private ReBalanceLineImpl findParentLine(ReBalancePath oPath, List oSortedPaths, List oLines)
  {
    String sPath = oPath.getPath();
    // Only paths that already have lines are searched, backwards, so the nearest ancestor is found
    // first. The separator in the test keeps "Equity Funds" from counting as under "Equity".
    for (int i = oLines.size() - 1; i >= 0; i--)
    {
      String sCandidate = ((ReBalancePath) oSortedPaths.get(i)).getPath();
      if (sPath.startsWith(sCandidate + PATH_SEPARATOR))
        return (ReBalanceLineImpl) oLines.get(i);
    }
    return null;
  }

  private static int getDepth(String sPath)
  {
    int iDepth = 0;
    // Example: "A / B / C" has two separators, so depth 2 and two indents.
    int iIndex = sPath.indexOf(PATH_SEPARATOR);
    while (iIndex != -1)
    {
      iDepth++;
      iIndex = sPath.indexOf(PATH_SEPARATOR, iIndex + PATH_SEPARATOR.length());
    }
    return iDepth;
  }

  private static String getIndent(int iDepth)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < iDepth; i++)
      sb.append(INDENT);
    return sb.toString();
  }

  /**
   * The line of one model node (or "Other" line), with its holdings as sub items, or as the line
   * itself for an asset node held once.
   */
  private ReBalanceLineImpl createGroupLine(ReBalancePath oPath, ReBalanceLineImpl oParentLine)
  {
    ReBalanceGroupingLine oGroupingLine = oPath.getReBalanceGroupingLine();
    int iDepth = getDepth(oPath.getPath());
    double dModelPercentage = M2Formatter.parseNumber(oGroupingLine.getStrategyPercentage());
    double dActualValue = Double.parseDouble(oGroupingLine.getMarketValue());

    List oHoldingGroups = oGroupingLine.getHoldingGroups();
    // one asset held once: the line is the holding
    StrategyNode oNode = (StrategyNode) oGroupingLine.getTreeNode().getUserObject();
    boolean bAssetLine = !oGroupingLine.isOther() && isAssetNode(oNode);
    HoldingLine oSingleHolding = null;
    // Only an asset node held exactly once becomes the holding's line. An asset held in two
    // accounts keeps its holdings as sub items.
    if (oHoldingGroups.size() == 1 && bAssetLine)
      oSingleHolding = ((GroupHoldingLine) oHoldingGroups.get(0)).getHoldingLine();

    ReBalanceLineImpl oLine = (oSingleHolding == null)
      ? createLine(getIndent(iDepth) + oGroupingLine.getHeading(), dModelPercentage, dActualValue)
      : createLine(getIndent(iDepth) + oGroupingLine.getHeading(), dModelPercentage, dActualValue, getQuantity(oSingleHolding), getCurrency(oSingleHolding));
    oLine.setParentReBalanceLine(oParentLine);
    oLine.setIsOther(oGroupingLine.isOther());
    oLine.setCurrencyCode(oGroupingLine.getCurrencyCode());
    oLine.setAssetGroupCode(oGroupingLine.getAssetGroupCode());
    oLine.setIndustryCode(oGroupingLine.getIndustryCode());
    oLine.setCountryCode(oGroupingLine.getCountryCode());
    // headings are the top level lines with lines under them
    oLine.setIsHeading(iDepth == 0 && oGroupingLine.isStrategyHeading());
    oLine.setIsParent(oGroupingLine.isStrategyHeading());

    if (oSingleHolding != null)
    {
      copyHoldingDetails(oLine, oSingleHolding);
    }
    else if (oHoldingGroups.isEmpty() && bAssetLine)
    {
      // an asset of the model not held: its unit price is the one Re-Balance looked up
      AssetPriceRef oPriceRef = (AssetPriceRef) ReBalanceResultPanel.moAssetPriceLookUp.get(oNode.getAssetId());
      if (oPriceRef != null && oPriceRef.getAssetPriceCount() > 0)
        oLine.setUnitPrice(oPriceRef.getAssetPrice(0).getValue());
    }
    else
    {
      List oSubLines = new ArrayList();
      for (int i = 0; i < oHoldingGroups.size(); i++)
      {
        HoldingLine oHoldingLine = ((GroupHoldingLine) oHoldingGroups.get(i)).getHoldingLine();
        oSubLines.add(createHoldingLine(oHoldingLine, getIndent(iDepth + 1), oLine));
      }
      Collections.sort(oSubLines, new ReBalanceLinesComparator());
      for (int i = 0; i < oSubLines.size(); i++)
        oLine.addSubItem((ReBalanceLineImpl) oSubLines.get(i));
    }

    // Orders are suggested only for lines without sub nodes. Headings and parent nodes get none.
    if (!oLine.isHeading() && !oGroupingLine.isStrategyHeading())
      suggestOrder(oLine, false);
    return oLine;
  }

  /**
   * A line with its model and actual figures; the resulting value is the actual value and the
   * suggested value 0 until an order is suggested.
   */
  private ReBalanceLineImpl createLine(String sName, double dModelPercentage, double dActualValue)
  {
    return createLine(sName, dModelPercentage, dActualValue, "", null);
  }

  /**
   * As above, for a line of one asset: with its quantity and holding currency.
   */
  private ReBalanceLineImpl createLine(String sName, double dModelPercentage, double dActualValue, String sQuantity, Currency oCurrency)
  {
    // Example: an adjusted holding of 200,000 at model 10 gives a model value of 20,000. An actual
    // 15,000 of a market value of 60,000 is 25.
    double dModelValue = mdAdjustedHolding * dModelPercentage / 100;
    double dActualPercentage = (mdTotalMarketValue == 0) ? 0 : dActualValue / mdTotalMarketValue * 100;
    ReBalanceLineImpl oLine = new ReBalanceLineImpl(sName, String.valueOf(dModelPercentage), String.valueOf(dActualPercentage),
      sQuantity, oCurrency, String.valueOf(dActualValue), "", "", "0", String.valueOf(dActualValue), "");
    oLine.setModelValue(String.valueOf(dModelValue));
    oLine.setHoldingMktValue(String.valueOf(dActualValue));
    oLine.setValuationCurrency(moValuationCurrency);
    // Until an order is suggested, the line is taken to stay at its actual value.
    setResulting(oLine, dActualValue);
    return oLine;
  }

  private void setResulting(ReBalanceLineImpl oLine, double dResultingValue)
  {
    double dModelValue = M2Formatter.parseNumber(oLine.getModelValue());
    double dModelPercentage = M2Formatter.parseNumber(oLine.getModelPercentage());
    // The resulting percentage is of the adjusted holding, the same base as the model value.
    double dResultingPercentage = (mdAdjustedHolding == 0) ? 0 : dResultingValue / mdAdjustedHolding * 100;
    oLine.setResultingValue(String.valueOf(dResultingValue));
    oLine.setResultingDiffAmount(String.valueOf(dResultingValue - dModelValue));
    // Example: against model 20,000 and 10, a resulting 26,000 on 200,000 gives 6,000 and 13 - 10
    // = 3.
    oLine.setResultingPercentageDiff(String.valueOf(dResultingPercentage - dModelPercentage));
  }

  /**
   * A line for one holding, below the given line.
   */
  private ReBalanceLineImpl createHoldingLine(HoldingLine oHoldingLine, String sIndent, ReBalanceLineImpl oParentLine)
  {
    double dValue = getHoldingValue(oHoldingLine);
    String sName = nullToEmpty(oHoldingLine.getAssetName());
    if (mbIncludeAssetCodeInName && oHoldingLine.getAssetCode() != null && oHoldingLine.getAssetCode().length() > 0)
      sName = oHoldingLine.getAssetCode() + " " + sName;
    // Holdings carry no model percentage of their own; the model figures sit on the line above.
    ReBalanceLineImpl oLine = createLine(sIndent + sName, 0, dValue, getQuantity(oHoldingLine), getCurrency(oHoldingLine));
    oLine.setModelValue("0");
    oLine.setIsChild(true);
    oLine.setParentReBalanceLine(oParentLine);
    copyHoldingDetails(oLine, oHoldingLine);
    return oLine;
  }

  private void copyHoldingDetails(ReBalanceLineImpl oLine, HoldingLine oHoldingLine)
  {
    oLine.setAssetCode(nullToEmpty(oHoldingLine.getAssetCode()));
    oLine.setExchange(nullToEmpty(oHoldingLine.getExchange()));
    oLine.setExchangeCode(nullToEmpty(oHoldingLine.getExchange()));
    oLine.setAssetName(nullToEmpty(oHoldingLine.getAssetName()));
    oLine.setAssetLongName(nullToEmpty(oHoldingLine.getAssetLongName()));
    oLine.setISIN(nullToEmpty(oHoldingLine.getISIN()));
    oLine.setCcy(nullToEmpty(oHoldingLine.getCcy()));
    oLine.setAccount(nullToEmpty(oHoldingLine.getAccount()));
    oLine.setHoldingUIDs(nullToEmpty(oHoldingLine.getHoldingUIDs()));
    oLine.setIsCashAsset(oHoldingLine.isCashAsset());
    oLine.setAssetGroup(getAssetGroupName(oHoldingLine));
    oLine.setHoldingCost(nullToEmpty(oHoldingLine.getValuationCost()));
    oLine.setHoldingMktValue(String.valueOf(getHoldingValue(oHoldingLine)));
    oLine.setAccruedInterestVal(nullToEmpty(oHoldingLine.getAccruedInterestVal()));
    oLine.setInfoNoteCode(nullToEmpty(oHoldingLine.getInfoNoteCode()));
    oLine.setFaceValue(oHoldingLine.getFaceValue());
    oLine.setMaturityDate(oHoldingLine.getMaturityDate());
    oLine.setMarketPrice(M2Formatter.parseNumber(oHoldingLine.getMktPrice()));
    oLine.setAnnualIncome(getAnnualIncome(oHoldingLine));
    oLine.setYield(M2Formatter.parseNumber(oHoldingLine.getYieldPercentage()));
    double dQuantity = M2Formatter.parseNumber(getQuantity(oHoldingLine));
    // With no quantity, the unit price stays unset and no order quantity is suggested. The price
    // leaves out accrued interest: 5,000 for 100 units gives 50.
    if (dQuantity != 0)
      oLine.setUnitPrice(M2Formatter.parseNumber(oHoldingLine.getValuationMktVal()) / dQuantity);
  }

  /**
   * A buy ("+") or sell ("-") that brings the line to its model value, when the line is over or
   * under weight by more than the sensitivity. A holding outside the model (bNonModel) is over
   * weight by its whole percentage. Asset lines also get the quantity at their unit price.
   */
  private void suggestOrder(ReBalanceLineImpl oLine, boolean bNonModel)
  {
    if (bNonModel)
    {
      // A holding outside the model gets an order only when its actual percentage is above the
      // sensitivity.
      if (M2Formatter.parseNumber(oLine.getActualHoldingPercentage()) <= mdSensitivity)
        return;
    }
    else if (!oLine.isOverWeight(mdSensitivity) && !oLine.isUnderWeight(mdSensitivity))
      return;
    double dActualValue = M2Formatter.parseNumber(oLine.getActualHoldingValue());
    double dModelValue = M2Formatter.parseNumber(oLine.getModelValue());
    // Positive is a buy, negative a sell. Model 20,000 against actual 26,000 gives a sell of
    // 6,000, or 120 units at 50.
    double dChange = dModelValue - dActualValue;
    if (dChange == 0)
      return;
    oLine.setSuggestedAction(dChange > 0 ? "+" : "-");
    oLine.setSuggestedValue(String.valueOf(Math.abs(dChange)));
    if (oLine.getUnitPrice() != 0)
      oLine.setSuggestedQty(String.valueOf(Math.abs(dChange) / oLine.getUnitPrice()));
    oLine.setShowSuggestedOrder(true);
    // Once an order is suggested, the line is taken to end at its model value.
    setResulting(oLine, dModelValue);
  }

  /**
   * The quantity held; for cash the cost field holds the amount.
   */
  private static String getQuantity(HoldingLine oHoldingLine)
  {
    return nullToEmpty(oHoldingLine.isCashAsset() ? oHoldingLine.getCost() : oHoldingLine.getQty());
  }

  private Currency getCurrency(HoldingLine oHoldingLine)
  {
    if (oHoldingLine.getCcy() == null || oHoldingLine.getCcy().length() == 0)
      return null;
    return getDataSource().getCurrencyByCode(oHoldingLine.getCcy());
  }

  private double getHoldingValue(HoldingLine oHoldingLine)
  {
    // The value includes accrued interest; the income below does not.
    return M2Formatter.parseNumber(oHoldingLine.getValuationMktVal()) + M2Formatter.parseNumber(oHoldingLine.getAccruedInterestVal());
  }

  private double getAnnualIncome(HoldingLine oHoldingLine)
  {
    return M2Formatter.parseNumber(oHoldingLine.getValuationMktVal()) * M2Formatter.parseNumber(oHoldingLine.getYieldPercentage()) / 100;
  }

  private String getAssetGroupName(HoldingLine oHoldingLine)
  {
    String sAssetGroupUID = oHoldingLine.getAssetGroupUID();
    if (sAssetGroupUID == null || sAssetGroupUID.length() == 0)
      return "";
    try
    {
      com.ralbera.m2crm.data.AssetGroup oAssetGroup = getDataSource().getAssetGroup(sAssetGroupUID);
      return (oAssetGroup == null) ? "" : oAssetGroup.getName();
    }
    catch (Exception e)
    {
      moLogger.error("No asset group " + sAssetGroupUID, e);
      return "";
    }
  }

  //------------------------------------------------------------------------------------------
  // lines added by the user
  //------------------------------------------------------------------------------------------

  /**
   * Adds a proposed line below its parent line (getParentReBalanceLine), after the lines already
   * under it; a line without a parent goes before the totals at the end.
   */
  public void addReBalanceLineToTable(ReBalanceLineImpl oNewLine)
  {
    ReBalanceLine oParentLine = oNewLine.getParentReBalanceLine();
    // A parent not found in the table is treated as no parent.
    int iIndex = (oParentLine == null) ? -1 : moReBalanceTableData.indexOf(oParentLine);
    if (iIndex == -1)
    {
      int iInsert = moReBalanceTableData.size();
      // Steps back over the totals at the end, so the new line goes just before them.
      while (iInsert > 0)
      {
        ReBalanceLine oLine = (ReBalanceLine) moReBalanceTableData.get(iInsert - 1);
        if (!oLine.isTotal() && !oLine.isAccruedIntTotal())
          break;
        iInsert--;
      }
      moReBalanceTableData.add(iInsert, oNewLine);
      return;
    }
    int iInsert = iIndex + 1;
    // Skips every line below the parent at any depth, so the new line goes after the parent's
    // whole block.
    while (iInsert < moReBalanceTableData.size() && isBelow((ReBalanceLine) moReBalanceTableData.get(iInsert), oParentLine))
      iInsert++;
    moReBalanceTableData.add(iInsert, oNewLine);
  }

  private static boolean isBelow(ReBalanceLine oLine, ReBalanceLine oAncestor)
  {
    ReBalanceLine oParent = oLine.getParentReBalanceLine();
    while (oParent != null)
    {
      if (oParent == oAncestor)
        return true;
      oParent = oParent.getParentReBalanceLine();
    }
    return false;
  }

  /**
   * Adds a total line (accrued interest, grand total) at the end, in place of the line of the
   * same kind added before, since the totals are worked out again after each change.
   */
  public void addTotalLineToTable(ReBalanceLineImpl oTotalLine)
  {
    // Backwards so removals do not shift the lines still to check. Every earlier line of the same
    // kind is removed.
    for (int i = moReBalanceTableData.size() - 1; i >= 0; i--)
    {
      ReBalanceLine oLine = (ReBalanceLine) moReBalanceTableData.get(i);
      if ((oTotalLine.isTotal() && oLine.isTotal()) || (oTotalLine.isAccruedIntTotal() && oLine.isAccruedIntTotal()))
        moReBalanceTableData.remove(i);
    }
    moReBalanceTableData.add(oTotalLine);
  }

  /**
   * Whether a cash line of the currency is in the table.
   */
  public boolean isCashAssetInTable(Currency oCurrency)
  {
    for (int i = 0; i < moReBalanceTableData.size(); i++)
    {
      ReBalanceLine oLine = (ReBalanceLine) moReBalanceTableData.get(i);
      if (isCashLineOf(oLine, oCurrency))
        return true;
      // Holdings that are sub items of a line are checked too.
      for (int j = 0; j < oLine.getSubItemCount(); j++)
      {
        if (isCashLineOf((ReBalanceLine) oLine.getSubItem(j), oCurrency))
          return true;
      }
    }
    return false;
  }

  private static boolean isCashLineOf(ReBalanceLine oLine, Currency oCurrency)
  {
    // A cash line's asset code is its currency code.
    return oLine.isCashAsset() && oCurrency != null && oCurrency.getCode().equals(oLine.getAssetCode());
  }

  /**
   * Whether a line of the asset (same code and exchange) is in the table.
   */
  public boolean isAssetInTable(AssetData oAsset)
  {
    for (int i = 0; i < moReBalanceTableData.size(); i++)
    {
      ReBalanceLine oLine = (ReBalanceLine) moReBalanceTableData.get(i);
      if (isLineOf(oLine, oAsset))
        return true;
      for (int j = 0; j < oLine.getSubItemCount(); j++)
      {
        if (isLineOf((ReBalanceLine) oLine.getSubItem(j), oAsset))
          return true;
      }
    }
    return false;
  }

  private static boolean isLineOf(ReBalanceLine oLine, AssetData oAsset)
  {
    if (oAsset == null || oLine.isCashAsset() || oLine.getAssetCode() == null || !oLine.getAssetCode().equals(oAsset.getCode()))
      return false;
    String sExchange = (oAsset.getExchange() == null) ? "" : oAsset.getExchange().getCode();
    // An exchange missing on either side matches any exchange.
    return oLine.getExchangeCode().length() == 0 || sExchange.length() == 0 || oLine.getExchangeCode().equals(sExchange);
  }

  private static String nullToEmpty(String s)
  {
    return (s == null) ? "" : s;
  }

  private M2DataSource getDataSource()
  {
    return CRMControl.getDataSource();
  }

  private String translate(String sIdentifier)
  {
    return Translator.translate(sIdentifier);
  }
}
