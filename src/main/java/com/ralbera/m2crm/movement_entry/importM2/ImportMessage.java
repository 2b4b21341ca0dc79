/*
 * Holds one import message's text, type code and detail, with no setters after construction.
 */
package com.ralbera.m2crm.movement_entry.importM2;

public class ImportMessage {
  public static final int WARNING_MESSAGE = 0;
  public static final int ERROR_MESSAGE = 1;
  public static final int HINT_MESSAGE = 2;

  public ImportMessage(String sMessage, int iType, String sDetail) {
    msMessage = sMessage;
    miType = iType;
    msDetail = sDetail;
  }

  private String msMessage = "";
  private int miType = WARNING_MESSAGE;
  private String msDetail = "";

  public String getMessage() {
    return msMessage;
  }

  public int getType() {
    return miType;
  }

  /**
   * Maps the three type codes to labels; any other code gives an empty string.
   */
  public String getTypeAsString() {
    String sResult = "";
    switch (miType) {
      case WARNING_MESSAGE: sResult = "Warning";break;
      case ERROR_MESSAGE: sResult = "Error";break;
      case HINT_MESSAGE: sResult = "Hint"; break;
    }
    return sResult;
  }

  public String getDetail() {
    return msDetail;
  }

  /**
   * For example, message Bad date with detail row 4 gives Bad date [row 4] followed by a newline.
   */
  public String toString() {
    return msMessage + " [" + (msDetail) + "]\n";
  }

}
