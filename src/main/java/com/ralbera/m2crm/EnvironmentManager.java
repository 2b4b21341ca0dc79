/*
 * Creates one shared instance lazily, which on first use chooses a base M2 folder and creates it
 * with six subfolders, recording each outcome in the logs list. The base goes under the folder
 * given to setEnvironmentFolder when that folder exists, and otherwise under user.home. If the
 * base folder cannot be made, it retries under user.dir. Every path getter builds on the chosen
 * base, so setEnvironmentFolder only matters if it is called before the first getInstance.
 */
package com.ralbera.m2crm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EnvironmentManager {
    private String baseM2Dir;
    private boolean isUserHomeUsed = true;
    private static String environmentFolder;
    private static EnvironmentManager _instance;
    /**
     * Public and replaceable; createDirs appends a message to whichever list is set at the time.
     */
    public List<String> logs = new ArrayList<String>();

    public List<String> getLogs() {
        return logs;
    }

    public void setLogs(List<String> logs) {
        this.logs = logs;
    }

    private boolean createDirs(String userhome) {
        // The environment folder is used only if it already exists, and it takes precedence even
        // in the user.dir retry.
        if (EnvironmentManager.environmentFolder != null && new File(EnvironmentManager.environmentFolder).exists()) {
            baseM2Dir = EnvironmentManager.environmentFolder + File.separator + "M2";
        } else {
            baseM2Dir = userhome + File.separator + "M2";
        }
        File m2Dir = new File(baseM2Dir);
        if (!m2Dir.exists()) {
            // mkdir creates only the last level, so the parent must exist. A failure returns false
            // before any subfolders are made, which lets the constructor retry elsewhere.
            boolean status = m2Dir.mkdir();
            if (!status) {
                System.out.println("creating base M2 directory failed");
                logs.add("creating base M2 directory failed - " + baseM2Dir);
                return false;
            } else {
                logs.add("Created base M2 Directory - " + baseM2Dir);
            }
        }
        String[] dirs = {"logs", "report_output", "mvmt_data", "service_data", "library", "schemas"};

        for (String dir : dirs) {
            String dirName = baseM2Dir + File.separator + dir;
            File _dir = new File(dirName);
            if (!_dir.exists()) {
                boolean status = _dir.mkdir();
                // A failed subfolder is only logged; the method still returns true, so no retry
                // follows.
                if (!status) {
                    System.out.println("creating " + dirName + " directory failed");
                    logs.add("creating " + dirName + " directory failed");
                } else {
                    logs.add("created directory " + dirName);
                }
            } else {
                logs.add("Directory exists - " + dirName);
            }
        }
        return true;
    }

    private EnvironmentManager() {

        String userhome = null;
        if (isUserHomeUsed) {
            userhome = System.getProperty("user.home");
            System.out.println("User home : " + userhome);
            boolean result = createDirs(userhome);
            if (!result) {
                // The second attempt's result is ignored, and baseM2Dir keeps the last path tried
                // whether or not it was created.
                userhome = System.getProperty("user.dir");
                createDirs(userhome);
            }
        } else {

            userhome = System.getProperty("user.dir");
            createDirs(userhome);
        }

    }

    /**
     * Synchronized so concurrent first calls build only one instance and create the folders once.
     */
    public static synchronized EnvironmentManager getInstance() {
        if (_instance == null) {
            _instance = new EnvironmentManager();
        }
        return _instance;
    }

    public File getBaseDir() {
        return new File(getBaseDirName());
    }

    public String getBaseDirName() {
        return baseM2Dir;
    }

    public File getLogDir() {
        return new File(getLogDirName());
    }

    public String getLogDirName() {
        return baseM2Dir + File.separator + "logs";
    }

    public String getServiceDataDirName() {
        return baseM2Dir + File.separator + "service_data";
    }

    public File getServiceDataDir() {
        return new File(getServiceDataDirName());
    }

    public String getMvmtDataDirName() {
        return baseM2Dir + File.separator + "mvmt_data";
    }

    public File getMvmtDataDir() {
        return new File(getMvmtDataDirName());
    }

    public String getLibraryDirName() {
        return baseM2Dir + File.separator + "library";
    }

    public File getLibraryDir() {
        return new File(getLibraryDirName());
    }

    public String getReportDirName() {
        return baseM2Dir + File.separator + "report_output";
    }

    public File getReportDir() {
        return new File(getReportDirName());
    }

    public String getSchemaDirName() {
        return baseM2Dir + File.separator + "schemas";
    }

    public File getSchemaDir() {
        return new File(getSchemaDirName());
    }

    public static void setEnvironmentFolder(String folder) {
        EnvironmentManager.environmentFolder = folder;
    }

    /**
     * Deletes only plain files directly inside the library folder and leaves subfolders and their
     * contents. A failed delete is ignored.
     */
    public void cleanLibraryFolder() {
        // listFiles returns null if the library folder is missing, and then there is nothing to clean.
        File[] files = getLibraryDir().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!file.isDirectory()) {
                System.out.println("Deleting old lib file " + file.getAbsolutePath());
                file.delete();
            }
        }
    }

    public File getImportLogFile(String sFilename) {
        // keep only the file name part of the path
        sFilename = sFilename.substring(sFilename.lastIndexOf(File.separator) + 1);
        // This uses the shared instance's log folder, not this object's. For example, on a system
        // with a '/' separator, "in/data.csv" becomes "<logs>/data.csv.log".
        String sFileName = EnvironmentManager.getInstance().getLogDirName() + File.separator + sFilename + ".log";
        return new File(sFileName);
    }


}
