/*
 * Renders the owner column header as a panel with a text label and a marker showing whether client
 * ID or search name is displayed. The float constructor builds a grid layout with an image arrow.
 * The no-argument constructor builds a border layout with a character arrow and a tooltip, at font
 * size 11. The display field and the visibility flag are set from outside and read on each render
 * call, and the header text is translated there, so a repaint picks up any change.
 */
package com.ralbera.m2crm.holdings;

import com.ralbera.gui.GUIManager;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

public class OwnerTableHeaderRenderer extends DefaultTableCellRenderer implements TranslationObserver {
	/**
	 * Image mode: renderToolTip stays false, so rendering swaps the icon label's arrow image.
	 */
	public OwnerTableHeaderRenderer(float fontSt) {
    	fontSize = fontSt;
		// The labels are instance fields with initializers, which run before this constructor
		// body, so they already exist when the panel is built.
		initGUIWithImage();
	}
    private boolean renderToolTip = false;
    private final float fontSize;
    public OwnerTableHeaderRenderer() {
        renderToolTip = true;
        fontSize = 11;
        initGUIBasicToolTip();
    }

    /**
     * Arrow images shared by all instances; down marks client ID and up marks search name.
     */
    private static final ImageIcon downIcon = GUIManager.getIcon("/com/ralbera/gui/images/arrow_down.png");
    private static final ImageIcon upIcon = GUIManager.getIcon("/com/ralbera/gui/images/arrow_up.png");

    private JLabel iconLabel;
    private JPanel layoutPanel;

    private void initGUIWithImage() {
        layoutPanel = new JPanel();
        layoutPanel.setLayout(new GridBagLayout());

        textLabel.setFont(textLabel.getFont().deriveFont(fontSize));
        Border headerBorder = UIManager.getBorder("TableHeader.cellBorder");
        layoutPanel.setBorder(headerBorder);

        // The text label fills its cell, while the arrow keeps its natural size at the top right
        // of its own cell.
        layoutPanel.add(textLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        iconLabel = new JLabel(downIcon);
        layoutPanel.add(iconLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHEAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Returns the panel built by whichever constructor ran.
     */
    public JPanel getLayoutComponent() {
        return layoutPanel;
    }

    /**
     * Tooltip mode styles every part with the look and feel's table header colors, font and
     * border; iconLabel is never created here.
     */
    private void initGUIBasicToolTip() {
        layoutPanel = new JPanel();
        layoutPanel.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        layoutPanel.setBackground(UIManager.getColor("TableHeader.background"));
        layoutPanel.setForeground(UIManager.getColor("TableHeader.foreground"));
        layoutPanel.setFont(UIManager.getFont("TableHeader.font"));
        layoutPanel.setLayout(new BorderLayout());

        baseLabel.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        baseLabel.setBackground(UIManager.getColor("TableHeader.background"));
        baseLabel.setForeground(UIManager.getColor("TableHeader.foreground"));
        baseLabel.setFont(UIManager.getFont("TableHeader.font"));
        baseLabel.setLayout(new BorderLayout());

        textLabel.setBackground(UIManager.getColor("TableHeader.background"));
        textLabel.setForeground(UIManager.getColor("TableHeader.foreground"));
        textLabel.setFont(UIManager.getFont("TableHeader.font").deriveFont(fontSize));

        arrowLabel.setBackground(UIManager.getColor("TableHeader.background"));
        arrowLabel.setForeground(UIManager.getColor("TableHeader.foreground"));
        arrowLabel.setFont(UIManager.getFont("TableHeader.font").deriveFont(fontSize));

        layoutPanel.add(textLabel, BorderLayout.CENTER);

        layoutPanel.add(arrowLabel, BorderLayout.EAST);

        layoutPanel.setToolTipText("Click this to toggle between display of Client ID and Search Name.");
    }

    private JLabel baseLabel = new JLabel();
    private JLabel textLabel = new JLabel();
    private JLabel arrowLabel = new JLabel();

    /**
     * Returns the styled panel while displayed and the bare base label otherwise. The header text
     * is chosen from the display field only when the value is non-blank, while the arrow character
     * is set on every displayed call. The icon is swapped only in image mode, because iconLabel
     * exists only there.
     */
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {

        textLabel.setVisible(isDisplayed);
        arrowLabel.setVisible(isDisplayed);

        if (isDisplayed) {
            if ((value == null) || ("" + value).trim().length() == 0) {
                baseLabel.setText("");
            } else {
                if (isDisplayed) {
                    if (holdingsDisplayField.equals(AdvisorLiterals.HoldingsClientDisplayField.SearchName)) {
                        textLabel.setText("Client Name");
                        
                        if(false==this.renderToolTip) iconLabel.setIcon(upIcon);

                    } else {
                        textLabel.setText(translate("LAB0040"));
                        if(false==this.renderToolTip) iconLabel.setIcon(downIcon);
                    }
                }

            }

            if (holdingsDisplayField.equals(AdvisorLiterals.HoldingsClientDisplayField.SearchName)) {
                arrowLabel.setText("◐");
            } else {
                arrowLabel.setText("◑");
            }

            return layoutPanel;
        } else {
            return baseLabel;
        }

    }

    /**
     * Starts false, so the header renders as the base label until setIsDisplayed(true) is called.
     */
    private boolean isDisplayed = false;

    public void setIsDisplayed(boolean isDisplayed) {
        this.isDisplayed = isDisplayed;
    }

    /**
     * Selects the header text, icon and marker used on the next render call.
     */
    private AdvisorLiterals.HoldingsClientDisplayField holdingsDisplayField = AdvisorLiterals.HoldingsClientDisplayField.ClientID;

    public void setDisplayClientSearchName(AdvisorLiterals.HoldingsClientDisplayField field) {
        this.holdingsDisplayField = field;
    }

    protected String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    /**
     * Repainting is enough after a language change because the header text is translated during
     * each render.
     */
    public void languageSet(String sLanguageCode) {
        repaint();
    }
}
