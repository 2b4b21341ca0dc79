/*
 * Sends one line of text to a TCP server and returns everything the server writes back until it
 * closes the stream. The socket is opened lazily by sendRequest and closed once the response is
 * read, so each request uses a new connection.
 */
package com.ralbera.service_connection;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.Socket;

public class M2ServiceSocketConnection {
	private final String msIdentifier;
	private final String msServer;
	private final int miPort;

	private M2ServiceSocketConnection(String sIdentifier, String sServer,
			int iPort) throws Exception {
		msIdentifier = sIdentifier;
		msServer = sServer;
		miPort = iPort;
	}

	public String getIdentifier() {
		return msIdentifier;
	}

	public String getServer() {
		return msServer;
	}

	public int getPort() {
		return miPort;
	}

	private Socket moSocket = null;

	private void establishConnection() throws Exception {
		if (moSocket == null) {
			moSocket = new Socket(msServer, miPort);
			// Autoflush only acts on println-style calls, so sendRequest flushes explicitly after
			// its write calls.
			moOut = new PrintWriter(moSocket.getOutputStream(), true);
		}
	}

	private PrintWriter moOut = null;

	private String getResponse() throws Exception {
		// Read raw bytes until the server closes the stream, then decode as UTF-8
		InputStream instream = moSocket.getInputStream();
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();

		byte[] buffer = new byte[4096];
		int len;
		// Reads until read returns -1 at end of stream, so the reply is complete only once the
		// server closes its side. Closing and clearing moSocket afterwards lets the next call open
		// a new connection.
		while ((len = instream.read(buffer)) > 0) {
			outstream.write(buffer, 0, len);
		}
		moSocket.close();
		moSocket = null;
		outstream.close();
		byte[] data = outstream.toByteArray();

		String sResponse = new String(data, "UTF-8");

		return sResponse;
	}

	public String sendRequest(String sRequest) throws Exception {
		String sResult = "";

		try {
			establishConnection();

			System.out.println("sending (" + sRequest.length() + " chars) : "
					+ sRequest);
			moOut.write(sRequest);
			moOut.write("\n");
			moOut.flush();

			sResult = getResponse();

			System.out.println("response: " + sResult);
		} catch (Exception e) {
			e.printStackTrace();
			// Failures are not thrown: the caller gets a string starting with "Exception: "
			// instead of a response.
			sResult = "Exception: " + e;
		}

		return sResult;
	}

	public static void main(String[] args) {
		try {
			M2ServiceSocketConnection oConnection = new M2ServiceSocketConnection(
					"TEST", "localhost", 8181);

			oConnection.sendRequest("HELLO THIS IS A TEST");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
