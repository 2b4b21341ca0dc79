/*
 * Stand-in for the JavaMonkey animation library (com.javamonkey.animation), which no public
 * registry serves. Written for this project from its callers; it is not the original library.
 */
package com.javamonkey.animation;

import java.awt.Graphics2D;
import java.awt.Image;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * An ordered list of drawing steps that a renderer plays back, all at once (BasicRenderer) or
 * one after the other as an animation (RendererThread). Chart renderers add their steps to it.
 */
public class CommandSequencer
{
    /** One drawing step. fProgress runs from 0 (not started) to 1 (fully drawn). */
    public interface Command
    {
        void draw(Graphics2D g, double fProgress);
    }

    private final List<Command> moCommands = new ArrayList<Command>();
    private Image moOverlayImage = null;
    private int miOverlayX = 0;
    private int miOverlayY = 0;

    public CommandSequencer()
    {
    }

    public synchronized void addCommand(Command oCommand)
    {
        moCommands.add(oCommand);
    }

    /**
     * An image (a classpath resource) drawn at x, y over everything else once the sequence is
     * complete. A missing resource draws nothing.
     */
    public void setOverlayImage(String sResource, int x, int y)
    {
        URL oURL = CommandSequencer.class.getResource(sResource);
        moOverlayImage = (oURL == null) ? null : new ImageIcon(oURL).getImage();
        miOverlayX = x;
        miOverlayY = y;
    }

    /**
     * Draws the sequence as far as fProgress (0 to 1) of it: the steps are played one after
     * the other, each taking an equal share of the progress.
     */
    public synchronized void paint(Graphics2D g, double fProgress)
    {
        int iCount = moCommands.size();
        double fPosition = Math.max(0, Math.min(1, fProgress)) * iCount;
        for (int i = 0; i < iCount; i++)
        {
            double fStep = Math.max(0, Math.min(1, fPosition - i));
            if (fStep > 0)
                moCommands.get(i).draw(g, fStep);
        }
        if (fProgress >= 1 && moOverlayImage != null)
            g.drawImage(moOverlayImage, miOverlayX, miOverlayY, null);
    }
}
