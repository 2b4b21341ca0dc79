package com.ralbera.reports.iface;

import com.lowagie.text.Image;
import com.ralbera.reports.M2ReportUtils;

import java.io.Serializable;

/** This object represents a header logo field.
*/
public class M2ReportHeaderFieldLogo implements Serializable {
	private Float landscapeX;
	private Float portraitX;
	private Float landscapeY;
	private Float portraitY;
	private M2ReportUtils.PdfAlignment alignment = null;
	/**
	 * Default scale box of 141 by 56, kept unless the setters replace it.
	 */
	private Float scaleToX = 141f;
	private Float scaleToY = 56f;
	private M2ReportUtils.M2LogoType logoType;
	private String logoPath;
	/**
	 * Transient, so the loaded image is not serialized and is null after deserialization; only
	 * logoPath survives and can be used to reload it.
	 */
	private transient Image logoImage;

	public M2ReportHeaderFieldLogo() {
		super();
	}

	/**
	 * Takes the landscape pair before the portrait pair, which differs from the field order, so
	 * check the argument order at call sites.
	 */
	public M2ReportHeaderFieldLogo(Float landscapeX, Float landscapeY, Float portraitX, Float portraitY, String logoPath, M2ReportUtils.PdfAlignment alignment) {
		this.landscapeX = landscapeX;
		this.portraitX = portraitX;
		this.landscapeY = landscapeY;
		this.portraitY = portraitY;
		this.logoPath   = logoPath;
		this.alignment  = alignment;
	}

	/**
	 * Returns the alignment.  This is only applicable to the Logo at the moment.
	 * @return PdfAlignment
	 */
	public M2ReportUtils.PdfAlignment getAlignment() {
		return alignment;
	}

	/**
	 * Sets the alignment.  This is only applicable to the Logo at the moment.
	 * @param alignment
	 */
	public void setAlignment(M2ReportUtils.PdfAlignment alignment) {
		this.alignment = alignment;
	}

	/**
	 * Returns the logo x coordinate.
	 * @return Float
	 */
	public Float getLandscapeX() {
		return landscapeX;
	}

	/**
	 * Sets the x coordinate.
	 * @param absoluteX
	 */
	public void setLandscapeX(float absoluteX) {
		// Takes a primitive float, which is boxed on assignment, so this setter cannot clear the
		// value back to null.
		this.landscapeX = absoluteX;
	}

	/**
	 * @return Float
	 */
	public Float getLandscapeY() {
		return landscapeY;
	}

	/**
	 * @param f
	 */
	public void setLandscapeY(float f) {
		landscapeY = f;
	}

	/**
	 * @return String
	 */
	public String getLogoPath() {
		return logoPath;
	}

	/**
	 * @param string
	 */
	public void setLogoPath(String string) {
		logoPath = string;
	}

	/**
	 * A path of null or "" means no logo. A path of only spaces still counts as defined.
	 */
	public boolean isDefined() {
		if (logoPath != null && !logoPath.isEmpty()) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * @return Float
	 */
	public Float getScaleToX() {
		return scaleToX;
	}

	/**
	 * @param Float
	 */
	public void setScaleToX(Float Float) {
		scaleToX = Float;
	}

	/**
	 * @return Float
	 */
	public Float getScaleToY() {
		return scaleToY;
	}

	/**
	 * @param Float
	 */
	public void setScaleToY(Float Float) {
		scaleToY = Float;
	}

	/**
	 * @return M2LogoType
	 */
	public M2ReportUtils.M2LogoType getLogoType() {
		return logoType;
	}

	/**
	 * @param type
	 */
	public void setLogoType(M2ReportUtils.M2LogoType type) {
		logoType = type;
	}

	/**
	 * @return Returns the portraitX.
	 */
	public Float getPortraitX() {
		return portraitX;
	}

	/**
	 * @param portraitX The portraitX to set.
	 */
	public void setPortraitX(Float portraitX) {
		this.portraitX = portraitX;
	}

	/**
	 * @return Returns the portraitY.
	 */
	public Float getPortraitY() {
		return portraitY;
	}

	/**
	 * @param portraitY The portraitY to set.
	 */
	public void setPortraitY(Float portraitY) {
		this.portraitY = portraitY;
	}

	public Image getLogoImage() {
		return logoImage;
	}

	public void setLogoImage(Image logoImage) {
		this.logoImage = logoImage;
	}
}
