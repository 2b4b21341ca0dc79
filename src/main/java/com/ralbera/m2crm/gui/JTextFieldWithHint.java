package com.ralbera.m2crm.gui;

import com.ralbera.m2crm.util.PlaceholderTextField;

/**
 * Text field that, once told to show its hint, draws the hint text in grey while it is empty and
 * has no focus (drawn by PlaceholderTextField). The hint is only drawn: getText never returns it.
 */
public class JTextFieldWithHint extends PlaceholderTextField
{
	private String msHintText = "";
	private boolean mbShowHintText = false;

	public JTextFieldWithHint()
	{
		super();
		// No hint is drawn until showHintText(true).
		setPlaceholderText("");
	}

	public void setHintText(String sHintText)
	{
		// A null hint is kept as an empty text.
		msHintText = sHintText == null ? "" : sHintText;
		updateHint();
	}

	/** Whether the hint is drawn while the field is empty. */
	public void showHintText(boolean bShow)
	{
		mbShowHintText = bShow;
		updateHint();
	}

	private void updateHint()
	{
		// The hint text is kept while hidden, so showing it again needs no new setHintText.
		setPlaceholderText(mbShowHintText ? msHintText : "");
		repaint();
	}
}
