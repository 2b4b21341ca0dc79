/*
 * Builds a collapsible checklist task. A header sits above a checklist body that starts hidden,
 * and both are held in one milestone panel, which getPanel returns. The presenter must be set
 * before showTaskDetails, setPanelWidth or the update methods run, since each reaches the task
 * model or the instructions controller through it. Status and summary travel through the header
 * and notes through the body, while the result type is only pushed into the view and never read
 * back.
 */
package com.ralbera.m2crm.instructions.view.impl;

import com.ralbera.m2crm.instructions.presenter.ChecklistTaskPresenter;
import com.ralbera.m2crm.instructions.view.ChecklistTaskView;
import com.ralbera.m2crm.instructions.view.panels.ChecklistMilestoneTaskPanel;
import com.ralbera.m2crm.instructions.view.panels.MilestoneTaskPanel;
import com.ralbera.m2crm.instructions.view.panels.TaskHeaderPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class ChecklistTaskViewImpl implements ChecklistTaskView
{
    
    private ChecklistTaskPresenter presenter;
    private MilestoneTaskPanel paMilestoneTask;
    private TaskHeaderPanel paHeader;
    private ChecklistMilestoneTaskPanel paChecklistTask;
    
    public ChecklistTaskViewImpl()
    {
        init();
    }
    
    /**
     * Registering the body with the milestone panel lets showTaskDetails find it later, and hiding
     * it first makes the task appear collapsed.
     */
    private void init()
    {
        paHeader = new TaskHeaderPanel(this);
        paChecklistTask = new ChecklistMilestoneTaskPanel(this);
        paMilestoneTask = new MilestoneTaskPanel();
        paChecklistTask.setVisible(false);
        
        paMilestoneTask.add (paHeader, BorderLayout.NORTH);
        paMilestoneTask.setTaskHeaderPanel(paHeader);
        paMilestoneTask.add (paChecklistTask, BorderLayout.SOUTH);
        paMilestoneTask.setTaskBodyPanel(paChecklistTask);
        paMilestoneTask.resizePanel();
    }

    
    
    
    public ChecklistTaskPresenter getPresenter()
    {
        return presenter;
    }

    
    public void setPresenter(ChecklistTaskPresenter presenter)
    {
        this.presenter = presenter;
    }


    /**
     * A call that matches the current visibility does nothing. Otherwise the body is toggled, the
     * panel resized and the header arrow flipped. When scrolling is enabled, the details panel
     * also repositions this task.
     */
    public void showTaskDetails(boolean show)
    {
        if(show != paMilestoneTask.getTaskBodyPanel().isVisible())
        {
            paMilestoneTask.getTaskBodyPanel().setVisible(show);
            paMilestoneTask.resizePanel();
            paHeader.updateArrowIcon(show);
            
            if (getPresenter().getInstructionsController().isEnableInstructionDetailsScrolling())
            {
                getPresenter().getInstructionsController().getInstructionsPanel().getInstructionDetailsPanel().adjustPanelPosition (paMilestoneTask, show);
            }
        }
        
    }


    /**
     * Matches the task's width to the preferred width of the details components panel, and leaves
     * it unchanged when no controller is present.
     */
    public void setPanelWidth()
    {
        if (getPresenter().getInstructionsController()!=null)
        {
            paMilestoneTask.setWidth ((int)getPresenter().getInstructionsController().getInstructionsPanel().getInstructionDetailsPanel().getComponentsPanel().getPreferredSize().getWidth());
        }
        
    }
    
    
    public TaskHeaderPanel getPaHeader()
    {
        return paHeader;
    }


    public void updateModelFromView()
    {
        getPresenter().getTaskModel().setStatus(paHeader.getStatus());
        getPresenter().getTaskModel().setSummary(paHeader.getSummary());
        getPresenter().getTaskModel().setTaskNote(paChecklistTask.getTaskNotes());

    }

    public void updateViewFromModel()
    {
        paHeader.setStatus(getPresenter().getTaskModel().getStatus());
        paHeader.setSummary(getPresenter().getTaskModel().getSummary());
        paChecklistTask.setTaskNotes(getPresenter().getTaskModel().getTaskNote());
        paChecklistTask.setTaskResultType (getPresenter().getTaskModel().getTaskResultType());
    }

    public JPanel getPanel()
    {
        return paMilestoneTask;
    }

    public void setEditable(boolean edit)
    {
        paChecklistTask.setEditable(edit);
    }
    public JPanel getTaskBodyPanel()
    {
        return paChecklistTask;
    }

    /**
     * Delegates to the body, which fills in its own checklist items.
     */
    public void populateChecklistItems()
    {
        paChecklistTask.populateChecklistItems();
    }


}
