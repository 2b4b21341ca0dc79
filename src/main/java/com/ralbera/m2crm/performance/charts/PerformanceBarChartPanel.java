/*
 * A Swing panel that turns performance search results into an animated bar chart.
 * updatePerformanceChart passes the results to the builder and sets hasSearchResult. renderChart
 * then asks the builder for a renderer drawn on this panel's graphics. It plays that renderer's
 * command sequence on one RendererThread kept across calls.
 */
package com.ralbera.m2crm.performance.charts;

import com.javamonkey.animation.CommandSequencer;
import com.javamonkey.animation.RendererThread;
import com.javamonkey.charts.BarChartRenderer;
import com.ralbera.m2crm.preferences.UIPrefsPanel;
import com.ralbera.m2web.client.performance.PerformanceSearchResults;
import com.ralbera.reports.performance.charts.PerformanceBarChartBuilder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;

import javax.swing.JPanel;

public class PerformanceBarChartPanel extends JPanel {

	 /**
	  * Created on the first render that produces a chart and reused afterwards, with a fresh
	  * Thread started for it on each render.
	  */
	 private RendererThread renderer = null;
	    private GraphicsConfiguration config;
	    
	    private PerformanceBarChartBuilder performanceBarChartRender;

	    private boolean hasSearchResult;

	    
	    public PerformanceBarChartPanel() {
	        config = GraphicsEnvironment.getLocalGraphicsEnvironment()
	                .getDefaultScreenDevice().getDefaultConfiguration();
	        performanceBarChartRender = new PerformanceBarChartBuilder();
	        System.out.println("DBG:PERF:NEW");
	        
	        setBackground(Color.white);
	        setLayout(new BorderLayout(0, 0));

	        hasSearchResult = false;
	    }
	    
	    
	    public void updatePerformanceChart(PerformanceSearchResults searchResult) {
	        performanceBarChartRender.updatePerformanceChart(searchResult);
	        hasSearchResult = true;
	    }
	    
	    
	    /**
	     * getGraphics returns null while the panel is not displayable, and that null goes straight
	     * to the builder. The chart width comes from the CHART.WIDTH preference, 50 when unset.
	     */
	    public void renderChart(final String valCcy, final int viewPortWidth, final int viewPortHeight){
	    	 	        
	        BarChartRenderer barChart = performanceBarChartRender.renderChart(valCcy, 
	                (Graphics2D)this.getGraphics(),                 
	                10,
	                160,
	                UIPrefsPanel.getIntegerProperty("CHART.WIDTH", 50),
	                "Tahoma",
	                true,
	                viewPortWidth);
	        
	        
	        // A null chart leaves the panel and any running animation as they are.
	        if (barChart != null) {
	            CommandSequencer sequencer = barChart.getRenderingSequence();
	            // Set the rendering area
	                
	            int maxVertSize=barChart.getMaxVerticalSize();
	            int maxHorizSize=barChart.getMaxHorizontalSize();
	            
	            // enforce a minimum chart size
	            maxHorizSize=Math.max(740, maxHorizSize);
	            maxVertSize=Math.max(269, maxVertSize);
	            	                      
	             if (renderer == null) {
	                renderer = new RendererThread(
	                		sequencer, 
	                		maxHorizSize, 
	                		maxVertSize,
	                		viewPortWidth,
	                		viewPortHeight,
	                		true
	                		);
	            } else {
	                // Spins on the calling thread until the previous animation ends, so its size
	                // and sequence are not changed while it is still drawing.
	                while (renderer.isRunning())
	                  ;
	                
	                renderer.setSize(
	                		maxHorizSize,
	                		maxVertSize,
	                		viewPortWidth,
	                		viewPortHeight);
	                renderer.setSequencer(sequencer);
	            }	                	               
	            
	            renderer.init(this, config);
	            new Thread(renderer).start();

	        }
	    }
	    
	    
	    public boolean hasSearchResult() {
	        return hasSearchResult;
	    }

}
