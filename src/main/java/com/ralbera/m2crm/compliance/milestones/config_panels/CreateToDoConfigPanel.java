/*
 * Swing panel that edits a milestone task which creates a to-do: the queue that receives it (an
 * advisor user or a job queue), a short reason, and how many days until it is due. init or
 * refreshStaticData fills the queue combo, and selectTaskDefinition loads a task bean into the
 * controls, fetching its queue through the web service client. validateInput checks the entries
 * and updateMilestoneTaskDef writes them back to the bean. The due choice is kept in
 * taskSpecificSetting, where the combo index is the day count, -1 means same day and 0 means
 * unset.
 */
package com.ralbera.m2crm.compliance.milestones.config_panels;

import com.ralbera.controller.instructions.JobQueueBean;
import com.ralbera.controller.mapping.domain.dto.AdvisorUser;
import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskDefTableModel;
import com.ralbera.m2crm.compliance.milestones.MilestonesSupervisorPanel;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.gui.TextFieldLimiter;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.apache.log4j.Logger;

public class CreateToDoConfigPanel extends JPanel implements MilestoneTaskConfigPanelInterface
{
	/**
	 * Items sit at indices 0 to 7: index 0 is "Day created" and index n is "in n days", so the
	 * index doubles as the stored day count.
	 */
	private M2ComboBox cbDueIn;
	/**
	 * The code treats String items as bold headings and AdvisorUser or JobQueueBean items as
	 * selectable queues.
	 */
	private JComboBox cbToDoQueue;
	private JTextField edReason;
	private JLabel jLabel1;
	private JLabel laReason;
	private JLabel laWhoToDo;
	private ButtonGroup transferGroup;
	private MilestoneTaskDefTableModel tableModel;
	
	/**
	 * Create the panel
	 */
	public CreateToDoConfigPanel()
	{
		initComponents();
		// Both fonts are taken once from the label, so every rendered row shares them.
		final Font normalFont = laWhoToDo.getFont();
		final Font boldFont = normalFont.deriveFont(Font.BOLD);
		cbToDoQueue.setRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				// The superclass call sets the selection colours and default look first, and the
				// branches below then override the text and font.
				super.getListCellRendererComponent(list, value, index, isSelected,
						cellHasFocus);
				// Headings are drawn bold without indent, and queue entries are indented four
				// spaces so they read as grouped under the heading above.
				if (value instanceof String) {
					setText(""+value);
					setFont(boldFont);
				} else {
					setText("    "+value);
					setFont(normalFont);
					// Unselected job queue rows get a light grey background to set them apart from
					// user rows, while selected rows keep the selection colour.
					if (!isSelected)
						if (value instanceof JobQueueBean) {
							setBackground(new Color(0xf3, 0xf3, 0xf4));
						}
				}
				return this;
			}
		});
		
		// The reason field is given a TextFieldLimiter document built with a bound of 40.
		edReason.setDocument(new TextFieldLimiter(40));
		cbDueIn.addItem("Day created");
		cbDueIn.addItem("in 1 day");
		// This adds "in 2 days" through "in 7 days", giving eight items in all.
		for (int i = 2; i<=7; i++)
			cbDueIn.addItem("in "+i+" days");
	}

	@Override
	public String getName()
	{
		// The panel reports its fully qualified class name rather than any name set on the
		// component.
		return CreateToDoConfigPanel.class.getName();
	}

	/**
	 * Must run before anything else in the constructor, which reads the label font and fills
	 * cbDueIn afterwards.
	 */
	private void initComponents()
	{
		transferGroup = new ButtonGroup();
		cbToDoQueue = new JComboBox();
		laWhoToDo = new JLabel();
		laReason = new JLabel();
		edReason = new JTextField();
		jLabel1 = new JLabel();
		cbDueIn = new M2ComboBox();
		cbToDoQueue.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				cbToDoQueueActionPerformed(evt);
			}
		});
		laWhoToDo.setText("Who To Do");
		laWhoToDo.setPreferredSize(new Dimension(97, 14));
		laReason.setText("Short Reason");
		laReason.setPreferredSize(new Dimension(97, 14));
		jLabel1.setText("To Do due");
		cbDueIn.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt)
			{
				cbDueInItemStateChanged(evt);
			}
		});
		// Labels form a leading column, with the queue combo, reason field and due combo in a
		// second column 18 pixels to the right, one row each.
		final GroupLayout layout = new GroupLayout((JPanel) this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
										.addComponent(laReason, GroupLayout.DEFAULT_SIZE, 71, Short.MAX_VALUE)
										.addComponent(laWhoToDo, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
										.addComponent(jLabel1))
										.addGap(18, 18, 18)
										.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(edReason, GroupLayout.PREFERRED_SIZE, 262, GroupLayout.PREFERRED_SIZE)
												.addComponent(cbToDoQueue, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE)
												.addComponent(cbDueIn, GroupLayout.PREFERRED_SIZE, 168, GroupLayout.PREFERRED_SIZE))
												.addContainerGap(40, Short.MAX_VALUE))
				);
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(cbToDoQueue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(laWhoToDo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(laReason, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(edReason, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
												.addComponent(jLabel1)
												.addComponent(cbDueIn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
												.addGap(16, 16, 16))
				);	
	}

	private void cbToDoQueueActionPerformed(ActionEvent evt)
	{
	}

	private void cbDueInItemStateChanged(ItemEvent evt)
	{
	}

	/**
	 * Fills the queue combo so that clear and selectTaskDefinition have items to select.
	 */
	public void init()
	{
		refreshStaticData();
	}
	
	/**
	 * Selecting index 0 throws IllegalArgumentException on an empty combo, so the queue list must
	 * be filled first; the due combo resets to index 2, "in 2 days".
	 */
	public void clear()
	{
		cbToDoQueue.setSelectedIndex(0);
		edReason.setText("");
		cbDueIn.setSelectedIndex(2);
	}

	/**
	 * A heading String or no selection counts as no queue chosen. A reason made only of spaces is
	 * rejected, but an accepted reason is saved untrimmed.
	 */
	public boolean validateInput(MilestoneTaskDefBean selectedTaskDefinition, MilestoneDefBean selectedDefinition, AdvisorLiterals.MilestoneTaskNextStepIndicator nextStepInd)
	{
		if (cbToDoQueue.getSelectedItem() == null || cbToDoQueue.getSelectedItem() instanceof String) {
			CRMControl.getCRMFrame().handleError("Please select a ToDo queue.");
			cbToDoQueue.requestFocus();
			return false;
		}
		if (edReason.getText().trim().isEmpty()) {
			CRMControl.getCRMFrame().handleError("Please enter a short reason.");
			edReason.requestFocus();
			return false;
		}
		return true;
	}

	public void setTableModel(MilestoneTaskDefTableModel tableModel)
	{
		this.tableModel = tableModel;
	}

	/**
	 * The list is refreshed first so the fetched queue can be matched. A non-editable JComboBox
	 * only selects an object equal to one of its items, so otherwise the refreshed selection
	 * stays.
	 */
	public void selectTaskDefinition(MilestoneTaskDefBean task, List<MilestoneTaskDefBean> allTaskDefs)
	{
		refreshStaticData();
		// A nonzero user queue id wins over the job queue id, and with both zero the first item is
		// selected. A failed lookup is logged and reported, and the reason and due fields are
		// still loaded.
		if (task.getTodoQueueId() != 0) {
			try {
				AdvisorUser user = WebServiceClientFactory.getAdvisorClient().getAdvisorUser(task.getTodoQueueId());
				cbToDoQueue.setSelectedItem(user);
			}
			catch (Exception e) {
				logger.error(e.getMessage(), e);
				CRMControl.getCRMFrame().handleError("Could not load user queue "+task.getTodoQueueId());
			}
		}
		else if (task.getJobQueueId() != 0) {
			try {
				JobQueueBean jobQueue = WebServiceClientFactory.getAdvisorClient().getJobQueue(task.getJobQueueId());
				cbToDoQueue.setSelectedItem(jobQueue);
			}
			catch (Exception e) {
				logger.error(e.getMessage(), e);
				CRMControl.getCRMFrame().handleError("Could not load job queue "+task.getJobQueueId());
			}
		} else if (cbToDoQueue.getItemCount()>0) {
			cbToDoQueue.setSelectedIndex(0);
		}
		edReason.setText(task.getTodoReason());
		if (task.getTaskSpecificSetting() == 0) {
			// unset value falls back to the default of 2 days
			cbDueIn.setSelectedIndex(2);
		} else if (task.getTaskSpecificSetting() == -1) {
			// A stored -1 maps back to "Day created". A stored value from 1 to 7 selects the same
			// index, so 5 shows "in 5 days", while any other value leaves the due combo as it was.
			cbDueIn.setSelectedIndex(0);
		} else if (task.getTaskSpecificSetting() > 0 && task.getTaskSpecificSetting() < cbDueIn.getItemCount()) {
			cbDueIn.setSelectedIndex(task.getTaskSpecificSetting());
		}
	}
	

	public void enablePanel(boolean enable)
	{
	}

	/**
	 * Called by init and at the start of each selectTaskDefinition.
	 */
	public void refreshStaticData()
	{
		MilestonesSupervisorPanel.populateToDoQueuesCombo(cbToDoQueue);
	}

	private static final Logger logger = Logger.getLogger(CreateToDoConfigPanel.class);
	/**
	 * Call only after validateInput has passed: any selection that is not an AdvisorUser is cast
	 * to JobQueueBean, so a heading String or a null selection would throw. Exactly one of the two
	 * queue ids ends up nonzero, and the transfer company is reset to 0.
	 */
	public void updateMilestoneTaskDef(MilestoneTaskDefBean task)
	{
		Object todo = cbToDoQueue.getSelectedItem();
		if (todo instanceof AdvisorUser) {
			task.setTodoQueueId(((AdvisorUser)todo).getUid());
			task.setJobQueueId(0);
		} else {
			task.setJobQueueId(((JobQueueBean)todo).getUid());
			task.setTodoQueueId(0);
		}
		task.setTodoReason(edReason.getText());
		task.setTransferCompanyM2Id(0);
		// "Day created" is stored as -1, since 0 means unset
		if (cbDueIn.getSelectedIndex()==0)
			task.setTaskSpecificSetting((short) -1);
		else
			task.setTaskSpecificSetting((short) cbDueIn.getSelectedIndex());
	}

	@Override
	public void setMilestoneDefinitionUid(long milestoneDefUid)
	{
		// not used
	}
}
