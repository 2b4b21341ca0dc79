/*
 * Swing panel that shows the clients of the client list picked elsewhere, lets its creator rename,
 * annotate, share, trim or delete it, and prints it as a report. CRMControl calls
 * clientListSelected, which resets the panel and fills the detail fields from the chosen list.
 * When the current user created that list, it is also loaded into the table, either at once or on
 * the next setVisible(true). Save and delete write through the data source inside a
 * progress-dialog task and then hand a fresh list of lists back to CRMControl. moClientList and
 * mbCanModify are the state that every later action reads.
 */
package com.ralbera.m2crm.clients;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GenericFilter;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.panel.CRMClientBasedPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Registered as a client-list selection listener and a mouse listener on the table; only the
 * creator of a list may modify it.
 */
public class MaintainClientListPanel extends JPanel implements CRMClientBasedPanel, ClientListSelectionListener, ClientFilterSelectionPanel, MouseListener, TranslationObserver
{
   BorderLayout borderLayout1 = new BorderLayout();
   JScrollPane spMaintainClientList = new JScrollPane();
   JPanel paSouthPanel = new JPanel();
   JPanel paClientListDetail = new JPanel();
   MaintainClientListTable tbMaintainClientList = new MaintainClientListTable();
   JLabel laClientListName = new JLabel();
   JTextField edClientListName = new JTextField();
   JLabel laMaxCharacters = new JLabel();
   JLabel laUsageNotes = new JLabel();
   JCheckBox ckShareList = new JCheckBox();
   JScrollPane spUsageNotes = new JScrollPane();
   JTextArea edUsageNotes = new JTextArea();
   GridBagLayout gridBagLayout1 = new GridBagLayout();
   private Object moParentPanel = null;
   JButton pbDeleteClientList = new FancyButton(100);
   JButton pbSaveClientList = new FancyButton(100);
   JButton pbDeleteClient = new FancyButton(125);
   JPanel paResultsPanel = new JPanel();
   JPanel paControlPanel = new JPanel();
   ClientFilterPanel paClientFilterPanel = new ClientFilterPanel();
   JLabel laCreatedBy = new JLabel();
   JLabel laLastUpdated = new JLabel();
   /**
    * Default label prefixes; internationalize overwrites both during construction and on every
    * language change.
    */
   private String msCreatedBy = "Created by";
   private String msLastUpdated = "Last Updated";
   /**
    * List being shown; null after clearDetails and whenever a heading or the LAB1010-named entry
    * is selected.
    */
   private ClientList moClientList = null;
   /**
    * True only when the shown list's creator UID equals the current user's UID; it gates loading,
    * saving, deleting and removing clients.
    */
   private boolean mbCanModify = false;

   public MaintainClientListPanel()
   {
      // Exceptions from building or registering are only logged, so a failed step leaves the panel
      // partly built but still returned.
      try
      {
         jbInit();
         bcInit();
      }
      catch(Exception ex)
      {
         moLogger.error("Exception in constructor", ex);
      }
   }

   //Component initialization
   void jbInit() throws Exception
   {
      // The English texts set below are placeholders; internationalize at the end replaces most of
      // them, so it must run after every component exists.
      this.setLayout(borderLayout1);
      laClientListName.setText("Client List Name");
      edClientListName.setText("");
      edClientListName.addKeyListener(new MaintainClientListPanel_edClientListName_keyAdapter(this));
      edClientListName.setPreferredSize(new Dimension(120, 21));
      laMaxCharacters.setText("max 20 characters");
      laUsageNotes.setText("Usage Notes");
      ckShareList.setText("Share List with Linked Executives");
      edUsageNotes.setFont(edClientListName.getFont());
      edUsageNotes.setText("");
      spUsageNotes.setPreferredSize(new Dimension(250, 60));
      paSouthPanel.setLayout(new BorderLayout());
      paClientListDetail.setLayout(gridBagLayout1);
      pbSaveClientList.setText("Save Client List");
      pbSaveClientList.addActionListener(new MaintainClientListPanel_pbSaveClientList_actionAdapter(this));
      // All three buttons start disabled until a modifiable list is selected or a name is typed.
      pbSaveClientList.setEnabled(false);
      pbDeleteClientList.setText("Delete Client List");
      pbDeleteClientList.addActionListener(new MaintainClientListPanel_pbDeleteClientList_actionAdapter(this));
      pbDeleteClientList.setEnabled(false);
      laCreatedBy.setText("Created by");
      laCreatedBy.setPreferredSize(new Dimension(190, 21));
      laLastUpdated.setText("Last Updated");
      laLastUpdated.setPreferredSize(new Dimension(130, 21));
      paResultsPanel.setLayout(new BorderLayout());
      paResultsPanel.setBorder(BorderFactory.createLineBorder(Color.black, 1));
      pbDeleteClient.setText("Delete Client from List");
      pbDeleteClient.addActionListener(new MaintainClientListPanel_pbDeleteClient_actionAdapter(this));
      pbDeleteClient.setEnabled(false);
      paClientFilterPanel.addParent(this);
      paResultsPanel.add(spMaintainClientList, BorderLayout.CENTER);
      paControlPanel.setLayout(new GridBagLayout());
      paControlPanel.add(pbDeleteClient, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 5, 2, 0), 0, 0));
      paResultsPanel.add(paControlPanel, BorderLayout.SOUTH);
      this.add(paResultsPanel, BorderLayout.CENTER);

      paSouthPanel.add(paClientListDetail, BorderLayout.CENTER);
      paSouthPanel.add(paClientFilterPanel, BorderLayout.EAST);
      this.add(paSouthPanel, BorderLayout.SOUTH);

      spUsageNotes.getViewport().add(edUsageNotes, null);
      spMaintainClientList.getViewport().add(tbMaintainClientList, null);
      paClientListDetail.add(laClientListName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
      paClientListDetail.add(edClientListName, new GridBagConstraints(2, 0, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
      paClientListDetail.add(laMaxCharacters, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
      paClientListDetail.add(ckShareList, new GridBagConstraints(2, 1, 2, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
      paClientListDetail.add(laUsageNotes, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
      paClientListDetail.add(spUsageNotes, new GridBagConstraints(2, 2, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));

      paClientListDetail.add(laCreatedBy, new GridBagConstraints(1, 3, 3, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
      paClientListDetail.add(laLastUpdated, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0, 70, 5, 0), 0, 0));
      paClientListDetail.add(pbDeleteClientList, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
      paClientListDetail.add(pbSaveClientList, new GridBagConstraints(4, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
      tbMaintainClientList.addMouseListener(this);
      // Filters are attached last, after the fields are fully configured.
      internationalize();
      initFilters();
   }
   void bcInit() throws Exception
   {
      // Without this registration clientListSelected is never called and the panel stays empty.
      CRMControl.addClientListSelectionListener(this);
   }

   private void initFilters()
   {
      // Caps the name at 20 characters and the usage notes at 500.
      GenericFilter oClientListNameFilter = new GenericFilter(edClientListName);
      oClientListNameFilter.setLength(20);

      GenericFilter oClientListUsageNotesFilter = new GenericFilter(edUsageNotes);
      oClientListUsageNotesFilter.setLength(500);
   }

   public boolean permitPanelChange()
   {
      return true;
   }

   public void open() throws Exception
   {
   }

   public void close() throws Exception
   {
   }

   public void shutdown() throws Exception
   {
   }

   /**
    * Expects a list to be selected, because moClientList is dereferenced without a null check; the
    * advisor is the current user's name.
    */
   public MaintainClientListParameters getReportParameters()
   {
      MaintainClientListParameters oParams = new MaintainClientListParameters();
      oParams.setClientListName(moClientList.getName());
      oParams.setAdvisor(CRMControl.getDataSource().getUser().getName());
      return oParams;
   }

   public void print() throws Exception
   {
      moLogger.info("Maintain ClientList Print!!!");
      MaintainClientListParameters oParameters = getReportParameters();
      // An empty table produces no report at all.
      if (tbMaintainClientList.getInstances().size() > 0)
         MaintainClientListReportMgr.generate(oParameters, tbMaintainClientList.getInstances());
   }

   public boolean userIsLicensed(User oUser)
   {
      return oUser.isFullCRMUser();
   }

   public void setClientList(ClientList oClientList)
   {
      tbMaintainClientList.set(oClientList);
   }

   public void clientsSelected(ClientList oSelectedClients)
   {
   }

   public boolean permitClientSelectionChange()
   {
      return true;
   }

   /**
    * The button is only ever switched on here, never off, so clearing the name after typing leaves
    * Save enabled; an empty name while it is disabled keeps it disabled.
    */
   public void edClientListName_keyReleased(KeyEvent e)
   {
      String sListName = edClientListName.getText();
      if (!pbSaveClientList.isEnabled())
         pbSaveClientList.setEnabled(!sListName.equals(""));
   }

   public void pbDeleteClientList_actionPerformed(ActionEvent e)
   {
     Object[] options = {translate("LAB1025"), translate("LAB1026")};
     int iResult = JOptionPane.showOptionDialog(CRMControl.getCRMFrame(),
       translate("LAB1024"), translate("LAB1023"),
       JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
       null, options, options[1]);
     // the first option keeps the list, the second one deletes it
     switch (iResult)
     {
     // Result 0 returns without change; a closed dialog returns a value matching neither case and
     // so does nothing either.
     case 0:
      return;
     case 1:
        String sLoadingData = translate("TIT0028");
        // The delete runs as a task of the progress dialog; setDone is reached on success and
        // failure alike so the dialog closes.
        CRMControl.getM2UserInterface().showProgressDialog(sLoadingData, new LongIndeterminateTask()
        {
           public void start()
           {
              try
              {
                 getDataSource().deleteClientList(moClientList);
                 pbDeleteClientList.setEnabled(false);
                 List oClientLists = getDataSource().getClientLists();
                 // Reloads all lists and republishes them with -1, where the save path passes the
                 // saved list's UID.
                 CRMControl.setClientLists(oClientLists, -1);
              }
              catch (Exception e)
              {
                 moLogger.error("Exception", e);
                 CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage());
              }
              setDone(true);
           }
        });
     }
   }

   /**
    * Checks in order and stops at the first failure, showing a translated message: the table has
    * rows, the trimmed name is not blank, and no other list already has that name.
    */
   private boolean validateClientListDetails()
   {
      if (tbMaintainClientList.rowCount() == 0)
      {
         CRMControl.getCRMFrame().handleMessage(translate("LAB1043"));
         return false;
      }
      if (edClientListName.getText().trim().equals(""))
      {
         CRMControl.getCRMFrame().handleMessage(translate("LAB1044"));
         return false;
      }
      List oClientLists = getDataSource().getClientLists();
      for (int i = 0; i < oClientLists.size(); i++)
      {
         ClientList oClientList = (ClientList)oClientLists.get(i);
         // Matching on UID skips the list itself, so saving "Top" under its own name passes, while
         // another list called "Top" fails; the comparison is case-sensitive.
         if (oClientList.getName().equals(edClientListName.getText().trim()) && !moClientList.getUID().equals(oClientList.getUID()))
         {
             CRMControl.getCRMFrame().handleMessage(translate("LAB1045") + " '" + edClientListName.getText().trim() + "' " +
             translate("LAB0927"));
             return false;
         }
      }
      return true;
   }

   public void pbSaveClientList_actionPerformed(ActionEvent e)
   {
      if (!validateClientListDetails())
         return;
      // The table's clients are copied into the list before the fields, then everything is written
      // in one save call.
      tbMaintainClientList.addClients(moClientList);
      // The name is stored as typed, untrimmed, although validation compared the trimmed text.
      moClientList.setName(edClientListName.getText());
      moClientList.setUsageNotes(edUsageNotes.getText());
      moClientList.setShared(ckShareList.isSelected());
      // An empty creator marks a list never saved, so creator and creation date are stamped once;
      // the modified date is stamped on every save.
      if (moClientList.getCreatedUser().equals(""))
      {
         moClientList.setCreatedUser(getDataSource().getUser().getUID());
         moClientList.setCreated(new Date());
      }
      moClientList.setLastModified(new Date());

      String sLoadingData = translate("TIT0028");
      getM2UserInterface().showProgressDialog(sLoadingData, new LongIndeterminateTask()
      {
         public void start()
         {
           try
            {
               long iUID = getDataSource().saveClientList(moClientList);
               pbSaveClientList.setEnabled(false);
               List oClientLists = getDataSource().getClientLists();
               // Passing the UID returned by the save lets CRMControl reselect the just-saved list
               // among the refreshed lists.
               CRMControl.setClientLists(oClientLists, iUID);
            }
            catch (Exception e)
            {
               moLogger.error("Exception", e);
               CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage());
            }
            setDone(true);
         }
      });
   }

   private M2DataSource getDataSource()
   {
      return CRMControl.getDataSource();
   }

   /**
    * Resets everything to the no-list state, including mbCanModify, so no stale permission
    * survives a new selection.
    */
   public void clearDetails()
   {
      moClientList = null;
      tbMaintainClientList.clear();
      edClientListName.setText("");
      edUsageNotes.setText("");
      ckShareList.setSelected(false);
      laCreatedBy.setText("");
      laLastUpdated.setText("");
      paClientFilterPanel.setCanAdd(false);
      pbDeleteClientList.setEnabled(false);
      pbDeleteClient.setEnabled(false);
      mbCanModify = false;
   }

   public void clientListSelected(ClientList oClientList)
   {
      clearDetails();
      // Headings and the LAB1010-named entry leave the details disabled and moClientList null.
      if (oClientList.isHeading() || oClientList.getName().equals(translate("LAB1010")))
      {
         enableClientListDetails(false);
         return;
      }

      moClientList = oClientList;
      edClientListName.setText(oClientList.getName());
      edUsageNotes.setText(oClientList.getUsageNotes());
      ckShareList.setSelected(oClientList.getShared());
      // Each date label is blanked when its date is missing rather than showing a bare prefix.
      if (oClientList.getCreated() == null)
         laCreatedBy.setText("");
      else
         laCreatedBy.setText(msCreatedBy + " " + getExecutiveName(oClientList.getCreatedUser()) + " " +
            M2Formatter.formatDate(oClientList.getCreated()));
      if (oClientList.getLastModified() == null)
         laLastUpdated.setText("");
      else
         laLastUpdated.setText(msLastUpdated + " " + M2Formatter.formatDate(oClientList.getLastModified()));
      // Unsaved lists have an empty creator, which normally fails this match, so they open
      // read-only.
      mbCanModify = oClientList.getCreatedUser().equals(getDataSource().getUser().getUID());
      enableClientListDetails(mbCanModify);
      // Loading only while visible defers the work for a hidden panel; setVisible then performs it
      // on the next show.
      if (mbCanModify && mbIsVisible)
         showMaintainClientList();
      paClientFilterPanel.setCanAdd(mbCanModify);
      pbDeleteClientList.setEnabled(mbCanModify);

   }

   /**
    * Last visibility passed to setVisible, used to detect a hidden-to-shown transition.
    */
   private boolean mbIsVisible = false;

   public void setVisible(boolean bVisible)
   {
      super.setVisible(bVisible);
      // Loads the table only when going from hidden to shown on a modifiable list; the flag is
      // updated after the check so the transition is detected once.
      if (bVisible && !mbIsVisible && mbCanModify)
         showMaintainClientList();
      mbIsVisible = bVisible;
   }

   /**
    * Fills the table from moClientList inside a progress-dialog task, closing the dialog even when
    * loading fails.
    */
   private void showMaintainClientList()
   {
      String sLoadingData = translate("TIT0028");
      getM2UserInterface().showProgressDialog(sLoadingData, new LongIndeterminateTask()
      {
         public void start()
         {
            try
            {
              tbMaintainClientList.set(moClientList);
            }
            catch (Exception e)
            {
               moLogger.error("Exception", e);
               CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage());
            }
            setDone(true);
         }
      });
   }

   private M2UserInterface getM2UserInterface()
   {
      return CRMControl.getM2UserInterface();
   }

   private void enableClientListDetails(boolean bEnable)
   {
         edClientListName.setEnabled(bEnable);
         // The notes area is made unfocusable rather than disabled, so its text stays fully
         // readable.
         edUsageNotes.setFocusable(bEnable);
         ckShareList.setEnabled(bEnable);

         pbSaveClientList.setEnabled(bEnable);
   }

   /**
    * Linear search of the executive list by UID; an unknown UID yields an empty name.
    */
   private String getExecutiveName(String sExecID)
   {
      List oExecs = CRMControl.getDataSource().getExecutiveList();
      for(int i=0;i<oExecs.size();i++)
      {
         Executive oExec = (Executive)oExecs.get(i);
         if(oExec.getUID().equals(sExecID))
            return oExec.getName();
      }
      return "";
   }

   /**
    * Refuses a client whose ID is already in the table, returning false; otherwise appends it and
    * returns true.
    */
   public boolean addClient(ClientSearchClient oClient, boolean bReplaceOnly)
   {
      List oList = tbMaintainClientList.getInstances();
      for (int i = 0; i < oList.size(); i++)
      {
         ClientSearchClient oExistingClient = (ClientSearchClient)oList.get(i);
         if (oExistingClient.getClientID().equals(oClient.getClientID()))
            return false;
      }
      tbMaintainClientList.add(oClient);
      return true;
   }

   /**
    * Wraps a Client in the row type the table holds, copying ID, proxy and search name.
    */
   public ClientSearchClient createCSClient(Client oClient)
   {
      ClientSearchClient oCSClient = new ClientSearchClient();
      oCSClient.setClientID(oClient.getClientID());
      oCSClient.setClient(oClient.getClientProxy());
      oCSClient.setSearchName(oClient.getSearchName());
      return oCSClient;
   }

   public void mouseClicked(MouseEvent e)
   {
      // Clicks re-evaluate the selection, so the remove button needs at least one selected row and
      // permission to modify.
      pbDeleteClient.setEnabled(tbMaintainClientList.getSelectedInstances().size() > 0 && mbCanModify);
   }

   public void mouseEntered(MouseEvent e)
   {
   }

   public void mouseExited(MouseEvent e)
   {
   }

   public void mousePressed(MouseEvent e)
   {
   }

   public void mouseReleased(MouseEvent e)
   {
   }

   public void pbDeleteClient_actionPerformed(ActionEvent e)
   {
      // Only the table changes here; nothing reaches the data source until Save copies the table
      // into the list.
      List oSelected = tbMaintainClientList.getSelectedInstances();
      for (int i = 0; i < oSelected.size(); i++)
      {
         ClientSearchClient oClient = (ClientSearchClient)oSelected.get(i);
         tbMaintainClientList.remove(oClient);
      }
      pbDeleteClient.setEnabled(false);
   }

   private String translate(String sIdentifier)
   {
     return Translator.translate(sIdentifier);
   }

   /**
    * Labels already built from msCreatedBy and msLastUpdated keep the old wording until the next
    * selection.
    */
   public void languageSet(String sLanguage)
   {
      internationalize();
   }

   private void internationalize()
   {
      msCreatedBy = translate("LAB1027");
      msLastUpdated = translate("LAB1028");
      pbDeleteClient.setText(translate("LAB1017"));
      laClientListName.setText(translate("LAB1029"));
      laMaxCharacters.setText(translate("LAB1030"));
      laUsageNotes.setText(translate("LAB0623"));
      ckShareList.setText(translate("LAB1031"));
      pbSaveClientList.setText(translate("LAB1032"));
      pbDeleteClientList.setText(translate("LAB1023"));
  }

  public void refresh()
  {
  }

   private static final Logger moLogger = Logger.getLogger(MaintainClientListPanel.class);
}
