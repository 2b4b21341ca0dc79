/*
 * Draws a table header cell as one panel holding the category and amount column names, left and
 * right aligned. Border, font and colors are copied from the component given at construction, or
 * taken from the look-and-feel's TableHeader defaults when that component is null. The panel is
 * built lazily on first use and then returned for every header cell, whatever its value or column.
 */
package com.ralbera.m2crm.movement_entry.category_editor;

import com.ralbera.i18n.Translator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

public class CategoryHeaderRenderer extends DefaultTableCellRenderer {
	private AccountCategorySuperCellEditor moEditor = null;
	private CategoryRendererTable moCategoryTable = null;
	private JComponent moDefaultComp = null;

	public CategoryHeaderRenderer(JComponent oDefaultComp) {
		moDefaultComp = oDefaultComp;
		// Runs before any getPanel call, so the labels get the translated names rather than the
		// defaults below.
		internationalize();
	}

	/**
	 * Same fallback in each style getter: a null default component means UIManager's TableHeader
	 * values are used.
	 */
	private Border getHeaderBorder() {
		if (moDefaultComp == null) {
			return UIManager.getBorder("TableHeader.cellBorder");
		} else {
			return moDefaultComp.getBorder();
		}
	}

	private Font getHeaderFont() {
		if (moDefaultComp == null) {
			return UIManager.getFont("TableHeader.font");
		} else {
			return moDefaultComp.getFont();
		}
	}

	private Color getHeaderForeground() {
		if (moDefaultComp == null) {
			return UIManager.getColor("TableHeader.foreground");
		} else {
			return moDefaultComp.getForeground();
		}
	}

	private Color getHeaderBackground() {
		if (moDefaultComp == null) {
			return UIManager.getColor("TableHeader.background");
		} else {
			return moDefaultComp.getBackground();
		}
	}

	private String msCategoryColumnName = "Category";
	private String msAmountColumnName = "Amount";

	private JPanel moPanel = null;
	/**
	 * Built once; later changes to the default component's style or to the names are not picked up
	 * by the cached panel.
	 */
	private JPanel getPanel() {
		if (moPanel == null) {
			moPanel = new JPanel();
			moPanel.setLayout(new GridBagLayout());
			JLabel oCategoryLabel = new JLabel(msCategoryColumnName);
			JLabel oAmountLabel = new JLabel(msAmountColumnName);
			// Both labels have weightx 1.0, so they split extra width equally, with category
			// anchored west and amount east.
			moPanel.add(oCategoryLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			moPanel.add(oAmountLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
							GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			Border oBorder = getHeaderBorder();
			Font oFont = getHeaderFont();
			Color oForeground = getHeaderForeground();
			Color oBackground = getHeaderBackground();
			moPanel.setBorder(oBorder);
			oCategoryLabel.setFont(oFont);
			oCategoryLabel.setForeground(oForeground);
			oCategoryLabel.setBackground(oBackground);
			oAmountLabel.setFont(oFont);
			oAmountLabel.setForeground(oForeground);
			oAmountLabel.setBackground(oBackground);
		}
		return moPanel;
	}

	private CategoryPanel moCategoryPanel = new CategoryPanel();

	public Component getTableCellRendererComponent(JTable oTable,
																								 Object oValue,
																								 boolean bIsSelected,
																								 boolean bHasFocus,
																								 int iRow,
																								 int iColumn) {
		// The returned component is always the shared panel; the cell value does not change what
		// is shown.
		super.getTableCellRendererComponent(oTable,
																				oValue,
																				bIsSelected,
																				bHasFocus,
																				iRow,
																				iColumn);
		setText("XXX");
		return getPanel();
	}
	private String translate(String sIdentifier) {
		return Translator.translate(sIdentifier);
	}
	/**
	 * Replaces the default names with Translator results for the given identifiers.
	 */
	private void internationalize() {
		msCategoryColumnName = translate("LAB0034");
		msAmountColumnName = translate("LAB0020");
	}
}
