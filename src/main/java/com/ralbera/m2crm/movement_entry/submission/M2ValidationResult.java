package com.ralbera.m2crm.movement_entry.submission;

import java.util.LinkedList;
import java.util.List;

/**
 * Collects validation items and keeps one flag per item type seen, so has* queries need no scan.
 */
class M2ValidationResult {
    public static final String VR_SUCCEED = "Succeed";
    public static final String VR_FAIL = "Fail";

    /**
     * Null until setFail or setSucceed is called; adding items never sets it.
     */
    private String msOverallResult;
    private List moItemList;
    private String msDescription;
    private String msReference;
    private String msComment;
    private boolean mbHasErrors = false;
    private boolean mbHasExceptions = false;
    private boolean mbHasWarnings = false;
    private boolean mbHasInformation = false;

  /**
   * Creates a new <code>M2ValidationResult</code> instance.
   *
   */
  public M2ValidationResult() {
    moItemList = new LinkedList();
  }

  /**
   * Adds a validation item to this validation result object, and updates
   * status flags based on the type of message.
   *
   * @param oItem a <code>M2ValidationItem</code> value
   */
  public void addValidationItem(M2ValidationItem oItem) {
    // Flags only ever turn on; nothing resets them once a type has been added.
    if (oItem.getType().equals(M2ValidationItem.VI_ERROR)) {
      mbHasErrors = true;
    } else if (oItem.getType().equals(M2ValidationItem.VI_WARNING)) {
      mbHasWarnings = true;
    } else if (oItem.getType().equals(M2ValidationItem.VI_EXCEPTION)) {
      mbHasExceptions = true;
    } else if (oItem.getType().equals(M2ValidationItem.VI_INFO)) {
      mbHasInformation = true;
    }
    moItemList.add(oItem);
  }

  /**
   * Sets the overall result of this validation to fail.
   */
  public void setFail() {
    msOverallResult = VR_FAIL;
  }

  /**
   * Sets the overall result of this validation to succeed.
   */
  public void setSucceed() {
    msOverallResult = VR_SUCCEED;
  }

  /**
   * Gets the overall result of this validation.
   *
   * @return a <code>String</code> value.
   */
  public String getResult() {
    return msOverallResult;
  }

  /**
   * Gets the number of validation items taken into account during this
   * validation.
   *
   * @return an <code>int</code> value
   */
  public int getItemCount() {
    return moItemList.size();
  }

  /**
   * Gets the validation item at the given index.
   *
   * @param iIndex an <code>int</code> value
   * @return a <code>M2ValidationItem</code> value
   */
  public M2ValidationItem getItem(int iIndex) {
    // Indexed access on a LinkedList walks the list, so looping over every item by index costs
    // quadratic time.
    return (M2ValidationItem)moItemList.get(iIndex);
  }

  public void print() {
    System.out.println("");
    System.out.println("M2 Validation Result : " + this.getResult());
    // Prints null as the result when neither setFail nor setSucceed has been called.
    for (int i = 0; i < this.getItemCount(); i++) {
      M2ValidationItem oItem = this.getItem(i);
      System.out.println("Type: " + oItem.getType());
      System.out.println("Code: " + oItem.getCode());
      System.out.println("Message: " + oItem.getMessage());
    }
  }

  public boolean hasErrors() {
    return mbHasErrors;
  }

  public boolean hasExceptions() {
    return mbHasExceptions;
  }

  public boolean hasWarnings() {
    return mbHasWarnings;
  }

  public boolean hasInformation() {
    return mbHasInformation;
  }

  String getDescription() {
    return this.msDescription;
  }

  void setDescription(String sDescription) {
    msDescription = sDescription;
  }

  String getReference() {
    return this.msReference;
  }

  void setReference(String sReference) {
    msReference = sReference;
  }

  String getComment() {
    return this.msComment;
  }

  void setComment(String sComment) {
    msComment = sComment;
  }


}
