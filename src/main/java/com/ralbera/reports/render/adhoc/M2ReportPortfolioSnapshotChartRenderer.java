/*
 * Renders a portfolio snapshot section into a PDF as pie-chart images drawn straight onto the
 * page's direct content. The constructor sorts both data lists by value and interleaves the assets
 * before any drawing happens. renderSection goes through createChart to generateChartImages2,
 * which builds one donut chart of the assets with a legend. That chart is painted to a bitmap,
 * scaled down and placed on the page. generateChartImages draws half-pie charts instead: one chart
 * when only one list has entries, otherwise assets on the left and liabilities on the right. Each
 * placed image raises verticalHeight, which getHeight reports to the caller.
 */
package com.ralbera.reports.render.adhoc;

import com.javamonkey.animation.BasicRenderer;
import com.javamonkey.animation.CommandSequencer;
import com.javamonkey.charts.DataPoint;
import com.javamonkey.charts.HalfPieChartRenderer;
import com.javamonkey.charts.PieChartRenderer;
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

public class M2ReportPortfolioSnapshotChartRenderer extends M2ReportAdhocSectionRenderer {

    private static final Logger logger = Logger.getLogger(M2ReportAssetAllocationChartRenderer.class);

    private final List<DataPoint> assets;

    private final List<DataPoint> liabilities;

    private final M2ReportUtils.PdfAlignment alignment;

    /**
     * Sorts the caller's asset and liability lists in place and replaces the asset list's
     * contents, so callers see the reordered assets after construction.
     */
    public M2ReportPortfolioSnapshotChartRenderer(List<DataPoint> assets, List<DataPoint> liabilities, String sectionTitle, M2ReportUtils.PdfAlignment alignment) {
        super(sectionTitle, false);
        this.assets = assets;
        this.liabilities = liabilities;
        this.alignment = alignment;

        // Orders data points by ascending value.
        Comparator<DataPoint> comparator = new Comparator<DataPoint>() {

            @Override
            public int compare(DataPoint o1, DataPoint o2) {
                return new Double(o1.getValue()).compareTo(o2.getValue());
            }
        };

        Collections.sort(assets, comparator);
        Collections.sort(liabilities, comparator);

        // Reorder the sorted assets so that small and large slices alternate
        int start = 0;
        int end = assets.size() - 1;
        List<DataPoint> sorted = new ArrayList<DataPoint>(assets.size());

        // The list is filled with nulls first because set() on an ArrayList only works on indexes
        // below its size, and a new list with a capacity still has size 0.
        for (int i = 0; i < assets.size(); i++) {
            sorted.add(null);
        }

        // Walks inward from both ends and swaps every other pair of ascending items. Five items
        // a0..a4 become a0, a3, a2, a1, a4, and four items a0..a3 become a0, a2, a1, a3. An empty
        // list gives end = -1, so the loop does not run.
        for (; start <= end; start++, end--) {
            if (start % 2 == 0) {
                sorted.set(start, assets.get(start));
                sorted.set(end, assets.get(end));
            } else {
                sorted.set(start, assets.get(end));
                sorted.set(end, assets.get(start));
            }
        }


        // Copies the result back into the same list object, so later code and the caller both see
        // the new order.
        assets.clear();
        assets.addAll(sorted);
    }

    /**
     * Draws the chart onto the page when the section is rendered; the chart's size shows in
     * getHeight only after this runs.
     */
    public void renderSection(PdfWriter writer, Document document) throws Exception {
        createChart(writer, document);
    }

    private void createChart(PdfWriter writer, Document document) throws Exception {
        float pageWidth = document.getPageSize().getWidth();
        float pageHeight = document.getPageSize().getHeight();

        PdfContentByte oContentByte = writer.getDirectContent();

        generateChartImages2(oContentByte, pageWidth, pageHeight, writer, document);
    }

    /**
     * Lays out one 720 by 720 donut chart of the assets with the legend starting 80 pixels to its
     * right. The chart records its drawing commands in the sequencer, and a BasicRenderer then
     * replays them into a bitmap.
     */
    private void generateChartImages2(PdfContentByte oContentByte, float pageWidth, float pageHeight, PdfWriter writer, Document document) throws Exception {
        // The small image only provides the Graphics passed to the chart renderer; the size of the
        // painted bitmap is set separately by the BasicRenderer.
        BufferedImage bufferedImage = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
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
        pieChart.setDonutTitle("Asset\nAllocation");
        pieChart.setFillRate(4);
        pieChart.setDataSet(assets);
        pieChart.setMaxLegendHeight(height);
        pieChart.setLegendXPos(width + 80);
        pieChart.setLegendYPos(45);
        pieChart.setFont(40, "Verdana");
        pieChart.setLegendFont(38, "Verdana", false);
        pieChart.setTitlesColor(Color.black);
        pieChart.setAntiAlias(false);
        pieChart.createRenderingSequence();

        // The bitmap's width is the chart's reported rightmost position plus a 30 pixel margin.
        // Its height is fixed at 740, 20 more than the chart.
        int imageWidth = pieChart.getMaxChartXpos() + 30;
        BasicRenderer renderer = new BasicRenderer(sequencer, imageWidth, 740, true);
        addImageToDoc(oContentByte, createImage(renderer.paintImage()), pageWidth, pageHeight, writer, alignment, document, 0, 0);
        // Overrides the height recorded by addImageToDoc. At 18.75% scale the 740 pixel image is
        // 138.75 points high and would be recorded as 148.75, but the section reports 200.
        this.verticalHeight = 200;
    }

    /**
     * Draws half-pie charts, with assets facing up and liabilities facing down. When only one list
     * has entries, a single large chart is centred on the page.
     */
    private void generateChartImages(PdfContentByte oContentByte, float pageWidth, float pageHeight, PdfWriter writer, Document document) throws Exception {
        BufferedImage bufferedImage = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        CommandSequencer sequencer = new CommandSequencer();
        HalfPieChartRenderer pieChart = new HalfPieChartRenderer(bufferedImage.createGraphics(), sequencer);

        if (assets.size() > 0 && liabilities.size() == 0) {
            pieChart.setRadius(960, 480);
            pieChart.setX(100);
            pieChart.setFillRate(1);
            pieChart.setFont(68, "Verdana");
            pieChart.setLegendFontSize(44);
            pieChart.setY(140);
            pieChart.setAntiAlias(false);
            pieChart.setDonutTitle("Assets");
            pieChart.setDataSet(this.assets);
            pieChart.setOrientation(HalfPieChartRenderer.Orientation.Top);
            pieChart.createRenderingSequence();
            BasicRenderer renderer = new BasicRenderer(sequencer, pieChart.getMaxChartXpos(), pieChart.getActualHeight(), true);
            addImageToDoc(oContentByte, createImage(renderer.paintImage()), pageWidth, pageHeight, writer, M2ReportUtils.PdfAlignment.CENTER, document, 0, 0);

        } else if (assets.size() == 0 && liabilities.size() > 0) {
            pieChart.setRadius(960, 480);
            pieChart.setX(100);
            pieChart.setFillRate(1);
            pieChart.setFont(68, "Verdana");
            pieChart.setLegendFontSize(44);
            pieChart.setY(140);
            pieChart.setAntiAlias(false);
            pieChart.setDonutTitle("Liabilities");
            pieChart.setDataSet(liabilities);
            pieChart.setOrientation(HalfPieChartRenderer.Orientation.Bottom);
            pieChart.createRenderingSequence();
            BasicRenderer renderer = new BasicRenderer(sequencer, pieChart.getMaxChartXpos(), pieChart.getActualHeight(), true);
            addImageToDoc(oContentByte, createImage(renderer.paintImage()), pageWidth, pageHeight, writer, M2ReportUtils.PdfAlignment.CENTER, document, 0, 0);
        } else {
            // Liabilities count by absolute value, so negative amounts add to the overall total
            // the same way as positive ones.
            double overallTotal = 0;
            double assetsTotal = 0;
            double liabsTotal = 0;

            for (DataPoint asset : assets) {
                overallTotal += asset.getValue();
                assetsTotal += asset.getValue();
            }

            for (DataPoint liab : liabilities) {
                overallTotal += Math.abs(liab.getValue());
                liabsTotal += Math.abs(liab.getValue());
            }

            // When both lists are empty, 0/0 gives NaN. Every comparison with NaN is false, so
            // that case falls through to equal sizes side by side.
            double assetsPercent = 100 * (Math.abs(assetsTotal) / overallTotal);
            double liabsPercent = 100 * (Math.abs(liabsTotal) / overallTotal);

            double thresholdPercent = 75d;
            int assetsRadius = 720;

            int liabsRadius = 720;
            int assetsInnerradius = 360;
            int libsInnerradius = 360;
            float offsetX = pageWidth * .1f;

            // The side holding at least 75% of the total keeps full size and the other side's
            // radii are halved. For example, assets of 800 and liabilities of -200 give 80%
            // assets, so the liabilities chart drops to a radius of 360 and an inner radius of
            // 180.
            if (assetsPercent >= thresholdPercent) {
                liabsRadius /= 2;
                libsInnerradius /= 2;
            } else if (liabsPercent >= thresholdPercent) {
                assetsRadius /= 2;
                assetsInnerradius /= 2;
            }

            pieChart.setRadius(assetsRadius, assetsInnerradius);
            pieChart.setX(100);
            pieChart.setFillRate(1);
            pieChart.setFont(52, "Verdana");
            pieChart.setLegendFontSize(40);
            pieChart.setY(140);
            pieChart.setAntiAlias(false);
            pieChart.setDonutTitle("Assets");
            pieChart.setDataSet(this.assets);
            pieChart.setOrientation(HalfPieChartRenderer.Orientation.Top);
            pieChart.createRenderingSequence();
            BasicRenderer renderer = new BasicRenderer(sequencer, pieChart.getMaxChartXpos(), pieChart.getActualHeight(), true);
            Image assetsImage = createImage(renderer.paintImage());

            // A fresh sequencer and renderer are needed so the liabilities chart's commands are
            // not replayed on top of the assets chart.
            sequencer = new CommandSequencer();
            pieChart = new HalfPieChartRenderer(bufferedImage.createGraphics(), sequencer);

            pieChart.setRadius(liabsRadius, libsInnerradius);
            pieChart.setX(100);
            pieChart.setFillRate(1);
            pieChart.setFont(52, "Verdana");
            pieChart.setLegendFontSize(40);
            pieChart.setY(140);
            pieChart.setAntiAlias(false);
            pieChart.setDonutTitle("Liabilities");
            pieChart.setDataSet(liabilities);
            pieChart.setOrientation(HalfPieChartRenderer.Orientation.Bottom);
            pieChart.createRenderingSequence();

            renderer = new BasicRenderer(sequencer, pieChart.getMaxChartXpos(), pieChart.getActualHeight(), true);
            Image liabsImage = createImage(renderer.paintImage());

            // offsetY is minus the height difference between the images. This moves the shorter
            // image down until its bottom edge sits level with the taller one. offsetX moves both
            // images 10% of the page width toward the middle.
            if (assetsPercent >= thresholdPercent) {
                float offsetY = (assetsImage.getScaledHeight() - liabsImage.getScaledHeight()) * -1.f;

                addImageToDoc(oContentByte, assetsImage, pageWidth, pageHeight, writer, M2ReportUtils.PdfAlignment.LEFT, null, offsetX, 0);
                addImageToDoc(oContentByte, liabsImage, pageWidth, pageHeight, writer, M2ReportUtils.PdfAlignment.RIGHT, document, offsetX * -1, offsetY);
            } else if (liabsPercent >= thresholdPercent) {
                float offsetY = (liabsImage.getScaledHeight() - assetsImage.getScaledHeight()) * -1.f;

                addImageToDoc(oContentByte, assetsImage, pageWidth, pageHeight, writer, M2ReportUtils.PdfAlignment.LEFT, null, offsetX, offsetY);
                addImageToDoc(oContentByte, liabsImage, pageWidth, pageHeight, writer, M2ReportUtils.PdfAlignment.RIGHT, document, offsetX * -1, 0);
        }else{
                // Neither side dominates, so both images are placed against their margins with no
                // offsets.
                addImageToDoc(oContentByte, assetsImage, pageWidth, pageHeight, writer, M2ReportUtils.PdfAlignment.LEFT, null, 0, 0);
                addImageToDoc(oContentByte, liabsImage, pageWidth, pageHeight, writer, M2ReportUtils.PdfAlignment.RIGHT, document, 0, 0);

            }

        }
    }

    /**
     * Converts the painted bitmap to a PDF image at 75% of 25%, that is 18.75%. A 740 pixel tall
     * bitmap becomes 138.75 points high.
     */
    private Image createImage(BufferedImage bufferedImage) throws Exception {
        Image image = Image.getInstance(bufferedImage, null);
        image.scalePercent(75f * .25f);
        return image;
    }

    /**
     * Places the image horizontally by alignment: centred on the page, at the left margin, or
     * flush with the right margin. The offset is added after that.
     */
    private void addImageToDoc(PdfContentByte contentByte, Image image, float pageWidth, float pageHeight, PdfWriter writer, M2ReportUtils.PdfAlignment align, Document document, float offsetX, float offsetY) throws Exception {
        float x;
        if (align == M2ReportUtils.PdfAlignment.CENTER) {
            x = ((pageWidth - image.getScaledWidth()) / 2) + offsetX;
        } else if (align == M2ReportUtils.PdfAlignment.LEFT) {
            x = super.getM2Report().getMargin() + offsetX;
        } else {
            x = (pageWidth - super.getM2Report().getMargin() - image.getScaledWidth()) + offsetX;
        }

        // The image's top edge sits 130 points below the page top. On a page 842 high, a 138.75
        // high image gets y = 842 - 130 - 138.75 = 573.25.
        float y = (pageHeight - 130) - image.getScaledHeight() + offsetY;
        contentByte.addImage(image, image.getScaledWidth(), 0, 0, image.getScaledHeight(), x, y);
        // Keeps the largest scaled height plus 10, so with two images the taller one decides the
        // section height.
        float newVerticalHeight = image.getScaledHeight() + 10;
        if (newVerticalHeight > this.verticalHeight) {
            this.verticalHeight = newVerticalHeight;
        }
    }
    /**
     * Starts at 0, so getHeight returns 0 until the section has been rendered.
     */
    private float verticalHeight = 0;

    @Override
    public float getHeight() {
        return this.verticalHeight;
    }
}
