/*
 * Keeps agent banks in a static registry that the constructor fills, and looks them up by exact
 * agent name or by UID. getAll calls loadAll only when the registry is empty. sort orders the
 * shared registry in place by agent name, using compareTo.
 */
package com.ralbera.m2crm.movement_entry.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AgentBankData implements Comparable
{
  private static List moInstances = new ArrayList();
  private String msUID;
  private String msAgentName;

  public AgentBankData(String sUID, String sAgentName)
  {
    msUID = sUID;
    msAgentName = sAgentName;
    moInstances.add(this);
  }

  public static void sort()
  {
    Collections.sort(moInstances);
  }

  public String getUID()
  {
    return msUID;
  }

  public String getAgentName()
  {
    return msAgentName;
  }

  public static List getAll()
  {
    if (moInstances.size() == 0)
      loadAll();

    return moInstances;
  }

  private static void loadAll()
  {
  }

  public String toString()
  {
    return msAgentName;
  }

  /**
   * Searches in list order, matching case, and returns the first bank whose name equals the
   * argument, or null.
   */
  public static AgentBankData getByAgentName(String sAgentName)
  {
    AgentBankData oResult = null;
    List oList = getAll();

    for (int i = 0; i < oList.size(); i++)
    {
      AgentBankData oAgentBank = (AgentBankData) oList.get(i);
      if (oAgentBank.getAgentName().equals(sAgentName))
      {
        oResult = oAgentBank;
        break;
      }
    }
    return oResult;
  }

  /**
   * Same linear search as getByAgentName, keyed on UID.
   */
  public static AgentBankData getByUID(String sUID)
  {
    AgentBankData oResult = null;
    List oList = getAll();

    for (int i = 0; i < oList.size(); i++)
    {
      AgentBankData oAgentBank = (AgentBankData) oList.get(i);
      if (oAgentBank.getUID().equals(sUID))
      {
        oResult = oAgentBank;
        break;
      }
    }
    return oResult;
  }

  /**
   * Casts the argument, so a non-AgentBankData object throws ClassCastException. Ordering is
   * natural String order, which puts uppercase letters before lowercase.
   */
  public int compareTo(Object oObject)
  {
    return getAgentName().compareTo(((AgentBankData) oObject).getAgentName());
  }
}
