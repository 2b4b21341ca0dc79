/*
 * Holds the data of one authorisation task: a note, the task text, summary, status, the
 * manual-task result type, and a callback date, time and person. Each setter stores its argument
 * and the matching getter returns it. There are no checks between fields, so a callback date may
 * be set without a time or a person.
 */
package com.ralbera.m2crm.instructions.model.impl;

import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals;
import com.ralbera.m2crm.instructions.model.MultiLevelAuthoriseTaskModel;

public class MultiLevelAuthoriseTaskModelImpl implements MultiLevelAuthoriseTaskModel {
  @Override
  public String getTaskNote() {
    return this.taskNote;
  }

  @Override
  public void setTaskNote(String taskNote) {
    this.taskNote = taskNote;
  }

  @Override
  public String getTaskText() {
    return this.taskText;
  }

  @Override
  public void setTaskText(String taskText) {
    this.taskText = taskText;
  }

  /**
   * Summary and status are real fields here, unlike the models in this package whose getters
   * return null for them.
   */
  @Override
  public String getSummary() {
    return summary;
  }

  @Override
  public void setSummary(String summary) {
    this.summary = summary;
  }

  @Override
  public String getStatus() {
    return status;
  }

  @Override
  public void setStatus(String status) {
    this.status = status;
  }

  /**
   * The result type is an enum value from AdvisorComponentLiterals and stays null until set.
   */
  @Override
  public AdvisorComponentLiterals.MilestoneManualTaskResultType getTaskResultType() {
    return this.resultType;
  }

  @Override
  public void setTaskResultType(AdvisorComponentLiterals.MilestoneManualTaskResultType resultType) {
    this.resultType = resultType;
  }

  @Override
  public String getCallBackDate() {
    return this.callBackDate;
  }

  /**
   * Callback date and time are two separate strings with no format enforced. Combining them into
   * one moment is left to the caller.
   */
  @Override
  public void setCallBackDate(String callBackDate) {
    this.callBackDate = callBackDate;
  }

  @Override
  public String getCallBackTime() {
    return this.callBackTime;
  }

  @Override
  public void setCallBackTime(String callBackTime) {
    this.callBackTime = callBackTime;
  }

  @Override
  public String getCallBackPerson() {
    return this.callBackPerson;
  }

  @Override
  public void setCallBackPerson(String callBackPerson) {
    this.callBackPerson = callBackPerson;
  }

  private String summary;
  private String status;
  private String taskNote;
  private String taskText;
  private AdvisorComponentLiterals.MilestoneManualTaskResultType resultType;
  private String callBackDate;
  private String callBackTime;
  private String callBackPerson;
}
