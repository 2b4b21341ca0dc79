/*
 * Sorts the heading lines of a performance search result into a positive list and a negative list,
 * then lays them out as up to two donut charts that draw through one shared CommandSequencer.
 * updatePerformanceChart must run first, since both render methods read the lists it builds and
 * return null when both lists are empty. The two render methods differ only in placement:
 * renderChart puts the second donut after the first one's legend, while renderChartHorizontal puts
 * it at x 480 or further right. Each method returns the last renderer it built, and that
 * renderer's sequencer carries both charts.
 */
package com.ralbera.m2crm.performance.charts;

import com.javamonkey.animation.CommandSequencer;
import com.javamonkey.charts.DataPoint;
import com.javamonkey.charts.PieChartRenderer;
import com.ralbera.m2crm.data.PerformanceLine;
import com.ralbera.m2crm.data.PerformanceSearchResult;

import java.awt.Graphics2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PerformanceDonutChartBuilder 
{
	/**
	 * Data points for headings whose percent is above 0.9; drawn as the positive donut.
	 */
	private List<DataPoint> groupOne;
	/**
	 * Data points for headings whose percent is below -0.9; drawn as the negative donut.
	 */
	private List<DataPoint> groupTwo;

	/**
	 * Returns 0.0 for text that Double.parseDouble rejects, so a heading with such a percent falls
	 * into neither group.
	 */
	private double parseDouble(String value)
	{
		try
		{
			return Double.parseDouble(value);
		}
		catch (NumberFormatException e)
		{
			return 0.0d;
		}
	}
	
	public void updatePerformanceChart(PerformanceSearchResult searchResult)
	{
		// Both lists are replaced on every call, so the early return below leaves them empty
		// rather than holding the previous result's points.
		groupOne = new ArrayList<DataPoint>();
		groupTwo = new ArrayList<DataPoint>();

		// a single total line has nothing to chart
		if (searchResult.getPerformanceLineCount() == 1 && 
				searchResult.getPerformanceLine(0).isTotal())
		{
			return;
		}
		else
		{						
			// Labels show the value as a grouped whole number; for example, 12345.6 becomes
			// "12,346".
			DecimalFormat formatter = new DecimalFormat("#,###");
			
			for (int i = 0; i < searchResult.getPerformanceLineCount(); i++)
			{
				PerformanceLine line = searchResult.getPerformanceLine(i);
				
				if (line.isHeading())
				{
					// Percent only chooses the group, and headings from -0.9 to 0.9 inclusive are
					// skipped: "1.5" goes to groupOne, "-2" to groupTwo and "0.5" to neither.
					double value = parseDouble(line.getPercent());
					
					if (value > 0.9)
					{
						// The slice value and its label number come from the return-components
						// text, not from the percent.
						value = Double.parseDouble(line.getReturnReturnComponents());
						groupOne.add(new DataPoint(line.getHeading() + "  " + formatter.format(value), value));
					}
					else if (value < -0.9)
					{
						value = Double.parseDouble(line.getReturnReturnComponents());
						groupTwo.add(new DataPoint(line.getHeading() + "  " + formatter.format(value), value));
					}					
				}				
			}
		}
	}
	
	public PieChartRenderer renderChart(String valCcy, Graphics2D graphic)
	{
		if ((groupOne == null || groupOne.isEmpty()) && (groupTwo == null || groupTwo.isEmpty()))
			return null;

		// One sequencer is handed to both renderers so the two donuts draw in a single sequence;
		// the panel reads it back from whichever renderer is returned.
		CommandSequencer sequencer = new CommandSequencer();
		PieChartRenderer pieChart = null;
		int maxLegendXpos = 0;
		
		int donutSize = 60;
		
		if (groupOne.size() > 0)
		{
			pieChart = new PieChartRenderer(graphic, sequencer);
			
			pieChart.setHeight(donutSize * 2);
			
			int width = donutSize * 2;
			
			pieChart.setWidth(width);		
			pieChart.setDonutWidth(donutSize);
			pieChart.setTitlePos(5, 15);
			pieChart.setX(5);
			pieChart.setY(40);
			pieChart.setDonutTitle("Positive");
			pieChart.setFillRate(4);
			pieChart.setTitle("Positive Performance Returns (" + valCcy + ")");
			pieChart.setDataSet(groupOne);
			// The legend, from y 45, ends within the 269 pixel height PerformanceDonutChartPanel
			// draws on; further entries go on in a new column.
			pieChart.setMaxLegendHeight(269 - 45);
			pieChart.setLegendXPos(width + 20);
			pieChart.setLegendYPos(45);
			pieChart.createRenderingSequence();
			
			// Records where the positive legend stops, so the negative donut can be placed after
			// it.
			maxLegendXpos = Math.max(pieChart.getNextLegendXPos(), maxLegendXpos);
		}

		if (groupTwo.size() > 0)
		{
			pieChart = new PieChartRenderer(graphic, sequencer);
			// Colour indexing for the negative slices is offset by the number of positive entries.
			pieChart.setColorIndexStart(groupOne.size());
			pieChart.setDonutTitle("Negative");
			pieChart.setHeight(donutSize * 2);
			
			int width = donutSize * 2;
			
			pieChart.setFillRate(3);
			pieChart.setWidth(width);		
			pieChart.setDonutWidth(donutSize);
			
			// With no positive chart, maxLegendXpos is still 0, so x is 5; otherwise the donut
			// sits 10 pixels past the positive legend. For example, a legend ending at 400 puts
			// the donut at 410 and its legend at 410 + 120 + 20 = 550.
			int x = Math.max(maxLegendXpos, 5);

			if (x != 5)
				x += 10;
			
			pieChart.setTitlePos(x, 15);									
			pieChart.setX(x);
			pieChart.setY(40);
			pieChart.setTitle("Negative Performance Returns (" + valCcy + ")");
			pieChart.setDataSet(groupTwo);
			pieChart.setMaxLegendHeight(269 - 45);
			pieChart.setLegendXPos(x + width + 20);
			pieChart.setLegendYPos(45);
			pieChart.createRenderingSequence();
			
			maxLegendXpos = Math.max(pieChart.getNextLegendXPos(), maxLegendXpos);				
		}
		
		// Returns the negative renderer when one was built, else the positive one.
		return pieChart;
	}
	
	
	public PieChartRenderer renderChartHorizontal(String valCcy, Graphics2D graphic)
	{
		if ((groupOne == null || groupOne.isEmpty()) && (groupTwo == null || groupTwo.isEmpty()))
			return null;

		CommandSequencer sequencer = new CommandSequencer();
		PieChartRenderer pieChart = null;
		int maxLegendXpos = 0;
		
		int donutSize = 60;
		
		if (groupOne.size() > 0)
		{
			pieChart = new PieChartRenderer(graphic, sequencer);
			
			pieChart.setHeight(donutSize * 2);
			
			int width = donutSize * 2;
			
			pieChart.setWidth(width);		
			pieChart.setDonutWidth(donutSize);
			// The title sits to the right of the donut, at 120 + 60 = 180.
			pieChart.setTitlePos(width + 10 + 50, 15);
			pieChart.setX(5 + 5);
			pieChart.setY(10);
			pieChart.setDonutTitle("Positive");
			pieChart.setFillRate(3);
			pieChart.setTitle("Positive Performance Returns (" + valCcy + ")");
			pieChart.setDataSet(groupOne);
			pieChart.setLegendXPos(width + 10 + 40);
			pieChart.setLegendYPos(40);
			// 241 + 28 gives the legend 269 pixels of height.
			pieChart.setMaxLegendHeight(241 + 28);
			pieChart.createRenderingSequence();
			
			maxLegendXpos = Math.max(pieChart.getNextLegendXPos(), maxLegendXpos);
		}

		if (groupTwo.size() > 0)
		{
			pieChart = new PieChartRenderer(graphic, sequencer);
			pieChart.setColorIndexStart(groupOne.size());
			pieChart.setDonutTitle("Negative");
			pieChart.setHeight(donutSize * 2);
			
			int width = donutSize * 2;
			
			pieChart.setFillRate(3);
			pieChart.setWidth(width);		
			pieChart.setDonutWidth(donutSize);
			
			// The negative donut starts at x 480, or 15 pixels past the positive legend if that is
			// further right; a legend ending at 600 gives 615. With no positive chart, it moves to
			// 10.
			int x = Math.max(480, maxLegendXpos + 15);
			
			if (groupOne.size() == 0)
			{
				x = 5	+ 5;		
			}

			pieChart.setTitlePos(x + width + 10 + 50, 15);
			pieChart.setX(x);
			pieChart.setY(10);
			pieChart.setTitle("Negative Performance Returns (" + valCcy + ")");
			pieChart.setDataSet(groupTwo);
			pieChart.setMaxLegendHeight(241 + 28);
			pieChart.setLegendXPos(x + width + 10 + 40);			  
			pieChart.setLegendYPos(40);

			pieChart.createRenderingSequence();
			
			maxLegendXpos = Math.max(pieChart.getNextLegendXPos(), maxLegendXpos);				
		}
		
		return pieChart;
	}
	
}
