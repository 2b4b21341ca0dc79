/*
 * Swing panel for one multi-level authorisation task, made of a word-wrapped notes area, an
 * optional call-back section (date, time and caller) and Authorise, Reject and hidden third action
 * labels. The constructor builds the widgets, then wraps this panel as the body under a
 * TaskHeaderPanel inside a MilestoneTaskPanel, and getPanel hands out that wrapper. A presenter
 * must be set before Authorise clicks, model sync, showTaskDetails or setPanelWidth, since each of
 * these dereferences getPresenter() without a null check. updateModelFromView and
 * updateViewFromModel copy the header's status and summary and the four form values between the
 * widgets and the presenter's task model. Enabled Reject clicks, third-action clicks and Authorise
 * clicks that pass validation all end in showConfirmationDialog, which only posts a message
 * through CRMControl.
 */
package com.ralbera.m2crm.instructions.view.impl;

import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.gui.TimeSpinner;
import com.ralbera.m2crm.instructions.InstructionAction;
import com.ralbera.m2crm.instructions.presenter.MultiLevelAuthoriseTaskPresenter;
import com.ralbera.m2crm.instructions.view.MultiLevelAuthoriseTaskView;
import com.ralbera.m2crm.instructions.view.panels.ConfirmationPanel;
import com.ralbera.m2crm.instructions.view.panels.MilestoneManualTaskPanel;
import com.ralbera.m2crm.instructions.view.panels.MilestoneTaskPanel;
import com.ralbera.m2crm.instructions.view.panels.TaskHeaderPanel;
import com.ralbera.m2crm.util.PlaceholderTextArea;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.apache.log4j.Logger;

public class MultiLevelAuthoriseTaskViewImpl extends JPanel implements MultiLevelAuthoriseTaskView {

    private static final Logger logger = Logger.getLogger(MultiLevelAuthoriseTaskViewImpl.class);

    /**
     * stopConfirmDialog calls stop(null) on this dialog and then drops the reference, so the field
     * must be non-null each time that method runs.
     */
    private WizardPanel 		popupConfirmDialog;
    /**
     * Package-private so ConfirmActionListener can read the chosen instruction action and task
     * text from it.
     */
    ConfirmationPanel 	taskConfirmation;
    /**
     * Set only by setEditable. Authorise clicks go on to validation and the confirmation step only
     * while this flag is true.
     */
    private boolean showPopupConfirmDialog;

    /**
     * Loaded once for the class. The leading slash makes each path absolute on the classpath, so
     * the class used for the lookup only supplies the class loader. initButtons puts the two cross
     * icons on the alternative label.
     */
    private static final ImageIcon crossIcon = new ImageIcon(MilestoneManualTaskPanel.class.getResource("/com/ralbera/m2crm/cross-20px.png"));
    private static final ImageIcon crossIconGrey = new ImageIcon(MilestoneManualTaskPanel.class.getResource("/com/ralbera/m2crm/cross-20px-grey.png"));
    private static final ImageIcon upArrowIcon = new ImageIcon(MilestoneManualTaskPanel.class.getResource("/com/ralbera/m2crm/GoBack-UpArrow-20px.png"));
    private static final ImageIcon upArrowIconGrey = new ImageIcon(MilestoneManualTaskPanel.class.getResource("/com/ralbera/m2crm/GoBack-UpArrow-20px-grey.png"));

    private MultiLevelAuthoriseTaskPresenter presenter;
    private MilestoneTaskPanel 						paMilestoneTask;
    private TaskHeaderPanel 							paHeader;
    /**
     * Action handed to showConfirmationDialog when the alternative label is clicked. It is NOK
     * both before and after initButtons runs.
     */
    private InstructionAction             altAction;
    private boolean                       goBackStepDefined;


    /**
     * Creates new form MultiLevelAuthoriseTaskViewImpl
     */
    public MultiLevelAuthoriseTaskViewImpl() {
        // initComponents must run before init, because initButtons and the wrapper setup in init
        // use the widgets it creates.
        altAction = InstructionAction.NOK;
        goBackStepDefined = false;
        initComponents();
        init();
    }

    public void init() {
        // Each call builds a new header and a new wrapper. Calling init again moves this panel
        // into the new wrapper, since an AWT component can have only one parent.
        paHeader = new TaskHeaderPanel(this);
        paMilestoneTask = new MilestoneTaskPanel();

        // The body starts hidden, so the task shows collapsed under its header until
        // showTaskDetails(true) is called.
        setVisible(false);
        initButtons();

        // The wrapper holds the header at NORTH and this panel at SOUTH, and is also told which is
        // which. showTaskDetails later reads the body back through getTaskBodyPanel.
        paMilestoneTask.add(paHeader, BorderLayout.NORTH);
        paMilestoneTask.setTaskHeaderPanel(paHeader);
        paMilestoneTask.add(this,BorderLayout.SOUTH);
        paMilestoneTask.setTaskBodyPanel(this);
        paMilestoneTask.resizePanel();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jSlider1 = new javax.swing.JSlider();
        paBankAC = new javax.swing.JPanel();
        laAltAction = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        edTaskText = new com.ralbera.m2crm.util.PlaceholderTextArea();
        laThirdAction = new javax.swing.JLabel();
        laTaskDone = new javax.swing.JLabel();
        paCallback = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        pbCallBackDate = new com.ralbera.fancy.FancyButton();
        edCallBackDate = new com.ralbera.m2crm.gui.DateTextField();
        jLabel2 = new javax.swing.JLabel();
        edCallBackTime = new com.ralbera.m2crm.gui.TimeSpinner();
        jLabel3 = new javax.swing.JLabel();
        edCallBackPerson = new javax.swing.JTextField();

        paBankAC.setBackground(new java.awt.Color(255, 255, 255));

        // init later replaces laAltAction's text with Reject and its icons with the cross pair,
        // and hides laThirdAction. These settings therefore show only if init changes.
        laAltAction.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/NOK-Cross-20px.png"))); // NOI18N
        // The three leading spaces pad between icon and text because the icon-text gap is 0. Click
        // handlers trim them before passing the text on, so "   Not OK/Goto" becomes "Not
        // OK/Goto".
        laAltAction.setText("   Not OK/Goto");
        laAltAction.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        laAltAction.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/cross-20px-grey.png"))); // NOI18N
        laAltAction.setIconTextGap(0);
        // The layout below adds these labels with fixed sizes (99 or 95 wide, 23 or 25 high), so
        // these 6x15 values do not decide how big they are drawn.
        laAltAction.setMaximumSize(new java.awt.Dimension(6, 15));
        laAltAction.setMinimumSize(new java.awt.Dimension(6, 15));
        laAltAction.setPreferredSize(new java.awt.Dimension(6, 15));
        // Clicks on the labels arrive through mouseClicked rather than action events. Each handler
        // decides for itself whether the label's enabled state matters.
        laAltAction.addMouseListener(new java.awt.event.MouseAdapter() {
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

        laThirdAction.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/NOK-Cross-20px.png"))); // NOI18N
        laThirdAction.setText("   Not OK/Goto");
        laThirdAction.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        laThirdAction.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/cross-20px-grey.png"))); // NOI18N
        laThirdAction.setIconTextGap(0);
        laThirdAction.setMaximumSize(new java.awt.Dimension(6, 15));
        laThirdAction.setMinimumSize(new java.awt.Dimension(6, 15));
        laThirdAction.setPreferredSize(new java.awt.Dimension(6, 15));
        laThirdAction.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laThirdActionMouseClicked(evt);
            }
        });

        laTaskDone.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/OK-Tick-20px.png"))); // NOI18N
        laTaskDone.setText("   Authorise");
        laTaskDone.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        laTaskDone.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/tick-20px-gray.png"))); // NOI18N
        laTaskDone.setIconTextGap(0);
        laTaskDone.setMaximumSize(new java.awt.Dimension(6, 15));
        laTaskDone.setMinimumSize(new java.awt.Dimension(6, 15));
        laTaskDone.setPreferredSize(new java.awt.Dimension(6, 15));
        laTaskDone.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laTaskDoneMouseClicked(evt);
            }
        });

        paCallback.setBackground(new java.awt.Color(255, 255, 255));

        jLabel1.setText("Call Back Date");

        pbCallBackDate.setText("..."); // NOI18N
        pbCallBackDate.setFancySize(20);
        pbCallBackDate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbCallBackDateActionPerformed(evt);
            }
        });

        edCallBackDate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                edCallBackDateActionPerformed(evt);
            }
        });
        edCallBackDate.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                edCallBackDateFocusLost(evt);
            }
        });

        jLabel2.setText("Time");

        jLabel3.setText("Who Called");

        // Call-back section. The "Call Back Date" and "Who Called" labels form a left column. The
        // first row holds the date button, the date field (73 wide) and the time spinner (61
        // wide), and the caller field sits on the second row. The outer 300 and 62 gaps give the
        // section a preferred size of at least 300 by 62.
        javax.swing.GroupLayout paCallbackLayout = new javax.swing.GroupLayout(paCallback);
        paCallback.setLayout(paCallbackLayout);
        paCallbackLayout.setHorizontalGroup(
                paCallbackLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 300, Short.MAX_VALUE)
                        .addGroup(paCallbackLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addGroup(paCallbackLayout.createSequentialGroup()
                                        .addContainerGap()
                                        .addGroup(paCallbackLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                .addComponent(jLabel1)
                                                .addComponent(jLabel3))
                                        .addGap(4, 4, 4)
                                        .addGroup(paCallbackLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, paCallbackLayout.createSequentialGroup()
                                                        .addGap(10, 10, 10)
                                                        .addComponent(edCallBackPerson))
                                                .addGroup(paCallbackLayout.createSequentialGroup()
                                                        .addGap(12, 12, 12)
                                                        .addComponent(pbCallBackDate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(edCallBackDate, javax.swing.GroupLayout.PREFERRED_SIZE, 73, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(jLabel2)
                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                        .addComponent(edCallBackTime, javax.swing.GroupLayout.PREFERRED_SIZE, 61, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                        .addContainerGap()))
        );
        paCallbackLayout.setVerticalGroup(
                paCallbackLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 62, Short.MAX_VALUE)
                        .addGroup(paCallbackLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addGroup(paCallbackLayout.createSequentialGroup()
                                        .addGap(5, 5, 5)
                                        .addGroup(paCallbackLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                .addGroup(paCallbackLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                        .addComponent(jLabel2)
                                                        .addComponent(edCallBackTime, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                .addGroup(paCallbackLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                        .addComponent(pbCallBackDate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(edCallBackDate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jLabel1)))
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(paCallbackLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                .addComponent(jLabel3)
                                                .addComponent(edCallBackPerson, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );

        // Main content. The notes scroll pane (fixed at 300 wide) and the call-back section share
        // a right-aligned left column, and the three action labels stack in a column to their
        // right.
        javax.swing.GroupLayout paBankACLayout = new javax.swing.GroupLayout(paBankAC);
        paBankAC.setLayout(paBankACLayout);
        paBankACLayout.setHorizontalGroup(
                paBankACLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(paBankACLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(paBankACLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                        .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 300, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(paCallback, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(paBankACLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(laAltAction, javax.swing.GroupLayout.PREFERRED_SIZE, 99, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(laTaskDone, javax.swing.GroupLayout.PREFERRED_SIZE, 95, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(laThirdAction, javax.swing.GroupLayout.PREFERRED_SIZE, 99, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically, the call-back section comes first, 6 below the top. Beneath it, laTaskDone,
        // laAltAction and laThirdAction stack in that order, bottom-aligned beside the notes pane.
        // Authorise therefore sits on top even though the horizontal group lists it second.
        paBankACLayout.setVerticalGroup(
                paBankACLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(paBankACLayout.createSequentialGroup()
                                .addGap(6, 6, 6)
                                .addComponent(paCallback, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(paBankACLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, paBankACLayout.createSequentialGroup()
                                                .addComponent(laTaskDone, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(laAltAction, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addGap(0, 0, 0)
                                                .addComponent(laThirdAction, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addGap(6, 6, 6))
                                        .addComponent(jScrollPane2))
                                .addContainerGap())
        );

        // This panel holds only paBankAC, stretched to the full width and kept at its preferred
        // height.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(paBankAC, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(paBankAC, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Only enabled clicks count, so setEditable(false) or disableButtons(true) blocks Reject. The
     * trimmed label text, such as "Reject", goes along with altAction.
     */
    private void laAltActionMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_laAltActionMouseClicked
        if (laAltAction.isEnabled()) {
            showConfirmationDialog(altAction, laAltAction.getText().trim());
        }
    }//GEN-LAST:event_laAltActionMouseClicked

    /**
     * This handler has no enablement check. initButtons hides this label, and any click that does
     * arrive sends ABORT with the label's trimmed text.
     */
    private void laThirdActionMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_laThirdActionMouseClicked
        showConfirmationDialog(InstructionAction.ABORT, laThirdAction.getText().trim());
    }//GEN-LAST:event_laThirdActionMouseClicked

    /**
     * Copies the widgets into the task model first, so that validateAuthorisation checks the
     * current values. The model is updated even when the flag is false, and && then skips
     * validation entirely, as after setEditable(false).
     */
    private void laTaskDoneMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_laTaskDoneMouseClicked
        updateModelFromView();
        if (showPopupConfirmDialog && getPresenter().validateAuthorisation()) {
            showConfirmationDialog(InstructionAction.OK, laTaskDone.getText().trim());
        }
    }//GEN-LAST:event_laTaskDoneMouseClicked

    /**
     * The button passes itself to the date field's showDatePicker.
     */
    private void pbCallBackDateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbCallBackDateActionPerformed
        edCallBackDate.showDatePicker(pbCallBackDate);
    }//GEN-LAST:event_pbCallBackDateActionPerformed

    private void edCallBackDateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_edCallBackDateActionPerformed
    }//GEN-LAST:event_edCallBackDateActionPerformed

    private void edCallBackDateFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_edCallBackDateFocusLost
        if (pbCallBackDate.equals(evt.getOppositeComponent())) {
            return;
        }
    }//GEN-LAST:event_edCallBackDateFocusLost

    /**
     * Appends each list element in order to the combo box without clearing it first, so repeated
     * calls or duplicate entries add repeats. An empty list adds nothing.
     */
    protected void addInstances(JComboBox oBox,List oInstances) {
        for(int ii=0;ii<oInstances.size();ii++) {
            Object oInstance = oInstances.get(ii);
            oBox.addItem(oInstance);
        }
    }

    public MultiLevelAuthoriseTaskPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(MultiLevelAuthoriseTaskPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Writes the header's status and summary and the notes, call-back date, time and caller into
     * the presenter's task model. updateViewFromModel is its mirror, so a field added to one
     * belongs in the other.
     */
    public void updateModelFromView() {
        getPresenter().getTaskModel().setStatus(paHeader.getStatus());
        getPresenter().getTaskModel().setSummary(paHeader.getSummary());
        getPresenter().getTaskModel().setTaskText(getTaskText());
        getPresenter().getTaskModel().setCallBackDate(getCallBackDate());
        getPresenter().getTaskModel().setCallBackTime(getCallBackTime());
        getPresenter().getTaskModel().setCallBackPerson(getCallBackPerson());
    }

    /**
     * Reverse of updateModelFromView. It pushes the same six model values into the header and
     * widgets, overwriting anything typed there.
     */
    public void updateViewFromModel() {
        paHeader.setStatus(getPresenter().getTaskModel().getStatus());
        paHeader.setSummary(getPresenter().getTaskModel().getSummary());
        setTaskText(getPresenter().getTaskModel().getTaskText());
        setCallBackDate(getPresenter().getTaskModel().getCallBackDate());
        setCallBackTime(getPresenter().getTaskModel().getCallBackTime());
        setCallBackPerson(getPresenter().getTaskModel().getCallBackPerson());
    }

    /**
     * Returns the MilestoneTaskPanel wrapper built in init, header included, rather than this body
     * panel.
     */
    public JPanel getPanel() {
        return paMilestoneTask;
    }

    /**
     * Returns this panel, which init placed under the header as the wrapper's body.
     */
    public JPanel getTaskBodyPanel() {
        return this;
    }

    public TaskHeaderPanel getPaHeader() {
        return paHeader;
    }


    /**
     * Acts only when the requested state differs from the body's current visibility, so repeated
     * calls with the same value neither resize nor rescroll. After toggling, it resizes the
     * wrapper and flips the header arrow, and only then is the scroll position adjusted.
     */
    public void showTaskDetails(boolean visible) {
        if (visible != paMilestoneTask.getTaskBodyPanel().isVisible())
        {
            paMilestoneTask.getTaskBodyPanel().setVisible(visible);
            paMilestoneTask.resizePanel();
            paHeader.updateArrowIcon(visible);

            // adjust instructions details scrolling position
            if (getPresenter().getInstructionsController().isEnableInstructionDetailsScrolling()) {
                getPresenter().getInstructionsController().getInstructionsPanel().getInstructionDetailsPanel().adjustPanelPosition(paMilestoneTask, visible);
            }
        }
    }

    /**
     * Estimates how many lines the text takes up. LineBreakMeasurer splits the text into layouts
     * no wider than the area's preferred width, and that count is added to getLineCount minus 1.
     * For example, a short one-line text gives 1 + 1 - 1 = 1, and text with no newline that wraps
     * into three layouts gives 3 + 1 - 1 = 3.
     */
    public static int countLines(JTextArea textArea) {
        // Empty text returns 0 before any measuring starts.
        if (textArea.getText().isEmpty()) {
            return 0;
        }

        AttributedString text = new AttributedString(textArea.getText());
        FontRenderContext frc = textArea.getFontMetrics(textArea.getFont()).getFontRenderContext();
        AttributedCharacterIterator charIt = text.getIterator();
        LineBreakMeasurer lineMeasurer = new LineBreakMeasurer(charIt, frc);
        // The wrap width is the area's preferred width, not its current on-screen width.
        float formatWidth = (float) textArea.getPreferredSize().width;
        lineMeasurer.setPosition(charIt.getBeginIndex());

        int noLines = 0;
        while (lineMeasurer.getPosition() < charIt.getEndIndex()) {
            lineMeasurer.nextLayout(formatWidth);
            noLines++;
        }
        int lineEnter = textArea.getLineCount()  ;
        int countLine =noLines+lineEnter;
        return countLine - 1 ;
    }

    public void setTaskText(String taskText) {
        edTaskText.setText(taskText);
    }

    public String getTaskText() {
        return edTaskText.getText();
    }

    /**
     * Hides the third action and turns the alternative label into Reject with the cross icons. It
     * also resets altAction to NOK so the action matches the label.
     */
    public void initButtons() {
        laThirdAction.setVisible(false);
        laAltAction.setVisible(true);
        laAltAction .setText("   Reject");
        laAltAction.setIcon(crossIcon);
        laAltAction.setDisabledIcon(crossIconGrey);
        altAction = InstructionAction.NOK;
    }

    /**
     * A single switch for the edit state: the notes area's editability, both action labels and the
     * Authorise confirmation flag all follow it together.
     */
    public void setEditable(boolean editable) {
        edTaskText.setEditable(editable);
        laAltAction.setEnabled(editable);
        laTaskDone.setEnabled(editable);
        showPopupConfirmDialog = editable;
    }

    /**
     * Unlike setEditable, this changes only the two labels' enabled state. The notes area and
     * showPopupConfirmDialog keep whatever state they had.
     */
    public void disableButtons(boolean disable) {
        laAltAction.setEnabled(!disable);
        laTaskDone.setEnabled(!disable);
    }

    private void showConfirmationDialog(InstructionAction action, String labelText) {
        showMessage("Please, use ToDo for Authorise/Reject actions.");
    }
    
    /**
     * Stops the dialog with a null argument and clears the field, so popupConfirmDialog must be
     * set before each call. Both listener classes call this from their buttons.
     */
    final void stopConfirmDialog() {
        popupConfirmDialog.stop(null);
        popupConfirmDialog = null;
    }

    /**
     * Matches the wrapper's width to the preferred width of the instruction details components
     * panel. It does nothing when the presenter has no instructions controller, but the presenter
     * itself must be set.
     */
    public void setPanelWidth() {
        if (getPresenter().getInstructionsController() != null) {
            paMilestoneTask.setWidth(getPresenter().getInstructionsController().getInstructionsPanel()
                    .getInstructionDetailsPanel().getComponentsPanel().getPreferredSize().width);
        }
    }

    public void setCallBackPerson(String name){
        edCallBackPerson.setText(name);
    }

    public void setCallBackDate(String date){
        edCallBackDate.setText(date);

    }

    /**
     * Time travels as a String in both directions, in whatever form TimeSpinner's setTime and
     * getTime use.
     */
    public void setCallBackTime(String time){
        edCallBackTime.setTime(time);
    }

    public String getCallBackPerson() {
        return edCallBackPerson.getText();
    }

    public String getCallBackDate() {
        return edCallBackDate.getText();
    }

    public String getCallBackTime() {
        return edCallBackTime.getTime();
    }

    public void setGoBackStepDefined(boolean defined) {
        goBackStepDefined = defined;
    }

    public void showCallbackPanel(boolean visible) {
        paCallback.setVisible(visible);
    }

    /**
     * Reports the section's own visible flag, as set by showCallbackPanel, not whether it is
     * actually on screen.
     */
    public boolean isCallbackVisible() {
        return paCallback.isVisible();
    }

    public void showMessage(final String message) {
        CRMControl.getM2UserInterface().handleMessage(message);
    }



    // Variables declaration//GEN-BEGIN:variables
    private com.ralbera.m2crm.gui.DateTextField edCallBackDate;
    private javax.swing.JTextField edCallBackPerson;
    private com.ralbera.m2crm.gui.TimeSpinner edCallBackTime;
    private com.ralbera.m2crm.util.PlaceholderTextArea edTaskText;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSlider jSlider1;
    /**
     * Package-private so ConfirmActionListener can disable both labels before it hands the action
     * to the presenter.
     */
    javax.swing.JLabel laAltAction;
    javax.swing.JLabel laTaskDone;
    private javax.swing.JLabel laThirdAction;
    private javax.swing.JPanel paBankAC;
    private javax.swing.JPanel paCallback;
    private com.ralbera.fancy.FancyButton pbCallBackDate;
    // End of variables declaration//GEN-END:variables
}
