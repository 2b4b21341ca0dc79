/*
 * Maintains tag definitions in a Swing panel, with the tag table on the left and an edit form on
 * the right, driven by a presenter that init creates. Selecting a row goes through valueChanged to
 * tagSelected, which notifies the presenter and then fills the form through showTag. The add,
 * delete, cancel and save controls call presenter methods; save first passes each form value
 * through a presenter setter. The loadingSelection flag keeps the mandatory checkbox listener from
 * reacting while the form is filled from code, and editable decides whether the form ever unlocks.
 * init must run before anything else, because the table models and the presenter are null until
 * then.
 */
package com.ralbera.m2crm.library.tag;

import com.ralbera.controller.library.TagCapabilityBean;
import com.ralbera.controller.library.TagGroupBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.LibraryTagType;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Panel that maintains the tag definitions of one kind (user, company or controller tags): the
 * table of tags with their usages and group, and the form to add, change or delete a tag (its
 * name, its tag group, the Mandatory Yes/No feature and the usages it may be put to). Driven by a
 * TagDefinitionPanelPresenter, which init creates.
 */
public class TagDefinitionPanelViewImpl extends JPanel implements TagDefinitionPanelView, ListSelectionListener {

   private static final Logger logger = Logger.getLogger(TagDefinitionPanelViewImpl.class);

   /**
    * Always item 0 of the group combo and a plain String, not a TagGroupItem, so saving with it
    * selected passes a null group, and selectTagGroup starts its cast loop at index 1.
    */
   private static final String NO_GROUP = "No Tag Group";

   private TagDefinitionPanelPresenter presenter;
   private TagsNameTableModel tagsTableModel;
   private TagsCapabilitiesTableModel capabilitiesTableModel;
   /**
    * Starts empty so that getTagGroup returns "" instead of failing before setStaticData has
    * supplied the groups.
    */
   private List<TagGroupBean> tagGroupList = new ArrayList<TagGroupBean>();
   private LibraryTagType tagType;
   /**
    * Set in init from the user's privileges; when false the form stays locked even after a tag is
    * selected.
    */
   private boolean editable = false;
   /**
    * True only while showTag writes the controls, so the mandatory checkbox listener ignores those
    * changes and only user clicks reach the capability model.
    */
   private boolean loadingSelection = false;

   private JLabel laPanelName;
   private JLabel laAddTag;
   private JScrollPane spTags;
   private JTable tbTags;
   private JLabel laTagName;
   private JTextField edTagName;
   private JLabel laTagGroup;
   private JComboBox cbTagGroup;
   private JCheckBox ckMandatoryYesNo;
   private JScrollPane spCapabilities;
   private JTable tbCapabilities;
   private FancyButton pbDeleteTag;
   private JLabel laCancel;
   private JLabel laSave;

   /**
    * Builds the controls only; the table models, privileges and presenter come from init.
    */
   public TagDefinitionPanelViewImpl() {
      initComponents();
   }

   public TagDefinitionPanelPresenter getPresenter() {
      return presenter;
   }

   /**
    * Both tables get empty placeholder models here, which init replaces with the tag and
    * capability models.
    */
   private void initComponents() {
      laPanelName = new JLabel();
      laAddTag = new JLabel();
      spTags = new JScrollPane();
      tbTags = new JTable();
      laTagName = new JLabel();
      edTagName = new JTextField();
      laTagGroup = new JLabel();
      cbTagGroup = new JComboBox();
      ckMandatoryYesNo = new JCheckBox();
      spCapabilities = new JScrollPane();
      tbCapabilities = new TagsCapabilitiesTable();
      pbDeleteTag = new FancyButton();
      laCancel = new JLabel();
      laSave = new JLabel();

      setPreferredSize(new Dimension(582, 231));

      laPanelName.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
      laPanelName.setHorizontalAlignment(SwingConstants.LEFT);
      laPanelName.setVerticalAlignment(SwingConstants.BOTTOM);

      laAddTag.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/blue-plus16x16px.png")));  //NOI18N
      laAddTag.setToolTipText("Add a new Tag");
      laAddTag.setCursor(new Cursor(Cursor.HAND_CURSOR));
      // A JLabel still delivers mouse clicks when disabled, so each label handler checks isEnabled
      // itself.
      laAddTag.addMouseListener(new java.awt.event.MouseAdapter() {
         @Override
         public void mouseClicked(java.awt.event.MouseEvent evt) {
            laAddTagMouseClicked(evt);
         }
      });

      tbTags.setModel(new DefaultTableModel(new Object [][] {}, new String [] {}));
      spTags.setViewportView(tbTags);
      spTags.getViewport().setBackground(java.awt.Color.white);

      laTagName.setText("Name");
      laTagGroup.setText("Tag Group");
      ckMandatoryYesNo.setText(AdvisorLiterals.TagFeatureType.MandatoryYesNo.toString());
      ckMandatoryYesNo.setHorizontalTextPosition(SwingConstants.LEFT);
      ckMandatoryYesNo.addItemListener(new java.awt.event.ItemListener() {
         public void itemStateChanged(java.awt.event.ItemEvent evt) {
            // The model's current capability flag is set again right after the mandatory change,
            // then the table is repainted from the model.
            if (!loadingSelection) {
               capabilitiesTableModel.setMandatory(ckMandatoryYesNo.isSelected());
               capabilitiesTableModel.setCapFlag(capabilitiesTableModel.getCapFlag());
               capabilitiesTableModel.fireTableDataChanged();
            }
         }
      });

      tbCapabilities.setModel(new DefaultTableModel(new Object [][] {}, new String [] {}));
      spCapabilities.setViewportView(tbCapabilities);
      spCapabilities.getViewport().setBackground(java.awt.Color.white);

      pbDeleteTag.setText("Delete");
      pbDeleteTag.setColor(8);
      pbDeleteTag.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            pbDeleteTagActionPerformed(evt);
         }
      });

      laCancel.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/NOK-Cross-20px.png")));  // NOI18N
      laCancel.setCursor(new Cursor(Cursor.HAND_CURSOR));
      // Clicking cancel does not run the input verifier of the focused field, so cancelling is
      // never blocked by a field the user has left invalid.
      laCancel.setVerifyInputWhenFocusTarget(false);
      laCancel.addMouseListener(new java.awt.event.MouseAdapter() {
         @Override
         public void mouseClicked(java.awt.event.MouseEvent evt) {
            laCancelMouseClicked(evt);
         }
      });

      laSave.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/OK-Tick-20px.png")));  // NOI18N
      laSave.setCursor(new Cursor(Cursor.HAND_CURSOR));
      laSave.addMouseListener(new java.awt.event.MouseAdapter() {
         @Override
         public void mouseClicked(java.awt.event.MouseEvent evt) {
            laSaveMouseClicked(evt);
         }
      });

      // The tag table takes the spare width, while the name and group fields stay at 110 and the
      // capability table at 176. In the bottom row a stretchable gap pushes cancel and save to the
      // right edge, with delete on the left.
      javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
      this.setLayout(layout);
      layout.setHorizontalGroup(
         layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
               .addGroup(layout.createSequentialGroup()
                  .addComponent(laPanelName)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(laAddTag))
               .addGroup(layout.createSequentialGroup()
                  .addComponent(spTags, javax.swing.GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
                  .addGap(8, 8, 8)
                  .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                     .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                           .addComponent(laTagName)
                           .addComponent(laTagGroup))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                           .addComponent(edTagName, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                           .addComponent(cbTagGroup, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)))
                     .addComponent(ckMandatoryYesNo)
                     .addComponent(spCapabilities, javax.swing.GroupLayout.PREFERRED_SIZE, 176, javax.swing.GroupLayout.PREFERRED_SIZE)))
               .addGroup(layout.createSequentialGroup()
                  .addComponent(pbDeleteTag, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .addComponent(laCancel)
                  .addGap(8, 8, 8)
                  .addComponent(laSave)))
            .addContainerGap())
      );
      layout.setVerticalGroup(
         layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
               .addComponent(laPanelName, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE)
               .addComponent(laAddTag))
            .addGap(10, 10, 10)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
               .addGroup(layout.createSequentialGroup()
                  .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                     .addComponent(laTagName)
                     .addComponent(edTagName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                  .addGap(8, 8, 8)
                  .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                     .addComponent(laTagGroup)
                     .addComponent(cbTagGroup, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                  .addGap(8, 8, 8)
                  .addComponent(ckMandatoryYesNo)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(spCapabilities, javax.swing.GroupLayout.DEFAULT_SIZE, 68, Short.MAX_VALUE))
               .addComponent(spTags, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
               .addComponent(pbDeleteTag, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
               .addComponent(laCancel)
               .addComponent(laSave))
            .addContainerGap())
      );
   }

   /**
    * Must be called before the panel is used: builds the table models, sets who may edit and
    * creates the presenter, which loads the tags in the background.
    */
   public void init(LibraryTagType tagType, boolean isControllerTag) {
      this.tagType = tagType;
      final User user = CRMControl.getDataSource().getUser();
      // Editing is allowed for a master supervisor, a holder of the tag maintenance privilege or a
      // support user.
      editable = user.hasMasterSupervisorPrivilege() || user.hasTagMaintenancePrivilege() || CRMControl.getDataSource().isSupportUser();

      // The user-created type is tested first, so isControllerTag has no effect on user tags.
      if (tagType == LibraryTagType.UserCreated) {
         laPanelName.setText("USER TAGS");
      } else if (isControllerTag) {
         laPanelName.setText("CONTROLLER TAGS");
      } else {
         laPanelName.setText("COMPANY TAGS");
      }
      // user tags belong to no group
      laTagGroup.setVisible(tagType != LibraryTagType.UserCreated);
      cbTagGroup.setVisible(tagType != LibraryTagType.UserCreated);

      tagsTableModel = new TagsNameTableModel(tagType);
      tbTags.setModel(tagsTableModel);
      tbTags.setRowSelectionAllowed(true);
      tbTags.setShowGrid(false);
      tbTags.setIntercellSpacing(new Dimension(0, 0));
      tbTags.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      tbTags.getSelectionModel().addListSelectionListener(this);
      // Removing the sorter keeps view row indexes equal to model indexes, which valueChanged
      // relies on when it passes the lead selection index to getInstance.
      tbTags.setRowSorter(null);

      capabilitiesTableModel = new TagsCapabilitiesTableModel();
      tbCapabilities.setModel(capabilitiesTableModel);
      // The capability model needs at least two columns; column 0 holds the tick boxes that
      // getCapability reads.
      tbCapabilities.getColumnModel().getColumn(0).setPreferredWidth(50);
      tbCapabilities.getColumnModel().getColumn(1).setPreferredWidth(110);
      tbCapabilities.setShowGrid(false);
      tbCapabilities.setIntercellSpacing(new Dimension(0, 0));
      tbCapabilities.setRowSelectionAllowed(false);
      tbCapabilities.setCellSelectionEnabled(false);
      // When a tick box edit is committed, the flag is recomputed from every ticked row, not just
      // the edited one. A cancelled edit changes nothing.
      tbCapabilities.getDefaultEditor(Boolean.class).addCellEditorListener(new CellEditorListener() {
         public void editingStopped(ChangeEvent e) {
            capabilitiesTableModel.setCapFlag(getCapability());
         }

         public void editingCanceled(ChangeEvent e) {
         }
      });
      capabilitiesTableModel.setEditable(editable);

      laAddTag.setEnabled(editable);
      tbTags.setEnabled(true);
      // The form stays locked until a tag is selected or add is clicked.
      enableForm(false);

      // Created last, so the models that the presenter fills through setStaticData and
      // redisplayTable already exist.
      presenter = new TagDefinitionPanelPresenter(this, tagType, isControllerTag);
   }

   public void setStaticData(List<TagGroupBean> tagGroupList, List<TagCapabilityBean> tagCapabilities,
         boolean hasMasterSupervisorPrivilege, boolean supportUser) {
      // The privilege flags are set before the data.
      capabilitiesTableModel.setIsMasterSupervisorUser(hasMasterSupervisorPrivilege);
      capabilitiesTableModel.setIsM2SupportUser(supportUser);
      capabilitiesTableModel.setData(tagCapabilities);
      setTagGroupList(tagGroupList);
   }

   public void setTagGroupList(List<TagGroupBean> tagGroupList) {
      // A null list is treated as empty, leaving only the no-group entry.
      this.tagGroupList = tagGroupList != null ? tagGroupList : new ArrayList<TagGroupBean>();
      // After the rebuild, the previous choice is restored by equality. TagGroupItem matches on
      // uid, so a fresh item for the same group is found. If the group is gone, the combo ignores
      // the unknown item and stays on the first entry added, the no-group string.
      Object selected = cbTagGroup.getSelectedItem();
      cbTagGroup.removeAllItems();
      cbTagGroup.addItem(NO_GROUP);
      for (TagGroupBean group : this.tagGroupList) {
         cbTagGroup.addItem(new TagGroupItem(group));
      }
      if (selected != null) {
         cbTagGroup.setSelectedItem(selected);
      }
   }

   /**
    * A null list clears the selection and the form; a list replaces the tags shown.
    */
   public void redisplayTable(List<LibraryObjectTagBeanExtended> convertedTags) {
      // A non-null list replaces the rows. Null keeps the rows, repaints them, drops the selection
      // and clears and locks the form.
      if (convertedTags != null) {
         tagsTableModel.setData(convertedTags);
      } else {
         tagsTableModel.fireTableDataChanged();
         tbTags.clearSelection();
         showTag(null);
      }
   }

   public void displayMessage(String message) {
      CRMControl.getCRMFrame().handleMessageLater(message);
   }

   public boolean displayConfirmation(String message) {
      // Only Yes gives true; No or closing the dialog gives false.
      return JOptionPane.showConfirmDialog(this, message, "Tag Definition", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
   }

   /**
    * The short name of the tag group, or "" when the tag is in none.
    */
   public String getTagGroup(long tagGroupId) {
      // Linear search by uid. For example, with groups uid 3 and uid 9, an id of 5 finds nothing
      // and gives "".
      for (TagGroupBean group : tagGroupList) {
         if (group.getUid() == tagGroupId) {
            return group.getShortname();
         }
      }
      return "";
   }

   public void tagSelected(LibraryObjectTagBeanExtended tag) {
      // The presenter hears of the change before the form shows it.
      presenter.notifyTagSelected(tag);
      showTag(tag);
   }

   public void valueChanged(ListSelectionEvent e) {
      // Adjusting events during a click or drag are skipped, so each finished selection notifies
      // the presenter once. An empty selection is reported as null.
      if (!e.getValueIsAdjusting()) {
         if (tbTags.getSelectionModel().isSelectionEmpty()) {
            tagSelected(null);
         } else {
            tagSelected(tagsTableModel.getInstance(tbTags.getSelectionModel().getLeadSelectionIndex()));
         }
      }
   }

   // Fills the form from the tag, or clears and locks it for none.
   private void showTag(LibraryObjectTagBeanExtended tag) {
      // The flag is reset in finally, so an exception while filling cannot leave the checkbox
      // listener switched off for good.
      loadingSelection = true;
      try {
         if (tag != null) {
            edTagName.setText(tag.getTagData());
            selectTagGroup(tag.getTagGroupId());
            // The tag counts as mandatory only when its feature equals the MandatoryYesNo value,
            // which is the same value save writes back when the box is ticked.
            boolean mandatory = tag.getTagFeature() == AdvisorLiterals.TagFeatureType.MandatoryYesNo.value();
            ckMandatoryYesNo.setSelected(mandatory);
            capabilitiesTableModel.setMandatory(mandatory);
            capabilitiesTableModel.setCapFlag(tag.getCapability());
            capabilitiesTableModel.setSystemAPIIndicator(tag.getSystemApiIndicator());
         } else {
            edTagName.setText("");
            // Guarded because the combo is still empty before setStaticData has run.
            if (cbTagGroup.getItemCount() > 0) {
               cbTagGroup.setSelectedIndex(0);
            }
            ckMandatoryYesNo.setSelected(false);
            capabilitiesTableModel.setMandatory(false);
            capabilitiesTableModel.setCapFlag(0L);
            capabilitiesTableModel.setSystemAPIIndicator(null);
         }
         // One repaint covers the mandatory, flag and API indicator changes made above.
         capabilitiesTableModel.fireTableDataChanged();
      } finally {
         loadingSelection = false;
      }
      // Runs after the flag is reset. The form unlocks only for an actual tag and an editable
      // user, so showTag(null) always locks it.
      enableForm(tag != null && editable);
   }

   /**
    * Falls back to index 0, the no-group entry, then looks for the group's uid from index 1. For
    * example, with [No Tag Group, A uid 3, B uid 9], id 9 selects index 2 and id 5 stays at 0.
    */
   private void selectTagGroup(long tagGroupId) {
      cbTagGroup.setSelectedIndex(0);
      for (int i = 1; i < cbTagGroup.getItemCount(); i++) {
         if (((TagGroupItem) cbTagGroup.getItemAt(i)).group.getUid() == tagGroupId) {
            cbTagGroup.setSelectedIndex(i);
            break;
         }
      }
   }

   /**
    * All form controls, including save, cancel and delete, are switched together. The tag table
    * and the add label are handled elsewhere.
    */
   private void enableForm(boolean enable) {
      edTagName.setEnabled(enable);
      cbTagGroup.setEnabled(enable);
      ckMandatoryYesNo.setEnabled(enable);
      tbCapabilities.setEnabled(enable);
      pbDeleteTag.setEnabled(enable);
      laSave.setEnabled(enable);
      laCancel.setEnabled(enable);
   }

   /**
    * Clearing the table selection fires valueChanged, which tells the presenter about null before
    * addNewTag. showTag(null) then empties the form and locks it, so enableForm must come after it
    * to reopen the form for editing. Delete stays off because the new tag does not exist yet.
    */
   private void laAddTagMouseClicked(MouseEvent evt) {
      if (laAddTag.isEnabled()) {
         tbTags.clearSelection();
         presenter.addNewTag();
         showTag(null);
         enableForm(editable);
         pbDeleteTag.setEnabled(false);
         edTagName.grabFocus();
      }
   }

   private void pbDeleteTagActionPerformed(ActionEvent evt) {
      // The presenter's selection is cleared after the delete request.
      presenter.deleteTagDefinition();
      presenter.clearSelection();
   }

   /**
    * Checked because a disabled label still receives clicks. Only the presenter is told; the view
    * is updated through what the presenter calls back.
    */
   private void laCancelMouseClicked(MouseEvent evt) {
      if (laCancel.isEnabled()) {
         presenter.clearSelection();
      }
   }

   /**
    * Passes the form's values to the presenter and saves the tag; any problem the presenter finds
    * is shown to the user and the form stays as it is.
    */
   private void laSaveMouseClicked(MouseEvent evt) {
      if (!laSave.isEnabled()) {
         return;
      }
      // Commits a tick box edit that is still open, so its editingStopped listener updates the
      // model's capability flag before the flag is read below.
      if (tbCapabilities.isEditing()) {
         tbCapabilities.getCellEditor().stopCellEditing();
      }
      try {
         // The name is trimmed before it reaches the presenter. Any presenter setter may throw
         // IllegalArgumentException, which skips the remaining setters and saveTag for this click.
         presenter.saveTagName(edTagName.getText().trim());
         Object group = cbTagGroup.getSelectedItem();
         // User tags never send a group. For other tags the no-group entry sends null.
         if (tagType != LibraryTagType.UserCreated) {
            presenter.saveTagGroup(group instanceof TagGroupItem ? ((TagGroupItem) group).group : null);
         }
         // Sends either the MandatoryYesNo value or 0, depending on the checkbox.
         presenter.saveTagFeature(ckMandatoryYesNo.isSelected() ? AdvisorLiterals.TagFeatureType.MandatoryYesNo.value() : 0);
         presenter.saveTagCapability(capabilitiesTableModel.getCapFlag());
         presenter.saveSystemApiIndicator(capabilitiesTableModel.getSystemApiIndicator());
         presenter.saveTag();
      } catch (IllegalArgumentException e) {
         // The message is logged at info level and shown to the user. The form keeps its values so
         // the user can correct them and save again.
         logger.info(e.getMessage());
         CRMControl.getCRMFrame().handleError(e.getMessage());
      }
   }

   // The capability flag of the usages ticked in the table.
   private long getCapability() {
      // Collects the rows whose column 0 is exactly Boolean.TRUE, skipping false or null values,
      // and lets the presenter combine them into a single flag.
      List<TagCapabilityBean> selectedCapabilities = new ArrayList<TagCapabilityBean>();
      for (int i = 0; i < capabilitiesTableModel.getRowCount(); i++) {
         if (Boolean.TRUE.equals(capabilitiesTableModel.getValueAt(i, 0))) {
            selectedCapabilities.add(capabilitiesTableModel.getInstance(i));
         }
      }
      return presenter.getTagCapability(selectedCapabilities);
   }

   /**
    * A tag group in the group combo, shown by its short name.
    */
   private static class TagGroupItem {
      private final TagGroupBean group;

      TagGroupItem(TagGroupBean group) {
         this.group = group;
      }

      @Override
      public boolean equals(Object other) {
         return other instanceof TagGroupItem && ((TagGroupItem) other).group.getUid() == group.getUid();
      }

      @Override
      public int hashCode() {
         // Casting the long uid to int may map different groups to the same hash, but equal uids
         // always give equal hashes, which is all equals requires.
         return (int) group.getUid();
      }

      @Override
      public String toString() {
         return group.getShortname();
      }
   }
}
