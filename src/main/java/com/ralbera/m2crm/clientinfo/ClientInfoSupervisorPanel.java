/*
 * A view card inside ClientPanel whose only control is a combo box for switching views. Picking a
 * view asks the parent to show that card and then sets the combo back to the supervisor label. The
 * mbSettingView flag is shared by setParentPanel and the action handler, so combo changes made by
 * this code do not trigger a view switch. setParentPanel must run before the combo holds any
 * items. The lifecycle and permit methods do nothing or always return true.
 */
package com.ralbera.m2crm.clientinfo;

import com.ralbera.m2crm.clients.ClientSelectionListener;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.panel.CRMClientBasedPanel;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class ClientInfoSupervisorPanel extends JPanel
    implements ClientSelectionListener, CRMClientBasedPanel {
    /**
     * A failure in either init step is logged rather than thrown, so the panel is still built,
     * though later steps may be skipped.
     */
    public ClientInfoSupervisorPanel() {
        try {
            jbInit();
            bcInit();
        } catch (Exception ex) {
            moLogger.error("Exception", ex);
        }
    }

    JComboBox cbView = new JComboBox();

    void jbInit() throws Exception {
        this.setLayout(null);
        cbView.setBounds(new Rectangle(5, 6, 151, 21));
        cbView.addActionListener(new ClientInfoSupervisorPanel_cbView_actionAdapter(this));
        this.add(cbView, null);
    }

    void bcInit() throws Exception {
    }

    public void clientsSelected(ClientList oSelectedClients) {
    }

    public boolean permitClientSelectionChange() {
        return true;
    }

    public boolean permitPanelChange() {
        return true;
    }

    public void open() throws Exception {
    }

    public void close() throws Exception {
    }

    public void shutdown() throws Exception {
    }

    public void print() throws Exception {
    }

    public boolean userIsLicensed(User oUser) {
        return true;
    }

    void setClient(Client oClient) {
    }

    /**
     * True while this class changes the combo itself; cbView_actionPerformed ignores events raised
     * during that time.
     */
    private boolean mbSettingView = false;

    public void setParentPanel(ClientPanel oParentPanel) {
        moParentPanel = oParentPanel;
        if (moParentPanel != null) {
            // Set before filling the combo, because adding items to an empty combo selects the
            // first one and fires an action event.
            mbSettingView = true;
            try {
                oParentPanel.initViewComboBox(cbView);
                cbView.setSelectedItem(getParentPanel().SUPERVISOR_VIEW);
            } finally {
                mbSettingView = false;
            }
        }
    }

    /**
     * Stored as Object and cast back to ClientPanel by getParentPanel.
     */
    private Object moParentPanel = null;

    private ClientPanel getParentPanel() {
        return (ClientPanel)moParentPanel;
    }

    /**
     * The flag makes this run once per pick: the setSelectedItem call below fires another action
     * event, which returns at the first check.
     */
    void cbView_actionPerformed(ActionEvent e) {
        if (!mbSettingView) {
            mbSettingView = true;
            try {
                if (moParentPanel != null) {
                    String sView = (String)cbView.getSelectedItem();
                    getParentPanel().showPanel(sView);
                    cbView.setSelectedItem(getParentPanel().SUPERVISOR_VIEW);
                }
            } finally {
                mbSettingView = false;
            }
        }
    }

    private static final Logger moLogger =
        Logger.getLogger(ClientInfoSupervisorPanel.class);
}
