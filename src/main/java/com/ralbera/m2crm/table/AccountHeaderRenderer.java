/*
 * Renders the Account column header as a panel holding a text label with an arrow icon to its
 * right, the arrow telling which account field is shown. The panel is built once in the
 * constructor and reused for every render; getTableCellRendererComponent only sets the label text
 * and swaps the up or down icon according to accountDisplayField, which setDisplayAccountField
 * changes. For a null or blank header value only baseLabel is cleared, and the panel is still
 * returned with its previous text and icon.
 */
package com.ralbera.m2crm.table;

import com.ralbera.gui.GUIManager;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Header for the Account column.  Has a text label on the left and an icon (arrow) on the right.
 *
 */
public class AccountHeaderRenderer extends DefaultTableCellRenderer implements TranslationObserver {

    /**
     * Default constructor.  Uses a default 11.0 font size.
     */
    public AccountHeaderRenderer() {
        // fontSize is final and must be assigned before initGUIWithImage, which derives the label
        // font from it.
        fontSize = 11.0f;
        boolean isLeftAligned = false;
        // Field initialisers, including textLabel declared further down, run before this body, so
        // initGUIWithImage can already use them.
        initGUIWithImage(isLeftAligned);
    }

    /**
     * Constructor with configurable font size.
     */
    public AccountHeaderRenderer(float fontSize, boolean isLeftAligned) {
        this.fontSize = fontSize;
        initGUIWithImage(isLeftAligned);
    }
    /**
     * Starts as SubAccountCode, so the header first shows the down arrow.
     */
    private AdvisorLiterals.AccountDisplayField accountDisplayField = AdvisorLiterals.AccountDisplayField.SubAccountCode;
    
    private final float fontSize;
    /**
     * Static, so the icons are loaded once when the class loads and shared by every instance.
     */
    private static final ImageIcon downIcon = GUIManager.getIcon("/com/ralbera/gui/images/arrow_down.png");
    private static final ImageIcon upIcon = GUIManager.getIcon("/com/ralbera/gui/images/arrow_up.png");
    private JLabel iconLabel;
    private JPanel layoutPanel;

    private void initGUIWithImage(boolean isLeftAligned) {
        layoutPanel = new JPanel();
        // GridBagLayout allows the icon to be set to the right of the text label
        layoutPanel.setLayout(new GridBagLayout());
        if (isLeftAligned) {
            textLabel.setHorizontalAlignment(SwingConstants.LEFT);
        } else {
            textLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        textLabel.setFont(textLabel.getFont().deriveFont(fontSize));

        // Borrowing the look-and-feel's header cell border makes the panel look like a standard
        // header cell.
        Border headerBorder = UIManager.getBorder("TableHeader.cellBorder");
        layoutPanel.setBorder(headerBorder);
        if (isLeftAligned) {
            // Text weight 1.0 against the icon's 0.2 splits spare width 5:1; with 60 extra pixels
            // the text cell gets 50 and the icon cell 10.
            layoutPanel.add(textLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.LINE_START, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        } else {
            layoutPanel.add(textLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.LINE_END, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        }
        iconLabel = new JLabel(downIcon);
        // Fill NONE keeps the icon at its natural size, pinned top-right of its cell.
        layoutPanel.add(iconLabel, new GridBagConstraints(1, 0, 1, 1, 0.2, 1.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // The tooltip sits on the panel, the component handed back for rendering, not on either
        // label.
        layoutPanel.setToolTipText("Click this to toggle between display of Account Name and Omnibus SubAccount Code.");
    }

    /**
     * Returns JPanel that is used as the layout.
     */
    public JPanel getLayoutComponent() {
        // Returns the same panel instance used for every render, so changes to it affect all later
        // header paints.
        return layoutPanel;
    }
    private JLabel baseLabel = new JLabel();
    private JLabel textLabel = new JLabel();
    private JLabel arrowLabel = new JLabel();
    private boolean isDisplayed = true;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // Visibility is reset on each call because the same labels are reused for every render.
        textLabel.setVisible(isDisplayed);
        arrowLabel.setVisible(isDisplayed);
        if (isDisplayed) {
            if ((value == null) || (("" + value).trim().length() == 0)) {
                baseLabel.setText("");
            } else {
                // The text is "Account" in both cases; only the icon differs, up for AccountName
                // and down for any other field.
                if (accountDisplayField.equals(AdvisorLiterals.AccountDisplayField.AccountName)) {
                    textLabel.setText("Account");
                    iconLabel.setIcon(upIcon);
                } else {
                    textLabel.setText("Account");
                    iconLabel.setIcon(downIcon);
                }
            }
            return layoutPanel;
        } else {
            // When not displayed, the empty baseLabel is returned instead of the panel.
            return baseLabel;
        }
    }

    protected String translate(String sIdentifier) {
        // Delegates directly to Translator.translate with the identifier unchanged.
        return Translator.translate(sIdentifier);
    }

    //************************************************************************
    /**
     *	Called when the user selects a new language
     **/
    //************************************************************************
    public void languageSet(String sLanguageCode) {
        // Repaints only this renderer component; the header redraws itself on its next paint.
        repaint();
    }

    public void setDisplayAccountField(AdvisorLiterals.AccountDisplayField field) {
        // Takes effect on the next render only; the header must be repainted for the change to
        // show.
        accountDisplayField = field;
    }

    public void setLeftAlighned(boolean b) {
    }
}
