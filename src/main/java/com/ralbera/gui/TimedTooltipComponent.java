/*
 * Shows a white, blue-bordered panel with an icon beside a bold message, then fades it out.
 * displayToolTip starts a Swing timer that lowers the alpha of every colour on the panel and its
 * children by 10 every 200 ms, then runs the caller's cleanup and stops. As a ComponentListener,
 * on resize it pulls its stored x,y back so the panel fits within the root pane, then moves
 * itself. The constructor builds the layout before recording the position.
 */
package com.ralbera.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

public class TimedTooltipComponent extends javax.swing.JPanel implements ComponentListener {
	
    /**
     * Holds the fade timer made by the latest displayToolTip call.
     */
    Timer timer;

    /**
     * Requested position. resetPosition only ever decreases these, so corrections accumulate
     * across resizes and are never undone.
     */
    int x;
    int y;
	
    private javax.swing.JLabel displayLabel;
    private javax.swing.JLabel iconLabel;
    private javax.swing.JPanel iconPanel;
    private javax.swing.JPanel messagePanel;
    
    public TimedTooltipComponent(int x, int y) {
        initComponents();
        this.x = x;
        this.y = y;
    }
    
    private void initComponents() {
        iconPanel = new JPanel();
        iconLabel = new javax.swing.JLabel();
        messagePanel = new javax.swing.JPanel();
        displayLabel = new javax.swing.JLabel();
        
        setBackground(new java.awt.Color(255, 255, 255));
        setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(50, 150, 220), 2));
        setForeground(new java.awt.Color(50, 150, 220));
        
        iconPanel.setBackground(new java.awt.Color(255, 255, 255));
        iconPanel.setForeground(new java.awt.Color(255, 255, 255));
        iconPanel.setLayout(new BorderLayout());

        iconLabel.setBackground(new java.awt.Color(255, 255, 255));
        iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        iconLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/gui/images/m2_timedpopupicon.png"))); // NOI18N

        iconPanel.add(iconLabel, BorderLayout.CENTER);
        
        messagePanel.setBackground(new java.awt.Color(255, 255, 255));
        messagePanel.setForeground(new java.awt.Color(50, 150, 220));

        displayLabel.setBackground(new java.awt.Color(255, 255, 255));
        displayLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12)); // NOI18N
        displayLabel.setForeground(new java.awt.Color(50, 150, 220));
        displayLabel.setHorizontalAlignment(SwingConstants.CENTER);
        displayLabel.setText("Display Message");

        javax.swing.GroupLayout messagePanelLayout = new javax.swing.GroupLayout(messagePanel);
        messagePanel.setLayout(messagePanelLayout);
        // The message column prefers 318 px wide and 59 px high and may grow without limit.
        messagePanelLayout.setHorizontalGroup(
            messagePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(displayLabel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 318, Short.MAX_VALUE)
        );
        messagePanelLayout.setVerticalGroup(
            messagePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(displayLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 59, Short.MAX_VALUE)
        );
        
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);

        this.setLayout(layout);
        
        // The icon column is fixed at 43 px with no gap, and the message panel takes the remaining
        // width.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(iconPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 43, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0)
                        .addComponent(messagePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The icon panel stretches to the full height while the message panel keeps its preferred
        // height.
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(iconPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(messagePanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
        
    }
	
    public void displayToolTip(final String message, final Runnable cleanup){

    	displayLabel.setText(message);

    	// Starting from the opaque 255 alpha set in initComponents, the ticks give 245, 235 … 5,
    	// then max(-5, 0) = 0 on tick 26 (about 5.2 s). Tick 27 sees 0 and runs cleanup.
    	timer = new Timer(200, new ActionListener() 
    	{

    		@Override
			public void actionPerformed(ActionEvent e) {
					// The panel's own background alpha drives the fade, since every child is given
					// the same colour each tick.
					int opacity = TimedTooltipComponent.this.getBackground().getAlpha();
					if(opacity > 0){
						//when opacity is below 10 its not visable so instead of reducing opacity one shot, we can just set it to 0.
						Color nextForeGroundColor = new Color(50,150,220, Math.max(opacity - 10, 0));
						Color nextBackGroundColor = new Color(255,255,255, Math.max(opacity - 10, 0));
						
						// Each child paints its own background, so all of them must get the new
						// colour or opaque patches would remain.
						TimedTooltipComponent.this.setBackground(nextBackGroundColor);
						iconPanel.setBackground(nextBackGroundColor);
						messagePanel.setBackground(nextBackGroundColor);
						displayLabel.setBackground(nextBackGroundColor);
						iconLabel.setBackground(nextBackGroundColor);
						

						iconPanel.setForeground(nextForeGroundColor);
						messagePanel.setForeground(nextForeGroundColor);
						displayLabel.setForeground(nextForeGroundColor);
						iconLabel.setForeground(nextForeGroundColor);

						TimedTooltipComponent.this.repaint();
						// Repainting the root pane redraws what lies beneath the translucent panel
						// before the panel itself.
						TimedTooltipComponent.this.getRootPane().repaint();
						
					} else{

						//stop and remove. 
						cleanup.run();
						((Timer) e.getSource()).stop();
					}
				}
			}
			
		);
		// Repeating is required so the fade continues tick after tick until alpha reaches 0.
		timer.setRepeats(true);
		timer.start();
	
	}

    public void componentResized(ComponentEvent e) {
        // The root pane's size serves as the frame size, so this assumes the panel is already
        // inside a root pane.
        resetPosition(getRootPane().getWidth(), getRootPane().getHeight());
    }

    public void componentMoved(ComponentEvent e) {

    }

    public void componentShown(ComponentEvent e) {
    }

    public void componentHidden(ComponentEvent e) {
    }
    
    private void resetPosition(int frameWidth, int frameHeight){

        // Overflow past the right edge, for example x=500, width 200, frame 600 gives 100, so x
        // becomes 400. A panel that already fits gives 0.
        int xExcess = x + getWidth() - frameWidth > 0 ? x + getWidth() - frameWidth : 0;
        int yExcess = y + getHeight() - frameHeight > 0 ? y + getHeight() - frameHeight : 0;

        if(xExcess > 0){
            x -= xExcess;
        }

        if(yExcess > 0){
            y -= yExcess;
        }

        // The panel is only moved when it overflows. Otherwise its bounds are left as they are.
        if(xExcess > 0 || yExcess > 0){
            getRootPane().getLayeredPane();
            // The -8 and -26 offsets apply only to the bounds. The stored x and y keep the
            // unoffset values.
            setBounds(x - 8, y - 26, getWidth(), getHeight()); 
        } 
    }
}
