/*
 * Renders a list whose first two rows are plain values, whose third row is a grey centered "Tag
 * Groups" header, and whose later rows are tag groups indented by four spaces; non-header rows
 * turn blue when selected.
 */
package com.ralbera.m2crm.library.tag;

import com.ralbera.controller.library.TagGroupBean;
import com.ralbera.gui.M2ComboBox;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.SwingConstants;

public class TagDefinitionListRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The header ignores selection and focus, so it always looks the same.
        if (index == 2) {
            this.setText("Tag Groups");
            this.setBackground(new Color(179, 179, 179));
            this.setForeground(Color.white);

            this.setHorizontalAlignment(SwingConstants.CENTER);
        } else {
            if (index > 2) {
                // Rows after the header must hold TagGroupBean values, or the cast throws.
                TagGroupBean groupBean = (TagGroupBean) value;
                this.setText("    " + groupBean.toString());
            } else {
                // Also covers index -1, the value shown in a closed combo box; concatenation shows
                // null as "null".
                this.setText("" + value);
            }

            this.setBackground(Color.white);
            this.setForeground(Color.black);

            this.setHorizontalAlignment(SwingConstants.LEFT);

            if (isSelected) {
                this.setBackground(M2ComboBox.M2_BLUE_COLOR);
                this.setForeground(Color.white);
            }
        }
        return this;
    }
}
