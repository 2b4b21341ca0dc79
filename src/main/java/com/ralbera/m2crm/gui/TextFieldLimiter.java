package com.ralbera.m2crm.gui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document for a text field that holds at most a given number of characters (the length of the
 * database column behind it); typed or pasted text beyond the limit is cut off.
 */
public class TextFieldLimiter extends PlainDocument
{
	private final int miLimit;

	public TextFieldLimiter(int iLimit)
	{
		super();
		miLimit = iLimit;
	}

	public void insertString(int iOffset, String sText, AttributeSet oAttributes) throws BadLocationException
	{
		if (sText == null)
			return;
		// For example, with a limit of 10 and 7 characters held, pasting 5 characters inserts only
		// the first 3.
		int iRoom = miLimit - getLength();
		// A full field ignores the insertion without any error or beep.
		if (iRoom <= 0)
			return;
		if (sText.length() > iRoom)
			sText = sText.substring(0, iRoom);
		super.insertString(iOffset, sText, oAttributes);
	}
}
