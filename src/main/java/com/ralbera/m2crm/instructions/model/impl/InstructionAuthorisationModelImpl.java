/*
 * Records the outcome of a manual authorisation step: a result type from AdvisorComponentLiterals,
 * the executing user's id and name, and a timestamp. Values pass through the setters and getters
 * unchanged, and the timestamp is a String with no format imposed. Summary and status are not
 * kept: their getters return null and their setters ignore the argument.
 */
package com.ralbera.m2crm.instructions.model.impl;

import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals;
import com.ralbera.m2crm.instructions.model.InstructionAuthorisationModel;

public class InstructionAuthorisationModelImpl implements InstructionAuthorisationModel {
  @Override
  public AdvisorComponentLiterals.MilestoneManualTaskResultType getTaskResultType() {
    return this.resultType;
  }

  public void setTaskResultType(AdvisorComponentLiterals.MilestoneManualTaskResultType resultType) {
    this.resultType = resultType;
  }

  @Override
  public String getExecUser() {
    return this.execUser;
  }

  @Override
  public void setExecUser(String execUser) {
    this.execUser = execUser;
  }

  @Override
  public String getExecName() {
    return this.execName;
  }

  @Override
  public void setExecName(String execName) {
    this.execName = execName;
  }

  @Override
  public String getTimestamp() {
    return this.timestamp;
  }

  @Override
  public void setTimestamp(String timestamp) {
    this.timestamp = timestamp;
  }

  @Override
  public String getSummary() {
    return null;
  }

  @Override
  public void setSummary(String summary) {

  }

  @Override
  public String getStatus() {
    return null;
  }

  @Override
  public void setStatus(String status) {

  }

  private AdvisorComponentLiterals.MilestoneManualTaskResultType resultType;
  private String execUser;
  private String execName;
  private String timestamp;
}
