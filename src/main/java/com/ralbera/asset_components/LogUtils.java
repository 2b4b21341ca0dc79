package com.ralbera.asset_components;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * LogUtils contains a utility method for switching System.out and/or
 * System.err to a log file.
 *
 */
public class LogUtils {

    private LogUtils() {
    }

    private static PrintStream moPrintStream = null;

    /**
     * Redirect System.out and/or System.err to a log file stored in the log sub-directory
     * of the current directory.  Attempts to delete old log files so that previous 30 are
     * retained.
     *
     * @param sLogFilePrefix   The prefix of the log file (date will be appended).
     * @param bRedirectStdOut  Whether to redirect System.out.
     * @param bRedirectStdError  Whether to redirect System.err.
     */
    public static void setupLogging(String sLogFilePrefix,
                                    boolean bRedirectStdOut,
                                    boolean bRedirectStdError) {
        // The logs directory lives under user.dir, the current working directory.
        File oLogDir = createOrGetSubDirectory("logs");
        setupLogging(oLogDir, sLogFilePrefix, bRedirectStdOut, bRedirectStdError);
    }

    /**
     * Redirect System.out and/or System.err to a log file stored in the specified
     * directory.  Attempts to delete old log files in that directory first.
     *
     * @param oLogDir     The directory to store the Log File in.
     * @param sLogFilePrefix   The prefix of the log file (date will be appended).
     * @param bRedirectStdOut  Whether to redirect System.out.
     * @param bRedirectStdError  Whether to redirect System.err.
     */
    public static void setupLogging(File oLogDir,
                                    String sLogFilePrefix,
                                    boolean bRedirectStdOut,
                                    boolean bRedirectStdError) {
        try {
            // Closing any earlier log stream first avoids leaking its file handle when logging is
            // set up again.
            if (moPrintStream != null) {
                finishLogs();
            }
            // Pruning runs before the new file is created, so 29 old files plus the new one leaves
            // 30 in total.
            deleteOldLogs(oLogDir);
            SimpleDateFormat oLogFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            // Second-resolution timestamp, e.g. prefix "app" gives app_20240101120000.log; two
            // calls in the same second reuse one name and truncate it.
            String sFilename = sLogFilePrefix + "_" + oLogFormat.format(new Date()) + ".log";
            File oLogFile = new File(oLogDir, sFilename);
            FileOutputStream oOut = new FileOutputStream(oLogFile);
            BufferedOutputStream oStream = new BufferedOutputStream(oOut);
            // Autoflush is on so lines reach the buffered file without an explicit flush.
            moPrintStream = new PrintStream(oStream, true);
            if (bRedirectStdOut) {
                System.setOut(moPrintStream);
            }
            if (bRedirectStdError) {
                System.setErr(moPrintStream);
            }
        } catch (Exception e) {
            System.out.println("Cannot redirect console output to log files. ("
                    + e.getMessage() + ")");
        }
    }

    public static void finishLogs() {
        if (moPrintStream != null) {
            moPrintStream.flush();
            moPrintStream.close();
            moPrintStream = null;
        }
    }

    private static void deleteOldLogs(File oLogDir) {
        try {
            File[] oFiles = oLogDir.listFiles();
            // Prunes only once there are more than 30 entries; all files in the directory are
            // counted, log or not.
            if (oFiles.length > 30) {
                System.out.println("Logs directory is full - deleting old log files.");
                List oList = new ArrayList(oFiles.length);
                for (int i = 0; i < oFiles.length; i++) {
                    oList.add(oFiles[i]);
                }
                // The oldest files sort first, going by FileDateComparator's order.
                Collections.sort(oList, new FileDateComparator());
                // Keeps 29. For example, 35 files means 6 are deleted.
                int iCount = oList.size() - 29;
                for (int i = 0; i < iCount; i++) {
                    File oFile = (File) oList.get(i);
                    System.out.println("Deleting log file [" + i + "] = " + oFile.lastModified());
                    oFile.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static File createOrGetSubDirectory(String sDirName) {
        File oResult = new File(System.getProperty("user.dir")
                + File.separator + sDirName);
        // mkdir's result is ignored, so the returned File may still not exist.
        if (!oResult.exists() || !oResult.isDirectory()) {
            oResult.mkdir();
        }
        return oResult;
    }
}
