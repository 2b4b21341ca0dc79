package com.ralbera.reports.iface;

import java.awt.Image;

/**
 * This interface represents an image, with its header text, that is to be
 * included as a part of the report content.
 * <p/>
 */
public interface M2ReportContentImage {


    /**
     * Header text to be shown with the image.
     */
    public Image getImage();

    public String getImageHeaderText();
}
