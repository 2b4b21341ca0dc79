/*
 * Caches library usage types from the central service and offers them by numeric code and as two
 * lists. The lists differ in whether client and compliance types are included. Every public getter
 * except getAllTypesItem first calls fillLibraryUsageTypeByCode, which loads only while the code
 * map is empty. Code 0 holds a local "Select a Usage Type" placeholder.
 */
package com.ralbera.m2crm.library;

import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.m2wservice.CentralServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2web.central.LibraryUsageTypeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LibUsageTypeUtil {

    private static LibUsageTypeUtil _instance;

    private Map<Integer, LibraryUsageType> libraryUsageTypeByCode = new HashMap<Integer, LibraryUsageType>();
    /**
     * Holds every parsed type except ClientM2Report, ClientRecord and ComplianceCreatedDocument.
     * The include-client list below holds all parsed types. Neither list contains the code 0
     * placeholder.
     */
    private List<LibraryUsageType> libraryUsageTypeAll = new ArrayList<LibraryUsageType>();
    private List<LibraryUsageType> libraryUsageTypeAllIncludeClient = new ArrayList<LibraryUsageType>();

    public static synchronized LibUsageTypeUtil instance() {
        if (_instance == null) {
            _instance = new LibUsageTypeUtil();
        }
        return _instance;
    }

    public void fillLibraryUsageTypeByCode() {
        if (libraryUsageTypeByCode.isEmpty()) {
            CentralServiceRPCClient centralClient = WebServiceClientFactory.getM2CentralClient();
            // Fetched before anything is stored, so a failed call leaves the map empty for the next
            // call to load again.
            List<LibraryUsageTypeBean> allTypes = centralClient.getLibraryUsageTypes();

            LibraryUsageTypeBean selectAllType = new LibraryUsageTypeBean();
            selectAllType.setCode("0");
            selectAllType.setName("Select a Usage Type");
            // The placeholder lives only in the map. A server type whose code parses to 0 would
            // replace it there.
            libraryUsageTypeByCode.put(0, new LibraryUsageType(selectAllType));

            for (LibraryUsageTypeBean type : allTypes) {
                int typeCode = 0;
                try {
                    // A code of "12" becomes key 12. A code that fails to parse throws before
                    // anything is stored, so that type appears in neither the map nor the lists.
                    typeCode = Integer.parseInt(type.getCode());

                    LibraryUsageType libraryUsageType = new LibraryUsageType(type);
                    libraryUsageTypeByCode.put(typeCode, libraryUsageType);

                    //remove Client & Compliance pre-load type
                    if (typeCode != AdvisorLiterals.LibraryUsageTypeDef.ClientM2Report.value() && typeCode != AdvisorLiterals.LibraryUsageTypeDef.ClientRecord.value()
                            && typeCode != AdvisorLiterals.LibraryUsageTypeDef.ComplianceCreatedDocument.value()) {
                        libraryUsageTypeAll.add(libraryUsageType);
                    }
                    libraryUsageTypeAllIncludeClient.add(libraryUsageType);
                    
                } catch (NumberFormatException e) {
                    // types with a non-numeric code are skipped
                }
            }
        }
    }

    public LibraryUsageType getByCode(int code) {
        fillLibraryUsageTypeByCode();

        return libraryUsageTypeByCode.get(code);
    }

    public List<LibraryUsageType> getAllIncludingClient() {
        fillLibraryUsageTypeByCode();
        // Returns the cached list object itself, not a copy, so every caller shares the same list.
        return libraryUsageTypeAllIncludeClient;
    }
    public List<LibraryUsageType> getAll() {
        fillLibraryUsageTypeByCode();
        return libraryUsageTypeAll;
    }

    public LibraryUsageType getByIntValue(int usageType) {
        return getByCode(usageType);
    }

    /**
     * Builds a new "All Usage Types" item on each call, with the same code 0 as the placeholder.
     * It neither reads the cache nor triggers a load.
     */
    public LibraryUsageType getAllTypesItem() {
        LibraryUsageTypeBean allTypes = new LibraryUsageTypeBean();
        allTypes.setCode("0");
        allTypes.setName("All Usage Types");

        return new LibraryUsageType(allTypes);
    }
}
