package com.ralbera.m2crm.movement_entry.submission;

/**
 * Immutable validation entry; type is expected to be one of the VI_ constants, which match the
 * LOG_ level strings.
 */
class M2ValidationItem {
    public static final String VI_EXCEPTION = "Exception";
    public static final String VI_ERROR = "Error";
    public static final String VI_WARNING = "Warning";
    public static final String VI_INFO = "Information";
    private String msCode;
    private String msMessage;
    private String msType;

  /**
   * Creates a new <code>M2ValidationItem</code> instance.
   *
   */
  public M2ValidationItem(String sType, String sCode, String sMessage) {
    // Values are stored unchecked, so a null type is accepted here but breaks
    // M2ValidationResult.addValidationItem.
    msType = sType;
    msCode = sCode;
    msMessage = sMessage;
  }

  /**
   * Gets the code of this validation item.
   *
   * @return a <code>String</code> value
   */
  public String getCode() {
    return msCode;
  }

  /**
   * Gets the message of this validation item.
   *
   * @return a <code>String</code> value
   */
  public String getMessage() {
    return msMessage;
  }

  /**
   * Gets the type of this validation item.
   *
   * @return a <code>String</code> value
   */
  public String getType() {
    return msType;
  }
}
