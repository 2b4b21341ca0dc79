/*
 * Builds a readable path for a strategy line by appending one label per strategy node, separated
 * by " / ", and records the currency, asset group, industry and country met along the way. Paths
 * compare as plain strings, and that order is what arranges strategy lines. A grouping line can be
 * attached to a path. copy duplicates the path text and the four codes but leaves that link null,
 * so a branch can be extended without touching the original.
 */
package com.ralbera.m2crm.strategy;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.AssetGroup;
import com.ralbera.m2crm.data.Country;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.IndustryGroup;
import com.ralbera.m2crm.data.IndustrySector;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.StrategyNode;

import org.apache.log4j.Logger;

/**
 * Represents a path for a ReBalanceLine.
 * The path is the base + above categories along with their subtotals.
 * This is used to order the Strategy lines correctly.
 */
public class ReBalancePath implements Comparable
{

  /**
   * The data source is fetched from CRMControl on every call rather than held in a field.
   */
  private M2DataSource getDataSource()
  {
    return CRMControl.getDataSource();
  }
  
  public String getPath()
  {
    return msPath;
  }
  
  private void setPath(String sPath)
  {
    this.msPath = sPath;
  }

  private void addStringToPath(String sValue)
  {
    // The separator goes only between labels, so adding "GBP" then "Equities" gives "GBP /
    // Equities" with no leading slash.
    if (msPath.length() != 0)
      msPath = msPath + " / ";

    msPath = msPath + sValue;
  }
  
  /**
   * Labels come from data source lookups for codes C, A, G, S and L, from the node's asset display
   * code for P, U and Q, and from the node name for OTHER; any other code is logged and leaves the
   * path and codes unchanged.
   */
  public void addNodeToPath(StrategyNode oStrategyNode)
  {
    String sItemCode = oStrategyNode.getItemCode();
    if (sItemCode.equals("C"))
    {
      // Currency
      Currency oCurrency = getDataSource().getCurrencyByUID(oStrategyNode.getItemId());
      // Currency and country record their codes, while asset group and industry record display
      // names.
      setCurrencyCode(oCurrency.getCode());
      addStringToPath(oCurrency.getCode());
    }
    else if (sItemCode.equals("A"))
    {
      // Asset Group
      AssetGroup oAssetGroup = getDataSource().getAssetGroup(oStrategyNode.getItemId());
      setAssetGroupCode(oAssetGroup.getName());
      addStringToPath(oAssetGroup.getName());

    }
    else if (sItemCode.equals("G"))
    {
      // Industry Group
      IndustryGroup oIndustryGroup = getDataSource().getIndustryGroup(oStrategyNode.getItemId());
      // Industry groups and sectors share one code field, so whichever of the two is added last is
      // kept.
      setIndustryCode(oIndustryGroup.getName());
      addStringToPath(oIndustryGroup.getName());

    }
    else if (sItemCode.equals("S"))
    {
      // Industry Sector
      IndustrySector oIndustrySector = getDataSource().getIndustrySector(oStrategyNode.getItemId());
      setIndustryCode(oIndustrySector.getName());
      addStringToPath(oIndustrySector.getName());

    }
    else if (sItemCode.equals("L"))
    {
      // Location
      Country oCountry = getDataSource().getCountry(oStrategyNode.getItemId());
      setCountryCode(oCountry.getCode());
      addStringToPath(oCountry.getCode());

    }
    else if (sItemCode.equals("P"))
    {
      addStringToPath(oStrategyNode.getAssetDisplayCode());
    }
    else if (sItemCode.equals("U"))
    {
      addStringToPath(oStrategyNode.getAssetDisplayCode());
    }
    else if (sItemCode.equals("OTHER"))
    {
      addStringToPath(oStrategyNode.getName());
    }
    else if (sItemCode.equals("Q"))
    {
      addStringToPath(oStrategyNode.getAssetDisplayCode());
    }
    else
    {
      moLogger.error("attempting to add node to path for unknown item code");
    }
  }

  private void setCurrencyCode(String sCurrencyCode)
  {
    this.msCurrencyCode = sCurrencyCode;
  }
  
  public String getCurrencyCode()
  {
    return msCurrencyCode;
  }

  private void setAssetGroupCode(String sAssetGroupCode)
  {
    this.msAssetGroupCode = sAssetGroupCode;
  }
  
  public String getAssetGroupCode()
  {
    return msAssetGroupCode;
  }

  private void setIndustryCode(String sIndustryCode)
  {
    this.msIndustryCode = sIndustryCode;
  }
  
  public String getIndustryCode()
  {
    return msIndustryCode;
  }

  private void setCountryCode(String sCountryCode)
  {
    this.msCountryCode = sCountryCode;
  }

  public String getCountryCode()
  {
    return msCountryCode;
  }

  public String toString()
  {
    return msPath;
  }
  
  public int compareTo(Object o)
  {
    // Plain string order puts a parent path before its children because a prefix sorts first, e.g.
    // "GBP" before "GBP / Equities".
    return msPath.compareTo(((ReBalancePath)o).getPath());
  }

  public void setReBalanceGroupingLine(ReBalanceGroupingLine oReBalanceGroupingLine)
  {
    moReBalanceGroupingLine = oReBalanceGroupingLine;
  }
  
  public ReBalanceGroupingLine getReBalanceGroupingLine()
  {
    return moReBalanceGroupingLine;
  }
  
  public ReBalancePath copy()
  {
    ReBalancePath oReBalancePathCopy = new ReBalancePath();
    // setPath replaces the text instead of appending, so the copy starts identical, and later
    // additions to either path leave the other unchanged.
    oReBalancePathCopy.setPath(this.getPath());
    oReBalancePathCopy.setCountryCode(this.getCountryCode());
    oReBalancePathCopy.setIndustryCode(this.getIndustryCode());
    oReBalancePathCopy.setCurrencyCode(this.getCurrencyCode());
    oReBalancePathCopy.setAssetGroupCode(this.getAssetGroupCode());
    
    return oReBalancePathCopy;
  }
  
  private String msPath = "";
  private String msCurrencyCode = "";
  private String msCountryCode = "";
  private String msIndustryCode = "";
  private String msAssetGroupCode = "";
  
  private static final Logger moLogger = Logger.getLogger(ReBalancePath.class);
  private ReBalanceGroupingLine moReBalanceGroupingLine = null;
  
}
