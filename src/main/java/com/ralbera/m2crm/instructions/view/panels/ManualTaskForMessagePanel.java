package com.ralbera.m2crm.instructions.view.panels;

import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals;
import com.ralbera.m2crm.instructions.presenter.ManualTaskPresenter;
import com.ralbera.m2crm.instructions.view.ManualTaskView;

import org.apache.log4j.Logger;

/**
 * Body of a manual task shown inside a message (to-do) of the Message screen: the task's note, a
 * reply text and one button that completes the task with the reply (quick complete). The view
 * mode says whether the message is still open (reply editable) or already closed (read only).
 */
public class ManualTaskForMessagePanel extends javax.swing.JPanel {
    private static final Logger logger = Logger.getLogger(ManualTaskForMessagePanel.class);

    /**
     * How the message holding the task is shown: sent to the user (TO_) or returned to the sender
     * (FROM_RETURNED), either still open or closed.
     */
    public static enum ManualTaskViewMode {
        TO_OPENED,
        TO_CLOSED,
        FROM_RETURNED,
        FROM_RETURNED_CLOSED;
    }

    private ManualTaskView parentView;
    /**
     * An open message is assumed until setViewMode is called, and editable starts true to match.
     */
    private ManualTaskViewMode viewMode = ManualTaskViewMode.TO_OPENED;
    private AdvisorComponentLiterals.MilestoneManualTaskResultType taskResultType;
    private boolean editable = true;

    /**
     * Creates new form ManualTaskForMessagePanel
     * @param manualTaskView  the parent manual task view component
     */
    public ManualTaskForMessagePanel(ManualTaskView manualTaskView) {
        // parentView is set after the form is built. It is read only when the button is clicked.
        initComponents();
        this.parentView = manualTaskView;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        paManualTask = new javax.swing.JPanel();
        jScrollPane4 = new javax.swing.JScrollPane();
        edTaskNote = new com.ralbera.m2crm.instructions.AutoResizingTextArea();
        jScrollPane2 = new javax.swing.JScrollPane();
        edTaskText = new com.ralbera.m2crm.util.PlaceholderTextArea();
        pbTaskDone = new com.ralbera.fancy.FancyButton();

        setBackground(new java.awt.Color(255, 255, 255));

        paManualTask.setBackground(new java.awt.Color(255, 255, 255));

        jScrollPane4.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // The note has no scroll bars; it is shown whole by growing its row count in setTaskNote.
        jScrollPane4.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        // The note comes from the task definition and is never edited here.
        edTaskNote.setColumns(20);
        edTaskNote.setLineWrap(true);
        edTaskNote.setWrapStyleWord(true);
        edTaskNote.setEditable(false);
        edTaskNote.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11)); // NOI18N
        // A width of 272 matches the reply area's preferred width in the layout below.
        edTaskNote.setPreferredSize(new java.awt.Dimension(272, 18));
        // A mouse click does not move focus into the read-only note.
        edTaskNote.setRequestFocusEnabled(false);
        jScrollPane4.setViewportView(edTaskNote);

        edTaskText.setColumns(20);
        edTaskText.setLineWrap(true);
        edTaskText.setRows(3);
        edTaskText.setWrapStyleWord(true);
        edTaskText.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11)); // NOI18N
        edTaskText.setPlaceholderText(Translator.translate("LAB2743"));
        jScrollPane2.setViewportView(edTaskText);

        pbTaskDone.setText(Translator.translate("LAB2742"));
        pbTaskDone.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbTaskDoneActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout paManualTaskLayout = new javax.swing.GroupLayout(paManualTask);
        paManualTask.setLayout(paManualTaskLayout);
        // The column is not resizable, so it keeps its preferred width, set by the 272-wide reply
        // area. The button stays 95 wide and sits on the right.
        paManualTaskLayout.setHorizontalGroup(
            paManualTaskLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(paManualTaskLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(paManualTaskLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jScrollPane4)
                    .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 272, Short.MAX_VALUE)
                    .addComponent(pbTaskDone, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 95, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // The reply area is fixed at 56 high and the button at 23, so only the note's height
        // varies.
        paManualTaskLayout.setVerticalGroup(
            paManualTaskLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(paManualTaskLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane4)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 56, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pbTaskDone, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The inner panel keeps its preferred width, and any extra width goes into the empty gap
        // on its right.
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
    }

    /**
     * Completes the task with the reply typed; the presenter checks the view mode and runs the
     * work in the background.
     */
    private void pbTaskDoneActionPerformed(java.awt.event.ActionEvent evt) {
        getPresenter().quickCompleteManualTask();
    }

    private ManualTaskPresenter getPresenter() {
        // The presenter is fetched from the parent view on each click, not kept here.
        return parentView.getPresenter();
    }

    public void setTaskNote(String taskNote) {
        // setText must come first, because the line count is taken from the text now in the area.
        edTaskNote.setText(taskNote);
        // The note area grows to fit the note, like the note of the manual task panel.
        edTaskNote.setRows(MilestoneManualTaskPanel.countLines(edTaskNote));
    }

    public String getTaskNote() {
        return edTaskNote.getText();
    }

    public void setTaskText(String taskText) {
        edTaskText.setText(taskText);
    }

    public String getTaskText() {
        return edTaskText.getText();
    }

    /**
     * Kept for the task; the message body offers only the one completing button whatever the type.
     */
    public void setTaskResultType(AdvisorComponentLiterals.MilestoneManualTaskResultType resultType) {
        this.taskResultType = resultType;
        logger.debug("Manual task result type: " + resultType);
    }

    /**
     * Show editable/non-editable form view: the reply text and the completing button follow the
     * flag.
     *
     * @param editable Is form editable
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        // Only the reply and the button follow the flag; the note stays read only either way.
        this.edTaskText.setEditable(editable);
        this.pbTaskDone.setEnabled(editable);
    }

    public boolean isEditable() {
        return editable;
    }

    public com.ralbera.fancy.FancyButton getPbTaskDone() {
        return pbTaskDone;
    }

    public void enableSubmitBtn(boolean enable) {
        // Only the button changes. The editable flag and the reply area are left as they are, so
        // isEditable can differ from the button state.
        pbTaskDone.setEnabled(enable);
    }

    public ManualTaskViewMode getViewMode() {
        return viewMode;
    }

    /**
     * An open message shows the completing button; a closed one hides it and shows the reply read
     * only.
     */
    public void setViewMode(ManualTaskViewMode viewMode) {
        this.viewMode = viewMode;
        // A null mode counts as open.
        boolean closed = ManualTaskViewMode.TO_CLOSED.equals(viewMode)
                || ManualTaskViewMode.FROM_RETURNED_CLOSED.equals(viewMode);
        pbTaskDone.setVisible(!closed);
        // Switching back to an open mode shows the button again but does not make the form
        // editable; setEditable(true) must be called for that.
        if (closed) {
            setEditable(false);
        }
    }

    // Variables declaration - do not modify
    private com.ralbera.m2crm.instructions.AutoResizingTextArea edTaskNote;
    private com.ralbera.m2crm.util.PlaceholderTextArea edTaskText;
    private com.ralbera.fancy.FancyButton pbTaskDone;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JPanel paManualTask;
    // End of variables declaration
}
