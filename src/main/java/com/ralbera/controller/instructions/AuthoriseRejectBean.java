/*
 * Carries a single authorise-or-reject decision for an instruction, with a reject note, the
 * planned and authorised instruction ids and a metadata string.
 */
package com.ralbera.controller.instructions;

import java.io.Serializable;

public class AuthoriseRejectBean implements Serializable {

  /**
   * Defaults to false, so a bean whose setAuthorise was never called reads as not authorised.
   */
  private boolean authorise;
  private String rejectNote;
  private long plannedInstructionId;
  private long authInstructionId;
  private String metaData;

  public String getMetaData() {
    return metaData;
  }

  /**
   * The parameter is capitalised, but it still assigns the metaData field.
   */
  public void setMetaData(String MetaData) {
    this.metaData = MetaData;
  }

  public boolean isAuthorise() {
    return authorise;
  }

  public void setAuthorise(boolean authorise) {
    this.authorise = authorise;
  }

  public String getRejectNote() {
    return rejectNote;
  }

  public void setRejectNote(String rejectNote) {
    this.rejectNote = rejectNote;
  }

  public long getPlannedInstructionId() {
    return plannedInstructionId;
  }

  public void setPlannedInstructionId(long plannedInstructionId) {
    this.plannedInstructionId = plannedInstructionId;
  }

  public long getAuthInstructionId() {
    return authInstructionId;
  }

  public void setAuthInstructionId(long authInstructionId) {
    this.authInstructionId = authInstructionId;
  }
}
