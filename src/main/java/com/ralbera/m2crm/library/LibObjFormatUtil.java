/*
 * Caches library file format types fetched from the central service, indexed by numeric code and
 * by file extension, behind one shared instance. Every public lookup first calls
 * fillLibraryFormatTypeCache, which loads both maps only while the code map is empty. After that,
 * lookups are plain map reads. Code 0 is a local "All" entry rather than a server type.
 */
package com.ralbera.m2crm.library;

import com.ralbera.m2crm.m2wservice.CentralServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2web.central.LibraryFormatTypeBean;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LibObjFormatUtil {

    private static LibObjFormatUtil _instance;

    private Map<Integer, LibraryObjFormat> libraryFormatByCode = new HashMap<Integer, LibraryObjFormat>();
    private Map<String, LibraryObjFormat> libraryFormatByExtension = new HashMap<String, LibraryObjFormat>();

    public static synchronized LibObjFormatUtil instance() {
        if (_instance == null) {
            _instance = new LibObjFormatUtil();
        }
        return _instance;
    }

    public void fillLibraryFormatTypeCache() {
        if (libraryFormatByCode.isEmpty()) {
            CentralServiceRPCClient centralClient = WebServiceClientFactory.getM2CentralClient();

            LibraryFormatTypeBean allFormats = new LibraryFormatTypeBean();
            allFormats.setCode(0);
            allFormats.setFileType("All");
            // The "All" entry goes only into the code map, so getByFileName never returns it.
            libraryFormatByCode.put(0, new LibraryObjFormat(allFormats));

            List<LibraryFormatTypeBean> allTypes = centralClient.getLibraryFormatTypes();
            for (LibraryFormatTypeBean type : allTypes) {
                LibraryObjFormat libraryUsageType = new LibraryObjFormat(type);
                libraryFormatByCode.put(type.getCode(), libraryUsageType);

                fillByExtensionMap(libraryUsageType);
            }
        }
    }

    public LibraryObjFormat getByCode(int code) {
        fillLibraryFormatTypeCache();

        return libraryFormatByCode.get(code);
    }
    
    public LibraryObjFormat getByIntValue(int usageType) {
        return getByCode(usageType);
    }

    public LibraryObjFormat getByFileName(String name) {
        fillLibraryFormatTypeCache();

        // Takes the text after the last dot, e.g. "report.pdf" gives "pdf". With no dot,
        // lastIndexOf gives -1, so the whole name is used as the key. The map lookup is
        // case-sensitive.
        String extension = name.substring(name.lastIndexOf(".") + 1);

        LibraryObjFormat format = libraryFormatByExtension.get(extension);
        if (format != null) {
            return format;
        }
        
        // Unmatched extensions raise an unchecked exception instead of returning null, so callers
        // get either a format or a failure.
        throw new RuntimeException("That document type is not currently accepted by m2Advisor library receipting: " + name);
    }
    
    private void fillByExtensionMap(LibraryObjFormat libraryUsageType) {
        String extension = libraryUsageType.getTypeBean().getFileExtension();

        // A comma-separated list such as "doc,docx" maps each part to the same format, with no
        // trimming. If two types share an extension, the one loaded later replaces the earlier
        // one.
        if (extension.contains(",")) {
            String[] extensions = extension.split(",");
            for (String ext : extensions) {
                libraryFormatByExtension.put(ext, libraryUsageType);
            }
        } else {
            libraryFormatByExtension.put(extension, libraryUsageType);
        }
    }
    
    public List<LibraryObjFormat> getAll() {
        fillLibraryFormatTypeCache();
        
        // Copies the values into a new array-backed list so that sorting never touches the map.
        // Each call returns a fresh list ordered by LibraryObjFormat's natural ordering.
        List<LibraryObjFormat> result = Arrays.asList(libraryFormatByCode.values().toArray(new LibraryObjFormat[0]));
        Collections.sort(result);
        return result;
    }
}
