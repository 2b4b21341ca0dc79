/*
 * Downloads a chart image from a URL and saves it under the report directory's charts folder with
 * a random name. It then loads the file as an iText Image and adds it to a list that grows with
 * each call. The returned local path can be passed to deleteChartFile, which only schedules
 * removal for when the JVM exits.
 */
package com.ralbera.m2crm.performance.charts;

import com.lowagie.text.Image;
import com.ralbera.m2crm.EnvironmentManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class ChartPanel extends JPanel {

	private static final Logger logger = Logger.getLogger(ChartPanel.class);
	private List<Image> images = new ArrayList<Image>();
	
	public String getStreamedChartURL(String chartURL) throws Exception {
		
		 String chartFolder  =
			 EnvironmentManager.getInstance().getReportDirName()+File.separator+"charts";
		 
		 File chartDir = new File(chartFolder);
		 // mkdir creates only the final charts folder, not a missing report directory above it.
		 if (!chartDir.exists() ) {
			 chartDir.mkdir();
		 }
		 
		// A random UUID name gives each download its own file, so repeated calls do not overwrite
		// an earlier chart.
		String filename = UUID
				.randomUUID().toString()
				+ "-chart.png";
		String resultURL = chartFolder
				+ File.separator
				+ filename;
		
		logger.info("getStreamedChartURL: local "+filename);
		logger.info("getStreamedChartURL: result "+resultURL);
		
		try {
			
			// Only spaces are percent-encoded; every other character reaches URL unchanged.
			chartURL = chartURL.replaceAll(" ", "%20");			
			URL chartUrl = new URL(chartURL);
			URLConnection urlConn = chartUrl.openConnection();
			urlConn.setUseCaches(false);
			urlConn.setDoInput(true);

			String contentType = urlConn.getContentType();
			int contentLength = urlConn.getContentLength();
			logger.info("chart image length = " + contentLength + ", type = "
					+ contentType);

			InputStream raw = urlConn.getInputStream();
			InputStream in = new BufferedInputStream(raw);
			// When the server sends no length (-1), the stream is read to its end instead.
			byte[] data = new byte[Math.max(contentLength, 0)];
			try {
				if (contentLength < 0) {
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					byte[] chunk = new byte[4096];
					int n;
					while ((n = in.read(chunk)) != -1)
						buf.write(chunk, 0, n);
					data = buf.toByteArray();
				}

				int bytesRead = 0;
				int offset = 0;
				// read may return fewer bytes than asked, so the loop keeps filling until the
				// advertised length. With length -1 the stream was already drained above and this
				// loop is skipped; with length 0 an empty file is written.
				while (offset < contentLength) {
					bytesRead = in.read(data, offset, data.length - offset);
					if (bytesRead == -1)
						break;
					offset += bytesRead;
				}
				// A stream that ends early, say after 700 of 1000 bytes, fails here and comes out
				// as the wrapped Exception below.
				if (contentLength >= 0 && offset != contentLength) {
					throw new IOException("Chart streaming: Only read "
							+ offset + " bytes; Expected " + contentLength
							+ " bytes");
				}
			} finally {
				in.close();
				raw.close();
			}
			File file = new File(resultURL);
			if (file == null || !file.exists()) {
				File dir = new File(chartFolder);
				dir.mkdir();
				file.createNewFile();
			}
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
				out.flush();
			} finally {
				out.close();
				
			}
			Image image = Image.getInstance(resultURL);
			images.add(image);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new Exception(e.getMessage(), e);
		}
		return resultURL;
	}
	
	

	/**
	 * Deletion is only scheduled for JVM exit, and only if the file exists at this moment; a null
	 * path does nothing.
	 */
	protected void deleteChartFile(String chartFilePath) {
		
		if (chartFilePath != null) {
			File file = new File(chartFilePath);
			System.out.println("deleting chart " + chartFilePath + " "
					+ file.exists());
			if (file.exists()) {
				file.deleteOnExit();
				
			}
		}
	}

	public List<Image> getImage() {
		return images;
	}
	
}
