package com.ralbera.m2crm.todo;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.instructions.JobQueueBean;
import com.ralbera.controller.instructions.ToDoBean;
import com.ralbera.controller.instructions.ToDoDetailBean;
import com.ralbera.controller.mapping.domain.dto.AdvisorUser;
import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.alerts.AlertsController;
import com.ralbera.m2crm.common.MetadataManager;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.ExecutiveImpl;
import com.ralbera.m2crm.data_crm.UserImpl;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.gui.TextFieldLimiter;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.movement_entry.DatePickerGUI;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2crm.util.PlaceholderTextArea;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class ToDoMaintenanceViewImpl extends JPanel implements ToDoMaintenanceView {

    /**
     * Receives the failure of the advisor-user lookup and the reasons a to-do opens read-only.
     */
    private static final Logger logger = Logger.getLogger(ToDoMaintenanceViewImpl.class);
    /**
     * Read through getPanelWidthOffset; displayToDo resets it to 0 each time a to-do is shown.
     */
    private int panelWidthOffset = 0;
    /**
     * Set through setPresenter and also passed to paButtons; the close label and the Additional
     * Info button call it, so both need it set first.
     */
    private ToDoPresenter presenter;
    private final JComponent attachPoint;

    /**
     * The bean being edited; null until setToDo, and displayToDo additionally needs its detail to
     * be non-null.
     */
    private ToDoBean todo;

    public ToDoMaintenanceViewImpl(JComponent attachPoint) {

        initComponents();

        // The fonts are read here, after initComponents has created the labels; the bold one marks
        // heading strings in the Who list and the normal one marks selectable entries.
        final Font normalFont = laUpdateUser.getFont();
        final Font boldFont = normalFont.deriveFont(Font.BOLD);
        this.attachPoint = attachPoint;
        // Who entries are mixed types: plain Strings act as group headings and are shown bold and
        // flush left, while queues, advisors and users are indented four spaces under them.
        cbWho.setRenderer(new DefaultListCellRenderer() {

            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index,
                    boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                if (value instanceof String) {
                    setText("" + value);
                    setFont(boldFont);
                } else {
                    setText("    " + value);// padd 4 spaces
                    setFont(normalFont);
                }
                return this;
            }
        });
        ((CardLayout) paSouth.getLayout()).show(paSouth, "maintButtons");

        // The signed-in user is used to preselect the Who entry and as the initial Created By
        // name.
        User me = CRMControl.getDataSource().getUser();
        int selIndex = 0;
        AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();

        List<JobQueueBean> jobQueues = rpcClient.getJobQueues();
        // The "Job Queue" heading and its queues are added only when the service returns at least
        // one queue, so index 0 is either this heading or "Local Person".
        if (jobQueues.size() > 0) {
            cbWho.addItem("Job Queue");
            for (JobQueueBean jobQueueBean : jobQueues) {
                cbWho.addItem(jobQueueBean);
            }
        }

        // Add the local persons after job queues, but before the advisors.
        cbWho.addItem("Local Person");

        // If fetching advisors fails, the error is only logged: the list then holds just the
        // headings and queues, and the code below appends the current user.
        try {

            List<AdvisorUser> users = rpcClient.getAdvisorUsers();
            for (AdvisorUser advisor : users) {
                // Inactive advisors are skipped entirely, so they cannot be chosen and cannot
                // match the current user.
                if (advisor.getStatus() == AdvisorUser.ACTIVE_STATUS) { // only show active ones
                    // getItemCount is read before addItem, so it equals the index the advisor is
                    // about to get; for example, after "Job Queue", two queues and "Local Person"
                    // the count is 4, and the advisor lands at index 4.
                    if (advisor.getUid() == me.getUIDAsLong()) {
                        selIndex = cbWho.getItemCount();
                    }
                    cbWho.addItem(advisor);
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        // now select me if no index selected
        if (selIndex == 0) {
            // selIndex can stay 0 only when no active advisor matched, because index 0 always
            // holds a heading string; the User object itself is then appended and selected so a
            // valid Who is still chosen.
            cbWho.addItem(me);
            cbWho.setSelectedItem(me);
        } else {
            cbWho.setSelectedIndex(selIndex);
        }
        // add in the Action items
        cbAction.addItem("Select an Action");
        // Index 0 is the "Select an Action" prompt, which validateTodo rejects. Only actions
        // flagged as standard are offered after it.
        AdvisorLiterals.ToDoActionType[] types = AdvisorLiterals.ToDoActionType.values();
        for (AdvisorLiterals.ToDoActionType action : types) {
            if (action.isStandardAction()) {
                cbAction.addItem(action);
            }
        }

        // "No Client" stays at index 0 ahead of any loaded proxies; updateTodo treats any index
        // above 0 as a chosen client and index 0 as owner id 0.
        cbClient.addItem("No Client");
        cbClient.setEnabled(false); // only enabled once the client radio button is selected
        // render clients by their search name
        DefaultListCellRenderer searchNameRenderer = new DefaultListCellRenderer() {

            @Override
            public Component getListCellRendererComponent(JList list, Object value,
                    int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                // ClientProxy items are shown by search name, other non-null items through String
                // conversion, and a null value keeps the text the superclass renderer set.
                if (value != null && (value instanceof ClientProxy)) {
                    ClientProxy client = (ClientProxy) value;
                    setText(client.getSearchName());
                } else if (value != null) {
                    setText("" + value);
                }
                return this;
            }
        };
        cbClient.setRenderer(searchNameRenderer);
        cbClient.setSelectedIndex(0);

        // Index 0 means no time; displayToDo's search starts at 1, and updateTodo stores an empty
        // time string for index 0.
        cbTime.addItem("Not Specified");

        List<ToDoTime> times = ToDoTime.generateTimes(8, 21);
        for (ToDoTime time : times) {
            cbTime.addItem(time);
        }
        cbTime.setSelectedIndex(0); // default to Not Specified

        // Replacing the reason field's document with a TextFieldLimiter built with 20 routes all
        // typed and set text through that document.
        TextFieldLimiter limiter = new TextFieldLimiter(20);
        edReason.setDocument(limiter);

        // displayToDo later overwrites this with the stored creator name for an existing to-do.
        laCreateUser.setText(me.getName());
        AdvisorLiterals.DatePeriod[] periods = AdvisorLiterals.DatePeriod.values();
        for (AdvisorLiterals.DatePeriod datePeriod : periods) {
            cbPeriod.addItem(datePeriod);
        }

        // A new to-do starts in New mode; displayToDo replaces the mode when an existing item is
        // loaded.
        paButtons.setMode(AdvisorLiterals.ToDoViewMode.New);

        // Frequency controls start disabled because initComponents preselects One-Off; choosing
        // Recurring enables them through frequencyEnable.
        cbPeriod.setEnabled(false);
        edFrequency.setEnabled(false);
    }

    /**
     * Ticks the client option and loads the client list before selecting, because setSelectedItem
     * can only pick a proxy that is already in the combo and matches by equals.
     */
    public void selectClient(Client client) {
        rbClient.setSelected(true);
        cbClient.setEnabled(true);
        loadClients();
        cbClient.setSelectedItem(client.getClientProxy());
    }

    public ToDoBean getToDo() {
        return todo;
    }

    public void setToDo(ToDoBean todo) {
        this.todo = todo;
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, reporting it through the
     * main frame's handleError, focusing the offending field and returning false. Who fails when a
     * heading string is selected. The date check covers only a blank field, not whether the text
     * is a valid date. The frequency check applies only to Recurring and requires only that
     * Integer.parseInt accept the text, so "0" passes and "" fails.
     */
    public boolean validateTodo() {
        if (cbAction.getSelectedIndex() == 0) {
            CRMControl.getCRMFrame().handleError("Please select an Action.");
            cbAction.requestFocus();
            return false;
        }

        if (cbWho.getSelectedItem() instanceof String) {
            CRMControl.getCRMFrame().handleError("Please select a 'Who To Do' item.");
            cbWho.requestFocus();
            return false;
        }

        if (!isStartDateSet()) {
            CRMControl.getCRMFrame().handleError("Please specify a 'When' date");
            edDate.requestFocus();
            return false;
        }

        if (rbRecurring.isSelected()) {
            try {
                Integer.parseInt(edFrequency.getText());
            } catch (NumberFormatException e) {
                CRMControl.getCRMFrame().handleError("Please specify a 'Repeat Every' number");
                edFrequency.requestFocus();
                return false;
            }
        }

        return true;
    }

    /**
     * Whitespace-only text counts as unset: "  " trims to "" and returns false.
     */
    public boolean isStartDateSet() {

        String date = edDate.getText();
        return !(date == null || date.trim().isEmpty());
    }

    public void updateTodo() {

        // push the GUI values into the todo bean and its detail
        todo.setActionType(((AdvisorLiterals.ToDoActionType) cbAction.getSelectedItem()).value());
        todo.setNotes(edNotes.getText());
        // The client's CRM UID string is parsed as a long, so a non-numeric UID throws
        // NumberFormatException; owner id 0 is what displayToDo reads as having no client.
        if (cbClient.getSelectedIndex() > 0) {
            long ownerId = Long.parseLong(((ClientProxy) cbClient.getSelectedItem()).getCRMUID());
            todo.setOwnerId(ownerId);
        } else {
            todo.setOwnerId(0L);
        }
        todo.setReason(edReason.getText());

        ToDoDetailBean detail = todo.getDetail();
        User user = CRMControl.getDataSource().getUser();
        // Creator, company, Open status and original date are stamped only when the detail is
        // first created; on later saves only the last-update fields below change.
        if (detail == null) {
            detail = new ToDoDetailBean();
            todo.setDetail(detail);
            detail.setCompanyId(user.getCompany().getUIDAsLong());
            detail.setCreatedByUser(user.getUIDAsLong());
            detail.setCreatedByUserName(user.getName());
            detail.setCreatedDatetime(DateUtils.formatDateTime(new Date()));
            detail.setStatus(AdvisorLiterals.ToDoStatus.Open.value());
            detail.setOriginalDate(DateUtils.formatDate(new Date()));
        }

        // The displayed date text is parsed with M2Formatter and reformatted by DateUtils into the
        // stored form that displayToDo parses back with DateUtils.parseString.
        todo.setNextDueDate(DateUtils.formatDate(M2Formatter.parseDateString(edDate.getText())));

        if (cbTime.getSelectedIndex() > 0) {
            todo.setNextDueTime(((ToDoTime) cbTime.getSelectedItem()).db);
        } else {
            todo.setNextDueTime("");
        }
        detail.setLastUpdateDatetime(DateUtils.formatDateTime(new Date()));
        detail.setLastUpdatedByUser(user.getUIDAsLong());
        detail.setLastUpdatedByUserName(user.getName());
        // one off/recurring details
        if (rbOneOff.isSelected()) {
            // A one-off item zeroes both frequency fields so no stale recurrence survives a switch
            // from Recurring.
            detail.setToDoType(AdvisorLiterals.ToDoType.OneOff.value());
            detail.setFrequencyType(0);
            detail.setFrequencyFactor(0);
        } else {
            // The period's int value and the parsed frequency together define the recurrence that
            // displayToDo restores through DatePeriod.getByIntValue.
            detail.setToDoType(AdvisorLiterals.ToDoType.Recurring.value());
            detail.setFrequencyType(((AdvisorLiterals.DatePeriod) cbPeriod.getSelectedItem()).value());
            // parseInt throws NumberFormatException for an empty or non-numeric frequency.
            // validateTodo rejects such a frequency before a save.
            detail.setFrequencyFactor(Integer.parseInt(edFrequency.getText()));

        }
        // update the version number 
        detail.setVersion(detail.getVersion() + 1);

        // record new who to do user or job queue
        Object who = cbWho.getSelectedItem();
        // The type checks run in this order and the first match wins. Every branch zeroes the
        // other id, so at most one of user id and queue id is non-zero; for example, a
        // JobQueueBean gives user id 0 and the queue's uid. A heading string matches no branch and
        // leaves both ids unchanged.
        if (who instanceof Executive) {

            detail.setWhoToDoUserId(((Executive) who).getUIDAsLong());
            detail.setWhoToDoJobQueueId(0L);
        } else if (who instanceof User) {

            detail.setWhoToDoUserId(((User) who).getUIDAsLong());
            detail.setWhoToDoJobQueueId(0L);
        } else if (who instanceof AdvisorUser) {

            detail.setWhoToDoUserId(((AdvisorUser) who).getUid());
            detail.setWhoToDoJobQueueId(0L);

        } else if (who instanceof JobQueueBean) {
            detail.setWhoToDoUserId(0L);
            detail.setWhoToDoJobQueueId(((JobQueueBean) who).getUid());

        }
    }

    /**
     * Disabling also resets Period to its first entry and clears the frequency, so switching back
     * to Recurring shows a blank frequency that validateTodo rejects until it is filled in.
     */
    private void frequencyEnable(boolean enabled) {
        if (!enabled) {
            cbPeriod.setSelectedIndex(0);
            cbPeriod.setEnabled(false);
            edFrequency.setText("");
            edFrequency.setEnabled(false);
        } else {
            cbPeriod.setEnabled(true);
            edFrequency.setEnabled(true);
        }
    }

    public void displayToDo() {
        this.panelWidthOffset = 0;
        AdvisorLiterals.ToDoViewMode mode = AdvisorLiterals.ToDoViewMode.Update; // set a default

        if ((todo.getDetail().getPlannedInstructionId() <= 0)
                && (todo.getDetail().getAuthInstructionId() <= 0)) {
            if (todo.getDetail().getGeneratedFromInstructionId() > 0) {
                mode = AdvisorLiterals.ToDoViewMode.Instruction;
            }

        } else {
            // if this person created the todo then make the GUI read only
            User user = CRMControl.getDataSource().getUser();
            // For an authorisation item the creator always gets Readonly. For anyone else an
            // IsAuthRejected metadata value of exactly "true" gives AuthReject, the authorise
            // privilege gives Auth, and otherwise the result is Readonly.
            long userId = user.getUIDAsLong();
            if (todo.getDetail().getCreatedByUser() == userId) {
                logger.info("You cannot edit ToDos that you created the authorisation for");
                mode = AdvisorLiterals.ToDoViewMode.Readonly;
            } else {
                MetadataManager mm = new MetadataManager(todo.getDetail().getMetadata());

                String isAuthReject = mm.get(MetadataManager.MetadataKey.IsAuthRejected.getName());
                if (isAuthReject != null && isAuthReject.equals(Boolean.TRUE.toString())) {
                    mode = AdvisorLiterals.ToDoViewMode.AuthReject;
                } else if (user.hasInstructionAuthorisePrivilege()) {
                    mode = AdvisorLiterals.ToDoViewMode.Auth;
                } else {
                    logger.info("You cannot action authorisation ToDos if you don't have InstructionAuthorisePrivilege");
                    mode = AdvisorLiterals.ToDoViewMode.Readonly;
                }
            }
        }
        // This check runs after the instruction rules, so a closed item is Readonly whatever mode
        // they chose.
        if (AdvisorLiterals.ToDoStatus.Open.value() != todo.getDetail().getStatus()) {
            setReadOnly(); // disable all dialog componentents
            mode = AdvisorLiterals.ToDoViewMode.Readonly;
        }
        paButtons.setMode(mode);

        String who = "";

        // A positive user id is looked up first as an Executive and, when none with a positive UID
        // is found, as a User. Otherwise the job queue is fetched from the web service.
        // setSelectedItem selects an entry only if one in the list is equal to the object.
        if (todo.getDetail().getWhoToDoUserId() > 0) { // There is a person to do
            String userUid = "" + todo.getDetail().getWhoToDoUserId();
            Executive executive = ExecutiveImpl.getByUID(userUid);
            if (executive != null && executive.getUIDAsLong() > 0) {

                cbWho.setSelectedItem(executive);
            } else {
                cbWho.setSelectedItem(UserImpl.getByUID(userUid)); // fetch the user
            }
        } else {
            cbWho.setSelectedItem(WebServiceClientFactory.getAdvisorClient().getJobQueue(todo.getDetail().getWhoToDoJobQueueId()));
        }
        // The header text uses the selected entry's string form, read after the selection above
        // has been applied.
        who = "" + cbWho.getSelectedItem();

        // lookup the action  combo and set it the index matching its action type value     
        cbAction.setSelectedItem(AdvisorLiterals.ToDoActionType.getByIntValue(todo.getActionType()));

        laCreateUser.setText(todo.getDetail().getCreatedByUserName());
        laUpdateUser.setText(todo.getDetail().getLastUpdatedByUserName());
        laUpdateDate.setText(M2Formatter.formatDateTime(DateUtils.parseDateTimeString(todo.getDetail().getLastUpdateDatetime())));

        // Owner id 0 means no client, so the header reads "To Do (who)"; otherwise it reads "To Do
        // (search name / who)".
        if (todo.getOwnerId() == 0) {
            rbClient.setSelected(false);
            laHeader.setText("To Do (" + who + ")");

        } else {
            rbClient.setSelected(true);
            cbClient.setEnabled(true);
            loadClients();
            // A missing proxy leaves the search-name part of the title empty, giving "To Do ( /
            // who)".
            ClientProxy clientProxy = ClientProxyImpl.getByCRMUID("" + todo.getOwnerId(), true);
            cbClient.setSelectedItem(clientProxy);
            String title = "To Do (" + ((clientProxy != null) ? clientProxy.getSearchName() : "") + " / " + who + ")";

            laHeader.setText(title);

            FontMetrics fm = laHeader.getFontMetrics(laHeader.getFont());
            int actualHeaderTxtWidth = fm.stringWidth(laHeader.getText());
            int widthDiff = actualHeaderTxtWidth - (int) laHeader.getPreferredSize().getWidth();
        }
        // frequencyEnable runs before the frequency text is filled in further down, because
        // disabling clears that text; running it afterwards would wipe the restored value for a
        // recurring item.
        boolean isOneOff = (todo.getDetail().getToDoType() == AdvisorLiterals.ToDoType.OneOff.value());
        frequencyEnable(!isOneOff);
        rbOneOff.setSelected(isOneOff);
        rbRecurring.setSelected(!isOneOff);
        // The stored due date is parsed by DateUtils and reformatted by M2Formatter, the same
        // format the date picker writes into the field.
        edDate.setText(M2Formatter.formatDate(DateUtils.parseString(todo.getNextDueDate())));
        String time = todo.getNextDueTime();
        if (time != null && time.length() > 0) {

            DateFormat timeFormat = new SimpleDateFormat("HHmm");// 24 hours mins format
            int timeVal = Integer.parseInt(timeFormat.format(DateUtils.parseDateTimeString("01/01/2000 " + time)));

            // index 0 is "Not Specified", the times follow
            for (int i = 1; i < cbTime.getItemCount(); i++) {
                if (((ToDoTime) cbTime.getItemAt(i)).time == timeVal) {
                    cbTime.setSelectedIndex(i);
                    break;
                }
            }
        } else {
            cbTime.setSelectedIndex(0);
        }
        // Frequency and period are restored only for recurring items; one-off items keep the
        // cleared values frequencyEnable set.
        if (!isOneOff) {
            edFrequency.setText(todo.getDetail().getFrequencyFactor() + "");
            cbPeriod.setSelectedItem(AdvisorLiterals.DatePeriod.getByIntValue(todo.getDetail().getFrequencyType()));
        }
        edReason.setText(todo.getReason());
        // update Notes
        Date toDoDate = DateUtils.parseString(todo.getNextDueDate());
        // The due date is compared with today at midnight, so an item due today gets no warning
        // and only one due on an earlier day does.
        Date now = DateUtils.setToZeroTime(new Date());
        // The warning is placed in front of the notes in the text area, so showActions and
        // updateTodo copy it into the bean's notes along with the stored text.
        if (AdvisorLiterals.ToDoViewMode.Auth.equals(mode) && (toDoDate.before(now))) {
            String lateAuthorisationWarning = "*** WARNING *** "
                    + "Authorisation after scheduled start date. Payment will occur on NEXT SCHEDULED payment date - see Change"
                    + " Log in the Payment Instruction for payment date.\n\n";
            edNotes.setText(lateAuthorisationWarning + todo.getNotes());
        } else {
            edNotes.setText(todo.getNotes());
        }
    }

    /**
     * Switches the south card to the action panel and copies the current notes text into the bean
     * before handing it over, so the action panel sees any notes edited on the form.
     */
    public void showActions() {
        ((CardLayout) paSouth.getLayout()).show(paSouth, "actionPanel");
        todo.setNotes(edNotes.getText());
        paActions.setToDo(todo);
    }

    /**
     * Disables every input control, but the Additional Info button and the south card panel stay
     * enabled.
     */
    private void setReadOnly() {
        boolean enable = false;
        cbWho.setEnabled(enable);
        cbAction.setEnabled(enable);
        cbClient.setEnabled(enable);
        rbClient.setEnabled(enable);
        rbOneOff.setEnabled(enable);
        rbRecurring.setEnabled(enable);
        edFrequency.setEnabled(enable);
        cbPeriod.setEnabled(enable);
        pbDate.setEnabled(enable);
        edDate.setEnabled(enable);
        cbTime.setEnabled(enable);

        edReason.setEnabled(enable);
        edNotes.setEnabled(enable);

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    //GENERATED-BEGIN:initComponents
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Creates every control before any property or layout call below uses them; the
        // constructor relies on all of them existing.
        typeGroup = new ButtonGroup();
        paHeader = new JPanel();
        laHeader = new JLabel();
        laStopToDo = new JLabel();
        laWho = new JLabel();
        cbWho = new JComboBox<>();
        laAction = new JLabel();
        cbAction = new JComboBox<>();
        laClient = new JLabel();
        cbClient = new JComboBox<>();
        laType = new JLabel();
        rbOneOff = new JRadioButton();
        rbRecurring = new JRadioButton();
        rbClient = new JRadioButton();
        laRepeat = new JLabel();
        pbDate = new FancyButton();
        edDate = new DateTextField();
        laTime = new JLabel();
        cbTime = new JComboBox<>();
        laWhen = new JLabel();
        edFrequency = new JTextField();
        cbPeriod = new JComboBox<>();
        laReason = new JLabel();
        edReason = new JTextField();
        spNotes = new JScrollPane();
        edNotes = new PlaceholderTextArea();
        laNotes = new JLabel();
        laCreated = new JLabel();
        laCreateUser = new JLabel();
        laLastUpdated = new JLabel();
        laUpdateUser = new JLabel();
        laUpdatedAt = new JLabel();
        laUpdateDate = new JLabel();
        paSouth = new JPanel();
        paActions = new ToDoActionPanel();
        paButtons = new ToDoMaintButtonPanel();
        pbNotes = new FancyButton();

        setBackground(new Color(255, 255, 255));

        // The header panel holds the title label and the close "X" label.
        paHeader.setBackground(new Color(101, 212, 155));
        paHeader.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        paHeader.setPreferredSize(new Dimension(497, 59));

        laHeader.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
        laHeader.setForeground(new Color(255, 255, 255));
        laHeader.setText("New To Do");
        laHeader.setPreferredSize(new Dimension(416, 14));

        laStopToDo.setFont(new Font("Tahoma", Font.BOLD, 13)); // NOI18N
        laStopToDo.setForeground(new Color(255, 255, 255));
        laStopToDo.setHorizontalAlignment(SwingConstants.RIGHT);
        laStopToDo.setText("X");
        laStopToDo.setCursor(new Cursor(Cursor.HAND_CURSOR));
        // Clicking the "X" label runs laStopToDoMouseClicked, which needs a presenter to be set.
        laStopToDo.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                laStopToDoMouseClicked(evt);
            }
        });

        GroupLayout paHeaderLayout = new GroupLayout(paHeader);
        paHeader.setLayout(paHeaderLayout);
        // A flexible gap between the title and the "X" pushes the close label to the right edge.
        paHeaderLayout.setHorizontalGroup(
            paHeaderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, paHeaderLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(laHeader, GroupLayout.PREFERRED_SIZE, 449, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(laStopToDo, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        paHeaderLayout.setVerticalGroup(
            paHeaderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(paHeaderLayout.createSequentialGroup()
                .addGap(19, 19, 19)
                .addGroup(paHeaderLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laHeader, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(laStopToDo))
                .addContainerGap(22, Short.MAX_VALUE))
        );

        laWho.setText("Who To Do");

        laAction.setText("Action");

        laClient.setText("Client");

        laType.setText("Type");

        rbOneOff.setBackground(new Color(255, 255, 255));
        // Putting both type buttons in typeGroup makes One-Off and Recurring mutually exclusive;
        // rbClient is left out of the group and toggles on its own.
        typeGroup.add(rbOneOff);
        // One-Off selected here matches the constructor disabling the frequency controls.
        rbOneOff.setSelected(true);
        rbOneOff.setText("One-Off");
        rbOneOff.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbOneOffActionPerformed(evt);
            }
        });

        rbRecurring.setBackground(new Color(255, 255, 255));
        typeGroup.add(rbRecurring);
        rbRecurring.setText("Recurring");
        rbRecurring.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbRecurringActionPerformed(evt);
            }
        });

        rbClient.setBackground(new Color(255, 255, 255));
        // Only selecting rbClient has an effect; unticking it leaves the client combo enabled and
        // its selection unchanged.
        rbClient.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbClientActionPerformed(evt);
            }
        });

        laRepeat.setText("Repeat Every");

        pbDate.setText("..");
        pbDate.setColor(8);
        pbDate.setFancySize(20);
        pbDate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbDateActionPerformed(evt);
            }
        });

        laTime.setHorizontalAlignment(SwingConstants.RIGHT);
        laTime.setText("Time");

        laWhen.setText("When");

        laReason.setText("Short Reason");

        edReason.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                edReasonActionPerformed(evt);
            }
        });

        spNotes.setMinimumSize(new Dimension(164, 76));

        edNotes.setColumns(20);
        edNotes.setLineWrap(true);
        edNotes.setRows(5);
        edNotes.setWrapStyleWord(true);
        edNotes.setFont(new Font("Tahoma", Font.PLAIN, 11));
        edNotes.setMinimumSize(new Dimension(164, 74));
        edNotes.setPlaceholderText("[Optional Notes]");
        spNotes.setViewportView(edNotes);

        laNotes.setText("Notes");

        laCreated.setHorizontalAlignment(SwingConstants.RIGHT);
        laCreated.setText("Created By :");

        laCreateUser.setText("   ");

        laLastUpdated.setHorizontalAlignment(SwingConstants.RIGHT);
        laLastUpdated.setText("Last Updated :");

        laUpdateUser.setText("   ");

        laUpdatedAt.setHorizontalAlignment(SwingConstants.RIGHT);
        laUpdatedAt.setText("Updated at :");

        laUpdateDate.setText("   ");

        paSouth.setBackground(new Color(255, 255, 255));
        paSouth.setPreferredSize(new Dimension(497, 229));
        // The two cards are added under the names "actionPanel" and "maintButtons", which the
        // constructor and showActions use to switch between them.
        paSouth.setLayout(new CardLayout());

        paActions.setMinimumSize(new Dimension(0, 0));
        paSouth.add(paActions, "actionPanel");

        paButtons.setBackground(new Color(255, 255, 255));
        paButtons.setMinimumSize(new Dimension(0, 0));
        paButtons.setOpaque(false);
        paSouth.add(paButtons, "maintButtons");

        pbNotes.setText("Additional Info");
        pbNotes.setColor(8);
        pbNotes.setFancySize(125);
        pbNotes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbNotesActionPerformed(evt);
            }
        });

        // The horizontal layout places the header and south panel at full width, with the form
        // rows between them inset 20 pixels from the left.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(paSouth, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(laWho)
                                    .addComponent(laAction))
                                .addGap(39, 39, 39))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(laClient)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(rbClient)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)))
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(cbWho, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(cbClient, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)
                                .addComponent(cbAction, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(laCreated, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(laUpdatedAt, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(laLastUpdated, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(laCreateUser, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(laUpdateUser, GroupLayout.DEFAULT_SIZE, 151, Short.MAX_VALUE)
                            .addComponent(laUpdateDate, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(20, 20, 20))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(laReason, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGap(24, 24, 24))
                                    .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(laNotes)
                                            .addComponent(laWhen, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE))
                                        .addGap(14, 14, 14)))
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                            .addGroup(layout.createSequentialGroup()
                                                .addComponent(pbDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(edDate, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                            .addComponent(edReason, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE))
                                        .addGap(18, 18, 18)
                                        .addComponent(laTime)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                            .addComponent(pbNotes, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(cbTime, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                    .addComponent(spNotes, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(laType)
                                    .addComponent(laRepeat, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE))
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(layout.createSequentialGroup()
                                        .addGap(25, 25, 25)
                                        .addComponent(rbOneOff)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(rbRecurring))
                                    .addGroup(layout.createSequentialGroup()
                                        .addGap(24, 24, 24)
                                        .addComponent(edFrequency, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(cbPeriod, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)))))
                        .addGap(10, 10, 10))))
            .addComponent(paHeader, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        // Rows run top to bottom: header, Who, Action, Client, Type with Repeat Every, When with
        // Time, Short Reason with Additional Info, Notes, and the south panel.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(paHeader, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cbWho, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(laWho)
                    .addComponent(laCreated)
                    .addComponent(laCreateUser))
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cbAction, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(laAction)
                    .addComponent(laLastUpdated)
                    .addComponent(laUpdateUser))
                .addGap(5, 5, 5)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(cbClient, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(laClient)
                        .addComponent(laUpdatedAt)
                        .addComponent(laUpdateDate))
                    .addComponent(rbClient))
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(laType, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(rbOneOff)
                            .addComponent(rbRecurring))
                        .addGap(6, 6, 6)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(laRepeat)
                            .addComponent(edFrequency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(cbPeriod, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laWhen)
                    .addComponent(pbDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(edDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cbTime, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(laTime))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laReason)
                    .addComponent(edReason, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pbNotes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(laNotes)
                    .addComponent(spNotes, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addComponent(paSouth, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(27, 27, 27))
        );
    }// </editor-fold>
    //GENERATED-END:initComponents

    private void edReasonActionPerformed(ActionEvent evt) {
    }

    /**
     * Tells AlertsController to stop to-do maintenance and then asks the presenter to hide the
     * dialog.
     */
    private void laStopToDoMouseClicked(MouseEvent evt) {
        AlertsController.instance().stopToDoMaint();
        getPresenter().hideToDoDetailsDialog();
    }
/**
 * Guards loadClients so client proxies are added to the combo at most once per panel.
 */
private boolean clientsLoaded = false;
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JComboBox cbAction;
    /**
     * Index 0 is the "No Client" string; ClientProxy items follow once loadClients has run.
     */
    private JComboBox cbClient;
    /**
     * Filled with every DatePeriod value; its selected value is used only for recurring items.
     */
    private JComboBox cbPeriod;
    private JComboBox cbTime;
    /**
     * Holds heading Strings, JobQueueBean, AdvisorUser and User entries; validateTodo and
     * updateTodo tell them apart by type.
     */
    private JComboBox cbWho;
    private DateTextField edDate;
    private JTextField edFrequency;
    private PlaceholderTextArea edNotes;
    private JTextField edReason;
    private JLabel laAction;
    private JLabel laClient;
    private JLabel laCreateUser;
    private JLabel laCreated;
    private JLabel laHeader;
    private JLabel laLastUpdated;
    private JLabel laNotes;
    private JLabel laReason;
    private JLabel laRepeat;
    private JLabel laStopToDo;
    private JLabel laTime;
    private JLabel laType;
    private JLabel laUpdateDate;
    private JLabel laUpdateUser;
    private JLabel laUpdatedAt;
    private JLabel laWhen;
    private JLabel laWho;
    private ToDoActionPanel paActions;
    /**
     * Its mode, set from the constructor and displayToDo, decides the buttons offered for the
     * current to-do.
     */
    private ToDoMaintButtonPanel paButtons;
    private JPanel paHeader;
    private JPanel paSouth;
    private FancyButton pbDate;
    private FancyButton pbNotes;
    private JRadioButton rbClient;
    private JRadioButton rbOneOff;
    private JRadioButton rbRecurring;
    private JScrollPane spNotes;
    private ButtonGroup typeGroup;
    // End of variables declaration//GEN-END:variables

    private void rbClientActionPerformed(ActionEvent evt) {
        // Enables the combo and loads the clients on first use; the list itself is filled only
        // once.
        if (rbClient.isSelected()) {
            cbClient.setEnabled(true);
            loadClients();

        }
    }

    private void rbRecurringActionPerformed(ActionEvent evt) {
        // recurring todos need a frequency and a period
        frequencyEnable(true);
    }

    /**
     * Clears and disables the frequency fields so a one-off item carries no recurrence input.
     */
    private void rbOneOffActionPerformed(ActionEvent evt) {
        frequencyEnable(false);
    }

    private void pbDateActionPerformed(ActionEvent evt) {
        showDatePicker();
    }

    private void pbNotesActionPerformed(ActionEvent evt) {
        showNotes();
    }

    /**
     * The picker opens positioned relative to the date button, seeded with the field's current
     * date. A null result leaves the field text unchanged. Focus goes to the parent, and on cancel
     * it returns to the date field.
     */
    private void showDatePicker() {
        getDatePickerGUI().setLocationRelativeTo(pbDate);
        Date oDate = edDate.validateDate();
        oDate = getDatePickerGUI().selectDate(oDate);
        if (oDate != null) {
            edDate.setText(M2Formatter.formatDate(oDate));
        }
        getParent().requestFocusInWindow();
        if (getDatePickerGUI().cancelled()) {
            edDate.requestFocusInWindow();
        }
    }
    /**
     * Holds the picker dialog, created on first use and reused for later picks; it is kept as an
     * Object and cast back in getDatePickerGUI.
     */
    private Object moPicker = null;

    private DatePickerGUI getDatePickerGUI() {
        // create the date picker on first use
        if (moPicker == null) {
              moPicker = new DatePickerGUI(CRMControl.getCRMFrame());
        }
        return (DatePickerGUI) moPicker;
    }

    /**
     * Sorts by lower-cased search name, so "abc" and "ABC" compare alike. Clients are appended
     * after the "No Client" entry, which keeps index 0. A second call does nothing because of
     * clientsLoaded.
     */
    private void loadClients() { // load the clients once, sorted by search name

        if (!clientsLoaded) {
            List<ClientProxy> clients = ClientProxyImpl.getInstances();
            Collections.sort(clients, new Comparator<ClientProxy>() {
                public int compare(ClientProxy o1, ClientProxy o2) {
                    return o1.getSearchNameLowerCase().compareTo(o2.getSearchNameLowerCase());
                }
            });

            for (ClientProxy proxy : clients) {
                cbClient.addItem(proxy);
            }
            clientsLoaded = true;
        }
    }

    /**
     * Hands the bean to the action panel, which fills it from its own controls.
     */
    public void updateTodoAction() {
        paActions.updateToDo(todo);
    }

    public JComponent getAttachPoint() {
        return laHeader;
    }

    /**
     * The Additional Info button asks the presenter to show the to-do details.
     */
    private void showNotes() {
        getPresenter().notifyVeiwToDoDetails();
    }

    /**
     * returns the width that the dialog must be bigger than its original
     * width, so that the header panel can fit the long client searchName in
     */
    public int getPanelWidthOffset() {
        return this.panelWidthOffset;
    }

    public ToDoPresenter getPresenter() {

        return presenter;
    }

    /**
     * Passes the same presenter to the button panel, so this must be called before the buttons are
     * used.
     */
    public void setPresenter(ToDoPresenter todoPresenter) {
        this.presenter = todoPresenter;
        paButtons.setPresenter(getPresenter());
    }

    /**
     * Unlike setReadOnly, this hides the scheduling controls instead of only disabling them,
     * toggles the Who, Action and client controls, and leaves the reason and notes untouched.
     */
    public void editMode(boolean isEnabled) {
        laWhen.setVisible(isEnabled);
        pbDate.setVisible(isEnabled);
        edDate.setVisible(isEnabled);
        laTime.setVisible(isEnabled);
        cbTime.setVisible(isEnabled);
        cbWho.setEnabled(isEnabled);
        cbAction.setEnabled(isEnabled);
        cbClient.setEnabled(isEnabled);
        rbClient.setEnabled(isEnabled);
        laType.setVisible(isEnabled);
        rbOneOff.setVisible(isEnabled);
        rbRecurring.setVisible(isEnabled);
        laRepeat.setVisible(isEnabled);
        edFrequency.setVisible(isEnabled);
        cbPeriod.setVisible(isEnabled);
        pbDate.setEnabled(isEnabled);
        edDate.setEnabled(isEnabled);
        cbTime.setEnabled(isEnabled);
    }
}
