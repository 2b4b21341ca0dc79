/*
 * Shows two linked single-selection filter tables for auto-reconciliation data: assets on the left
 * and movement types on the right. setAutoRecController must be called before any data is
 * displayed or selected, because every display and selection path calls the controller.
 * displayAutoRecsAssets fills the asset table. Choosing an asset writes its id into the
 * controller's shared AutoRecs filter, resets the other criteria, asks the controller to fetch,
 * then fills the movement-type table from that same AutoRecs. Choosing a movement type narrows the
 * filter and asks the controller to fetch and show movements, and a lone row in either table is
 * picked automatically, so one result cascades down.
 */
package com.ralbera.m2crm.autoreconcile;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.AutoRecs;
import com.ralbera.m2crm.data.AutoRecsForAsset;
import com.ralbera.m2crm.data.AutoRecsForMvmtType;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

import org.jdesktop.layout.GroupLayout;

public class AssetSearchPanel extends JPanel {

	/**
	 * initComponents must run first because bcInit configures the tables and column models it
	 * creates.
	 */
	public AssetSearchPanel() {
		initComponents();
		bcInit();
	}

	/**
	 * In this panel, filtering is triggered only by mouse releases on the tables, not by selection
	 * listeners.
	 */
	private void initComponents() {

		autoRecsByAssetModel = new AutoRecsByAssetTableModel();
		autoRecsByMvmtTypeModel = new AutoRecsByMvmtTypeTableModel();
		spAssetFilter = new JScrollPane();
		tbAssetFilter = new JTable();
		spMvmtTypeFilter = new JScrollPane();
		tbMvmtTypeFilter = new JTable();

		spAssetFilter.setMinimumSize(new java.awt.Dimension(290, 100));
		spAssetFilter.setPreferredSize(new java.awt.Dimension(290, 100));
		tbAssetFilter.setModel(autoRecsByAssetModel);
		tbAssetFilter.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent evt) {
				tbAssetFilterMouseReleased(evt);
			}
		});
		spAssetFilter.setViewportView(tbAssetFilter);

		spMvmtTypeFilter.setMinimumSize(new java.awt.Dimension(200, 100));
		spMvmtTypeFilter.setPreferredSize(new java.awt.Dimension(200, 100));
		spMvmtTypeFilter.setRequestFocusEnabled(false);
		tbMvmtTypeFilter.setModel(autoRecsByMvmtTypeModel);
		tbMvmtTypeFilter.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent evt) {
				tbMvmtTypeFilterMouseReleased(evt);
			}
		});
		spMvmtTypeFilter.setViewportView(tbMvmtTypeFilter);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Asset pane defaults to 303 pixels wide, then an 8-pixel gap, then the type pane at 209;
		// both may grow, and vertically both share one parallel group starting at 119.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.add(spAssetFilter, GroupLayout.DEFAULT_SIZE, 303, Short.MAX_VALUE)
				.add(8, 8, 8)
				.add(spMvmtTypeFilter, GroupLayout.DEFAULT_SIZE, 209, Short.MAX_VALUE)
			)
		);
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
			.add(spAssetFilter, GroupLayout.DEFAULT_SIZE, 119, Short.MAX_VALUE)
			.add(spMvmtTypeFilter, GroupLayout.DEFAULT_SIZE, 119, Short.MAX_VALUE)
		);

	}

	/**
	 * Set only on a right click and read by the popup's announcements item.
	 */
	private AutoRecsForAsset selectedAsset = null;
	private AutoRecsByAssetTableModel autoRecsByAssetModel;
	private AutoRecsByMvmtTypeTableModel autoRecsByMvmtTypeModel;
	private JScrollPane spAssetFilter;
	private JScrollPane spMvmtTypeFilter;
	private JTable tbAssetFilter;
	private JTable tbMvmtTypeFilter;

	/**
	 * A left release filters on the selected row, while a right release records the selected asset
	 * as the popup target.
	 */
	private void tbAssetFilterMouseReleased(MouseEvent evt) {
		int[] selectedIndexes = tbAssetFilter.getSelectedRows();
		if (SwingUtilities.isRightMouseButton(evt)) {
			// A right click does not select a row, so there may be nothing selected yet
			if (selectedIndexes.length > 0) {
				// Single selection mode means index 0 is the only selected row.
				selectedAsset = autoRecsByAssetModel.get(selectedIndexes[0]);
				displayByAssetPopupMenu(evt);
			}
		} else {
			selectAutoRecMvmtAsset();
		}
	}

	private void tbMvmtTypeFilterMouseReleased(MouseEvent evt) {
		selectAutoRecMvmtType();
	}

	private AutoRecDateHelper utils = new AutoRecDateHelper();

	/**
	 * The column indexes assume the asset model has at least three columns and the movement-type
	 * model at least two.
	 */
	private void bcInit() {

		utils.initTable(tbAssetFilter);
		utils.initTable(tbMvmtTypeFilter);

		TableColumnModel tableColumnModel = tbAssetFilter.getColumnModel();
		tableColumnModel.getColumn(0).setPreferredWidth(100);
		tableColumnModel.getColumn(1).setPreferredWidth(160);
		tableColumnModel.getColumn(2).setPreferredWidth(20);

		tableColumnModel = tbMvmtTypeFilter.getColumnModel();
		tableColumnModel.getColumn(0).setPreferredWidth(180);
		tableColumnModel.getColumn(1).setPreferredWidth(20);

		spAssetFilter.getViewport().setBackground(Color.white);
		spMvmtTypeFilter.getViewport().setBackground(Color.white);
		tbAssetFilter.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tbMvmtTypeFilter.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		byAssetPopupMenu = new JPopupMenu();
		miASXAssetView = new JMenuItem("Get ASX Announcements - last 3 months");
		miASXAssetView.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// selectedAsset was set by the right click that opened this menu, so it is the
				// asset shown in the browser.
				byAssetPopupMenu.setVisible(false);
				ASXWebBrowser.show(CRMControl.getCRMFrame(), selectedAsset.getSymbol());
			}
		});
		byAssetPopupMenu.add(miASXAssetView);

	}

	private AutoRecController autoRecController;

	public void setAutoRecController(AutoRecController autoRecController) {
		this.autoRecController = autoRecController;
	}

	/**
	 * The asset filter starts fresh: movement type null, client UID 0, and both client flags off,
	 * before fetching. displayAutoRecsMvmtTypes then reads the type list from the same AutoRecs,
	 * so the fetch must come first.
	 */
	private void selectAutoRecMvmtAsset() {
		int selectedAssetRow = tbAssetFilter.getSelectedRow();
		if (selectedAssetRow < 0) {
			return;
		}

		AutoRecsForAsset autoRecsForAsset = autoRecsByAssetModel.get(selectedAssetRow);
		String assetM2ID = autoRecsForAsset.getAssetM2ID();
		AutoRecs autoRecs = autoRecController.getAutoRecs();
		// Set the selected asset and clear any selection from the other filter...
		autoRecs.setAssetM2ID(assetM2ID);
		autoRecs.setMovementType(null);
		autoRecs.setClientUID(0L);
		autoRecs.setClientSummary(false);
		autoRecs.setClientMovements(false);
		autoRecs.clearAssets();
		autoRecController.getAutoReconcileMvmts();
		displayAutoRecsMvmtTypes(autoRecs);
	}

	/**
	 * The asset id is rewritten only when an asset row is selected; otherwise whatever asset id
	 * AutoRecs already holds stays in the filter.
	 */
	private void selectAutoRecMvmtType() {
		int selectedMvmtTypeRow = tbMvmtTypeFilter.getSelectedRow();
		if (selectedMvmtTypeRow < 0) {
			return;
		}
		AutoRecsForMvmtType autoRecsForMvmtType = autoRecsByMvmtTypeModel.get(selectedMvmtTypeRow);
		String mvmtType = autoRecsForMvmtType.getMovementType();
		AutoRecs autoRecs = autoRecController.getAutoRecs();
		// Set the selected movement type and keep any selection from the other filter...
		autoRecs.setMovementType(mvmtType);
		autoRecs.setClientSummary(false);
		autoRecs.setClientMovements(false);
		int selectedAssetRow = tbAssetFilter.getSelectedRow();
		if (selectedAssetRow >= 0) {
			AutoRecsForAsset autoRecsForAsset = autoRecsByAssetModel.get(selectedAssetRow);
			autoRecs.setAssetM2ID(autoRecsForAsset.getAssetM2ID());
		}
		autoRecs.setClientUID(0L);
		autoRecs.clearAssets();
		autoRecController.getAutoReconcileMvmts();
		autoRecController.displayAutoRecsMovements(autoRecs, false);
	}

	/**
	 * The movement-type table and movement display are cleared first, so nothing from an earlier
	 * asset is left on screen. Collections.sort reorders the caller's list in place and requires
	 * mutually comparable elements. With exactly one asset, selectAll selects that row and it is
	 * filtered as if clicked.
	 */
	public void displayAutoRecsAssets(List autoRecsAssets) {
		autoRecsByMvmtTypeModel.set(null);
		autoRecController.displayAutoRecsMovements(null, false);
		if (autoRecsAssets == null) {
			autoRecsByAssetModel.set(null);
		} else {
			Collections.sort(autoRecsAssets);
			autoRecsByAssetModel.set(autoRecsAssets);
			// If there is only one record in the table, select it automatically...
			if (autoRecsAssets.size() == 1) {
				tbAssetFilter.selectAll();
				selectAutoRecMvmtAsset();
			}
		}
	}

	/**
	 * Empties both tables only; the controller's AutoRecs and its movement display are left
	 * unchanged.
	 */
	public void clear() {
		autoRecsByAssetModel.set(null);
		autoRecsByMvmtTypeModel.set(null);
	}

	/**
	 * Clears the movement display before the type list is refilled, so a lone type can then
	 * repopulate it through selectAutoRecMvmtType.
	 */
	private void displayAutoRecsMvmtTypes(AutoRecs autoRecs) {
		autoRecController.displayAutoRecsMovements(null, false);
		List autoRecsMvmtTypes = autoRecs.getAutoRecsMvmtTypes();
		if (autoRecsMvmtTypes == null) {
			autoRecsByMvmtTypeModel.set(null);
		} else {
			Collections.sort(autoRecsMvmtTypes);
			autoRecsByMvmtTypeModel.set(autoRecsMvmtTypes);
			// If there is only one record in the table, select it automatically...
			if (autoRecsMvmtTypes.size() == 1) {
				tbMvmtTypeFilter.selectAll();
				selectAutoRecMvmtType();
			}
		}
	}

	/**
	 * The popup appears at the click position, in the table's own coordinates.
	 */
	private void displayByAssetPopupMenu(MouseEvent event) {
		byAssetPopupMenu.show(event.getComponent(), event.getX(), event.getY());
	}

	private JPopupMenu byAssetPopupMenu = null;
	private JMenuItem miASXAssetView = null;

}
