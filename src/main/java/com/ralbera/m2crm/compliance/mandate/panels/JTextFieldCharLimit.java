package com.ralbera.m2crm.compliance.mandate.panels;

import com.ralbera.m2crm.gui.TextFieldLimiter;

/**
 * Text field document that holds at most the given number of characters; typing or pasting past
 * the limit keeps only what fits (as TextFieldLimiter does).
 */
public class JTextFieldCharLimit extends TextFieldLimiter {

    /**
     * Adds nothing to TextFieldLimiter; the limit is passed on unchanged.
     */
    public JTextFieldCharLimit(int limit) {
        super(limit);
    }
}
