/*
 * Edits the instruction-definition part of a milestone task in a Swing panel. The panel holds a
 * combo box of instruction definitions fetched from the advisor web service and a table of info
 * item definitions. Selecting a task, or changing the combo, rebuilds the table from two sources:
 * first the rows derived from the chosen definition's component parameters, then the task's own
 * info items. The + and Edit buttons open a single floating supervisor dialog, and its result
 * comes back through updateInfoItems. init must run after construction, because the table model is
 * created there and populateInfoItems does nothing until it exists.
 */
package com.ralbera.m2crm.compliance.milestones.config_panels;

import com.ralbera.controller.instructions.InstructionDefBean;
import com.ralbera.controller.instructions.InstructionDefComponentBean;
import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.controller.milestones.MilestoneInfoItemDefBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.compliance.milestones.MilestoneInfoItemSupervisorPanel;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskDefTableModel;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.instructions.InstructionComponentParam;
import com.ralbera.m2crm.instructions.util.InstructionDefComponentBeanXMLParser;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2web.admin.ExternalSystemBean;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Implementation of the <code>MilestoneTaskConfigPanelInterface</code> class using 
 * for Instruction Definition task types.
 */
public class InstructionDefinitionConfigPanel extends JPanel implements MilestoneTaskConfigPanelInterface
{
	/**
	 * Used only to record failures while resolving an external interface code in
	 * populateStaticInfoItems.
	 */
	private static final Logger logger = Logger.getLogger(InstructionDefinitionConfigPanel.class);

	private MilestoneTaskDefTableModel 					tableModel;
	private GenericTableModel<MilestoneInfoItemDefBean> infoItemsTableModel;
	/**
	 * The task currently being edited; the combo listener and refreshStaticData rebuild the table
	 * from it, and clear resets it to null.
	 */
	private MilestoneTaskDefBean 						taskDef 						= null;
	private JComboBox 									cbInstructionDef;
	private JLabel 										laInfoItems;
	private JLabel 										laInstructionDef;
	private JScrollPane 								paInfoItemsScroller;
	private FancyButton 								pbAddInfoItem;
	private FancyButton 								pbEditInfoItem;
	private FancyButton 								pbRemoveInfoItem;
	private JTable 										tbInfoItems;

	/**
	 * Non-null only while the add/edit dialog is open; showInfoItemDialog uses it to allow one
	 * dialog at a time.
	 */
	private WizardPanel 								infoItemDialog;
	/**
	 * Created together with infoItemDialog and released with it in stopInfoItemDialog;
	 * updateInfoItems reads the edited item and mode from it.
	 */
	private MilestoneInfoItemSupervisorPanel 			infoItemSupervisorPanel;

	public void setTableModel(final MilestoneTaskDefTableModel tableModel)
	{
		this.tableModel = tableModel;
	}

	public InstructionDefinitionConfigPanel() 
	{
		initComponents();
	}
	
	private void initComponents() 
	{
		laInstructionDef = new JLabel();
		cbInstructionDef = new JComboBox<>();
		laInfoItems = new JLabel();
		paInfoItemsScroller = new JScrollPane();
		tbInfoItems = new JTable();
		pbRemoveInfoItem = new FancyButton();
		pbAddInfoItem = new FancyButton();
		pbEditInfoItem = new FancyButton();

		laInstructionDef.setText("Instruction Defn");
		laInstructionDef.setPreferredSize(new Dimension(97, 14));

		cbInstructionDef.addItemListener(new ItemListener() {
			@Override
            public void itemStateChanged(ItemEvent evt) {
				cbInstructionDefItemStateChanged(evt);
			}
		});

		laInfoItems.setText("Info Items");
		laInfoItems.setPreferredSize(new Dimension(97, 14));

		// A placeholder model with both columns read-only; init replaces it with
		// infoItemsTableModel, which the rest of the class works with.
		tbInfoItems.setModel(new DefaultTableModel(
				new Object[][] {
				},
				new String[] {
					"Info Item Name", "Tag Name"
				}
				) {
			// One flag per column, indexed by columnIndex, so both the name and tag columns reject
			// editing.
			boolean[] canEdit = new boolean [] {
					false, false
			};

			@Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit [columnIndex];
			}
		});
		paInfoItemsScroller.setViewportView(tbInfoItems);

		pbRemoveInfoItem.setText("-");
		pbRemoveInfoItem.setFancySize(20);
		pbRemoveInfoItem.addActionListener(new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent evt) {
				pbRemoveInfoItemActionPerformed(evt);
			}
		});

		pbAddInfoItem.setFancySize(20);
		pbAddInfoItem.setLabel("+");
		pbAddInfoItem.addActionListener(new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent evt) {
				pbAddInfoItemActionPerformed(evt);
			}
		});

		pbEditInfoItem.setText("Edit");
		pbEditInfoItem.setFancySize(50);
		pbEditInfoItem.addActionListener(new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent evt) {
				pbEditInfoItemActionPerformed(evt);
			}
		});

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(layout.createParallelGroup(Alignment.LEADING, false)
								.addGroup(layout.createSequentialGroup()
										.addComponent(laInstructionDef, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
										.addGap(7, 7, 7)
										.addComponent(cbInstructionDef, GroupLayout.PREFERRED_SIZE, 264, GroupLayout.PREFERRED_SIZE))
										.addGroup(layout.createSequentialGroup()
												.addGroup(layout.createParallelGroup(Alignment.LEADING)
														.addComponent(laInfoItems, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
														.addComponent(pbRemoveInfoItem, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
														.addPreferredGap(ComponentPlacement.RELATED)
														.addComponent(paInfoItemsScroller, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)))
														.addPreferredGap(ComponentPlacement.RELATED)
														.addGroup(layout.createParallelGroup(Alignment.LEADING)
																.addComponent(pbEditInfoItem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
																.addComponent(pbAddInfoItem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
																.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		layout.setVerticalGroup(
				layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(layout.createParallelGroup(Alignment.BASELINE)
								.addComponent(laInstructionDef, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(cbInstructionDef, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(layout.createParallelGroup(Alignment.LEADING)
										.addGroup(layout.createSequentialGroup()
												.addComponent(pbEditInfoItem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(pbAddInfoItem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
												.addGroup(layout.createSequentialGroup()
														.addComponent(laInfoItems, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addComponent(pbRemoveInfoItem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
														.addComponent(paInfoItemsScroller, GroupLayout.DEFAULT_SIZE, 77, Short.MAX_VALUE))
		));
	}

	private void pbRemoveInfoItemActionPerformed(ActionEvent evt) 
	{
		removeInfoItem();
	}

	private void pbAddInfoItemActionPerformed(ActionEvent evt) 
	{
		addInfoItem();
	}

	private void pbEditInfoItemActionPerformed(ActionEvent evt) 
	{
		editInfoItem();
	}

	private void cbInstructionDefItemStateChanged(ItemEvent evt) 
	{
		// Only the newly selected item triggers a refresh; the
		// DESELECTED event fired for the previous item on the same change is ignored, which avoids
		// rebuilding the table twice per change.
		if (evt.getStateChange() == ItemEvent.SELECTED)
		{
			populateInfoItems(taskDef);	
		}		
	}

	/**
	 * Must be called before the panel is used. The combo is filled first, and while
	 * infoItemsTableModel is still null any selection events it fires make populateInfoItems
	 * return early. The real model is then installed with single-interval row selection.
	 */
	@Override
	public void init()
	{
		populateInstructionDefinitions();
		infoItemsTableModel = new GenericTableModel<MilestoneInfoItemDefBean>()
		{
			@Override
			public int getColumnCount()
			{
				// Fixed at two columns to match getColumnName and getValueAt; any other index
				// falls through to an empty string.
				return 2;
			}

			@Override
			public String getColumnName(int index)
			{
				switch(index)
				{
					case 0:
						return "Info Item Name";
					case 1:
						return "Tag Name";
				}

				return "";
			}

			@Override
			public Object getValueAt(int rowIndex, int columnIndex)
			{
				// The bean for the row supplies column 0 from getInfoItemName and column 1 from
				// getTagName.
				MilestoneInfoItemDefBean infoItem = getInstance(rowIndex);
				switch(columnIndex)
				{
					case 0:
						return infoItem.getInfoItemName();
					case 1:
						return infoItem.getTagName();
				}
				return "";
			}
		};
		tbInfoItems.setModel(infoItemsTableModel);
		tbInfoItems.setShowGrid(false);
		tbInfoItems.setIntercellSpacing(new Dimension(0,0));
		tbInfoItems.setCellSelectionEnabled(false);
		tbInfoItems.setRowSelectionAllowed(true);
		tbInfoItems.setColumnSelectionAllowed(false);
		tbInfoItems.getTableHeader().setReorderingAllowed(false);
		tbInfoItems.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		tbInfoItems.setDefaultRenderer(String.class, new ColourTableCellRenderer());
		tbInfoItems.getTableHeader().setDefaultRenderer(new M2TableHeaderRenderer());
		tbInfoItems.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		tbInfoItems.getColumnModel().getColumn(0).setPreferredWidth(80);
		tbInfoItems.getColumnModel().getColumn(1).setPreferredWidth(80);
	}

	@Override
	public void setMilestoneDefinitionUid(long milestoneDefUid)
	{
	}

	/**
	 * Empties the table and refills it in two passes: populateStaticInfoItems adds
	 * definition-derived rows, then every info item already on taskDef is appended. A null
	 * taskDef, or a null item list, leaves only the definition-derived rows.
	 */
	private void populateInfoItems(MilestoneTaskDefBean taskDef)
	{
		// Guards against calls before init creates the model, such as the selection events fired
		// while the combo is first filled.
		if(this.infoItemsTableModel == null) return;
		this.infoItemsTableModel.clear();
		
		List<MilestoneInfoItemDefBean> infoItems = null;
		
		if(taskDef != null && taskDef.getInfoItemDefs() != null)
		{
		   infoItems = taskDef.getInfoItemDefs();
		}
				
		// The existing list is passed in so that definition-derived rows already present on the
		// task are not added a second time in the loop below.
		populateStaticInfoItems(infoItems);
		
		if(infoItems != null)
		{
			for (MilestoneInfoItemDefBean infoItem : infoItems) 
			{
				this.infoItemsTableModel.addInstance(infoItem);
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	private void populateStaticInfoItems(final List<MilestoneInfoItemDefBean> existingInfoItems)
	{
		//Add the info items required by the components of the selected instruction definition
		if(this.cbInstructionDef.getSelectedItem() instanceof InstructionDefBean)
		{
			final InstructionDefBean instructionDef = (InstructionDefBean)this.cbInstructionDef.getSelectedItem();
			for(final InstructionDefComponentBean defComponent : instructionDef.getComponents())
			{
				// Each component's XML is parsed separately, and only two parameter names are
				// acted on: "infoItem" produces a type A row and "linked-client.interface.code"
				// produces a type B row.
				final InstructionDefComponentBeanXMLParser parser = new InstructionDefComponentBeanXMLParser(defComponent.getXmlData());
				final List<InstructionComponentParam> params = parser.getComponentConfigParams();
				if(params != null)
				{
					for (final InstructionComponentParam param : params) 
					{
						if("infoItem".equalsIgnoreCase(param.getName()))
						{
							final String infoItemName = param.getValue();
							
							// The duplicate check compares only against the task's existing items,
							// not against rows added earlier in this pass. Example: if the task
							// already holds type A "X" and a component declares infoItem "X", no
							// row is added here, and "X" appears once, from the task's list.
							boolean exists = false;
							if(existingInfoItems != null)
							{
								for (final MilestoneInfoItemDefBean existingInfoItem : existingInfoItems) 
								{
									if(
										existingInfoItem.getInfoItemName().equals(infoItemName) && 
										existingInfoItem.getInfoItemType() == AdvisorLiterals.MilestoneInfoItemType.A.value())
									{
										//This information item name exists already
										exists = true;
										break;
									}
								}
							}
							if(!exists)
							{
								//Add the information item to the list
								final MilestoneInfoItemDefBean infoItem = new MilestoneInfoItemDefBean();
								// A new definition-derived row uses the parameter value as both
								// its name and its tag.
								infoItem.setInfoItemType(AdvisorLiterals.MilestoneInfoItemType.A.value());
								infoItem.setInfoItemName(infoItemName);
								infoItem.setTagName(infoItemName);
								this.infoItemsTableModel.addInstance(infoItem);
							}
						}
						else
						if("linked-client.interface.code".equalsIgnoreCase(param.getName()))
						{
							final String interfaceCode = param.getValue();
							try
							{
								ExternalSystemBean extSystem = null;
								// Fetches the full external-interface list on every matching
								// parameter and picks the first entry whose code equals the
								// parameter value; if none matches, no row is added.
								final List<ExternalSystemBean> externalSystems = 
									WebServiceClientFactory.getAdvisorClient().getExternalInterfacesForController();
								for (final ExternalSystemBean extSystemTmp : externalSystems) 
								{
									if(extSystemTmp.getCode().equals(interfaceCode))
									{
										extSystem = extSystemTmp;
										break;
									}
								}
								
								if(extSystem != null)
								{
									boolean exists = false;
									if(existingInfoItems != null)
									{
										for (final MilestoneInfoItemDefBean existingInfoItem : existingInfoItems) 
										{
											// Type B rows are identified by the external system's
											// toString, which is also used below for both the name
											// and the tag of a new row.
											if(
												existingInfoItem.getInfoItemName().equals(extSystem.toString()) && 
												existingInfoItem.getInfoItemType() == AdvisorLiterals.MilestoneInfoItemType.B.value())
											{
												//This information item name exists already
												exists = true;
												break;
											}
										}
									}
									if(!exists)
									{
										//Add the information item to the list
										final MilestoneInfoItemDefBean infoItem = new MilestoneInfoItemDefBean();
										infoItem.setInfoItemType(AdvisorLiterals.MilestoneInfoItemType.B.value());
										// A second service call resolves the controller interface
										// id for the same code; it runs only when a new row is
										// actually being added.
										final int ctrlInterfaceId = 
											WebServiceClientFactory.getAdvisorClient().getControllerInterfaceIdByCode(interfaceCode);
										infoItem.setControllerInterfaceId(ctrlInterfaceId);
										infoItem.setInfoItemName(extSystem.toString());
										infoItem.setTagName(extSystem.toString());
										this.infoItemsTableModel.addInstance(infoItem);
									}
								}
							}
							catch(Exception e)
							{
								logger.error("Could not find external controller interface with code "+interfaceCode,e);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Resetting the combo to the placeholder can fire a selection event that refills the table
	 * from the old taskDef. The table is therefore cleared afterwards, and taskDef is nulled last.
	 */
	@Override
	public void clear() 
	{
		this.cbInstructionDef.setSelectedIndex(0);
		this.infoItemsTableModel.clear();
		this.taskDef = null;
	}

	/**
	 * Only the combo selection is checked; index 0 is the "No Instruction Definition" placeholder,
	 * so the check fails, reports the error and moves focus to the combo.
	 */
	@Override
	public boolean validateInput(MilestoneTaskDefBean selectedTaskDefinition, 
			MilestoneDefBean selectedDefinition, AdvisorLiterals.MilestoneTaskNextStepIndicator nextStepInd) 
	{
		if(this.cbInstructionDef.getSelectedIndex() == 0)
		{
			CRMControl.getCRMFrame().handleError("Instruction tasks require an Instruction Definition to be selected.");
			this.cbInstructionDef.requestFocus();
			return false;
		}
		
		return true;
	}

	/**
	 * taskDef is stored before the combo selection changes because the resulting SELECTED event
	 * rebuilds the table from this.taskDef. JComboBox selects defBean only if an entry equals it;
	 * otherwise the previous selection stays. The task manager call runs before populateInfoItems
	 * reads the task's info items, and its return value is not used.
	 */
	@Override
	public void selectTaskDefinition(MilestoneTaskDefBean taskDef, List<MilestoneTaskDefBean> allTaskDefs) 
	{
		this.taskDef = taskDef;
		final AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
		final InstructionDefBean defBean = rpcClient.getInstructionDefinitionByUid(taskDef.getInstructionDefinitionId());
		if(defBean != null) this.cbInstructionDef.setSelectedItem(defBean);

		new MilestoneTaskManager().getMilestoneInfoItemDefs(taskDef);
		
		populateInfoItems(taskDef);

		// Scrolls the rebuilt table back to its first row.
		this.paInfoItemsScroller.getVerticalScrollBar().setValue(this.paInfoItemsScroller.getVerticalScrollBar().getMinimum());
		
	}

	@Override
	public void enablePanel(boolean enable) 
	{
        throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void refreshStaticData() 
	{
		// The combo is reloaded first so that the definition-derived rows come from whatever is
		// selected after the reload.
		populateInstructionDefinitions();
		populateInfoItems(taskDef);
	}

	/**
	 * Casts the selected combo entry, so this relies on validateInput having passed; the
	 * placeholder at index 0 is a String. The current table rows become the task's info item list.
	 */
	@Override
	public void updateMilestoneTaskDef(final MilestoneTaskDefBean task) 
	{
		task.setInstructionDefinitionId(((InstructionDefBean)this.cbInstructionDef.getSelectedItem()).getUid());
		task.setInfoItemDefs(this.infoItemsTableModel.getInstances());
	}

	public List<MilestoneInfoItemDefBean> getMilestoneInfoItemDefs() 
	{
		return this.infoItemsTableModel.getInstances();
	}

	/**
	 * Replaces the table rows wholesale with the given list; no definition-derived rows are added
	 * here.
	 */
	public void updateMilestoneInfoItemDefs(final List<MilestoneInfoItemDefBean> infoItems) 
	{
		this.infoItemsTableModel.setData(infoItems);
	}

	@Override
	public String getName() 
	{
		return InstructionDefinitionConfigPanel.class.getName();
	}

	/**
	 * The placeholder String always sits at index 0, which validateInput and clear rely on. The
	 * real definitions follow in service order. Adding the first item to the emptied combo selects
	 * it, which fires the listener.
	 */
	private void populateInstructionDefinitions()
	{
		this.cbInstructionDef.removeAllItems();
		this.cbInstructionDef.addItem("No Instruction Definition");
		final List<InstructionDefBean> beans = WebServiceClientFactory.getAdvisorClient().getInstructionDefinitions();
		for (final InstructionDefBean instructionDefBean : beans) 
		{
			this.cbInstructionDef.addItem(instructionDefBean);
		}
	}

	private void addInfoItem() 
	{
		showInfoItemDialog(null);
	}

	/**
	 * A null from getInstance is treated as no selection. Type A and type B rows come from the
	 * instruction definition and are protected here, so only other types can be removed, by their
	 * selected row index.
	 */
	private void removeInfoItem() 
	{
		final MilestoneInfoItemDefBean selectedInfoItem = this.infoItemsTableModel.getInstance(this.tbInfoItems.getSelectedRow());
		if(selectedInfoItem == null)
		{
			CRMControl.getCRMFrame().handleError("Please select an Info Item to delete.");
			return;
		}
		//Info items derived from the instruction definition cannot be removed
		else if(AdvisorLiterals.MilestoneInfoItemType.A.value() == selectedInfoItem.getInfoItemType() ||
				AdvisorLiterals.MilestoneInfoItemType.B.value() == selectedInfoItem.getInfoItemType())
		{
			CRMControl.getCRMFrame().handleError("Not allowed to delete Info Items of this type.");
			return;
		}
		//Remove it
		else
		{
			this.infoItemsTableModel.removeInstance(this.tbInfoItems.getSelectedRow());			
		}
	}

	private void editInfoItem() 
    {
		// The selected row's bean is handed to the dialog, which shows it for editing.
		final MilestoneInfoItemDefBean selectedInfoItem = this.infoItemsTableModel.getInstance(this.tbInfoItems.getSelectedRow());
		if(selectedInfoItem == null)
		{
			CRMControl.getCRMFrame().handleError("Please select an Info Item to edit.");
			return;
		}
		showInfoItemDialog(selectedInfoItem);
	}

	/**
	 * The item and mode are read before stopInfoItemDialog, because that call nulls
	 * infoItemSupervisorPanel. NEW appends the item; UPDATE replaces the row at the current
	 * selection in place and reselects it. Any other mode changes nothing but still closes the
	 * dialog.
	 */
	public void updateInfoItems() 
	{
		if(this.infoItemSupervisorPanel != null)
		{
			final MilestoneInfoItemDefBean infoItem = this.infoItemSupervisorPanel.getInfoItem();
			final MilestoneInfoItemSupervisorPanel.Mode mode = this.infoItemSupervisorPanel.getMode();
			stopInfoItemDialog();
			
			if(MilestoneInfoItemSupervisorPanel.Mode.NEW.equals(mode))
			{
				this.infoItemsTableModel.addInstance(infoItem);				
			}
			else if(MilestoneInfoItemSupervisorPanel.Mode.UPDATE.equals(mode))
			{
				final int selRow = this.tbInfoItems.getSelectedRow();
				this.infoItemsTableModel.removeInstance(selRow);
				this.infoItemsTableModel.addInstance(infoItem,selRow);
				this.tbInfoItems.setRowSelectionInterval(selRow, selRow);
			}
		}		
	}

	/**
	 * Does nothing if a dialog is already open. A null infoItem opens an empty dialog for a new
	 * item, and the supervisor panel receives the current rows. The dialog is 40 pixels taller
	 * than the panel's preferred height.
	 */
	private void showInfoItemDialog(final MilestoneInfoItemDefBean infoItem) 
	{
		if(this.infoItemDialog == null)
		{
			this.infoItemSupervisorPanel = new MilestoneInfoItemSupervisorPanel(this,this.infoItemsTableModel.getInstances());
			if(infoItem != null)
			{
				this.infoItemSupervisorPanel.setInfoItem(infoItem);
				this.infoItemSupervisorPanel.displayInfoItem();
			}
			
			final int width = this.infoItemSupervisorPanel.getPreferredSize().width;
			final int height = this.infoItemSupervisorPanel.getPreferredSize().height+40;
	
			this.infoItemDialog = new WizardPanel(this.infoItemSupervisorPanel, Color.white, 30, 0, width, height);
			this.infoItemDialog.setPadding(0);
			this.infoItemDialog.start(CRMControl.getCRMFrame().getFloatingPanelAttachPoint());			
		}
	}

	/**
	 * Closes the dialog and drops both references, so the next showInfoItemDialog builds a fresh
	 * supervisor panel; calling it with no dialog open does nothing.
	 */
	public void stopInfoItemDialog()
	{
		if(this.infoItemDialog != null)
		{
			this.infoItemDialog.stop(null);
			this.infoItemDialog  = null;
			this.infoItemSupervisorPanel = null;
		}
	}
	
}
