/*
 * Submits one stored control message to the remote service and records the outcome on that
 * message. submitMessage puts the session token into the message XML with insertTokenValue. It
 * posts the result through a SubmitServiceRequest created on first use and hands the reply reader
 * to processResponseStream. The parsed reply is routed by its root name and rslt child to the
 * success or error status, with each log child of the reply turned into a CTRLLOGEVENT. XML that
 * fails to parse, in the message or in the reply, becomes an error status carrying a single event;
 * the statuses and date format are static values built once when the class loads.
 */
package com.ralbera.m2crm.movement_entry.submission;

import com.ralbera.m2crm.movement_entry.xml.SAXMgr;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.JDOMParseException;
import org.jdom.output.XMLOutputter;

class SubmitMvmt
{
	private static final String M001_ROOT = "M001";
	private static final String M501_ROOT = "M501";

	private static final String M501_FAIL		= "FAI";
	private static final String M501_SUCCESS	= "SUC";
	
	private static final String M501_INFO		= "INF";
	private static final String M501_WARNING	= "WAR";
	private static final String M501_ERROR		= "ERR";
	private static final String M501_EXCEPTION	= "EXC";
	
	/**
	 * Status objects shared by every instance and passed to changeStatusTo; they are created once
	 * by init.
	 */
	private static CTRLMSGSTATUS moErrStatus = null;
	private static CTRLMSGSTATUS moSuccessStatus = null;
	private static CTRLMSGSTATUS moReleasedStatus = null;
    
    private static DateFormat moFormat = null;
	
    private final XMLOutputter moOutputter = new XMLOutputter();

    private final String msServiceURL;

    /**
     * Built on the first call to getSubmitReq and reused for every later submission by this
     * instance.
     */
    private SubmitServiceRequest moSubmitReq;

	private boolean mbContinue;

    // lazily creates the submission request
    public SubmitServiceRequest getSubmitReq()
    {
    	// If the constructor throws, the exception is printed and null is returned; the field
    	// stays null, so the next call tries again.
    	if (moSubmitReq == null)
    	{
    		try
    		{
				moSubmitReq = new SubmitServiceRequest( msServiceURL );
    		}
    		catch (Exception e)
    		{
    			e.printStackTrace();
    		}
    	}
    	return moSubmitReq;
    }
    
    // *****************************************************
    // Construction
    // *****************************************************
    public SubmitMvmt( String sServiceURL ) 
    {
        msServiceURL = sServiceURL;
    }
    
    /**
     * Runs init once when the class loads, so the shared statuses and date format exist before any
     * instance is used.
     */
    static
    {
    	init();
    }
    
    /**
     * The date pattern yyyy-MM-dd'T'HH:mm:ss carries no zone, so reply timestamps are read in the
     * default time zone.
     */
    private static void init()
    {
    	// time format
		moFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

		moErrStatus = new CTRLMSGSTATUS( "ERROR", "ERROR" );
		moSuccessStatus = new CTRLMSGSTATUS( "UPDSUCC", "UPDSUCC" );
		moReleasedStatus = new CTRLMSGSTATUS( "RELSD", "RELSD" );
    }

	/**
	 * Parses the message text and replaces the text of the tkn child when the root is M001, then
	 * reserialises the whole document. Any other root is returned reparsed but unchanged. The
	 * method is synchronized, as is submitMessage, so the instance's outputter is used by one
	 * thread at a time.
	 */
	private synchronized String insertTokenValue( String sMsg, String sToken )
	throws
		SQLException,
		JDOMException,
		IOException
	{
		Reader oReader = new StringReader(sMsg);

		System.out.println(sMsg);
		
		Document oMsgDoc = SAXMgr.getBuilder().build(oReader);

		Element oRoot = oMsgDoc.getRootElement();

		// JDOM's getName returns the local name, so a prefixed root such as m2:M001 still matches.
		if (oRoot.getName().equals(M001_ROOT))
		{
			oRoot.getChild("tkn").setText(sToken);
		}
		sMsg = moOutputter.outputString(oMsgDoc);
		return sMsg;
	}
	
	synchronized void submitMessage( String sToken, CTRLMESSAGE oMsg )
	throws Exception
	{
		Date oStart = new Date();
			
		// Connect to the remote server and send the message
		if (! sToken.equals(""))
		{ 
			// An empty token skips the send entirely; the message status is not touched and only
			// the timing line is printed.
			try
			{
				String sMsg = insertTokenValue( oMsg.getMessage_text(), sToken );

				Reader oResponse = getSubmitReq().submitPOSTStream(sMsg);
					
				processResponseStream( oMsg, oResponse);
			}
			catch( JDOMParseException e )
			{
				// Only parse failures of the message text arrive here, because
				// processResponseStream catches reply parse errors itself. The message is set to
				// error with the parser text as its one event.
				CTRLLOGEVENT oEvent 
					= new CTRLLOGEVENT(e.getMessage(),"Error", new Timestamp(System.currentTimeMillis()));

				processExceptionSubmission(oMsg,"Invalid XML in Message Text", oEvent);
			}
		}

		Date oFinish = new Date();
		// Splits the elapsed milliseconds into whole seconds and a zero-padded remainder: 2045 ms
		// gives 2 and 45, printed as 2.045 seconds.
		long iMS = oFinish.getTime() - oStart.getTime();
		long iSeconds = iMS / 1000;
		iMS = iMS - iSeconds * 1000;


		System.out.println("Processing complete in: " + String.valueOf(iSeconds) + "." + String.format("%03d", iMS) + " seconds");
	}

    /**
     * Parses the whole reply into a document, closes the reader and then evaluates the document. A
     * malformed reply is logged to stderr and sets the message to the error status with one
     * Exception-level event instead of propagating.
     */
    private void processResponseStream(CTRLMESSAGE oMsg, Reader oResponse)
    throws
    	SQLException,
    	JDOMException,
		IOException
    {
		try 
		{
			BufferedReader oReader = new BufferedReader( oResponse );

			Document oDocument  = SAXMgr.getBuilder().build( oReader );

			oResponse.close();

		    processResponse(oMsg, oDocument);
		}
		catch( org.jdom.JDOMException e ) 
		{
			System.err.println("JDOM Exception Occurred");

			String sMsg = "Invalid response from server, check movement creation in m2Controller\n" +
				e.getMessage();

			System.err.println(sMsg);
			
			CTRLLOGEVENT oEvent 
				= new CTRLLOGEVENT(e.getMessage(),"Exception", new Timestamp(System.currentTimeMillis()));

			processExceptionSubmission(oMsg,sMsg,oEvent);
		}
	}

    /**
     * Same handling as processResponseStream for a reply already read into a string; after a parse
     * failure the raw reply is also printed to stderr.
     */
    private void processResponse(CTRLMESSAGE oMsg, String sResponse)
    throws
    	SQLException,
    	JDOMException,
		IOException
    {
		try 
		{
			StringReader oReader = new StringReader( sResponse );

			Document oDocument  = SAXMgr.getBuilder().build( oReader );

	        
		    processResponse(oMsg, oDocument);
		}
		catch( org.jdom.JDOMException e ) 
		{
			System.err.println("JDOM Exception Occurred");
			
			e.printStackTrace();

			String sMsg = "Invalid response from server, check movement creation in m2Controller\n" +
				e.getMessage();
			
			CTRLLOGEVENT oEvent 
				= new CTRLLOGEVENT(e.getMessage(),"Exception", new Timestamp(System.currentTimeMillis()));

			processExceptionSubmission(oMsg,sMsg,oEvent);

			System.err.println(sResponse);
		}
	}
	
    /**
     * An M501 root with rslt SUC gives the success status and rslt FAI gives the error status. Any
     * other rslt, or any other root, gives the error status with the invalid-response text. In all
     * three cases the log events are built from the reply root.
     */
    private void processResponse(CTRLMESSAGE oMsg, Document oDocument)
    throws
    	SQLException,
    	JDOMException
    {
		Element oDocRoot = oDocument.getRootElement();

		if( oDocRoot.getName().equals( M501_ROOT ) )
		{
			if( oDocRoot.getChildTextTrim("rslt").equals( M501_SUCCESS ))
			{
				// Successful - Update with sucessful flag and add events to log
				processSuccessfulSubmission( oMsg,
					"Movement successfully created at remote server",
					oDocRoot );
			}
			else if(  oDocRoot.getChildTextTrim("rslt").equals( M501_FAIL ) )
			{
				processErrorSubmission( oMsg,
					"Failed submission at remote server",
					oDocRoot );
			}
			else
			{
				processErrorSubmission( oMsg,
					"Invalid response from server, check movement creation in m2Controller",
					oDocRoot );
			}
		}
		else
		{
			// Unknown
			processErrorSubmission( oMsg,
				"Invalid response from server, check movement creation in m2Controller",
				oDocRoot );
		}
	}

    /**
     * Turns every log child of the root into a CTRLLOGEVENT from its msg, its translated lvl and
     * its dtTm time, in document order; returns an empty list when there are none.
     */
    private List buildCtrlLogEvents(Element oRoot)
    throws
    	JDOMException
    {
    	List oEvents = new ArrayList();
		List oResponseEvents = oRoot.getChildren("log");
		Iterator oIterator = oResponseEvents.iterator();
		if ( oIterator.hasNext() )
		{
			Element oElement = null;

			CTRLLOGEVENT oEvent = null;

			while ( oIterator.hasNext() )
			{
				// get element
				oElement = (Element) oIterator.next();
	
				String sLevel = translateLogLevel(oElement.getChildTextTrim("lvl"));
				String sCode = oElement.getChildTextTrim("code");
				String sMsg = oElement.getChildTextTrim("msg");
				try
				{
					// A dtTm that does not match the shared pattern does not fail the reply; the
					// event is then built with the two-argument constructor, so no parsed time is
					// passed.
					Date oEffDate = moFormat.parse(oElement.getChildTextTrim("dtTm"));
		
		            Timestamp oTS = new Timestamp(oEffDate.getTime());

		            oEvent = new CTRLLOGEVENT(sMsg, sLevel, oTS );
				}
				catch( ParseException e )
				{	
					oEvent = new CTRLLOGEVENT(sMsg, sLevel );
				}
				oEvents.add( oEvent );
				
			} // while iterator has next
		}
		return oEvents;
    }
    private void processSuccessfulSubmission(CTRLMESSAGE oMsg, String sDescription, Element oRoot)
    throws
    	SQLException,
    	JDOMException
    {
		List oEvents = buildCtrlLogEvents(oRoot);
			
		oMsg.changeStatusTo( moSuccessStatus, sDescription, oEvents );
	}
	
    /**
     * When oRoot is null the status change receives a null event list rather than an empty one.
     */
    private void processErrorSubmission(CTRLMESSAGE oMsg, String sDescription, Element oRoot)
    throws
    	SQLException,
    	JDOMException
    {
    	List oEvents = null;
    	
    	if (oRoot != null)
    	{
			oEvents = buildCtrlLogEvents(oRoot);
    	}
	
		oMsg.changeStatusTo( moErrStatus, sDescription, oEvents );
    }    
    
	/**
	 * Used when there is no readable reply document, so the only event attached is the one the
	 * caller built from the parse error.
	 */
	private void processExceptionSubmission(CTRLMESSAGE oMsg, String sDescription, CTRLLOGEVENT oEvent)
	throws SQLException
	{
		System.out.println("processExceptionSubmission: sDescription = " + sDescription);
			
		List oEvents = new ArrayList();

		oEvents.add(oEvent);
		

		oMsg.changeStatusTo( moErrStatus, sDescription, oEvents );
	}	
	
    /**
     * Maps the reply level codes INF, WAR, ERR and EXC to Information, Warning, Error and
     * Exception; any other code returns the empty string the result starts with.
     */
    private String translateLogLevel(String sLevel)
    {
    	String sResult = "";

    	if( sLevel.equals( M501_INFO ) )
    	{
			sResult = "Information";    		
    	}
    	else if ( sLevel.equals( M501_WARNING ) )
    	{
			sResult = "Warning";    		    	
    	}
    	else if ( sLevel.equals( M501_ERROR ) )
    	{
			sResult = "Error";    		    	
    	}
    	else if ( sLevel.equals( M501_EXCEPTION ) )
    	{
			sResult = "Exception";    		    	
    	}

    	return sResult;    	
    }

}
