/*
 * Loads a set of application icons from the classpath and applies them either to the window or, on
 * macOS, to the dock. Icons are read in ascending size order. An IOException stops loading at that
 * file, and the images already read are kept.
 */
package com.ralbera.m2crm;

import com.apple.eawt.Application;

import java.awt.Frame;
import java.awt.Image;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;

public class FrameIconLoader {

    private static final Logger logger = Logger.getLogger(FrameIconLoader.class);

    public void loadApplicationFrameIcons(Frame frame) {
        List<Image> icons = new ArrayList<>();
        try {
            icons.add(loadIcon("16.png"));
            icons.add(loadIcon("32.png"));
            icons.add(loadIcon("48.png"));
            icons.add(loadIcon("96.png"));
            icons.add(loadIcon("128.png"));
            icons.add(loadIcon("256.png"));
        } catch (IOException ex) {
            logger.error("Can't load Icons", ex);
        }
        String osName = System.getProperty("os.name");
        logger.info("OS: " + osName);
        // On Mac, only the last image loaded becomes the dock icon; other systems receive the
        // whole list and can choose a suitable size from it.
        if (osName.startsWith("Mac")) {
            Application.getApplication().setDockIconImage(icons.get(icons.size()-1));
        } else {
            frame.setIconImages(icons);
        }
    }

    private Image loadIcon(String name) throws IOException {
        // The name is resolved against an absolute package path for images on the classpath.
        URL url = getClass().getResource("/com/ralbera/gui/images/"+name);
        return ImageIO.read(url);
    }

}
