/*
 * A popup panel that lists recently accessed clients in a single-selection ClientTable. Picking a
 * row makes that client the CRM frame's selected client and then closes the panel. The panel also
 * closes when X is clicked, when it loses focus, or when the mouse is pressed anywhere in the CRM
 * frame outside the panel. That last case is detected by a toolkit-wide mouse listener that is
 * installed in the constructor. Every close goes through doCancel, which tells the wizard listener
 * and removes the global listener. setWizardPanelListener must therefore be called before any of
 * these events can occur.
 */
package com.ralbera.m2crm.clients;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.util.WizardPanelListener;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ClientSelectionCachePanel extends JPanel implements ListSelectionListener, FocusListener
{
    private final ClientTable tbClients = new ClientTable(true);

    
    private WizardPanelListener<ClientList> panelListener;
    /**
     * The cast to MouseEvent holds because the listener is registered with MOUSE_EVENT_MASK only.
     */
    private final AWTEventListener listener = new AWTEventListener()
    {
        public void eventDispatched(AWTEvent event)
        {
            MouseEvent me = (MouseEvent) event;
            Component c = me.getComponent();

            // Close on a mouse press in the CRM frame outside
            // this ClientSelectionCachePanel
            if (SwingUtilities.getWindowAncestor(c) == CRMControl.getCRMFrame())
            {
                if (event.getID() == MouseEvent.MOUSE_PRESSED)
                {
                    // getAncestorOfClass returns null when the clicked component is not inside any
                    // ClientSelectionCachePanel, so presses inside the popup do not close it.
                    if (SwingUtilities.getAncestorOfClass(ClientSelectionCachePanel.class, (JComponent) event.getSource()) == null)
                    {
                        doCancel();
                    }
                }
            }
        }
    };
    private JLabel laClose;
    private JLabel laTitle;
    private JScrollPane spClientCache;
    
    
    public ClientSelectionCachePanel()
    {
        initComponents();
        bcinit();
    }
    
    public void setClientList(List<ClientProxy> clients)
    {
        tbClients.setInstances(clients);
    }
    
    
    /**
     * The title takes a fixed 151-pixel width, and a gap that can grow without limit pushes the X
     * label to the right edge. The list below gets a preferred height of 279 and a minimum width
     * of 230.
     */
    private void initComponents()
    {
        spClientCache = new JScrollPane();
        laTitle = new JLabel();
        laClose = new JLabel();

        setMinimumSize(new Dimension(230, 0));

        spClientCache.setMinimumSize(new Dimension(230, 271));

        laTitle.setText("Recently Accessed Entities");
        laTitle.setVerticalAlignment(SwingConstants.BOTTOM);

        laClose.setFont(new Font("Tahoma", Font.PLAIN, 12)); // NOI18N
        laClose.setText("X");
        laClose.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                laCloseMouseClicked(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addComponent(spClientCache, GroupLayout.DEFAULT_SIZE, 230, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addComponent(laTitle, GroupLayout.PREFERRED_SIZE, 151, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(laClose))
        );
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(laTitle, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                    .addComponent(laClose))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(spClientCache, GroupLayout.PREFERRED_SIZE, 279, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }

    private void laCloseMouseClicked(MouseEvent evt)
    {
        doCancel();
    }
    
    /**
     * The same selection model is read, given a listener and set back. The global listener added
     * here stays active until doCancel removes it.
     */
    private void bcinit()
    {
        tbClients.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        spClientCache.getViewport().add(tbClients, null);
        spClientCache.getViewport().setBackground(Color.white);
        ListSelectionModel listSelectionModel = tbClients.getSelectionModel();
        listSelectionModel.addListSelectionListener(this);
        tbClients.setSelectionModel(listSelectionModel);
        laClose.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        Toolkit.getDefaultToolkit().addAWTEventListener(listener, AWTEvent.MOUSE_EVENT_MASK);
    }

    /**
     * panelListener is dereferenced without a null check, so a close before setWizardPanelListener
     * throws NullPointerException.
     */
    private void doCancel()
    {
        panelListener.notifyPanelClosed();
        Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
    }

    /**
     * Every selection change, including events where the value is still adjusting, sets the
     * frame's selected client from the table's single selection and closes the popup.
     */
    public void valueChanged(ListSelectionEvent e)
    {
        ClientList oSelectedInstances = tbClients.getSelectedClients();
        CRMControl.getCRMFrame().setSelectedClient(oSelectedInstances.getOnlyClient());
        doCancel();
    }


    void setWizardPanelListener(WizardPanelListener<ClientList> paContainer)
    {
        panelListener = paContainer;
    }

    public void focusGained(FocusEvent e) { }

    public void focusLost(FocusEvent e)
    {
        // Send cancel notification and remove listener
        doCancel();
    }

}
