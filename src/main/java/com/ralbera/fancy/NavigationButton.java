package com.ralbera.fancy;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JFrame;

/**
 * 
 * Flat navigation button. The paintComponent is overridden to draw a
 * two-tone background, and paintBorder draws only the selected sides.
 *  
 */
public class NavigationButton extends JButton
{

	/**
	 * Saturation is 0, so upper and lower are light grays, with the upper half slightly brighter.
	 */
	private final static Color colorUpper = Color.getHSBColor(0.0f, 0.0f,
			251f / 255f);

	private final static Color colorLower = Color.getHSBColor(0.0f, 0.0f,
			242f / 255f);

	private final static Color colorArmed = Color.getHSBColor(0.58148146f,
			0.19650654f, 229f / 255f);

	private final static Font defaultFont = new Font("Arial", Font.PLAIN, 11);

	public NavigationButton(String label)
	{
		super(label);
		this.setMargin(new Insets(0, 0, 0, 0));
		this.setFont(defaultFont);
		this.setFocusPainted(false);
		this.setContentAreaFilled(false); //Needed for transparency.
		//Especially with standard Look and Feel.

	}

	public NavigationButton()
	{
		this.setMargin(new Insets(0, 0, 0, 0));
		this.setFont(defaultFont);
		this.setFocusPainted(false);
		this.setContentAreaFilled(false); //Needed for transparency.
		//Especially with standard Look and Feel.

	}

	@Override
	protected void paintComponent(Graphics g)
	{
		int iWidth = getSize().width;
		int iHeight = getSize().height;

		g.setColor(colorUpper);
		// Two halves of iHeight / 2 each. Height 20 fills rows 0-9 and 10-19.
		g.fillRect(0, 0, iWidth, iHeight / 2);

		g.setColor(colorLower);
		g.fillRect(0, iHeight / 2, iWidth, iHeight / 2);

		// While the button is armed, a tint covers both halves.
		if (this.getModel().isArmed())
		{
			g.setColor(colorArmed);
			g.fillRect(0, 0, iWidth, iHeight);
		}
		// Text is drawn last, on top. Content area filling is off, so the look and feel does not
		// paint over this background.
		super.paintComponent(g);
	}

	// override paintBorder

	private boolean LeftBorder = true;
	private boolean RightBorder = true;

	@Override
	protected void paintBorder(Graphics g)
	{
		g.setColor(Color.GRAY);
		int iWidth = getSize().width;
		int iHeight = getSize().height;
		// With both sides set, one rectangle is drawn, inset by 1 because drawRect spans width + 1
		// pixels.
		if (isLeftBorder() & isRightBorder())
		{
			g.drawRect(0, 0, iWidth - 1, iHeight - 1);
		}
		else
		{
			// Top and bottom borders are always painted
			g.drawLine(0, 0, iWidth - 1, 0);
			g.drawLine(0, iHeight - 1, iWidth - 1, iHeight - 1);

			//Left or right side border is painted selective
			if (isLeftBorder())
			{
				// Only one side line is drawn: left when LeftBorder is set, otherwise right, even
				// when RightBorder is also false.
				g.drawLine(0, 0, 0, iHeight - 1);
			}
			else
			{
				g.drawLine(iWidth - 1, 0, iWidth - 1, iHeight - 1);
			}
		}

	}

	/**
	 * @param LeftBorder
	 *                   The LeftBorder to set.
	 */
	public void setLeftBorder(boolean LeftBorder)
	{
		this.LeftBorder = LeftBorder;
	}

	/**
	 * @param RightBorder
	 *                   The RightBorder to set.
	 */
	public void setRightBorder(boolean RightBorder)
	{
		this.RightBorder = RightBorder;

	}

	/**
	 * @return boolean Returns the LeftBorder.
	 */
	public boolean isLeftBorder()
	{
		return LeftBorder;
	}

	/**
	 * @return boolean Returns the RightBorder.
	 */
	public boolean isRightBorder()
	{
		return RightBorder;
	}

	public static void main(String args[])
	{
		// Segmented group: the outer buttons drop the side touching the middle button, so no
		// double line appears between them.
		JButton button1 = new NavigationButton("-");
		((NavigationButton) button1).setRightBorder(false);
		JButton button2 = new NavigationButton("Edit");
		JButton button3 = new NavigationButton("+");
		((NavigationButton) button3).setLeftBorder(false);

		button1.setPreferredSize(new Dimension(22, 20));
		button2.setPreferredSize(new Dimension(31, 20));
		button3.setPreferredSize(new Dimension(22, 20));

		JFrame frame = new JFrame();
		frame.getContentPane().add(button1);
		frame.getContentPane().add(button2);
		frame.getContentPane().add(button3);

		frame.getContentPane().setLayout(new GridBagLayout());

		frame.setSize(150, 150);
		frame.setVisible(true);
	}
}
