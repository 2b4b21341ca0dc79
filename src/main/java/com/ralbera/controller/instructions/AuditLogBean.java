/*
 * Holds one serializable audit record: the table and item it refers to, the creating user by id
 * and by name, a datetime string, a description, a source and an event reference. The user id and
 * name are separate fields, so nothing here keeps them in step.
 */
package com.ralbera.controller.instructions;

import java.io.Serializable;

public class AuditLogBean implements Serializable {
  private long uid;
  /**
   * Unlike the other ids this one is an int, so values beyond the int range cannot be stored here.
   */
  private int auditedTableId;
  private long auditedItemId;
  private long createdByUser;
  private String createdByUserName;
  /**
   * A plain String; no date parsing or format checking happens in this class.
   */
  private String createdDatetime;
  private String description;
  private String source;
  private long eventRef;

  public long getUid() {
    return uid;
  }

  public void setUid(long uid) {
    this.uid = uid;
  }

  public int getAuditedTableId() {
    return auditedTableId;
  }

  public void setAuditedTableId(int auditedTableId) {
    this.auditedTableId = auditedTableId;
  }

  public long getAuditedItemId() {
    return auditedItemId;
  }

  public void setAuditedItemId(long auditedItemId) {
    this.auditedItemId = auditedItemId;
  }

  public long getCreatedByUser() {
    return createdByUser;
  }

  public void setCreatedByUser(long createdByUser) {
    this.createdByUser = createdByUser;
  }

  public String getCreatedByUserName() {
    return createdByUserName;
  }

  public void setCreatedByUserName(String createdByUserName) {
    this.createdByUserName = createdByUserName;
  }

  public String getCreatedDatetime() {
    return createdDatetime;
  }

  public void setCreatedDatetime(String createdDatetime) {
    this.createdDatetime = createdDatetime;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public long getEventRef() {
    return eventRef;
  }

  public void setEventRef(long eventRef) {
    this.eventRef = eventRef;
  }
}
