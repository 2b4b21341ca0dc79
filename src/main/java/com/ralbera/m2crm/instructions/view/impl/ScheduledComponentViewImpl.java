/*
 * Swing view for the scheduling part of an instruction. init builds a ScheduledComponentPanel that
 * gets a reference back to this view. The two update methods copy the scheduled date, frequency,
 * start date, last date and number of recurrences between that panel and the presenter's model.
 * All model access goes through getPresenter(), so setPresenter must run before the update methods
 * or onInstructionTypeChanged. init must run before any method that touches the panel field. The
 * remaining methods pass button, editability and message calls straight to the panel.
 */
package com.ralbera.m2crm.instructions.view.impl;

import com.ralbera.m2crm.instructions.presenter.ScheduledComponentPresenter;
import com.ralbera.m2crm.instructions.view.ScheduledComponentView;
import com.ralbera.m2crm.instructions.view.panels.ScheduledComponentPanel;

import javax.swing.JPanel;

public class ScheduledComponentViewImpl implements ScheduledComponentView {

    private ScheduledComponentPresenter presenter;
    private ScheduledComponentPanel panel;

    /**
     * The date inputs that highlightField can move keyboard focus to.
     */
    public enum ScheduledFields
    {
        SCHEDULED_DATE,
        START_DATE,
        LAST_DATE
    }

    @Override
    public void highlightField(ScheduledFields scheduledFields)
    {
        switch(scheduledFields)
        {
            case SCHEDULED_DATE:
                panel.getEdScheduledDate().requestFocusInWindow();
                break;

            case START_DATE:
                panel.getEdFrequencyStartDate().requestFocusInWindow();
                break;

            case LAST_DATE:
                // Only the last date is cleared before it gets focus, so the user has to type it
                // again; the scheduled and start dates keep their text.
                panel.getEdFrequencyLastDate().setText("");
                panel.getEdFrequencyLastDate().requestFocusInWindow();
                break;

            // No case reaches this for the three constants; a null argument throws
            // NullPointerException at the switch instead.
            default:
                break;
        }
    }

    @Override
    public void onInstructionTypeChanged(boolean isPlannedInstruction)
    {
        // The panel is left unchanged here; the presenter decides what a change of instruction
        // type means, and a missing presenter gives NullPointerException.
        getPresenter().onInstructionTypeChanged(isPlannedInstruction);
    }

    @Override
    public void init() {
        // The panel gets this view so that it can call back into it, for example
        // onInstructionTypeChanged.
        this.panel = new ScheduledComponentPanel(this);
        this.panel.init();
    }

    @Override
    public ScheduledComponentPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(ScheduledComponentPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void updateModelFromView() {
        // The panel's values are copied as they are, with no checks; any validation has to happen
        // in the panel getters or the presenter.
        getPresenter().getModel().setScheduledDate(panel.getScheduledDate());
        getPresenter().getModel().setFrequency(panel.getFrequency());
        getPresenter().getModel().setFrequencyStartDate(panel.getFrequencyStartDate());
        getPresenter().getModel().setFrequencyLastDate(panel.getFrequencyLastDate());
        getPresenter().getModel().setNumberOfRecurrences(panel.getNumberOfRecurrences());
    }

    @Override
    public void updateViewFromModel() {
        panel.setScheduledDate(getPresenter().getModel().getScheduledDate());
        panel.setFrequency(getPresenter().getModel().getFrequency());
        panel.setFrequencyStartDate(getPresenter().getModel().getFrequencyStartDate());
        // The recurrence count goes to the panel before the last date here, the reverse of the
        // order in which updateModelFromView reads them.
        panel.setNumberOfRecurrences(getPresenter().getModel().getNumberOfRecurrences());
        panel.setFrequencyLastDate(getPresenter().getModel().getFrequencyLastDate());
    }

    @Override
    public JPanel getPanel() {
        return panel;
    }

    @Override
    public void setEditable(boolean editable)
    {
        panel.setEditable(editable);
    }

    @Override
    public JPanel getTaskBodyPanel() {
        // This view has no separate task body, so the result is null in every case.
        return null;
    }

    @Override
    public void setRadioButtons(boolean enable) {
        panel.setRadioButtons(enable);
    }

	@Override
    public void showStopButton(boolean show) {
    	panel.showStopButton(show);
    }

	public void enableStopButton(boolean enable) {
    	panel.enableStopButton(enable);
    }

	public void setMessage(String message) {
    	panel.setMessage(message);
    }
}
