package com.ralbera.m2crm.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataFormatImpl;
import javax.imageio.stream.ImageInputStream;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

/**
 * Reads the size in pixels and the vertical resolution (dots per inch) of an image (JPEG, PNG,
 * GIF, BMP): set the input, call check, then read the values. The resolution of a JPEG comes from
 * its JFIF header; -1 means the image gives none.
 */
public class ImageInfo
{
	private static Logger moLogger = Logger.getLogger(ImageInfo.class);

	private InputStream moInput = null;
	private int miWidth = -1;
	private int miHeight = -1;
	private int miPhysicalHeightDpi = -1;

	public ImageInfo()
	{
	}

	public void setInput(InputStream oInput)
	{
		moInput = oInput;
	}

	/** Reads the image header; false when the input is no image of a known format. */
	public boolean check()
	{
		miWidth = -1;
		miHeight = -1;
		miPhysicalHeightDpi = -1;
		if (moInput == null)
			return false;
		try
		{
			// Read fully into memory so the same bytes serve both the ImageIO reader and the JFIF
			// scan. The caller's stream is consumed here but not closed.
			byte[] abData = readAll(moInput);
			ImageInputStream oStream = ImageIO.createImageInputStream(new ByteArrayInputStream(abData));
			try
			{
				Iterator<ImageReader> oReaders = ImageIO.getImageReaders(oStream);
				if (!oReaders.hasNext())
					return false;
				ImageReader oReader = oReaders.next();
				try
				{
					// seekForwardOnly is true and ignoreMetadata is false, because the metadata is
					// needed when there is no JFIF density.
					oReader.setInput(oStream, true, false);
					miWidth = oReader.getWidth(0);
					miHeight = oReader.getHeight(0);
					// The JFIF density wins; the standard metadata is read only when the JFIF
					// header gives none.
					if (!readJfifDensity(abData))
						readStandardDensity(oReader.getImageMetadata(0));
				}
				finally
				{
					oReader.dispose();
				}
			}
			finally
			{
				oStream.close();
			}
			// A zero size counts as no image, even though the values stay set.
			return miWidth > 0 && miHeight > 0;
		}
		catch (Exception oException)
		{
			moLogger.debug("Not a readable image", oException);
			return false;
		}
	}

	private static byte[] readAll(InputStream oInput) throws IOException
	{
		ByteArrayOutputStream oBuffer = new ByteArrayOutputStream();
		byte[] abChunk = new byte[8192];
		int iRead;
		while ((iRead = oInput.read(abChunk)) != -1)
			oBuffer.write(abChunk, 0, iRead);
		return oBuffer.toByteArray();
	}

	/** The density of the JFIF APP0 segment of a JPEG; false when there is none in dots per inch or cm. */
	private boolean readJfifDensity(byte[] abData)
	{
		// A JPEG begins with the start-of-image marker FF D8; other data has no JFIF header.
		if (abData.length < 20 || (abData[0] & 0xff) != 0xff || (abData[1] & 0xff) != 0xd8)
			return false;
		int iPos = 2;
		while (iPos + 4 < abData.length && (abData[iPos] & 0xff) == 0xff)
		{
			int iMarker = abData[iPos + 1] & 0xff;
			// The segment length is big-endian and counts its own two bytes, so the next marker is
			// at iPos + 2 + length.
			int iLength = ((abData[iPos + 2] & 0xff) << 8) | (abData[iPos + 3] & 0xff);
			// 18 bytes from the marker are needed to reach the density fields; the identifier is
			// "JFIF" followed by a zero byte.
			if (iMarker == 0xe0 && iPos + 18 <= abData.length && abData[iPos + 4] == 'J' && abData[iPos + 5] == 'F'
					&& abData[iPos + 6] == 'I' && abData[iPos + 7] == 'F' && abData[iPos + 8] == 0)
			{
				// Offsets from the marker: units at +11, X density at +12 and +13, Y density at
				// +14 and +15, all big-endian.
				int iUnits = abData[iPos + 11] & 0xff;
				int iY = ((abData[iPos + 14] & 0xff) << 8) | (abData[iPos + 15] & 0xff);
				// Unit 1 is dots per inch and unit 2 is dots per cm; unit 0 gives only an aspect
				// ratio, so there is no density.
				if (iUnits == 1)
				{
					miPhysicalHeightDpi = iY;
					return true;
				}
				if (iUnits == 2)
				{
					// Dots per cm to dots per inch: 118 x 2.54 = 299.7, which gives 300.
					miPhysicalHeightDpi = (int) Math.round(iY * 2.54);
					return true;
				}
				return false;
			}
			// Start of scan: compressed data follows, so no header segment can come after it.
			if (iMarker == 0xda)
				break;
			iPos += 2 + iLength;
		}
		return false;
	}

	/** The pixel size in millimetres of the standard image metadata (PNG pHYs and the like). */
	private void readStandardDensity(IIOMetadata oMetadata)
	{
		if (oMetadata == null || !oMetadata.isStandardMetadataFormatSupported())
			return;
		Node oRoot = oMetadata.getAsTree(IIOMetadataFormatImpl.standardMetadataFormatName);
		for (Node oChild = oRoot.getFirstChild(); oChild != null; oChild = oChild.getNextSibling())
		{
			if (!"Dimension".equals(oChild.getNodeName()))
				continue;
			for (Node oSize = oChild.getFirstChild(); oSize != null; oSize = oSize.getNextSibling())
			{
				Node oValue = oSize.getAttributes() == null ? null : oSize.getAttributes().getNamedItem("value");
				if (oValue == null || !"VerticalPixelSize".equals(oSize.getNodeName()))
					continue;
				double nMillimetres = Double.parseDouble(oValue.getNodeValue());
				if (nMillimetres <= 0)
					continue;
				// Pixel size in millimetres to DPI: 25.4 / 0.0847 = 299.9, which gives 300.
				int iDpi = (int) Math.round(25.4 / nMillimetres);
				if ("VerticalPixelSize".equals(oSize.getNodeName()))
					miPhysicalHeightDpi = iDpi;
			}
		}
	}

	public int getWidth()
	{
		return miWidth;
	}

	public int getHeight()
	{
		return miHeight;
	}

	public int getPhysicalHeightDpi()
	{
		return miPhysicalHeightDpi;
	}
}
