/*
 * Draws every cell of the account exclusion table with one reused label. The first column shows
 * the account name, struck through when that account's line is excluded, and the second shows a go
 * or stop icon chosen by the same flag. The line is fetched from the model by the row index Swing
 * passes, so view rows must match model rows. Icons are loaded once per renderer instance and then
 * cached.
 */
package com.ralbera.m2crm.clientinfo.newfee;

import com.ralbera.gui.GUIManager;
import com.ralbera.m2crm.util.StringUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.GrayFilter;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class FeeAccountSelectionTableCellRenderer extends JLabel implements TableCellRenderer {

    /**
     * Role codes given to the constructor and compared with columnType; NORMAL_COLUMN also serves
     * as a column-index bound in the selection colouring.
     */
    public static int NORMAL_COLUMN = 0;
    public static int PLUS_COLUMN = 1;

    private ImageIcon includeIcon = null;
    private ImageIcon excludeIcon = null;

    private final Color whiteStripe = Color.white;
    private final Color blueStripe = new java.awt.Color(235, 245, 255);

    private final FeeAccountSelectionTableModel tableModel;
    private boolean mbIsBoldx = false;
    private final int columnType;

    public FeeAccountSelectionTableCellRenderer(int columnType, FeeAccountSelectionTableModel tableModel) {
        super();
        this.columnType = columnType;
        this.tableModel = tableModel;
        int swingAlignment = SwingConstants.LEFT;

        // The icon column is centred, while the name column stays left-aligned.
        if (columnType == PLUS_COLUMN) {
            swingAlignment = SwingConstants.CENTER;
        }

        setHorizontalAlignment(swingAlignment);
        // A JLabel is transparent by default, so without this the stripe backgrounds would not
        // paint.
        setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object data,
            boolean isSelected, boolean hasFocus, int row, int column) {

        if (isSelected) {
            // When selected, only column 0 takes the table's selection colour, and the icon column
            // stays white.
            if (column > NORMAL_COLUMN) {
                setBackground(java.awt.Color.WHITE);
            } else {
                setBackground(table.getSelectionBackground());
            }
        } else {
            // Stripes alternate by row parity: row 0 is white, row 1 light blue, row 2 white
            // again.
            if ((row % 2) == 0) {
                setBackground(whiteStripe);
            } else {
                setBackground(blueStripe);
            }
        }
        if (isSelected) {
            setForeground(table.getSelectionForeground());
        } else {
            setForeground(table.getForeground());
        }

        boolean bStrikeThrough = false;
        FeeListAccountLine lineRow = tableModel.getInstance(row);
        bStrikeThrough = lineRow.isExcluded();

        // The same label draws every cell of its column, so the previous cell's icon and text must
        // be cleared first.
        setIcon(null);
        setText("");

        if (columnType == PLUS_COLUMN) {
            // An excluded line shows the go icon, and an included line shows the stop icon.
            if (bStrikeThrough) {
                setIcon(getIncludeImage(table.isEnabled()));
            } else {
                setIcon(getExcludeImage(table.isEnabled()));
            }

        } else if (bStrikeThrough) {
            // The strikethrough comes from HTML markup, so the name first passes through
            // htmlEncodeData before being wrapped; the font and left padding are reapplied on
            // every call because the label is shared.
            setText("<html><strike>" + htmlEncodeData(String.valueOf(data)) + "</strike></html>");
            super.setFont(super.getFont().deriveFont(Font.PLAIN));
            setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        } else {
            setText((String) data);
            super.setFont(super.getFont().deriveFont(Font.PLAIN));
            setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        }

        return this;
    }

    /**
     * Loads and caches the icon on first use. The enabled flag is consulted only then, so the
     * cached icon keeps the greyed or normal look it got on that first call.
     */
    private ImageIcon getIncludeImage(boolean enabled) {

        if (includeIcon == null) {
            includeIcon = GUIManager.getIcon("/com/ralbera/m2crm/aggregation/go_transparent.PNG");
            if (!enabled) {
                greyOutIcon(includeIcon);
            }
        }

        return includeIcon;
    }

    private ImageIcon getExcludeImage(boolean enabled) {

        if (excludeIcon == null) {
            excludeIcon = GUIManager.getIcon("/com/ralbera/m2crm/aggregation/stop_transparent.PNG");
            if (!enabled) {
                greyOutIcon(excludeIcon);
            }
        }

        return excludeIcon;
    }

    /**
     * Null or empty input yields an empty string without calling the encoder.
     */
    private String htmlEncodeData(String data) {

        if ((data == null) || (data.length() == 0)) {
            return "";
        }

        return StringUtils.stringToHtmlString(data);
    }

    public void setBold(boolean bBold) {
        mbIsBoldx = bBold;
    }

    public boolean isBold() {
        return mbIsBoldx;
    }

    /**
     * Replaces the icon's image with a GrayFilter disabled version, changing the passed ImageIcon
     * in place.
     */
    private void greyOutIcon(ImageIcon greyoutIcon) {
        java.awt.Image includeImage = greyoutIcon.getImage();
        java.awt.Image greyImage = GrayFilter.createDisabledImage(includeImage);
        greyoutIcon.setImage(greyImage);
    }

}
