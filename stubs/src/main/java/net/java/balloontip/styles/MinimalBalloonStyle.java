/*
 * Stand-in for the modified BalloonTip fork (net.java.balloontip) the code was written against,
 * which no public registry serves. Written for this project from its callers; it is not the
 * original library.
 */
package net.java.balloontip.styles;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

/**
 * The look of a balloon: a rounded rectangle filled in one colour (alpha allowed), with no
 * outline, and a tip point towards the attached component unless turned off. A modal style puts
 * its balloons on the modal layer of the window, in front of a modal glass pane there; other
 * balloons go on the popup layer, above everything but popups.
 */
public class MinimalBalloonStyle
{
    private final Color moFillColor;
    private final int miArcWidth;
    private final boolean mbModal;
    private boolean mbTipPoint = true;

    /**
     * @param oFillColor the colour of the balloon
     * @param iArcWidth the width (and height) of the arc of the rounded corners
     */
    public MinimalBalloonStyle(Color oFillColor, int iArcWidth)
    {
        this(oFillColor, iArcWidth, false);
    }

    /**
     * @param oFillColor the colour of the balloon
     * @param iArcWidth the width (and height) of the arc of the rounded corners
     * @param bModal true for balloons shown on the modal layer of the window
     */
    public MinimalBalloonStyle(Color oFillColor, int iArcWidth, boolean bModal)
    {
        moFillColor = oFillColor;
        miArcWidth = iArcWidth;
        mbModal = bModal;
    }

    /**
     * Balloons of this style get no tip point from now on (also the ones already shown, at their
     * next layout).
     */
    public void turnOffTipPoint()
    {
        mbTipPoint = false;
    }

    /** Whether balloons of this style draw a tip point. */
    public boolean isTipPointShown()
    {
        return mbTipPoint;
    }

    /** Whether balloons of this style go on the modal layer. */
    public boolean isModal()
    {
        return mbModal;
    }

    /** The colour the balloon is filled with. */
    public Color getFillColor()
    {
        return moFillColor;
    }

    /** The width of the arc of the rounded corners. */
    public int getArcWidth()
    {
        return miArcWidth;
    }

    /**
     * Paints the balloon: the body as a rounded rectangle joined with the tip point (if any),
     * filled in the style's colour.
     *
     * @param g2 the graphics of the balloon component
     * @param oBody the body of the balloon, in the component's coordinates
     * @param oTip the tip point, or null for none
     */
    public void paintBalloon(Graphics2D g2, Rectangle oBody, Polygon oTip)
    {
        if (moFillColor == null || oBody.width <= 0 || oBody.height <= 0)
            return;
        Area oShape = new Area(new RoundRectangle2D.Float(oBody.x, oBody.y, oBody.width, oBody.height,
                miArcWidth, miArcWidth));
        if (oTip != null)
            oShape.add(new Area(oTip));
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(moFillColor);
        g2.fill(oShape);
    }
}
