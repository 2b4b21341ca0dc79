/*
 * Builds a white client-contact panel that stacks a card-layout pane above a notifications panel.
 * The card pane holds the multi-contacts view under the name "contacts" and a glass overlay under
 * "glass". The constructor must run initComponents() before bcinit(), because bcinit() reads the
 * glass label to set its message and colour. Other classes reach the cards, the glass and its
 * label through the getters.
 */
package com.ralbera.m2crm.clientinfo;

import com.ralbera.m2crm.clientinfo.view.MultiContactsGlass;
import com.ralbera.m2crm.clientinfo.view.MultiContactsPanelViewImpl;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

public class ClientContactPanel extends JPanel {

    private JLabel glassLabel;
    private NotificationsPanel notificationsPanel;
    private MultiContactsPanelViewImpl paMultiContacts;
    private MultiContactsGlass paMultiContactsGlass;
    private JLayeredPane paMultiContactsLayered;
    
    public ClientContactPanel() {
        initComponents();
        bcinit();
    }

    private void initComponents() {
        notificationsPanel = new NotificationsPanel();
        paMultiContactsLayered = new JLayeredPane();
        paMultiContacts = new MultiContactsPanelViewImpl();
        paMultiContactsGlass = new MultiContactsGlass();

        setBackground(new Color(255, 255, 255));
        setPreferredSize(new Dimension(548, 366));

        notificationsPanel.setBackground(new Color(255, 255, 255));
        notificationsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        notificationsPanel.setAlignmentY(Component.TOP_ALIGNMENT);

        paMultiContactsLayered.setLayout(new CardLayout());
        paMultiContactsLayered.add(paMultiContacts, "contacts");
        paMultiContactsLayered.add(paMultiContactsGlass, "glass");

        // Horizontally both children stretch to the panel width, with a 3 pixel gap right of the
        // notifications panel. Vertically the card pane is fixed at 284 pixels and the
        // notifications panel fills the rest, about 82 pixels at the 366 pixel preferred height.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(paMultiContactsLayered, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(notificationsPanel, GroupLayout.DEFAULT_SIZE, 545, Short.MAX_VALUE)
                    .addGap(3, 3, 3)
        ));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(paMultiContactsLayered, GroupLayout.PREFERRED_SIZE, 284, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, 0)
                    .addComponent(notificationsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        ));
    }

    private void bcinit() {
        glassLabel = paMultiContactsGlass.getLaGlassLabel();
        glassLabel.setForeground(Color.white);
        glassLabel.setText("Save new client before adding contacts");
        
        // Registering a listener makes the glass itself the target of mouse events over its area;
        // the empty handler means clicks there trigger nothing.
        paMultiContactsGlass.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                // do nothing
            }
        });
        
        // CardLayout shows the first card added, so the contacts view is visible at start; the
        // glass is also hidden explicitly.
        paMultiContactsLayered.setVisible(true);
        paMultiContactsGlass.setVisible(false);
    }
    
    public MultiContactsPanelViewImpl getMultiContacts() {
        return paMultiContacts;
    }
    
    public JLabel getGlassLabel() {
        return glassLabel;
    }

    public JLayeredPane getPaMultiContactsLayered() {
        return paMultiContactsLayered;
    }

    public MultiContactsGlass getPaMultiContactsGlass() {
        return paMultiContactsGlass;
    }

    /**
     * Package-private, so only classes in this package can reach the notifications panel.
     */
    NotificationsPanel getNotifyClient() {
        return notificationsPanel;
    }
}
