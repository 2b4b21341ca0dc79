package com.ralbera.reports.render;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfWriter;

/**
 * Base for free-form sections rendered alongside the main report content, with a fixed height and
 * an optional page break afterwards.
 */
public abstract class M2ReportAdhocSectionRenderer extends BaseReportRenderer {

	/**
	 * Flag, true: renderSection is to be called after the main content has been rendered.
	 * Defaults to false.
	 */
	private boolean renderAfterMainContent;
	
	private final boolean requiresFollowingNewPage;
	private String sectionTitle;

	public M2ReportAdhocSectionRenderer(String sectionTitle, boolean requiresFollowingNewPage) {
		super();
		this.sectionTitle = sectionTitle;
		this.requiresFollowingNewPage = requiresFollowingNewPage;
	}

	/**
	 * Height the section takes on the page.
	 */
	public abstract float getHeight();
	public abstract void renderSection(PdfWriter pdfWriter, Document document) throws Exception;

	public String getSectionTitle() {
		return sectionTitle;
	}

	public boolean requiresFollowingNewPage() {
		return requiresFollowingNewPage;
	}

	public void setSectionTitle(String sectionTitle) {
		this.sectionTitle = sectionTitle;
	}

	public void setRenderAfterMainContent(boolean renderAfterMainContent) {
		this.renderAfterMainContent = renderAfterMainContent;
	}

	public boolean isRenderAfterMainContent() {
		return renderAfterMainContent;
	}

	/**
	 * This method can be used to enter sub header text to new sections of content.
	 * By default returns null; subclasses override it where sub header text is wanted.
	 */
	public String getPageSubHeaderText(int page, int startingPage){
		return null;
	}
}
