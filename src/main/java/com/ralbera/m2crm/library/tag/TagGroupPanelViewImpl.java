/*
 * Swing panel for maintaining tag groups. A table on the left lists each group's short name and
 * multiples, and the right side edits the selected group's short name, mandatory flag, multiples
 * limit, visibility/usage and capability checkboxes. init must run after construction: it builds
 * the table models, reads the user's privileges, registers change sources and only then creates
 * the presenter with this view. A row selection flows through valueChanged into tagsGroupSelected,
 * which fills the form and tells the presenter the current group. Any edit marks the form
 * modified, which enables Save and Cancel when saveAble is set, and Save pushes the field values
 * into the presenter before asking it to save.
 */
package com.ralbera.m2crm.library.tag;

import com.ralbera.controller.library.TagCapabilityBean;
import com.ralbera.controller.library.TagGroupBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.gui.MandatoryMgr;
import com.ralbera.m2crm.gui.ModificationListener;
import com.ralbera.m2crm.gui.ModificationMgr;
import com.ralbera.m2crm.gui.TextFieldLimiter;
import com.ralbera.m2crm.movement_entry.ComponentHolder;
import com.ralbera.m2crm.movement_entry.GenericFocusPolicy;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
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
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import org.apache.log4j.Logger;

/**
 * Acts as the view for TagGroupPanelPresenter, listens to its own group table's selection, and
 * receives modification-state callbacks from moModificationMgr.
 */
public class TagGroupPanelViewImpl extends JPanel implements TagGroupPanelView, ListSelectionListener,
      ModificationListener {

   /**
    * Group list model; built in init, with column 0 holding the short name and column 1 holding
    * the multiples count.
    */
   private GenericTableModel<TagGroupBean> tagsGroupTableModel;
   /**
    * Capability checklist model; its capability flag is the value saveAll sends to the presenter.
    */
   private TagsCapabilitiesTableModel tagGroupCapabilitiesTableModel;
   /**
    * Null until the last step of init, so the click handlers that call it need init to have run
    * first.
    */
   private TagGroupPanelPresenter tagsGroupPresenter;
   /**
    * Passed to the short-name field's document in init as its length limit.
    */
   private final int MAX_SHORTNAME_LENGTH = 10;
   /**
    * Filled by initFocusTraversalPolicy, which runs on every group selection.
    */
   private final GenericFocusPolicy moFocusPolicy = new GenericFocusPolicy();
   /**
    * Watches the editable fields; its state decides, together with saveAble, whether Save and
    * Cancel are enabled.
    */
   private final ModificationMgr moModificationMgr = new ModificationMgr();
   /**
    * Tracks only the short-name field; tagsGroupSelected and addTagGroup switch its mandatory flag
    * and highlighting.
    */
   private final MandatoryMgr moMandatoryMgr = new MandatoryMgr();

   private static final Logger logger = Logger.getLogger(TagGroupPanelViewImpl.class);

   // variables creation
   private boolean editable = false;
   /**
    * True only when the user may edit and a group is selected or being added;
    * modificationStateChanged requires it before enabling Save or Cancel.
    */
   private boolean saveAble;

   private M2ComboBox cbVisibilityUsage;
   private JCheckBox ckMandatory;
   private JCheckBox ckMultiple;
   private JFormattedTextField edMultiple;
   private JTextField edShortName;
   private JLabel laAddTagGroup;
   private JLabel laCancel;
   private JLabel laLimit;
   private JLabel laMandatory;
   private JLabel laMultiple;
   private JLabel laSave;
   private JLabel laShortName;
   private JLabel laTagGroupName;
   private JLabel laVisibilityUsage;
   private FancyButton pbDeleteTagGroup;
   private JScrollPane spCompanyTags;
   private JScrollPane spCompanyTags1;
   private JTable tbTagCapabilities;
   private JTable tbTagsGroup;

   public TagGroupPanelViewImpl() {
      initComponents();
   }

   public TagGroupPanelPresenter getPresenter() {
      return tagsGroupPresenter;
   }
   private void initComponents() {

      pbDeleteTagGroup = new FancyButton();
      laTagGroupName = new JLabel();
      laShortName = new JLabel();
      laMandatory = new JLabel();
      laMultiple = new JLabel();
      laAddTagGroup = new JLabel();
      spCompanyTags1 = new JScrollPane();
      tbTagsGroup = new JTable();
      edShortName = new JTextField();
      spCompanyTags = new JScrollPane();
      // Uses the TagsCapabilitiesTable subclass rather than a plain JTable; its placeholder model
      // is replaced in initTagsCapabilitiesTable.
      tbTagCapabilities = new TagsCapabilitiesTable();
      laCancel = new JLabel();
      laSave = new JLabel();
      ckMultiple = new JCheckBox();
      laLimit = new JLabel();
      // The limit field starts with a range of 1 to 99; multiChecked later narrows it to 1..1 or
      // 2..99 through changeMultipleMinMax.
      NumberFormat format = NumberFormat.getInstance();
      NumberFormatter formatter = new NumberFormatter(format);
      formatter.setValueClass(Integer.class);
      formatter.setMinimum(1);
      formatter.setMaximum(99);
      // With invalid values disallowed, a keystroke that would take the value outside the range or
      // make it a non-integer is rejected as it is typed.
      formatter.setAllowsInvalid(false);
      // If you want the value to be committed on each keystroke instead of focus lost
      formatter.setCommitsOnValidEdit(true);
      // Built with the formatter directly; later range changes replace it through a formatter
      // factory instead.
      edMultiple = new JFormattedTextField(formatter);
      ckMandatory = new JCheckBox();
      cbVisibilityUsage = new M2ComboBox();
      laVisibilityUsage = new JLabel();
      
      // Preferred size of the whole panel; GroupLayout below stretches the group table and the
      // capabilities list beyond it.
      setPreferredSize(new Dimension (582,194));
      pbDeleteTagGroup.setText("Delete");
      pbDeleteTagGroup.setColor (8);
      pbDeleteTagGroup.addActionListener(new java.awt.event.ActionListener() {

         public void actionPerformed(java.awt.event.ActionEvent evt) {
            pbDeleteTagGroupActionPerformed(evt);
         }
      });

      laTagGroupName.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
      laTagGroupName.setHorizontalAlignment(SwingConstants.LEFT);
      laTagGroupName.setText("TAG LIB GROUP");
      laTagGroupName.setVerticalAlignment(SwingConstants.BOTTOM);

      laShortName.setText("Name");

      laMandatory.setText("Mandatory");

      laMultiple.setText("Multiples");

      // Resources are loaded with an absolute classpath path; if the image is absent, getResource
      // returns null and the ImageIcon constructor throws.
      laAddTagGroup.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/blue-plus16x16px.png")));  //NOI18N
      laAddTagGroup.setToolTipText("Add a new Tag Group");
      laAddTagGroup.setCursor(new Cursor(Cursor.HAND_CURSOR));
      laAddTagGroup.addMouseListener(new java.awt.event.MouseAdapter() {
         @Override
         public void mouseClicked(java.awt.event.MouseEvent evt) {
            laAddTagGroupMouseClicked(evt);
         }
      });

      spCompanyTags1.setBackground(new java.awt.Color(255, 255, 255));

      // Empty placeholder model so the table can be laid out before init installs the real group
      // model.
      tbTagsGroup.setModel(new DefaultTableModel(new Object [][] {}, new String [] {}));
      tbTagsGroup.setMaximumSize(new java.awt.Dimension(100, 200));
      tbTagsGroup.setMinimumSize(new java.awt.Dimension(100, 200));
      spCompanyTags1.setViewportView(tbTagsGroup);

      spCompanyTags.setBackground(new java.awt.Color(255, 255, 255));

      // Empty placeholder; initTagsCapabilitiesTable swaps in the capability model.
      tbTagCapabilities.setModel(new DefaultTableModel(new Object [][] {}, new String [] {}));
      tbTagCapabilities.setMaximumSize(new java.awt.Dimension(100, 200));
      tbTagCapabilities.setMinimumSize(new java.awt.Dimension(100, 200));
      spCompanyTags.setViewportView(tbTagCapabilities);

      laCancel.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/NOK-Cross-20px.png")));  // NOI18N
      laCancel.setToolTipText("");
      laCancel.setCursor(new Cursor(Cursor.HAND_CURSOR));
      // Lets the Cancel label take focus without first running the focused field's input verifier,
      // so a half-typed value cannot block cancelling.
      laCancel.setVerifyInputWhenFocusTarget(false);
      laCancel.addMouseListener(new java.awt.event.MouseAdapter() {
         @Override
         public void mouseClicked(java.awt.event.MouseEvent evt) {
            laCancelMouseClicked(evt);
         }
      });

      laSave.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/OK-Tick-20px.png")));  // NOI18N
      laSave.setToolTipText("");
      laSave.setCursor(new Cursor(Cursor.HAND_CURSOR));
      laSave.addMouseListener(new java.awt.event.MouseAdapter() {
         @Override
         public void mouseClicked(java.awt.event.MouseEvent evt) {
            laSaveMouseClicked(evt);
         }
      });

      ckMultiple.setHorizontalAlignment(SwingConstants.LEFT);
      ckMultiple.setHorizontalTextPosition(SwingConstants.LEFT);
      ckMultiple.setMargin(new java.awt.Insets(2, 0, 0, 2));
      ckMultiple.addItemListener(new java.awt.event.ItemListener() {

         public void itemStateChanged(java.awt.event.ItemEvent evt) {
            ckMultipleItemStateChanged(evt);
         }
      });

      laLimit.setText("Limit");
      
      ckMandatory.setHorizontalAlignment(SwingConstants.LEFT);
      ckMandatory.setHorizontalTextPosition(SwingConstants.LEFT);
      ckMandatory.setMargin(new java.awt.Insets(2, 0, 0, 2));
      ckMandatory.addItemListener(new java.awt.event.ItemListener() {

         public void itemStateChanged(java.awt.event.ItemEvent evt) {
            ckMandatoryItemStateChanged(evt);
         }
      });
      
      cbVisibilityUsage.setMaximumSize(new java.awt.Dimension(175,20));
      cbVisibilityUsage.setMinimumSize(new java.awt.Dimension(175,20));
      cbVisibilityUsage.setPreferredSize(new java.awt.Dimension(175,20));
      
      laVisibilityUsage.setText("Visibility / Usage");

      // Horizontally the group table takes the left column and grows with the panel; the edit
      // fields, combo and capability list sit in a fixed-width right column; the Delete, Cancel
      // and Save row spans the bottom.
      javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
      this.setLayout(layout);
      layout.setHorizontalGroup(
         layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
               .addGroup(layout.createSequentialGroup()
               .addComponent(laTagGroupName)
               .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
               .addComponent(laAddTagGroup))
               .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                  .addGroup(layout.createSequentialGroup()
                  .addComponent(spCompanyTags1, javax.swing.GroupLayout.DEFAULT_SIZE, 390, Short.MAX_VALUE)
                  .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                     .addGroup(layout.createSequentialGroup()
                     .addGap(8, 8, 8)
                     .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                           .addComponent(laShortName)
                           .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                              .addComponent(laMandatory, javax.swing.GroupLayout.Alignment.TRAILING)
                              .addComponent(laMultiple, javax.swing.GroupLayout.PREFERRED_SIZE, 46, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                           .addGroup(layout.createSequentialGroup()
                              .addComponent(ckMultiple)
                              .addGap(18, 18, 18)
                              .addComponent(laLimit, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE)
                              .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                              .addComponent(edMultiple, javax.swing.GroupLayout.PREFERRED_SIZE, 45, javax.swing.GroupLayout.PREFERRED_SIZE))
                           .addComponent(edShortName, javax.swing.GroupLayout.PREFERRED_SIZE, 65, javax.swing.GroupLayout.PREFERRED_SIZE)
                           .addComponent(ckMandatory)
                        ))
                        .addComponent(laVisibilityUsage, javax.swing.GroupLayout.PREFERRED_SIZE, 173, javax.swing.GroupLayout.PREFERRED_SIZE)
                     ))
                     .addGroup(layout.createSequentialGroup()
                     .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                     .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                              .addComponent(cbVisibilityUsage, javax.swing.GroupLayout.PREFERRED_SIZE, 175, javax.swing.GroupLayout.PREFERRED_SIZE) 
                              .addComponent(spCompanyTags, javax.swing.GroupLayout.PREFERRED_SIZE, 176, javax.swing.GroupLayout.PREFERRED_SIZE))
                        )
                     )
                  )
               .addGroup(layout.createSequentialGroup()
               .addComponent(pbDeleteTagGroup, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
               .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
               .addComponent(laCancel)
               .addGap(8, 8, 8)
               .addComponent(laSave)
               )
            )
         )
      ));
      // Vertically the title row comes first, then the group table beside the stacked edit rows;
      // the capability list absorbs the extra height, and the button row sits at the bottom.
      layout.setVerticalGroup(
         layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
            .addComponent(laTagGroupName, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(laAddTagGroup))
            .addGap(15, 15, 15)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
               .addGroup(layout.createSequentialGroup()
               .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                  .addComponent(laShortName)
                  .addComponent(edShortName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                  .addGap(8, 8, 8)
                  .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                  .addComponent(laMandatory)
                  .addComponent(ckMandatory, javax.swing.GroupLayout.PREFERRED_SIZE, 17, javax.swing.GroupLayout.PREFERRED_SIZE))
                  .addGap(9, 9, 9)
               .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                  .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                  .addComponent(laLimit)
                  .addComponent(edMultiple, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                  .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                  .addComponent(laMultiple)
                  .addComponent(ckMultiple, javax.swing.GroupLayout.PREFERRED_SIZE, 17, javax.swing.GroupLayout.PREFERRED_SIZE)))
               .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
               .addComponent(laVisibilityUsage)
               .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
               .addComponent(cbVisibilityUsage, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
               .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
               .addComponent(spCompanyTags, javax.swing.GroupLayout.DEFAULT_SIZE, 68, Short.MAX_VALUE))
            .addComponent(spCompanyTags1, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(pbDeleteTagGroup, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(laCancel)
            .addComponent(laSave))
            .addContainerGap()
         )
      );
   }
   // method of variables action/data/creation
   private void pbDeleteTagGroupActionPerformed(ActionEvent evt) {
      // The Delete button is enabled only while a group is selected and the user may edit, as set
      // at the end of tagsGroupSelected.
      deleteTagGroup();
   }

   private void laAddTagGroupMouseClicked(MouseEvent evt) {
      // Checks the enabled state by hand, so a click on the greyed-out label while the user lacks
      // edit rights does nothing.
      if (laAddTagGroup.isEnabled()) {
         addTagGroup();
      }
   }

   private void laCancelMouseClicked(MouseEvent evt) {
      if (laCancel.isEnabled()) {
         // Cancel discards edits by asking the presenter to clear the selection instead of
         // restoring the fields here.
         tagsGroupPresenter.clearSelection();
      }
   }

   private void laSaveMouseClicked(MouseEvent evt) {
      if (laSave.isEnabled()) {
         saveAll();
      }
   }

   private void ckMultipleItemStateChanged(ItemEvent evt) {
      // Runs for programmatic setSelected calls too, which is why tagsGroupSelected and
      // ckMandatoryItemStateChanged depend on it to reset the limit field.
      multiChecked();
   }
   
   private void ckMandatoryItemStateChanged(ItemEvent evt) {
	      // Mandatory and multiple are exclusive here: checking Mandatory forces Multiples off and
	      // locks it. Unchecking it turns Multiples on, which through multiChecked sets the limit
	      // range to 2..99 and, for example, replaces a limit of "1" with "99".
	      if (ckMandatory.isSelected()) {
	    	  ckMultiple.setSelected(false);
	    	  ckMultiple.setEnabled(false);

	      } else {
	    	  ckMultiple.setSelected(true);
	    	  ckMultiple.setEnabled(true);
	      }
	   }

   @SuppressWarnings("serial")
   public void init() {
      // Reads the logged-in user from the data source; user must be non-null for the privilege
      // checks below.
      final User user = CRMControl.getDataSource().getUser();

      // update able to edit
      editable = user.hasMasterSupervisorPrivilege ();

      /*
       * tag groups table model creation
       */
      tagsGroupTableModel = new GenericTableModel<TagGroupBean>() {

         // Two columns: short name and multiples count.
         public int getColumnCount() {
            return 2;
         }

         @Override
         public String getColumnName(int columnIndex) {
            switch (columnIndex) {
               case 0:
                  return "Name";
               case 1:
                  return "Multiples";
               default:
                  return "";
            }
         }

         public Object getValueAt(int rowIndex, int columnIndex) {
            final TagGroupBean tag = getInstance(rowIndex);
            switch (columnIndex) {
               case 0:
                  return tag.getShortname();
               case 1:
                  return tag.getMultiples();
               default:
                  // Any column beyond the two declared is a programming error and fails loudly
                  // instead of showing an empty cell.
                  throw new RuntimeException("tagGroupTableModel.getValueAt: " + rowIndex + " " + columnIndex + " Invalid col value");
            }
         }
      };
      
      // Fills the combo with every visibility/usage value in declaration order; tagsGroupSelected
      // falls back to the first of these when a group has none.
      for (AdvisorLiterals.TagGroupVisibilityUsage def : AdvisorLiterals.TagGroupVisibilityUsage.values()) {
		 cbVisibilityUsage.addItem(def);
      }
      cbVisibilityUsage.getEditField().setCaretPosition(0);
      setApplicableToVisible(true);
      tbTagsGroup.setModel(this.tagsGroupTableModel);
      tbTagsGroup.getColumnModel().getColumn(0).setPreferredWidth(220);
      tbTagsGroup.getColumnModel().getColumn(1).setPreferredWidth(80);
      tbTagsGroup.setRowSelectionAllowed(true);
      tbTagsGroup.setShowGrid(false);
      tbTagsGroup.setIntercellSpacing(new Dimension(0, 0));
      tbTagsGroup.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      final ListSelectionModel listSelectionModel = tbTagsGroup.getSelectionModel();
      listSelectionModel.addListSelectionListener(this);
      // The row sorter is cleared below, so view row indexes equal model indexes, which
      // valueChanged relies on when it passes the lead selection index straight to getInstance.
      tbTagsGroup.setSelectionModel(listSelectionModel);
      tbTagsGroup.setRowSorter(null);

      this.edShortName.setDocument(new TextFieldLimiter(MAX_SHORTNAME_LENGTH));
      this.laAddTagGroup.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));


      // The box is unchecked by default, so setSelected(false) may fire no item event; the
      // explicit multiChecked call still sets the 1..1 range, text "1" and the disabled limit
      // field.
      ckMultiple.setSelected(false);
      multiChecked();

      initTagsCapabilitiesTable();

      // Editing is allowed for master supervisors, users with tag maintenance privilege, or
      // support users; this value gates the group table and the add label now, and every edit
      // control once a group is selected or added.
      editable = user.hasMasterSupervisorPrivilege() || user.hasTagMaintenancePrivilege() || (CRMControl.getDataSource().isSupportUser());

      // disable components
      this.tbTagCapabilities.setEnabled(false);
      // Every edit control starts disabled, because no group is selected yet; tagsGroupSelected
      // and addTagGroup enable them.
      this.pbDeleteTagGroup.setEnabled(false);
      this.edShortName.setEnabled(false);
      this.ckMandatory.setEnabled(false);
      this.ckMultiple.setEnabled(false);
      this.laSave.setEnabled(false);
      this.laCancel.setEnabled(false);
      this.edMultiple.setEnabled(false);
      this.tbTagsGroup.setEnabled(editable);
      this.laAddTagGroup.setEnabled(editable);
      this.tagGroupCapabilitiesTableModel.setEditable (editable);

      // Registers this panel as listener and the five editable fields as sources, then resets the
      // flag so the setup changes above do not count as user edits.
      moModificationMgr.addListener(this);
      moModificationMgr.addSource(edShortName);
      moModificationMgr.addSource(ckMandatory);
      moModificationMgr.addSource(ckMultiple);
      moModificationMgr.addSource(edMultiple);
      moModificationMgr.addSource(cbVisibilityUsage);
      moModificationMgr.setModified(false);
      // Only the short name is subject to mandatory checks.
      moMandatoryMgr.addSource(edShortName);

      // Created last, after the models, listeners and privileges are in place, because the
      // presenter is handed this fully prepared view.
      tagsGroupPresenter = new TagGroupPanelPresenter(this);
   }

   /**
    * Shows or hides the visibility/usage label and combo together.
    */
   public void setApplicableToVisible(boolean visible) {
		laVisibilityUsage.setVisible(visible);
		cbVisibilityUsage.setVisible(visible);
   }
   
   private void initFocusTraversalPolicy () {
      ComponentHolder oComponentHolder = null;

      // One holder fixes the tab order: add label, short name, mandatory, multiples, limit, then
      // the capability table.
      moFocusPolicy.setDebug(false);
      //
      oComponentHolder = new ComponentHolder ();
      moFocusPolicy.add(oComponentHolder);
      oComponentHolder.add(this.laAddTagGroup);
      oComponentHolder.add(this.edShortName);
      oComponentHolder.add(this.ckMandatory);
      oComponentHolder.add(this.ckMultiple);
      oComponentHolder.add(this.edMultiple);
      oComponentHolder.add(this.tbTagCapabilities);

      // Making the panel a focus cycle root keeps Tab cycling within these components.
      this.setFocusCycleRoot(true);
      this.setFocusTraversalPolicy (moFocusPolicy);
   }

   private void addTagGroup () {
      // Clears the current selection before the presenter creates the new group, so the form is
      // reset by the selection change and not left holding the previous group's values.
      tagsGroupPresenter.clearSelection();
      tagsGroupPresenter.addNewTagsGroup();

      // enable user to save
      moMandatoryMgr.setMandatory(true);
      moMandatoryMgr.highLightAll();
      edShortName.setEnabled(editable);
      edShortName.grabFocus ();
      ckMandatory.setEnabled(editable);
      ckMultiple.setEnabled(editable);
      cbVisibilityUsage.setEnabled(editable);
      tbTagCapabilities.setEnabled(editable);
      // Lets Save and Cancel be enabled once the user changes a field, given the user may edit.
      saveAble = editable;

   }


   private void deleteTagGroup () {
      // Deletes through the presenter first, then clears the selection so the form resets.
      tagsGroupPresenter.deleteTagsGroup();
      tagsGroupPresenter.clearSelection();
   }


   private void tagsGroupSelected (TagGroupBean currTagGroup) {
      // The presenter is told of the selection before the fields are filled; a null group clears
      // the form and disables editing.
      tagsGroupPresenter.setCurrTagsGroup(currTagGroup);
      if (currTagGroup != null) {
         this.edShortName.setText(currTagGroup.getShortname());

         // Setting Mandatory first fires ckMandatoryItemStateChanged, which changes Multiples; the
         // Multiples state set just below then overrides that side effect.
         if (currTagGroup.getMandatory ().equalsIgnoreCase("N")) {
            this.ckMandatory.setSelected(false);
            this.ckMultiple.setEnabled(((currTagGroup != null) && editable));
         } else {
            this.ckMandatory.setSelected(true);
            this.ckMultiple.setEnabled(false);
         }
         // A multiples count of 1 or less means single-use; for example 3 checks Multiples and
         // enables the limit field, while 1 unchecks it and disables the field.
         if (currTagGroup.getMultiples() <= 1) {
            this.ckMultiple.setSelected(false);
            edMultiple.setEnabled(false);
         } else {
            this.ckMultiple.setSelected(true);
            edMultiple.setEnabled((currTagGroup != null) && editable);
         }

         // A group with no stored visibility/usage code shows the first combo entry.
         if(currTagGroup.getVisibilityUsage() != null)
        	 cbVisibilityUsage.setSelectedItem(AdvisorLiterals.TagGroupVisibilityUsage.getByCode(currTagGroup.getVisibilityUsage()));
         else
        	 cbVisibilityUsage.setSelectedIndex(0);
		 cbVisibilityUsage.setEnabled(true);

         // Written after the Multiples box, because multiChecked may have put "99" in the field;
         // this replaces it with the stored count.
         edMultiple.setText(Integer.toString(currTagGroup.getMultiples()));
         // Capabilities
         tbTagCapabilities.setEnabled(true);
         // Loads the group's capability flag into the checklist model; fireTableDataChanged below
         // repaints it.
         tagGroupCapabilitiesTableModel.setCapFlag(currTagGroup.getCapability());

         // attached the mandatory information to field
         moMandatoryMgr.setMandatory(true);
         moMandatoryMgr.unhighLightAll();
      } else {
         this.edShortName.setText("");
         // Unchecking Mandatory here fires ckMandatoryItemStateChanged, which checks and enables
         // Multiples; the next two lines undo that.
         this.ckMandatory.setSelected(false);
         this.ckMultiple.setSelected(false);
         this.ckMultiple.setEnabled(false);
         this.edMultiple.setText("1");
         this.cbVisibilityUsage.setEnabled(false);

         // Zero clears every capability checkbox.
         tagGroupCapabilitiesTableModel.setCapFlag(0L);
         tbTagCapabilities.setEnabled(false);

         // attached the mandatory information to field
         moMandatoryMgr.setMandatory(false);
         moMandatoryMgr.unhighLightAll();
      }

      // These controls are enabled only for a selected group when the user may edit, overriding
      // the enabling done in the branches above.
      edShortName.setEnabled((currTagGroup != null) && editable);
      ckMandatory.setEnabled((currTagGroup != null) && editable);
      tbTagCapabilities.setEnabled((currTagGroup != null) && editable);
      pbDeleteTagGroup.setEnabled((currTagGroup != null) && editable);

      saveAble = editable && (currTagGroup != null);
      // The programmatic field changes above may have flagged the form as modified, so the flag is
      // reset and Save and Cancel recomputed after loading.
      setModified(false);
      tagGroupCapabilitiesTableModel.fireTableDataChanged();

      // focus traversal policy
      initFocusTraversalPolicy ();
   }


   public void redisplayTable(List<TagGroupBean> tagsGroup) {
      // A non-null list replaces the table contents; a null list only refreshes the table, clears
      // the selection and resets the form.
      if (tagsGroup != null) {

         tagsGroupTableModel.setData(tagsGroup);
      } else {
         tagsGroupTableModel.fireTableDataChanged();
         deselectTagsGroupTable();
         tagsGroupSelected(null);
      }
   }


   public void setPanelName (String panelName) {
      laTagGroupName.setText(panelName);
   }

   private void deselectTagsGroupTable() {
      tbTagsGroup.clearSelection();
   }

   public void displayMessage(String errorMsg) {
      CRMControl.getCRMFrame().handleMessageLater(errorMsg);
   }


   public void valueChanged(ListSelectionEvent e) {
      // Skips intermediate events while the selection is still being dragged or adjusted, handling
      // only the final one.
      if (!e.getValueIsAdjusting()) {
         if (tbTagsGroup.getSelectionModel().isSelectionEmpty()) {
            tagsGroupSelected (null);
         } else {
            // With single selection, the lead index is the one selected row; the row sorter is
            // off, so it is also the model index.
            tagsGroupSelected (tagsGroupTableModel.getInstance(tbTagsGroup.getSelectionModel().getLeadSelectionIndex()));
         }
      }
   }


   private void initTagsCapabilitiesTable() {

      tagGroupCapabilitiesTableModel = new TagsCapabilitiesTableModel();
      tbTagCapabilities.setModel(tagGroupCapabilitiesTableModel);
      tbTagCapabilities.getColumnModel().getColumn(0).setPreferredWidth(50);
      tbTagCapabilities.getColumnModel().getColumn(1).setPreferredWidth(110);
      tbTagCapabilities.setShowGrid(false);

      tbTagCapabilities.setIntercellSpacing(new Dimension(0, 0));

      CellEditorListener changeNotification = new CellEditorListener() {

         public void editingStopped(ChangeEvent e) {
            // On each finished checkbox edit, the flag is recomputed from all ticked rows and the
            // form marked modified, enabling Save when saveAble.
            tagGroupCapabilitiesTableModel.setCapFlag (getCapability());
            setModified(true);
         }

         // A cancelled edit leaves the flag and the modified state unchanged.
         public void editingCanceled(ChangeEvent e) {
         }
      };
      tbTagCapabilities.setRowSelectionAllowed(false);
      tbTagCapabilities.setCellSelectionEnabled(false);
      // Hooked on the table's Boolean editor, so it fires for the checkbox cells in column 0.
      tbTagCapabilities.getDefaultEditor(Boolean.class).addCellEditorListener(changeNotification);
   }

   private long getCapability () {
      List<TagCapabilityBean> selectedCapabilities = new ArrayList<TagCapabilityBean>();
      // Collects the capability beans of every row whose column 0 is exactly Boolean.TRUE, and
      // lets the presenter combine them into one long flag; with no ticked rows the presenter
      // receives an empty list.
      for (int i=0; i<tagGroupCapabilitiesTableModel.getRowCount(); i++) {
         if (Boolean.TRUE.equals(tagGroupCapabilitiesTableModel.getValueAt (i, 0)))
            selectedCapabilities.add(tagGroupCapabilitiesTableModel.getInstance (i));
      }

      return tagsGroupPresenter.getTagCapability (selectedCapabilities);
   }

   public void setTagGroupCapability (List<TagCapabilityBean> tagGroupsCapabilities) {
      tagGroupCapabilitiesTableModel.setData (tagGroupsCapabilities);
   }

   /**
    * Switches the limit field between a single value and a range of 2 to 99.
    */
   private void multiChecked() {
      if (ckMultiple.isSelected()) {
         // Checked means a real limit: the range becomes 2..99 and an empty or single value
         // becomes 99, while a limit already set, such as 5, is kept.
         changeMultipleMinMax(2, 99);
         edMultiple.setEnabled(true);
         if (edMultiple.getText().isEmpty() || Integer.parseInt(edMultiple.getText()) <= 1) {
            edMultiple.setText("99");
         }
      } else {
         // Unchecked pins the range to 1..1 and the value to 1, with the field locked.
         changeMultipleMinMax(1, 1);
         edMultiple.setText("1");
         edMultiple.setEnabled(false);
      }
   }

   /**
    * Replaces the limit field's formatter with one for the given inclusive range; min 2 and max 99
    * reject any keystroke that leaves the value below 2 or above 99.
    */
   public void changeMultipleMinMax(int min, int max) {
      NumberFormat format = NumberFormat.getInstance();
      NumberFormatter formatter = new NumberFormatter(format);
      formatter.setValueClass(Integer.class);
      formatter.setMinimum(min);
      formatter.setMaximum(max);
      formatter.setAllowsInvalid(false);
      // If you want the value to be committed on each keystroke instead of focus lost
      formatter.setCommitsOnValidEdit(true);
      edMultiple.setFormatterFactory(new DefaultFormatterFactory(formatter));

   }
   private void saveAll () {
      try {
        // The short-name field feeds both the presenter's short name and its name.
        String newShortName = edShortName.getText();

         tagsGroupPresenter.setShortname(newShortName);
         tagsGroupPresenter.setName(newShortName);
         
         // The mandatory box is stored as "Y" or "N", the same letters tagsGroupSelected reads
         // back case-insensitively.
         if (ckMandatory.isSelected()) {
            tagsGroupPresenter.setMandatory("Y");
         } else {
            tagsGroupPresenter.setMandatory("N");
         }
         tagsGroupPresenter.setCapability (tagGroupCapabilitiesTableModel.getCapFlag());
         // Passes the limit as raw text; multiChecked keeps it at "1" when Multiples is off.
         tagsGroupPresenter.setMultiple(edMultiple.getText());

         tagsGroupPresenter.saveTagsGroup();
      } catch (Exception e) {
         // Any failure while setting values or saving is shown to the user as a message and the
         // form keeps its edits.
         displayMessage(e.getMessage());
      }
   }


   public void setModified(boolean bModified) {
      // When the requested state equals the manager's current one, the manager is not changed, so
      // Save and Cancel are recomputed here directly; otherwise the new state is handed to the
      // manager, to which this panel is registered as listener.
      if (moModificationMgr.isModified() == bModified)
         modificationStateChanged(bModified);
      else
         moModificationMgr.setModified(bModified);
   }

   public void modificationStateChanged(boolean bModified) {
      // Save and Cancel are enabled only together, and only when saving is allowed and something
      // has changed.
      laCancel.setEnabled(saveAble && bModified);
      laSave.setEnabled(saveAble && bModified);
   }

   public boolean displayConfirmation(String msg) {
      return CRMControl.getM2UserInterface().showOkCancelDialog(msg);
   }



	public String getVisibilityUsage() {
		 // Returns the code of the combo's current entry; the entry is read as a
		 // TagGroupVisibilityUsage.
		 AdvisorLiterals.TagGroupVisibilityUsage def = (AdvisorLiterals.TagGroupVisibilityUsage) cbVisibilityUsage.getSelectedItem();
		return def.code();
    }
}
