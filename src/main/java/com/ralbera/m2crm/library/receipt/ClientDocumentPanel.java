/*
 * Lets a user enter a document title, pick a client through two linked combos (client ID and
 * search name), and choose a document category for a DocumentReceiptPanel. Both client combos
 * share one copied list of client proxies and report picks through clientProxySelected. That
 * method loads the full Client in an M2Task, shows its name, and passes it to the
 * DocumentReceiptController while a progress image is displayed. The type combo works only as a
 * switch: an Asset or General choice is passed on, and the combo returns to Client.
 * setDocReceiptPanel must be called before the user picks Asset or General.
 */
package com.ralbera.m2crm.library.receipt;

import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.gui.M2Task;
import com.ralbera.m2crm.gui.TextFieldLimiter;
import com.ralbera.m2crm.instructions.events.ClientSelectedEvent;
import com.ralbera.m2crm.util.ClientComboListener;
import com.ralbera.m2crm.util.ClientIDComboBox;
import com.ralbera.m2crm.util.ClientSearchNameComboBox;
import com.ralbera.m2crm.util.PlaceholderTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class ClientDocumentPanel
    extends JPanel
    implements ClientComboListener
{   
    /**
     * Stays null until setDocReceiptPanel is called; cbTypeActionPerformed dereferences it for the
     * Asset and General choices.
     */
    private DocumentReceiptPanel docReceiptPanel = null;
    
    /**
     * These labels fill cbType and are matched with equals in cbTypeActionPerformed, so both uses
     * read the same constants.
     */
    private static final String CLIENT_TYPE = "Client";
    private static final String ASSET_TYPE = "Asset";
    private static final String GENERAL_TYPE = "General";              
    
    public ClientDocumentPanel()
    {
        initComponents();
        
        // Installs a TextFieldLimiter document with 45, the same length setTitle cuts titles to.
        edTitle.setDocument(new TextFieldLimiter(45));
                        
        // Copies the proxy instances into a new list given to both combos, with this panel as the
        // listener whose clientProxySelected gets their picks.
        List<ClientProxy> clients = new ArrayList<>(ClientProxyImpl.getInstances());
        cbClientID.setClients(clients,this);
        cbSearchName.setClients(clients,this);
        
        cbClientID.setLinkedSearchNameComboBox(cbSearchName);
        cbSearchName.setLinkedClientIDComboBox(cbClientID);
        
       // Type setup needs the data-source user; any exception is printed and the panel is still
       // built, with cbType holding whatever items were present when the failure occurred.
       try
       {
           initTypeComboBox();
       }
       catch(Exception e)
       {
           e.printStackTrace();
       }
    }
    
    /**
     * Client is always added. Asset is inserted at index 0 and General is appended, so with both
     * privileges the order is Asset, Client, General. A null user leaves only Client, and Client
     * ends selected.
     */
    private void initTypeComboBox()        
    {                                        
         User user = CRMControl.getDataSource().getUser();
         boolean hasAssetPrivilege = ((user != null) && user.hasDocReceiptAssetPrivilege());
         boolean hasGeneralPrivilege = ((user != null) && user.hasDocReceiptGeneralPrivilege());
         
         cbType.removeAllItems();
         
         cbType.addItem(CLIENT_TYPE);
         
         if (hasAssetPrivilege)
             cbType.insertItemAt(ASSET_TYPE, 0);
         
         if (hasGeneralPrivilege)
             cbType.addItem(GENERAL_TYPE);
         
         cbType.setSelectedItem(CLIENT_TYPE);
    }
    
    /**
     * A null client leaves the panel unchanged. Each edit field is given its text after
     * setSelectedWrappedItem, so both combos show the client's ID and search name, and the
     * read-only name field shows the full name.
     */
    public void preselectClient(final Client selectedClient)
    {
       if(selectedClient != null)
       {
            cbClientID.setSelectedWrappedItem(selectedClient.getCRMUIDAsLong());
            cbClientID.getEditField().setText(selectedClient.getClientID());
            
            cbSearchName.setSelectedWrappedItem(selectedClient.getCRMUIDAsLong());
            cbSearchName.getEditField().setText(selectedClient.getSearchName());
            
            edClientName.setText(selectedClient.getName());
       }
    }

    /**
     * The ClientSelectedEvent is created and not kept. The progress image is shown before the task
     * starts, and the finally block hides it even when getClient or the controller throws.
     */
    @Override
    public void clientProxySelected(final ClientProxy client)
    {
        new ClientSelectedEvent(client,true);
        DocumentReceiptController.instance().showProgressImage();
        M2Task task = new M2Task(new Runnable()
        {
            public void run()
            {
                try
                {
                    // The full Client is loaded from the proxy inside the task; only then is its
                    // name shown and passed to the controller.
                    Client clientImpl = client.getClient();
                    edClientName.setText(clientImpl.getName());
                    
                    DocumentReceiptController.instance().clientSelected(clientImpl);
                }
                finally
                {
                    DocumentReceiptController.instance().hideProgressImage();                
                }
            }
        },null,"Client Document Panel selection");   
        task.execute();
    }
        
    /**
     * Equal minimum and maximum widths pin the panel to 325. Inside, the title and name fields are
     * 305 wide, and the client combos are 106 and 189 wide side by side.
     */
    @SuppressWarnings("unchecked")
    private void initComponents()
    {//GEN-BEGIN:initComponents
        edTitle = new PlaceholderTextField();
        edClientName = new JTextField();
        cbType = new M2ComboBox();
        cbClientID = new ClientIDComboBox();
        cbSearchName = new ClientSearchNameComboBox();

        setBackground(new Color(255, 255, 255));
        setMaximumSize(new Dimension(325, 32767));
        setMinimumSize(new Dimension(325, 0));

        edTitle.setBackground(new Color(255, 204, 204));
        edTitle.setPlaceholderText("[Title]");
        edTitle.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent evt)
            {
                edTitleFocusLost(evt);
            }
        });

        edClientName.setEditable(false);

        // The starting model holds all three types until initTypeComboBox replaces it. The
        // listener is attached afterwards, so setting the model does not reach
        // cbTypeActionPerformed.
        cbType.setModel(new DefaultComboBoxModel<>(new String[] { CLIENT_TYPE, ASSET_TYPE, GENERAL_TYPE }));
        cbType.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cbTypeActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(edClientName, GroupLayout.PREFERRED_SIZE, 305, GroupLayout.PREFERRED_SIZE)
                    .addComponent(edTitle, GroupLayout.PREFERRED_SIZE, 305, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(cbType, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(cbClientID, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(cbSearchName, GroupLayout.PREFERRED_SIZE, 189, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(edTitle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cbType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cbClientID, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cbSearchName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(edClientName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }//GEN-END:initComponents

    /**
     * Pink (255, 204, 204), the same as the starting colour, marks an empty title. Text of only
     * spaces counts as empty.
     */
    private void edTitleFocusLost(FocusEvent evt)//GEN-FIRST:event_edTitleFocusLost
    {//GEN-HEADEREND:event_edTitleFocusLost
        if(edTitle.getText().trim().length() > 0)
        {
            edTitle.setBackground(Color.white);
        }
        else
        {
            edTitle.setBackground(new Color(255,204,204));
        }
    }//GEN-LAST:event_edTitleFocusLost

    /**
     * Asset or General opens the matching document-type panel on docReceiptPanel, and the
     * selection is then reset to Client. Because the combo never stays on those two entries,
     * picking either again is a new change that fires this handler once more.
     */
    private void cbTypeActionPerformed(ActionEvent evt)//GEN-FIRST:event_cbTypeActionPerformed
    {//GEN-HEADEREND:event_cbTypeActionPerformed
        String type = (String)cbType.getSelectedItem();
        if(ASSET_TYPE.equals(type))
        {
            docReceiptPanel.showDocTypePanel(AdvisorLiterals.LibraryDocumentType.Asset);          
        }
        else if(GENERAL_TYPE.equals(type))
        {
            docReceiptPanel.showDocTypePanel(AdvisorLiterals.LibraryDocumentType.General); 
        }
        
        cbType.setSelectedItem(CLIENT_TYPE);
    }//GEN-LAST:event_cbTypeActionPerformed

    /**
     * Longer titles are cut to 45 characters; for example, a 50-character title keeps its first
     * 45. The background turns white for any value, including null or empty, and the next focus
     * loss checks it again.
     */
    public void setTitle(String title)
    {
        if((title != null) && (title.length() > 45))
        {
            title = title.substring(0,45);
        }
        
        edTitle.setText(title);
        edTitle.setBackground(Color.white);   
    }
    
    /**
     * Returns the text as it is, without trimming.
     */
    public String getTitle()
    {
        return edTitle.getText();
    }

    public DocumentReceiptPanel getDocReceiptPanel()
    {
        return docReceiptPanel;
    }

    public void setDocReceiptPanel(DocumentReceiptPanel docReceiptPanel)
    {
        this.docReceiptPanel = docReceiptPanel;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ClientIDComboBox cbClientID;
    private ClientSearchNameComboBox cbSearchName;
    private M2ComboBox cbType;
    private JTextField edClientName;
    private PlaceholderTextField edTitle;
    // End of variables declaration//GEN-END:variables
}
