/*
 * Stand-in for the JavaMonkey animation library (com.javamonkey.animation), which no public
 * registry serves. Written for this project from its callers; it is not the original library.
 */
package com.javamonkey.animation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Plays a command sequence into a Swing container: init puts a canvas of the chart's size (in a
 * scroll pane of the view's size) into the container, run then draws the sequence step by step
 * (or at once when not animated) and returns when it is complete.
 */
public class RendererThread implements Runnable
{
    /** Frames per second of the animation and its length in milliseconds. */
    private static final int FRAME_DELAY = 40;
    private static final int ANIMATION_TIME = 1200;

    private CommandSequencer moSequencer;
    private int miWidth;
    private int miHeight;
    private int miViewWidth;
    private int miViewHeight;
    private final boolean mbAnimated;
    private volatile boolean mbRunning = false;
    private volatile double mfProgress = 0;
    private GraphicsConfiguration moConfig = null;
    private BufferedImage moImage = null;
    private final Canvas moCanvas = new Canvas();

    /** The component the frames are shown on. */
    private class Canvas extends JComponent
    {
        protected void paintComponent(Graphics g)
        {
            BufferedImage oImage = moImage;
            if (oImage != null)
                g.drawImage(oImage, 0, 0, null);
        }
    }

    public RendererThread(CommandSequencer oSequencer, int iWidth, int iHeight, int iViewWidth, int iViewHeight, boolean bAnimated)
    {
        moSequencer = oSequencer;
        mbAnimated = bAnimated;
        setSize(iWidth, iHeight, iViewWidth, iViewHeight);
    }

    /** Chart size and visible size; not to be changed while running. */
    public void setSize(int iWidth, int iHeight, int iViewWidth, int iViewHeight)
    {
        miWidth = Math.max(1, iWidth);
        miHeight = Math.max(1, iHeight);
        miViewWidth = Math.max(1, iViewWidth);
        miViewHeight = Math.max(1, iViewHeight);
    }

    public void setSequencer(CommandSequencer oSequencer)
    {
        moSequencer = oSequencer;
    }

    public boolean isRunning()
    {
        return mbRunning;
    }

    /** Shows the canvas in the container (replacing what it held) and prepares a blank frame. */
    public void init(final Container oContainer, GraphicsConfiguration oConfig)
    {
        moConfig = oConfig;
        moImage = createImage();
        mfProgress = 0;
        paintFrame();
        moCanvas.setPreferredSize(new Dimension(miWidth, miHeight));
        Runnable oShow = new Runnable()
        {
            public void run()
            {
                oContainer.removeAll();
                JScrollPane spChart = new JScrollPane(moCanvas);
                spChart.setPreferredSize(new Dimension(miViewWidth, miViewHeight));
                spChart.getViewport().setBackground(Color.white);
                spChart.setBorder(null);
                oContainer.setLayout(new BorderLayout());
                oContainer.add(spChart, BorderLayout.CENTER);
                oContainer.validate();
                oContainer.repaint();
            }
        };
        if (SwingUtilities.isEventDispatchThread())
            oShow.run();
        else
            SwingUtilities.invokeLater(oShow);
    }

    private BufferedImage createImage()
    {
        if (moConfig != null)
            return moConfig.createCompatibleImage(miWidth, miHeight, Transparency.OPAQUE);
        return new BufferedImage(miWidth, miHeight, BufferedImage.TYPE_INT_RGB);
    }

    private void paintFrame()
    {
        BufferedImage oFrame = createImage();
        Graphics2D g = oFrame.createGraphics();
        try
        {
            g.setColor(Color.white);
            g.fillRect(0, 0, miWidth, miHeight);
            if (moSequencer != null)
                moSequencer.paint(g, mfProgress);
        }
        finally
        {
            g.dispose();
        }
        moImage = oFrame;
        moCanvas.repaint();
    }

    public void run()
    {
        mbRunning = true;
        try
        {
            if (mbAnimated)
            {
                long lStart = System.currentTimeMillis();
                while (mfProgress < 1)
                {
                    mfProgress = Math.min(1.0, (System.currentTimeMillis() - lStart) / (double) ANIMATION_TIME);
                    paintFrame();
                    Thread.sleep(FRAME_DELAY);
                }
            }
            else
            {
                mfProgress = 1;
                paintFrame();
            }
        }
        catch (InterruptedException e)
        {
            mfProgress = 1;
            paintFrame();
        }
        finally
        {
            mbRunning = false;
        }
    }
}
