/*
 * Older copy of the native bridge that also records why the library failed to load, plus
 * command-line tests for sending mail and opening a Word document. The static block loads the
 * library first, and getErrorMessage exposes the failure text, with null meaning success. main
 * checks that text and exits on failure, then runs one test chosen by its single argument; those
 * tests call through a NativeUtils instance, not this class.
 */
package com.ralbera.m2crm;

import java.io.File;
import java.io.FileReader;
import java.io.LineNumberReader;

import org.apache.log4j.Logger;

@Deprecated
public class NativeUtils_Deprecated {
	private static String msErrorMessage = null;
	private static Logger moLogger;

	static {
		// loadLibrary runs before moLogger is assigned, which is why it fetches its own local
		// logger instead of using the field.
		loadLibrary();
		moLogger = Logger.getLogger(NativeUtils.class);
	}

	public native void test();

	public native String getTemplateTags(String sTemplateFile);
	public native int generateEmail(String sSubject, String sBody, String sCc, String sFromName, String sFromAddress, String sToName, String sToAddress, String sAttachment);
	public native int openWordDoc(String sDocPath);
	public native int generateWordDoc(String sTemplateFile, String sXML, String sOutputFile);
	public native int sendMail(String sSubject, String sBody, String sCc, String sFromName, String sFromAddress, String sToName, String sToAddress, String sAttachment);

	private synchronized static void loadLibrary() {
		Logger loLogger = Logger.getLogger(NativeUtils.class);
		loLogger.info("java.library.path = " + System.getProperty("java.library.path"));
		String sLibrary = "m2CRMexport";
		try {
			System.loadLibrary(sLibrary);
		}
		catch (UnsatisfiedLinkError e) {
			// Only UnsatisfiedLinkError is caught; the message stays set for the life of the class
			// and is what main checks before any native call.
			msErrorMessage = "Error Loading Library "+sLibrary+" : "+e;
			loLogger.error(msErrorMessage);
		}
	}

	public synchronized static String getErrorMessage() {
		return msErrorMessage;
	}
	
	/**
	 * Reads the whole file line by line and ends every line, the last included, with a newline, so
	 * a file with lines "a" and "b" yields "a\nb\n".
	 */
	private static String getXML(String sFileName) throws Exception {
		File oFile = new File(sFileName);
		
		String sXML = "";
		
		LineNumberReader oReader = new LineNumberReader(new FileReader(oFile));
		
		String sLine = oReader.readLine();
		while (sLine != null) {
			sXML += (sLine + "\n");
			sLine = oReader.readLine();
		}
		
		return sXML;
	}
	
	private void testGetTemplateTags() {
		String sDirectory = "C:\\Projects\\ClientProject\\java\\com\\mym2\\m2crm\\resources\\compliance\\";
		
		String sTemplateFile = sDirectory + "m2SOAFax.dot";
		
		moLogger.debug("testGetTemplateTags: " + sTemplateFile);
		
		File oTemplateFile = new File(sTemplateFile);
		
		// A missing template ends the whole JVM, not just this test.
		if (!oTemplateFile.exists()) {
			moLogger.debug("File : " + sTemplateFile + " does not exist!");
			System.exit(1);
		}
		
		String sXML = getTemplateTags(sTemplateFile);
		
		moLogger.debug("XML result : " + sXML);
	}
	
	public static void main(String[] saArgs) {
	LoggerConfigurator.configure();
	try {
	  String sErrorMessage = getErrorMessage();
	  if (sErrorMessage != null) {
	    moLogger.error(sErrorMessage);
	    System.exit(1);
	  }
	  NativeUtils oNativeUtils = new NativeUtils();
	  // Exactly one argument is needed; it is matched ignoring case, so "SENDMAIL" runs the mail
	  // test, and any unknown value only logs a warning.
	  if (saArgs.length != 1) {
	    moLogger.error("Invalid Arg Count: Expected 1");
	    System.exit(1);
	  }
	  String sParam = saArgs[0];
	  if (sParam.equalsIgnoreCase("sendMail")) {
	    moLogger.debug("Attempting open test email");
	    oNativeUtils.sendMail("test email", "this is a test", "", "test", "test@sender.example", "Mr Smith", "recipient@recipient.example", "");
	  }
	  else if (sParam.equalsIgnoreCase("openWordDoc")) {
	    // Expects test.doc in the current working directory.
	    String sDoc = System.getProperty("user.dir") + File.separator + "test.doc";
	    moLogger.debug("Attempting to open: " + sDoc);
	    oNativeUtils.openWordDoc(sDoc);
	  }
	  else {
	    moLogger.warn("Unrecognized Arg Value " + sParam);
	  }
	}
	catch (Exception e) {
	  moLogger.error("Exception", e);
	}
	}
	public static void mainOLD(String[] saArgs) {
		try {
			String sErrorMessage = getErrorMessage();
			if (sErrorMessage != null) {
				moLogger.debug(sErrorMessage);
				System.exit(1);
			}

			NativeUtils oNativeUtils = new NativeUtils();
			
			String sTemplateFile = "C:\\temp\\full_tag_list.txt";
			
			File oTemplateFile = new File(sTemplateFile);
			
			if (!oTemplateFile.exists()) {
				moLogger.debug("File : " + sTemplateFile + " does not exist!");
				System.exit(1);
			}
			
			moLogger.debug("GenerateNativeDocument: TemplateFile = " + sTemplateFile);
			
			String sXMLFile = "C:\\temp\\testData.xml";
			
			String sXML = getXML(sXMLFile);
		}
		catch (Exception e) {
			moLogger.error("Exception", e);
		}
	}
}
