/*
 * Maps column indexes to filter strings, keeping a value only for combo-header columns and storing
 * null when the value is absent from that column's combo list.
 */
package com.ralbera.m2crm.table;

import java.util.HashMap;

public class M2PlainTableComboFilter extends HashMap<Integer, String>{
	M2PlainTableRenderInfo renderInfo;

	public M2PlainTableComboFilter(M2PlainTableRenderInfo renderInfo) {
		this.renderInfo = renderInfo;
	}

	@Override
	public String put(Integer key, String value){
		if(renderInfo != null){
			M2PlainTableColumnDefinition colDefn = renderInfo.getColumnDefinition(key);
			if(colDefn.showComboBoxHeader()){
				if(colDefn.getComboBoxList().contains(value)){
					super.put(key,value);
					return value;
				}else{
					super.put(key,null);
				}
			}
		}
		return null;
	}

}
