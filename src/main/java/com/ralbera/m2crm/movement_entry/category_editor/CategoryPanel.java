/*
 * Shows a detail record's categories as rows of label pairs in a GridBagLayout, with the code on
 * the left and the amount right-aligned on the right. setDetailData rebuilds the rows only when
 * given a different record.
 */
package com.ralbera.m2crm.movement_entry.category_editor;

import com.ralbera.m2crm.movement_entry.data.CategoryData;
import com.ralbera.m2crm.movement_entry.data.MovementDetailData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class CategoryPanel extends JPanel {
	public CategoryPanel() {
		setLayout(new GridBagLayout());
	}
	/**
	 * A null category gives a blank row, and a null code a blank code label. The amount appears
	 * exactly as stored, without the payment sign handling the table model applies.
	 */
	private void addCategory(int iGridY,
														CategoryData oCategory) {
		JLabel oCodeLabel = new JLabel("");
		JLabel oAmountLabel = new JLabel("");
		oAmountLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		if (oCategory != null) {
			if (oCategory.getCode() != null) {
				oCodeLabel.setText(oCategory.getCode() + "");
			}
			oAmountLabel.setText(oCategory.getAmount());
		}
		add(oCodeLabel, new GridBagConstraints(0, iGridY, 1, 1, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		add(oAmountLabel, new GridBagConstraints(1, iGridY, 1, 1, 1.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	}
	private MovementDetailData moDetailData = null;
	public void setDetailData(MovementDetailData oData) {
		// The identity check means passing the same record after its categories change keeps the
		// old labels. A new oData must not be null.
		if (moDetailData != oData) {
			moDetailData = oData;
			removeAll();
			for (int i = 0; i < moDetailData.getCategoryCount(); i++) {
				addCategory(i, moDetailData.getCategoryData(i));
			}
		}
	}
}
