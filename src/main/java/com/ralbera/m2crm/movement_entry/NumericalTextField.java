/*
 * Base class for numeric text fields that share typing rules, formatting and error display. A
 * character filter limits typing to the allowed decimal characters. Every setText goes through the
 * subclass's formatText and resets the border and the edit flags. Key events that change the text
 * mark the field modified and due for validation, and losing focus reformats a modified value.
 * Subclasses supply formatText and validateData and use the stored default and red borders to show
 * the result.
 */
package com.ralbera.m2crm.movement_entry;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.gui.GenericFilter;
import com.ralbera.m2crm.gui.ValidationComponent;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

public abstract class NumericalTextField extends JTextField implements ValidationComponent {
  
  public NumericalTextField(int iAlignment, boolean bIsMandatory) {
    init(iAlignment, bIsMandatory);
  }
  
  public NumericalTextField(int iAlignment, boolean bIsMandatory, boolean bAllowSigns) {
    mbAllowSigns = bAllowSigns;
    init(iAlignment, bIsMandatory);
  }
  
  /**
   * The default border is captured here, after Swing has set up the field, so that later code can
   * restore it after the red error border.
   */
  private void init(int iAlignment, boolean bIsMandatory) {
    addFocusListener(new FocusListener() {
      public void focusLost(FocusEvent oEvent) {
        // reformat edited text when leaving the field
        if(mbModified) {
          setText(getText());
        }
      }
      public void focusGained(FocusEvent oEvent) {
      }
    });
    moDefaultBorder = getBorder();
    mbIsMandatory = bIsMandatory;
    setHorizontalAlignment(iAlignment);
    createFilter();
  }
  
  private boolean mbAllowSigns = false;
  
  protected Border moDefaultBorder = null;
  protected static final Border moRedBorder = new LineBorder(Color.red);
  protected boolean mbIsMandatory = true;
  
  /**
   * Letters, white space and other symbols are refused; only the characters M2Formatter allows in
   * decimals remain.
   */
  private GenericFilter createFilter() {
    GenericFilter oFilter = new GenericFilter(this);
    oFilter.setAllowAlpha(false);
    oFilter.setAllowWhiteSpace(false);
    oFilter.setAllowOther(false);
    oFilter.setIncludedChars(M2Formatter.getAllowableDecimalCharacters());

    return oFilter;
  }
  
  public abstract boolean validateData();
  
  protected abstract String formatText(String sText);
  
  protected boolean mbValidationRequired = false;
  
  public boolean isValidationRequired() {
    return mbValidationRequired;
  }
  
  /**
   * Text is formatted first, then the error border and both edit flags are cleared; a minus sign
   * anywhere in the result turns the text red.
   */
  public void setText(String sText) {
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
  }
  
  protected boolean mbModified = false;
  
  public String getText() {
    return super.getText();
  }
  /**
   * Compares the text before and after the key is processed, so keys that change nothing, such as
   * arrows, do not mark the field for validation.
   */
  public void processKeyEvent(KeyEvent e) {
    String sTextBefore = getText();
    super.processKeyEvent(e);
    String sTextAfter = getText();
    
    if(!sTextBefore.equals(sTextAfter)) {
      setBorder(moDefaultBorder);
      mbValidationRequired = true;
      mbModified = true;
    }
  }
  
  /**
   * Text that fails to parse gives 0 instead of an exception.
   */
  public double getValue() {
    double nResult = 0;
    try {
      nResult = M2Formatter.parseNumber(getText());
    } catch(NumberFormatException e) { 
    }
    return nResult;
  }
  
  public void setErrorState(boolean bError) {
    if(bError) {
      setBorder(moRedBorder);
    } else {
      setBorder(moDefaultBorder);
    }
  }
}
