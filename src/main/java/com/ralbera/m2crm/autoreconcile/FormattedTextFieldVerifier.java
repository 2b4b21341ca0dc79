/*
 * Accepts a JFormattedTextField only when its formatter can parse the current text, and gives an
 * enabled field that fails a red line border until it parses again. Components that are not
 * formatted text fields, fields with no formatter and disabled fields always pass.
 */
package com.ralbera.m2crm.autoreconcile;

import java.awt.Color;
import java.text.ParseException;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

public class FormattedTextFieldVerifier extends InputVerifier {

        /**
         * Captured from the first field this instance verifies, and put back on any field that
         * passes.
         */
        private Border defaultBorder = null;

	public FormattedTextFieldVerifier() {
		super();
	}

        // this method will set the field border, and must return true/false as to whether
        // the field is in the correct format
	@Override
	public boolean verify(JComponent input) {
		if (input instanceof JFormattedTextField) {
                    boolean validationResult = true;
                    JFormattedTextField ftf = (JFormattedTextField)input;

                    // remember the default border
                    if( defaultBorder == null )
                        defaultBorder = ftf.getBorder();
                    
                    JFormattedTextField.AbstractFormatter formatter = ftf.getFormatter();
                    if (formatter != null) {
                        String text = ftf.getText();

                        try {
                            // Only whether stringToValue throws matters; the parsed value is
                            // discarded and is not committed to the field.
                            formatter.stringToValue(text);
                            validationResult = true;
                        } catch (ParseException pe) {
                            validationResult = false;
                        }

                        // handle invalid components
                        if( !validationResult && ftf.isEnabled() )
                            ftf.setBorder( new LineBorder( Color.RED ) );
                        else  {
                            if( ftf.getBorder() != defaultBorder )
                                ftf.setBorder( defaultBorder );
                            // A disabled field is forced to pass, so unparsable text in it never
                            // blocks focus.
                            validationResult = true;
                        }
                    }
                    
                    return validationResult;
                }
                
                return true;
	}

	@Override
	public boolean shouldYieldFocus(JComponent input) {
		// Focus stays in the field while verify fails, and each attempt to leave runs verify again
		// and refreshes the border.
		return verify(input);
	}

}
