/*
 * Stand-in for the modified BalloonTip fork (net.java.balloontip) the code was written against,
 * which no public registry serves. Written for this project from its callers; it is not the
 * original library.
 */
package net.java.balloontip;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import net.java.balloontip.styles.MinimalBalloonStyle;

/**
 * A balloon holding a component (the contents), drawn on the layered pane of the window of the
 * component it is attached to. It is placed next to an attach point on that component (given by
 * the orientation, the attach location and the two offsets) and follows the component when it
 * moves, or it stands at a fixed place in the window (Orientation.ABSOLUTE). It is visible once
 * built; hiding, sizing and validating work as for any JComponent, and closeBalloon takes it
 * off the window for good.
 */
public class BalloonTip extends JPanel
{
    /**
     * Where the balloon stands relative to its attach point: the side of the balloon the tip
     * point is on (LEFT: the balloon extends to the right of the point, RIGHT: to the left) and
     * whether the balloon is above or below the point. ABSOLUTE: the balloon stands at a fixed
     * x,y in the window and has no tip point.
     */
    public enum Orientation
    {
        LEFT_ABOVE, LEFT_BELOW, RIGHT_ABOVE, RIGHT_BELOW, ABSOLUTE
    }

    /**
     * Where on the attached component the attach point is. ALIGNED: the corner on the
     * orientation's side (left or right edge, top edge for a balloon above, bottom edge for one
     * below); SOUTH: the middle of the bottom edge; NONE: no attach point, the balloon's top left
     * corner stands at the offsets from the component's top left corner and has no tip point.
     */
    public enum AttachLocation
    {
        ALIGNED, SOUTH, NONE
    }

    /** The space between the edge of the balloon and its contents unless setPadding changes it. */
    private static final int DEFAULT_PADDING = 4;

    private final JComponent moAttached;
    private final JComponent moContents;
    private final MinimalBalloonStyle moStyle;
    private Orientation moOrientation;
    private final AttachLocation moAttachLocation;
    /** Distance along the x axis from the balloon's near side (left or right) to the tip. */
    private int miHorizontalOffset;
    /** Distance along the y axis between the balloon and its attach point (the tip's height). */
    private int miVerticalOffset;
    private final boolean mbFlippedX;
    private final String msIdentifier;
    /** The place in the window (root pane coordinates) of a balloon with orientation ABSOLUTE. */
    private int miX;
    private int miY;
    private int miPadding = DEFAULT_PADDING;
    private JButton moCloseButton = null;
    private JPanel moCloseButtonPanel = null;
    private JLayeredPane moLayeredPane = null;
    private boolean mbClosed = false;

    private final ComponentAdapter moAttachedMoveListener = new ComponentAdapter()
    {
        public void componentMoved(ComponentEvent e)
        {
            followAttached();
        }

        public void componentResized(ComponentEvent e)
        {
            followAttached();
        }
    };

    private final HierarchyBoundsAdapter moAncestorMoveListener = new HierarchyBoundsAdapter()
    {
        public void ancestorMoved(HierarchyEvent e)
        {
            followAttached();
        }

        public void ancestorResized(HierarchyEvent e)
        {
            followAttached();
        }
    };

    /** Puts the balloon on the window once the attached component is in one. */
    private final HierarchyListener moAttachedHierarchyListener = new HierarchyListener()
    {
        public void hierarchyChanged(HierarchyEvent e)
        {
            if (moLayeredPane == null && !mbClosed)
                attachToWindow();
        }
    };

    private final ActionListener moCloseAction = new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            closeBalloon();
        }
    };

    /**
     * A balloon above the attached component, the tip at its top left corner.
     *
     * @param oAttached the component the balloon points at
     * @param oContents what the balloon shows
     * @param oStyle its look
     * @param bUseCloseButton true to show a close button in the balloon's top right corner
     * @param iHorizontalOffset distance from the balloon's left side to the tip
     * @param iVerticalOffset distance between the balloon and the attached component
     */
    public BalloonTip(JComponent oAttached, JComponent oContents, MinimalBalloonStyle oStyle,
            boolean bUseCloseButton, int iHorizontalOffset, int iVerticalOffset)
    {
        this(oAttached, oContents, oStyle, Orientation.LEFT_ABOVE, AttachLocation.ALIGNED,
                iHorizontalOffset, iVerticalOffset, bUseCloseButton, false, null, false);
    }

    /**
     * @param oAttached the component the balloon points at
     * @param oContents what the balloon shows
     * @param oStyle its look
     * @param oOrientation where the balloon stands relative to the attach point
     * @param oAttachLocation where on the attached component the attach point is
     * @param iHorizontalOffset distance from the balloon's near side (left or right) to the tip
     * @param iVerticalOffset distance between the balloon and the attach point
     * @param bUseCloseButton true to show a close button in the balloon's top right corner
     * @param bFlippedX true to draw the tip point leaning the other way (mirrored)
     * @param sIdentifier a name for the balloon (getIdentifier)
     * @param bAllowClickThrough true to pass mouse clicks on the balloon on to the attached
     *            component
     */
    public BalloonTip(JComponent oAttached, JComponent oContents, MinimalBalloonStyle oStyle,
            Orientation oOrientation, AttachLocation oAttachLocation, int iHorizontalOffset,
            int iVerticalOffset, boolean bUseCloseButton, boolean bFlippedX, String sIdentifier,
            boolean bAllowClickThrough)
    {
        this(oAttached, oContents, oStyle, oOrientation, oAttachLocation, iHorizontalOffset,
                iVerticalOffset, bUseCloseButton, bFlippedX, sIdentifier, bAllowClickThrough, 0, 0);
    }

    /**
     * As the 11-argument constructor, with the place (root pane coordinates of the attached
     * component's window) of the balloon's top left corner for Orientation.ABSOLUTE.
     */
    public BalloonTip(JComponent oAttached, JComponent oContents, MinimalBalloonStyle oStyle,
            Orientation oOrientation, AttachLocation oAttachLocation, int iHorizontalOffset,
            int iVerticalOffset, boolean bUseCloseButton, boolean bFlippedX, String sIdentifier,
            boolean bAllowClickThrough, int iX, int iY)
    {
        super(new BorderLayout());
        moAttached = oAttached;
        moContents = oContents;
        moStyle = oStyle;
        moOrientation = oOrientation;
        moAttachLocation = oAttachLocation;
        miHorizontalOffset = iHorizontalOffset;
        miVerticalOffset = iVerticalOffset;
        mbFlippedX = bFlippedX;
        msIdentifier = sIdentifier;
        miX = iX;
        miY = iY;
        setOpaque(false);
        add(moContents, BorderLayout.CENTER);
        if (bUseCloseButton)
            setCloseButton(createDefaultCloseButton());
        if (bAllowClickThrough)
            addMouseListener(new ClickThroughListener());
        setSize(getPreferredSize());

        moAttached.addComponentListener(moAttachedMoveListener);
        moAttached.addHierarchyBoundsListener(moAncestorMoveListener);
        moAttached.addHierarchyListener(moAttachedHierarchyListener);
        attachToWindow();
    }

    /** The name given to the balloon when it was built (null when none). */
    public String getIdentifier()
    {
        return msIdentifier;
    }

    /** The layered pane of the window the balloon is drawn on (null before it is on one). */
    public JLayeredPane getTopLevelContainer()
    {
        return moLayeredPane;
    }

    /** Sets the space between the edge of the balloon and its contents. */
    public void setPadding(int iPadding)
    {
        miPadding = iPadding;
        revalidate();
        repaint();
    }

    /**
     * Makes the button the balloon's close control, in its top right corner: pressing it closes
     * the balloon. It replaces any earlier close button; the balloon grows to make room for it.
     */
    public void setCloseButton(JButton oButton)
    {
        if (moCloseButton != null)
        {
            moCloseButton.removeActionListener(moCloseAction);
            remove(moCloseButtonPanel);
            moCloseButton = null;
            moCloseButtonPanel = null;
        }
        if (oButton != null)
        {
            moCloseButton = oButton;
            moCloseButton.addActionListener(moCloseAction);
            moCloseButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
            moCloseButtonPanel.setOpaque(false);
            moCloseButtonPanel.add(moCloseButton);
            add(moCloseButtonPanel, BorderLayout.NORTH);
        }
        setSize(getPreferredSize());
        reposition();
        validate();
        repaint();
    }

    /**
     * Adds the usual mouse handling: a click on the balloon closes it (bCloseOnClick true) or
     * only hides it (false).
     */
    public void addDefaultMouseListener(final boolean bCloseOnClick)
    {
        addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                if (bCloseOnClick)
                    closeBalloon();
                else
                    setVisible(false);
            }
        });
    }

    /**
     * Puts the balloon at a fixed place in the window (root pane coordinates), from now on not
     * following the attached component, and keeps the given offsets.
     */
    public void resetAbsolutePositioner(int iHorizontalOffset, int iVerticalOffset, int iX, int iY)
    {
        miHorizontalOffset = iHorizontalOffset;
        miVerticalOffset = iVerticalOffset;
        miX = iX;
        miY = iY;
        moOrientation = Orientation.ABSOLUTE;
        reposition();
        revalidate();
        repaint();
    }

    /** Takes the balloon off its window for good and stops following the attached component. */
    public void closeBalloon()
    {
        mbClosed = true;
        moAttached.removeComponentListener(moAttachedMoveListener);
        moAttached.removeHierarchyBoundsListener(moAncestorMoveListener);
        moAttached.removeHierarchyListener(moAttachedHierarchyListener);
        Container oParent = getParent();
        if (oParent != null)
        {
            Rectangle oBounds = getBounds();
            oParent.remove(this);
            oParent.repaint(oBounds.x, oBounds.y, oBounds.width, oBounds.height);
        }
        moLayeredPane = null;
    }

    public void setVisible(boolean bVisible)
    {
        if (bVisible && !isVisible())
            reposition();
        super.setVisible(bVisible);
    }

    /** Space for the padding, the border (if any) and, on its side, the tip point. */
    public Insets getInsets()
    {
        Insets oBorder = super.getInsets();
        Insets oInsets = new Insets(oBorder.top + miPadding, oBorder.left + miPadding,
                oBorder.bottom + miPadding, oBorder.right + miPadding);
        if (isTipShown())
        {
            if (isBelow())
                oInsets.top += miVerticalOffset;
            else
                oInsets.bottom += miVerticalOffset;
        }
        return oInsets;
    }

    protected void paintComponent(Graphics g)
    {
        Graphics2D g2 = (Graphics2D) g.create();
        try
        {
            int iWidth = getWidth();
            int iHeight = getHeight();
            Rectangle oBody = new Rectangle(0, 0, iWidth, iHeight);
            Polygon oTip = null;
            if (isTipShown())
            {
                oBody.height -= miVerticalOffset;
                if (isBelow())
                    oBody.y = miVerticalOffset;
                oTip = createTip(iWidth, iHeight);
            }
            moStyle.paintBalloon(g2, oBody, oTip);
        }
        finally
        {
            g2.dispose();
        }
    }

    /**
     * The tip point: a triangle from the attach point to the balloon's body, its apex the
     * horizontal offset in from the near side, its base running inwards from there (the other
     * way when flipped).
     */
    private Polygon createTip(int iWidth, int iHeight)
    {
        int iBase = Math.max(6, Math.min(miVerticalOffset, 14));
        int iApexX = isLeft() ? miHorizontalOffset : iWidth - miHorizontalOffset;
        iApexX = Math.max(0, Math.min(iWidth, iApexX));
        boolean bBaseRight = isLeft() != mbFlippedX;
        int iFrom = bBaseRight ? iApexX : iApexX - iBase;
        int iInner = moStyle.getArcWidth() / 2;
        iFrom = Math.max(iInner, Math.min(iWidth - iInner - iBase, iFrom));
        int iApexY;
        int iBaseY;
        if (isBelow())
        {
            iApexY = 0;
            iBaseY = miVerticalOffset + 1;
        }
        else
        {
            iApexY = iHeight;
            iBaseY = iHeight - miVerticalOffset - 1;
        }
        return new Polygon(new int[] { iApexX, iFrom, iFrom + iBase },
                new int[] { iApexY, iBaseY, iBaseY }, 3);
    }

    private boolean isTipShown()
    {
        // the style is still null while the panel's own constructor runs
        return moStyle != null && moStyle.isTipPointShown() && moOrientation != Orientation.ABSOLUTE
                && moAttachLocation != AttachLocation.NONE && miVerticalOffset > 0;
    }

    private boolean isLeft()
    {
        return moOrientation == Orientation.LEFT_ABOVE || moOrientation == Orientation.LEFT_BELOW;
    }

    private boolean isBelow()
    {
        return moOrientation == Orientation.LEFT_BELOW || moOrientation == Orientation.RIGHT_BELOW;
    }

    /** Adds the balloon to the layered pane of the attached component's window, if it has one. */
    private void attachToWindow()
    {
        JRootPane oRootPane = SwingUtilities.getRootPane(moAttached);
        if (oRootPane == null)
            return;
        moLayeredPane = oRootPane.getLayeredPane();
        Integer oLayer = moStyle.isModal() ? JLayeredPane.MODAL_LAYER : JLayeredPane.POPUP_LAYER;
        moLayeredPane.add(this, oLayer, 0);
        reposition();
        validate();
        repaint();
    }

    /** Moves an attached balloon along with its component (an absolute one stays put). */
    private void followAttached()
    {
        if (moOrientation != Orientation.ABSOLUTE && isVisible())
            reposition();
    }

    /** Moves the balloon to where its orientation, attach location and offsets put it. */
    private void reposition()
    {
        if (moLayeredPane == null)
            return;
        if (moOrientation == Orientation.ABSOLUTE)
        {
            JRootPane oRootPane = SwingUtilities.getRootPane(moLayeredPane);
            Point oPlace = oRootPane == null ? new Point(miX, miY)
                    : SwingUtilities.convertPoint(oRootPane, miX, miY, moLayeredPane);
            setLocation(oPlace);
            return;
        }
        if (SwingUtilities.getRootPane(moAttached) != SwingUtilities.getRootPane(moLayeredPane))
            return;
        int iAttachX;
        int iAttachY;
        if (moAttachLocation == AttachLocation.NONE)
        {
            iAttachX = 0;
            iAttachY = 0;
        }
        else if (moAttachLocation == AttachLocation.SOUTH)
        {
            iAttachX = moAttached.getWidth() / 2;
            iAttachY = moAttached.getHeight();
        }
        else
        {
            iAttachX = isLeft() ? 0 : moAttached.getWidth();
            iAttachY = isBelow() ? moAttached.getHeight() : 0;
        }
        Point oPoint = SwingUtilities.convertPoint(moAttached, iAttachX, iAttachY, moLayeredPane);
        if (moAttachLocation == AttachLocation.NONE)
        {
            setLocation(oPoint.x + miHorizontalOffset, oPoint.y + miVerticalOffset);
            return;
        }
        // with a tip point the balloon's own bounds reach the attach point; without one a gap
        // of the vertical offset stays between them
        int iGap = isTipShown() ? 0 : miVerticalOffset;
        int iX = isLeft() ? oPoint.x - miHorizontalOffset : oPoint.x - getWidth() + miHorizontalOffset;
        int iY = isBelow() ? oPoint.y + iGap : oPoint.y - getHeight() - iGap;
        // a balloon with no room above its attach point (the window's top) stands below it
        if (!isBelow() && iY < 0)
            iY = oPoint.y + moAttached.getHeight() + iGap;
        setLocation(iX, iY);
    }

    /** A small flat button showing a cross, for balloons built with a close button. */
    private JButton createDefaultCloseButton()
    {
        JButton oButton = new JButton(new CrossIcon());
        oButton.setBorderPainted(false);
        oButton.setContentAreaFilled(false);
        oButton.setFocusPainted(false);
        oButton.setMargin(new Insets(0, 0, 0, 0));
        return oButton;
    }

    /** A cross, light on a dark balloon and dark on a light one. */
    private class CrossIcon implements Icon
    {
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            Color oFill = moStyle.getFillColor();
            boolean bDark = oFill != null
                    && oFill.getRed() * 299 + oFill.getGreen() * 587 + oFill.getBlue() * 114 < 128000;
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(bDark ? Color.WHITE : Color.DARK_GRAY);
            g2.setStroke(new BasicStroke(2f));
            g2.drawLine(x + 2, y + 2, x + getIconWidth() - 3, y + getIconHeight() - 3);
            g2.drawLine(x + getIconWidth() - 3, y + 2, x + 2, y + getIconHeight() - 3);
            g2.dispose();
        }

        public int getIconWidth()
        {
            return 12;
        }

        public int getIconHeight()
        {
            return 12;
        }
    }

    /** Passes mouse presses, releases and clicks on the balloon on to the attached component. */
    private class ClickThroughListener extends MouseAdapter
    {
        private void pass(MouseEvent e)
        {
            moAttached.dispatchEvent(SwingUtilities.convertMouseEvent(BalloonTip.this, e, moAttached));
        }

        public void mousePressed(MouseEvent e)
        {
            pass(e);
        }

        public void mouseReleased(MouseEvent e)
        {
            pass(e);
        }

        public void mouseClicked(MouseEvent e)
        {
            pass(e);
        }
    }
}
