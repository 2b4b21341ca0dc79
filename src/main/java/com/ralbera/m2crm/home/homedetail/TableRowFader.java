/*
 * Animates a component's background one colour unit per Swing timer tick. Fading in starts from
 * white (255,255,255) and lowers each channel toward the target colour, while fading out raises
 * the channels back to 255. When a fade ends, stop() drops the timer and starts any chained fader,
 * so faders can run one after another. replaceFader stops this fader at once and starts another in
 * its place.
 */
package com.ralbera.m2crm.home.homedetail;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Simple class for fading in and out table rows
 */
public class TableRowFader implements ActionListener{

    public TableRowFader(boolean fadeIn, Component component){
        // A 20 ms tick with the default target of (222,225,226) set in the field initialisers.
        timer = new Timer(20, this);
        this.fadeIn = fadeIn;
        this.component = component;
    }


    public TableRowFader(boolean fadeIn, Component component, int initialDelay, int delay, Color targetColor){
        timer = new Timer(delay, this);
        timer.setInitialDelay(initialDelay);
        this.fadeIn = fadeIn;
        this.component = component;
        targetRed = targetColor.getRed();
        targetGreen = targetColor.getGreen();
        targetBlue = targetColor.getBlue();
    }

    public void start(){
        timer.start();
    }

    public boolean isRunning(){
        return (timer != null) && timer.isRunning();
    }

    public void replaceFader(TableRowFader fader){
        if(timer != null) {
            timer.stop();
            timer = null;
        }
        fader.start();
    }

    public void chain(TableRowFader fader){
        // A fader stored here is started by stop(), so it runs only after this fade has ended.
        chainedEvent = fader;
        // When this fader has already been stopped or replaced, stop() will not run again, so the
        // chained fader is started here instead.
        if( (timer == null) || (!timer.isRunning()) )
            fader.start();
    }


    private TableRowFader chainedEvent;
    private Timer timer;
    private int currentRed=255, currentGreen=255, currentBlue = 255;
    private int targetRed=222, targetGreen=225, targetBlue=226;
    private final Component component;
    private final boolean fadeIn;


    public void stop() {
        if(timer != null) {
            try {
                timer.stop();
                timer = null;
            } catch (Exception e) {
            }
        }
        if(chainedEvent != null)
            chainedEvent.start();
    }


    public void actionPerformed(ActionEvent e) {
        component.setBackground (new Color(currentRed, currentGreen, currentBlue));
        if(fadeIn) {
            // Each channel moves one unit per tick and is clamped at its target. With the default
            // target, red needs 33 ticks (255 to 222), so the fade ends after about 33 ticks.
            currentRed = Math.max(currentRed - 1, targetRed);
            currentGreen = Math.max(currentGreen - 1, targetGreen);
            currentBlue = Math.max(currentBlue - 1, targetBlue);

            if((currentRed == targetRed) && (currentGreen == targetGreen) && (currentBlue == targetBlue)){
                stop();
            }
        } else {
            // The check comes before the increment, so the tick that first sees full white stops
            // the timer.
            if((currentRed == 255) && (currentGreen == 255) && (currentBlue == 255)){
                stop();
            }

            currentRed = Math.min(currentRed + 1, 255);
            currentGreen = Math.min(currentGreen + 1, 255);
            currentBlue = Math.min(currentBlue + 1, 255);
        }
    }
}
