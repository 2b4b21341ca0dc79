package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.LoggerConfigurator;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.LineNumberReader;

import org.apache.log4j.Logger;

/**
 * Little utility to help generate Java String property fields, getters and
 * setters from a file listing one property name per line. The result is
 * written next to the input file with an ".output" suffix.
 */
public final class GenerateInterfaceMethods {

	private GenerateInterfaceMethods() {
	}

	/**
	 * Writes one else-if branch of a property dispatch; blank lines produce nothing.
	 */
	private static synchronized void generate2( final String sProperty, FileWriter oWriter) throws Exception {
		if ( sProperty != null && sProperty.trim().length() > 0) {
			oWriter.write( "else if ( sName.equals( \"" + sProperty + "\")) {\n");
			oWriter.write( "  moResult.set" + sProperty + "( sValue);\n");
			oWriter.write( "}\n");
		} // if
	} // generate2( sProperty, oWriter )
	
	private static synchronized void generate( final String sProperty, final FileWriter oWriter ) throws Exception {
		if ( sProperty != null && sProperty.trim().length() > 0 ) {
			// Only the first letter is capitalised, e.g. "name" becomes getName and msName.
			String sFirstLetter = sProperty.toUpperCase().substring( 0, 1 );
			String sProperty2 = sFirstLetter + sProperty.substring( 1 );

			oWriter.write( "private String ms" + sProperty2 + " = \"\";\n\n" );

			oWriter.write( "public String get" + sProperty2 + "() {\n" );
			oWriter.write( "  return ms" + sProperty2 + ";\n" );
			oWriter.write( "}\n\n" );

			oWriter.write( "public void set" + sProperty2 + "( final String s" + sProperty2 + ") {\n" );
			oWriter.write( "  ms" + sProperty2 + " = s" + sProperty2 + ";\n" );
			oWriter.write( "}\n\n" );
		} // if
	} // generate( String )

	private static synchronized void generate( final LineNumberReader oReader, final FileWriter oWriter ) throws Exception {
		String sLine = "";
		// Each input line is one property name; blank lines are skipped in generate(String).
		while ( ( sLine = oReader.readLine()) != null ) {
			generate( sLine, oWriter );
		} // while
	} // generate( LineNumberReader, FileWriter )

	public static synchronized void generate( final File oFile ) throws Exception {
		// The output path is the input path plus ".output", overwriting any existing file.
		final File oOutputFile = new File( oFile.getCanonicalPath() + ".output" );

		final LineNumberReader oReader = new LineNumberReader( new FileReader( oFile ) );
		// Nested finally blocks close the writer first, then the reader, even when generation
		// fails.
		try {
			final FileWriter oWriter = new FileWriter( oOutputFile );
			try {
				generate( oReader, oWriter );
			} finally {
				oWriter.close();
			}
		} finally {
			oReader.close();
		} // try
	} // generate( File )

	public static void main( String args[])
	{
		LoggerConfigurator.configure();
		try {
			// The input path is fixed; change it before running.
			File oFile = new File( "C:\\Projects\\ExampleCo\\java\\com\\ralbera\\m2crm\\data_crm\\GenerateInterfaceMethods.txt");
			generate( oFile);
		} catch ( final Exception e ) {
		    Logger loLogger = Logger.getLogger( GenerateInterfaceMethods.class);
			// Failures are logged only; main does not rethrow or exit non-zero.
			loLogger.error( "Exception", e);
		} // try
	} // main
	
} // class GenerateInterfaceMethods
