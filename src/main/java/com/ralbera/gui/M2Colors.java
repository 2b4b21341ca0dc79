package com.ralbera.gui;

import java.awt.Color;

/**
 * This class defines standard colors to use anywhere in the m2 application.
 * That way we color things "our" way.
 */
public class M2Colors
{
    private M2Colors()
    {
        // Disallow instantiation
    }

    /**
     * Light blue background, probably for alternating table rows.
     */
    public static final Color BLUE_TABLE_BACKGROUND = new Color(235, 245, 255);

    public static final Color WHITE_TABLE_BACKGROUND = Color.white;

    public static final Color ERROR_TABLE_BACKGROUND = Color.pink;

    /**
     * Navy background for selected rows, paired with the white selected foreground.
     */
    public static final Color SELECTED_TABLE_BACKGROUND = new Color(0, 0, 128);

    public static final Color STD_TABLE_FOREGROUND = Color.black;

    public static final Color SELECTED_TABLE_FOREGROUND = Color.white;

    public static final Color NEGATIVE_NUMBER = Color.red;

}
