/*
 * Swing panel that turns a performance search result into an animated donut chart display.
 * updatePerformanceChart hands the result to a PerformanceDonutChartBuilder, and renderChart asks
 * that builder for renderers drawing on this panel's Graphics, then runs their sequencer on a
 * RendererThread in a new thread. The RendererThread is created on the first render, and on later
 * renders it is resized and given the new sequencer.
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

import org.apache.log4j.Logger;

public class PerformanceDonutChartPanel extends JPanel
{
	private PerformanceDonutChartBuilder performanceDonutChartRender;
	
	/**
	 * Set true by updatePerformanceChart and never cleared anywhere in this class.
	 */
	private boolean hasSearchResult;
	
	public PerformanceDonutChartPanel()
	{
		performanceDonutChartRender = new PerformanceDonutChartBuilder();
		setBackground(Color.white);
		setLayout(new BorderLayout(0, 0));
		
		hasSearchResult = false;
	}
	
	private static final Logger logger = Logger.getLogger(PerformanceDonutChartPanel.class);
	
	public void updatePerformanceChart(PerformanceSearchResult searchResult)
	{
		performanceDonutChartRender.updatePerformanceChart(searchResult);
		hasSearchResult = true;
	}
	
	private RendererThread renderer = null;

    /**
     * Default screen configuration, passed to the renderer's init on every render.
     */
    private GraphicsConfiguration config = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
            .getDefaultConfiguration();
	
	public void renderChart(String valCcy, int viewWidth, int viewHeight)
	{
		PieChartRenderer pieChartRenderer = performanceDonutChartRender.renderChart(valCcy, (Graphics2D)getGraphics());		

		// Null means neither group had points, so nothing is started.
		if (pieChartRenderer != null)
		{
			CommandSequencer sequencer = pieChartRenderer.getSequencer();
			
			int maxLegendXpos = pieChartRenderer.getNextLegendXPos();
			
			if (renderer == null)
			{
				// The drawing area is 269 high and at least 740 wide, wider when the legends reach
				// further right; the view size is passed through unchanged.
				renderer = new RendererThread(
						sequencer,
						Math.max(740, maxLegendXpos), 269,
						viewWidth, viewHeight, 
						true);
			}
			else
			{
				// wait for the previous rendering run to finish before reusing the renderer
				while (renderer.isRunning()) {}
				
				renderer.setSize(
						Math.max(740, maxLegendXpos), 269,
						viewWidth, viewHeight
						);
				
				renderer.setSequencer(sequencer);
			}
			
			renderer.init(this, config);
			
			// Each render starts a new thread that runs the same renderer object.
			new Thread(renderer).start();
		}
	}	

	public boolean hasSearchResult()
	{
		return hasSearchResult;
	}
}
