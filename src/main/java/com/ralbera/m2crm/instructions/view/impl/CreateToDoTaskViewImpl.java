/*
 * Builds a collapsible task that creates a to-do item. A header sits above a hidden body, and both
 * are held in one milestone panel, which getPanel returns. The presenter must be set before any
 * method that reaches the task model or the controller. Status and summary are copied both ways
 * through the header, while the to-do queue and sent-at time are only shown from the model and
 * never read back.
 */
package com.ralbera.m2crm.instructions.view.impl;

import com.ralbera.m2crm.instructions.presenter.CreateToDoTaskPresenter;
import com.ralbera.m2crm.instructions.view.CreateToDoTaskView;
import com.ralbera.m2crm.instructions.view.panels.CreateToDoTaskPanel;
import com.ralbera.m2crm.instructions.view.panels.MilestoneTaskPanel;
import com.ralbera.m2crm.instructions.view.panels.TaskHeaderPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class CreateToDoTaskViewImpl implements CreateToDoTaskView
{
    
    private CreateToDoTaskPresenter presenter;
    private MilestoneTaskPanel paMilestoneTask;
    private TaskHeaderPanel paHeader;
    private CreateToDoTaskPanel paCreateToDoTask;
    
    public CreateToDoTaskViewImpl()
    {
        init();
    }
    
    /**
     * The body is registered with the milestone panel so showTaskDetails can find it, and it
     * starts hidden so the task first appears collapsed.
     */
    private void init()
    {
        paHeader = new TaskHeaderPanel(this);
        paCreateToDoTask = new CreateToDoTaskPanel(this);
        paMilestoneTask = new MilestoneTaskPanel();
        
        paCreateToDoTask.setVisible(false);
        
        paMilestoneTask.add (paHeader, BorderLayout.NORTH);
        paMilestoneTask.setTaskHeaderPanel(paHeader);
        paMilestoneTask.add (paCreateToDoTask, BorderLayout.SOUTH);
        paMilestoneTask.setTaskBodyPanel(paCreateToDoTask);
        paMilestoneTask.resizePanel();
    }

    public CreateToDoTaskPresenter getPresenter()
    {
        return presenter;
    }

    public void setPresenter(CreateToDoTaskPresenter presenter)
    {
        this.presenter = presenter;
    }

    public void showTaskDetails(boolean show)
    {
        // Does nothing when the body is already in the requested state. Otherwise it toggles the
        // body, resizes the panel and flips the header arrow.
        if(show != paMilestoneTask.getTaskBodyPanel().isVisible())
        {
            paMilestoneTask.getTaskBodyPanel().setVisible(show);
            paMilestoneTask.resizePanel();
            paHeader.updateArrowIcon(show);
            
            // Like setPanelWidth, only adjusts the position when a controller is present.
            if (getPresenter().getInstructionsController() != null
                    && getPresenter().getInstructionsController().isEnableInstructionDetailsScrolling())
            {
                getPresenter().getInstructionsController().getInstructionsPanel().getInstructionDetailsPanel().adjustPanelPosition (paMilestoneTask, show);
            }
        }
        
    }

    
    /**
     * Uses the preferred width of the details components panel; without a controller the current
     * width is kept.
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

    /**
     * Only the header fields are written back; nothing is read from the body.
     */
    public void updateModelFromView()
    {
        getPresenter().getTaskModel().setStatus(paHeader.getStatus());
        getPresenter().getTaskModel().setSummary(paHeader.getSummary());

    }

    public void updateViewFromModel()
    {
        paHeader.setStatus(getPresenter().getTaskModel().getStatus());
        paHeader.setSummary(getPresenter().getTaskModel().getSummary());
        
        paCreateToDoTask.setToDoQueue(getPresenter().getTaskModel().getToDoQueue());
        paCreateToDoTask.setToDoSentAt(getPresenter().getTaskModel().getToDoSentAt());
    }

    public JPanel getPanel()
    {
        return paMilestoneTask;
    }

    public void setEditable(boolean edit)
    {
        paCreateToDoTask.setEditable(edit);
    }
    public JPanel getTaskBodyPanel()
    {
        return paCreateToDoTask;
    }

    /**
     * Toggles only the sent-at display inside the body.
     */
    public void showToDoSentAt(boolean show)
    {
        paCreateToDoTask.showToDoSentAt(show);
    }

}
