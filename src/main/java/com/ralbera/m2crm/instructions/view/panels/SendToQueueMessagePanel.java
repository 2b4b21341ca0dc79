/*
 * Shows a single "Sent by" row of four labels: a fixed caption, the sender, the company and a
 * time, aligned on a shared text baseline inside a white inner panel that fills this one. The
 * panel never fills the labels itself; callers reach them through the label getters and set their
 * text. getOriginatingUser and getOriginatingCompany do not read the labels. They look up the
 * current user through CRMControl's data source on every call.
 */
package com.ralbera.m2crm.instructions.view.panels;

import com.ralbera.m2crm.CRMControl;

import java.awt.Font;

import javax.swing.JLabel;

import org.apache.log4j.Logger;

public class SendToQueueMessagePanel extends javax.swing.JPanel {

	private static final Logger logger = Logger.getLogger(SendToQueueMessagePanel.class);
	
    /**
     * Builds and lays out the labels. The texts set in initComponents stay until a caller replaces
     * them through the getters.
     */
    public SendToQueueMessagePanel() {
        initComponents();
    }

    public void init() {
    	Font normalFont = laSendTo.getFont();
    	normalFont = normalFont.deriveFont(Font.BOLD);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // The components must exist before any property or layout call below uses them. The
        // getters later return these same instances.
        paSendToQueue = new javax.swing.JPanel();
        laSendTo = new javax.swing.JLabel();
        laOriginatingUser = new javax.swing.JLabel();
        laOriginatingCompany = new javax.swing.JLabel();
        laDateTime = new javax.swing.JLabel();

        // The outer and inner panels are both painted white, so no other colour shows around the
        // row.
        setBackground(new java.awt.Color(255, 255, 255));

        paSendToQueue.setBackground(new java.awt.Color(255, 255, 255));

        laSendTo.setText("Sent by");

        laOriginatingUser.setText("SenderName");

        laOriginatingCompany.setText("[Company]");

        laDateTime.setText("11/11/2014 15:30");

        javax.swing.GroupLayout paSendToQueueLayout = new javax.swing.GroupLayout(paSendToQueue);
        paSendToQueue.setLayout(paSendToQueueLayout);
        // Only the sender and time labels can grow (preferred widths 99 and 119, no maximum), so
        // they share any extra width. The company label stays fixed at 97 and the caption stays at
        // its preferred width.
        paSendToQueueLayout.setHorizontalGroup(
            paSendToQueueLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, paSendToQueueLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(laSendTo)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(laOriginatingUser, javax.swing.GroupLayout.DEFAULT_SIZE, 99, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(laOriginatingCompany, javax.swing.GroupLayout.PREFERRED_SIZE, 97, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(laDateTime, javax.swing.GroupLayout.DEFAULT_SIZE, 119, Short.MAX_VALUE)
                .addContainerGap())
        );
        // Baseline alignment keeps the text of all four labels on one line whatever their fonts.
        // The bottom gap is at least 16 and absorbs extra height.
        paSendToQueueLayout.setVerticalGroup(
            paSendToQueueLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, paSendToQueueLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(paSendToQueueLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(laSendTo)
                    .addComponent(laOriginatingUser)
                    .addComponent(laOriginatingCompany)
                    .addComponent(laDateTime))
                .addContainerGap(16, Short.MAX_VALUE))
        );

        // The inner panel stretches across the full width with no trailing gap, so the row always
        // spans this panel.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(paSendToQueue, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(paSendToQueue, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
    }

// </editor-fold>

    public void setEditable(boolean editable) {
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel laDateTime;
    private javax.swing.JLabel laOriginatingCompany;
    private javax.swing.JLabel laOriginatingUser;
    private javax.swing.JLabel laSendTo;
    private javax.swing.JPanel paSendToQueue;
    // End of variables declaration//GEN-END:variables

	public String getOriginatingUser() {
		// Read from the data source at call time, so the result is the current user's name, not
		// whatever text the sender label shows.
		return CRMControl.getDataSource().getUser().getName();
	}

	public String getOriginatingCompany() {
		// The same lookup as getOriginatingUser, going one step further to the user's company and
		// returning its name.
		return CRMControl.getDataSource().getUser().getCompany().getName();
	}

	/**
	 * Exposes the label so a caller can set the company text, since this panel never fills it.
	 */
	public javax.swing.JLabel getLaOriginatingCompany() {
		return laOriginatingCompany;
	}

	public javax.swing.JLabel getLaOriginatingUser() {
		return laOriginatingUser;
	}

	public javax.swing.JLabel getLaSendTo() {
		return laSendTo;
	}

	public JLabel getLaDateTime() {
		return laDateTime;
	}

}
