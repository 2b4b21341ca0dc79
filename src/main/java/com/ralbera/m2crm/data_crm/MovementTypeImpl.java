/*
 * Movement types in a parent/child tree. Every constructed instance registers itself in a static
 * list that getByCode searches. addChild links a child and detaches it from any former parent.
 * toString indents the name by tree depth and caches the result.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.MovementType;

import java.util.ArrayList;
import java.util.List;

public final class MovementTypeImpl
  extends DataObjectImpl
  implements MovementType
{
  public MovementTypeImpl()
  {
    // Registration happens in the constructor, and nothing here removes entries, so every instance
    // stays reachable from the static list.
    synchronized (mvmtTypes)
    {
      mvmtTypes.add(this);
    }
  }

  /**
   * Linear search under the list lock. If nothing matches, null is returned. A type with a null
   * code throws
   * NullPointerException.
   */
  public static MovementType getByCode(String code)
  {
    MovementType mvmtType = null;

    synchronized (mvmtTypes)
    {
      for (int i=0; i<mvmtTypes.size(); i++)
      {
        mvmtType = (MovementType)mvmtTypes.get(i);
        if (mvmtType.getCode().equals(code)) return mvmtType;
      }

      return null;
    }
  }

  /**
   * Shared by all instances and guarded by synchronizing on the list itself.
   */
  private static List mvmtTypes = new ArrayList();

  private MovementTypeImpl moParent = null;

  private void setParent(MovementTypeImpl oParent)
  {
    // The old parent drops this child before the new link is set, so a type has at most one
    // parent.
    if (moParent != null) moParent.removeChild(this);
    moParent = oParent;
  }

  private MovementTypeImpl getParent()
  {
    return moParent;
  }

  private List moChildren = null;

  private void removeChild(MovementTypeImpl oMovementType)
  {
    moChildren.remove(oMovementType);
    oMovementType.moParent = null;
  }

  public void addChild(MovementTypeImpl oMovementType)
  {
    if (moChildren == null) moChildren = new ArrayList();
    moChildren.add(oMovementType);
    oMovementType.setParent(this);
  }

  private String msToString = null;

  public String toString()
  {
    // Two spaces are added per ancestor, so a grandchild named "Cash" prints as "    Cash". The
    // text is cached on the first call and is not rebuilt after a later rename or move.
    if (msToString == null)
    {
      String sPrefix = "";
      MovementTypeImpl oParent = getParent();
      while (oParent != null)
      {
        sPrefix += "  ";
        oParent = oParent.getParent();
      }

      msToString = sPrefix + getName();
    }

    return msToString;
  }
/**
 * Null until set; it is independent of the name used by toString.
 */
private String shortName;

  public String getShortName() { return shortName; }
  public void setShortName(String shortName) { this.shortName = shortName; }

}
