package com.ralbera.m2crm.csv_parsers;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

/**
 * Clean CSV Parser implementation that provides a line-by-line parse based
 * on an in-stream of CSV data.
 *
 */
public class StreamCSVParser extends CSVParser {

    /**
     * Creates a CSV Parser over the given stream.
     *
     * @param oCsvStream The stream of CSV to be parsed. It stays open until cleanup is called.
     * @param bSuppressEmptyLines Whether empty lines are skipped
     */
    public StreamCSVParser(InputStream oCsvStream, boolean bSuppressEmptyLines)
    {
        super(bSuppressEmptyLines);

        // Uses the platform default charset, so non-ASCII input decodes differently across
        // machines.
        InputStreamReader oReader = new InputStreamReader(oCsvStream);

        this.moCsvStream = oCsvStream;
        // Line endings are stripped by readLine, so the parser never sees them; a quoted field
        // spanning lines is split across two calls.
        this.moReader = new LineNumberReader(oReader);
    }


    /**
     * The buffered line by line reader
     */
    private LineNumberReader moReader = null;

    /**
     * The stream to the CSV data
     */
    private InputStream moCsvStream = null;


    /** Get next data line from a hook to the file or byte array */
    @Override
    protected String getNextDataLine() throws IOException {
        return this.moReader.readLine();
    }


    /** Call to cleanup any opened resources */
    @Override
    public void cleanup() throws IOException {
        // Closing the reader also closes the wrapped stream, so the second close repeats it on an
        // already closed stream.
        this.moReader.close();
        this.moCsvStream.close();
    }

    /**
     * Demonstrates the parsing of a CSV file, printing each field of each line.
     *
     * @param args Not used
     * @throws Exception
     */
    public static void main(String[] args) throws Exception
    {
        // The path is fixed and Windows-style; the stream is never cleaned up here.
        InputStream oStream = new FileInputStream("c:/Projects/Sample/java/example/apps/ProductManual/sample_data.csv");

        // Empty lines are suppressed, so the printed count matches lines returned, not file lines.
        CSVParser oParser = new StreamCSVParser(oStream, true);

        int iLineCount = 0;
        String[] aLines = null;
        boolean bHasInput = true;
        
        while(bHasInput)
        {
            // Incremented before the read, so the final, null-returning pass also adds one.
            iLineCount++;
            aLines = oParser.getNextLine();

            bHasInput = (aLines != null);
            
            if(bHasInput){
                for(int i= 0; i < aLines.length; i++ )
                {
                    System.out.println(iLineCount + " - " + i + ": '" +aLines[i]+"'");
                }
            }
            
        }

    }

}
