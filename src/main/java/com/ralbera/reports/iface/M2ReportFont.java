package com.ralbera.reports.iface;

import com.ralbera.reports.M2ReportUtils;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * This class serves as a container to allow font information to be fed from a
 * client application into the report.
 * <p>
 * <p/>
 * It carries <code>FontName</code>, <code>FontEncoding</code>,
 * <code>isEmbedded</code>, <code>FontFile</code>, <code>FontSize</code>,
 * <code>FontColor</code> and <code>FontStyle</code>, together with background,
 * cell border, negative value and line settings used when rendering tables.
 * <p/>
 * If the font is embedded, the font file given must be available when the
 * report is produced.
 * <p/>
 */
@XmlRootElement
public class M2ReportFont implements Serializable {

    private String fontName;
    private final String fontEncoding;
    private final boolean embedded;
    private String fontFile;
    private Float fontSize;
    private M2Colour fontColor = new M2Colour(0, 0, 0);
    private M2Colour backgroundColor;
    private M2Colour cellBorder;
    private int fontStyle;

    private M2ReportUtils.CellLine overlineColumn;
    private M2ReportUtils.CellLine underlineColumn;

    private M2ReportUtils.PageLine pageLineTop;
    private M2Colour pageLineTopColor;
    private M2ReportUtils.PageLine pageLineBottom;
    private M2Colour pageLineBottomColor;

    private M2Colour negativeTableColor = null;

    /**
     * Construct a new object to hold font data from client application. This
     * constructor creates a new font that is not to be embedded.
     *
     * @param fontName
     * @param fontSize
     */
    public M2ReportFont(String fontName, float fontSize) {
        this.fontName = fontName;
        // The encoding is fixed to Cp1252 by both constructors and cannot be changed, because the
        // field is final.
        this.fontEncoding = "Cp1252";
        // Only the file-less constructor makes a non-embedded font.
        this.embedded = false;
        this.fontSize = fontSize;
        this.fontFile = null;
    }

    /**
     * Construct a new object to hold font data from the client application.
     * This constructor explicitly creates objects of type to-be-embedded,
     * loaded from the given font file (*.ttf etc.).
     *
     * @param fontName
     * @param fontSize
     * @param fontFile
     */
    public M2ReportFont(String fontName, String fontFile, float fontSize) {
        this.fontName = fontName;
        this.fontEncoding = "Cp1252";
        this.embedded = true;
        this.fontSize = fontSize;
        this.fontFile = fontFile;
    }

    /**
     * Depends on fontFile rather than the embedded flag, so a setFontFile call can change the
     * answer after construction.
     */
    public boolean fontLoadRequired() {
        return getFontFile() != null;
    }

    /**
     * Get the fontColor
     *
     * @return
     */
    public M2Colour getFontColor() {
        return fontColor;
    }

    /**
     * Set the fontColor
     *
     * @param fontColor
     */
    public void setFontColor(M2Colour fontColor) {
        this.fontColor = fontColor;
    }

    /**
     * Get the fontStyle
     *
     * @return
     */
    public int getFontStyle() {
        return fontStyle;
    }

    /**
     * Set the fontStyle
     *
     * @param fontStyle
     */
    public void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
    }

    /**
     * The hash and equals both use the encoding but not the embedded flag. Backgrounds, borders
     * and lines are left out of both.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 67 * hash + (this.getFontName() != null ? this.getFontName().hashCode() : 0);
        hash = 67 * hash + (this.getFontEncoding() != null ? this.getFontEncoding().hashCode() : 0);
        hash = 67 * hash + (this.getFontSize() != null ? this.getFontSize().hashCode() : 0);
        hash = 67 * hash + (this.fontColor != null ? this.fontColor.hashCode() : 0);
        hash = 67 * hash + this.fontStyle;
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final M2ReportFont other = (M2ReportFont) obj;
        if ((this.getFontName() == null) ? (other.getFontName() != null) : !this.fontName.equals(other.fontName)) {
            return false;
        }
        if ((this.getFontEncoding() == null) ? (other.getFontEncoding() != null) : !this.fontEncoding.equals(other.fontEncoding)) {
            return false;
        }
        // Compares Float objects by reference first, so two null sizes are equal. It falls through
        // to equals only when exactly one side could be null.
        if (this.getFontSize() != other.getFontSize() && (this.getFontSize() == null || !this.fontSize.equals(other.fontSize))) {
            return false;
        }
        if (this.fontColor != other.fontColor && (this.fontColor == null || !this.fontColor.equals(other.fontColor))) {
            return false;
        }
        if (this.fontStyle != other.fontStyle) {
            return false;
        }
        return true;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getFontEncoding() {
        return fontEncoding;
    }

    public boolean isEmbedded() {
        return embedded;
    }

    public String getFontFile() {
        return fontFile;
    }

    public Float getFontSize() {
        return fontSize;
    }

    public M2Colour getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Set the background color
     *
     * @param backgroundColor
     */
    public void setBackgroundColor(M2Colour backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public M2ReportUtils.CellLine getOverlineColumn() {
        return overlineColumn;
    }

    public void setOverlineColumn(M2ReportUtils.CellLine line) {
        this.overlineColumn = line;
    }

    public M2ReportUtils.CellLine getUnderlineColumn() {
        return underlineColumn;
    }

    public void setUnderlineColumn(M2ReportUtils.CellLine line) {
        this.underlineColumn = line;
    }

    public M2ReportUtils.PageLine getPageLineTop() {
        return pageLineTop;
    }

    public void setPageLineTop(M2ReportUtils.PageLine line) {
        this.pageLineTop = line;
    }

    public M2ReportUtils.PageLine getPageLineBottom() {
        return pageLineBottom;
    }

    public void setPageLineBottom(M2ReportUtils.PageLine line) {
        this.pageLineBottom = line;
    }

    /**
     * Returns this so the call can be chained. A null size is accepted and shows up as null from
     * getFontSize.
     */
    public M2ReportFont setFontSize(Float fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    /**
     * Always goes through the embedding constructor, so the copy reports embedded true even when
     * this font is not. Colours are rebuilt from their RGB values, while the line settings are
     * shared.
     */
    public M2ReportFont copy() {
        M2ReportFont copy = new M2ReportFont(this.fontName, this.getFontFile(), this.fontSize);
        if (this.fontColor != null) {
            copy.fontColor = new M2Colour(this.fontColor.getRed(), this.fontColor.getGreen(), this.fontColor.getBlue());
        }
        if (this.backgroundColor != null) {
            copy.backgroundColor = new M2Colour(this.backgroundColor.getRed(), this.backgroundColor.getGreen(), this.backgroundColor.getBlue());
        }
        copy.fontStyle = this.fontStyle;
        copy.overlineColumn = this.overlineColumn;
        copy.underlineColumn = this.underlineColumn;

        copy.pageLineTop = this.pageLineTop;
        copy.pageLineBottom = this.pageLineBottom;
        if (this.negativeTableColor != null) {
            copy.negativeTableColor = new M2Colour(this.negativeTableColor.getRed(), this.negativeTableColor.getGreen(), this.negativeTableColor.getBlue());
        }
        if (this.cellBorder != null) {
            copy.cellBorder = new M2Colour(this.cellBorder.getRed(), this.cellBorder.getGreen(), this.cellBorder.getBlue());
        }
        if (this.pageLineTopColor != null) {
            copy.pageLineTopColor = new M2Colour(this.pageLineTopColor.getRed(), this.pageLineTopColor.getGreen(), this.pageLineTopColor.getBlue());
        }
        if (this.pageLineBottomColor != null) {
            copy.pageLineBottomColor = new M2Colour(this.pageLineBottomColor.getRed(), this.pageLineBottomColor.getGreen(), this.pageLineBottomColor.getBlue());
        }
        return copy;
    }

    public M2Colour getNegativeTableColor() {
        return negativeTableColor;
    }

    public void setNegativeTableColor(M2Colour negativeTableColor) {
        this.negativeTableColor = negativeTableColor;
    }

    public M2Colour getCellBorder() {
        return cellBorder;
    }

    public void setCellBorder(M2Colour cellBorder) {
        this.cellBorder = cellBorder;
    }

    public void setFontFile(String fontFile) {
        this.fontFile = fontFile;
    }

    public M2Colour getPageLineBottomColor() {
        return pageLineBottomColor;
    }

    public void setPageLineBottomColor(M2Colour pageLineBottomColor) {
        this.pageLineBottomColor = pageLineBottomColor;
    }

    public M2Colour getPageLineTopColor() {
        return pageLineTopColor;
    }

    public void setPageLineTopColor(M2Colour pageLineTopColor) {
        this.pageLineTopColor = pageLineTopColor;
    }
}
