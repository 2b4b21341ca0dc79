/*
 * Changes Swing UI defaults so that components built or refreshed afterwards pick up the user's
 * colours and font. Each change method writes one value under a fixed set of keys, and refreshUI
 * must be called after them for windows already open to show the change.
 */
package com.ralbera.m2crm.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

/**
 * Sets the look of all screens from the user's interface preferences: background, font, font
 * colour and the colours of (disabled) text fields and combo boxes, by changing the Swing UI
 * defaults. refreshUI redraws the open windows with them.
 */
public class UISettingManager
{
	/**
	 * Keys of the containers and plain components whose background follows the background
	 * preference.
	 */
	private static final String[] BACKGROUND_KEYS = { "Panel.background", "OptionPane.background", "Viewport.background",
			"ScrollPane.background", "TabbedPane.background", "CheckBox.background", "RadioButton.background",
			"Label.background", "SplitPane.background", "ToolBar.background" };

	private static final String[] FONT_COLOUR_KEYS = { "Label.foreground", "Button.foreground", "CheckBox.foreground",
			"RadioButton.foreground", "TextField.foreground", "FormattedTextField.foreground", "PasswordField.foreground",
			"TextArea.foreground", "ComboBox.foreground", "List.foreground", "Table.foreground", "TableHeader.foreground",
			"TabbedPane.foreground", "TitledBorder.titleColor", "Menu.foreground", "MenuItem.foreground" };

	private static final String[] TEXT_FIELD_KEYS = { "TextField.background", "FormattedTextField.background",
			"PasswordField.background", "TextArea.background" };

	private static final String[] DISABLED_TEXT_FIELD_KEYS = { "TextField.inactiveBackground",
			"FormattedTextField.inactiveBackground", "PasswordField.inactiveBackground", "TextArea.inactiveBackground" };

	private UISettingManager()
	{
	}

	/**
	 * One ColorUIResource is shared by all the keys. Being a UIResource, it is replaced when a
	 * component's UI is updated, while colours set directly on a component are kept.
	 */
	private static void putColour(String[] asKeys, Color oColor)
	{
		ColorUIResource oResource = new ColorUIResource(oColor);
		for (String sKey : asKeys)
			UIManager.put(sKey, oResource);
	}

	public static void changeBackGroundColor(Color oColor)
	{
		putColour(BACKGROUND_KEYS, oColor);
	}

	public static void changeUIFontColor(Color oColor)
	{
		putColour(FONT_COLOUR_KEYS, oColor);
	}

	/** Uses the font for every component type (every "*.font" default). */
	public static void changeUIFont(Font oFont)
	{
		FontUIResource oResource = new FontUIResource(oFont);
		UIDefaults oDefaults = UIManager.getDefaults();
		List<Object> oKeys = new ArrayList<Object>();
		// The keys are copied first so that the put calls below do not change the table being
		// enumerated.
		for (Enumeration<Object> e = oDefaults.keys(); e.hasMoreElements();)
			oKeys.add(e.nextElement());
		for (Object oKey : oKeys)
		{
			// Only fonts the look and feel supplied as FontUIResource are replaced; a default
			// given as a plain Font, or any non-font value, is left alone.
			if (UIManager.get(oKey) instanceof FontUIResource)
				UIManager.put(oKey, oResource);
		}
	}

	public static void changeTextFieldColor(Color oColor)
	{
		putColour(TEXT_FIELD_KEYS, oColor);
	}

	public static void changeDisabledTextFieldColor(Color oColor)
	{
		putColour(DISABLED_TEXT_FIELD_KEYS, oColor);
	}

	public static void changeComboBoxColor(Color oColor)
	{
		putColour(new String[] { "ComboBox.background" }, oColor);
	}

	public static void changeDisabledComboBoxColor(Color oColor)
	{
		putColour(new String[] { "ComboBox.disabledBackground" }, oColor);
	}

	/** Redraws every open window with the current UI defaults. */
	public static void refreshUI()
	{
		for (Window oWindow : Window.getWindows())
		{
			// updateComponentTreeUI reinstalls each component's UI from the defaults.
			// Window.getWindows also returns windows that are not visible, so those are updated
			// too.
			SwingUtilities.updateComponentTreeUI(oWindow);
			oWindow.repaint();
		}
	}
}
