/*
 * Swing view for the summary section, whose SummaryComponentPanel holds the submit and
 * cancel-instruction buttons. It exchanges no data with the model, so both update methods are
 * empty. Every other method passes a button name, enabled state or visibility to the panel. init
 * must run first, because each panel call otherwise hits a null field.
 */
package com.ralbera.m2crm.instructions.view.impl;

import com.ralbera.m2crm.instructions.presenter.SummaryPresenter;
import com.ralbera.m2crm.instructions.view.SummaryView;
import com.ralbera.m2crm.instructions.view.panels.SummaryComponentPanel;

import javax.swing.JPanel;

public class SummaryViewImpl implements SummaryView {

    /**
     * These fields have package access, unlike the private fields of the other views.
     */
    SummaryPresenter presenter;
    SummaryComponentPanel panel;

    @Override
    public void init()
    {
        // No init() call is made on this panel, unlike the panels in the other views.
        panel = new SummaryComponentPanel(this);
    }

    @Override
    public SummaryPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(SummaryPresenter presenter) {
        this.presenter = presenter;
    }

    public void updateModelFromView()
    {
        // currently there's nothing to update here
    }

    public void updateViewFromModel()
    {
        // currently there's nothing to update here
    }

    @Override
    public JPanel getPanel() {
        return panel;
    }

    public void enableSubmitButton(boolean enable)
    {
        panel.enableSubmitButton(enable);
    }

    public void setEditable(boolean editable)
    {
        // Editability only turns the submit button on or off; the cancel-instruction button keeps
        // its own state.
        enableSubmitButton(editable);
    }

    public void showSubmitButton(boolean visible)
    {
        panel.showSubmitButton(visible);
    }

    @Override
    public JPanel getTaskBodyPanel() {
        return null;
    }

    public void setVisible(boolean visible)
    {
        // This throws NullPointerException if init has not yet created the panel.
        getPanel().setVisible(visible);
    }


    @Override
    public void setSubmitBtnName(String submitBtnName) {
        panel.setSubmitBtnName(submitBtnName);
    }

    @Override
    public void enableCancelInstructionButton(boolean enable) {
        panel.enableCancelInstructionButton(enable);
    }
}
