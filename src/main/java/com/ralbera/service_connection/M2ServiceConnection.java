/*
 * Sends request text to HTTP(S) endpoints as a POST through commons HttpClient and returns the
 * response body as a string. establishConnection builds named connections and keeps them in a
 * static table keyed by identifier, and getConnection looks them up; each connection wraps its own
 * HttpClient, which copies the proxy details current when it is created. Proxy details must
 * therefore be set before a connection is created, while the static timeout is applied again
 * before each request. A failed submitRequest is retried unless abort has flagged the connection,
 * in which case it becomes a RuntimeException. The class initializer registers M2SSLSocketFactory
 * as HttpClient's https handler on port 443.
 */
package com.ralbera.service_connection;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Reader;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.protocol.Protocol;

public class M2ServiceConnection {
	private final String msIdentifier;
	private final String msURL;
	private final HttpClient moHttpclient;

	/**
	 * Timeout in milliseconds. Zero makes setTimeout(HttpClient) leave the client's own setting
	 * untouched.
	 */
	public static int miTimeout = 0;

	/**
	 * Negative values are rejected with a RuntimeException, so only zero or positive values reach
	 * miTimeout.
	 */
	public static synchronized void setTimeout(int iTimeout) {
		if (iTimeout < 0) {
			throw new RuntimeException(
					"M2ServiceConnection.setTimeout: Invalid value "
							+ iTimeout);
		}
		miTimeout = iTimeout;
	}

	public static synchronized int getTimeout() {
		return miTimeout;
	}

	/**
	 * Called before each request, so a change made with setTimeout(int) takes effect on an
	 * existing client's next call. A zero timeout skips both the log line and the client call, and
	 * the singular "millisecond" is chosen only for exactly 1.
	 */
	private static synchronized void setTimeout(HttpClient oClient) {

		int iTimeout = getTimeout();

		if (iTimeout != 0) {
			String sMilliseconds = " milliseconds";

			if (iTimeout == 1) {
				sMilliseconds = " millisecond";
			}

			System.out.println("Setting HTTP timout to " + iTimeout
					+ sMilliseconds);
			oClient.setTimeout(iTimeout);
		}
	}

	static {
		// Runs once at class load, so a TLS setup failure inside the factory constructor exits the
		// process here. Registering replaces the https handler for HttpClient throughout the JVM.
		Protocol.registerProtocol("https", new Protocol("https",
				new M2SSLSocketFactory(), 443));
	}

	/**
	 * Guards setTestProxyServerDetails so the file and properties are consulted at most once, even
	 * when no proxy ends up configured.
	 */
	private static boolean mbProxyServerDetailsSet = false;
	private static ProxyServerDetailsInterface moProxyServerDetails = null;

	/**
	 * Only affects HttpClients created afterwards, because createHttpClient copies the details at
	 * creation. Passing null clears the proxy for later clients.
	 */
	public static void setProxyServerDetails(
			ProxyServerDetailsInterface oProxyServerDetails) {
		moProxyServerDetails = oProxyServerDetails;

		printProxyServerDetails(oProxyServerDetails);
	}

	/**
	 * Logs every field except the password.
	 */
	private static void printProxyServerDetails(
			ProxyServerDetailsInterface oProxyServerDetails) {
		if (oProxyServerDetails != null) {
			System.out.println("ProxyServerDetails: ServerName: "
					+ oProxyServerDetails.getProxyServerName()
					+ " ServerPort: "
					+ oProxyServerDetails.getProxyServerPort()
					+ " UserAuthenticationIsRequired: "
					+ oProxyServerDetails.userAuthenticationIsRequired()
					+ " Realm: " + oProxyServerDetails.getRealm()
					+ " UserName: " + oProxyServerDetails.getUserName());
		} else {
			System.out
					.println("M2ServiceConnection.setProxyServerDetails has been called with null.");
		}
	}

	/**
	 * Looks for proxy_server.ini in the current working directory.
	 */
	private static void setTestProxyServerDetails() throws IOException {
		File oFile = new File(System.getProperty("user.dir"),
				"proxy_server.ini");

		setTestProxyServerDetails(oFile);
	}

	private static void setTestProxyServerDetails(File oFile)
			throws IOException {
		// When the file exists, its key=value lines are loaded as system properties first. This
		// lets the file supply the USE_PROXY_SERVER and PROXY_SERVER_* values read below, and it
		// overwrites any values already set on the command line.
		if (!mbProxyServerDetailsSet) {
			if (oFile.exists())
				loadProxyServerProperties(oFile);

			String sUSE_PROXY_SERVER = System.getProperty("USE_PROXY_SERVER");

			if ((sUSE_PROXY_SERVER != null)
					&& sUSE_PROXY_SERVER.equalsIgnoreCase("true")) {
				String sProxyServerName = System.getProperty("PROXY_SERVER_NAME");
				// Throws NumberFormatException if PROXY_SERVER_PORT is missing or not an integer,
				// which leaves mbProxyServerDetailsSet false.
				int iProxyServerPort = Integer.parseInt(System
						.getProperty("PROXY_SERVER_PORT"));
				ProxyServerDetails oDetails = new ProxyServerDetails(
						sProxyServerName, iProxyServerPort);

				String sPROXY_SERVER_AUTHENTICATION = System
						.getProperty("PROXY_SERVER_AUTHENTICATION");

				if ((sPROXY_SERVER_AUTHENTICATION != null)
						&& sPROXY_SERVER_AUTHENTICATION
								.equalsIgnoreCase("true")) {
					String sRealm = System.getProperty("PROXY_SERVER_REALM");
					String sUserName = System.getProperty("PROXY_SERVER_USER");
					String sPassword = System
							.getProperty("PROXY_SERVER_PASSWORD");

					// The realm is null if PROXY_SERVER_REALM is unset, but this constructor still
					// marks authentication as required.
					oDetails = new ProxyServerDetails(sProxyServerName,
							iProxyServerPort, sRealm, sUserName, sPassword);
				}
				setProxyServerDetails(oDetails);
			}
			// Set whether or not a proxy was configured, so a later call does not reload the file.
			mbProxyServerDetailsSet = true;
		}
	}

	/**
	 * Copies the proxy host and port from the current static details. When authentication is
	 * required, it also registers username/password credentials scoped to the proxy's realm and
	 * host.
	 */
	private static HttpClient createHttpClient() throws IOException {
		HttpClient oResult = new HttpClient();

		System.out.println("createHttpClient proxy = " + moProxyServerDetails);

		if (moProxyServerDetails != null) {
			oResult.getHostConfiguration().setProxy(
					moProxyServerDetails.getProxyServerName(),
					moProxyServerDetails.getProxyServerPort());

			if (moProxyServerDetails.userAuthenticationIsRequired()) {
				Credentials oProxyCredentials = new UsernamePasswordCredentials(
						moProxyServerDetails.getUserName(),
						moProxyServerDetails.getPassword());

				oResult.getState().setProxyCredentials(
						moProxyServerDetails.getRealm(),
						moProxyServerDetails.getProxyServerName(),
						oProxyCredentials);
			}
		}
		return oResult;
	}

	/**
	 * Private, so instances come only from establishConnection, which registers them. An
	 * IOException from client creation is rethrown unchecked.
	 */
	private M2ServiceConnection(String sIdentifier, String sURL) {
		msIdentifier = sIdentifier;
		msURL = sURL;

		try {
			moHttpclient = createHttpClient();
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}

	public String getIdentifier() {
		return msIdentifier;
	}

	public String getURL() {
		return msURL;
	}

	/**
	 * Maps identifier to connection. Hashtable rejects null keys, so a null identifier fails at
	 * put.
	 */
	private static Hashtable moConnections = new Hashtable();

	public static synchronized M2ServiceConnection establishConnection(
			String sIdentifier, String sURL) {
		System.out.println("M2ServiceConnection.establishConnection: "
				+ sIdentifier + " " + sURL);

		M2ServiceConnection oResult = null;

		// A duplicate identifier is only logged. The new connection below replaces the old one in
		// the table, and the old instance is not disconnected.
		if (moConnections.get(sIdentifier) != null) {
			System.out
					.println("M2ServiceConnection.establishConnection: A connection has already been established for Identifier '"
							+ sIdentifier + "'");
		}

		oResult = new M2ServiceConnection(sIdentifier, sURL);

		moConnections.put(sIdentifier, oResult);

		return oResult;
	}

	/**
	 * aborted is set by abort and read in the catch blocks of submitRequest and retryRequest.
	 * currentMethod is the in-flight POST that abort cancels.
	 */
	private boolean aborted = false;
	private PostMethod currentMethod = null;

	/*
	 * Static HttpClient for use with the static method getData()
	 */

	private static HttpClient moStaticHttpclient = null;

	/**
	 * Day-first timestamp pattern used on the request log lines.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"dd/MM/yyyy HH:mm:ss");

	/**
	 * An unknown identifier raises a RuntimeException instead of returning null, so
	 * establishConnection must be called first.
	 */
	public static synchronized M2ServiceConnection getConnection(
			String sIdentifier) {
		M2ServiceConnection oResult = (M2ServiceConnection) moConnections
				.get(sIdentifier);

		if (oResult == null) {
			throw new RuntimeException(
					"M2ServiceConnection.getConnection: A connection for Identifier '"
							+ sIdentifier + "' was NOT found");
		}

		return oResult;
	}

	/**
	 * Builds the shared client on first use, with the proxy details current at that moment; later
	 * proxy changes do not reach it. It sends a POST with no body, and there is no retry or abort
	 * handling: failures are printed and rethrown.
	 */
	public static String getData(String sURL) throws Exception {
		if (moStaticHttpclient == null) {
			moStaticHttpclient = createHttpClient();
		}

		String sResult = "";

		try {
			PostMethod currentMethod = new PostMethod(sURL);

			try {
				setTimeout(moStaticHttpclient);

				moStaticHttpclient.executeMethod(currentMethod);

				sResult = currentMethod.getResponseBodyAsString();
			} finally {
				// Released in finally so the connection is returned even when execute or reading
				// the body fails.
				currentMethod.releaseConnection();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return sResult;
	}

	/**
	 * Each non-blank line not starting with # or // is split at its first '=' and set as a system
	 * property, so "A=b=c" sets A to "b=c". Lines with no '=' are skipped, and an error on a line
	 * ends the process after printing its line number.
	 */
	private static void loadProxyServerProperties(File oFile) throws IOException {
		System.out.println(oFile.getCanonicalPath());
		
		if (oFile.exists()) {
			StringBuffer oBuffer = new StringBuffer((int) oFile.length());

			LineNumberReader oLineNumberReader = new LineNumberReader(
					new FileReader(oFile));
			String sLine = "";

			while ((sLine = oLineNumberReader.readLine()) != null) {
				sLine = sLine.trim();
				int iIndex = sLine.indexOf("=");

				if (sLine.startsWith("#") || sLine.startsWith("//")
						|| (sLine.length() == 0) || (iIndex == -1)) {
					continue;
				}

				try {
					String sProperty = sLine.substring(0, iIndex);
					String sValue = sLine.substring(iIndex + 1);

					System.setProperty(sProperty, sValue);

					// Never write the proxy password to the log
					if (sProperty.equals("PROXY_SERVER_PASSWORD")) {
						System.out.println(sProperty + "=********");
					} else {
						System.out.println(sProperty + "=" + sValue);
					}
				} catch (Exception e) {
					System.out.println("\n\nError on Line "
							+ oLineNumberReader.getLineNumber() + " : " + sLine);
					System.exit(1);
				}
			}
		}
	}

	/**
	 * Reads the whole file as characters in the platform default charset and posts it through
	 * submitRequest(String). A file beginning with xml= is therefore sent as a form field.
	 */
	public synchronized String submitRequest(File oFile) throws IOException {
		System.out.println("submitRequest oFile = " + oFile.getName()
				+ " URL = " + getURL());
		StringBuffer oBuffer = new StringBuffer((int) oFile.length());

		FileReader oReader = new FileReader(oFile);
		BufferedReader oBuffReader = new BufferedReader(oReader);

		try {
			int i = 0;

			while ((i = oBuffReader.read()) != -1) {
				oBuffer.append((char) i);

			}
		} finally {
			oBuffReader.close();
		}

		String sRequest = oBuffer.toString();

		System.out.println("sRequest = " + sRequest);

		return submitRequest(sRequest);
	}

	/**
	 * Works like submitRequest(File), but goes through submitRequestStream(String), which logs the
	 * request and response. It then drains the returned Reader back into a String.
	 */
	public synchronized String submitRequestStream(File oFile)
			throws IOException {
		System.out.println("submitRequestStream oFile = " + oFile.getName()
				+ " URL = " + getURL());
		StringBuffer oBuffer = new StringBuffer((int) oFile.length());

		FileReader oFileReader = new FileReader(oFile);
		BufferedReader oBuffReader = new BufferedReader(oFileReader);

		try {
			int i = 0;

			while ((i = oBuffReader.read()) != -1) {
				oBuffer.append((char) i);

			}
		} finally {
			oBuffReader.close();
		}

		String sRequest = oBuffer.toString();

		System.out.println("sRequest = " + sRequest);

		Reader oReader = submitRequestStream(sRequest);

		String sResult = "";
		oBuffer = new StringBuffer(1024);

		int i = 0;

		while ((i = oReader.read()) != -1) {
			oBuffer.append((char) i);
		}

		sResult = oBuffer.toString();

		return sResult;
	}

	/**
	 * Posts an empty body with the XML content type, since "" does not start with xml=.
	 */
	public synchronized String submitRequest() throws IOException {
		return submitRequest("");
	}

	/**
	 * Not synchronized, so it can run while another thread is inside submitRequest. It flags every
	 * registered connection and cancels any in-flight POST, so the resulting failure becomes
	 * "Request aborted." instead of a retry.
	 */
	public static void abort() {
		Enumeration oEnumeration = moConnections.elements();

		System.out.println("Aborting current call....");

		while (oEnumeration.hasMoreElements()) {
			M2ServiceConnection oConnection = (M2ServiceConnection) oEnumeration
					.nextElement();
			oConnection.aborted = true;

			if (oConnection.currentMethod != null) {
				oConnection.currentMethod.abort();
			}
		}
	}

	/**
	 * A request starting with xml= is sent as a form parameter named xml holding the rest of the
	 * string; any other text becomes the raw body with an XML content type. For example,
	 * "xml=<a/>" posts field xml=<a/>, while "<a/>" posts <a/> as the body. A non-success status
	 * does not throw, so its body is returned like any other. Any Throwable leads to retryRequest
	 * unless the aborted flag is set.
	 */
	public synchronized String submitRequest(String sRequest)
			throws IOException {
		String sResult = "";

		try {
			System.out.println(dateFormat.format(new Date())
					+ " submitting request to " + msURL);

			currentMethod = new PostMethod(msURL);
			// Cleared for each request so a flag left by an earlier abort does not cancel this
			// one.
			aborted = false;

			try {
				if (sRequest.startsWith("xml=")) {
					currentMethod.addParameter("xml", sRequest.substring("xml=".length()));
				} else {
					currentMethod.setRequestHeader("Content-type",
							"text/xml; charset=UTF-8");
					currentMethod.setRequestBody(sRequest);
				}
				currentMethod.setRequestHeader("Accept-Charset", "UTF-8");

				setTimeout(moHttpclient);

				int iResult = moHttpclient.executeMethod(currentMethod);
				System.out.println(dateFormat.format(new Date())
						+ " Response status code: " + iResult);

				sResult = currentMethod.getResponseBodyAsString();
				System.out.println(dateFormat.format(new Date())
						+ " Read response from input stream");
			} finally {
				// Released in finally so the connection goes back to the client even when the
				// request or read fails.
				currentMethod.releaseConnection();
			}
		} catch (java.lang.Throwable e) {
			e.printStackTrace();
			if (aborted) {
				aborted = false;
				throw new RuntimeException("Request aborted.");
			} else {
				System.out.println(dateFormat.format(new Date())
						+ " request failed, retrying.");
				return retryRequest(sRequest);
			}
		}

		return sResult;
	}

	/*
	 * Try the request a few more times
	 */

	private String retryRequest(String sRequest) throws IOException {
		// Makes up to five more attempts, each rebuilding the POST as submitRequest does but
		// without the Accept-Charset header; the first success returns at once. An abort during a
		// retry throws "Request aborted.", and after five failures the last Throwable is wrapped
		// in a RuntimeException.
		int iRetries = 5;

		System.out.println(dateFormat.format(new Date())
				+ " Retrying request [retries left = " + iRetries + "]");

		Throwable lastException = null;

		String sResult = "";

		while (iRetries > 0) {
			try {
				currentMethod = new PostMethod(msURL);
				aborted = false;

				try {
					if (sRequest.startsWith("xml=")) {
						currentMethod.addParameter("xml", sRequest.substring("xml=".length()));
					} else {
						currentMethod.setRequestHeader("Content-type",
								"text/xml; charset=UTF-8");
						currentMethod.setRequestBody(sRequest);
					}

					setTimeout(moHttpclient);

					int iResult = moHttpclient.executeMethod(currentMethod);
					System.out.println(dateFormat.format(new Date())
							+ " HTTP Response status code: " + iResult);

					// Read the response body.
					sResult = currentMethod.getResponseBodyAsString();
					System.out.println(dateFormat.format(new Date())
							+ " Read response from input stream");
				} finally {
					currentMethod.releaseConnection();
				}

				System.out.println(dateFormat.format(new Date())
						+ " Retried request was successful.");

				return sResult;
			} catch (java.lang.Throwable e) {
				e.printStackTrace();

				if (aborted) {
					aborted = false;
					throw new RuntimeException("Request aborted.");
				} else {
					lastException = e;

					System.out.println(dateFormat.format(new Date())
							+ " Retrying request [retries left = " + iRetries
							+ "]");
				}
			}
			iRetries--;
		}
		
		throw new RuntimeException(lastException);
	}

	/**
	 * Wraps the already-read response string in a StringReader after logging both sides, so
	 * nothing is streamed from the network.
	 */
	public synchronized Reader submitRequestStream(String sRequest)
			throws IOException {
		String sResult = submitRequest(sRequest);

		System.out.println("M2ServiceConnection.submitRequestStream SENT : "
				+ sRequest + "\n" + "RECEIVED : " + sResult);

		StringReader oResult = new StringReader(sResult);

		return oResult;
	}

	public void disconnect() {
		if (moHttpclient != null) {
		}
	}

	/**
	 * Calls disconnect on each registered connection and then empties the table. After that,
	 * getConnection fails for every identifier until establishConnection is called again.
	 */
	public static synchronized void closeConnections() {
		Enumeration oEnumeration = moConnections.elements();

		while (oEnumeration.hasMoreElements()) {
			M2ServiceConnection oConnection = (M2ServiceConnection) oEnumeration
					.nextElement();

			oConnection.disconnect();
		}

		moConnections.clear();
	}

	/**
	 * Manual run: registers CONTROLLER_SERVICE, posts a login request read from a fixed directory
	 * and prints the reply.
	 */
	public static void mainOLD(String[] args) {
		try {
			String sResult = "";

			String sUserDir = System.getProperty("user.dir");
			System.out.println("user.dir = " + sUserDir);

			File oFile = new File(sUserDir);

			String sDirectory = "C:\\Projects\\ExampleCo\\java\\com\\mym2\\service_connection\\";

			oFile = null;

			/*************************** LOGIN **************************/

			String sControllerURL = "https://192.168.2.133:6443/m2/services/service.jsp";

			establishConnection("CONTROLLER_SERVICE", sControllerURL);

			oFile = new File(sDirectory + "LoginRequest.xml");
			sResult = M2ServiceConnection.getConnection("CONTROLLER_SERVICE")
					.submitRequestStream(oFile);

			System.out
					.println("\n----------------------------------------------------");
			System.out.println(sResult);

			/*************************** CLOSE CONNECTIONS **************************/

			M2ServiceConnection.closeConnections();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requires a TEST connection to be registered, since getConnection throws otherwise. It then
	 * fetches the URL through the shared static client, not that connection, and passes only if
	 * the page contains all four expected markers. Exceptions are reported as a failure and not
	 * propagated.
	 */
	private static void performMYM2Test(String sURL, String sTestID)
			throws Exception {
		try {
			M2ServiceConnection.getConnection("TEST");

			String sResult = getData(sURL);

			if ((sResult.indexOf("<html>") != -1)
					&& (sResult.indexOf("<title>myM2 Login</title>") != -1)
					&& (sResult.indexOf("launchWithMenuBar") != -1)
					&& (sResult.indexOf("loginOnLoad") != -1)) {
				System.out.println("\n\nTEST " + sTestID + " SUCCEEDED.");
			} else {
				System.out.println("\n\nTEST " + sTestID
						+ " FAILED BASED ON HTML RESPONSE.");
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
			System.out.println("\n\nTEST " + sTestID + " FAILED.");
		}
	}

	/**
	 * Runs the same check twice, with 5000 ms and then 6000 ms timeouts, after optionally loading
	 * proxy settings from the file named by the first argument.
	 */
	public static void mainOLD2(String[] args) {
		try {
			String sURL = "https://www.service.example/login.jsp";

			if (args.length > 0) {
				String sFileName = args[0];

				File oFile = new File(sFileName);

				if (oFile.exists()) {
					setTestProxyServerDetails(oFile);
				}
			}

			establishConnection("TEST", sURL);

			setTimeout(5000);

			performMYM2Test(sURL, "1");

			setTimeout(6000);

			performMYM2Test(sURL, "2");

			closeConnections();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("\n\nTEST FAILED.");
		}
	}

	/**
	 * Under one second the result is plain milliseconds; otherwise it is H:MM:SS with unpadded
	 * hours, and leftover milliseconds are dropped. For example, 3725000 ms is 3725 s, which gives
	 * 1 hour with 125 s left, then 2 minutes and 5 s, so "1:02:05".
	 */
	private static String elapsedTimeAsString(long iElapsed) {
		if (iElapsed < 1000) {
			return iElapsed + " milliseconds";
		} else {
			long iTimeInSeconds = iElapsed / 1000;

			long iHours = iTimeInSeconds / 3600;

			iTimeInSeconds = iTimeInSeconds - (iHours * 3600);
			long iMinutes = iTimeInSeconds / 60;

			iTimeInSeconds = iTimeInSeconds - (iMinutes * 60);
			long iSeconds = iTimeInSeconds;

			String sMinutes = String.valueOf(iMinutes);

			if (sMinutes.length() == 1) {
				sMinutes = "0" + sMinutes;
			}

			String sSeconds = String.valueOf(iSeconds);

			if (sSeconds.length() == 1) {
				sSeconds = "0" + sSeconds;
			}

			return iHours + ":" + sMinutes + ":" + sSeconds;
		}
	}

	/**
	 * Optionally loads proxy settings from the file named by args[0], then applies HTTP_TIMEOUT if
	 * it is set. A non-integer value exits the process, and a negative one throws from setTimeout
	 * and is reported as TEST FAILED. Finally it times a single check.
	 */
	public static void main(String[] args) {
		try {
			String sURL = "https://www.service.example/login.jsp";

			if (args.length > 0) {
				String sFileName = args[0];

				File oFile = new File(sFileName);

				if (oFile.exists()) {
					setTestProxyServerDetails(oFile);
				}
			}

			String sTimeout = System.getProperty("HTTP_TIMEOUT");

			if (sTimeout != null) {
				try {
					int iTimeout = Integer.parseInt(sTimeout);
					setTimeout(iTimeout);
				} catch (java.lang.NumberFormatException e) {
					System.out.println("Invalid HTTP_TIMEOUT param value of "
							+ sTimeout);
					System.exit(1);
				}
			}

			establishConnection("TEST", sURL);

			long iStart = System.currentTimeMillis();

			try {
				performMYM2Test(sURL, "MYM2");
			} finally {
				long iFinish = System.currentTimeMillis();

				System.out.println("Elapsed time: "
						+ elapsedTimeAsString(iFinish - iStart));
			}

			closeConnections();
		} catch (Exception e) {
			System.out.println(e.getMessage());
			System.out.println("\n\nTEST FAILED.");
		}
	}

}
