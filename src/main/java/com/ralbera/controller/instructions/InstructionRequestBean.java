/*
 * Gathers the filters for an instruction search: owner, one or several statuses, company, group
 * access, a start and end date with a useCompletedDate flag, and a client id. Each field is set
 * independently, and nothing here chooses which filters apply.
 */
package com.ralbera.controller.instructions;

import java.io.Serializable;

public class InstructionRequestBean implements Serializable {

  private long ownerCrmId; //owning CRM id
  /**
   * The single status defaults to 0 and the array to null, and this class does not say which one
   * wins when both are set.
   */
  private int instructionStatus; //a single status to filter by
  private int[] instructionStatuses; //one or more statuses to filter by
  private long companyId;
  private int groupAccess;
  private boolean useCompletedDate;
  /**
   * Start and end dates are raw Strings and are neither parsed nor compared with each other here.
   */
  private String startDate;
  private String endDate;
  /**
   * Unlike the numeric ids above, this one is a String.
   */
  private String clientId;

  public long getOwnerCrmId() {
    return ownerCrmId;
  }

  public void setOwnerCrmId(long value) {
    this.ownerCrmId = value;
  }

  public int getInstructionStatus() {
    return instructionStatus;
  }

  public void setInstructionStatus(int value) {
    this.instructionStatus = value;
  }

  public long getCompanyId() {
    return companyId;
  }

  public void setCompanyId(long value) {
    this.companyId = value;
  }

  public int[] getInstructionStatuses() {
    return instructionStatuses;
  }

  public void setInstructionStatuses(int[] instructionStatuses) {
    this.instructionStatuses = instructionStatuses;
  }

  public int getGroupAccess() {
    return groupAccess;
  }

  public void setGroupAccess(int groupAccess) {
    this.groupAccess = groupAccess;
  }

  public String getStartDate() {
    return startDate;
  }

  public void setStartDate(String startDate) {
    this.startDate = startDate;
  }

  public String getEndDate() {
    return endDate;
  }

  public void setEndDate(String endDate) {
    this.endDate = endDate;
  }

  public boolean isUseCompletedDate() {
    return useCompletedDate;
  }

  public void setUseCompletedDate(boolean useCompletedDate) {
    this.useCompletedDate = useCompletedDate;
  }

  public String getClientId() {
    return clientId;
  }

  public void setClientId(String clientId) {
    this.clientId = clientId;
  }
}
