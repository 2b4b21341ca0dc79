/*
 * A white panel with no layout manager whose height is an accumulated offset. Callers add to
 * offsetHeight as they place children, and getPreferredSize reports the stored width by that
 * height. scrollDown and scrollUp move the visible rectangle by a delta clamped to the panel's
 * ends. resizeFeedPanels applies a new width to the panel and passes it to every HomeFeedPanel
 * child.
 */
package com.ralbera.m2crm.home.homedetail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class AlertDetailPanel extends JPanel {

    public AlertDetailPanel() {
        initComponents();
        this.setOpaque(true);
    }

    private int width = 258;

    /**
     * Starts at 20, but clearOffsetHeight sets it to 0 rather than back to 20.
     */
    private int offsetHeight = 20;

    public void addOffsetHeight(int off) {
        offsetHeight += off;
        invalidate();
    }

    /**
     * Only the height follows offsetHeight. The current width is kept and the panel is moved to
     * 0,0.
     */
    public void recalcBounds() {
         setBounds(0, 0, getBounds().width, offsetHeight);
    }

    public void clearOffsetHeight() {
        offsetHeight = 0;
        invalidate();
    }

    private void initComponents() {
        this.setBackground(new Color(255, 255, 255));
        this.setLayout(null);
    }

    public Dimension getPreferredSize() {
        Dimension result = new Dimension();
        result.setSize(width, offsetHeight);
        return result;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void scrollDown( int scrollDownDelta )
    {
        Rectangle  rect = this.getVisibleRect();
        int maxY =  this.getPreferredSize().height;
        int newY = rect.y;
        // The move is clamped so the view never passes the bottom. With a height of 500 and a view
        // showing 300 to 450, a delta of 100 moves only 50, to y 350.
        if ( (rect.y + rect.height ) <  maxY )
        {
            newY += Math.min( scrollDownDelta, maxY - (rect.y + rect.height));
        }
        scrollRectToVisible( new Rectangle( rect.x, newY, rect.width, rect.height));
    }

     public void scrollUp( int scrollUpDelta )
    {
        Rectangle  rect = this.getVisibleRect();
        int newY = rect.y;
        // The same clamp applies at the top: from y 30, a delta of 100 stops at 0.
        if ( rect.y >  0 )
        {
            newY -= Math.min( scrollUpDelta,  rect.y);
        }
        scrollRectToVisible( new Rectangle( rect.x, newY, rect.width, rect.height));
    }

    private static final Logger logger = Logger.getLogger(AlertDetailPanel.class);

    public void resizeFeedPanels( int containerWidth  )
    {
        Rectangle rect = this.getBounds();
        this.setBounds( rect.x, rect.y, containerWidth, rect.height);
        
        this.width = containerWidth;
        int count = this.getComponentCount();
        for ( int k = 0; k < count; ++k )
        {
            Component comp = this.getComponent( k );    
            // Children other than HomeFeedPanel keep their current size.
            if ( comp instanceof HomeFeedPanel )
            {
                ((HomeFeedPanel)comp).panelResized( this.width );
            }    
        }
        this.invalidate();
        repaint();

    }

}
