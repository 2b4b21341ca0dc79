/*
 * Shows a table of per-client auto-reconcile summaries and turns clicks on its rows into work for
 * an AutoRecController. displayAutoRecsClients sorts the list and loads it into the table model. A
 * release that is not a right click on exactly one row runs selectAutoRecMvmtClient, which copies
 * each selected client's ID into the controller's AutoRecs and asks the controller to fetch and
 * show that client's movements. A right click on one row stores that row in selectedClient and
 * opens a two-item popup whose actions pass the client's ID to the main CRM frame.
 * setAutoRecController must be called before a list is displayed or a row is clicked, since both
 * paths call the controller without a null check.
 */
package com.ralbera.m2crm.autoreconcile;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.AutoRecs;
import com.ralbera.m2crm.data.AutoRecsForClient;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;

import java.awt.Color;
import java.awt.Dimension;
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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

import org.jdesktop.layout.GroupLayout;

public class ClientSearchPanel extends JPanel {

	private AutoRecsByClientTableModel autoRecsByClientModel;
	private JScrollPane spClientFilter;
	private JTable tbClientFilter;

	/** Creates new form ClientSearchPanel */
	public ClientSearchPanel() {
		// initComponents must run first, because bcInit reads the table's column model and the
		// scroll pane's viewport, which exist only once the table, its model and the pane have
		// been created.
		initComponents();
		bcInit();
	}

	private void initComponents() {
		autoRecsByClientModel = new AutoRecsByClientTableModel();
		spClientFilter = new JScrollPane();
		tbClientFilter = new JTable();

		spClientFilter.setMinimumSize(new Dimension(515, 100));
		spClientFilter.setPreferredSize(new Dimension(515, 100));
		tbClientFilter.setModel(autoRecsByClientModel);
		tbClientFilter.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent evt) {
				tbClientFilterMouseReleased(evt);
			}
		});

		spClientFilter.setViewportView(tbClientFilter);

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(spClientFilter, GroupLayout.PREFERRED_SIZE, 496, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(spClientFilter, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
		);
	}

	private void tbClientFilterMouseReleased(MouseEvent evt) {
		int selectedIndexes[] = tbClientFilter.getSelectedRows();
		AutoRecsForClient autoRecsForClient;

		// The previous popup target is dropped on every release, so selectedClient only ever holds
		// the row picked by the latest right click.
		selectedClient = null;

		// A right click with zero or several rows selected falls through to the movement lookup;
		// with zero rows that lookup returns at once.
		if (SwingUtilities.isRightMouseButton(evt) && selectedIndexes.length == 1) {
			autoRecsForClient = autoRecsByClientModel.get(selectedIndexes[0]);
			displayByClientPopupMenu(autoRecsForClient, evt);
		} else
			selectAutoRecMvmtClient();
	}

	/**
	 * Field initializers run before the constructor body, so utils already exists when bcInit
	 * calls initTable on it.
	 */
	private AutoRecDateHelper utils = new AutoRecDateHelper();
	private AutoRecController autoRecController;

	// <editor-fold defaultstate="collapsed" desc=" BEANCONNECTS ">

	private void bcInit() {
		// ----- AutoRecsClientsTable setup -----
		utils.initTable(tbClientFilter);

		// column widths
		TableColumnModel tableColumnModel = tbClientFilter.getColumnModel();
		// Columns 0 to 5 are addressed directly, so the model must expose at least six columns or
		// getColumn throws. Columns 0, 1 and 5 get the plain text renderer, and 2 to 4 get the
		// right-aligned number renderer and header.
		tableColumnModel.getColumn(0).setPreferredWidth(150);
		tableColumnModel.getColumn(1).setPreferredWidth(150);
		tableColumnModel.getColumn(2).setPreferredWidth(40);
		tableColumnModel.getColumn(3).setPreferredWidth(40);
		tableColumnModel.getColumn(4).setPreferredWidth(40);
		tableColumnModel.getColumn(5).setPreferredWidth(80);

		// renderers
		// header renderers (non text cols)
		M2TableHeaderRenderer rightAlignedHeaderRenderer = new M2TableHeaderRenderer();
		rightAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

		// cell renderers
		ColourTableCellRenderer numberColumnRenderer = new ColourTableCellRenderer();
		numberColumnRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		ColourTableCellRenderer txtColumnRenderer = new ColourTableCellRenderer();

		tableColumnModel.getColumn(0).setCellRenderer(txtColumnRenderer);
		tableColumnModel.getColumn(1).setCellRenderer(txtColumnRenderer);
		tableColumnModel.getColumn(2).setCellRenderer(numberColumnRenderer);
		tableColumnModel.getColumn(3).setCellRenderer(numberColumnRenderer);
		tableColumnModel.getColumn(4).setCellRenderer(numberColumnRenderer);
		tableColumnModel.getColumn(5).setCellRenderer(txtColumnRenderer);

		// apply renderers
		tableColumnModel.getColumn(2).setHeaderRenderer(rightAlignedHeaderRenderer);
		tableColumnModel.getColumn(3).setHeaderRenderer(rightAlignedHeaderRenderer);
		tableColumnModel.getColumn(4).setHeaderRenderer(rightAlignedHeaderRenderer);

		// white background
		spClientFilter.getViewport().setBackground(Color.white);

		// Several rows can be selected at once; selectAutoRecMvmtClient then loads movements for
		// each of them in turn.
		tbClientFilter.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// ----- eof AutoRecsClientsTable -----


		// ----- byClientPopupMenu setup -----
		byClientPopupMenu = new JPopupMenu();

		miShowMovements = new JMenuItem("Show Movements for last 10 days");
		miShowMovements.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				byClientPopupMenu.setVisible(false);
				showMovementsForLastTenDays();
			}
		});

		miShowHoldings = new JMenuItem("Show current Holdings");
		miShowHoldings.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				byClientPopupMenu.setVisible(false);
				showHoldingsForClient();
			}
		});

		byClientPopupMenu.add(miShowMovements);
		byClientPopupMenu.add(miShowHoldings);
		// ----- eof byClientPopupMenu -----
	}

	public void setAutoRecController(AutoRecController autoRecController) {
		this.autoRecController = autoRecController;
	}

	public void displayAutoRecsClients(List autoRecsClients) {
		// clear current client movements
		autoRecController.displayAutoRecsMovements( null, true );

		if (autoRecsClients == null) {
			autoRecsByClientModel.set(null);
		} else {
			// Collections.sort reorders the caller's list in place by natural ordering, so its
			// elements must be Comparable and the caller sees the sorted order.
			Collections.sort(autoRecsClients);
			autoRecsByClientModel.set(autoRecsClients);

			// a single client is selected and displayed automatically
			if (autoRecsClients.size() == 1) {
				tbClientFilter.selectAll();
				selectAutoRecMvmtClient();
			}
		}
	}

	private void selectAutoRecMvmtClient() {
		int selectedIndexes[] = tbClientFilter.getSelectedRows();

		if (selectedIndexes.length == 0)
			return;

		AutoRecs autoRecs = autoRecController.getAutoRecs();

		// The controller's shared AutoRecs is switched to client mode, and its asset and
		// movement-type filters are cleared before the per-client loop.
		autoRecs.setClientMovements( true );
		autoRecs.setClientSummary( true );

		// clear parts not used by clients
		autoRecs.setAssetM2ID(null);
		autoRecs.setMovementType(null);

		// getSelectedRows returns ascending indices, so the walk runs from the bottom selected row
		// upward. With rows {1, 4} selected, row 4 is fetched and displayed first and row 1 last,
		// leaving the topmost selected client as the final display.
		for (int i = selectedIndexes.length-1; i >= 0; i--) {
			AutoRecsForClient autoRecsForClient = autoRecsByClientModel.get(selectedIndexes[i]);

			// Client IDs are held as strings; Long.parseLong throws NumberFormatException on a
			// non-numeric ID.
			autoRecs.setClientUID(Long.parseLong(autoRecsForClient.getClientM2ID()));
			autoRecs.clearClients();

			autoRecController.getAutoReconcileMvmts();
			autoRecController.displayAutoRecsMovements( autoRecs, true );
		}

	}

	/**
	 * Only empties the client table; unlike displayAutoRecsClients, it leaves the controller's
	 * movement display untouched.
	 */
	public void clear() {
		autoRecsByClientModel.set(null);
	}

	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc=" AUTORECSFORCLIENT POP MENU STUFF ">

	private JPopupMenu byClientPopupMenu = null;
	/**
	 * These are assigned in bcInit. Their null initializers run before the constructor body, so
	 * they do not undo that assignment.
	 */
	private JMenuItem miShowMovements = null;
	private JMenuItem miShowHoldings = null;

	/**
	 * The two popup actions dereference this field, so they rely on the popup having been opened
	 * through displayByClientPopupMenu.
	 */
	private AutoRecsForClient selectedClient = null;

	// </editor-fold>

	private void displayByClientPopupMenu(AutoRecsForClient autoRecsForClient, MouseEvent event) {
		// The row is stored before the menu is shown, because the menu actions run later and need
		// to know which client to act on. The menu appears at the click point, in the table's
		// coordinates.
		selectedClient = autoRecsForClient;
		byClientPopupMenu.show(event.getComponent(), event.getX(), event.getY());
	}

	private void showMovementsForLastTenDays() {
		// Only the client's ID string is passed; no date range is sent from here.
		CRMControl.getCRMFrame().selectMovementsForClient(selectedClient.getClientM2ID());
	}
	
	private void showHoldingsForClient() {
		CRMControl.getCRMFrame().selectHoldingsForClient(selectedClient.getClientM2ID());
	}


}
