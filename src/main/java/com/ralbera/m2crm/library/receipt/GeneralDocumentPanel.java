/*
 * Shows a required title field and a type combo box that works as a launcher. Picking Asset or
 * Client asks the owning DocumentReceiptPanel to show its document-type panel, after which the
 * combo snaps back to General. The combo's entries are rebuilt from the current user's receipt
 * privileges once the designer layout is built. setDocReceiptPanel must be called before the user
 * picks Asset or Client, because the handler calls that panel without a null check.
 */
package com.ralbera.m2crm.library.receipt;

import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.gui.TextFieldLimiter;
import com.ralbera.m2crm.util.PlaceholderTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class GeneralDocumentPanel extends JPanel {
	
	private DocumentReceiptPanel docReceiptPanel = null;
	
	// ======================================================================
	// Constants
	// ======================================================================
	
	private static final String CLIENT_TYPE = "Client";
	private static final String ASSET_TYPE = "Asset";
	private static final String GENERAL_TYPE = "General";
	
	// ======================================================================
	// Constructor
	// ======================================================================
	
	public GeneralDocumentPanel() {
		// initComponents must run first because it creates edTitle and cbType, which are used
		// below.
		initComponents();
		
		edTitle.setDocument(new TextFieldLimiter(45));
		
		// Failures while building the combo entries are printed and do not stop construction.
		try{			
			initTypeComboBox();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	// ======================================================================
	// Methods
	// ======================================================================	
	
	private void initTypeComboBox(){
		User user = CRMControl.getDataSource().getUser();
		
		// A null user gets neither privilege, leaving General as the only entry.
		boolean hasClientPrivilege = (user != null && user.hasDocReceiptClientPrivilege());
		boolean hasAssetPrivilege = (user != null && user.hasDocReceiptAssetPrivilege());
		
		// Discards the three items set by the designer code.
		cbType.removeAllItems();
		
		cbType.addItem(GENERAL_TYPE);
		
		// With both privileges the list goes [General], then [Asset, General], then Client
		// inserted at count-1 = 1 gives [Asset, Client, General]. With only the client privilege
		// it is inserted at 0, giving [Client, General]. General is always last and selected.
		if(hasAssetPrivilege){
			cbType.insertItemAt(ASSET_TYPE, 0);
		}
		
		if(hasClientPrivilege){
			cbType.insertItemAt(CLIENT_TYPE, cbType.getItemCount() - 1);
		}
		
		cbType.setSelectedItem(GENERAL_TYPE);		
	}

	// ======================================================================
	// GUI Code
	// ======================================================================		
		
    private void initComponents() {

        edTitle = new PlaceholderTextField();
        cbType = new M2ComboBox();

        setBackground(new Color(255, 255, 255));
        setMaximumSize(new Dimension(325, 32767));
        setMinimumSize(new Dimension(325, 0));

        // Pink marks an empty title; edTitleFocusLost switches between pink and white on each
        // focus loss.
        edTitle.setBackground(new Color(255, 204, 204));
        edTitle.setPlaceholderText("[Title]");
        edTitle.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                edTitleFocusLost(evt);
            }
        });
        
        // Placeholder entries; initTypeComboBox replaces them straight after construction.
        cbType.setModel(new DefaultComboBoxModel<>(new String[] {
                GENERAL_TYPE, ASSET_TYPE, CLIENT_TYPE
        }));
        cbType.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbTypeActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(edTitle, GroupLayout.PREFERRED_SIZE, 305, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cbType, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(edTitle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cbType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(63, Short.MAX_VALUE))
        );
    }

    private void edTitleFocusLost(FocusEvent evt) {
    	// Whitespace-only text counts as empty.
    	if(edTitle.getText().trim().length() > 0){
			edTitle.setBackground(Color.white);
		}else{
			edTitle.setBackground(new Color(255, 204, 204));
		}
    }

    /**
     * Asset and Client map to the matching document type, and General does nothing. Resetting to
     * General lets the same choice fire again next time, and the action it triggers with General
     * is a no-op.
     */
    private void cbTypeActionPerformed(ActionEvent evt) {
    	
    	String type = (String)cbType.getSelectedItem();
    	
    	if(ASSET_TYPE.equals(type)){    		
    		docReceiptPanel.showDocTypePanel(AdvisorLiterals.LibraryDocumentType.Asset);
    		
    	}else if(CLIENT_TYPE.equals(type)){
    		docReceiptPanel.showDocTypePanel(AdvisorLiterals.LibraryDocumentType.Client);
    	}
    	
    	//reset combo = default is general
    	cbType.setSelectedItem(GENERAL_TYPE);
    }

    // ======================================================================
    // Getters/Setters
    // ======================================================================		
    
    public void setTitle(String title){
		// A null title is passed on to setText. Longer titles keep their first 45 characters, so a
		// 60-character mail subject loses its last 15. The background turns white whatever the
		// title, including empty or null.
		if(title != null && 
				title.length() > 45){
			title = title.substring(0, 45);
		}		
		    	
    	edTitle.setText(title);		
		edTitle.setBackground(Color.white);
    }

	public String getTitle(){
    	// Returned as typed, untrimmed, so callers must handle blank titles.
    	return edTitle.getText();
    }
	
	public DocumentReceiptPanel getDocReceiptPanel(){
    	return docReceiptPanel;
    }

	public void setDocReceiptPanel(DocumentReceiptPanel docReceiptPanel){
    	this.docReceiptPanel = docReceiptPanel;
    }
    
    
    // Variables declaration - do not modify                     
    private PlaceholderTextField edTitle;
    private M2ComboBox cbType;
    // End of variables declaration             
}
