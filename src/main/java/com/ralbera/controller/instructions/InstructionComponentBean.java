/*
 * Holds one part of an instruction: its own uid, the owning instruction id, the definition
 * component it belongs to, and XML data with a parser class name, both kept as plain strings.
 */
package com.ralbera.controller.instructions;

import java.io.Serializable;

public class InstructionComponentBean implements Serializable {

  private long uid;
  private long instructionId;
  /**
   * InstructionBean.getComponent matches on this value, so when two parts share an id only the
   * earlier one in the array can be found.
   */
  private long instructionDefComponentId; //InstructionDefinitionComponent

  private String xmlParserClassName;
  private String xmlData;

  public long getUid() {
    return uid;
  }

  public void setUid(long value) {
    this.uid = value;
  }

  public long getInstructionId() {
    return instructionId;
  }

  public void setInstructionId(long value) {
    this.instructionId = value;
  }

  public long getInstructionDefComponentId() {
    return instructionDefComponentId;
  }

  public void setInstructionDefComponentId(long instructionDefComponentId) {
    this.instructionDefComponentId = instructionDefComponentId;
  }

  public String getXmlData() {
    return xmlData;
  }

  public void setXmlData(String value) {
    this.xmlData = value;
  }

  public String getXmlParserClassName() {
    return xmlParserClassName;
  }

  public void setXmlParserClassName(String xmlParserClassName) {
    this.xmlParserClassName = xmlParserClassName;
  }
}
