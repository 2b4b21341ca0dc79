/*
 * Compliance event for a milestone that reads the linked milestone uid and its cancelled state out
 * of the source string.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.data.MilestoneEvent;
import com.ralbera.m2crm.util.StringUtils;

import org.apache.log4j.Logger;

public class MilestoneEventImpl
  extends ComplianceEventImpl
  implements MilestoneEvent
{
  public MilestoneEventImpl(M2DataSourceImpl oDataSource)
  {
    moDataSource = oDataSource;
  }

  public String getType()
  {
    return "Milestone Event";
  }

  public String getDescription()
  {
    String sResult = getNotes();
    sResult = getDeletedDescription() + StringUtils.replaceAll(sResult, "\n"," ");
    return sResult;
  }

  private final M2DataSourceImpl moDataSource;

  private static final Logger logger = Logger.getLogger(MilestoneEventImpl.class);

  public MilestoneBean getMilestone()
  {
    // The source must be comma-separated with the uid in the second field: "X,42" gives 42. A
    // missing comma throws ArrayIndexOutOfBoundsException, a non-numeric field throws
    // NumberFormatException, and a null source throws NullPointerException.
    long uid = Long.parseLong(this.getSource().split(",")[1]);
    return new MilestoneTaskManager().getMilestoneByUid(uid);
  }
  
  public boolean isCancelled()
  {
    String source = getSource();
    // A null source counts as not cancelled. Otherwise the event is cancelled if the source starts
    // with either prefix.
    return source != null && (source.startsWith("MSTNENTREQ")  ||  source.startsWith("MSTNEDELTD")) ;
  }
}
