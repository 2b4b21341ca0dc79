package com.ralbera.fancy;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

/**
 * A button control with Javascript beauty.
 */
public final class FancyButton extends javax.swing.JButton {

    /**
     * The fancy resources.
     */
    private FancyRes moFancyRes;
    
    /**
     * This text to be displayed.
     */
    private String msText;
    
    /**
     * The left position of where the text is done.
     */
    private int miLeftPos = 5;
    
    /**
     * The bottom position that the text is done.
     */
    private int miBottom = 15;
    
    /**
     * The width of the button.
     * This is the shape and background image width.
     */
    private int miWidth;
    
    /**
     * The height of the button.
     * This is the shape and background image height.
     */
    private int miHeight;    
    
    /**
     * True when we are in the middle of painting a component.
     * If this is true then getText will return null.
     */
    private boolean mbPainting = false;
 
    /**
     * Defaults for constructors that take no FancyRes; setType, setColor, setPressedColor and
     * setFancySize update both these fields and moFancyRes.
     */
    private int colour = FancyRes.WHITE;
    private int type = FancyRes.TYPE_WHOLE;
    private int size = FancyRes.SIZE75;
    private int pressedColour = FancyRes.GREY;
    
    /**
     * Creates new form a Fancy button with no text.
     */
    public FancyButton() {
        // moFancyRes must exist before setupImageButton, because setImages reads the image names
        // and sizes from it.
        moFancyRes = new FancyRes(colour, pressedColour, type, size);
        setupImageButton();
        this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    /**
     * Creates new form a Fancy button with text.
     * @param sText the button text.
     */
    public FancyButton(final String sText) {
        moFancyRes = new FancyRes(colour, pressedColour, type, size);
        setupImageButton();
        // Text is set after the images so that centring uses the image width and height.
        this.setText(sText);
    }
    
    /**
     * Creates new form a Fancy button of a particular size.
     * @param iSize the size of the button
     * @see com.ralbera.fancy.FancyRes#SIZE20
     * @see com.ralbera.fancy.FancyRes#SIZE22
     * @see com.ralbera.fancy.FancyRes#SIZE40
     * @see com.ralbera.fancy.FancyRes#SIZE150
     * @see com.ralbera.fancy.FancyRes#SIZE200
     * @see com.ralbera.fancy.FancyRes#SIZE300
     * @see com.ralbera.fancy.FancyRes#SIZE350
     */
    public FancyButton(final int iSize) {
        moFancyRes = new FancyRes(colour, pressedColour, type, iSize);
        setupImageButton();
        this.setText("");
    }

    /**
     * Creates new form a Fancy button, and provide text and resources.
     * @param sText the button text.
     * @param oRes the Fancy resources.
     */
    public FancyButton(final String sText, final FancyRes oRes) {
        // The given resources are shared, not cloned, so the setters below also change the
        // caller's FancyRes.
        moFancyRes = oRes;
        setupImageButton();
        this.setText(sText);
    }
    
    /**
     * Set the specified Fancy resource set to this button.
     * @param oRes the Fancy resources.
     */
    public void setRes(final FancyRes oRes) {
        this.moFancyRes = oRes;
        setImages();
    }
    
    /**
     * Set the type of button (corners).
     * FancyRes.TYPE_LEFT
     * FancyRes.TYPE_RIGHT
     * FancyRes.TYPE_MIDDLE
     * FancyRes.TYPE_WHOLE
     * FancyRes.TYPE_SQUARE
     * @param type the type of button.
     */
    public void setType(final int type) {
        this.type = type;
        moFancyRes.setType(type);
        this.setupImageButton();
        // Outside painting getText returns msText, so this re-centres the same text for the new
        // image size.
        this.setText(getText()); // Re-position and resize the text
    }
    
    /**
     * @return the button type.
     */
    public int getType() {
        return this.type;
    }
    
    /**
     * Set the colour of the button.
     * @param iColor the new colour.
     * @see com.ralbera.fancy.FancyRes#WHITE
     * @see com.ralbera.fancy.FancyRes#BLUE
     * @see com.ralbera.fancy.FancyRes#OCEAN
     * @see com.ralbera.fancy.FancyRes#RED
     * @see com.ralbera.fancy.FancyRes#GREY
     * @see com.ralbera.fancy.FancyRes#YELLOW
     * @see com.ralbera.fancy.FancyRes#GREEN
     * @see com.ralbera.fancy.FancyRes#METRO_BLACK
     */
    public void setColor(final int iColor) {
        this.colour = iColor;
        moFancyRes.setColor(iColor);
        this.setupImageButton();
        this.setText(getText()); // Re-position and resize the text
    }
    
    /**
     * @return the button colour
     */
    public int getColor() {
        return this.colour;
    }
    
        /**
     * Set the colour of the button when pressed.
     * @param iColor the new colour.
     * @see com.ralbera.fancy.FancyRes#WHITE
     * @see com.ralbera.fancy.FancyRes#BLUE
     * @see com.ralbera.fancy.FancyRes#OCEAN
     * @see com.ralbera.fancy.FancyRes#RED
     * @see com.ralbera.fancy.FancyRes#GREY
     * @see com.ralbera.fancy.FancyRes#YELLOW
     * @see com.ralbera.fancy.FancyRes#GREEN
     * @see com.ralbera.fancy.FancyRes#METRO_BLACK
     */
    public void setPressedColor(final int iColor) {
        this.pressedColour = iColor;
        moFancyRes.setPressedColor(iColor);
        this.setupImageButton();
        this.setText(getText()); // Re-position and resize the text
    }
    
        /**
     * @return the button colour when pressed.
     */
    public int getPressedColor() {
        return (moFancyRes.getColor() == FancyRes.METRO_BLACK) ?
            9 : this.pressedColour;
    }
    
    /**
     * Set the fancy size of the button
     * @see com.ralbera.fancy.FancyRes#SIZE20
     * @see com.ralbera.fancy.FancyRes#SIZE22
     * @see com.ralbera.fancy.FancyRes#SIZE40
     * @see com.ralbera.fancy.FancyRes#SIZE150
     * @see com.ralbera.fancy.FancyRes#SIZE200
     * @see com.ralbera.fancy.FancyRes#SIZE300
     * @see com.ralbera.fancy.FancyRes#SIZE350
     */ 
    public void setFancySize(final int size) {
        this.size = size;
        moFancyRes.setSize(size);
        this.setupImageButton();
        this.setText(getText()); // Re-position and resize the text
    }
    
    /**
     * @return the fancy button size.
     */
    public int getFancySize() {
        return this.size;
    }

    /**
     * Helper method that returns an image icon.
     * @param sImageName the name of the image.
     * @return the image icon.
     */
    private ImageIcon getIcon(final String sImageName) {
        try {
            // The name resolves relative to this class's package unless it starts with '/'. A
            // missing resource gives null.
            final java.net.URL oURL = FancyButton.class.getResource(sImageName);
            if(oURL != null) {
                // ImageIcon waits for the toolkit image to load, so its width and height are known
                // when the constructor returns.
                final Image oImg = Toolkit.getDefaultToolkit().getImage(oURL);
                return new ImageIcon(oImg);
            } else {
                System.out.println("FancyButton.getIcon Unable to load icon, URL is null: " + sImageName);
                return null;
            }
        } catch(final Exception e) {
            System.out.println("FancyButton.getIcon Unable to load icon: " + sImageName);
            return null;
        }
    }
    
    /**
     * Set the button images.
     * Also gets the height and width of the button based on image size.
     */
    private void setImages() {
        // The main image must resolve, because its size becomes the button's fixed size.
        ImageIcon oIcon = getIcon(moFancyRes.getImageName());
        this.miHeight = oIcon.getIconHeight();
        this.miWidth = oIcon.getIconWidth();
        // These calls go to super because this class's own size setters either ignore the call or,
        // for setPreferredSize, call back into setImages and would recurse.
        super.setPreferredSize(new Dimension(miWidth, miHeight));
        super.setMinimumSize(new Dimension(miWidth, miHeight));
        super.setMaximumSize(new Dimension(miWidth, miHeight));
        // super.setIcon reaches AbstractButton.setIcon(Icon). The ImageIcon methods below are
        // no-ops that overload it rather than override it.
        super.setIcon(oIcon);
        super.setDisabledIcon(getIcon(moFancyRes.getDisabledImageName()));
        oIcon = getIcon(moFancyRes.getPressedImageName());
        // The pressed image also serves as the selected image.
        super.setSelectedIcon(oIcon);
        super.setPressedIcon(oIcon);
    }
    
    /**
     * Make the button just paint an image instead of a real button.
     * Remove borders, modes, etc.
     */
    private void setupImageButton() {
        // With no border and no content fill, only the icon is drawn as the button face.
        setBorder(null);
        setBorderPainted(false);
        setContentAreaFilled(false);
        setImages();
        this.setMargin(new java.awt.Insets(0, 0, 0, 0));
        setHorizontalAlignment(SwingConstants.CENTER);
        setHorizontalTextPosition(SwingConstants.CENTER);
        setVerticalAlignment(SwingConstants.CENTER);
        setVerticalTextPosition(SwingConstants.CENTER);
        setFocusPainted(false);
    }

    /**
     * Set the text for the button.
     * Call repaint.
     * @param sText the text for the new button.
     */
    @Override
    public void setText(final String sText) {
        this.msText = sText;
        // Null text keeps the previous position, and painting then draws no text.
        if(this.msText != null) {    
            final FontMetrics fm = getFontMetrics(getFont());
            final int iTxtWidth = fm.stringWidth(msText);
            // Example: an image 75 wide and text 40 wide give (75 - 40) / 2 = 17. Text wider than
            // the image minus 8 is pinned 4 from the left edge.
            miLeftPos = (miWidth - iTxtWidth) / 2;
            if(miLeftPos < 4) {
                miLeftPos = 4;
            }
            final int iFontHeight = fm.getHeight();
            // drawString takes a baseline. Example: height 22 and font height 16 give (22 - 16) /
            // 2 + 16 - 4 = 15.
            miBottom = ((miHeight - iFontHeight) / 2) + iFontHeight - 4;
        }
        repaint();
    }

    /**
     * This method prevents size from being set to anything but the standard size.
     * @param r the new bounds.
     */
    @Override
    public void setBounds(final Rectangle r) {
        // This changes the caller's Rectangle in place; only its position is kept.
        r.setSize(miWidth, miHeight);
        super.setBounds(r);
    }

    /**
     * This method prevents size from being set to anything but the standard size.
     * @param x the new x position.
     * @param y the new y position.
     * @param width ignored.
     * @param height ignored.
     */
    @Override
    public void setBounds(final int x, final int y, final int width, final int height) {
        super.setBounds(x, y, miWidth, miHeight);
    }
    
    /**
     * While painting this returns null so that Swing does not draw the
     * text itself; the text is drawn by paintComponent instead.
     * @return the button text, or null while painting.
     */
    @Override
    public String getText() {
        if(mbPainting) {
            return null; 
        } else {
            return msText;
        }
    }

    /**
     * Used internaly to get the real text of the button.
     * @return the fancy button text.
     */
    public String getDisplayText() {
        return msText;
    }
    
    /**
     * Paint the button.
     * If the component is disabled set the foreground text to gray.
     * @param g the graphics area.
     */
    @Override
    public void paintComponent(final Graphics g) {
        // The flag is set before the UI paints, so its getText calls see null. The finally block
        // clears it even if painting throws; otherwise getText would keep returning null.
        mbPainting = true;
        if(!isEnabled()) {
            g.setColor(Color.GRAY);
        }
        try {
            super.paintComponent(g);
            if(msText != null) {
                // getText is null here, so the stored text is read through getDisplayText.
                g.drawString(getDisplayText(), miLeftPos, miBottom);
            }
        } finally {
            mbPainting = false;
        }
    }
    
    /**
     * Do nothing, this overrides any behaviour available.
     * @param oDimension
     */
    @Override
    public void setMaximumSize(final Dimension oDimension) {
    }

    /**
     * This is a no-op like setMaximumSize; the minimum size always follows the image size.
     */
    @Override
    public void setMinimumSize(Dimension oDimension) {
    }
    
    /**
     * Picks the smallest fancy size that fits the requested width
     * and rebuilds the button resources with it.
     * @param oDimension
     */
    @Override
    public void setPreferredSize(Dimension oDimension) {
        // Only the width is used, and it picks the smallest listed size at least that wide.
        // Example: 90 gives SIZE100. Widths over 350 keep the SIZE50 default, and SIZE22 and
        // SIZE40 are never chosen here.
        double width = oDimension.getWidth();
        int size = FancyRes.SIZE50;
        if (width <= 20) {
            size = FancyRes.SIZE20;
        } else if (width <= 50) {
            size = FancyRes.SIZE50;
        } else if (width <= 75) {
            size = FancyRes.SIZE75;
        } else if (width <= 100) {
            size = FancyRes.SIZE100;
        } else if (width <= 125) {
            size = FancyRes.SIZE125;
        } else if (width <= 150) {
            size = FancyRes.SIZE150;
        } else if (width <= 200) {
            size = FancyRes.SIZE200;
        } else if (width <= 300) {
            size = FancyRes.SIZE300;
        } else if (width <= 350) {
            size = FancyRes.SIZE350;
        }
        this.size = size;
        moFancyRes.setSize(size);
        setupImageButton();
        // Re-centre the current text for the new image size.
        setText(getText());
    }
    
    /**
     * Do nothing, this overrides any behaviour available.
     * Cannot set the icon, this forced to match the shape and colour.
     * @param oIcon ignored.
     */
    public void setIcon(final ImageIcon oIcon) {
    }

    /**
     * Do nothing, this overrides any behaviour available.
     * Cannot set the icon, this forced to match the shape and colour.
     * @param oIcon ignored.
     */
    public void setSelectedIcon(final ImageIcon oIcon) {
    }

    /**
     * Do nothing, this overrides any behaviour available.
     * Cannot set the icon, this forced to match the shape and colour.
     * @param oIcon ignored.
     */
    public void setPressedIcon(final ImageIcon oIcon) {
    }
}
