/*
 * Scrolls a panel's visible area toward a target y position in steps driven by a Swing timer, then
 * can flash a header panel with a fade-in followed by a chained fade-out. The constructor picks a
 * direction by comparing the current view top with the target and starts the timer at once, so
 * each instance runs a single animation.
 */
package com.ralbera.m2crm.home.homedetail;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.Timer;

public class PanelScroller implements ActionListener {

    private final Timer timer;
    private final JPanel panel;
    private final int targetYPos;
    private final boolean isDown;
    private final JPanel highlightHeaderPanel;
    private final Color targetHightlightColor;
    
    public PanelScroller(JPanel panel, int targetYPos, JPanel highlightHeaderPanel, Color targetHightlightColor){
        this.panel = panel;
        this.timer = new Timer(5, this);
        this.targetYPos = targetYPos;
        this.highlightHeaderPanel = highlightHeaderPanel;
        this.targetHightlightColor = targetHightlightColor;
        Rectangle rect = panel.getVisibleRect();
        // The direction is fixed here. A view above the target moves down by adding to y, and a
        // view below or already at the target is treated as moving up. For example, view y 300 and
        // target 100 give isDown true, so each tick subtracts 10.
        if (rect.y < targetYPos){
            isDown = false;
        } else {
            if (rect.y > targetYPos){
                isDown = true;
            } else {
                isDown = true;
            }
        }
        timer.start();
    }

    /**
     * Runs on the event dispatch thread every 5 ms. Each tick shifts a copy of the visible
     * rectangle by 10 pixels and asks the panel to scroll that rectangle into view.
     */
    public void actionPerformed(ActionEvent e) {
        Rectangle rect = panel.getVisibleRect();
        int startY = rect.y;
        if(isDown){
            rect.y -= 10;
        } else {
            rect.y += 10;
        }
        panel.scrollRectToVisible(rect);
        boolean moved = panel.getVisibleRect().y != startY;
        // Stops on reaching or passing the target, at the top of the view (y below 1), or when the
        // view no longer moves, so a target the view cannot reach does not keep the timer running.
        if ((isDown && (rect.y <= targetYPos))
                || (!isDown && (rect.y >= targetYPos))
                || (rect.y < 1) || (rect.y == targetYPos) || !moved){
            timer.stop();
            // With no header panel the animation just stops. Otherwise the fade-in starts
            // immediately and the fade-out is chained to run after it.
            if (highlightHeaderPanel != null){
                final TableRowFader inFader = new TableRowFader(true, highlightHeaderPanel, 0, 5, targetHightlightColor);
                final TableRowFader outFader = new TableRowFader(false, highlightHeaderPanel, 2000, 5, targetHightlightColor);
                inFader.start();
                inFader.chain(outFader);
            }
        }
    }
}
