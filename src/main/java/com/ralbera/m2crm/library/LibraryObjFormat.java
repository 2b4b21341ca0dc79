/*
 * Wraps a LibraryFormatTypeBean, exposing its code, file type name, extension and application
 * name. Formats sort by file type name.
 */
package com.ralbera.m2crm.library;

import com.ralbera.m2web.central.LibraryFormatTypeBean;

public class LibraryObjFormat implements Comparable<LibraryObjFormat>{

	private LibraryFormatTypeBean typeBean;
	
	public LibraryObjFormat(LibraryFormatTypeBean type)
	{
		this.typeBean = type;
	}
	
	public int value()
	{
		return typeBean.getCode();
	}
	
    public String toString() {
        return typeBean.getFileType();
    }

    public String application() {
    	return typeBean.getApplicationName();
    }
    
    public String description() {
		return typeBean.getFileType();
    }

    public String filetype() {
		return typeBean.getFileExtension();
    }
    
    /**
     * A format counts as an image only when its application name equals "Image Viewer", ignoring
     * case. A null name gives false.
     */
    public boolean isImageFormat() {
    	if ((typeBean.getApplicationName() != null) && (typeBean.getApplicationName().equalsIgnoreCase("Image Viewer"))) {
    		return true;
    	}
    	return false;
    }

	/**
	 * @return the typeBean
	 */
	public LibraryFormatTypeBean getTypeBean() {
		return typeBean;
	}

	/**
	 * Orders by file type name, as String.compareTo does; a null file type on either side throws.
	 */
	@Override
	public int compareTo(LibraryObjFormat o) {
		return typeBean.getFileType().compareTo(o.getTypeBean().getFileType());
	}
	
}
