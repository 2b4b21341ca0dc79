package com.ralbera.m2crm;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;

import javax.swing.JPanel;

public class RotatedMarketingPanel extends JPanel {
  public RotatedMarketingPanel() {
    super();
    setLayout(null);
  }
  
  public void paintComponent(Graphics g) {
    super.paintComponent(g);

    // Graphics2D provides complimentary and enhanced
    // functionality to the Graphics class,
    // i.e. transformations, scaling and shearing support.

    Graphics2D g2d = (Graphics2D) g;

    // Fixed size and colour, drawn on every repaint.
    g2d.setFont(new Font("Dialog", Font.PLAIN, 40));

    g2d.setColor(new Color(153, 153, 255));


    // Define the transform matrix - we translate to location
    // 300, 500 then rotate -pi/4 about z-axis
    AffineTransform af = new AffineTransform();
    af.translate(300, 500);
    af.rotate(-Math.PI/4);

    FontRenderContext renderContext = new FontRenderContext(null, false, false);

    // The transform applies to g2d for the rest of this paint call; the text is drawn at the new
    // origin.
    g2d.transform(af);
    TextLayout layout = new TextLayout("You are not licensed for this page",
        g2d.getFont(), renderContext);
    layout.draw(g2d, 0, 0);
  }
}
