/*
 * Edit panel for the four text fields of a BPay payment instruction: recipient name, biller code,
 * biller reference and client note. The constructor lays the fields out and registers all four
 * with a private ModificationMgr, with this panel as the listener. modificationStateChanged
 * forwards each modified flag it receives to the PayToComponentPanel's submit button, so
 * setPayToComponentPanel must be called before any edit is reported. Callers read and write values
 * through the plain getters and setters, or take the live JTextField objects.
 */
package com.ralbera.m2crm.instructions.view.panels;

import com.ralbera.m2crm.gui.ModificationListener;
import com.ralbera.m2crm.gui.ModificationMgr;
import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals;
import com.ralbera.m2crm.instructions.view.PaymentPanel;

import javax.swing.GroupLayout;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class BPayTabPanel extends javax.swing.JPanel implements ModificationListener, 
PaymentPanel {
    /**
     * One manager per panel. The constructor adds the four text fields to it as sources and adds
     * this panel as its listener.
     */
    private ModificationMgr modifyMgr = new ModificationMgr(); 
    /**
     * Null until setPayToComponentPanel is called, and modificationStateChanged dereferences it.
     */
    private PayToComponentPanel payToComponentPanel;
    
    private javax.swing.JTextField edBillerCode;
    private javax.swing.JTextField edBillerReference;
    private javax.swing.JTextField edClientNote;
    private javax.swing.JTextField edRecipientName;
    private javax.swing.JLabel laBillerCode;
    private javax.swing.JLabel laBillerReference;
    private javax.swing.JLabel laClientNote;
    private javax.swing.JLabel laRecipientName;
    private javax.swing.JPanel paBPay;
    
    public BPayTabPanel() {
        initComponents();
        modifyMgr.addListener(this); 
        modifyMgr.addSource(edRecipientName);
        modifyMgr.addSource(edBillerCode);
        modifyMgr.addSource(edBillerReference);
        modifyMgr.addSource(edClientNote);
    }
 
    /**
     * Builds two nested GroupLayouts. paBPay holds a right-aligned label column beside a
     * left-aligned field column, and this panel holds only paBPay.
     */
    private void initComponents() {
        paBPay = new javax.swing.JPanel();
        laRecipientName = new javax.swing.JLabel();
        edRecipientName = new javax.swing.JTextField();
        laBillerCode = new javax.swing.JLabel();
        laBillerReference = new javax.swing.JLabel();
        laClientNote = new javax.swing.JLabel();
        edBillerCode = new javax.swing.JTextField();
        edBillerReference = new javax.swing.JTextField();
        edClientNote = new javax.swing.JTextField();

        paBPay.setBackground(new java.awt.Color(255, 255, 255));

        laRecipientName.setText("Recipient Name");

        edRecipientName.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                edRecipientNameActionPerformed(evt);
            }
        });

        laBillerCode.setText("Biller Code");

        laBillerReference.setText("Biller Reference");

        laClientNote.setText("Note - Client A/C");

        GroupLayout paBPayLayout = new GroupLayout(paBPay);
        paBPay.setLayout(paBPayLayout);
        // The field column is a non-resizable parallel group, so it stays at its widest preferred
        // width, 256 from edRecipientName. edBillerReference (176) and edBillerCode (81) keep
        // fixed widths, while edClientNote, with default sizing, fills the column. The trailing
        // gap starts at 103 and absorbs any extra width.
        paBPayLayout.setHorizontalGroup(
            paBPayLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(paBPayLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(paBPayLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(laClientNote)
                    .addComponent(laBillerReference)
                    .addComponent(laBillerCode)
                    .addComponent(laRecipientName))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(paBPayLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(edRecipientName, GroupLayout.DEFAULT_SIZE, 256, Short.MAX_VALUE)
                    .addComponent(edBillerReference, GroupLayout.PREFERRED_SIZE, 176, GroupLayout.PREFERRED_SIZE)
                    .addComponent(edClientNote)
                    .addComponent(edBillerCode, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(103, Short.MAX_VALUE))
        );
        // Each row pairs a label with its field on a shared baseline, and each field keeps its
        // preferred height. The final container gap takes any spare height, so the rows stay
        // packed at the top.
        paBPayLayout.setVerticalGroup(
            paBPayLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(paBPayLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(paBPayLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laRecipientName)
                    .addComponent(edRecipientName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(paBPayLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laBillerCode)
                    .addComponent(edBillerCode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(paBPayLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laBillerReference)
                    .addComponent(edBillerReference, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(paBPayLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laClientNote)
                    .addComponent(edClientNote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // paBPay fills this panel's width but keeps its own preferred height.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(paBPay, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(paBPay, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
    }
 
    private void edRecipientNameActionPerformed(java.awt.event.ActionEvent evt) {
    }

    public String getRecipientName() {
        return edRecipientName.getText();
    }
    
    public void setRecipientName(String recipientName) {
        edRecipientName.setText(recipientName);
    }
    
    public String getBillerCode() {
        return edBillerCode.getText();
    }
    
    public void setBillerCode(String billerCode) {
        edBillerCode.setText(billerCode);
    }
    
    public String getBillerReference() {
        return edBillerReference.getText();
    }
    
    public void setBillerReference(String billerReference) {
        edBillerReference.setText(billerReference);           
   }
    
    public String getClientNote() {
        return edClientNote.getText();
    }
    
    public void setClientNote(String clientNote) {
        edClientNote.setText(clientNote);
    }

	/**
	 * All four fields are toggled together; their text stays visible when they are read-only.
	 */
	public void setEditable(boolean editable) {
		edBillerCode.setEditable(editable);
		edBillerReference.setEditable(editable);
		edClientNote.setEditable(editable);
		edRecipientName.setEditable(editable);
		
	}

	/**
	 * Returns the live field rather than its text, so text set through it shows in the panel, and
	 * the ModificationMgr sees it as one of its sources.
	 */
	public JTextField getRecipientNameTextField() {
		return edRecipientName;
	}

	public JTextField getBillerCodeTextField() {
		return edBillerCode;
	}

	public JTextField getBillerReferenceTextField() {
		return edBillerReference;
	}

	public JTextField getClientNoteTextField() {
		return edClientNote;
	}

	public void setPayToComponentPanel(PayToComponentPanel payToComponentPanel) {
		this.payToComponentPanel = payToComponentPanel;
		
	}

	/**
	 * Passes the modified flag straight to enableSubmitButton. This throws if no
	 * PayToComponentPanel has been set yet.
	 */
	@Override
	public void modificationStateChanged(boolean bModified) {
		payToComponentPanel.enableSubmitButton(bModified);
		
	}

	/**
	 * Identifies this panel as the AUBPAY payment method to code that handles any PaymentPanel.
	 */
	@Override
	public AdvisorComponentLiterals.PaymentMethodType getPaymentMethodType() {
		return AdvisorComponentLiterals.PaymentMethodType.AUBPAY;
	}
}
