/*
 * Builds an m2Table element for a document merge and appends it to the given root element. The
 * table has a header row with Product and Effective Date cells, then one row per selected mandate
 * product group. Each row's name is fetched from the advisor service by the group's uid.
 */
package com.ralbera.m2crm.compliance.soa_create;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.compliance.MandateSoaProductGroupBean;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;

import java.util.List;

import org.jdom.Element;

/**
 * Builds the table of the mandated products a SoA covers, merged into a generated document under
 * the template's tag: one row per selected product group with its name and effective date.
 */
public class M2MandateProducts {

	public void buildTable(Client oClient, Element oRoot, List<MandateSoaProductGroupBean> soaProducts,
			String sTagName, TableWidthBean oWidths) {
		Element oTable = new Element("m2Table");
		oTable.setAttribute("id", sTagName);
		oTable.setAttribute("border", "0");
		// Either spelling, top_pad=on or top-pad=on, anywhere in the tag name sets the same
		// top_pad attribute on the table.
		if (sTagName.indexOf("top_pad=on") > -1 || sTagName.indexOf("top-pad=on") > -1) {
			oTable.setAttribute("top_pad", "on");
		}
		Element oHeader = new Element("tr");
		oHeader.setAttribute("class", "HEADER");
		oHeader.addContent(createCell("Product", oWidths.getColumnWidth(0, 2)));
		oHeader.addContent(createCell("Effective Date", oWidths.getColumnWidth(1, 2)));
		oTable.addContent(oHeader);
		for (MandateSoaProductGroupBean oProduct : soaProducts) {
			// Unselected product groups produce no row, so a list with none selected gives a table
			// with only its header.
			if (!oProduct.isSelected()) {
				continue;
			}
			// This is one service call per selected product, used only to get the group's display
			// name.
			String sName = WebServiceClientFactory.getAdvisorClient().getMandateAdviceGroupByUid(oProduct.getProductGroupUid()).getName();
			String sDate = "";
			// A missing or empty effective date leaves the cell blank and skips parsing.
			if (oProduct.getEffectiveDate() != null && oProduct.getEffectiveDate().length() > 0) {
				sDate = M2Formatter.formatDate(DateUtils.parseString(oProduct.getEffectiveDate()));
			}
			Element oRow = new Element("tr");
			oRow.addContent(createCell(sName, oWidths.getColumnWidth(0, 2)));
			oRow.addContent(createCell(sDate, oWidths.getColumnWidth(1, 2)));
			oTable.addContent(oRow);
		}
		oRoot.addContent(oTable);
	}

	private Element createCell(String sValue, int iWidth) {
		Element oCell = new Element("td");
		oCell.setText(sValue == null ? "" : sValue);
		// A width of zero or less adds no width attribute to the cell.
		if (iWidth > 0) {
			oCell.setAttribute("width", iWidth + "");
		}
		return oCell;
	}
}
