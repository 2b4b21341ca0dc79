package com.ralbera.dialogs;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JTextField;

/**
 * A text field that shows a grey hint text (such as "Username") while it is empty, and whose font
 * size can be set apart from the look and feel's.
 */
public class PlaceHolderTextField extends JTextField
{
    private String msPlaceholderText = "";

    public PlaceHolderTextField()
    {
        super();
    }

    /** The hint shown while the field is empty. */
    public void setPlaceholderText(String sText)
    {
        // Null is stored as the empty string, so paintPlaceholder can call length() on it without
        // a null check.
        msPlaceholderText = (sText == null) ? "" : sText;
        repaint();
    }

    /** Keeps the font family and style and sets its size. */
    public void overrideFontSize(float fSize)
    {
        setFont(getFont().deriveFont(fSize));
    }

    protected void paintComponent(Graphics oGraphics)
    {
        super.paintComponent(oGraphics);
        paintPlaceholder(this, msPlaceholderText, oGraphics);
    }

    /** Draws the hint in grey, vertically centred, while the field is empty (also for the password field). */
    static void paintPlaceholder(JTextField oField, String sPlaceholderText, Graphics oGraphics)
    {
        // The document length works for the password field too, where getText is deprecated.
        if (sPlaceholderText.length() == 0 || oField.getDocument().getLength() > 0)
            return;
        // Works on a copy of the Graphics, so the colour, font and hint set here do not carry into
        // the caller's painting; the finally block disposes it.
        Graphics2D oG2 = (Graphics2D) oGraphics.create();
        try
        {
            oG2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            oG2.setColor(Color.GRAY);
            oG2.setFont(oField.getFont());
            Insets oInsets = oField.getInsets();
            int iAscent = oG2.getFontMetrics().getAscent();
            int iTextHeight = oG2.getFontMetrics().getHeight();
            int iInnerHeight = oField.getHeight() - oInsets.top - oInsets.bottom;
            // Centres the line in the area inside the insets, then adds the ascent because
            // drawString takes the baseline. Example: height 30, insets 5 and 5, text height 16,
            // ascent 12 gives 5 + (20 - 16) / 2 + 12 = 19.
            int iY = oInsets.top + (iInnerHeight - iTextHeight) / 2 + iAscent;
            oG2.drawString(sPlaceholderText, oInsets.left + 2, iY);
        }
        finally
        {
            oG2.dispose();
        }
    }
}
