/*
 * Draws two pie charts side by side near the top of the PDF page, one from the asset group data
 * and one from the asset type data, with a caption for each. The constructor reorders both data
 * sets once. renderSection then runs createChart, generateChartImages and addImageToDoc in turn,
 * painting each chart to an image, scaling it and placing it on the writer's direct content.
 * getHeight reports zero until renderSection has run, and afterwards the second chart's drawn
 * height plus 60.
 */
package com.ralbera.reports.render.adhoc;

import com.javamonkey.animation.BasicRenderer;
import com.javamonkey.animation.CommandSequencer;
import com.javamonkey.charts.DataPoint;
import com.javamonkey.charts.PieChartRenderer;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.M2ReportFont;
import com.ralbera.reports.render.M2ReportAdhocSectionRenderer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class M2ProposalReportChartRenderer extends M2ReportAdhocSectionRenderer {

	/**
	 * Drawn height of the chart block, raised only inside generateChartImages; it stays 0 if
	 * getHeight is called before renderSection.
	 */
	private float verticalHeight = 0f;
	private List<DataPoint> chartAssetGroup = new ArrayList<DataPoint>();
	private List<DataPoint> chartAssetType = new ArrayList<DataPoint>();

	public M2ProposalReportChartRenderer(String name, List<DataPoint> chartAssetGroup, List<DataPoint> chartAssetType) {
		super(name, false);

		// Both lists are sorted in place by orderChart, so the caller's lists come back in
		// ascending order while the fields hold the reordered copies.
		this.chartAssetGroup = orderChart(chartAssetGroup);
		this.chartAssetType = orderChart(chartAssetType);

	}

	/**
	 * Sorts ascending, then fills a same-sized list from both ends inward: on even steps the pair
	 * keeps its sorted slots, on odd steps the low and high elements swap. For values 1,2,3,4,5
	 * the steps give [1,_,_,_,5], then slots 1 and 3 take 4 and 2, then the middle keeps 3, giving
	 * 1,4,3,2,5. An empty list returns an empty list.
	 */
	private List<DataPoint> orderChart(List<DataPoint> assetChart) {
		Comparator<DataPoint> comparator = new Comparator<DataPoint>() {
			@Override
			public int compare(DataPoint o1, DataPoint o2) {
				return new Double(o1.getValue()).compareTo(o2.getValue());
			}
		};

		Collections.sort(assetChart, comparator);

		int start = 0, end = assetChart.size() - 1;
		List<DataPoint> sortedList = new ArrayList<DataPoint>(assetChart.size());
		// Prefilled with nulls so set() can write any index; the loop below overwrites every slot.
		for (int i = 0; i < assetChart.size(); ++i) {
			sortedList.add(null);
		}

		// Using <= lets an odd-length list place its middle element when the pointers meet, and
		// both branches then write that element to its own slot.
		while (start <= end) {
			if (start % 2 == 0) {
				sortedList.set(start, assetChart.get(start));
				sortedList.set(end, assetChart.get(end));
			} else {
				sortedList.set(start, assetChart.get(end));
				sortedList.set(end, assetChart.get(start));
			}
			start++;
			end--;
		}

		return sortedList;
	}

	@Override
	public float getHeight() {
		return verticalHeight;
	}

	@Override
	public void renderSection(PdfWriter writer, Document document) throws Exception {
		createChart(writer, document);
	}

	private void createChart(PdfWriter writer, Document document) throws Exception {

		float pageWidth = document.getPageSize().getWidth();
		float pageHeight = document.getPageSize().getHeight();

		PdfContentByte oContentByte = writer.getDirectContent();

		generateChartImages(oContentByte, pageWidth, pageHeight, writer, document);

	}

	/**
	 * Loads an image from a URL and scales it to 75% of its size.
	 */
	private Image createImage(String urlGraph) throws Exception {

		Image image = Image.getInstance(new URL(urlGraph));
		image.scalePercent(75); // 100 si no quiero escalar

		return image;
	}

	/**
	 * CENTER centers the image on the page, LEFT puts its left edge at the report margin, and any
	 * other value puts its right edge at the margin; offsetX then shifts it. y is the lower-left
	 * corner in PDF space, so subtracting the primary header height and the scaled height from
	 * pageHeight puts the top edge just under the header, and a negative offsetY moves it further
	 * down. The scaled height is returned for the caller's height bookkeeping.
	 */
	private float addImageToDoc(PdfContentByte contentByte, Image image, float pageWidth, float pageHeight, PdfWriter writer, M2ReportUtils.PdfAlignment align,
			Document document, float offsetX, float offsetY) throws Exception {
		float x;
		if (align == M2ReportUtils.PdfAlignment.CENTER)
			x = (pageWidth - image.getScaledWidth()) / 2f + offsetX;
		else if (align == M2ReportUtils.PdfAlignment.LEFT)
			x = super.getM2Report().getMargin() + offsetX;
		else
			x = pageWidth - super.getM2Report().getMargin() - image.getScaledWidth() + offsetX;
		// images seems to be aligned to 'top' and date seems to be aligned to 'bottom'
		float y = pageHeight - super.getM2Report().getHeaderPrimary().getHeight()
				- image.getScaledHeight() + offsetY;

		contentByte.addImage(image, image.getScaledWidth(), 0f, 0f, image.getScaledHeight(), x, y);

		// return the drawn height so the caller can adjust the vertical height accordingly
		return image.getScaledHeight();
	}

	/**
	 * Turns the painted chart into a PDF image drawn at 18.75% of its pixel size, so a
	 * 740-pixel-tall chart is placed 138.75 points high.
	 */
	private Image createImage(BufferedImage bufferedImage) throws Exception {
		Image image = Image.getInstance(bufferedImage, null);
		image.scalePercent(18.75f);
		return image;
	}

	private void generateChartImages(PdfContentByte oContentByte, float pageWidth, float pageHeight, PdfWriter writer, Document document)
			throws Exception {

		// first pie chart
		BufferedImage bufferedImage = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		// The 10x10 image is used here only for its Graphics object; the size of the painted chart
		// is set by the width and 740 height passed to BasicRenderer.
		CommandSequencer sequencer = new CommandSequencer();
		PieChartRenderer pieChart = new PieChartRenderer(bufferedImage.createGraphics(), sequencer);
		int height = 720;
		pieChart.setHeight(height);
		int width = 720;
		pieChart.setWidth(width);
		pieChart.setDonutWidth(360);
		pieChart.setTitlePos(5, 20);
		pieChart.setX(5);
		pieChart.setY(0);
		pieChart.setDonutTitle("Asset\nGroup");
		pieChart.setFillRate(4);
		pieChart.setDataSet(chartAssetGroup);
		pieChart.setMaxLegendHeight(height);
		// The legend starts 80 units to the right of the 720-wide chart, at 800.
		pieChart.setLegendXPos(width + 80);
		pieChart.setLegendYPos(45);
		pieChart.setFont(40, "Verdana");
		pieChart.setLegendFont(38, "Verdana", false);
		pieChart.setTitlesColor(Color.black);
		pieChart.setAntiAlias(false);
		// Runs after every setting and before getMaxChartXpos is read; that position plus 30
		// becomes the width of the painted image.
		pieChart.createRenderingSequence();
		int imageWidth = pieChart.getMaxChartXpos() + 30;
		BasicRenderer renderer = new BasicRenderer(sequencer, imageWidth, 740, true);

		Image image = createImage(renderer.paintImage());
		// Left-aligned at the margin, shifted 60 right and 30 down; its returned height is not
		// used for verticalHeight.
		addImageToDoc(oContentByte, image, pageWidth, pageHeight, writer, M2ReportUtils.PdfAlignment.LEFT, document, 60f, -30f);

		// second pie chart
		bufferedImage = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		sequencer = new CommandSequencer();
		pieChart = new PieChartRenderer(bufferedImage.createGraphics(), sequencer);
		height = 720;
		pieChart.setHeight(height);
		width = 720;
		pieChart.setWidth(width);
		pieChart.setDonutWidth(360);
		pieChart.setTitlePos(5, 20);
		pieChart.setX(5);
		pieChart.setY(0);
		pieChart.setDonutTitle("Asset\nType");
		pieChart.setFillRate(4);
		pieChart.setDataSet(chartAssetType);
		pieChart.setMaxLegendHeight(height);
		pieChart.setLegendXPos(width + 80);
		pieChart.setLegendYPos(45);
		pieChart.setFont(40, "Verdana");
		pieChart.setLegendFont(38, "Verdana", false);
		pieChart.setTitlesColor(Color.black);
		pieChart.setAntiAlias(false);
		pieChart.createRenderingSequence();
		imageWidth = pieChart.getMaxChartXpos() + 30;
		renderer = new BasicRenderer(sequencer, imageWidth, 740, true);

		image = createImage(renderer.paintImage());
		// Right-aligned, shifted 20 left and 30 down; only this chart's height feeds
		// verticalHeight.
		float newVerticalHeight = addImageToDoc(oContentByte, image, pageWidth, pageHeight, writer, M2ReportUtils.PdfAlignment.RIGHT, document, -20f, -30f);

		// Adds 60 below the chart, for example 138.75 + 60 = 198.75, and keeps the larger of that
		// and any earlier value.
		newVerticalHeight += 60f;
		if (newVerticalHeight > verticalHeight)
			verticalHeight = newVerticalHeight;

		// Writing chart captions
		M2ReportFont m2Font = getM2Report().getHeaderSecondary().getReportTitle().getFont();
		Font font = resolveFont(m2Font, 0);
		oContentByte.setFontAndSize(font.getBaseFont(), m2Font.getFontSize());
		oContentByte.setColorFill(m2Font.getFontColor().getColor());
		oContentByte.beginText();

		oContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT, "Proposal by Asset Group", 40f, 465f, 0);

		oContentByte.endText();

		// Each caption gets its own text block; the second is right-aligned, so it ends at x 580.
		oContentByte.beginText();

		oContentByte.showTextAligned(PdfContentByte.ALIGN_RIGHT, "Proposal by Asset Type", 580f, 465f, 0);
		oContentByte.endText();
	}

}
