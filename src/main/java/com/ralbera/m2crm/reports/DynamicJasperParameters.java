/*
 * Carries the settings for building a report through a ReportBuilder with JasperReports. These are
 * the builder, column definitions, layout settings, row data with an optional total row, footer
 * text, a subreport, the valuation currency, display flags, a save-as handler and file formats. A
 * caller fills the object by chaining setters and then passes it on. The object only holds values
 * and performs no checks, defaulting, copying or computation beyond the field initialisers.
 */
package com.ralbera.m2crm.reports;

import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2web.client.RowBean;
import com.ralbera.m2web.client.TableColumn;
import com.ralbera.reports.ReportBuilder;

import java.util.List;

import net.sf.jasperreports.engine.JasperReport;

public class DynamicJasperParameters {
	private ReportBuilder reportBuilder;
	private List<TableColumn> tableColumns;
	private ReportLayoutSettings layoutSettings;
	private RowBean[] reportData;
	private RowBean totalRow;
	/**
	 * Starts as an empty string rather than null, so it can be read without a null check.
	 */
	private String footerText = "";
	/**
	 * Object fields such as this one start null until set, and nothing here checks them.
	 */
	private JasperReport subreport;
	private Currency valCcy;
	private boolean clientReport;
	private boolean showDialog;
	private boolean reportStyleClassic;
	private boolean renderTableHeaderBold;
	private boolean displayGroupTotalsInFooter;
	private boolean packageReport;
	private boolean renameForPreview;
	private boolean displaySummaryPageOnly;
	/**
	 * The only boolean that defaults to true; every other flag starts false.
	 */
	private boolean totalsLine = true;
	private AlternateSaveAsFormatHandler saveAsFormatHandler;
	private FileFormatList fileFormats;

	public ReportBuilder getReportBuilder() {
		return reportBuilder;
	}

	/**
	 * Each setter except setFileFormats returns this so calls can be chained, e.g. new
	 * DynamicJasperParameters().setReportBuilder(b).setTableColumns(cols).
	 */
	public DynamicJasperParameters setReportBuilder(ReportBuilder reportBuilder) {
		this.reportBuilder = reportBuilder;
		return this;
	}

	public List<TableColumn> getTableColumns() {
		return tableColumns;
	}

	/**
	 * The list is kept as passed, not copied, so the caller's later changes to it show through the
	 * getter.
	 */
	public DynamicJasperParameters setTableColumns(List<TableColumn> tableColumns) {
		this.tableColumns = tableColumns;
		return this;
	}

	public ReportLayoutSettings getLayoutSettings() {
		return layoutSettings;
	}

	public DynamicJasperParameters setLayoutSettings(ReportLayoutSettings layoutSettings) {
		this.layoutSettings = layoutSettings;
		return this;
	}

	public RowBean[] getReportData() {
		return reportData;
	}

	/**
	 * The array reference itself is stored, so the caller's later changes to its elements are
	 * visible here.
	 */
	public DynamicJasperParameters setReportData(RowBean[] reportData) {
		this.reportData = reportData;
		return this;
	}

	public RowBean getTotalRow() {
		return totalRow;
	}

	public DynamicJasperParameters setTotalRow(RowBean totalRow) {
		this.totalRow = totalRow;
		return this;
	}

	public String getFooterText() {
		return footerText;
	}

	public DynamicJasperParameters setFooterText(String footerText) {
		this.footerText = footerText;
		return this;
	}

	public JasperReport getSubreport() {
		return subreport;
	}

	public DynamicJasperParameters setSubreport(JasperReport subreport) {
		this.subreport = subreport;
		return this;
	}

	public Currency getValCcy() {
		return valCcy;
	}

	public DynamicJasperParameters setValCcy(Currency valCcy) {
		this.valCcy = valCcy;
		return this;
	}

	public boolean isClientReport() {
		return clientReport;
	}

	public DynamicJasperParameters setClientReport(boolean clientReport) {
		this.clientReport = clientReport;
		return this;
	}

	public boolean isShowDialog() {
		return showDialog;
	}

	public DynamicJasperParameters setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
		return this;
	}

	public boolean isReportStyleClassic() {
		return reportStyleClassic;
	}

	public DynamicJasperParameters setReportStyleClassic(boolean reportStyleClassic) {
		this.reportStyleClassic = reportStyleClassic;
		return this;
	}

	public boolean isRenderTableHeaderBold() {
		return renderTableHeaderBold;
	}

	public DynamicJasperParameters setRenderTableHeaderBold(boolean renderTableHeaderBold) {
		this.renderTableHeaderBold = renderTableHeaderBold;
		return this;
	}

	public boolean isDisplayGroupTotalsInFooter() {
		return displayGroupTotalsInFooter;
	}

	public DynamicJasperParameters setDisplayGroupTotalsInFooter(boolean displayGroupTotalsInFooter) {
		this.displayGroupTotalsInFooter = displayGroupTotalsInFooter;
		return this;
	}

	public boolean isPackageReport() {
		return packageReport;
	}

	public DynamicJasperParameters setPackageReport(boolean packageReport) {
		this.packageReport = packageReport;
		return this;
	}

	public boolean isRenameForPreview() {
		return renameForPreview;
	}

	public DynamicJasperParameters setRenameForPreview(boolean renameForPreview) {
		this.renameForPreview = renameForPreview;
		return this;
	}

	public boolean isDisplaySummaryPageOnly() {
		return displaySummaryPageOnly;
	}

	public DynamicJasperParameters setDisplaySummaryPageOnly(boolean displaySummaryPageOnly) {
		this.displaySummaryPageOnly = displaySummaryPageOnly;
		return this;
	}

	public boolean isTotalsLine() {
		return totalsLine;
	}

	public DynamicJasperParameters setTotalsLine(boolean totalsLine) {
		this.totalsLine = totalsLine;
		return this;
	}

	public AlternateSaveAsFormatHandler getSaveAsFormatHandler() {
		return saveAsFormatHandler;
	}

	public DynamicJasperParameters setSaveAsFormatHandler(AlternateSaveAsFormatHandler saveAsFormatHandler) {
		this.saveAsFormatHandler = saveAsFormatHandler;
		return this;
	}

	public FileFormatList getFileFormats() {
		return fileFormats;
	}

	/**
	 * Returns void, unlike the other setters, so it cannot end a chain and must be called as a
	 * separate statement.
	 */
	public void setFileFormats(FileFormatList fileFormats) {
		this.fileFormats = fileFormats;
	}
}
