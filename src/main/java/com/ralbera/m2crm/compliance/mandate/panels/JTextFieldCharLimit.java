package com.ralbera.m2crm.compliance.mandate.panels;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text field document that holds at most the given number of characters; typing or pasting past
 * the limit keeps only what fits.
 */
public class JTextFieldCharLimit extends PlainDocument {

    private final int limit;

    public JTextFieldCharLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
        if (str == null) {
            return;
        }
        int room = limit - getLength();
        if (room <= 0) {
            return;
        }
        super.insertString(offset, str.length() > room ? str.substring(0, room) : str, attr);
    }
}
