/*
 * Adapts an instruction authorisation panel to its presenter. updateModelFromView copies the
 * executive user, name and timestamp into the model, while updateViewFromModel sets only the
 * executive name. init creates the panel, so it must run before any other call that uses the
 * panel.
 */
package com.ralbera.m2crm.instructions.view.impl;

import com.ralbera.m2crm.instructions.presenter.InstructionAuthorisationPresenter;
import com.ralbera.m2crm.instructions.view.InstructionAuthorisationView;
import com.ralbera.m2crm.instructions.view.panels.InstructionAuthorisationPanel;

import javax.swing.JPanel;

public class InstructionAuthorisationViewImpl implements InstructionAuthorisationView
{
    
    InstructionAuthorisationPresenter presenter;
    InstructionAuthorisationPanel panel;
    
    public void init()
    {
        panel = new InstructionAuthorisationPanel(this);        
    }

    public InstructionAuthorisationPresenter getPresenter()
    {
        return presenter;
    }

    public void setPresenter(InstructionAuthorisationPresenter presenter)
    {
        this.presenter=presenter;
    }

    public void updateModelFromView()
    {
        getPresenter().getModel().setExecUser(panel.getExecUser());
        getPresenter().getModel().setExecName(panel.getExecName());
        getPresenter().getModel().setTimestamp(panel.getTimestamp());
        
    }

    public void updateViewFromModel()
    {
        panel.setExecutiveName(getPresenter().getModel().getExecName());
    }

    public JPanel getPanel()
    {
        return panel;
    }

    /**
     * Editability here covers only whether the executive combo is enabled.
     */
    public void setEditable(boolean edit)
    {
        enableExecutiveCombo(edit);
    }

    /**
     * This view has no separate body panel, so it returns null.
     */
    public JPanel getTaskBodyPanel()
    {
        return null;
    }
    
    private void enableExecutiveCombo(boolean enable)
    {
        panel.setExecutiveComboEnabled(enable);
    }
    
   

}
