/*
 * Splits performance heading lines into a positive and a negative group by percentage. It draws
 * them as two pies on one command sequence: a donut for gains and a smaller filled pie for losses
 * at its centre. updatePerformanceChart must run first, or renderChart returns null. renderChart
 * also records how far the legends reach.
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

public class PerformanceConcentricChartBuilder {
    private List<DataPoint> groupOne;
    private List<DataPoint> groupTwo;
    

    /**
     * Text that is not a number counts as 0.0, which falls in neither group. A null string raises
     * NullPointerException, which is not caught.
     */
    private double parseDouble(String str) {
        try {
            return Double.parseDouble(str);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    public void updatePerformanceChart(PerformanceSearchResult searchResult) {
          
    	// Both lists are replaced on every call, so an update with no qualifying lines clears the
    	// earlier chart data.
    	groupOne = new ArrayList<DataPoint>();
        groupTwo = new ArrayList<DataPoint>();

        // A result holding only a total line leaves both groups empty.
        if ((searchResult.getPerformanceLineCount() == 1) && searchResult.getPerformanceLine(0).isTotal()) {
            return;
        }

        DecimalFormat formatter=new DecimalFormat("#,###");
        
        for (int i = 0; i < searchResult.getPerformanceLineCount(); i++) {
            PerformanceLine line = searchResult.getPerformanceLine(i);

            if (line.isHeading()) {
                double value = parseDouble(line.getPercent());

                // Lines with a percentage from -0.9 to 0.9 inclusive are left out. For the rest
                // the plotted value is the return component, so "12345.6" gives a slice labelled
                // "heading  12,346" with value 12345.6.
                if (value > 0.9) {
                	value = Double.parseDouble(line.getReturnReturnComponents());                	
                    groupOne.add(new DataPoint(line.getHeading()+"  "+formatter.format(value),  value));
                } else if (value < -0.9) {
                	value = Double.parseDouble(line.getReturnReturnComponents());
                    groupTwo.add(new DataPoint(line.getHeading()+"  "+formatter.format(value), value));
                }
            }
        }
    }


    
    /**
     * 
     * Two pie charts are rendered onto the graphics object passed in,
     * so they can be drawn on whatever Graphics context is in use.
     * 
     * */
     private int maxLegendXpos=0;
     //will be set by renderChart method
     public int getMaxLegendXpos(){
    	 return maxLegendXpos;
     }

    public PieChartRenderer renderChart(String valCcy, Graphics2D g){



    	if ( 
    			(groupOne==null || groupOne.size()==0 ) 
    			&&  
    			(groupTwo==null || groupTwo.size()==0 ) 
    	){
    		return null;
    	}
        CommandSequencer sequencer = new CommandSequencer();
                                
        PieChartRenderer r=null;
        
        int legendYpos=30;//top
        int legendXpos=290;//1st chart
        
        // Reset so the width reflects only this call's legends.
        maxLegendXpos=0;
        
        if ( groupOne.size()>0 ) {
            r =new PieChartRenderer(
                    g, 
                    sequencer);
            r.setHeight(190);
            r.setWidth(190);
            r.setDonutWidth(120);
            r.setTitlePos(legendXpos+32, 15);
            r.setLegendXPos(legendXpos);
            r.setLegendYPos(legendYpos);
            r.setX(50);
            r.setY(10);
            r.setMaxLegendHeight(100);
            r.setFillRate(3);
            r.setTitle("Positive Performance Returns (" + valCcy + ")");
            r.setDataSet(groupOne);
            r.createRenderingSequence();       
            maxLegendXpos=Math.max(r.getNextLegendXPos(), maxLegendXpos);       
        }


        
        
      if ( groupTwo.size()>0 ){            
	        r = new PieChartRenderer(g, sequencer);
	        
	        // start colours after those used by group one
	        r.setColorIndexStart(groupOne.size());
	        r.setHeight(100);
	        r.setWidth(100);
	        r.setMaxLegendHeight(160);
	        r.setDonutWidth(0);//filled
	        r.setTitlePos(legendXpos+32, 130);
	        r.setLegendXPos(legendXpos);
	        r.setLegendYPos(145);
	        r.setFillRate(3);
	        // At 95,55 with size 100, this pie is centred on 145,105, the same point as the
	        // 190-wide donut placed at 50,10, so it fills the donut's hole.
	        r.setX(95);
	        r.setY(55);
	        r.setTitle("Negative Performance Returns (" + valCcy + ")");
	        r.setDataSet(groupTwo);
	        r.createRenderingSequence();       
	        maxLegendXpos=Math.max(r.getNextLegendXPos(), maxLegendXpos);
      }
      sequencer.setOverlayImage("/com/ralbera/m2crm/cc-overlay.png", 120, 70);
        
        // Returns the last renderer built, which is the negative one when both groups have data.
        // Both share one sequencer, so the caller gets the whole drawing either way.
        return r;
        
    }
    
    

 
}
