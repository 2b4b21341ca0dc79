package com.ralbera.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.plaf.FontUIResource;
import javax.swing.text.JTextComponent;

/**
 * This class contains utility methods for the graphical user interface.
 */
public class GUIManager
{
    private GUIManager()
    {
        // disallow instantiation
    }

    /**
     * Centers the specified component on the screen.
     * 
     * @param oComponent The component to center
     */
    public static void center(Component oComponent)
    {
        // Uses the full screen size, so insets such as a taskbar are ignored and the component may
        // end up partly under them.
        Toolkit oToolkit = Toolkit.getDefaultToolkit();
        Dimension oScreenSize = oToolkit.getScreenSize();
        int iScreenHeight = (int)oScreenSize.getHeight();
        int iScreenWidth = (int)oScreenSize.getWidth();
        Dimension oWindowSize = oComponent.getSize();
        // The size must already be set (for example by pack); a 0x0 component puts its top-left
        // corner at the screen centre. For a 1024x768 screen and a 200x100 window, iLeft is 412
        // and iTop is 334.
        int iLeft = (int)(iScreenWidth / 2 - oWindowSize.getWidth() / 2.0);
        int iTop = (int)(iScreenHeight / 2 - oWindowSize.getHeight() / 2.0);
        oComponent.setLocation(iLeft, iTop);
    }

    /**
     * Centers the specified component on the screen relative to its parent.
     * If no visible parent exists, centers on the screen instead.
     *
     * @param oComponent The component to center
     */
    public static void centerInParent(Component oComponent)
    {
        // For a top-level window the parent is usually null, so the else branch centres it on the
        // screen.
        Container oContainer = oComponent.getParent();
        if (oContainer != null && oContainer.isVisible())
        {
            Dimension oWindowSize = oComponent.getSize();
            Dimension oContainerSize = oContainer.getSize();
            // getLocation is relative to the container's own parent, so this is true screen
            // placement only when the container is itself top-level.
            Point oContainerLocation = oContainer.getLocation();
            // For a container at 100,50 sized 800x600 and a 200x100 component, iLeft is
            // 100+400-100 = 400 and iTop is 50+300-50 = 300.
            int iLeft = (int)(oContainerLocation.getX() + (oContainerSize.getWidth() / 2) -
                      (oWindowSize.getWidth() / 2));
            int iTop = (int)(oContainerLocation.getY() + (oContainerSize.getHeight() / 2) -
                      (oWindowSize.getHeight() / 2));
            oComponent.setLocation(iLeft, iTop);
        }
        else
        {
            center(oComponent);
        }
    }

    /**
     * Retrieve the specified ImageIcon from the images directory.
     *
     * @param sName The partial path to the image, including the suffix
     * @return the requested ImageIcon object, or a small blank one if the image isn't found
     */
    public static ImageIcon getIcon(String sName)
    {
        // The lookup is relative to this class's package unless sName starts with "/".
        URL oUrl = GUIManager.class.getResource(sName);
        if (oUrl == null)
        {
            // Shows a modal warning on every failed lookup, so a missing image interrupts the
            // caller with a dialog.
            JOptionPane.showMessageDialog(null, "Could not find image '" +
                sName + "'", "Image not found", JOptionPane.WARNING_MESSAGE);
            ImageIcon oBlankImageIcon = new ImageIcon();
            // A 1x1 image keeps callers working with a non-null icon of almost no size.
            oBlankImageIcon.setImage(new BufferedImage(1,1, BufferedImage.TYPE_INT_RGB));
            return oBlankImageIcon;
        }
        // Toolkit loading may be asynchronous; the ImageIcon constructor waits for the image to
        // load.
        Image oImg = Toolkit.getDefaultToolkit().getImage(oUrl);
        return new ImageIcon(oImg);
    }

    /**
     * Set a Swing component so that the height will stay constant. It can be any width.
     * <p>
     * This method relies on the preferred size being already set.
     *
     * @param oJComponent The component for which the height is to be set.
     */
    public static void setAbsoluteHeight(JComponent oJComponent)
    {
        // Keeps the current preferred height as both minimum and maximum height, so the preferred
        // size must be final before this call.
        Dimension oPref = oJComponent.getPreferredSize();
        Dimension oSearchMin = new Dimension(oPref);
        Dimension oSearchMax = new Dimension(oPref);
        oSearchMin.width = 1;
        // Short.MAX_VALUE is the usual "unbounded" size in Swing layouts, and it stays clear of
        // int overflow when layouts add sizes together.
        oSearchMax.width = Short.MAX_VALUE;
        oJComponent.setMaximumSize(oSearchMax);
        oJComponent.setMinimumSize(oSearchMin);
    }

    /**
     * Make all buttons the same size.
     */
    public static void normalizeButtons(List oButtons)
    {
        normalizeComponents(oButtons);
    }

    /**
     * Make the size of all components in the list the same as the
     * largest component in the list.
     * <p>
     * The size of each component is set to its minimum AND preferred size.
     * The actual size is NOT changed.
     */
    public static void normalizeComponents(List oComponents)
    {
        // Every list element must be a JComponent, otherwise the cast throws ClassCastException.
        JComponent[] oArray;
        oArray = new JComponent[oComponents.size()];
        for (int i = 0; i < oComponents.size(); i++)
        {
            oArray[i] = (JComponent)oComponents.get(i);
        }
        normalizeComponents(oArray);
    }

    /**
     * Make the size of all components in the list the same as the
     * largest component in the list.
     * <p>
     * The size of each component is set to its minimum AND preferred size.
     * The actual size is NOT changed.
     */
    public static void normalizeComponents(JComponent[] oComponents)
    {
        // Starting at 0 means an empty array leaves the results at 0 and nothing is set.
        double iMinHeight = 0;
        double iMinWidth = 0;
        double iPrefHeight = 0;
        double iPrefWidth = 0;

        // Find the maxiumum preferred, minimum width and height.
        for (int i = 0; i < oComponents.length; i++)
        {
            JComponent oComponent = oComponents[i];
            // Minimum and preferred maxima are tracked separately, so the shared minimum may come
            // from a different component than the shared preferred size.
            if (oComponent.getMinimumSize().getHeight() > iMinHeight)
            {
                iMinHeight = oComponent.getMinimumSize().getHeight();
            }
            if (oComponent.getMinimumSize().getWidth() > iMinWidth)
            {
                iMinWidth = oComponent.getMinimumSize().getWidth();
            }
            if (oComponent.getPreferredSize().getHeight() > iPrefHeight)
            {
                iPrefHeight = oComponent.getPreferredSize().getHeight();
            }
            if (oComponent.getPreferredSize().getWidth() > iPrefWidth)
            {
                iPrefWidth = oComponent.getPreferredSize().getWidth();
            }
        }

        // Set min and preferred size to the largest found.
        Dimension oMin = new Dimension((int)iMinWidth, (int)iMinHeight);
        Dimension oPref = new Dimension((int)iPrefWidth, (int)iPrefHeight);
        for (int i = 0; i < oComponents.length; i++)
        {
            JComponent oComponent = oComponents[i];
            oComponent.setMinimumSize(oMin);
            oComponent.setPreferredSize(oPref);
        }
    }

    /**
     * Make the height of all components in the list the same
     * as the largest height in the list.
     * <p>
     * The height of each component is set to its minimum AND preferred size.
     * The actual height is NOT changed.
     */
    public static void normalizeComponentHeights(JComponent[] aoComponents)
    {
        double iMinHeight = 0;
        double iPrefHeight = 0;

        // Find the maxiumum preferred height.
        for (int i = 0; i < aoComponents.length; i++)
        {
            JComponent oComponent = aoComponents[i];
            if (oComponent.getMinimumSize().getHeight() > iMinHeight)
            {
                iMinHeight = oComponent.getMinimumSize().getHeight();
            }
            if (oComponent.getPreferredSize().getHeight() > iPrefHeight)
            {
                iPrefHeight = oComponent.getPreferredSize().getHeight();
            }
        }

        // Set min and preferred sizes to the largest found.
        for (int i = 0; i < aoComponents.length; i++)
        {
            JComponent oComponent = aoComponents[i];
            // Each component keeps its own width; only the height is shared.
            Dimension oMin = new Dimension((int)oComponent.getMinimumSize().getWidth(),
                (int)iMinHeight);
            Dimension oPref = new Dimension((int)oComponent.getPreferredSize().getWidth(),
                (int)iPrefHeight);

            oComponent.setMinimumSize(oMin);
            oComponent.setPreferredSize(oPref);
        }

    }

    /**
     * Make the width of all components in the list the same
     * as the largest width in the list.
     * <p>
     * The width of each component is set to its minimum AND preferred size.
     * The actual width is NOT changed.
     */
    public static void normalizeComponentWidths(JComponent[] aoComponents)
    {
        double iMinWidth = 0;
        double iPrefWidth = 0;

        // Find the maxiumum preferred width.
        for (int i = 0; i < aoComponents.length; i++)
        {
            JComponent oComponent = aoComponents[i];
            if (oComponent.getMinimumSize().getWidth() > iMinWidth)
            {
                iMinWidth = oComponent.getMinimumSize().getWidth();
            }
            if (oComponent.getPreferredSize().getWidth() > iPrefWidth)
            {
                iPrefWidth = oComponent.getPreferredSize().getWidth();
            }
        }

        // Set min and preferred sizes to the largest found.
        for (int i = 0; i < aoComponents.length; i++)
        {
            JComponent oComponent = aoComponents[i];
            // Each component keeps its own height; only the width is shared.
            Dimension oMin = new Dimension((int)iMinWidth,
                (int)oComponent.getMinimumSize().getHeight());
            Dimension oPref = new Dimension((int)iPrefWidth,
                (int)oComponent.getPreferredSize().getHeight());

            oComponent.setMinimumSize(oMin);
            oComponent.setPreferredSize(oPref);
        }

    }

    /**
     * Set a specific preferred width for the argument component.
     * The preferred height is not changed.
     * <p>
     * The component's previous preferred height is retrieved, and a
     * new dimension object is created and set.
     */
    public static void setPreferredWidth(JComponent oComponent, int iWidth)
    {
        // A new Dimension is built instead of changing the returned one, which may be the
        // component's internal size object.
        Dimension oOldSize = oComponent.getPreferredSize();
        Dimension oNewSize = new Dimension(iWidth, (int)oOldSize.getHeight());
        oComponent.setPreferredSize(oNewSize);
    }

    /**
     * Set a specific minimum width for the argument component.
     * The minimum height is not changed.
     * <p>
     * The component's previous minmum height is retrieved, and a
     * new dimension object is created and set.
     */
    public static void setMinimumWidth(JComponent oComponent, int iWidth)
    {
        Dimension oOldSize = oComponent.getMinimumSize();
        Dimension oNewSize = new Dimension(iWidth, (int)oOldSize.getHeight());
        oComponent.setMinimumSize(oNewSize);
    }

    /**
     * Set a specific maximum width for the argument component.
     * The maximum height is not changed.
     * <p>
     * The component's previous maximum height is retrieved, and a
     * new dimension object is created and set.
     */
    public static void setMaximumWidth(JComponent oComponent, int iWidth)
    {
        Dimension oOldSize = oComponent.getMaximumSize();
        Dimension oNewSize = new Dimension(iWidth, (int)oOldSize.getHeight());
        oComponent.setMaximumSize(oNewSize);
    }

    /**
     * Set a specific preferred height for the argument component.
     * The preferred width is not changed.
     * <p>
     * The component's previous preferred width is retrieved, and a
     * new dimension object is created and set.
     */
    public static void setPreferredHeight(JComponent oComponent, int iHeight)
    {
        Dimension oOldSize = oComponent.getPreferredSize();
        // The preferred width is already an int field, so no rounding happens here.
        Dimension oNewSize = new Dimension(oOldSize.width, iHeight);
        oComponent.setPreferredSize(oNewSize);
    }

    /**
     * Set a specific minimum height for the argument component.
     * The minimum width is not changed.
     * <p>
     * The component's previous minmum width is retrieved, and a
     * new dimension object is created and set.
     */
    public static void setMinimumHeight(JComponent oComponent, int iHeight)
    {
        Dimension oOldSize = oComponent.getMinimumSize();
        Dimension oNewSize = new Dimension(oOldSize.width, iHeight);
        oComponent.setMinimumSize(oNewSize);
    }

    /**
     * Set a specific maximum height for the argument component.
     * The maximum width is not changed.
     * <p>
     * The component's previous maximum width is retrieved, and a
     * new dimension object is created and set.
     */
    public static void setMaximumHeight(JComponent oComponent, int iHeight)
    {
        // A default maximum may be very large (often Short.MAX_VALUE); the width is kept
        // unchanged.
        Dimension oOldSize = oComponent.getMaximumSize();
        Dimension oNewSize = new Dimension(oOldSize.width, iHeight);
        oComponent.setMaximumSize(oNewSize);
    }

    /**
     * Makes the width of the component the exact same in all states, 
     * including minimum, preferred and maximum.
     *
     * @param oComponent The component to change
     * @param iWidth The size, in pixels, of the component
     */
    public static void setAbsoluteWidth(JComponent oComponent, int iWidth)
    {
        // Set minimum, preferred and maximum
        setMinimumWidth(oComponent, iWidth);
        // Because min, preferred and max are all equal, layouts that honour these sizes cannot
        // stretch or shrink the width.
        setPreferredWidth(oComponent, iWidth);
        setMaximumWidth(oComponent, iWidth);
    }

    /**
     * Makes the height of the component the exact same in all states, 
     * including minimum, preferred and maximum.
     *
     * @param oComponent The component to change
     * @param iHeight The size, in pixels, of the component
     */
    public static void setAbsoluteHeight(JComponent oComponent, int iHeight)
    {
        // Set minimum, preferred and maximum
        setMinimumHeight(oComponent, iHeight);
        setPreferredHeight(oComponent, iHeight);
        setMaximumHeight(oComponent, iHeight);
    }

    /**
     * Creates a frame and displays the JPanel created with the
     * argument class.
     *
     * @return The panel instantiated from the specified class
     */
    public static JPanel displayPanel(Class oPanelClass)
    {
        //Set the look and feel.
        try
        {
            // Also prints the class name to standard output each time it is called.
            String sLookAndFeel = UIManager.getSystemLookAndFeelClassName();
            System.out.println(sLookAndFeel);
            UIManager.setLookAndFeel(sLookAndFeel);
            // The class needs a public no-argument constructor and must extend JPanel; otherwise
            // the error is wrapped below.
            JPanel oPanel = (JPanel)oPanelClass.newInstance();
            JFrame oFrame = new JFrame("");

            oFrame.getContentPane().add(oPanel, BorderLayout.CENTER);
            // Closing this frame ends the whole JVM, so these helpers suit standalone test runs
            // only.
            oFrame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
            oFrame.pack();
            // show() is the older Window API, equivalent to setVisible(true).
            oFrame.show();
            return oPanel;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Only the message is kept, so the original exception type and cause are lost; the
            // stack trace printed above is the only full record.
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Creates a frame and displays the JPanel instance argument.
     */
    public static void displayPanel(JPanel paPanel)
    {
        JFrame oFrame = new JFrame("");

        oFrame.getContentPane().add(paPanel, BorderLayout.CENTER);
        oFrame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        oFrame.pack();
        oFrame.show();
    }

    /**
     * Prints as a line of text the minimum size, preferred size, actual
     * size, and maximum size of the argument component and then returns. Useful
     * for debugging layout managers.
     */
    public static void printComponentSizeInfo(JComponent oComponent)
    {
        System.out.println("min=" + oComponent.getMinimumSize().width + ","
            + oComponent.getMinimumSize().height + " " +
            "pref=" + oComponent.getPreferredSize().width + "," +
            oComponent.getPreferredSize().height + " " +
            "actual=" + oComponent.getSize().width + "," +
            oComponent.getSize().height + " " +
            "max=" + oComponent.getMaximumSize().width + "," +
            oComponent.getMaximumSize().height + " ");
    }

    /**
     * Background colors used for disabled and enabled text components.
     */
    private final static Color moDisabledBackgroundColor =  UIManager.getDefaults().getColor("JPanel");;
    /**
     * Creating a JTextField here means the class must load where Swing can create components; the
     * color reflects the look and feel active at load time.
     */
    private final static Color moEnabledBackgroundColor = new JTextField().getBackground();

    /**
     * Disable the specified component.  All components are disabled by calling setEnabled(!bDisable).
     * In addition, for text components the disabled or enabled color is set as the background.
     *
     * @param oComponent the component to disable
     * @param bDisable true to disable the component, false to enable it
     */
    public static void disable(JComponent oComponent, boolean bDisable)
    {
        // Non-text components only have setEnabled changed; their background is never touched.
        oComponent.setEnabled(!bDisable);
        if (oComponent instanceof JTextComponent)
        {
           if (bDisable)
           {
               oComponent.setBackground(moDisabledBackgroundColor);
           }
           else
           {
               oComponent.setBackground(moEnabledBackgroundColor);
           }
        }
    }

    /**
     * Disables or enables each component; see {@link #disable(JComponent, boolean)}.
     * In all cases setEnabled(!bDisable) is called.
     *
     * @param aoComponents An array of JComponent components
     * @param bDisable True to disable, false to enable
     */
    public static void disableComponents(JComponent[] aoComponents, boolean bDisable)
    {
        for (int i = 0; i < aoComponents.length; i++)
        {
            disable(aoComponents[i], bDisable);
        }
    }

    /**
     * Change the font size associated with the argument key in the UIResource defaults.
     * A list of the available keys may be viewed via Java by doing
     * <pre>
     * UIManager.getDefaults().list(System.out);
     * </pre>
     * The values generally look like "Label.font".
     *
     * @param sKey The key in UIManager.getDefaults() of the font entry
     * @param iPointSize The new point size of the font
     */
    public static void setFontResourceSize(String sKey, int iPointSize)
    {
        UIDefaults oDefaults = UIManager.getDefaults();
        // Throws ClassCastException if the value is not a FontUIResource and NullPointerException
        // if the key is missing.
        FontUIResource oResource = (FontUIResource)oDefaults.get(sKey);
        FontUIResource oNewResource = new FontUIResource(
            oResource.getFamily(), oResource.getStyle(), iPointSize);
        // Only components created or updated after this put pick up the new font.
        oDefaults.put(sKey, oNewResource);
    }

    /**
     * Call this method before using any Swing gui capabilities within an m2
     * application.
     */
    public static void initializeM2LookAndFeel()
    {
        try
        {
            // Use native look and feel
            String sLookAndFeel = UIManager.getSystemLookAndFeelClassName();
            System.out.println("Setting Look and Feel to " + sLookAndFeel);
            // The look and feel must be set before the font sizes, because installing a look and
            // feel replaces the defaults that are edited next.
            UIManager.setLookAndFeel(sLookAndFeel);

            // Set font sizes to default by calling this method
            setDefaultFontSizes(11);
            // The system property only takes effect if it is set before the affected windows are
            // created.
            setAquaBrushMetal(true);

        }
        catch (Throwable e)
        {
            // Any failure, even an Error, ends the application with status 1 after the dialog is
            // shown.
            e.printStackTrace();
            showM2MessageDialog(null, "An error occurred while setting up " +
                "the look and feel.  Please contact your system " +
                "administrator.");
            System.exit(1);
        }
    }

    /**
     * Convenience method that pops up a message dialog with consistent icons
     * and text.
     */
    public static void showM2MessageDialog(Component oParentComponent, String sMessage)
    {
        JOptionPane.showMessageDialog(oParentComponent, sMessage, "m2",
            JOptionPane.INFORMATION_MESSAGE, getIcon("/com/ralbera/gui/" +
                "images/m2logo_tiny.gif"));
    }

    /**
     * This method changes the fonts of the standard Swing components to the specified size.
     * @param iDefaultFontSize point size of the fonts.
     */
    public static void setDefaultFontSizes(int iDefaultFontSize)
    {
        // Every key listed must exist as a FontUIResource in the active look and feel, or the
        // first missing one aborts the rest with an exception.
        setFontResourceSize("Label.font", iDefaultFontSize);
        setFontResourceSize("Button.font", iDefaultFontSize);
        setFontResourceSize("Table.font", iDefaultFontSize);
        setFontResourceSize("CheckBox.font", iDefaultFontSize);
        setFontResourceSize("Tree.font", iDefaultFontSize);
        setFontResourceSize("Viewport.font", iDefaultFontSize);
        setFontResourceSize("ProgressBar.font", iDefaultFontSize);
        setFontResourceSize("TextArea.font", iDefaultFontSize);
        setFontResourceSize("Menu.font", iDefaultFontSize);
        setFontResourceSize("Spinner.font", iDefaultFontSize);
        setFontResourceSize("TableHeader.font", iDefaultFontSize);
        setFontResourceSize("TextField.font", iDefaultFontSize);
        setFontResourceSize("MenuBar.font", iDefaultFontSize);
        setFontResourceSize("ScrollPane.font", iDefaultFontSize);
        setFontResourceSize("MenuItem.font", iDefaultFontSize);
        setFontResourceSize("ToolTip.font", iDefaultFontSize);
        setFontResourceSize("List.font", iDefaultFontSize);
        setFontResourceSize("EditorPane.font", iDefaultFontSize);
        setFontResourceSize("TabbedPane.font", iDefaultFontSize);
        setFontResourceSize("RadioButton.font", iDefaultFontSize);
        setFontResourceSize("TextPane.font", iDefaultFontSize);
        setFontResourceSize("PopupMenu.font", iDefaultFontSize);
        setFontResourceSize("TitledBorder.font", iDefaultFontSize);
        setFontResourceSize("ComboBox.font", iDefaultFontSize);
    }

    /**
     * Sets the Mac OS X property that controls whether or not windows are
     * brushed metal on mac os x. leave true for more native look on osx,
     * or set to false for more java-like look.
     * @param bValue to brush, or not to brush?
     */
    public static void setAquaBrushMetal(boolean bValue)
    {
        System.setProperty("apple.awt.brushMetalLook", ""+bValue);
    }

    /**
     * Clears all items from the combo box, adds sAllItem as the first item (if not null), then adds all
     * the items from the provided list.
     *
     * @param oList if the list is null, this will not throw a NullPointerException.
     * @param sAllItem a string to be added as the first item, may be null to skip it
     */
    public static void initComboBox(JComboBox cbCombo, List oList, String sAllItem)
    {
        // Clearing first means sAllItem, when present, is always at index 0.
        cbCombo.removeAllItems();
        if (sAllItem != null)
        {
            cbCombo.addItem(sAllItem);
        }

        if (oList != null)
        {
            for (int i = 0; i < oList.size(); i++)
            {
                cbCombo.addItem(oList.get(i));
            }
        }
    }
}
