/*
 * Shows the document info panel, the document action panel and a sortable log of
 * LibraryObjectLogBean entries inside one rounded-corner panel. The constructor first builds the
 * Swing components in initComponents, then init attaches the M2PlainTable to the anonymous model,
 * render info, decoration and mouse listener held in fields, and places the table in the scroll
 * pane. setData swaps the model's rows and scrolls back to the top. A header click reaches
 * sortTable through the mouse listener, which re-sorts the model's own list and redraws.
 * setController hands the controller on to the action panel.
 */
package com.ralbera.m2crm.library;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.library.LibraryObjectLogBean;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.home.homedetail.RoundedCornerPanel;
import com.ralbera.m2crm.table.M2PlainTable;
import com.ralbera.m2crm.table.M2PlainTableColumnDefinition;
import com.ralbera.m2crm.table.M2PlainTableDecoration;
import com.ralbera.m2crm.table.M2PlainTableMouseListener;
import com.ralbera.m2crm.table.M2PlainTableRenderInfo;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2crm.util.compare.GenericComparator;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;

public class LibraryDetailsPanel extends JPanel {

	/**
	 * Created in init rather than initComponents because it needs the two arrow labels that
	 * initComponents builds, so it is null until init has run.
	 */
	private M2PlainTable paLogTable;
	/**
	 * Returned as the column padding by logTableRenderInfo, so every log column gets the same
	 * padding.
	 */
	private final int COLUMN_PADDING = 5;
	/**
	 * Stays null until setController is called, and is also passed on to paDocumentActionPanel
	 * there.
	 */
	private LibraryController controller;

	/**
	 * The order of these two calls matters: init reads laScrollUp, laScrollDown and
	 * paLogTableScroller, which exist only after initComponents. The anonymous field objects it
	 * uses are already set, because field initializers run before the constructor body.
	 */
	public LibraryDetailsPanel() {
		initComponents();
		init();
	}

	/**
	 * Replaces every row of the log model with the given list, then puts the scroll position back
	 * at the top so a new list does not open partway down.
	 */
	public void setData(List<LibraryObjectLogBean> logs) {
		logTableModel.setData(logs);
		resetVerticalScrollbar();
	}

	private void init() {
		// The arrow labels from initComponents are handed to the table at construction.
		paLogTable = new M2PlainTable(laScrollUp, laScrollDown);

		paLogTable.setTableModel(logTableModel);
		paLogTable.setRenderInfo(logTableRenderInfo);
		paLogTable.setDisplayHeader(true);
		paLogTable.setTableDecoration(tableDecoration);
		paLogTable.setMouseListener(logTableSelectionListener);

		// Draws the table before its header viewport is read and before it is put into the
		// scroller; this also resets the scroll position.
		redrawLogTable();

		// The header viewport can be null, so it is used as the scroller's column header only when
		// present; a column header stays fixed while the rows scroll.
		if (paLogTable.getColumnHeaderViewport() != null) {
			paLogTableScroller.setColumnHeaderView(paLogTable
					.getColumnHeaderViewport());
		}
		paLogTableScroller.setViewportView(paLogTable);
		// With a zero preferred size the vertical bar takes no space, even though the policy set
		// in initComponents keeps it always present. The unit increment of 10 sets the step for
		// one scroll unit.
		paLogTableScroller.getVerticalScrollBar().setPreferredSize(
				new Dimension(0, 0));
		paLogTableScroller.getVerticalScrollBar().setUnitIncrement(10);

	}

	/**
	 * Acts only on header clicks, and sorts the model's list in place. Columns 0 and 1 both sort
	 * on getActionDateTime, because they show the date and the time of the same value. Column 3
	 * sorts on the integer action code, not on the description shown, so rows follow code order.
	 * Any other column leaves the comparator null and nothing changes.
	 */
	private void sortTable(int rowIndex, int columnIndex,
			boolean sortAscending, M2PlainTable table) {

		// if the row index is -1, we selected a column
		if (rowIndex == -1) {
			Comparator comparator = null;

			switch (columnIndex) {
			case 0:
				comparator = new GenericComparator("getActionDateTime",
						sortAscending, GenericComparator.ObjectType.Date);
				break;
			case 1:
				comparator = new GenericComparator("getActionDateTime",
						sortAscending, GenericComparator.ObjectType.Date);
				break;
			case 2:
				comparator = new GenericComparator("getActionUserName",
						sortAscending, GenericComparator.ObjectType.String);
				break;
			case 3:
				comparator = new GenericComparator("getAction", sortAscending,
						GenericComparator.ObjectType.Integer);
				break;
			}

			if (comparator != null) {
				// The list from getInstances is sorted and given back through setData. For
				// example, a click on the Person header with sortAscending true orders rows by
				// user name, A before Z.
				List<LibraryObjectLogBean> logData = table.getTableModel()
						.getInstances();
				Collections.sort(logData, comparator);
				table.getTableModel().setData(logData);
				// Redraws the table and also scrolls back to the first row, so the top of the new
				// order is shown.
				redrawLogTable();
			}

		}
	}

	/**
	 * Shared by init and sortTable: a redraw is always followed by a return to the top of the
	 * list.
	 */
	private void redrawLogTable() {
		paLogTable.drawTable();
		resetVerticalScrollbar();

	}

	/**
	 * Setting the value to the bar's minimum scrolls the log to its first row.
	 */
	private void resetVerticalScrollbar() {
		paLogTableScroller.getVerticalScrollBar().setValue(
				paLogTableScroller.getVerticalScrollBar().getMinimum());

	}

	/**
	 * Builds all child components and both GroupLayouts. In the inner panel, the info panel,
	 * action panel and log header are stacked with gaps of 12 and 7 above the log scroller. Beside
	 * the scroller, the up arrow sits at the top and the down arrow at the bottom, with a
	 * stretchable gap of at least 67 between them. The outer layout lets the rounded panel fill
	 * this panel, with a preferred size of 345 by 566.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed"
	// desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		paLibraryRoundedCorner = new RoundedCornerPanel();
		paLogTableScroller = new JScrollPane();
		laScrollUp = new JLabel();
		laScrollDown = new JLabel();
		laLogTableHeader = new JLabel();
		paDocumentInfoPanel = new DocumentInfoPanel();
		paDocumentActionPanel = new DocumentActionPanel();

		paLibraryRoundedCorner.setBackground(new Color(255, 255, 255));
		paLibraryRoundedCorner.setBorder(true);

		paLogTableScroller.setBackground(new Color(255, 255, 255));
		paLogTableScroller.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		paLogTableScroller
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		paLogTableScroller
				.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		paLogTableScroller.setDoubleBuffered(true);

		// getResource returns null when the image is missing from the classpath, and the ImageIcon
		// URL constructor then throws, so both arrow images must be packaged.
		laScrollUp.setIcon(new ImageIcon(getClass().getResource(
				"/com/ralbera/m2crm/arrowu.png"))); // NOI18N
		laScrollUp.setIconTextGap(0);
		laScrollUp.setMaximumSize(new Dimension(6, 15));
		laScrollUp.setMinimumSize(new Dimension(6, 15));
		laScrollUp.setPreferredSize(new Dimension(6, 15));

		laScrollDown.setIcon(new ImageIcon(getClass().getResource(
				"/com/ralbera/m2crm/arrowd.png"))); // NOI18N
		laScrollDown.setIconTextGap(0);
		laScrollDown.setMaximumSize(new Dimension(15, 15));
		laScrollDown.setMinimumSize(new Dimension(6, 15));
		laScrollDown.setPreferredSize(new Dimension(6, 15));

		laLogTableHeader.setBackground(new Color(255, 255, 255));
		laLogTableHeader.setText("Access / Action Log");
		laLogTableHeader.setPreferredSize(new Dimension(50, 14));

		GroupLayout paLibraryRoundedCornerLayout = new GroupLayout(
				paLibraryRoundedCorner);
		paLibraryRoundedCorner.setLayout(paLibraryRoundedCornerLayout);
		paLibraryRoundedCornerLayout
				.setHorizontalGroup(paLibraryRoundedCornerLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								paLibraryRoundedCornerLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												paLibraryRoundedCornerLayout
														.createParallelGroup(
																Alignment.LEADING)
														.addComponent(
																laLogTableHeader,
																GroupLayout.PREFERRED_SIZE,
																130,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																paDocumentInfoPanel,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addGroup(
																paLibraryRoundedCornerLayout
																		.createParallelGroup(
																				Alignment.TRAILING,
																				false)
																		.addGroup(
																				paLibraryRoundedCornerLayout
																						.createSequentialGroup()
																						.addComponent(
																								paLogTableScroller)
																						.addPreferredGap(
																								LayoutStyle.ComponentPlacement.RELATED)
																						.addGroup(
																								paLibraryRoundedCornerLayout
																										.createParallelGroup(
																												Alignment.LEADING)
																										.addComponent(
																												laScrollDown,
																												Alignment.TRAILING,
																												GroupLayout.PREFERRED_SIZE,
																												11,
																												GroupLayout.PREFERRED_SIZE)
																										.addComponent(
																												laScrollUp,
																												Alignment.TRAILING,
																												GroupLayout.PREFERRED_SIZE,
																												11,
																												GroupLayout.PREFERRED_SIZE)))
																		.addComponent(
																				paDocumentActionPanel,
																				Alignment.LEADING,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE)))
										.addContainerGap(
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));
		paLibraryRoundedCornerLayout
				.setVerticalGroup(paLibraryRoundedCornerLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								paLibraryRoundedCornerLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(paDocumentInfoPanel,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(paDocumentActionPanel,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addGap(12, 12, 12)
										.addComponent(laLogTableHeader,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addGap(7, 7, 7)
										.addGroup(
												paLibraryRoundedCornerLayout
														.createParallelGroup(
																Alignment.TRAILING)
														.addGroup(
																paLibraryRoundedCornerLayout
																		.createSequentialGroup()
																		.addComponent(
																				laScrollUp,
																				GroupLayout.PREFERRED_SIZE,
																				9,
																				GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED,
																				67,
																				Short.MAX_VALUE)
																		.addComponent(
																				laScrollDown,
																				GroupLayout.PREFERRED_SIZE,
																				9,
																				GroupLayout.PREFERRED_SIZE))
														.addComponent(
																paLogTableScroller))
										.addContainerGap()));

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				Alignment.LEADING).addGap(0, 345, Short.MAX_VALUE).addGroup(
				layout.createParallelGroup(Alignment.LEADING).addComponent(
						paLibraryRoundedCorner, GroupLayout.DEFAULT_SIZE,
						GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		layout.setVerticalGroup(layout.createParallelGroup(
				Alignment.LEADING).addGap(0, 566, Short.MAX_VALUE).addGroup(
				layout.createParallelGroup(Alignment.LEADING).addComponent(
						paLibraryRoundedCorner, GroupLayout.DEFAULT_SIZE,
						GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
	}// </editor-fold>//GEN-END:initComponents

	private RoundedCornerPanel paLibraryRoundedCorner;
	private JScrollPane paLogTableScroller;
	private JLabel laScrollUp;
	private JLabel laScrollDown;
	private JLabel laLogTableHeader;
	private DocumentInfoPanel paDocumentInfoPanel;
	private DocumentActionPanel paDocumentActionPanel;

	/**
	 * The column count and names come from LogTableColumnDef, and an unknown index gives an empty
	 * name. getValueAt parses the same action date-time string for columns 0 and 1, formatting it
	 * once as a date and once as a time. Column 3 maps the integer action code to its
	 * LibraryObjLogStatus description.
	 */
	private final GenericTableModel<LibraryObjectLogBean> logTableModel = new GenericTableModel<LibraryObjectLogBean>() {
		public int getColumnCount() {
			return LogTableColumnDef.values().length;
		}

		@Override
		public String getColumnName(int index) {

			LogTableColumnDef colDef = LogTableColumnDef
					.getByColumnIdx(index);
			if (colDef != null) {
				return colDef.getColName();
			}
			return "";
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			LibraryObjectLogBean log = getInstance(rowIndex);

			// A null row, or a column index outside 0 to 3, yields an empty string instead of a
			// value.
			if (log != null) {
				switch (columnIndex) {
				case 0:
					return M2Formatter.formatDate(DateUtils
							.parseDateTimeString(log.getActionDateTime()));
				case 1:
					return M2Formatter.formatTime(DateUtils
							.parseDateTimeString(log.getActionDateTime()));
				case 2:
					return log.getActionUserName();
				case 3:
					return AdvisorLiterals.LibraryObjLogStatus.getByIntValue(
							log.getAction()).description();
				}
			}

			return "";
		}

	};

	/**
	 * Column widths and fixed-width flags come from LogTableColumnDef, for example 70 and fixed
	 * for the date column. An unknown index gives null, and both header and body rows are 16 high.
	 */
	private final M2PlainTableRenderInfo logTableRenderInfo = new M2PlainTableRenderInfo() {
		public M2PlainTableColumnDefinition getColumnDefinition(int columnIndex) {

			LogTableColumnDef colDef = LogTableColumnDef
					.getByColumnIdx(columnIndex);
			if (colDef != null) {
				return new M2PlainTableColumnDefinition(
						colDef.getInitialColWidth(), colDef.hasFixedWidth());
			}
			return null;
		}

		public int getBodyRowHeight() {
			return 16;
		}

		public int getColumnPadding() {
			return COLUMN_PADDING;
		}

		public Color getRowBackgroundColor(int rowIndex) {
			return null;
		}

		public int getHeaderRowHeight() {
			return 16;
		}
	};

	/**
	 * Row selections are ignored. Each cell selection is forwarded to sortTable along with the
	 * table's sortAscending flag, and sortTable acts only on header cells.
	 */
	private final M2PlainTableMouseListener logTableSelectionListener = new M2PlainTableMouseListener() {

		@Override
		public void notifyRowSelected(int rowIndex, int clickCount) {
		}

		@Override
		public void notifyCellSelected(int rowIndex, int columnIndex,
				int clickCount, boolean isSelected, boolean sortAscending,
				int keyModifiers) {
			LibraryDetailsPanel.this.sortTable(rowIndex, columnIndex,
					sortAscending, paLogTable);
		}

	};

	private final M2PlainTableDecoration tableDecoration = new M2PlainTableDecoration(
			true, true, false, false, true, Color.black, Color.white,
			Color.black, new Color(231, 229, 233), new Color(59, 184, 227),
			Color.white);

	/**
	 * @return the controller
	 */
	public LibraryController getController() {
		return controller;
	}

	/**
	 * @param controller
	 *            the controller to set
	 */
	public void setController(LibraryController controller) {
		// Only the action panel receives the controller here; paDocumentInfoPanel is not given it.
		this.controller = controller;
		this.paDocumentActionPanel.setController(controller);
	}

	/**
	 * @return the paDocumentInfoPanel
	 */
	public DocumentInfoPanel getDocumentInfoPanel() {
		return paDocumentInfoPanel;
	}

	/**
	 * @return the paDocumentActionPanel
	 */
	public DocumentActionPanel getDocumentActionPanel() {
		return paDocumentActionPanel;
	}

}
