/*
 * Shows which to-do queue a task was sent to and when, as two caption/value rows on a white
 * background. The value labels start with placeholder text, which setToDoQueue and setToDoSentAt
 * replace with caller-supplied strings. showToDoSentAt hides or shows the whole second row. The
 * panel reads nothing back from the user.
 */
package com.ralbera.m2crm.instructions.view.panels;

import com.ralbera.m2crm.instructions.view.CreateToDoTaskView;
import com.ralbera.m2crm.instructions.view.impl.CreateToDoTaskViewImpl;

import javax.swing.JPanel;

public class CreateToDoTaskPanel extends JPanel {
    private static final org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(CreateToDoTaskPanel.class);
    private CreateToDoTaskView parentView = null;

    public CreateToDoTaskPanel(CreateToDoTaskViewImpl parentView) {
        this.parentView = parentView;
        initComponents();
    }

    public void init() {
        // nothing to do...
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // paManualTask holds both rows and is itself placed in this panel by the outer layout
        // further down.
        paManualTask = new javax.swing.JPanel();
        label1 = new javax.swing.JLabel();
        laToDoQueue = new javax.swing.JLabel();
        label2 = new javax.swing.JLabel();
        laToDoSentAt = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));

        paManualTask.setBackground(new java.awt.Color(255, 255, 255));

        label1.setText("To Do Queue:");

        // Placeholder text shown until setToDoQueue is called.
        laToDoQueue.setText("XXXXXXX");

        label2.setText("To Do sent at:");

        // Placeholder until setToDoSentAt supplies a value; the caller passes an already formatted
        // string, since nothing here formats dates.
        laToDoSentAt.setText("DD/MM/YYYY HH:MM am/pm");

        javax.swing.GroupLayout paManualTaskLayout = new javax.swing.GroupLayout(paManualTask);
        paManualTask.setLayout(paManualTaskLayout);
        // Each row is a 69-pixel caption followed by a 234-pixel value, with a trailing gap of at
        // least 65 pixels that may grow.
        paManualTaskLayout.setHorizontalGroup(
            paManualTaskLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(paManualTaskLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(paManualTaskLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(paManualTaskLayout.createSequentialGroup()
                        .addComponent(label1, javax.swing.GroupLayout.PREFERRED_SIZE, 69, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(laToDoQueue, javax.swing.GroupLayout.PREFERRED_SIZE, 234, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(paManualTaskLayout.createSequentialGroup()
                        .addComponent(label2, javax.swing.GroupLayout.PREFERRED_SIZE, 69, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(laToDoSentAt, javax.swing.GroupLayout.PREFERRED_SIZE, 234, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(65, Short.MAX_VALUE))
        );
        // The gap between the two rows is 7 pixels by default and may stretch when the panel is
        // given more height.
        paManualTaskLayout.setVerticalGroup(
            paManualTaskLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, paManualTaskLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(paManualTaskLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(label1)
                    .addComponent(laToDoQueue))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 7, Short.MAX_VALUE)
                .addGroup(paManualTaskLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(label2)
                    .addComponent(laToDoSentAt))
            )
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The inner panel keeps its preferred width and the spare width goes to a trailing gap, so
        // the rows stay left-aligned. Vertically, the inner panel may fill the height, with a gap
        // of up to 9 pixels below it.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(paManualTask, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(paManualTask, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 9, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents
    public void setEditable(boolean editable) {
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel laToDoQueue;
    private javax.swing.JLabel laToDoSentAt;
    private javax.swing.JLabel label1;
    private javax.swing.JLabel label2;
    private javax.swing.JPanel paManualTask;
    // End of variables declaration//GEN-END:variables

    public void setToDoQueue(String toDoQueue) {
        laToDoQueue.setText(toDoQueue);
    }

    public void setToDoSentAt(String toDoSentAt) {
        laToDoSentAt.setText(toDoSentAt);
    }

    /**
     * Hides caption and value together so that no caption is left without its value. Because
     * GroupLayout honours visibility by default, the hidden row then takes no space.
     */
    public void showToDoSentAt(boolean show) {
        laToDoSentAt.setVisible(show);
        label2.setVisible(show);
    }
}
