package com.ralbera.m2crm.todo;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.instructions.JobQueueBean;
import com.ralbera.controller.instructions.ToDoBean;
import com.ralbera.controller.instructions.ToDoDetailBean;
import com.ralbera.controller.instructions.ToDoRequest;
import com.ralbera.controller.mapping.domain.dto.AdvisorUser;
import com.ralbera.controller.mapping.domain.dto.AdvisorUserDetail;
import com.ralbera.gui.GUIManager;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.DateRangeSelector;
import com.ralbera.m2crm.alerts.AlertsController;
import com.ralbera.m2crm.alerts.JobQueueListener;
import com.ralbera.m2crm.alerts.ToDoRefreshInterface;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.GroupAccessType;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.ToDoActionType;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.ToDoStatus;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.ExecutiveImpl;
import com.ralbera.m2crm.data_crm.UserImpl;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.gui.M2Task;
import com.ralbera.m2crm.home.homedetail.RoundedTabSheetSelectionListener;
import com.ralbera.m2crm.instructions.view.panels.MilestoneHeaderPanel;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.movement_entry.DatePickerGUI;
import com.ralbera.m2crm.table.M2PlainTable;
import com.ralbera.m2crm.table.M2PlainTableCellRenderer;
import com.ralbera.m2crm.table.M2PlainTableColumnDefinition;
import com.ralbera.m2crm.table.M2PlainTableDecoration;
import com.ralbera.m2crm.table.M2PlainTableMouseListener;
import com.ralbera.m2crm.table.M2PlainTableRenderInfo;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2crm.util.compare.GenericComparator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import org.apache.log4j.Logger;

public class ToDoPanel extends javax.swing.JPanel implements ToDoRefreshInterface,
        RoundedTabSheetSelectionListener, JobQueueListener {

    private static final Logger logger = Logger.getLogger(ToDoPanel.class);

    /**
     * Built in the constructor rather than at its declaration because it needs the up and down
     * arrow labels that initComponents creates.
     */
    private M2PlainTable taToDos;
    /**
     * Assigned once in the constructor; showProgressImage puts it in laProgress and
     * hideProgressImage clears it.
     */
    private final ImageIcon loadingImage;
    /**
     * Badge background for rows whose AlertsController priority is 1.
     */
    private final Color redTodoColor = new Color(244, 44, 19);
    /**
     * Badge background for rows whose priority is 2.
     */
    private final Color greenTodoColor = MilestoneHeaderPanel.completedBackground;
    /**
     * Unfiltered rows from the last successful load. createToDoTableModelBeans clears and refills
     * it, sortTable reorders it in place, filterToDos copies it, and showPanel searches it. A
     * failed date validation in loadToDos leaves it holding the previous rows.
     */
    private final List<ToDoTableModelBean> toDoTableBeans = new ArrayList<>();
    /**
     * Tab indexes must match the order of the names given to tsToDos ("Open" first). selectedTab
     * is compared to these Integers with ==, which holds because autoboxing 0 and 1 returns the
     * cached Integer instances.
     */
    private static final Integer OPEN_TAB = 0;
    private static final Integer COMPLETED_TAB = 1;
    /**
     * Chooses column 2's header and value, the column 2 sort key, the request status, the date
     * controls' visibility and whether column 0 is shown.
     */
    private Integer selectedTab = OPEN_TAB;
    /**
     * Set when a row is clicked and cleared when the user moves to the other tab; selectLastToDo
     * uses its uid to highlight the same item again after each redraw.
     */
    private ToDoBean currentSelectedToDo;
    /**
     * Mine keeps only rows whose bean isOwnToDo, Group keeps only the others; it also chooses the
     * first combo entry's text and whether job queues are limited to the user's subscriptions.
     */
    private GroupAccessType selectedGroupType = GroupAccessType.Mine;

    /** Controller object providing support functions for date-picker GUI interactions. */
    private DateRangeSelector dateRangeSelector = null;

    /** This panel's data-picker GUI (so only one copy is ever created). */
    private Object moPicker = null;

    /** This panel's top level parent frame (so only one copy is ever searched for). */
    private Object moTopLevelParentFrame = null;

    /**
     * Order matters here: initComponents must create the controls before the table, listeners,
     * filter combo and date selector are wired to them. The constructor loads no to-dos itself;
     * rows arrive only through tabSelected, the refresh label or showPanel.
     */
    public ToDoPanel() {

        initComponents();
        // Registering as tab listener is what routes tab clicks to tabSelected and so to a reload.
        tsToDos.addTabSheetListener(this);

        // The table receives the two arrow labels placed beside the scroller.
        taToDos = new M2PlainTable(laScrollFeedUp, laScrollFeedDown);
        paToDoScroller.setViewportView(taToDos);
        taToDos.setBorder(null);

        // The scroller keeps its always-present vertical scrollbar but at zero size, so the bar
        // takes no room beside the table.
        paToDoScroller.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));
        resetVerticalScrollbar();

        // The table model, decoration, mouse listener and row selection must all be set before the
        // first drawTable.
        taToDos.setTableModel(tableModel);
        taToDos.setDisplayHeader(true);
        taToDos.setTableDecoration(tableDecoration);
        taToDos.setMouseListener(toDoSelectionListener);
        taToDos.setAllowSelectRow(true);

        // Installs the column definitions before the first drawTable.
        updateRenderInfo();

        taToDos.drawTable();
        // Only attach a column header when the table supplied one, since setDisplayHeader may not
        // produce a header viewport.
        if (null != taToDos.getColumnHeaderViewport()) {
            paToDoScroller.setColumnHeader(taToDos.getColumnHeaderViewport());
        }

        loadingImage = GUIManager.getIcon("/com/ralbera/m2crm/loading.gif");

        // After registering, AlertsController can call back into this panel for refreshes and
        // job-queue additions or updates.
        AlertsController.instance().registerToDoPanel(this);
        AlertsController.instance().registerJobQueueListener(this);

        taToDos.setBorder(BorderFactory.createEmptyBorder());
        paToDoScroller.setBorder(BorderFactory.createEmptyBorder());

        // *** SetupQueueCombobox ***
        final Font normalFont = cbQueueFilter.getFont();
        final Font boldFont = normalFont.deriveFont(Font.BOLD);

        // String entries ("All My Queues", "All Queues", "Job Queue", "Local Person") are drawn
        // bold as headings. Every other entry is indented by four spaces, and unselected job
        // queues get a light grey background so they stand apart from people.
        cbQueueFilter.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value,
                    int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected,
                        cellHasFocus);

                if (value instanceof String) {
                    setText("" + value);
                    setFont(boldFont);
                } else {
                    setText("    " + value);
                    setFont(normalFont);
                    if (!isSelected) {
                        if (value instanceof JobQueueBean) {
                            setBackground(new Color(243, 243, 244));
                        }
                    }
                }

                return this;
            }
        }); // *** SetupQueueCombobox ***

        // *** Start by setting up the filter box ***
        fillQueueFilterCombobox(true, false);

        // Set up the state of the selection from date.
        setupDateRanges();

        edClientSearch.setPlaceholder("Client");

        // Disable group access buttons if user is a support user
        boolean isSupportUser = CRMControl.getDataSource().isSupportUser();
        pbGroupAccess.enableButton(GroupAccessType.Mine.name(), !isSupportUser);
        pbGroupAccess.enableButton(GroupAccessType.Group.name(), !isSupportUser);
        pbGroupAccess.selectButton(GroupAccessType.Mine.name());

    } // ToDoPanel

    /**
     * Row clicks open the clicked to-do, and header clicks sort. Only a single click opens a row,
     * so a double click does not open two popups.
     */
    private final M2PlainTableMouseListener toDoSelectionListener
            = new M2PlainTableMouseListener() {

                public void notifyRowSelected(int rowIndex, int clickCount) {
                    if (clickCount > 1) {
                        logger.info("Ignore multiple clicks. Single click only for todo table.");
                        return;
                    }
                    final int rowIdx = rowIndex;

                    // The progress icon is shown on the calling thread, and the background task
                    // hides it in its finally block even if opening the to-do throws.
                    showProgressImage();
                    M2Task task = new M2Task(
                            new Runnable() {
                                public void run() {
                                    try {
                                        currentSelectedToDo = tableModel.getInstance(rowIdx).getToDoBean();
                                        todoClicked(currentSelectedToDo);
                                    } finally {
                                        hideProgressImage();
                                    }
                                }
                            },
                            null, "Todo Selected");
                    task.execute();
                }

                public void notifyCellSelected(int rowIndex, int columnIndex,
                        int clickCount, boolean isSelected, boolean sortAscending,
                        int keyModifiers) {
                    sortTable(rowIndex, columnIndex, sortAscending, toDoTableBeans);
                    redrawTable();
                }

            };

    /**
     * Paints the priority badge in column 0. It also stores the priority on the row bean, so a
     * column 0 sort by getPriority uses values set while rows were last rendered.
     */
    private final M2PlainTableCellRenderer toDoColumnCellRenderer
            = new M2PlainTableCellRenderer() {

                // Ignores the incoming x and width: the badge is always 20 pixels wide at x = 15
                // within the cell, and only y and height follow the original bounds.
                public Rectangle adjustBounds(JLabel label, int x, int y, int width, int height) {
                    Rectangle result = new Rectangle();
                    result.x = 15;
                    result.width = 20;
                    result.y = y;
                    result.height = height;
                    return result;
                }

                public void renderCell(JLabel cellLabel, Object instance, int columnIndex, int rowIndex) {
                    // A null row leaves the label as the table prepared it.
                    if (instance == null) {
                        return;
                    }

                    ToDoTableModelBean toDoTableBean = (ToDoTableModelBean) instance;
                    ToDoBean todo = toDoTableBean.getToDoBean();

                    Color bgColor = Color.white;
                    Color fgColor = Color.black;

                    cellLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                    cellLabel.setHorizontalAlignment(SwingConstants.CENTER);
                	cellLabel.setBorder(new LineBorder(Color.white));

                    // The priority is fetched for every render, so a change in AlertsController's
                    // answer shows on the next repaint without reloading.
                    int priority = AlertsController.instance().getTodoPriority(todo);
                    toDoTableBean.setPriority(priority);

                    // Priority 1 gives red with white text, priority 2 the completed-green with
                    // white text, and any other value keeps white with black text.
                    switch (priority) {
                        case 1:
                            bgColor = redTodoColor;
                            fgColor = Color.white;
                            cellLabel.setOpaque(true);
                            break;
                        case 2:
                            bgColor = greenTodoColor;
                            fgColor = Color.white;
                            cellLabel.setOpaque(true);
                            break;
                        default:
                            break;
                    }

                    cellLabel.setBackground(bgColor);
                    cellLabel.setForeground(fgColor);

                    // The bounds are narrowed after the colours are applied, so the coloured area
                    // covers only the 20-pixel badge and not the whole column.
                    Rectangle rect = cellLabel.getBounds();
                    cellLabel.setBounds(adjustBounds(cellLabel, rect.x, rect.y, rect.width, rect.height));
                }

            };

    /**
     * One width per column index 0 to 6, matching the tableModel column count of 7;
     * updateRenderInfo indexes this array directly.
     */
    private final int[] COLUMN_WIDTH = {60, 140, 100, 140, 150, 150, 300};
    /**
     * Returned by the render info's getColumnPadding.
     */
    private final int COLUMN_PADDING = 5;
    /**
     * Replaced with a new instance on every updateRenderInfo call and handed to the table there.
     */
    M2PlainTableRenderInfo renderInfo;
    M2PlainTableDecoration tableDecoration = new M2PlainTableDecoration(
            true, true, false, false, true, Color.black, Color.white,
            Color.black, new Color(231, 229, 233), new Color(59, 184, 227), Color.white);

    /**
     * Holds only the rows that passed filterToDos; redrawTable replaces its data each time.
     */
    private GenericTableModel<ToDoTableModelBean> tableModel
            = new GenericTableModel<ToDoTableModelBean>() {

                public int getColumnCount() {
                    return 7;
                }

                @Override
                public String getColumnName(int columnIndex) {
                    // Column 2's header follows the tab: "Due" on Open and "Completed" on
                    // Completed.
                    switch (columnIndex) {
                        case 0:
                            return "";
                        case 1:
                            return "Action";
                        case 2:
                            if (OPEN_TAB == selectedTab) {
                                return "Due";
                            } else if (COMPLETED_TAB == selectedTab) {
                                return "Completed";
        }
                            break;
                        case 3:
                            return "Queue";
                        case 4:
                            return "Client";
                        case 5:
                            return "Source";
                        case 6:
                            return "Details";

                        default:
                            return "";
                    }
                    return "Queue";
                }

                public Object getValueAt(int rowIndex, int columnIndex) {
                    ToDoTableModelBean toDo = getInstance(rowIndex);

                    if (toDo == null) {
                        return "";
                    }
                    switch (columnIndex) {
                        case 0:
                            return "  ";
                        case 1:
                            return toDo.getType();
                        case 2:
                            // On the Open tab this is the text from getDueDate, such as "Today" or
                            // "-3 Days"; on the Completed tab it is the formatted last-update
                            // date.
                            if (OPEN_TAB == selectedTab) {
                                return toDo.getDueDate();
                            } else if (COMPLETED_TAB == selectedTab) {
                                return toDo.getCompletedDate();
        }
                            break;
                        case 3:
                            return toDo.getQueue();
                        case 4:
                            return toDo.getClient();
                        case 5:
                            return toDo.getSource();
                        case 6:
                            return toDo.getDetails();

                        default:
                            return "";
                    }
                    return toDo.getQueue();
                }
            };

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        paTodoLayout = new com.ralbera.m2crm.home.homedetail.RoundedCornerPanel();
        pbAddToDo = new com.ralbera.fancy.FancyButton();
        paToDoScroller = new javax.swing.JScrollPane();
        laScrollFeedDown = new javax.swing.JLabel();
        cbQueueFilter = new javax.swing.JComboBox<>();
        tsToDos = new com.ralbera.m2crm.home.homedetail.RoundedTabSheetPanel();
        laProgress = new javax.swing.JLabel();
        laScrollFeedUp = new javax.swing.JLabel();
        pbGroupAccess = new com.ralbera.fancy.FancyButtonTube();
        cbDateSelection = new com.ralbera.gui.M2ComboBox();
        lbFromDate = new javax.swing.JLabel();
        pbFromDate = new com.ralbera.fancy.FancyButton();
        edFromDate = new com.ralbera.m2crm.gui.DateTextField();
        lbToDate = new javax.swing.JLabel();
        pbToDate = new com.ralbera.fancy.FancyButton();
        edToDate = new com.ralbera.m2crm.gui.DateTextField();
        laRefresh = new javax.swing.JLabel();
        edClientSearch = new com.ralbera.m2crm.movement_entry.M2TextField();

        paTodoLayout.setBackground(new java.awt.Color(255, 255, 255));
        paTodoLayout.setBorder(true);

        pbAddToDo.setText("Add To Do");
        pbAddToDo.setFancySize(100);
        pbAddToDo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbAddToDoActionPerformed(evt);
            }
        });

        paToDoScroller.setBackground(new java.awt.Color(255, 255, 255));
        paToDoScroller.setBorder(null);
        paToDoScroller.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // Keeps the bar always present; the constructor then shrinks it to zero size.
        paToDoScroller.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        laScrollFeedDown.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        laScrollFeedDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowd.png"))); // NOI18N
        laScrollFeedDown.setIconTextGap(0);
        laScrollFeedDown.setMaximumSize(new java.awt.Dimension(15, 15));
        laScrollFeedDown.setMinimumSize(new java.awt.Dimension(6, 15));
        laScrollFeedDown.setPreferredSize(new java.awt.Dimension(6, 15));

        cbQueueFilter.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbQueueFilterActionPerformed(evt);
            }
        });

        tsToDos.setOpaque(true);
        tsToDos.setPreferredSize(new java.awt.Dimension(198, 37));
        // The order of these names fixes tab indexes 0 and 1, which OPEN_TAB and COMPLETED_TAB
        // rely on.
        tsToDos.setTabSheetNames(new String[] {"Open", "Completed"});

        javax.swing.GroupLayout tsToDosLayout = new javax.swing.GroupLayout(tsToDos);
        tsToDos.setLayout(tsToDosLayout);
        tsToDosLayout.setHorizontalGroup(
            tsToDosLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 217, Short.MAX_VALUE)
        );
        tsToDosLayout.setVerticalGroup(
            tsToDosLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 37, Short.MAX_VALUE)
        );

        laProgress.setText(" ");

        laScrollFeedUp.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        laScrollFeedUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowu.png"))); // NOI18N
        laScrollFeedUp.setIconTextGap(0);
        laScrollFeedUp.setMaximumSize(new java.awt.Dimension(6, 15));
        laScrollFeedUp.setMinimumSize(new java.awt.Dimension(6, 15));
        laScrollFeedUp.setPreferredSize(new java.awt.Dimension(6, 15));

        // These labels are passed to GroupAccessType.valueOf when pressed, so each must equal an
        // enum constant name.
        pbGroupAccess.setButtonLabels(new String[] {"Mine", "Group"});
        pbGroupAccess.setButtonSize(75);
        pbGroupAccess.addFancyButtonTubeListener(new com.ralbera.fancy.FancyButtonTubeListener() {
            public void buttonSelected(String groupTypeName) {
                pbGroupAccessButtonSelected(groupTypeName);
            }
        });

        lbFromDate.setText("From");
        lbFromDate.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 6));

        pbFromDate.setText("...");
        pbFromDate.setFancySize(20);
        pbFromDate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbFromDateActionPerformed(evt);
            }
        });

        edFromDate.setMinimumSize(new java.awt.Dimension(150, 20));
        edFromDate.setPreferredSize(new java.awt.Dimension(150, 20));

        lbToDate.setText("To");
        lbToDate.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 6));

        pbToDate.setText("...");
        pbToDate.setFancySize(20);
        pbToDate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbToDateActionPerformed(evt);
            }
        });

        edToDate.setMinimumSize(new java.awt.Dimension(150, 20));
        edToDate.setPreferredSize(new java.awt.Dimension(150, 20));

        // Shown only on the Completed tab, as set by tabSelected; a click reloads with the current
        // date range.
        laRefresh.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/246103 Refresh 20px.png"))); // NOI18N
        laRefresh.setToolTipText("Reload ToDos");
        laRefresh.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        laRefresh.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laRefreshMouseClicked(evt);
            }
        });

        edClientSearch.setMinimumSize(new java.awt.Dimension(122, 20));
        edClientSearch.setPreferredSize(new java.awt.Dimension(122, 20));
        edClientSearch.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                edClientSearchKeyReleased(evt);
            }
        });

        javax.swing.GroupLayout paTodoLayoutLayout = new javax.swing.GroupLayout(paTodoLayout);
        paTodoLayout.setLayout(paTodoLayoutLayout);
        paTodoLayoutLayout.setHorizontalGroup(
            paTodoLayoutLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, paTodoLayoutLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(paTodoLayoutLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(paTodoLayoutLayout.createSequentialGroup()
                        .addComponent(tsToDos, javax.swing.GroupLayout.PREFERRED_SIZE, 217, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(10, 10, 10)
                        .addComponent(laProgress, javax.swing.GroupLayout.PREFERRED_SIZE, 34, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(paTodoLayoutLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(edClientSearch, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(cbDateSelection, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(9, 9, 9)
                        .addComponent(lbFromDate)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(pbFromDate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(paTodoLayoutLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addGroup(paTodoLayoutLayout.createSequentialGroup()
                                .addComponent(edFromDate, javax.swing.GroupLayout.PREFERRED_SIZE, 72, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(lbToDate)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(pbToDate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(edToDate, javax.swing.GroupLayout.PREFERRED_SIZE, 72, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addComponent(cbQueueFilter, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGroup(paTodoLayoutLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(paTodoLayoutLayout.createSequentialGroup()
                                .addGap(18, 18, 18)
                                .addComponent(laRefresh))
                            .addGroup(paTodoLayoutLayout.createSequentialGroup()
                                .addGap(67, 67, 67)
                                .addComponent(pbGroupAccess, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 324, Short.MAX_VALUE)
                        .addComponent(pbAddToDo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(paToDoScroller))
                .addGap(4, 4, 4)
                .addGroup(paTodoLayoutLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(laScrollFeedDown, javax.swing.GroupLayout.PREFERRED_SIZE, 14, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(laScrollFeedUp, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 14, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        paTodoLayoutLayout.setVerticalGroup(
            paTodoLayoutLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(paTodoLayoutLayout.createSequentialGroup()
                .addGroup(paTodoLayoutLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(paTodoLayoutLayout.createSequentialGroup()
                        .addGap(17, 17, 17)
                        .addComponent(tsToDos, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(paTodoLayoutLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(paTodoLayoutLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(paTodoLayoutLayout.createSequentialGroup()
                                .addGroup(paTodoLayoutLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                    .addComponent(edClientSearch, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(cbQueueFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(pbGroupAccess, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(paTodoLayoutLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(laProgress, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(cbDateSelection, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(laRefresh)
                                    .addGroup(paTodoLayoutLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(lbFromDate)
                                        .addComponent(pbFromDate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(edFromDate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lbToDate)
                                        .addComponent(pbToDate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(edToDate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))))
                            .addComponent(pbAddToDo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(paTodoLayoutLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(paTodoLayoutLayout.createSequentialGroup()
                        .addComponent(laScrollFeedUp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 170, Short.MAX_VALUE)
                        .addComponent(laScrollFeedDown, javax.swing.GroupLayout.PREFERRED_SIZE, 9, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(paToDoScroller))
                .addContainerGap())
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(paTodoLayout, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(paTodoLayout, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(5, 5, 5))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Support users get an error instead of the create popup, and the same check disables their
     * Mine/Group buttons in the constructor.
     */
    private void pbAddToDoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbAddToDoActionPerformed
        if (CRMControl.getDataSource().isSupportUser()) {
            CRMControl.getCRMFrame().handleError("Support users cannot create To-Do items.");
            return;
        }
        newToDo();
    }//GEN-LAST:event_pbAddToDoActionPerformed

    /**
     * Heading strings after index 0 ("Job Queue", "Local Person") cannot be used as filters, so
     * choosing one shows an error and leaves the table as it was. Index 0 is also a String but
     * means no queue filter.
     */
    private void cbQueueFilterActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbQueueFilterActionPerformed
        if (cbQueueFilter.getSelectedIndex() > 0 && cbQueueFilter.getSelectedItem() instanceof String) {
            CRMControl.getCRMFrame().handleError("Please select a queue.");
            cbQueueFilter.requestFocus();
            return;
        }
        redrawTable();
    }//GEN-LAST:event_cbQueueFilterActionPerformed

    /**
     * Passes the pressed button label on unchanged; it is parsed into a GroupAccessType there.
     */
    private void pbGroupAccessButtonSelected(String groupTypeName) {//GEN-FIRST:event_pbGroupAccessButtonSelected
        handleToDoGroupAccessFilterSelected(groupTypeName);
    }//GEN-LAST:event_pbGroupAccessButtonSelected

    /**
     * Both date buttons share showDatePicker, each with its own text field.
     */
    private void pbFromDateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbFromDateActionPerformed
        showDatePicker(pbFromDate, edFromDate);
    }//GEN-LAST:event_pbFromDateActionPerformed

    private void pbToDateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbToDateActionPerformed
        showDatePicker(pbToDate, edToDate);
    }//GEN-LAST:event_pbToDateActionPerformed

    /**
     * The reload runs as a frame task, and the finally block hides the progress icon whether or
     * not loading fails.
     */
    private void laRefreshMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_laRefreshMouseClicked
        showProgressImage();
        CRMControl.getCRMFrame().startTask(
                new Runnable() {
                    public void run() {
                        try {
                            reloadToDos();
                        } finally {
                            hideProgressImage();
                        }
                    }
                }, "Load To Dos");
    }//GEN-LAST:event_laRefreshMouseClicked

    /**
     * Client filtering is local: it re-filters the loaded rows and makes no server call. Keys that
     * do not modify the field, such as arrows, cause no redraw.
     */
    private void edClientSearchKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_edClientSearchKeyReleased
        if(edClientSearch.isModified() ) {
            redrawTable();
        }
    }//GEN-LAST:event_edClientSearchKeyReleased

    public void showPanel(final long todoId) {
        showProgressImage();
        // Run this as a background task
        M2Task task = new M2Task(new Runnable() { public void run() {
        try {
            // The current tab is selected first, and the Open tab only when the two differ, so no
            // second selection is made when already on Open.
            tsToDos.setSelectedTab(selectedTab);
            if (OPEN_TAB != selectedTab) { tsToDos.setSelectedTab(OPEN_TAB); }

            if (todoId > 0) { // if we were passed in a todoId then open that todo
                boolean foundTodo = false;
                for (ToDoTableModelBean toDoTableBean : toDoTableBeans) {
                    // Ids are compared as longs with ==, and the first match wins.
                    if (toDoTableBean.getToDoBean().getUid() == todoId) {
                        todoClicked(toDoTableBean.getToDoBean());
                        foundTodo = true;
                        break;
                    }
                }

                if (!foundTodo) {
                    CRMControl.getCRMFrame().handleError("Could not find that To-Do in your open To-Dos list.");
                }
                // Returning inside try still runs the finally, so the progress icon is hidden on
                // every path.
                return;
            }
        } finally {
            hideProgressImage();
        }
        }},
        null, "Show Todo Popup"); task.execute();

    }

    private List<ToDoTableModelBean> createToDoTableModelBeans(List<ToDoBean> toDos) {
        toDoTableBeans.clear();

        for (ToDoBean toDo : toDos) {
            ToDoTableModelBean toDoTableBean = new ToDoTableModelBean();

            boolean isInterCompanyMessags = isInterCompanyMessage(toDo);
            ToDoActionType action = ToDoActionType.getByIntValue(toDo.getActionType());

            // Inter-company messages show "Message", or "Message Response" when the action is
            // ReturnedMilestoneInstruction; all other items show their action type's text.
            if (isInterCompanyMessags) {
                String type = "Message";
                if (toDo.getActionType() == ToDoActionType.ReturnedMilestoneInstruction.value()) {
                    type += " Response";
                }
                toDoTableBean.setType(type);
            } else {
                toDoTableBean.setType(action.toString());
            }

            toDoTableBean.setDueDate(getDueDate(toDo));
            // The parsed date feeds the Open tab's column 2 sort, while the display text comes
            // from getDueDate.
            toDoTableBean.setDueDateTime(DateUtils.parseString(toDo.getNextDueDate()));

            // The completed column shows the detail's last update time formatted as a date, and is
            // empty when that time is null or empty.
            String completedDate = "";
            String lastUpdateDatetime = toDo.getDetail().getLastUpdateDatetime();
            if (lastUpdateDatetime != null && !lastUpdateDatetime.isEmpty()) {
                completedDate = M2Formatter.formatDate(DateUtils.parseString(lastUpdateDatetime));
            }
            toDoTableBean.setCompletedDate(completedDate);

            toDoTableBean.setQueue(getQueue(toDo));
            toDoTableBean.setClient(getClient(toDo));
            // Source is the creating user's name, or empty when the bean has no detail.
            toDoTableBean.setSource(toDo.getDetail() != null ? toDo.getDetail().getCreatedByUserName() : "");

            // For standard non-message actions the details text is the reason, then " : " and the
            // notes if the notes are not blank. Example: reason "Call back" with notes "left
            // voicemail" gives "Call back : left voicemail"; with blank notes, just "Call back".
            // Messages and other actions show only the notes.
            StringBuilder details = new StringBuilder();
            if (!isInterCompanyMessags && action.isStandardAction()) {
                details.append(toDo.getReason());
                if (toDo.getNotes() != null && !toDo.getNotes().trim().isEmpty()) {
                    details.append(" : ");
                }
            }
            if (toDo.getNotes() != null && !toDo.getNotes().trim().isEmpty()) {
                details.append(toDo.getNotes());
            }
            toDoTableBean.setDetails(details.toString());
            toDoTableBean.setToDoBean(toDo);
            toDoTableBeans.add(toDoTableBean);
        }
        return toDoTableBeans;
    }

    /**
     * A case-sensitive prefix test on the reason text; the reason must be non-null.
     */
    private boolean isInterCompanyMessage(ToDoBean toDo) {
        return toDo.getReason().startsWith("Receipt-Inter") || toDo.getReason().startsWith("Inter Company");
    }

    /**
     * Builds the request from current state: the user's own id with subscriptions, group items
     * unless the user is a support user, and the status from the tab. The Completed tab also sends
     * the raw text of the two date fields. The call is synchronous, so callers run it off the
     * click handler in a background task.
     */
    public List<ToDoBean> getToDos() {

        ToDoRequest request = new ToDoRequest();
        request.setUserId(CRMControl.getDataSource().getUser().getUIDAsLong());
        request.setIncludeUserSubscriptions(true);
        request.setIncludeGroup(!CRMControl.getDataSource().isSupportUser());

        if (OPEN_TAB == selectedTab) {
            request.setStatus(ToDoStatus.Open.value());
        } else if (COMPLETED_TAB == selectedTab) {
            request.setStatus(ToDoStatus.Complete.value());
            request.setFromDate(edFromDate.getText());
            request.setToDate(edToDate.getText());
        }

        boolean isSupportUser = CRMControl.getDataSource().isSupportUser();
        // Because userId was set from the current user above, this override applies only when both
        // ids read back as 0. An AdvisorUser chosen in the queue filter then becomes the request's
        // user.
        if (isSupportUser && request.getOwnerId() == 0 && request.getUserId() == 0) {
            if (cbQueueFilter.getSelectedItem() instanceof AdvisorUser) {
                request.setUserId(((AdvisorUser) cbQueueFilter.getSelectedItem()).getUid());
    }
        }

        List<ToDoBean> toDos = AlertsController.instance().getToDos(request);
        logger.debug("Server replied " + toDos.size() + " ToDo beans");
        return toDos;
    }

    /**
     * Rebuilds the queue filter from scratch in this order: the all-queues heading at index 0,
     * then "Job Queue" and its queues, then "Local Person" and the active advisors, and lastly the
     * current user if not already listed. showProgress and forceLoad are passed only to the
     * advisor-detail lookup.
     */
    private void fillQueueFilterCombobox(boolean showProgress, boolean forceLoad) {
        boolean showMyQueues = GroupAccessType.Mine.value() == selectedGroupType.value();

        cbQueueFilter.removeAllItems();
        if (showMyQueues) {
            cbQueueFilter.addItem("All My Queues");
        } else {
            cbQueueFilter.addItem("All Queues");
        }

        int selIndex = 0;

        User me = CRMControl.getDataSource().getUser();

        AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();

        List<JobQueueBean> jobQueues = rpcClient.getJobQueues();
        Set<Long> myJobQueueIds = null;

        // In Mine mode only subscribed queues are offered. If loading the subscriptions fails, the
        // error is logged, the id set stays empty and no job queues are listed.
        if (showMyQueues) {
            myJobQueueIds = new HashSet<>();
            try {
                AdvisorUserDetail advisor = rpcClient.getAdvisorUserDetail(me.getUIDAsLong(), showProgress, forceLoad);
                long[] jobSubs = advisor.getJobQueueSubscriptionIds();
                if (jobSubs != null) {
                    for (long uid : jobSubs) {
                        myJobQueueIds.add(uid);
                    }
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }

        // The "Job Queue" heading depends on the server list and not on what survives the Mine
        // filter, so it can appear with nothing under it.
        if (jobQueues.size() > 0) {
            // *** Add the job queues. ***
            cbQueueFilter.addItem("Job Queue");
            for (JobQueueBean jobQueueBean : jobQueues) {
                if (showMyQueues && !myJobQueueIds.contains(jobQueueBean.getUid())) {
                    continue;
                }
                cbQueueFilter.addItem(jobQueueBean);
            }
        }

        cbQueueFilter.addItem("Local Person");

        try {
            List<AdvisorUser> users = WebServiceClientFactory.getAdvisorClient().getAdvisorUsers();
            for (AdvisorUser advisor : users) {
                // Only active advisors are offered as people.
                if (advisor.getStatus() == AdvisorUser.ACTIVE_STATUS) {
                    // getItemCount before addItem is the index this advisor is about to take.
                    if (advisor.getUid() == me.getUIDAsLong()) {
                        selIndex = cbQueueFilter.getItemCount();
                    }
                    cbQueueFilter.addItem(advisor);
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        // A zero selIndex means the current user was not among the active advisors, or loading
        // them failed, so the user's own User object is appended. That entry is neither a
        // JobQueueBean nor an AdvisorUser.
        if (selIndex == 0) {
            cbQueueFilter.addItem(me);
        }

        // *** Select the all queues option. Note that selIndex points at the current user. ***
        cbQueueFilter.setSelectedIndex(0);

    }

    /**
     * The refresh callback re-shows the Open tab and asks showPanel to open no particular to-do.
     */
    public void refreshToDos() {
        showPanel(0);
    }

    /**
     * Paired with hideProgressImage in each finally block; together they set the frame's cursor
     * and the spinner beside the tabs.
     */
    public void showProgressImage() {
        CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        laProgress.setIcon(loadingImage);
    }

    public void hideProgressImage() {
        laProgress.setIcon(null);
        CRMControl.getCRMFrame().setCursor(Cursor.getDefaultCursor());
    }

    /**
     * A null to-do asks the maintenance popup to create a new item, placed 40 by 80 from the tab
     * sheet.
     */
    private void newToDo() {
        AlertsController.instance().startToDoMaint(getAttachPoint(),
                40, 80, null, null, this);
    }

    /**
     * Every popup this panel opens is anchored to the tab sheet.
     */
    public JComponent getAttachPoint() {
        return this.tsToDos;
    }

    /** Throw up a ToDo detail pop-up if we get a selection event.
     *
     * @param todo
     */
    private void todoClicked(ToDoBean todo) {
        // Non-milestone action types open the plain maintenance popup. Milestone instructions,
        // sent or returned, open the message popup when their reason marks an inter-company
        // message, and the expansion view otherwise.
        if (todo.getActionType() != ToDoActionType.MilestoneInstruction.value()
                && todo.getActionType() != ToDoActionType.ReturnedMilestoneInstruction.value()) {
            AlertsController.instance().startToDoMaint(
                    getAttachPoint(), 150, 80, todo, null, this);
        } else if (isInterCompanyMessage(todo)) {
            AlertsController.instance().startToDoMessage(getAttachPoint(), 150, 80, todo, null, this);
        } else {
            AlertsController.instance().todoExpansion(todo, null, this);
        }
    }

    /**
     * Produces the Due column text. A date falling today gives "Today". An earlier date gives a
     * negative day count: if getCountOfDaysInPeriod returns 4 for the span up to now, the text is
     * "-3 Days". Later dates are formatted normally.
     */
    private String getDueDate(ToDoBean instance) {
        Date date = DateUtils.parseString(instance.getNextDueDate());
        Date now = new Date();
        if (date != null && DateUtils.isToday(date)) {
            return "Today";
        } else if (date != null && date.before(now)) {
            return "-" + (DateUtils.getCountOfDaysInPeriod(date, now) - 1) + " Days";
        } else {
            return M2Formatter.formatDate(date);
        }
    }

    /**
     * Clients are looked up by the owner id as a string. An owner of 0 or less, or a missing
     * proxy, gives an empty name, which the client search then never matches.
     */
    private String getClient(ToDoBean instance) {
        if (instance.getOwnerId() > 0) {
            ClientProxyImpl clientProxyImpl = ClientProxyImpl.getByCRMUID(instance.getOwnerId() + "");
            if (clientProxyImpl != null) {
                return clientProxyImpl.getSearchName();
            } else {
                logger.warn("Can't find client proxy for ToDOBean uid:" + instance.getUid());
            }
        }
        return "";
    }

    /**
     * A to-do assigned to a person is shown by that person, trying an executive first and then a
     * plain user. Only when the user id is 0 or less is the job queue looked up by id. An empty
     * string means nothing matched.
     */
    private String getQueue(ToDoBean instance) {
        String queue = "";

        if (instance.getDetail().getWhoToDoUserId() > 0) {
            String userUid = instance.getDetail().getWhoToDoUserId() + "";
            Executive executive = ExecutiveImpl.getByUID(userUid);
            if (executive != null && executive.getUIDAsLong() > 0) {
                queue = executive.toString();
            } else {
                UserImpl user = UserImpl.getByUID(userUid);
                if (user != null) {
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
     * Called after every redraw so the new rows start at the top.
     */
    private void resetVerticalScrollbar() {
        paToDoScroller.getVerticalScrollBar().setValue(paToDoScroller.getVerticalScrollBar().getMinimum());
    }

    /**
     * Order matters: the data is filtered first, the render info is refreshed so column 0 follows
     * the current tab, and the model is replaced. selectLastToDo must come after setData because
     * it searches the model's new rows.
     */
    private void redrawTable() {
        List<ToDoTableModelBean> filterResult = filterToDos();

        updateRenderInfo();
        tableModel.setData(filterResult);

        selectLastToDo();
        resetVerticalScrollbar();
    }

    private List<ToDoTableModelBean> filterToDos() {
        List<ToDoTableModelBean> filterResult = new ArrayList<>();

        if (toDoTableBeans != null) {

            List<ToDoTableModelBean> base = new ArrayList<>(toDoTableBeans);

            // Index 0 is the all-queues heading and keeps every row.
            if (cbQueueFilter.getSelectedIndex() == 0) {
                filterResult.addAll(base);
            } else {

                JobQueueBean filterJQ = null;
                AdvisorUser filterAU = null;

                // Only JobQueueBean and AdvisorUser entries define a queue filter; any other entry
                // leaves both null.
                if (cbQueueFilter.getSelectedItem() instanceof JobQueueBean) {
                    filterJQ = (JobQueueBean) cbQueueFilter.getSelectedItem();
                } else if (cbQueueFilter.getSelectedItem() instanceof AdvisorUser) {
                    filterAU = (AdvisorUser) cbQueueFilter.getSelectedItem();
                }

                for (ToDoTableModelBean toDo : base) {
                    ToDoDetailBean detail = toDo.getToDoBean().getDetail();
                    // A row passes if its job queue or its assigned user matches the chosen entry.
                    // For support users every row passes whatever is chosen.
                    if ((filterJQ != null && detail.getWhoToDoJobQueueId() == filterJQ.getUid())
                            || (filterAU != null && detail.getWhoToDoUserId() == filterAU.getUid())
                            || CRMControl.getDataSource().isSupportUser()) {
                        filterResult.add(toDo);
                    }
                }
            }

            Iterator<ToDoTableModelBean> it = filterResult.iterator();
            while (it.hasNext()) {
                ToDoTableModelBean todo = it.next();
                // Mine drops rows that are not the user's own, and Group drops the user's own.
                if ((GroupAccessType.Mine.value() == selectedGroupType.value() && !todo.getToDoBean().isOwnToDo())
                        || (GroupAccessType.Group.value() == selectedGroupType.value() && todo.getToDoBean().isOwnToDo())) {
                    it.remove();
                } else {
                    // The client match ignores case and finds the text anywhere in the name: "smi"
                    // matches "SMITH J" but not "JONES".
                    String clientFilter = edClientSearch.getText();
                    if (clientFilter != null && !clientFilter.isEmpty()) {
                        clientFilter = clientFilter.toUpperCase();
                        String clientId = todo.getClient().toUpperCase();
                        if (!clientId.contains(clientFilter)) {
                            it.remove();
                        }
                    }
                }
            }
        }

        return filterResult;
    }

    /**
     * This method is called whenever one of the tabs for this panel is selected.
     * @param tab The integer index of the tab that was selected.
     * @param name The text label on the tab selected.
     * @param recordUidToSelect A record to find in the list and select (if invisible, oh well).
     */
    public void tabSelected(final int tab, String name, long recordUidToSelect) {
        // Runs as a frame task. Leaving a tab forgets the selected to-do so the other tab does not
        // try to reselect it. The date controls and refresh label appear only on the Completed
        // tab. The date selector's action handler is fired again, as in setupDateRanges, before
        // the reload.
        showProgressImage();
        CRMControl.getCRMFrame().startTask(
                new Runnable() {
                    public void run() {
                        try {
                            if (selectedTab != tab) {
                                currentSelectedToDo = null;
                            }

                            selectedTab = tab;

                            boolean showDateRange = false;
                            if (COMPLETED_TAB == selectedTab) {
                                showDateRange = true;
                            }

                            dateRangeSelector.actionPerformed(new java.awt.event.ActionEvent(this, 1, "action"));
                            cbDateSelection.setVisible(showDateRange);
                            lbFromDate.setVisible(showDateRange);
                            lbToDate.setVisible(showDateRange);
                            pbFromDate.setVisible(showDateRange);
                            pbToDate.setVisible(showDateRange);
                            edFromDate.setVisible(showDateRange);
                            edToDate.setVisible(showDateRange);
                            laRefresh.setVisible(showDateRange);

                            reloadToDos();
                        } finally {
                            hideProgressImage();
                        }
                    }
                },
                "Load To Dos");
    }

    /**
     * Wraps loadToDos with cursor handling and error reporting. The cursor in effect on entry is
     * restored in finally, and any exception is logged and shown as a single message. The
     * Completed tab is sorted on column 2 in descending order before redrawing; -1 is passed as
     * the row so that sortTable acts.
     */
    private void reloadToDos() {
        String oMessage;
        java.awt.Frame oParentFrame = CRMControl.getCRMFrame();
        java.awt.Cursor oCursor = oParentFrame.getCursor();    // Save the old cursor.
        oParentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        try {

            loadToDos();

            if (COMPLETED_TAB == selectedTab) {
                sortTable(-1, 2, false, toDoTableBeans);
            }

            redrawTable();

        } catch (Exception oException) {
            oMessage = "Error while loading ToDos";
            logger.error(oMessage, oException);
            CRMControl.getCRMFrame().handleError(oMessage);
            return;
        } finally {
            oParentFrame.setCursor(oCursor);
        }
    }

    private boolean	initialLoad	= false;

    /**
     * On the Completed tab the date range is checked first. A failed check shows an error and
     * returns without fetching, so the reload that follows redraws the previous rows.
     */
    private void loadToDos() {

        if (COMPLETED_TAB == selectedTab) {

            java.util.Date fromDate = dateRangeSelector.getFromDate();
            java.util.Date toDate = dateRangeSelector.getToDate();



            // Both dates are required only when the combo's selected text is "Specified Date
            // Range"; for other choices a missing date is passed through.
            if ("Specified Date Range".equals(cbDateSelection.getSelectedItem()) && null == fromDate) {
                CRMControl.getCRMFrame().handleError("Please enter a From Date.");
                return;
            }

            if ("Specified Date Range".equals(cbDateSelection.getSelectedItem()) && null == toDate) {
                CRMControl.getCRMFrame().handleError("Please enter a To Date.");
                return;
            }

            // The To date may equal the From date, since before is strict.
            if (null != toDate && null != fromDate && toDate.before(fromDate)) {
                CRMControl.getCRMFrame().handleError("From Date must be before To Date.");
                return;
            }

        }

        List<ToDoBean> toDos = getToDos();
        createToDoTableModelBeans(toDos);

        initialLoad = true;
    }

    /**
     * Sorts in place and only when rowIndex is -1, the value used for header clicks. Each column
     * maps to a getter name that GenericComparator sorts by as the given type. Column 2 sorts by
     * the parsed due date on the Open tab and by the completed text on the Completed tab. Any
     * other column leaves the order as it is.
     */
    private void sortTable(int rowIndex, int columnIndex, boolean sortAscending,
            List<ToDoTableModelBean> todos) {
        if (rowIndex == -1) {
            Comparator comparator = null;

            switch (columnIndex) {

                case 0:
                    comparator = new GenericComparator("getPriority", sortAscending,
                            GenericComparator.ObjectType.Integer);
                    break;
                case 1:
                    comparator = new GenericComparator("getType", sortAscending,
                            GenericComparator.ObjectType.String);
                    break;
                case 2:
                    if (OPEN_TAB == selectedTab) {
                        comparator = new GenericComparator("getDueDateTime", sortAscending,
                                GenericComparator.ObjectType.Date);
                    } else if (COMPLETED_TAB == selectedTab) {
                        comparator = new GenericComparator("getCompletedDate", sortAscending,
                                GenericComparator.ObjectType.Date);
        }
                    break;
                case 3:
                    comparator = new GenericComparator("getQueue", sortAscending,
                            GenericComparator.ObjectType.String);
                    break;
                case 4:
                    comparator = new GenericComparator("getClient", sortAscending,
                            GenericComparator.ObjectType.String);
                    break;
                case 5:
                    comparator = new GenericComparator("getSource", sortAscending,
                            GenericComparator.ObjectType.String);
                    break;
                case 6:
                    comparator = new GenericComparator("getDetails", sortAscending,
                            GenericComparator.ObjectType.String);
                    break;
                default:
                    break;
            }
            if (comparator != null) {
                Collections.sort(todos, comparator);
            }
        }
    }

    /**
     * Supplies fresh column definitions to the table. Column 0 uses the priority badge renderer
     * and is hidden on the Completed tab; the other columns take their widths from COLUMN_WIDTH.
     * Header and body rows are 16 pixels high, and a null row colour leaves the decoration's
     * colours in charge.
     */
    private void updateRenderInfo() {
        renderInfo = new M2PlainTableRenderInfo() {

            public M2PlainTableColumnDefinition getColumnDefinition(int columnIndex) {
                switch (columnIndex) {
                    case 0:
                        M2PlainTableColumnDefinition columnDefn = new M2PlainTableColumnDefinition(
                                COLUMN_WIDTH[columnIndex], true,
                                80, SwingConstants.CENTER,
                                toDoColumnCellRenderer);

                        if (COMPLETED_TAB == selectedTab) {
                            columnDefn.setShowColumn(false);
                        }
                        return columnDefn;
                    case 1:
                        return new M2PlainTableColumnDefinition(COLUMN_WIDTH[columnIndex], true);
                    case 2:
                        return new M2PlainTableColumnDefinition(COLUMN_WIDTH[columnIndex], true);
                    case 3:
                        return new M2PlainTableColumnDefinition(COLUMN_WIDTH[columnIndex], false);
                    case 4:
                        return new M2PlainTableColumnDefinition(COLUMN_WIDTH[columnIndex], false);
                    case 5:
                        return new M2PlainTableColumnDefinition(COLUMN_WIDTH[columnIndex], false);
                    case 6:
                        return new M2PlainTableColumnDefinition(COLUMN_WIDTH[columnIndex], false);
                    default:
                        // Any index beyond the seven columns gets a width of 100.
                        return new M2PlainTableColumnDefinition(100, false);
                }
            }

            @Override
            public int getColumnPadding() {
                return COLUMN_PADDING;
            }

            public int getBodyRowHeight() {
                return 16;
            }

            public Color getRowBackgroundColor(int rowIndex) {
                return null;
            }

            public int getHeaderRowHeight() {
                return 16;
            }

        };

        taToDos.setRenderInfo(renderInfo);
    }

    /**
     * Both queue events force a fresh load of the user's subscriptions so a new or changed queue
     * appears in the filter.
     */
    public void notifyJobQueueAdded(JobQueueBean jobQueue) {
        refreshJobQueueFilterComboBox(true);
    }

    public void notifyJobQueueUpdated(JobQueueBean jobQueue) {
        refreshJobQueueFilterComboBox(true);
    }

    /**
     * Rebuilding selects index 0, so the earlier choice is restored afterwards. On a combo that is
     * not editable, setSelectedItem matches with equals and leaves index 0 selected when the old
     * item is no longer listed.
     */
    private void refreshJobQueueFilterComboBox(boolean forceLoad) {
        Object selectedItem = cbQueueFilter.getSelectedItem();
        fillQueueFilterCombobox(false, forceLoad);
        cbQueueFilter.setSelectedItem(selectedItem);
    }

    /**
     * Highlights the remembered to-do, matched by uid, among the rows now in the table model.
     * Nothing is selected when it was filtered out or no to-do was remembered.
     */
    public void selectLastToDo() {
        if (null != currentSelectedToDo) {
            List<ToDoTableModelBean> toDos = taToDos.getTableModel().getInstances();
            for (int i = 0; i < toDos.size(); i++) {
                ToDoBean toDo = toDos.get(i).getToDoBean();
                if (currentSelectedToDo.getUid()== toDo.getUid()) {
                    taToDos.selectRow(i);
                    return;
                }
            }
        }
    }

    /**
     * The local variable shadows the field until it is assigned. Pressing the button that is
     * already active does nothing. Otherwise the table is redrawn under the new mode with the
     * current combo choice, and the combo is then rebuilt for the new mode with that choice kept
     * where possible.
     */
    private void handleToDoGroupAccessFilterSelected(String groupTypeName) {
        GroupAccessType selectedGroupType = GroupAccessType.valueOf(groupTypeName);

        if (selectedGroupType != null && !selectedGroupType.equals(this.selectedGroupType)) {
            this.selectedGroupType = selectedGroupType;

            redrawTable();

            refreshJobQueueFilterComboBox(false);
        }
    }

    /** Set up the date-range selectors:
     */
    private void setupDateRanges() {

        dateRangeSelector = new DateRangeSelector(java.util.Calendar.SUNDAY, cbDateSelection, edFromDate, edToDate, pbFromDate, pbToDate);

        cbDateSelection.setSelectedItem(dateRangeSelector.LAST_30_DAYS);

        dateRangeSelector.actionPerformed(new java.awt.event.ActionEvent(this, 1, "action"));
    }

    /** This method handles the set-up and calls required to select a date
     * via the data-range picker GUI, without loss of focus.
     * @param   oDateButton The button that was pressed (used for positioning)
     * @param   oDateField  The date-field that must be filled.
     */
    private void showDatePicker(JButton oDateButton, DateTextField oDateField) {

        java.util.Date oDate;
// The picker appears next to the pressed button and opens on the field's current date. A non-null
// result is formatted into the field, and a null result leaves the field unchanged. Focus moves to
// the parent, and back to the field when the picker was cancelled.
getDatePickerGUI().setLocationRelativeTo(oDateButton);
        oDate = oDateField.validateDate();
        oDate = getDatePickerGUI().selectDate(oDate);
        if (oDate != null) {
            oDateField.setText(M2Formatter.formatDate(oDate));
        }

        // Regain focus.
        this.getParent().requestFocusInWindow();
        if (getDatePickerGUI().cancelled()) {
            oDateField.requestFocusInWindow();
        }
    }

    /** Returns the data-picker GUI for the panel,
     * constructing it as and when needed.
     * @return  The data-picker GUI
     * */
    private DatePickerGUI getDatePickerGUI() {

        // Built on first use and then reused, so every date button shares one picker.
        if (moPicker == null)
            moPicker = new DatePickerGUI(getTopLevelParentFrame());

        return (DatePickerGUI)moPicker;
    }

    /** Returns the top level parent frame of this panel, as and when needed.
     * @return  The top level parent frame
     * */
    private java.awt.Frame getTopLevelParentFrame() {

        // Cached on the first call, so the panel must already sit in a Frame by then; the cast
        // expects the top-level ancestor to be a Frame.
        if (moTopLevelParentFrame == null)
            moTopLevelParentFrame = (java.awt.Frame)this.getTopLevelAncestor();

        return (java.awt.Frame)moTopLevelParentFrame;
    }

    /** Return the selected from-date.
     * @return  The selected from-date - may be null.
     */
    public java.util.Date getFromDate() {
        return dateRangeSelector.getFromDate();
    }

    /** Return the selected to-date.
     * @return  The selected to-date - may be null.
     */
    public java.util.Date getToDate() {
        return dateRangeSelector.getToDate();
    }// getToDate()

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.ralbera.gui.M2ComboBox cbDateSelection;
    /**
     * Holds Strings as headings, JobQueueBean and AdvisorUser entries, and possibly the current
     * User; the renderer and filterToDos tell them apart by type.
     */
    private javax.swing.JComboBox cbQueueFilter;
    /**
     * Its text is matched against each row's client name in filterToDos.
     */
    private com.ralbera.m2crm.movement_entry.M2TextField edClientSearch;
    private com.ralbera.m2crm.gui.DateTextField edFromDate;
    private com.ralbera.m2crm.gui.DateTextField edToDate;
    private javax.swing.JLabel laProgress;
    private javax.swing.JLabel laRefresh;
    private javax.swing.JLabel laScrollFeedDown;
    private javax.swing.JLabel laScrollFeedUp;
    private javax.swing.JLabel lbFromDate;
    private javax.swing.JLabel lbToDate;
    private javax.swing.JScrollPane paToDoScroller;
    private com.ralbera.m2crm.home.homedetail.RoundedCornerPanel paTodoLayout;
    private com.ralbera.fancy.FancyButton pbAddToDo;
    private com.ralbera.fancy.FancyButton pbFromDate;
    private com.ralbera.fancy.FancyButtonTube pbGroupAccess;
    private com.ralbera.fancy.FancyButton pbToDate;
    private com.ralbera.m2crm.home.homedetail.RoundedTabSheetPanel tsToDos;
    // End of variables declaration//GEN-END:variables

}
