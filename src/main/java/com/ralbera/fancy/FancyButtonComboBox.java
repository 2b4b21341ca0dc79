package com.ralbera.fancy;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

/**
 * A JComboBox that has Javascript beauty.
 */
@SuppressWarnings("unchecked")
public class FancyButtonComboBox extends JComboBox {

    private FancyRes moFancyRes = null;
    private boolean mbPressed = false;
    private int miHeight = 0;
    private int miTextLeft = 0;
    private int miTextBottom = 0;
    private int miWidth = 0;
    private int miMaxItemWidth = 0;
    private ImageIcon moImageIcon = null;
    private ImageIcon moPressedImageIcon = null;
    private String msText = null;
    
    /**
     * Creates a Fancy combo box with the specified resources.
     * @param oFancyRes the resources.
     */
    public FancyButtonComboBox(final FancyRes oFancyRes) {
        // This must run first because it sets the fixed size and the images paintComponent draws.
        // oFancyRes must be non-null.
        setRes(oFancyRes);
        
        // To be able to control the actual painting of the combo box
        // we need to have our own UI.
        
        setUI(new UI());
        setOpaque(false);
        this.setBorder(null);
        
        // An entry in the component's own ActionMap takes precedence over the one the UI installs
        // for the same key.
        getActionMap().put("hidePopup", new HidePopupAction());
    }
            
    //
    // PUBLIC METHODS
    //

    /**
     * Add an action item to this combo box.
     * Only actions are supported.
     * @param oItem must be an Action.
     */
    @Override
    public void addItem(Object oItem) {
        // Every add goes through insertItemAt, so each item is wrapped and measured once.
        insertItemAt(oItem, getItemCount());
    }
  
    /**
     * Insert an action item at the specified index.
     * Only actions are supported.
     * @param oItem must be an Action.
     * @param iIndex the index to add the action at.
     */
    @Override
    public void insertItemAt(Object oItem, int iIndex) {
        if(!(oItem instanceof Action)) {
            throw new IllegalArgumentException("oItem must be an Action");
        }
        // Items are stored wrapped, so the list shows the Action's NAME and getItemAt returns the
        // ActionItem, not the Action.
        final ActionItem oActionItem = new ActionItem((Action) oItem);
        super.insertItemAt(oActionItem, iIndex);
        final FontMetrics fm = getFontMetrics(getFont());
        int iTextWidth = fm.stringWidth(oActionItem.toString());
        // The width only grows here; removals rescan it through computeMaxItemWidth.
        if (iTextWidth > miMaxItemWidth) {
            miMaxItemWidth = iTextWidth;
        }
    }
        
    /**
     * Computes the maximum item width.
     * Used to size the popup, which is at least as wide as the button.
     */
    public void computeMaxItemWidth() {
        // This starts from the component width, so the popup is never narrower than the box; with
        // no items it equals that width. Example: width 100 and a widest item of 130 give 130.
        int iWidth = getWidth();
        final FontMetrics fm = getFontMetrics(getFont());
        final int n = getItemCount();
        for (int i = 0; i < n; i++) {
            final String sText = getItemAt(i).toString();
            int iTextWidth = fm.stringWidth(sText);
            if (iTextWidth > iWidth) {
                iWidth = iTextWidth;
            }
        }
        miMaxItemWidth = iWidth;
    }
    
    /**
     * This computes the centre position of the main text.
     */
    public void computeTextPosition() {
        if(msText != null) {
            final FontMetrics fm = getFontMetrics(getFont());
            final int iTxtWidth = fm.stringWidth(msText);
            // Example: width 150 and text 60 give (150 - 60) / 2 = 45; the value is pinned at 4
            // when the text nearly fills the image. The baseline uses 3 where FancyButton uses 4.
            miTextLeft = (miWidth - iTxtWidth) / 2;
            if(miTextLeft < 4) {
                miTextLeft = 4;
            }
            final int iFontHeight = fm.getHeight();
            miTextBottom = ((miHeight - iFontHeight) / 2) + iFontHeight - 3;
        }
    }
    
    /**
     * Fires the action
     * @param iIndex
     */
    public void fireAction(final int iIndex) {
        final Object oItem = getItemAt(iIndex);
        // instanceof already rejects null. The Action receives a null ActionEvent, so it must not
        // read the event.
        if (oItem != null && oItem instanceof ActionItem) {
            ((ActionItem)oItem).getAction().actionPerformed(null);
        }
    }
    
    /**
     * Get the resources for this control.
     * @return the FancyRes 
     */
    public FancyRes getRes() {
        // This returns a clone, so callers cannot change the resources in use except through
        // setRes.
        return (FancyRes) moFancyRes.clone();
    }

    /**
     * Return the text of this control.
     * @return the member text.
     */
    public String getText() {
        return msText;
    }

    /**
     * Completely paint the component.
     * @param g the graphics area
     */
    @Override
    protected void paintComponent(final Graphics g) {
        // super is not called, so the UI's own painting never runs and only the image and text
        // appear.
        ImageIcon oImageIcon;
        // The pressed look shows during a single-item press or while the popup is open; without a
        // pressed image the normal one is used.
        if(mbPressed || isPopupVisible()) {
            oImageIcon = moPressedImageIcon;
            if(oImageIcon == null) {
                oImageIcon = moImageIcon;
            }
        } else {
            oImageIcon = moImageIcon;
        }
        if(oImageIcon != null) {
            oImageIcon.paintIcon(this, g, 0, 0);
        }
        if(msText != null) {
            final Color oldColor = g.getColor();
            if(!isEnabled()) {
                g.setColor(Color.GRAY);
            }
            g.drawString(msText, miTextLeft, miTextBottom);
            // The colour is restored so the grey does not leak into later painting on the same
            // Graphics.
            g.setColor(oldColor);
        }
    }
    
    /**
     * Overriden to compute the maximum strings
     */
    @Override
    public void removeAllItems() {
        super.removeAllItems();
        computeMaxItemWidth();        
    }

    /**
     * Overriden to compute the maximum strings
     * @param oItem
     */
    @Override
    public void removeItem(Object oItem) {
        // Callers pass the Action, but the model holds its ActionItem wrapper. The wrapper is
        // found by identity and removed instead.
        for (int i = 0; i < getItemCount(); i++) {
            final Object oStored = getItemAt(i);
            if (oStored instanceof ActionItem && ((ActionItem) oStored).getAction() == oItem) {
                oItem = oStored;
                break;
            }
        }
        super.removeItem(oItem);
        computeMaxItemWidth();        
    }

    /**
     * Overriden to compute the maximum strings
     * @param iIndex
     */
    @Override
    public void removeItemAt(int iIndex) {
        super.removeItemAt(iIndex);
        computeMaxItemWidth();        
    }
    
    /**
     * Sets this component to the specified bounds.
     * @param r the bounds
     */
    @Override
    public void setBounds(final Rectangle r) {
        r.width = miWidth;
        r.height = miHeight;
        super.setBounds(r);
    }
    
    /**
     * Sets this component to the specified bounds.
     * @param x the x-position
     * @param y the y-position
     * @param width ignored
     * @param height ignored
     */
    @Override
    public void setBounds(final int x, final int y, final int width, final int height) {
        super.setBounds(x, y, miWidth, miHeight);
    }

    /**
     * Override to do nothing force size.
     * @param oDimension ignored
     */
    @Override
    public void setMaximumSize(final Dimension oDimension) {
    }

    /**
     * Override to do nothing force size.
     * @param oDimension ignored
     */
    @Override
    public void setMinimumSize(final Dimension oDimension) {
    }

    /**
     * Override to do nothing force size.
     * @param oDimension ignored
     */
    @Override
    public void setPreferredSize(final Dimension oDimension) {
    }
    
    /**
     * Set the resources for this button.
     * This means we paint it in a completely different way.
     * @param oFancyRes the FancyRes to use.
     */
    public void setRes(final FancyRes oFancyRes) {
        // The resources are cloned, so later changes to the caller's FancyRes do not affect this
        // box. The main image must load; the pressed one may be null.
        moFancyRes = (FancyRes) oFancyRes.clone();
        moImageIcon = FancyRes.getImageIcon(moFancyRes.getImageName());
        moPressedImageIcon = FancyRes.getImageIcon(moFancyRes.getPressedImageName());
        miWidth = moImageIcon.getIconWidth();
        miHeight = moImageIcon.getIconHeight();
        final Dimension d = new Dimension(miWidth, miHeight);
        // These calls go to super because the overrides below ignore size changes.
        super.setPreferredSize(d);
        super.setMinimumSize(d);
        super.setMaximumSize(d);
        computeTextPosition();
        computeMaxItemWidth();        
    }

    /**
     * Set the text for the button.
     * @param sText the new button text.
     */
    public void setText(final String sText) {
        msText = sText;
        computeTextPosition();
    }
    
    //
    // HELPER CLASSES
    //
    
    /**
     * A custom popup sized to the widest item plus the popup insets.
     */
    class Popup extends BasicComboPopup {
        public Popup(final FancyButtonComboBox oComboBox) {
            super(oComboBox);
        }

        @Override
        protected Rectangle computePopupBounds(int px,int py,int pw,int ph) {
            final Insets oInsets = getInsets();
            // The width passed in is replaced by the widest item plus the popup's own insets.
            pw = miMaxItemWidth + oInsets.left + oInsets.right;
            return super.computePopupBounds(px,py,pw,ph);
        }
        
        @Override
        protected MouseListener createMouseListener() {
            // The listener is wrapped so that a single item fires on click instead of opening a
            // popup.
            return new MyMouseListener(super.createMouseListener());
        }
        
        /**
         * Fires the selected item's action when the popup closes.
         */
        @Override
        public void hide() {
            super.hide();
            repaint();
            // Whatever item is selected when the popup closes is fired. The selection is then
            // cleared, so the same item counts as a new choice next time and a later close without
            // a choice fires nothing.
            final int iSelected = comboBox.getSelectedIndex();
            if(iSelected != -1) {
                fireAction(iSelected);
                setSelectedItem(null); // So the same item can fire again
            }
        }

        @Override
        public void show() {
            // With zero items there is nothing to show. With one item, clicks fire it directly
            // through MyMouseListener, so no popup opens. Either way the box repaints to update
            // the pressed image.
            switch (getModel().getSize()) {
                case 0:
                    System.err.println("FancyButtonComboBox not showing popup because there are no items to choose");
                    break;
                case 1:
                    break;
                default:
                    super.show();
                    break;
            }
            repaint();
        }
    }
    
    /**
     * A mouse listener that traps the events that need it.
     */
    class MyMouseListener implements MouseListener {

        private final MouseListener moListener;
 
        public MyMouseListener(final MouseListener oListener) {
            moListener = oListener;
        }

        public void mouseClicked(final MouseEvent e) {
            // One item fires on click. The delegate's press still runs, but show() declines to
            // open a popup for a single item.
            if(getModel().getSize() == 1) {
                fireAction(0);
            } else {
                moListener.mouseClicked(e);
            }
        }

        public void mouseEntered(final MouseEvent e) {
            moListener.mouseEntered(e);
        }

        public void mouseExited(final MouseEvent e) {
            // Leaving the box drops the pressed look even before the mouse button is released.
            if(mbPressed) {
                mbPressed = false;
                repaint();
            }
            moListener.mouseExited(e);
        }

        public void mousePressed(final MouseEvent e) {
            if(getModel().getSize() == 1) {
                mbPressed = true; // No popup for a single item, so show the pressed image
            }
            moListener.mousePressed(e);
            repaint();
        }

        public void mouseReleased(final MouseEvent e) {
            if(mbPressed) {
                mbPressed = false;
                repaint();
            }
            moListener.mouseReleased(e);
        }
    }
    
    /**
     * Our custom UI class.
     * We don't need the arrow button.
     * Add the popup menu.
     * Install no components.
     */
    class UI extends BasicComboBoxUI {
        
        @Override
        protected JButton createArrowButton() {
            // No arrow button is made; the box is drawn entirely by paintComponent.
            return null;
        }
        @Override
        protected ComboPopup createPopup() {
            return new Popup((FancyButtonComboBox)comboBox);
        }
        /**
         * No child components are added, so nothing covers the custom painting.
         */
        @Override
        protected void installComponents() {
        }    
    }
}
