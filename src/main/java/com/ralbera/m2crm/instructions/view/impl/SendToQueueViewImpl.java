/*
 * Swing view for choosing the to-do queue that an instruction is sent to, backed by a
 * SendToQueuePanel that holds a reference to this view. updateModelFromView copies six panel
 * values into the presenter's model: company, id, type, originating user, originating company and
 * transfer company. updateViewFromModel only pushes the queue back, after parsing the model's
 * string id and type into numbers. setPresenter and init must both run before either update
 * method.
 */
package com.ralbera.m2crm.instructions.view.impl;

import com.ralbera.m2crm.instructions.presenter.SendToQueuePresenter;
import com.ralbera.m2crm.instructions.view.SendToQueueView;
import com.ralbera.m2crm.instructions.view.panels.SendToQueuePanel;

import javax.swing.JPanel;

public class SendToQueueViewImpl implements SendToQueueView {
    private SendToQueuePresenter presenter;
    private SendToQueuePanel panel;

    @Override
    public void init()
    {
        panel = new SendToQueuePanel(this);
        panel.init();
    }

    @Override
    public SendToQueuePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(SendToQueuePresenter presenter) {
        this.presenter = presenter;
    }

    public void updateModelFromView()
    {
        getPresenter().getModel().setToDoCompany(panel.getToDoCompany());
        getPresenter().getModel().setToDoId(panel.getToDoId());
        getPresenter().getModel().setToDoType(panel.getToDoType());
        getPresenter().getModel().setOriginatingUser(panel.getOriginatingUser());
        getPresenter().getModel().setOriginatingCompany(panel.getOriginatingCompany());
        getPresenter().getModel().setTransferCompanyM2ID(panel.getTransferCompanyUID());
    }

    public void updateViewFromModel()
    {
        // These zeros are what the panel gets when the model holds no to-do id.
        long toDoId = 0;
        int toDoType =0;

        String toDoVal = getPresenter().getModel().getToDoId();
        // For a null or empty id, the type is never read and setToDoQueue(0, 0) is called. For id
        // "42" and type "3", it receives (42L, 3). A non-numeric id, or a type that is null or
        // non-numeric while an id is present, throws NumberFormatException.
        if (toDoVal != null && toDoVal.length() > 0) {
            toDoId = Long.parseLong(toDoVal);
            toDoType = Integer.parseInt(
                    getPresenter().getModel().getToDoType());
        }
        panel.setToDoQueue(toDoId, toDoType);
    }

    @Override
    public JPanel getPanel() {
        return panel;
    }

    @Override
    public void setEditable(boolean editable) {
        panel.setEditable(editable);
    }

    @Override
    public JPanel getTaskBodyPanel() {
        return null;
    }

    public void setVisible(boolean visible)
    {
        getPanel().setVisible(visible);
    }

    /**
     * This panel has no date/time label, so the value is dropped, unlike
     * SendToQueueMessageViewImpl which shows it.
     */
    public void setDateTime(String lastUpdateDateTime) {
        // do nothing
    }

    public void setSendText(String newLabelText) {
        panel.getLaSendTo().setText(newLabelText);
    }

    /**
     * Here the title is passed on to the panel's combo, whereas the message view ignores it.
     */
    public void setComboTitle(String title) {
        panel.setComboTitle(title);
    }
}
