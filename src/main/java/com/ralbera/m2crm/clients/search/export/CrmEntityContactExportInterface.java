/*
 * Contract for exporters that write search results as a table. The caller sets the data, reads
 * headers up to getFieldCount, then calls nextLine before each row and reads its cells with
 * getBodyField. The position and contact indexes mark where each section starts.
 */
package com.ralbera.m2crm.clients.search.export;

import com.ralbera.controller.client.CrmEntitySearchResultBean;

import java.util.List;

public interface CrmEntityContactExportInterface {

	public String getFileName();

	public int getFieldCount();

    public String getHeaderField(int column);

    public String getBodyField(int column);

    public boolean nextLine();

	public void setData(List<CrmEntitySearchResultBean> data);

	public void setShowIsins( boolean bShowIsins);

	public int getPositionIndex();
	public int getContactIndex();

	public void setPrintableCols(List<Boolean> printableCols);

}
