/*
 * Shows progress log entries in a four-column table with no header, inside a white bordered panel
 * titled "Change Log", and colours each log-item cell by the kind of event its text names. The
 * constructor first builds and lays out the Swing components, then creates the table inside the
 * scroll pane. It then gives the table a model that reads ProgressLogTableModelBean rows, plus the
 * column widths, the cell renderer and the decoration, before the first draw. The model returned
 * by the getter holds the rows. removeAllComponents empties that model and redraws, and
 * scrollToProgressLogEnd moves the view to the last rows.
 */
package com.ralbera.m2crm.instructions;

import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.home.homedetail.RoundedCornerPanel;
import com.ralbera.m2crm.instructions.view.panels.MilestoneHeaderPanel;
import com.ralbera.m2crm.table.M2PlainTable;
import com.ralbera.m2crm.table.M2PlainTableCellRenderer;
import com.ralbera.m2crm.table.M2PlainTableColumnDefinition;
import com.ralbera.m2crm.table.M2PlainTableDecoration;
import com.ralbera.m2crm.table.M2PlainTableRenderInfo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class ProgressLogPanel extends JPanel {

	private static final Logger logger = Logger
			.getLogger(ProgressLogPanel.class);
	private GenericTableModel<ProgressLogTableModelBean> progressLogTableModel;
	private M2PlainTable taProgressLog;
	/**
	 * Widths for columns 0 to 3 in order: date, log item, client search name and source.
	 * getColumnDefinition indexes this array by column number, so it must keep one entry for each
	 * of the four columns that getColumnCount reports.
	 */
	private final int[] COLUMN_WIDTH = { 115, 240, 80, 100 };
	private final int COLUMN_PADDING = 5;

	private JLabel laProgressLog;
	private JLabel laScrollDown;
	private JLabel laScrollUp;
	private JScrollPane paProgressLogScroller;
	private RoundedCornerPanel paProgressRoundedCorner;

	/**
	 * initComponents must run first, because initialise reads the scroll pane and the two arrow
	 * labels that it creates and would otherwise find them null.
	 */
	public ProgressLogPanel() {
		initComponents();
		initialise();
	}

	private void initialise() {
		taProgressLog = new M2PlainTable(laScrollUp, laScrollDown);
		paProgressLogScroller.setViewportView(taProgressLog);
		// A zero preferred size gives the always-present vertical bar no width, so no bar is
		// drawn. The bar's model still tracks the scroll position, and scrollToProgressLogEnd
		// relies on it.
		paProgressLogScroller.getVerticalScrollBar().setPreferredSize(
				new Dimension(0, 0));
		// Each unit scroll step moves the view by 10 pixels.
		paProgressLogScroller.getVerticalScrollBar().setUnitIncrement(10);

		// Fixes the model at four columns with empty names and takes row data from the beans it
		// holds.
		progressLogTableModel = new GenericTableModel<ProgressLogTableModelBean>() {
			@Override
			public int getColumnCount() {
				return 4;
			}

			@Override
			public String getColumnName(int index) {
				return "";
			}

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				// getInstance may return null for a row, and that row then shows an empty string
				// in every column. A null field is shown as an empty string too, and any column
				// index outside 0 to 3 falls through to an empty string.
				ProgressLogTableModelBean progressLog = getInstance(rowIndex);
				if (progressLog != null) {
					switch (columnIndex) {
					case 0:
						return progressLog.getDate() != null ? progressLog
								.getDate() : "";
					case 1:
						return progressLog.getLogItem() != null ? progressLog
								.getLogItem() : "";
					case 2:
						return progressLog.getClientSearchName() != null ? progressLog
								.getClientSearchName() : "";
					case 3:
						return progressLog.getSource() != null ? progressLog
								.getSource() : "";
					default:
						break;
					}
				}
				return "";
			}
		};

		// Renderer
		final Color openMilestoneColour = MilestoneHeaderPanel.defaultBackground;
		final Color transferMilestoneColour = MilestoneHeaderPanel.transferedBackground;
		final Color completedMilestoneColour = MilestoneHeaderPanel.completedBackground;
		final Color returnedMilestoneColour = MilestoneHeaderPanel.returnedBackground;
		final Color abortedMilestoneColour = MilestoneHeaderPanel.abortedBackground;

		// Only column 1 uses this renderer. The colour comes from the bean's log item rather than
		// the label's text, and it follows the first phrase that matches in the order below. For
		// example, "Created milestone, status change Completed" matches the open-milestone branch
		// before the completed one. A cell that matches gets white text, and a cell that matches
		// nothing gets black text on white.
		M2PlainTableCellRenderer logCellRenderer = new M2PlainTableCellRenderer() {
			@Override
			public void renderCell(JLabel cellLabel, Object instance,
					int columnIndex, int rowIndex) {
				// If either the label or the instance is null, nothing is styled and an error is
				// logged instead.
				if (cellLabel != null && instance != null) {
					// The tooltip copies the text already set on the label.
					cellLabel.setToolTipText(cellLabel.getText());
					String text = ((ProgressLogTableModelBean) instance)
							.getLogItem();

					// A null log item is treated as empty, so it matches no phrase and ends up
					// black on white.
					if (text == null) {
						text = "";
					}

					Color fgColor = Color.white;
					Color bgColor;
					// The matches use String.contains, so they are case-sensitive and can hit
					// anywhere in the text.
					if (text.contains("status change Transferred")) {
						bgColor = transferMilestoneColour;
					} else if (text.contains("Created milestone")
							|| text.contains("Created scheduled instruction")
							|| text.contains("Generated scheduled instruction")
							|| text.contains("status change Opened")
							|| text.contains("Status Sent to Originator")) {
						bgColor = openMilestoneColour;
					} else if (text.contains("status change Completed")) {
						bgColor = completedMilestoneColour;
					} else if (text.contains("status change Returned")) {
						bgColor = returnedMilestoneColour;
					} else if (text.contains("status change Aborted")) {
						bgColor = abortedMilestoneColour;
					}else if (text.contains("status change Authorisation")) {
						bgColor = MilestoneHeaderPanel.authBackground;
					} else if (text.contains("status change Cancelled")
							|| text.contains("- schedule stopped")) {
						bgColor = MilestoneHeaderPanel.cancelledBackground;
					} else {
						bgColor = Color.white;
						fgColor = Color.black;
					}

					cellLabel.setBackground(bgColor);
					cellLabel.setForeground(fgColor);
					// A JLabel paints its background only when it is opaque, so without this call
					// the chosen background colour would not show.
					cellLabel.setOpaque(true);
				} else {
					logger.error("Cant' render to/from null object");
				}
			}

			@Override
			public Rectangle adjustBounds(JLabel label, int x, int y, int width,
					int height) {
				return null;
			}
		};

		M2PlainTableRenderInfo renderInfo = new M2PlainTableRenderInfo() {
			@Override
			public M2PlainTableColumnDefinition getColumnDefinition(
					int columnIndex) {
				// Each listed column takes its width from COLUMN_WIDTH and is left-aligned. Only
				// column 1 gets the colouring renderer, and any other index gets a definition 100
				// wide.
				switch (columnIndex) {
				case 0:
					return new M2PlainTableColumnDefinition(
							COLUMN_WIDTH[columnIndex], true, 0, SwingConstants.LEFT, null);
				case 1:
					return new M2PlainTableColumnDefinition(
							COLUMN_WIDTH[columnIndex], false, 0, SwingConstants.LEFT,
							logCellRenderer);
				case 2:
					return new M2PlainTableColumnDefinition(
							COLUMN_WIDTH[columnIndex], false, 110, SwingConstants.LEFT, null);
				case 3:
					return new M2PlainTableColumnDefinition(
							COLUMN_WIDTH[columnIndex], true, 0, SwingConstants.LEFT, null);

				default:
					return new M2PlainTableColumnDefinition(100, false);

				}
			}

			// Body and header rows are both 16 pixels high, although the header is switched off
			// below.
			@Override
			public int getBodyRowHeight() {
				return 16;
			}

			@Override
			public int getColumnPadding() {
				return COLUMN_PADDING;
			}

			@Override
			public Color getRowBackgroundColor(int rowIndex) {
				// Returns null for every row, and column 1's colours are set by the cell renderer
				// instead.
				return null;
			}

			@Override
			public int getHeaderRowHeight() {
				return 16;
			}

		};

		M2PlainTableDecoration tableDecoration = new M2PlainTableDecoration(
				true, true, false, false, false, Color.black, Color.white,
				Color.black, new Color(231, 229, 233),
				new Color(0, 0, 153), Color.white);

		// The model, the header flag, the decoration and the render info are all set before the
		// first drawTable call.
		taProgressLog.setTableModel(progressLogTableModel);
		taProgressLog.setDisplayHeader(false);
		taProgressLog.setTableDecoration(tableDecoration);
		taProgressLog.setRenderInfo(renderInfo);

		taProgressLog.drawTable();

		// The column header viewport is installed only when the table supplies one.
		if (taProgressLog.getColumnHeaderViewport() != null) {
			paProgressLogScroller.setColumnHeaderView(taProgressLog
					.getColumnHeaderViewport());
		}
	}

	/**
	 * Creates the components and lays them out with GroupLayout. The title and the up arrow share
	 * the top row, the scroll pane and the down arrow sit in the row beneath, and all of it goes
	 * inside the rounded panel, which fills this panel.
	 */
	private void initComponents() {
		paProgressRoundedCorner = new RoundedCornerPanel();
		paProgressLogScroller = new JScrollPane();
		laScrollUp = new JLabel();
		laScrollDown = new JLabel();
		laProgressLog = new JLabel();

		paProgressRoundedCorner.setBackground(new Color(255, 255, 255));
		paProgressRoundedCorner.setBorder(true);

		paProgressLogScroller.setBackground(new Color(255, 255, 255));
		paProgressLogScroller.setBorder(BorderFactory.createEmptyBorder(0, 0,
				0, 0));
		paProgressLogScroller
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		paProgressLogScroller
				.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		// Both icons load from the classpath. If an image is missing, getResource returns null and
		// the ImageIcon constructor throws.
		laScrollUp.setIcon(new ImageIcon(getClass().getResource(
				"/com/ralbera/m2crm/arrowu.png"))); // NOI18N
		laScrollUp.setIconTextGap(0);
		// The layout below overrides these sizes with a fixed 11 by 9 slot for each arrow.
		laScrollUp.setMaximumSize(new Dimension(6, 15));
		laScrollUp.setMinimumSize(new Dimension(6, 15));
		laScrollUp.setPreferredSize(new Dimension(6, 15));

		laScrollDown.setIcon(new ImageIcon(getClass().getResource(
				"/com/ralbera/m2crm/arrowd.png"))); // NOI18N
		laScrollDown.setIconTextGap(0);
		laScrollDown.setMaximumSize(new Dimension(6, 15));
		laScrollDown.setMinimumSize(new Dimension(6, 15));
		laScrollDown.setPreferredSize(new Dimension(6, 15));

		laProgressLog.setText("Change Log");

		GroupLayout paProgressRoundedCornerLayout = new GroupLayout(
				paProgressRoundedCorner);
		paProgressRoundedCorner.setLayout(paProgressRoundedCornerLayout);
		// The gap after the title starts at 514 and can grow without limit, which pushes the up
		// arrow to the right edge, above the down arrow's column. The scroll pane takes the width
		// left beside the down arrow.
		paProgressRoundedCornerLayout
				.setHorizontalGroup(paProgressRoundedCornerLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								paProgressRoundedCornerLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												paProgressRoundedCornerLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addGroup(
																paProgressRoundedCornerLayout
																		.createSequentialGroup()
																		.addComponent(
																				laProgressLog)
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED,
																				514,
																				Short.MAX_VALUE)
																		.addComponent(
																				laScrollUp,
																				GroupLayout.PREFERRED_SIZE,
																				11,
																				GroupLayout.PREFERRED_SIZE))
														.addGroup(
																paProgressRoundedCornerLayout
																		.createSequentialGroup()
																		.addComponent(
																				paProgressLogScroller)
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				laScrollDown,
																				GroupLayout.PREFERRED_SIZE,
																				11,
																				GroupLayout.PREFERRED_SIZE)))
										.addContainerGap()));
		// The gap above the down arrow can shrink to 0, prefers 136 and can grow without limit,
		// which keeps the arrow at the bottom of the scroll pane's row while the scroll pane
		// stretches to the row's full height.
		paProgressRoundedCornerLayout
				.setVerticalGroup(paProgressRoundedCornerLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								GroupLayout.Alignment.TRAILING,
								paProgressRoundedCornerLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												paProgressRoundedCornerLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																laProgressLog)
														.addComponent(
																laScrollUp,
																GroupLayout.PREFERRED_SIZE,
																9,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												paProgressRoundedCornerLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addGroup(
																paProgressRoundedCornerLayout
																		.createSequentialGroup()
																		.addGap(0,
																				136,
																				Short.MAX_VALUE)
																		.addComponent(
																				laScrollDown,
																				GroupLayout.PREFERRED_SIZE,
																				9,
																				GroupLayout.PREFERRED_SIZE))
														.addComponent(
																paProgressLogScroller))
										.addContainerGap()));

		// The rounded panel stretches to fill this panel in both directions.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addComponent(
				paProgressRoundedCorner, GroupLayout.DEFAULT_SIZE,
				GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addComponent(
				paProgressRoundedCorner, GroupLayout.DEFAULT_SIZE,
				GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
	}

	public M2PlainTable getTaProgressLog() {
		return taProgressLog;
	}

	public GenericTableModel<ProgressLogTableModelBean> getProgressLogTableModel() {
		return progressLogTableModel;
	}

	public void setProgressLogTableModel(
			GenericTableModel<ProgressLogTableModelBean> progressLogTableModel) {
		this.progressLogTableModel = progressLogTableModel;
	}

	/**
	 * Clears every row, then redraws the table from the now-empty model and repaints the panel.
	 * The model field must not be null.
	 */
	void removeAllComponents() {
		progressLogTableModel.clear();
		taProgressLog.drawTable();
		repaint();
	}

	public void scrollToProgressLogEnd() {
		// Revalidate first and scroll later on the event thread, after the queued layout, so the
		// scroll bar maximum reflects newly added rows. Setting the value to the maximum is
		// clamped by the bar's model to maximum minus extent, which is the last page.
		revalidate();
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				JScrollBar scrollBar = paProgressLogScroller.getVerticalScrollBar();
				scrollBar.setValue(scrollBar.getMaximum());
			}
		});
	}

}
