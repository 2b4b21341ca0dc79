/*
 * Builds a white panel that lists result rows, each one a centred notes label with a tick or cross
 * icon. The constructor replaces the generated group layout with a vertical BoxLayout. As a
 * result, each setResult call that gets past its checks adds one more row below the earlier ones.
 */
package com.ralbera.m2crm.instructions.view.panels;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MilestoneInstructionTaskPanel extends javax.swing.JPanel {

    public MilestoneInstructionTaskPanel() {
        initComponents();
        // This replaces the GroupLayout that initComponents installed. Under BoxLayout, the
        // BorderLayout.CENTER constraint that setResult passes to add has no effect.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setAlignmentX(Component.LEFT_ALIGNMENT);
    }

    /**
     * Nothing is added when notes is null, or when resultCode is null or empty, so in those cases
     * the notes are not shown. " OK " or "ok" gets a tick, and any other code, such as "NOK", gets
     * a cross.
     */
    public void setResult(String notes, String resultCode) {
        if (notes != null) {
            JPanel paResult = new JPanel(new BorderLayout());
            paResult.setBorder(BorderFactory.createEmptyBorder(20, 0, 0, 0));
            
            // The notes go into the HTML text as they are, so any markup they contain is rendered.
            JLabel laResult = new JLabel("<html><center>" + notes + "</center></html>");
            laResult.setIconTextGap(20);
            laResult.setSize(getPreferredSize().width, 30);

            if (resultCode == null || resultCode.length() == 0) {
                return;
            }

            if (resultCode.trim().equalsIgnoreCase("OK")) {
                // Because the resource path is absolute, it is looked up from the classpath root,
                // whichever class does the lookup.
                laResult.setIcon(new ImageIcon(PaymentSummaryComponentPanel.class.getResource("/com/ralbera/m2crm/OK-Tick-20px.png")));
            } else {
                laResult.setIcon(new ImageIcon(PaymentSummaryComponentPanel.class.getResource("/com/ralbera/m2crm/NOK-Cross-20px.png")));
            }

            laResult.setOpaque(false);
            paResult.setOpaque(false);

            JLabel leftSpacer = new JLabel(" ");
            leftSpacer.setPreferredSize(new Dimension(20, 20));
            JLabel bottomSpacer = new JLabel(" ");
            bottomSpacer.setPreferredSize(new Dimension(20, 20));

            paResult.add(laResult, BorderLayout.CENTER);
            paResult.add(leftSpacer, BorderLayout.WEST);
            paResult.add(bottomSpacer, BorderLayout.SOUTH);

            add(paResult, BorderLayout.CENTER);
            paResult.invalidate();
        }
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        setBackground(new java.awt.Color(255, 255, 255));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents


        // Variables declaration - do not modify//GEN-BEGIN:variables
        // End of variables declaration//GEN-END:variables
}
