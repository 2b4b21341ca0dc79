/*
 * Draws one performance chart into the current PDF page as a scaled image, with the section title
 * written above it. createChart picks a builder from the print settings' graph type: a bar chart
 * when there are no settings or when the type is 1, otherwise concentric pies or plain pies. The
 * builder output is painted through a BasicRenderer into a BufferedImage. That image is converted
 * to an iText image, shrunk, centred horizontally and placed at an absolute position through the
 * writer's direct content. The header is then drawn at a y offset derived from the image height,
 * and the section always asks for a new page after itself.
 */
package com.ralbera.reports.render.adhoc;

import com.javamonkey.animation.BasicRenderer;
import com.javamonkey.animation.CommandSequencer;
import com.javamonkey.charts.BarChartRenderer;
import com.javamonkey.charts.PieChartRenderer;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.m2web.client.performance.PerformancePrintSettingBean;
import com.ralbera.m2web.client.performance.PerformanceSearchResults;
import com.ralbera.reports.iface.M2ReportFont;
import com.ralbera.reports.performance.charts.PerformanceBarChartBuilder;
import com.ralbera.reports.performance.charts.PerformanceConcentricPieCharstBuilder;
import com.ralbera.reports.performance.charts.PerformancePieCharstBuilder;
import com.ralbera.reports.render.M2ReportAdhocSectionRenderer;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;

import org.apache.log4j.Logger;

public class M2ReportPerformanceChartRenderer extends M2ReportAdhocSectionRenderer {
	private static final Logger logger = Logger.getLogger(M2ReportPerformanceChartRenderer.class);

	// ================================================================
	public static final int PERF_BAR_CHART = 1;
	/**
	 * Graph type codes compared with getGraphType() in createChart; any other value logs an error
	 * and draws nothing.
	 */
	public static final int PERF_CONCENTRIC_PIE_CHARTS = 2;
	public static final int PERF_PIE_CHARTS = 3;

	private PerformanceSearchResults performanceSearchResults;
	private PerformancePrintSettingBean printSettings;
	private float verticalHeight;

	// ================================================================
	/**
	 * Creates a section for a report
	 * 
	 * @param performanceSearchResults
	 * @param sectionTitle
	 */
	public M2ReportPerformanceChartRenderer(PerformanceSearchResults performanceSearchResults, String sectionTitle) {
		super(sectionTitle, true);
		// Without print settings, createChart draws a bar chart at the summary-report position.
		this.performanceSearchResults = performanceSearchResults;
	}

	// ================================================================
	/**
	 * Creates a section for a report
	 * 
	 * @param performanceSearchResults
	 * @param sectionTitle
	 * @param performancePrintSettings
	 */
	public M2ReportPerformanceChartRenderer(PerformanceSearchResults performanceSearchResults, String sectionTitle,
			PerformancePrintSettingBean performancePrintSettings) {
		super(sectionTitle, true);
		this.performanceSearchResults = performanceSearchResults;
		this.printSettings = performancePrintSettings;

	}

	// ================================================================
	/**
	 * Renders the performance chart section.
	 * 
	 * @param writer
	 * @param document
	 */
	@Override
	public void renderSection(PdfWriter writer, Document document) throws Exception {
		try {
			createChart(writer, document);
		} catch (Exception ex) {
			logger.error("Can't create performance chart image", ex);
			// The failure is logged and then rethrown, so the caller still sees it.
			throw ex;
		}
	}

	// ================================================================
	private void createChart(PdfWriter writer, Document document) throws Exception {

		PdfContentByte oContentByte = writer.getDirectContent();
		float pageWidth = document.getPageSize().getWidth();

		// Lower-left y coordinate in PDF points, measured from the page bottom; it is kept for
		// summary sections and when no settings are given.
		int chartPositionY = 30;
		Image chartImage = null;

		if (printSettings == null || PERF_BAR_CHART == printSettings.getGraphType()) {
			chartImage = generateBarChartImage();

		} else if (PERF_CONCENTRIC_PIE_CHARTS == printSettings.getGraphType()) {
			chartImage = generateConcentricPieChartsImage();

		} else if (PERF_PIE_CHARTS == printSettings.getGraphType()) {
			chartImage = generatePieChartImage();

		} else {
			logger.error("Unknown chart type: " + printSettings.getGraphType());

			// Returning here leaves the page with neither an image nor a header.
			return;
		}

		com.lowagie.text.Image image = com.lowagie.text.Image.getInstance(chartImage, null);

		// 75/4 is 18.75 percent; a 2960-pixel-wide bar canvas becomes 555 points wide.
		image.scalePercent(75f / 4f);

		// Centres the image; with a 595-point page and a 555-point image, x is 20.
		float imageXpos = ((pageWidth - image.getScaledWidth()) / 2f);

		// Outside the summary report the chart is placed lower on the page
		if(printSettings!=null && !printSettings.isSummaryReportSection()){
			// Keeps the image top at y 445 once it is at least 215 points tall. A 1076-pixel bar
			// canvas scales to 201.75, so max gives 215 and y is 230. A 1200-pixel pie canvas
			// scales to 225, so y is 220.
			chartPositionY = 445 - (int) Math.max(215, image.getScaledHeight());
		}

		//Add the image to the PDF.
		oContentByte.addImage(image, image.getScaledWidth(), 0, 0, image.getScaledHeight(), imageXpos, chartPositionY);

		// The header reuses the report title's font, size and colour.
		String sChartHeader = getSectionTitle();
		
		M2ReportFont m2Font = getM2Report().getHeaderPrimary().getReportTitle().getFont();
		Font font = resolveFont(m2Font, 0);

		oContentByte.setFontAndSize(font.getBaseFont(), m2Font.getFontSize());
		oContentByte.setColorFill(m2Font.getFontColor().getColor());


		oContentByte.beginText();
		// The baseline is at least 215 points above the image bottom, or 8 points above the image
		// top when the image is taller. In the summary case, 30 + 215 puts it at y 245, starting
		// 30 points from the left edge.
		oContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, sChartHeader, 30, chartPositionY	+ (Math.max(215, image.getScaledHeight() + 8)), 0f);
		oContentByte.endText();
	}

	// ================================================================
	private Image generateBarChartImage() {

		// This 10x10 image is returned as it is (all black, since pixels start at zero) when the
		// builder yields no chart; its graphics context is handed to the builder.
		BufferedImage bufferedImage = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);

		PerformanceBarChartBuilder performanceBarChartRender = new PerformanceBarChartBuilder();
		//Build the chart
		performanceBarChartRender.updatePerformanceChart(performanceSearchResults);
		String valCcy = performanceSearchResults.getPerformanceSummary().getValuationCcyCode();

		// The builder is filled with the search results first; the valuation currency code comes
		// from the performance summary.
		BarChartRenderer barChart = performanceBarChartRender.renderChart(valCcy, bufferedImage.createGraphics(), 40, 680, 160, "Verdana", false, 4160);

		if (barChart != null) {

			barChart.setBandHeight(75);
			barChart.setBarPadding(50);
			barChart.setUseOldColours(false);


			barChart.setAntiAlias(false);
			barChart.setLegendAxisColour(Color.black);

			CommandSequencer sequencer = barChart.getRenderingSequence();

			//Paint the chart
			int maxVertSize = barChart.getMaxVerticalSize();
			int maxHorizSize = barChart.getMaxHorizontalSize();

			// Enforces a minimum canvas of 2960x1076 pixels, growing it if the chart reports
			// larger extents, so the scaled image keeps at least this size.
			maxHorizSize = Math.max(2960, maxHorizSize);
			maxVertSize = Math.max(1076, maxVertSize);

			BasicRenderer renderer = new BasicRenderer(sequencer, maxHorizSize, maxVertSize, false);



			// Replaces the placeholder with the fully painted chart.
			bufferedImage = renderer.paintImage();

		}

		return bufferedImage;
	}

	// ================================================================
	public float getHeight() {
		return verticalHeight;
	}

	// ================================================================
	@Override
	public boolean requiresFollowingNewPage() {
		// Content that follows always starts on a fresh page.
		return true;
	}

	// ================================================================
	private Image generateConcentricPieChartsImage() throws BadElementException, IOException {

		// Follows the same build-then-paint steps as the bar chart, but uses a fixed 4200x1200
		// canvas.
		BufferedImage bufferedImage = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);

		PerformanceConcentricPieCharstBuilder performancePieChartRender = new PerformanceConcentricPieCharstBuilder();
		//Build the pie chart
		performancePieChartRender.updatePerformanceChart(performanceSearchResults);
		String valCcy = performanceSearchResults.getPerformanceSummary().getValuationCcyCode();

		PieChartRenderer pieChart = performancePieChartRender.renderChart(valCcy, bufferedImage.createGraphics());

		if (pieChart != null) {

			pieChart.setAntiAlias(false);
			pieChart.setAntiAlias(false);

			CommandSequencer sequencer = pieChart.getSequencer();

			//Paint the chart
			BasicRenderer renderer = new BasicRenderer(sequencer, 4200, 1200, false);

			// Painted pies replace the 10x10 placeholder; a null chart leaves it.
			bufferedImage = renderer.paintImage();

		}

		return bufferedImage;
	}

	// ================================================================
	private Image generatePieChartImage() {

		// Same steps as the concentric variant, using the plain pie builder and the same fixed
		// canvas.
		BufferedImage bufferedImage = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);

		PerformancePieCharstBuilder performancePieChartRender = new PerformancePieCharstBuilder();
		//Build the pie chart
		performancePieChartRender.updatePerformanceChart(performanceSearchResults);
		String valCcy = performanceSearchResults.getPerformanceSummary().getValuationCcyCode();

		PieChartRenderer pieChart = performancePieChartRender.renderChart(valCcy, bufferedImage.createGraphics());

		if (pieChart != null) {

			pieChart.setAntiAlias(false);
			pieChart.setAntiAlias(false);

			CommandSequencer sequencer = pieChart.getSequencer();

			//Paint the chart
			BasicRenderer renderer = new BasicRenderer(sequencer, 4200, 1200, false);

			bufferedImage = renderer.paintImage();

		}

		return bufferedImage;
	}

}
