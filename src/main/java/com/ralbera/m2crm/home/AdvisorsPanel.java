/*
 * Swing panel that lists advisors from the advisor web service, filters them by status and type,
 * and shows one advisor in a form that can be edited and saved back. populatePanel loads the full
 * list into advisorsList, and changeAdvisorList builds the visible table from it using the two
 * filter combos. Selecting a row fetches the full record, and displayAdvisorDetails fills the
 * form, the linked-user, joint-advisor and external-reference tables, and the combos of choices
 * not yet attached. Edit and Add switch a CardLayout to Save/Cancel and unlock fields through
 * enableEntryFields, which checks the privilege flags captured at construction. saveAdvisor lays
 * form values over the server copy, saves inside a progress task and then updates or appends the
 * list row, with currentlySelectedAdvisorUID (0 for none or new) and currentSelection carrying the
 * shown advisor between these steps.
 */
package com.ralbera.m2crm.home;

import com.ralbera.controller.advisor.AdvisorBean;
import com.ralbera.controller.mapping.domain.dto.AdvisorUser;
import com.ralbera.controller.mapping.domain.dto.InterfaceFeed;
import com.ralbera.controller.mapping.domain.dto.InterfaceFeedReference;
import com.ralbera.controller.mapping.domain.dto.PersonInterface;
import com.ralbera.gui.LongDeterminateTask;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.gui.TextFieldLimiter;
import com.ralbera.m2crm.home.beans.AdvisorFilterStatusBean;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Panel for viewing and maintaining advisors
 */
public class AdvisorsPanel extends javax.swing.JPanel {

  private static final Logger logger = Logger.getLogger(AdvisorsPanel.class);

  /**
   * Numeric filter code that changeAdvisorList treats as active-or-suspended: with it, advisors of
   * status 1 or 0 are kept. digitFormOfStatus returns this value for the active-and-suspended
   * label, while the all label falls through to 4.
   */
  private static final int ALL_STATUS = 3;
  /**
   * The three type-filter strings are added to cbAdvisorTypeFilter as these same instances;
   * changeAdvisorList compares the selected item against them with ==, which matches because
   * String.toString returns the same object.
   */
  private static final String ALL_TYPES = "All Types";
  private static final String INDIVIDUAL_TYPE = "Individuals only";
  private static final String JOINT_ADVISOR_TYPE = "Joint Advisors only";

  /**
   * Stays false until populatePanel has run; clearEntryfields does nothing while it is false, so
   * filter changes before the first load make no web-service calls.
   */
  private boolean panelPopulated = false;

  /**
   * Set by the save task through setError and read by saveAdvisor after the progress dialog, to
   * decide whether to update the list and leave edit mode.
   */
  private boolean isError = false;
  /**
   * Uid of the advisor shown in the form; 0 means none is shown or a new advisor is being entered,
   * which makes saveAdvisor create instead of update and makes Cancel clear the form instead of
   * redisplaying.
   */
  private long currentlySelectedAdvisorUID = 0;

  /** To keep track of the currently selected advisor when show back at list*/
  private AdvisorBean currentSelection;

  /**
   * The login user and support flag are read once at construction; every later privilege check
   * (Edit/Add buttons, enableEntryFields) uses these captured values.
   */
  private final User user;
  private final boolean isSupportUser;

  /**
   * Sort state shared by the external-reference header listener and ExternalRefSortComparator:
   * model column 0 is the feed code, 1 the external reference. Starting at column 0 descending
   * means a first click on column 0 toggles to ascending, while a first click on column 1 keeps
   * descending.
   */
  private int externalRefSortCol = 0;
  private boolean isExternalRefSortAsc = false;

  /** Creates new form AdvisorsPanel */
  public AdvisorsPanel() {
    // User and support flag must be set before initialize and enableEntryFields run below, because
    // both read them.
    user = CRMControl.getDataSource().getUser();
    isSupportUser = CRMControl.getDataSource().isSupportUser();
    initComponents();
    // Filter combos are filled before initialize registers their ItemListeners, so adding items
    // and choosing defaults here does not trigger changeAdvisorList. The label fields used by
    // fillAdvisorStatusCombo are instance initializers, which Java runs before this constructor
    // body, so they already hold translated text.
    fillAdvisorStatusCombo();
    fillAdvisorTypeCombo();
    initialize();
    // Starts read-only: isInEditMode becomes false and every entry control is disabled until Edit
    // or Add is pressed.
    enableEntryFields(false, false);

    // Enable the edit controls wit user access
    boolean enableEditButtons = user.hasUserMaintenanceSuperPrivilege() || isSupportUser;
    // Add and Edit need the user-maintenance super privilege or the support flag; populatePanel
    // applies the same rule again after loading.
    pbAdvisorAdd.setEnabled(enableEditButtons);
    pbAdvisorRemove.setEnabled(false);
    pbAdvisorEdit.setEnabled(enableEditButtons);
  }

  /**
   * Orders external references by the column in externalRefSortCol, reading the outer fields on
   * every call, so one instance follows whatever the header listener last set. Values are
   * upper-cased and null becomes an empty string, so "abc" and "ABC" compare equal and a null code
   * sorts before any non-empty one; for descending the result's sign is flipped.
   */
  private class ExternalRefSortComparator implements Comparator<InterfaceFeedReference> {

    public int compare(InterfaceFeedReference o1, InterfaceFeedReference o2) {
      int ascDesc = 1;
      if (!isExternalRefSortAsc) {
        ascDesc = -1;
      }
      if (externalRefSortCol == 0) {
        return ascDesc * getSortString(o1.getInterfaceFeedCode()).compareTo(getSortString(o2.getInterfaceFeedCode()));
      } else if (externalRefSortCol == 1) {
        return ascDesc * getSortString(o1.getExternalReference()).compareTo(getSortString(o2.getExternalReference()));
      } else {
        return -1;
      }
    }

    /**
     * Case-folds for comparison; null maps to the empty string so compareTo never receives null.
     */
    private String getSortString(String value) {
      if (value == null) {
        return "";
      } else {
        return value.toUpperCase();
      }
    }
  }

  /**
   * Orders advisors by short name, ignoring case and treating null as empty, always ascending.
   * Example: short names "smith", null and "Adams" sort as null, "Adams", "smith". Used for the
   * joint-advisor choice combo and the advisor lists fetched from the service.
   */
  private class JointAdvisorSortComparator implements Comparator<PersonInterface> {

    public int compare(PersonInterface o1, PersonInterface o2) {
      int ascDesc = 1;
      return ascDesc * getSortString(o1.getShortname()).compareTo(getSortString(o2.getShortname()));
    }

    private String getSortString(String value) {
      if (value == null) {
        return "";
      } else {
        return value.toUpperCase();
      }
    }
  }

  /**
   * Fills the status filter in the order all, active-and-suspended, active, suspended, obsolete;
   * index 1 makes active-and-suspended the initial filter. changeAdvisorList filters on the
   * selected item's toString, mapped through digitFormOfStatus.
   */
  private void fillAdvisorStatusCombo() {

    AdvisorFilterStatusBean active = new AdvisorFilterStatusBean(1, ACTIVE_ADVISOR_ENTRY);
    AdvisorFilterStatusBean suspended = new AdvisorFilterStatusBean(0, SUSPENDED_ADVISOR_ENTRY);
    AdvisorFilterStatusBean obsolete = new AdvisorFilterStatusBean(2, OBSOLETE_ADVISOR_ENTRY);
    AdvisorFilterStatusBean all = new AdvisorFilterStatusBean(ALL_STATUS, ALL_ADVISOR_ENTRY);
    AdvisorFilterStatusBean activeSuspended = new AdvisorFilterStatusBean(1, ACTIVE_SUSPENDED_ADVISOR_ENTRY);

    cbAdvisorStatusFilter.addItem(all);
    cbAdvisorStatusFilter.addItem(activeSuspended);
    cbAdvisorStatusFilter.addItem(active);
    cbAdvisorStatusFilter.addItem(suspended);
    cbAdvisorStatusFilter.addItem(obsolete);

    cbAdvisorStatusFilter.setSelectedIndex(1);

  }

  /**
   * Type filter starts on all types, for which the type step of changeAdvisorList removes nothing.
   */
  private void fillAdvisorTypeCombo() {
    cbAdvisorTypeFilter.addItem(ALL_TYPES);
    cbAdvisorTypeFilter.addItem(INDIVIDUAL_TYPE);
    cbAdvisorTypeFilter.addItem(JOINT_ADVISOR_TYPE);
    cbAdvisorTypeFilter.setSelectedIndex(0);
  }

  /**
   * Rebuilds the primary-user combo with a placeholder string at index 0 and the users from index
   * 1 on; saveAdvisor treats index 0 as no choice, and displayAdvisorDetails scans from 1 so it
   * never casts the placeholder to AdvisorUser.
   */
  private void populateUserCombo(List<AdvisorUser> users) {
    cbUser.removeAllItems();
    cbUser.addItem("No primary user");
    for (AdvisorUser user : users) {
      cbUser.addItem(user);
    }
    cbUser.setSelectedIndex(0);
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */

  @SuppressWarnings("unchecked")
  private void initComponents() {
    // Builds the widget tree and layouts: the advisor list with its filter panel, the detail form,
    // and a tabbed pane of linked users and external references above a CardLayout button area.
    // The advisor and joint-advisor tables are created later in initialize, which also replaces
    // the placeholder table models set here.
    paUserLinkedButtonPanel = new javax.swing.JPanel();

    GroupLayout paUserLinkedButtonPanelLayout = new GroupLayout(paUserLinkedButtonPanel);
    paUserLinkedButtonPanel.setLayout(paUserLinkedButtonPanelLayout);
    paUserLinkedButtonPanelLayout.setHorizontalGroup(
        paUserLinkedButtonPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 150, Short.MAX_VALUE)
    );
    paUserLinkedButtonPanelLayout.setVerticalGroup(
        paUserLinkedButtonPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 30, Short.MAX_VALUE)
    );

    paAdvisorList = new javax.swing.JPanel();
    paFilterPanel = new javax.swing.JPanel();
    laStatusFilter = new JLabel();
    cbAdvisorStatusFilter = new JComboBox();
    laTypeFilter = new JLabel();
    cbAdvisorTypeFilter = new JComboBox();
    paAdvisorListPanel = new javax.swing.JPanel();
    paAdvisorDetail = new javax.swing.JPanel();
    laStatus = new javax.swing.JLabel();
    cbStatus = new javax.swing.JComboBox();
    laAdvisorType = new javax.swing.JLabel();
    cbAdvisorType = new javax.swing.JComboBox();
    paJointAdvisorListScroller = new javax.swing.JScrollPane();
    laJointAdvisors = new javax.swing.JLabel();
    laSearchName = new javax.swing.JLabel();
    edSearchName = new javax.swing.JTextField();
    edName = new javax.swing.JTextField();
    laName = new javax.swing.JLabel();
    edEmail = new javax.swing.JTextField();
    laEmailAddress = new javax.swing.JLabel();
    laEmailAddress1 = new javax.swing.JLabel();
    edTelDirect = new javax.swing.JTextField();
    laTelMobile = new javax.swing.JLabel();
    edTelMobile = new javax.swing.JTextField();
    paJointAdvisorButtonPanel = new javax.swing.JPanel();
    pbJointAdvisorRemove = new com.ralbera.fancy.FancyButton();
    cbJointAdvisor = new javax.swing.JComboBox();
    pbJointAdvisorAdd = new com.ralbera.fancy.FancyButton();
    cbRegistrationIdType = new javax.swing.JComboBox();
    laRegistrationType = new javax.swing.JLabel();
    edRegistrationId = new javax.swing.JTextField();
    laUID = new javax.swing.JLabel();
    laUser = new javax.swing.JLabel();
    cbUser = new javax.swing.JComboBox();
    paAdvisorButtonPanel = new javax.swing.JPanel();
    paAdvisorEditControls = new javax.swing.JPanel();
    pbAdvisorRemove = new com.ralbera.fancy.FancyButton();
    pbAdvisorEdit = new com.ralbera.fancy.FancyButton();
    pbAdvisorAdd = new com.ralbera.fancy.FancyButton();
    paAdvisorSaveControls = new javax.swing.JPanel();
    pbAdvisorCancel = new com.ralbera.fancy.FancyButton();
    pbAdvisorSave = new com.ralbera.fancy.FancyButton();
    paTabbedLists = new javax.swing.JTabbedPane();
    paLinkedUserList = new javax.swing.JPanel();
    paLinkedUser = new javax.swing.JPanel();
    paLinkedUserScroller = new javax.swing.JScrollPane();
    tbLinkedUser = new javax.swing.JTable();
    paLinkedUserButtonPanel = new javax.swing.JPanel();
    pbLinkedUserRemove = new com.ralbera.fancy.FancyButton();
    cbLinkedUser = new javax.swing.JComboBox();
    pbLinkedUserAdd = new com.ralbera.fancy.FancyButton();
    jLabel2 = new javax.swing.JLabel();
    paExternalAdvisorRef = new javax.swing.JPanel();
    paTitle2 = new javax.swing.JPanel();
    paInterfaceButtonPanel = new javax.swing.JPanel();
    pbExternalReferenceRemove = new com.ralbera.fancy.FancyButton();
    cbExternalReference = new javax.swing.JComboBox();
    edInterfaceFeed = new javax.swing.JTextField();

    // Most handlers wired in this method have empty bodies; the working listeners for buttons and
    // combos are registered in initialize.
    edInterfaceFeed.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed( java.awt.event.ActionEvent evt ) {
        edInterfaceFeedActionPerformed( evt );
      }
    } );

    pbExternalReferenceAdd = new com.ralbera.fancy.FancyButton();
    paInterfaceFeedBody = new javax.swing.JPanel();
    paExternalRefScroller = new javax.swing.JScrollPane();
    tbExternalReference = new javax.swing.JTable();

    // Panel minimum and preferred size are both 940x500; the three columns laid out below have to
    // share that width.
    setMinimumSize( new java.awt.Dimension( 940, 500 ) );
    setPreferredSize( new java.awt.Dimension( 940, 500 ) );
    paAdvisorList.setPreferredSize( new java.awt.Dimension( 360, 468 ) );
    paAdvisorList.setLayout( new java.awt.BorderLayout( 5, 5 ) );

    paFilterPanel.setPreferredSize( new java.awt.Dimension( 200, 60 ) );
    laStatusFilter.setText( "Filter by Status" );
    cbAdvisorStatusFilter.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed( java.awt.event.ActionEvent evt ) {
        cbAdvisorStatusFilterActionPerformed( evt );
      }
    } );

    laTypeFilter.setText( "Filter by Type" );
    cbAdvisorTypeFilter.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed( java.awt.event.ActionEvent evt ) {
        cbAdvisorTypeFilterActionPerformed( evt );
      }
    } );

    GroupLayout paFilterPanelLayout = new GroupLayout( paFilterPanel );
    paFilterPanel.setLayout( paFilterPanelLayout );
    // Labels share one column and the two combos another, so both filter rows line up; the status
    // combo starts at 234 pixels and may grow.
    paFilterPanelLayout.setHorizontalGroup( paFilterPanelLayout.createParallelGroup( GroupLayout.LEADING )
        .add( paFilterPanelLayout.createSequentialGroup()
            .add( paFilterPanelLayout.createParallelGroup( GroupLayout.LEADING, false )
                .add( laStatusFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
                .add( laTypeFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ) )
            .addPreferredGap( LayoutStyle.RELATED )
            .add( paFilterPanelLayout.createParallelGroup( GroupLayout.LEADING )
                .add( cbAdvisorTypeFilter, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
                .add( cbAdvisorStatusFilter, 0, 234, Short.MAX_VALUE) ) )
    );
    paFilterPanelLayout.setVerticalGroup( paFilterPanelLayout.createParallelGroup( GroupLayout.LEADING )
        .add( paFilterPanelLayout.createSequentialGroup()
            .add( paFilterPanelLayout.createParallelGroup( GroupLayout.BASELINE )
                .add( laStatusFilter )
                .add( cbAdvisorStatusFilter, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE ) )
            .addPreferredGap( LayoutStyle.UNRELATED )
            .add( paFilterPanelLayout.createParallelGroup( GroupLayout.BASELINE )
                .add( laTypeFilter )
                .add( cbAdvisorTypeFilter, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE ) )
            .addContainerGap() )
    );
    // Filters sit under the advisor table (SOUTH) and the table panel takes the remaining CENTER
    // space.
    paAdvisorList.add( paFilterPanel, java.awt.BorderLayout.SOUTH );

    paAdvisorListPanel.setMinimumSize( new java.awt.Dimension( 390, 433 ) );
    paAdvisorListPanel.setPreferredSize( new java.awt.Dimension( 450, 433 ) );
    paAdvisorListPanel.setLayout( new BorderLayout() );
    paAdvisorList.add( paAdvisorListPanel, java.awt.BorderLayout.CENTER );

    // Detail form may widen to at most 840 pixels however large the panel gets.
    paAdvisorDetail.setMaximumSize( new java.awt.Dimension( 840, Integer.MAX_VALUE ) );
    paAdvisorDetail.setMinimumSize( new java.awt.Dimension( 480, 451 ) );
    paAdvisorDetail.setPreferredSize( new java.awt.Dimension( 400, 530 ) );
    laStatus.setHorizontalAlignment( javax.swing.SwingConstants.RIGHT );
    laStatus.setText( "Status" );

    cbStatus.setMinimumSize( new java.awt.Dimension( 6, 20 ) );
    cbStatus.setPreferredSize( new java.awt.Dimension( 6, 20 ) );
    cbStatus.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed( java.awt.event.ActionEvent evt ) {
        cbStatusActionPerformed( evt );
      }
    } );

    laAdvisorType.setHorizontalAlignment( javax.swing.SwingConstants.RIGHT );
    laAdvisorType.setText( "Advisor Type" );

    cbAdvisorType.setMinimumSize( new java.awt.Dimension( 50, 20 ) );
    cbAdvisorType.setPreferredSize( new java.awt.Dimension( 100, 20 ) );
    cbAdvisorType.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed( java.awt.event.ActionEvent evt ) {
        cbAdvisorTypeActionPerformed( evt );
      }
    } );

    paJointAdvisorListScroller.setBackground( new java.awt.Color( 255, 255, 255 ) );
    paJointAdvisorListScroller.setPreferredSize( new java.awt.Dimension( 312, 176 ) );
    laJointAdvisors.setHorizontalAlignment( javax.swing.SwingConstants.RIGHT );
    laJointAdvisors.setText( "Joint Advisors" );

    laSearchName.setHorizontalAlignment( javax.swing.SwingConstants.RIGHT );
    laSearchName.setText( "Search Name" );
    laSearchName.setMaximumSize( new java.awt.Dimension( 64, 14 ) );
    laSearchName.setMinimumSize( new java.awt.Dimension( 64, 14 ) );
    laSearchName.setPreferredSize( new java.awt.Dimension( 64, 14 ) );
    edSearchName.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed( java.awt.event.ActionEvent evt ) {
        edSearchNameActionPerformed( evt );
      }
    } );

    edName.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed( java.awt.event.ActionEvent evt ) {
        edNameActionPerformed( evt );
      }
    } );

    laName.setHorizontalAlignment( javax.swing.SwingConstants.RIGHT );
    laName.setText( "Name" );
    laName.setMaximumSize( new java.awt.Dimension( 71, 14 ) );
    laName.setMinimumSize( new java.awt.Dimension( 40, 14 ) );
    laName.setPreferredSize( new java.awt.Dimension( 40, 14 ) );
    edEmail.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed( java.awt.event.ActionEvent evt ) {
        edEmailActionPerformed( evt );
      }
    } );

    laEmailAddress.setHorizontalAlignment( javax.swing.SwingConstants.RIGHT );
    laEmailAddress.setText( "Email" );
    laEmailAddress.setMaximumSize( new java.awt.Dimension( 71, 14 ) );
    laEmailAddress.setMinimumSize( new java.awt.Dimension( 40, 14 ) );
    laEmailAddress.setPreferredSize( new java.awt.Dimension( 40, 14 ) );
    laEmailAddress1.setHorizontalAlignment( javax.swing.SwingConstants.RIGHT );
    laEmailAddress1.setText( "Tel. Direct" );
    laEmailAddress1.setMaximumSize( new java.awt.Dimension( 71, 14 ) );
    laEmailAddress1.setMinimumSize( new java.awt.Dimension( 40, 14 ) );
    laEmailAddress1.setPreferredSize( new java.awt.Dimension( 40, 14 ) );
    edTelDirect.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed( java.awt.event.ActionEvent evt ) {
        edTelDirectActionPerformed( evt );
      }
    } );

    laTelMobile.setHorizontalAlignment( javax.swing.SwingConstants.RIGHT );
    laTelMobile.setText( "Tel. Mobile" );
    laTelMobile.setMaximumSize( new java.awt.Dimension( 71, 14 ) );
    laTelMobile.setMinimumSize( new java.awt.Dimension( 40, 14 ) );
    laTelMobile.setPreferredSize( new java.awt.Dimension( 40, 14 ) );
    pbJointAdvisorRemove.setText( "-" );
    pbJointAdvisorRemove.setFancySize( 20 );
    pbJointAdvisorRemove.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed( java.awt.event.ActionEvent evt ) {
        pbJointAdvisorRemoveActionPerformed( evt );
      }
    } );

    cbJointAdvisor.setPreferredSize( new java.awt.Dimension( 120, 20 ) );
    cbJointAdvisor.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed( java.awt.event.ActionEvent evt ) {
        cbJointAdvisorActionPerformed( evt );
      }
    } );

    pbJointAdvisorAdd.setText( "+" );
    pbJointAdvisorAdd.setFancySize( 20 );
    pbJointAdvisorAdd.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed( java.awt.event.ActionEvent evt ) {
        pbJointAdvisorAddActionPerformed( evt );
      }
    } );

    // Remove button, choice combo and add button form one row under the joint-advisor table; only
    // the combo stretches.
    GroupLayout paJointAdvisorButtonPanelLayout = new GroupLayout( paJointAdvisorButtonPanel );
    paJointAdvisorButtonPanel.setLayout( paJointAdvisorButtonPanelLayout );
    paJointAdvisorButtonPanelLayout.setHorizontalGroup( paJointAdvisorButtonPanelLayout.createParallelGroup( GroupLayout.LEADING )
        .add( paJointAdvisorButtonPanelLayout.createSequentialGroup()
            .add( 34, 34, 34 )
            .add( pbJointAdvisorRemove, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
            .addPreferredGap( LayoutStyle.RELATED )
            .add( cbJointAdvisor, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
            .addPreferredGap( LayoutStyle.RELATED )
            .add( pbJointAdvisorAdd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
            .add( 26, 26, 26 ) )
    );
    paJointAdvisorButtonPanelLayout.setVerticalGroup( paJointAdvisorButtonPanelLayout.createParallelGroup( GroupLayout.LEADING )
        .add( paJointAdvisorButtonPanelLayout.createSequentialGroup()
            .add( 5, 5, 5 )
            .add( paJointAdvisorButtonPanelLayout.createParallelGroup( GroupLayout.BASELINE )
                .add( cbJointAdvisor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
                .add( pbJointAdvisorRemove, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
                .add( pbJointAdvisorAdd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE ) ) )
    );

    cbRegistrationIdType.setMinimumSize( new java.awt.Dimension( 6, 20 ) );
    cbRegistrationIdType.setPreferredSize( new java.awt.Dimension( 6, 20 ) );
    cbRegistrationIdType.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed( java.awt.event.ActionEvent evt ) {
        cbRegistrationIdTypeActionPerformed( evt );
      }
    } );

    laRegistrationType.setHorizontalAlignment( javax.swing.SwingConstants.RIGHT );
    laRegistrationType.setText( "Registration" );
    laUID.setText( "UID :" );

    laUser.setHorizontalAlignment( javax.swing.SwingConstants.RIGHT );
    laUser.setText( "User" );

    GroupLayout paAdvisorDetailLayout = new GroupLayout( paAdvisorDetail );
    paAdvisorDetail.setLayout( paAdvisorDetailLayout );
    // Two-column form: right-aligned labels, an 18-pixel gap, then the fields. The user, status
    // and type combos share a column with the UID label to their right, and the joint-advisor
    // table with its button row fills the lower part of the field column.
    paAdvisorDetailLayout.setHorizontalGroup( paAdvisorDetailLayout.createParallelGroup( GroupLayout.LEADING )
        .add( paAdvisorDetailLayout.createSequentialGroup()
            .add( paAdvisorDetailLayout.createParallelGroup( GroupLayout.TRAILING )
                .add( laUser )
                .add( paAdvisorDetailLayout.createParallelGroup( GroupLayout.LEADING, false )
                    .add( paAdvisorDetailLayout.createSequentialGroup()
                        .add( 15, 15, 15 )
                        .add( paAdvisorDetailLayout.createParallelGroup( GroupLayout.TRAILING )
                            .add( laAdvisorType )
                            .add( laStatus, GroupLayout.PREFERRED_SIZE, 46, GroupLayout.PREFERRED_SIZE ) ) )
                    .add( GroupLayout.TRAILING, paAdvisorDetailLayout.createSequentialGroup()
                        .addContainerGap()
                        .add( paAdvisorDetailLayout.createParallelGroup( GroupLayout.LEADING )
                            .add( GroupLayout.TRAILING, paAdvisorDetailLayout.createParallelGroup( GroupLayout.LEADING, false )
                                .add( GroupLayout.TRAILING, laName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
                                .add( GroupLayout.TRAILING, laEmailAddress, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
                                .add( GroupLayout.TRAILING, laEmailAddress1, GroupLayout.DEFAULT_SIZE, 64, Short.MAX_VALUE )
                                .add( laTelMobile, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ) )
                            .add( GroupLayout.TRAILING, laRegistrationType ) ) )
                    .add( paAdvisorDetailLayout.createSequentialGroup()
                        .addContainerGap()
                        .add( paAdvisorDetailLayout.createParallelGroup( GroupLayout.LEADING )
                            .add( GroupLayout.TRAILING, laSearchName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
                            .add( laJointAdvisors, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ) ) ) ) )
            .add( 18, 18, 18 )
            .add( paAdvisorDetailLayout.createParallelGroup( GroupLayout.LEADING )
                .add( paAdvisorDetailLayout.createSequentialGroup()
                    .add( paAdvisorDetailLayout.createParallelGroup( GroupLayout.TRAILING )
                        .add( GroupLayout.LEADING, edTelDirect )
                        .add( GroupLayout.LEADING, edEmail )
                        .add( GroupLayout.LEADING, edSearchName, GroupLayout.PREFERRED_SIZE, 124, GroupLayout.PREFERRED_SIZE )
                        .add( GroupLayout.LEADING, paAdvisorDetailLayout.createSequentialGroup()
                            .add( cbRegistrationIdType, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE )
                            .addPreferredGap( LayoutStyle.RELATED )
                            .add( edRegistrationId, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE ) )
                        .add( GroupLayout.LEADING, edName )
                        .add( GroupLayout.LEADING, paAdvisorDetailLayout.createSequentialGroup()
                            .add( edTelMobile )
                            .add( 1, 1, 1 ) ) )
                    .add( 35, 35, 35 ) )
                .add( paAdvisorDetailLayout.createSequentialGroup()
                    .add( paAdvisorDetailLayout.createParallelGroup( GroupLayout.TRAILING, false )
                        .add( GroupLayout.LEADING, cbUser, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
                        .add( GroupLayout.LEADING, cbStatus, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
                        .add( GroupLayout.LEADING, cbAdvisorType, 0, 130, Short.MAX_VALUE ) )
                    .addPreferredGap( LayoutStyle.UNRELATED )
                    .add( laUID, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE )
                    .addContainerGap( GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ) )
                .add( GroupLayout.TRAILING, paAdvisorDetailLayout.createSequentialGroup()
                    .add( paAdvisorDetailLayout.createParallelGroup( GroupLayout.TRAILING )
                        .add( GroupLayout.LEADING, paJointAdvisorButtonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
                        .add( paJointAdvisorListScroller, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE ) )
                    .add( 33, 33, 33 ) ) ) )
    );
    // Rows run top to bottom as status with UID, type, user, joint advisors, search name, name,
    // email, direct and mobile telephone, then registration type and id.
    paAdvisorDetailLayout.setVerticalGroup( paAdvisorDetailLayout.createParallelGroup( GroupLayout.LEADING )
        .add( paAdvisorDetailLayout.createSequentialGroup()
            .addContainerGap()
            .add( paAdvisorDetailLayout.createParallelGroup( GroupLayout.BASELINE )
                .add( cbStatus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
                .add( laStatus )
                .add( laUID ) )
            .add( 8, 8, 8 )
            .add( paAdvisorDetailLayout.createParallelGroup( GroupLayout.BASELINE )
                .add( laAdvisorType )
                .add( cbAdvisorType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE ) )
            .add( 10, 10, 10 )
            .add( paAdvisorDetailLayout.createParallelGroup( GroupLayout.BASELINE )
                .add( cbUser, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
                .add( laUser ) )
            .add( 10, 10, 10 )
            .add( paAdvisorDetailLayout.createParallelGroup( GroupLayout.LEADING )
                .add( paJointAdvisorListScroller, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE )
                .add( laJointAdvisors ) )
            .add( 1, 1, 1 )
            .add( paJointAdvisorButtonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
            .addPreferredGap( LayoutStyle.UNRELATED )
            .add( paAdvisorDetailLayout.createParallelGroup( GroupLayout.BASELINE )
                .add( edSearchName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
                .add( laSearchName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE ) )
            .addPreferredGap( LayoutStyle.UNRELATED )
            .add( paAdvisorDetailLayout.createParallelGroup( GroupLayout.BASELINE )
                .add( edName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
                .add( laName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE ) )
            .addPreferredGap( LayoutStyle.UNRELATED )
            .add( paAdvisorDetailLayout.createParallelGroup( GroupLayout.BASELINE )
                .add( edEmail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
                .add( laEmailAddress, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE ) )
            .addPreferredGap( LayoutStyle.UNRELATED )
            .add( paAdvisorDetailLayout.createParallelGroup( GroupLayout.BASELINE )
                .add( edTelDirect, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
                .add( laEmailAddress1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE ) )
            .addPreferredGap( LayoutStyle.UNRELATED )
            .add( paAdvisorDetailLayout.createParallelGroup( GroupLayout.BASELINE )
                .add( edTelMobile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
                .add( laTelMobile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE ) )
            .addPreferredGap( LayoutStyle.UNRELATED )
            .add( paAdvisorDetailLayout.createParallelGroup( GroupLayout.BASELINE )
                .add( cbRegistrationIdType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
                .add( edRegistrationId, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
                .add( laRegistrationType ) )
            .addContainerGap( 88, Short.MAX_VALUE ) )
    );

    // Two cards share this area: the remove/Edit/add controls and the Cancel/Save pair;
    // showEditAdvisorPanel and showSaveAdvisorPanel switch between them by the names used in the
    // add calls below.
    paAdvisorButtonPanel.setLayout( new java.awt.CardLayout() );

    pbAdvisorRemove.setText( "-" );
    pbAdvisorRemove.setFancySize( 20 );

    pbAdvisorEdit.setText( "Edit" );
    pbAdvisorEdit.setFancySize( 100 );

    pbAdvisorAdd.setText( "+" );
    pbAdvisorAdd.setFancySize( 20 );

    GroupLayout paAdvisorEditControlsLayout = new GroupLayout( paAdvisorEditControls );
    paAdvisorEditControls.setLayout( paAdvisorEditControlsLayout );
    paAdvisorEditControlsLayout.setHorizontalGroup( paAdvisorEditControlsLayout.createParallelGroup( GroupLayout.LEADING )
        .add( GroupLayout.TRAILING, paAdvisorEditControlsLayout.createSequentialGroup()
            .addContainerGap( 63, Short.MAX_VALUE )
            .add( pbAdvisorRemove, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
            .addPreferredGap( LayoutStyle.RELATED )
            .add( pbAdvisorEdit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
            .addPreferredGap( LayoutStyle.RELATED )
            .add( pbAdvisorAdd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
            .add( 27, 27, 27 ) )
    );
    paAdvisorEditControlsLayout.setVerticalGroup( paAdvisorEditControlsLayout.createParallelGroup( GroupLayout.LEADING )
        .add( paAdvisorEditControlsLayout.createParallelGroup( GroupLayout.BASELINE )
            .add( pbAdvisorEdit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
            .add( pbAdvisorRemove, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
            .add( pbAdvisorAdd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE ) )
    );
    // Card name must equal EDIT_ADVISOR_PANEL; CardLayout.show with a name it does not know leaves
    // the current card in place.
    paAdvisorButtonPanel.add( paAdvisorEditControls, "editAdvisorPanel" );

    pbAdvisorCancel.setText( "Cancel" );
    pbAdvisorCancel.setFancySize( 100 );

    pbAdvisorSave.setText( "Save" );
    pbAdvisorSave.setFancySize( 100 );

    GroupLayout paAdvisorSaveControlsLayout = new GroupLayout( paAdvisorSaveControls );
    paAdvisorSaveControls.setLayout( paAdvisorSaveControlsLayout );
    paAdvisorSaveControlsLayout.setHorizontalGroup( paAdvisorSaveControlsLayout.createParallelGroup( GroupLayout.LEADING )
        .add( paAdvisorSaveControlsLayout.createSequentialGroup()
            .addContainerGap( 32, Short.MAX_VALUE )
            .add( pbAdvisorCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
            .addPreferredGap( LayoutStyle.UNRELATED )
            .add( pbAdvisorSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE ) )
    );
    paAdvisorSaveControlsLayout.setVerticalGroup( paAdvisorSaveControlsLayout.createParallelGroup( GroupLayout.LEADING )
        .add( GroupLayout.TRAILING, paAdvisorSaveControlsLayout.createParallelGroup( GroupLayout.BASELINE )
            .add( pbAdvisorCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
            .add( pbAdvisorSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE ) )
    );

    // Card name must equal SAVE_ADVISOR_PANEL for showSaveAdvisorPanel to reach this card.
    paAdvisorButtonPanel.add( paAdvisorSaveControls, "saveAdvisorPanel" );

    paLinkedUserList.setPreferredSize( new java.awt.Dimension( 250, 501 ) );
    paLinkedUserList.setLayout( new java.awt.BorderLayout() );

    paLinkedUser.setMinimumSize( new java.awt.Dimension( 452, 374 ) );
    paLinkedUser.setLayout( new java.awt.BorderLayout() );

    paLinkedUserScroller.setBackground( new java.awt.Color( 255, 255, 255 ) );
    paLinkedUserScroller.setPreferredSize( new java.awt.Dimension( 452, 350 ) );
    // Placeholder model; initialize replaces it with LinkedUserTableModel.
    tbLinkedUser.setModel( new javax.swing.table.DefaultTableModel(
        new Object[][]{

        },
        new String[]{
            "Title 1"
        }
    ) );
    paLinkedUserScroller.setViewportView( tbLinkedUser );

    paLinkedUser.add( paLinkedUserScroller, java.awt.BorderLayout.CENTER );

    pbLinkedUserRemove.setText( "-" );
    pbLinkedUserRemove.setFancySize( 20 );
    paLinkedUserButtonPanel.add( pbLinkedUserRemove );

    cbLinkedUser.setPreferredSize( new java.awt.Dimension( 120, 20 ) );
    paLinkedUserButtonPanel.add( cbLinkedUser );

    pbLinkedUserAdd.setText( "+" );
    pbLinkedUserAdd.setFancySize( 20 );
    paLinkedUserButtonPanel.add( pbLinkedUserAdd );

    paLinkedUser.add( paLinkedUserButtonPanel, java.awt.BorderLayout.PAGE_END );

    jLabel2.setText( "<html>Other linked users can also view this Advisor's clients.</html>" );
    paLinkedUser.add( jLabel2, java.awt.BorderLayout.NORTH );

    paLinkedUserList.add( paLinkedUser, java.awt.BorderLayout.CENTER );

    paTabbedLists.addTab( "Users Linked to Advisor", paLinkedUserList );

    paExternalAdvisorRef.setLayout( new java.awt.BorderLayout() );

    paTitle2.setPreferredSize( new java.awt.Dimension( 296, 14 ) );
    GroupLayout paTitle2Layout = new GroupLayout( paTitle2 );
    paTitle2.setLayout( paTitle2Layout );
    paTitle2Layout.setHorizontalGroup( paTitle2Layout.createParallelGroup( GroupLayout.LEADING )
        .add( 0, 248, Short.MAX_VALUE )
    );
    paTitle2Layout.setVerticalGroup( paTitle2Layout.createParallelGroup( GroupLayout.LEADING )
        .add( 0, 14, Short.MAX_VALUE )
    );

    paExternalAdvisorRef.add( paTitle2, java.awt.BorderLayout.NORTH );

    paInterfaceButtonPanel.setPreferredSize( new java.awt.Dimension( 150, 30 ) );
    pbExternalReferenceRemove.setText( "-" );
    pbExternalReferenceRemove.setFancySize( 20 );
    pbExternalReferenceRemove.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed( java.awt.event.ActionEvent evt ) {
        pbExternalReferenceRemoveActionPerformed( evt );
      }
    } );

    paInterfaceButtonPanel.add( pbExternalReferenceRemove );

    cbExternalReference.setPreferredSize( new java.awt.Dimension( 100, 20 ) );
    paInterfaceButtonPanel.add( cbExternalReference );

    edInterfaceFeed.setPreferredSize( new java.awt.Dimension( 70, 20 ) );
    paInterfaceButtonPanel.add( edInterfaceFeed );

    pbExternalReferenceAdd.setText( "+" );
    pbExternalReferenceAdd.setFancySize( 20 );
    paInterfaceButtonPanel.add( pbExternalReferenceAdd );

    paExternalAdvisorRef.add( paInterfaceButtonPanel, java.awt.BorderLayout.PAGE_END );

    // Placeholder two-column model with read-only cells; initialize swaps in
    // InterfaceFeedTableModel.
    tbExternalReference.setModel( new javax.swing.table.DefaultTableModel(
        new Object[][]{

        },
        new String[]{
            "Interface Feed", "Advisor Ref"
        }
    ) {
      boolean[] canEdit = new boolean[]{
          false, false
      };

      @Override
      public boolean isCellEditable( int rowIndex, int columnIndex ) {
        return canEdit[ columnIndex ];
      }
    } );
    paExternalRefScroller.setViewportView( tbExternalReference );

    GroupLayout paInterfaceFeedBodyLayout = new GroupLayout( paInterfaceFeedBody );
    paInterfaceFeedBody.setLayout( paInterfaceFeedBodyLayout );
    paInterfaceFeedBodyLayout.setHorizontalGroup( paInterfaceFeedBodyLayout.createParallelGroup( GroupLayout.LEADING )
        .add( paExternalRefScroller, GroupLayout.DEFAULT_SIZE, 248, Short.MAX_VALUE )
    );
    paInterfaceFeedBodyLayout.setVerticalGroup( paInterfaceFeedBodyLayout.createParallelGroup( GroupLayout.LEADING )
        .add( GroupLayout.TRAILING, paExternalRefScroller, GroupLayout.DEFAULT_SIZE, 393, Short.MAX_VALUE )
    );

    paExternalAdvisorRef.add( paInterfaceFeedBody, java.awt.BorderLayout.CENTER );

    paTabbedLists.addTab( "Ext. Advisor Refs", paExternalAdvisorRef );

    GroupLayout layout = new GroupLayout( this );
    this.setLayout( layout );
    // Top-level layout puts list, form and the tab/button column left to right; only the form
    // column stretches horizontally, and vertically the tab pane takes the height left above the
    // button cards.
    layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(paAdvisorList, GroupLayout.PREFERRED_SIZE, 311, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(paAdvisorDetail, GroupLayout.PREFERRED_SIZE, 344, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(paTabbedLists, GroupLayout.PREFERRED_SIZE, 253, GroupLayout.PREFERRED_SIZE)
                    .add(paAdvisorButtonPanel, GroupLayout.PREFERRED_SIZE, 242, GroupLayout.PREFERRED_SIZE))
                .add(10, 10, 10))
    );
    layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(paAdvisorDetail, GroupLayout.PREFERRED_SIZE, 493, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(layout.createSequentialGroup()
                .add(2, 2, 2)
                .add(paTabbedLists, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(paAdvisorButtonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(paAdvisorList, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );
  }

  private void cbAdvisorStatusFilterActionPerformed( java.awt.event.ActionEvent evt ) {
  }

  private void cbStatusActionPerformed( java.awt.event.ActionEvent evt ) {
  }

  private void edNameActionPerformed( java.awt.event.ActionEvent evt ) {
  }

  private void cbAdvisorTypeActionPerformed( java.awt.event.ActionEvent evt ) {
  }

  private void cbRegistrationIdTypeActionPerformed( java.awt.event.ActionEvent evt ) {
  }

  private void edSearchNameActionPerformed( java.awt.event.ActionEvent evt ) {
  }

  private void pbExternalReferenceRemoveActionPerformed( java.awt.event.ActionEvent evt ) {
  }

  private void edInterfaceFeedActionPerformed( java.awt.event.ActionEvent evt ) {
  }

  private void cbJointAdvisorActionPerformed( java.awt.event.ActionEvent evt ) {
  }

  /**
   * Moves the selected joint advisor from the table back into the choice combo. The lead selection
   * index is the row last touched, so with several rows selected only that one moves; with nothing
   * selected (-1) the LAB1688 error is shown instead.
   */
  private void pbJointAdvisorRemoveActionPerformed( java.awt.event.ActionEvent evt ) {

    int selected = tbJointAdvisorList.getSelectionModel().getLeadSelectionIndex();
    if ( selected > -1 ) {
      AdvisorBean advisor = jointAdvisorsListTableModel.getInstance( selected );

      jointAdvisorsListTableModel.removeInstance( selected );
      cbJointAdvisor.addItem( advisor );

      //now we have to resort the list
      int count = cbJointAdvisor.getItemCount();
      // JComboBox cannot sort itself, so the items are copied out, sorted by short name with
      // JointAdvisorSortComparator and re-added; otherwise the returned advisor would stay at the
      // end.
      List<AdvisorBean> advisorList = new ArrayList<AdvisorBean>();
      for ( int i = 0; i < count; i++ ) {
        advisorList.add( ( AdvisorBean ) cbJointAdvisor.getItemAt( i ) );
      }

      Collections.sort( advisorList, new JointAdvisorSortComparator() );

      cbJointAdvisor.removeAllItems();

      for ( AdvisorBean a : advisorList ) {
        cbJointAdvisor.addItem( a );

      }

      // No choice stays selected, so the next add needs an explicit pick.
      cbJointAdvisor.setSelectedIndex( -1 );
    } else {
      CRMControl.getCRMFrame().handleError( translate( "LAB1688" ) );
    }
  }

  /**
   * Moves the chosen combo entry into the joint-advisor table and removes it from the combo, so
   * the same advisor cannot be added twice. With no choice (-1) the LAB1687 error is shown.
   */
  private void pbJointAdvisorAddActionPerformed( java.awt.event.ActionEvent evt ) {

    int selected = cbJointAdvisor.getSelectedIndex();
    if ( selected > -1 ) {
      AdvisorBean advisor = ( AdvisorBean ) cbJointAdvisor.getItemAt( selected );
      jointAdvisorsListTableModel.addInstance( advisor );
      cbJointAdvisor.removeItemAt( selected );
      cbJointAdvisor.setSelectedIndex( -1 );
    } else {
      CRMControl.getCRMFrame().handleError( translate( "LAB1687" ) );
    }

  }

  private void edEmailActionPerformed( java.awt.event.ActionEvent evt ) {
  }

  private void edTelDirectActionPerformed( java.awt.event.ActionEvent evt ) {
  }

  private void cbAdvisorTypeFilterActionPerformed( java.awt.event.ActionEvent evt ) {
  }

  /**
   * These must match the card names given to paAdvisorButtonPanel in initComponents.
   */
  private final String EDIT_ADVISOR_PANEL = "editAdvisorPanel";
  private final String SAVE_ADVISOR_PANEL = "saveAdvisorPanel";

  /**
   * Translated labels for the status filter. As instance initializers they run before the
   * constructor body, so they are ready when fillAdvisorStatusCombo runs; digitFormOfStatus
   * compares filter strings against these same values.
   */
  private final String ACTIVE_ADVISOR_ENTRY = translate( "LAB1683" );
  private final String SUSPENDED_ADVISOR_ENTRY = translate( "LAB1684" );
  private final String OBSOLETE_ADVISOR_ENTRY = translate( "LAB1685" );
  private final String ALL_ADVISOR_ENTRY = translate( "LAB1686" );
  private final String ACTIVE_SUSPENDED_ADVISOR_ENTRY = translate( "LAB1689" );

  /*This method creates, sets models, border layouts etc., for the tables*/
  private void initialize() {
    //to make the table look consistent in line with the other tables
    paLinkedUserScroller.getViewport().setBackground( Color.white );

    // limit lenghth of edit fields
    edSearchName.setDocument( new TextFieldLimiter( 25 ) );
    // initialize runs once from the constructor, after the filter combos are filled: it fills the
    // detail combos, builds the advisor and joint-advisor tables, installs the real table models
    // and registers every working listener. Name and registration id get TextFieldLimiter(50),
    // search name TextFieldLimiter(25).
    edName.setDocument( new TextFieldLimiter( 50 ) );
    edRegistrationId.setDocument( new TextFieldLimiter( 50 ) );

    // Populate advisor types
    cbAdvisorType.removeAllItems();
    // The combo holds the AdvisorType constants themselves; isJointAdvisorSelected and saveAdvisor
    // cast the selected item back to AdvisorType. Index 0 (Individual) is chosen before the type
    // ItemListener is registered, so no listener runs here.
    cbAdvisorType.addItem( AdvisorLiterals.AdvisorType.Individual );
    cbAdvisorType.addItem( AdvisorLiterals.AdvisorType.Joint );
    cbAdvisorType.setSelectedIndex( 0 );

    //Populate user list
    try {
      // If fetching users fails, the error is logged and cbUser stays empty, without even the
      // placeholder, since populateUserCombo is never reached.
      populateUserCombo(
          WebServiceClientFactory.getAdvisorClient().getAdvisorUsers()
      );
    } catch ( Exception e ) {
      logger.error( e.getMessage(), e );
    }

    cbRegistrationIdType.removeAllItems();
    // Index 0 is a plain string, so saveAdvisor's instanceof test skips it and sets no
    // registration type from it.
    cbRegistrationIdType.addItem( "Select Affiliation" );
    cbRegistrationIdType.addItem( AdvisorLiterals.AdvisorRegistrationType.NO_AFFILIATIONS );
    cbRegistrationIdType.addItem( AdvisorLiterals.AdvisorRegistrationType.AFSL );
    cbRegistrationIdType.setSelectedIndex( 0 );

    // Populate advisor list
    advisorsListTableModel = new PersonTableModel( "Search Name", true );
    // PersonTable shows advisorsListTableModel; its rows are replaced by changeAdvisorList and
    // read by the selection listener through getInstances.
    tbAdvisorList = new PersonTable( advisorsListTableModel, true );
    tbAdvisorList.setShowGrid( false );
    tbAdvisorList.setShowHorizontalLines( false );
    tbAdvisorList.setShowVerticalLines( false );
    tbAdvisorList.setIntercellSpacing( new java.awt.Dimension( 0, 0 ) );
    tbAdvisorList.setCellSelectionEnabled( false );
    tbAdvisorList.setRowSelectionAllowed( true );
    tbAdvisorList.setColumnSelectionAllowed( false );
    tbAdvisorList.setDefaultRenderer( String.class, new ColourTableCellRenderer() );

    JScrollPane spAdvisorList = new JScrollPane();
    spAdvisorList.getViewport().setBackground( Color.white );
    spAdvisorList.setPreferredSize( new Dimension( 190, 412 ) );
    spAdvisorList.setViewportView( tbAdvisorList );

    paAdvisorListPanel.add( spAdvisorList );

    // This table just shows the actual name without an other details
    jointAdvisorsListTableModel = new GenericTableModel<AdvisorBean>() {

      // Single-column model over AdvisorBean rows showing only the name; with a count of 1, JTable
      // asks only for column 0, and any other index in getValueAt throws.
      public int getColumnCount() {
        return 1;
      }

      @Override
      public String getColumnName( int index ) {
        switch ( index ) {
          case 0:
            return "Advisor Name";

          default:
            return "";
        }
      }

      public Object getValueAt( int rowIndex, int columnIndex ) {
        AdvisorBean advisorListBean = getInstance( rowIndex );
        switch ( columnIndex ) {
          case 0:
            return advisorListBean.getName();

          default:
            throw new RuntimeException( "Advisor.getValueAt: "
                + rowIndex + " " + columnIndex + " Invalid col value" );
        }
      }
    };

    // Initialise the jointAdvisorList
    tbJointAdvisorList = new JTable();
    // No header: the table is a plain name list beside the Joint Advisors label.
    tbJointAdvisorList.setModel( jointAdvisorsListTableModel );
    tbJointAdvisorList.setTableHeader( null );
    tbJointAdvisorList.setShowGrid( false );
    tbJointAdvisorList.setShowHorizontalLines( false );
    tbJointAdvisorList.setShowVerticalLines( false );
    tbJointAdvisorList.setIntercellSpacing( new java.awt.Dimension( 0, 0 ) );
    tbJointAdvisorList.setCellSelectionEnabled( false );
    tbJointAdvisorList.setRowSelectionAllowed( true );
    tbJointAdvisorList.setColumnSelectionAllowed( false );
    tbJointAdvisorList.getColumnModel().getColumn( 0 )
        .setCellRenderer( new ColourTableCellRenderer() );

    // Just assign it into the scroller
    paJointAdvisorListScroller.setViewportView( tbJointAdvisorList );
    paJointAdvisorListScroller.getViewport().setBackground( Color.white );

    paExternalRefScroller.getViewport().setBackground( Color.white );

    // Real model for external references; the header click listener below reorders its instances.
    externalRefTableModel = new InterfaceFeedTableModel();
    tbExternalReference.setModel( externalRefTableModel );
    tbExternalReference.setShowGrid( false );
    tbExternalReference.setIntercellSpacing( new java.awt.Dimension( 0, 0 ) );
    tbExternalReference.setCellSelectionEnabled( false );
    tbExternalReference.setRowSelectionAllowed( true );
    tbExternalReference.setColumnSelectionAllowed( false );
    tbExternalReference.getColumnModel().getColumn( 0 ).setPreferredWidth( 112 );
    tbExternalReference.getColumnModel().getColumn( 1 ).setPreferredWidth( 112 );

    M2TableHeaderRenderer headerRenderer = new M2TableHeaderRenderer();
    tbExternalReference.getColumnModel().getColumn( 0 )
        .setHeaderRenderer( headerRenderer );
    tbExternalReference.getColumnModel().getColumn( 1 )
        .setHeaderRenderer( headerRenderer );
    tbExternalReference.setDefaultRenderer( String.class, new ColourTableCellRenderer() );

    // sort the external references by the clicked column header
    tbExternalReference.getTableHeader().addMouseListener( new MouseAdapter() {
      @Override
      public void mouseClicked( MouseEvent e ) {
        // Clicking the same column again toggles the sort direction
        JTableHeader header = ( JTableHeader ) e.getSource();
        TableColumnModel colModel = header.getColumnModel();
        // getColumnIndexAtX gives the view column; converting to the model index keeps the sort
        // key right after columns have been dragged into another order.
        int colIndex = colModel.getColumnIndexAtX( e.getX() );
        int modelIndex = colModel.getColumn( colIndex ).getModelIndex();
        if ( modelIndex < 0 ) {
          return;
        }
        if ( externalRefSortCol == modelIndex ) {
          isExternalRefSortAsc = !isExternalRefSortAsc;
        } else {
          // Choosing a different column keeps the current direction, so switching columns does not
          // reset to ascending.
          externalRefSortCol = modelIndex;
        }

        // Sorts a copy of the instances and hands it back with setInstances, rather than sorting
        // the model's own list in place.
        List<InterfaceFeedReference> data = new ArrayList<InterfaceFeedReference>( externalRefTableModel.getInstances() );
        Collections.sort( data, new ExternalRefSortComparator() );
        externalRefTableModel.setInstances( data );
      }
    } );

    // table model for linked users
    linkedUserTableModel = new LinkedUserTableModel();
    tbLinkedUser.setShowGrid( false );
    tbLinkedUser.setIntercellSpacing( new java.awt.Dimension( 0, 0 ) );
    tbLinkedUser.setCellSelectionEnabled( false );
    tbLinkedUser.setRowSelectionAllowed( true );
    tbLinkedUser.setColumnSelectionAllowed( false );
    tbLinkedUser.setTableHeader( null );
    tbLinkedUser.setModel( linkedUserTableModel );
    tbLinkedUser.setDefaultRenderer( String.class, new ColourTableCellRenderer() );
    tbLinkedUser.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );

    // Runs on both the deselect and select events of a type change. Each change resets the primary
    // user to the placeholder at index 0; joint controls become editable only in edit mode with
    // Joint chosen, and the user combo only in edit mode with Individual. displayAdvisorDetails
    // depends on this by setting the type before it picks the user.
    cbAdvisorType.addItemListener( new ItemListener() {
      public void itemStateChanged( ItemEvent event ) {
        boolean jointAdvisor = isJointAdvisorSelected();
        boolean enableJointAdvisorButtons =
            isInEditMode && jointAdvisor;
        cbJointAdvisor.setEnabled( enableJointAdvisorButtons );
        pbJointAdvisorAdd.setEnabled( enableJointAdvisorButtons );
        pbJointAdvisorRemove.setEnabled( enableJointAdvisorButtons );

        cbUser.setSelectedIndex( 0 );
        cbUser.setEnabled( isInEditMode && !jointAdvisor );
      }
    } );

    // add in combo listeners
    cbAdvisorStatusFilter.addItemListener( new ItemListener() {
      public void itemStateChanged( ItemEvent event ) {
        JComboBox cb = ( JComboBox ) event.getSource();
        // A change delivers a deselect and a select event, and each rebuilds the list from
        // advisorsList using the current values of both filters, then clears the form fields.
        String valueSelected = cb.getSelectedItem().toString();
        changeAdvisorList( valueSelected, cbAdvisorTypeFilter.getSelectedItem().toString() );
        clearEntryfields();
      }
    } );

    cbAdvisorTypeFilter.addItemListener( new ItemListener() {
      public void itemStateChanged( ItemEvent event ) {
        JComboBox cb = ( JComboBox ) event.getSource();
        String valueSelected = cb.getSelectedItem().toString();
        changeAdvisorList( cbAdvisorStatusFilter.getSelectedItem().toString(), valueSelected );
        clearEntryfields();
      }
    } );

    pbLinkedUserAdd.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed( java.awt.event.ActionEvent e ) {
        // Moves the chosen user from the combo into the linked-user table and out of the combo, so
        // no user is linked twice; with no choice the LAB1484 error is shown.
        int selected = cbLinkedUser.getSelectedIndex();
        if ( selected > -1 ) {
          AdvisorUser user = ( AdvisorUser ) cbLinkedUser.getItemAt( selected );
          linkedUserTableModel.addInstance( user );
          cbLinkedUser.removeItemAt( selected );
          cbLinkedUser.setSelectedIndex( -1 );
        } else {
          CRMControl.getCRMFrame().handleError( translate( "LAB1484" ) );
        }
      }
    } );

    pbLinkedUserRemove.addActionListener( new java.awt.event.ActionListener() {

      public void actionPerformed( java.awt.event.ActionEvent e ) {
        // Returns the lead-selected linked user to the end of the combo; unlike joint-advisor
        // removal the combo is not re-sorted. With no selected row LAB1485 is shown.
        int selected = tbLinkedUser.getSelectionModel().getLeadSelectionIndex();
        if ( selected > -1 ) {
          AdvisorUser user = linkedUserTableModel.getInstance( selected );
          linkedUserTableModel.removeInstance( selected );
          cbLinkedUser.addItem( user );
        } else {
          CRMControl.getCRMFrame().handleError( translate( "LAB1485" ) );
        }
      }
    } );

    tbAdvisorList.getSelectionModel().addListSelectionListener(
        new ListSelectionListener() {
          public void valueChanged( ListSelectionEvent e ) {
            try {
              // Adjusting events arrive while the mouse is still dragging; waiting for the final
              // one loads each selection once. The lowest selected row decides which advisor is
              // loaded.
              if ( !e.getValueIsAdjusting() ) {
                ListSelectionModel model = ( ListSelectionModel ) e.getSource();
                if ( model.getMinSelectionIndex() > -1 ) {
                  AdvisorBean advisor = ( AdvisorBean ) advisorsListTableModel.getInstances().get( model.getMinSelectionIndex() );
                  advisorSelected( advisor );
                }
              }
            } catch ( java.lang.Throwable ex ) {
              // Any failure, including a web-service error inside advisorSelected, is logged here
              // rather than thrown back into the Swing event dispatch.
              logger.error( ex.getMessage(), ex );
            }
          }
        }
    );

    pbAdvisorSave.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed( java.awt.event.ActionEvent e ) {
        saveAdvisor();
      }
    } );

    pbAdvisorCancel.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed( java.awt.event.ActionEvent e ) {
        // Clear the fields for a new advisor, otherwise redisplay the selected one.

        enableEntryFields( false, true );
        if ( currentlySelectedAdvisorUID == 0 ) {
          clearEntryfields();
        } else {
          // currentSelection is the bean shown before editing, so typed changes are dropped
          // without fetching the advisor again; displayAdvisorDetails still reloads the user,
          // advisor and feed choice lists.
          displayAdvisorDetails( currentSelection );
        }
        showEditAdvisorPanel();
      }
    } );

    pbAdvisorEdit.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed( java.awt.event.ActionEvent e ) {
        // Edit keeps the shown advisor and its uid, so a later Save updates that advisor; the card
        // switch replaces remove/Edit/add with Cancel/Save.
        enableEntryFields( true, true );
        showSaveAdvisorPanel();
      }
    } );

    pbAdvisorAdd.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed( java.awt.event.ActionEvent e ) {
        // Uid 0 and no current selection make saveAdvisor create a new advisor and make Cancel
        // clear the form; the list selection itself is left as it is.
        currentlySelectedAdvisorUID = 0;
        currentSelection = null;
        clearEntryfields();
        enableEntryFields( true, false );
        showSaveAdvisorPanel();
      }
    } );

    pbExternalReferenceRemove.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed( java.awt.event.ActionEvent e ) {
        // Removes the lead-selected reference from the table; with no selected row the LAB1488
        // error is shown.
        int selected = tbExternalReference.getSelectionModel().getLeadSelectionIndex();
        if ( selected > -1 ) {
          externalRefTableModel.getInstance( selected );
          externalRefTableModel.removeInstance( selected );
        } else {
          CRMControl.getCRMFrame().handleError( translate( "LAB1488" ) );
        }
      }
    } );

    pbExternalReferenceAdd.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed( java.awt.event.ActionEvent e ) {
        int selected = cbExternalReference.getSelectedIndex();
        // Reference text is checked before the feed choice, so empty text reports LAB1486 even
        // when no feed is chosen, and a missing feed reports LAB1487. The text is stored as typed,
        // untrimmed, and the feed stays in the combo, so one feed can be added with several
        // references.
        if ( edInterfaceFeed.getText().trim().length() == 0 ) {
          CRMControl.getCRMFrame().handleError( translate( "LAB1486" ) );
        } else if ( selected > -1 ) {
          InterfaceFeed feed = ( InterfaceFeed ) cbExternalReference.getItemAt( selected );
          InterfaceFeedReference ref = new InterfaceFeedReference( feed );
          ref.setExternalReference( edInterfaceFeed.getText() );
          externalRefTableModel.addInstance( ref );
          cbExternalReference.setSelectedIndex( -1 );
          edInterfaceFeed.setText( "" );
        } else {
          CRMControl.getCRMFrame().handleError( translate( "LAB1487" ) );
        }
      }
    } );
  }

  /**
   * Result of the last enableEntryFields call: true only when editing was requested and the user
   * has the super privilege or the support flag. The type ItemListener reads it to decide which
   * controls to enable.
   */
  private boolean isInEditMode = false;

  /**
   * Full unfiltered advisor list from the last populatePanel; changeAdvisorList always filters
   * from this list, not from the table's current rows.
   */
  public List<AdvisorBean> getAdvisorsList() {
    return advisorsList;
  }

  public void setAdvisorsList( List<AdvisorBean> advisorsList ) {
    this.advisorsList = advisorsList;
  }

  private void showSaveAdvisorPanel() {
    CardLayout cardLayout = ( CardLayout ) paAdvisorButtonPanel.getLayout();
    cardLayout.show( paAdvisorButtonPanel, SAVE_ADVISOR_PANEL );
  }

  private void showEditAdvisorPanel() {
    CardLayout cardLayout = ( CardLayout ) paAdvisorButtonPanel.getLayout();
    cardLayout.show( paAdvisorButtonPanel, EDIT_ADVISOR_PANEL );
  }

  public boolean isInEditMode() {
    return isInEditMode;
  }

  /**
   * Resets the form to a blank state and reloads the choice lists from the service: every user
   * into the linked-user and primary-user combos, every Individual advisor into the joint combo,
   * and every feed code into the reference combo. Does nothing before populatePanel; a service
   * error stops at that step and is logged, leaving later lists as they were.
   */
  private void clearEntryfields() {
    if ( panelPopulated ) {
      try {
        // Selecting index 0 in cbAdvisorType below can fire the type ItemListener, which resets
        // the user combo and the joint-control enabling.
        cbStatus.setSelectedIndex( 0 );
        cbAdvisorType.setSelectedIndex( 0 );
        cbRegistrationIdType.setSelectedIndex( 0 );
        laUID.setText( "UID : " );
        edEmail.setText( "" );
        edName.setText( "" );
        edRegistrationId.setText( "" );
        edSearchName.setText( "" );
        edTelMobile.setText( "" );
        edTelDirect.setText( "" );

        // If we dont do this, the table may have old data

        // Linked User
        linkedUserTableModel.setInstances( new ArrayList<AdvisorUser>() );
        cbLinkedUser.removeAllItems();

        AdvisorServiceRPCClient client = WebServiceClientFactory.getAdvisorClient();

        List<AdvisorUser> users = client.getAdvisorUsers();
        for ( AdvisorUser advisorUser : users ) {
          cbLinkedUser.addItem( advisorUser );
        }
        cbLinkedUser.setSelectedIndex( -1 );

        // joint
        jointAdvisorsListTableModel.setData( new ArrayList<AdvisorBean>() );
        cbJointAdvisor.removeAllItems();
        List<AdvisorBean> advisors = client.getAdvisors();

        // Sorted by short name before filtering, so the joint combo lists Individual advisors in
        // that order.
        Collections.sort( advisors, new JointAdvisorSortComparator() );

        for ( AdvisorBean advisor : advisors ) {
          if ( advisor.getType() == AdvisorLiterals.AdvisorType.Individual.value() ) {
            cbJointAdvisor.addItem( advisor );
          }
        }
        cbJointAdvisor.setSelectedIndex( -1 );

        // Refresh the existing set.
        populateUserCombo( users );

        // Interface feeds
        edInterfaceFeed.setText( "" );
        // Selection is cleared before the items are removed and again after the new ones are
        // added, so no feed ends up preselected.
        cbExternalReference.setSelectedIndex( -1 );
        externalRefTableModel.setInstances( new ArrayList<InterfaceFeedReference>() );
        cbExternalReference.removeAllItems();

        List<InterfaceFeed> feeds = client.getInterfaceFeedCodes();
        for ( InterfaceFeed interfaceFeed : feeds ) {
          cbExternalReference.addItem( interfaceFeed );
        }

        cbExternalReference.setSelectedIndex( -1 );

      } catch ( Exception e ) {
        logger.error( e.getMessage(), e );
      }

    }
  }

  /**
   * Switches the whole form between editable and read-only. Example: a user with the super
   * privilege but no support flag, editing an Individual advisor, gets every text field, the
   * status, type and registration combos, the linked-user controls and the primary-user combo, but
   * no external-reference or joint controls.
   */
  private void enableEntryFields( boolean enable, boolean isExistingUserSelected ) {
    isInEditMode = enable && ( user.hasUserMaintenanceSuperPrivilege() || isSupportUser );

    cbStatus.setEnabled( isInEditMode );
    cbAdvisorType.setEnabled( isInEditMode );
    cbRegistrationIdType.setEnabled( isInEditMode );
    edName.setEnabled( isInEditMode );
    edSearchName.setEnabled( isInEditMode );
    edEmail.setEnabled( isInEditMode );
    edTelMobile.setEnabled( isInEditMode );
    edTelDirect.setEnabled( isInEditMode );
    edRegistrationId.setEnabled( isInEditMode );

    pbLinkedUserAdd.setEnabled( isInEditMode );
    pbLinkedUserRemove.setEnabled( isInEditMode );
    cbLinkedUser.setEnabled( isInEditMode );

    // External references need the support flag on top of edit mode.
    pbExternalReferenceRemove.setEnabled( isInEditMode && isSupportUser );
    cbExternalReference.setEnabled( isInEditMode && isSupportUser );
    edInterfaceFeed.setEnabled( isInEditMode && isSupportUser );
    pbExternalReferenceAdd.setEnabled( isInEditMode && isSupportUser );

    cbJointAdvisor.setEnabled( isInEditMode );
    pbJointAdvisorAdd.setEnabled( isInEditMode );
    pbJointAdvisorRemove.setEnabled( isInEditMode );

    // Joint advisor controls are only editable for a joint advisor

    boolean enableJointAdvisorButtons = false;
    // These settings overwrite the joint-control enabling made just above, so only edit mode with
    // Joint selected leaves them enabled.
    boolean jointAdvisor = isJointAdvisorSelected();
    if ( isInEditMode && jointAdvisor ) {
      enableJointAdvisorButtons = true;
    }
    cbJointAdvisor.setEnabled( enableJointAdvisorButtons );
    pbJointAdvisorAdd.setEnabled( enableJointAdvisorButtons );
    pbJointAdvisorRemove.setEnabled( enableJointAdvisorButtons );

    // Joint advisors carry no primary user, so the user combo is editable only in edit mode for an
    // Individual advisor.
    cbUser.setEnabled( isInEditMode && !jointAdvisor );
  }

  /***
   * Can be called only after cbAdvisorType has been populate
   *
   * @return true if the joint advisor type is selected
   */
  private boolean isJointAdvisorSelected() {
    // Index -1 yields false instead of casting a null selection; otherwise the AdvisorType values
    // of the selection and of Joint are compared.
    return cbAdvisorType.getSelectedIndex() > -1
        && AdvisorLiterals.AdvisorType.Joint.value()
        == ( ( AdvisorLiterals.AdvisorType ) cbAdvisorType.getSelectedItem() ).value();
  }

  /**
   * Rebuilds the advisor table from advisorsList: the status string becomes a code through
   * digitFormOfStatus, then the type filter removes non-matching rows. Example: the
   * active-and-suspended label maps to 3, which keeps statuses 1 and 0; the all label maps to 4
   * and keeps every advisor; "All Types" leaves the type at -1, so nothing is removed. Before
   * populatePanel advisorsList is null and the table is left unchanged.
   */
  private void changeAdvisorList( String statusSelected, String typeSelected ) {
    try {
      List advisorListTableBeanList = new ArrayList();
      List<AdvisorBean> advisors = getAdvisorsList();
      if ( advisors != null ) {
        int status = digitFormOfStatus( statusSelected );

        for ( AdvisorBean advisorUser : advisors ) {
          int userStatus = advisorUser.getStatus();
          // An exact match is checked first, so a code of 0, 1 or 2 keeps only advisors with that
          // status.
          if ( userStatus == status ) {
            advisorListTableBeanList.add( advisorUser );
          } else if ( status == ALL_STATUS ) {
            if ( userStatus == 1 || userStatus == 0 ) {
              advisorListTableBeanList.add( advisorUser );
            }
            // else ignore it
          } else if ( status == 4 ) {
            // all statuses
            advisorListTableBeanList.add( advisorUser );
          }
        }

        // Now remove the advisors not matching the selected type
        Iterator<AdvisorBean> it = advisorListTableBeanList.iterator();
        while ( it.hasNext() ) {
          AdvisorBean advisor = it.next();
          int type = -1;
          if ( INDIVIDUAL_TYPE == typeSelected ) {
            type = AdvisorLiterals.AdvisorType.Individual.value();
          } else if ( JOINT_ADVISOR_TYPE == typeSelected ) {
            type = AdvisorLiterals.AdvisorType.Joint.value();
          }

          if ( type > -1 && advisor.getType() != type ) {
            it.remove();
          }
        }
        // Rows hold the same bean objects as advisorsList.
        advisorsListTableModel.setData( advisorListTableBeanList );
      }
    } catch ( Exception e ) {
      logger.error( e.getMessage(), e );
    }
  }

  /**
   * Loads the panel inside a progress dialog: status choices, the full advisor list, the filtered
   * table and the feed codes. The task reports current out of 6 steps; a service error is logged
   * and the counter jumps to 6. panelPopulated is set after showProgressDialog returns, which lets
   * clearEntryfields work from then on.
   */
  public void populatePanel() {

    // populate statuses
    CRMControl.getCRMFrame().showProgressDialog( translate( "LAB1489" ), new LongDeterminateTask() {

      private int current = 0;

      public void start() {

        // These three labels are the ones getStatusId and setStatusFromCode map: LAB1490 to 1,
        // LAB1491 to 0, LAB1492 to 2.
        cbStatus.removeAllItems();
        cbStatus.addItem( translate( "LAB1490" ) );
        cbStatus.addItem( translate( "LAB1491" ) );
        cbStatus.addItem( translate( "LAB1492" ) );
        cbStatus.setSelectedIndex( 0 );

        current = 1;
        try {
          // Get advisor list

          List<AdvisorBean> advisors = WebServiceClientFactory.getAdvisorClient().getAdvisors();
          setAdvisorsList( advisors );
          current = 2;

          // Reload table here.
          List advisorListTableBeanList = new ArrayList();
          for ( AdvisorBean advisor : advisors ) {
            advisorListTableBeanList.add( advisor );
          }
          current = 3;

          // Shows every advisor first; changeAdvisorList then replaces that with the rows the
          // current filters allow.
          advisorsListTableModel.setData( advisorListTableBeanList );

          changeAdvisorList( cbAdvisorStatusFilter.getSelectedItem().toString(),
              cbAdvisorTypeFilter.getSelectedItem().toString() );

          current = 4;
          List<InterfaceFeed> feeds = WebServiceClientFactory.getAdvisorClient().getInterfaceFeedCodes();
          for ( InterfaceFeed interfaceFeed : feeds ) {
            cbExternalReference.addItem( interfaceFeed );
          }

          // No feed is preselected, so adding a reference needs an explicit choice.
          cbExternalReference.setSelectedIndex( -1 );
          current = 5;

        } catch ( Exception e ) {
          logger.error( e.getMessage(), e );
        }
        current = 6;

      }

      public int getLengthOfTask() {
        return 6;
      }

      public int getCurrent() {
        return current;
      }
    } );

    panelPopulated = true;

    // Linked-user table starts empty until an advisor is selected.
    List linkedUserList = new ArrayList();
    linkedUserTableModel.setInstances( linkedUserList );

    boolean hasEdit = user.hasUserMaintenanceSuperPrivilege() || isSupportUser ;
    pbAdvisorEdit.setEnabled(hasEdit);
    pbAdvisorAdd.setEnabled(hasEdit);

  }

  private String translate( String sIdentifier ) {
    return Translator.translate( sIdentifier );
  }

  /**
   * Maps a filter label to a status code by exact string equality with the translated labels:
   * suspended 0, active 1, obsolete 2, active-and-suspended 3 (ALL_STATUS); any other string,
   * including the all label, gives 4.
   */
  private int digitFormOfStatus( String statusName ) {
    if ( statusName.equals( SUSPENDED_ADVISOR_ENTRY ) ) {
      return 0;
    }
    if ( statusName.equals( ACTIVE_ADVISOR_ENTRY ) ) {
      return 1;
    }
    if ( statusName.equals( OBSOLETE_ADVISOR_ENTRY ) ) {
      return 2;
    }
    if ( statusName.equals( ACTIVE_SUSPENDED_ADVISOR_ENTRY ) ) {
      return 3;
    }
    // all
    return 4;
  }

  /**
   * The list row supplies only the uid; the full record comes from getAdvisorDetail. Filling the
   * form locks it through displayAdvisorDetails, so selecting another row during an edit drops
   * unsaved values, and the button area returns to the Edit card.
   */
  private void advisorSelected( AdvisorBean advisor ) {
    AdvisorBean detail = WebServiceClientFactory.getAdvisorClient().getAdvisorDetail( advisor.getUid() );
    displayAdvisorDetails( detail );
    showEditAdvisorPanel();
  }

  /**
   * Validates the form, builds an AdvisorBean from it and saves it through the advisor service
   * inside a progress task, then updates the advisor list and returns the form to read-only. A
   * name is required, and an Individual advisor also needs a primary user other than the
   * placeholder.
   */
  private void saveAdvisor() {
    try {
      // Map the panel component values back into an AdvisorBean and save it

      if ( edName.getText().trim().length() == 0 ) {
        CRMControl.getCRMFrame().handleError( "Please enter a name." );
        return;
      }

      // cbAdvisorType holds the enum constants, so identity with Joint is enough.
      boolean isJoint = cbAdvisorType.getSelectedItem() == AdvisorLiterals.AdvisorType.Joint;
      // Validation.  User must be selected.
      if ( !isJoint && cbUser.getSelectedIndex() == 0 ) {
        CRMControl.getCRMFrame().handleError( "Please select a primary user for this advisor." );
        return;
      }

      final AdvisorServiceRPCClient advisorClient = WebServiceClientFactory.getAdvisorClient();

      final AdvisorBean saveAdvisorBean = new AdvisorBean();
      AdvisorBean currentAdvisor = null;
      int userIndex = 0;

      // For an existing advisor the latest server copy is fetched and copied in first, so bean
      // fields the form does not show keep their server values; the form fields set below then
      // overwrite the rest. userIndex records the selected row to reselect afterwards.
      if ( currentlySelectedAdvisorUID > 0 ) {

        userIndex = tbAdvisorList.getSelectionModel().getLeadSelectionIndex();

        // Retrieve the up to date advisor from the server
        currentAdvisor = advisorClient.getAdvisorByUid(
            currentlySelectedAdvisorUID );
        saveAdvisorBean.copy( currentAdvisor );
      }
      // Uid 0 is sent for a new advisor.
      saveAdvisorBean.setUid( currentlySelectedAdvisorUID );
      // An unrecognised status label gives -1 from getStatusId.
      saveAdvisorBean.setStatus( getStatusId( cbStatus.getSelectedItem()
          .toString() ) );
      saveAdvisorBean.setName( edName.getText().trim() );
      saveAdvisorBean.setShortname( edSearchName.getText().trim() );
      saveAdvisorBean.setTelMobile( edTelMobile.getText().trim() );
      saveAdvisorBean.setTelDirect( edTelDirect.getText().trim() );
      saveAdvisorBean.setPrimaryRegId( edRegistrationId.getText().trim() );

      if ( isJoint ) {
        // Joint advisors are saved with user id 0.
        saveAdvisorBean.setUserId( 0L );
      } else {
        AdvisorUser user = ( AdvisorUser ) cbUser.getSelectedItem();
        saveAdvisorBean.setUserId( user.getUid() );
      }

      // Only a real AdvisorRegistrationType changes the type; the placeholder string leaves
      // whatever the server copy, or a new bean, already had.
      Object item = cbRegistrationIdType.getSelectedItem();
      if ( item != null && item instanceof AdvisorLiterals.AdvisorRegistrationType ) {
        saveAdvisorBean.setPrimaryRegIdType( ( ( AdvisorLiterals.AdvisorRegistrationType ) item ).value() );
      }
      saveAdvisorBean.setType( ( ( AdvisorLiterals.AdvisorType ) cbAdvisorType.getSelectedItem() ).value() );
      saveAdvisorBean.setEmailAddr( edEmail.getText().trim() );

      // Linkage Users
      List<AdvisorUser> advisorUsers = linkedUserTableModel.getInstances();
      // Linked-user and joint-advisor ids are rebuilt from the current tables on each save and
      // sent in table order.
      long[] linkedUserIds = new long[advisorUsers.size()];
      for ( int i = 0; i < advisorUsers.size(); i++ ) {
        linkedUserIds[ i ] = advisorUsers.get( i ).getUid();
      }
      saveAdvisorBean.setLinkedUserIds( linkedUserIds );

      // joint
      List<AdvisorBean> jointAdvisors =
          jointAdvisorsListTableModel.getInstances();
      long[] jointAdvisorIds = new long[jointAdvisors.size()];
      for ( int i = 0; i < jointAdvisors.size(); i++ ) {
        jointAdvisorIds[ i ] = jointAdvisors.get( i ).getUid();
      }
      saveAdvisorBean.setJointAdvisorIds( jointAdvisorIds );

      // toArray with a zero-length array lets the list allocate an InterfaceFeedReference array of
      // the right size.
      saveAdvisorBean.setInterfaceFeeds(
          externalRefTableModel.getInstances()
              .toArray( new InterfaceFeedReference[0] ) );

      // Perform save
      CRMControl.getCRMFrame().showProgressDialog(
          "",
          new LongIndeterminateTask() {
            // Runs the save and records success or failure in isError; any Throwable is caught,
            // logged and reported as a message, and setDone(true) runs in both cases.
            public void start() {
              try {
                advisorClient.saveAdvisor( saveAdvisorBean );
                setError( false );
              } catch ( Throwable e ) {
                setError( true );
                logger.error( e.getMessage(), e );

                String message = e.getMessage();
                // Keeps only the text after the AxisFault class name: the name is 26 characters
                // and 27 skips one more after it. Example: "x org.apache.axis2.AxisFault: Bad" has
                // the name at index 2 and continues from 29, giving " Bad".
                int faultStrIndex = message == null ? -1 : message.indexOf( "org.apache.axis2.AxisFault" );
                if ( faultStrIndex > -1 ) {
                  message = message.substring( faultStrIndex + 27 );
                }
                CRMControl.getCRMFrame().handleMessageLater( "An error occurred: " + message );
              }
              setDone( true );
            }
          } );

      // On failure the method returns with the form still editable and the Save card showing, so
      // the user can correct and retry.
      if ( isError ) {
        return;
      }
      // Existing advisor: the fetched copy takes the saved values and the selected table row gets
      // the new status and name. New advisor: a copy of the saved bean is appended, its uid
      // recorded, and addInstance's return value becomes the row to select.
      if ( currentAdvisor != null ) {
        // Update the list entry with the saved values
        currentAdvisor.copy( saveAdvisorBean );
        int selIndex = tbAdvisorList.getSelectionModel().getLeadSelectionIndex();
        AdvisorBean listAdvisor = ( AdvisorBean ) advisorsListTableModel.getInstance( selIndex );
        listAdvisor.setStatus( currentAdvisor.getStatus() );
        listAdvisor.setName( currentAdvisor.getName() );
      } else {
        // Add the new advisor to the list
        logger.info( translate( "LAB1498" ) + saveAdvisorBean.getUid() );

        AdvisorBean proxyAdvisor = new AdvisorBean();
        proxyAdvisor.copy( saveAdvisorBean );

        userIndex = advisorsListTableModel.addInstance( proxyAdvisor );
        currentlySelectedAdvisorUID = proxyAdvisor.getUid();
      }
      // Back to the Edit card and read-only fields, then the table is redrawn so changed names and
      // statuses show.
      showEditAdvisorPanel();
      enableEntryFields( false, true );
      advisorsListTableModel.fireTableDataChanged();

      // reset the selected state in any case
      ListSelectionModel selModel = tbAdvisorList.getSelectionModel();
      // Clearing and re-adding the same row changes the selection, so the list selection listener
      // fires and reloads the advisor from the server into the form.
      selModel.clearSelection();
      selModel.addSelectionInterval( userIndex, userIndex );
    } catch ( Exception e ) {
      // Errors outside the save task, such as fetching the server copy, are logged and shown after
      // the LAB1499 text.
      logger.error( e.getMessage(), e );
      CRMControl.getCRMFrame().handleError( translate( "LAB1499" ) + e.getMessage() );
    }
  }

  /**
   * Fills the form and its sub-tables for one advisor and records it as the selection that Cancel
   * returns to. It locks the form first, then splits each choice list between a table (already
   * attached) and a combo (still available), fetching users, advisors and feed codes from the
   * service. Any exception resets the selection to none and clears the form.
   */
  private void displayAdvisorDetails( AdvisorBean advisorDetail ) {
    currentlySelectedAdvisorUID = advisorDetail.getUid();
    currentSelection = advisorDetail; // to be able to cancel showing the changes
    try {
      final AdvisorServiceRPCClient rpcClient = WebServiceClientFactory
          .getAdvisorClient();

      enableEntryFields( false, true );
      if ( advisorDetail == null ) {
        logger.error( "No existing AdvisorBean with UID" );
        return;
      }

      // Linked ids go into a set so each of the service's users is sorted into the table or the
      // combo with one lookup; a null array means no linked users.
      long[] linkedUserIds = advisorDetail.getLinkedUserIds();
      Set<Long> linkedUserIdSet = new HashSet<Long>();
      if ( linkedUserIds != null ) {
        for ( int i = 0; i < linkedUserIds.length; i++ ) {
          linkedUserIdSet.add( linkedUserIds[ i ] );
        }
      }

      List<AdvisorUser> myUsers = new ArrayList<AdvisorUser>();
      List<AdvisorUser> allUsers = rpcClient.getAdvisorUsers();
      cbLinkedUser.removeAllItems();

      for ( AdvisorUser user : allUsers ) {
        if ( linkedUserIdSet.contains(
            user.getUid() ) ) {
          myUsers.add( user );
        } else {
          cbLinkedUser.addItem( user );
        }
      }
      linkedUserTableModel.setInstances( myUsers );
      cbLinkedUser.setSelectedIndex( -1 );

      // Type is set before the primary user below, because the type ItemListener resets cbUser to
      // index 0 whenever the type changes.
      cbAdvisorType.setSelectedItem( AdvisorLiterals.AdvisorType.getByValue( advisorDetail.getType() ) );

      // joint advisors
      if ( advisorDetail.getType() != AdvisorLiterals.AdvisorType.Joint.value() ) {
        // Non-joint advisor: no joint rows, and the combo offers every other Individual advisor in
        // short-name order, excluding this one.
        jointAdvisorsListTableModel.setData( new ArrayList<AdvisorBean>( 0 ) );
        List<AdvisorBean> allAdvisors = rpcClient.getAdvisors();

        Collections.sort( allAdvisors, new JointAdvisorSortComparator() );

        cbJointAdvisor.removeAllItems();
        for ( AdvisorBean advisor : allAdvisors ) {
          if ( advisor.getType() == AdvisorLiterals.AdvisorType.Individual.value()
              && advisor.getUid() != advisorDetail.getUid() ) {
            cbJointAdvisor.addItem( advisor );
          }
        }
        cbJointAdvisor.setSelectedIndex( -1 );

        // select the primary user
        for ( int i = 1; i < cbUser.getItemCount(); i++ ) {
          // Starts at 1 to skip the placeholder string; if no user uid matches, the combo keeps
          // its current selection.
          if ( ( ( AdvisorUser ) cbUser.getItemAt( i ) ).getUid() == advisorDetail.getUserId() ) {
            cbUser.setSelectedIndex( i );
            break;
          }
        }
      } else {
        // Joint advisor: advisors whose uids are listed become table rows whatever their type; the
        // remaining Individual advisors other than itself go to the combo, both in short-name
        // order.
        long[] jointAdvisorIds = advisorDetail.getJointAdvisorIds();
        Set<Long> jointAdvisorIdSet = new HashSet<Long>();
        if ( jointAdvisorIds != null ) {
          for ( int i = 0; i < jointAdvisorIds.length; i++ ) {
            jointAdvisorIdSet.add( jointAdvisorIds[ i ] );
          }
        }

        List<AdvisorBean> myJointAdvisors = new ArrayList<AdvisorBean>();
        List<AdvisorBean> allAdvisors = rpcClient.getAdvisors();

        Collections.sort( allAdvisors, new JointAdvisorSortComparator() );

        cbJointAdvisor.removeAllItems();
        for ( AdvisorBean advisor : allAdvisors ) {
          if ( jointAdvisorIdSet.contains(
              advisor.getUid() ) ) {
            myJointAdvisors.add( advisor );
          } else if ( advisor.getType() == AdvisorLiterals.AdvisorType.Individual.value()
              && advisor.getUid() != advisorDetail.getUid() ) {
            cbJointAdvisor.addItem( advisor );
          }
        }
        jointAdvisorsListTableModel.setData( myJointAdvisors );
        cbJointAdvisor.setSelectedIndex( -1 );

        // joint advisor has no user
        cbUser.setEnabled( false );
        cbUser.setSelectedIndex( 0 );
      }

      laUID.setText( "UID : " + String.valueOf( advisorDetail.getUid() ) );
      edName.setText( advisorDetail.getName() );
      edSearchName.setText( advisorDetail.getShortname() );
      edTelMobile.setText( advisorDetail.getTelMobile() );
      edTelDirect.setText( advisorDetail.getTelDirect() );
      edRegistrationId.setText( advisorDetail.getPrimaryRegId() );
      edEmail.setText( advisorDetail.getEmailAddr() );

      // getByValue maps the stored code back to a combo constant; for a non-editable JComboBox an
      // object not in its list leaves the selection unchanged.
      cbRegistrationIdType.setSelectedItem( AdvisorLiterals.AdvisorRegistrationType.getByValue( advisorDetail.getPrimaryRegIdType() ) );
      setStatusFromCode( advisorDetail.getStatus(), cbStatus );

      // Cleared first so an advisor without feeds (null array) shows an empty table rather than
      // the previous advisor's references.
      externalRefTableModel.setInstances( new ArrayList<InterfaceFeedReference>() );
      InterfaceFeedReference[] userInterfaceFeeds = advisorDetail.getInterfaceFeeds();
      if ( userInterfaceFeeds != null ) {
        List<InterfaceFeedReference> listOfInterfaceFeeds = new ArrayList<InterfaceFeedReference>();
        for ( InterfaceFeedReference feed : userInterfaceFeeds ) {
          listOfInterfaceFeeds.add( feed );
        }
        externalRefTableModel.setInstances( listOfInterfaceFeeds );
      }

      // reload the interface feed codes
      cbExternalReference.removeAllItems();
      List<InterfaceFeed> feeds = WebServiceClientFactory.getAdvisorClient().getInterfaceFeedCodes();
      for ( InterfaceFeed interfaceFeed : feeds ) {
        cbExternalReference.addItem( interfaceFeed );
      }
      cbExternalReference.setSelectedIndex( -1 );

    } catch ( Exception e ) {
      logger.error( e.getMessage(), e );
      // On failure the panel forgets the selection, so Cancel and Save then treat the form as a
      // new advisor.
      currentlySelectedAdvisorUID = 0;
      currentSelection = null;
      clearEntryfields();
    }
  }

  /**
   * Inverse of setStatusFromCode: maps the three translated status labels to 1, 0 and 2; any other
   * string gives -1.
   */
  private int getStatusId( String code ) {
    if ( code.equals( translate( "LAB1490" ) ) ) {
      return 1;
    }
    if ( code.equals( translate( "LAB1491" ) ) ) {
      return 0;
    }
    if ( code.equals( translate( "LAB1492" ) ) ) {
      return 2;
    }
    return -1;
  }

  /**
   * Selects the label for a status code in the given combo; codes other than 0, 1 and 2 fall back
   * to the LAB1490 label, that is status 1. setSelectedItem matches by equals, so the freshly
   * translated string finds the item added in populatePanel.
   */
  private void setStatusFromCode( int status, final JComboBox cbStatusBox ) {
    String statusName = translate( "LAB1490" );
    switch ( status ) {
      case 1:
        statusName = translate( "LAB1490" );
        break;
      case 0:
        statusName = translate( "LAB1491" );
        break;
      case 2:
        statusName = translate( "LAB1492" );
        break;
    }
    cbStatusBox.setSelectedItem(statusName);
  }

  /**
   * Called from the save task; saveAdvisor reads the flag once the progress dialog returns.
   */
  private void setError( boolean isError ) {
    this.isError = isError;
  }

  private javax.swing.JComboBox cbAdvisorStatusFilter;
  private javax.swing.JComboBox cbAdvisorType;
  private javax.swing.JComboBox cbAdvisorTypeFilter;
  private javax.swing.JComboBox cbExternalReference;
  private javax.swing.JComboBox cbJointAdvisor;
  private javax.swing.JComboBox cbLinkedUser;
  private javax.swing.JComboBox cbRegistrationIdType;
  private javax.swing.JComboBox cbStatus;
  private javax.swing.JComboBox cbUser;
  private javax.swing.JTextField edEmail;
  private javax.swing.JTextField edInterfaceFeed;
  private javax.swing.JTextField edName;
  private javax.swing.JTextField edRegistrationId;
  private javax.swing.JTextField edSearchName;
  private javax.swing.JTextField edTelDirect;
  private javax.swing.JTextField edTelMobile;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel laAdvisorType;
  private javax.swing.JLabel laEmailAddress;
  private javax.swing.JLabel laEmailAddress1;
  private javax.swing.JLabel laJointAdvisors;
  private javax.swing.JLabel laName;
  private javax.swing.JLabel laRegistrationType;
  private javax.swing.JLabel laSearchName;
  private javax.swing.JLabel laStatus;
  private javax.swing.JLabel laStatusFilter;
  private javax.swing.JLabel laTelMobile;
  private javax.swing.JLabel laTypeFilter;
  private javax.swing.JLabel laUID;
  private javax.swing.JLabel laUser;
  private javax.swing.JPanel paAdvisorButtonPanel;
  private javax.swing.JPanel paAdvisorDetail;
  private javax.swing.JPanel paAdvisorEditControls;
  private javax.swing.JPanel paAdvisorList;
  private javax.swing.JPanel paAdvisorListPanel;
  private javax.swing.JPanel paAdvisorSaveControls;
  private javax.swing.JPanel paExternalAdvisorRef;
  private javax.swing.JScrollPane paExternalRefScroller;
  private javax.swing.JPanel paFilterPanel;
  private javax.swing.JPanel paInterfaceButtonPanel;
  private javax.swing.JPanel paInterfaceFeedBody;
  private javax.swing.JPanel paJointAdvisorButtonPanel;
  private javax.swing.JScrollPane paJointAdvisorListScroller;
  private javax.swing.JPanel paLinkedUser;
  private javax.swing.JPanel paLinkedUserButtonPanel;
  private javax.swing.JPanel paLinkedUserList;
  private javax.swing.JScrollPane paLinkedUserScroller;
  private javax.swing.JTabbedPane paTabbedLists;
  private javax.swing.JPanel paTitle2;
  private javax.swing.JPanel paUserLinkedButtonPanel;
  private com.ralbera.fancy.FancyButton pbAdvisorAdd;
  private com.ralbera.fancy.FancyButton pbAdvisorCancel;
  private com.ralbera.fancy.FancyButton pbAdvisorEdit;
  private com.ralbera.fancy.FancyButton pbAdvisorRemove;
  private com.ralbera.fancy.FancyButton pbAdvisorSave;
  private com.ralbera.fancy.FancyButton pbExternalReferenceAdd;
  private com.ralbera.fancy.FancyButton pbExternalReferenceRemove;
  private com.ralbera.fancy.FancyButton pbJointAdvisorAdd;
  private com.ralbera.fancy.FancyButton pbJointAdvisorRemove;
  private com.ralbera.fancy.FancyButton pbLinkedUserAdd;
  private com.ralbera.fancy.FancyButton pbLinkedUserRemove;
  private javax.swing.JTable tbExternalReference;
  private javax.swing.JTable tbLinkedUser;
  /**
   * Created in initialize, not initComponents, together with its model advisorsListTableModel.
   */
  private PersonTable tbAdvisorList;
  private javax.swing.JTable tbJointAdvisorList;
  private GenericTableModel<AdvisorBean> jointAdvisorsListTableModel;
  private LinkedUserTableModel linkedUserTableModel;
  private InterfaceFeedTableModel externalRefTableModel;
  private PersonTableModel advisorsListTableModel;
  /**
   * Set by populatePanel through setAdvisorsList; null until then, which makes changeAdvisorList
   * leave the table alone.
   */
  private List<AdvisorBean> advisorsList;

}
