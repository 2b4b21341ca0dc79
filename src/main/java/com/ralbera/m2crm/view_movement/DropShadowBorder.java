/*
 * Paints a one-pixel gray rectangle inside the component's area and leaves the bottom and right
 * four pixels for a shadow. The shadow is drawn as black lines of falling opacity, and the insets
 * keep the content clear of both.
 */
package com.ralbera.m2crm.view_movement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * Border of the movement viewer panels: a thin line round the component with a soft grey shadow
 * below and to the right.
 */
public class DropShadowBorder extends AbstractBorder
{
    private static final int SHADOW_SIZE = 4;

    private Color moLineColor = Color.gray;
    private Color moShadowColor = new Color(0, 0, 0);

    public DropShadowBorder()
    {
    }

    public void paintBorder(Component oComponent, Graphics oGraphics, int iX, int iY, int iWidth, int iHeight)
    {
        int iInnerWidth = iWidth - SHADOW_SIZE;
        int iInnerHeight = iHeight - SHADOW_SIZE;

        // Shadow: lines that fade out away from the component.
        for (int i = 0; i < SHADOW_SIZE; i++)
        {
            // Opacity falls in equal steps away from the edge: 80, 60, 40 and 20 out of 255 for i
            // from 0 to 3.
            int iAlpha = 80 - (i * 80 / SHADOW_SIZE);
            oGraphics.setColor(new Color(moShadowColor.getRed(), moShadowColor.getGreen(), moShadowColor.getBlue(), iAlpha));
            // The bottom line starts SHADOW_SIZE in from the left and the right line starts
            // SHADOW_SIZE down from the top, so the shadow looks offset down and to the right.
            oGraphics.drawLine(iX + SHADOW_SIZE, iY + iInnerHeight + i, iX + iInnerWidth + i, iY + iInnerHeight + i);
            oGraphics.drawLine(iX + iInnerWidth + i, iY + SHADOW_SIZE, iX + iInnerWidth + i, iY + iInnerHeight + i - 1);
        }

        oGraphics.setColor(moLineColor);
        oGraphics.drawRect(iX, iY, iInnerWidth - 1, iInnerHeight - 1);
    }

    public Insets getBorderInsets(Component oComponent)
    {
        // Top and left are 1; bottom and right are 5, for the line plus the shadow band.
        return new Insets(1, 1, 1 + SHADOW_SIZE, 1 + SHADOW_SIZE);
    }

    public Insets getBorderInsets(Component oComponent, Insets oInsets)
    {
        oInsets.top = 1;
        oInsets.left = 1;
        oInsets.bottom = 1 + SHADOW_SIZE;
        oInsets.right = 1 + SHADOW_SIZE;
        return oInsets;
    }

    public boolean isBorderOpaque()
    {
        return false;
    }
}
