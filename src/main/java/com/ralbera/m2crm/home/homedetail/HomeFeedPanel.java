package com.ralbera.m2crm.home.homedetail;

import com.ralbera.gui.GUIManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * A panel that is used by the HomeDetailPanel to show data on the users home screen. Each panel has
 * a specified width and height and, when inserted into the HomeDetailPanel, is positioned according to
 * an ordinal positioning.
 *
 */
public abstract class HomeFeedPanel extends JPanel {

    /**
     * Create the panel. The panel has a threaded mechanism to retrieve the data to be
     * used in the panel, so implementations should start a worker thread on construction.
     */
    public HomeFeedPanel(){
        super();
        // The icon is static and shared by all feed panels, so it is loaded once; the
        // unsynchronized check skips the lock once it is set.
        if (progressIcon == null){
            loadProgressIcon();
        }
        initComponents();
        setOpaque(true);
    }

    /**
     * Synchronized with a second null check so that panels built at the same time on different
     * threads load the icon only once.
     */
    private static synchronized void loadProgressIcon(){
        if (progressIcon == null){
            progressIcon = GUIManager.getIcon("/com/ralbera/m2crm/loading.gif");
        }
    }
    
    /**
     * Resize this panel and its contents to the given width.
     */
    public abstract void panelResized(int panelWidth);

    /**
     * Get the container that wraps the header label of this panel.
     */
    public JPanel getHeaderLabelPanel() {
        return headerLabelPanel;
    }

    /**
     * Set the visual components and layout for this panel.
     */
    private void initComponents() {
        setBackground(new Color(255, 255, 255));
        setLayout(new BorderLayout());
    }
    /**
     * Get preferred dimensions of this panel
     */
    
    @Override
    public Dimension getPreferredSize(){
        // With no layout manager the preferred size is the stored width and height, not a size
        // computed from the children.
        if (getLayout() == null){
            return new Dimension(getWidth(), getHeight());
        } else {
            return super.getPreferredSize();
        }
    }

    /**
     * Get maximum dimensions of this panel
     */
    @Override
    public Dimension getMaximumSize(){
        // Returning the preferred size keeps a containing layout from stretching the panel past
        // its required size.
        return getPreferredSize();
    }


    /**
     * The width that this panel requires. The value is specified as an int as no layout manager
     * is be used.
     */
    private int width;

    /**
     * Get the width that this panel requires.
     */
    @Override
    public int getWidth(){
        // Overrides Component.getWidth so Swing and subclasses see the stored width rather than
        // the current bounds; setBounds does not change this value.
        return width;
    }

    /**
     * Set the width that his panel requires.
     */
    public void setWidth(int width){
        this.width = width;
    }

    /**
     * The height that this panel requires. The value is specified as an int as no layout manager
     * is be used.
     */
    private int height;

    /**
     * Get the height that this panel requires.
     */
    @Override
    public int getHeight() {
        // Like getWidth, this returns the stored height, which only setHeight changes.
        return height;
    }

    /**
     * Set the height that this panel requires.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * The vertical pixel position of the top of this panel as it displays above/below other feed panels.
     */
    private int position;

    /**
     * Get the vertical pixel position of the top of this panel as it displays above/below other feed panels.
     */
    public int getPosition() {
        return position;
    }

    /**
     * Set the vertical pixel position of the top of this panel as it displays above/below other feed panels.
     */
    public void setPosition(int position) {
        this.position = position;
    }
    /**
     * The order in which this panel displays on the feed. The order is specified as positive integers where
     * panels of lesser order display above those of higher order. Equal order means that the panels
     * display in insertion order.
     */
    private int order;

    /**
     * Get the order in which this panel displays on the feed. The order is specified as positive integers where
     * panels of lesser order display above those of higher order. Equal order means that the panels
     * display in insertion order.
     */
    public int getOrder() {
        return order;
    }

    /**
     * Set the order in which this panel displays on the feed. The order is specified as positive integers where
     * panels of lesser order display above those of higher order. Equal order means that the panels
     * display in insertion order.
     */
    public void setOrder(int order) {
        this.order = order;
    }


    /**
     * Adjust the vertical position of this panel as it displays above/below other panels on the feed.
     */
    public void addPosition(int additionalHeight) {
        // Use a negative value to move the panel up, for example when a panel above it shrinks.
        position += additionalHeight;
    }

    protected RoundedCornerPanel headerLabelPanel;
    
    /**
     * Display the current widget at its original coordinates.
     */
    public void recalcBounds(){
        // The x position is always 0; only the vertical position comes from this panel's state.
        setBounds(0, getPosition(), getWidth(), getHeight());
        invalidate();
    }

    protected static ImageIcon progressIcon;

    /**
     * Called to show a loading indicator while the worker thread fetches data.
     */
    public abstract void startProgress();
    
    
}
