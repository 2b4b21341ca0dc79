/*
 * Compliance event for a mandate, with a fixed type label and a one-line description made from the
 * inherited deleted prefix followed by the notes.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.MandateEvent;
import com.ralbera.m2crm.util.StringUtils;

public class MandateEventImpl
  extends ComplianceEventImpl
  implements MandateEvent
{
  public MandateEventImpl(M2DataSourceImpl oDataSource)
  {
    moDataSource = oDataSource;
  }

  public String getType()
  {
    return "Mandate Event";
  }

  public String getDescription()
  {
    String sResult = getNotes();
    // The deleted prefix goes first and newlines in the notes become spaces, so notes "a\nb"
    // render as "a b" after the prefix.
    sResult = getDeletedDescription() + StringUtils.replaceAll(sResult, "\n"," ");
    return sResult;
  }

  private final M2DataSourceImpl moDataSource;
}
