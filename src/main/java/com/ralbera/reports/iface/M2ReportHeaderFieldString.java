package com.ralbera.reports.iface;

import com.ralbera.reports.M2ReportUtils;

import java.io.Serializable;

/**
 * One text field of a report header, page header, cover page or footer: the template field name,
 * its alignment, position, rotation and font, and the text the builder fills in. An x of -1
 * means "use the report margin".
 */
public class M2ReportHeaderFieldString implements Serializable {

	private String fieldName;
	private M2ReportUtils.PdfAlignment alignment;
	private float x;
	private float y;
	private M2ReportFont font;
	private String text;
	/**
	 * Rotation in degrees; text is drawn horizontally unless the report's JSON template sets it.
	 */
	private float rotation = 0f;

	/**
	 * Rotation is not a parameter, so every field built here starts unrotated. Font and text may
	 * still be null until the builder fills them in.
	 */
	public M2ReportHeaderFieldString(String fieldName, M2ReportUtils.PdfAlignment alignment, float x, float y, M2ReportFont font, String text) {
		this.fieldName = fieldName;
		this.alignment = alignment;
		this.x = x;
		this.y = y;
		this.font = font;
		this.text = text;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public M2ReportUtils.PdfAlignment getAlignment() {
		return alignment;
	}

	public void setAlignment(M2ReportUtils.PdfAlignment alignment) {
		this.alignment = alignment;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public M2ReportFont getFont() {
		return font;
	}

	public void setFont(M2ReportFont font) {
		this.font = font;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Rotation has no setter, so code here never changes it from the value it was created or
	 * deserialized with.
	 */
	public float getRotation() {
		return rotation;
	}
}
