/*
 * Adds three things to a Swing text field: a modified flag, a red error border, and grey
 * placeholder text. The flag is raised only when a key event changes the text. The error border
 * can be turned on and then put back to the border the field had when it was built. The
 * placeholder is painted only while the field is empty. Calling setText counts as loading a fresh
 * value, so it clears both the flag and the error border.
 */
package com.ralbera.m2crm.movement_entry;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

public class M2TextField extends JTextField {

    public M2TextField()
    {
        super();
        // Kept so that clearErrorState can put back the look-and-feel border after the red one has
        // been shown.
        moDefaultBorder = getBorder();
    }

    private boolean mbModified = false;

    public boolean isModified()
    {
        return mbModified;
    }

    public void setText(String sText)
    {
        super.setText(sText);
        mbModified = false;
        clearErrorState();
    }

    public void clearModified()
    {
        mbModified = false;
    }

    public void processKeyEvent(KeyEvent e)
    {
        // The text is compared before and after the key is handled, so arrow, shift and other keys
        // that leave the text unchanged never mark the field as modified.
        String sTextBefore = getText();
        super.processKeyEvent(e);
        String sTextAfter = getText();
        if (!sTextBefore.equals(sTextAfter))
        {
            mbModified = true;
        }
    }

    private Border moDefaultBorder = null;
    private final Border moRedBorder = new LineBorder(Color.red);

    public void setErrorState()
    {
        setBorder(moRedBorder);
    }

    public void clearErrorState()
    {
        setBorder(moDefaultBorder);
    }

    private String placeholder = "";
    protected void paintComponent(Graphics pG)
    {
        super.paintComponent(pG);
        // Nothing extra is painted when no placeholder is set or when the field already holds
        // text.
        if(placeholder.length() == 0 ) {
            return;
        }
        if (getText().length() > 0) {
            return;
        }
        Graphics2D g = (Graphics2D) pG;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(getDisabledTextColor());
        // The hint starts at the left inset, and its baseline sits at the top inset plus the
        // font's maximum ascent, so its tallest glyphs begin just below the border.
        g.drawString(placeholder, getInsets().left, pG.getFontMetrics()
              .getMaxAscent() + getInsets().top);
    }
    public String getPlaceholder()
    {
        return placeholder;
    }

    public void setPlaceholder(String sPlaceholder)
    {
        placeholder = sPlaceholder;
    }


}
