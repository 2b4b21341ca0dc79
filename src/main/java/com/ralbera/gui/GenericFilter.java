package com.ralbera.gui;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * Installs its own Document on the component, replacing any text the component held. Filtering
 * applies only to text inserted after construction.
 */
public class GenericFilter
{
    private boolean mbAllowWhiteSpace = true;
    private boolean mbUpperCase = false;
    private boolean mbAllowDigits = true;
    private boolean mbAllowAlpha = true;
    private boolean mbAllowOther = true;
    private char[] moIncludeChars = null;
    private int miLength = 0;
    private final JTextComponent moTextComponent;

    /**
     * Constructor
     *
     * @param oTextComponent the component whose input is filtered
     */
    public GenericFilter(JTextComponent oTextComponent)
    {
        Document oDoc = new GenericFilter.ValidatedDocument();
        // The document is attached before the field is assigned; that is fine because inserts only
        // happen later.
        oTextComponent.setDocument(oDoc);
        moTextComponent = oTextComponent;
    }

    private static Toolkit TOOLKIT = Toolkit.getDefaultToolkit();

    private boolean mbAudioOn = true;

    public boolean getAudioOn()
    {
        return mbAudioOn;
    }

    public void setAudioOn(boolean bAudioOn)
    {
        this.mbAudioOn = bAudioOn;
    }

    private class ValidatedDocument extends PlainDocument
    {
        public void insertString(int iOffs, String sStr,
            AttributeSet oAttributeSet) throws BadLocationException
        {
            // Check length restraints, if they exist.
            if (!checkLength())
            {
                if (mbAudioOn)
                {
                    TOOLKIT.beep();
                }
                return;
            }

            char[] oSource = sStr.toCharArray();
            char[] oResult = new char[oSource.length];
            int j = 0;
            for (int i = 0; i < oResult.length; i++)
            {
                char c = oSource[i];
                // Upper-casing happens before validation, so validity and the included-character
                // list are checked on the converted char.
                if (mbUpperCase)
                {
                    c = Character.toUpperCase(c);
                }
                if (isCharValid(c))
                {
                    // Rejected characters are dropped while the rest are kept, so a paste of "a1b"
                    // with digits off inserts "ab" and beeps once for the dropped char.
                    oResult[j++] = c;
                }
                else if (mbAudioOn)
                {
                    TOOLKIT.beep();
                }
            }
            if (miLength != 0)
            {
                // The room left is measured against the whole current text. With miLength 5 and
                // "abc" present, a 4-char paste is cut to its first 2 chars.
                int iAvailable = miLength - moTextComponent.getText().length();
                if (j > iAvailable)
                {
                    if (mbAudioOn)
                    {
                        TOOLKIT.beep();
                    }
                    j = iAvailable;
                }
            }

            super.insertString(iOffs, new String(oResult, 0, j),
                oAttributeSet);
        }
    }

    private boolean charIncluded(char c)
    {
        // Included chars only add permissions; they can never remove one that another flag allows.
        if (moIncludeChars == null)
        {
            return false;
        }
        else
        {
            for (int i = 0; i < moIncludeChars.length; i++)
            {
                if (moIncludeChars[i] == c)
                {
                    return true;
                }
            }
            // if it was not found
            return false;
        }
    }

    public void setAllowWhiteSpace(boolean bAllowWhiteSpace)
    {
        this.mbAllowWhiteSpace = bAllowWhiteSpace;
    }

    public void setUpperCase(boolean bUpperCase)
    {
        this.mbUpperCase = bUpperCase;
    }

    public void setAllowDigits(boolean bAllowDigits)
    {
        this.mbAllowDigits = bAllowDigits;
    }

    public void setAllowAlpha(boolean bAllowAlpha)
    {
        this.mbAllowAlpha = bAllowAlpha;
    }

    public void setAllowOther(boolean bAllowOther)
    {
        this.mbAllowOther = bAllowOther;
    }

    public void setIncludedChars(char[] oIncludeChars)
    {
        this.moIncludeChars = oIncludeChars;
    }

    /**
     * Sets the maximum number of characters that may be entered.
     * A value of 0 (default) means no maximum.
     *
     * @param iLength the maximum allowed length of the text
     */
    public void setLength(int iLength)
    {
        this.miLength = iLength;
    }


    /**
     * Returns true if the argument is a space
     *
     * @param c the char to check
     * @return true if the char is ' '
     */
    private boolean isSpaceBar(char c)
    {
        return c == ' ';
    }

    /**
     * Return true if the char is valid per the current filter settings
     */
    public boolean isCharValid(char c)
    {
        // Only ' ' counts here; tabs and newlines fall under "other" (not letter or digit).
        if (mbAllowWhiteSpace && isSpaceBar(c))
        {
            return true;
        }
        else if (charIncluded(c))
        {
            return true;
        }
        else if (mbAllowDigits && Character.isDigit(c))
        {
            return true;
        }
        else if (mbAllowAlpha && Character.isLetter(c))
        {
            return true;
        }
        else if (mbAllowOther && !Character.isLetterOrDigit(c) && !isSpaceBar(c))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Compare the filter's maximum-allowed length with the text already
     * contained within the component.  Return true if it's less than the
     * maximum, or if the user has selected text (which will be replaced
     * by the typed character).
     *
     * @return boolean True if the insert will not go over the maximum length.
     */
    private boolean checkLength()
    {
        // If no maximum length was set, always return true.
        if (miLength == 0)
        {
            return true;
        }

        return (moTextComponent.getText().length() < miLength
            || moTextComponent.getSelectedText() != null);
    }
}
