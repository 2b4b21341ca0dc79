package com.ralbera.dialogs;

import java.awt.Graphics;

import javax.swing.JPasswordField;

/**
 * A password field that shows a grey hint text (such as "Password") while it is empty, and whose
 * font size can be set apart from the look and feel's; drawn as PlaceHolderTextField draws it.
 */
public class PlaceHolderPasswordField extends JPasswordField
{
    private String msPlaceholderText = "";

    public PlaceHolderPasswordField()
    {
        super();
    }

    /** The hint shown while the field is empty. */
    public void setPlaceholderText(String sText)
    {
        // Null is stored as the empty string, which paintPlaceholder treats as no hint.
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
        // Drawn after the normal painting, so the hint lies on top of the empty field's
        // background.
        PlaceHolderTextField.paintPlaceholder(this, msPlaceholderText, oGraphics);
    }
}
