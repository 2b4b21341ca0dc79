package com.ralbera.m2crm.instructions.view.panels;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GenericFilter;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.RecurringEventFrequency;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.gui.ModificationListener;
import com.ralbera.m2crm.gui.ModificationMgr;
import com.ralbera.m2crm.instructions.presenter.ScheduledComponentPresenter;
import com.ralbera.m2crm.instructions.view.ScheduledComponentView;
import com.ralbera.m2crm.movement_entry.DatePickerGUI;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2crm.util.M2DynamicComboBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListCellRenderer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * GUI for 'Scheduled Components' of the instruction entry.
 */
public class ScheduledComponentPanel
      extends JPanel
      implements InstructionComponentPanel,
      ModificationListener {

   abstract class ComboSeparatorsRenderer
         implements ListCellRenderer {
      // Delegate for getting cells
      private ListCellRenderer delegate;
      // Panel holding separator and item
      private JPanel separatorPanel = new JPanel(new BorderLayout());
      // Separator for panel
      private JSeparator separator = new JSeparator();

      // Constructor
      public ComboSeparatorsRenderer(ListCellRenderer delegate) {
         this.delegate = delegate;
      }

      // Method that renders list cell
      @Override
      public Component getListCellRendererComponent(
            JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
         // Get delegate component
         Component comp = delegate.getListCellRendererComponent(
               list, value, index, isSelected, cellHasFocus);
         // If a separator should follow this cell
         if (index != -1
               && (addSeparatorAfter(list, value, index))) {
            // Assign delegate component and separator to panel
            separatorPanel.removeAll();
            separatorPanel.add(comp, BorderLayout.CENTER);
            separatorPanel.add(separator, BorderLayout.SOUTH);
            // Set panel as current cell
            return separatorPanel;
         }
         return comp;
      }

      /**
       * @param value object of current cell
       * @return whether to draw separator *after* current cell
       */
      protected abstract boolean addSeparatorAfter(JList list,
            Object value, int index);
   }

   // Instruction component view
   private ScheduledComponentView parentView;
   // Initial height of panel
   private int initialHeight = -1;
   // Initial height of parent panel
   private int initialParentCompHeight = -1;

    // Component to display the date picker
   private DatePickerGUI moPicker = null;     
   private Frame moTopLevelParentFrame = null;

    public DateTextField getEdFrequencyLastDate()
    {
        return edFrequencyLastDate;
    }

    public DateTextField getEdFrequencyStartDate()
    {
        return edFrequencyStartDate;
    }



    public JTextField getEdRecurrences()
    {
        return edRecurrences;
    }

    public DateTextField getEdScheduledDate()
    {
        return edScheduledDate;
    }



    private ModificationMgr modifyMgr = new ModificationMgr();

    // Creates new form ScheduledComponentPanel
   public ScheduledComponentPanel(ScheduledComponentView parentView) {
      initComponents();
      // Override frequency cb renderer to include grouping lines
      cbFrequency.setRenderer(makeRenderer(cbFrequency.getRenderer()));
      // Update initial height of panel
      initialHeight = getPreferredSize().height;

      this.parentView = parentView;

      // All rows start hidden and no option is selected. setPanelHeight below shrinks the panel to
      // match.
      showScheduledDateComponents(false);
      showScheduledFrequencyComponents(false);
      showStopButton(false);

      // Hide the 'until further notice' option
      rbUntilFurtherNotice.setVisible(false);

      // Populate frequency combo box
      populateFrequencyComboBox();
      // The combo stays disabled until the recurring option is chosen.
      cbFrequency.setEnabled(false);

      // Update height of panel
      setPanelHeight();
      modifyMgr.addListener(this);
      modifyMgr.addSource(cbFrequency);
      modifyMgr.addSource(edFrequencyStartDate);
      // Last date is read through its getter, but this registers the same field.
      modifyMgr.addSource(getEdFrequencyLastDate());
      modifyMgr.addSource(edRecurrences);
      modifyMgr.addSource(edScheduledDate);
      modifyMgr.addSource(rbUntilFurtherNotice);
      modifyMgr.addSource(rbNow);
      modifyMgr.addSource(rbSpecificDate);
      modifyMgr.addSource(rbFrequency);
      GenericFilter keyFilter = new
            GenericFilter(edRecurrences);
      keyFilter.setAllowWhiteSpace(false);
      keyFilter.setAllowAlpha(false);
      // The recurrence count is limited to 4 digits, so Integer.parseInt on it cannot overflow.
      keyFilter.setLength(4);
      keyFilter.setAllowDigits(true);
      keyFilter.setAllowOther(false);
      keyFilter.setAudioOn(true);

      edRecurrences.addFocusListener(new java.awt.event.FocusListener() {
         public void focusGained(FocusEvent e) {

         }

         public void focusLost(FocusEvent e) {
            // An emptied recurrence count clears the last date, so the two fields never disagree.
            if (edRecurrences.getText().trim().isEmpty()) {
               getEdFrequencyLastDate().setText("");
            } else {
               calculateUpdateLastDate();
            }
         }
      });
      getEdFrequencyLastDate().addFocusListener(new java.awt.event.FocusListener() {
         public void focusGained(FocusEvent e) {

         }

         public void focusLost(FocusEvent e) {
            // This mirrors the recurrences listener: an emptied last date clears the recurrence
            // count.
            if (getEdFrequencyLastDate().getText().trim().isEmpty()) {
               edRecurrences.setText("");
            } else {
               calculateUpdateNumberOfRecurrences();
            }
         }
      });
      edFrequencyStartDate.addFocusListener(new java.awt.event.FocusListener() {
         public void focusGained(FocusEvent e) {

         }

         public void focusLost(FocusEvent e) {
            // Editability is refreshed before recalculating, so clearing the start date disables
            // the dependent fields and then clears them.
            setLastDateEditable();
            if (edFrequencyStartDate.getText().trim().isEmpty()) {
               getEdFrequencyLastDate().setText("");
               edRecurrences.setText("");
            } else {
               calculateUpdateLastDate();
            }
         }
      });

      // Set background on value changed.
      edRecurrences.getDocument().addDocumentListener(new DocumentListener() {
         public void changedUpdate(DocumentEvent e) {
            setBackground();
         }

         public void removeUpdate(DocumentEvent e) {
            setBackground();
         }

         public void insertUpdate(DocumentEvent e) {
            setBackground();
         }
      });
      getEdFrequencyLastDate().getDocument().addDocumentListener(new DocumentListener() {
         public void changedUpdate(DocumentEvent e) {
            setBackground();
         }

         public void removeUpdate(DocumentEvent e) {
            setBackground();
         }

         public void insertUpdate(DocumentEvent e) {
            setBackground();
         }
      });
      edFrequencyStartDate.getDocument().addDocumentListener(new DocumentListener() {
         public void changedUpdate(DocumentEvent e) {
            setBackground();
         }

         public void removeUpdate(DocumentEvent e) {
            setBackground();
         }

         public void insertUpdate(DocumentEvent e) {
            setBackground();
         }
      });
   }

   /**
    * Initialise component data.
    */
   @Override
   public void init() {
   }

   /**
    * Returns renderer for the frequency combo box.
    *
    * @param existingRenderer
    * @return
    */
   private ComboSeparatorsRenderer makeRenderer(ListCellRenderer existingRenderer) {
      ComboSeparatorsRenderer result = new ComboSeparatorsRenderer(existingRenderer) {
         @Override
         protected boolean addSeparatorAfter(JList list, Object value, int index) {
            // Add a separator after Annually and HalfYearly (biannually)
            return AdvisorLiterals.RecurringEventFrequency.Annually.equals(value)
                  || AdvisorLiterals.RecurringEventFrequency.HalfYearly.equals(value);
         }
      };
      return (result);
   }

   /**
    * Update scheduled component panel height whenever
    * the UI is changing or becoming visible.
    */
   private void setPanelHeight() {
      // Height offsets for panels
      int panelHeight = initialHeight - 130;
      int parentPanelOffset = 0;

      // If Specific Date radio button is selected,
      // adjust size of panel.
      if (rbSpecificDate.isSelected()) {
         // The specific-date row adds 30 pixels to the 130-pixel base reduction, and recurring
         // adds 60.
         panelHeight = initialHeight - 100;
         parentPanelOffset = 30;
      } else if (rbFrequency.isSelected()) {
         // If Recurring radio button is selected,
         // adjust size of panel.
         panelHeight = initialHeight - 70;
         parentPanelOffset = 60;
      }

      // If message label is visible, adjust panel
      // dimensions to allow for vertical growth.
      if (laMessage.isVisible()) {
         panelHeight += 20;
         parentPanelOffset += 20;
      }

      // If button is visible, adjust panel
      // dimensions to allow for vertical growth.
      if (pbStop.isVisible()) {
         panelHeight += 35;
         parentPanelOffset += 35;
      }

      // Set the preferred size of this panel to modified dimensions
      setPreferredSize(new Dimension(getPreferredSize().width, panelHeight));
      setMaximumSize(getPreferredSize());
      revalidate();
      repaint();

      // Set the parent panel to auto-adjust based on
      // height changes in this panel.
      if (getParent() != null && getParent().getParent() != null) {
         // Get parent
         Component parent = getParent().getParent();
         // If initial parent panel height has not yet been set
         if (initialParentCompHeight == -1) {
            // Update initial height of parent panel
            initialParentCompHeight = parent.getPreferredSize().height;
         }

         // Set panel dimensions
         int newParentPanelHeight = initialParentCompHeight + parentPanelOffset;
         parent.setPreferredSize(new Dimension(parent.getPreferredSize().width, newParentPanelHeight));
         parent.setMaximumSize(parent.getPreferredSize());
         parent.repaint();
      }
   }

   /**
    * Update component description (labels).
    *
    * @param scheduledText
    * @param scheduledDateText
    * @param frequencyStartDateText
    * @param frequencyLastDateText
    * @param frequencyText
    */
   public void setComponentDescription(String scheduledText,
         String scheduledDateText,
         String frequencyStartDateText,
         String frequencyLastDateText,
         String recurrencesText,
         String frequencyText,
         String stopButtonText,
         String messageText) {
      laScheduledText.setText(scheduledText);
      laScheduledDate.setText(scheduledDateText);
      laFrequencyStartDate.setText(frequencyStartDateText);
      laFrequencyLastDate.setText(frequencyLastDateText);
      laRecurrences.setText(recurrencesText);
      // The caption goes in at index 0 and is selected, so index 0 acts as "no frequency"
      // everywhere else. Each call inserts one more item.
      cbFrequency.insertItemAt(frequencyText, 0);
      cbFrequency.setSelectedIndex(0);
      pbStop.setText(stopButtonText);
      laMessage.setText(messageText);
   }

   /**
    * Populate Frequency combo box with all recurring event frequencies
    * available from AdvisorLiterals.
    */
   private void populateFrequencyComboBox() {
      cbFrequency.removeAllItems();
      List<RecurringEventFrequency> frequencies = RecurringEventFrequency.getAll();
      for (RecurringEventFrequency frequency : frequencies) {
         cbFrequency.addItem(frequency);
      }
      // Selecting index 0 here can fire the item listener before any caption is inserted. The
      // listener ignores index 0.
      cbFrequency.setSelectedIndex(0);
   }

   /**
    * This method is called from within the constructor to
    * initialize the form.
    */
   @SuppressWarnings("unchecked")
   private void initComponents() {

      paPaymentAmount = new JPanel();
      laScheduledText = new JLabel();
      rbNow = new JRadioButton();
      rbSpecificDate = new JRadioButton();
      rbFrequency = new JRadioButton();
      laScheduledDate = new JLabel();
      pbScheduledDate = new com.ralbera.fancy.FancyButton();
      edScheduledDate = new DateTextField();
      laFrequencyStartDate = new JLabel();
      pbFrequencyStartDate = new com.ralbera.fancy.FancyButton();
      edFrequencyStartDate = new DateTextField();
      laFrequencyLastDate = new JLabel();
      pbFrequencyLastDate = new com.ralbera.fancy.FancyButton();
      edFrequencyLastDate = new DateTextField();
      laRecurrences = new JLabel();
      cbFrequency = new M2DynamicComboBox();
      edRecurrences = new JTextField();
      pbStop = new com.ralbera.fancy.FancyButton();
      laMessage = new JLabel();
      rbUntilFurtherNotice = new JRadioButton();

      paPaymentAmount.setBackground(new Color(255, 255, 255));

      laScheduledText.setText("When           ");

      rbNow.setBackground(new Color(255, 255, 255));
      rbNow.setText("Now");
      rbNow.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent evt) {
            ScheduledComponentPanel.this.rbNowItemStateChanged(evt);
         }
      });

      rbSpecificDate.setBackground(new Color(255, 255, 255));
      rbSpecificDate.setText("Specific Date");
      rbSpecificDate.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent evt) {
            ScheduledComponentPanel.this.rbSpecificDateItemStateChanged(evt);
         }
      });

      rbFrequency.setBackground(new Color(255, 255, 255));
      rbFrequency.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent evt) {
            ScheduledComponentPanel.this.rbFrequencyItemStateChanged(evt);
         }
      });

      laScheduledDate.setText("Scheduled Date");

      pbScheduledDate.setText("...");
      pbScheduledDate.setFancySize(20);
      pbScheduledDate.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            ScheduledComponentPanel.this.pbScheduledDateActionPerformed(evt);
         }
      });

      laFrequencyStartDate.setText("Frequency Start Date");

      pbFrequencyStartDate.setText("...");
      pbFrequencyStartDate.setFancySize(20);
      pbFrequencyStartDate.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            ScheduledComponentPanel.this.pbFrequencyStartDateActionPerformed(evt);
         }
      });

      laFrequencyLastDate.setText("Frequency Last Date    ");

      pbFrequencyLastDate.setText("...");
      pbFrequencyLastDate.setFancySize(20);
      pbFrequencyLastDate.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            ScheduledComponentPanel.this.pbFrequencyLastDateActionPerformed(evt);
         }
      });

      laRecurrences.setText("No. of Recurrences ");

      cbFrequency.setMaximumRowCount(12);
      cbFrequency.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent evt) {
            ScheduledComponentPanel.this.cbFrequencyItemStateChanged(evt);
         }
      });
      cbFrequency.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            ScheduledComponentPanel.this.cbFrequencyActionPerformed(evt);
         }
      });

      pbStop.setText("Stop");
      pbStop.setFancySize(125);
      pbStop.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            ScheduledComponentPanel.this.pbStopActionPerformed(evt);
         }
      });

      laMessage.setForeground(new Color(102, 102, 102));
      laMessage.setText("Message");

      rbUntilFurtherNotice.setBackground(new Color(255, 255, 255));
      rbUntilFurtherNotice.setText("Until further notice");
      rbUntilFurtherNotice.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent evt) {
            ScheduledComponentPanel.this.rbUntilFurtherNoticeItemStateChanged(evt);
         }
      });

      GroupLayout paPaymentAmountLayout = new GroupLayout(paPaymentAmount);
      paPaymentAmount.setLayout(paPaymentAmountLayout);
      paPaymentAmountLayout.setHorizontalGroup(
            paPaymentAmountLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(paPaymentAmountLayout.createSequentialGroup()
                  .addContainerGap()
                  .addGroup(paPaymentAmountLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(paPaymentAmountLayout.createSequentialGroup()
                              .addComponent(laScheduledText)
                              .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                              .addComponent(rbNow)
                              .addGap(10, 10, 10)
                              .addComponent(rbSpecificDate)
                              .addGap(10, 10, 10)
                              .addComponent(rbFrequency)
                              .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                              .addComponent(cbFrequency, GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE))
                        .addGroup(paPaymentAmountLayout.createSequentialGroup()
                              .addComponent(laScheduledDate)
                              .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                              .addComponent(pbScheduledDate, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                              .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                              .addComponent(edScheduledDate, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE))
                        .addGroup(paPaymentAmountLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                              .addComponent(laMessage, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                              .addGroup(GroupLayout.Alignment.LEADING, paPaymentAmountLayout.createSequentialGroup()
                                    .addGroup(paPaymentAmountLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                          .addComponent(laFrequencyLastDate)
                                          .addComponent(laFrequencyStartDate, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
                                    .addGap(2, 2, 2)
                                    .addGroup(paPaymentAmountLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                          .addComponent(pbFrequencyStartDate, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                                          .addComponent(pbFrequencyLastDate, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE))
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addGroup(paPaymentAmountLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                          .addComponent(edFrequencyLastDate, GroupLayout.DEFAULT_SIZE, 75, Short.MAX_VALUE)
                                          .addComponent(edFrequencyStartDate, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                    .addGap(18, 18, 18)
                                    .addGroup(paPaymentAmountLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                          .addGroup(paPaymentAmountLayout.createSequentialGroup()
                                                .addComponent(laRecurrences)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(edRecurrences, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE))
                                          .addComponent(rbUntilFurtherNotice, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
                  .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(GroupLayout.Alignment.TRAILING, paPaymentAmountLayout.createSequentialGroup()
                  .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .addComponent(pbStop, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addContainerGap())
      );
      paPaymentAmountLayout.setVerticalGroup(
            paPaymentAmountLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(paPaymentAmountLayout.createSequentialGroup()
                  .addContainerGap()
                  .addGroup(paPaymentAmountLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(paPaymentAmountLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                              .addComponent(laScheduledText)
                              .addComponent(rbNow)
                              .addComponent(rbSpecificDate))
                        .addGroup(paPaymentAmountLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                              .addComponent(cbFrequency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                              .addComponent(rbFrequency)))
                  .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                  .addGroup(paPaymentAmountLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(laScheduledDate)
                        .addComponent(pbScheduledDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(edScheduledDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(paPaymentAmountLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(laFrequencyStartDate)
                        .addComponent(pbFrequencyStartDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(edFrequencyStartDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(laRecurrences)
                        .addComponent(edRecurrences, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(paPaymentAmountLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(laFrequencyLastDate)
                        .addComponent(pbFrequencyLastDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(edFrequencyLastDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(rbUntilFurtherNotice))
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(laMessage)
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(pbStop, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );

      GroupLayout layout = new GroupLayout(this);
      this.setLayout(layout);
      layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(paPaymentAmount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      );
      layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(paPaymentAmount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      );
   }

   /**
    * Scheduled date picker
    *
    * @param evt
    */
   private void pbScheduledDateActionPerformed(ActionEvent evt) {
      showDatePicker(pbScheduledDate, edScheduledDate);
   }

   /**
    * Frequency start date picker
    *
    * @param evt
    */
   private void pbFrequencyStartDateActionPerformed(ActionEvent evt) {
      showDatePicker(pbFrequencyStartDate, edFrequencyStartDate);
      setLastDateEditable();
      calculateUpdateLastDate();
   }

   /**
    * Frequency last date picker
    *
    * @param evt
    */
   private void pbFrequencyLastDateActionPerformed(ActionEvent evt) {
      showDatePicker(pbFrequencyLastDate, getEdFrequencyLastDate());
      calculateUpdateNumberOfRecurrences();
   }

   /**
    * On specific date selection
    * - Uncheck 'Now' and 'Recurring' radio button
    * - Disable Recurring combo box
    * - Show Scheduled date components
    * - Hide Scheduled Recurring components
    *
    * @param evt
    */
   private void rbSpecificDateItemStateChanged(ItemEvent evt) {

      // If specific date selection
      int state = evt.getStateChange();
      // The radio buttons are not in a ButtonGroup. Mutual exclusion is kept by hand here and in
      // the sibling handlers.
      if (state == ItemEvent.SELECTED) {
         rbNow.setSelected(false);
         rbFrequency.setSelected(false);
         cbFrequency.setEnabled(false);
         showScheduledDateComponents(true);
         showScheduledFrequencyComponents(false);
      } else if (rbFrequency.isSelected() || rbNow.isSelected()) {
         showScheduledDateComponents(false);
      } else {
         // No other option is selected, keep Specific Date selected
         rbSpecificDate.setSelected(true);
      }

      // Update height of panel
      setPanelHeight();

      // Notify the view that the instruction
      // is scheduled
      parentView.onInstructionTypeChanged(true);
   }

   /**
    * On recurring event selection
    * - Uncheck 'Now' and 'Specific Date' radio button
    * - Enable Recurring combo box
    * - Show Scheduled Recurring components
    * - Hide Scheduled date components
    *
    * @param evt
    */
   private void rbFrequencyItemStateChanged(ItemEvent evt) {

      // If recurring event selection
      int state = evt.getStateChange();
      if (state == ItemEvent.SELECTED) {
         rbSpecificDate.setSelected(false);
         rbNow.setSelected(false);
         cbFrequency.setEnabled(true);
         showScheduledFrequencyComponents(true);
         showScheduledDateComponents(false);
         setStartDateEditable();
         setLastDateEditable();
      // Open the frequency drop-down
      try {
         cbFrequency.requestFocus();
         // Opening the popup can fail while the combo is not yet showing, which is why it is
         // wrapped in a try block. Failure only skips the automatic drop-down.
         cbFrequency.getUI().setPopupVisible(cbFrequency,true);
      } catch (Exception e) {
      }
      } else {
         if (rbSpecificDate.isSelected() || rbNow.isSelected()) {
            showScheduledFrequencyComponents(false);
            // Leaving the recurring option resets the combo to index 0, which the frequency getter
            // reports as "0".
            cbFrequency.setSelectedIndex(0);
         } else {
            // No other option is selected, keep Recurring selected
            rbFrequency.setSelected(true);
         }
      }

      // Update height of panel
      setPanelHeight();

      // Notify the view that the instruction
      // is scheduled
      parentView.onInstructionTypeChanged(true);
   }

   /**
    * On 'Now' selection
    * - Uncheck Specific and 'Recurring' radio button
    * - Disable Recurring combo box
    * - Hide Scheduled components
    *
    * @param evt
    */
   private void rbNowItemStateChanged(ItemEvent evt) {


      // If now selection
      int state = evt.getStateChange();
      if (state == ItemEvent.SELECTED) {
         rbSpecificDate.setSelected(false);
         rbFrequency.setSelected(false);
         cbFrequency.setEnabled(false);
         showScheduledDateComponents(false);
         showScheduledFrequencyComponents(false);
      } else{
         // The same rule applies here: 'Now' can only be turned off by choosing another option.
         if (!rbSpecificDate.isSelected() && !rbFrequency.isSelected()) {
            // No other option is selected, keep Now selected
            rbNow.setSelected(true);
         }
      }

      // Update height of panel
      setPanelHeight();

      // Notify the view that the instruction
      // is not scheduled
      parentView.onInstructionTypeChanged(false);
   }

   private void cbFrequencyActionPerformed(ActionEvent evt) {
   }

   /**
    * Stops recurring instruction
    *
    * @param evt
    */
   private void pbStopActionPerformed(ActionEvent evt) {
      this.getPresenter().stopRecurringInstruction();
   }

   /**
    * Enable/Disable "Until Further Notice" option
    * - Clear fields
    * - Hide message label
    *
    * @param evt
    */
   private void rbUntilFurtherNoticeItemStateChanged(ItemEvent evt) {
      // Editability is refreshed first, so selecting 'until further notice' disables the last date
      // and recurrences before they are cleared.
      setLastDateEditable();
      int state = evt.getStateChange();
      if (state == ItemEvent.SELECTED) {
         // Clear fields and hide message label if
         // 'until further notice' option is selected.
         getEdFrequencyLastDate().setText("");
         edRecurrences.setText("");
         laMessage.setVisible(false);
      } else {
         // Show message label if
         // 'until further notice' option is not selected.
         laMessage.setVisible(true);
      }
   }

   private void cbFrequencyItemStateChanged(ItemEvent evt) {
      // Index 0 is the caption text inserted by setComponentDescription, or the first frequency
      // before that. It never selects the frequency option or triggers a recalculation.
      if (cbFrequency.getSelectedIndex() > 0) {
         rbFrequency.setSelected(true);
         // Set the last date if it is relevant
         if (!edFrequencyStartDate.getText().trim().isEmpty() && !edRecurrences.getText().trim().isEmpty()) {
            calculateUpdateLastDate();
         } else if (!edFrequencyStartDate.getText().trim().isEmpty() && !getEdFrequencyLastDate().getText().trim().isEmpty()){
            calculateUpdateNumberOfRecurrences();
         }
         setStartDateEditable();
      }
   }

    /**
     * Display date picker
     *
     * @param oDateButton
     * @param oDateField
     */
    protected void showDatePicker( JButton oDateButton, DateTextField oDateField )
    {
        Date oDate;
        
        
        // Set date picker parent to this
        getDatePickerGUI().setLocationRelativeTo( oDateButton );
        
        // Display date picker
        oDate = oDateField.validateDate();
        oDate = getDatePickerGUI().selectDate( oDate );
        
        // if date selected
        if( oDate != null )
        {
            // Update member date with newly selected date
            oDateField.setText( M2Formatter.formatDate( oDate ) );
            
            // The text is written even when the picker reports cancelled. Only a confirmed choice
            // marks the form modified.
            if( !  getDatePickerGUI().cancelled() )
            {
                modifyMgr.setModified( true );
            }
        }
        
        // Set focus to text panel
        this.getParent().requestFocusInWindow();
        // When cancelled return the focus to the date field.
        if( getDatePickerGUI().cancelled() )
        {
            oDateField.requestFocusInWindow();
        }
    }

    
   /**
    * Get Date picker GUI.
    *
    * @return GUI
   */
   private DatePickerGUI getDatePickerGUI() {
      // If date picker has not yet been initialized
      if (moPicker == null) {
         // Create new date picker instance
         moPicker = new DatePickerGUI(getTopLevelParentFrame());
      }
      return moPicker;
   }

   private Frame getTopLevelParentFrame() {
      if (moTopLevelParentFrame == null) {
         // The cast fails if the top-level ancestor is not a Frame. It is resolved lazily because
         // the panel has no ancestor during construction.
         moTopLevelParentFrame = (Frame) getTopLevelAncestor();
      }
      return moTopLevelParentFrame;
   }

   public void setEditable(boolean editable) {
      cbFrequency.setEnabled(editable);
      pbScheduledDate.setEnabled(editable);
      edScheduledDate.setEnabled(editable);
      pbFrequencyStartDate.setEnabled(editable);
      edFrequencyStartDate.setEnabled(editable);
      pbFrequencyLastDate.setEnabled(editable);
      getEdFrequencyLastDate().setEnabled(editable);
      edRecurrences.setEnabled(editable);
      rbNow.setEnabled(editable);
      rbSpecificDate.setEnabled(editable);
      rbFrequency.setEnabled(editable);
      rbUntilFurtherNotice.setEnabled(editable);
      pbStop.setEnabled(editable);
   }

   /**
    * Enable the start date fields when a frequency is chosen
    * or a start date has been set.
    */
   private void setStartDateEditable() {
      boolean enable = false;
      // If a frequency has been chosen or a date has been set
      // in the field
      if ((cbFrequency.getSelectedIndex() >= 0) && !(cbFrequency.getSelectedItem() instanceof String) || !edFrequencyStartDate.getText().isEmpty()) {
         enable = true;
      }
      pbFrequencyStartDate.setEnabled(enable);
      edFrequencyStartDate.setEnabled(enable);
      // Set background based on enabled status
      setBackground();
   }

   private void setLastDateEditable() {
      // The last-date picker, last-date field and recurrence count are enabled together. They stay
      // disabled until a start date exists and 'until further notice' is off.
      boolean enable = true;
      // If the start date hasn't been set or the until further notice option is selected
      if (edFrequencyStartDate.getText().trim().isEmpty() || rbUntilFurtherNotice.isSelected()) {
         enable = false;
      }
      pbFrequencyLastDate.setEnabled(enable);
      getEdFrequencyLastDate().setEnabled(enable);
      edRecurrences.setEnabled(enable);
      // Set background based on enabled status
      setBackground();
   }

   /**
    * Show/Hide Scheduled Date components
    *
    * @param show
    */
   public void showScheduledDateComponents(boolean show) {
      laScheduledDate.setVisible(show);
      pbScheduledDate.setVisible(show);
      edScheduledDate.setVisible(show);

      // If hiding scheduled date components,
      // clear the scheduled date field
      if (!show) {
         edScheduledDate.setText("");
      }
   }

   /**
    * Show/Hide Scheduled Frequency components
    *
    * @param show
    */
   public void showScheduledFrequencyComponents(boolean show) {
      laFrequencyStartDate.setVisible(show);
      pbFrequencyStartDate.setVisible(show);
      edFrequencyStartDate.setVisible(show);
      laFrequencyLastDate.setVisible(show);
      pbFrequencyLastDate.setVisible(show);
      getEdFrequencyLastDate().setVisible(show);
      laRecurrences.setVisible(show);
      edRecurrences.setVisible(show);
      rbUntilFurtherNotice.setVisible(show);
      laMessage.setVisible(show);

      // If hiding scheduled frequency components,
      // clear the fields
      if (!show) {
         edFrequencyStartDate.setText("");
         getEdFrequencyLastDate().setText("");
         edRecurrences.setText("");
      }
   }

   /**
    * Calculate number of recurrences based upon start date, last date and frequency.
    *
    * @param startDate
    * @param lastDate
    * @param frequency
    * @return number of recurrences
    */
   public int calculateNumberOfRecurrences(Date startDate, Date lastDate, RecurringEventFrequency frequency) {

      int recurrences = 0;

      // Either date being null gives 0 recurrences.
      if (startDate != null && lastDate != null) {
         // Get the number of days and months within the dates.
         int daysInPeriod = DateUtils.getCountOfDaysInPeriod(startDate, lastDate);
         // If the days are zero or less then the dates are invalid.
         if (daysInPeriod <= 0) {
            return (0);
         }
         int monthsInPeriod = DateUtils.getCountOfMonthsInPeriod(startDate, lastDate);
         // Perform the calculation appropriate to the passed frequency.
         GregorianCalendar oStartCalendar;
         GregorianCalendar oEndCalendar;
         // Frequencies other than those listed fall to the default branch and yield 0. The switch
         // reads frequency's value, so a null frequency throws once both dates are non-null and
         // the period is positive.
         switch (frequency) {
            case Weekly:
               // Integer division drops a partial week. For example, 20 days gives 2 weekly
               // recurrences.
               recurrences = daysInPeriod / 7;
               break;
            case Fortnightly:
               recurrences = daysInPeriod / 14;
               break;
            case Monthly:
               recurrences = monthsInPeriod;
               break;
            // This branch adjusts the whole-month count to count month-end dates. Start day above
            // end day adds one. A start on a month end subtracts one, and an end on a month end
            // adds one.
            case LastDayOfMonth:
               recurrences = monthsInPeriod;
               // Initialise both calendars with the appropriate dates.
               oStartCalendar = new GregorianCalendar();
               oStartCalendar.setLenient(false);
               oStartCalendar.setTime(startDate);
               oEndCalendar = new GregorianCalendar();
               oEndCalendar.setLenient(false);
               oEndCalendar.setTime(lastDate);

               // If the start date day is greater than the end date day
               // Roll months renders this point to be a period short.
               // Round up the number of months to compensate for the
               // rolling month difference.
               if (oStartCalendar.get(Calendar.DAY_OF_MONTH) > oEndCalendar.get(Calendar.DAY_OF_MONTH)) {
                  // A start day later in the month than the end day adds one to the whole-month
                  // count.
                  recurrences++;
               }
               // if the start date is the last day of month then this is already counted
               if (DateUtils.isLastDayOfMonth(startDate)) {
                  // A start date on a month end takes one away.
                  recurrences--;
               }
               // If the end date is the last day of the month then this is recurrence to be included.
               if (DateUtils.isLastDayOfMonth(lastDate)) {
                  // An end date on a month end adds one.
                  recurrences++;
               }
               break;
            case BiMonthly:
               recurrences = monthsInPeriod / 2;
               break;
            case Quarterly:
               // For example, 8 months gives 2 quarterly recurrences; the spare months are
               // dropped.
               recurrences = monthsInPeriod / 3;
               break;
            case HalfYearly:
               recurrences = monthsInPeriod / 6;
               break;
            case Annually:
               recurrences = monthsInPeriod / 12;
               break;
            // This branch follows the same adjustment as LastDayOfMonth, but tests for the last
            // weekday of the month instead of the last day.
            case LastWeekDayOfMonth:
               recurrences = monthsInPeriod;
               // Initialise both calendars with the appropriate dates.
               oStartCalendar = new GregorianCalendar();
               oStartCalendar.setLenient(false);
               oStartCalendar.setTime(startDate);
               oEndCalendar = new GregorianCalendar();
               oEndCalendar.setLenient(false);
               oEndCalendar.setTime(lastDate);

               // If the start date day is greater than the end date day
               // Roll months renders this point to be a period short.
               // Round up the number of months to compensate for the
               // rolling month difference.
               if (oStartCalendar.get(Calendar.DAY_OF_MONTH) > oEndCalendar.get(Calendar.DAY_OF_MONTH)) {
                  recurrences++;
               }
               // if the start date is the last week day of month then this is already counted
               if (DateUtils.isLastWeekDayOfMonth(startDate)) {
                  recurrences--;
               }
               // If the end date is the last week day of the month then this is a recurrence to be included.
               if (DateUtils.isLastWeekDayOfMonth(lastDate)) {
                  recurrences++;
               }
               break;
            case LastDayOfQuarter:
               recurrences = monthsInPeriod / 3;
               break;
            case LastWeekDayOfQuarter:
               recurrences = monthsInPeriod / 3;
               break;
            default:
               break;
         }
      }
      return (recurrences);
   }

   /**
    * Calculate last date based upon start date, number of recurrences and frequency.
    *
    * @param startDate
    * @param numberOfRecurrences
    * @param frequency
    * @return last date
    */
   public Date calculateLastDate(Date startDate, int numberOfRecurrences, RecurringEventFrequency frequency) {

      Date lastDate = null;

      if (startDate != null) {
         // The date is cloned so the rolling below works on a copy, not on the Date passed in.
         lastDate = (Date) startDate.clone();
         // Perform the calculation appropriate to the passed frequency.
         switch (frequency) {
            case Weekly:
               lastDate = DateUtils.rollDay(lastDate, numberOfRecurrences * 7);
               break;
            case Fortnightly:
               lastDate = DateUtils.rollDay(lastDate, numberOfRecurrences * 14);
               break;
            case Monthly:
               lastDate = DateUtils.rollMonth(lastDate, numberOfRecurrences);
               break;
            // A start that is not a month end has its own month's end still ahead. That end counts
            // as the first occurrence, so one fewer month is rolled. For example, 3 recurrences
            // from a mid-month start roll 2 months and then snap to that month's end.
            case LastDayOfMonth:
               // If the start date is the last day of the month
               // then there will be one fewer rollovers needed than with other dates.
               int recurrences = numberOfRecurrences;
               // The test is on the start date, because lastDate is still a clone of startDate at
               // this point.
               if (!DateUtils.isLastDayOfMonth(lastDate)) {
                  recurrences--;
               }

               lastDate = DateUtils.rollMonth(lastDate, recurrences);
               // Snapping happens after the roll, so a rolled day that does not exist in the
               // target month still lands on that month's end.
               lastDate = DateUtils.getLastDateOfMonth(lastDate);
               break;
            case BiMonthly:
               lastDate = DateUtils.rollMonth(lastDate, numberOfRecurrences * 2);
               break;
            case Quarterly:
               lastDate = (Date) startDate.clone();
               lastDate = DateUtils.rollMonth(lastDate, numberOfRecurrences * 3);
               break;
            case HalfYearly:
               lastDate = DateUtils.rollMonth(lastDate, numberOfRecurrences * 6);
               break;
            case Annually:
               lastDate = DateUtils.rollYear(lastDate, numberOfRecurrences);
               break;
            // This branch uses the same rule as LastDayOfMonth, snapping to the last weekday
            // instead of the last day.
            case LastWeekDayOfMonth:
               // If the start date is the last week day of the month
               // then there will be one fewer rollovers needed than with other dates.
               recurrences = numberOfRecurrences;
               if (!DateUtils.isLastWeekDayOfMonth(lastDate)) {
                  recurrences--;
               }
               lastDate = DateUtils.rollMonth(lastDate, recurrences);
               lastDate = DateUtils.getLastWeekDateOfMonth(lastDate);
               break;
            // This branch snaps to the last calendar day of the month, not to the last
            // weekday as LastWeekDayOfQuarter does.
            case LastDayOfQuarter:
               lastDate = (Date) startDate.clone();
               numberOfRecurrences = numberOfRecurrences * 3;
               lastDate = DateUtils.getLastDateOfMonth(DateUtils.rollMonth(lastDate, numberOfRecurrences));
               break;
            case LastWeekDayOfQuarter:
               recurrences = numberOfRecurrences;
               lastDate = DateUtils.getLastWeekDateOfMonth(DateUtils.rollMonth(lastDate, recurrences * 3));
               break;
            // Frequencies not listed give null, and the caller then leaves the last-date field
            // unchanged.
            default:
               lastDate = null;
               break;
         }
      }
      return (lastDate);
   }

   /**
    * Calculate and update last date.
    */
   private void calculateUpdateLastDate() {
      // The calculation requires the start date and the number of recurrences to be set
      if (!edFrequencyStartDate.getText().trim().isEmpty() && !edRecurrences.getText().trim().isEmpty()) {
         Date startDate = M2Formatter.parseDateString(edFrequencyStartDate.getText());
         // This parse throws NumberFormatException on non-numeric text. The key filter allows only
         // digits, up to 4 characters.
         int numOfRecurrences = Integer.parseInt(edRecurrences.getText());
         // The cast fails if the selected item is the String that setComponentDescription inserts
         // at index 0.
         RecurringEventFrequency frequency = (RecurringEventFrequency) cbFrequency.getSelectedItem();
         if (startDate != null) {
            Date lastDate = calculateLastDate(startDate, numOfRecurrences, frequency);
            if (lastDate != null) {
               getEdFrequencyLastDate().setText(M2Formatter.formatDate(lastDate));
            }
         }
      }
   }

   /**
    * Calculate and update number of recurrences.
    */
   private void calculateUpdateNumberOfRecurrences() {
      // The calculation requires the start date and the last date to be set
      if (!edFrequencyStartDate.getText().trim().isEmpty() && !getEdFrequencyLastDate().getText().trim().isEmpty()) {
         Date startDate = M2Formatter.parseDateString(edFrequencyStartDate.getText());
         Date lastDate = M2Formatter.parseDateString(getEdFrequencyLastDate().getText());
         // This cast has the same constraint as the one in calculateUpdateLastDate: index 0 may
         // hold a String, not a frequency.
         RecurringEventFrequency frequency = (RecurringEventFrequency) cbFrequency.getSelectedItem();
         if (startDate != null && lastDate != null) {
            int recurrences = calculateNumberOfRecurrences(startDate, lastDate, frequency);
            // A period of zero or less is written back as "0", not left blank.
            edRecurrences.setText(String.valueOf(recurrences));
         }
      }
   }

   public String getScheduledDate() {
      return (DateUtils.formatDate(edScheduledDate.validateDate()));
   }

   /**
    * Load Scheduled Date.
    *
    * @param scheduledDate
    */
   public void setScheduledDate(String scheduledDate) {
      String scheduledDateFormatted = M2Formatter.formatDate(DateUtils.parseString(scheduledDate));
      edScheduledDate.setText(scheduledDateFormatted);
   }

   public String getFrequencyStartDate() {
      return (DateUtils.formatDate(edFrequencyStartDate.validateDate()));
   }

   /**
    * Load Frequency start date.
    *
    * @param frequencyStartDate
    */
   public void setFrequencyStartDate(String frequencyStartDate) {
      String frequencyStartDateFormatted = M2Formatter.formatDate(DateUtils.parseString(frequencyStartDate));
      edFrequencyStartDate.setText(frequencyStartDateFormatted);
   }

   public String getFrequencyLastDate() {
      return (DateUtils.formatDate(getEdFrequencyLastDate().validateDate()));
   }

   /**
    * Load Frequency last date.
    *
    * @param frequencyLastDate
    */
   public void setFrequencyLastDate(String frequencyLastDate) {
      String frequencyLastDateFormatted = M2Formatter.formatDate(DateUtils.parseString(frequencyLastDate));
      getEdFrequencyLastDate().setText(frequencyLastDateFormatted);
   }

   public String getFrequency() {
      // Index 0 is the placeholder, reported as "0".
      if (cbFrequency.getSelectedIndex() > 0) {
         return (((RecurringEventFrequency) cbFrequency.getSelectedItem()).value() + "");
      } else {
         return ("0");
      }
   }

   /**
    * Load Frequency.
    *
    * @param frequency
    */
   public void setFrequency(String frequency) {
      // Null, empty or "0" leaves the combo untouched. An unknown code resets it to index 0.
      // Non-numeric text throws NumberFormatException.
      if (frequency != null && !frequency.isEmpty() && !"0".equals(frequency)) {
         RecurringEventFrequency freq = RecurringEventFrequency.getByIntValue(Integer.parseInt(frequency));
         if (freq != null) {
            cbFrequency.setSelectedItem(freq);
         } else {
            cbFrequency.setSelectedIndex(0);
         }
      }
   }

   public String getNumberOfRecurrences() {
      return (edRecurrences.getText());
   }

   public void setNumberOfRecurrences(String numberOfRecurrences) {
      edRecurrences.setText(numberOfRecurrences);
   }

   /**
    * Get scheduled component presenter
    *
    * @return component presenter
    */
   private ScheduledComponentPresenter getPresenter() {
      return (parentView.getPresenter());
   }

   /**
    * Enables/Disables all instruction type radio buttons based
    * upon scheduled date or period.
    *
    * @param enable
    */
   public void setRadioButtons(boolean enable) {

      // Enable or disable radio buttons
      enableScheduleTypeSelection(enable);

      // Select appropriate radio button
      if (!edScheduledDate.getText().trim().isEmpty()) {
         // Specific date option
         rbSpecificDate.setSelected(true);
      } else if (!edFrequencyStartDate.getText().trim().isEmpty()) {
         // Recurring option
         rbFrequency.setSelected(true);
         // Disable Specific date and Now options
         rbSpecificDate.setEnabled(false);
         rbNow.setEnabled(false);
         // A recurring schedule with neither recurrences nor a last date is shown as 'until
         // further notice'.
         if (edRecurrences.getText().trim().isEmpty() && getEdFrequencyLastDate().getText().trim().isEmpty()) {
            rbUntilFurtherNotice.setSelected(true);
         }
      } else {
         // Now option
         rbNow.setSelected(true);
      }
   }

   /**
    * Show/Hide Stop button
    *
    * @param show
    */
   public void showStopButton(boolean show) {
      pbStop.setVisible(show);

      // Update height of panel
      setPanelHeight();
   }

   /**
    * Enable/Disable Stop button
    *
    * @param enable
    */
   public void enableStopButton(boolean enable) {
      pbStop.setEnabled(enable);
   }

   /**
    * Set field background as pink when empty, based on enabled status.
    */
   private void setBackground() {
      // Enabled empty fields turn pink to mark them as required, filled ones stay white, and
      // disabled fields take a neutral grey.
      Color bgColor = Color.white;
      if (edRecurrences.isEnabled()) {
         if (edRecurrences.getText().trim().isEmpty()) {
            bgColor = Color.pink;
         }
      } else {
         // Default background
         bgColor = new Color(236, 233, 216);
      }
      edRecurrences.setBackground(bgColor);
      bgColor = Color.white;
      if (edFrequencyStartDate.isEnabled()) {
         if (edFrequencyStartDate.getText().trim().isEmpty()) {
            bgColor = Color.pink;
         }
      } else {
         // Default background
         bgColor = new Color(236, 233, 216);
      }
      edFrequencyStartDate.setBackground(bgColor);
      bgColor = Color.white;
      if (getEdFrequencyLastDate().isEnabled()) {
         if (getEdFrequencyLastDate().getText().trim().isEmpty()) {
            bgColor = Color.pink;
         }
      } else {
         // Default background
         bgColor = new Color(236, 233, 216);
      }
      getEdFrequencyLastDate().setBackground(bgColor);
   }

   /**
    * Enable the submit button according to the modified state.
    *
    * @param bModified
    */
   @Override
   public void modificationStateChanged(boolean bModified) {
      getPresenter().enableSubmitButton(bModified);
   }

   /**
    * Refresh message label.
    */
   public void setMessage(String message) {
        laMessage.setText(message);
   }

   /**
    * Return whether specific date radio button is selected.
    *
    * @return specific date radio button status
    */
   public boolean isSpecificDateOption() {
       return(rbSpecificDate.isSelected());
   }

   /**
    * Return whether recurring date radio button is selected.
    *
    * @return recurring date radio button status
    */
   public boolean isRecurringDateOption() {
       return(rbFrequency.isSelected());
   }

   /**
    * Return whether until further notice option is selected.
    *
    * @return until further notice option status
    */
   public boolean isUntilFurtherNoticOption() {
       return(rbUntilFurtherNotice.isSelected());
   }
   
   /**
    * Enable or disable schedule type selection
    * including frequency combo box
    * 
    * @param enable or disable selection 
    */
   public void enableScheduleTypeSelection(boolean enable) {
       rbNow.setEnabled(enable);
       rbSpecificDate.setEnabled(enable);
       rbFrequency.setEnabled(enable);
       // Disabling never enables the combo; it is turned off only when recurring is not selected.
       if (!rbFrequency.isSelected()) {
          cbFrequency.setEnabled(false);
       }            
   }

   // Variables declaration
   private M2DynamicComboBox cbFrequency;
   private DateTextField edFrequencyLastDate;
   private DateTextField edFrequencyStartDate;
   private JTextField edRecurrences;
   private DateTextField edScheduledDate;
   private JLabel laFrequencyLastDate;
   private JLabel laFrequencyStartDate;
   private JLabel laMessage;
   private JLabel laRecurrences;
   private JLabel laScheduledDate;
   private JLabel laScheduledText;
   private JPanel paPaymentAmount;
   private com.ralbera.fancy.FancyButton pbFrequencyLastDate;
   private com.ralbera.fancy.FancyButton pbFrequencyStartDate;
   private com.ralbera.fancy.FancyButton pbScheduledDate;
   private com.ralbera.fancy.FancyButton pbStop;
   private JRadioButton rbFrequency;
   private JRadioButton rbNow;
   private JRadioButton rbSpecificDate;
   private JRadioButton rbUntilFurtherNotice;
}
