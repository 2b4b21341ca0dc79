/*
 * Shows a notes text area beside three clickable labels (Authorise, Go Back, Cancel) for a
 * milestone authorisation step, and reaches its presenter through the parent AuthoriseTaskView.
 * Every label click ends in showConfirmationDialog, which shows a fixed message through
 * CRMControl's user interface. The package-private fields popupConfirmDialog and taskConfirmation
 * and the three labels are shared with the confirm and close listeners in this package. Those
 * listeners copy the confirmation text into the view's task body panel, stop the popup and clear
 * it, and the confirm listener also disables the labels. setEditable and disableButtons switch the
 * three labels together, and setEditable also decides whether an Authorise click is acted on at
 * all.
 */
package com.ralbera.m2crm.instructions.view.panels;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.instructions.InstructionAction;
import com.ralbera.m2crm.instructions.presenter.AuthoriseTaskPresenter;
import com.ralbera.m2crm.instructions.view.AuthoriseTaskView;
import com.ralbera.m2crm.util.PlaceholderTextArea;

import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

public class MilestoneAuthoriseTaskPanel extends javax.swing.JPanel {

    private static final Logger logger = Logger.getLogger(MilestoneAuthoriseTaskPanel.class);
    private AuthoriseTaskView parentView;
    /**
     * The confirm and close listeners call stop on this and then set it to null without checking
     * it first, so it must be non-null whenever either listener fires.
     */
    WizardPanel popupConfirmDialog;
    /**
     * The listeners read its text into the view's task body panel, and the confirm listener also
     * passes its instruction action to the presenter.
     */
    ConfirmationPanel taskConfirmation;
    /**
     * This gates only the Authorise click. The constructor sets it to true and setEditable
     * overwrites it, but disableButtons leaves it alone.
     */
    private boolean showPopupConfirmDialog;
    /**
     * These icons are loaded once when the class loads and are shared by every instance.
     * initButtons puts the four of them on the Go Back and Cancel labels.
     */
    private static final ImageIcon crossIcon = new ImageIcon(MilestoneAuthoriseTaskPanel.class.getResource("/com/ralbera/m2crm/cross-20px.png"));
    private static final ImageIcon crossIconGrey = new ImageIcon(MilestoneAuthoriseTaskPanel.class.getResource("/com/ralbera/m2crm/cross-20px-grey.png"));
    private static final ImageIcon upArrowIcon = new ImageIcon(MilestoneAuthoriseTaskPanel.class.getResource("/com/ralbera/m2crm/GoBack-UpArrow-20px.png"));
    private static final ImageIcon upArrowIconGrey = new ImageIcon(MilestoneAuthoriseTaskPanel.class.getResource("/com/ralbera/m2crm/GoBack-UpArrow-20px-grey.png"));
    /**
     * This is the action sent for the middle label. It starts as NOK, but the initButtons call in
     * the constructor replaces it with GO_BACK.
     */
    private InstructionAction altAction = InstructionAction.NOK;

    /**
     * initComponents has to run before initButtons, because initButtons changes labels that
     * initComponents creates.
     */
    public MilestoneAuthoriseTaskPanel(AuthoriseTaskView manualTaskView) {
        initComponents();
        parentView = manualTaskView;
        showPopupConfirmDialog = true;

        initButtons();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        paManualTask = new javax.swing.JPanel();
        laTaskDone = new javax.swing.JLabel();
        laAltAction = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        edTaskText = new PlaceholderTextArea();
        laThirdAction = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));

        paManualTask.setBackground(new java.awt.Color(255, 255, 255));

        // The 6x15 size hints are replaced by the fixed widths and heights that the group layout
        // below gives each label.
        laTaskDone.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/OK-Tick-20px.png"))); // NOI18N
        laTaskDone.setText("   Authorise");
        laTaskDone.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        laTaskDone.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/tick-20px-gray.png"))); // NOI18N
        laTaskDone.setIconTextGap(0);
        laTaskDone.setMaximumSize(new java.awt.Dimension(6, 15));
        laTaskDone.setMinimumSize(new java.awt.Dimension(6, 15));
        laTaskDone.setPreferredSize(new java.awt.Dimension(6, 15));
        // JLabel fires no action events, so a mouse listener turns a click into the handler call.
        laTaskDone.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laTaskDoneMouseClicked(evt);
            }
        });

        laAltAction.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/NOK-Cross-20px.png"))); // NOI18N
        laAltAction.setText("   Not OK/Goto");
        laAltAction.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        laAltAction.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/cross-20px-grey.png"))); // NOI18N
        laAltAction.setIconTextGap(0);
        laAltAction.setMaximumSize(new java.awt.Dimension(6, 15));
        laAltAction.setMinimumSize(new java.awt.Dimension(6, 15));
        laAltAction.setPreferredSize(new java.awt.Dimension(6, 15));
        laAltAction.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laAltActionMouseClicked(evt);
            }
        });

        edTaskText.setColumns(20);
        edTaskText.setLineWrap(true);
        edTaskText.setRows(3);
        edTaskText.setWrapStyleWord(true);
        edTaskText.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11)); // NOI18N
        edTaskText.setPlaceholderText("[Enter Notes Here]");
        jScrollPane2.setViewportView(edTaskText);

        // This label starts with the same text and icons as the middle label. initButtons later
        // turns it into the Cancel label.
        laThirdAction.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/NOK-Cross-20px.png"))); // NOI18N
        laThirdAction.setText("   Not OK/Goto");
        laThirdAction.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        laThirdAction.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/cross-20px-grey.png"))); // NOI18N
        laThirdAction.setIconTextGap(0);
        laThirdAction.setMaximumSize(new java.awt.Dimension(6, 15));
        laThirdAction.setMinimumSize(new java.awt.Dimension(6, 15));
        laThirdAction.setPreferredSize(new java.awt.Dimension(6, 15));
        laThirdAction.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laThirdActionMouseClicked(evt);
            }
        });

        javax.swing.GroupLayout paManualTaskLayout = new javax.swing.GroupLayout(paManualTask);
        paManualTask.setLayout(paManualTaskLayout);
        // Horizontally, the notes area is fixed at 272 pixels on the left, then a gap that can
        // stretch, then a column of labels fixed at 99, 95 and 99 pixels wide.
        paManualTaskLayout.setHorizontalGroup(
            paManualTaskLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, paManualTaskLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 272, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(paManualTaskLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(laAltAction, javax.swing.GroupLayout.PREFERRED_SIZE, 99, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(laTaskDone, javax.swing.GroupLayout.PREFERRED_SIZE, 95, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(laThirdAction, javax.swing.GroupLayout.PREFERRED_SIZE, 99, javax.swing.GroupLayout.PREFERRED_SIZE)))
        );
        // Vertically, the labels are stacked against the bottom: Authorise is 23 pixels high, the
        // other two are 25, and 17 pixels sit below them. The notes area fills the height between
        // the container gaps.
        paManualTaskLayout.setVerticalGroup(
            paManualTaskLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, paManualTaskLayout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(laTaskDone, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(laAltAction, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(laThirdAction, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(17, 17, 17))
            .addGroup(paManualTaskLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2)
                .addContainerGap())
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        setLayout(layout);
        // The outer layout keeps the inner panel at its preferred width and gives any extra width
        // to a trailing gap.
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
                .addGap(0, 0, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The click is ignored after setEditable(false), and it goes on only if validateAuthorisation
     * returns true. The label text is trimmed, so "   Authorise" is passed as "Authorise".
     */
    private void laTaskDoneMouseClicked(MouseEvent evt) {//GEN-FIRST:event_laTaskDoneMouseClicked
        if(showPopupConfirmDialog) {
            if(getPresenter().validateAuthorisation()) {
                showConfirmationDialog(InstructionAction.OK, laTaskDone.getText().trim());
            }
        }
    }//GEN-LAST:event_laTaskDoneMouseClicked

    /**
     * After construction this sends GO_BACK, because initButtons has replaced the NOK default.
     */
    private void laAltActionMouseClicked(MouseEvent evt) {//GEN-FIRST:event_laAltActionMouseClicked
        showConfirmationDialog(altAction, laAltAction.getText().trim());
    }//GEN-LAST:event_laAltActionMouseClicked

    /**
     * The Cancel label always sends ABORT, whatever its text says.
     */
    private void laThirdActionMouseClicked(MouseEvent evt) {//GEN-FIRST:event_laThirdActionMouseClicked
        showConfirmationDialog(InstructionAction.ABORT, laThirdAction.getText().trim());
    }//GEN-LAST:event_laThirdActionMouseClicked

    /**
     * The presenter is looked up through the parent view on each call, so it is always the one the
     * view holds at that moment. Both listeners reach the presenter through this method.
     */
    final AuthoriseTaskPresenter getPresenter() {
        return parentView.getPresenter();
    }

    public void showMessage(String message) {
        CRMControl.getM2UserInterface().handleMessage(message);
    }

    private void showConfirmationDialog(InstructionAction action, String labelText) {
        showMessage("Please, use ToDo for Authorise/Reject actions.");
    }

    public JPanel getPanel() {
        return this;
    }

    public void init() {
    }

    /**
     * This counts the wrapped layouts with a LineBreakMeasurer, adds getLineCount, and subtracts
     * one. Example: text with no newline needs three layouts at the wrap width, and getLineCount
     * gives 1, so the result is 3 + 1 - 1 = 3. Empty text returns 0 before any measuring.
     */
    public static int countLines(JTextArea textArea) {
        if (textArea.getText().isEmpty()) {
            return 0;
        }

        AttributedString text = new AttributedString(textArea.getText());
        FontRenderContext frc = textArea.getFontMetrics(textArea.getFont()).getFontRenderContext();
        AttributedCharacterIterator charIt = text.getIterator();
        LineBreakMeasurer lineMeasurer = new LineBreakMeasurer(charIt, frc);
        // The wrap width comes from the preferred width, not the width on screen. A text area
        // shown wider or narrower than its preferred size can therefore give a count that does not
        // match what is displayed.
        float formatWidth = (float) textArea.getPreferredSize().width;
        lineMeasurer.setPosition(charIt.getBeginIndex());

        int noLines = 0;
        while (lineMeasurer.getPosition() < charIt.getEndIndex()) {
            lineMeasurer.nextLayout(formatWidth);
            noLines++;
        }

        // getLineCount counts the lines split by newlines, so a single unbroken line adds 1, and
        // the final minus one cancels it out.
        int lineEnter = textArea.getLineCount();
        int countLine = noLines + lineEnter;

        return countLine - 1;
    }

    /**
     * Both listeners call this on the view's task body panel to carry the confirmation text back
     * into the notes area.
     */
    public void setTaskText(String taskText) {
        edTaskText.setText(taskText);
    }

    public String getTaskText() {
        return edTaskText.getText();
    }

    /**
     * This changes the middle label to Go Back with up-arrow icons and the third label to Cancel
     * with cross icons, and it makes sure the third label is visible. Calling it again gives the
     * same state.
     */
    public void initButtons() {
        laAltAction.setText("   Go Back");
        laAltAction.setIcon(upArrowIcon);
        laAltAction.setDisabledIcon(upArrowIconGrey);

        laThirdAction.setVisible(true);
        laThirdAction.setText("   Cancel");
        laThirdAction.setIcon(crossIcon);
        laThirdAction.setDisabledIcon(crossIconGrey);

        altAction = InstructionAction.GO_BACK;
    }

        /**
         * Passing false disables the text area and all three labels, and it also stops an
         * Authorise click from doing anything, through showPopupConfirmDialog.
         */
        public void setEditable(boolean editable) {
        edTaskText.setEditable(editable);
        laAltAction.setEnabled(editable);
        laThirdAction.setEnabled(editable);
        laTaskDone.setEnabled(editable);
        showPopupConfirmDialog = editable;
    }

        /**
         * The flag works the other way round from setEditable: true disables the labels. The text
         * area and showPopupConfirmDialog are not changed.
         */
        public void disableButtons(boolean disable){
        laAltAction.setEnabled(!disable);
        laTaskDone.setEnabled(!disable);
        laThirdAction.setEnabled(!disable);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private PlaceholderTextArea edTaskText;
    private javax.swing.JScrollPane jScrollPane2;
    /**
     * The labels are package-private so that the confirm listener can disable them once the
     * presenter has handled an action.
     */
    JLabel laAltAction;
    JLabel laTaskDone;
    JLabel laThirdAction;
    private javax.swing.JPanel paManualTask;
    // End of variables declaration//GEN-END:variables
}
