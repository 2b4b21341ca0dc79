/*
 * Builds a collapsible task for an authorise step. A header sits above an authorise body that
 * starts hidden, and both live inside one milestone panel, which getPanel returns. setPresenter
 * must run before setPanelWidth, showTaskDetails or either update method, because each of them
 * reaches the task model or the instructions controller through the presenter. The update methods
 * copy status, summary and task text between the header, the body and the task model.
 */
package com.ralbera.m2crm.instructions.view.impl;

import com.ralbera.m2crm.instructions.presenter.AuthoriseTaskPresenter;
import com.ralbera.m2crm.instructions.view.AuthoriseTaskView;
import com.ralbera.m2crm.instructions.view.panels.MilestoneAuthoriseTaskPanel;
import com.ralbera.m2crm.instructions.view.panels.MilestoneTaskPanel;
import com.ralbera.m2crm.instructions.view.panels.TaskHeaderPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class AuthoriseTaskViewImpl implements AuthoriseTaskView
{
    
    private AuthoriseTaskPresenter presenter;
    private MilestoneTaskPanel paMilestoneTask;
    private TaskHeaderPanel paHeader;
    private MilestoneAuthoriseTaskPanel paAuthoriseTask;
    
    public AuthoriseTaskViewImpl()
    {
        init();
    }
    
    /**
     * The header and body are each added as children and registered with the milestone panel;
     * showTaskDetails later finds the body through that registration. The body is hidden first, so
     * the task starts collapsed.
     */
    private void init()
    {
        paHeader = new TaskHeaderPanel(this);
        paAuthoriseTask = new MilestoneAuthoriseTaskPanel(this);
        paMilestoneTask = new MilestoneTaskPanel();
        
        paAuthoriseTask.setVisible(false);
        
        paMilestoneTask.add (paHeader, BorderLayout.NORTH);
        paMilestoneTask.setTaskHeaderPanel(paHeader);
        paMilestoneTask.add (paAuthoriseTask, BorderLayout.SOUTH);
        paMilestoneTask.setTaskBodyPanel(paAuthoriseTask);
        paMilestoneTask.resizePanel();
    }

    /**
     * Sizes the task to the preferred width of the instruction details components panel. With no
     * controller the width stays unchanged.
     */
    public void setPanelWidth()
    {
        if (getPresenter().getInstructionsController()!=null)
        {
            paMilestoneTask.setWidth ((int)getPresenter().getInstructionsController().getInstructionsPanel().getInstructionDetailsPanel().getComponentsPanel().getPreferredSize().getWidth());
        }
    }

    public AuthoriseTaskPresenter getPresenter()
    {
        return presenter;
    }

    public void setPresenter(AuthoriseTaskPresenter presenter)
    {
        this.presenter = presenter;
    }

    public void updateModelFromView()
    {
        getPresenter().getTaskModel().setStatus(paHeader.getStatus());
        getPresenter().getTaskModel().setSummary(paHeader.getSummary());
        getPresenter().getTaskModel().setTaskText(paAuthoriseTask.getTaskText());
    }

    public void updateViewFromModel()
    {
        paHeader.setStatus(getPresenter().getTaskModel().getStatus());
        paHeader.setSummary(getPresenter().getTaskModel().getSummary());
        paAuthoriseTask.setTaskText(getPresenter().getTaskModel().getTaskText());
    }

    public void showTaskDetails(boolean show)
    {
        // Acts only when the requested state differs from the current visibility, so repeated
        // calls with the same value do not resize or reposition the panel again.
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

    public JPanel getPanel()
    {
        return paMilestoneTask;
    }

    public void setEditable(boolean edit)
    {
        paAuthoriseTask.setEditable(edit);
    }
    public JPanel getTaskBodyPanel()
    {
        return paAuthoriseTask;
    }

    public TaskHeaderPanel getPaHeader()
    {
        return paHeader;
    }

    public void disableButtons(boolean disable)
    {
        paAuthoriseTask.disableButtons(disable);
    }

    
    

}
