/*
 * Stand-in for the JExpress installer classes (com.denova), which no public registry serves.
 * Written for this project from its callers; it is not the original library.
 */
package com.denova.io;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The installer's log: time-stamped lines appended to a file, or written to the standard error
 * stream when it has no file.
 */
public class Log
{
    private final File moFile;

    /** A log on the standard error stream. */
    public Log()
    {
        moFile = null;
    }

    /** A log appended to the file. */
    public Log(File oFile)
    {
        moFile = oFile;
    }

    public synchronized void write(String sMessage)
    {
        String sLine = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + sMessage;
        if (moFile == null)
        {
            System.err.println(sLine);
            return;
        }
        try (PrintWriter oWriter = new PrintWriter(new FileWriter(moFile, true)))
        {
            oWriter.println(sLine);
        }
        catch (IOException e)
        {
            System.err.println(sLine);
        }
    }
}
