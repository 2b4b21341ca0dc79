/*
 * Collects the settings for building a report package and hands them to ReportsController:
 * valuation currency, a date selection (either a From/To range or a single as-at date), a footer
 * message and an optional library disclaimer. The constructor first builds the widgets, then binds
 * a DateRangeSelector to the date widgets and fills the currency and disclaimer combos, then takes
 * the initial client from the parent's package settings panel. setClient re-derives the default
 * currency and date ranges from a client, and showHideDateSelector decides which date widgets are
 * visible for the chosen report types. Pressing Build validates only the visible inputs, then runs
 * the package build inside a progress dialog task.
 */
package com.ralbera.m2crm.reports.newgen.cp;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.DateRangeSelector;
import com.ralbera.m2crm.compliance.soa_create.LibraryDataManager;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2reports.ReportsController;
import com.ralbera.m2crm.movement_entry.DatePickerGUI;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.reports.ReportPackagesNewGenPanel;
import com.ralbera.m2crm.util.DateUtils;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Acts as an M2ReportControlPanel, but every overridden hook except enablePrintButton is empty or
 * returns null, because this panel keeps no per-report config items of its own.
 */
public class M2ReportPackageCP extends javax.swing.JPanel implements M2ReportControlPanel
{
    /**
     * Logger for this class
     */
    private static final Logger logger = Logger.getLogger(M2ReportPackageCP.class);
    
    /** The selected client. **/
    private Client selectedClient= null;

    /** Controls users selection of date options (absolute dates / relative dates **/
    private DateRangeSelector dateRangeSelector = null;
    /**
     * Supplies the initial client, the currently selected saved package, and the report components
     * that buildPackage sends to ReportsController.
     */
    private ReportPackagesNewGenPanel parentPanel = null;


    /** Creates new form M2ReportPackageCP */
    public M2ReportPackageCP(ReportPackagesNewGenPanel parent)
    {
        // The order matters: init needs the combos, fields and buttons that initComponents
        // creates, and the client is stored last.
        parentPanel = parent;
        initComponents();
        init();
        
        // Uses setSelectedClient, which only stores the client. It does not reset the currency or
        // dates the way setClient does, so the defaults from init stay in place until setClient is
        // called.
        setSelectedClient(parent.getPackageSettingsCP().getSelectedClient());
    }

    private void init()
    {
        // The selector takes over the date-selection combo, both range fields and their picker
        // buttons. From here on, the From/To values are read through it rather than from the
        // fields directly.
        dateRangeSelector = new DateRangeSelector(
                1,
                cbDateSelection,
                edFromDate,
                edToDate,
                pbFromDate,
                pbToDate);
        // Gives the range a default before any client is known. setClient applies it again after
        // the client-specific setup.
        dateRangeSelector.selectLast12Months();

        // Only fills the currency list. No currency is chosen by default until setClient matches
        // the client's reporting currency.
        setValuationCurrencyFilter();

        // The as-at field starts at today's date in M2Formatter's format, so validation passes
        // even if the user never touches it.
        edAsAtDate.setText(M2Formatter.formatDate(new Date()));
        
        // A plain String sits first, ahead of the LibraryObjectBean entries. buildPackage tells
        // the two apart with instanceof, so choosing this entry sends a null disclaimer.
        cbDisclaimers.addItem("No Disclaimer");
        // The disclaimer list is loaded from the library once, when the panel is constructed.
        // Later library changes only show up in a new panel.
        List<LibraryObjectBean> allDisclaimers = new LibraryDataManager().loadDisclaimersFromLibrary();
        for (LibraryObjectBean lob : allDisclaimers)
      	      {
      	      		cbDisclaimers.addItem(lob);
      	      }
       
    }

    private String translate(String sIdentifier)
    {
        return Translator.translate(sIdentifier);
    }

    private void setValuationCurrencyFilter()
    {
        // Clearing first means a repeat call replaces the entries instead of adding duplicates.
        cbValCurrency.clear();
        List oInstances = ReportConfig.getCurrencies();
        
        for (int i = 0; i < oInstances.size(); i++)
        {
            // The list is raw, so each entry is cast. A non-Currency element would throw
            // ClassCastException here.
            Currency oCurrency = (Currency) oInstances.get(i);
            
            cbValCurrency.addItem(oCurrency);
        }
    }


    /**
     * Selects the combo entry whose currency code equals the client's reporting currency code.
     * Matching by code works even when the two Currency objects are different instances. If no
     * code matches, the current selection is left as it is. The client and its reporting currency
     * must be non-null.
     */
    private void setDefaultValuationCurrency()
    {
        Currency oCurr = selectedClient.getReportingCurrency();
        
        for (int i = 0; i < cbValCurrency.getItemCount(); i++)
        {
            Currency oCurr2 = (Currency) cbValCurrency.getItemAt(i);
            
            if(oCurr.getCode().equals(oCurr2.getCode()))
            {
                cbValCurrency.setSelectedIndex(i);
                break;
            }//if
        }//for
    }


    /**
     * A null client clears selectedClient but leaves the currency and date widgets as they were.
     */
    public void setClient(Client oClient)
    {
            selectedClient = oClient;
            
            if (oClient != null)
            {
            	    setDefaultValuationCurrency();
            	    // DateUtils configures the selector from the client first. The next line then
            	    // re-applies the last-12-months default, and only after that is the
            	    // fiscal-year start month updated.
            	    DateUtils.setDateRangeSelector(oClient, dateRangeSelector);
            	    dateRangeSelector.selectLast12Months();
            	    // Also reset the fin year start month for From/To dates
            	    String finYearStartStr = oClient.getFiscalYearStart().getCode();
            	    // The fiscal-year start code must parse as an integer, for example "4" gives
            	    // month 4. If the code is not numeric, the error is logged and
            	    // updateFinYearStartMonth is skipped, so the selector keeps its previous start
            	    // month. The default of 1 is never passed on.
            	    int iFinYearStartStartMonth = 1;
            	    try
            	    {
            	    		iFinYearStartStartMonth = Integer.parseInt(finYearStartStr);
            	    		dateRangeSelector.updateFinYearStartMonth(iFinYearStartStartMonth);
            	    }
            	    catch(Exception ne)
            	    {
            	        logger.error("Could not convert string " + finYearStartStr + " to int ", ne);
            	    }
            	    
            }
    }
       

    /**
     * Validation runs before the progress dialog opens, so a failed check only shows a message and
     * starts no task. The widget values are read inside the task's start method, not captured
     * beforehand.
     */
    private void buildPackage()
    {
        if (!validateBuildReportData())
        {
            return;
        }
        

        ReportConfig.showProgressDialog("Building Package...Please Wait", new LongIndeterminateTask()
        {
          @Override
          public void start()
          {
              try
              {
                  // The parameters are rebuilt from the current widget state on every build.
                  // Nothing carries over from a previous build.
                  final ReportsBaseParameters params = new ReportsBaseParameters();
                  params.setClient(selectedClient);
                  params.setValuationCurrency((Currency)cbValCurrency.getSelectedItem());
                  // The as-at date is taken from the selector's To date, falling back to the
                  // current time when the selector has no To date.
                  if (dateRangeSelector.getToDate() != null)
                      params.setAsAtDate(dateRangeSelector.getToDate());
                  else // no to date available, use today as the as at date
                      params.setAsAtDate(new Date());
                  
                  params.setFromDate(dateRangeSelector.getFromDate());
                  params.setToDate(dateRangeSelector.getToDate());
                  // The date selection is passed on as the combo's display text.
                  params.setDateSelection((String)cbDateSelection.getSelectedItem());

                  LibraryObjectBean disclaimer = null;
                  // Only a LibraryObjectBean counts as a disclaimer. The leading String entry
                  // added in init leaves disclaimer null.
                  if (cbDisclaimers.getSelectedItem() instanceof LibraryObjectBean)
                  {
                	  	disclaimer = (LibraryObjectBean)cbDisclaimers.getSelectedItem();
                  }
                  
                  // The footer text is passed exactly as typed, including an empty string.
                  ReportsController.instance().packageReports(params,
                		  							parentPanel.getPackageComponents(),
                		  							edFooterMessage.getText(),
                		  							disclaimer);
              }
             catch(Exception e)
             {
                  // Any exception from building is logged with its stack trace, and the user gets
                  // a generic message through the CRM frame.
                  logger.error("Building report failed.", e);
                  CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred while building the report.");
             }
     
            // This sits outside the try/catch, so the task is marked done whether the build
            // succeeded or failed.
            setDone(true);
          }
        });
    }

    /**
     * Reads each input in turn so that the selector getters and validateDate can raise their
     * validation. Any exception they throw propagates to the caller through throws Exception.
     */
    private void initReportDialog() throws Exception
    {
        //Call method stubs on the dateselector to require validation before allowing any action
        dateRangeSelector.getFromDate();
        dateRangeSelector.getToDate();
        String dateSelection = (String) cbDateSelection.getSelectedItem();
        Currency valCurrency = (Currency) cbValCurrency.getSelectedItem();
        edAsAtDate.validateDate();
    }

   private boolean validateBuildReportData()
   {
       // Whether a client is selected is checked through CRMControl's global state, not through
       // the selectedClient field.
       if (!CRMControl.isClientSelected())
       {
           CRMControl.getCRMFrame().handleError("Please select a client.");
           return false;
       }
       
       // If a saved package is selected, check request to  client consistency!
       if (parentPanel.getSelectedReportPackage() != null
    		   && parentPanel.getSelectedReportPackage().getClientUid() != 0L
    		   && parentPanel.getSelectedReportPackage().getClientUid() != selectedClient.getUIDAsLong())
       {
           // Reached only when the selected saved package is bound to a client (a uid other than
           // 0) that differs from selectedClient. A package with uid 0 passes for any client.
           CRMControl.getCRMFrame().handleError("Please select client associated with this report first.");
           return false;
       }

       String sDateSelection = (String) cbDateSelection.getSelectedItem();

       // The From/To fields are checked only when they are visible and the selection is "Specified
       // Date Range". Every other selection skips this block. A null from validateDate counts as
       // an invalid date.
       if (edFromDate.isVisible() && sDateSelection.equals("Specified Date Range"))
       {
           if (edFromDate.validateDate() == null)
           {
               // The message text comes from Translator, keyed by an identifier. Checking stops at
               // the first failure.
               ReportConfig.handleMessage(translate("LAB0819"));
               return false;
           }

           if (edToDate.validateDate() == null)
           {
               ReportConfig.handleMessage(translate("LAB0820"));
               return false;
           }
       }

       // The as-at field is checked only while it is visible. After showAsAtDate(false) hides it,
       // it is never validated.
       if (edAsAtDate.isVisible())
       {
           if (edAsAtDate.validateDate() == null)
           {
               ReportConfig.handleMessage(translate("LAB0731"));
               return false;
           }
       }

       return true;
   }


   /**
    * Positions the shared picker next to the button and seeds it with the field's current date,
    * which may be null if the text is invalid. The field is overwritten only when the picker
    * returns a date. Focus then moves to the parent, and goes back to the field only if the picker
    * was cancelled.
    */
   private void showDatePicker(JButton oDateButton, DateTextField oDateField)
   {
      getDatePickerGUI().setLocationRelativeTo(oDateButton);
      Date oDate = oDateField.validateDate();
      oDate = getDatePickerGUI().selectDate(oDate);

      if (oDate != null)
      {
           oDateField.setText(M2Formatter.formatDate(oDate));
      }

      getParent().requestFocusInWindow();

      if (getDatePickerGUI().cancelled())
      {
           oDateField.requestFocusInWindow();
      }
   }

   /**
    * Created on first use and then reused for every later picker call. Because it is held as
    * Object, it is cast on each access.
    */
   private Object moPicker = null;
   
   private DatePickerGUI getDatePickerGUI()
   {
      if (moPicker == null)
      {
           // The picker dialog is owned by the top-level frame found through
           // getTopLevelParentFrame.
           moPicker = new DatePickerGUI(getTopLevelParentFrame());
      }

      return (DatePickerGUI) moPicker;
   }

   private Object moTopLevelParentFrame = null;



   /**
    * Caches the top-level ancestor on first call. If the panel is not yet in a window,
    * getTopLevelAncestor gives null, so nothing is cached and the lookup repeats next time. A
    * non-Frame ancestor would fail the cast.
    */
   private Frame getTopLevelParentFrame()
   {
        if (moTopLevelParentFrame == null)
        {
             moTopLevelParentFrame = (Frame) getTopLevelAncestor();
        }

        return (Frame) moTopLevelParentFrame;
   }



   /** This method is called from within the constructor to
    * initialize the form.
    * WARNING: Do NOT modify this code. The content of this method is
    * always regenerated by the Form Editor.
    */
   // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
   private void initComponents()
   {

      laValCurrency = new javax.swing.JLabel();
      pbBuildReportNow = new com.ralbera.fancy.FancyButton();
      cbValCurrency = new com.ralbera.gui.M2ComboBox();
      laDateSelection = new javax.swing.JLabel();
      cbDateSelection = new com.ralbera.gui.M2ComboBox();
      pbFromDate = new com.ralbera.fancy.FancyButton();
      pbToDate = new com.ralbera.fancy.FancyButton();
      laFromDate = new javax.swing.JLabel();
      laToDate = new javax.swing.JLabel();
      // The two range fields receive their picker buttons at construction. edAsAtDate is created
      // without one, and displayFromDatePicker gives it pbFrom when it opens.
      edToDate = new DateTextField(pbToDate);
      edFromDate = new DateTextField(pbFromDate);
      laAsAtDate = new javax.swing.JLabel();
      pbFrom = new com.ralbera.fancy.FancyButton();
      edAsAtDate = new com.ralbera.m2crm.gui.DateTextField();
      jLabel1 = new javax.swing.JLabel();
      edFooterMessage = new javax.swing.JTextField();
      cbDisclaimers = new com.ralbera.gui.M2ComboBox();
      jLabel2 = new javax.swing.JLabel();

      laValCurrency.setHorizontalAlignment(SwingConstants.RIGHT);
      laValCurrency.setText("Valuation Currency");

      pbBuildReportNow.setText("Build Package Now");
      pbBuildReportNow.setFancySize(100);
      // Pressing Build goes through pbBuildReportNowActionPerformed to buildPackage, which
      // performs the validation.
      pbBuildReportNow.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            pbBuildReportNowActionPerformed(evt);
         }
      });

      laDateSelection.setHorizontalAlignment(SwingConstants.RIGHT);
      laDateSelection.setText("Date Selection");

      pbFromDate.setText("...");
      pbFromDate.setFancySize(20);
      pbFromDate.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            pbFromDateActionPerformed(evt);
         }
      });

      pbToDate.setText("...");
      pbToDate.setFancySize(20);
      pbToDate.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            pbToDateActionPerformed(evt);
         }
      });

      laFromDate.setHorizontalAlignment(SwingConstants.RIGHT);
      laFromDate.setText("From Date");

      laToDate.setHorizontalAlignment(SwingConstants.RIGHT);
      laToDate.setText("To Date");

      laAsAtDate.setHorizontalAlignment(SwingConstants.RIGHT);
      laAsAtDate.setText("As At Date");

      pbFrom.setText("...");
      pbFrom.setFancySize(20);
      // pbFrom opens the picker for the as-at field, through displayFromDatePicker.
      pbFrom.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            pbFromActionPerformed(evt);
         }
      });

      jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
      jLabel1.setText("Footer Message");

      jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
      jLabel2.setText("Disclaimer");

      // Horizontally there are two label/control columns: currency, as-at, footer and disclaimer
      // on the left, and date selection, From and To on the right, with the Build button trailing.
      // Vertically, the matching rows are aligned on their baselines.
      GroupLayout layout = new GroupLayout(this);
      setLayout(layout);
      layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
               .addContainerGap()
               .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                  .addComponent(laValCurrency, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .addComponent(laAsAtDate, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)
                  .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                  .addComponent(jLabel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
               .addGap(18, 18, 18)
               .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                  .addGroup(layout.createSequentialGroup()
                     .addComponent(pbFrom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                     .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                     .addComponent(edAsAtDate, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                  .addComponent(cbValCurrency, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .addComponent(edFooterMessage)
                  .addComponent(cbDisclaimers, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
               .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addGroup(layout.createSequentialGroup()
                     .addGap(27, 27, 27)
                     .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(laDateSelection, javax.swing.GroupLayout.DEFAULT_SIZE, 88, Short.MAX_VALUE)
                        .addComponent(laFromDate, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(laToDate, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                     .addGap(18, 18, 18)
                     .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addGroup(layout.createSequentialGroup()
                           .addComponent(pbFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                           .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                           .addComponent(edFromDate, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGroup(layout.createSequentialGroup()
                           .addComponent(pbToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                           .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                           .addComponent(edToDate, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
                        .addComponent(cbDateSelection, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
               .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                  .addGap(184, 184, 184)
                  .addComponent(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)))
               .addContainerGap(256, Short.MAX_VALUE))
      );
      layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
               .addContainerGap()
               .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                     .addComponent(laValCurrency)
                     .addComponent(cbValCurrency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                  .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                     .addComponent(laDateSelection)
                     .addComponent(cbDateSelection, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
               .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
               .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addComponent(laAsAtDate)
                  .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                     .addComponent(pbFrom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                     .addComponent(edAsAtDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                  .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                     .addComponent(pbFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                     .addComponent(laFromDate)
                     .addComponent(edFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
               .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
               .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                  .addComponent(pbToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addComponent(laToDate)
                  .addComponent(edToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addComponent(jLabel1)
                  .addComponent(edFooterMessage, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
               .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
               .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addComponent(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                     .addComponent(cbDisclaimers, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                     .addComponent(jLabel2)))
               .addContainerGap(26, Short.MAX_VALUE))
      );
   }// </editor-fold>//GEN-END:initComponents

   private void pbFromDateActionPerformed(ActionEvent evt)//GEN-FIRST:event_pbFromDateActionPerformed
   {//GEN-HEADEREND:event_pbFromDateActionPerformed
        // The From and To buttons share one showDatePicker, and with it the single cached
        // DatePickerGUI.
        showDatePicker(pbFromDate, edFromDate);
   }//GEN-LAST:event_pbFromDateActionPerformed

   private void pbToDateActionPerformed(ActionEvent evt)//GEN-FIRST:event_pbToDateActionPerformed
   {//GEN-HEADEREND:event_pbToDateActionPerformed
        showDatePicker(pbToDate, edToDate);
   }//GEN-LAST:event_pbToDateActionPerformed

   private void pbBuildReportNowActionPerformed(ActionEvent evt)//GEN-FIRST:event_pbBuildReportNowActionPerformed
   {//GEN-HEADEREND:event_pbBuildReportNowActionPerformed
       buildPackage();
   }//GEN-LAST:event_pbBuildReportNowActionPerformed

   /**
    * The as-at picker uses DateTextField's own showDatePicker, not this class's method, so the
    * shared DatePickerGUI is not involved.
    */
   private void pbFromActionPerformed(ActionEvent evt)//GEN-FIRST:event_pbFromActionPerformed
   {//GEN-HEADEREND:event_pbFromActionPerformed
        displayFromDatePicker();
   }//GEN-LAST:event_pbFromActionPerformed



// Variables declaration - do not modify//GEN-BEGIN:variables
   private M2ComboBox cbDateSelection;
   private M2ComboBox cbDisclaimers;
   private M2ComboBox cbValCurrency;
   private DateTextField edAsAtDate;
   private JTextField edFooterMessage;
   private DateTextField edFromDate;
   private DateTextField edToDate;
   private javax.swing.JLabel jLabel1;
   private javax.swing.JLabel jLabel2;
   private javax.swing.JLabel laAsAtDate;
   private javax.swing.JLabel laDateSelection;
   private javax.swing.JLabel laFromDate;
   private javax.swing.JLabel laToDate;
   private javax.swing.JLabel laValCurrency;
   private FancyButton pbBuildReportNow;
   private FancyButton pbFrom;
   private FancyButton pbFromDate;
   private FancyButton pbToDate;
   // End of variables declaration//GEN-END:variables


    public void setSelectedClient(Client selectedClient)
    {
        // Only stores the reference. For the currency and date defaults to follow the client, call
        // setClient instead.
        this.selectedClient = selectedClient;
    }


  private void displayFromDatePicker()
  {
    edAsAtDate.showDatePicker(pbFrom);
  }
  
  public String getFromDate()
  {
      // Returns the as-at field's date reformatted through DateUtils, or an empty string when the
      // field text is empty. The range From date plays no part here.
      return
        (edAsAtDate.getText().length() > 0)
        ? DateUtils.formatDate(edAsAtDate.validateDate())
        : "";
  }

@Override
public void hideComponents()
{
	// NOP - nothing to hide for this CP.
	
}

@Override
public void updateReportConfigItems()
{
	// NOP - nothing to change.
	
}

@Override
public void updateUIFromReportConfigItems()
{
	// NOP - nothing to change.
	
}

public void showDateRange(boolean isShow)
{
  // Each date group is shown or hidden as a whole: label, picker button and field together.
  // Visibility matters beyond looks, because validateBuildReportData checks edFromDate.isVisible()
  // before validating the range.
  laDateSelection.setVisible(isShow);
  cbDateSelection.setVisible(isShow);
  
  laFromDate.setVisible(isShow);
  pbFromDate.setVisible(isShow);
  edFromDate.setVisible(isShow);
  
  laToDate.setVisible(isShow);
  pbToDate.setVisible(isShow);
  edToDate.setVisible(isShow);    
}
  
  
public void showAsAtDate(boolean isShow)
{
  // Hiding these three widgets also turns off as-at validation, since validateBuildReportData
  // checks edAsAtDate.isVisible().
  laAsAtDate.setVisible(isShow);
  pbFrom.setVisible(isShow);
  edAsAtDate.setVisible(isShow);
}

@Override
public void changeConfirmed(FancyButton pbConfirmChange)
{
	// NOP. nothing to do here
	
}

@Override
public void setControlPanelChanged(FancyButton pbConfirmChange)
{
	
}

/**
 * Returns null because this panel has no confirm-change button.
 */
@Override
public FancyButton getConfirmChangeBtn()
{
	return null; // No button.
}

@Override
public void initReportConfigItems() { /* NOP */ }

@Override
public void initForNewClient() { /* NOP */ }

/**
 * Show or hide the date selector based on the report item configuration
 * @param reportTypeBeans
 */
public void showHideDateSelector(List<ReportTypeBean> reportTypeBeans)
{
	
	// Default settings - hidden
	boolean showAsAtDate = false;
	boolean showDateRange = false;
	
	// Special case: Empty package. No data selection needed.
	if (reportTypeBeans.size() == 1 && reportTypeBeans.get(0).getInternalCode().equals("EMPTY.PACKAGE"))
	{
		// A list holding only the EMPTY.PACKAGE type hides both date groups and skips the scan. If
		// the same code appears among other types, it gets no special treatment and goes through
		// the loop.
		showAsAtDate(showAsAtDate);
		showDateRange(showDateRange);
		return;
	}

    String dateSelectorItem = null;
	
    // "asAt" switches the as-at date on but the scan continues. "range" switches the range on and
    // ends the loop, because nothing later can change the result. For example, values asAt, range,
    // asAt give a visible range and a hidden as-at date. Beans with no config items, no value or
    // an unknown value are logged and skipped. An empty list leaves both groups hidden.
    for (ReportTypeBean bean: reportTypeBeans)
    {
		if (bean.getReportConfigItems() == null)
			logger.warn("ReportTypeBean uid" + bean.getUid() + " No config items found.");
		else
		{
			// The value is read from the bean's config under the key "dateSelector".
			dateSelectorItem = bean.getConfigItem("dateSelector");
			if (dateSelectorItem == null)
				logger.warn("ReportTypeBean uid" + bean.getUid() + " config item DATE_SELECTOR_ITEM is null");
			else if ("asAt".equals(dateSelectorItem))
				showAsAtDate = true;
			else if ("range".equals(dateSelectorItem))
			{
				showDateRange = true;
				break;
			}
			else
				logger.warn("ReportTypeBean uid" + bean.getUid() + " config item DATE_SELECTOR_ITEM has wrong value = " + dateSelectorItem);
		}
	} // for loop
	
	// If any report needs date range, show date range only.
	if (showDateRange)
		showAsAtDate = false;
	
	// Visibility is applied last. Because validateBuildReportData checks only visible fields, this
	// call also decides which dates will be validated on build.
	showAsAtDate(showAsAtDate);
	showDateRange(showDateRange);
	
}

@Override
public void setReportPackageMode(boolean isPackage) {}



@Override
public M2ComboBox getCompanyCombo()
{
	return null; // None for this control panel.
}

@Override
public JLabel getCompanyComboLabel()
{
	return null; // None for this control panel.
}

/**
 * The only overridden hook here that does anything: it enables or disables the Build Package Now
 * button.
 */
@Override
public void enablePrintButton(boolean enable) 
{
	pbBuildReportNow.setEnabled(enable);
}

}
