package com.ralbera.m2crm.instructions.export.impl;

import com.ralbera.controller.common.ReferenceDataBean;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.instructions.export.InstructionExportDataModel;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Singleton helpers for splitting ANZ account references and for looking up location codes and
 * settlement accounts through the advisor service.
 */
public class ExportUtils {

    private static final Logger logger = Logger.getLogger(ExportUtils.class);   
    private AdvisorServiceRPCClient testRpcClient;
    private static final int ACCOUNT_REF_NUMBER_LENGTH = 20;
    
    /**
     * Eager singleton. The instance exists before getInstance is first called.
     */
    private static final ExportUtils instance = new ExportUtils();
            
    private ExportUtils() {}
    
    public static ExportUtils getInstance() {
        return instance;
    }    
    
    /**
     * Removes the decimal separator from an amount that has exactly two decimals. With a "."
     * separator, "1234.56" becomes "123456".
     */
    public static String prepareAmount(String amount) throws Exception {

        DecimalFormatSymbols oSymbols = new DecimalFormatSymbols();
        // The separator comes from the default locale, so the input must use the same locale's
        // separator.
        String separator = "" + oSymbols.getDecimalSeparator();

        // The last separator must sit three characters from the end. "12.5" and "12" both throw.
        if (!amount.contains(separator) || amount.lastIndexOf(separator) != amount.length() - 3) {
            throw new Exception("Unexpeced amount format. Should have decimal component.");
        }
        return amount.replace(separator, "");

    }    
    
    
    /**
     * Retrieve the account BSB number after have validate it
     * 
     * @param accoutExtReference Full payment account reference that for ANZ we need to break it to BSB and AccountNumber
     * @return extReference
     */
    public static String getBsbNumber(String accoutExtReference) {
        if (accoutExtReference == null || accoutExtReference.isEmpty()) {
            throw new RuntimeException("Client BSB number provided in wrong format or is missing. Process can not continue.");
        }
        // Keeps the part before the first "-". For example, "123-456789" gives "123". A reference
        // without "-" is returned whole.
        String extReference = accoutExtReference;
        if (extReference.contains("-")) {
            extReference = extReference.substring(0, extReference.indexOf("-"));
        }
        return extReference;
    }

    /**
     * Retrieve the account Number after have validate it
     * 
     * @param accoutExtReference Full payment account reference that for ANZ we need to break it to BSB and AccountNumber
     * @return extReference
     */
    public static String getAccountNumber(String accoutExtReference) {
       
        if (accoutExtReference == null || accoutExtReference.isEmpty()) {
            throw new RuntimeException("Client account number provided in wrong format or is missing. Process can not continue.");
        }
        
        String extReference = accoutExtReference;
        // Keeps the part after the first "-". For example, "123-456789" gives "456789".
        if (extReference.contains("-")) {
            extReference = extReference.substring(extReference.indexOf("-") + 1);
        }
        
        return extReference;
    }
    
    /**
     * Get location code for input item.   
     * <p>
     *   @param item input item.
     *   @return  location code.
     */
    public ReferenceDataBean getLocationCode(String item) {

        ReferenceDataBean referenceDataBean = null;
        // Any service failure is logged and turns into a null result, the same as no match.
        try {
            AdvisorServiceRPCClient advClient = WebServiceClientFactory.getAdvisorClient();
            if (this.testRpcClient != null) {
                advClient = this.testRpcClient;
            }
            Map<String, ReferenceDataBean> mLocationCodes = advClient.getReferenceDataByType(AdvisorLiterals.ReferenceDataType.CashActiveLocationCode.value());
            referenceDataBean = getPrefixLocation(item, mLocationCodes);
        } catch (Exception ex) {
            logger.error("AdvisorServiceRPCClient.getReferenceDataByType finished with exception", ex);
        }
        return referenceDataBean;
    }   
    
    
    /**
     * Read the settlement account code for an account. 
     * <p>
     *   Get the settlement account code for the 3-character
     *   prefix of the account.
     *   @param account the account.
     *   @return  settlement account.     
     */
    public ReferenceDataBean getSettlementAccountForAccount(String account) {

        ReferenceDataBean referenceDataBean = null;
        // Any service failure is logged and returns null.
        try {
            AdvisorServiceRPCClient advClient = WebServiceClientFactory.getAdvisorClient();
            if (this.testRpcClient != null) {
                advClient = this.testRpcClient;
            }
            Map<String, ReferenceDataBean> settlementAccounts = advClient.getReferenceDataByType(AdvisorLiterals.ReferenceDataType.SettlementAccountCode.value());
            referenceDataBean = getPrefixLocation(account, settlementAccounts);
        } catch (Exception ex) {
            logger.error("AdvisorServiceRPCClient.getReferenceDataByType finished with exception", ex);
        }

        return referenceDataBean;
    }
    
    /**
     * Get the code mapped to the 3-character prefix of an item. 
     * <p>
     *   @param item input item.     
     *   @param mLocationCodes the codes keyed by prefix.
     *   @return  mapped code or null if there is none.     
     */
    public ReferenceDataBean getPrefixLocation(String item, Map<String, ReferenceDataBean> mLocationCodes) {
        
        // Lookups use only the first three characters of the item. For example, "123456" is looked
        // up as "123".
        item = item.substring(0, 3);
        if (mLocationCodes.get(item) == null) {
            return null;
        }
        return mLocationCodes.get(item);        
    }    
            
    
    /**  
     * Extract the account number after have validate it.
     * <p>
     * @param bsbAndAccountNumber the full account reference that for ANZ we need to break it to BSB and AccountNumber
     * @return extReference
     */
    public String extractAccountNumber(String bsbAndAccountNumber) {
        if (bsbAndAccountNumber == null || bsbAndAccountNumber.isEmpty()) {
            throw new RuntimeException("Client account number provided in wrong format or missing. Process can not continue.");
        }

        String extReference = bsbAndAccountNumber;
        if (extReference.contains("-")) {
            extReference = extReference.substring(extReference.indexOf("-") + 1);
        }

        return extReference;
    }  
    
    /**  
     * Builds the account reference number from the location code, five zeros and the reference.
     *
     * @param extReference account reference, also used to look up the location code
     * @return account reference number
     */
    public String getAccountRefNumberWithLocationCode(String extReference) {
        String locationCode;

        ReferenceDataBean referenceDataBeanFound = ExportUtils.getInstance().getLocationCode(extReference);
        
        locationCode = ANZCAExportController.CODE_NOT_FOUND;        
        if (referenceDataBeanFound != null){
            locationCode = referenceDataBeanFound.getCode();
        } 

        // Falls back to CODE_NOT_FOUND when no code is found. That prefix marks the model for the
        // exception lookup in applyLocationCodesForAccNumberExceptions.
        return locationCode + ANZCAExportController.FIVE_ZEROS + extReference;
    }
    
    /**  
     * Builds the account reference number from the location code, five zeros and the account number.
     * 
     * @param mappingCode code used to look up the location code
     * @param accountNumber account number
     * @return account reference number
     */
    public String getAccountRefNumberWithLocationCode(String mappingCode, String accountNumber) {
        String locationCode;

        ReferenceDataBean referenceDataBeanFound = ExportUtils.getInstance().getLocationCode(mappingCode);
        locationCode = ANZCAExportController.CODE_NOT_FOUND;
        if (referenceDataBeanFound != null){
            locationCode = referenceDataBeanFound.getCode();
        } 

        return locationCode + ANZCAExportController.FIVE_ZEROS + accountNumber;
    }

        
    
    /**  
     * Looks up the location codes of accounts without one and updates their account reference numbers.
     * 
     * @param modelsWithoutLocationCode models whose location code was not found    
     * @throws java.lang.Exception if a location code is missing or incorrect     
     */
    public void applyLocationCodesForAccNumberExceptions(List<InstructionExportDataModel> modelsWithoutLocationCode) throws Exception {

        // An empty list makes no service call.
        if (!modelsWithoutLocationCode.isEmpty()) {
            AdvisorServiceRPCClient advClient = WebServiceClientFactory.getAdvisorClient();
            if (this.testRpcClient != null) {
                advClient = this.testRpcClient;
            }

            List<String> accountNumbersOnly = new ArrayList<String>();            
            // Repeated accounts are queried once but still counted. This lets the size check below
            // compare against the number of models.
            int duplicatedAccountNumbers = 0;
            for (InstructionExportDataModel model : modelsWithoutLocationCode) {
                String fromAccount = model.getItem(ANZCAExportDataModelImpl.ClipboardColumn.ACCOUNT_REF_NUMBER.value().getPosition());
                // Removes the not-found prefix, leaving the bare account number that was appended.
                fromAccount = fromAccount.replaceFirst(ANZCAExportController.CODE_NOT_FOUND + ANZCAExportController.FIVE_ZEROS, "");
                
                if (accountNumbersOnly.contains(fromAccount)){
                    duplicatedAccountNumbers++;
                }
                else{    
                    accountNumbersOnly.add(fromAccount);                    
                }         
            }                         

            // The result is keyed by account number. Each distinct account is expected to map to
            // at most one entry.
            Map<String, ReferenceDataBean> locationCodesFound = advClient.getCashActiveExceptions(accountNumbersOnly.toArray(new String[0]));                        

            // Example: 3 models with accounts A, A and B give 1 duplicate. Two results are needed,
            // because 3 = 2 + 1.
            if (modelsWithoutLocationCode.size() != locationCodesFound.size() + duplicatedAccountNumbers) {
                String message = "Not all ANZ location codes were found for selected payment(s).\n"
                        + "Location code is missing for account: ";
                generateMappingNotFoundException(accountNumbersOnly, locationCodesFound, message);
            }

            for (InstructionExportDataModel modelToUpdate : modelsWithoutLocationCode) {

                String fromAccount = modelToUpdate.getItem(ANZCAExportDataModelImpl.ClipboardColumn.ACCOUNT_REF_NUMBER.value().getPosition());
                fromAccount = fromAccount.replaceFirst(ANZCAExportController.CODE_NOT_FOUND + ANZCAExportController.FIVE_ZEROS, "");
                // Reached only after the size check passes, so every account is expected to be in
                // the result.
                String correctAccountPrefix = locationCodesFound.get(fromAccount).getCode();

                String refNumber = ExportUtils.getInstance().getAccountRefNumberWithLocationCode(correctAccountPrefix, fromAccount);

                // A rebuilt reference must be exactly 20 characters long. Any other length throws,
                // and later models are left unchanged.
                if (refNumber == null || refNumber.length() != ACCOUNT_REF_NUMBER_LENGTH) {
                    throw new Exception("ANZ location code for account number: " + fromAccount + " is incorrect.");
                }

                modelToUpdate.setItem(ANZCAExportDataModelImpl.ClipboardColumn.ACCOUNT_REF_NUMBER.ordinal(), refNumber);
            }
        }
    }


    /**  
     * Throws an exception whose message lists the accounts without a mapping.
     * 
     * @param accountNumbersOnly accounts that were looked up
     * @param locationCodesFound mappings found
     * @param message beginning of the exception message
     * @throws java.lang.Exception always
     */
    public void generateMappingNotFoundException(List<String> accountNumbersOnly, Map<String, ReferenceDataBean> locationCodesFound, String message) throws Exception {
        StringBuilder sb = new StringBuilder();
        sb.append(message);
        
        for (String accountNumber : accountNumbersOnly) {
            if (!locationCodesFound.containsKey(accountNumber)){
                sb.append(accountNumber).append("\n");
            }
        }
        
        throw new Exception(sb.toString());
    }
    
    /**
     * Replaces the payment account detail of models without a settlement account by the settlement account found.
     *
     * @param modelsWithoutSettlementAccount models whose settlement account was not found
     * @throws Exception if a settlement account is missing
     */
    void fixPaymentAccountDetail(List<InstructionExportDataModel> modelsWithoutSettlementAccount) throws Exception {

        // A null or empty list makes no service call.
        if (modelsWithoutSettlementAccount == null || modelsWithoutSettlementAccount.isEmpty()){
            return;
        }
        AdvisorServiceRPCClient advClient = WebServiceClientFactory.getAdvisorClient();
        if (this.testRpcClient != null) {
            advClient = this.testRpcClient;
        }

        List<String> accountNumbersOnly = new ArrayList<String>();
        int duplicatedAccountNumbers = 0;
        for (InstructionExportDataModel model : modelsWithoutSettlementAccount) {
            String fromAccount = model.getItem(ANZTADataModelImpl.BPayANZColumn.PAYMENT_ACCOUNT_DETAIL.ordinal());
            // Removes the not-found prefix, leaving the account number to look up.
            fromAccount = fromAccount.replaceFirst(ANZTAExportController.STL_ACC_NF, "");

            if (accountNumbersOnly.contains(fromAccount)) {
                duplicatedAccountNumbers++;
            } else {
                accountNumbersOnly.add(fromAccount);
            }
        }

        Map<String, ReferenceDataBean> settlementAccountsFound = advClient.getCashActiveExceptions(accountNumbersOnly.toArray(new String[0]));
        // Same count rule as the location codes: distinct results plus duplicates must equal the
        // number of models.
        if (modelsWithoutSettlementAccount.size() != settlementAccountsFound.size() + duplicatedAccountNumbers) {
            String message = "Not all settlement accounts where found for selected payment(s).\n"
                    + "Settlement account is missing for account: ";
            generateMappingNotFoundException(accountNumbersOnly, settlementAccountsFound, message);
        }

        for (InstructionExportDataModel modelToUpdate : modelsWithoutSettlementAccount) {

            String fromAccount = modelToUpdate.getItem(ANZTADataModelImpl.BPayANZColumn.PAYMENT_ACCOUNT_DETAIL.ordinal());
            fromAccount = fromAccount.replaceFirst(ANZTAExportController.STL_ACC_NF, "");
            // The exception lookup returns a mapping code. That code is then resolved by its first
            // three characters to the settlement account.
            String currentMappingCode = settlementAccountsFound.get(fromAccount).getCode();

            ReferenceDataBean referenceDataBean = ExportUtils.getInstance().getSettlementAccountForAccount(currentMappingCode);

            if (referenceDataBean == null) {
                throw new Exception("Settelement account is not found for account number: " + fromAccount + ".");
            }

            modelToUpdate.setItem(ANZTADataModelImpl.BPayANZColumn.PAYMENT_ACCOUNT_DETAIL.ordinal(), referenceDataBean.getCode());                      
        }
    }
        
    /**
     * Retrieve the account external reference after have validate it and created the mapping code for ANZCA
     * 
     * @param accoutExtReference account external reference from ANZ
     * @return mapping code
     * @deprecated 
     */
    @Deprecated
    public  static String prepareAccountExtRef(String accoutExtReference) {
        if (accoutExtReference == null || accoutExtReference.isEmpty()) {
            throw new RuntimeException("Account external reference provided in wrong format. Process can not continue.");
        }

        String extReference = accoutExtReference;
        if (extReference.contains("-")) {
            extReference = extReference.substring(extReference.indexOf("-") + 1);
        }

        return "67292000000" + extReference;
    }        
    
    /**
     * Set a test rpc client for testing.
     * 
     * @param rpcClient test rpc client.     
     */
    void setRpcClient(AdvisorServiceRPCClient rpcClient) {
        // When set, this client replaces the client from WebServiceClientFactory in every lookup.
        this.testRpcClient = rpcClient;
    }        
}
