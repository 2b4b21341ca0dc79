package com.ralbera.m2crm.reports.jasper;

import java.io.FileNotFoundException;
import java.net.URL;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.apache.log4j.Logger;

/**
 * Class for locating MYM2 resources, for JasperReports
 */
public class ResourceLoader {
    /**
     * Setting this system property to "true" turns off the cache for both lookup and storage, so a
     * changed report file is reloaded every time.
     */
    public static final String NO_CACHE_PARAM = "mym2.jasper.loader.nocache";

    private static final Logger moLogger = Logger.getLogger(ResourceLoader.class);

    /**
     * Access is synchronized on the map; concurrent first loads may load the same report twice.
     * Entries are never removed.
     */
    private static HashMap jasperReportCache = new HashMap();

    /**
     * Finds a JasperReport.
     * @param sLocation location of report in resource path
     * @return Loaded Jasper report
     * @throws FileNotFoundException
     * @throws JRException
     */
    public static JasperReport findJasperReport(String sLocation)
            throws FileNotFoundException, JRException {
        URL oUrl;
        JasperReport oResult;

        // Read on every call, so the property can be changed while the program runs.
        boolean bUseCache = !"true".equals(System.getProperty(NO_CACHE_PARAM));
        boolean bCached;
        synchronized (jasperReportCache) {
            bCached = bUseCache && jasperReportCache.containsKey(sLocation);
        }
        if (bCached) {
            moLogger.debug("Using cached JasperReport for '" + sLocation + "'");
            synchronized (jasperReportCache) {
                oResult = (JasperReport) jasperReportCache.get(sLocation);
            }
        } else {
            try {
                try {
                    oUrl = findResourceUrl(sLocation);
                } catch (FileNotFoundException ex) {
                    moLogger.error("Cannot find JasperReport '" + sLocation + "'", ex);
                    throw ex;
                }
                moLogger.info("Loading JasperReport from '" + oUrl + "'");
                // Any loaded object that is not a JasperReport is caught below as a
                // ClassCastException and wrapped.
                oResult = (JasperReport) JRLoader.loadObject(oUrl);

                if (bUseCache) {
                    synchronized (jasperReportCache) {
                        jasperReportCache.put(sLocation, oResult);
                    }
                    moLogger.info("Caching JasperReport '" + sLocation + "'");
                }
            } catch (ClassCastException ex) {
                throw new JRException("Cannot cast loaded object to a JasperReport,"
                        + " location='" + sLocation + "'", ex);
            }
        }

        return oResult;
    }

    /**
     * Find the URL of a resource.
     * @param sLocation location of Report Template in java resource tree
     * @return URL of the JasperReport resource
     */
    public static URL findResourceUrl(String sLocation)
            throws FileNotFoundException {
        // Looks only at the system class loader, so the resource has to be on the application
        // classpath.
        URL oUrl = ClassLoader.getSystemResource(sLocation);
        if (oUrl == null) {
            throw new FileNotFoundException("Cannot find '" + sLocation + "'");
        }
        return oUrl;
    }
}
