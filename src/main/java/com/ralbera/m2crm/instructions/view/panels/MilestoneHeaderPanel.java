/*
 * Draws a coloured header strip that holds a bold summary label and a bordered status label, both
 * with white text and pushed to the right by a wide leading gap. Callers set the two texts with
 * setSummary and setStatus and read them back with the matching getters. The background is chosen
 * with the named colour setters or with setBackgroundColor. Each of these setters paints the same
 * three surfaces: the opaque summary label, this panel and the inner panel. The status label is
 * not opaque, so it always shows the inner panel's colour.
 */
package com.ralbera.m2crm.instructions.view.panels;

import java.awt.Color;

import javax.swing.JPanel;

public class MilestoneHeaderPanel extends javax.swing.JPanel {

    public MilestoneHeaderPanel() {
        initComponents();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        paTaskHeader = new javax.swing.JPanel();
        laSummary = new javax.swing.JLabel();
        laStatus = new javax.swing.JLabel();

        // This starting colour is the same value as defaultBackground, so setDefaultBackground
        // brings the header back to how it first looks.
        setBackground(new java.awt.Color(59, 184, 227));
        setBorder(javax.swing.BorderFactory.createLineBorder(java.awt.Color.gray));

        paTaskHeader.setBackground(new java.awt.Color(59, 184, 227));

        laSummary.setBackground(new java.awt.Color(59, 184, 227));
        laSummary.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
        laSummary.setForeground(new java.awt.Color(255, 255, 255));
        laSummary.setText("Milestone Status");
        laSummary.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        // Because the label is opaque, it paints its own background. That is why every colour
        // setter sets the label's colour as well as the two panels'.
        laSummary.setOpaque(true);

        laStatus.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
        laStatus.setForeground(new java.awt.Color(255, 255, 255));
        laStatus.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        laStatus.setText("Open");
        // The white line border outlines the status label, which has no background of its own.
        laStatus.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(255, 255, 255)));

        javax.swing.GroupLayout paTaskHeaderLayout = new javax.swing.GroupLayout(paTaskHeader);
        paTaskHeader.setLayout(paTaskHeaderLayout);
        // The leading gap is at least 198 pixels and can grow, which keeps the 107-pixel summary
        // label and the 87-pixel status label against the right edge.
        paTaskHeaderLayout.setHorizontalGroup(
            paTaskHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(paTaskHeaderLayout.createSequentialGroup()
                .addContainerGap(198, Short.MAX_VALUE)
                .addComponent(laSummary, javax.swing.GroupLayout.PREFERRED_SIZE, 107, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(laStatus, javax.swing.GroupLayout.PREFERRED_SIZE, 87, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // The two labels share a baseline, so their text lines up even though the status label is
        // fixed at 16 pixels high.
        paTaskHeaderLayout.setVerticalGroup(
            paTaskHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, paTaskHeaderLayout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(paTaskHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(laStatus, javax.swing.GroupLayout.PREFERRED_SIZE, 16, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(laSummary))
                .addContainerGap())
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        setLayout(layout);
        // The inner panel is never wider than its preferred width, and any extra width goes to the
        // trailing container gap.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(paTaskHeader, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(paTaskHeader, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents


    public JPanel getPanel() {
        return this;
    }

    public void init() {
    }

    public void setSummary(String summary) {
        laSummary.setText(summary);
    }

    public void setStatus(String status) {
        laStatus.setText(status);
    }

    /**
     * Until setSummary is called, this returns the initial text "Milestone Status".
     */
    public String getSummary() {
        return laSummary.getText();
    }

    /**
     * Until setStatus is called, this returns the initial text "Open".
     */
    public String getStatus() {
        return laStatus.getText();
    }

    /**
     * Some of these constants share a value. Default and returned are both (59, 184, 227), and
     * aborted, stopped and cancelled are all (239, 83, 80), so those states look the same.
     * Cancelled has no named setter here and is applied through setBackgroundColor.
     */
    public static final Color transferedBackground = new Color(251, 214, 87);
    public static final Color defaultBackground = new Color(59, 184, 227);
    public static final Color completedBackground = new Color(102, 187, 106);
    public static final Color returnedBackground = new Color(59, 184, 227);
    public static final Color abortedBackground = new Color(239, 83, 80);
    public static final Color stoppedBackground = new Color(239, 83, 80);
    public static final Color authBackground = new Color(255, 183, 77);
    public static final Color forceCompletedBackground = new Color(205, 102, 206);
    public static final Color cancelledBackground = new Color(239, 83, 80);

    public void setTransferredBackground() {
        laSummary.setBackground(transferedBackground);
        setBackground(transferedBackground);
        paTaskHeader.setBackground(transferedBackground);
    }

    public void setCompletedBackground() {
        laSummary.setBackground(completedBackground);
        setBackground(completedBackground);
        paTaskHeader.setBackground(completedBackground);
    }

    public void setDefaultBackground() {
        laSummary.setBackground(defaultBackground);
        setBackground(defaultBackground);
        paTaskHeader.setBackground(defaultBackground);
    }

    public void setReturnedBackground() {
        laSummary.setBackground(returnedBackground);
        setBackground(returnedBackground);
        paTaskHeader.setBackground(returnedBackground);
    }

    public void setAbortedBackground() {
        laSummary.setBackground(abortedBackground);
        setBackground(abortedBackground);
        paTaskHeader.setBackground(abortedBackground);
    }

    public void setStoppedBackground() {
        laSummary.setBackground(stoppedBackground);
        setBackground(stoppedBackground);
        paTaskHeader.setBackground(stoppedBackground);
    }

    public void setAuthorisationBackground() {
        laSummary.setBackground(authBackground);
        setBackground(authBackground);
        paTaskHeader.setBackground(authBackground);
    }

    public void setForceCompletedBackground() {
        laSummary.setBackground(forceCompletedBackground);
        setBackground(forceCompletedBackground);
        paTaskHeader.setBackground(forceCompletedBackground);
    }
  
    /**
     * This does the same painting as the named setters but takes any colour, such as
     * cancelledBackground.
     */
    public void setBackgroundColor(Color color) {
        laSummary.setBackground(color);
        setBackground(color);
        paTaskHeader.setBackground(color);
    }
        // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel laStatus;
    private javax.swing.JLabel laSummary;
    private javax.swing.JPanel paTaskHeader;
    // End of variables declaration//GEN-END:variables
}
