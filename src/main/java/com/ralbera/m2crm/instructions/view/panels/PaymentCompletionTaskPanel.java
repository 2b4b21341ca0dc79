/*
 * Shows one payment-completion task as a Swing panel: a wrapped task-text area, a note area whose
 * row count is fitted to its text, a status message, and four clickable labels that act as
 * buttons. A click on "check" goes straight to the presenter; confirm, cancel and go back first
 * open one popup confirmation that carries a copy of the task text. Pressing Confirm there copies
 * the edited text back, disables the action labels and runs the presenter call on a new thread.
 * The presenter is always reached through the parent view given to the constructor.
 * setTaskResultType and setEditable decide which labels show and respond.
 */
package com.ralbera.m2crm.instructions.view.panels;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.instructions.AutoResizingTextArea;
import com.ralbera.m2crm.instructions.InstructionAction;
import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals;
import com.ralbera.m2crm.instructions.presenter.PaymentCompletionTaskPresenter;
import com.ralbera.m2crm.instructions.view.PaymentCompletionTaskView;
import com.ralbera.m2crm.util.PlaceholderTextArea;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

import org.apache.log4j.Logger;

/**
 * Built in a fixed order: components and layout first, then runtime defaults, then the link to the
 * parent view.
 */
public class PaymentCompletionTaskPanel extends JPanel {

    /**
     * Used only by setTaskResultType to warn about result types it does not handle.
     */
    private final static Logger logger = Logger.getLogger(PaymentCompletionTaskPanel.class);

    /**
     * The only route to the presenter; it stays null until the constructor's last step, but it is
     * read only from click handlers.
     */
    private PaymentCompletionTaskView parentView;
    /**
     * Non-null while a confirmation popup is open; showConfirmationDialog does nothing while it is
     * set, so only one popup exists at a time, and both popup buttons reset it to null.
     */
    private WizardPanel popupConfirmDialog;
    /**
     * Content of the current popup; a new one replaces it each time a popup is opened.
     */
    private ConfirmationPanel taskConfirmation;

    /**
     * Its row count is set by setTaskNote from countLines, so its pane never scrolls.
     */
    private AutoResizingTextArea edTaskNote;
    /**
     * Editability follows setEditable; its text moves to and from the confirmation popup.
     */
    private PlaceholderTextArea edTaskText;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane4;

    private JLabel laCancelAction;
    private JLabel laCheckAction;
    private JLabel laCheckMessage;
    private JLabel laConfirmAction;
    private JLabel laGoBackAction;
    
    private JPanel paManualTask;

    /**
     * initialize must run after initComponents because it resets labels that are only created
     * there.
     */
    public PaymentCompletionTaskPanel(PaymentCompletionTaskView paymentCompletionTaskView) {
        initComponents();
        initialize();
        this.parentView = paymentCompletionTaskView;
    }

    /**
     * Clears the label's built-in sample text and hides go back; setTaskResultType may show go
     * back again and setCheckMessage fills the message.
     */
    private void initialize() {
        laCheckMessage.setText("");
        laGoBackAction.setVisible(false);
    }

    /**
     * Creates every child component, sets its fonts, icons and sizes, hooks up the click handlers
     * and lays everything out with GroupLayout.
     */
    private void initComponents() {

        paManualTask = new JPanel();
        jScrollPane2 = new JScrollPane();
        edTaskText = new PlaceholderTextArea();
        jScrollPane4 = new JScrollPane();
        edTaskNote = new AutoResizingTextArea();
        laCheckMessage = new JLabel();
        laConfirmAction = new JLabel();
        laCheckAction = new JLabel();
        laCancelAction = new JLabel();
        laGoBackAction = new JLabel();

        setBackground(new Color(255, 255, 255));

        paManualTask.setBackground(new Color(255, 255, 255));

        edTaskText.setColumns(20);
        edTaskText.setLineWrap(true);
        edTaskText.setRows(3);
        edTaskText.setWrapStyleWord(true);
        edTaskText.setFont(new Font("Tahoma", Font.PLAIN, 11)); // NOI18N
        edTaskText.setPlaceholderText("[Enter Manual Task Notes Here]");
        
        jScrollPane2.setViewportView(edTaskText);

        // Both scroll bars are off because the note area grows its rows to fit instead of
        // scrolling.
        jScrollPane4.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane4.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

        edTaskNote.setColumns(20);
        edTaskNote.setLineWrap(true);
        edTaskNote.setFont(new Font("Tahoma", Font.PLAIN, 11)); // NOI18N
        // The width of 272 is also the wrap width countLines measures against, since it reads the
        // preferred width.
        edTaskNote.setPreferredSize(new Dimension(272, 18));
        edTaskNote.setRequestFocusEnabled(false);
        jScrollPane4.setViewportView(edTaskNote);

        laCheckMessage.setForeground(new Color(102, 102, 102));
        laCheckMessage.setIcon(null);
        laCheckMessage.setText("Paid on 07/11/2014");
        laCheckMessage.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        laCheckMessage.setDisabledIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/cross-20px-grey.png"))); // NOI18N
        laCheckMessage.setIconTextGap(0);
        // These 6x15 sizes are overridden by the layout, which fixes each label's height at 20 and
        // stretches it across the right column, whose preferred width of 122 is set by
        // laCheckMessage.
        laCheckMessage.setMaximumSize(new Dimension(6, 15));
        laCheckMessage.setMinimumSize(new Dimension(6, 15));
        laCheckMessage.setPreferredSize(new Dimension(6, 15));

        laConfirmAction.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/OK-Tick-20px.png"))); // NOI18N
        // The leading spaces pad the text away from the icon; they are trimmed before the text
        // becomes a popup header.
        laConfirmAction.setText("   Force Confirm Paid");
        laConfirmAction.setCursor(new Cursor(Cursor.HAND_CURSOR));
        laConfirmAction.setDisabledIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/tick-20px-gray.png"))); // NOI18N
        laConfirmAction.setIconTextGap(0);
        laConfirmAction.setMaximumSize(new Dimension(6, 15));
        laConfirmAction.setMinimumSize(new Dimension(6, 15));
        laConfirmAction.setPreferredSize(new Dimension(6, 15));
        // Labels act as buttons through mouse listeners; each handler checks isEnabled, so a
        // disabled label ignores clicks.
        laConfirmAction.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                laConfirmActionMouseClicked(evt);
            }
        });

        laCheckAction.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/Chk-Process-20px.png"))); // NOI18N
        laCheckAction.setText("   Check Now if Paid");
        laCheckAction.setCursor(new Cursor(Cursor.HAND_CURSOR));
        laCheckAction.setDisabledIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/Chk-Process-20px-gray.png"))); // NOI18N
        laCheckAction.setIconTextGap(0);
        laCheckAction.setMaximumSize(new Dimension(6, 15));
        laCheckAction.setMinimumSize(new Dimension(6, 15));
        laCheckAction.setPreferredSize(new Dimension(6, 15));
        laCheckAction.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                laCheckActionMouseClicked(evt);
            }
        });

        laCancelAction.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/NOK-Cross-20px.png"))); // NOI18N
        laCancelAction.setText("   Cancel Payment");
        laCancelAction.setCursor(new Cursor(Cursor.HAND_CURSOR));
        laCancelAction.setDisabledIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/cross-20px-grey.png"))); // NOI18N
        laCancelAction.setIconTextGap(0);
        laCancelAction.setMaximumSize(new Dimension(6, 15));
        laCancelAction.setMinimumSize(new Dimension(6, 15));
        laCancelAction.setPreferredSize(new Dimension(6, 15));
        laCancelAction.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                laCancelActionMouseClicked(evt);
            }
        });

        laGoBackAction.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/GoBack-UpArrow-20px.png"))); // NOI18N
        laGoBackAction.setText("   Go Back");
        laGoBackAction.setCursor(new Cursor(Cursor.HAND_CURSOR));
        laGoBackAction.setDisabledIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/GoBack-UpArrow-20px-grey.png"))); // NOI18N
        laGoBackAction.setIconTextGap(0);
        laGoBackAction.setMaximumSize(new Dimension(6, 15));
        laGoBackAction.setMinimumSize(new Dimension(6, 15));
        laGoBackAction.setPreferredSize(new Dimension(6, 15));
        laGoBackAction.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                laGoBackActionMouseClicked(evt);
            }
        });

        // Left column: note pane above task-text pane, sharing one width. Right column: the
        // message and action labels in a non-resizable group, so all get the same width.
        GroupLayout paManualTaskLayout = new GroupLayout(paManualTask);
        paManualTask.setLayout(paManualTaskLayout);
        paManualTaskLayout.setHorizontalGroup(
            paManualTaskLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, paManualTaskLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(paManualTaskLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 272, Short.MAX_VALUE)
                    .addComponent(jScrollPane4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(paManualTaskLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(laCheckMessage, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 122, Short.MAX_VALUE)
                    .addComponent(laCheckAction, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(laConfirmAction, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(laCancelAction, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(laGoBackAction, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))));
        // The check label lines up with the note row; the message, confirm and cancel labels sit
        // beside the task text; go back sits below both after a 7-pixel gap.
        paManualTaskLayout.setVerticalGroup(
            paManualTaskLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(paManualTaskLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(paManualTaskLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(paManualTaskLayout.createSequentialGroup()
                        .addComponent(jScrollPane4)
                        .addGap(6, 6, 6))
                    .addGroup(paManualTaskLayout.createSequentialGroup()
                        .addComponent(laCheckAction, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addGroup(paManualTaskLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
                    .addGroup(paManualTaskLayout.createSequentialGroup()
                        .addComponent(laCheckMessage, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(laConfirmAction, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(laCancelAction, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)))
                .addGap(7, 7, 7)
                .addComponent(laGoBackAction, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)));

        // The inner panel keeps its preferred size, and any spare height goes to the gap below it.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(paManualTask, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(paManualTask, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    /**
     * Check needs no confirmation, does not disable the labels and runs the presenter call on the
     * event thread.
     */
    private void laCheckActionMouseClicked(MouseEvent evt) {
        if (laCheckAction.isEnabled()) {
            getPresenter().handlePaymentCompletionTask(InstructionAction.CHECK);
        }
    }

    /**
     * The trimmed label text becomes the popup header, e.g. "   Force Confirm Paid" gives "Confirm
     * Task Action: Force Confirm Paid".
     */
    private void laConfirmActionMouseClicked(MouseEvent evt) {
        if (laConfirmAction.isEnabled()) {
            showConfirmationDialog(InstructionAction.OK, laConfirmAction.getText().trim());
        }
    }

    private void laCancelActionMouseClicked(MouseEvent evt) {
        if (laCancelAction.isEnabled()) {
            showConfirmationDialog(InstructionAction.NOK, laCancelAction.getText().trim());
        }
    }

    /**
     * Go back is only reachable when setTaskResultType has made the label visible.
     */
    private void laGoBackActionMouseClicked(MouseEvent evt) {
        if (laGoBackAction.isEnabled()) {
            showConfirmationDialog(InstructionAction.GO_BACK, laGoBackAction.getText().trim());
        }
    }

    /**
     * Looked up through the parent view on every call, not cached.
     */
    private PaymentCompletionTaskPresenter getPresenter() {
        return parentView.getPresenter();
    }

    /**
     * Does nothing if a popup is already open, so repeated clicks while it is open change nothing.
     * Otherwise it builds a ConfirmationPanel holding the chosen action and the current task text,
     * wires Cancel and Confirm, and attaches the popup.
     */
    private void showConfirmationDialog(final InstructionAction action, final String labelText) {
        if (popupConfirmDialog == null) {
            String confirmDialogHeaderText = "Confirm Task Action: " + labelText;
            taskConfirmation = new ConfirmationPanel();
            taskConfirmation.setHeaderText(confirmDialogHeaderText);
            taskConfirmation.setFocus();
            taskConfirmation.setInstructionAction(action);
            // Grey with an alpha of 244 out of 255, so the popup is nearly opaque; the same color
            // is handed to the WizardPanel.
            Color panelColor = new Color(132, 132, 132, 244);
            Dimension size = new Dimension(365, 200);
            taskConfirmation.setOpaque(false);
            taskConfirmation.setBackground(panelColor);
            // The text is read from the view's task body panel, cast to this class, so it can be
            // edited inside the popup.
            taskConfirmation.setTaskText(((PaymentCompletionTaskPanel) getPresenter().getView().getTaskBodyPanel()).getTaskText());
            taskConfirmation.getPbCancel().addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // Closing and nulling the field lets the next click open a new popup; the
                    // popup's text is copied back, so edits made in it are kept even on cancel.
                    popupConfirmDialog.stop(null);
                    popupConfirmDialog = null;
                    ((PaymentCompletionTaskPanel) (getPresenter().getView().getTaskBodyPanel())).setTaskText(taskConfirmation.getTaskText());
                }

            });
            taskConfirmation.getPbConfirm().addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // The presenter call runs on a new thread so the popup can close straight
                    // away. The action labels are disabled before it starts and again after it,
                    // which blocks any further action on this task.
                    final String confirmedTaskText = taskConfirmation.getTaskText();
                    // Text and action are read here, on the event thread, so the worker uses the
                    // values present when Confirm was pressed, even if taskConfirmation is later
                    // replaced.
                    final InstructionAction confirmedAction = taskConfirmation.getInstructionAction();
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                        	//save latest values set on taskConfirmation panel
                        	((PaymentCompletionTaskPanel)getPresenter().getView().getTaskBodyPanel()).setTaskText(confirmedTaskText);
                            // The presenter receives the action chosen when the popup was opened,
                            // such as OK for the force-confirm label.
                            getPresenter().handlePaymentCompletionTask(confirmedAction);
                            laCancelAction.setEnabled(false);
                            laCheckAction.setEnabled(false);
                            laConfirmAction.setEnabled(false);
                            laGoBackAction.setEnabled(false);
                        }
                    });
                    // Disabling before start means no second click can start another action while
                    // the worker runs.
                    laCancelAction.setEnabled(false);
                    laCheckAction.setEnabled(false);
                    laConfirmAction.setEnabled(false);
                    laGoBackAction.setEnabled(false);
                    t.start();
                    // The popup closes without waiting for the worker thread.
                    popupConfirmDialog.stop(null);
                    popupConfirmDialog = null;
                }

            });
            // Arguments after the color: half the CRM frame's width, 300, then the 365x200 size.
            popupConfirmDialog = new WizardPanel(taskConfirmation, panelColor, CRMControl.getCRMFrame().getSize().width / 2, 300, size.width, size.height);
            // The popup is attached to a component supplied by the presenter's instructions
            // controller.
            popupConfirmDialog.start(getPresenter().getInstructionsController().getWizardAttachComponent());
        }
    }

    /**
     * Returns this panel itself, not a separate container.
     */
    public JPanel getPanel() {
        return this;
    }

    public void init() {

    }

    /**
     * Rows are recomputed on every call; an empty note gives 0 rows, and a short single-line note
     * gives 1 (one measured line + 1 from getLineCount - 1).
     */
    public void setTaskNote(String taskNote) {
        edTaskNote.setText(taskNote);
        int linesCount = countLines(edTaskNote);
        edTaskNote.setRows(linesCount);
    }

    /**
     * Estimates the rows a text area needs by adding the wrapped line count from LineBreakMeasurer
     * to the area's own line count, then subtracting one. For example, text that wraps into 3
     * pieces with no newline gives 3 + 1 - 1 = 3 rows. Text holding one newline adds a second
     * logical line, so both counts rise. Empty text gives 0 without measuring (the measurer takes no
     * empty text).
     */
    public static int countLines(JTextArea textArea) {
        // Returning early keeps empty text away from AttributedString and the measurer.
        if (textArea.getText().isEmpty()) {
            return 0;
        }

        AttributedString text = new AttributedString(textArea.getText());
        FontRenderContext frc = textArea.getFontMetrics(textArea.getFont()).getFontRenderContext();
        AttributedCharacterIterator charIt = text.getIterator();
        LineBreakMeasurer lineMeasurer = new LineBreakMeasurer(charIt, frc);
        // For edTaskNote this is the fixed preferred width of 272.
        float formatWidth = textArea.getPreferredSize().width;
        lineMeasurer.setPosition(charIt.getBeginIndex());
        int noLines = 0;
        // Each nextLayout call moves the position past one line that fits the width, so the loop
        // counts wrapped lines until the whole text is used up.
        while (lineMeasurer.getPosition() < charIt.getEndIndex()) {
            lineMeasurer.nextLayout(formatWidth);
            noLines++;
        }
        // getLineCount counts newline-separated lines and is at least 1, which the final minus one
        // offsets for text without newlines.
        int lineEnter = textArea.getLineCount();
        int countLine = noLines + lineEnter;
        return countLine - 1;
    }

    /**
     * Used by the popup flow to store edited text; it replaces the text without changing
     * editability.
     */
    public void setTaskText(String taskText) {
        edTaskText.setText(taskText);
    }

    public String getTaskNote() {
        return edTaskNote.getText();
    }

    /**
     * Gives callers the note area itself, not just its text.
     */
    public JTextArea getEdTaskNote() {
        return edTaskNote;
    }

    public String getTaskText() {
        return edTaskText.getText();
    }

    /**
     * OK_NOK_Abort keeps the defaults (go back hidden by initialize). OK_GoBack_Abort shows go
     * back. OK_NA_Basic hides confirm, cancel and go back, leaving check and the message. Other
     * types only log a warning. A call only changes visibility, and a later call with another type
     * does not reverse those changes. A null type throws NullPointerException from equals.
     */
    public void setTaskResultType(AdvisorComponentLiterals.MilestoneManualTaskResultType resultType) {
        if (!resultType.equals(AdvisorComponentLiterals.MilestoneManualTaskResultType.OK_NOK_Abort)) { //default is being visible for OK_NOK_Abort
            if (resultType.equals(AdvisorComponentLiterals.MilestoneManualTaskResultType.OK_GoBack_Abort)) { //if OK-GoBack-Abort, then handle the visibility of components
                this.laGoBackAction.setVisible(true);
            } else if (resultType.equals(AdvisorComponentLiterals.MilestoneManualTaskResultType.OK_NA_Basic)) {
                this.laConfirmAction.setVisible(false);
                this.laCancelAction.setVisible(false);
                this.laGoBackAction.setVisible(false);
            } else {
                logger.warn("Result type is not supported. Provided MilestonePaymentCompletionTaskResultType:" + resultType);
            }
        }
    }

    /**
     * Turns task-text editing and all four action labels on or off together; the note area and
     * visibility are not affected.
     */
    public void setEditable(boolean editable) {
        edTaskText.setEditable(editable);
        laCancelAction.setEnabled(editable);
        laCheckAction.setEnabled(editable);
        laConfirmAction.setEnabled(editable);
        laGoBackAction.setEnabled(editable);
    }

    /**
     * Exposes the label itself so callers can change more than its text.
     */
    public JLabel getLaCheckMessage() {
        return laCheckMessage;
    }

    /**
     * Also makes the label visible, in case a caller hid it through getLaCheckMessage.
     */
    public void setCheckMessage(String checkMessage) {
        laCheckMessage.setText(checkMessage);
        laCheckMessage.setVisible(true);
    }

}
