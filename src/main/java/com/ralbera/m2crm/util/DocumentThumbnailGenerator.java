package com.ralbera.m2crm.util;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * Makes the preview of a library document: the image itself, or the first page of a PDF, scaled
 * to fit a box while keeping its proportions (never enlarged). The PDF page is drawn by Apache
 * PDFBox.
 */
public class DocumentThumbnailGenerator
{
	private static Logger moLogger = Logger.getLogger(DocumentThumbnailGenerator.class);

	/**
	 * At 96 DPI an A4 page is drawn at about 794 x 1123 pixels before scaling.
	 */
	private static final float PDF_RENDER_DPI = 96f;

	/**
	 * Both keep the result of the last successful call; a failed call leaves the earlier preview
	 * in place.
	 */
	private ImageIcon moUnscaledImage = null;
	private ImageIcon moScaledImage = null;

	public DocumentThumbnailGenerator()
	{
	}

	/**
	 * Reads an image file (JPEG, PNG, GIF, BMP) and scales it into width x height. A file that
	 * cannot be read is logged and gives no preview.
	 */
	public void generateImageThumbnail(File oFile, int iWidth, int iHeight)
	{
		try
		{
			BufferedImage oImage = ImageIO.read(oFile);
			if (oImage == null)
			{
				moLogger.warn("Not a readable image: " + oFile);
				return;
			}
			setImage(oImage, iWidth, iHeight);
		}
		catch (Exception oException)
		{
			moLogger.error("Could not make a preview of " + oFile, oException);
		}
	}

	/**
	 * Draws the first page of a PDF file and scales it into width x height. A file that cannot be
	 * drawn is logged and gives no preview.
	 */
	public void generatePdfThumbnail(File oFile, int iWidth, int iHeight)
	{
		try
		{
			renderPdf(oFile, iWidth, iHeight);
		}
		catch (Exception oException)
		{
			moLogger.error("Could not make a preview of " + oFile, oException);
		}
	}

	private void renderPdf(File oFile, int iWidth, int iHeight) throws Exception
	{
		PDDocument oDocument = PDDocument.load(oFile);
		try
		{
			// Only page 0 is drawn. The finally block closes the document whether or not drawing
			// succeeds.
			setImage(new PDFRenderer(oDocument).renderImageWithDPI(0, PDF_RENDER_DPI), iWidth, iHeight);
		}
		finally
		{
			oDocument.close();
		}
	}

	private void setImage(BufferedImage oImage, int iWidth, int iHeight)
	{
		moUnscaledImage = new ImageIcon(oImage);
		double nScale = 1.0;
		// A box of zero or negative size means no scaling.
		if (iWidth > 0 && iHeight > 0)
			nScale = Math.min(1.0, Math.min((double) iWidth / oImage.getWidth(), (double) iHeight / oImage.getHeight()));
		if (nScale >= 1.0)
		{
			moScaledImage = moUnscaledImage;
		}
		else
		{
			// At least one pixel each way, so a very thin image still scales.
			int iScaledWidth = Math.max(1, (int) (oImage.getWidth() * nScale));
			int iScaledHeight = Math.max(1, (int) (oImage.getHeight() * nScale));
			moScaledImage = new ImageIcon(oImage.getScaledInstance(iScaledWidth, iScaledHeight, Image.SCALE_SMOOTH));
		}
	}

	/** The preview scaled into the box, or null when none could be made. */
	public ImageIcon getScaledImage()
	{
		return moScaledImage;
	}

	/** The preview at full size, or null. */
	public ImageIcon getUnscaledImage()
	{
		return moUnscaledImage;
	}
}
