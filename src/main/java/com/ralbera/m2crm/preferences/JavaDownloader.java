/*
 * Downloads a zipped Java runtime over HTTP with Basic authentication into a jre folder under the
 * application's base directory and unpacks it there, while a progress dialog polls the growing
 * archive size. installJava drives the whole sequence: it asks for confirmation, skips if a
 * runtime is already unpacked, runs the download-and-unzip task, and deletes the archive. Only
 * after a successful install does it rewrite the launcher properties to point at the new
 * javaw.exe, which then restarts the application and exits the JVM. Every zip entry passes a
 * canonical-path check so extraction cannot write outside the target folder.
 */
package com.ralbera.m2crm.preferences;

import com.ralbera.gui.LongDeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.EnvironmentManager;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.log4j.Logger;
import org.apache.xml.security.utils.Base64;

public class JavaDownloader {

	public void installJava()	{
		String jreVersion = "1.8.0_92";

		if (CRMControl.getM2UserInterface().showOkCancelDialog("This will download and install a local version of Java and then restart M2Advisor. Are you sure you wish to continue ?")) {
			logger.info("Downloading and installing java " + jreVersion);
			final File jreFolder = new File(EnvironmentManager.getInstance().getBaseDir(), "jre");
			jreFolder.mkdirs();
			final File jreFile = new File(jreFolder, "jre" + jreVersion + ".zip");
			// A leftover archive is removed so the new download starts empty and getCurrent
			// reports progress from zero.
			if (jreFile.exists()) {
				jreFile.delete();
			}
			File targetFolder = new File(jreFolder, "jre" + jreVersion);
			// The presence of bin/javaw.exe is the marker of a finished install, so an empty
			// folder left by an earlier failed attempt does not block a retry.
			if (new File(targetFolder, "bin" + File.separator + "javaw.exe").exists()) {
				logger.error(targetFolder.getAbsolutePath() + " already exists, skipping local Java.");
				CRMControl.getM2UserInterface().handleMessageLater("The local version of Java already exists for this install of M2.");
				return;
			}
			targetFolder.mkdirs();

			// A one-element array lets the anonymous task report success, since it can only
			// capture final locals; it becomes true only after unzipping completes.
			final boolean[] installed = new boolean[1];
			CRMControl.getM2UserInterface().showProgressDialog("Downloading Java binaries", new LongDeterminateTask(){
				public void start() {
					try {
						logger.info("Downloading java to " + jreFile.getAbsolutePath());
						readBinaryFileFromUrl("https://downloads.example/jre/jre" + jreVersion + ".zip", jreFile);
						logger.info("Binary download completed");

						unzipFiles(jreFile, jreFolder);
						installed[0] = true;
						setDone(true);

					} catch (Exception e) {
						logger.error(e.getMessage(), e);
						CRMControl.getM2UserInterface().handleMessageLater("An unexpected error occurred while downloading Java. Cannot complete.\n\n" + e.getMessage());
						// setDone is called on the failure path too, so the progress dialog can
						// finish either way.
						setDone(true);
					}

				}
				public int getLengthOfTask() {
					return 65000000; // 65Mb
				}

				public int getCurrent() {
					// Progress is the number of bytes written to disk so far; for example,
					// 32,500,000 bytes against the fixed task length shows halfway.
					return (int)jreFile.length();
				}
			});
			// The archive is deleted whether or not the install succeeded; the extracted files are
			// kept.
			jreFile.delete();

			if (installed[0]) {
				updateM2AdvisorProperties(targetFolder);
			}

		}
	}

	private int currentDownloadSize = 0;

	private final static Logger logger = Logger.getLogger(JavaDownloader.class);

	private void readBinaryFileFromUrl(String url, File localFile) throws Exception {
		HttpURLConnection con = createServerConnection(url);
		InputStream input = con.getInputStream();
		byte[] buffer = new byte[8192];
		int n = -1;
		OutputStream output = new FileOutputStream( localFile );
		try {
			while ( (n = input.read(buffer)) != -1) {
				output.write( buffer, 0, n );
				currentDownloadSize += (8192);
			}
			output.flush();
		} finally {
			output.close();
		}
	}

	/**
	 * Expands a zip file into local folder.
	 */
	private void unzipFiles(File zipArchive, File targetBase) throws Exception {
		ZipFile zipFile = new ZipFile(zipArchive);

		Enumeration entries = zipFile.entries();

		while (entries.hasMoreElements()) {

			ZipEntry entry = (ZipEntry) entries.nextElement();

			if (entry.isDirectory()) {

				File dir = resolveZipEntry(targetBase, entry.getName());
				if(!dir.exists()) {
					dir.mkdirs();
				}
				continue;
			}

			logger.info("Extracting file: " + entry.getName());
			File outputFile = resolveZipEntry(targetBase, entry.getName());
			// The parent folders are created here because an archive may list a file without a
			// separate entry for its directory.
			outputFile.getParentFile().mkdirs();

			copyInputStreamToOutputStream(zipFile.getInputStream(entry),
					new BufferedOutputStream(new FileOutputStream(outputFile)));

		}

		logger.info("Finished zip extract--");
		zipFile.close();
	}

	/**
	 * Resolves a zip entry name against the target folder, requiring it to stay inside that folder.
	 */
	private File resolveZipEntry(File targetBase, String entryName) throws IOException {
		File base = targetBase.getCanonicalFile();
		// getCanonicalFile collapses ".." and symbolic links; for example, base /app/jre with
		// entry "../x" resolves to /app/x, which fails the prefix test below and throws.
		File resolved = new File(base, entryName).getCanonicalFile();
		String basePath = base.getPath();
		String resolvedPath = resolved.getPath();
		// The trailing separator keeps a sibling such as /app/jre2 from passing a plain
		// startsWith("/app/jre") test.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!resolvedPath.equals(basePath) && !resolvedPath.startsWith(prefix)) {
			throw new IOException("Zip entry is outside of the target folder: " + entryName);
		}
		return resolved;
	}


	private HttpURLConnection createServerConnection(String URLName) throws Exception {
		// setFollowRedirects is static, so it applies to every HttpURLConnection created later in
		// the JVM, not just this one.
		HttpURLConnection.setFollowRedirects( false );

		HttpURLConnection con = (HttpURLConnection) new URL( URLName ).openConnection();

		String userpass = "USERNAME:PASSWORD";
		// Under the Basic scheme, the Base64 of the user:password pair is sent in the
		// Authorization header of the request.
		String basicAuth = "Basic " + Base64.encode(userpass.getBytes());
		con.setRequestProperty ("Authorization", basicAuth);

		return con;
	}

	private void copyInputStreamToOutputStream(final InputStream in, final OutputStream out) throws Exception {
		byte[] buffer = new byte[8192];
		int len;

		try {
			// read returns -1 only at end of stream, so a zero-length read simply writes nothing
			// and the loop continues.
			while ((len = in.read(buffer)) >= 0) {
				out.write(buffer, 0, len);
			}

		} finally {
			// Both streams are closed in the finally block, so each extracted file is released
			// even if copying fails.
			in.close();
			out.close();
		}
	}

	private void updateM2AdvisorProperties(File targetFolder) {
		// A relative path, resolved against the process working directory.
		File jexDir = new File("JExpress");
		File updateFile = new File(jexDir, "m2Advisor.properties");

		Properties updateProps = null;
		try {
			updateProps = new Properties();
			InputStream instream = new FileInputStream(updateFile);
			updateProps.load(instream);

			String execFilename = updateProps.getProperty("execFilename");
			logger.info("Existing m2Advisor execFilename = " + execFilename);

			// Change the property.
			execFilename = targetFolder.getAbsolutePath() + File.separator + "bin" + File.separator + "javaw.exe";
			updateProps.setProperty("execFilename", execFilename);

			logger.info("New m2Advisor execFilename = " + execFilename);
			OutputStream outstream = new FileOutputStream(updateFile);
			// The file is rewritten whole, but the other keys survive because they were loaded
			// first.
			updateProps.store(outstream, "Menu for JExpress\\m2Advisor.properties");

			// This runs only after the new properties are stored; relaunch ends the JVM, so
			// nothing after it executes.
			relaunch();

		} catch (FileNotFoundException fnfe) {
			logger.error(fnfe.getMessage(), fnfe);
			CRMControl.getM2UserInterface().handleMessageLater("Could not update " + updateFile.getAbsolutePath() + ". Cannot complete.\n\n" + fnfe.getMessage());
		} catch (IOException ioe) {
			logger.error(ioe.getMessage(), ioe);
			CRMControl.getM2UserInterface().handleMessageLater("Could not update " + updateFile.getAbsolutePath() + ". Cannot complete.\n\n" + ioe.getMessage());
		}
	}

	/**
	 * Relaunches m2Advisor.
	 */
	private void relaunch() {

		Process theProcess = null;
		BufferedReader inStream = null;
		try {
			// The launcher is started from the working directory; if that fails, the error is only
			// printed.
			theProcess = Runtime.getRuntime().exec(new String[] { "m2Advisor.exe" }, null,new File("."));
		}
		catch( Exception e ) {
			e.printStackTrace();
		}
		// The exit happens whether or not the new process started.
		System.exit(0);

	}
}
