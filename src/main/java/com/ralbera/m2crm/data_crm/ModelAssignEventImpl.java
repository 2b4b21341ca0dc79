/*
 * Compliance event recording a model assignment. It keeps a strategy-version key and resolves it
 * through the data source to build display text from the strategy code, the version and the
 * strategy description.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.ModelAssignEvent;
import com.ralbera.m2crm.data.Strategy;
import com.ralbera.m2crm.data.StrategyVersion;
import com.ralbera.m2crm.util.StringUtils;

import org.apache.log4j.Logger;

public class ModelAssignEventImpl
  extends ComplianceEventImpl
  implements ModelAssignEvent
{
  public ModelAssignEventImpl(M2DataSourceImpl oDataSource)
  {
    moDataSource = oDataSource;
  }

  public String getType()
  {
    return "Model Assignment";
  }

  /**
   * This key is passed to moDataSource.getStrategyVersion on every call. Nothing is cached, so
   * each name or description request performs a new lookup.
   */
  private String msStrategyVersion = null;

  public String getStrategyVersion()
  {
    return msStrategyVersion;
  }

  public void setStrategyVersion(String sStrategyVersion)
  {
    msStrategyVersion = sStrategyVersion;
  }

  public String getStrategyVersionName()
  {
    StrategyVersion oStrategyVersion =
      moDataSource.getStrategyVersion(msStrategyVersion);
    // An unresolved key yields "" with no deleted prefix.
    if (oStrategyVersion == null)
    {
      return "";
    }
    Strategy oStrategy = oStrategyVersion.getStrategy();
    // The code and version are joined by one space: code "ABC" with a version printing "2" gives
    // "ABC 2".
    return oStrategy.getCode() + " " + oStrategyVersion.toString();
  }

  public String getDescription()
  {
    StrategyVersion oStrategyVersion =
      moDataSource.getStrategyVersion(msStrategyVersion);
    if (oStrategyVersion == null)
    {
      return "";
    }
    Strategy oStrategy = oStrategyVersion.getStrategy();
    String sResult = oStrategy.getCode() + " " + oStrategyVersion.toString() +
                   " " + oStrategy.getDescription();
    // Newlines from the strategy description are flattened to spaces, and only then is the deleted
    // prefix added in front.
    sResult = getDeletedDescription() + StringUtils.replaceAll(sResult, "\n"," ");
    return sResult;
  }

  private final M2DataSourceImpl moDataSource;

  private static final Logger moLogger =
    Logger.getLogger(ModelAssignEventImpl.class);
}
