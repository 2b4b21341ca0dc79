/*
 * The constructor builds the form for the chosen mode and fills the target combo from the data
 * source's client proxies, leaving out the current client. Transfer asks for confirmation, then
 * either calls transferLink and disposes (link mode) or calls the advisor service's
 * transferClientData and lists the returned messages while staying open (data mode). In both modes
 * a target client that is already loaded is reloaded afterwards. The wait cursor and the button
 * are reset in a finally block, so a failed call still leaves the dialog usable.
 */
package com.ralbera.m2crm.clientinfo;

import com.ralbera.controller.client.ClientXRefBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

/**
 * Support-user dialog that moves a client's data to another client. In link mode it moves one
 * external client link, with the accounts that belong to it, to the chosen client; in data mode
 * it transfers the whole client's data and shows the messages the server returns.
 */
public class LinkedClientTransferDialog extends JDialog {

    private static final Logger logger = Logger.getLogger(LinkedClientTransferDialog.class);

    /**
     * xref and accounts are read only in link mode; in data mode they may be anything.
     */
    private final ClientXRefBean xref;
    private final Client client;
    private final List<Account> accounts;
    private final boolean linkTransfer;

    private JPanel paMain;
    private JLabel laTitle;
    private JLabel laFrom;
    private JLabel laFromClient;
    private JLabel laLink;
    private JLabel laLinkDetail;
    private JLabel laAccounts;
    private JList liAccounts;
    private JLabel laTarget;
    private JComboBox cbTargetClient;
    private JCheckBox ckForce;
    private JTextArea taResult;
    private FancyButton pbTransfer;
    private FancyButton pbClose;

    /**
     * linkTransfer true moves the link xref and the accounts given; false transfers all the
     * client's data, and xref and accounts are not used.
     */
    public LinkedClientTransferDialog(Frame parent, boolean modal, ClientXRefBean xref, Client client,
            List<Account> accounts, boolean linkTransfer) {
        super(parent, modal);
        this.xref = xref;
        this.client = client;
        // A null list becomes empty, so the account list and the loop in transferLink still work.
        this.accounts = accounts == null ? new ArrayList<Account>() : accounts;
        this.linkTransfer = linkTransfer;
        initComponents();
        // The combo is filled before pack, so its width is sized to the client descriptions.
        fillTargetClients();
        // pack fixes the size first, so centring uses the real dialog size.
        pack();
        GUIManager.centerInParent(this);
    }

    private void initComponents() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // The title chosen here is also used for the heading label and the confirmation dialog.
        setTitle(linkTransfer ? "Transfer Client Link" : "Transfer Client Data");

        paMain = new JPanel(new GridBagLayout());
        paMain.setBackground(Color.white);
        laTitle = new JLabel(getTitle());
        laTitle.setFont(new Font("Tahoma", Font.BOLD, 12));
        laFrom = new JLabel("From client");
        laFromClient = new JLabel(describe(client));
        laLink = new JLabel("Link");
        laLinkDetail = new JLabel();
        laAccounts = new JLabel("Accounts");
        // Display only: the selection is never read, and transferLink moves every account given.
        liAccounts = new JList(accounts.toArray());
        liAccounts.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {
                Account account = (Account) value;
                return super.getListCellRendererComponent(list, account.getName(), index, isSelected, cellHasFocus);
            }
        });
        laTarget = new JLabel("Transfer to client");
        cbTargetClient = new JComboBox();
        cbTargetClient.setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {
                // Values that are not proxies, such as null when nothing is selected, are shown
                // unchanged.
                Object shown = value instanceof ClientProxy ? describe((ClientProxy) value) : value;
                return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
            }
        });
        // Shown only in data mode, where its state is sent as the third argument of
        // transferClientData.
        ckForce = new JCheckBox("Transfer even when the target client already holds data");
        ckForce.setBackground(Color.white);
        taResult = new JTextArea(6, 40);
        taResult.setEditable(false);
        taResult.setLineWrap(true);
        taResult.setWrapStyleWord(true);
        pbTransfer = new FancyButton(100);
        pbTransfer.setText("Transfer");
        pbTransfer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pbTransferActionPerformed();
            }
        });
        pbClose = new FancyButton(100);
        pbClose.setText("Close");
        pbClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });

        // row advances after each complete row. Link mode places title, from, link, accounts,
        // target and buttons on rows 0 to 5; data mode places title, from, target, force, results
        // and buttons on rows 0 to 5.
        int row = 0;
        add(laTitle, 0, row++, 2, 0.0);
        add(laFrom, 0, row, 1, 0.0);
        add(laFromClient, 1, row++, 1, 1.0);
        if (linkTransfer) {
            // Link mode reads xref here, so it needs a non-null xref.
            laLinkDetail.setText(xref.getExternalName() + " (" + xref.getExternalId() + ")");
            add(laLink, 0, row, 1, 0.0);
            add(laLinkDetail, 1, row++, 1, 1.0);
            add(laAccounts, 0, row, 1, 0.0);
            // ipady 80 adds height to the accounts list's minimum, and weighty 0.5 gives it part
            // of any extra height.
            paMain.add(new JScrollPane(liAccounts), new GridBagConstraints(1, row++, 1, 1, 1.0, 0.5,
                    GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 80));
        }
        add(laTarget, 0, row, 1, 0.0);
        add(cbTargetClient, 1, row++, 1, 1.0);
        if (!linkTransfer) {
            add(ckForce, 1, row++, 1, 1.0);
            paMain.add(new JScrollPane(taResult), new GridBagConstraints(0, row++, 2, 1, 1.0, 1.0,
                    GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
        }
        JPanel paButtons = new JPanel();
        paButtons.setBackground(Color.white);
        paButtons.add(pbClose);
        paButtons.add(pbTransfer);
        paMain.add(paButtons, new GridBagConstraints(0, row, 2, 1, 1.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(10, 5, 5, 5), 0, 0));
        getContentPane().add(paMain);
    }

    /**
     * Components with weightx above 0 stretch horizontally; the rest keep their natural size.
     */
    private void add(Component component, int x, int y, int width, double weightx) {
        paMain.add(component, new GridBagConstraints(x, y, width, 1, weightx, 0.0, GridBagConstraints.WEST,
                weightx > 0 ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
    }

    /**
     * Lists every other client, by client ID.
     */
    @SuppressWarnings("unchecked")
    private void fillTargetClients() {
        // Sorting a new list leaves the data source's collection in its own order.
        List<ClientProxy> proxies = new ArrayList<ClientProxy>(CRMControl.getDataSource().getClientProxies());
        Collections.sort(proxies, new Comparator<ClientProxy>() {
            public int compare(ClientProxy o1, ClientProxy o2) {
                // Client IDs compare as case-insensitive text, so "10" sorts before "9".
                return String.valueOf(o1.getClientID()).compareToIgnoreCase(String.valueOf(o2.getClientID()));
            }
        });
        for (ClientProxy proxy : proxies) {
            // The current client is left out by CRMUID; with no client, every proxy is listed.
            if (client == null || !proxy.getCRMUID().equals(client.getCRMUID())) {
                cbTargetClient.addItem(proxy);
            }
        }
        // Nothing is preselected, so the user must choose, and pbTransferActionPerformed rejects a
        // null selection.
        cbTargetClient.setSelectedIndex(-1);
    }

    private static String describe(Client oClient) {
        // A null client shows an empty label instead of throwing.
        return oClient == null ? "" : oClient.getClientID() + " " + oClient.getSearchName();
    }

    private static String describe(ClientProxy proxy) {
        return proxy.getClientID() + " " + proxy.getSearchName();
    }

    private void pbTransferActionPerformed() {
        ClientProxy target = (ClientProxy) cbTargetClient.getSelectedItem();
        // A missing source client is caught by the same check and gets the same message.
        if (target == null || client == null) {
            CRMControl.getCRMFrame().handleError("Please select the client to transfer to.");
            return;
        }
        int answer = JOptionPane.showConfirmDialog(this, "Transfer " + (linkTransfer ? "this client link" : "the client data")
                + " to " + describe(target) + "?", getTitle(), JOptionPane.YES_NO_OPTION);
        // Any answer but Yes, including closing the prompt, cancels with nothing changed.
        if (answer != JOptionPane.YES_OPTION) {
            return;
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        pbTransfer.setEnabled(false);
        try {
            // A CRMUID that is not numeric throws NumberFormatException here and is reported by
            // the catch below.
            long targetUid = Long.parseLong(target.getCRMUID());
            if (linkTransfer) {
                transferLink(targetUid);
                // Reloading only a loaded target refreshes its view of the moved data without
                // loading clients that are not open.
                if (target.clientIsLoaded()) {
                    target.reloadClient();
                }
                // Link mode closes on success; data mode stays open so the server messages can be
                // read.
                dispose();
            } else {
                List<String> messages = WebServiceClientFactory.getAdvisorClient().transferClientData(
                        client.getCRMUIDAsLong(), targetUid, ckForce.isSelected());
                StringBuilder text = new StringBuilder();
                for (String message : messages) {
                    // One message per line, with a newline after the last as well.
                    text.append(message).append('\n');
                }
                taResult.setText(text.toString());
                if (target.clientIsLoaded()) {
                    target.reloadClient();
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            // The dialog stays open after an error, so the transfer can be retried.
            CRMControl.getCRMFrame().handleError("An unexpected error occurred during the transfer.\n\n" + e.getMessage());
        } finally {
            setCursor(Cursor.getDefaultCursor());
            pbTransfer.setEnabled(true);
        }
    }

    /**
     * Moves the link's accounts, then the link itself, to the target client, and drops the link
     * from this client's cached list.
     */
    private void transferLink(long targetUid) {
        // One service call per account, all before the link moves; if one throws, the loop stops,
        // calls already made are not undone here, and the link keeps its owner.
        for (Account account : accounts) {
            WebServiceClientFactory.getAdvisorClient().transferOwnerAccount(Long.parseLong(account.getCRMID()), targetUid);
        }
        // The caller's xref bean is changed in place before saving, so it holds the target owner
        // even if the save then fails.
        xref.setOwnerUid(targetUid);
        client.saveClientXRef(xref);
        client.getClientXRefs(true);
    }
}
