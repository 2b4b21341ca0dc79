package com.ralbera.m2crm.csv_parsers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * Provides for the parsing of CSV (comma separated value) input / files. The solution chosen here creates a buffer
 * for the current line such that there is only one iteration and modification of the character sequence.
 *
 */
public abstract class CSVParser {

    /**
     * Constructs a C.S.V Parser that optionally removes empty lines and
     * relies on only comma as the delimiter value.
     */
    protected CSVParser(boolean bSuppressEmptyLines)
    {
        this.mbSuppressEmptyLines = bSuppressEmptyLines;
    }

    /**
     * Whether empty lines are skipped
     */
    private boolean mbSuppressEmptyLines = false;

    /**
     * The garbage collection counter
     */
    private int miGarbageCounter = 0;

    /**
     * The garbage collection target
     */
    private static final int GARBAGE_COUNT = 100;

    /**
     * The number of lines read so far
     */
    protected int miLineCounter = 0;


    /** Get next data line from a hook to the file or byte array */
    protected abstract String getNextDataLine() throws IOException ;


    /** Call to cleanup any opened resources */
    public abstract void cleanup() throws IOException ;



    /**
     * Streams in next line and returns the parsed C.S.V of the line as a collection of strings
     *
     * @return String[], or null when there is no more input
     */
    public String[] getNextLine() throws IOException
    {
        // Counts every call, including calls that end input and skipped empty lines, so after
        // input runs out the count is one more than the lines returned.
        miLineCounter++;

        // Post-increment compares the old value, so the collection hint fires once, on the 101st
        // call; the counter is never reset, so it never fires again.
        if(miGarbageCounter++ == GARBAGE_COUNT)
        {
            System.gc();
        }

        String sNextLine = getNextDataLine();

        if(sNextLine == null)
        {
            return null;
        }

        // Copied into a buffer so characters and substrings come from one sequence on a single
        // pass.
        StringBuffer oLine = new StringBuffer(sNextLine);

        // Handle scenario of removing empty lines (if selected)
        if(mbSuppressEmptyLines && oLine.length() == 0)
        {
            // Each skipped empty line recurses once, so a long run of empty lines deepens the
            // stack by one frame per line.
            return getNextLine();
        }

        List oResults = new ArrayList(20);

        // The first character where the field starts within the line
        int iMark = 0;

        // The parser cursor movement over the buffer
        boolean bFieldStart = true;
        boolean bIsQuoted = false;

        for(int i = 0; i < oLine.length(); i++)
        {
            // Positions before the mark were skipped over by a closing quote, so they are ignored,
            // including the comma after it.
            if(iMark <= i){
                final char c = oLine.charAt(i);

                if(bFieldStart)
                {
                    // A field counts as quoted only when its first character is a quote; a quote
                    // later in the field is plain text.
                    bIsQuoted = (c == '"');
                    
                    if(bIsQuoted)
                    {
                        // Move the mark along to take into account the initial quotation mark
                        iMark++;
                    }
                    
                    bFieldStart = false;
                }
                else if(bIsQuoted && c == '"')
                {
                    // If we are quoted, and the next character is a quote mark, this field has finished
                    oResults.add(oLine.substring(iMark, i));

                    // Mark the start of the next field (the quote mark and comma are skipped over)
                    iMark = i + 2;
                    
                    // Quoted has ended, must now represent the start of the next field which should not be quoted (de-facto)
                    bFieldStart = true;
                    
                    // Reset the quoted indicator ready for the next field to establish this on (there could be one!)
                    bIsQuoted = false;
                }
                
                
                // Runs even after a field start was just handled, so a comma as the first
                // character ends an empty field at once.
                if(!bIsQuoted && c == ',')
                {
                    // Outside quotes, a comma (delimiter) ends the field
                    oResults.add(oLine.substring(iMark, i));

                    // Mark the start of the next field (the comma is skipped over)
                    iMark = i + 1;
                    
                    // Since the iMark has moved past any potential hanging quote mark (which we skip) - then this should be 'not quoted'
                    bFieldStart = true;
                }
                
                
            }
        }
        
        // If we are not quoted and a quoted field did not close the line, capture
        if(!bIsQuoted && iMark <= oLine.length()){
            
            // Must handle the case where the mark is at the input length, this implies the last field was empty
            if(iMark >= oLine.length())
            {
               oResults.add(""); 
            }
            else
            {
               oResults.add(oLine.substring(iMark,oLine.length()));
            }
        }
        
        // An empty line that is not suppressed gives a one-element array holding "".
        return convertToStringArray(oResults);
    }


    /**
     * Streams in next line and returns the parsed C.S.V of the line as a collection of strings, empty cells are removed
     *
     * @return String[], or null when there is no more input
     */
    public String[] getNextLineRemoveEmptyCells() throws IOException
    {
        // Empty lines are still suppressed or kept as the constructor chose before cells are
        // filtered.
        String[] asNextLine = getNextLine();

        if(asNextLine == null)
        {
            return null;
        }

        // First pass to count the non empty cells
        int iCount = 0;
        for(int i = 0; i < asNextLine.length; i++)
        {
            // A cell of only whitespace counts as empty, but kept cells are returned untrimmed.
            if(asNextLine[i].trim().length() != 0)
            {
                iCount++;
            }
        }

        // Second pass to copy the non empty cells to results
        String[] asResults = new String[iCount];
        iCount = 0;
        for(int i = 0; i < asNextLine.length; i++)
        {
            if(asNextLine[i].trim().length() != 0)
            {
                asResults[iCount] = asNextLine[i];
                iCount++;
            }
        }

        return asResults;
    }


    /**
     * Converts the specified List to a String[]
     */
    private String[] convertToStringArray(List oItems)
    {
        final int iCount = oItems.size();
        final String[] oResults = new String[iCount];

        for(int i = 0; i < iCount; i++)
        {
           oResults[i] = (String)oItems.get(i);
        }

        return oResults;
    }


    /**
     * Returns the current line that has been read by this parser/reader.
     *
     * @return The line count that has been read.
     */
    public int getCurrentLineNumber()
    {
        // Counts calls to getNextLine, including skipped lines and the call that found no more
        // input.
        return miLineCounter;
    }


    /**
     * Skip a number of rows from the beginning of the file or the last current position
     * in the file.
     *
     * @param iNumLinesToSkip The number of lines to skip
     */
    public void skipLines(int iNumLinesToSkip) throws IOException
    {
        // Stops early in effect at end of input, since further calls just keep returning null.
        for(int i = 0; i < iNumLinesToSkip; i++)
        {
            getNextLine();
        }
    }
}
