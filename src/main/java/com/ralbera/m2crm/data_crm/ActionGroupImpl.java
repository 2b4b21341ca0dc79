/*
 * Resolves movement codes to one of three shared ActionGroup constants: Acquisition "A", Disposal
 * "D", and Adjustment with an empty code. The private constructor means getByCode only ever hands
 * out these three instances, so setName or setCode on a returned group changes what every later
 * caller receives.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.ActionGroup;

public class ActionGroupImpl implements ActionGroup {

  private static final String ACQUISITION_NAME = "Acquisition";
  public static final String ACQUISITION_CODE = "A";
  private static final ActionGroup ACQUISITION = new ActionGroupImpl(ACQUISITION_NAME, ACQUISITION_CODE);

  private static final String DISPOSAL_NAME = "Disposal";
  public static final String DISPOSAL_CODE = "D";
  private static final ActionGroup DISPOSAL = new ActionGroupImpl(DISPOSAL_NAME, DISPOSAL_CODE);

  private static final String DEFAULT_NAME = "Adjustment";
  public static final String DEFAULT_CODE = "";
  private static final ActionGroup DEFAULT = new ActionGroupImpl(DEFAULT_NAME, DEFAULT_CODE);

  private String name;
  private String code;

  private ActionGroupImpl(String name, String code) {
    this.name = name;
    this.code = code;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String toString() {
    return name;
  }

  public static ActionGroup getByCode(String code) {
    ActionGroup actionGroup = null;
    // Null, empty or whitespace-only codes give Adjustment; other codes are matched after
    // trimming, so " D " yields Disposal.
    if (code == null || code.isEmpty() || code.trim().equals("")) {
      actionGroup = DEFAULT;
    }
    else if (code.trim().equals(DISPOSAL_CODE)) {
      actionGroup = DISPOSAL;
    }
    else if (code.trim().equals(ACQUISITION_CODE)) {
      actionGroup = ACQUISITION;
    }
    else {
      // Any unmatched code, such as "X", throws instead of falling back to Adjustment.
      throw new IllegalArgumentException("Unknown code type " + code);
    }
    return actionGroup;
  }

  public static ActionGroup getByCode(String code, String mvmtType) {
    ActionGroup actionGroup = null;
    // The movement type takes precedence over the code: "BUY" with code "D" still gives
    // Acquisition. A null mvmtType throws NullPointerException. Other types defer to the
    // single-argument lookup.
    if (mvmtType.equals("BUY")) {
      actionGroup = ACQUISITION;
    }
    else if (mvmtType.equals("SEL")) {
      actionGroup = DISPOSAL;
    }
    else actionGroup = getByCode(code);

    return actionGroup;
  }
}
