/*
 * A Swing panel that feeds a performance search result to the concentric pie builder. It animates
 * the returned drawing on one RendererThread kept across renders. renderChart draws nothing until
 * updatePerformanceChart has supplied at least one qualifying heading line.
 */
package com.ralbera.m2crm.performance.charts;

import com.javamonkey.animation.CommandSequencer;
import com.javamonkey.animation.RendererThread;
import com.javamonkey.charts.PieChartRenderer;
import com.ralbera.m2crm.data.PerformanceSearchResult;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;

import javax.swing.JPanel;

public class PerformanceConcentricChartPanel extends JPanel {

	private RendererThread renderer;
	private GraphicsConfiguration config;
	private PerformanceConcentricChartBuilder performanceConcentricChartRender;
	    private boolean hasSearchResult;
	    
	
	 public PerformanceConcentricChartPanel() {
		 renderer = null;
	        config = GraphicsEnvironment.getLocalGraphicsEnvironment()
	                .getDefaultScreenDevice().getDefaultConfiguration();
	        performanceConcentricChartRender = new PerformanceConcentricChartBuilder();
	        setBackground(Color.white);
	        setLayout(new BorderLayout(0, 0));

	        hasSearchResult = false;
	    }
	 
	 /**
	  * Sets hasSearchResult even when the result yields no chart data.
	  */
	 public void updatePerformanceChart(PerformanceSearchResult searchResult) {
	        performanceConcentricChartRender.updatePerformanceChart(searchResult);

	        hasSearchResult = true;
	    }	
	 
	 public void renderChart(String valCcy, int viewWidth, int viewHeight) {
	        PieChartRenderer pieChartRenderer = performanceConcentricChartRender.renderChart(valCcy, 
	                (Graphics2D)this.getGraphics());
	        
	        if (pieChartRenderer != null) {
	            
	            CommandSequencer sequencer = pieChartRenderer.getSequencer();
	            // Width is the larger of 740 and the builder's legend extent, so legends reaching
	            // 900 give a 900-wide area; height is fixed at 259.
	            int maxLegendXpos=performanceConcentricChartRender.getMaxLegendXpos();

	            // fixed chart height
	        	int h=259;
	            if(renderer == null) {
	                renderer = new RendererThread(sequencer, Math.max(740, maxLegendXpos), h, viewWidth, viewHeight, true);
	            } else {
	                // Blocks the caller until the previous animation finishes, before resizing it
	                // and swapping in the new sequence.
	                while(renderer.isRunning())
	                    ;

	                renderer.setSize(Math.max(740, maxLegendXpos), h, viewWidth, viewHeight);
	                renderer.setSequencer(sequencer);
	            }
	            // A new Thread is started for the same renderer on each render.
	            renderer.init(this, config);
	            (new Thread(renderer)).start();
	        }
	    }

	 public boolean hasSearchResult() {
	        return hasSearchResult;
	    }
	 
}
