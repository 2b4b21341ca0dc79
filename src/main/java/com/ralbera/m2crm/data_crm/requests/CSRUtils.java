/*
 * Sends request XML to the controller service and can record each exchange in a log file, with
 * shared number, date and XML parsing helpers. submitRequest, logXML and logMessage are static
 * synchronized, so they share the class lock. The log file is reset once per process and then
 * appended to. The date check and the builder setup each use their own lock.
 */
package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.m2crm.EnvironmentManager;
import com.ralbera.service_connection.M2ServiceConnection;

import java.io.File;
import java.io.FileWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;
import org.jdom.input.SAXBuilder;

/**
 * Helpers for submitting, logging and parsing controller service requests.
 */
public class CSRUtils
{
    private static File moFile = null;
    private static synchronized void logMessage( String sMessage )
    {
        FileWriter oLogWriter;
        try
        {
            // The first call per process picks the file and deletes any old copy, so each run's
            // log starts empty; later calls append one message and a newline. Errors are logged
            // and swallowed, and one raised before moFile is set means the next call tries again.
            if( moFile == null )
            {
                String sFileName = EnvironmentManager.getInstance().getLogDirName() + File.separator + "mym2_service_requests.log";
                moLogger.debug( "MYM2 Request Log File: " + sFileName );
                moFile = new File( sFileName );
                if( moFile.exists() )
                {
                    moFile.delete();
                }
            }

            oLogWriter = new FileWriter( moFile, true );
            try
            {
                oLogWriter.write( sMessage );
                oLogWriter.write( "\n" );
            }
            finally
            {
                oLogWriter.close();
            }
        }
        catch( Exception e )
        {
            moLogger.error( "Exception", e );
        }
    }

    public static synchronized void logXML( String sSentXML, String sResultXML )
    {
        // Exchanges are written only when LOG_REQUESTS is exactly "true"; the regex keeps the
        // token parameter's name and opening quote and replaces its value with asterisks.
        if( System.getProperty( "LOG_REQUESTS", "false" ).equals( "true" ) )
        {
            // keep the session token out of the log file
            String sLoggedXML = sSentXML == null ? null
                    : sSentXML.replaceAll( "(Name=\"token\" Value=\")[^\"]*", "$1*****" );
            logMessage( "\n[SENT]\n" + sLoggedXML + "\n\n[RECEIVED]\n" + sResultXML );
        }
    }

    /**
     * Cleared by the first submitRequest, so the server URL and logging setting are written once
     * per process.
     */
    private static boolean mbIsFirstRequest = true;

    /**
     * Holding the class lock, requests are sent one at a time and their log entries do not
     * interleave.
     */
    public static synchronized String submitRequest(String sXML) throws Exception
    {
        String sResults;
        if( mbIsFirstRequest )
        {
            logMessage( "M2CentralServerURL = " + System.getProperty( "MYM2_SERVER_URL" ) );
            logMessage( "LOG_REQUESTS = " + System.getProperty( "LOG_REQUESTS", "false" ) );
            mbIsFirstRequest = false;
        }
		
		 M2ServiceConnection oService = M2ServiceConnection.getConnection("CONTROLLER_SERVICE");
		 sResults = oService.submitRequest(sXML);
		 
        logXML( sXML, sResults );
        return sResults;
    }

    /**
     * Global reference to application logger.
     */
    private static final Logger moLogger = Logger.getLogger( CSRUtils.class );

    /**
     * Up to eight fraction digits, no grouping: 1234.5 gives "1234.5", 0.123456789 gives
     * "0.12345679".
     */
    private static final DecimalFormat moValueFormat = new DecimalFormat( "###0.########;-###0.########" );

    public static String formatValue( double dValue )
    {
        return moValueFormat.format( dValue );
    }

    /**
     * SimpleDateFormat is not thread-safe, so this shared instance is used only while holding its lock.
     */
    private static final SimpleDateFormat moDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Compares day, month and year as text, so any time today counts; null is never today.
     */
    public static boolean isToday(Date oDate) {
    	if (oDate != null) {
    		Date oToday = new Date();
    		synchronized (moDateFormat) {
    			String sToday = moDateFormat.format(oToday);
    			String sAsAtDate = moDateFormat.format(oDate);
    		
    			return sAsAtDate.equals(sToday);
    		}
    	} else {
    		return false;
    	}
    }

	private static SAXBuilder moSaxBuilder = null;
	private static final Object moSaxBuilderLock = new Object();

	/**
	 * Builds one non-validating Xerces builder on the first call and returns that instance
	 * afterwards; the lock stops two callers from both building it.
	 */
	public static SAXBuilder getSAXBuilder() {
		synchronized(moSaxBuilderLock) {
		
		if(moSaxBuilder == null) {

			boolean bValidating = false;
			
			moLogger.debug("Initializing SAXBuilder Validating = "+bValidating);
			
			moSaxBuilder = new SAXBuilder("org.apache.xerces.parsers.SAXParser", bValidating);
			
			/*
			* Prevent Xerces from loading external DTDs
			*/
           moSaxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",false);
           moSaxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
           moSaxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
           
           moSaxBuilder.setEntityResolver(M2CentralEntityResolver.getInstance());
		}
		
		return moSaxBuilder;
		}
	}

    
}
