package com.ralbera.m2crm.alerts;

import com.ralbera.controller.compliance.ClientAlertBean;
import com.ralbera.controller.instructions.InstructionBean;
import com.ralbera.controller.instructions.InstructionDefBean;
import com.ralbera.controller.instructions.InstructionDefComponentBean;
import com.ralbera.controller.instructions.JobQueueBean;
import com.ralbera.controller.instructions.MessageBean;
import com.ralbera.controller.instructions.ToDoBean;
import com.ralbera.controller.instructions.ToDoRequest;
import com.ralbera.controller.intercompany.MilestoneInstructionTransferInitiateBean;
import com.ralbera.controller.intercompany.ServiceDataBean;
import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.compliance.client_knowledge.ClientAlertSummaryBean;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.ExecutiveImpl;
import com.ralbera.m2crm.data_crm.ToDoCount;
import com.ralbera.m2crm.data_crm.UserImpl;
import com.ralbera.m2crm.instructions.InstructionsController;
import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals;
import com.ralbera.m2crm.instructions.model.InstructionTaskModel;
import com.ralbera.m2crm.instructions.model.ManualTaskModel;
import com.ralbera.m2crm.instructions.model.impl.InstructionTaskModelImpl;
import com.ralbera.m2crm.instructions.model.impl.ManualTaskModelImpl;
import com.ralbera.m2crm.instructions.model.impl.SendToQueueModelImpl;
import com.ralbera.m2crm.instructions.presenter.InstructionPresenter;
import com.ralbera.m2crm.instructions.presenter.InstructionTaskPresenter;
import com.ralbera.m2crm.instructions.presenter.ManualTaskPresenter;
import com.ralbera.m2crm.instructions.presenter.SendToQueuePresenter;
import com.ralbera.m2crm.instructions.presenter.TextBoxPresenter;
import com.ralbera.m2crm.instructions.presenter.impl.InstructionTaskPresenterImpl;
import com.ralbera.m2crm.instructions.presenter.impl.ManualTaskPresenterImpl;
import com.ralbera.m2crm.instructions.presenter.impl.SendToQueuePresenterImpl;
import com.ralbera.m2crm.instructions.view.InstructionTaskView;
import com.ralbera.m2crm.instructions.view.SendToQueueView;
import com.ralbera.m2crm.instructions.view.impl.InstructionTaskViewImpl;
import com.ralbera.m2crm.instructions.view.impl.ManualTaskMessageViewImpl;
import com.ralbera.m2crm.instructions.view.impl.SendToQueueMessageViewImpl;
import com.ralbera.m2crm.instructions.view.panels.ManualTaskForMessagePanel;
import com.ralbera.m2crm.instructions.view.panels.MilestoneTaskPanel;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.m2wservice.WebServiceRPCClient;
import com.ralbera.m2crm.todo.ConfirmNotesPanel;
import com.ralbera.m2crm.todo.ToDoMaintenanceViewImpl;
import com.ralbera.m2crm.todo.ToDoMessagePanel;
import com.ralbera.m2crm.todo.ToDoPanel;
import com.ralbera.m2crm.todo.ToDoPresenter;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.admin.CompanyBean;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingWorker;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Eagerly created singleton; every caller shares the dialog, timer and listener state held in its
 * fields, so that state is process-wide.
 */
public class AlertsController
{
    private AlertsController()
    {
    }
    
    /**
     * Returns the one instance built when the class is initialised; the static field below is
     * assigned during class initialisation, so its later declaration does not leave this returning
     * null.
     */
    public static final AlertsController instance()
    {
        return _instance;
    }
    
    private static final AlertsController _instance = new AlertsController();
    
    /**
     * Builds the alert summary list. Milestone alerts (type 1) get one row each with a date-based
     * priority. Types 2 and 3 are collected into two group rows. A fixed set of other types map to
     * a description and fixed priority, and any other type is dropped. When m2Milestones is null
     * each milestone is looked up through MilestoneTaskManager; otherwise only the supplied list
     * is searched.
     */
    public List<ClientAlertSummaryBean> summarizeAlerts(List<ClientAlertBean> clientAlerts, List<MilestoneBean> m2Milestones)
    {
        // One manager serves every per-alert lookup in the loop below.
        MilestoneTaskManager milestoneMgr = new MilestoneTaskManager();
        List<ClientAlertSummaryBean> results = new ArrayList<ClientAlertSummaryBean>();
        
        // Group row for type-3 alerts; it is only added to the results if at least one alert lands
        // in it.
        ClientAlertSummaryBean soaNotDispatched = new ClientAlertSummaryBean();
        soaNotDispatched.setDescription("SoA's created, not dispatched");
        soaNotDispatched.setType(3);
        
        // Group row for type-2 alerts, added on the same non-empty condition.
        ClientAlertSummaryBean soaRequired = new ClientAlertSummaryBean();
        soaRequired.setDescription("SoA's (specific) - not created");
        soaRequired.setType(2);
        
        for (ClientAlertBean clientAlertBean : clientAlerts)
        {
            if (clientAlertBean.getAlertType() == 1)
            {
                ClientAlertSummaryBean summaryBean = null;
                
                if (m2Milestones == null)
                    summaryBean = new ClientAlertSummaryBean(clientAlertBean, milestoneMgr.getMilestoneByUid(clientAlertBean.getRelatedObjectId()));
                else
                {
                    // Linear search by uid; the loop does not stop at a match, so if several
                    // milestones share the id the last one wins, and if none match summaryBean
                    // stays null and the alert is not reported.
                    for (MilestoneBean m2Milestone : m2Milestones)
                    {
                        if (m2Milestone.getUid() == clientAlertBean.getRelatedObjectId())
                            summaryBean = new ClientAlertSummaryBean(clientAlertBean, m2Milestone);
                    }
                }
                
                if (summaryBean != null)
                {
                    // Priority comes from the alert's own due date: 1 if due within a day, 2
                    // within four days, otherwise 3.
                    summaryBean.setPriority(getDatePriority(DateUtils.parseString(clientAlertBean.getDueDate())));
                    results.add(summaryBean);
                }
            } // end milestone alerts
            else if (clientAlertBean.getAlertType() == 3)
            {
                soaNotDispatched.getAlerts().add(clientAlertBean);
            } // end SoA not dispatched
            else if (clientAlertBean.getAlertType() == 2)
            {
                soaRequired.getAlerts().add(clientAlertBean);
            }
            else
            {
                String description;
                int priority;
                if (clientAlertBean.getAlertType() == 5)
                {
                    description = "KYC - incomplete";
                    priority = 2;
                }
                else if (clientAlertBean.getAlertType() == 4)
                {
                    description = "KYC - not started";
                    priority = 1;
                }
                else if (clientAlertBean.getAlertType() == 8)
                {
                    description = "Initial SoA required (Mandate)";
                    priority = 1;
                }
                else if (clientAlertBean.getAlertType() == 10)
                {
                    description = "No SoA exists";
                    priority = 2;
                }
                else if (clientAlertBean.getAlertType() == 11)
                {
                    description = "SoA Required Urgently (RoA)";
                    priority = 1;
                }
                else if (clientAlertBean.getAlertType() == 9)
                {
                    // Type 9 is split by how close its due date is: fewer than 6 days from now
                    // reads as overdue with priority 1, for example 3 days gives "SoA is overdue";
                    // 6 or more days gives "SoA is expiring" with priority 2.
                    if (DateUtils.getCountOfDaysInPeriod(new Date(), DateUtils.parseString(clientAlertBean.getDueDate())) < 6)
                    {
                        description = "SoA is overdue";
                        priority = 1;
                    }
                    else
                    {
                        description = "SoA is expiring";
                        priority = 2;
                    }
                }
                else if (clientAlertBean.getAlertType() == 6)
                {
                    description = "Set Compliance Group";
                    priority = 1;
                }
                else if (clientAlertBean.getAlertType() == 7)
                {
                    description = "No Mandate Created";
                    priority = 1;
                }
                else if (clientAlertBean.getAlertType() == 12)
                {
                    description = "Mandate Product Group Violation";
                    priority = 1;
                }
                else if (clientAlertBean.getAlertType() == 15)
                {
                    description = "Mandate Asset Alloc Violation";
                    priority = 1;
                }
                else
                    continue;
                
                ClientAlertSummaryBean summaryBean = new ClientAlertSummaryBean(clientAlertBean, description);
                summaryBean.setPriority(priority);
                results.add(summaryBean);
            }
        }
        
        //
        // add group alerts
        //
        if (soaNotDispatched.getCount() > 0)
        {
            results.add(soaNotDispatched);
            setDatePriority(soaNotDispatched);
        }
        if (soaRequired.getCount() > 0)
        {
            results.add(soaRequired);
            setDatePriority(soaRequired);
        }
        
        //
        // sort results
        //
        Collections.sort(results);
        return results;
    } // end summarizeAlerts(List<ClientAlertBean>, List<MilestoneBean>)
    
    /**
     * Maps the day count from now to the due date onto three priority levels: at most 1 day gives
     * 1, 2 to 4 days gives 2, more gives 3; for example a due date 4 days away gives 2 and one 5
     * days away gives 3.
     */
    private int getDatePriority(Date dueDate)
    {
        int dayCount = DateUtils.getCountOfDaysInPeriod(new Date(), dueDate);
        
        if (dayCount <= 1)
            return 1;
        if (dayCount <= 4)
            return 2;
        
        return 3;
    } // end getDatePriority(Date)
    
    /**
     * Gives a group row the most urgent (numerically lowest) priority among its alerts; the
     * starting value of 10 survives only if the group's list is empty, which summarizeAlerts
     * avoids by adding groups only when their count is positive.
     */
    private void setDatePriority(ClientAlertSummaryBean alert)
    {
        List<ClientAlertBean> alerts = alert.getAlerts();
        int lowestPriority = 10;
        for (ClientAlertBean clientAlertBean : alerts)
        {
            lowestPriority = Math.min(lowestPriority, getDatePriority(DateUtils.parseString(clientAlertBean.getDueDate())));
        }
        alert.setPriority(lowestPriority);
    } // end setDatePriority(ClientAlertSummaryBean)
    
    ///////////////////////////////////////////////////////////////////////////
    //
    // Client-based / To-Do's
    //
    ///////////////////////////////////////////////////////////////////////////
    public List<ClientAlertSummaryBean> getClientAlerts(boolean excludeCompliance, long ownerCrmId)
    {
        // Delegates entirely to the advisor service, filtering by owner only.
        return WebServiceClientFactory.getAdvisorClient().getClientAlertsByOwner(ownerCrmId);
    } // end getClientAlerts(boolean, long)
    
    /**
     * Fetches to-dos from the server and sorts them in place by next due date, earliest first.
     */
    public List<ToDoBean> getToDos(ToDoRequest request)
    {
        List<ToDoBean> todos = WebServiceClientFactory.getAdvisorClient().getToDos(request);
        Collections.sort(todos, new Comparator<ToDoBean>()
        {
            public int compare(ToDoBean o1, ToDoBean o2)
            {
                Date date1 = DateUtils.parseString(o1.getNextDueDate());
                Date date2 = DateUtils.parseString(o2.getNextDueDate());
                // When either date is missing or unparseable the pair is treated as equal, so such
                // to-dos are not moved relative to the one they are compared with by this step.
                if (date1 != null && date2 != null)
                {
                    // The millisecond difference is reduced to -1, 0 or 1 rather than cast to int,
                    // so large gaps cannot overflow into the wrong sign.
                    long result = date1.getTime() - date2.getTime();
                    if (result < 0)
                        return -1;
                    if (result > 0)
                        return 1;
                    return 0;
                }
                
                return 0;
            }
        });
        return todos;
    } // end getToDos(ToDoRequest)
    
    public void loadToDoDetail(ToDoBean todo)
    {
        // Replaces the to-do's detail with a fresh copy fetched from the server by the to-do uid.
        todo.setDetail(WebServiceClientFactory.getAdvisorClient().getToDoDetail(todo.getUid()));
    } // end loadToDoDetail(ToDoBean)
    
    /**
     * Handles a user opening a to-do. Milestone-instruction to-dos, including returned ones, are
     * expanded into an instruction only when their detail status is Open and the user confirms.
     * The instruction's milestone is fetched and the frame counts refreshed before the instruction
     * is shown. Every other type opens the maintenance dialog at a fixed offset of 150, 80 from
     * the attach point. The method always returns null.
     */
    public MessageBean todoExpansion(ToDoBean todo, JComponent attachPoint, ToDoRefreshInterface todoMaintLauncher)
    {
        if (todo.getActionType() == AdvisorLiterals.ToDoActionType.MilestoneInstruction.value() ||
            todo.getActionType() == AdvisorLiterals.ToDoActionType.ReturnedMilestoneInstruction.value())
        {
            // Detail is loaded lazily because the status check on the next line dereferences it.
            if (todo.getDetail() == null)
                loadToDoDetail(todo);
            if (AdvisorLiterals.ToDoStatus.Open.value() == todo.getDetail().getStatus())
            {
                //
                // ask user if s/he really wants to expand this..
                //
                if (CRMControl.getCRMFrame().showOkCancelDialog("Are you sure you wish to process this instruction now ?"))
                {
                    // The server performs the expansion; a null reply means nothing is shown and
                    // the counts are left as they were.
                    InstructionBean instruction = (InstructionBean) WebServiceClientFactory.getAdvisorClient().todoExpansion(todo.getUid());
                    
                    if (instruction != null)
                    {
                        if (instruction.getMilestoneId() != 0)
                            new MilestoneTaskManager().getMilestoneByUid(instruction.getMilestoneId(), true);
                        
                        // Counts are refreshed because expanding changes the to-do's state on the
                        // server.
                        getToDoCount();
                        CRMControl.getCRMFrame().showInstructions(instruction);
                    }
                }
            }
        }
        else
        {
            if (todo.getDetail() == null)
                loadToDoDetail(todo);
            startToDoMaint(attachPoint, 150, 80, todo, null, todoMaintLauncher);
        }
        return null;
    } // end todoExpansion(ToDoBean, JComponent, ToDoRefreshInterface)
    
    /**
     * Fetches the current to-do count and pushes it to the frame's to-do indicator; callers use it
     * after any change that alters the count.
     */
    private ToDoCount getToDoCount()
    {
        ToDoCount count = WebServiceClientFactory.getAdvisorClient().getToDoCount();
        CRMControl.getCRMFrame().updateToDoInfo(count);
        
        return count;
    }
    
    /**
     * Swing timer driving the periodic count refresh; null until setupToDoTimer runs.
     */
    private Timer todoTimer;
    
    /**
     * Starts a timer that fires every 60000 ms on the event thread and hands the server call to a
     * SwingWorker, so the event thread is not blocked by the request. A count is also fetched once
     * immediately, so the frame shows counts before the first tick.
     */
    public void setupToDoTimer()
    {
        todoTimer = new Timer(60000, new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                final SwingWorker worker = new SwingWorker()
                {
                    protected Object doInBackground() throws Exception
                    {
                        Date now = new Date();
                        Calendar cal = new GregorianCalendar();
                        cal.setTime(now);
                        int hour = cal.get(GregorianCalendar.HOUR_OF_DAY); 
                        
                        //
                        // if outside of normal hours, check only every 5 minutes
                        //
                        if (hour >= 8  && hour <= 18 ||
                            cal.get(GregorianCalendar.MINUTE) % 5 <= 0)
                        {
                            ToDoCount count = getToDoCount();
                            // The same count object also feeds the frame's payment information
                            // display.
                            CRMControl.getCRMFrame().updatePaymentInfo(count);
                        }
                        
                        return null;
                    }
                };
                worker.execute();
            }
        });
        todoTimer.start();
        ToDoCount count = getToDoCount();
        CRMControl.getCRMFrame().updatePaymentInfo(count);
    } // end setupToDoTimer()
    
    public void stopToDoTimer()
    {
        // Guarded so stopping before setup does nothing.
        if (todoTimer != null)
            todoTimer.stop();
    }
    
    ///////////////////////////////////////////////////////////////////////////
    //
    // To Do Maintenance Screen
    //
    ///////////////////////////////////////////////////////////////////////////
    private static final int TODO_DIALOG_WIDTH = 515;
    /**
     * The single popup hosted by this controller; it holds either the maintenance view or a
     * message panel, and every start method refuses to open another while this is non-null.
     */
    private WizardPanel todoMaintDialog;
    /**
     * Component to notify after a successful save; it is deliberately not cleared in
     * stopToDoMaint, so it can still be called after the dialog closes.
     */
    private ToDoRefreshInterface todoMaintLauncher;
    private ToDoMaintenanceViewImpl todoMaintPanel;
    private ToDoPresenter todoPresenter;
    
    /**
     * Opens the to-do maintenance dialog, optionally pre-filled with an existing to-do and a
     * selected client; the call is ignored if any dialog is already open. The presenter is wired
     * to the view before the to-do is displayed, and init runs only after the to-do and client are
     * set, so it sees the final state. The dialog width is 515 plus the view's own offset and its
     * height comes from the presenter.
     */
    public void startToDoMaint(JComponent attachPoint, int x, int y, ToDoBean todo, Client client, ToDoRefreshInterface todoMaintLauncher)
    {
        if (getTodoMaintDialog() == null)
        {
            todoMaintPanel = new ToDoMaintenanceViewImpl(attachPoint);
            todoPresenter = new ToDoPresenter(todo, todoMaintPanel);
            todoMaintPanel.setPresenter(todoPresenter);
            
            if (todo != null)
            {
                todoMaintPanel.setToDo(todo);
                todoMaintPanel.displayToDo();
            }
            
            if (client != null)
                todoMaintPanel.selectClient(client);
            
            todoPresenter.init();
            
            int panelWidthOffset = todoMaintPanel.getPanelWidthOffset();
            Color panelColor = Color.white;
            todoMaintDialog = new WizardPanel(todoMaintPanel, panelColor, x, y, TODO_DIALOG_WIDTH + panelWidthOffset,
                todoPresenter.getViewHeight());
            this.todoMaintLauncher = todoMaintLauncher;
            todoMaintDialog.setPadding(0);
            
            todoMaintDialog.start(attachPoint);
        }
    } // end startToDoMaint(JComponent, int, int, ToDoBean, Client, ToDoRefreshInterface)
    
    public WizardPanel getTodoMaintDialog()
    {
        return todoMaintDialog;
    }
    
    public void stopToDoMaint()
    {
        if (todoMaintDialog != null)
        {
            hideProgressImage();
            
            //
            // check if a to-do detail attachment dialog is open
            //
            if (todoMaintPanel != null)
                todoMaintPanel.getPresenter().hideToDoDetailsDialog();
            
            todoMaintDialog.stop(null);
            todoMaintDialog = null;
            todoMaintPanel = null;
        }
    } // end stopToDoMaint()
    
    /**
     * Validates the maintenance view, creates a new to-do if the view has none, copies the view's
     * fields into it and saves it. Only after the save succeeds are the dialog closed, the counts
     * refreshed and the launcher reloaded. On failure the error is logged and shown, and the
     * dialog stays open so the user can retry.
     */
    public void saveToDo()
    {
        if (todoMaintDialog != null && todoMaintPanel.validateTodo())
        {
            ToDoBean todo = todoMaintPanel.getToDo();
            if (todo == null)
            {
                //
                // note, we only allow users to create manual to-do's. all other to-do's are created
                // by the server.
                //
                todo = new ToDoBean();
                // The new bean is handed back to the view before updateTodo so that the view
                // writes its fields into this instance, which is the one saved below.
                todoMaintPanel.setToDo(todo);
            }
            
            //
            // update to-do from panel
            //
            todoMaintPanel.updateTodo();
            
            try
            {
                WebServiceClientFactory.getAdvisorClient().saveToDo(todo);
                
                stopToDoMaint();
                
                getToDoCount();
                todoMaintLauncher.refreshToDos();
            }
            catch (Exception e)
            {
                logger.error(e.getMessage(), e);
                CRMControl.getCRMFrame().handleError("An error occurred:\n\n" + e.getMessage());
            }
        }
    } // end saveToDo()
    
    private ToDoPanel todoPanel;
    
    /**
     * Holds the to-do list panel; refreshToDosPanel must not be called before this registration.
     */
    public void registerToDoPanel(ToDoPanel todoPanel)
    {
        this.todoPanel = todoPanel;
    }
    
    public void refreshToDosPanel()
    {
        this.todoPanel.refreshToDos();
    }
    
    /**
     * Widens the open maintenance dialog from 515 to 615 pixels and passes a callback that reveals
     * the view's action controls; it requires an open maintenance dialog.
     */
    public void showActions()
    {
        todoMaintDialog.animateStep(TODO_DIALOG_WIDTH, TODO_DIALOG_WIDTH + 100, todoMaintPanel, 20, new Runnable()
        {
            public void run()
            {
                todoMaintPanel.showActions();
            }
        });
    }
    
    public void deleteToDo()
    {
        
    }
    
    /**
     * Completes a to-do: validates, copies the action fields from the view, sets the detail status
     * to Complete and saves. The inner catch reports save errors with the exception text. The
     * outer one covers failures from obtaining the service client with a generic message. Either
     * way the dialog stays open on error.
     */
    public void actionToDo()
    {
        if (todoMaintDialog != null && todoMaintPanel.validateTodo())
        {
            ToDoBean todo = todoMaintPanel.getToDo();
            
            //
            // update to-do from panel
            //
            todoMaintPanel.updateTodoAction();
            
            // Status is set after updateTodoAction so the view's update cannot overwrite the
            // Complete value; the to-do must already have a detail loaded.
            todo.getDetail().setStatus(AdvisorLiterals.ToDoStatus.Complete.value());
            
            try
            {
                AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
                
                try
                {
                    rpcClient.saveToDo(todo);
                    stopToDoMaint();
                    getToDoCount();
                    todoMaintLauncher.refreshToDos();
                }
                catch (Exception e)
                {
                    logger.error(e.getMessage(), e);
                    CRMControl.getCRMFrame().handleError("An error occurred:\n\n" + e.getMessage());
                }
            }
            
            catch (Exception e)
            {
                logger.error(e.getMessage(), e);
                CRMControl.getCRMFrame().handleError("An unexpected error occurred while saving the To Do.");
            }
        }
    } // end actionToDo()
    
    private WizardPanel confirmDialog;
    private ConfirmNotesPanel confirmPanel;
    
    /**
     * Deletes the to-do being maintained, appending the reason typed in the confirm panel to its
     * notes. It marks the detail Deleted and saves, then closes and refreshes as a save does. The
     * notes are read before stopConfirm because that call discards confirmPanel.
     */
    public void confirmWithNotes(String text)
    {
        final String notes = confirmPanel.getNotes();
        
        stopConfirm();
        
        ToDoBean todo = todoMaintPanel.getToDo();
        todo.getDetail().setStatus(AdvisorLiterals.ToDoStatus.Deleted.value());
        // The reason goes on a new line after the existing notes, for example notes "Call back"
        // and reason "Duplicate" give "Call back\nREASON: Duplicate".
        todo.setNotes(todo.getNotes() + "\nREASON: " + notes);
        
        try
        {
            WebServiceClientFactory.getAdvisorClient().saveToDo(todo);
            stopToDoMaint();
            getToDoCount();
            todoMaintLauncher.refreshToDos();
        } catch (Exception e)
        {
            logger.error(e.getMessage(), e);
            CRMControl.getCRMFrame().handleError("An error occurred:\n\n" + e.getMessage());
        }
    } // end confirmWithNotes(String)
    
    public void cancelConfirm()
    {
        stopConfirm();
    } // end cancelConfirm()
    
    /**
     * Opens the delete-reason dialog at a fixed position of 300, 250 with size 438 by 185,
     * attached to the maintenance view's attach point; it therefore needs the maintenance view to
     * exist, and a second call while one is open does nothing.
     */
    public void startConfirm(int x, int y)
    {
        if (confirmDialog == null)
        {
            confirmPanel = new ConfirmNotesPanel();
            Color panelColor = new Color(223, 219, 219);
            confirmDialog = new WizardPanel(confirmPanel, panelColor, 300, 250, 438, 185);
            
            confirmDialog.start(todoMaintPanel.getAttachPoint());
        }
    } // end startConfirm(int, int)
    
    private static final Logger logger = Logger.getLogger(AlertsController.class);
    
    /**
     * Closes the confirm dialog and drops its panel; safe to call when none is open.
     */
    private void stopConfirm()
    {
        if (confirmDialog != null)
        {
            confirmDialog.stop(null);
            confirmDialog = null;
            confirmPanel = null;
        }
    }
    
    /**
     * Buckets a to-do by its next due date against calendar day boundaries: before midnight two
     * days ahead gives 1, before midnight nine days ahead gives 2, otherwise 3, and a missing or
     * unparseable date also gives 3. For example, one due tomorrow gives 1, and one due the day
     * after tomorrow at noon is past the first cutoff but before the second, so it gives 2.
     */
    public int getTodoPriority(ToDoBean todo)
    {
        Date date = DateUtils.parseString(todo.getNextDueDate());
        
        if (date == null)
            return 3;
        
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(new Date());
        // Resetting to midnight makes the cutoffs whole days, so the time of day the check runs
        // does not change the result.
        DateUtils.setToZeroTime(cal);
        cal.add(GregorianCalendar.DAY_OF_YEAR, 2);
        
        if (date.getTime() < cal.getTimeInMillis())
            return 1;
        
        // Adds 7 more days to the calendar already moved 2 days, so the second cutoff is 9 days
        // from today's midnight.
        cal.add(GregorianCalendar.DAY_OF_YEAR, 7);
        
        if (date.getTime() < cal.getTimeInMillis())
            return 2;
        
        return 3;
    }
    
    /////////////////////////////////////////////////////////////////////////////
    //
    // Job Queue notifications
    //
    /////////////////////////////////////////////////////////////////////////////
    private List<JobQueueListener> jobQueueListeners = new ArrayList<JobQueueListener>();
    
    /**
     * Registration ignores a listener already present by equals, so each listener is notified once
     * per event.
     */
    public void registerJobQueueListener(JobQueueListener listener)
    {
        if (!jobQueueListeners.contains(listener))
            jobQueueListeners.add(listener);
    }
    
    /**
     * Listeners are called synchronously in registration order on the caller's thread.
     */
    public void notifyJobQueueAdded(JobQueueBean jobQueue)
    {
        for (JobQueueListener listener : jobQueueListeners)
            listener.notifyJobQueueAdded(jobQueue);
    }
    
    public void notifyJobQueueUpdated(JobQueueBean jobQueue)
    {
        for (JobQueueListener listener : jobQueueListeners)
            listener.notifyJobQueueUpdated(jobQueue);
    }
    
    /////////////////////////////////////////////////////////////////////////////
    //
    // Tagging notifications
    //
    /////////////////////////////////////////////////////////////////////////////
    private List<TagListener> tagListeners = new ArrayList<TagListener>();
    
    /**
     * Unlike job-queue registration there is no duplicate check, so registering the same listener
     * twice makes it receive each tag event twice.
     */
    public void registerTagListener(TagListener listener)
    {
        tagListeners.add(listener);
    }
    
    public void notifyTagAdded(LibraryObjectTagBean tag)
    {
        for (TagListener listener : tagListeners)
            listener.notifyTagAdded(tag);
    }
    
    public void notifyTagUpdated(LibraryObjectTagBean tag)
    {
        for (TagListener listener : tagListeners)
            listener.notifyTagUpdated(tag);
    }
    
    public void notifyTagRemoved(LibraryObjectTagBean tag)
    {
        for (TagListener listener : tagListeners)
            listener.notifyTagRemoved(tag);
    }
    
    /////////////////////////////////////////////////////////////////////////////
    //
    // Send Message to Queue screen
    //
    /////////////////////////////////////////////////////////////////////////////
    public void startToDoMessage(JComponent attachPoint, int x, int y, ToDoBean todo, Client client,
                                 final ToDoRefreshInterface todoMaintLauncher)
    {
        if (getTodoMaintDialog() == null)
        {
            MilestoneTaskManager milestoneTaskManager = new MilestoneTaskManager();
            if (todo == null)
            {
                if (displayNewMessage(x, y, todoMaintLauncher, attachPoint, milestoneTaskManager)) return;
            }
            else
            {
                /* Display existing To-do message */
                InstructionBean instructionBean = null;
                MilestoneBean milestoneBean = null;
                if(todo.getActionType() == AdvisorLiterals.ToDoActionType.MilestoneInstruction.value() ||
                    todo.getActionType() == AdvisorLiterals.ToDoActionType.ReturnedMilestoneInstruction.value())
                {
                    instructionBean = (InstructionBean) WebServiceClientFactory.getAdvisorClient().todoExpansion(todo.getUid());
                    if(instructionBean != null)
                    {
                        if (instructionBean.getMilestoneId() != 0)
                            milestoneBean = milestoneTaskManager.getMilestoneByUid(instructionBean.getMilestoneId(), true);
                    } else {
                        logger.warn("Can't find Instructtion bean for todo id: " + todo.getUid());
                    }
                }

                if(instructionBean != null && milestoneBean != null) {
                    final ToDoMessagePanel todoMessagePanel = new ToDoMessagePanel();

                    MilestoneTaskManager milestoneMgr = new MilestoneTaskManager();
                    // Tasks and task definitions are fetched for the same milestone definition and
                    // are read by the same index below, so both lists are expected to line up one
                    // to one in order.
                    List<MilestoneTaskBean> tasks = milestoneMgr.getMilestoneTasksByMilestoneUid(milestoneBean.getUid(),
                        milestoneBean.getMilestoneDefUid(), true);
                    InstructionDefBean instructionDef = WebServiceClientFactory.getAdvisorClient()
                        .getInstructionDefinitionByUid(instructionBean.getInstructionDefinitionId());


                    MilestoneTaskPanel taskPanel = addInstructionTask(instructionDef, instructionBean, "", 1, milestoneBean, false, todo);
                    taskPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
                    todoMessagePanel.getPanel().add(taskPanel);

                    // add manual task
                    List<MilestoneTaskDefBean> milestoneTaskDefs = milestoneMgr.getMilestoneTaskDefinitions(milestoneBean.getMilestoneDefUid());
                    MilestoneTaskDefBean milestoneTaskDefinition = null;
                    JPanel manualTaskPanel = null;
                    // Notes from a transfer-instruction task seen before the first manual task
                    // take precedence; the manual task's own notes are used only when no such
                    // notes were found.
                    String transferInstructionTaskNotes = "";
                    for(int i = 0;i < milestoneTaskDefs.size(); i++) {
                        MilestoneTaskDefBean currentDef = milestoneTaskDefs.get(i);
                        if(AdvisorLiterals.MilestoneDefTaskType.TransferInstruction.value() == currentDef.getTaskType()) {
                            transferInstructionTaskNotes = tasks.get(i).getManualTaskNotes();
                        }

                        if(AdvisorLiterals.MilestoneDefTaskType.ManualTask.value() == currentDef.getTaskType()) {
                            milestoneTaskDefinition = currentDef;

                            if(transferInstructionTaskNotes.isEmpty()) {
                                transferInstructionTaskNotes = tasks.get(i).getManualTaskNotes();
                            }
                            manualTaskPanel = addManualTask(milestoneBean, milestoneTaskDefinition, tasks.get(i), "", i, todo, transferInstructionTaskNotes,
                                todoMessagePanel);
                            // Only the first manual task definition is shown.
                            break;
                        }

                    }

                    if(manualTaskPanel != null && milestoneTaskDefinition != null) {
                        manualTaskPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
                        todoMessagePanel.getPanel().add(manualTaskPanel);

                        // The header names the queue or person the to-do is assigned to, as
                        // resolved by getQueue.
                        todoMessagePanel.setHeaderText("Message (" + getQueue(todo) + ")");
                        todoMessagePanel.setToDo(todo);
                        if (client != null)
                            todoMessagePanel.selectClient(client);

                        /* Display view*/
                        final Color panelColor = Color.WHITE;
                        showPopupDialog(todoMessagePanel, panelColor, x, y, 420, 380, todoMaintLauncher, attachPoint);
                    } else {
                        logger.error("Can't create Manual task");
                    }
                }
            }
        }
    } // end startToDoMessage()

    /**
     * Builds the blank send-message form from the first Instruction milestone definition whose
     * name starts with "Inter". It returns true only when no such definition exists, after logging
     * a warning. It returns false if a dialog is already open or an exception was reported, and
     * also after a normal display.
     */
    private boolean displayNewMessage(final int x, final int y, final ToDoRefreshInterface launcher, final JComponent attachPoint, MilestoneTaskManager milestoneTaskManager)
    {
        if(getTodoMaintDialog() != null) {
            return false;
        }

        /* Display a send message to queue dialog box */
        try {
            MilestoneDefBean messageMilestoneDefBean = null;
            List<MilestoneDefBean> defs = milestoneTaskManager.getMilestoneDefinitions(AdvisorLiterals.MilestoneType.Instruction);
            for (MilestoneDefBean def : defs) {
                if(def.getName().startsWith("Inter")) {
                    messageMilestoneDefBean = def;
                    break;
                }
            }

            if(messageMilestoneDefBean == null) {
                logger.warn("Can not find Intercompany message definition");
                return true;
            }

            // The shared instruction controller keeps presenters between uses, so they are cleared
            // before the new form is built.
            getTodoMessageInstructionController().getMilestoneTaskPresenters().clear();
            getTodoMessageInstructionController().setCurrentMilestoneDef(messageMilestoneDefBean);

            List<MilestoneTaskDefBean> tasks = milestoneTaskManager.getMilestoneTaskDefinitions(messageMilestoneDefBean.getUid());
            // The first task definition of the message milestone supplies the instruction
            // definition for the form; the definition must have at least one task.
            getTodoMessageInstructionController().setInstructionDefinitionId(tasks.get(0).getInstructionDefinitionId());
            InstructionDefBean instructionDef = WebServiceClientFactory.getAdvisorClient()
                .getInstructionDefinitionByUid(tasks.get(0).getInstructionDefinitionId());

            MilestoneTaskPanel taskPanel = addInstructionTask(instructionDef, null, "", 1, null, false, null);
            taskPanel.setWidth(350);
            taskPanel.resizePanel();
            taskPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
            final ToDoMessagePanel todoMessagePanel = new ToDoMessagePanel();

            /* Display view*/
            final Color panelColor = Color.white;
            todoMessagePanel.getPanel().add(taskPanel);
            todoMessagePanel.setHeaderText("Send Message");
            todoMessagePanel.showCloseIcon(true);
            showPopupDialog(todoMessagePanel, panelColor, x, y, 420, 280, launcher, attachPoint);

        } catch (Exception e)
            {
                logger.error(e.getMessage(), e);
                CRMControl.getCRMFrame().handleError("An unexpected error occurred.\n\n" + e.getMessage());
            }
        return false;
    }
    /**
     * Synchronized check-then-create of the shared dialog, so two threads cannot both open a
     * popup; the launcher is stored for the refresh after saving.
     */
    private synchronized void showPopupDialog(ToDoMessagePanel todoMessagePanel, Color panelColor, int x, int y, int w, int h,
                                 ToDoRefreshInterface launcher, JComponent attachPoint)
    {
        // only one dialog may be open at a time
        if(getTodoMaintDialog() != null) {
            return;
        }

        todoMaintDialog = new WizardPanel(todoMessagePanel, panelColor, x, y, w, h);
        todoMaintLauncher = launcher;
        todoMaintDialog.setPadding(0);
        todoMaintDialog.start(attachPoint);
    }

    // helper methods
    InstructionsController todoMessageInstructionController = null;

    private InstructionsController getTodoMessageInstructionController()
    {
        if (todoMessageInstructionController == null)
            todoMessageInstructionController = new InstructionsController();

        return todoMessageInstructionController;
    } // end getTodoMessageInstructionController()

    /**
     * Builds the instruction task panel for a message. With no instruction bean it shows every
     * component of the definition, editable as created. With an existing instruction it keeps only
     * the first two definition components and rebuilds the panel body read-only. Returned and
     * completed to-dos get an extra sender block. The panel is fixed at width 350.
     */
    private MilestoneTaskPanel addInstructionTask(InstructionDefBean instructionDef, InstructionBean instructionBean, String taskSummaryPrefix,
        int taskCounter, MilestoneBean milestone, boolean readOnly, ToDoBean todo)
    {
        // Returned messages are numbered 0 instead of the caller's counter.
        if(todo != null && todo.getActionType() == AdvisorLiterals.ToDoActionType.ReturnedMilestoneInstruction.value()) {
            taskCounter = 0;
        }

        if (instructionDef == null)
            logger.error("addInstructionTask(): Instruction definition bean is NULL");
        logger.debug("addInstructionTask(): Creating new instruction '" + instructionDef.getSearchName() + "'");
        
        InstructionTaskView instructionTaskView = new InstructionTaskViewImpl(false);

        instructionTaskView.setShowResult(false);
        InstructionTaskModel instructionTaskModel = new InstructionTaskModelImpl();
        instructionTaskModel.setSummary(taskSummaryPrefix + instructionDef.getSearchName());
        String instructionSummary = "";

        InstructionTaskPresenter instructionTaskPresenter = new InstructionTaskPresenterImpl();
        InstructionDefComponentBean[] comps = null;
        if(instructionBean != null) {
            instructionSummary = instructionBean.getSummary();
            // existing instruction: only the first two components are shown
            comps = new InstructionDefComponentBean[2];
            // Copies exactly two components, so an existing instruction's definition must have at
            // least two; fewer would make arraycopy throw IndexOutOfBoundsException.
            System.arraycopy(instructionDef.getComponents(), 0, comps, 0, 2);
        } else {
            comps = instructionDef.getComponents();
        }

        // Registered under key 0, replacing any presenter left there from an earlier popup.
        getTodoMessageInstructionController().getMilestoneTaskPresenters().put(0, instructionTaskPresenter);
        getTodoMessageInstructionController().createInstructionComponents(comps,
            instructionBean, instructionDef, instructionSummary, taskCounter,
            instructionTaskPresenter,
            instructionTaskView, readOnly, null);
        MilestoneTaskPanel taskPanel = (MilestoneTaskPanel) instructionTaskView.getPanel();

        AdvisorServiceRPCClient advisorClient = WebServiceClientFactory.getAdvisorClient();

        if(instructionBean != null) {
            // Body is cleared so the loop below can re-add the components in read-only form,
            // replacing the editable panels created above.
            taskPanel.getTaskBodyPanel().removeAll();
        }

        for (InstructionPresenter currPresenter : instructionTaskPresenter.getTaskComponents()) {
            if (instructionBean != null) {
                if(currPresenter instanceof TextBoxPresenter) {
                    TextBoxPresenter presenter = (TextBoxPresenter) currPresenter;
                    presenter.setViewEditable(false);
                    presenter.getView().setLabelText("Message");
                    currPresenter.getPanel().setAlignmentX(Component.LEFT_ALIGNMENT);
                    taskPanel.getTaskBodyPanel().add(currPresenter.getPanel());

                } else if (currPresenter instanceof SendToQueuePresenter) {
                    SendToQueuePresenter presenter = (SendToQueuePresenter) currPresenter;
                    // The queue presenter's editable view is hidden and replaced by a
                    // message-style view showing the originating user from the milestone's service
                    // data and the milestone creation time; milestone must be non-null on this
                    // path.
                    presenter.getView().getPanel().setVisible(false);
                    SendToQueueView msgView = new SendToQueueMessageViewImpl();
                    MilestoneInstructionTransferInitiateBean serviceData = (MilestoneInstructionTransferInitiateBean)
                        WebServiceClientFactory.getAdvisorClient().getServiceDataBeanForMilestone(milestone.getUid());
                    if (serviceData != null) {
                        presenter.getModel().setOriginatingUser(serviceData.getOriginalUserName());
                    } else {
                        logger.error("Can't find service data for milestone id:" + milestone.getUid());
                    }
                    msgView.setPresenter(presenter);
                    msgView.init();
                    msgView.updateViewFromModel();
                    presenter.setView(msgView);
                    presenter.setViewEditable(false);
                    msgView.setDateTime(milestone.getCreatedDateTime());

                    currPresenter.getPanel().setAlignmentX(Component.LEFT_ALIGNMENT);
                    taskPanel.getTaskBodyPanel().add(msgView.getPanel());
                } else {
                    currPresenter.getPanel().setAlignmentX(Component.LEFT_ALIGNMENT);
                    taskPanel.getTaskBodyPanel().add(currPresenter.getPanel());
                }
            }
        }
        // returned message: show the original sender and company
        if(todo != null && todo.getActionType() == AdvisorLiterals.ToDoActionType.ReturnedMilestoneInstruction.value()) {
            SendToQueuePresenter presenter = new SendToQueuePresenterImpl();
            presenter.setModel(new SendToQueueModelImpl());
            SendToQueueView msgView = new SendToQueueMessageViewImpl();
            ServiceDataBean serviceData = advisorClient.getServiceDataBeanForItem(todo.getUid(),
                AdvisorLiterals.M2Table.ToDo.value());
            presenter.getModel().setOriginatingUser(serviceData.getOriginalUserName());
            WebServiceRPCClient rpcClient = WebServiceClientFactory.getM2WebClient();
            CompanyBean company = rpcClient.getCompanyByM2Id(serviceData.getOriginalCompanyM2Id());
            presenter.getModel().setOriginatingCompany(company.getName());

            msgView.setPresenter(presenter);
            msgView.init();
            msgView.updateViewFromModel();

            presenter.setView(msgView);
            presenter.setViewEditable(false);
            msgView.setDateTime(serviceData.getOriginalDatetime());
            msgView.setSendText("Reply by");
            presenter.getPanel().setAlignmentX(Component.LEFT_ALIGNMENT);
            taskPanel.getTaskBodyPanel().add(msgView.getPanel());
        }
        // completed message to-do
        if(todo != null && todo.getActionType() == AdvisorLiterals.ToDoActionType.MilestoneInstruction.value() &&
            AdvisorLiterals.ToDoStatus.Complete.value() == todo.getDetail().getStatus())
        {
            SendToQueuePresenter presenter = new SendToQueuePresenterImpl();
            presenter.setModel(new SendToQueueModelImpl());
            
            SendToQueueView msgView = new SendToQueueMessageViewImpl();
            
            presenter.getModel().setOriginatingUser("");
            presenter.getModel().setOriginatingCompany("");
            
            msgView.setPresenter(presenter);
            msgView.init();
            msgView.updateViewFromModel();
            
            presenter.setView(msgView);
            presenter.setViewEditable(false);
            msgView.setDateTime(milestone.getLastUpdateDateTime());
            msgView.setSendText("          ");
            
            presenter.getPanel().setAlignmentX(Component.LEFT_ALIGNMENT);
            taskPanel.getTaskBodyPanel().add(msgView.getPanel());
        }
        taskPanel.setWidth(350);
        taskPanel.resizePanel();
        return taskPanel;
    } // end addInstructionTask()

    /**
     * Builds the manual reply task and returns only its body panel, which the caller places under
     * the instruction task. Defaults come from the task definition. An existing task bean
     * overrides the status and sets the text to the transfer notes. The view mode then depends on
     * the to-do type and status. The to-do and its detail must be non-null.
     */
    private JPanel addManualTask(MilestoneBean milestoneBean, MilestoneTaskDefBean taskDef, MilestoneTaskBean taskBean, String taskSummaryPrefix, int taskCounter, ToDoBean todo, String transferInstructionTaskNotes,
        ToDoMessagePanel toDoMessagePanel)
    {
        ManualTaskModel manualTaskModel = new ManualTaskModelImpl();
        ManualTaskMessageViewImpl manualTaskView = new ManualTaskMessageViewImpl();

        manualTaskModel.setSummary(taskSummaryPrefix + taskDef.getManualProcessName());
        manualTaskModel.setTaskNote(taskDef.getUsageNotes());
        manualTaskModel.setStatus(AdvisorLiterals.MilestoneTaskStatusType.Open.description());
        manualTaskModel.setTaskResultType(AdvisorComponentLiterals.MilestoneManualTaskResultType.getByIntValue(taskDef.getManualProcessType()));

        ManualTaskPresenter manualTaskPresenter = new ManualTaskPresenterImpl(taskDef);
        manualTaskPresenter.setMilestoneTaskBean(taskBean);
        // The presenter is added to its own task component list.
        manualTaskPresenter.getTaskComponents().add(manualTaskPresenter);
        manualTaskPresenter.setModel(manualTaskModel);

        manualTaskPresenter.setView(manualTaskView);
        manualTaskPresenter.setMilestoneBean(milestoneBean);
        manualTaskPresenter.setTodoBean(todo);

        if(taskBean != null) {
            AdvisorLiterals.MilestoneTaskStatusType status = AdvisorLiterals.MilestoneTaskStatusType.getByIntValue(taskBean.getStatus());
            manualTaskModel.setStatus(status.description());
            manualTaskModel.setTaskText(transferInstructionTaskNotes);
        }

        // init is called with empty identifiers and only after the model, view, milestone and
        // to-do are attached, since it works from them.
        manualTaskPresenter.init(null, 0L, 0L, null);
        manualTaskPresenter.setMilestoneTaskSequenceNumber(taskCounter);
        MilestoneTaskPanel taskPanel = (MilestoneTaskPanel) manualTaskView.getPanel();

        if(todo.getActionType() == AdvisorLiterals.ToDoActionType.MilestoneInstruction.value()) {
            if(AdvisorLiterals.ToDoStatus.Open.value() == todo.getDetail().getStatus()) {
                // Open outgoing message: the reply text is cleared and made editable for the user
                // to write in.
                manualTaskView.setViewMode(ManualTaskForMessagePanel.ManualTaskViewMode.TO_OPENED);
                manualTaskModel.setTaskText("");
                manualTaskView.setEditable(true);
            } else if (AdvisorLiterals.ToDoStatus.Complete.value() == todo.getDetail().getStatus() ){
                // Closed messages of either type gain a close icon.
                toDoMessagePanel.showCloseIcon(true);
                manualTaskView.setViewMode(ManualTaskForMessagePanel.ManualTaskViewMode.TO_CLOSED);
            }
        }

        if(todo.getActionType() == AdvisorLiterals.ToDoActionType.ReturnedMilestoneInstruction.value()) {
            if(AdvisorLiterals.ToDoStatus.Complete.value() == todo.getDetail().getStatus()) {
                toDoMessagePanel.showCloseIcon(true);
                manualTaskView.setViewMode(ManualTaskForMessagePanel.ManualTaskViewMode.FROM_RETURNED_CLOSED);
            } else {
                manualTaskView.setViewMode(ManualTaskForMessagePanel.ManualTaskViewMode.FROM_RETURNED);
                manualTaskModel.setTaskText("");
                manualTaskView.setEditable(true);
            }
        }

        taskPanel.setWidth(350);
        taskPanel.resizePanel();
        return taskPanel.getTaskBodyPanel();
    } // end addManualTask()

    /**
     * Resolves the display name of who a to-do is assigned to. A positive user id is tried first
     * as an executive with a positive uid, then as a user. Otherwise the job queue id is looked up
     * on the server. An empty string is returned when nothing is found.
     */
    private String getQueue(ToDoBean instance)
    {
        String queue = "";

        if(instance.getDetail().getWhoToDoUserId() > 0) {
            String userUid = "" + instance.getDetail().getWhoToDoUserId();
            Executive executive = ExecutiveImpl.getByUID(userUid);
            if(executive != null && executive.getUIDAsLong() > 0) {
                queue = executive.toString();
            } else {
                UserImpl user = UserImpl.getByUID(userUid);
                if(user != null) {
                    queue = user.toString();
                }
            }
        } else {
            JobQueueBean jobQueue = WebServiceClientFactory.getAdvisorClient().getJobQueue(instance.getDetail().getWhoToDoJobQueueId());
            if (jobQueue != null) {
                queue = jobQueue.toString();
            }
        }
        return queue;
    }

    /**
     * Acts only when the open dialog hosts a message panel; the maintenance view has no progress
     * image, so the call does nothing for it.
     */
    public void hideProgressImage() {
        if (todoMaintDialog != null && todoMaintDialog.getContentPanel() instanceof ToDoMessagePanel) {
            ToDoMessagePanel panel = (ToDoMessagePanel) todoMaintDialog.getContentPanel();
            panel.hideProgressImage();
        }
    }

    public void showProgressImage() {
        if (todoMaintDialog != null && todoMaintDialog.getContentPanel() instanceof ToDoMessagePanel) {
            ToDoMessagePanel panel = (ToDoMessagePanel) todoMaintDialog.getContentPanel();
            panel.showProgressImage();
        }
    }
}
