/*
 * Draws every cell of the fee asset table with one reused label, choosing what to show from the
 * role it was built with: the expand marker, the code or name text, or a go or stop icon. Text of
 * an excluded line is struck through, and heading lines are bold. The line comes from the model by
 * row index. Icons are loaded once per instance and then cached.
 */
package com.ralbera.m2crm.clientinfo.newfee;

import com.ralbera.gui.GUIManager;
import com.ralbera.m2crm.util.StringUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class FeeAssetSelectionTableCellRenderer extends JLabel implements TableCellRenderer {

    /**
     * Role codes for the constructor, not column indices; for example, the table attaches the
     * PLUS_COLUMN renderer to column 4.
     */
    public static int EXPAND_COLUMN = 0;
    public static int NORMAL_COLUMN = 1;
    public static int PLUS_COLUMN = 3;

    private ImageIcon includeIcon = null;
    private ImageIcon excludeIcon = null;

    private final Color whiteStripe = Color.white;
    private final Color blueStripe = new java.awt.Color(235, 245, 255);

    private final FeeAssetSelectionTableModel tableModel;
    private boolean mbIsBoldx = false;
    private final int columnType;

    public FeeAssetSelectionTableCellRenderer(int columnType, FeeAssetSelectionTableModel tableModel) {
        super();
        this.columnType = columnType;
        this.tableModel = tableModel;
        int swingAlignment = SwingConstants.LEFT;

        // The expand marker and the icon are centred, while the code and name stay left-aligned.
        if (columnType == PLUS_COLUMN || columnType == EXPAND_COLUMN) {
            swingAlignment = SwingConstants.CENTER;
        }

        setHorizontalAlignment(swingAlignment);
        // Needed so the stripe backgrounds paint, since a JLabel is transparent by default.
        setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object data,
            boolean isSelected, boolean hasFocus, int row, int column) {

        if (isSelected) {
            // When selected, columns 3 and 4 stay white, while columns 0 to 2 take the selection
            // colour.
            if (column > 2) {
                setBackground(java.awt.Color.WHITE);
            } else {
                setBackground(table.getSelectionBackground());
            }
        } else {
            // Row 0 is white, row 1 light blue, and so on by the parity of the displayed row.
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
        // Rows follow the model's current list, so after an expand the children occupy the rows
        // directly below their heading.
        FeeListAssetLine lineRow = tableModel.getInstance(row);
        bStrikeThrough = lineRow.isExcluded();

        // Clears the previous cell's icon and text, since one label serves the whole column.
        setIcon(null);
        setText("");

        if (columnType == PLUS_COLUMN) {
            if (bStrikeThrough) {
                setIcon(getIncludeImage(table.isEnabled()));
            } else {
                setIcon(getExcludeImage(table.isEnabled()));
            }

        } else if (columnType == EXPAND_COLUMN) {
            // Shows the "+", "-" or empty marker the model returns, never struck through and with
            // the font left as it was.
            setText((String) data);
        } else if (bStrikeThrough) {
            // The text passes through htmlEncodeData before the strike markup is added. The font
            // is reset on every call because the shared label would otherwise keep the bold or
            // plain style of the previous cell.
            setText("<html><strike>" + htmlEncodeData(String.valueOf(data)) + "</strike></html>");

            if (lineRow.isHeading()) {
                super.setFont(super.getFont().deriveFont(Font.BOLD));
            } else {
                super.setFont(super.getFont().deriveFont(Font.PLAIN));
            }
        } else {
            setText((String) data);
            if (lineRow.isHeading()) {
                super.setFont(super.getFont().deriveFont(Font.BOLD));
            } else {
                super.setFont(super.getFont().deriveFont(Font.PLAIN));
            }
        }

        return this;
    }

    /**
     * Loads and caches the icon on first use. The enabled flag is consulted only then, so later
     * calls return the same greyed or normal icon.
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
