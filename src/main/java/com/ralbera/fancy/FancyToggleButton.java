package com.ralbera.fancy;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * Toggle button drawn from the images named by its FancyRes. The component always takes the
 * image's size, and this class paints the text itself instead of the look and feel.
 */
public class FancyToggleButton extends JToggleButton
{
	//The button takes the size of its image
	//The text is put over the image
	private FancyRes moFancyRes;
	/**
	 * The text is kept here because getText hides it from the superclass while painting.
	 */
	private String msText = null;
	private int miLeftPos = 5;
	private int miBottom = 15;

	// miWidth and miHeight are the size of the localized button graphics
	private int miWidth = 0;
	private int miHeight = 0;

	// This is true when getText is being called by paint of this object
	// False in all other calls
	private boolean mbPainting = false;

	public FancyToggleButton()
	{
		moFancyRes = new FancyRes();
		setupImageButton();
	}

	public FancyToggleButton(String text)
	{
		moFancyRes = new FancyRes();
		// setupImageButton runs first, so setText can center the text against the loaded image
		// size.
		setupImageButton();
		setText(text);
	}

	public FancyToggleButton(int iSize)
	{
		moFancyRes = new FancyRes(iSize);
		setupImageButton();
		// Empty text still goes through setText, so the text position matches the new image size.
		setText("");
	}

	public FancyToggleButton(String text, FancyRes oRes)
	{
		moFancyRes = oRes;
		setupImageButton();
		setText(text);
	}

	public void setRes(FancyRes oRes)
	{
		moFancyRes = oRes;

		//Now setup the images
		setImages();
	}

	public void setColor(int iColor)
	{
		moFancyRes.setColor(iColor);
		setImages();
	}

	public void setPressedColor(int iColor)
	{
		moFancyRes.setPressedColor(iColor);
		setImages();
	}

	private ImageIcon getIcon(String sImageName)
	{
		try
		{
			URL oURL =
				FancyToggleButton.class.getResource(sImageName);

			if (oURL != null)
			{
				Image oImg = Toolkit.getDefaultToolkit().getImage(oURL);

				ImageIcon oIcon = new ImageIcon(oImg);

				return oIcon;
			}

			System.out.println(
				"FancyToggleButton.getIcon Unable to load icon, URL is null: " + sImageName);
			return null;
		}
		catch (Exception e)
		{
			System.out.println(
				"FancyToggleButton.getIcon Unable to load icon: " + sImageName);
			return null;
		}
	}

	private void setImages()
	{
		// Sizes go through super because this class's own size setters do nothing.
		ImageIcon oIcon = getIcon(moFancyRes.getImageName());
		miHeight = oIcon.getIconHeight();
		miWidth = oIcon.getIconWidth();

		//Setup the button to be the same size as the image
		super.setPreferredSize(new Dimension(miWidth, miHeight));
		super.setMinimumSize(new Dimension(miWidth, miHeight));
		super.setMaximumSize(new Dimension(miWidth, miHeight));

		super.setIcon(oIcon);

		// The disabled image is the same as the normal one. The disabled state shows only as gray
		// text.
		super.setDisabledIcon(oIcon);

		//Now the selected icon will be the pressed icon
		oIcon = getIcon(moFancyRes.getPressedImageName());
		// Selected and pressed share one image, so a selected button looks held down.
		super.setSelectedIcon(oIcon);
		super.setPressedIcon(oIcon);
	}

	private void setupImageButton()
	{
		//This line removes the border
		setBorder(null);
		setBorderPainted(false);
		setContentAreaFilled(false);
		setImages();

		//This removes the margin around the icon, but not the text
		setMargin(new Insets(0, 0, 0, 0));

		setHorizontalAlignment(SwingConstants.CENTER);
		setHorizontalTextPosition(SwingConstants.CENTER);
		setVerticalAlignment(SwingConstants.CENTER);
		setVerticalTextPosition(SwingConstants.CENTER);
		setFocusPainted(false);
	}

	@Override
	public void setText(String sText)
	{
		msText = sText;
		if (msText != null)
		{
			//Get the font metrics from the font
			FontMetrics fm = getFontMetrics(getFont());

			//Get the width of the text
			int iTxtWidth = fm.stringWidth(msText);

			//Get the center of the free space left after the message
			miLeftPos = (miWidth - iTxtWidth) / 2;
			// Centers the text, with a start of at least 4 px. Image width 100 and text 60 give
			// 20; text 96 gives 2, which is raised to 4.
			if (miLeftPos < 4)
			{
				miLeftPos = 4;
			}

			//Now do the height
			int iFontHeight = fm.getHeight();
			// Baseline y for vertically centered text, lifted 3 px. Height 40 and font height 14
			// give 13 + 14 - 3 = 24.
			miBottom = (miHeight - iFontHeight) / 2 + iFontHeight - 3;
		}
		repaint();
	}

	@Override
	public void setBounds(Rectangle r)
	{
		//Override setBounds so that the width and height show actual size
		r.setSize(miWidth, miHeight);
		// Any requested width and height are replaced by the image size; only the position is
		// kept.
		super.setBounds(r);
	}

	@Override
	public void setBounds(int x, int y, int width, int height)
	{
		//Override setBounds so that the width and height show actual size
		super.setBounds(x, y, miWidth, miHeight);
	}

	@Override
	public String getText()
	{
		// If we are painting, getText is call to get the value to draw
		// Of course it ALWAYS returns null because we don't want the
		// text to draw - we want to do it through getDisplayText
		// If we are not painting return the text for real
		if (mbPainting)
		{
			return null;
		}

		return msText;
	}

	public String getDisplayText()
	{
		return msText;
	}

	@Override
	public void paintComponent(Graphics g)
	{
		// Turn on the painting flag, call to getText()
		// in paint will always return null

		mbPainting = true;
		// Disabled text is drawn gray; enabled text uses whatever color g already holds.
		if (!isEnabled())
		{
			g.setColor(Color.GRAY);
		}

		try
		{
			super.paintComponent(g);

			if (msText != null)
			{
				g.drawString(getDisplayText(), miLeftPos, miBottom);
			}
		}
		finally
		{
			// Reset in finally so an exception during painting cannot leave getText returning
			// null.
			mbPainting = false;
		}
	}

	//Sizes and icons come from the images only, so these setters are ignored
	@Override
	public void setMaximumSize(Dimension oDimension)
	{}

	@Override
	public void setMinimumSize(Dimension oDimension)
	{}

	@Override
	public void setPreferredSize(Dimension oDimension)
	{}

	public void setIcon(ImageIcon oIcon)
	{}

	public void setSelectedIcon(ImageIcon oIcon)
	{}

	public void setPressedIcon(ImageIcon oIcon)
	{}
}
