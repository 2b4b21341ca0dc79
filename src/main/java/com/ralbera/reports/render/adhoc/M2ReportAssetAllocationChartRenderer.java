/*
 * Draws asset and liability data as half-pie charts on the PDF page, below a fixed 130-point band
 * at the top. The constructor sorts and interleaves both lists. renderSection goes through
 * createChart to generateChartImages, which picks a layout from which lists have entries and how
 * their totals split, paints each chart to an image and hands it to addImageToDoc. addImageToDoc
 * places the image and raises verticalHeight, which getHeight reports. That height is 0 until
 * renderSection runs and afterwards equals the tallest drawn image plus 10.
 */
package com.ralbera.reports.render.adhoc;

import com.javamonkey.animation.BasicRenderer;
import com.javamonkey.animation.CommandSequencer;
import com.javamonkey.charts.DataPoint;
import com.javamonkey.charts.HalfPieChartRenderer;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.render.M2ReportAdhocSectionRenderer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Produces an asset and/or liability half pie chart, depending on which data sets
 * contain values.
 *
 */
public class M2ReportAssetAllocationChartRenderer extends
    M2ReportAdhocSectionRenderer {

  private List<Color> assetColors;
  private List<Color> liabilityColors;

  public M2ReportAssetAllocationChartRenderer(List<DataPoint> assets,
      List<DataPoint> liabilities, String sectionLabel) {
    // Passes null for both color lists, which go unchanged to the HalfPieChartRenderer
    // constructor.
    this(assets, liabilities, sectionLabel, null, null);
  }

  public M2ReportAssetAllocationChartRenderer(List<DataPoint> assets,
      List<DataPoint> liabilities, String sectionLabel,
      List<Color> assetColors, List<Color> liabilityColors) {
    super(sectionLabel, false);
    this.assetColors = assetColors;
    this.liabilityColors = liabilityColors;
    // Both lists must be non-null because they are sorted in place; the caller's lists end up
    // ascending while the fields hold the interleaved copies.
    this.assets = rearrangeAssets(assets);
    this.liabilities = rearrangeAssets(liabilities);
  }

  /**
   * Sorts ascending, then alternates the smallest and largest remaining values: 1,2,3,4,5 becomes
   * 1,5,2,4,3 and 1,2,3,4 becomes 1,4,2,3. An empty list returns an empty list, and a single
   * element is copied by the check after the loop.
   */
  private List<DataPoint> rearrangeAssets(List<DataPoint> assets) {
    Collections.sort(assets, new Comparator<DataPoint>() {
      @Override
      public int compare(DataPoint o1, DataPoint o2) {
        return Double.compare(o1.getValue(), o2.getValue());
      }
    });
    int start = 0, end = (assets.size() - 1);
    List<DataPoint> portfolioChartResults = new ArrayList<DataPoint>(
        assets.size());
    for (int i = 0; i < assets.size(); ++i) {
      portfolioChartResults.add(null);
    }
    int count = 0;
    // Stops before the pointers meet, so with an odd count the middle element is left for the step
    // below.
    while (start < end) {
      portfolioChartResults.set(count++, assets.get(start++));
      portfolioChartResults.set(count++, assets.get(end--));
    }
    if (count < assets.size()) {
      portfolioChartResults.set(count++, assets.get(start));
    }
    return portfolioChartResults;
  }

  private static final Logger logger = Logger
      .getLogger(M2ReportAssetAllocationChartRenderer.class);

  private final List<DataPoint> assets;

  private final List<DataPoint> liabilities;

  @Override
  public void renderSection(PdfWriter writer, Document document) throws Exception {
    createChart(writer, document);
  }

  private void createChart(PdfWriter writer, Document document)
      throws Exception {
    float pageWidth = document.getPageSize().getWidth();
    float pageHeight = document.getPageSize().getHeight();

    PdfContentByte oContentByte = writer.getDirectContent();

    generateChartImages(oContentByte, pageWidth, pageHeight, writer, document);
  }

  private void generateChartImages(PdfContentByte oContentByte,
      float pageWidth,
      float pageHeight, PdfWriter writer, Document document) throws Exception {

    BufferedImage bufferedImage = new BufferedImage(10, 10,
        BufferedImage.TYPE_INT_RGB);
    CommandSequencer sequencer = new CommandSequencer();
    HalfPieChartRenderer pieChart = new HalfPieChartRenderer(
        bufferedImage.createGraphics(), sequencer, assetColors);

    // if all assets and no liabilities
    if (assets.size() > 0 && liabilities.size() == 0) {
      // Assets only: one large upward half-pie with radius 960 and inner radius 480, centered on
      // the page.
      pieChart.setRadius(960, 480);
      pieChart.setX(100);
      pieChart.setFillRate(1);
      pieChart.setFont(68, "Verdana");
      pieChart.setLegendFontSize(49);
      pieChart.setY(140);
      pieChart.setAntiAlias(false);
      pieChart.setDonutTitle("Assets");
      pieChart.setDataSet(assets);
      pieChart.setOrientation(HalfPieChartRenderer.Orientation.Top);
      pieChart.createRenderingSequence();
      BasicRenderer renderer = new BasicRenderer(sequencer,
          pieChart.getMaxChartXpos(), pieChart.getActualHeight(), true);

      addImageToDoc(oContentByte, createImage(renderer.paintImage()),
          pageWidth, pageHeight, writer, M2ReportUtils.PdfAlignment.CENTER, document, 0f, 0f);
    } else if (assets.size() == 0 && liabilities.size() > 0) {
      // Liabilities only: the same sizes as the asset-only case, but pointing downward and using
      // the liability data.
      pieChart.setRadius(960, 480);
      pieChart.setX(100);
      pieChart.setFillRate(1);
      pieChart.setFont(68, "Verdana");
      pieChart.setLegendFontSize(49);
      pieChart.setY(140);
      pieChart.setAntiAlias(false);
      pieChart.setDonutTitle("Liabilities");
      pieChart.setDataSet(liabilities);
      pieChart.setOrientation(HalfPieChartRenderer.Orientation.Bottom);
      pieChart.createRenderingSequence();
      BasicRenderer renderer = new BasicRenderer(sequencer,
          pieChart.getMaxChartXpos(), pieChart.getActualHeight(), true);

      addImageToDoc(oContentByte, createImage(renderer.paintImage()),
          pageWidth, pageHeight, writer, M2ReportUtils.PdfAlignment.CENTER, document, 0f, 0f);
    } else {
      // work out the percentages of each to determine layout
      double overallTotal = 0.0;
      // This branch also runs when both lists are empty; overallTotal then stays 0, both
      // percentages become NaN, no threshold test passes, and the even layout is used.
      double assetsTotal = 0.0;
      double liabsTotal = 0.0;
      for (DataPoint asset : assets) {
        overallTotal += asset.getValue();
        assetsTotal += asset.getValue();
      }
      for (DataPoint liab : liabilities) {
        // liability values may be negative, so use their magnitude
        overallTotal += Math.abs(liab.getValue());
        liabsTotal += Math.abs(liab.getValue());
      }
      // Each side's share of the combined magnitude: assets of 300 and liabilities totalling -100
      // give an overall 400, so assets are 75% and liabilities 25%.
      double assetsPercent = 100.0 * (Math.abs(assetsTotal) / overallTotal);
      double liabsPercent = 100.0 * (Math.abs(liabsTotal) / overallTotal);
      double thresholdPercent = 75.0;

      int assetsRadius = 720;
      int liabRadius = 720;
      int assetInnerradius = 360;
      int liabInnerradius = 360;
      int assetFontSize = 48;
      int liabFontSize = 48;
      int assetChartMargin = 400;
      int liabChartMargin = 100;
      int assetLegendPadding = 100;
      int liabLegendPadding = 100;
      int assetChartPadding = 0;
      int liabChartPadding = 0;
      int assetX = 100;
      int liabX = 200;

      // A side at or above 75% keeps full size and the other side's chart is halved (radius
      // 720/360 to 360/180), with a 42 legend font and 800 of extra padding. With 300 against -100
      // the liability chart is the one reduced.
      if (assetsPercent >= thresholdPercent) {
        liabRadius = liabRadius / 2;
        liabInnerradius = liabInnerradius / 2;
        liabFontSize = 42;
        liabChartMargin = 400;
        liabLegendPadding = 60;
        liabChartPadding = 800;
      } else if (liabsPercent >= thresholdPercent) {
        assetsRadius = assetsRadius / 2;
        assetInnerradius = assetInnerradius / 2;
        assetFontSize = 42;
        assetChartMargin = 100;
        liabChartMargin = 400;
        assetLegendPadding = 60;
        assetChartPadding = 800;
      } else {
        // When neither side dominates, both charts start at x 0 and the liability chart gets 400
        // of extra padding.
        assetX = 0;
        liabX = 0;
        liabChartPadding = 400;
      }

      /* Assets Block */
      pieChart.setChartMargin(assetChartMargin);
      pieChart.setLegPadding(assetLegendPadding);
      pieChart.setExtraPadding(assetChartPadding);
      pieChart.setRadius(assetsRadius, assetInnerradius);
      pieChart.setX(assetX);
      pieChart.setFillRate(1);
      // Title font is 52 here against 68 in the single-chart layouts; the legend size comes from
      // the layout chosen above.
      pieChart.setFont(52, "Verdana");
      pieChart.setLegendFontSize(assetFontSize);
      pieChart.setY(140);
      pieChart.setAntiAlias(false);
      pieChart.setDonutTitle("Assets");
      pieChart.setDataSet(assets);
      pieChart.setOrientation(HalfPieChartRenderer.Orientation.Top);
      // Runs after every setting and before getMaxChartXpos and getActualHeight give the size of
      // the painted image.
      pieChart.createRenderingSequence();
      BasicRenderer renderer = new BasicRenderer(sequencer,
          pieChart.getMaxChartXpos(), pieChart.getActualHeight(), true);

      Image assetsImage = createImage(renderer.paintImage());

      /* Liabilities Block */
      sequencer = new CommandSequencer();
      pieChart = new HalfPieChartRenderer(bufferedImage.createGraphics(),
          sequencer, liabilityColors);
      pieChart.setChartMargin(liabChartMargin);
      pieChart.setLegPadding(liabLegendPadding);
      pieChart.setExtraPadding(liabChartPadding);
      pieChart.setRadius(liabRadius, liabInnerradius);
      pieChart.setX(liabX);
      pieChart.setFillRate(1);
      pieChart.setFont(52, "Verdana");
      pieChart.setLegendFontSize(liabFontSize);
      pieChart.setY(140);
      pieChart.setAntiAlias(false);
      pieChart.setDonutTitle("Liabilities");
      pieChart.setDataSet(liabilities);
      pieChart.setOrientation(HalfPieChartRenderer.Orientation.Bottom);
      pieChart.createRenderingSequence();
      renderer = new BasicRenderer(sequencer, pieChart.getMaxChartXpos(),
          pieChart.getActualHeight(), true);

      Image liabsImage = createImage(renderer.paintImage());

      // Shifts the liability chart 30 to the right in both dominant layouts.
      float xOffSetLiabs = 30;
      if (assetsPercent >= thresholdPercent) {
        // Moves the smaller liability image down by the height difference so both bottom edges
        // line up. With an asset height of 150 and a liability height of 75 the offset is -75, and
        // both images get y = pageHeight - 130 - 150.
        float offsetY = (assetsImage.getScaledHeight() - liabsImage
            .getScaledHeight()) * -1f;
        addImageToDoc(oContentByte, assetsImage, pageWidth, pageHeight,
            writer, M2ReportUtils.PdfAlignment.LEFT, null, 0f, 0f);
        addImageToDoc(oContentByte, liabsImage,
            pageWidth, pageHeight, writer, M2ReportUtils.PdfAlignment.RIGHT, document,
            xOffSetLiabs, offsetY);
      } else if (liabsPercent >= thresholdPercent) {
        // need to determine offset
        float offsetY = (liabsImage.getScaledHeight() - assetsImage
            .getScaledHeight()) * -1f;
        // Here the asset image is the smaller one, so it is moved down to share the liability
        // image's bottom edge.
        addImageToDoc(oContentByte, assetsImage, pageWidth, pageHeight,
            writer, M2ReportUtils.PdfAlignment.LEFT, null, 0f, offsetY);
        addImageToDoc(oContentByte, liabsImage,
            pageWidth, pageHeight, writer, M2ReportUtils.PdfAlignment.RIGHT, document,
            xOffSetLiabs, 0f);
      } else {
        // Even layout: both images sit at the top with no offsets, assets on the left and
        // liabilities on the right.
        addImageToDoc(oContentByte, assetsImage, pageWidth, pageHeight,
            writer, M2ReportUtils.PdfAlignment.LEFT, null, 0f, 0f);
        addImageToDoc(oContentByte, liabsImage,
            pageWidth, pageHeight, writer, M2ReportUtils.PdfAlignment.RIGHT, document, 0f,
            0f);
      }
    }
  }

  private Image createImage(BufferedImage bufferedImage) throws Exception {
    Image image = Image.getInstance(bufferedImage, null);
    image.scalePercent(18.75f);
    return image;
  }

  /**
   * CENTER centers the image, LEFT puts its left edge at the report margin, and any other value
   * puts its right edge at the margin; offsetX then shifts it. Because y is the lower-left corner,
   * the top edge sits 130 points below the page top before offsetY is added.
   */
  private void addImageToDoc(PdfContentByte contentByte, Image image,
      float pageWidth, float pageHeight, PdfWriter writer, M2ReportUtils.PdfAlignment align,
      Document document, float offsetX, float offsetY) throws Exception {
    float x;
    if (align == M2ReportUtils.PdfAlignment.CENTER) {
      x = (pageWidth - image.getScaledWidth()) / 2f + offsetX;
    } else if (align == M2ReportUtils.PdfAlignment.LEFT) {
      x = super.getM2Report().getMargin() + offsetX;
    } else {
      x = pageWidth - super.getM2Report().getMargin() - image.getScaledWidth()
          + offsetX;
    }
    // images seems to be aligned to 'top' and date seems to be aligned to 'bottom'
    float y = pageHeight - 130f
        - image.getScaledHeight() + offsetY;

    contentByte.addImage(image, image.getScaledWidth(), 0f, 0f,
        image.getScaledHeight(), x, y);

    // add vertical height so the main document knows that the images are being drawn
    // (and adjust the vertical height accordingly)
    float newVerticalHeight = image.getScaledHeight() + 10f;
    // Keeps the tallest image plus 10; a 140.25-point image gives 150.25. Nothing shown here ever
    // lowers the value.
    if (newVerticalHeight > verticalHeight) {
      verticalHeight = newVerticalHeight;
    }
  }

  private float verticalHeight = 0f;

  @Override
  public float getHeight() {
    return verticalHeight;
  }

}
