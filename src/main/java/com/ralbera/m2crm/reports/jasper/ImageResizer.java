/*
 * Sets each image element of a JasperReports report so its file is drawn at its physical size.
 * resize gathers elements from the title, header, detail, footer and summary bands. For each image
 * whose expression is a String, it turns the `$P{name}` text into a file path through the
 * parameter map given to the constructor. It then reads the pixel size with ImageInfo and the dpi
 * with JpegDpiExtractor, and converts both to report units at 72 per inch. Where the image is
 * smaller than its element, right and bottom padding shrink the element's usable area. The
 * elements are changed in place on the report object, which the caller then fills, as
 * ReportExporter does.
 */
package com.ralbera.m2crm.reports.jasper;

import com.ralbera.m2crm.reports.JpegDpiExtractor;
import com.ralbera.m2crm.util.ImageInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRBand;
import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRImage;
import net.sf.jasperreports.engine.JRReport;
import net.sf.jasperreports.engine.type.ScaleImageEnum;

import org.apache.log4j.Logger;

/**
 * Sizes JasperReports image elements to the actual size of their image files
 *
 */
public class ImageResizer {
    private JRReport report;
    /**
     * Maps parameter names to image file paths; it is only read here, never written.
     */
    private Map reportParameters;
    /**
     * Report units per inch, used to turn an image's size in inches into element width and height
     * units.
     */
    final private static double JASPER_REPORT_DPI = 72.0;
    final private static double DEFAULT_IMAGE_DPI = 72.0;
    
    /**
     * Constructor
     * @param jasperReport
     * @param reportParm - set of report parameters
     */
    public ImageResizer(JRReport jasperReport, Map reportParm) {
    	// Only stores the references; no work is done until resize is called.
    	report = jasperReport;
    	reportParameters = reportParm;
    }
    
	/**
	 * Loop through all image elements in report and scale to original height and width
	 * @throws JRException
	 */
	public void resize() throws JRException {
        // Elements come only from the bands tested below, and a band that is null is skipped; the
        // detail section may hold several bands, so each is added.
        List elements = new ArrayList();
        if (report.getColumnFooter() != null) {
                elements.addAll(Arrays.asList(report.getColumnFooter().getElements()));
        }
        if (report.getColumnHeader() != null) {
                elements.addAll(Arrays.asList(report.getColumnHeader().getElements()));
        }
        if (report.getDetailSection() != null) {
                for (JRBand detailBand : report.getDetailSection().getBands()) {
                        elements.addAll(Arrays.asList(detailBand.getElements()));
                }
        }
        if (report.getLastPageFooter() != null) {
                elements.addAll(Arrays.asList(report.getLastPageFooter().getElements()));
        }
        if (report.getPageFooter() != null) {
                elements.addAll(Arrays.asList(report.getPageFooter().getElements()));
        }
        if (report.getPageHeader() != null) {
                elements.addAll(Arrays.asList(report.getPageHeader().getElements()));
        }
        if (report.getSummary() != null) {
                elements.addAll(Arrays.asList(report.getSummary().getElements()));
        }
        if (report.getTitle() != null) {
                elements.addAll(Arrays.asList(report.getTitle().getElements()));
        }
        
        for (int i = 0; i < elements.size(); i++) {
        	JRElement element = (JRElement)elements.get(i);
            if (element instanceof JRImage) {
                    moLogger.debug("found image with key - " + element.getKey());
                    JRImage reportImage = (JRImage)element;
                    JRExpression expression = reportImage.getExpression();
                    // Only String-valued image expressions are handled; images built from other
                    // value classes are left as they are.
                    if (expression.getValueClass() == java.lang.String.class) {
                            String expressionText = expression.getText();
                            // jrxml contains image entry of type $P{keyname}
                            // we use the Expression to get the actual image path in report parameters
                            if (expressionText.startsWith("$P{") && expressionText.endsWith("}") && expressionText.length() > 4) {
                                expressionText = expressionText.substring(3, expressionText.length() - 1);
                            }
                            // this string should be the path to the image file
                            String imageFilename = (String)reportParameters.get(expressionText);
                            moLogger.debug("image is - " + imageFilename);
                            // A missing or empty path leaves the element unchanged, with no error.
                            if (imageFilename != null && imageFilename.length() > 0) {
                                    File imageFile = new File(imageFilename);
                                    if (imageFile == null || !imageFile.isFile()) {
                                            // image parameter does not point to a file
                                            throw new JRException("Can set image scaling as image value expression is NOT a string");
                                    }
                                    FileInputStream imageStream = null;
                                    try  
                                	{
	                                    ImageInfo oImageInfo = new ImageInfo();
	                                    // The input stream is closed once sizing is done.
	                                    imageStream = new FileInputStream(imageFile);
	                                    oImageInfo.setInput(imageStream);
	                                    // An unreadable format throws a RuntimeException, which is
	                                    // not caught by the IOException handler and so ends
	                                    // resize. The finally block still closes the stream.
	                                    if (!oImageInfo.check())
	                                    	throw new RuntimeException("Unsupported image format for file - " + imageFilename);
                                        reportImage.setScaleImage(ScaleImageEnum.getByValue((byte)3));
                                        double dpi = new JpegDpiExtractor(imageFile).getDpi();
                                        // Example: 300 pixels at 150 dpi is 2 inches, which gives
                                        // 2 × 72 = 144 report units.
                                        double imageWidthInInch = (double) oImageInfo.getWidth() / dpi;
                                        double imageWidthInJasperPixels = imageWidthInInch * JASPER_REPORT_DPI;
                                        double imageHeightInInch = (double) oImageInfo.getHeight() / dpi;
                                        double imageHeightInJasperPixels = imageHeightInInch * JASPER_REPORT_DPI;
                                
                                        // Both paddings are reset to zero first. Otherwise padding
                                        // set by an earlier resize of the same report object would
                                        // remain when this image is no longer smaller than its
                                        // element.
                                        reportImage.getLineBox().setRightPadding(new Integer(0)); 
                                        reportImage.getLineBox().setBottomPadding(new Integer(0));
                                        // image is smaller than the report element, so pad the element to keep the image at its own size
                                        if (imageHeightInJasperPixels < reportImage.getHeight() || imageWidthInJasperPixels < reportImage.getWidth()) {
                                                reportImage.setScaleImage(ScaleImageEnum.getByValue((byte)3));
                                                // The cast truncates the image size. Example: an
                                                // element 200 wide holding a 144-unit image gets 56
                                                // of right padding. An element 100 high holding a
                                                // 150-unit image gives -50, which the test below
                                                // skips, so the bottom padding stays 0.
                                                int rightPadding = reportImage.getWidth() - (int)imageWidthInJasperPixels;
                                                int bottomPadding = reportImage.getHeight() - (int)imageHeightInJasperPixels;
                                                if (rightPadding > 0)
                                                	reportImage.getLineBox().setRightPadding(new Integer(rightPadding));
                                                if (bottomPadding > 0)
                                                	reportImage.getLineBox().setBottomPadding(new Integer(bottomPadding));
                                                moLogger.debug("Adding padding to image to reduce available space");
                                        }
                                }
                              catch (IOException ex)
                              {
                            	  moLogger.warn("could not open reports image file " + imageFilename);
                            	  moLogger.debug("report image will not be resized");
                            	  moLogger.warn(ex.getStackTrace());
                              }
                              finally
                              {
                            	  // Runs on every path after the stream was opened. A failure to
                            	  // close is only logged, so it does not hide an earlier
                            	  // exception.
                            	  if (imageStream != null) {
                            		  try {
                            			  imageStream.close();
                            		  } catch (IOException closeEx) {
                            			  moLogger.debug("could not close reports image file " + imageFilename);
                            		  }
                            	  }
                              }
                            }
                    }
                    
            }
                        
        }
	}

	/**
	 * Shared by all instances; used for debug tracing of each image and for warnings when a file
	 * cannot be opened.
	 */
	private static final Logger moLogger = Logger.getLogger(ImageResizer.class);
}
