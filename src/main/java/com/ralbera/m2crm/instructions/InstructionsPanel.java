/*
 * Builds the instructions screen: three table views of instructions (open, completed, and
 * recurring schedules shown on a tab labelled "Schedules") with per-tab filter panels, a
 * Mine/Group/All access switch, a combo for creating a new instruction from a milestone
 * definition, and side panels for details and progress. A singleton-style InstructionsController
 * obtained with this panel as argument loads the data and calls back into the public getters,
 * filter accessors and initFilterCombobox. Selecting a tab records it on the controller, swaps the
 * visible table and filter card, rebuilds shared render info, and reloads on a background task.
 * Row clicks hand the chosen instruction to the controller to build its milestone task panel, and
 * header clicks re-sort the table's instances in place.
 */
package com.ralbera.m2crm.instructions;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.instructions.InstructionBean;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.fancy.FancyButtonTube;
import com.ralbera.fancy.FancyButtonTubeListener;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.gui.M2Task;
import com.ralbera.m2crm.home.homedetail.RoundedCornerPanel;
import com.ralbera.m2crm.home.homedetail.RoundedTabSheetPanel;
import com.ralbera.m2crm.home.homedetail.RoundedTabSheetSelectionListener;
import com.ralbera.m2crm.instructions.view.panels.InstructionCommonFilterPanel;
import com.ralbera.m2crm.instructions.view.panels.InstructionCompletedFilterPanel;
import com.ralbera.m2crm.instructions.view.panels.MilestoneHeaderPanel;
import com.ralbera.m2crm.table.M2PlainTable;
import com.ralbera.m2crm.table.M2PlainTableCellRenderer;
import com.ralbera.m2crm.table.M2PlainTableColumnDefinition;
import com.ralbera.m2crm.table.M2PlainTableDecoration;
import com.ralbera.m2crm.table.M2PlainTableMouseListener;
import com.ralbera.m2crm.table.M2PlainTableRenderInfo;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2crm.util.compare.GenericComparator;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class InstructionsPanel extends JPanel implements RoundedTabSheetSelectionListener {

	private static final Logger logger = Logger.getLogger(InstructionsPanel.class);

	/**
	 * Reference value handed to DateUtils.updateTodaysMorningDate on every date render, so open
	 * and completed rows can show a time for today's entries and a date otherwise.
	 */
	private Date todaysMorningDate;

	// Table displaying the COMPLETED instructions
	private M2PlainTable taCompletedInstructions;

	// Table displaying the OPEN instructions
	private M2PlainTable taOpenInstructions;
	
	// Table displaying the RECURRING instructions
	private M2PlainTable taRecurringInstructions;

	private InstructionsController instructionsController = null;

	// The table model for the OPEN instructions
	private GenericTableModel<InstructionTableModelBean> tableModelOpenInstr;

	// The table model for the COMPLETED instructions
	private GenericTableModel<InstructionTableModelBean> tableModelCompletedInstr;
	
	private GenericTableModel<InstructionTableModelBean> tableModelRecurringInstr;

	// The render information for the table
	private M2PlainTableRenderInfo renderInfo;

	// The initial column widths
	private final int[] COLUMN_WIDTH = { 70, 20, 110, 20, 80, 180, 170 };

	// The column padding
	private final int COLUMN_PADDING = 5;

	/**
	 * Tab indices in the order of the tab sheet names "Open", "Completed", "Schedules"; they are
	 * compared with equals against the controller's selected tab, and with == against the int tab
	 * passed to tabSelected, which unboxes them.
	 */
	public static Integer OPEN_TAB = 0;
	public static Integer COMPLETED_TAB = 1;
	public static Integer RECURRING_TAB = 2;

	/**
	 * Header labels shared by all three table models for the instruction and client id columns.
	 */
	private final String INSTRUCTION_COL_NAME = "Instruction";
	private final String CLIENTID_COL_NAME = "ClientID";

	// The loading image to be shown when loading the thread which loads the
	// table data
	private ImageIcon loadingImage;

	// Custom renderer for the instruction/milestone type column
	final M2PlainTableCellRenderer instrCellRenderer = new M2PlainTableCellRenderer() {
		// Paints the status column as a small coloured square rather than text; the background
		// comes from the linked milestone's status for milestone-managed instructions, or from the
		// instruction's own status for planned ones, and the foreground stays white except for an
		// unrecognised milestone status.
		public void renderCell(JLabel cellLabel, Object instance, int columnIndex, int rowIndex) {
			if (cellLabel == null || instance == null) {
				logger.error("Cant' render to/from null object");
				return;
			}
			// Column 1 shows no text, so it gets no tooltip from the label; every other column it
			// is used on gets its own text as tooltip.
			if (columnIndex != 1) {
				cellLabel.setToolTipText(cellLabel.getText());
			}

			// work out the background colour by milestone status
			Color bgColor;
			Color fgColor = Color.white;
			// The row object is always an InstructionTableModelBean because all three models are
			// typed on it.
			InstructionBean bean = ((InstructionTableModelBean) instance).getInstructionBean();
			// Instructions that are not planned are driven by a milestone, so the colour follows
			// the milestone's status instead of the instruction's.
			if (!bean.isPlannedInstruction()) {
				// managed by milestone
				MilestoneTaskManager taskManager = new MilestoneTaskManager();
				// A new MilestoneTaskManager and a milestone lookup by uid are made for every
				// render of this cell, so repaint cost grows with the number of visible rows.
				MilestoneBean msBean = taskManager.getMilestoneByUid(bean.getMilestoneId());
				if (msBean.getStatus() == AdvisorLiterals.MilestoneStatusType.Transferred.value())
					bgColor = MilestoneHeaderPanel.transferedBackground;
				else if (msBean.getStatus() == AdvisorLiterals.MilestoneStatusType.Open.value())
					bgColor = MilestoneHeaderPanel.defaultBackground;
				else if (msBean.getStatus() == AdvisorLiterals.MilestoneStatusType.Completed.value())
					bgColor = MilestoneHeaderPanel.completedBackground;
				else if (msBean.getStatus() == AdvisorLiterals.MilestoneStatusType.Returned.value())
					bgColor = MilestoneHeaderPanel.returnedBackground;
				else if (msBean.getStatus() == AdvisorLiterals.MilestoneStatusType.Aborted.value())
					bgColor = MilestoneHeaderPanel.abortedBackground;
				else if (msBean.getStatus() == AdvisorLiterals.MilestoneStatusType.Authorisation.value())
					bgColor = MilestoneHeaderPanel.authBackground;
				else if (msBean.getStatus() == AdvisorLiterals.MilestoneStatusType.NotRequired.value())
					bgColor = MilestoneHeaderPanel.forceCompletedBackground;
				else if (msBean.getStatus() == AdvisorLiterals.MilestoneStatusType.Cancelled.value())
					bgColor = MilestoneHeaderPanel.cancelledBackground;
				else {
					// A status matching none of the known milestone values falls back to a white
					// square with a black foreground.
					bgColor = Color.white;
					fgColor = Color.black;
				}
			} else {
				// managed from instruction panel
				if ((bean.getStatus().shortValue() == (short) AdvisorLiterals.InstructionStatusType.
						RecurringStopped.value()) || 
						bean.getStatus().shortValue() == (short) AdvisorLiterals.InstructionStatusType.
						RecurringCancelled.value()) {
					// Stopped and cancelled recurring instructions share one colour; the status is
					// compared as a short on both sides.
					bgColor = MilestoneHeaderPanel.stoppedBackground;
				} else 
				if (bean.getStatus().shortValue() == (short) AdvisorLiterals.InstructionStatusType.
						RecurringRequiresAuthorisation.value()) {
					// Recurring instructions waiting for authorisation reuse the milestone
					// authorisation colour, so both kinds look alike in the list.
					bgColor = MilestoneHeaderPanel.authBackground;
				} else {
					// Any other planned instruction status, including ordinary open ones, uses the
					// default milestone background.
					bgColor = MilestoneHeaderPanel.defaultBackground;
				}
			}
			
			// Opaque must be set for the background colour to be painted on a JLabel; the text is
			// blanked so only the colour shows.
			cellLabel.setBackground(bgColor);
			cellLabel.setForeground(fgColor);
			cellLabel.setText(" ");
			cellLabel.setOpaque(true);
			
			// A 2 pixel white line border insets the coloured fill from the cell edges, leaving a
			// small swatch inside the cell.
			cellLabel.setBorder(BorderFactory.createLineBorder(Color.white, 2));
			
			//adjust the bounds to make the status renderer more square
			Rectangle rect= cellLabel.getBounds();
			// Replaces the label's bounds with a fixed horizontal slot while keeping the row's y
			// and height.
			cellLabel.setBounds(adjustBounds(cellLabel, rect.x, rect.y, rect.width, rect.height));
		}

		// Ignores the incoming x and width and returns a rectangle 16 pixels wide at x 75; 75
		// equals the first column width 70 plus the padding 5, and 16 equals the body row height,
		// so the swatch comes out square.
		public Rectangle adjustBounds(JLabel cellLabel, int x, int y, int width, int height) {
			Rectangle result = new Rectangle();
			result.x = 75;
			result.width = 16;
			
			result.y = y;
			result.height = height;
			return result;
		}
	};

	/**
	 * Creates new form InstructionsPanel
	 */
	public InstructionsPanel() {
		initComponents();
		initialise();

		// The Group button is disabled for every user; only Mine and All can be chosen here, and
		// the button names must equal GroupAccessType enum names because the selection handler
		// resolves them with valueOf.
		pbGroupAccess.enableButton(AdvisorLiterals.GroupAccessType.Group.name(), false);

		M2DataSource ds = CRMControl.getDataSource();
		User user = ds.getUser();
		// Support users have no instructions of their own, so Mine is enabled only for non-support
		// users.
		pbGroupAccess.enableButton(AdvisorLiterals.GroupAccessType.Mine.name(), !ds.isSupportUser());
		// All is open to support users, advisor supervisors and users allowed to run management
		// reports; for anyone else only Mine remains selectable.
		boolean all = ds.isSupportUser() || user.hasAdvisorSupervisorPrivilege() || user.canRunManagementReports();
		pbGroupAccess.enableButton(AdvisorLiterals.GroupAccessType.All.name(), all);
		// This overrides the "Mine" selection made at the end of initialise, so support users
		// start on All.
		if (!ds.isSupportUser())
			pbGroupAccess.selectButton(AdvisorLiterals.GroupAccessType.Mine.name());
		else
			pbGroupAccess.selectButton(AdvisorLiterals.GroupAccessType.All.name());

		// Support users cannot start new instructions from the milestone combo.
		if (ds.isSupportUser())
			cbInstructionMilestones.setEnabled(false);
	}

	/**
	 * Initialises the panel
	 */
	private void initialise() {
		// Loaded once and swapped in and out of laProgress by showProgressImage and
		// hideProgressImage.
		loadingImage = GUIManager.getIcon("/com/ralbera/m2crm/loading.gif");
		tsInstructions.addTabSheetListener(this);

		// The controller receives this panel and later drives it through the public accessors;
		// every listener below reaches it through this field.
		instructionsController = InstructionsController.instance(this);

		// The scroll-down arrow label is given to the controller as the component that wizard
		// dialogs attach to.
		instructionsController.registerWizardDialogAttachComponent(laScrollDown);

		// Each filter panel reports back to the same controller, which reads the current filter
		// values through this panel's getters.
		paOpenInstructionFilterPanel.setController(instructionsController);
		paCompletedTabFilterPanel.setController(instructionsController);
		paRecurringInstructionFilterPanel.setController(instructionsController);

		// create the instruction tables
		taCompletedInstructions = new M2PlainTable(laScrollUp, laScrollDown);
		// All three tables share the same scroll arrow labels; only one table is in the scroll
		// pane viewport at a time.
		taOpenInstructions = new M2PlainTable(laScrollUp, laScrollDown);
		taRecurringInstructions = new M2PlainTable(laScrollUp, laScrollDown);

		// The open table is shown first; tabSelected swaps the viewport view when another tab is
		// chosen.
		paInstructionsScroller.setViewportView(taOpenInstructions);

		paInstructionsScroller.getVerticalScrollBar().setUnitIncrement(10);
		// The bar stays, per the ALWAYS policy, but has zero preferred size, so it takes no room;
		// scrolling is left to the arrow labels given to each table and to the 10 pixel unit
		// increment.
		paInstructionsScroller.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));

		// open instruction table model
		tableModelOpenInstr = new GenericTableModel<InstructionTableModelBean>() {
			// Seven columns, matching the seven entries of COLUMN_WIDTH, the seven cases in
			// updateRenderInfo and the seven sort keys in sortTable; all must change together.
			public int getColumnCount() {
				return 7;
			}

			public String getColumnName(int index) {
				switch (index) {
				case 0:
					return "Date";
				case 1:
					// Column 1 has an empty header because it only shows the coloured status
					// swatch.
					return "";
				case 2:
					return INSTRUCTION_COL_NAME;
				case 3:
					// Column 3 holds the recurring marker and also has no header text.
					return "";
				case 4:
					return CLIENTID_COL_NAME;
				case 5:
					return "Name";
				case 6:
					return "Summary";
				}
				return "";
			}

			// Tooltips exist only for the status column and the text columns 2, 5 and 6; the date,
			// recurring marker and client id columns return null and show none.
			public String getTooltipAt(int rowIndex, int columnIndex) {
				InstructionTableModelBean instr = getInstance(rowIndex);
				if (instr != null) {
					switch (columnIndex) {
					case 1:
						// The open table reads the status as a milestone status, whereas the
						// recurring table uses the instruction status enum for the same column.
						AdvisorLiterals.MilestoneStatusType statusType = AdvisorLiterals.MilestoneStatusType
								.getByIntValue(instr.getStatus());
						return statusType.toString();
					case 2:
					case 5:
					case 6:
						return (String) this.getValueAt(rowIndex, columnIndex);
					default:
						return null;
					}
				}
				return null;
			}

			public Object getValueAt(int rowIndex, int columnIndex) {
				InstructionTableModelBean instr = getInstance(rowIndex);
				if (instr != null) {
					switch (columnIndex) {
					case 0:
						// Relative formatting: the value depends on how the date compares with
						// today's morning, as worked out by DateUtils.
						return getDateOrTime(instr.getDate());
					case 1:	// We fill in the delegate panel. Ignore return
						return "";
					case 2:
						return (instr.getInstruction() != null ? instr.getInstruction() : "");
					case 3:
						// Only the open table fills column 3; the completed and recurring models
						// always return an empty string there.
						return (instr.getRecurring() != null ? instr.getRecurring() : "");
					case 4:
						return (instr.getClientID() != null ? instr.getClientID() : "");
					case 5:
						return (instr.getClientSearchName() != null ? instr.getClientSearchName() : "");
					case 6:
						return (instr.getSummary() != null ? instr.getSummary() : "");
					}
				}
				// Missing rows and out-of-range columns both yield an empty string, never null.
				return "";
			}
		};

		// completed instruction table model
		tableModelCompletedInstr = new GenericTableModel<InstructionTableModelBean>() {
			public int getColumnCount() {
				return 7;
			}

			public String getColumnName(int index) {
				switch (index) {
				case 0:
					return "Date";
				case 1:
					return "";
				case 2:
					return INSTRUCTION_COL_NAME;
				case 3:
					return "";
				case 4:
					return CLIENTID_COL_NAME;
				case 5:
					return "Name";
				case 6:
					return "Summary";
				}
				return "";
			}

			// Same tooltip rules as the open table, again reading the status as a milestone
			// status.
			public String getTooltipAt(int rowIndex, int columnIndex) {
				InstructionTableModelBean instr = getInstance(rowIndex);
				if (instr != null) {
					switch (columnIndex) {
					case 1:
						AdvisorLiterals.MilestoneStatusType statusType = AdvisorLiterals.MilestoneStatusType
								.getByIntValue(instr.getStatus());
						return statusType.toString();
					case 2:
					case 5:
					case 6:
						return (String) this.getValueAt(rowIndex, columnIndex);
					default:
						return null;
					}
				}
				return null;
			}

			public Object getValueAt(int rowIndex, int columnIndex) {
				InstructionTableModelBean instr = getInstance(rowIndex);
				if (instr != null) {
					switch (columnIndex) {
					case 0:
						// Completed rows use the same relative date or time formatting as open
						// rows.
						return getDateOrTime(instr.getDate());
					case 1: // We fill in the delegate panel. Ignore return	
						return "";
					case 2:
						return (instr.getInstruction() != null ? instr.getInstruction() : "");
					case 3: // Always nothing... Just for consistency with open table
						return "";
					case 4:
						return (instr.getClientID() != null ? instr.getClientID() : "");
					case 5:
						return (instr.getClientSearchName() != null ? instr.getClientSearchName() : "");
					case 6:
						return (instr.getSummary() != null ? instr.getSummary() : "");
					}
				}
				return "";
			}
		};
		
		// recurring instruction table model
		tableModelRecurringInstr = new GenericTableModel<InstructionTableModelBean>() {
			public int getColumnCount() {
				return 7;
			}

			public String getColumnName(int index) {
				switch (index) {
				case 0:
					return "Date";
				case 1:
					return "";
				case 2:
					return INSTRUCTION_COL_NAME;
				case 3:
					return "";
				case 4:
					return CLIENTID_COL_NAME;
				case 5:
					return "Name";
				case 6:
					return "Summary";
				}
				return "";
			}

			public String getTooltipAt(int rowIndex, int columnIndex) {
				InstructionTableModelBean instr = getInstance(rowIndex);
				if (instr != null) {
					switch (columnIndex) {
					case 1:
						// Recurring rows carry instruction status values, so the tooltip text
						// comes from InstructionStatusType rather than MilestoneStatusType.
						AdvisorLiterals.InstructionStatusType statusType = AdvisorLiterals.InstructionStatusType
								.getByIntValue(instr.getStatus());
						return statusType.toString();
					case 2:
					case 5:
					case 6:
						return (String) this.getValueAt(rowIndex, columnIndex);
					default:
						return null;
					}
				}
				return null;
			}

			public Object getValueAt(int rowIndex, int columnIndex) {
				InstructionTableModelBean instr = getInstance(rowIndex);
				if (instr != null) {
					switch (columnIndex) {
					case 0:
						// Schedules always show a full date via M2Formatter instead of the
						// relative form; a null date gives an empty cell.
						if (instr.getDate() != null) {
							try {
								return M2Formatter.formatDate(instr.getDate());
							} catch (Exception ex) {
								// A formatting failure is logged with the instruction uid and
								// shown as an empty cell instead of breaking the table paint.
								logger.warn("can't format date " + instr.getDate() + " for instruction id:" + instr.getInstructionBean().getUid(), ex);
								return "";
							}
						} else {
							return "";
						}
					case 1: // We fill in the delegate panel. Ignore return	
						return "";
					case 2:
						return (instr.getInstruction() != null ? instr.getInstruction() : "");
					case 3: // Always nothing... Just for consistency with open table
						return "";
					case 4:
						return (instr.getClientID() != null ? instr.getClientID() : "");
					case 5:
						return (instr.getClientSearchName() != null ? instr.getClientSearchName() : "");
					case 6:
						return (instr.getSummary() != null ? instr.getSummary() : "");
					}
				}
				return "";
			}
		};
	
		// create the selection listener (to fill the milestone task panel)
		M2PlainTableMouseListener openInstructionSelectionListener = new M2PlainTableMouseListener() {

			// A row click clears the controller's current instruction first, then loads the
			// clicked one into the milestone task panel.
			public void notifyRowSelected(int rowIndex, int clickCount) {
				getInstructionsController().setCurrentDisplayedInstruction(null);
				InstructionTableModelBean instructionTableBean = (InstructionTableModelBean) taOpenInstructions.getTableModel()
						.getInstance(rowIndex);
				fillMilestoneTaskPanel(instructionTableBean);
			}
			
			// Cell clicks go to sortTable, which acts only when the table reports row -1; clicks
			// on body cells do nothing here.
			public void notifyCellSelected(int rowIndex, int columnIndex, int clickCount, boolean isSelected, boolean sortAscending, int keyModifiers) {				
				sortTable(rowIndex, columnIndex, sortAscending, taOpenInstructions);
			}

			// background task building the milestone tasks panel
			class LongIndeterminateTaskImpl extends LongIndeterminateTask {
				private final MilestoneDefBean milestoneDef;
				private final InstructionBean instruction;

				public LongIndeterminateTaskImpl(MilestoneDefBean milestoneDef, InstructionBean instruction) {
					this.milestoneDef = milestoneDef;
					this.instruction = instruction;
				}

				@Override
				public void start() {
					// Builds the milestone task panel for the given definition and instruction;
					// errors are logged and swallowed.
					try {
						instructionsController.createMilestoneTasksPanel(milestoneDef, instruction, true);
					} catch (Exception e) {
						logger.error("Error during Milestone task panel creation", e);
						return;
					} finally {
						// setDone runs in finally, so the task is marked done whether creation
						// succeeded, failed or returned early.
						setDone(true);
					}
				}
			}
		};


		// create the selection listener (to fill the milestone task panel)
		M2PlainTableMouseListener completedInstructionSelectionListener = new M2PlainTableMouseListener() {

			public void notifyRowSelected(int rowIndex, int clickCount) {
				getInstructionsController().setCurrentDisplayedInstruction(null);
				InstructionTableModelBean instructionTableBean = (InstructionTableModelBean) taCompletedInstructions.getTableModel()
						.getInstance(rowIndex);
				fillMilestoneTaskPanel(instructionTableBean);
			}

			public void notifyCellSelected(int rowIndex, int columnIndex, int clickCount, boolean isSelected, boolean sortAscending, int keyModifiers) {				
				sortTable(rowIndex, columnIndex, sortAscending, taCompletedInstructions);
			}
		};
		
		M2PlainTableMouseListener recurringInstructionSelectionListener = new M2PlainTableMouseListener() {

			public void notifyRowSelected(int rowIndex, int clickCount) {
				getInstructionsController().setCurrentDisplayedInstruction(null);
				InstructionTableModelBean instructionTableBean = (InstructionTableModelBean) taRecurringInstructions.getTableModel()
						.getInstance(rowIndex);
				fillMilestoneTaskPanel(instructionTableBean);
			}

			public void notifyCellSelected(int rowIndex, int columnIndex, int clickCount, boolean isSelected, boolean sortAscending, int keyModifiers) {
				sortTable(rowIndex, columnIndex, sortAscending, taRecurringInstructions);
			}
		};

		// create the table decoration
		M2PlainTableDecoration tableDecoration = new M2PlainTableDecoration(true, true, false, false, true, Color.black,
				Color.white, Color.black, new Color(231, 229, 233), new Color(59, 184, 227), Color.white);
		
		// Render info must be set on the tables before drawTable, since it supplies the column
		// widths, padding and row heights used to lay them out.
		updateRenderInfo();

		// tell the table everything it needs to be displayed
		taOpenInstructions.setTableModel(tableModelOpenInstr);
		taOpenInstructions.setDisplayHeader(true);
		taOpenInstructions.setTableDecoration(tableDecoration);
		taOpenInstructions.setMouseListener(openInstructionSelectionListener);
		// Each table is drawn once here, empty until the controller loads data into its model.
		taOpenInstructions.drawTable();

		// tell the table everything it needs to be displayed
		taCompletedInstructions.setTableModel(tableModelCompletedInstr);
		taCompletedInstructions.setDisplayHeader(true);
		taCompletedInstructions.setTableDecoration(tableDecoration);
		taCompletedInstructions.setMouseListener(completedInstructionSelectionListener);
		taCompletedInstructions.drawTable();
		
		// tell the table everything it needs to be displayed
		taRecurringInstructions.setTableModel(tableModelRecurringInstr);
		taRecurringInstructions.setDisplayHeader(true);
		taRecurringInstructions.setTableDecoration(tableDecoration);
		taRecurringInstructions.setMouseListener(recurringInstructionSelectionListener);
		taRecurringInstructions.drawTable();

		// select the Mine button
		pbGroupAccess.selectButton("Mine");

	}

	/**
	 * Resolves the milestone definition on the calling thread, then builds the task panel inside a
	 * UI task labelled for the user; it assumes the row bean is not null.
	 */
	private void fillMilestoneTaskPanel(InstructionTableModelBean instructionTableBean) {
		final InstructionBean instruction = instructionTableBean.getInstructionBean();
		// The trailing true is passed to the controller both here and to
		// createMilestoneTasksPanel; the lookup result may be reused by the closure because both
		// locals are final.
		final MilestoneDefBean milestoneDef = instructionsController.getMilestoneDefinitionByInstruction(instruction, true);
		CRMControl.getM2UserInterface().startTask(new Runnable() {
			public void run() {
				instructionsController.createMilestoneTasksPanel(milestoneDef, instruction, true);
			}
		}, "Loading instruction content...");
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		// Creates and lays out every form component; initialise depends on these fields being
		// non-null, so this must run first.
		paInstructionDetailsPanel = new InstructionDetailsPanel();
		paProgressRoundedCorner = new ProgressLogPanel();
		paInstructionsRoundedCorner = new RoundedCornerPanel();
		laInstructions = new JLabel();
		cbInstructionMilestones = new JComboBox<>();
		paInstructionsScroller = new JScrollPane();
		laScrollUp = new JLabel();
		laScrollDown = new JLabel();
		tsInstructions = new RoundedTabSheetPanel();
		laProgress = new JLabel();
		pbGroupAccess = new FancyButtonTube();
		paFilterPanel = new JPanel();
		paCompletedTabExtFilterPanel = new JPanel();
		paCompletedTabFilterPanel = new InstructionCompletedFilterPanel();
		paRecurringTabExtFilterPanel = new JPanel();
		paRecurringInstructionFilterPanel = new InstructionCommonFilterPanel();
		paOpenTabExtFilterPanel = new JPanel();
		paOpenInstructionFilterPanel = new InstructionCommonFilterPanel();

		paInstructionDetailsPanel.setPreferredSize(new Dimension(449, 500));

		paInstructionsRoundedCorner.setBackground(new Color(255, 255, 255));
		paInstructionsRoundedCorner.setBorder(true);

		laInstructions.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
		laInstructions.setText("Instructions");

		// Shows up to 16 milestone definitions before the drop-down scrolls.
		cbInstructionMilestones.setMaximumRowCount(16);
		cbInstructionMilestones.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cbInstructionMilestonesActionPerformed(evt);
			}
		});

		paInstructionsScroller.setBackground(new Color(255, 255, 255));
		paInstructionsScroller.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		paInstructionsScroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		paInstructionsScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		paInstructionsScroller.setDoubleBuffered(true);

		// Arrow icons are loaded from the classpath; a missing resource makes getResource return
		// null and the ImageIcon constructor fail during construction.
		laScrollUp.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowu.png"))); // NOI18N
		laScrollUp.setIconTextGap(0);
		laScrollUp.setMaximumSize(new Dimension(6, 15));
		laScrollUp.setMinimumSize(new Dimension(6, 15));
		laScrollUp.setPreferredSize(new Dimension(6, 15));

		laScrollDown.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowd.png"))); // NOI18N
		laScrollDown.setIconTextGap(0);
		laScrollDown.setMaximumSize(new Dimension(15, 15));
		laScrollDown.setMinimumSize(new Dimension(6, 15));
		laScrollDown.setPreferredSize(new Dimension(6, 15));

		tsInstructions.setOpaque(true);
		tsInstructions.setPreferredSize(new Dimension(260, 37));
		// Tab order here fixes the meaning of OPEN_TAB, COMPLETED_TAB and RECURRING_TAB; the third
		// tab is the recurring view.
		tsInstructions.setTabSheetNames(new String[] { "Open", "Completed", "Schedules" });

		GroupLayout tsInstructionsLayout = new GroupLayout(tsInstructions);
		tsInstructions.setLayout(tsInstructionsLayout);
		tsInstructionsLayout.setHorizontalGroup(tsInstructionsLayout.createParallelGroup(Alignment.LEADING).addGap(0, 263, Short.MAX_VALUE));
		tsInstructionsLayout.setVerticalGroup(tsInstructionsLayout.createParallelGroup(Alignment.LEADING).addGap(0, 37, Short.MAX_VALUE));

		laProgress.setText(" ");

		// Labels double as button names: the constructor enables and selects buttons by
		// GroupAccessType names, and the listener passes the name to valueOf.
		pbGroupAccess.setButtonLabels(new String[] { "Mine", "Group", "All" });
		pbGroupAccess.setButtonSize(75);
		pbGroupAccess.addFancyButtonTubeListener(new FancyButtonTubeListener() {
			public void buttonSelected(String buttonName) {
				pbGroupAccessButtonSelected(buttonName);
			}
		});

		// One card per tab; the showXxxFilterPanel methods flip between them by name.
		paFilterPanel.setLayout(new CardLayout());

		paCompletedTabExtFilterPanel.setPreferredSize(new Dimension(246, 75));

		GroupLayout paCompletedTabExtFilterPanelLayout = new GroupLayout(paCompletedTabExtFilterPanel);
		paCompletedTabExtFilterPanel.setLayout(paCompletedTabExtFilterPanelLayout);
		paCompletedTabExtFilterPanelLayout.setHorizontalGroup(paCompletedTabExtFilterPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
				paCompletedTabExtFilterPanelLayout.createSequentialGroup().addComponent(paCompletedTabFilterPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addGap(0, 98, Short.MAX_VALUE)));
		paCompletedTabExtFilterPanelLayout.setVerticalGroup(paCompletedTabExtFilterPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
				Alignment.TRAILING,
				paCompletedTabExtFilterPanelLayout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE).addComponent(paCompletedTabFilterPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

		// The card names used here must match the string constants declared near
		// showOpenTabFilterPanel, otherwise CardLayout.show silently shows nothing new.
		paFilterPanel.add(paCompletedTabExtFilterPanel, "completedTabExtFilterPanel");

		GroupLayout paRecurringTabExtFilterPanelLayout = new GroupLayout(paRecurringTabExtFilterPanel);
		paRecurringTabExtFilterPanel.setLayout(paRecurringTabExtFilterPanelLayout);
		paRecurringTabExtFilterPanelLayout.setHorizontalGroup(
			paRecurringTabExtFilterPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(paRecurringTabExtFilterPanelLayout.createSequentialGroup()
					.addComponent(paRecurringInstructionFilterPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(0, 0, Short.MAX_VALUE))
		);
		// The open and recurring filter panels are pushed to the bottom of their cards by a
		// flexible gap of at least 55 pixels.
		paRecurringTabExtFilterPanelLayout.setVerticalGroup(
			paRecurringTabExtFilterPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, paRecurringTabExtFilterPanelLayout.createSequentialGroup()
					.addGap(0, 55, Short.MAX_VALUE)
					.addComponent(paRecurringInstructionFilterPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		);
		paFilterPanel.add(paRecurringTabExtFilterPanel, "recurringTabExtFilterPanel");
		
		GroupLayout paOpenTabExtFilterPanelLayout = new GroupLayout(paOpenTabExtFilterPanel);
		paOpenTabExtFilterPanel.setLayout(paOpenTabExtFilterPanelLayout);
		paOpenTabExtFilterPanelLayout.setHorizontalGroup(
			paOpenTabExtFilterPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(paOpenTabExtFilterPanelLayout.createSequentialGroup()
					.addComponent(paOpenInstructionFilterPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(0, 0, Short.MAX_VALUE))
		);
		paOpenTabExtFilterPanelLayout.setVerticalGroup(
			paOpenTabExtFilterPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, paOpenTabExtFilterPanelLayout.createSequentialGroup()
					.addGap(0, 55, Short.MAX_VALUE)
					.addComponent(paOpenInstructionFilterPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		);

		paFilterPanel.add(paOpenTabExtFilterPanel, "openTabExtFilterPanel");

		GroupLayout paInstructionsRoundedCornerLayout = new GroupLayout(paInstructionsRoundedCorner);
		paInstructionsRoundedCorner.setLayout(paInstructionsRoundedCornerLayout);
		paInstructionsRoundedCornerLayout.setHorizontalGroup(paInstructionsRoundedCornerLayout.createParallelGroup(Alignment.LEADING).addGroup(
				paInstructionsRoundedCornerLayout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								paInstructionsRoundedCornerLayout
										.createParallelGroup(Alignment.LEADING)
										.addGroup(
												paInstructionsRoundedCornerLayout
														.createSequentialGroup()
														.addComponent(tsInstructions, GroupLayout.PREFERRED_SIZE, 263, GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(ComponentPlacement.RELATED)
														.addComponent(laProgress, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE).addGap(18, 18, Short.MAX_VALUE)
														.addComponent(laInstructions).addPreferredGap(ComponentPlacement.UNRELATED)
														.addComponent(cbInstructionMilestones, GroupLayout.PREFERRED_SIZE, 213, GroupLayout.PREFERRED_SIZE).addGap(26, 26, 26))
										.addGroup(
												paInstructionsRoundedCornerLayout
														.createSequentialGroup()
														.addGroup(
																paInstructionsRoundedCornerLayout
																		.createParallelGroup(Alignment.TRAILING)
																		.addGroup(
																				paInstructionsRoundedCornerLayout.createSequentialGroup().addComponent(paFilterPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
																						.addGap(18, 18, 18).addComponent(pbGroupAccess, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
																		.addComponent(paInstructionsScroller)).addPreferredGap(ComponentPlacement.RELATED)
														.addGroup(paInstructionsRoundedCornerLayout.createParallelGroup(Alignment.LEADING).addComponent(laScrollDown, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
																.addComponent(laScrollUp, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE))))
						.addContainerGap()));
		paInstructionsRoundedCornerLayout.setVerticalGroup(paInstructionsRoundedCornerLayout.createParallelGroup(Alignment.LEADING).addGroup(
				paInstructionsRoundedCornerLayout
						.createSequentialGroup()
						.addGap(16, 16, 16)
						.addGroup(
								paInstructionsRoundedCornerLayout
										.createParallelGroup(Alignment.TRAILING)
										.addGroup(
												paInstructionsRoundedCornerLayout.createParallelGroup(Alignment.BASELINE).addComponent(cbInstructionMilestones, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
														.addComponent(laInstructions, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
														.addComponent(laProgress, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
										.addComponent(tsInstructions, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(
								paInstructionsRoundedCornerLayout
										.createParallelGroup(Alignment.LEADING)
										.addGroup(
												paInstructionsRoundedCornerLayout.createSequentialGroup().addComponent(laScrollUp, GroupLayout.PREFERRED_SIZE, 9, GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addComponent(laScrollDown, GroupLayout.PREFERRED_SIZE, 9, GroupLayout.PREFERRED_SIZE))
										.addComponent(paInstructionsScroller)).addGap(11, 11, 11)
						.addGroup(paInstructionsRoundedCornerLayout.createParallelGroup(Alignment.TRAILING)
								.addComponent(paFilterPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(pbGroupAccess, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap()));

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// The instruction list and progress log stack on the left and stretch; the details panel
		// on the right keeps a fixed width of 490.
		layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addGap(5, 5, 5)
						.addGroup(
								layout.createParallelGroup(Alignment.LEADING).addComponent(paProgressRoundedCorner, GroupLayout.DEFAULT_SIZE, 662, Short.MAX_VALUE)
										.addComponent(paInstructionsRoundedCorner, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(paInstructionDetailsPanel, GroupLayout.PREFERRED_SIZE, 490, GroupLayout.PREFERRED_SIZE)));
		layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addGroup(
								layout.createParallelGroup(Alignment.LEADING)
										.addGroup(layout.createSequentialGroup().addGap(5, 5, 5).addComponent(paInstructionDetailsPanel, GroupLayout.DEFAULT_SIZE, 634, Short.MAX_VALUE))
										.addGroup(
												layout.createSequentialGroup()
														.addComponent(paInstructionsRoundedCorner, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(ComponentPlacement.RELATED)
														.addComponent(paProgressRoundedCorner, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE))).addContainerGap()));
	}

	/**
	 * Index 0 is a placeholder entry; choosing any other entry clears row highlighting in all
	 * three tables and asks the controller to create an instruction for that milestone definition.
	 */
	private void cbInstructionMilestonesActionPerformed(ActionEvent evt) {
		if (cbInstructionMilestones.getSelectedIndex() > 0) {
			taOpenInstructions.resetRowColour(null);
			taCompletedInstructions.resetRowColour(null);
			taRecurringInstructions.resetRowColour(null);
			MilestoneDefBean milestoneDef = (MilestoneDefBean) cbInstructionMilestones.getSelectedItem();
			instructionsController.createNewInstruction(milestoneDef);
			// Resetting to 0 fires another action event, which the index check ignores, so the
			// combo is ready for the next choice.
			cbInstructionMilestones.setSelectedIndex(0);
		}
	}

	private void pbGroupAccessButtonSelected(String buttonName) {
		handleInstructionGroupFilterSelected(buttonName);
	}

	/**
	 * Scrolls back to the top; used after re-sorting so the reordered list is seen from its first
	 * row.
	 */
	public void resetScrollbar() {
		paInstructionsScroller.getVerticalScrollBar()
				.setValue(paInstructionsScroller.getVerticalScrollBar().getMinimum());
	}

	/**
	 * Runs the whole tab switch on a CRM frame task: it records the tab, swaps the filter card and
	 * table, rebuilds render info, refreshes the filter model, loads data, then reselects either
	 * the requested record or the last shown instruction.
	 */
	public void tabSelected(final int tab, String tabName, final long recordUidToSelect) {

		// The progress icon is shown before the task starts and hidden in the outer finally, so it
		// disappears even if loading throws.
		showProgressImage();

		CRMControl.getCRMFrame().startTask(new Runnable() {
			public void run() {
				try {
					// The selected tab must be stored before updateRenderInfo and loading, because
					// the render info and initFilterCombobox read it to pick the column layout and
					// the combo to fill.
					getInstructionsController().setCurrentDisplayedInstruction(null);
					getInstructionsController().setSelectedTab(tab);

					M2PlainTable instructionsTable = null;

					// An index outside the three known tabs leaves the table null, and nothing is
					// loaded.
					if (tab == OPEN_TAB) {
						instructionsTable = taOpenInstructions;
						showOpenTabFilterPanel();

					} else if (tab == COMPLETED_TAB) {
						instructionsTable = taCompletedInstructions;
						showCompletedTabFilterPanel();

					} else if (tab == RECURRING_TAB) {
						instructionsTable = taRecurringInstructions;
						showRecurringTabFilterPanel();
					}
					
					if (instructionsTable != null) {

						// The previous cursor is saved and restored in finally; hideProgressImage
						// afterwards resets it to the default cursor in any case.
						Frame oParentFrame = CRMControl.getCRMFrame();
						Cursor oCursor = oParentFrame.getCursor();
						oParentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						try {
							// Rebuilt for each tab switch so column 3 is hidden on every tab
							// except the open one.
							updateRenderInfo();
							
							// The filter model is refreshed before loading so the table is loaded
							// under the filters of the newly shown tab.
							instructionsController.updateFilterModel();
							instructionsController.loadInstructionsTable();
							paInstructionsScroller.setViewportView(instructionsTable);
							
							// A positive uid means a caller asked for a particular record, so it
							// becomes the controller's current instruction before
							// reloadLastInstruction; 0 or less keeps the last one.
							if(recordUidToSelect > 0) {
								instructionsController.setCurrentDisplayedInstructionUid(recordUidToSelect);
							}
							instructionsController.reloadLastInstruction(true);
							
						} catch (Exception oException) {
							String message = "Error while loading instructions";
							logger.error(message, oException);
							CRMControl.getCRMFrame().handleError(message);
						} finally {
							oParentFrame.setCursor(oCursor);
						}
					}
				} finally {
					hideProgressImage();
				}
			}
		}, "Load Instructions");
	}

	// <editor-fold defaultstate="collapsed"
	// desc=" Used to sort instructions table ">

	private void sortTable(int rowIndex, int columnIndex, boolean sortAscending, M2PlainTable table) {
		
		// Header sorting: the column index picks a GenericComparator keyed on the bean getter and
		// value type, e.g. column 0 sorts by getDate as dates and column 1 by getStatus as
		// integers.
		if(rowIndex == -1) {		
			Comparator comparator = null;
					
			switch (columnIndex) {
			case 0:
				comparator = new GenericComparator("getDate", sortAscending, GenericComparator.ObjectType.Date);
				break;
			case 1:
				comparator = new GenericComparator("getStatus", sortAscending, GenericComparator.ObjectType.Integer);
				break;
			case 2:
				comparator = new GenericComparator("getInstruction", sortAscending, GenericComparator.ObjectType.String);
				break;
			case 3:
				comparator = new GenericComparator("getRecurring", sortAscending, GenericComparator.ObjectType.String);
				break;	
			case 4:
				comparator = new GenericComparator("getClientID", sortAscending, GenericComparator.ObjectType.String);
				break;
			case 5:
				comparator = new GenericComparator("getClientSearchName", sortAscending, GenericComparator.ObjectType.String);
				break;
			case 6:
				comparator = new GenericComparator("getSummary", sortAscending, GenericComparator.ObjectType.String);
				break;			
			}
			
			// Column indexes outside 0 to 6 leave the comparator null, and the table is left as it
			// is.
			if(comparator != null) {
				// Sorts the model's instance list, writes it back with setData, redraws, scrolls
				// to the top, and then asks the controller to reselect the last instruction, since
				// row positions have changed.
				List<InstructionTableModelBean> instructions = table.getTableModel().getInstances();
				Collections.sort(instructions, comparator);
				
				table.getTableModel().setData(instructions);
				table.drawTable();
				resetScrollbar();
				
				instructionsController.selectLastInstruction();
			}
		}
	}


	// </editor-fold>

	

	// <editor-fold defaultstate="collapsed"
	// desc=" Progress bar handling code ">
	public void showProgressImage() {
		// Sets the wait cursor on the whole CRM frame along with the animated icon.
		CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		laProgress.setIcon(loadingImage);
	}

	/**
	 * Always restores the default cursor, not whatever cursor was there before showProgressImage.
	 */
	public void hideProgressImage() {
		laProgress.setIcon(null);
		CRMControl.getCRMFrame().setCursor(Cursor.getDefaultCursor());
	}

	// </editor-fold>

	public void showPanel() {

		// Re-initialises the controller with this panel, then restores the tab the controller
		// remembers as selected.
		instructionsController.init(this);
		tsInstructions.setSelectedTab(getInstructionsController().getSelectedTab());
	}

	// <editor-fold defaultstate="collapsed" desc=" Getters/Setters ">

	public JComboBox getCbInstructions() {
		return cbInstructionMilestones;
	}

	public InstructionDetailsPanel getInstructionDetailsPanel() {
		return paInstructionDetailsPanel;
	}

	public GenericTableModel<InstructionTableModelBean> getTableModelOpenInstr() {
		return tableModelOpenInstr;
	}

	public void setTableModelOpenInstr(GenericTableModel<InstructionTableModelBean> tableModelOpenInstr) {
		this.tableModelOpenInstr = tableModelOpenInstr;
	}

	public GenericTableModel<InstructionTableModelBean> getTableModelCompletedInstr() {
		return tableModelCompletedInstr;
	}

	public void setTableModelCompletedInstr(GenericTableModel<InstructionTableModelBean> tableModelCompletedInstr) {
		this.tableModelCompletedInstr = tableModelCompletedInstr;
	}

	public M2PlainTable getTaCompletedInstructions() {
		return taCompletedInstructions;
	}
	
	public M2PlainTable getRecurringInstructionsTable() {
		return taRecurringInstructions;
	}
	
	public void setTaCompletedInstructions(M2PlainTable taCompletedInstructions) {
		this.taCompletedInstructions = taCompletedInstructions;
	}

	public M2PlainTable getTaOpenInstructions() {
		return taOpenInstructions;
	}

	public void setTaOpenInstructions(M2PlainTable taOpenInstructions) {
		this.taOpenInstructions = taOpenInstructions;
	}

	public InstructionsController getInstructionsController() {
		return instructionsController;
	}

	public void setInstructionsController(InstructionsController instructionsController) {
		this.instructionsController = instructionsController;
	}

	public ProgressLogPanel getProgressPanel() {
		return paProgressRoundedCorner;
	}

	public JScrollPane getInstructionsScroller() {
		return paInstructionsScroller;
	}

	public InstructionCompletedFilterPanel getInstructionCompletedFilterPanel() {
		return paCompletedTabFilterPanel;
	}

	// </editor-fold>

	private void handleInstructionGroupFilterSelected(String groupTypeName) {

		// valueOf resolves the button name to an enum constant and throws for a name that is not a
		// constant, so it never yields null here.
		AdvisorLiterals.GroupAccessType selectedGroupType = AdvisorLiterals.GroupAccessType.valueOf(groupTypeName);
		// Reloads only when the chosen group differs from the controller's current one; choosing
		// the current group again goes to the else branch.
		if (selectedGroupType != null && !selectedGroupType.equals(getInstructionsController().getSelectedGroupAccessType())) {
			getInstructionsController().setSelectedGroupAccessType(selectedGroupType);

			showProgressImage();
			// Loading runs as an M2Task so the UI keeps responding, and the progress icon is
			// hidden in finally whether loading succeeds or fails.
			M2Task task = new M2Task(new Runnable() {
				public void run() {
					try {
						getInstructionsController().loadInstructionsTable();
					} finally {
						hideProgressImage();
					}
				}
			}, null, "Load Instructions");
			task.execute();

		} else {
			// Reached when the selection matches the controller's current group as well as for any
			// other unmatched case.
			logger.error("Can't find group type with name:" + groupTypeName);
		}
	}

	public RoundedTabSheetPanel getInstructionsTabSheetPanel() {
		return tsInstructions;
	}

	/**
	 * Creates one render info object and sets it on all three tables; its column definitions are
	 * computed on each call, so column 3's visibility follows the controller's selected tab at
	 * draw time.
	 */
	private void updateRenderInfo() {
		this.renderInfo = new M2PlainTableRenderInfo() {
			public M2PlainTableColumnDefinition getColumnDefinition(int columnIndex) {
				switch (columnIndex) {
				case 0:
					return new M2PlainTableColumnDefinition(COLUMN_WIDTH[0], true);
				case 1:
					// Only column 1 gets the custom status renderer, with left alignment; the
					// others use the table's default rendering.
					return new M2PlainTableColumnDefinition(COLUMN_WIDTH[1], true, 0, SwingConstants.LEFT, instrCellRenderer);
				case 2:
					return new M2PlainTableColumnDefinition(COLUMN_WIDTH[2], false);
				case 3: {
					M2PlainTableColumnDefinition columnDefn = new M2PlainTableColumnDefinition(COLUMN_WIDTH[3], true);
					// Column 3, the recurring marker, is shown only while the open tab is
					// selected; equals is used because both sides are Integer objects.
					if(!OPEN_TAB.equals(getInstructionsController().getSelectedTab())) {
						columnDefn.setShowColumn(false);
					}
					return columnDefn;
				}
				case 4:
					return new M2PlainTableColumnDefinition(COLUMN_WIDTH[4], false);
				case 5:
					return new M2PlainTableColumnDefinition(COLUMN_WIDTH[5], true);
				case 6:
					return new M2PlainTableColumnDefinition(COLUMN_WIDTH[6], false);
				default:
					// Indexes beyond 6 get a 100 pixel hidden-by-default definition instead of
					// throwing.
					return new M2PlainTableColumnDefinition(100, false);
				}
			}

			public int getColumnPadding() {
				return COLUMN_PADDING;
			}

			// Header and body rows are both 16 pixels high, which is also the width the status
			// swatch is given in adjustBounds.
			public int getHeaderRowHeight() {
				return 16;
			}

			public int getBodyRowHeight() {
				return 16;
			}

			public Color getRowBackgroundColor(int rowIndex) {
				// Null means no per-row background override, leaving row colours to the table
				// decoration.
				return null;
			}
		};
		taOpenInstructions.setRenderInfo(this.renderInfo);
		taCompletedInstructions.setRenderInfo(this.renderInfo);
		taRecurringInstructions.setRenderInfo(this.renderInfo);
	}

	private String getDateOrTime(Date instructionStartDate) {
		// DateUtils decides between a time and a date by comparing the instruction date with the
		// morning reference it returns for today.
		return DateUtils.getDateOrTime(instructionStartDate, DateUtils.updateTodaysMorningDate(todaysMorningDate));
	}

	/**
	 * Card names for paFilterPanel; they must equal the literal names used when the cards were
	 * added in initComponents.
	 */
	private final String OPEN_TAB_FILTER_PANEL = "openTabExtFilterPanel";
	private final String COMPLETED_TAB_EXT_FILTER_PANEL = "completedTabExtFilterPanel";
	private final String RECURRING_TAB_FILTER_PANEL = "recurringTabExtFilterPanel";

	private void showCompletedTabFilterPanel() {
		CardLayout cardLayout = (CardLayout) paFilterPanel.getLayout();
		cardLayout.show(paFilterPanel, COMPLETED_TAB_EXT_FILTER_PANEL);
	}

	private void showOpenTabFilterPanel() {
		CardLayout cardLayout = (CardLayout) paFilterPanel.getLayout();
		cardLayout.show(paFilterPanel, OPEN_TAB_FILTER_PANEL);
	}

	private void showRecurringTabFilterPanel() {
		CardLayout cardLayout = (CardLayout) paFilterPanel.getLayout();
		cardLayout.show(paFilterPanel, RECURRING_TAB_FILTER_PANEL);
	}

	/**
	 * Refills the instruction filter combo of whichever tab is selected. For the INSTRUCTION field
	 * the model is replaced with one holding "All Instructions" before the values are appended;
	 * for any other field the values are appended after the existing items.
	 */
	public void initFilterCombobox(InstructionFilterModelImpl.FilterField filterField, List<String> values) {
		JComboBox currentCombo = null;
		
		if (InstructionsPanel.OPEN_TAB.equals(getInstructionsController().getSelectedTab())) {
			currentCombo = getOpenInstructionsFilterCombo();
		} else if (InstructionsPanel.COMPLETED_TAB.equals(getInstructionsController().getSelectedTab())) {
			currentCombo = getCompletedInstructionsFilterCombo();
		} else if (InstructionsPanel.RECURRING_TAB.equals(getInstructionsController().getSelectedTab())) {
			currentCombo = getRecurringInstructionsFilterCombo();
		}

		if (currentCombo != null) {
			Object selection = currentCombo.getSelectedItem();
			// removeAllItems followed by setModel leaves only the default entry, so the first item
			// is always "All Instructions".
			if (InstructionFilterModelImpl.FilterField.INSTRUCTION.equals(filterField)) {
				currentCombo.removeAllItems();
				// add default item
				currentCombo.setModel(new DefaultComboBoxModel<String>(new String[] { "All Instructions" }));				
			}

			// Duplicates in values are added as separate entries; no de-duplication happens here.
			for (String value : values) {
				currentCombo.addItem(value);
			}

			// The previous selection is put back if possible; for a non-editable JComboBox a value
			// no longer in the list is ignored and the current selection stays.
			if (selection != null) {
				currentCombo.setSelectedItem(selection);
			}
		}
	}

	public JComboBox getOpenInstructionsFilterCombo() {
		return paOpenInstructionFilterPanel.getInstructionCombo();
	}

	public JComboBox getCompletedInstructionsFilterCombo() {
		return paCompletedTabFilterPanel.getInstructionCombo();
	}	
	
	public JComboBox getRecurringInstructionsFilterCombo() {
		return paRecurringInstructionFilterPanel.getInstructionCombo();
	}

	/**
	 * Filter values are read straight from the filter panels, so they reflect whatever the user
	 * has typed or picked on each tab.
	 */
	public String getOpenInstClientsFilterText() {
		return paOpenInstructionFilterPanel.getClientFilterText();
	}	
	
	
	public String getRecurringInstClientFilterText() {
		return paRecurringInstructionFilterPanel.getClientFilterText();
	}
	
	
	public String getOpenInstrFilterCompanyId() {
		return paOpenInstructionFilterPanel.getSelectedFilterCompanyId();
	}
	
	public String getRecurringInstrFilterCompanyId() {
		return paRecurringInstructionFilterPanel.getSelectedFilterCompanyId();
	}
	
	public String getCompletedInstrFilterCompanyId() {
		return paCompletedTabFilterPanel.getSelectedFilterCompanyId();
	}

	public String getCompletedInstClientsFilterText() {
		return paCompletedTabFilterPanel.getClientFilterText();
	}	
	
	/**
	 * Shows or hides the company selector on all three filter panels together.
	 */
	public void showCompanyFilterCombo(boolean showCompanyCombo) {
		paOpenInstructionFilterPanel.showCompanyCombo(showCompanyCombo);
		paCompletedTabFilterPanel.showCompanyCombo(showCompanyCombo);
		paRecurringInstructionFilterPanel.showCompanyCombo(showCompanyCombo);
	}

	/**
	 * Swaps an updated bean into the table of the selected tab by matching instruction uid, then
	 * lets the controller reselect its last instruction; if no tab is selected the call only logs
	 * a warning.
	 */
	public void replaceTableModelBean(InstructionTableModelBean bean) {
		Integer selectedTab = instructionsController.getSelectedTab();
		M2PlainTable table = null;
		if(selectedTab != null) {
			if(selectedTab.equals(OPEN_TAB)) {
				table = taOpenInstructions;
			}else if(selectedTab.equals(COMPLETED_TAB)) {
				table = taCompletedInstructions;
			}else if(selectedTab.equals(RECURRING_TAB)) {
				table = taRecurringInstructions;
			}			
		}
		if(table ==null) {
			logger.warn("Can't find table to udpate. Selected tab:" + selectedTab);
			return;
		}
		List<InstructionTableModelBean> instances = table.getTableModel().getInstances();
		for (int i = 0; i < instances.size(); i++) {
			InstructionTableModelBean instance = instances.get(i);
			// The first row with the same uid is replaced and the loop stops; if no row matches,
			// the table is left unchanged and nothing is reselected.
			if(instance.getInstructionBean().getUid() == bean.getInstructionBean().getUid()) {
				table.getTableModel().replaceInstance(bean, i);	
				instructionsController.selectLastInstruction();
				break;
			}
		}
	}
	
	// Form components
	private RoundedCornerPanel paInstructionsRoundedCorner;
	private RoundedTabSheetPanel tsInstructions;
	private ProgressLogPanel paProgressRoundedCorner;
	private InstructionDetailsPanel paInstructionDetailsPanel;
	private JLabel laInstructions;
	private JScrollPane paInstructionsScroller;
	private JLabel laProgress;
	private JLabel laScrollDown;
	private JLabel laScrollUp;
	private JComboBox cbInstructionMilestones;
	private FancyButtonTube pbGroupAccess;
	private JPanel paFilterPanel;
	private JPanel paCompletedTabExtFilterPanel;
	private InstructionCompletedFilterPanel paCompletedTabFilterPanel;
	private JPanel paOpenTabExtFilterPanel;
	private InstructionCommonFilterPanel paOpenInstructionFilterPanel;
	private InstructionCommonFilterPanel paRecurringInstructionFilterPanel;
	private JPanel paRecurringTabExtFilterPanel;

}
