/*
 * Works out a JPEG file's resolution in dots per inch. getDpi tries the JFIF header through
 * ImageInfo, moves to the EXIF step when that gives the ERROR value, and otherwise uses 72. The
 * file is fixed at construction and reopened on each getDpi call.
 */
package com.ralbera.m2crm.reports;

import com.drew.metadata.Metadata;
import com.ralbera.m2crm.util.ImageInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Utility class for extracting DPI information from JPEG images.
 * Falls back to a default of 72 DPI when no header information is found.
 */

public class JpegDpiExtractor {
  
  private static final int CM = 3;
  private static final int INCH = 2;
  private static final double CM_TO_INCH = 2.54;
  private static final int DEFAULT_DPI = 72;
  /**
   * Value -1 that a lookup step returns when it finds no usable DPI; getDpi compares against it to
   * move on.
   */
  public static final int ERROR = -1;
  private File image = null;
  
  public JpegDpiExtractor(File image) {
    this.image = image;
    
  }
  
  private double getExifDpiInformation(File image) {
    Metadata metadata = null;
    double dpi = 72; 
        return ERROR;
    
  }
  
  private double getJfifDpiInformation(File image) throws FileNotFoundException {
    ImageInfo ii = new ImageInfo();
    FileInputStream imageStream = new FileInputStream(image);
    ii.setInput(imageStream);
    double dpi = DEFAULT_DPI;
    
    boolean bImage = ii.check();
    // The stream is closed once check() has run; a failure to close is only logged.
    try {
      imageStream.close();
    } catch (IOException ex) {
      moLogger.debug("could not close image file " + image);
    }
    if (!bImage) {
      dpi = ERROR;
    } else {
      dpi = ii.getPhysicalHeightDpi();
    }
    return dpi;
  }
  
  public double getDpi() {
    double dpi = ERROR;
    
    try {
      dpi = getJfifDpiInformation(image);
    } catch (FileNotFoundException ex) {
      dpi = ERROR;
    }
    if (dpi == ERROR) {
      moLogger.debug("jpeg file did not contain JFIF header, trying EXIF");
      dpi = getExifDpiInformation(image);
    }
    // After this check the result is never ERROR; a file with neither header reports 72.
    if (dpi == ERROR) {
      moLogger.warn("jpeg file did not contain EXIF header, default dpi to " + DEFAULT_DPI);
      dpi = DEFAULT_DPI;
    }
    
    moLogger.info("image " + image.getAbsoluteFile() + " is " + dpi + " DPI");
    return dpi;
  }
  
  private static final Logger moLogger = Logger.getLogger(JpegDpiExtractor.class);

}
