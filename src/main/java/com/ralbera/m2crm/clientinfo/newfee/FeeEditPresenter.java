/*
 * Drives a fee agreement edit dialog. It fills the FeeEditView's combos and tables, loads an
 * existing OwnerFeeAgreement into the view or sets defaults for a new one, and on save reads the
 * view back into an agreement, checks it, sets its status from its dates, saves it through the
 * advisor web service client and writes an audit log. The combo lists built by initUIFields are
 * kept as fields and later indexed by the view's selected positions, so setView and initUIFields
 * must run before initUIWithData, saveFee or any audit description. Scheme selection stores the
 * chosen scheme and group type in fields that extractViewData writes into the saved agreement.
 * After a successful save the saved agreement replaces the held one, so a second save takes the
 * update path.
 */
package com.ralbera.m2crm.clientinfo.newfee;

import com.ralbera.controller.instructions.AuditLogBean;
import com.ralbera.controller.mapping.domain.dto.OwnerFeeAgreement;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.assetinfo.classification.ClassificationBusinessLogic;
import com.ralbera.m2crm.assetinfo.classification.ClassificationReportSettings;
import com.ralbera.m2crm.clientinfo.table.FeesTableModel;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data.AssetSearchMajorGrouping;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.DataObject;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.AssetClassificationGroupItemImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.client.AssetBean;
import com.ralbera.m2web.client.AssetGroupingBean;

import java.awt.Color;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class FeeEditPresenter { 	
    
    /**
     * The agreement being edited, or null for a new one; null selects the defaults path in
     * initUIWithData, the create path in saveFee and a plain close in closeDelete.
     */
    private OwnerFeeAgreement selectedFeeAgreement;
    
    private FeeEditView view;
    
    /**
     * Combo contents are kept so a selected index from the view can be mapped back to its value;
     * position 0 of each list is a placeholder, which is why the extract code treats index 0 as no
     * selection.
     */
    private ArrayList<String> feeTypeValues;
    /**
     * Holds the placeholder string at 0 and Currency objects after it, so only nonzero indexes may
     * be cast to Currency.
     */
    private List currencyStr;
    private ArrayList feeFrequencyValues;   
    private ArrayList billFrequencyValues;
    /**
     * Position 0 is Select Month, 1 to 12 the month names and 13 Not Applicable; the stored period
     * end number is used directly as an index into it.
     */
    private ArrayList periodEndValues;
    
    /**
     * Close button color while the button offers to delete; NORMALCOLOR is used when it only
     * closes.
     */
    private static final Color DELETECOLOR = new Color(115, 38, 77);
    private static final Color NORMALCOLOR = new Color(105, 105, 105);
    
    /**
     * Loop bounds for building the month names.
     */
    private static final int JANUARY = 1;
    private static final int DECEMBER = 12;
    
    /**
     * Group code CS_GROUP_1 to CS_GROUP_4 chosen in getSchemeAssetGroups and sent to the
     * held-assets query.
     */
    private String currentGroupId;
    private List<AssetClassificationGroupItemImpl> currentSelectedSchemeMajorGroups = null;
  
    /**
     * UID of the chosen major grouping; values 1 to 4 pick the scheme's group list.
     */
    private long currentSelectedGroupId;
    
    /**
     * Type of the last non-Undefined group of the chosen grouping; extractViewData writes it into
     * the agreement.
     */
    private String currentGroupType;
    /**
     * Set on each scheme selection, even to null; extractViewData stores its M2 id, or 0 when it
     * is null.
     */
    private AssetClassificationScheme currentSelectedScheme;
    
    private static final Logger logger = Logger.getLogger(FeeEditPresenter.class);
    
    /* Frequency combo selections, used to switch the period end to "Not Applicable" for monthly fees */
    private String feeFrequency;
    /**
     * Latest fee frequency text; frequencyRule reads only this value to decide whether period end
     * is locked.
     */
    private String currentSelectedFeeFrequency;
    private String currentSelectedBillFrequency;
    
    /**
     * Version shown when the agreement's version is zero or negative.
     */
    private final int DEFAULTSTARTVERSION = 1;
    
    FeeEditPresenter(OwnerFeeAgreement selectedFeeAgreement) {        
        this.selectedFeeAgreement = selectedFeeAgreement;        
    }
    
    public void setView(FeeEditView view) {        
        this.view = view;       
    }
    
     /**
      * Builds every combo list, hands each to the view and sets up the asset and account tables.
      * Any exception is logged and shown, and the view is closed.
      */
     public void initUIFields() {
         try{
            feeTypeValues = new ArrayList<String>();
            feeTypeValues.add("Select Fee Type");
            // Positions 1 and 2 hold type ids 1 and 2, so list position and type id match, as
            // setFeeValueLabel and extractViewData expect.
            feeTypeValues.add(FeeListTableModel.getFeeTypeNameById(1));
            feeTypeValues.add(FeeListTableModel.getFeeTypeNameById(2));
            view.initializeFeeTypeCombo(feeTypeValues);
            currencyStr = new ArrayList();
            currencyStr.add("Select Currency");
            // Currencies follow the placeholder in data source order; extractViewData casts the
            // selected entry back to Currency to read its code.
            for (Object curr: CRMControl.getDataSource().getCurrencies()) {
                currencyStr.add((Currency) curr);                
            }
            view.initializeCurrencyCombo(currencyStr);
            feeFrequencyValues = new ArrayList();
            feeFrequencyValues.add("Select Frequency");
            // extractViewData stores only the first letter of the chosen text, so Monthly gives
            // 'M', Quarterly 'Q', Half-Yearly 'H', Yearly 'Y' and Ad-Hoc 'A'; each entry needs a
            // distinct first letter.
            feeFrequencyValues.add("Monthly");
            feeFrequencyValues.add("Quarterly");
            feeFrequencyValues.add("Half-Yearly");
            feeFrequencyValues.add("Yearly");
            feeFrequencyValues.add("Ad-Hoc");
            view.initializeFeeFrequency(feeFrequencyValues); 
            
            // Same texts as the fee list, in the same order; extractViewData reads the bill
            // selection through feeFrequencyValues, which works because the two lists match.
            billFrequencyValues = new ArrayList();
            billFrequencyValues.add("Select Frequency");
            billFrequencyValues.add("Monthly");
            billFrequencyValues.add("Quarterly");
            billFrequencyValues.add("Half-Yearly");
            billFrequencyValues.add("Yearly");
            billFrequencyValues.add("Ad-Hoc");
            view.initializeBillFrequency(billFrequencyValues);   
            
            periodEndValues = new ArrayList();
            periodEndValues.add("Select Month");
            for(int index=JANUARY; index<=DECEMBER; index++) {
                // For each month index 1 to 12 a date is built and formatted with the full-month
                // pattern MMMM in the default locale.
                Format formatter = new SimpleDateFormat("MMMM");
                String s = formatter.format(DateUtils.createDate(1, index, 1900));
                periodEndValues.add(s);
            }  
            // Index 13, the value paired with monthly fees.
            periodEndValues.add("Not Applicable");
            view.initializePeriodEnd(periodEndValues);
            List<AssetClassificationScheme> assetSchemes = new ArrayList();
            assetSchemes =  getAssetSchemes();
            view.initializeAssetClassificationCB(assetSchemes);
            
            view.initAssetListTable();
            view.initAccountListTable();
         } catch (Exception e) {
             logger.error(e.getMessage(),e);
             view.displayMessage("Error in fields initialization:"+e.getMessage());
             view.close();
         }
    }  
     
     /**
      * Copies the major groupings into a new list, then keeps only those whose code is TYPE. It
      * walks backwards so each removal shifts only entries already checked.
      */
     private List getAssetSchemes() {
        List assetSchemes = new ArrayList(CRMControl.getDataSource()
                .getAssetSearchMajorGroupings());

        for (int i = assetSchemes.size()-1; i >= 0; i--) {
            DataObject grouping = (DataObject) assetSchemes.get(i);
            if (!grouping.getCode().equals("TYPE")) {
                assetSchemes.remove(i);
            }
        }
        return assetSchemes;
    } 
 
    /**
     * Fills the view from selectedFeeAgreement, or sets defaults for a new agreement. It needs
     * initUIFields first, because the period end is looked up in periodEndValues. Errors are
     * logged and shown, and the view is closed.
     */
    public void initUIWithData() {   
        try{
            if (selectedFeeAgreement != null) { 
                view.setFeeTypeCombo(FeeListTableModel.getFeeTypeNameById(selectedFeeAgreement.getTypeId()));
                view.setFeeName(selectedFeeAgreement.getFeeName());        
                // The fee value is shown through FeeListTableModel.convertFeeValue with the
                // argument 4.
                view.setFeeValue(FeeListTableModel.convertFeeValue(selectedFeeAgreement, 4));
                view.setCurrencyCombo(selectedFeeAgreement.getCurrencyCode());
                view.setTaxRate(selectedFeeAgreement.getTaxRate());  
                
                // Stored frequency codes are mapped to their description; an unknown code sets the
                // combo to null.
                AdvisorLiterals.FeeFrequency feeFreq = AdvisorLiterals.FeeFrequency.getByValue(selectedFeeAgreement.getFrequency());
                if (feeFreq != null)
                    view.setFeeFrequencyCombo(feeFreq.description());
                else
                    view.setFeeFrequencyCombo(null);

                AdvisorLiterals.FeeFrequency billFeeFreq = AdvisorLiterals.FeeFrequency.getByValue(selectedFeeAgreement.getBillFrequency());
                if (billFeeFreq != null)
                    view.setBillFrequencyCombo(billFeeFreq.description());
                else
                    view.setBillFrequencyCombo(null);
                
                // feeFrequency is set only by cbFeeFrequencyChange, so this branch depends on that
                // handler having run before this point.
                if("Monthly".equals(feeFrequency)){
                    view.setPeriodEndCombo("Not Applicable");
                } else{
                    // The stored period end is the list index, so 3 gives the third month name and
                    // 13 gives Not Applicable; a value outside 0 to 13 throws and closes the view
                    // through the catch below.
                    view.setPeriodEndCombo((String)periodEndValues.get(selectedFeeAgreement.getPeriodEnd()));
                
                }
                
                view.setStartDate(DateUtils.parseString(selectedFeeAgreement.getStartDateTimeString())); 
                view.setEndDate(DateUtils.parseString(selectedFeeAgreement.getEndDateTimeString()));
                view.setFeeDescription(selectedFeeAgreement.getNotes());   
                       
                // A deleted agreement is read-only: every field is disabled and the button only
                // closes.
                if(selectedFeeAgreement.getStatusId() == AdvisorLiterals.FeeTypes.Deleted.value()){
                    view.setEnabledAllFields(false);
                    view.setCloseText("CLOSE");
                    view.setCloseColor(NORMALCOLOR);
                } else {
                    view.setCloseText("DELETE AGREEMENT");
                    view.setCloseColor(DELETECOLOR);
                }
                M2DataSource ds = CRMControl.getDataSource();
                AssetClassificationScheme scheme=ds.getAssetClassificationSchemeByM2Id(selectedFeeAgreement.getM2AssetClassSchemeId());
                // Group type letters map to grouping codes: A to AS_GROUP_1, T to AS_GROUP_2, G to
                // AS_GROUP_3 and C to AS_GROUP_4; a null or other letter leaves the empty code for
                // the lookup.
                String code="";
                if(selectedFeeAgreement.getAssetClassGroupType()!=null) {
                    if(selectedFeeAgreement.getAssetClassGroupType().equals("A")) {
						code="AS_GROUP_1";
                    } else if (selectedFeeAgreement.getAssetClassGroupType().equals("T")) {
                        code="AS_GROUP_2";
                    } else if (selectedFeeAgreement.getAssetClassGroupType().equals("G")) {
                        code="AS_GROUP_3";
                    } else if (selectedFeeAgreement.getAssetClassGroupType().equals("C")) {
						code="AS_GROUP_4";
                    }
                }
                AssetSearchMajorGrouping grouping = ds.getAssetSearchMajorGroupingByCode(code);
                view.setAssetClassificationGroup(scheme, grouping);
                view.setExcludedAssets(selectedFeeAgreement.getExcludedAssets());
                
                // Zero or negative versions are shown as DEFAULTSTARTVERSION, which is 1.
                if( selectedFeeAgreement.getVersion()<= 0)
                    view.setVersionId(DEFAULTSTARTVERSION);
                else
                    view.setVersionId(selectedFeeAgreement.getVersion());
                
                // A missing min or max shows as an empty field, which extractViewData turns back
                // into null.
                if (selectedFeeAgreement.getMinFee() == null)
                     view.setMinFee("");
                 else
                     view.setMinFee(String.valueOf(selectedFeeAgreement.getMinFee()));
                
                if (selectedFeeAgreement.getMaxFee() == null)
                    view.setMaxFee("");
                else
                    view.setMaxFee(String.valueOf(selectedFeeAgreement.getMaxFee()));

                // Every account line starts as not excluded; the agreement's exclusions are passed
                // to the view after the table is set.
                view.setClientAccountTable(getOwnerAccountList());
                view.setExcludedAccounts(selectedFeeAgreement.getExcludedAccounts());
                
            } else {
                view.setCloseText("CLOSE");
                view.setCloseColor(NORMALCOLOR);
                // New agreements start on the first day of the current month at midnight, so a run
                // on the 17th defaults to the 1st of that month at 00:00.
                Calendar cal = Calendar.getInstance();
                cal.setTime(new Date());
                cal.set(Calendar.DAY_OF_MONTH, 1);
                Date startOfThisMonth = cal.getTime(); 
                startOfThisMonth = DateUtils.setToZeroTime(startOfThisMonth);
                view.setStartDate(startOfThisMonth);
            
                // With a selected client, currency and classification default to that client's
                // reporting currency and classification report settings; without one no scheme or
                // grouping is chosen.
                if (CRMControl.getCRMFrame().getSelectedClient() != null) {
                    view.setCurrencyCombo(CRMControl.getCRMFrame().getSelectedClient().getReportingCurrency().getCode());
                    ClassificationReportSettings classificationReportSettings  = ClassificationBusinessLogic.createClassificationReportSettings(CRMControl.getCRMFrame().getSelectedClient());

                    view.setAssetClassificationGroup(classificationReportSettings.getScheme(), classificationReportSettings.getMajorGrouping());
                } else 
                    view.setAssetClassificationGroup(null, null);
                
                view.setClientAccountTable(getOwnerAccountList());
            }
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            view.displayMessage("Error in data initialization:"+e.getMessage());
            view.close();
        }
    }
  
    /**
     * For a new or already deleted agreement the button just closes; otherwise it deletes only
     * when deleteCofirm returns true.
     */
    public void closeDelete(){
        if(selectedFeeAgreement == null || selectedFeeAgreement.getStatusId() == AdvisorLiterals.FeeTypes.Deleted.value()) {
            view.close();
        } else{   
            if(view.deleteCofirm())
            deleteFee();
        }
    }

    
    /**
     * Marks the held agreement itself as Deleted, saves it, logs a record type 3 audit entry and
     * passes the agreement to the view. Errors are logged and shown, but the view stays open.
     */
    private void deleteFee() {
        try {
            selectedFeeAgreement.setStatusId(AdvisorLiterals.FeeTypes.Deleted.value());
            WebServiceClientFactory.getAdvisorClient().saveFeeAgreement(selectedFeeAgreement);
            createAuditLog(selectedFeeAgreement, 3);
            view.delete(selectedFeeAgreement);
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            view.displayMessage("Error while deleting fee:"+e.getMessage());
        }

    }   

    /**
     * Builds an audit entry for the agreement's uid in the OwnerFeeAgreement table, with source
     * M2A and the description for recordType, and sends it through the advisor client.
     */
    private void createAuditLog (OwnerFeeAgreement agreement, int recordType) {
        AuditLogBean auditLog = new AuditLogBean();
        auditLog.setAuditedItemId(agreement.getUid());
        auditLog.setAuditedTableId(AdvisorLiterals.M2Table.OwnerFeeAgreement.value());
        auditLog.setDescription(getLogDescription(agreement, recordType));
        auditLog.setSource("M2A");
        WebServiceClientFactory.getAdvisorClient().createAuditLog(auditLog);
    }
    
    /**
     * Same entry as createAuditLog with record type 2, sent through createAndCopyAuditLogs
     * together with the uid read before the save.
     */
    private void saveExistingAuditLog(OwnerFeeAgreement agreement, long existingFeeAgreementId) {        
        AuditLogBean auditLog = new AuditLogBean();
        auditLog.setAuditedItemId(agreement.getUid());
        auditLog.setAuditedTableId(AdvisorLiterals.M2Table.OwnerFeeAgreement.value());
        auditLog.setDescription(getLogDescription(agreement, 2));
        auditLog.setSource("M2A");
        WebServiceClientFactory.getAdvisorClient().createAndCopyAuditLogs(auditLog, existingFeeAgreementId);
    }
    
    // recordType: 1 = added, 2 = updated, 3 = deleted
    private String getLogDescription(OwnerFeeAgreement agreement, int recordType) {
        // Example: recordType 1, reference R1, type 1, flat amount 100.0 and period end 3 give Add
        // Fee(R1) Type:<type name>|Amount:100.0|Period Ends:<third month name>. Type 2 shows the
        // AUM percent and type 3 the percent PA return. Record type 3 gives Delete Fee(R1) and any
        // other record type an empty string.
        StringBuilder sb = new StringBuilder();
        if (recordType == 1 || recordType == 2) {
        
            if (recordType == 1)
                sb.append("Add Fee(");
            else 
                sb.append("Update Fee(");
           
            if (agreement.getTypeId() == 1) {
                sb.append(agreement.getReference()).append(") Type:").append(FeesTableModel.getFeeTypeNameById(agreement.getTypeId()))
                        .append("|Amount:").append(agreement.getFlatFeeAmount());
            } else if (agreement.getTypeId() == 2) {
                sb.append(agreement.getReference()).append(") Type:").append(FeesTableModel.getFeeTypeNameById(agreement.getTypeId()))
                        .append("|Amount:").append(agreement.getAumPerformancePercent());
        } else if(agreement.getTypeId() == 3){
                sb.append(agreement.getReference()).append(") Type:").append(FeesTableModel.getFeeTypeNameById(agreement.getTypeId()))
                        .append("|Amount:").append(agreement.getPercentPAReturn());                                            
        }
            // A period end of 0 adds nothing; 13 prints Not Applicable. The lookup needs
            // initUIFields to have run.
            if (agreement.getPeriodEnd() > 0) {
                sb.append("|Period Ends:").append((String) periodEndValues.get(agreement.getPeriodEnd()));     
            }
              
        } else if (recordType == 3) {
            sb.append("Delete Fee(").append(agreement.getReference()).append(") ");
        }
        return sb.toString();
    }  
    
    /**
     * Edits an existing agreement through a clone, or builds a new one, then validates, saves,
     * logs and updates the view. Validation throws IllegalArgumentException before any save call,
     * and each exception lands in the catch that shows the message, leaving selectedFeeAgreement
     * unchanged.
     */
    public void saveFee() {
        try {
            OwnerFeeAgreement feeAgreement ;
            if(selectedFeeAgreement != null) {
                 // View values go into the object returned by clone(), not into the held
                 // agreement.
                 feeAgreement = selectedFeeAgreement.clone();
                 extractViewData(feeAgreement);
                 validateMinMaxFee(feeAgreement);
                 validateEndDate(feeAgreement);
                 if(selectedFeeAgreement.getStatusId() != AdvisorLiterals.FeeTypes.Deleted.value()) {
                     Date startDate = DateUtils.parseDateTimeString(feeAgreement.getStartDateTimeString());
                     Date endDate = DateUtils.parseDateTimeString(feeAgreement.getEndDateTimeString());
                     // The status comes from the dates just read from the view into feeAgreement. It
                     // is Active when the start is today or earlier and the end is empty or today
                     // or later. It is Future when the start is after today, and Expired when the
                     // end is before today. With neither date set, the status stays as it was.
                     // Deleted agreements are never changed here.
                     if(startDate != null && DateUtils.isTodayOrEarlier(startDate) &&  (endDate == null || DateUtils.isTodayOrLater(endDate)))
                         feeAgreement.setStatusId(AdvisorLiterals.FeeTypes.Active.value());
                     else if(startDate != null && !DateUtils.isTodayOrEarlier(startDate))
                         feeAgreement.setStatusId(AdvisorLiterals.FeeTypes.Future.value());
                     else if(endDate != null && !DateUtils.isTodayOrLater(endDate))
                         feeAgreement.setStatusId(AdvisorLiterals.FeeTypes.Expired.value());                                                                                      
                 }
                 // The uid is read before the save call and passed with the update audit entry to
                 // createAndCopyAuditLogs.
                 long existingFeeAgreementId = feeAgreement.getUid();
                 WebServiceClientFactory.getAdvisorClient().saveFeeAgreement(feeAgreement);
                 saveExistingAuditLog(feeAgreement, existingFeeAgreementId);
            } else {
                 feeAgreement = new OwnerFeeAgreement();
                 extractViewData(feeAgreement);
                 validateMinMaxFee(feeAgreement);
                 validateEndDate(feeAgreement);
                 // A new agreement belongs to the selected client and records the current user as
                 // creator; with no selected client this throws and the save is reported as
                 // failed.
                 feeAgreement.setClientUid(CRMControl.getCRMFrame().getSelectedClient().getCRMUIDAsLong());
                 feeAgreement.setCreateUserName(CRMControl.getDataSource().getUser().getName());
                 WebServiceClientFactory.getAdvisorClient().saveFeeAgreement(feeAgreement);
                 createAuditLog(feeAgreement, 1);
            }
            view.saveFeeAgreement(feeAgreement);
            // From here on the presenter holds the saved agreement, so the next save updates it
            // instead of creating another.
            selectedFeeAgreement = feeAgreement;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            view.displayMessage("Error in saving fee agreement:" + e.getMessage());
        }
    }

    /**
     * Copies the view's inputs into the given agreement; the parameter hides the field of the same
     * name. A combo index of 0 means no selection and leaves the previous type, currency and
     * frequencies untouched, while the other fields are always overwritten.
     */
    private void extractViewData(OwnerFeeAgreement selectedFeeAgreement){
        int selectedType = view.getSelectedType();
        if (selectedType != 0) {
            selectedFeeAgreement.setTypeId(selectedType);
        }
        selectedFeeAgreement.setFeeName(view.getFeeName());
        // Type 1 stores the value as a flat amount; any other selection, including none, stores it
        // as the AUM percent.
        if (selectedType == 1)
        selectedFeeAgreement.setFlatFeeAmount(parseFormattedValue(view.getFeeValue()));
        else 
            selectedFeeAgreement.setAumPerformancePercent(parseFormattedValue(view.getFeeValue()));

        // Min and max are read only when the type is not 1, and empty text clears them to null;
        // for type 1 they keep whatever the agreement already held.
        if (selectedType != 1) {
            String minFee = view.getMinFee();
            String maxFee = view.getMaxFee();
            if (minFee != null && !minFee.isEmpty())
                selectedFeeAgreement.setMinFee(parseFormattedValue(view.getMinFee()));
            else
                selectedFeeAgreement.setMinFee(null);

            if (maxFee != null && !maxFee.isEmpty())
                selectedFeeAgreement.setMaxFee(parseFormattedValue(view.getMaxFee()));
            else
                selectedFeeAgreement.setMaxFee(null);
        } 
        int selectedCurrency = view.getSelectedCurrency();
        if (selectedCurrency != 0)
        selectedFeeAgreement.setCurrencyCode(((Currency)currencyStr.get(selectedCurrency)).getCode());
        int selectedFeeFrequency = view.getSelectedFeeFrequency();
        if ( selectedFeeFrequency!= 0)
        selectedFeeAgreement.setFrequency(((String)feeFrequencyValues.get(selectedFeeFrequency)).charAt(0));
        // Looked up in feeFrequencyValues, so index 2 gives Quarterly and stores 'Q'.
        int selectedBillFrequency = view.getSelectedBillFrequency();
        if ( selectedBillFrequency!= 0)
        selectedFeeAgreement.setBillFrequency(((String)feeFrequencyValues.get(selectedBillFrequency)).charAt(0));
       
        selectedFeeAgreement.setPeriodEnd(view.getPeriodEnd());
        String startDateTimeString = DateUtils.formatDateTime(view.getStartDate());
        selectedFeeAgreement.setStartDateTimeString(startDateTimeString);
        String endDateTimeString = DateUtils.formatDateTime(view.getEndDate());
        selectedFeeAgreement.setEndDateTimeString(endDateTimeString);
        // Tax rate goes through parseFormattedValue, so an empty field throws
        // NumberFormatException and the save fails with a message.
        selectedFeeAgreement.setTaxRate(parseFormattedValue(view.getTaxRate()));
        selectedFeeAgreement.setNotes(view.getFeeNotes());
       
        // Scheme and group type come from the last schemeSelected call, not from the view.
        if (currentSelectedScheme != null)
            selectedFeeAgreement.setM2AssetClassSchemeId(currentSelectedScheme.getM2Id());
        else 
            selectedFeeAgreement.setM2AssetClassSchemeId(0L);
        
        selectedFeeAgreement.setAssetClassGroupType(currentGroupType);
        selectedFeeAgreement.setExcludedAssets(view.getExcludedAssets());
        selectedFeeAgreement.setExcludedAccounts(view.getExcludedAccounts());
    }
    
    /**
     * Loads the client's held assets for the chosen scheme and grouping and shows them as one
     * heading line per group, with one child line per asset linked back to its heading. A null
     * result gives an empty table, and the search box is cleared after each load.
     */
    public void schemeSelected(AssetClassificationScheme currentSelectedScheme, AssetSearchMajorGrouping majorGrouping){
       try {
           List<AssetGroupingBean> assetGroups = getSchemeAssetGroups(currentSelectedScheme,majorGrouping);
           List<FeeListAssetLine> feeListAssetLines = new ArrayList();
           if (assetGroups != null) {
               for (AssetGroupingBean assetGroup : assetGroups) {
                   FeeListAssetLine headingLine = new FeeListAssetLine();
                   headingLine.setHeading(assetGroup.getName());
                   List<FeeListAssetLine> childrenAssetLines = new ArrayList();
                   AssetBean[] children = assetGroup.getAssets();
                   if (children != null && children.length > 0) {
                       for (AssetBean child : children) {
                           FeeListAssetLine assetLine = new FeeListAssetLine();
                           assetLine.setAssetCode(child.getCode());
                           assetLine.setAssetName(child.getName());
                           assetLine.setParent(headingLine);
                           assetLine.setUnderlyingAssetBean(child);
                           childrenAssetLines.add(assetLine);
                       }
                   }                
                  headingLine.setChildren(childrenAssetLines);
                  feeListAssetLines.add(headingLine);                               
               }
           }
           view.updateAssetLinesTable(feeListAssetLines);
           view.setSearchBox("");
       } catch (Exception e) {
           logger.error(e.getMessage(),e);
           view.displayMessage("Error in getting asset scheme data:"+e.getMessage());
       }
    }
    
    /**
     * Records the scheme, grouping id, group code and group type in fields, then asks the web
     * client for the selected client's held assets in that scheme. A null scheme queries with id 0
     * and no group code. Errors show a message, close the view and return null.
     */
    private List<AssetGroupingBean> getSchemeAssetGroups(AssetClassificationScheme currentSelectedScheme, AssetSearchMajorGrouping currentSelectedMajorGrouping) {
        // Stored before anything can fail, so extractViewData sees this scheme even when the
        // lookup below throws.
        this.currentSelectedScheme = currentSelectedScheme;
        List<AssetGroupingBean> assetGroups = null;
        try {
            if (currentSelectedScheme != null) {
                // A non-null scheme with a null grouping throws here, and the catch then closes
                // the view.
                currentSelectedGroupId = currentSelectedMajorGrouping.getUIDAsLong();
                
                // Grouping UID 1 to 4 picks the matching group list and code CS_GROUP_1 to
                // CS_GROUP_4; any other UID keeps the previous list and code.
                switch ((int) currentSelectedGroupId) {
                case 1:
                    currentSelectedSchemeMajorGroups = 
                            currentSelectedScheme.getGroupOneItems();
                    currentGroupId = "CS_GROUP_1";
                    break;
                case 2:
                    currentSelectedSchemeMajorGroups = 
                            currentSelectedScheme.getGroupTwoItems();
                    currentGroupId = "CS_GROUP_2";
                    break;
                case 3:
                    currentSelectedSchemeMajorGroups = 
                            currentSelectedScheme.getGroupThreeItems();
                    currentGroupId = "CS_GROUP_3";
                    break;
                case 4:
                    currentSelectedSchemeMajorGroups = 
                            currentSelectedScheme.getGroupFourItems();
                    currentGroupId = "CS_GROUP_4";
                    break;
                default:
                    break;
                }
                  
                Collections.sort(currentSelectedSchemeMajorGroups);
                
                // Take the group type from the groups, skipping "Undefined"
                for (AssetClassificationGroupItemImpl group : currentSelectedSchemeMajorGroups) {
                    if (group.getName().equals("Undefined"))
                        continue;
                    // Each match overwrites the last, so the type of the last defined group in
                    // sorted order wins; if every group is Undefined, the previous type stays.
                    currentGroupType = group.getType();
                }
                
                long currentSelectedSchemeId = currentSelectedScheme.getM2Id();
                assetGroups = WebServiceClientFactory.getM2WebClient()
                        .getHeldAssetsByScheme(currentSelectedSchemeId, 
                                currentGroupId, CRMControl.getCRMFrame().getSelectedClient().getUIDAsLong());
                
            } else {
                long currentSelectedSchemeId = 0;
                assetGroups = WebServiceClientFactory.getM2WebClient()
                        .getHeldAssetsByScheme(currentSelectedSchemeId, null, CRMControl.getCRMFrame().getSelectedClient().getUIDAsLong());
            }
        } catch (Exception e) {
            view.displayMessage("Error in getting asset scheme data:"+e.getMessage());
            view.close();
        }

        return assetGroups;
    }
    
     /**
      * False for a new agreement; true only when the held one has Deleted status.
      */
     public boolean isFeeDeleted() {
         if (selectedFeeAgreement != null && selectedFeeAgreement.getStatusId() == AdvisorLiterals.FeeTypes.Deleted.value())
             return true;
         else 
             return false;
    }
     
     /* Frequency combo handling: a monthly fee has no period end */
    public void cbFeeFrequencyChange(String item){
         // Records the new fee frequency, copies it into the bill frequency combo and reapplies
         // the period end rule.
         currentSelectedFeeFrequency = item;
         feeFrequency =item;
         view.setBillFrequencyCombo(item);
         frequencyRule();
     }

     /**
      * Records the bill choice and reapplies the rule, whose outcome depends only on the fee
      * frequency.
      */
     public void cbBillFrequencyChange(String string) {
        currentSelectedBillFrequency = string;
        frequencyRule();
     }
     
     /**
      * Monthly forces period end to Not Applicable and locks it; any other frequency, or none yet,
      * only unlocks it and keeps the current period end.
      */
     private void frequencyRule(){
         if ( currentSelectedFeeFrequency != null && currentSelectedFeeFrequency.equals("Monthly")) { 
                 view.setPeriodEndCombo("Not Applicable");
                 view.setPeriodEndEnabled(false);
            } else {    
                 view.setPeriodEndEnabled(true);
            }
         
     }

    /**
     * The label follows the type: 1 is a flat amount, 2 an AUM percent, and anything else gets a
     * generic label.
     */
    public void setFeeValueLabel() {
        int selectedFeeType = view.getSelectedType();
        if(selectedFeeType == 1)
            view.setFeeValueLabel("Flat Fee Amount");
        else if(selectedFeeType == 2)       
            view.setFeeValueLabel("% AUM to charge");
        else 
            view.setFeeValueLabel("Fee Value");
    }
    
    /**
     * One line per account of the selected client, each included by default; returns null, not an
     * empty list, when no client is selected.
     */
    private List<FeeListAccountLine> getOwnerAccountList(){
        Client selectedClient = CRMControl.getCRMFrame().getSelectedClient();
        List<FeeListAccountLine> feeListAccountLines = new ArrayList();
                
        if (selectedClient != null) {
            List<Account> clientAccounts = selectedClient.getAccounts();
            for(Account clientAccount :clientAccounts) {
                FeeListAccountLine accountLine = new FeeListAccountLine();
                accountLine.setAccountName(clientAccount.getName());
                accountLine.setUnderlyingAccountBean(clientAccount);
                accountLine.setIsExcluded(false);
                feeListAccountLines.add(accountLine);
            }
        } else
            return null;
            
        return feeListAccountLines;
    }

    /**
     * Type 1 disables and clears min and max; type 2 enables them; any other value disables them
     * but keeps their text.
     */
    public void setMinMaxTFEnabled() {
        int selectedFeeType = view.getSelectedType();
        if(selectedFeeType == 1) {
            view.setEnabledMin(false);
            view.setEnabledMax(false);
            view.setMinFee(null);
            view.setMaxFee(null);
        } else if (selectedFeeType == 2) {
           view.setEnabledMin(true);
           view.setEnabledMax(true);
        }else {
          view.setEnabledMin(false);
          view.setEnabledMax(false);
        }
    }

    /**
     * Rejects an end date before the start date, clearing the end date in the view first; equal
     * dates, or a missing date on either side, pass.
     */
    private void validateEndDate(OwnerFeeAgreement feeAgreement) {
        Date startDate = DateUtils.parseDateTimeString(feeAgreement.getStartDateTimeString());
        Date endDate = DateUtils.parseDateTimeString(feeAgreement.getEndDateTimeString());
        if(startDate != null && endDate != null && endDate.before(startDate)) {
             view.setEndDate(null);
            throw new IllegalArgumentException("End Date cannot precede Start Date");
        }
        
    }    
 
    /**
     * Checks the view's current type, not the agreement's; min 500 with max 200 throws, while
     * equal values or a missing bound pass.
     */
    private void validateMinMaxFee(OwnerFeeAgreement feeAgreement) {
        if(feeAgreement!= null && view.getSelectedType() != 1 && feeAgreement.getMinFee() != null &&
        feeAgreement.getMaxFee()!= null && feeAgreement.getMinFee() > feeAgreement.getMaxFee())
            throw new IllegalArgumentException("Minimum fee cannot be greater maximum fee");
    }

    /**
     * Strips commas and surrounding spaces before parsing, so " 1,250.50 " gives 1250.5; null
     * throws NullPointerException, and empty or non-numeric text throws NumberFormatException.
     */
    private double parseFormattedValue(String value) {
        return  Double.parseDouble(value.trim().replaceAll(",", ""));
    }
       
}
