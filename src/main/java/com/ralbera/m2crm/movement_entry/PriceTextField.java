/*
 * Right-aligned price field that formats text through M2Formatter.formatPrice and treats zero as a
 * missing price.
 */
package com.ralbera.m2crm.movement_entry;

import com.ralbera.asset_components.M2Formatter;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class PriceTextField extends NumericalTextField {
  
  public PriceTextField(boolean bIsMandatory) {
    super(JTextField.RIGHT, bIsMandatory);
    mbIsMandatory = bIsMandatory;
  }
  
  public PriceTextField() {
    super(JTextField.RIGHT, false);
    mbIsMandatory = false;
  }
  
  /**
   * An optional field accepts empty text or a value of 0; otherwise the parsed value must be
   * non-zero. On failure the field shows the red border, takes focus and opens a message dialog,
   * and in every case the validation-required flag is cleared.
   */
  public boolean validateData() {
    boolean bResult = false;
    String sText = getText();
    if(!mbIsMandatory && (sText.length() == 0 || getValue()==0)) {
      bResult = true;
    } else {
      double dQuantity = M2Formatter.parseNumber(sText);
      if(dQuantity != 0) {
        bResult = true;
      }
    }
    if(bResult) {
      setBorder(moDefaultBorder);
    } else {
      setBorder(moRedBorder);
      String sMessage = "Invalid price value '"+getText()+"'";
      requestFocusInWindow();
      JOptionPane.showMessageDialog(null, sMessage);
    }
    mbValidationRequired = false;
    return bResult;
  }
  
  protected String formatText(String sText) {
    return M2Formatter.formatPrice(sText);
  }
}
