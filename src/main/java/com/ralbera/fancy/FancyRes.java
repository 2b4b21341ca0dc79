package com.ralbera.fancy;

import java.net.URL;
import java.util.HashMap;

import javax.swing.ImageIcon;

/**
  * A class for button image resources.  Contains information needed for various button types.
  *
  * Resource Types
  *  1 = Left
  *  2 = Right
  *  3 = Middle
  *  4 = Whole
  *  5 = Square
  *
  * Resource Colors
  *
  *  1 = White
  *  2 = Blue
  *  3 = Ocean
  *  4 = Red
  *  5 = Grey
  *  6 = Yellow
  *  7 = Green
  *  8 = Metro Black
  *  9 = Metro Blue
  * 10 = Metro Grey
  * 11 = Metro Green
  */
public class FancyRes
{

	/**
	  * Fancy Color Constants (useful when building a FancyRes object)
	  */
	public static final int WHITE = 1;
	public static final int BLUE = 2;
	public static final int OCEAN = 3;
	public static final int RED = 4;
	public static final int GREY = 5;
	public static final int YELLOW = 6;
	public static final int GREEN = 7;
	public static final int METRO_BLACK = 8;
	public static final int METRO_BLUE = 9;
	public static final int METRO_GREY = 10;
	public static final int METRO_GREEN = 11;
	/**
	  * Fancy Type Constants (useful when building a FancyRes object)
	  */
	public static final int TYPE_LEFT = 1;
	public static final int TYPE_RIGHT = 2;
	public static final int TYPE_MIDDLE = 3;
	public static final int TYPE_WHOLE = 4;
	public static final int TYPE_SQUARE = 5;
	/**
	  * Fancy Size Constants (useful when building a FancyRes object)
	  */
	public static final int SIZE20 = 20;
	public static final int SIZE22 = 22;
	public static final int SIZE50 = 50;
	public static final int SIZE75 = 75;
	public static final int SIZE100 = 100;
	public static final int SIZE125 = 125;
	public static final int SIZE150 = 150;
	public static final int SIZE200 = 200;
	public static final int SIZE40 = 40;
	public static final int SIZE300 = 300;
	public static final int SIZE350 = 350;
	/** The max value of a color type (useful when validating button colors) */
	private static final int MAXCOLOR = 11;
	/** The max value of the button type (useful when validating a button type) */
	private static final int MAXTYPE = 5;
	/** The largest valid button size */
	private static final int MAXSIZE = 350;
	/** The HashMap that holds the image paths (strings) */
	private static HashMap oImages = new HashMap<>(100);
	/** The default button color */
	private static int miDefaultColor = WHITE;
	/** The default button pressed color */
	private static int miDefaultPressed = GREY;
	/** The default button type */
	private static int miDefaultType = TYPE_WHOLE;
	/** The default button size */
	private static int miDefaultSize = SIZE75;
	/** The button type (or shape) */
	private int miType;
	/** The button color */
	private int miColor;
	/** The button pressed color */
	private int miPressedColor;
	/** The button size */
	private int miSize;

	// Initialize the images we intend to use
	static
	{
		// The map must be filled before any instance looks up a name. Running this in the static
		// block means it happens once, when the class is first loaded.
		initImageList();
	} // End of static initialization block

	/**
	  * Returns the button color
	  * @return Button color as an int
	  */
	int getColor()
	{
		return this.miColor;
	} // End of FancyRes.getColor()

	/**
	  * Creates a FancyRes with all the defaults
	  */
	public FancyRes()
	{
		// Each setter reads the static defaults, so an invalid value is replaced by whatever
		// default is current at construction time.
		this.setType(miDefaultType);
		this.setColor(miDefaultColor);
		this.setPressedColor(miDefaultPressed);
		this.setSize(miDefaultSize);
	} // End of FancyRes()

	/**
	  * Creates a FancyRes with the given size (not out of bounds)
	  * @param iSize The button size (constants available)
	  */
	public FancyRes(int iSize)
	{
		// Only the size comes from the caller here. A size outside 1 to MAXSIZE silently becomes
		// the default size.
		this.setType(miDefaultType);
		this.setColor(miDefaultColor);
		this.setPressedColor(miDefaultPressed);
		this.setSize(iSize);
	} // End of FancyRes(int)

	/**
	  * Creates a FancyRes with the given values (some will be rejected if out of bounds)
	  * @param iColor The button color
	  * @param iPressedColor The color to show should the button be pressed
	  * @param iType The button shape
	  * @param iSize The button size
	  */
	public FancyRes(int iColor, int iPressedColor, int iType, int iSize)
	{
		// Each argument is checked on its own, so one rejected value does not affect the others.
		this.setType(iType);
		this.setColor(iColor);
		this.setPressedColor(iPressedColor);
		this.setSize(iSize);
	} // End of FancyRes(int, int, int, int)

	/**
	  * Get a deep copy of this FancyRes
	  * @return A deep copy of the FancyRes as an Object (cast to FancyRes)
	  */
	@Override
	public Object clone()
	{
		// All four fields are primitives, so building a new object from them gives an independent
		// copy. The values are already in range, so the setters keep them as they are.
		return new FancyRes(this.miColor, this.miPressedColor, this.miType, this.miSize);
	} // End of FancyRes.clone()

	/**
	  * Set the color for the FancyRes object
	  * @param iColor The new color
	  */
	void setColor(int iColor)
	{
		// Only 1 to MAXCOLOR is kept; anything else, including zero and negatives, takes the
		// current default color at the time of the call. Changing the default later does not touch
		// objects already built.
		if ((iColor > 0) && (iColor <= MAXCOLOR))
			this.miColor = iColor;
		else
			this.miColor = miDefaultColor;
	} // End of FancyRes.setColor(int)

	/**
	  * Set the pressed color for the FancyRes object
	  * @param (int) iColor the new pressed color
	  */
	void setPressedColor(int iColor)
	{
		if ((iColor > 0) && (iColor <= MAXCOLOR))
			this.miPressedColor = iColor;
		else
			this.miPressedColor = miDefaultPressed;
	} // End of FancyRes.setPressedColor(int)

	/**
	  * Set the type for the FancyRes object
	  * @param (int) iType the new type
	  */
	void setType(int iType)
	{
		// Only 1 to MAXTYPE is kept; out-of-range types take the current default type. Most colors
		// have left, middle and right images only at some sizes, so a valid type can still miss in
		// the map.
		if ((iType > 0) && (iType <= MAXTYPE))
			this.miType = iType;
		else
			this.miType = miDefaultType;
	} // End of FancyRes.setType(int)

	/**
	  * Set the size for the FancyRes object
	  * @param (int) iSize the new size
	  */
	void setSize(int iSize)
	{
		// Any size from 1 to MAXSIZE is kept, not just the SIZE constants. A size such as 60
		// passes this check but has no stored image, so lookups for it rely on the fallback in
		// getImageName.
		if ((iSize > 0) && (iSize <= MAXSIZE))
			this.miSize = iSize;
		else
			this.miSize = miDefaultSize;
	} // End of FancyRes.setSize(int)

	/**
	  * Returns the disabled icon name for this FancyRes.  The metro black, blue and grey colors use the
	  * metro grey image when disabled; all other colors use their normal image.
	  * @return The name of the disabled icon
	  */
	String getDisabledImageName()
	{
		// The three dark metro colors share the metro grey image of the same type and size for the
		// disabled state. There is no default fallback on this branch, so a miss returns null.
		if ((miColor == METRO_BLACK) || (miColor == METRO_BLUE) || (miColor == METRO_GREY))
			return (String) oImages.get(buildKey(METRO_GREY, miType, miSize));
		else
			return this.getImageName();
	} // End of FancyRes.getDisabledImageName()

	/**
	  * Returns the name of the icon file we should use for a non-pressed, enabled button
	  * @return The name of the icon file (file names are save in a map for this)
	  */
	String getImageName()
	{
		// A color, type and size that are each in range can still form a key with no entry,
		// because each color only has images for some of its types and sizes.
		String sResult = (String) oImages.get(buildKey(miColor, miType, miSize));

		// On a miss, the key built from the current static defaults is tried instead. If those
		// defaults do not form a stored key either, the result is null.
		if (sResult == null)
			sResult = (String) oImages.get(buildKey(miDefaultColor, miDefaultType, miDefaultSize));

		return sResult;
	} // End of FancyRes.getImageName()

	/**
	  * Returns the name of the icon file we should use for a pressed button
	  * @return The name of the icon file (file name are save in a map for this)
	  */
	String getPressedImageName()
	{
		/*
		 * The metro buttons map their pressed icons manually
		 */
		if ((miColor == METRO_BLACK) || (miColor == METRO_GREY))
		{
			// Metro black and metro grey show the metro blue image when pressed; the pressed color
			// set on this object is not used for them.
			return (String) oImages.get(buildKey(METRO_BLUE, miType, miSize));
		}
		else if (miColor == METRO_BLUE)
		{
			// Metro blue swaps to the metro black image when pressed.
			return (String) oImages.get(buildKey(METRO_BLACK, miType, miSize));
		}
		else
		{
			// All other colors, metro green included, look up the separately stored pressed color
			// with this object's type and size.
			String sResult = (String) oImages.get(buildKey(miPressedColor, miType, miSize));

			// On a miss, the fallback keeps the default pressed color but also takes the default
			// type and size, so the pressed image can differ in shape and size from the normal
			// one.
			if (sResult == null)
				sResult = (String) oImages.get(buildKey(miDefaultPressed, miDefaultType, miDefaultSize));

			return sResult;
		} // End if (color == METRO_BLACK)

	} // End of FancyRes.getPressedImageName()

	/**
	  * Change the default color.
	  * @param iColor The new color as an int (use color constants)
	  */
	public static void setDefaultColor(int iColor)
	{
		// The value is stored without a range check. It is used both when a setter rejects a color
		// and as the color part of the key in the getImageName fallback.
		miDefaultColor = iColor;
	} // End of FancyRes.setDefaultColor(int)

	/**
	  * Change the default pressed color
	  * @param iColor The new pressed color as an int (use color constants)
	  */
	public static void setDefaultPressedColor(int iColor)
	{
		// The value is stored without a range check. It is used when a pressed color is rejected
		// and in the getPressedImageName fallback key.
		miDefaultPressed = iColor;
	} // End of FancyRes.setDefaultPressedColor(int)

	/**
	  * Change the default shape (type)
	  * @param iType The new type as an int (use button shape constants)
	  */
	public static void setDefaultType(int iType)
	{
		// The value is stored without a range check. It is also the type part of both fallback
		// keys.
		miDefaultType = iType;
	} // End of FancyRes.setDefaultType(int)

	/**
	  * Change the default size
	  * @param iSize The new button size as an int (use size constants)
	  */
	public static void setDefaultSize(int iSize)
	{
		// The value is stored without a range check. It is also the size part of both fallback
		// keys.
		miDefaultSize = iSize;
	} // End of FancyRes.setDefaultSize(int)

	/**
	  * Builds a key from the given arguments.  This method is used to keep the key standard.
	  * @param iColor The color for this resource
	  * @param iType The type for the resource
	  * @param iSize The size of the resource
	  * @return The key as a String
	  */
	private static String buildKey(int iColor, int iType, int iSize)
	{
		// Keys are the three numbers written one after another with no separator. For example,
		// WHITE, TYPE_WHOLE, SIZE75 gives "1" + "4" + "75" = "1475", and METRO_GREY, TYPE_WHOLE,
		// SIZE20 gives "10" + "4" + "20" = "10420". Every put and get must build its key through
		// this method so the two sides match.
		return String.valueOf(iColor) + String.valueOf(iType) + String.valueOf(iSize);
	} // End of FancyRes.buildKey(int, int, int)

	/**
	 * Each put maps a color, type and size key to a classpath path. A second put with the same key
	 * replaces the earlier entry, so the repeated whole-100 entries below leave one value each.
	 */
	private static void initImageList()
	{
		// WHITE KEYS -----------------------------------------------
		// ----------------------------------------------------------
		oImages.put(buildKey(FancyRes.WHITE, FancyRes.TYPE_LEFT, SIZE20), "/com/ralbera/fancy/images/whiteleft20.gif");
		oImages.put(buildKey(FancyRes.WHITE, FancyRes.TYPE_RIGHT, SIZE20), "/com/ralbera/fancy/images/whiteright20.gif");

		oImages.put(buildKey(WHITE, TYPE_WHOLE, SIZE40), "/com/ralbera/fancy/images/whitewhole40.gif");
		oImages.put(buildKey(WHITE, TYPE_LEFT, SIZE40), "/com/ralbera/fancy/images/whiteleft40.gif");
		oImages.put(buildKey(WHITE, TYPE_MIDDLE, SIZE40), "/com/ralbera/fancy/images/whitemiddle40.gif");
		oImages.put(buildKey(WHITE, TYPE_RIGHT, SIZE40), "/com/ralbera/fancy/images/whiteright40.gif");

		oImages.put(buildKey(WHITE, TYPE_LEFT, SIZE75), "/com/ralbera/fancy/images/whiteleft75.gif");
		oImages.put(buildKey(WHITE, TYPE_MIDDLE, SIZE75), "/com/ralbera/fancy/images/whitemiddle75.gif");
		oImages.put(buildKey(WHITE, TYPE_RIGHT, SIZE75), "/com/ralbera/fancy/images/whiteright75.gif");

		oImages.put(buildKey(WHITE, TYPE_LEFT, SIZE100), "/com/ralbera/fancy/images/whiteleft100.gif");
		oImages.put(buildKey(WHITE, TYPE_MIDDLE, SIZE100), "/com/ralbera/fancy/images/whitemiddle100.gif");
		oImages.put(buildKey(WHITE, TYPE_RIGHT, SIZE100), "/com/ralbera/fancy/images/whiteright100.gif");

		oImages.put(buildKey(WHITE, TYPE_LEFT, SIZE125), "/com/ralbera/fancy/images/whiteleft125.gif");
		oImages.put(buildKey(WHITE, TYPE_MIDDLE, SIZE125), "/com/ralbera/fancy/images/whitemiddle125.gif");
		oImages.put(buildKey(WHITE, TYPE_RIGHT, SIZE125), "/com/ralbera/fancy/images/whiteright125.gif");

		oImages.put(buildKey(WHITE, TYPE_WHOLE, SIZE20), "/com/ralbera/fancy/images/whitewhole20.gif");
		oImages.put(buildKey(WHITE, TYPE_WHOLE, SIZE50), "/com/ralbera/fancy/images/whitewhole50.gif");
		oImages.put(buildKey(WHITE, TYPE_WHOLE, SIZE75), "/com/ralbera/fancy/images/whitewhole75.gif");
		oImages.put(buildKey(WHITE, TYPE_WHOLE, SIZE100), "/com/ralbera/fancy/images/whitewhole100.gif");
		oImages.put(buildKey(WHITE, TYPE_WHOLE, SIZE125), "/com/ralbera/fancy/images/whitewhole125.gif");
		oImages.put(buildKey(WHITE, TYPE_WHOLE, SIZE150), "/com/ralbera/fancy/images/whitewhole150.gif");
		oImages.put(buildKey(WHITE, TYPE_WHOLE, SIZE200), "/com/ralbera/fancy/images/whitewhole200.gif");
		oImages.put(buildKey(WHITE, TYPE_SQUARE, SIZE20), "/com/ralbera/fancy/images/whitesquare20.gif");
		oImages.put(buildKey(WHITE, TYPE_WHOLE, SIZE300), "/com/ralbera/fancy/images/whitewhole300.gif");
		oImages.put(buildKey(WHITE, TYPE_WHOLE, SIZE350), "/com/ralbera/fancy/images/whitewhole350.gif");

		// BLUE KEYS -------------------------------------------------
		// -----------------------------------------------------------

		oImages.put(buildKey(BLUE, TYPE_LEFT, SIZE40), "/com/ralbera/fancy/images/blueleft40.gif");
		oImages.put(buildKey(BLUE, TYPE_MIDDLE, SIZE40), "/com/ralbera/fancy/images/bluemiddle40.gif");
		oImages.put(buildKey(BLUE, TYPE_RIGHT, SIZE40), "/com/ralbera/fancy/images/blueright40.gif");

		oImages.put(buildKey(BLUE, TYPE_LEFT, SIZE75), "/com/ralbera/fancy/images/blueleft75.gif");
		oImages.put(buildKey(BLUE, TYPE_MIDDLE, SIZE75), "/com/ralbera/fancy/images/bluemiddle75.gif");
		oImages.put(buildKey(BLUE, TYPE_RIGHT, SIZE75), "/com/ralbera/fancy/images/blueright75.gif");

		oImages.put(buildKey(BLUE, TYPE_LEFT, SIZE100), "/com/ralbera/fancy/images/blueleft100.gif");
		oImages.put(buildKey(BLUE, TYPE_MIDDLE, SIZE100), "/com/ralbera/fancy/images/bluemiddle100.gif");
		oImages.put(buildKey(BLUE, TYPE_RIGHT, SIZE100), "/com/ralbera/fancy/images/blueright100.gif");
		oImages.put(buildKey(BLUE, TYPE_WHOLE, SIZE100), "/com/ralbera/fancy/images/bluewhole100.gif");

		oImages.put(buildKey(BLUE, TYPE_WHOLE, SIZE20), "/com/ralbera/fancy/images/bluewhole20.gif");
		oImages.put(buildKey(BLUE, TYPE_WHOLE, SIZE50), "/com/ralbera/fancy/images/bluewhole50.gif");
		oImages.put(buildKey(BLUE, TYPE_WHOLE, SIZE75), "/com/ralbera/fancy/images/bluewhole75.gif");
		oImages.put(buildKey(BLUE, TYPE_WHOLE, SIZE100), "/com/ralbera/fancy/images/bluewhole100.gif");
		oImages.put(buildKey(BLUE, TYPE_WHOLE, SIZE125), "/com/ralbera/fancy/images/bluewhole125.gif");
		oImages.put(buildKey(BLUE, TYPE_WHOLE, SIZE150), "/com/ralbera/fancy/images/bluewhole150.gif");

		// OCEAN KEYS -------------------------------------------------
		// ------------------------------------------------------------

		oImages.put(buildKey(OCEAN, TYPE_LEFT, SIZE20), "/com/ralbera/fancy/images/oceanleft20.gif");
		oImages.put(buildKey(OCEAN, TYPE_RIGHT, SIZE20), "/com/ralbera/fancy/images/oceanright20.gif");

		oImages.put(buildKey(OCEAN, TYPE_LEFT, SIZE40), "/com/ralbera/fancy/images/oceanleft40.gif");
		oImages.put(buildKey(OCEAN, TYPE_MIDDLE, SIZE40), "/com/ralbera/fancy/images/oceanmiddle40.gif");
		oImages.put(buildKey(OCEAN, TYPE_RIGHT, SIZE40), "/com/ralbera/fancy/images/oceanright40.gif");

		oImages.put(buildKey(OCEAN, TYPE_LEFT, SIZE75), "/com/ralbera/fancy/images/oceanleft75.gif");
		oImages.put(buildKey(OCEAN, TYPE_MIDDLE, SIZE75), "/com/ralbera/fancy/images/oceanmiddle75.gif");
		oImages.put(buildKey(OCEAN, TYPE_RIGHT, SIZE75), "/com/ralbera/fancy/images/oceanright75.gif");

		oImages.put(buildKey(OCEAN, TYPE_LEFT, SIZE100), "/com/ralbera/fancy/images/oceanleft100.gif");
		oImages.put(buildKey(OCEAN, TYPE_MIDDLE, SIZE100), "/com/ralbera/fancy/images/oceanmiddle100.gif");
		oImages.put(buildKey(OCEAN, TYPE_RIGHT, SIZE100), "/com/ralbera/fancy/images/oceanright100.gif");

		oImages.put(buildKey(OCEAN, TYPE_LEFT, SIZE125), "/com/ralbera/fancy/images/oceanleft125.gif");
		oImages.put(buildKey(OCEAN, TYPE_MIDDLE, SIZE125), "/com/ralbera/fancy/images/oceanmiddle125.gif");
		oImages.put(buildKey(OCEAN, TYPE_RIGHT, SIZE125), "/com/ralbera/fancy/images/oceanright125.gif");

		oImages.put(buildKey(OCEAN, TYPE_WHOLE, SIZE100), "/com/ralbera/fancy/images/oceanwhole100.gif");
		oImages.put(buildKey(OCEAN, TYPE_WHOLE, SIZE20), "/com/ralbera/fancy/images/oceanwhole20.gif");
		oImages.put(buildKey(OCEAN, TYPE_WHOLE, SIZE50), "/com/ralbera/fancy/images/oceanwhole50.gif");
		oImages.put(buildKey(OCEAN, TYPE_WHOLE, SIZE75), "/com/ralbera/fancy/images/oceanwhole75.gif");
		oImages.put(buildKey(OCEAN, TYPE_WHOLE, SIZE100), "/com/ralbera/fancy/images/oceanwhole100.gif");
		oImages.put(buildKey(OCEAN, TYPE_WHOLE, SIZE125), "/com/ralbera/fancy/images/oceanwhole125.gif");
		oImages.put(buildKey(OCEAN, TYPE_WHOLE, SIZE150), "/com/ralbera/fancy/images/oceanwhole150.gif");
		oImages.put(buildKey(OCEAN, TYPE_WHOLE, SIZE200), "/com/ralbera/fancy/images/oceanwhole200.gif");

		// RED KEYS ----------------------------------------------------------
		// -------------------------------------------------------------------

		oImages.put(buildKey(RED, TYPE_LEFT, SIZE75), "/com/ralbera/fancy/images/redleft75.gif");
		oImages.put(buildKey(RED, TYPE_MIDDLE, SIZE75), "/com/ralbera/fancy/images/redmiddle75.gif");
		oImages.put(buildKey(RED, TYPE_RIGHT, SIZE75), "/com/ralbera/fancy/images/redright75.gif");

		oImages.put(buildKey(RED, TYPE_LEFT, SIZE100), "/com/ralbera/fancy/images/redleft100.gif");
		oImages.put(buildKey(RED, TYPE_MIDDLE, SIZE100), "/com/ralbera/fancy/images/redmiddle100.gif");
		oImages.put(buildKey(RED, TYPE_RIGHT, SIZE100), "/com/ralbera/fancy/images/redright100.gif");
		oImages.put(buildKey(RED, TYPE_WHOLE, SIZE100), "/com/ralbera/fancy/images/redwhole100.gif");

		oImages.put(buildKey(RED, TYPE_WHOLE, SIZE20), "/com/ralbera/fancy/images/redwhole20.gif");
		oImages.put(buildKey(RED, TYPE_WHOLE, SIZE50), "/com/ralbera/fancy/images/redwhole50.gif");
		oImages.put(buildKey(RED, TYPE_WHOLE, SIZE75), "/com/ralbera/fancy/images/redwhole75.gif");
		oImages.put(buildKey(RED, TYPE_WHOLE, SIZE100), "/com/ralbera/fancy/images/redwhole100.gif");
		oImages.put(buildKey(RED, TYPE_WHOLE, SIZE125), "/com/ralbera/fancy/images/redwhole125.gif");
		oImages.put(buildKey(RED, TYPE_WHOLE, SIZE150), "/com/ralbera/fancy/images/redwhole150.gif");

		// GREY KEYS --------------------------------------------------------
		// ------------------------------------------------------------------

		oImages.put(buildKey(GREY, TYPE_LEFT, SIZE20), "/com/ralbera/fancy/images/greyleft20.gif");
		oImages.put(buildKey(GREY, TYPE_RIGHT, SIZE20), "/com/ralbera/fancy/images/greyright20.gif");

		oImages.put(buildKey(GREY, TYPE_LEFT, SIZE40), "/com/ralbera/fancy/images/greyleft40.gif");
		oImages.put(buildKey(GREY, TYPE_MIDDLE, SIZE40), "/com/ralbera/fancy/images/greymiddle40.gif");
		oImages.put(buildKey(GREY, TYPE_RIGHT, SIZE40), "/com/ralbera/fancy/images/greyright40.gif");

		oImages.put(buildKey(GREY, TYPE_LEFT, SIZE75), "/com/ralbera/fancy/images/greyleft75.gif");
		oImages.put(buildKey(GREY, TYPE_MIDDLE, SIZE75), "/com/ralbera/fancy/images/greymiddle75.gif");
		oImages.put(buildKey(GREY, TYPE_RIGHT, SIZE75), "/com/ralbera/fancy/images/greyright75.gif");

		oImages.put(buildKey(GREY, TYPE_LEFT, SIZE100), "/com/ralbera/fancy/images/greyleft100.gif");
		oImages.put(buildKey(GREY, TYPE_MIDDLE, SIZE100), "/com/ralbera/fancy/images/greymiddle100.gif");
		oImages.put(buildKey(GREY, TYPE_RIGHT, SIZE100), "/com/ralbera/fancy/images/greyright100.gif");
		oImages.put(buildKey(GREY, TYPE_WHOLE, SIZE100), "/com/ralbera/fancy/images/greywhole100.gif");

		oImages.put(buildKey(GREY, TYPE_WHOLE, SIZE20), "/com/ralbera/fancy/images/greywhole20.gif");
		oImages.put(buildKey(GREY, TYPE_WHOLE, SIZE50), "/com/ralbera/fancy/images/greywhole50.gif");
		oImages.put(buildKey(GREY, TYPE_WHOLE, SIZE75), "/com/ralbera/fancy/images/greywhole75.gif");
		oImages.put(buildKey(GREY, TYPE_WHOLE, SIZE100), "/com/ralbera/fancy/images/greywhole100.gif");
		oImages.put(buildKey(GREY, TYPE_WHOLE, SIZE125), "/com/ralbera/fancy/images/greywhole125.gif");
		oImages.put(buildKey(GREY, TYPE_WHOLE, SIZE150), "/com/ralbera/fancy/images/greywhole150.gif");
		oImages.put(buildKey(GREY, TYPE_WHOLE, SIZE200), "/com/ralbera/fancy/images/greywhole200.gif");
		oImages.put(buildKey(GREY, TYPE_SQUARE, SIZE20), "/com/ralbera/fancy/images/greysquare20.gif");
		oImages.put(buildKey(GREY, TYPE_WHOLE, SIZE300), "/com/ralbera/fancy/images/greywhole300.gif");
		oImages.put(buildKey(GREY, TYPE_WHOLE, SIZE350), "/com/ralbera/fancy/images/greywhole350.gif");

		// METRO BLUE KEYS ------------------------------------------------------------------
		// ----------------------------------------------------------------------------------

		oImages.put(buildKey(METRO_BLUE, TYPE_WHOLE, SIZE100), "/com/ralbera/fancy/images/metrobuwhole100.gif");
		oImages.put(buildKey(METRO_BLUE, TYPE_WHOLE, SIZE20), "/com/ralbera/fancy/images/metrobuwhole20.gif");
		oImages.put(buildKey(METRO_BLUE, TYPE_WHOLE, SIZE50), "/com/ralbera/fancy/images/metrobuwhole50.gif");
		oImages.put(buildKey(METRO_BLUE, TYPE_WHOLE, SIZE75), "/com/ralbera/fancy/images/metrobuwhole75.gif");
		oImages.put(buildKey(METRO_BLUE, TYPE_WHOLE, SIZE100), "/com/ralbera/fancy/images/metrobuwhole100.gif");
		oImages.put(buildKey(METRO_BLUE, TYPE_WHOLE, SIZE125), "/com/ralbera/fancy/images/metrobuwhole125.gif");
		oImages.put(buildKey(METRO_BLUE, TYPE_WHOLE, SIZE150), "/com/ralbera/fancy/images/metrobuwhole150.gif");
		oImages.put(buildKey(METRO_BLUE, TYPE_WHOLE, SIZE200), "/com/ralbera/fancy/images/metrobuwhole200.gif");
		// The square 20 key for the metro colors points to the same file as their whole 20 key.
		oImages.put(buildKey(METRO_BLUE, TYPE_SQUARE, SIZE20), "/com/ralbera/fancy/images/metrobuwhole20.gif");
		oImages.put(buildKey(METRO_BLUE, TYPE_WHOLE, SIZE300), "/com/ralbera/fancy/images/metrobuwhole300.gif");
		oImages.put(buildKey(METRO_BLUE, TYPE_WHOLE, SIZE350), "/com/ralbera/fancy/images/metrobuwhole350.gif");

		// METRO GREY KEYS -----------------------------------------------------------------------
		// ---------------------------------------------------------------------------------------

		oImages.put(buildKey(METRO_GREY, TYPE_WHOLE, SIZE100), "/com/ralbera/fancy/images/metrogywhole100.png");
		oImages.put(buildKey(METRO_GREY, TYPE_WHOLE, SIZE20), "/com/ralbera/fancy/images/metrogywhole20.png");
		oImages.put(buildKey(METRO_GREY, TYPE_WHOLE, SIZE50), "/com/ralbera/fancy/images/metrogywhole50.png");
		oImages.put(buildKey(METRO_GREY, TYPE_WHOLE, SIZE75), "/com/ralbera/fancy/images/metrogywhole75.png");
		oImages.put(buildKey(METRO_GREY, TYPE_WHOLE, SIZE100), "/com/ralbera/fancy/images/metrogywhole100.png");
		oImages.put(buildKey(METRO_GREY, TYPE_WHOLE, SIZE125), "/com/ralbera/fancy/images/metrogywhole125.png");
		oImages.put(buildKey(METRO_GREY, TYPE_WHOLE, SIZE150), "/com/ralbera/fancy/images/metrogywhole150.png");
		oImages.put(buildKey(METRO_GREY, TYPE_WHOLE, SIZE200), "/com/ralbera/fancy/images/metrogywhole200.png");
		oImages.put(buildKey(METRO_GREY, TYPE_SQUARE, SIZE20), "/com/ralbera/fancy/images/metrogywhole20.png");
		oImages.put(buildKey(METRO_GREY, TYPE_WHOLE, SIZE300), "/com/ralbera/fancy/images/metrogywhole300.png");
		oImages.put(buildKey(METRO_GREY, TYPE_WHOLE, SIZE350), "/com/ralbera/fancy/images/metrogywhole350.png");

		// METRO BLACK KEYS -----------------------------------------------------------------------
		// ----------------------------------------------------------------------------------------

		oImages.put(buildKey(METRO_BLACK, TYPE_WHOLE, SIZE100), "/com/ralbera/fancy/images/metrobwhole100.gif");
		oImages.put(buildKey(METRO_BLACK, TYPE_WHOLE, SIZE20), "/com/ralbera/fancy/images/metrobwhole20.gif");
		oImages.put(buildKey(METRO_BLACK, TYPE_WHOLE, SIZE50), "/com/ralbera/fancy/images/metrobwhole50.gif");
		oImages.put(buildKey(METRO_BLACK, TYPE_WHOLE, SIZE75), "/com/ralbera/fancy/images/metrobwhole75.gif");
		oImages.put(buildKey(METRO_BLACK, TYPE_WHOLE, SIZE100), "/com/ralbera/fancy/images/metrobwhole100.gif");
		oImages.put(buildKey(METRO_BLACK, TYPE_WHOLE, SIZE125), "/com/ralbera/fancy/images/metrobwhole125.gif");
		oImages.put(buildKey(METRO_BLACK, TYPE_WHOLE, SIZE150), "/com/ralbera/fancy/images/metrobwhole150.gif");
		oImages.put(buildKey(METRO_BLACK, TYPE_WHOLE, SIZE200), "/com/ralbera/fancy/images/metrobwhole200.gif");
		oImages.put(buildKey(METRO_BLACK, TYPE_SQUARE, SIZE20), "/com/ralbera/fancy/images/metrobwhole20.gif");
		oImages.put(buildKey(METRO_BLACK, TYPE_WHOLE, SIZE300), "/com/ralbera/fancy/images/metrobwhole300.gif");
		oImages.put(buildKey(METRO_BLACK, TYPE_WHOLE, SIZE350), "/com/ralbera/fancy/images/metrobwhole350.gif");

		// METRO GREEN KEYS -----------------------------------------------------------------------
		// ----------------------------------------------------------------------------------------

		oImages.put(buildKey(METRO_GREEN, TYPE_WHOLE, SIZE100), "/com/ralbera/fancy/images/metrobgwhole100.gif");
		oImages.put(buildKey(METRO_GREEN, TYPE_WHOLE, SIZE20), "/com/ralbera/fancy/images/metrobgwhole20.gif");
		oImages.put(buildKey(METRO_GREEN, TYPE_WHOLE, SIZE50), "/com/ralbera/fancy/images/metrobgwhole50.gif");
		oImages.put(buildKey(METRO_GREEN, TYPE_WHOLE, SIZE75), "/com/ralbera/fancy/images/metrobgwhole75.gif");
		oImages.put(buildKey(METRO_GREEN, TYPE_WHOLE, SIZE100), "/com/ralbera/fancy/images/metrobgwhole100.gif");
		oImages.put(buildKey(METRO_GREEN, TYPE_WHOLE, SIZE125), "/com/ralbera/fancy/images/metrobgwhole125.gif");
		oImages.put(buildKey(METRO_GREEN, TYPE_WHOLE, SIZE150), "/com/ralbera/fancy/images/metrobgwhole150.gif");
		oImages.put(buildKey(METRO_GREEN, TYPE_WHOLE, SIZE200), "/com/ralbera/fancy/images/metrobgwhole200.gif");
		oImages.put(buildKey(METRO_GREEN, TYPE_SQUARE, SIZE20), "/com/ralbera/fancy/images/metrobgwhole20.gif");
		oImages.put(buildKey(METRO_GREEN, TYPE_WHOLE, SIZE300), "/com/ralbera/fancy/images/metrobgwhole300.gif");
		oImages.put(buildKey(METRO_GREEN, TYPE_WHOLE, SIZE350), "/com/ralbera/fancy/images/metrobgwhole350.gif");

		// YELLOW KEYS -----------------------------------------------
		// -----------------------------------------------------------

		oImages.put(buildKey(YELLOW, TYPE_LEFT, SIZE75), "/com/ralbera/fancy/images/yellowleft75.gif");
		oImages.put(buildKey(YELLOW, TYPE_MIDDLE, SIZE75), "/com/ralbera/fancy/images/yellowmiddle75.gif");
		oImages.put(buildKey(YELLOW, TYPE_RIGHT, SIZE75), "/com/ralbera/fancy/images/yellowright75.gif");

		oImages.put(buildKey(YELLOW, TYPE_LEFT, SIZE100), "/com/ralbera/fancy/images/yellowleft100.gif");
		oImages.put(buildKey(YELLOW, TYPE_MIDDLE, SIZE100), "/com/ralbera/fancy/images/yellowmiddle100.gif");
		oImages.put(buildKey(YELLOW, TYPE_RIGHT, SIZE100), "/com/ralbera/fancy/images/yellowright100.gif");
		oImages.put(buildKey(YELLOW, TYPE_WHOLE, SIZE100), "/com/ralbera/fancy/images/yellowwhole100.gif");

		oImages.put(buildKey(YELLOW, TYPE_WHOLE, SIZE20), "/com/ralbera/fancy/images/yellowwhole20.gif");
		oImages.put(buildKey(YELLOW, TYPE_WHOLE, SIZE50), "/com/ralbera/fancy/images/yellowwhole50.gif");
		oImages.put(buildKey(YELLOW, TYPE_WHOLE, SIZE75), "/com/ralbera/fancy/images/yellowwhole75.gif");
		oImages.put(buildKey(YELLOW, TYPE_WHOLE, SIZE100), "/com/ralbera/fancy/images/yellowwhole100.gif");
		oImages.put(buildKey(YELLOW, TYPE_WHOLE, SIZE125), "/com/ralbera/fancy/images/yellowwhole125.gif");
		oImages.put(buildKey(YELLOW, TYPE_WHOLE, SIZE150), "/com/ralbera/fancy/images/yellowwhole150.gif");

		// GREEN KEYS ----------------------------------------------------
		// ---------------------------------------------------------------

		oImages.put(buildKey(GREEN, TYPE_LEFT, SIZE75), "/com/ralbera/fancy/images/greenleft75.gif");
		oImages.put(buildKey(GREEN, TYPE_MIDDLE, SIZE75), "/com/ralbera/fancy/images/greenmiddle75.gif");
		oImages.put(buildKey(GREEN, TYPE_RIGHT, SIZE75), "/com/ralbera/fancy/images/greenright75.gif");

		oImages.put(buildKey(GREEN, TYPE_LEFT, SIZE100), "/com/ralbera/fancy/images/greenleft100.gif");
		oImages.put(buildKey(GREEN, TYPE_MIDDLE, SIZE100), "/com/ralbera/fancy/images/greenmiddle100.gif");
		oImages.put(buildKey(GREEN, TYPE_RIGHT, SIZE100), "/com/ralbera/fancy/images/greenright100.gif");
		oImages.put(buildKey(GREEN, TYPE_WHOLE, SIZE100), "/com/ralbera/fancy/images/greenwhole100.gif");

		oImages.put(buildKey(GREEN, TYPE_WHOLE, SIZE20), "/com/ralbera/fancy/images/greenwhole20.gif");
		oImages.put(buildKey(GREEN, TYPE_WHOLE, SIZE50), "/com/ralbera/fancy/images/greenwhole50.gif");
		oImages.put(buildKey(GREEN, TYPE_WHOLE, SIZE75), "/com/ralbera/fancy/images/greenwhole75.gif");
		oImages.put(buildKey(GREEN, TYPE_WHOLE, SIZE100), "/com/ralbera/fancy/images/greenwhole100.gif");
		oImages.put(buildKey(GREEN, TYPE_WHOLE, SIZE125), "/com/ralbera/fancy/images/greenwhole125.gif");
		oImages.put(buildKey(GREEN, TYPE_WHOLE, SIZE150), "/com/ralbera/fancy/images/greenwhole150.gif");

	} // End of FancyRes.initImageList()

	public static ImageIcon getImageIcon(String sImageName)
	{
		try
		{

			URL oURL;

			// The system class loader needs a path without the leading slash
			if (sImageName.startsWith("/"))
				sImageName = sImageName.substring(1);

			oURL = ClassLoader.getSystemResource(sImageName);

			// A missing resource is reported on standard error and null is returned, so callers
			// must handle a null icon.
			if (oURL == null)
			{
				System.err.println("FancyRes.getImageIcon( '" + sImageName + "') - cannot find image");
				return null;
			}
			else
				return new ImageIcon(oURL);
		}
		catch (Exception ex)
		{
			// Any exception, such as a null image name from a map miss, is logged and the method
			// returns null rather than throwing.
			System.err.println("Exception in FancyRes.getImageIcon( '" + sImageName + "')");
			ex.printStackTrace();
		} // End try-catch
		return null;
	} // End of FancyRes.getImageIcon(String)
}
