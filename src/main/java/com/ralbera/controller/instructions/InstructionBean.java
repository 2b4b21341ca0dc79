/*
 * Holds one instruction as a serializable MessageBean: its ids, owner, summary and notes, status,
 * origin, authoriser, permission data, metadata and the array of InstructionComponentBean parts.
 * Scheduling fields (planned start and end dates, frequency, count, and last and next dates) sit
 * beside the plannedInstruction flag, and none of them is checked against the flag here.
 * getComponent is the only method that does more than get or set: it scans the components array
 * for the part tied to a given definition component id. Dates are Strings throughout, and no field
 * is derived from another.
 */
package com.ralbera.controller.instructions;

import com.ralbera.m2web.client.instructions.InstructionPermissionM2Bean;

import java.io.Serializable;

public class InstructionBean implements Serializable, MessageBean {

  /**
   * Every long id starts at 0 until set, so 0 is what an unset reference reads as.
   */
  private long uid;
  private long instructionDefinitionId;
  private long companyId;
  private long createdByUserId;
  private long restrictedToUserId;
  private long todoId;
  private long milestoneId;
  private long ownerCrmId;

  private String summary;
  private String notes;
  /**
   * Stored as a primitive short but exposed as Short; see getStatus and setStatus for the boxing.
   */
  private short status;
  /**
   * The three originating fields are set separately, and nothing here checks that they agree with
   * one another.
   */
  private long originatingInstructionPermissionM2id;
  private long originatingInstructionId;
  private String originatingInstructionControllerCode;
  /**
   * Null until setComponents runs; getComponent treats null as having no parts.
   */
  private InstructionComponentBean[] components;
  /**
   * The authoriser's id and name are independent fields, so updating one does not change the
   * other.
   */
  private long authorisedByExecId;
  private String authorisedByExecName;
  // Determines if the instruction is planned or not
  private boolean plannedInstruction;
  /**
   * Planned dates, like the last and next instruction dates, are raw Strings with no parsing here.
   */
  private String plannedStartDate;
  private String plannedEndDate;
  private int plannedFrequency;
  private int numberOfPlannedInstructions;
  private long plannedMilestoneDefinitionId;
  private long plannedInstructionId;
  private String lastInstructionDate;
  private String nextInstructionDate;
  /**
   * The permission String and the InstructionPermissionM2Bean below are stored separately, and
   * setting one leaves the other unchanged.
   */
  private String instructionPermission;
  private InstructionPermissionM2Bean instructionPermissionBean;
  /**
   * A free-form string held as given; this class does not read its content.
   */
  private String metadata;


  public long getUid() {
    return uid;
  }

  public void setUid(long value) {
    this.uid = value;
  }

  public long getInstructionDefinitionId() {
    return instructionDefinitionId;
  }

  public void setInstructionDefinitionId(long value) {
    this.instructionDefinitionId = value;
  }

  public long getCompanyId() {
    return companyId;
  }

  public void setCompanyId(long value) {
    this.companyId = value;
  }

  public long getCreatedByUserId() {
    return createdByUserId;
  }

  public void setCreatedByUserId(long value) {
    this.createdByUserId = value;
  }


  public long getRestrictedToUserId() {
    return restrictedToUserId;
  }

  public void setRestrictedToUserId(long restrictedToUserId) {
    this.restrictedToUserId = restrictedToUserId;
  }

  public long getTodoId() {
    return todoId;
  }

  public void setTodoId(long value) {
    this.todoId = value;
  }


  public long getMilestoneId() {
    return milestoneId;
  }

  public void setMilestoneId(long value) {
    this.milestoneId = value;
  }

  public long getOwnerCrmId() {
    return ownerCrmId;
  }

  public void setOwnerCrmId(long ownerCrmId) {
    this.ownerCrmId = ownerCrmId;
  }

  public String getSummary() {
    return summary;
  }

  public void setSummary(String summary) {
    this.summary = summary;
  }

  public String getNotes() {
    return notes;
  }

  public void setNotes(String notes) {
    this.notes = notes;
  }

  /**
   * Autoboxes the short field, so this never returns null and reads 0 before any status is set.
   */
  public Short getStatus() {
    return status;
  }

  /**
   * Unboxes the argument into the short field, so passing null throws a NullPointerException.
   */
  public void setStatus(Short status) {
    this.status = status;
  }

  public long getOriginatingInstructionPermissionM2id() {
    return originatingInstructionPermissionM2id;
  }

  public void setOriginatingInstructionPermissionM2id(long originatingInstructionPermissionM2id) {
    this.originatingInstructionPermissionM2id = originatingInstructionPermissionM2id;
  }

  public long getOriginatingInstructionId() {
    return originatingInstructionId;
  }

  public void setOriginatingInstructionId(long originatingInstructionId) {
    this.originatingInstructionId = originatingInstructionId;
  }

  public String getOriginatingInstructionControllerCode() {
    return originatingInstructionControllerCode;
  }

  public void setOriginatingInstructionControllerCode(String originatingInstructionControllerCode) {
    this.originatingInstructionControllerCode = originatingInstructionControllerCode;
  }

  /**
   * Returns the stored array itself, so changes to it affect this bean and what getComponent
   * finds.
   */
  public InstructionComponentBean[] getComponents() {
    return components;
  }

  public void setComponents(InstructionComponentBean[] components) {
    this.components = components;
  }

  /**
   * Scans components in array order and returns the first part whose getInstructionDefComponentId
   * equals the argument, or null when components is null or no part matches. With parts whose
   * definition ids are 5, 7 and 7, asking for 7 returns the one at index 1 and asking for 9
   * returns null. A null element in the array throws a NullPointerException when the scan reaches
   * it.
   */
  public InstructionComponentBean getComponent(long instructionDefinitionComponentId) {
    if (components != null) {
      for (InstructionComponentBean component : components) {
        if (component.getInstructionDefComponentId() == instructionDefinitionComponentId) {
          return component;
        }
      }
    }
    return null;
  }

  public long getAuthorisedByExecId() {
    return authorisedByExecId;
  }

  public void setAuthorisedByExecId(long authorisedByExecId) {
    this.authorisedByExecId = authorisedByExecId;
  }

  public String getAuthorisedByExecName() {
    return authorisedByExecName;
  }

  public void setAuthorisedByExecName(String authorisedByExecName) {
    this.authorisedByExecName = authorisedByExecName;
  }


  public boolean isPlannedInstruction() {
    return plannedInstruction;
  }

  public void setPlannedInstruction(boolean plannedInstruction) {
    this.plannedInstruction = plannedInstruction;
  }

  public String getPlannedStartDate() {
    return plannedStartDate;
  }

  public void setPlannedStartDate(String plannedStartDate) {
    this.plannedStartDate = plannedStartDate;
  }

  public String getPlannedEndDate() {
    return plannedEndDate;
  }

  public void setPlannedEndDate(String plannedEndDate) {
    this.plannedEndDate = plannedEndDate;
  }

  public int getPlannedFrequency() {
    return plannedFrequency;
  }

  public void setPlannedFrequency(int plannedFrequency) {
    this.plannedFrequency = plannedFrequency;
  }

  public int getNumberOfPlannedInstructions() {
    return numberOfPlannedInstructions;
  }

  public void setNumberOfPlannedInstructions(int numberOfPlannedInstructions) {
    this.numberOfPlannedInstructions = numberOfPlannedInstructions;
  }

  public long getPlannedMilestoneDefinitionId() {
    return plannedMilestoneDefinitionId;
  }

  public void setPlannedMilestoneDefinitionId(long plannedMilestoneDefinitionId) {
    this.plannedMilestoneDefinitionId = plannedMilestoneDefinitionId;
  }

  public long getPlannedInstructionId() {
    return plannedInstructionId;
  }

  public void setPlannedInstructionId(long plannedInstructionId) {
    this.plannedInstructionId = plannedInstructionId;
  }

  public String getLastInstructionDate() {
    return lastInstructionDate;
  }

  public void setLastInstructionDate(String lastInstructionDate) {
    this.lastInstructionDate = lastInstructionDate;
  }

  public String getNextInstructionDate() {
    return nextInstructionDate;
  }

  public void setNextInstructionDate(String nextInstructionDate) {
    this.nextInstructionDate = nextInstructionDate;
  }

  public String getInstructionPermission() {
    return instructionPermission;
  }

  public void setInstructionPermission(String instructionPermission) {
    this.instructionPermission = instructionPermission;
  }

  public InstructionPermissionM2Bean getInstructionPermissionBean() {
    return instructionPermissionBean;
  }

  public void setInstructionPermissionBean(InstructionPermissionM2Bean instructionPermissionBean) {
    this.instructionPermissionBean = instructionPermissionBean;
  }

  public String getMetadata() {
    return metadata;
  }

  public void setMetadata(String metadata) {
    this.metadata = metadata;
  }

}
