/*
 * Quantity field that also accepts the translated LAB1644 label as its content, showing it
 * unformatted while counting it as the quantity 1. The label is matched in formatting, validation,
 * getText, getValue and setText, so it bypasses quantity formatting and parsing. Its own filter
 * additionally allows letters and white space.
 */
package com.ralbera.m2crm.movement_entry;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.gui.GenericFilter;
import com.ralbera.i18n.Translator;

import java.awt.Color;

import javax.swing.JOptionPane;

public class QuantityDisplayTextField extends QuantityTextField {
  
  public QuantityDisplayTextField(boolean bIsMandatory) {
    super(bIsMandatory);
    createFilter();
  }
  
  protected String translate(String sIdentifier) {
     return Translator.translate(sIdentifier);
  }
  
  protected String formatText(String sText) {
    if(sText.equals(translate("LAB1644"))) {
      return translate("LAB1644");
    }
    return M2Formatter.formatQuantity(sText);
  }
  
  /**
   * Empty text passes only when the field is optional, and a zero value passes only when
   * isAllowZero() permits it. A failure shows the red border, moves focus here and opens a dialog.
   */
  public boolean validateData() {
    boolean bResult = false;
    String sText = getText();
    if(!mbIsMandatory && sText.length() == 0) {
      bResult = true;
    } else if (sText.equals(translate("LAB1644"))) {
      bResult = true;
    } else {
      double dQuantity = M2Formatter.parseNumber(sText);
      if(dQuantity != 0 || isAllowZero()) {
        bResult = true;
      }
    }
    if(bResult) {
      setBorder(moDefaultBorder);
    } else {
      setBorder(moRedBorder);
      String sMessage = "Invalid quantity value '"+getText()+"'";
      requestFocusInWindow();
      JOptionPane.showMessageDialog(null, sMessage);
    }
    mbValidationRequired = false;
    return bResult;
  }
  
  /**
   * The label counts as 1; other text that fails to parse gives 0.
   */
  public double getValue() {
    double nResult = 0;
    try {
      String sText = getText();
      if(sText.equals(translate("LAB1644"))) {
        nResult = 1;
      } else {
        nResult = M2Formatter.parseNumber(getText());
      }
    } catch(NumberFormatException e) {
    }
    return nResult;
  }
  
  /**
   * Callers reading the text see "1" whenever the field holds the label.
   */
  public String getText() {
    // the LAB1644 label is reported as 1
    if(super.getText().equals(translate("LAB1644"))) {
      return "1";
    } 
    return super.getText();
  }
  
  /**
   * The label goes to the parent's setText as it is; other text is formatted as a quantity, clears
   * the border and edit flags, and turns red when it contains a minus sign.
   */
  public void setText(String sText) {
    if(!sText.equals(translate("LAB1644"))) {
      sText = formatText(sText);
      super.setText(sText);
      setBorder(moDefaultBorder);
      mbValidationRequired = false;
      mbModified = false;
      
      if(sText.indexOf("-")!=-1) {
       setForeground(Color.red);
      } else {  
       setForeground(Color.black);
      }
    } else {
      super.setText(sText);
    }
  }
  
  /**
   * Unlike the filter built by NumericalTextField, this one allows letters and white space as well
   * as the decimal characters.
   */
  private GenericFilter createFilter() {
    GenericFilter oFilter = new GenericFilter(this);
    oFilter.setAllowAlpha(true);
    oFilter.setAllowWhiteSpace(true);
    oFilter.setAllowOther(false);
    oFilter.setIncludedChars(M2Formatter.getAllowableDecimalCharacters());

    return oFilter;
  }
}
