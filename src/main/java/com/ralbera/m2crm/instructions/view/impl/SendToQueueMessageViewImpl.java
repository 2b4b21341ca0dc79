/*
 * Swing view that shows the originating user and company of a queue message on a
 * SendToQueueMessagePanel. updateViewFromModel writes the model's values into the panel's labels,
 * and updateModelFromView reads them back through the panel getters. Both go through
 * getPresenter(), so setPresenter and init must come first. setSendText and setDateTime write
 * straight into labels, and setComboTitle is accepted but ignored.
 */
package com.ralbera.m2crm.instructions.view.impl;

import com.ralbera.m2crm.instructions.presenter.SendToQueuePresenter;
import com.ralbera.m2crm.instructions.view.SendToQueueView;
import com.ralbera.m2crm.instructions.view.panels.SendToQueueMessagePanel;

import javax.swing.JPanel;

public class SendToQueueMessageViewImpl implements SendToQueueView {
    private SendToQueuePresenter presenter;
    private SendToQueueMessagePanel panel;

    @Override
    public void init()
    {
        // Unlike SendToQueueViewImpl, this panel is built without a reference to the view, so it
        // cannot call back into it.
        panel = new SendToQueueMessagePanel();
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
        getPresenter().getModel().setOriginatingUser(panel.getOriginatingUser());
        getPresenter().getModel().setOriginatingCompany(panel.getOriginatingCompany());
    }

    public void updateViewFromModel()
    {
        // The labels are set through the panel's label getters rather than through panel setters.
        panel.getLaOriginatingCompany().setText(getPresenter().getModel().getOriginatingCompany());
        panel.getLaOriginatingUser().setText(getPresenter().getModel().getOriginatingUser());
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

    /**
     * getPanel returns the field, so this throws NullPointerException if it is called before init.
     */
    public void setVisible(boolean visible)
    {
        getPanel().setVisible(visible);
    }


    public void setDateTime(String lastUpdateDateTime) {
        panel.getLaDateTime().setText(lastUpdateDateTime);
    }

    public void setSendText(String newLabelText) {
        panel.getLaSendTo().setText(newLabelText);
    }

    public void setComboTitle(String title) {
        // do nothing coz not supported
    }
}
