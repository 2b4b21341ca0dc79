/*
 * Groups the movements to convert under one destination movement type code, an optional type
 * override and a source string. @XmlRootElement lets JAXB marshal it as a root XML element.
 * movements defaults to null, and getMovements returns the held array itself.
 */
package com.ralbera.m2web.client.movements;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class MovementConversionRequest implements Serializable {

	private String destMovementTypeCode;
	private String destMovementTypeOverride;
	private String source;

	private MovementConversionBean[] movements;

	public String getDestMovementTypeCode() {
		return destMovementTypeCode;
	}
	public void setDestMovementTypeCode(String destMovementTypeCode) {
		this.destMovementTypeCode = destMovementTypeCode;
	}
	public String getDestMovementTypeOverride() {
		return destMovementTypeOverride;
	}
	public void setDestMovementTypeOverride(String destMovementTypeOverride) {
		this.destMovementTypeOverride = destMovementTypeOverride;
	}

	public MovementConversionBean[] getMovements() {
		return movements;
	}
	public void setMovements(MovementConversionBean[] movements) {
		this.movements = movements;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}

}
