/*
 * Builds an absolutely positioned form in jbInit, and then bcInit fills it. The font list comes
 * from the local graphics environment, and the starting values come from UIManager, overridden by
 * any non-empty "m2a." advisor preferences read through the web service client. The colour buttons
 * keep the chosen colours in five fields, shown as swatch icons, while the font type, style and
 * size live in the combos and a text field. save reads all of these back and writes the font and
 * colours to the server first. It then pushes them into UISettingManager, refreshes, and last
 * stores the chart width in CRMControl's preferences.
 */
package com.ralbera.m2crm.preferences;

import com.ralbera.gui.GenericFilter;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Preferences;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.ColorIcon;
import com.ralbera.m2crm.util.UISettingManager;
import com.ralbera.m2web.client.PreferencesBean;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * User Interface tab of the Preferences: the font (type, style, size and colour), the colours of
 * text fields and combo boxes (enabled and disabled) and the width of the performance chart bars.
 * Laid out with absolute bounds like the other preference panels. The font and colours are the
 * user's advisor preferences on the server ("m2a." preferences, read again at start-up) and are
 * applied at once on save; the chart width is a local preference.
 */
public class UIPrefsPanel extends JPanel
{
    /**
     * Key of the chart width: bcInit reads it with System.getProperty through getIntegerProperty,
     * and save writes it with CRMControl.getPreferences().setProperty.
     */
    private static final String CHART_WIDTH = "CHART.WIDTH";

    JLabel laFontType = new JLabel();
    JComboBox cbFontType = new JComboBox();
    JLabel laFontStyle = new JLabel();
    JComboBox cbFontStyle = new JComboBox();
    JLabel laFontSize = new JLabel();
    JTextField edFontSize = new JTextField();
    JLabel laFontColour = new JLabel();
    JButton pbFontColour = new JButton();
    JLabel laTextFieldColour = new JLabel();
    JButton pbTextFieldColour = new JButton();
    JLabel laDisabledTextFieldColour = new JLabel();
    JButton pbDisabledTextFieldColour = new JButton();
    JLabel laComboBoxColour = new JLabel();
    JButton pbComboBoxColour = new JButton();
    JLabel laDisabledComboBoxColour = new JLabel();
    JButton pbDisabledComboBoxColour = new JButton();
    JLabel laChartWidth = new JLabel();
    JTextField edChartWidth = new JTextField();

    /**
     * Instance initialisers run before the constructor body, so these captions are already
     * translated when jbInit sets the label texts and the listeners use them as dialog titles.
     */
    private String FONT = translate("LAB2681"); // "Font"
    private String FONT_STYLE = translate("LAB2682"); // "Font Style"
    private String PLAIN = translate("LAB2683"); // "Plain"
    private String BOLD = translate("LAB2684"); // "Bold"
    private String ITALIC = translate("LAB2685"); // "Italic"
    private String FONT_SIZE = translate("LAB2686"); // "Font Size"
    private String FONT_COLOUR = translate("LAB2687"); // "Font Colour"
    private String TEXT_FIELD_COLOUR = translate("LAB2688"); // "Text Field Colour"
    private String DISABLED_TEXT_FIELD_COLOUR = translate("LAB2689"); // "Disabled Text Field Colour"
    private String COMBO_BOX_COLOUR = translate("LAB2690"); // "Combo Box Colour"
    private String DISABLED_COMBO_BOX_COLOUR = translate("LAB2691"); // "Disabled Combo Box Colour"
    private String CHART_BAR_WIDTH = translate("LAB2692"); // "Chart Bar Width"

    /**
     * The current choices; each can be null when UIManager has no value for its key and no
     * preference overrides it.
     */
    private Color moFontColour;
    private Color moTextFieldColour;
    private Color moDisabledTextFieldColour;
    private Color moComboBoxColour;
    private Color moDisabledComboBoxColour;

    public UIPrefsPanel()
    {
        // Any exception in either step is logged, not rethrown, so construction always returns; a
        // failure in jbInit also skips bcInit and leaves the fields unfilled.
        try
        {
            jbInit();
            bcInit();
        }
        catch (Exception ex)
        {
            moLogger.error("exception in constructor", ex);
        }
    }

    void jbInit() throws Exception
    {
        // With a null layout, the setBounds calls alone place the components: captions at x=11 and
        // inputs at x=170, with rows 30 pixels apart and a 40 pixel gap before the chart width.
        this.setLayout(null);
        laFontType.setText(FONT);
        laFontType.setBounds(new Rectangle(11, 10, 150, 15));
        cbFontType.setBounds(new Rectangle(170, 7, 180, 21));
        laFontStyle.setText(FONT_STYLE);
        laFontStyle.setBounds(new Rectangle(11, 40, 150, 15));
        cbFontStyle.setBounds(new Rectangle(170, 37, 180, 21));
        laFontSize.setText(FONT_SIZE);
        laFontSize.setBounds(new Rectangle(11, 70, 150, 15));
        edFontSize.setBounds(new Rectangle(170, 67, 50, 21));
        laFontColour.setText(FONT_COLOUR);
        laFontColour.setBounds(new Rectangle(11, 100, 150, 15));
        pbFontColour.setBounds(new Rectangle(170, 97, 50, 21));
        laTextFieldColour.setText(TEXT_FIELD_COLOUR);
        laTextFieldColour.setBounds(new Rectangle(11, 130, 155, 15));
        pbTextFieldColour.setBounds(new Rectangle(170, 127, 50, 21));
        laDisabledTextFieldColour.setText(DISABLED_TEXT_FIELD_COLOUR);
        laDisabledTextFieldColour.setBounds(new Rectangle(11, 160, 155, 15));
        pbDisabledTextFieldColour.setBounds(new Rectangle(170, 157, 50, 21));
        laComboBoxColour.setText(COMBO_BOX_COLOUR);
        laComboBoxColour.setBounds(new Rectangle(11, 190, 155, 15));
        pbComboBoxColour.setBounds(new Rectangle(170, 187, 50, 21));
        laDisabledComboBoxColour.setText(DISABLED_COMBO_BOX_COLOUR);
        laDisabledComboBoxColour.setBounds(new Rectangle(11, 220, 155, 15));
        pbDisabledComboBoxColour.setBounds(new Rectangle(170, 217, 50, 21));
        laChartWidth.setText(CHART_BAR_WIDTH);
        laChartWidth.setBounds(new Rectangle(11, 260, 150, 15));
        edChartWidth.setBounds(new Rectangle(170, 257, 50, 21));

        pbFontColour.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Each listener writes its result back to its own field; on cancel, chooseColour
                // returns the old colour, so the field is unchanged.
                moFontColour = chooseColour(FONT_COLOUR, moFontColour, pbFontColour);
            }
        });
        pbTextFieldColour.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moTextFieldColour = chooseColour(TEXT_FIELD_COLOUR, moTextFieldColour, pbTextFieldColour);
            }
        });
        pbDisabledTextFieldColour.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moDisabledTextFieldColour = chooseColour(DISABLED_TEXT_FIELD_COLOUR, moDisabledTextFieldColour, pbDisabledTextFieldColour);
            }
        });
        pbComboBoxColour.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moComboBoxColour = chooseColour(COMBO_BOX_COLOUR, moComboBoxColour, pbComboBoxColour);
            }
        });
        pbDisabledComboBoxColour.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moDisabledComboBoxColour = chooseColour(DISABLED_COMBO_BOX_COLOUR, moDisabledComboBoxColour, pbDisabledComboBoxColour);
            }
        });

        this.add(laFontType, null);
        this.add(cbFontType, null);
        this.add(laFontStyle, null);
        this.add(cbFontStyle, null);
        this.add(laFontSize, null);
        this.add(edFontSize, null);
        this.add(laFontColour, null);
        this.add(pbFontColour, null);
        this.add(laTextFieldColour, null);
        this.add(pbTextFieldColour, null);
        this.add(laDisabledTextFieldColour, null);
        this.add(pbDisabledTextFieldColour, null);
        this.add(laComboBoxColour, null);
        this.add(pbComboBoxColour, null);
        this.add(laDisabledComboBoxColour, null);
        this.add(pbDisabledComboBoxColour, null);
        this.add(laChartWidth, null);
        this.add(edChartWidth, null);
    }

    /**
     * Fills the fields from the saved advisor preferences; what is not saved shows the current
     * look. A failure to read the preferences is logged and leaves the current look.
     */
    private void bcInit()
    {
        // Both numeric fields get a GenericFilter with alphabetic, whitespace and other characters
        // switched off.
        GenericFilter oFontSizeFilter = new GenericFilter(edFontSize);
        oFontSizeFilter.setAllowAlpha(false);
        oFontSizeFilter.setAllowOther(false);
        oFontSizeFilter.setAllowWhiteSpace(false);
        GenericFilter oChartWidthFilter = new GenericFilter(edChartWidth);
        oChartWidthFilter.setAllowAlpha(false);
        oChartWidthFilter.setAllowOther(false);
        oChartWidthFilter.setAllowWhiteSpace(false);

        // Only the families installed on this machine are listed, and addItem on the empty combo
        // selects the first family.
        for (String sFamily : GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames())
            cbFontType.addItem(sFamily);
        cbFontStyle.addItem(PLAIN);
        cbFontStyle.addItem(BOLD);
        cbFontStyle.addItem(ITALIC);

        // The starting values are the current look; a missing Label.font falls back to no family,
        // plain style and size 11.
        Font oFont = UIManager.getFont("Label.font");
        moFontColour = UIManager.getColor("Label.foreground");
        moTextFieldColour = UIManager.getColor("TextField.background");
        moDisabledTextFieldColour = UIManager.getColor("TextField.inactiveBackground");
        moComboBoxColour = UIManager.getColor("ComboBox.background");
        moDisabledComboBoxColour = UIManager.getColor("ComboBox.disabledBackground");
        String sFontType = oFont == null ? null : oFont.getFamily();
        int iFontStyle = oFont == null ? Font.PLAIN : oFont.getStyle();
        int iFontSize = oFont == null ? 11 : oFont.getSize();

        try
        {
            // Only preferences whose names start with "m2a." are fetched, and a null result keeps
            // the look values.
            PreferencesBean oPrefs = WebServiceClientFactory.getM2WebClient().getAdvisorPreferencesByPrefix("m2a.");
            if (oPrefs != null)
            {
                sFontType = value(oPrefs, PreferencesBean.ADVISOR_FONT_TYPE, sFontType);
                // parseInt throws on a non-numeric stored style or size; the catch below then logs
                // it and skips every later assignment. For example, a bad style keeps the saved
                // family but leaves the look's size and colours.
                iFontStyle = Integer.parseInt(value(oPrefs, PreferencesBean.ADVISOR_FONT_STYLE, iFontStyle + ""));
                iFontSize = Integer.parseInt(value(oPrefs, PreferencesBean.ADVISOR_FONT_SIZE, iFontSize + ""));
                // Colours are stored as decimal integers and read with new Color(int), which uses
                // the low 24 bits as RGB with full alpha; "16711680" gives red 255, green 0 and
                // blue 0.
                moFontColour = colour(oPrefs, PreferencesBean.ADVISOR_FONT_COLOR, moFontColour);
                moTextFieldColour = colour(oPrefs, PreferencesBean.ADVISOR_TEXT_FIELD_COLOR, moTextFieldColour);
                moDisabledTextFieldColour = colour(oPrefs, PreferencesBean.ADVISOR_DISABLED_TEXT_FIELD_COLOR, moDisabledTextFieldColour);
                moComboBoxColour = colour(oPrefs, PreferencesBean.ADVISOR_COMBO_BOX_COLOR, moComboBoxColour);
                moDisabledComboBoxColour = colour(oPrefs, PreferencesBean.ADVISOR_DISABLED_COMBO_BOX_COLOR, moDisabledComboBoxColour);
            }
        }
        catch (Exception ex)
        {
            moLogger.error("Could not read the user interface preferences", ex);
        }

        // A family that is not in the list leaves the selection unchanged, because setSelectedItem
        // ignores unknown items on a non-editable combo, so the first family stays shown.
        if (sFontType != null)
            cbFontType.setSelectedItem(sFontType);
        // Maps the style to the combo order Plain, Bold, Italic; any other value, such as
        // Font.BOLD | Font.ITALIC (3), shows as Plain.
        cbFontStyle.setSelectedIndex(iFontStyle == Font.BOLD ? 1 : iFontStyle == Font.ITALIC ? 2 : 0);
        edFontSize.setText(iFontSize + "");
        showColour(pbFontColour, moFontColour);
        showColour(pbTextFieldColour, moTextFieldColour);
        showColour(pbDisabledTextFieldColour, moDisabledTextFieldColour);
        showColour(pbComboBoxColour, moComboBoxColour);
        showColour(pbDisabledComboBoxColour, moDisabledComboBoxColour);
        // Shows 50 when the property is unset or not a number.
        edChartWidth.setText(getIntegerProperty(CHART_WIDTH, 50) + "");
    }

    private static String value(PreferencesBean oPrefs, String sName, String sDefault)
    {
        String sValue = oPrefs.getPreferenceValue(sName);
        // An empty value counts as unset, the same as null.
        return (sValue == null || sValue.length() == 0) ? sDefault : sValue;
    }

    private static Color colour(PreferencesBean oPrefs, String sName, Color oDefault)
    {
        String sValue = oPrefs.getPreferenceValue(sName);
        return (sValue == null || sValue.length() == 0) ? oDefault : new Color(Integer.parseInt(sValue));
    }

    private void showColour(JButton oButton, Color oColour)
    {
        ColorIcon oIcon = new ColorIcon(30, 12);
        // A null colour shows a white swatch, but the field stays null.
        oIcon.setColor(oColour == null ? Color.white : oColour);
        oButton.setIcon(oIcon);
    }

    private Color chooseColour(String sTitle, Color oCurrent, JButton oButton)
    {
        // showDialog returns null when the dialog is cancelled or closed.
        Color oChosen = JColorChooser.showDialog(this, sTitle, oCurrent);
        if (oChosen == null)
            return oCurrent;
        showColour(oButton, oChosen);
        return oChosen;
    }

    /**
     * The local preference as a whole number, or the default when it is not set or no number.
     */
    public static int getIntegerProperty(String sProperty, int iDefault)
    {
        // Surrounding blanks are ignored: " 80 " gives 80, while "80px" gives the default.
        String sValue = System.getProperty(sProperty);
        if (sValue == null || sValue.trim().length() == 0)
            return iDefault;
        try
        {
            return Integer.parseInt(sValue.trim());
        }
        catch (NumberFormatException e)
        {
            return iDefault;
        }
    }

    /**
     * Saves the font and colours as the user's advisor preferences and applies them to the open
     * screens, and saves the chart width locally.
     */
    public boolean save() throws Exception
    {
        // The inverse of the mapping in bcInit: index 1 gives Font.BOLD, index 2 gives
        // Font.ITALIC, and anything else gives Font.PLAIN.
        int iFontStyle = cbFontStyle.getSelectedIndex() == 1 ? Font.BOLD : cbFontStyle.getSelectedIndex() == 2 ? Font.ITALIC : Font.PLAIN;
        String sFontType = cbFontType.getSelectedItem() == null ? null : cbFontType.getSelectedItem().toString();
        // An empty or non-numeric field falls back to 11, while "0" passes through unchanged.
        int iFontSize = getIntegerValue(edFontSize, 11);

        // A fresh bean holds only these eight values, and a null family or colour is still passed
        // to updatePreference.
        PreferencesBean oPrefs = new PreferencesBean();
        oPrefs.updatePreference(PreferencesBean.ADVISOR_FONT_TYPE, sFontType);
        oPrefs.updatePreference(PreferencesBean.ADVISOR_FONT_STYLE, iFontStyle + "");
        oPrefs.updatePreference(PreferencesBean.ADVISOR_FONT_SIZE, iFontSize + "");
        oPrefs.updatePreference(PreferencesBean.ADVISOR_FONT_COLOR, rgb(moFontColour));
        oPrefs.updatePreference(PreferencesBean.ADVISOR_TEXT_FIELD_COLOR, rgb(moTextFieldColour));
        oPrefs.updatePreference(PreferencesBean.ADVISOR_DISABLED_TEXT_FIELD_COLOR, rgb(moDisabledTextFieldColour));
        oPrefs.updatePreference(PreferencesBean.ADVISOR_COMBO_BOX_COLOR, rgb(moComboBoxColour));
        oPrefs.updatePreference(PreferencesBean.ADVISOR_DISABLED_COMBO_BOX_COLOR, rgb(moDisabledComboBoxColour));
        // The preferences are saved to the server before anything is applied; if this throws, save
        // ends with the exception and neither the look nor the chart width changes.
        WebServiceClientFactory.getM2WebClient().saveAdvisorPreferences(oPrefs);

        // Null choices are skipped here, so the look keeps its current value for them.
        if (sFontType != null)
            UISettingManager.changeUIFont(new Font(sFontType, iFontStyle, iFontSize));
        if (moFontColour != null)
            UISettingManager.changeUIFontColor(moFontColour);
        if (moTextFieldColour != null)
            UISettingManager.changeTextFieldColor(moTextFieldColour);
        if (moDisabledTextFieldColour != null)
            UISettingManager.changeDisabledTextFieldColor(moDisabledTextFieldColour);
        if (moComboBoxColour != null)
            UISettingManager.changeComboBoxColor(moComboBoxColour);
        if (moDisabledComboBoxColour != null)
            UISettingManager.changeDisabledComboBoxColor(moDisabledComboBoxColour);
        // Called once, after every UISettingManager change above has been made.
        UISettingManager.refreshUI();

        Preferences oPreferences = CRMControl.getPreferences();
        // Stores 50 when the chart width field is empty or not a number.
        oPreferences.setProperty(CHART_WIDTH, getIntegerValue(edChartWidth, 50) + "");
        oPreferences.save();
        // Always true when reached; failures leave by exception instead.
        return true;
    }

    private static String rgb(Color oColour)
    {
        // Masks off the alpha so the stored value lies between 0 and 16777215. For example,
        // Color(255, 0, 0).getRGB() is 0xFFFF0000, which is negative, and the mask gives 16711680,
        // which colour() reads back as the same red.
        return oColour == null ? null : (oColour.getRGB() & 0xffffff) + "";
    }

    private static int getIntegerValue(JTextField oField, int iDefault)
    {
        try
        {
            // Trims first, so " 12 " gives 12.
            return Integer.parseInt(oField.getText().trim());
        }
        catch (NumberFormatException e)
        {
            return iDefault;
        }
    }

    private String translate(String sKey)
    {
        return Translator.translate(sKey);
    }

    /**
     * Because it is static, it is set when the class initialises, before any constructor's catch
     * can log through it, even though it is declared last.
     */
    private static Logger moLogger = Logger.getLogger(UIPrefsPanel.class);
}
