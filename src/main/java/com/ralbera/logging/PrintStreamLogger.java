/*
 * Tees console output into log4j. Each print, println and write call goes to the wrapped stream
 * first and is then logged as one message at a fixed level. The static capture methods build an
 * instance around the current System.err or System.out, bound to a named logger, and install it as
 * the new standard stream. Flush, close and checkError act only on the wrapped stream.
 */
package com.ralbera.logging;

import java.io.IOException;
import java.io.PrintStream;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * A PrintStream that passes everything on to the wrapped stream and also
 * sends it to a logger at a fixed level.
 */
public class PrintStreamLogger extends PrintStream
{
    private final PrintStream moStream;
    private final Logger moLogger;
    private final Level moLevel;

    public PrintStreamLogger (PrintStream oStream, Logger oLogger, Level oLevel)
    {
        super (oStream);

        // Only logger and level are checked here; the stream has already been handed to super.
        if ((oLogger == null) || (oLevel == null))
        {
            throw new NullPointerException ();
        }

        moStream = oStream;
        moLogger = oLogger;
        moLevel = oLevel;
    }

    public void println (String s)
    {
        // Each call is its own log event, so print("a") then println("b") gives two events, "a"
        // and "b", while the console shows "ab" on one line.
        moStream.println (s);
        moLogger.log (moLevel, s);
    }

    public void print (String s)
    {
        moStream.print (s);
        moLogger.log (moLevel, s);
    }

    public void println (Object o)
    {
        moStream.println (o);
        moLogger.log (moLevel, o);
    }

    public void print (Object o)
    {
        moStream.print (o);
        moLogger.log (moLevel, o);
    }

    public void println (int i)
    {
        moStream.println (i);
        moLogger.log (moLevel, Integer.toString (i));
    }

    public void print (int i)
    {
        moStream.print (i);
        moLogger.log (moLevel, Integer.toString (i));
    }

    public void print (boolean b)
    {
        moStream.print (b);
        moLogger.log (moLevel, Boolean.toString (b));
    }

    public void println (boolean b)
    {
        moStream.println (b);
        moLogger.log (moLevel, Boolean.toString (b));
    }

    public void println (long l)
    {
        moStream.println (l);
        moLogger.log (moLevel, Long.toString (l));
    }

    public void print (long l)
    {
        moStream.print (l);
        moLogger.log (moLevel, Long.toString (l));
    }

    public void print (double d)
    {
        moStream.print (d);
        moLogger.log (moLevel, Double.toString (d));
    }

    public void println (double d)
    {
        moStream.println (d);
        moLogger.log (moLevel, Double.toString (d));
    }

    public void print (char[] s)
    {
        moStream.print (s);
        moLogger.log (moLevel, new String (s));
    }

    public void println (char[] s)
    {
        moStream.println (s);
        moLogger.log (moLevel, new String (s));
    }

    public void print (char c)
    {
        moStream.print (c);
        moLogger.log (moLevel, Character.toString (c));
    }

    public void println (char c)
    {
        moStream.println (c);
        moLogger.log (moLevel, Character.toString (c));
    }

    public void print (float f)
    {
        moStream.print (f);
        moLogger.log (moLevel, Float.toString (f));
    }

    public void println (float f)
    {
        moStream.println (f);
        moLogger.log (moLevel, Float.toString (f));
    }

    /**
     * A bare line break still produces a log event, with an empty message.
     */
    public void println ()
    {
        moStream.println ();
        moLogger.log (moLevel, "");
    }

    public void write (byte[] buf, int off, int len)
    {
        // Bytes are decoded with the platform default charset, and only the given range is logged:
        // with off=2 and len=3, bytes 2 to 4.
        moStream.write (buf, off, len);
        moLogger.log (moLevel, new String (buf, off, len));
    }

    public void write (byte[] b) throws IOException
    {
        moStream.write (b);
        moLogger.log (moLevel, new String (b));
    }

    /**
     * The byte is logged as its decimal number, so write(65) logs "65", not a character.
     */
    public void write (int b)
    {
        moStream.write (b);
        moLogger.log (moLevel, Integer.toString (b));
    }

    public boolean checkError()
    {
        return moStream.checkError ();
    }

    public void close()
    {
        // Only the wrapped stream is closed; the logger and its appenders stay open.
        moStream.close ();
    }

    public void flush()
    {
        moStream.flush ();
    }

    /**
     * Wraps whatever System.err is at call time, so a second call would wrap the first wrapper and
     * log each line twice.
     */
    public static void captureStderr (String sLoggerName, Level oLevel)
    {
        Logger oLogger = Logger.getLogger (sLoggerName);

        PrintStreamLogger oPrintStreamLogger = new PrintStreamLogger (System.err, oLogger, oLevel);

        System.setErr (oPrintStreamLogger);
    }

    public static void captureStdout (String sLoggerName, Level oLevel)
    {
        Logger oLogger = Logger.getLogger (sLoggerName);

        // Same as captureStderr, but for System.out.
        PrintStreamLogger oPrintStreamLogger = new PrintStreamLogger (System.out, oLogger, oLevel);

        System.setOut (oPrintStreamLogger);
    }
}
